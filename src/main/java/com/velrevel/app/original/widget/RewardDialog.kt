/*
 * A two-step payment dialog: the user picks an amount from a grid or types a custom one with at
 * most two decimals, then a second panel offers Alipay or WeChat and passes that amount with tid
 * to PayHelper. The constructor inflates the layout, binds the views and installs every listener.
 * The caller then sets list, defaultFeePosition, activty and tid, and calls initShow before
 * showing the dialog. The listeners share three fields: defaultFeePosition (7 means the custom
 * field is chosen), rewardMoney (the parsed custom input) and cusom (the amount the confirm click
 * fixes and both pay rows send).
 */
package com.velrevel.app.original.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.umeng.analytics.MobclickAgent
import com.velrevel.app.R
import com.velrevel.app.base.BaseActivity
import com.velrevel.app.common.manager.SplashAdManager
import com.velrevel.app.original.adapter.FeeGridAdapter
import com.velrevel.app.util.PayHelper
import com.velrevel.app.util.ToastUtil
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.HashMap

class RewardDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    /***关闭打赏界面的控件  */
    private lateinit var close: FrameLayout
    private lateinit var llChooseMoney: LinearLayout //选择打赏布局
    private lateinit var llPayMode: LinearLayout // 支付布局
    private lateinit var gridView: GridView // 打赏费用gridview
    private lateinit var customEditext: EditText// 自定义费用输入框
    private lateinit var confirm: TextView // 确认打赏按钮
    private lateinit var rlWechatPay: RelativeLayout // 微信支付布局
    private lateinit var rlAlPay: RelativeLayout  // 支付宝支付布局
    private lateinit var llInput: RelativeLayout // 输入布局
    private lateinit var tvYuan: TextView // 元
    private lateinit var line: View
    /**
     * Grid index of the chosen amount. Focusing the custom field sets it to 7, and the confirm
     * click reads 7 as "use rewardMoney".
     */
    var defaultFeePosition: Int = 0 // 打赏金额选中position
    //定义一个状态是 标识自定义打赏界面有没有输入金额
    var rewardMoney: Double = 0.0
    /**
     * Only the confirm click assigns this. Both pay handlers send it through Double.toString, so 5
     * becomes "5.0".
     */
    var cusom: Double = 0.0 // 实际支付金额
    /**
     * Must be non-null before initShow, a grid click or a non-custom confirm, since each of these
     * reads it with !!.
     */
    var list: ArrayList<Int>? = null // 打赏费用
    var activty: BaseActivity? = null
    var tid: String= ""
    private lateinit var adapter: FeeGridAdapter

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_reward, null)
        setContentView(view, ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        initView()
        initListener()
        // The listeners read adapter only when they fire, so creating it after initListener is
        // enough; an event before this line would throw because the lateinit is unset.
        adapter = FeeGridAdapter(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    private fun initView() {
        close = findViewById(R.id.fl_close) as FrameLayout
        llChooseMoney = findViewById(R.id.ll_choose_money) as LinearLayout
        llPayMode = findViewById(R.id.ll_reward_pay_mode) as LinearLayout
        gridView = findViewById(R.id.gv_fee) as GridView
        customEditext = findViewById(R.id.et_custom) as EditText
        confirm = findViewById(R.id.tv_confirm) as TextView
        llInput = findViewById(R.id.ll_input) as RelativeLayout
        tvYuan = findViewById(R.id.tv_yuan) as TextView
        rlWechatPay = findViewById(R.id.rl_wechat) as RelativeLayout
        rlAlPay = findViewById(R.id.rl_alpay) as RelativeLayout
        line = findViewById(R.id.line)
    }

    fun initListener() {

        // Gaining focus makes the custom field the selection and updates the grid highlight and
        // the confirm label. Losing focus hides the keyboard and keeps "元" visible only if an
        // amount was entered.
        customEditext.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                showInputMethod()
                tvYuan.visibility = View.VISIBLE
                defaultFeePosition = 7
                adapter.defaultPosition = defaultFeePosition
                adapter.notifyDataSetChanged()
                customEditext.hint = " "
                if (rewardMoney > 0) {
                    val df = DecimalFormat("#,##0.00")
                    confirm.text = "确认打赏" + df.format(rewardMoney) + "元"
                    confirm.setBackgroundResource(R.drawable.bg_reward_check)
                } else if (rewardMoney == 0.0) {
                    confirm.text = "确认"
                    confirm.setBackgroundResource(R.drawable.bg_confirm_default)
                }

                llInput.setBackgroundResource(R.drawable.bg_reward_custom_check)
            } else {
                llInput.setBackgroundResource(R.drawable.bg_reward_custom_default)
                closeInputMethod()
                if (rewardMoney > 0.0) {
                    tvYuan.visibility = View.VISIBLE
                } else {
                    tvYuan.visibility = View.GONE
                }
            }
        }

        //设置输入小数的位数，两位小数
        customEditext.setFilters(arrayOf(InputFilter { s, start, end, dest, dstart, dend ->
            if (s == "." && dest.toString().length == 0) {
                // A leading "." becomes "0." so the text parses as a number.
                return@InputFilter "0."
            } else if (s == "." && dest.toString().length != 0 && customEditext.selectionEnd < dest.toString().length - 2) {
                // A "." typed more than two places before the end is dropped, so no more than two
                // digits can follow the point; for example, with "123" and the cursor at 0, 0 < 1
                // rejects it.
                return@InputFilter ""
            } else if (dest.toString().contains(".")) {
                // Length of the point plus its decimals, for example ".34" from "12.34" gives 3.
                val mlength = dest.toString().substring(dest.toString().indexOf(".")).length
                // With two decimals already present, input is rejected only when the cursor is
                // right of the point. In "12.34", 5 − 3 = 2, so cursors at 3 or more are blocked
                // and the integer part stays editable.
                if (mlength == 3 && customEditext.selectionEnd > dest.toString().length - mlength) {
                    return@InputFilter ""
                }
            }
            // Null accepts the typed text unchanged.
            null
        }))


        customEditext.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            // Every edit recomputes rewardMoney and the label. "#,##0.00" shows 1234.5 as
            // "1,234.50"; empty text resets the button to its plain "确认" state.
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                if (charSequence.toString().length > 0) {
                    val df = DecimalFormat("#,##0.00")
                    // "0." parses to 0.0; a lone "." (the 0 of "0." deleted) does not parse and
                    // counts as 0.0 too. With 0.0 the confirm click does nothing.
                    rewardMoney = charSequence.toString().toDoubleOrNull() ?: 0.0
                    confirm.text = "确认打赏" + df.format(rewardMoney) + "元"
                    confirm.setBackgroundResource(R.drawable.bg_reward_check)
                } else {
                    rewardMoney = 0.0
                    confirm.text = "确认"
                    confirm.setBackgroundResource(R.drawable.bg_confirm_default)
                }
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })

        // Tapping the input area forwards focus to the field, which fires the focus listener
        // above.
        llInput.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showInputMethod()
                customEditext.requestFocus()
            }
        })

        //点击确认按钮设置弹窗界面
        confirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                //统计确认打赏金额按钮点击数量
                val par = HashMap<String, String>()
                par.put("NAME", "确认打赏金额按钮")
                MobclickAgent.onEvent(context, "ORIGINAL_REWARD", par)

                //判断打赏金额
                if (defaultFeePosition == 7) {
                    //如果是自定义金额
                    if (rewardMoney == 0.0) {
                        // A custom amount of zero is ignored without any toast, and the dialog
                        // stays on the amount panel.
                        return
                    } else {
                        cusom = rewardMoney
                    }
                } else {
                    // Grid amounts are Ints, converted so both paths share cusom.
                    cusom = list!![defaultFeePosition].toDouble()
                }

                // Values below 1.0, for example a custom 0.5, stop here and the pay panel stays
                // hidden.
                if (cusom < 1.0) {
                    ToastUtil.show("最低打赏1.00元")
                } else {
                    // The amount panel is swapped for the pay panel; cusom is at least 1.0
                    // whenever this runs.
                    llChooseMoney.visibility = View.GONE
                    llPayMode.visibility = View.VISIBLE
                    //显示或隐藏微信支付
                    if (SplashAdManager.getInstance().isWechatPayEnabled()) {
                        // The WeChat row and its divider line are shown or hidden together,
                        // following the SplashAdManager flag.
                        rlWechatPay.visibility = View.VISIBLE
                        line.visibility=View.VISIBLE
                    } else {
                        rlWechatPay.visibility = View.GONE
                        line.visibility=View.GONE
                    }
                }
            }
        })

        //支付宝支付
        rlAlPay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //统计点击支付宝或微信支付按钮
                val par = HashMap<String, String>()
                par.put("NAME", "点击支付宝或微信方式")
                MobclickAgent.onEvent(context, "ORIGINAL_REWARD", par)
                //支付宝支付
                PayHelper.getInstance().payAlipay(activty, cusom.toString(), tid)
            }
        })

        //微信支付
        rlWechatPay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //统计点击支付宝或微信支付按钮
                val par = HashMap<String, String>()
                par.put("NAME", "点击支付宝或微信方式")
                MobclickAgent.onEvent(context, "ORIGINAL_REWARD", par)
                //微信支付
                PayHelper.getInstance().payWechat(cusom.toString(), activty, tid)
            }
        })

        //选择打赏金额的监听器
        gridView.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, position, id ->
            val df = DecimalFormat("#,##0.00")
            // A grid pick replaces any custom selection. clearFocus triggers the focus listener's
            // else branch, which hides the keyboard.
            defaultFeePosition = position
            adapter.defaultPosition = defaultFeePosition
            adapter.notifyDataSetChanged()
            confirm.setBackgroundResource(R.drawable.bg_reward_check)
            confirm.text = "确认打赏" + df.format(list!![defaultFeePosition]) + "元"
            customEditext.clearFocus()

            // A blank hint is kept while a positive custom amount exists; otherwise the
            // placeholder returns for the empty field.
            if (rewardMoney > 0.0) {
                customEditext.hint = " "
            } else {
                customEditext.hint = "自定义金额"
            }
        }
        //点击关闭弹窗
        close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The keyboard is hidden while the field still has its window token, then the
                // dialog is dismissed.
                closeInputMethod()
                dismiss()
            }
        })
    }



    /**
     * Resets the dialog to the amount panel using the caller's list and defaultFeePosition, which
     * must index list; a value of 7 would need at least eight entries.
     */
    fun initShow() {
        val df = DecimalFormat("#,##0.00")
        adapter.defaultPosition = defaultFeePosition
        adapter.list = list
        gridView.adapter = adapter
        llChooseMoney.visibility = View.VISIBLE
        llPayMode.visibility = View.GONE
        confirm.setBackgroundResource(R.drawable.bg_reward_check)
        confirm.text = "确认打赏" + df.format(list!![defaultFeePosition]) + "元"
    }

    //关闭键盘
    private fun closeInputMethod() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // isActive is checked before asking the manager to hide the keyboard for this field's
        // window.
        val isOpen = imm.isActive// 隐藏软键盘
        if (isOpen) {
            if (customEditext != null) {
                imm.hideSoftInputFromWindow(customEditext.windowToken, 0)
            }
        }
    }

    //弹出键盘
    private fun showInputMethod() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (customEditext != null) {
            // SHOW_FORCED requests the keyboard even when the focus came from code rather than a
            // tap.
            imm.showSoftInput(customEditext, InputMethodManager.SHOW_FORCED)
        }
    }
}
