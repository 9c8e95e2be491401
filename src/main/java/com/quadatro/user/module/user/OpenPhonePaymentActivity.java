/*
 * Lets the user turn on rent withholding by entering an ID card number and a phone number, which
 * are sent to OpenPhonePaymentPresenter for checking together with the stored user id. A checkbox
 * row gates the submit button: each tap flips the checkbox, enables the button when checked and
 * switches its background. The presenter is created in initViews and released in onDestroy.
 */
package com.quadatro.user.module.user;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.presenter.OpenPhonePaymentPresenter;
import com.quadatro.user.presenter.OpenPhonePaymentView;
import com.quadatro.user.utils.InputMethodManagerUtil;

public class OpenPhonePaymentActivity extends BaseActivity implements OpenPhonePaymentView {

    @BindView(R.id.open_phone_payment_btu)
    Button openPhonePaymentBtu;
    @BindView(R.id.bank_payment_agument)
    TextView bankPaymentAgument;
    @BindView(R.id.register_agreement_checkbox)
    CheckBox registerAgreementCheckbox;
    @BindView(R.id.open_phone_payment_picIdCard)
    EditText openPhonePaymentPicIdCard;
    @BindView(R.id.open_phone_payment_phone)
    EditText openPhonePaymentPhone;

    private OpenPhonePaymentPresenter presenter;

    @Override
    protected void initViews() {
        setTitleText("开通租金代扣");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);

        // The presenter is created here rather than in initData, so it exists before any click
        // handler can use it.
        presenter = new OpenPhonePaymentPresenter(this, this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.open_phone_payment_layout;
    }

    @OnClick({R.id.open_phone_payment_btu, R.id.register_checkbox_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.open_phone_payment_btu:
                // Both inputs are trimmed but otherwise sent as typed; empty fields are passed on
                // to the presenter.
                String userIdCard = openPhonePaymentPicIdCard.getText().toString().trim();
                String userPhone = openPhonePaymentPhone.getText().toString().trim();
                presenter.checkBankCardAndPhone(String.valueOf(MyApplication.preferences.getInt("id", -1)), userPhone, userIdCard);
                break;

            case R.id.register_checkbox_layout:
                // The background is picked from the state before the toggle: a checked box is
                // about to be unchecked, so the gray background goes with the disabled button.
                if (registerAgreementCheckbox.isChecked()) {
                    openPhonePaymentBtu.setBackgroundResource(R.drawable.bg_gray_button_home);
                } else {
                    openPhonePaymentBtu.setBackgroundResource(R.drawable.bg_button_home);
                }

                registerAgreementCheckbox.setChecked(!registerAgreementCheckbox.isChecked());
                // The button's enabled state follows the new checkbox state, so unchecking
                // disables submission.
                openPhonePaymentBtu.setEnabled(registerAgreementCheckbox.isChecked());
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The input method manager is released before the presenter, and both happen before the
        // base teardown.
        InputMethodManagerUtil.releaseInputMethodManager(getApplication());
        presenter.unsubscribe();

        super.onDestroy();
    }
}
