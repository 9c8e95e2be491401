/*
 * Shows a permission notice whose privacy-policy title becomes a tappable link, and records
 * consent when the agree button is pressed. initData wraps the layout text in a span builder and
 * attaches a TextClick that opens LeaseArgumentActivity with sign "ysxy". Agreeing stores
 * isAgreePermission in the app preferences, passes any "bundles" extra on to MainActivity, and
 * finishes.
 */
package com.quadatro.user.module.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.module.user.LeaseArgumentActivity;

public class PermissionTipActivity extends BaseActivity {

    @BindView(R.id.tv_msg)
    TextView tvMsg;
    private Intent leaseArgumentIntent;
    @Override
    protected void initViews() {
        pushActivity(this);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void initData() {
        String confirm = tvMsg.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(confirm);
        // Start of the policy title within the layout text; the span below covers exactly the
        // title's length.
        int startIndex = confirm.indexOf("《遥米租车隐私政策》");
        // LinkMovementMethod is what turns taps on the text into calls to the ClickableSpan's
        // onClick.
        tvMsg.setMovementMethod(LinkMovementMethod.getInstance());

        leaseArgumentIntent = new Intent(this, LeaseArgumentActivity.class);
        leaseArgumentIntent.putExtra("sign", "ysxy");
        builder.setSpan(new TextClick(PermissionTipActivity.this, leaseArgumentIntent), startIndex, startIndex + "《遥米租车隐私政策》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvMsg.setText(builder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_permission_tip;
    }

    @OnClick(R.id.btn_agree)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_agree) {
            MyApplication.appPreferences.edit().putBoolean("isAgreePermission", true).apply();
            Intent intent = new Intent(this, MainActivity.class);

            // Forwarding the launch bundle lets MainActivity still route to messages or login
            // afterwards.
            Bundle bundle = getIntent().getBundleExtra("bundles");
            if(bundle != null){
                intent.putExtra("bundles", bundle);
            }

            startActivity(intent);
            // Finishing removes the notice from the back stack, so Back from MainActivity does not
            // show it again.
            finish();
        }
    }


    private class TextClick extends ClickableSpan {
        private Activity activity;
        private Intent intent;

        public TextClick(Activity activity, Intent intent) {
            this.activity = activity;
            this.intent = intent;
        }

        @Override
        public void onClick(View widget) {
            activity.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the colour is set and super is not called, so the link appears in colorPrimary
            // without the default underline.
            ds.setColor(PermissionTipActivity.this.getResources().getColor(R.color.colorPrimary));
        }
    }
}
