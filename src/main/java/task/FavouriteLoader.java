/*
 * Runnable that registers the favourites screen's receiver for seven Bluetooth actions, given as
 * raw intent strings.
 */
package task;

import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.sytalio.autoconnect.bluetoothmanager.FavouriteActivity;

/**
 * Posted by FavouriteActivity once its list has loaded: from then on the screen's receiver gets
 * the Bluetooth broadcasts it handles.
 */
public class FavouriteLoader implements Runnable {
    public final FavouriteActivity activity;

    public FavouriteLoader(FavouriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        IntentFilter filter = new IntentFilter();
        // The strings are the values of the BluetoothDevice and BluetoothAdapter action constants,
        // such as ACTION_FOUND, ACTION_PAIRING_REQUEST and ACTION_STATE_CHANGED.
        for (String action : new String[]{"android.bluetooth.device.action.FOUND",
                "android.bluetooth.device.action.PAIRING_REQUEST", "android.bluetooth.device.action.ACL_CONNECTED",
                "android.bluetooth.adapter.action.STATE_CHANGED", "android.bluetooth.adapter.action.DISCOVERY_STARTED",
                "android.bluetooth.adapter.action.DISCOVERY_FINISHED", "android.bluetooth.device.action.BOND_STATE_CHANGED"}) {
            filter.addAction(action);
        }
        // Not exported, so the system's Bluetooth broadcasts arrive but those from other apps do
        // not. Unregistering is left to the activity.
        ContextCompat.registerReceiver(activity, activity.receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }
}
