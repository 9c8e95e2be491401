/*
 * Lists the phone's contacts and returns the one the user taps. initData loads the contacts from
 * ContactUtils into PersonAdapter. A tap calls pickContact, which builds the result intent and
 * finishes the page.
 */
package com.quadatro.user.module.user;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.entity.ContactItem;
import com.quadatro.user.module.user.adapter.PersonAdapter;
import com.quadatro.user.utils.ContactUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从手机通讯录选择一个紧急联系人。调用方先取得通讯录权限，再以请求码 25 打开本页；
 * 选中后以结果码 32 返回 "name"、"phone"，以及提交接口用的 "json"（只含该联系人，is_ice 为 1）。
 */
public class ContactActivity extends BaseActivity {
    private PersonAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.contact_layout;
    }

    @Override
    protected void initViews() {
        setTitleText("选择联系人");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
        RecyclerView recyclerView = findViewById(R.id.contact_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PersonAdapter();
        adapter.bindToRecyclerView(recyclerView);
        // position is converted to the adapter's item. An out-of-range lookup yields null, which
        // pickContact ignores.
        adapter.setOnItemClickListener((itemAdapter, view, position) -> pickContact(adapter.getItem(position)));
    }

    @Override
    protected void initData() {
        // Contacts are read synchronously when the page opens.
        adapter.setNewData(ContactUtils.getInstance().getContacts(this));
    }

    private void pickContact(ContactItem item) {
        // A null item leaves the page open with no result set.
        if (item == null) return;
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", item.getName());
            jsonObject.put("phone", item.getPhone());
            // The flag is numeric 1, not a boolean.
            jsonObject.put("is_ice", 1);
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.putExtra("name", item.getName());
        intent.putExtra("phone", item.getPhone());
        intent.putExtra("json", jsonArray.toString());
        // The caller matches on result code 32 rather than RESULT_OK.
        setResult(32, intent);
        finish();
    }
}
