/*
 * Builds the order form for one rented product and submits it. initViews reads the product, the
 * credit-rent flag and the rent term from the launching Intent and fills the price views; the flag
 * decides whether the first month's rent or the deposit is shown as the amount due. onViewClicked
 * opens pickers for a message, a service address and a coupon under request codes 33, 25 and 35.
 * onActivityResult copies their results into fields that the pay click later hands to the
 * presenter. The pay row is clickable only while the agreement checkbox is ticked, and showOrder,
 * the CreateOrderView callback, passes the amount due and the new order id on to
 * ConfirmPaymentActivity and closes this screen.
 */
package com.quadatro.user.module.order;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.CreateOrderEntity;
import com.quadatro.user.entity.RecommendProductEntity;
import com.quadatro.user.module.product.DiscountActivity;
import com.quadatro.user.module.user.LeaseArgumentActivity;
import com.quadatro.user.module.user.LeaveMessageActivity;
import com.quadatro.user.module.user.ServiceAddressActivity;
import com.quadatro.user.presenter.CreateOrderPresenter;
import com.quadatro.user.presenter.CreateOrderView;
import com.quadatro.user.utils.CommUtil;

public class CreateOrderActivity extends BaseActivity implements CreateOrderView {


    @BindView(R.id.create_order_name)
    TextView createOrderName;
    @BindView(R.id.create_order_mobile)
    TextView createOrderMobile;
    @BindView(R.id.create_order_address)
    TextView createOrderAddress;
    @BindView(R.id.create_order_address_layout)
    LinearLayout createOrderAddressLayout;
    @BindView(R.id.create_order_addlayout)
    LinearLayout createOrderAddLayout;
    @BindView(R.id.create_order_pic)
    ImageView createOrderPic;
    @BindView(R.id.create_order_product_name)
    TextView createOrderProductName;
    @BindView(R.id.create_order_monthly)
    TextView createOrderMonthly;
    @BindView(R.id.create_order_rent_type)
    TextView createOrderRentType;
    @BindView(R.id.create_order_deposit)
    TextView createOrderDeposit;
    @BindView(R.id.create_order_rent)
    TextView createOrderRent;
    @BindView(R.id.create_order_type_text)
    TextView createOrderTypeText;
    @BindView(R.id.create_order_pay_title)
    TextView createOrderPayTitle;
    @BindView(R.id.create_order_pay_balance)
    TextView createOrderPayBalance;
    @BindView(R.id.create_order_add_mark)
    TextView createOrderAddMark;
    @BindView(R.id.user_agreement)
    TextView userAgreement;
    @BindView(R.id.create_agreement_checkbox)
    CheckBox createAgreementCheckbox;
    @BindView(R.id.create_order_pay_layout)
    LinearLayout createOrderPayLayout;
    @BindView(R.id.create_order_discount)
    TextView create_order_discount;


    private CreateOrderPresenter presenter;


    /**
     * Product from the serializable "dataBean" extra; onActivityResult re-reads its deposit and
     * rent before applying a coupon.
     */
    private RecommendProductEntity.DataBean product;

    private String productName;

    /**
     * Money values kept as strings; deposit and rent may be replaced by discounted values, and the
     * one matching creditRent is sent as "balance" in showOrder.
     */
    private String deposit;
    private String rent;
    private String price;
    /**
     * From the "flag" extra, false when absent; true selects pay type "1", coupon discount_type
     * "2" and first-month rent as the amount due.
     */
    private boolean creditRent;

    /**
     * 租赁期限
     */
    private String rentTime;

    /**
     * Sent unchanged as "3" with every order.
     */
    private String rentMode = "3";

    private String payType;

    /**
     * Contact and address fields stay null until the address picker returns result code 32, and
     * they are passed to createOrder as they are.
     */
    private String name;
    private String phone;
    private String address;
    private String province;
    private String city;
    private String area;

    /**
     * 服务网点id
     */
    private String businessId;

    /**
     * Stays empty unless the message picker returns non-empty text.
     */
    private String remark = "";

    private int productId;


    /**
     * 优惠券code
     */
    private String couponSn = "";

    /**
     * Empty until the address picker sets it from "biz_user_id"; while it is empty the coupon
     * picker is refused with a toast.
     */
    private String bizUserId = "";

    /**
     * Requires the "dataBean" extra, because product is dereferenced straight away; "rent_time" is
     * stored unchecked and only sent with the order.
     */
    @Override
    protected void initViews() {

        setTitleText("创建订单");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);

