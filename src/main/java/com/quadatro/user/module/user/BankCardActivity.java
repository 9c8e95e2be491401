/*
 * Shows the bank cards of the user whose id is stored in preferences, with pull-to-refresh, a
 * right swipe menu for deletion, and per-card actions to set a default or update a card.
 * BankCardPresenter loads and changes the cards and reports back through showBankCard,
 * showCardNumber and showBankCardError. Adding or updating a card opens AppendBankCardActivity
 * with request code 20, and only a result of 21 with refreshBankList set triggers a reload. The
 * hasBankCard flag starts from the intent, is overwritten by every list load and is forwarded to
 * AppendBankCardActivity.
 */
package com.quadatro.user.module.user;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.BankCardEntity;
import com.quadatro.user.module.user.adapter.BankCardAdapter;
import com.quadatro.user.presenter.BankCardPresenter;
import com.quadatro.user.presenter.BankCardView;
import com.quadatro.user.utils.ToastUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

public class BankCardActivity extends BaseActivity implements BankCardView {
    @BindView(R.id.bank_card_recycler_view)
    SwipeMenuRecyclerView bankCardRecyclerView;
    @BindView(R.id.bank_card_update_text)
    TextView bankCardUpdateText;
    @BindView(R.id.bank_card_update_item)
    LinearLayout bankCardUpdateItem;
    @BindView(R.id.no_data)
    TextView noData;
    @BindView(R.id.swipeRefreshBank)
    TwinklingRefreshLayout refreshLayout;

    private Dialog dialog;
    private BankCardAdapter adapter;
    private BankCardPresenter presenter;
    /**
     * Whether the last load returned any card; until then it holds the hasBankCard extra.
     */
    private boolean hasBankCard;
    /**
     * Set only by a pull refresh and cleared when the refresh indicator is finished.
     */
    private boolean refreshing;

    @Override
    protected int getLayoutId() {
        return R.layout.bank_card_layout;
    }

    @Override
    protected void initViews() {
        setTitleText("银行卡");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        hasBankCard = getIntent().getBooleanExtra("hasBankCard", false);
    }

