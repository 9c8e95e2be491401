/*
 * Hosts the early-repayment screen as tabs over a ViewPager, choosing the set of pages from the
 * "buy_back_status" extra. With status 0 there are two pages, an AllRepayFragment and a
 * ProductBuyBackFragment; with any other value, including the -1 default, only the
 * ProductBuyBackFragment page is shown. When two tabs exist, the second gets a custom
 * icon-and-text view and a selection listener that recolours that text as the tab gains or loses
 * selection.
 */
package com.quadatro.user.module.order;

import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.base.BaseFragment;
import com.quadatro.user.module.order.adapter.OrderFragmentAdapter;
import com.quadatro.user.module.order.fragment.AllRepayFragment;
import com.quadatro.user.module.order.fragment.ProductBuyBackFragment;
import com.quadatro.user.utils.TabLayoutReflex;

import java.util.ArrayList;
import java.util.List;

public class EarlyRepayActivity extends BaseActivity {
    @BindView(R.id.my_order_tablayout)
    TabLayout myOrderTablayout;
    @BindView(R.id.my_order_viewpager)
    ViewPager myOrderViewpager;

    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Titles must line up with the fragments list by index; allTabTitles matches the two-page
     * case, buyBackTabTitles the single page.
     */
    private String[] allTabTitles = new String[]{"全额还款", "商户回购"};
    private String[] buyBackTabTitles = new String[]{"商户回购"};
    /**
     * Read from the intent in initViews; 0 selects the two-page layout in initData, every other
     * value the single page.
     */
    public int buyBackStatus;

    @Override
    protected void initViews() {
        setTitleText("提前还款");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        buyBackStatus = getIntent().getIntExtra("buy_back_status", -1);
    }

    @Override
    protected void initData() {
        OrderFragmentAdapter orderFragmentAdapter = new OrderFragmentAdapter(getSupportFragmentManager());

        // Example: status 1 or a missing extra (-1) gives one tab with ProductBuyBackFragment;
        // status 0 gives two tabs.
        if (buyBackStatus != 0){
            myOrderTablayout.addTab(myOrderTablayout.newTab());
            fragments.add(new ProductBuyBackFragment());
            orderFragmentAdapter.setTitles(buyBackTabTitles);
        } else {
            myOrderTablayout.addTab(myOrderTablayout.newTab());
            myOrderTablayout.addTab(myOrderTablayout.newTab());
            fragments.add(new AllRepayFragment());
            fragments.add(new ProductBuyBackFragment());
            orderFragmentAdapter.setTitles(allTabTitles);
        }

        orderFragmentAdapter.setFragments(fragments);
        myOrderViewpager.setAdapter(orderFragmentAdapter);
        // setupWithViewPager builds the tabs from the adapter's pages and titles, so the tab count
        // checked next follows the fragments list.
        myOrderTablayout.setupWithViewPager(myOrderViewpager);

        TabLayout.Tab tabAt;
        // Only index 1 gets the custom view, so it and its listener exist only in the two-page
        // case.
        if (myOrderTablayout.getTabCount() > 1) {
            tabAt = myOrderTablayout.getTabAt(1);

            if (tabAt != null) {
                tabAt.setCustomView(createCustomTab(R.drawable.tj));
                setTabSelectedListener();
            }
        }

        // Two tabs share the width in fixed mode; a single tab uses scrollable mode.
        myOrderTablayout.setTabMode(myOrderTablayout.getTabCount() > 1 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
        // With at most two pages, a limit of 1 keeps the other page alive while switching.
        myOrderViewpager.setOffscreenPageLimit(1);
        myOrderViewpager.setCurrentItem(0);

        // Called last so it works on the final set of tabs.
        new TabLayoutReflex().reflex(myOrderTablayout, 20.0F);
    }

    private void setTabSelectedListener(){
        myOrderTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                highlightTab(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                resetTab(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Only index 1 carries a custom view holding R.id.tabtext; other tabs are skipped, as is a tab
     * whose custom view is missing.
     */
    private void highlightTab(TabLayout.Tab tab){
        if (tab.getPosition() == 1){
            View customView = tab.getCustomView();
            if (customView == null){
                return;
            }
            TextView tabText = findView(customView, R.id.tabtext);
            tabText.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
    }

    private void resetTab(TabLayout.Tab tab){
        if (tab.getPosition() == 1){
            View customView = tab.getCustomView();
            if (customView == null){
                return;
            }
            TextView tabText = findView(customView, R.id.tabtext);
            tabText.setTextColor(ContextCompat.getColor(this, R.color.inActiveColor));
        }
    }

    /**
     * Inflated without a parent since the tab attaches the view itself once it is set; the label
     * is fixed and only the icon varies with resId.
     */
    private View createCustomTab(int resId) {
        View customView = LayoutInflater.from(this).inflate(R.layout.early_repay_costomer_layout, null);
        TextView tabText = findView(customView, R.id.tabtext);
        tabText.setText("商户回购");

        ImageView tabIcon = findView(customView, R.id.tabicon);
        tabIcon.setImageResource(resId);

        return customView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_order_layout;
    }
}
