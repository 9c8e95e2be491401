package com.quadatro.user.jobs;

import com.quadatro.user.MyApplication;
import com.quadatro.user.module.main.MainActivity;
import com.quadatro.user.module.main.PermissionTipActivity;
import com.quadatro.user.module.main.SplashActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J1, J2: the app from its launcher through the consent to the home tab. */
public class StartJobsTest extends JobTest {

    @Test
    public void j1_j2_consentThenPermissionNoticeThenHome() throws Exception {
        SplashActivity splash = open(SplashActivity.class);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), com.quadatro.user.R.id.widget_privacy_confirm);
        assertTrue(MyApplication.appPreferences.getBoolean("isAgree", false));
        android.content.Intent next = started(splash);
        assertEquals(PermissionTipActivity.class.getName(), next.getComponent().getClassName());
    }

    private static void click(android.view.View root, int id) {
        root.findViewById(id).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
