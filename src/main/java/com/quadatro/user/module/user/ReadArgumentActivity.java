/*
 * Shows the agreements a user must read before placing a lease order: a checklist from the
 * presenter in a RecyclerView, plus agreement tabs chosen by lease type. initViews copies the
 * order details from the launching intent into fields. initData sets up the list and asks the
 * presenter for the agreement items, and the presenter answers through showArgument, which fills
 * the list and builds the tabs. The footer button requires every item with need_check set to be
 * ticked. Then it either opens CreateNewLeaseOrderActivity or, when is_vca is 1, fetches the video
 * status, and showVcaStatus picks the next screen. Both routes forward the same extras.
 */
package com.quadatro.user.module.user;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.base.BaseFragment;
import com.quadatro.user.entity.ReadArgumentEntity;
import com.quadatro.user.entity.VcaStatusEntity;
import com.quadatro.user.module.order.CreateNewLeaseOrderActivity;
import com.quadatro.user.module.order.adapter.OrderFragmentAdapter;
import com.quadatro.user.module.user.adapter.ReadArgumentAdapter;
import com.quadatro.user.module.user.fragment.ReadLeaseArgumentFragment;
import com.quadatro.user.module.user.fragment.ReadLoanArgumentFragment;
import com.quadatro.user.module.user.presenter.ReadArgumentPresenter;
import com.quadatro.user.module.user.presenter.ReadArgumentView;
import com.quadatro.user.utils.ToastUtils;
import com.jude.utils.JUtils;
import com.socks.library.KLog;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读协议，按租赁类型显示可阅读的协议（租赁协议，贷款合同，活动补充协议）
 */

public class ReadArgumentActivity extends BaseActivity implements ReadArgumentView {
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private final String demoTag = "dkht_demo";
    public int attrId;
    public int activityId;
    private String activityName;
    private String mainImg;
    private String price;
    private int shopIsRest;

    /**
     * Defaults to -1 when the extra is absent. It selects the tabs in showArgument, and value 7 is
     * sent to the server as 1.
     */
    public int leaseType;
    private int productType;
    private int plat;
    private String loanMoney;
    private int loanDuration;

    private String rentTime;
    private String downPayment;
    private String productName;

    private String productRent;
    private String productDeposit;
    private String shopName;

    public String productId;
    public String businessId;
    private String bizUserId;

    private String contactName;
    private String contactPhone;
    private String province;
    private String city;
    private String area;
    private String address;
    private String bizShopLatitude;
    private String bizShopLongitude;

