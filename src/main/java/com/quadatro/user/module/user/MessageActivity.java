/*
 * Lists the signed-in user's notifications one page at a time, with pull-to-refresh, load-more,
 * swipe-to-delete and a mark-all-read action. Every request goes through MessagePresenter with the
 * user id stored under "id" at login (-1 if absent), and results come back through the MessageView
 * callbacks. messageList is the shared source of rows: showMessages fills it, the read and delete
 * callbacks change it in place, and the adapter is told to redraw after each change. Tapping an
 * unread row marks it read first and opens its target only when onMarkedRead arrives; a row
 * already read opens at once.
 */
package com.quadatro.user.module.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.MessageEntity;
import com.quadatro.user.module.order.OrderInfoActivity;
import com.quadatro.user.module.order.OrderInfosActivity;
import com.quadatro.user.module.user.adapter.MessageAdapter;
import com.quadatro.user.presenter.MessagePresenter;
import com.quadatro.user.presenter.MessageView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知消息页面
 */
public class MessageActivity extends BaseActivity implements MessageView {
    @BindView(R.id.order_RecyclerView)
    SwipeMenuRecyclerView orderRecyclerView;
    @BindView(R.id.order_RefreshLayout)
    TwinklingRefreshLayout orderRefreshLayout;

    private MessagePresenter messagePresenter;
    private MessageAdapter messageAdapter;

    private MessageEntity.DataBean.MsgListBean currentMessage;

    private List<MessageEntity.DataBean.MsgListBean> messageList = new ArrayList<>();
    /**
     * These flags record which kind of request is in flight. showMessages and showLoadError use
     * them to decide whether to advance pageNo and which spinner to stop.
     */
    private boolean isRefreshing;       //刷新
    private boolean isLoadingMore;      //加载更多
    /**
     * Highest page loaded so far, starting at 1; it goes up only after a load-more page arrives.
     */
    private int pageNo = 1;
    private final int pageSize = 10;
    /**
     * Total number of messages on the server as last reported, used to work out how many pages
     * there are.
     */
    private int totalCount;
    private ProgressLayout progressLayout;
    private BallPulseView ballPulseView;

    /**
     * currentPosition and the fields below are copied from the tapped row so that onMarkedRead and
     * jumpToDetail can act on it after the server answers.
     */
    private int currentPosition;
    private int jumpType;
    private String jumpKey;
    private int orderType;
    private String messageContent;

    @Override
    protected int getLayoutId() {
        return R.layout.message_layout;
    }

    @Override
    protected void initViews() {
        pushActivity(this);
        setTitleText("通知消息");
        setRightText(true, "一键已读", 0);
        setRightClickListener(v -> onMarkAllReadClick((View) v));
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
    }

    private void onMarkAllReadClick(View view) {
        // Sends message id 0 instead of a row's id; onMarkedUnread is the callback that marks
        // every loaded row read.
        messagePresenter.markMessageRead(MyApplication.sharedPreferences.getInt("id", -1), 0);
    }

    @Override
    protected void initData() {
        //侧滑菜单
        orderRecyclerView.setSwipeMenuCreator((leftMenu, rightMenu, viewType) -> onCreateMenu(leftMenu, rightMenu, viewType));
        // Each swipe menu holds a single delete item, which onMenuItemClick handles.
        orderRecyclerView.setSwipeMenuItemClickListener(bridge -> onMenuItemClick(bridge));

        orderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Rows are separated by 2 px light-grey lines.
        orderRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(Color.parseColor("#f4f4f4")).size(2).build());
        messageAdapter = new MessageAdapter(this);
        orderRecyclerView.setAdapter(messageAdapter);
        // Row taps go to onItemClick, which reads from messageList, the same list given to the
        // adapter.
        messageAdapter.setItemClickListener((v, position) -> onItemClick(v, position));

