package com.quadatro.user.dev;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.quadatro.server.LeaseServer;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, shared by the start command and the tests: what Android and the phone do for the app here.
 * It starts the lease-server stand-in, points the app's settings at it, and allows the permissions the app asks for.
 */
public final class Host {
    private Host() {
    }

    /** Starts the phone and its outside world for one run of the app; port 0 takes a free one. */
    public static LeaseServer start(int port) throws Exception {
        LeaseServer server = LeaseServer.start(port);
        server.setSystemProperties();
        // the user allows what the app asks for (Robolectric denies runtime permissions by default)
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        if (Boolean.getBoolean("quadatro.alipay")) {
            installAlipay();
        }
        return server;
    }

    /** The Alipay app on the phone (setting quadatro.alipay): it takes the app's alipays:// links, such as the certification's web flow. */
    public static void installAlipay() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://")), new ResolveInfo());
    }
}
