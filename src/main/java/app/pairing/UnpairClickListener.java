package app.pairing;

import android.bluetooth.BluetoothDevice;
import android.util.Log;
import android.view.View;

import com.sytalio.autoconnect.bluetoothmanager.PairedActivity;

import java.lang.reflect.Method;

import util.AlertUtil;

/**
 * Removes the bond of adapter.selectedDevice, which is the device of the row SettingsAdapter bound
 * last. The listener's own position is not used.
 */
public class UnpairClickListener implements View.OnClickListener
{
    public final SettingsAdapter adapter;

    public UnpairClickListener(final SettingsAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view)
    {
        // The dialog showing the device appears before the bond removal is attempted.
        AlertUtil.show(adapter.context, new StringBuilder().append("Bluetooth Device:")
                .append(adapter.selectedDevice).toString());
        BluetoothDevice btDevice =  adapter.selectedDevice;
        try
        {
            Class btDeviceInstance = Class.forName("android.bluetooth.BluetoothDevice");
            Method removeBondMethod = btDeviceInstance.getMethod("removeBond");
            Boolean returnValue = (Boolean) removeBondMethod.invoke(btDevice);
            returnValue.booleanValue();
            Log.i("Log", "Removed" + returnValue);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // The bonded list is reloaded whether removeBond succeeded, returned false, or threw.
        PairedActivity.loadBondedDevices();
    }
}