        product = (RecommendProductEntity.DataBean) getIntent().getSerializableExtra("dataBean");
        productName = product.getName();
        deposit = product.getDeposit();
        rent = product.getRent();
        price = product.getPrice();

        creditRent = getIntent().getBooleanExtra("flag", false);

        rentTime = getIntent().getStringExtra("rent_time");

        productId = product.getId();

        // Example: rent "299" and deposit "1000" show ¥299 as due, with the deposit waived, for
        // credit rent; for deposit rent they show ¥1000 as due.
        if (creditRent) {
            createOrderRentType.setText("信用租");
            createOrderRentType.setBackgroundResource(R.drawable.bg_credit_rent_text_shape);
            createOrderRentType.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            createOrderPayTitle.setText("首期支付");
            createOrderPayBalance.setText("¥" + rent);
            createOrderTypeText.setText("预付一月");
            createOrderDeposit.setText("信用免押金");

        } else {
            createOrderRentType.setText("押金租");
            createOrderRentType.setBackgroundResource(R.drawable.bg_yellow_credit_rent_text_shape);
            createOrderRentType.setTextColor(ContextCompat.getColor(this, R.color.yellowColor));
            createOrderPayTitle.setText("支付");
            createOrderPayBalance.setText("¥" + deposit);
            createOrderTypeText.setText("退租结算");
            createOrderDeposit.setText("¥" + deposit);
        }

        createOrderProductName.setText(productName);
        createOrderRent.setText("¥" + rent);
        createOrderMonthly.setText("租金：¥" + rent + "/月");

        // OR-ing the flag into the existing paint flags adds an underline without clearing other
        // text flags.
        userAgreement.getPaint().setFlags(userAgreement.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        Glide.with(this)
                .load(product.getMain_img())
                .placeholder(R.drawable.default_pic)
                .error(R.drawable.default_pic)
                .crossFade()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(createOrderPic);


        // The pay row starts unclickable, and only the checkbox row below makes it clickable.
        createOrderPayLayout.setClickable(false);

        // The presenter is created after the views are filled; onDestroy detaches it.
        presenter = new CreateOrderPresenter(this, this);

    }

    @Override
    protected void initData() {


    }

    /**
     * The request codes 33, 25 and 35 used here must match the cases in onActivityResult.
     */
    @OnClick({R.id.create_order_add_mark, R.id.user_agreement, R.id.create_order_pay_layout, R.id.create_order_selectAddress,
            R.id.create_checkbox_layout, R.id.create_order_discount_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.create_order_add_mark:
                startActivityForResult(new Intent(this, LeaveMessageActivity.class), 33);
                break;
            case R.id.user_agreement:
                startActivity(new Intent(this, LeaseArgumentActivity.class).putExtra("sign", "lease-sign"));
                break;
            case R.id.create_order_pay_layout:
                //立即支付
                if (creditRent) {
                    payType = "1";
                } else {
                    payType = "2";
                }

                // Quantity is fixed at 1 and the id is quoted as a string, e.g. productId 12 gives
                // [{"product_id":"12","product_num":1}].
                String productJson = "[{\"product_id\":\"" + productId + "\",\"product_num\":1}]";
                // The user id is the stored int "id", sent as "-1" when absent. The arguments
                // follow the presenter's parameter order.
                presenter.createOrder(String.valueOf(MyApplication.sharedPreferences.getInt("id", -1)),
                        businessId, rentTime, name, phone, province, city, area, address,
                        rentMode, payType, productJson, remark, couponSn);

                break;
            case R.id.create_checkbox_layout:
                // The colour is chosen from the state before the toggle: a checked box turns the
                // row grey and becomes unchecked, an unchecked box turns it primary and becomes
                // checked. Clickability then follows the new state.
                if (createAgreementCheckbox.isChecked()) {
                    createOrderPayLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.lineColor));
                } else {
                    createOrderPayLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
                }
                createAgreementCheckbox.setChecked(!createAgreementCheckbox.isChecked());
                createOrderPayLayout.setClickable(createAgreementCheckbox.isChecked());

                break;
            case R.id.create_order_selectAddress:
                startActivityForResult(new Intent(this, ServiceAddressActivity.class), 25);
                break;
            case R.id.create_order_discount_layout:// 优惠券

