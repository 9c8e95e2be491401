// Stand-in for an e-bike's BLE unit, a device that can't be had here. Host places one beside the phone for each
// bike the lease server knows. It advertises as "E5_" and the last 3 characters of its GPS code while the phone
// scans (see BikeScanner), takes the connection, offers a service with a write and a notify characteristic, and
// answers the frames the app writes in its protocol: AES-128/ECB with the shared key (com.wmx.NativeController),
// plain 23 24 LEN MODE payload 0d 0a. The handshake (mode 0) names the bike by its address, last byte first; the
// commands (modes 1-5: 设防/撤防/点火/锁车/寻车) are done once the handshake matched. Each answer is the
// notification 23 24 01 MODE RESULT 0d 0a, RESULT 1 done and 0 refused.
package com.quadatro.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.quadatro.user.utils.Constants;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.robolectric.Shadows.shadowOf;

public final class BleBike {
    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final List<BleBike> NEARBY = new ArrayList<>();

    private final BluetoothDevice device;
    private final Handler air = new Handler(Looper.getMainLooper());

    private BleBike(BluetoothAdapter adapter, String gpsCode) {
        String digits = ("000000000000" + gpsCode.replaceAll("\\D", "")).replaceAll(".*(..)(..)(..)(..)(..)(..)$", "$1:$2:$3:$4:$5:$6");
        device = adapter.getRemoteDevice(digits);
        shadowOf(device).setName("E5_" + gpsCode.substring(gpsCode.length() - 3));
        shadowOf(device).setGattConnectionInterceptor(this::connected);
    }

    /** Places the bikes with these GPS codes beside the phone, in place of any placed before. */
    public static void place(BluetoothAdapter adapter, List<String> gpsCodes) {
        NEARBY.clear();
        for (String code : gpsCodes) {
            NEARBY.add(new BleBike(adapter, code));
        }
    }

    /** The bikes advertise to a scan the phone started, for as long as it runs. */
    static void advertise(BluetoothAdapter.LeScanCallback scan, BikeScanner scanner) {
        for (BleBike bike : new ArrayList<>(NEARBY)) {
            bike.air.post(() -> {
                if (scanner.getLeScanCallbacks().contains(scan)) {
                    scan.onLeScan(bike.device, -50, new byte[0]);
                }
            });
        }
    }

    /** The phone connects: the bike offers its service and reports the connection. */
    private void connected(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadowOf(gatt).addDiscoverableService(service);
        Link link = new Link(gatt, shadowOf(gatt).getGattCallback(), notify);
        shadowOf(gatt).setGattCallback(link);
        air.post(() -> link.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
    }

    /** One connection: what the phone's stack reports to the app, with the bike reading what the app writes. */
    private final class Link extends BluetoothGattCallback {
        private final BluetoothGatt gatt;
        private final BluetoothGattCallback app;
        private final BluetoothGattCharacteristic notify;
        private boolean notifying;
        private boolean paired;

        Link(BluetoothGatt gatt, BluetoothGattCallback app, BluetoothGattCharacteristic notify) {
            this.gatt = gatt;
            this.app = app;
            this.notify = notify;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            app.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] written = characteristic.getValue().clone();
            app.onCharacteristicWrite(gatt, characteristic, status);
            if (WRITE.equals(characteristic.getUuid())) {
                receive(written);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            app.onCharacteristicChanged(gatt, characteristic);
        }

        private void receive(byte[] written) {
            byte[] frame;
            try {
                Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Constants.keyBytes, "AES"));
                frame = cipher.doFinal(written);
            } catch (GeneralSecurityException e) {
                return;   // not a frame of the protocol
            }
            if (frame[0] != 0x23 || frame[1] != 0x24 || frame.length < 6 + frame[2]) {
                return;
            }
            byte mode = frame[3];
            if (mode == 0x00) {
                byte[] address = new byte[6];
                String[] parts = device.getAddress().split(":");
                for (int i = 0; i < 6; i++) {
                    address[i] = (byte) Integer.parseInt(parts[5 - i], 16);
                }
                paired = frame[2] == 6 && Arrays.equals(Arrays.copyOfRange(frame, 4, 10), address);
            }
            boolean done = paired && mode >= 0x00 && mode <= 0x05;
            byte[] answer = {0x23, 0x24, 0x01, mode, (byte) (done ? 1 : 0), 0x0d, 0x0a};
            air.post(() -> {
                if (notifying) {
                    notify.setValue(answer);
                    onCharacteristicChanged(gatt, notify);
                }
            });
        }
    }
}
