/*
 * Builds a rental order for one product and sends it through NoBankCreateOrderPresenter. initViews
 * reads the product and the intent extras, picks deposit rent or credit (deposit-free) rent, and
 * fills in the amounts. Clicks then toggle the agreement and damage-waiver boxes, open the coupon
 * picker, whose reply arrives in onActivityResult, and submit the order. payAmount holds the
 * undiscounted total, while the pay-total views show the amount after any coupon. lossFlag,
 * couponSn and depositType are sent with the order. The presenter calls back showBizInformation to
 * fill in shop data for station users and showCreateOrder on success.
 */
package com.quadatro.user.noBank;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.BizInformationEntity;
import com.quadatro.user.entity.CreateOrderEntity;
import com.quadatro.user.entity.RecommendProductEntity;
import com.quadatro.user.module.user.BizInformationActivity;
import com.quadatro.user.module.user.LeaseArgumentActivity;
import com.quadatro.user.noBank.presenter.NoBankCreateOrderPresenter;
import com.quadatro.user.noBank.presenter.NoBankCreateOrderView;
import com.quadatro.user.utils.CommUtil;

/**
 * Implements the presenter's view callbacks; the presenter is created in initViews, so every click
 * that uses it depends on initViews having run first.
 */
public class NoBankCreateNewOrderActivity extends BaseActivity implements NoBankCreateOrderView {

    @BindView(R.id.create_order_product_store)
    TextView createOrderProductStore;
    @BindView(R.id.create_order_product_name)
    TextView createOrderProductName;
    @BindView(R.id.create_order_product_time)
    TextView createOrderProductTime;
    @BindView(R.id.create_order_product_type)
    TextView createOrderProductType;

    @BindView(R.id.create_order_product_site_layout)
    RelativeLayout createOrderProductSiteLayout;
    @BindView(R.id.create_order_product_site)
    TextView createOrderProductSite;
    @BindView(R.id.create_order_rent_cost_layout)
    RelativeLayout createOrderRentCostLayout;
    @BindView(R.id.create_order_rent)
    TextView createOrderRent;
    @BindView(R.id.create_order_bond_layout)
    RelativeLayout createOrderBondLayout;
    @BindView(R.id.create_order_bond)
    TextView createOrderBond;
    @BindView(R.id.create_order_bond_cost_layout)
    RelativeLayout createOrderBondCostLayout;
    @BindView(R.id.create_order_balance_bond)
    TextView createOrderBalanceBond;
    @BindView(R.id.create_order_checkbox_layout_bond)
    LinearLayout createOrderCheckboxLayoutBond;
    @BindView(R.id.create_order_deposit)
    TextView createOrderDeposit;
    @BindView(R.id.create_order_balance_loss)
    TextView createOrderBalanceLoss;
    @BindView(R.id.create_order_checkbox_layout_loss)
    LinearLayout createOrderCheckboxLayoutLoss;
    @BindView(R.id.create_order_discount_plan)
    TextView createOrderDiscountPlan;
    @BindView(R.id.create_order_discount)
    TextView createOrderDiscount;
    @BindView(R.id.create_order_discount_layout)
    RelativeLayout createOrderDiscountLayout;
    @BindView(R.id.create_order_total_balance)
    TextView createOrderTotalBalance;
    @BindView(R.id.create_order_pay_balance)
    TextView createOrderPayBalance;
    @BindView(R.id.create_order_agreement)
    TextView createOrderAgreement;
    @BindView(R.id.product_detail_lease_text)
    TextView productDetailLeaseText;
    @BindView(R.id.create_order_agreement_checkbox)
    CheckBox createOrderAgreementCheckbox;
    @BindView(R.id.create_order_agreement_checkbox_layout)
    LinearLayout createOrderAgreementCheckboxLayout;
    @BindView(R.id.create_order_pay_layout)
    LinearLayout createOrderPayLayout;
    @BindView(R.id.create_order_detail_bond)
    TextView createOrderDetailBond;
    @BindView(R.id.create_order_detail_loss)
    TextView createOrderDetailLoss;
    @BindView(R.id.create_order_checkbox_loss)
    CheckBox createOrderCheckboxLoss;
    @BindView(R.id.create_order_checkbox_bond)
    CheckBox createOrderCheckBoxBond;

