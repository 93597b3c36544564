/*
 * Removes the bond of the settings adapter's selectedDevice when unpair is tapped, then reloads
 * the bonded list.
 */
package app.pairing;

import android.util.Log;
import android.view.View;

import com.sytalio.autoconnect.bluetoothmanager.PairedActivity;

import java.lang.reflect.Method;

import util.AlertUtil;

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
        AlertUtil.show(adapter.context, "Bluetooth Device:" + adapter.selectedDevice);
        try
        {
            // removeBond is looked up by name and invoked through reflection; any failure is
            // printed, and the reload below runs whether or not removal succeeded.
            Method removeBondMethod = Class.forName("android.bluetooth.BluetoothDevice").getMethod("removeBond");
            Boolean returnValue = (Boolean) removeBondMethod.invoke(adapter.selectedDevice);
            Log.i("Log", "Removed" + returnValue);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        PairedActivity.loadBondedDevices();
    }
}
