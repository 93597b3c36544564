/*
 * Handles a tap on a scan result. It copies the device, name and major class into AppState and
 * sets AppState.paired to whether the bond state is BOND_BONDED. If ScanState.unlocked is true, it
 * opens FindActivity with the address, name, RSSI and device type as extras. Otherwise it passes
 * the result to selectDevice, so the adapter's activity must then be a SearchActivity.
 */
package app.pairing;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;

import app.bluetooth.ScanState;
import app.bluetooth.ScannedDevice;
import com.sytalio.autoconnect.bluetoothmanager.FindActivity;
import com.sytalio.autoconnect.bluetoothmanager.SearchActivity;
import data.AppState;

public class ScanResultClickListener implements View.OnClickListener {

    public final ScanResultsAdapter adapter;
    public final ScannedDevice result;

    public ScanResultClickListener(ScanResultsAdapter adapter, ScannedDevice result) {
        this.adapter = adapter;
        this.result = result;
    }

    @Override
    public void onClick(View view) {

        AppState.device = result.device;
        AppState.name = result.name;
        AppState.majorDeviceClass = result.majorDeviceClass;

        if(result.bondState == BluetoothDevice.BOND_BONDED){
            AppState.paired = true;
        }
        else{
            AppState.paired = false;
        }

        // Any bond state other than BOND_BONDED, including bonding, makes paired false.
        if (ScanState.unlocked) {

            adapter.activity.startActivity(new Intent(adapter.activity, FindActivity.class)
                    .putExtra("mac", result.address)
                    .putExtra("name", result.name)
                    .putExtra("rssi", result.rssi)
                    .putExtra("type", result.deviceType));
        }

        else {

            ((SearchActivity) adapter.activity).selectDevice(result);
        }
    }
}
