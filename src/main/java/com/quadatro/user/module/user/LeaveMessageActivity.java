/*
 * Collects a note of at least five characters and returns it to the caller. On confirm the text is
 * trimmed and checked. It is then put into the launching intent as "refreshMark" with result code
 * 34, and the activity finishes.
 */
package com.quadatro.user.module.user;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;

public class LeaveMessageActivity extends BaseActivity {
    @BindView(R.id.settlement_leav_message)
    EditText settlementLeavMessage;

    @Override
    protected int getLayoutId() {
        return R.layout.leave_message_layout;
    }

    @Override
    protected void initViews() {
        setTitleText("添加留言");
        getToolbar().setNavigationIcon(R.drawable.icon_whitearrow_normal);
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.confirm_open_payment_btu)
    public void onViewClicked() {
        String message = settlementLeavMessage.getText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            Toast.makeText(this, "请添加留言", Toast.LENGTH_SHORT).show();
            return;
        }

        // Length is counted after trimming; for example, "abcd" is rejected and "abcde" is
        // accepted.
        if (message.length() < 5) {
            Toast.makeText(this, "留言不能少于5个字", Toast.LENGTH_SHORT).show();
            return;
        }
        // The caller must match result code 34 to read the note from the "refreshMark" extra.
        Intent intent = getIntent();
        intent.putExtra("refreshMark", message);
        setResult(34, intent);
        finish();
    }
}
