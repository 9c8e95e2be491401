/*
 * Shows an order list split across five tabs, and reloads the visible tab when a MyOrderEvent
 * arrives. initData fills the fragment list in the same order as the tab titles and ties the
 * TabLayout to the ViewPager through OrderFragmentAdapter. The activity registers with EventBus in
 * initViews and unregisters in onDestroy, so events are handled only while it exists.
 * FeeSettlementActivity and InsuranceActivity post refreshOrderInfos after a successful payment.
 */
package com.quadatro.user.module.order;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import butterknife.BindView;

import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.base.BaseFragment;
import com.quadatro.user.entity.MyOrderEvent;
import com.quadatro.user.module.order.adapter.OrderFragmentAdapter;
import com.quadatro.user.module.order.fragment.AllOrderFragment;
import com.quadatro.user.module.order.fragment.ExitRentFragment;
import com.quadatro.user.module.order.fragment.FinishFragment;
import com.quadatro.user.module.order.fragment.LeasingFragment;
import com.quadatro.user.module.order.fragment.WaitDeliverFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyOrderActivity extends BaseActivity {

    @BindView(R.id.my_order_tablayout)
    TabLayout myOrderTablayout;
    @BindView(R.id.my_order_viewpager)
    ViewPager myOrderViewpager;

    /**
     * The index in this list matches both the tab index and the title index; the switch in
     * onLeaseOrderEvent depends on that order.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private AllOrderFragment allOrderFragment = new AllOrderFragment();
    private WaitDeliverFragment waitDeliverFragment = new WaitDeliverFragment();
    private LeasingFragment leasingFragment = new LeasingFragment();
    private ExitRentFragment exitRentFragment = new ExitRentFragment();
    private FinishFragment finishFragment = new FinishFragment();
    private OrderFragmentAdapter pagerAdapter;
    /**
     * Holds the event flag only while an event is handled, and is set back to empty afterwards.
     */
    private String lastFlag = "";

    @Override
    protected int getLayoutId() {
        return R.layout.my_order_layout;
    }

    @Override
    protected void initViews() {
        setTitleText("我的订单");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        myOrderTablayout.addTab(myOrderTablayout.newTab());
        myOrderTablayout.addTab(myOrderTablayout.newTab());
        myOrderTablayout.addTab(myOrderTablayout.newTab());
        myOrderTablayout.addTab(myOrderTablayout.newTab());
        myOrderTablayout.addTab(myOrderTablayout.newTab());

        // The fragments are kept as fields so the event handler can reach them directly.
        fragments.add(allOrderFragment);
        fragments.add(waitDeliverFragment);
        fragments.add(leasingFragment);
        fragments.add(exitRentFragment);
        fragments.add(finishFragment);

        pagerAdapter = new OrderFragmentAdapter(getSupportFragmentManager(), fragments);
        pagerAdapter.setTitles(new String[]{"全部", "待发货", "租赁中", "退租", "完成"});
        myOrderViewpager.setAdapter(pagerAdapter);
        myOrderTablayout.setupWithViewPager(myOrderViewpager);//将viewpager和tablayout绑定
        // Keeps one page on each side alive, so fragments on distant tabs may be torn down and
        // rebuilt.
        myOrderViewpager.setOffscreenPageLimit(1);
        myOrderViewpager.setCurrentItem(0);

    }

    /**
     * Runs on the main thread because it touches tabs and fragments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLeaseOrderEvent(MyOrderEvent event) {
        lastFlag = event.getFlag();
        // A null or empty flag is ignored; any other flag triggers a reload, whatever its text.
        if (!TextUtils.isEmpty(lastFlag)) {
            for (int i = 0; i < myOrderTablayout.getTabCount(); i++) {
                // Only the selected tab is refreshed, and then the loop stops. For example, with
                // tab 2 selected only leasingFragment.reload runs. The waiting-delivery tab calls
                // refresh instead of reload.
                if (myOrderTablayout.getTabAt(i).isSelected()) {
                    switch (i) {
                        case 0:
                            allOrderFragment.reload();
                            break;
                        case 1:
                            waitDeliverFragment.refresh();
                            break;
                        case 2:
                            leasingFragment.reload();
                            break;
                        case 3:
                            exitRentFragment.reload();
                            break;
                        case 4:
                            finishFragment.reload();
                            break;
                    }
                    break;
                }
            }
            lastFlag = "";
        }
    }


    @Override
    protected void onDestroy() {
        // Unregisters before super so that no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