    private int stock;
    private boolean isActivity;
    /**
     * Filled in showArgument in step with fragments: title i labels fragment i in the pager.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();
    private List<BaseFragment> fragments = new ArrayList<>();

    private ReadArgumentPresenter presenter;
    private ReadArgumentAdapter adapter;
    private int isUploadPhone;
    private int isVca;
    private String userId;
    private int freezeType;
    private String freezeLoanMoney;

    @Override
    protected int getLayoutId() {
        return R.layout.read_argument_layout;
    }

    @Override
    protected void initViews() {
        setTitleText("阅读协议");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        // 获取参数
        isActivity = getIntent().getBooleanExtra("isActivity", false);
        activityId = getIntent().getIntExtra("activity_id", 0);
        activityName = getIntent().getStringExtra("activity_name");
        mainImg = getIntent().getStringExtra("main_img");
        price = getIntent().getStringExtra("price");
        attrId = getIntent().getIntExtra("attr_id", 0);
        leaseType = getIntent().getIntExtra("lease_type", -1);
        productType = getIntent().getIntExtra("product_type", -1);
        plat = getIntent().getIntExtra("plat", 0);

        rentTime = getIntent().getStringExtra("rent_time");
        downPayment = getIntent().getStringExtra("down_payment");
        shopName = getIntent().getStringExtra("shop_name");
        productName = getIntent().getStringExtra("product_name");

        productRent = getIntent().getStringExtra("product_rent");
        productDeposit = getIntent().getStringExtra("product_deposit");
        businessId = getIntent().getStringExtra("business_id");
        bizUserId = getIntent().getStringExtra("biz_user_id");

        contactName = getIntent().getStringExtra("name");
        contactPhone = getIntent().getStringExtra("phone");
        province = getIntent().getStringExtra("province");
        city = getIntent().getStringExtra("city");
        area = getIntent().getStringExtra("area");
        address = getIntent().getStringExtra("address");
        bizShopLatitude = getIntent().getStringExtra("biz_shop_latitude");
        bizShopLongitude = getIntent().getStringExtra("biz_shop_longitude");
        stock = getIntent().getIntExtra("stock", -1);
        shopIsRest = getIntent().getIntExtra("shop_is_rest", -1);
        KLog.e("stock", "stock=" + stock);
        productId = getIntent().getStringExtra("product_id");

        loanMoney = getIntent().getStringExtra("loan_money");
        loanDuration = getIntent().getIntExtra("loan_duration", -1);
        // isVca decides the route in onNextClicked: 0 goes straight to order creation, 1 first
        // checks the video status.
        isUploadPhone = getIntent().getIntExtra("is_upload_phone", 0);
        isVca = getIntent().getIntExtra("is_vca", 0);
        freezeType = getIntent().getIntExtra("freeze_type", 0);
        freezeLoanMoney = getIntent().getStringExtra("freeze_loan_money");
    }

    @Override
    protected void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(this, R.color.windowbgColor))
                .size(2)
                .margin(60, 0)
                .build());
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new ReadArgumentAdapter();
        // Binding first lets the footer be attached to the adapter that is already on the
        // RecyclerView; the footer stays after the last agreement row.
        adapter.bindToRecyclerView(recyclerView);
        adapter.addFooterView(createNextButton());
        // Taps on an item's clickable child views flip that item's checked state; taps elsewhere
        // on the row do nothing here.
        adapter.setOnItemChildClickListener((adapter, view, position) -> toggleChecked(adapter, view, position));
        presenter = new ReadArgumentPresenter(this, this);
        // Reads the user id stored under "id", or -1 if none is stored, so the presenter then
        // receives the string "-1".
        userId = String.valueOf(MyApplication.sharedPreferences.getInt("id", -1));
        // The lease type is mapped before sending: 7 becomes "1", while other values pass as they
        // are, for example 2 becomes "2" and -1 becomes "-1".
        presenter.loadArgumentDetail(userId,
                productId, bizUserId,
                String.valueOf(leaseType == 7 ? 1 : leaseType));
    }

    /**
     * Flips the item's checked flag and refreshes only that row. A null item is ignored, so a
     * position with no data row changes nothing.
     */
    private static void toggleChecked(BaseQuickAdapter quickAdapter, View view, int position){
        ReadArgumentEntity.DataBean item = (ReadArgumentEntity.DataBean) quickAdapter.getItem(position);
        if(item == null){
            return;
        }
        item.setChecked(!item.isChecked());
        quickAdapter.notifyItemChanged(position);
    }

    /**
     * Builds the full-width "next" footer in code; its height comes from the dip_42 dimension, and
     * its click goes to onNextClicked.
     */
    private View createNextButton(){
        final TextView view = new TextView(this);
        view.setText("知晓并同意，下一步");
        view.setWidth(JUtils.getScreenWidth());
        view.setHeight(getResources().getDimensionPixelSize(R.dimen.dip_42));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(14);
        view.setTextColor(ContextCompat.getColor(this, R.color.whiteColor));
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        view.setOnClickListener(view1 -> onNextClicked(view1));
        return view;
    }

    /**
     * Checks items in list order and stops at the first required item that is unticked, showing a
     * toast built from "请勾选" and that item's msg. For example, with A required and ticked and B
     * required and unticked, the toast names B and nothing is opened. Items whose need_check is
     * not 1 never block.
     */
    private void onNextClicked(View view) {
        // 必选协议未勾选时提示
        for(ReadArgumentEntity.DataBean item : adapter.getData()){
            if(item.getNeed_check() == 1 && !item.isChecked()){
                ToastUtils.showToast(this, "请勾选".concat(item.getMsg()));
                return;
            }
        }
        // Only the direct route finishes this screen. With isVca 1 it stays open while the status
        // loads, and any other isVca value does nothing.
        if (isVca == 0) {
            startTargetActivity(CreateNewLeaseOrderActivity.class);
            finish();
        }
        else if (isVca == 1) {
            presenter.loadVcaStatus(userId, bizUserId);
        }
    }

