/*
 * Shows a dialog built from R.layout.dialog_gag with a message, a qq text and a dismiss button.
 * Callers set message and qq, then call initShow to copy them into the views. The text views are
 * filled only there, not when the properties change.
 */
package com.velrevel.app.widget

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.velrevel.app.R

class GagDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    var message:String=""
    var qq:String=""
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_gag, null)
        this.setContentView(view, ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        initView()
    }

    private lateinit var tvMessage:TextView
    private lateinit var tvQQ:TextView
    private lateinit var tvKnow:TextView
    private fun initView(){
        tvMessage=findViewById(R.id.tv_message) as TextView
        tvQQ=findViewById(R.id.tv_qq) as TextView
        tvKnow=findViewById(R.id.tv_know) as TextView
        // Tapping tv_know closes the dialog.
        tvKnow.setOnClickListener {
            this@GagDialog.dismiss()
        }
    }

    fun initShow(){
        tvMessage.text=message
        tvQQ.text=qq
    }

}