    @Override
    protected void initData() {
        // Every row gets the same single right-side delete item, sized by the sideslip_width
        // dimension and as tall as the row.
        bankCardRecyclerView.setSwipeMenuCreator((swipeLeftMenu, swipeRightMenu, viewType) -> {
            int width = getResources().getDimensionPixelSize(R.dimen.sideslip_width);
            SwipeMenuItem deleteItem = new SwipeMenuItem(BankCardActivity.this)
                    .setBackground(R.color.bigRedColor)
                    .setText("删除")
                    .setTextSize(18)
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);
        });
        // Direction -1 is the right menu and item 0 is its only entry, the delete button. A card
        // marked default with isDel 0 is refused with a toast; any other card goes to a
        // confirmation dialog before anything is sent.
        bankCardRecyclerView.setSwipeMenuItemClickListener(bridge -> {
            bridge.closeMenu(); // 关闭菜单
            int fromLeft = bridge.getDirection(); // 菜单方向，-1 为右侧
            int position = bridge.getAdapterPosition(); // 当前条目的position
            int item = bridge.getPosition(); // 菜单项的position
            if (fromLeft == -1 && item == 0) { // 删除
                // position is the adapter position of the swiped row and indexes the adapter's
                // item list directly.
                BankCardEntity.DataBean bean = (BankCardEntity.DataBean) adapter.getItems().get(position);
                String bank_no = bean.getBank_no();
                int isDel = bean.getIsDel();
                if (bean.getIs_default() == 1 && isDel == 0) {
                    ToastUtils.show(this, "默认银行卡不可删除");
                    return;
                }
                showDeleteDialog(bank_no);
            }
        });
        bankCardRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BankCardAdapter(this);
        bankCardRecyclerView.setAdapter(adapter);
        // Both update and add open AppendBankCardActivity under request code 20, so
        // onActivityResult handles their results alike.
        adapter.setOnUpdateBankCardListener((up_bank_no, up_tele_no) -> jumpToUpdateBankCard(up_bank_no, up_tele_no));
        refreshLayout.setHeaderView(createHeaderView());
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refreshing = true;
                // A pull reloads the list for the stored user id, or for -1 when none is stored.
                presenter.loadBankCard(MyApplication.preferences.getInt("id", -1)); // 加载银行卡列表
            }
        });
        adapter.setOnDefaultBankCardListener(this::setDefaultBankCard);
        // Opened with selectBank (ConfirmPayment's card picker), a tapped card answers 0x22 with its bank_name and bank_no.
        if (getIntent().getBooleanExtra("selectBank", false)) adapter.setOnItemClickListener(this::selectBankCard);
        // Created after the listeners, which reach it only on later events, and before the first
        // load that needs it.
        presenter = new BankCardPresenter(this, this);
        presenter.loadBankCard(MyApplication.preferences.getInt("id", -1)); // 加载银行卡列表
    }

    private void jumpToUpdateBankCard(String up_bank_no, String up_tele_no) { // 跳转到更新银行卡界面
        Intent intent = new Intent(BankCardActivity.this, AppendBankCardActivity.class);
        intent.putExtra("name", MyApplication.preferences.getString("openName", ""));
        // The "upgrade" model plus the card number and phone set this launch apart from the plain
        // add in onViewClicked, which sends none of them.
        intent.putExtra("model", "upgrade");
        intent.putExtra("hasBankCard", hasBankCard);
        intent.putExtra("up_bank_no", up_bank_no);
        intent.putExtra("up_mobile", up_tele_no);
        startActivityForResult(intent, 20);
    }

    private void selectBankCard(View view, int position) {
        BankCardEntity.DataBean bean = (BankCardEntity.DataBean) adapter.getItems().get(position);
        setResult(0x22, new Intent().putExtra("bank_name", bean.getBank_name()).putExtra("bank_no", bean.getBank_no()));
        finish();
    }

    private void setDefaultBankCard(String bank_no) { // 设置默认银行卡
        // Sends the user id and the chosen card number to presenter.loadBankCardList.
        presenter.loadBankCardList(String.valueOf(MyApplication.preferences.getInt("id", -1)), bank_no);
    }

    @Override
    public void showBankCard(BankCardEntity entity) { // 展示银行卡信息
        // Ends a pending pull refresh first, whichever branch follows.
        showBankCardError();
        List<BankCardEntity.DataBean> data = entity.getData();
        // A null or empty list shows the no_data view, clears the adapter and sets hasBankCard to
        // false, so the next add screen is told there is no card.
        if (data != null && !data.isEmpty()) {
            hasBankCard = true;
            noData.setVisibility(View.GONE);
            adapter.setItems(data);
            adapter.notifyDataSetChanged();
        } else {
            noData.setVisibility(View.VISIBLE);
            hasBankCard = false;
            adapter.setItems(null);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showCardNumber(String bindKey) {
        Toast.makeText(this, "删除银行卡成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showBankCardError() {
        // Only a pull refresh sets this flag, so finishRefreshing() runs only after the user
        // pulled, and at most once per pull.
        if (refreshing) {
            refreshLayout.finishRefreshing();
            refreshing = false;
        }
    }

    /**
     * Builds a new dialog on each call and stores it in dialog, which dismissDialog, confirmDelete
     * and onDestroy then use.
     */
    private void showDeleteDialog(String bank_no) {
        dialog = new Dialog(BankCardActivity.this, R.style.MyDialogStyle);
        View permissionView = LayoutInflater.from(BankCardActivity.this).inflate(R.layout.permission_dialog, null);
        ViewGroup.LayoutParams paramsRL = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.addContentView(permissionView, paramsRL);
        Window window = dialog.getWindow();
        View view = window.getDecorView();
        // 50 pixels of left and right padding on the decor view keep the dialog away from the
        // screen edges.
        view.setPadding(50, 0, 50, 0);
        dialog.show();
        TextView title = (TextView) permissionView.findViewById(R.id.dialog_title);
        TextView des = (TextView) permissionView.findViewById(R.id.dialog_content);
        // The view with id cancle is labelled 取消 and only dismisses, while the view with id
        // confirm is labelled 删除 and starts the deletion.
        TextView sure = (TextView) permissionView.findViewById(R.id.cancle);
        TextView cancel = (TextView) permissionView.findViewById(R.id.confirm);
        title.setText("友情提示");
        des.setText("您确定要将该银行卡从列表中删除吗？");
        des.setGravity(Gravity.CENTER_HORIZONTAL);
        sure.setText("取消");
        cancel.setText("删除");
        sure.setOnClickListener(v -> dismissDialog(v));
        cancel.setOnClickListener(v -> confirmDelete(bank_no, v));
    }

    private void dismissDialog(View v) {
        dialog.dismiss();
    }

    private void confirmDelete(String bank_no, View v) {
        dialog.dismiss();
        // Deletion is sent through presenter.bindBankCard with the user id and card number, after
        // the dialog is dismissed.
        presenter.bindBankCard(String.valueOf(MyApplication.preferences.getInt("id", -1)), bank_no);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, any other result code or a null intent is ignored.
        if (requestCode == 20 && resultCode == 21 && data != null) {
            boolean refreshBankList = data.getBooleanExtra("refreshBankList", false);
            if (refreshBankList) {
                presenter.loadBankCard(MyApplication.preferences.getInt("id", -1));
            }
        }
    }

    @OnClick(R.id.bank_card_update_text)
    public void onViewClicked() {
        Intent intent = new Intent(BankCardActivity.this, AppendBankCardActivity.class);
        intent.putExtra("name", MyApplication.preferences.getString("openName", ""));
        intent.putExtra("hasBankCard", hasBankCard);
        startActivityForResult(intent, 20);
    }

    @Override
    protected void onDestroy() {
        // A showing dialog is dismissed so its window does not outlive the activity, and the
        // reference is dropped before super.onDestroy().
        presenter.unsubscribe();
        if (dialog != null) {
            if (dialog.isShowing()) dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }
}
