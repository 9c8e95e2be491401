// Stand-in for Android's prompt to turn Bluetooth on, a part of the phone. Host installs it as the screen answering
// BluetoothAdapter.ACTION_REQUEST_ENABLE: the user allows, so it turns the phone's adapter on and answers OK.
package com.quadatro.device;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Bundle;

import static org.robolectric.Shadows.shadowOf;

public class BluetoothPrompt extends Activity {

    /** Puts the prompt on the phone: it takes the requests to turn Bluetooth on. */
    public static void install(Context context) {
        Camera.install(context, BluetoothPrompt.class, BluetoothAdapter.ACTION_REQUEST_ENABLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BluetoothAdapter adapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        setResult(RESULT_OK);
        finish();
    }
}
