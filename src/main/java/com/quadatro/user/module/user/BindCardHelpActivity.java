/*
 * Shows a help page for binding a bank card. initViews reads the card number and bank name from
 * the launching intent, and it must run before initData, which assumes bankName is non-null.
 * initData picks a help sentence by matching the bank name and colours the sentence in two parts.
 * It then shows the card number, grouped, and the bank name.
 */
package com.quadatro.user.module.user;

import android.annotation.SuppressLint;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import butterknife.BindView;

import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.utils.CommUtil;

public class BindCardHelpActivity extends BaseActivity {
    @BindView(R.id.bind_card_help_one)
    TextView bindCardHelpOne;
    @BindView(R.id.bind_card_help_bankName)
    TextView bindCardHelpBankName;
    @BindView(R.id.bind_card_help_bankNo)
    TextView bindCardHelpBankNo;
    /**
     * Built in initData from the bank name and then split into two coloured spans at its last
     * full-width colon.
     */
    private String helpText;
    private String bankNo;
    private String bankName;

    @Override
    protected void initViews() {
        setTitleText("绑卡帮助");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        bankNo = getIntent().getStringExtra("bank_no");
        bankName = getIntent().getStringExtra("bankName");
        // Replacing a missing extra with an empty string keeps the contains checks in initData
        // from failing. An empty name matches no bank, so it gets the generic sentence and is
        // shown as "Unknown".
        if (bankName == null)
            bankName = "";
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void initData() {
        // Names are matched by substring, and the first branch that matches wins, so a full branch
        // name containing one of these bank names still selects that bank's sentence.
        if (bankName.contains("中国银行"))
            helpText = "方法1：中国银行柜台或者网银办理：银联跨行无卡支付";
        else if (bankName.contains("工商银行"))
            helpText = "方法1：中国工商银行柜台或者网银办理：工银e支付";
        else if (bankName.contains("农业银行"))
            helpText = "方法1：中国农业银行柜台或者网银办理：银联跨行支付";
        else if (bankName.contains("建设银行"))
            helpText = "方法1：中国建设银行柜台或者网银办理：快捷付";
        else if (bankName.contains("邮政储蓄银行"))
            helpText = "方法1：中国邮政储蓄银行柜台或者网银办理：无卡支付功能";
        else
            helpText = "方法1：请前往银行柜台或者网银办理：无卡支付功能";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(helpText);
        // Every sentence contains two full-width colons, and lastIndexOf selects the second.
        // Everything up to and including that colon takes ActiveColor, and the feature name after
        // it takes redColor.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.ActiveColor)), 0, helpText.lastIndexOf("：") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.redColor)), helpText.lastIndexOf("：") + 1, helpText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bindCardHelpOne.setText(spannableStringBuilder);
        bindCardHelpBankNo.setText(CommUtil.getInstance().groupBankCardNumber(bankNo));
        // An empty or missing name falls back to a fixed label rather than leaving the field
        // blank.
        if (!TextUtils.isEmpty(bankName))
            bindCardHelpBankName.setText(bankName);
        else
            bindCardHelpBankName.setText("Unknown");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bind_card_help_layout;
    }

}
