// Stand-in for the phone's BLE scanner (a device): Robolectric's Bluetooth adapter, with the bikes that Host
// placed (BleBike) advertising to each LE scan the app starts; with the adapter off no scan starts. Named in src/test/resources/robolectric.properties.
package com.quadatro.device;

import android.bluetooth.BluetoothAdapter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.UUID;

@Implements(BluetoothAdapter.class)
public class BikeScanner extends ShadowBluetoothAdapter {

    @Implementation
    @Override
    protected boolean startLeScan(UUID[] serviceUuids, BluetoothAdapter.LeScanCallback callback) {
        boolean started = isEnabled() && super.startLeScan(serviceUuids, callback);
        if (started) {
            BleBike.advertise(callback, this);
        }
        return started;
    }
}