        //刷新
        orderRefreshLayout.setEnableRefresh(true);
        orderRefreshLayout.setEnableLoadmore(true);
        progressLayout = new ProgressLayout(this);
        ballPulseView = new BallPulseView(this);
        ballPulseView.setAnimatingColor(ContextCompat.getColor(this, R.color.colorPrimary));
        ballPulseView.setNormalColor(ContextCompat.getColor(this, R.color.colorPrimary));
        progressLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary),
                ContextCompat.getColor(this, R.color.yellowColor), ContextCompat.getColor(this, R.color.inActiveColor));
        orderRefreshLayout.setHeaderView(progressLayout);
        orderRefreshLayout.setBottomView(ballPulseView);
        orderRefreshLayout.setFloatRefresh(true);
        orderRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A refresh starts again at page 1, so showMessages clears the list before adding
                // the new rows.
                isRefreshing = true;
                isLoadingMore = false;
                pageNo = 1;
                messagePresenter.loadMessages(String.valueOf(MyApplication.sharedPreferences.getInt("id", -1)), String.valueOf(pageNo), String.valueOf(pageSize));
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                isRefreshing = false;
                isLoadingMore = true;
                // The page count is (totalCount - 1) / pageSize + 1. With 25 messages that is 24 /
                // 10 + 1 = 3, so nothing more is requested once page 3 is loaded. With a total of
                // 0, integer division gives -1 / 10 = 0 and a count of 1, so load-more stops at
                // once.
                if (pageNo >= (totalCount - 1) / pageSize + 1) {
                    Toast.makeText(MessageActivity.this, "没有更多消息", Toast.LENGTH_SHORT).show();
                    refreshLayout.finishLoadmore();
                    isLoadingMore = false;
                } else {
                    // Asks for pageNo + 1 without changing pageNo. showMessages advances it only
                    // when the page arrives, so a failed request leaves the count as it was.
                    messagePresenter.loadMessages(String.valueOf(MyApplication.sharedPreferences.getInt("id", -1)), String.valueOf(pageNo + 1), String.valueOf(pageSize));
                }
            }
        });
        messagePresenter = new MessagePresenter(this, this);
        // The first page is requested as soon as the presenter exists.
        messagePresenter.loadMessages(String.valueOf(MyApplication.sharedPreferences.getInt("id", -1)), String.valueOf(pageNo), String.valueOf(pageSize));
    }

    private void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
        int width = getResources().getDimensionPixelSize(R.dimen.sideslip_width);
        SwipeMenuItem deleteItem = new SwipeMenuItem(this).setBackground(R.color.bigRedColor)
                .setText("删除")// 文字。
                .setTextSize(18)// 文字的字体大小。
                .setTextColor(Color.WHITE)// 文字的颜色。
                .setWidth(width)// 宽。
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);// 高。
        rightMenu.addMenuItem(deleteItem);
    }

    private void onMenuItemClick(SwipeMenuBridge menuBridge) {
        menuBridge.closeMenu(); // 关闭侧滑菜单。
        int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
        int position = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
        int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
        // Only the first item of the right-side menu acts. The row is looked up through the
        // adapter's items and deleted by its server id.
        if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
            if (menuPosition == 0) {
                MessageEntity.DataBean.MsgListBean messageBean = (MessageEntity.DataBean.MsgListBean) messageAdapter.getItems().get(position);
                messagePresenter.deleteMessage(MyApplication.sharedPreferences.getInt("id", -1), messageBean.getId());
            }
        }
    }

    private void onItemClick(View view, int position) {
        currentPosition = position;
        // The row's fields are saved before any request so the callback knows which message and
        // target to use.
        currentMessage = messageList.get(position);
        jumpType = currentMessage.getJump_type();
        jumpKey = currentMessage.getJump_key();
        orderType = currentMessage.getOrder_type();
        messageContent = currentMessage.getContent();
        int messageId = currentMessage.getId();
        // An unread message (is_read 0) is marked read on the server first and opened from
        // onMarkedRead; a message already read opens straight away.
        if (currentMessage.getIs_read() == 0) {
            messagePresenter.markMessageRead(MyApplication.sharedPreferences.getInt("id", -1), messageId);
        } else {
            jumpToDetail();
        }
    }

    @Override
    public void showMessages(MessageEntity msg) {
        if (msg != null && msg.getData() != null) {
            // totalCount is refreshed on every reply, so the page limit in onLoadMore follows the
            // server.
            totalCount = msg.getData().getPageInfo().getTotal();
            // A load-more page advances pageNo only once it has arrived.
            if (isLoadingMore) {
                // This step must come before showLoadError, which clears isLoadingMore.
                pageNo++;
            }
            showLoadError();
            //取message  list 数据
            List<MessageEntity.DataBean.MsgListBean> mMsgList = msg.getData().getMsg_list();
            if (mMsgList != null && !mMsgList.isEmpty()) {
                // Page 1 replaces the list, whether it comes from the first load, a refresh or
                // onNewIntent; later pages are appended. For example, after pages 1 and 2 the list
                // holds 20 rows.
                if (pageNo == 1) {
                    messageList.clear();
                }
                messageList.addAll(mMsgList);
                messageAdapter.setItems(messageList);
                messageAdapter.notifyDataSetChanged();
            } else {
                // An empty page shows a toast and gives the adapter null, so no rows are shown.
                Toast.makeText(this, "没有查询您的通知消息", Toast.LENGTH_SHORT).show();
                messageAdapter.setItems(null);
                messageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 刷新加载动画
     */
    @Override
    public void showLoadError() {
        // Stops the spinner that matches the request in flight and clears its flag. showMessages
        // also calls this on every successful reply.
        if (isRefreshing) {
            orderRefreshLayout.finishRefreshing();
            isRefreshing = false;
        }
        if (isLoadingMore) {
            orderRefreshLayout.finishLoadmore();
            isLoadingMore = false;
        }
    }

    private void jumpToDetail() {
        // jumpType 1 opens an order screen chosen by orderType (1 or 2), with jumpKey as the order
        // id. jumpType 2 opens jumpKey as a web page titled with the message text. Any other value
        // does nothing.
        if (jumpType == 1) {//订单
            //订单详情页
            if (orderType == 1) {
                Intent intent = new Intent(this, OrderInfosActivity.class);
                intent.putExtra("order_id", jumpKey);
                startActivity(intent);
            } else if (orderType == 2) {
                Intent intent = new Intent(this, OrderInfoActivity.class);
                intent.putExtra("order_id", jumpKey);
                startActivity(intent);
            }
        } else if (jumpType == 2) {//链接
            Intent intent = new Intent(this, LeaseBannerInfoActivity.class);
            intent.putExtra("title", messageContent);
            intent.putExtra("target_url", jumpKey);
            startActivity(intent);
        }
    }

    //通知消息被阅读
    @Override
    public void onMarkedRead() {
        // The saved row is updated locally instead of being reloaded, and then its target opens.
        currentMessage.setIs_read(1);
        messageAdapter.notifyItemChanged(currentPosition);
        jumpToDetail();
    }

    //全部消息已阅读
    @Override
    public void onMarkedUnread() {
        // Every loaded row is marked read locally, and the whole list is redrawn.
        for (MessageEntity.DataBean.MsgListBean messageBean : messageList) {
            messageBean.setIs_read(1);
        }
        messageAdapter.notifyDataSetChanged();
    }

    //删除通知
    @Override
    public void onMessageDeleted(int msgId) {
        // Removes the first row with the deleted id. Breaking right after the removal stops the
        // for-each loop from carrying on over the changed list. An id that is not in the list
        // changes nothing.
        for (MessageEntity.DataBean.MsgListBean messageBean : messageList) {
            if (msgId == messageBean.getId()) {
                messageList.remove(messageBean);
                break;
            }
        }
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            // Only an intent that carries a "bundles" extra reloads from page 1, which replaces
            // the list in showMessages.
            Bundle bundle = intent.getBundleExtra("bundles");
            if (bundle != null) {
                pageNo = 1;
                messagePresenter.loadMessages(String.valueOf(MyApplication.sharedPreferences.getInt("id", -1)), String.valueOf(pageNo), String.valueOf(pageSize));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter's subscriptions are dropped and the header and footer views released after
        // the base teardown.
        messagePresenter.unsubscribe();
        ballPulseView = null;
        progressLayout = null;
        finishActivity(MessageActivity.class);
    }
}
