/*
 * Validates the bank card number and the bank-reserved phone number for opening phone payment.
 * Checks run in a fixed order: card length, card number through CheckUtil, empty phone, then phone
 * format through CheckUtil. The first failing check shows a short toast and returns, and a fully
 * valid input also returns without further action.
 */
package com.quadatro.user.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.quadatro.user.base.BasePresenter;
import com.quadatro.user.base.BaseView;
import com.quadatro.user.utils.CheckUtil;

public class OpenPhonePaymentPresenter extends BasePresenter {

    public OpenPhonePaymentPresenter(Context context, BaseView view) {
        super(context, view);
    }

    public void checkBankCardAndPhone(String name, String bankCard, String bankPhone) {
        // A 15-digit card stops here, so CheckUtil.checkBankCard only ever sees numbers of 16 or
        // more characters.
        if (bankCard.length() < 16) {
            Toast.makeText(context, "银行卡位数不能低于16位", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!CheckUtil.checkBankCard(bankCard)) {
            Toast.makeText(context, "银行卡号不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        // TextUtils.isEmpty treats both null and "" as missing, so CheckUtil.isMobileNumber never
        // receives either.
        if (TextUtils.isEmpty(bankPhone)) {
            Toast.makeText(context, "银行预留手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!CheckUtil.isMobileNumber(bankPhone)) {
            Toast.makeText(context, "手机号不存在", Toast.LENGTH_SHORT).show();
            return;
        }
    }
}
