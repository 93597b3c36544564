/*
 * Turns a settings row into an edit field and saves a non-blank name when the done button is
 * pressed. The name is written to DeviceDatabase by address, and AvailableActivity's found list is
 * cleared. Two seconds later the available list is cleared, discoveryReceiver is registered and
 * discovery restarts, so the list is rebuilt. It also tries to set the Bluetooth alias of the
 * adapter's selectedDevice through reflection.
 */
package app.pairing;

import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.sytalio.autoconnect.bluetoothmanager.AvailableActivity;

import java.lang.reflect.Method;

import toast.ToastMaker;

public class RenameClickListener implements View.OnClickListener {

    public final DeviceSettingsAdapter settings;
    public final DeviceSettingsAdapter.SettingsViewHolder holder;
    public final int position;

    public RenameClickListener(DeviceSettingsAdapter settings, DeviceSettingsAdapter.SettingsViewHolder holder, int position) {
        this.settings = settings;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        holder.renameTitle.setVisibility(View.GONE);
        holder.renameInput.setVisibility(View.VISIBLE);
        holder.doneButton.setVisibility(View.VISIBLE);

        // A new done handler is attached each time the rename area is clicked, replacing the
        // previous one.
        holder.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                view.startAnimation(settings.animation);

                boolean empty = false;

                // Input made only of whitespace counts as empty. The row goes back to showing the
                // title, and nothing is saved.
                if (holder.renameInput.getText().toString().trim().length() == 0) {
                    empty = true;
                    ToastMaker.makeText(settings.context, "Enter Device Name", Toast.LENGTH_LONG, 0).show();
                    holder.renameTitle.setVisibility(View.VISIBLE);
                    holder.renameInput.setVisibility(View.GONE);
                    holder.doneButton.setVisibility(View.GONE);
                }
                if (!empty) {
                    settings.database.renameDevice(holder.renameInput.getText().toString().trim(), settings.addresses.get(position));
                    Log.e("FinalArrayList", String.valueOf(settings.database.countDevices()));
                    // Clearing foundDevices now lets the duplicate check in discoveryReceiver
                    // accept every device again during the restarted scan.
                    AvailableActivity.foundDevices.clear();

                    // restart discovery so the list shows the new name
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The task runs on the looper of the thread that created the Handler.
                            // The available list is emptied only here, just before discovery
                            // restarts.
                            AvailableActivity.availableDevices.clear();

                            final IntentFilter filter = new IntentFilter();
                            filter.addAction("android.bluetooth.device.action.FOUND");
                            filter.addAction("android.bluetooth.adapter.action.DISCOVERY_STARTED");
                            filter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
                            filter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
                            filter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
                            filter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");

                            settings.context.registerReceiver(settings.discoveryReceiver, filter);
                            settings.bluetoothAdapter.startDiscovery();
                        }
                    }, 2000);

                    // settings.selectedDevice holds the device from the adapter's most recent
                    // bind. Any reflection failure is only logged, and the name already saved in
                    // the database stays.
                    try {
                        Method method = settings.selectedDevice.getClass().getMethod("setAlias", String.class);
                        method.invoke(settings.selectedDevice, holder.renameInput.getText().toString().trim());
                        Log.i("log", settings.bluetoothAdapter.getName());
                    } catch (Exception ex) {
                        Log.d("data", "error renaming device:" + ex.getMessage());
                        Log.i("log", settings.bluetoothAdapter.getName());
                    }
                }
            }
        });
    }
}