    /**
     * Comes from the "flag" extra; true selects credit rent everywhere: bail added to the total,
     * depositType "1", payType "1" and coupon discount_type "2".
     */
    private boolean freeDeposit;
    private String channel = "3";
    private String payType;
    private int productId;
    private String depositText;
    private String rentText;
    private String rentTime;
    private String extraCode = "";
    /**
     * Set from the chosen coupon's "amount" and put back to 0 by resetDiscount.
     */
    private double discountAmount;
    private Dialog confirmDialog;
    /**
     * Undiscounted total: deposit, or rent plus bail, plus insurance while the waiver box is
     * ticked; coupons only lower the displayed text, never this field.
     */
    private double payAmount = 0;

    private String province;
    private String city;
    private String area;
    private String address;
    private String contactName;
    private String contactPhone;
    private String businessId;
    /**
     * Empty means no coupon; set from the picker result and emptied again by resetDiscount.
     */
    private String couponSn = "";
    /**
     * Required before the coupon picker opens; filled from extras for ordinary users and from
     * showBizInformation for station users, so until that reply arrives the picker only shows a
     * toast.
     */
    private String bizUserId = "";

    private String lossFlag = "0";//是否免损 1是 0否
    private double bail;//保证金
    private double insurance;//保险费
    private RecommendProductEntity.DataBean product;
    private String productName;
    private NoBankCreateOrderPresenter presenter;
    private String shopName;
    private String stationName;
    private boolean isStationUser;
    /**
     * Stays empty for non-station users and is sent empty with their order.
     */
    private String stationId = "";
    private String depositType = "0";//1为免押，0为押金

