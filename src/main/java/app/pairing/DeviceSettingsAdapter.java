/*
 * Backs the settings sublist under an available-device row. Each item offers a favourite toggle
 * and a rename field for the device at the same index in the three parallel lists it receives.
 * Binding reads the device's fav column from DeviceDatabase to label the toggle, then attaches
 * FavouriteClickListener and RenameClickListener. Those listeners use this adapter's database,
 * context, animation, addresses and bluetoothAdapter fields, which only onBindViewHolder sets, so
 * a bind must happen before a click. The class also holds discoveryReceiver, which
 * RenameClickListener registers to rebuild AvailableActivity's device list from Bluetooth
 * discovery broadcasts.
 */
package app.pairing;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytalio.autoconnect.bluetoothmanager.AvailableActivity;
import com.sytalio.autoconnect.bluetoothmanager.R;

import java.util.ArrayList;

import data.DeviceDatabase;
import data.DeviceInfo;

public class DeviceSettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public LayoutInflater inflater;
    public DeviceDatabase database;
    public Context context;
    public BluetoothAdapter bluetoothAdapter = null;
    public Animation animation;
    public BluetoothDevice selectedDevice;

    /**
     * labels, addresses and devices are parallel lists indexed by position. getItemCount uses
     * labels, so the other two must be at least as long.
     */
    public ArrayList<String> addresses = new ArrayList<>();
    public ArrayList<BluetoothDevice> devices = new ArrayList<>();
    public ArrayList<String> labels = new ArrayList<>();


    public DeviceSettingsAdapter(Context context, ArrayList<String> labels, ArrayList<String> addresses, ArrayList<BluetoothDevice> devices) {

        inflater = LayoutInflater.from(context);
        this.labels = labels;
        this.addresses = addresses;
        this.devices = devices;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.adapter_available_setting, parent, false);

        return new SettingsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {

        SettingsViewHolder holder = (SettingsViewHolder) vh;

        // Each bind replaces database, animation, selectedDevice and bluetoothAdapter. The click
        // listeners read these shared fields when clicked, so they see the values from the most
        // recent bind.
        database = new DeviceDatabase(context);

        animation = AnimationUtils.loadAnimation(context, R.anim.push);

        selectedDevice = devices.get(position);

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // fav is stored as the text "true" or "false". Any other value leaves favouriteTitle with
        // whatever text the layout or an earlier bind gave it.
        Cursor cursor = database.getDeviceCursor(addresses.get(position));
        cursor.moveToFirst();
        String fav = cursor.getString(cursor.getColumnIndex("fav"));
        cursor.close();

        if (fav.equals("true")) {
            holder.favouriteTitle.setText("Unfavourite");
        }
        if (fav.equals("false")) {
            holder.favouriteTitle.setText("Favourite");
        }

        holder.favouriteLayout.setOnClickListener(new FavouriteClickListener(this, holder, position));
        holder.renameLayout.setOnClickListener(new RenameClickListener(this, holder, position));

    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    /**
     * Dispatches on the broadcast action string. Discovery start and finish swap
     * AvailableActivity's progress indicator and rescan button. Bond-state, ACL and
     * pairing-request actions are only logged. A found device may be added to AvailableActivity's
     * shared lists.
     */
    public BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            Log.e("Connected Action", action);

            if ("android.bluetooth.adapter.action.DISCOVERY_STARTED".equals(action)) {
                Log.e("TAG", "ACTION_DISCOVERY_STARTED");

                AvailableActivity.scanProgress.setVisibility(View.VISIBLE);
                AvailableActivity.rescanButton.setVisibility(View.GONE);


            } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action)) {
                Log.e("TAG", "ACTION_DISCOVERY_FINISHED");

                AvailableActivity.scanProgress.setVisibility(View.GONE);
                AvailableActivity.rescanButton.setVisibility(View.VISIBLE);

            } else if ("android.bluetooth.device.action.BOND_STATE_CHANGED".equals(action)) {
                Log.e("TAG", "ACTION_BOND_STATE_CHANGED");

                // -1 is the default when the extra is missing, and it matches no case, so nothing
                // is logged for it.
                switch (intent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", -1)) {
                    case BluetoothDevice.BOND_NONE:
                        Log.d("TAG", "Bluetooth device not paired!");
                        break;
                    case BluetoothDevice.BOND_BONDING:
                        Log.d("TAG", "Bluetooth device pairing!");
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        Log.d("TAG", "Bluetooth device paired!");
                        break;
                }

            } else if ("android.bluetooth.device.action.ACL_CONNECTED".equals(action)) {
                Log.e("TAG", "ACTION_ACL_CONNECTED");

            } else if ("android.bluetooth.device.action.FOUND".equals(action)) {

                Log.e("TAG", "ACTION_FOUND");
                // The device comes from the standard extra of the FOUND broadcast and is
                // dereferenced below without a null check.
                BluetoothDevice foundDevice = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                DeviceInfo newDevice = new DeviceInfo();
                boolean isNew = true;

                // When foundDevices is empty, the else branch runs the same insertion steps
                // without the duplicate loop, because there is nothing to compare against.
                if (AvailableActivity.foundDevices.size() >= 1) {
                    // skip devices that were already listed in this scan
                    for (int i = 0; i < AvailableActivity.foundDevices.size(); i++) {
                        if (foundDevice.getAddress().equals(AvailableActivity.foundDevices.get(i).getAddress())) {
                            isNew = false;
                        }
                    }

                    if (isNew) {
                        // Devices whose address is in pairedAddresses are never added to the
                        // available list.
                        if(!AvailableActivity.pairedAddresses.contains(foundDevice.getAddress()))
                        {
                            // A database row is inserted only when none exists for the address.
                            // The broadcast name fills both name fields and fav is set to "false",
                            // so an existing row keeps its rename and favourite state.
                            if (database.getDeviceCount(foundDevice.getAddress()) == 0) {
                                database.insertDevice(foundDevice.getName(), foundDevice.getName(), foundDevice.getAddress(), "false");
                            }
                            Log.e("ArrayList 1", String.valueOf(database.countDevices()));

                            newDevice.address =foundDevice.getAddress();
                            newDevice.device = foundDevice;

                            // Each new device is appended to the shared list, and the recycler
                            // then gets a new layout manager and a new AvailableDevicesAdapter
                            // over that same list.
                            AvailableActivity.availableDevices.add(newDevice);

                            AvailableActivity.layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                            AvailableActivity.deviceRecycler.setLayoutManager(AvailableActivity.layoutManager);
                            AvailableActivity.deviceAdapter = new AvailableDevicesAdapter(context, AvailableActivity.availableDevices);
                            AvailableActivity.deviceRecycler.setAdapter(AvailableActivity.deviceAdapter);
                            // The device is recorded last, so later FOUND broadcasts for the same
                            // address are caught by the duplicate loop above.
                            AvailableActivity.foundDevices.add(foundDevice);
                        }
                    }
                } else {

                    if(!AvailableActivity.pairedAddresses.contains(foundDevice.getAddress()))
                    {
                        if (database.getDeviceCount(foundDevice.getAddress()) == 0) {
                            database.insertDevice(foundDevice.getName(), foundDevice.getName(), foundDevice.getAddress(), "false");
                        }

                        newDevice.address =foundDevice.getAddress();
                        newDevice.device = foundDevice;

                        AvailableActivity.availableDevices.add(newDevice);
                        AvailableActivity.layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                        AvailableActivity.deviceRecycler.setLayoutManager(AvailableActivity.layoutManager);
                        AvailableActivity.deviceAdapter = new AvailableDevicesAdapter(context, AvailableActivity.availableDevices);
                        AvailableActivity.deviceRecycler.setAdapter(AvailableActivity.deviceAdapter);
                        AvailableActivity.foundDevices.add(foundDevice);
                    }
                }
            } else if ("android.bluetooth.device.action.PAIRING_REQUEST".equals(action)) {
                Log.e("TAG", "ACTION_PAIRING_REQUEST");
            }
        }
    };

    /**
     * Holds one settings row. RenameClickListener hides renameTitle and shows renameInput and
     * doneButton in its place.
     */
    public class SettingsViewHolder extends RecyclerView.ViewHolder {

        public TextView renameTitle, favouriteTitle;
        public LinearLayout renameLayout, favouriteLayout;
        public EditText renameInput;
        public RelativeLayout doneButton;

        public SettingsViewHolder(View itemView) {

            super(itemView);

            renameTitle = itemView.findViewById(R.id.tv_title_rename);
            favouriteTitle = itemView.findViewById(R.id.tv_title_fav);
            renameLayout = itemView.findViewById(R.id.ll_rename);
            favouriteLayout = itemView.findViewById(R.id.ll_fav);
            renameInput = itemView.findViewById(R.id.txt_rename);
            doneButton = itemView.findViewById(R.id.rl_done);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

    }
}
