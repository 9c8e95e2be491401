/*
 * Runs one GATT connection at a time and reports its progress to the app through package-limited
 * broadcasts. connect closes any earlier connection and starts a new one. The connection callback
 * then triggers service discovery, and onServicesReady picks the write and notify characteristics.
 * Outgoing data waits in pendingWrites until ready is set. From then on, writeNext starts one
 * write at a time, and each write or descriptor completion calls onWriteDone, which starts the
 * next. The pendingWrites object is also the lock that guards ready, writing and
 * writeCharacteristic. Callbacks from a GATT object that is no longer bluetoothGatt are ignored.
 */
package com.quadatro.user.module.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.UUID;

/**
 * 电动车蓝牙连接服务（绑定使用）。页面扫描到设备后调 connect，服务连接 GATT、发现服务，
 * 找到可写特征（写指令）和可通知特征（开启通知收应答），再用广播告知页面：
 * ACTION_GATT_CONNECTED 已连上、ACTION_GATT_SERVICES_DISCOVERED 可收发、ACTION_GATT_DISCONNECTED 连上后断开、
 * ACTION_CONNECTING_FAIL 没连上、ACTION_DATA_AVAILABLE 设备应答（EXTRA_DATA 为原始字节）。
 * writeData 的数据先排队，服务发现完成后按顺序逐条写出（GATT 同一时间只能有一个写操作）。
 */
public class BleService extends Service {
    /**
     * These actions are only sent through broadcast(), which limits each intent to this app's
     * package.
     */
    private static final String ACTION_GATT_CONNECTED = "com.yl.ble.ACTION_GATT_CONNECTED";
    private static final String ACTION_GATT_DISCONNECTED = "com.yl.ble.ACTION_GATT_DISCONNECTED";
    private static final String ACTION_GATT_SERVICES_DISCOVERED = "com.yl.ble.ACTION_GATT_SERVICES_DISCOVERED";
    private static final String ACTION_DATA_AVAILABLE = "com.yl.ble.ACTION_DATA_AVAILABLE";
    private static final String ACTION_CONNECTING_FAIL = "com.yl.ble.ACTION_CONNECTING_FAIL";
    private static final String EXTRA_DATA = "com.yl.ble.EXTRA_DATA";
    /** 标准的 Client Characteristic Configuration 描述符，写入后设备才会推送通知。 */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** 标准的 Generic Access / Generic Attribute 服务，不是设备的数据通道。 */
    private static final UUID GENERIC_ACCESS = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb");
    private static final UUID GENERIC_ATTRIBUTE = UUID.fromString("00001801-0000-1000-8000-00805f9b34fb");

    /**
     * A bound client casts the returned IBinder to LocalBinder and calls getService to reach this
     * instance directly.
     */
    private final IBinder binder = new LocalBinder();
    /**
     * Holds outgoing payloads in arrival order. It is also the monitor for ready, writing and
     * writeCharacteristic.
     */
    private final Queue<byte[]> pendingWrites = new ArrayDeque<>();
    private BluetoothGatt bluetoothGatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Set only by a successful STATE_CONNECTED callback. It lets a later failure be reported as
     * DISCONNECTED rather than CONNECTING_FAIL.
     */
    private boolean connected;
    /**
     * True once a writable characteristic has been chosen. Until then, writeData only queues.
     */
    private boolean ready;
    /**
     * True while a characteristic or descriptor write is in flight. It keeps the queue to one GATT
     * operation at a time.
     */
    private boolean writing;

    public class LocalBinder extends Binder {
        public BleService getService() {
            return BleService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Releases the GATT when clients unbind, so any queued data is dropped.
        close();
        return super.onUnbind(intent);
    }

    /** 连接指定地址的设备；之前的连接先关闭。地址无效或无法发起连接时广播 ACTION_CONNECTING_FAIL。 */
    public void connect(BluetoothAdapter adapter, String address) {
        // Closing first nulls the old bluetoothGatt, so any late callbacks from the previous
        // connection fail the identity checks below.
        close();
        if (adapter != null && address != null) {
            try {
                // getRemoteDevice rejects a malformed address with IllegalArgumentException.
                // connectGatt with autoConnect false makes a direct connection attempt.
                BluetoothDevice device = adapter.getRemoteDevice(address);
                bluetoothGatt = device.connectGatt(this, false, gattCallback);
            } catch (IllegalArgumentException | SecurityException e) {
                bluetoothGatt = null;
            }
        }
        // Covers a null adapter or address, a thrown exception, and connectGatt returning null.
        if (bluetoothGatt == null) {
            broadcast(ACTION_CONNECTING_FAIL, null);
        }
    }

    public void disconnect() {
        if (bluetoothGatt != null) {
            // Only requests the disconnect. The GATT object stays assigned, and the outcome
            // arrives later through onConnectionStateChange.
            bluetoothGatt.disconnect();
        }
    }

