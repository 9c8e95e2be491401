/*
 * Screen that shows a user's invitations, as two tabs of fragments holding the succeeded and
 * pending lists, plus a list of coupons and a rent-deduction action. initData builds the tabs and
 * the coupon adapter, then asks MyInvatePresenter to load data for the user id kept in
 * preferences. The presenter answers through showInvateInfo, which stores both lists and opens the
 * first tab, and through showRentDeduction, which fills the coupons and reveals the small layout.
 * A successful return from RentDeductionActivity that asks for a refresh reloads everything, and
 * onDestroy unsubscribes the presenter.
 */
package com.quadatro.user.module.user;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.base.BaseFragment;
import com.quadatro.user.entity.MyInvateEntity;
import com.quadatro.user.entity.RentDeductionEntity;
import com.quadatro.user.module.user.adapter.MyInvateCouponAdapter;
import com.quadatro.user.module.user.fragment.BeSuccessFragment;
import com.quadatro.user.module.user.fragment.SuccessFragment;
import com.quadatro.user.module.user.presenter.MyInvatePresenter;
import com.quadatro.user.module.user.presenter.MyInvateView;
import com.quadatro.user.utils.ToastUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MyInvateActivity extends BaseActivity implements MyInvateView {
    @BindView(R.id.my_invate_coupon_recy)
    RecyclerView myInvateCouponRecy;
    @BindView(R.id.my_invate_user_recy)
    RecyclerView myInvateUserRecy;
    @BindView(R.id.my_invate_tablayout)
    TabLayout myInvateTablayout;
    @BindView(R.id.my_invate_small_layout)
    LinearLayout myInvateSmallLayout;
    /**
     * Both lists are null until showInvateInfo receives data. Each fragment gets its list only
     * when it is first created in showTab; later reloads replace these fields but reuse the
     * fragments already made.
     */
    private ArrayList<String> orderedList;
    private ArrayList<String> orderingList;
    /**
     * Every fragment added to the container, so hideFragments can hide them all before one is
     * shown.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    private BaseFragment successFragment;
    private BaseFragment beSuccessFragment;

    /**
     * Null until showRentDeduction gets data; while it is null, the deduction click shows a toast
     * instead of opening RentDeductionActivity.
     */
    private RentDeductionEntity.DataBean.LeaseStatementBean leaseStatement;

    private MyInvateCouponAdapter couponAdapter;
    private MyInvatePresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.my_invate_layout;
    }

    @Override
    protected void initViews() {
        setTitleText("我的邀请");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
    }

    @Override
    protected void initData() {
        initTabs();
        myInvateCouponRecy.setNestedScrollingEnabled(false);
        myInvateCouponRecy.setLayoutManager(new LinearLayoutManager(this));
        couponAdapter = new MyInvateCouponAdapter();
        myInvateCouponRecy.setAdapter(couponAdapter);

        presenter = new MyInvatePresenter(this, this);
        // Falls back to -1 when no "id" has been stored in preferences.
        presenter.loadInvateInfo(MyApplication.preferences.getInt("id", -1));
    }

    private void initTabs() {
        myInvateTablayout.addTab(myInvateTablayout.newTab().setText("已成功"));
        myInvateTablayout.addTab(myInvateTablayout.newTab().setText("即将成功"));

        // Reads each TabLayout.Tab's private "view" field by reflection and puts a click listener
        // on it, tagged with the tab's position. A null tab or view returns from the whole method,
        // so the remaining tabs get no listener. A reflection failure is only printed, and the
        // loop moves on to the next tab.
        for (int i = 0; i < myInvateTablayout.getTabCount(); i++) {
            final TabLayout.Tab tabIndex = myInvateTablayout.getTabAt(i);
            if (null == tabIndex) {
                return;
            }
            Class<?> clazz = tabIndex.getClass();
            try {
                // TabLayout.Tab keeps its view in a private field; reach it to handle tab clicks
                Field clickField = clazz.getDeclaredField("view");
                clickField.setAccessible(true);
                final View view = (View) clickField.get(tabIndex);
                if (null == view) {
                    return;
                }
                view.setTag(i);
                view.setOnClickListener(v -> onTabClick(view, v));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onTabClick(View view, View v) {
        // The tag is the Integer set in initTabs, so unboxing gives 0 or 1; any other value
        // matches no case and nothing happens.
        int tabIndex = (int) view.getTag();
        switch (tabIndex) {
            case 0:
                showTab(0);
                break;
            case 1:
                showTab(1);
                break;
        }
    }

    /**
     * Hides every fragment already added, then adds the chosen one on its first use or shows it
     * again. For example, showTab(0) creates the success fragment; showTab(1) then hides it and
     * adds the pending one; a later showTab(0) hides both and shows the success fragment again. An
     * index other than 0 or 1 leaves all fragments hidden.
     */
    public void showTab(int index) {
        FragmentTransaction ft =    getSupportFragmentManager().beginTransaction();
        hideFragments(ft);
        switch (index) {
            case 0:
                if (null == successFragment) {
                    successFragment = SuccessFragment.newInstance(orderedList);
                    ft.add(R.id.frame_content, successFragment);
                    fragments.add(successFragment);
                } else {
                    ft.show(successFragment);
                }
                break;
            case 1:
                if (null == beSuccessFragment) {
                    beSuccessFragment = BeSuccessFragment.newInstance(orderingList);
                    ft.add(R.id.frame_content, beSuccessFragment);
                    fragments.add(beSuccessFragment);
                } else {
                    ft.show(beSuccessFragment);
                }
                break;
        }
        // Unlike commit(), this does not throw if the activity's state has already been saved, but
        // such a transaction may be lost on restore.
        ft.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction ft) {
        for (Fragment fragment : fragments) {
            ft.hide(fragment);
        }
    }

    @Override
    public void showInvateInfo(MyInvateEntity entity) {
        // With null data the lists and tabs stay as they were; each successful reload also
        // switches back to the first tab.
        if (null != entity.getData()) {
            orderedList = entity.getData().getOrdered();
            orderingList = entity.getData().getOrdering();
            showTab(0);
        }
    }

    @Override
    public void showRentDeduction(RentDeductionEntity entity) {
        if (null != entity.getData()) {
            leaseStatement = entity.getData().getLease_statement();
            List<RentDeductionEntity.DataBean.CouponsBean> couponsList = entity.getData().getCoupons();
            // An empty or null coupon list leaves the adapter's previous items in place.
            if (null != couponsList && !couponsList.isEmpty()) {
                couponAdapter.setNewData(couponsList);
            }
        }
        // Shown even when the entity has no data.
        myInvateSmallLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.my_invate_coupon_deduction)
    public void onViewClicked() {
        if (null == leaseStatement) {
            ToastUtils.showToast(this, "暂无可抵扣的租金");
        } else {
            // Request code 25 is matched again in onActivityResult.
            startActivityForResult(new Intent(this, RentDeductionActivity.class), 25);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 25 with result code 32 and a non-null Intent is handled; the data is
        // reloaded only when the "refreshCoupon" extra is true.
        if (requestCode == 25 && resultCode == 32 && null != data) {
            boolean isRefresh = data.getBooleanExtra("refreshCoupon", false);
            if (isRefresh) {
                presenter.loadInvateInfo(MyApplication.preferences.getInt("id", -1));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is created in initData, so this relies on initData having run before the
        // activity is destroyed.
        presenter.unsubscribe();
    }
}
