/*
 * Sends a payment for an amount and tid through Billing.pay, on the alipay or wechat channel, from
 * one shared instance. It toasts "打赏成功" when the call returns true and "支付未完成" otherwise.
 */
package com.velrevel.app.util;

import com.velrevel.app.base.BaseActivity;

import standin.Billing;

public class PayHelper {

    private static final PayHelper INSTANCE = new PayHelper();

    public static PayHelper getInstance() {
        return INSTANCE;
    }

    public void payAlipay(BaseActivity activity, String amount, String tid) {
        pay("alipay", amount, tid);
    }

    public void payWechat(String amount, BaseActivity activity, String tid) {
        pay("wechat", amount, tid);
    }

    private void pay(String channel, String amount, String tid) {
        ToastUtil.show(Billing.pay(channel, amount, tid) ? "打赏成功" : "支付未完成");
    }
}
