package com.galraLor.LNApp.blue.baseB;

import android.bluetooth.BluetoothDevice;

/**
 * Receives each device the Bluetooth scan reports, as soon as it is found.
 */
public interface OnFoundDevicesCallback {
    void onFound(BluetoothDevice device);
}
