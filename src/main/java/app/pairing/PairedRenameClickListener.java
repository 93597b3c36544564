/*
 * Lets the user rename a device from its settings row. The rename button reveals a text field and
 * a done button, and done applies the trimmed name as the device alias and in the database, then
 * reloads the bonded list.
 */
package app.pairing;

import android.view.View;
import android.widget.Toast;

import com.sytalio.autoconnect.bluetoothmanager.PairedActivity;

import java.lang.reflect.Method;

import toast.ToastMaker;

public class PairedRenameClickListener implements View.OnClickListener
{
    public final SettingsAdapter adapter;
    public final SettingsAdapter.SettingsViewHolder holder;
    public final int position;

    public PairedRenameClickListener(final SettingsAdapter adapter, final SettingsAdapter.SettingsViewHolder holder,int position)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        // Each rename tap sets a new done listener, replacing the one set before.
        holder.renameInput.setVisibility(View.VISIBLE);
        holder.renameDoneLayout.setVisibility(View.VISIBLE);
        holder.renameDoneLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // pushAnimation is loaded by SettingsAdapter on the same bind that set this
                // listener.
                view.startAnimation(adapter.pushAnimation);
                boolean empty = false;

                // An empty name is rejected
                if (holder.renameInput.getText().toString().trim().length() == 0)
                {
                    // Input that is empty after trimming, such as "   ", shows a toast and hides
                    // the field and done button, and nothing is renamed.
                    ToastMaker.makeText(adapter.context, "Enter Device Name", Toast.LENGTH_LONG, 0)
                            .show();
                    holder.renameInput.setVisibility(View.GONE);
                    holder.renameDoneLayout.setVisibility(View.GONE);
                    empty = true;
                }

                if (!empty)
                {
                    try
                    {
                        // The steps run in order: alias on the device, then the database rename,
                        // then the list reload. A failed setAlias is dropped silently, and the
                        // stored name is still changed.
                        Method method = adapter.selectedDevice.getClass().getMethod("setAlias", String.class);
                        method.invoke(adapter.selectedDevice, holder.renameInput.getText().toString().trim());
                    }
                    catch (Exception e)
                    {
                    }
                    // The new name is stored against the address at this row's position, while the
                    // alias above goes to adapter.selectedDevice, the device of the adapter's last
                    // bound row.
                    adapter.database.renameDevice(holder.renameInput.getText().toString().trim(),adapter.addresses.get(position));
                    PairedActivity.loadBondedDevices();
                }
            }
        });
    }
}
