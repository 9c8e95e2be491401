package com.quadatro.user.dev;

import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.quadatro.device.BleBike;
import com.quadatro.device.BluetoothPrompt;
import com.quadatro.device.Camera;
import com.quadatro.device.PhoneStore;
import com.quadatro.server.LeaseServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, shared by the start command and the tests: what Android and the phone do for the app here.
 * It starts the lease-server stand-in, points the app's settings at it, allows the permissions the app asks for,
 * holds the app as installed from the package the build signed, binds the manifest's services as Android does, and gives the phone its gallery and contacts (PhoneStore),
 * its mounted storage, a camera (Camera), a video recorder (VideoRecorder, named in robolectric.properties) and BLE, with
 * the prompt that turns it on (BluetoothPrompt) and the bikes the lease server knows nearby (BleBike).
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
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS | PackageManager.GET_SERVICES);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        // installed from the package the build signed: the phone keeps its certificate as the app's signature
        PackageInfo signed = app.getPackageManager().getPackageArchiveInfo(
                new File(Host.class.getResource("/quadatro-user.apk").toURI()).getPath(), PackageManager.GET_SIGNATURES);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = signed.signatures;
        // bindService hands over the binder that the manifest's service returns from onBind (Robolectric's is null)
        for (ServiceInfo service : info.services) {
            Service created = Robolectric.setupService(Class.forName(service.name).asSubclass(Service.class));
            ComponentName name = new ComponentName(app, service.name);
            shadowOf(app).setComponentNameAndServiceForBindService(name, created.onBind(new Intent().setComponent(name)));
        }
        for (String authority : new String[]{MediaStore.AUTHORITY, ContactsContract.AUTHORITY}) {
            Robolectric.setupContentProvider(PhoneStore.class, authority);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Camera.install(app);
        BluetoothPrompt.install(app);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(!"false".equals(System.getProperty("quadatro.bluetooth")));   // on unless turned off
        BleBike.place(adapter, server.deviceCodes());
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
