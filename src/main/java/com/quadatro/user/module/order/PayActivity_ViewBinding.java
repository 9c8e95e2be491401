/*
 * Binds PayActivity's fields to views in a source view and wires click handling for it. The
 * constructor looks up each field by id and fails immediately if any is missing or has the wrong
 * type. It then gives six views one debounced listener that forwards to target.onViewClicked.
 * unbind reverses this: it nulls every field, removes the listeners and clears target, so a second
 * unbind throws.
 */
package com.quadatro.user.module.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadatro.user.R;

/**
 * 绑定支付页的控件；添加银行卡、发送验证码、提交和三种支付方式的行都交给 onViewClicked(View)。
 */
public class PayActivity_ViewBinding<T extends PayActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind. Its null value is what marks the binding as
     * cleared.
     */
    protected T target;

    /**
     * 点击目标，unbind 时去掉监听。
     */
    private View[] clickViews;

    @UiThread
    public PayActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type. The
        // quoted text names the field in that error.
        target.payOrderSn = Utils.findRequiredViewAsType(source, R.id.pay_order_sn, "field 'payOrderSn'", TextView.class);
        target.payOrderMoney = Utils.findRequiredViewAsType(source, R.id.pay_order_money, "field 'payOrderMoney'", TextView.class);
        // This layout is both a field and a click target. Its listener is attached through
        // clickViews below.
        target.payAliPayHbLayout = Utils.findRequiredViewAsType(source, R.id.pay_aliPayHb_layout, "field 'payAliPayHbLayout' and method 'onViewClicked'", RelativeLayout.class);
        target.payAliWxLayout = Utils.findRequiredViewAsType(source, R.id.pay_aliWx_layout, "field 'payAliWxLayout'", LinearLayout.class);
        target.payBankLayout = Utils.findRequiredViewAsType(source, R.id.pay_bank_layout, "field 'payBankLayout'", LinearLayout.class);
        target.payUserMobile = Utils.findRequiredViewAsType(source, R.id.pay_user_mobile, "field 'payUserMobile'", TextView.class);
        target.payUserCheckCode = Utils.findRequiredViewAsType(source, R.id.pay_user_checkCode, "field 'payUserCheckCode'", EditText.class);
        target.paySentCheckCodeLayout = Utils.findRequiredViewAsType(source, R.id.pay_sent_checkCode_layout, "field 'paySentCheckCodeLayout'", LinearLayout.class);
        target.paySentCheckCode = Utils.findRequiredViewAsType(source, R.id.pay_sent_checkCode, "field 'paySentCheckCode' and method 'onViewClicked'", Button.class);
        target.paySubmit = Utils.findRequiredViewAsType(source, R.id.pay_submit, "field 'paySubmit' and method 'onViewClicked'", Button.class);
        target.payWxPayCheckBox = Utils.findRequiredViewAsType(source, R.id.pay_wxPay_check_box, "field 'payWxPayCheckBox'", CheckBox.class);
        target.payAliPayCheckBox = Utils.findRequiredViewAsType(source, R.id.pay_aliPay_check_box, "field 'payAliPayCheckBox'", CheckBox.class);
        target.payAliPayHbCheckBox = Utils.findRequiredViewAsType(source, R.id.pay_aliPayHb_check_box, "field 'payAliPayHbCheckBox'", CheckBox.class);
        target.payAddBank = Utils.findRequiredViewAsType(source, R.id.pay_add_bank, "field 'payAddBank' and method 'onViewClicked'", RelativeLayout.class);
        target.payYesOpen = Utils.findRequiredViewAsType(source, R.id.pay_yes_open, "field 'payYesOpen'", TextView.class);
        target.payNoOpen = Utils.findRequiredViewAsType(source, R.id.pay_no_open, "field 'payNoOpen'", TextView.class);
        target.payAliPayHbRecy = Utils.findRequiredViewAsType(source, R.id.pay_aliPayHb_recy, "field 'payAliPayHbRecy'", RecyclerView.class);

        // Six click targets. Four are the bound field views; the WeChat-pay and Alipay layouts are
        // fetched only for their clicks.
        clickViews = new View[]{target.payAddBank, target.paySentCheckCode, target.paySubmit,
                Utils.findRequiredView(source, R.id.pay_wxPay_layout, "method 'onViewClicked'"),
                Utils.findRequiredView(source, R.id.pay_aliPay_layout, "method 'onViewClicked'"),
                target.payAliPayHbLayout};
        for (View view : clickViews) {
            // ButterKnife's DebouncingOnClickListener drops further clicks until the main thread
            // has finished the current pass, which blocks double submits from rapid taps.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Every target reports to the same method with the clicked view passed as v.
                    target.onViewClicked(v);
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads into a local so the null check and the clearing below work on one reference.
        T target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.payOrderSn = null;
        target.payOrderMoney = null;
        target.payAliPayHbLayout = null;
        target.payAliWxLayout = null;
        target.payBankLayout = null;
        target.payUserMobile = null;
        target.payUserCheckCode = null;
        target.paySentCheckCodeLayout = null;
        target.paySentCheckCode = null;
        target.paySubmit = null;
        target.payWxPayCheckBox = null;
        target.payAliPayCheckBox = null;
        target.payAliPayHbCheckBox = null;
        target.payAddBank = null;
        target.payYesOpen = null;
        target.payNoOpen = null;
        target.payAliPayHbRecy = null;

        // Removing the listeners drops their references to target, so the views no longer keep the
        // activity reachable.
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews = null;

        this.target = null;
    }
}