                // Coupons are looked up per service point, and bizUserId is set only by the
                // address picker.
                if (TextUtils.isEmpty(bizUserId)) {
                    Toast.makeText(this,"请先选择服务网点",Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent discountIntent = new Intent(this,DiscountActivity.class);
                discountIntent.putExtra("create_order",true);
                discountIntent.putExtra("biz_user_id",bizUserId);
                discountIntent.putExtra("product_id",String.valueOf(productId));
                // Credit rent asks for discount_type "2", deposit rent for "1".
                if (creditRent) {
                    // 信用
                    discountIntent.putExtra("discount_type","2");
                } else {
                    // 押金
                    discountIntent.putExtra("discount_type","1");
                }
                startActivityForResult(discountIntent,35);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code is handled only with its own result code (32, 34 or 36); any other
        // result leaves the form unchanged.
        switch (requestCode) {
            case 25:// 地址
                if (resultCode == 32 && data != null) {
                    createOrderAddLayout.setVisibility(View.GONE);
                    createOrderAddressLayout.setVisibility(View.VISIBLE);

                    name = data.getStringExtra("name");
                    phone = data.getStringExtra("phone");
                    province = data.getStringExtra("province");
                    city = data.getStringExtra("city");
                    area = data.getStringExtra("area");
                    address = data.getStringExtra("address");

                    businessId = data.getStringExtra("business_id");
                    bizUserId = data.getStringExtra("biz_user_id");

                    createOrderName.setText(name);
                    createOrderMobile.setText(phone);

                    // A province equal to its city is printed once: province "A", city "A", area
                    // "B", address "C" shows "ABC".
                    if (province.equals(city)) {
                        createOrderAddress.setText(city + area + address);
                    } else {
                        createOrderAddress.setText(province + city + area + address);
                    }
                }
                break;
            case 33: //留言
                if (resultCode == 34){
                    if (data != null) {
                        // Missing or empty text keeps the previous remark.
                        if (!TextUtils.isEmpty(data.getStringExtra("refreshMark"))) {
                            remark = data.getStringExtra("refreshMark");
                            createOrderAddMark.setText(data.getStringExtra("refreshMark"));
                        }
                    }
                }
                break;
            case 35: // 优惠券
                if (resultCode == 36 && data != null) {
                    String amount = data.getStringExtra("amount");
                    String unit = data.getStringExtra("unit");
                    couponSn = data.getStringExtra("coupon_sn");
                    int disType = data.getIntExtra("dis_type",-1);
                    // Both amounts are reset to the product's values first, so picking a second
                    // coupon replaces the first one instead of stacking.
                    deposit = product.getDeposit();
                    rent = product.getRent();

                    // For deposit rent, type 1 subtracts the amount from the deposit once (e.g.
                    // 1000 − 50 gives 950 via formatMoney), type 2 only shows a per-month label
                    // and leaves the full deposit due, and other types change nothing. For credit
                    // rent the amount is always taken off the first month's rent (e.g. 299 − 20
                    // gives 279). The amount and the stored value must parse as numbers.
                    if (!creditRent) {
                        // 押金选
                        if (disType == 1) {
                            // 直接优惠
                            create_order_discount.setText("- ¥" + amount);
                            deposit = String.valueOf(CommUtil.getInstance().formatMoney(Double.parseDouble(deposit) - Double.parseDouble(amount)));
                            createOrderPayBalance.setText("¥" + deposit);
                        } else if (disType == 2) {
                            // 按月优惠
                            create_order_discount.setText("- ¥" + amount + "/月*"+ unit +"次");
                            // 不用优惠
                            createOrderPayBalance.setText("¥" + deposit);
                        }
                    } else {
                        // 信用租
                        create_order_discount.setText("- ¥" + amount + "/月*"+ unit +"次");
                        rent  = String.valueOf(CommUtil.getInstance().formatMoney(Double.parseDouble(rent) - Double.parseDouble(amount)));
                        createOrderPayBalance.setText("¥" + rent);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The balance passed on is the possibly discounted rent or deposit. finish() removes this
     * form, so going back does not reopen it.
     */
    @Override
    public void showOrder(CreateOrderEntity entity) {
        Toast.makeText(this, "订单创建成功", Toast.LENGTH_SHORT).show();

        Intent intent = new Intent(this, ConfirmPaymentActivity.class);

        if (creditRent) {
            intent.putExtra("balance", rent);
        } else {
            intent.putExtra("balance", deposit);
        }

        intent.putExtra("flag", creditRent);

        intent.putExtra("order_id", String.valueOf(entity.getData().getOrder_id()));

        startActivity(intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.create_order_layout;
    }

    /**
     * The presenter is detached before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

}
