/*
 * Shows and edits the signed-in user's emergency contacts. initData sets up the swipe list, its
 * footer and the presenter, then loads the contacts, which come back through showUrgentPerson.
 * Adding a contact runs from the footer button to the contacts permission request, then
 * ContactActivity, then onActivityResult, and finally a presenter submit tagged "1". Deleting runs
 * from the swipe menu to a one-item JSON array submitted with "2". The permission outcome also
 * switches between the list and the urgentPersonFail panel, and the reset button repeats the
 * permission request.
 */
package com.quadatro.user.module.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.ContactItem;
import com.quadatro.user.entity.UrgentPersonEntity;
import com.quadatro.user.module.user.adapter.PersonAdapter;
import com.quadatro.user.module.user.presenter.UrgentPersonPresenter;
import com.quadatro.user.module.user.presenter.UrgentPersonView;
import com.quadatro.user.utils.ToastUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UrgentPersonActivity extends BaseActivity implements UrgentPersonView {
    @BindView(R.id.urgent_person_recyclerView)
    SwipeMenuRecyclerView personRecyclerView;
    @BindView(R.id.urgent_person_fail)
    LinearLayout urgentPersonFail;
    /**
     * When true, the add button shows a toast and makes no permission request.
     */
    public boolean mobileUploaded;
    private Context context;
    private String userId;
    /**
     * A single list reused by showUrgentPerson, which clears and refills it on each load.
     */
    private List<ContactItem> contacts = new ArrayList<>();
    private PersonAdapter adapter;
    private UrgentPersonPresenter presenter;
    private RationaleListener rationaleListener = (requestCode, rationale) -> showRationaleDialog(requestCode, rationale);
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            // Only request code 100, the one requestContactPermission uses, is handled here.
            if (requestCode == 100) {
                // A grant while the list is hidden only brings the list back over the failure
                // panel; the contact picker opens only on a grant made while the list is already
                // showing.
                if (personRecyclerView.getVisibility() != View.VISIBLE) {
                    personRecyclerView.setVisibility(View.VISIBLE);
                    urgentPersonFail.setVisibility(View.GONE);
                } else {
                    // 申请执行回调
                    Intent intent = new Intent(context, ContactActivity.class);
                    // 25 must match the request code checked in onActivityResult.
                    startActivityForResult(intent, 25);
                }
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // A denial swaps the list for the failure panel, and a later grant in onSucceed swaps
            // them back.
            if (requestCode == 100) {
                // 申请失败回调
                personRecyclerView.setVisibility(View.GONE);
                urgentPersonFail.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.urgent_person_layout;
    }

    @Override
    protected void initData() {
        // 设置创建器
        personRecyclerView.setSwipeMenuCreator((menu, rightMenu, viewType) -> createSwipeMenu(menu, rightMenu, viewType));
        //设置点击事件
        personRecyclerView.setSwipeMenuItemClickListener(bridge -> onSwipeMenuItemClick(bridge));
        personRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        personRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(ContextCompat.getColor(this, R.color.windowbgColor)).size(2).build());
        adapter = new PersonAdapter();
        adapter.bindToRecyclerView(personRecyclerView);
        //添加底部布局
        personRecyclerView.addFooterView(createFooterView());
        // userId must already hold the value assigned in initViews; otherwise null is sent to the
        // presenter.
        presenter = new UrgentPersonPresenter(this, this);
        //获取用户紧急联系人
        presenter.loadUrgentPerson(userId);
    }

    private void createSwipeMenu(SwipeMenu menu, SwipeMenu rightMenu, int viewType) {
        //侧滑宽度
        int width = getResources().getDimensionPixelSize(R.dimen.sideslip_width);
        // A text color of -1 is opaque white as an ARGB color int.
        SwipeMenuItem cancelItem = new SwipeMenuItem(this)
                .setBackground(R.color.bigRedColor)
                .setText("删除")
                .setTextSize(18)
                .setTextColor(-1)
                .setWidth(width)
                .setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // Only one item is added, so menuPosition 0 in onSwipeMenuItemClick is always the delete
        // action.
        rightMenu.addMenuItem(cancelItem);//右侧
    }

    /**
     * 侧滑item监听
     *
     * @param bridge           封装点击信息
     */
    private void onSwipeMenuItemClick(SwipeMenuBridge bridge) {
        // The menu closes before any early return, so it never stays open after a blocked delete.
        bridge.closeMenu();// 关闭菜单
        int direction = bridge.getDirection();
        int adapterPosition = bridge.getAdapterPosition();// 从零开始
        int menuPosition = bridge.getPosition();//从零开始
        // Only the right menu is created in createSwipeMenu, so other directions fall through with
        // no action.
        if (direction == -1) {//右侧
            switch (menuPosition) {
                case 0://删除
                    // A delete when one contact is left is refused, so this screen never removes
                    // the last contact.
                    if (adapter.getData().size() == 1) {
                        ToastUtils.show(UrgentPersonActivity.this, "至少保留一个紧急联系人");
                        return;
                    }
                    ContactItem contactItem = adapter.getItem(adapterPosition);
                    if (contactItem == null) return;
                    // The deleted contact is sent as an array holding one object with is_ice 0,
                    // e.g. [{"name":"A","phone":"123","is_ice":0}]; this method does not remove
                    // the item from the adapter itself.
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("name", contactItem.getName());
                        jsonObject.put("phone", contactItem.getPhone());
                        jsonObject.put("is_ice", 0);
                        jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                        // If a put fails, the array stays empty and "[]" is still submitted.
                        e.printStackTrace();
                    }
                    //提交选中的紧急联系人
                    presenter.submitUrgentPerson(userId, jsonArray.toString(), "2");
                    break;
            }
        }
    }

    @Override
    protected void initViews() {
        setTitleText("紧急联系人");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        // A missing id in preferences becomes the string "-1".
        userId = String.valueOf(MyApplication.preferences.getInt("id", -1));
        context = this;
    }

    private View createFooterView() {
        // Inflated against the list's parent so it gets layout params, but not attached, because
        // addFooterView adds it.
        View view = getLayoutInflater().inflate(R.layout.urgent_person_layout_foot, (ViewGroup) personRecyclerView.getParent(), false);
        findView(view, R.id.add_person_btu).setOnClickListener(v -> onAddPersonClick(v));
        return view;
    }

    private void onAddPersonClick(View view) {
        if (mobileUploaded) {
            ToastUtils.showMessage("该手机已经上传过请使用本人手机操作");
            return;
        }
        requestContactPermission();
    }

    /**
     * 请求通讯录权限
     */
    private void requestContactPermission() {
        // Request code 100 ties the result to the checks in permissionListener, and
        // rationaleListener's dialog lets the user resume or cancel the request.
        AndPermission.with(this)
                .requestCode(100)
                .permission(new String[]{"android.permission.READ_CONTACTS"})
                .rationale(rationaleListener)
                .callback(permissionListener)
                .start();
    }

    private void showRationaleDialog(int requestCode, com.yanzhenjie.permission.Rationale rationale) {
        final Dialog dialog = new Dialog(UrgentPersonActivity.this, R.style.MyDialogStyle);
        View view = LayoutInflater.from(UrgentPersonActivity.this).inflate(R.layout.permission_dialog, null);
        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The dialog content gets 50-pixel side padding, so it does not span the full screen
        // width.
        dialog.getWindow().getDecorView().setPadding(50, 0, 50, 0);
        dialog.show();

        TextView dialogTitle = (TextView) view.findViewById(R.id.dialog_title);
        TextView dialogContent = (TextView) view.findViewById(R.id.dialog_content);
        TextView cancle = (TextView) view.findViewById(R.id.cancle);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        dialogTitle.setText("友情提示");
        dialogContent.setText("您已拒绝过通讯录权限，没有通讯录权限无法添加紧急联系人");
        cancle.setText("取消");
        confirm.setText("去授权");

        // Both buttons dismiss the dialog; cancel ends the pending request and confirm resumes it.
        cancle.setOnClickListener(v -> cancelRationale(dialog, rationale, v));
        confirm.setOnClickListener(v -> confirmRationale(dialog, rationale, v));

    }

    private static void cancelRationale(Dialog dialog, com.yanzhenjie.permission.Rationale rationale, View v) {
        dialog.dismiss();
        rationale.cancel();
    }

    private static void confirmRationale(Dialog dialog, com.yanzhenjie.permission.Rationale rationale, View v) {
        dialog.dismiss();
        rationale.resume();
    }

    @OnClick(R.id.reset_person_btu)
    public void onViewClicked() {
        // Runs the same permission flow; if the list is hidden when permission is granted, the
        // list is simply shown again.
        requestContactPermission();
    }

    @Override
    public void showUrgentPerson(UrgentPersonEntity urgentPersonEntity) {
        List<UrgentPersonEntity.DataBean> dataBeans = urgentPersonEntity.getData();
        // Clearing first keeps a reload from duplicating contacts.
        if (contacts != null && !contacts.isEmpty()) contacts.clear();
        // With no data the list stays empty and the current visibility is kept; two beans, for
        // example, give two items and show the list.
        if (dataBeans != null && !dataBeans.isEmpty()) {
            personRecyclerView.setVisibility(View.VISIBLE);
            urgentPersonFail.setVisibility(View.GONE);
            for (UrgentPersonEntity.DataBean dataBean : dataBeans) {
                ContactItem contactItem = new ContactItem();
                contactItem.setPhone(dataBean.getPhone());
                contactItem.setName(dataBean.getName());
                contacts.add(contactItem);
            }
        }
        // Called even on empty data, so the adapter always receives the cleared or refilled list.
        adapter.setNewData(contacts);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 通讯录页面返回选中的联系人 JSON
        if (requestCode == 25 && resultCode == 32 && data != null) {
            // Only resultCode 32 with data is accepted, and the "json" extra goes to the presenter
            // unchanged, tagged "1".
            String json = data.getStringExtra("json");
            presenter.submitUrgentPerson(userId, json, "1");
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity is torn down.
        presenter.unsubscribe();
        super.onDestroy();
    }
}