    @OnClick({R.id.create_order_agreement,
            R.id.create_order_agreement_checkbox_layout,
            R.id.create_order_checkbox_layout_loss,
            R.id.create_order_detail_bond,
            R.id.create_order_detail_loss,
            R.id.create_order_discount_layout,
            R.id.create_order_product_site_doubt,
            R.id.create_order_product_store_layout,
            R.id.create_order_pay_layout})
    public void onViewClicked(View view) {
        // Handles every id listed in the annotation above; each case either opens another screen
        // or changes the shared order state.
        switch (view.getId()) {
            case R.id.create_order_agreement:
                startActivity(new Intent(this, LeaseArgumentActivity.class)
                        .putExtra("sign", "lease-sign")
                );
                break;
            // The box's state is read before it is toggled, so a ticked box turns the pay button
            // grey and an unticked one turns it to the primary colour; the pay layout's enabled
            // state then follows the new checked state.
            case R.id.create_order_agreement_checkbox_layout:
                //租赁协议复选框
                if (createOrderAgreementCheckbox.isChecked()) {//已勾选
                    createOrderPayLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.lineColor));
                } else {
                    createOrderPayLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));

                }
                createOrderAgreementCheckbox.setChecked(!createOrderAgreementCheckbox.isChecked());
                createOrderPayLayout.setEnabled(createOrderAgreementCheckbox.isChecked());
                break;
            case R.id.create_order_checkbox_layout_loss:
                String balance;

                double shown;
                balance = createOrderPayBalance.getText().toString();
                if (createOrderCheckboxLoss.isChecked()) {
                    // The shown total is rebuilt from the displayed pay total, so any coupon
                    // already applied is kept, while payAmount stays undiscounted. substring(1)
                    // drops the leading "¥" written by every setter of this view. The check reads
                    // the state before the toggle: a ticked box means opting out, so insurance is
                    // subtracted. For example, "¥120.00" with insurance 20 gives 100 when unticking
                    // and 140 when ticking.
                    shown = Double.parseDouble(balance.substring(1, balance.length())) - insurance;
                    payAmount -= insurance;
                    lossFlag = "0";
                } else {
                    shown = Double.parseDouble(balance.substring(1, balance.length())) + insurance;
                    payAmount += insurance;
                    lossFlag = "1";
                }

                // The toggle comes after the branch so that the branch sees the state from before
                // the click.
                createOrderCheckboxLoss.setChecked(!createOrderCheckboxLoss.isChecked());
                createOrderTotalBalance.setText("¥" + CommUtil.getInstance().formatMoney(shown));
                createOrderPayBalance.setText("¥" + CommUtil.getInstance().formatMoney(shown));
                break;
            case R.id.create_order_detail_bond:
                startActivity(new Intent(this, NoBankLeaseArgumentActivity.class)
                        .putExtra("sign", "bail-detail")
                );
                break;
            case R.id.create_order_detail_loss:
                startActivity(new Intent(this, NoBankLeaseArgumentActivity.class)
                        .putExtra("sign", "insurance-detail")
                );
                break;
            // The picker needs the merchant user id; discount_type is "2" for credit rent and "1"
            // for deposit rent, and request code 35 is what onActivityResult checks for.
            case R.id.create_order_discount_layout:
                if (TextUtils.isEmpty(bizUserId)) {
                    Toast.makeText(this, "商户id不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(this, NoBankDiscountActivity.class);
                intent.putExtra("create_order", true);
                intent.putExtra("biz_user_id", bizUserId);
                intent.putExtra("product_id", String.valueOf(productId));
                if (freeDeposit) {
                    intent.putExtra("discount_type", "2");
                } else {
                    intent.putExtra("discount_type", "1");
                }
                startActivityForResult(intent, 35);
                break;
            case R.id.create_order_product_site_doubt:
                showTipDialog();
                break;
            case R.id.create_order_product_store_layout:
                Intent intent1 = new Intent(this, BizInformationActivity.class);
                intent1.putExtra("business_id", businessId);
                startActivity(intent1);

                break;
            // payType is "1" for credit rent and "2" for deposit rent; with the agreement unticked
            // the layout is disabled and no request is sent.
            case R.id.create_order_pay_layout:
                if (freeDeposit) {//免押金
                    payType = "1";
                } else {
                    payType = "2";
                }

                if (createOrderAgreementCheckbox.isChecked()) {//已勾选
                    // The product list is a one-item JSON array with quantity 1; productId 12
                    // gives [{"product_id":"12","product_num":1}]. The user id comes from shared
                    // preferences key "id", with -1 when it is absent.
                    String productInfo = "[{\"product_id\":\"" + productId + "\",\"product_num\":1}]";
                    presenter.createOrder(String.valueOf(MyApplication.sharedPreferences.getInt("id", -1)), businessId, rentTime,
                            contactName, contactPhone, province, city, area, address,
                            channel, payType, productInfo, extraCode, couponSn, stationId, depositType, lossFlag);
                }

                break;
        }
    }

    @Override
    protected void initViews() {
        setTitleText("创建订单");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);

        // getBail and getInsurance give numbers, while the deposit and rent values are kept as
        // formatted strings and parsed again when totals are computed.
        product = (RecommendProductEntity.DataBean) getIntent().getSerializableExtra("dataBean");
        bail = product.getBail();
        insurance = product.getInsurance();
        productName = product.getName();
        depositText = CommUtil.getInstance().formatMoney(product.getDeposit());
        rentText = CommUtil.getInstance().formatMoney(product.getRent());
        productId = product.getId();

        freeDeposit = getIntent().getBooleanExtra("flag", false);
        rentTime = getIntent().getStringExtra("rent_time");
        isStationUser = getIntent().getBooleanExtra("isStationUser", false);


        // Credit rent charges rent plus bail up front with no deposit: rent "300.00" and bail 500
        // give payAmount 800 and a deposit row of ¥0.00. Deposit rent charges only the deposit and
        // hides the bond, bond-cost and rent-cost rows.
        if (freeDeposit) {
            //信用租
            depositType = "1";
            payAmount = Double.parseDouble(rentText) + bail;

            createOrderProductType.setText("信用租(免押金)");
            createOrderDeposit.setText("¥0.00");
            createOrderBond.setText("¥" + CommUtil.getInstance().formatMoney(bail));
            createOrderTotalBalance.setText("¥" + CommUtil.getInstance().formatMoney(payAmount));
            createOrderPayBalance.setText("¥" + CommUtil.getInstance().formatMoney(payAmount));
        } else {
            //押金租
            depositType = "0";
            payAmount = Double.parseDouble(depositText);

            createOrderBondLayout.setVisibility(View.GONE);
            createOrderBondCostLayout.setVisibility(View.GONE);
            createOrderRentCostLayout.setVisibility(View.GONE);

            createOrderProductType.setText("押金租");
            createOrderDeposit.setText("¥" + depositText);
            createOrderTotalBalance.setText("¥" + depositText);
            createOrderPayBalance.setText("¥" + depositText);
        }
        createOrderBalanceBond.setText("¥" + CommUtil.getInstance().formatMoney(bail));
        createOrderBalanceLoss.setText("¥" + CommUtil.getInstance().formatMoney(insurance));
        createOrderProductName.setText(productName);
        createOrderRent.setText("¥" + rentText);
        // The red span covers the last six characters, which are the bracketed part "(随时可退)", and
        // leaves the month count in the default colour.
        String productTime = rentTime + "个月(随时可退)";

        SpannableStringBuilder style = new SpannableStringBuilder(productTime);
        style.setSpan(new ForegroundColorSpan(Color.RED), productTime.length() - 6, productTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        createOrderProductTime.setText(style);

        // OR-ing with the current flags adds the underline without clearing flags the paint
        // already has.
        createOrderDetailBond.getPaint().setFlags(createOrderDetailBond.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线
        createOrderDetailBond.getPaint().setAntiAlias(true);//抗锯齿

        createOrderDetailLoss.getPaint().setFlags(createOrderDetailLoss.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线
        createOrderDetailLoss.getPaint().setAntiAlias(true);//抗锯齿

        // Payment stays disabled until the agreement box is ticked through its layout click.
        createOrderPayLayout.setEnabled(false);
        presenter = new NoBankCreateOrderPresenter(this, this);

        // For station users only the station and business ids and the station name come from
        // extras; the address and contact fields stay null until showBizInformation fills them.
        // For other users every field comes from extras and the site row is hidden.
        if (isStationUser) {//站点用户
            stationId = getIntent().getStringExtra("station_id");
            businessId = getIntent().getStringExtra("business_id");
            stationName = getIntent().getStringExtra("station_name");

            createOrderProductSite.setText(stationName);
            presenter.queryBizInformation(String.valueOf(MyApplication.sharedPreferences.getInt("id", -1)), businessId);
        } else {
            shopName = getIntent().getStringExtra("shop_name");
            contactName = getIntent().getStringExtra("name");
            contactPhone = getIntent().getStringExtra("phone");
            province = getIntent().getStringExtra("province");
            city = getIntent().getStringExtra("city");
            area = getIntent().getStringExtra("area");
            address = getIntent().getStringExtra("address");
            businessId = getIntent().getStringExtra("business_id");
            bizUserId = getIntent().getStringExtra("biz_user_id");

            createOrderProductStore.setText(shopName + " >");

            createOrderProductSiteLayout.setVisibility(View.GONE);
        }
    }


    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.nobank_create_new_order_layout;
    }

    private void showTipDialog() {
        // A new dialog is built on each tap and replaces the reference, so onDestroy only sees the
        // latest one.
        confirmDialog = new Dialog(NoBankCreateNewOrderActivity.this, R.style.MyDialogStyle);
        View viewDialog = LayoutInflater.from(NoBankCreateNewOrderActivity.this).inflate(R.layout.credit_dialog, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        confirmDialog.addContentView(viewDialog, params);
        // Adds 50 px of horizontal padding on each side, so a MATCH_PARENT content view does not
        // reach the screen edges.
        confirmDialog.getWindow().getDecorView().setPadding(50, 0, 50, 0);
        //点击屏幕以及按手机返回键Dialog均不会销毁
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setCancelable(false);
        confirmDialog.show();
        TextView dialogTitle = (TextView) viewDialog.findViewById(R.id.dialog_title);
        TextView dialogContent = (TextView) viewDialog.findViewById(R.id.dialog_content);
        TextView confirm = (TextView) viewDialog.findViewById(R.id.confirm);
        dialogTitle.setText("友情提示");
        dialogContent.setText("团队站点是平台授权给团队用户的信用授信方式，站点有权管理对车辆违规行驶者进行相应处罚及扣款。");
        confirm.setText("知道了");
        // The dialog can't be cancelled, so this button is its only way to close.
        confirm.setOnClickListener(v -> dismissTipDialog(v));
    }

    private void dismissTipDialog(View v) {
        confirmDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a reply to request 35 with result code 36 and data is handled; any other result
        // leaves the amounts unchanged.
        if (requestCode == 35 && resultCode == 36 && data != null) {
            if (!data.getBooleanExtra("clearDiscount", false)) {//选择优惠券返回
                String amount = data.getStringExtra("amount");
                String token = data.getStringExtra("unit");
                couponSn = data.getStringExtra("coupon_sn");
                int dis_type = data.getIntExtra("dis_type", -1);

                // Restores the raw product strings, replacing the values formatted in initViews,
                // before they are compared with the coupon amount.
                depositText = product.getDeposit();
                rentText = product.getRent();
                discountAmount = Double.parseDouble(amount);

                if (!freeDeposit) {
                    // dis_type 1 takes a one-off amount off the deposit. A coupon at or above the
                    // deposit is capped so that 0.01 is still charged: deposit 100 and coupon 150
                    // show a deposit of 0.01, a discount of 99.99, and a total of payAmount minus
                    // 99.99.
                    if (dis_type == 1) {
                        if (discountAmount < Double.parseDouble(depositText)) {//优惠券金额小于租赁押金
                            createOrderDiscountPlan.setText("-¥" + amount + " >");
                            createOrderDeposit.setText("¥" + depositText);
                            createOrderDiscount.setText("-¥" + CommUtil.getInstance().formatMoney(amount));
                            createOrderTotalBalance.setText("¥" + CommUtil.getInstance().formatMoney(payAmount - discountAmount));
                            createOrderPayBalance.setText("¥" + CommUtil.getInstance().formatMoney(payAmount - discountAmount));
                        } else {//优惠券金额不小于租赁押金
                            createOrderDiscountPlan.setText("-¥" + amount + " >");
                            createOrderDeposit.setText("¥" + CommUtil.getInstance().formatMoney(0.01));
                            createOrderDiscount.setText("-¥" + CommUtil.getInstance().formatMoney(Double.parseDouble(depositText) - 0.01));
                            createOrderTotalBalance.setText("¥" + CommUtil.getInstance().formatMoney(payAmount - (Double.parseDouble(depositText) - 0.01)));
                            createOrderPayBalance.setText("¥" + CommUtil.getInstance().formatMoney(payAmount - (Double.parseDouble(depositText) - 0.01)));
                        }
                    } else if (dis_type == 2) {
                        // A monthly coupon in deposit rent only changes the label; all amounts
                        // return to their undiscounted values, and the coupon still goes with
                        // the order for the rent paid later.
                        createOrderDiscountPlan.setText("-¥" + amount + "/月*" + token + "次 >");
                        resetDiscount();
                        // Read again because resetDiscount just set couponSn back to empty.
                        couponSn = data.getStringExtra("coupon_sn");
                    }
                } else {//信用租
                    if (discountAmount < Double.parseDouble(rentText)) {//优惠券金额小于租金
                        createOrderDiscountPlan.setText("-¥" + amount + "/月*" + token + "次 >");
                        createOrderRent.setText("¥" + rentText);
                        createOrderDiscount.setText("-¥" + CommUtil.getInstance().formatMoney(amount));
                        createOrderTotalBalance.setText("¥" + CommUtil.getInstance().formatMoney(payAmount - discountAmount));
                        createOrderPayBalance.setText("¥" + CommUtil.getInstance().formatMoney(payAmount - discountAmount));
                    } else {//优惠券金额不小于租金
                        createOrderDiscountPlan.setText("-¥" + amount + "/月*" + token + "次 >");
                        createOrderRent.setText("¥" + CommUtil.getInstance().formatMoney(0.01));
                        createOrderDiscount.setText("-¥" + CommUtil.getInstance().formatMoney(Double.parseDouble(rentText) - 0.01));
                        createOrderTotalBalance.setText("¥" + CommUtil.getInstance().formatMoney(payAmount - (Double.parseDouble(rentText) - 0.01)));
                        createOrderPayBalance.setText("¥" + CommUtil.getInstance().formatMoney(payAmount - (Double.parseDouble(rentText) - 0.01)));
                    }
                }
            } else {//清除优惠券
                createOrderDiscountPlan.setText("请选择 >");
                resetDiscount();
            }
        }
    }

    /**
     * Recomputes payAmount from the product and the current waiver box instead of undoing earlier
     * changes. For example, credit rent with rent 300, bail 500 and a ticked insurance of 20 gives
     * 820.
     */
    private void resetDiscount() {
        depositText = product.getDeposit();
        rentText = product.getRent();

        if (!freeDeposit) {//押金租
            createOrderDeposit.setText("¥" + depositText);
            if (createOrderCheckboxLoss.isChecked()) {
                payAmount = Double.parseDouble(depositText) + insurance;
            } else {
                payAmount = Double.parseDouble(depositText);
            }
        } else {
            createOrderDeposit.setText("¥0.00");
            if (createOrderCheckboxLoss.isChecked()) {
                payAmount = Double.parseDouble(rentText) + bail + insurance;
            } else {
                payAmount = Double.parseDouble(rentText) + bail;
            }
        }
        // The rent row is restored in both modes, though deposit rent keeps its rent-cost row
        // hidden.
        createOrderRent.setText("¥" + rentText);

        createOrderTotalBalance.setText("¥" + CommUtil.getInstance().formatMoney(payAmount));
        createOrderPayBalance.setText("¥" + CommUtil.getInstance().formatMoney(payAmount));

        createOrderDiscount.setText("-¥0.00");
        // Clearing the serial means the next order is sent without a coupon.
        couponSn = "";
        discountAmount = 0;
    }

    /**
     * The payment screen gets the order money returned by the server rather than the local total,
     * and finish() removes this screen so going back skips it.
     */
    @Override
    public void showCreateOrder(CreateOrderEntity createOrderEntity) {
        Toast.makeText(this, "订单创建成功", Toast.LENGTH_SHORT).show();

        Intent intent1 = new Intent(this, NoBankConfirmPaymentActivity.class);
        intent1.putExtra("balance", CommUtil.getInstance().formatMoney(createOrderEntity.getData().getOrder_money()));
        intent1.putExtra("flag", freeDeposit);
        intent1.putExtra("order_id", String.valueOf(createOrderEntity.getData().getOrder_id()));

        startActivity(intent1);
        finish();
    }

    /**
     * Fills the shop and contact fields that station users did not get from extras; when data is
     * null they stay unset and bizUserId stays empty, which keeps the coupon picker blocked.
     */
    @Override
    public void showBizInformation(BizInformationEntity bizInformationEntity) {
        BizInformationEntity.DataBean data = bizInformationEntity.getData();
        if (data != null) {
            province = data.getShop_province();
            city = data.getShop_city();
            area = data.getShop_area();
            address = data.getShop_address();

            shopName = data.getShop_name();
            contactName = data.getName();
            contactPhone = data.getPhone();
            bizUserId = String.valueOf(data.getUser_id());

            createOrderProductStore.setText(shopName + " >");
        }
    }

    /**
     * Unsubscribes first so that no presenter callback reaches this activity while it is being
     * destroyed, then closes any tip dialog still showing.
     */
    @Override
    protected void onDestroy() {
        presenter.unsubscribe();
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = null;
        super.onDestroy();
    }
}
