package data;

import android.bluetooth.BluetoothDevice;

/**
 * One row of a device list; status is the text shown under the row once it is selected.
 */
public class DeviceInfo {
    public String address;
    public BluetoothDevice device;
    public String status;
}