    /** 关闭连接并丢弃未写出的数据，之后须重新 connect。 */
    public void close() {
        // Resetting under the lock stops a concurrent writeNext from using a cleared
        // characteristic.
        synchronized (pendingWrites) {
            pendingWrites.clear();
            ready = false;
            writing = false;
            writeCharacteristic = null;
        }
        connected = false;
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
    }

    public void writeData(byte[] data) {
        synchronized (pendingWrites) {
            pendingWrites.add(data);
        }
        writeNext();
    }

    private void writeNext() {
        synchronized (pendingWrites) {
            // After a write starts, writing stays true and the loop exits; the next item waits for
            // onWriteDone. If writeCharacteristic returns false, writing is reset and the loop
            // polls the next item, so the item that failed is not retried. For example, with queue
            // [a, b], if a fails to start, b is tried at once.
            while (ready && !writing && !pendingWrites.isEmpty() && bluetoothGatt != null) {
                // writeCharacteristic is non-null here because ready is only set true together
                // with it in onServicesReady.
                writeCharacteristic.setValue(pendingWrites.poll());
                // 先记下“正在写”：写完的回调可能在 writeCharacteristic 返回之前就到
                writing = true;
                if (!bluetoothGatt.writeCharacteristic(writeCharacteristic)) {
                    writing = false;
                }
            }
        }
    }

    private void broadcast(String action, byte[] data) {
        Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        if (data != null) {
            intent.putExtra(EXTRA_DATA, data);
        }
        sendBroadcast(intent);
    }

    /** 找出设备的可写特征和可通知特征；开启通知时要等描述符写完才能写数据。 */
    private void onServicesReady(BluetoothGatt gatt) {
        // Scans services in the order the stack returns them and keeps the first match for each
        // role. One characteristic can fill both roles.
        BluetoothGattCharacteristic notifyCharacteristic = null;
        BluetoothGattCharacteristic writable = null;
        for (BluetoothGattService service : gatt.getServices()) {
            if (GENERIC_ACCESS.equals(service.getUuid()) || GENERIC_ATTRIBUTE.equals(service.getUuid())) {
                continue;
            }
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                int properties = characteristic.getProperties();
                if (writable == null && (properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                    writable = characteristic;
                }
                if (notifyCharacteristic == null && (properties & (BluetoothGattCharacteristic.PROPERTY_NOTIFY
                        | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
                    notifyCharacteristic = characteristic;
                }
            }
        }
        // Disconnecting with connected already true makes the state callback broadcast
        // ACTION_GATT_DISCONNECTED.
        if (writable == null) {
            gatt.disconnect();
            return;
        }
        synchronized (pendingWrites) {
            writeCharacteristic = writable;
            ready = true;
            if (notifyCharacteristic != null) {
                gatt.setCharacteristicNotification(notifyCharacteristic, true);
                BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(CLIENT_CONFIG);
                if (descriptor != null) {
                    // Indication is used only when the characteristic lacks NOTIFY. For example,
                    // properties INDICATE alone give ENABLE_INDICATION_VALUE, while
                    // NOTIFY|INDICATE gives notifications.
                    boolean indicate = (notifyCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0;
                    descriptor.setValue(indicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                            : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    // 同上：描述符写完的回调可能先于 writeDescriptor 返回
                    writing = true;
                    if (!gatt.writeDescriptor(descriptor)) {
                        writing = false;
                    }
                }
            }
        }
        // If a descriptor write started, writing is still true, so this writeNext does nothing and
        // queued data waits for onDescriptorWrite.
        broadcast(ACTION_GATT_SERVICES_DISCOVERED, null);
        writeNext();
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Ignores callbacks from a closed or replaced GATT, including when bluetoothGatt is
            // null.
            if (gatt != bluetoothGatt) {
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                connected = true;
                broadcast(ACTION_GATT_CONNECTED, null);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                boolean wasConnected = connected;
                connected = false;
                // Queued data is dropped, but bluetoothGatt stays assigned. A later connect or
                // close releases it.
                synchronized (pendingWrites) {
                    pendingWrites.clear();
                    ready = false;
                    writing = false;
                }
                broadcast(wasConnected ? ACTION_GATT_DISCONNECTED : ACTION_CONNECTING_FAIL, null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (gatt != bluetoothGatt) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                onServicesReady(gatt);
            } else {
                // Failed discovery goes through disconnect, so the page hears about it through the
                // state callback.
                gatt.disconnect();
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // The status is not examined. Any completion frees the single in-flight slot and
            // advances the queue.
            onWriteDone();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            onWriteDone();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Forwards the raw value of whichever characteristic changed, with no check against
            // bluetoothGatt.
            broadcast(ACTION_DATA_AVAILABLE, characteristic.getValue());
        }
    };

    /**
     * Clears the flag under the lock, then calls writeNext, which takes the same lock itself.
     */
    private void onWriteDone() {
        synchronized (pendingWrites) {
            writing = false;
        }
        writeNext();
    }
}