    /**
     * Forwards every value read in initViews under the same keys. Defaults such as stock -1 are
     * sent as real extras, so the target sees them instead of an absent key.
     */
    private void startTargetActivity(Class<? extends BaseActivity> target) {
        Intent intent = new Intent(this, target);
        intent.putExtra("isActivity", isActivity);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("activity_name", activityName);
        intent.putExtra("main_img", mainImg);
        intent.putExtra("lease_type", leaseType);
        intent.putExtra("product_type", productType);
        intent.putExtra("down_payment", downPayment); // 首期
        intent.putExtra("plat", plat);
        intent.putExtra("price", price);
        intent.putExtra("attr_id", attrId);
        intent.putExtra("loan_money", loanMoney);
        intent.putExtra("loan_duration", loanDuration);
        intent.putExtra("product_id", productId);
        intent.putExtra("product_rent", productRent);
        intent.putExtra("product_deposit", productDeposit);
        intent.putExtra("product_name", productName);
        intent.putExtra("rent_time", rentTime);
        intent.putExtra("shop_name", shopName); // 商家名称
        intent.putExtra("name", contactName); // 联系名称
        intent.putExtra("business_id", businessId);
        intent.putExtra("biz_user_id", bizUserId);
        intent.putExtra("biz_shop_latitude", bizShopLatitude); // 商家纬度
        intent.putExtra("biz_shop_longitude", bizShopLongitude); // 商家经度
        intent.putExtra("phone", contactPhone);
        intent.putExtra("province", province); //省
        intent.putExtra("city", city); // 市
        intent.putExtra("area", area); // 区
        intent.putExtra("address", address);
        intent.putExtra("stock", stock); // 库存数量
        intent.putExtra("shop_is_rest", shopIsRest);
        intent.putExtra("is_upload_phone", isUploadPhone);
        intent.putExtra("is_vca", isVca);
        intent.putExtra("freeze_type", freezeType);
        intent.putExtra("freeze_loan_money", freezeLoanMoney);
        startActivity(intent);
    }

    @Override
    public void showArgument(ReadArgumentEntity readArgumentEntity) {
        // Replaces the checklist with the server's items, which each carry their own checked flag
        // that toggleChecked edits.
        List<ReadArgumentEntity.DataBean> data = readArgumentEntity.getData();
        adapter.setNewData(data);
        // 根据协议类型加载协议fragment
        switch (leaseType) {
            case 2:
                tabTitles.add("租赁协议");
                tablayout.addTab(tablayout.newTab());
                fragments.add(ReadLeaseArgumentFragment.newInstance(0));// 租赁协议
                break;
            case 1:
            case 7:
                tabTitles.add("租赁协议");
                tabTitles.add("嘉兴银行贷款合同");
                tablayout.addTab(tablayout.newTab());
                tablayout.addTab(tablayout.newTab());
                fragments.add(ReadLeaseArgumentFragment.newInstance(0)); // 租赁协议
                fragments.add(ReadLoanArgumentFragment.newInstance(1)); // 贷款协议
                // 有活动时添加活动补充协议
                if (activityId != 0) {
                    tabTitles.add("赠车活动补充协议");
                    tablayout.addTab(tablayout.newTab());
                    fragments.add(ReadLeaseArgumentFragment.newInstance(2));// 活动：租赁协议
                }
                break;
            case 4:
                tabTitles.add("租赁协议");
                tablayout.addTab(tablayout.newTab());
                fragments.add(ReadLeaseArgumentFragment.newInstance(0)); // 租赁协议
                break;
            default:
                break;

        }
        OrderFragmentAdapter tempAdapter = new OrderFragmentAdapter(getSupportFragmentManager(), fragments);
        // The titles array follows the order of fragments, so the pager adapter can pair them by
        // index.
        tempAdapter.setTitles(tabTitles.toArray(new String[tabTitles.size()]));
        viewpager.setAdapter(tempAdapter);
        // Links the tabs to the pager so that selecting a tab and swiping stay in sync.
        tablayout.setupWithViewPager(viewpager);
    }

    /**
     * An err_code of 7 leads to VideoAuthActivity; any other code leads to VideoResultActivity.
     * Null data opens nothing, and neither route finishes this screen.
     */
    @Override
    public void showVcaStatus(VcaStatusEntity entity) {
        VcaStatusEntity.DataBean vcaStatusData = entity.getData();
        if (vcaStatusData != null) {
            if (vcaStatusData.getErr_code() != 7) {
                startTargetActivity(VideoResultActivity.class);
            }
            else {
                startTargetActivity(VideoAuthActivity.class);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // presenter is created in initData, and this call relies on that having run.
        presenter.unsubscribe();
        if (!fragments.isEmpty()) {
            fragments.clear();
        }
        // Clears the list of fragments that showArgument filled, then drops the list itself.
        fragments = null;
        super.onDestroy();
    }
}
