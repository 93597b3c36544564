package data;

import android.bluetooth.BluetoothDevice;

/**
 * Selection shared between the lists and the finder screens.
 */
public class AppState {
    /**
     * Row last tapped in a device list.
     */
    public static int selectedPosition;
    public static BluetoothDevice device;
    public static String name;
    public static int majorDeviceClass;
    public static boolean paired;
}
