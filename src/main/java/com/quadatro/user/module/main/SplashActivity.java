/*
 * Decides where the app goes after launch. If the isAgree flag is unset, a privacy dialog appears;
 * confirming it saves the flag and moves on, and cancelling closes the splash. Otherwise the next
 * page opens after one second. startNextPage chooses MainActivity when isAgreePermission is set,
 * else PermissionTipActivity, and passes on any "bundles" extra.
 */
package com.quadatro.user.module.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.quadatro.user.MyApplication;
import com.quadatro.user.R;
import com.quadatro.user.base.BaseActivity;
import com.quadatro.user.module.user.LeaseArgumentActivity;
import com.quadatro.user.widget.LocalPrivacyDialogFragment;

import java.lang.ref.WeakReference;

public class SplashActivity extends BaseActivity {
    private static class MyHandler extends Handler {
        private MyHandler(SplashActivity activity) {
            new WeakReference<>(activity);
        }
    }
    private MyHandler myHandler;

    @Override
    protected int getLayoutId()
    {
      return R.layout.splash_layout;
    }

   @Override
   protected void initData()
    {
    }

    @Override
    protected void initViews()
    {
        // finish() does not return, so return right after it when this flag is set.
        if ((Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT & getIntent().getFlags()) != 0) {
            finish();
            return;
        }

        // With isAgree still false, nothing is scheduled; the flow continues only through the
        // dialog's confirm action.
        if(!MyApplication.appPreferences.getBoolean("isAgree", false)){
            showPrivacyDialog();
        } else{
            myHandler = new MyHandler(this);
            // If the splash is destroyed before the 1000 ms delay ends, onDestroy removes this
            // pending start.
            myHandler.postDelayed(() -> startNextPage(), 1000);
        }
    }

    /**
     * Shared by the delayed path and the dialog's confirm action. It finishes the splash so Back
     * does not return to it.
     */
    private void startNextPage(){
        Intent intent = null;
        if(MyApplication.appPreferences.getBoolean("isAgreePermission", false)) {
            intent = new Intent(SplashActivity.this, MainActivity.class);
        } else {
            intent = new Intent(SplashActivity.this, PermissionTipActivity.class);
        }
        // The launch bundle is passed on unchanged, so MainActivity can later route to messages or
        // login.
        Bundle bundle = getIntent().getBundleExtra("bundles");
        if(bundle != null){
            intent.putExtra("bundles", bundle);
        }
        startActivity(intent);
        finish();
    }

    private void showPrivacyDialog(){
        // The dialog body comes from R.string.procy_argu. Its two agreement links, confirm and
        // cancel are all wired before show.
        LocalPrivacyDialogFragment dialog = LocalPrivacyDialogFragment.newInstance(getResources().getString(R.string.procy_argu), "隐私政策");
        dialog.setOnClickArguListener(() -> openUserAgreement());
        dialog.setOnConfirmListener(() -> onPrivacyConfirmed());
        dialog.setOnClickRegistArguListener(() -> openRegisterAgreement());
        // Cancelling closes the splash without saving isAgree, so the dialog appears again on the
        // next launch.
        dialog.setOnCancelListener(() -> finish());
        dialog.show(getSupportFragmentManager(),"dialog");
    }

    private void openUserAgreement(){
        Intent intent = new Intent(this, LeaseArgumentActivity.class);
        intent.putExtra("sign", "ysxy");
        startActivity(intent);
    }

    private void onPrivacyConfirmed(){
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // the check in startNextPage already sees the new state.
        MyApplication.appPreferences.edit().putBoolean("isAgree", true).apply();
        startNextPage();
    }

    private void openRegisterAgreement(){
        Intent intent = new Intent(this, LeaseArgumentActivity.class);
        intent.putExtra("sign", "register-sign");
        startActivity(intent);
    }

    @Override
    protected void onDestroy()
    {
        if (myHandler != null) {
            // Passing null removes every pending callback and message, including the delayed
            // startNextPage.
            myHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Android4.4以上隐藏底部状态栏
        if ((hasFocus) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT))
          getWindow().getDecorView().setSystemUiVisibility(5894);
    }
}
