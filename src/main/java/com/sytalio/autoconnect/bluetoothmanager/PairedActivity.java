/*
 * Shows the phone's bonded Bluetooth devices in a list, records each new one in the device
 * database, and runs a discovery scan whose broadcasts collect found devices and update connection
 * status. onCreate looks up the views, shows the local adapter name, fills the list through a
 * one-second delayed load, registers the broadcast receiver and starts discovery, then applies the
 * saved on/off preference to the adapter and the switch. The list, adapter, views, database and
 * activity are held in static fields so the static loadBondedDevices can rebuild the list; those
 * fields are only usable after onCreate has run. The refresh button repeats the load and the
 * discovery.
 */
package com.sytalio.autoconnect.bluetoothmanager;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuyenmonkey.mkloader.MKLoader;

import util.AlertUtil;

import java.util.ArrayList;
import java.util.Set;

import app.pairing.PairedAdapter;

import data.AppState;
import data.DeviceDatabase;
import data.DeviceInfo;

public class PairedActivity extends AppCompatActivity {

    public static RecyclerView recyclerView;
    public static RecyclerView.LayoutManager layoutManager;
    public static PairedAdapter adapter;
    /**
     * Rows shown in the list, and the list that AppState.selectedPosition indexes in the receiver.
     * loadPairedDevices only appends, so its callers clear this first, while loadBondedDevices
     * clears it itself.
     */
    public static ArrayList<DeviceInfo> deviceList = new ArrayList<>();
    public static BluetoothAdapter bluetoothAdapter;
    /**
     * Bonded devices gathered in the same order as deviceList; created fresh in onCreate and
     * cleared by the refresh button.
     */
    public static ArrayList<BluetoothDevice> pairedDevices;
    /**
     * Devices reported by discovery, holding each address at most once; cleared before each
     * registerDiscoveryReceiver call.
     */
    public static ArrayList<BluetoothDevice> foundDevices = new ArrayList<>();

    public static RelativeLayout refreshLayout;
    public RelativeLayout listLayout;
    public static MKLoader loader;
    public TextView deviceNameView;
    public SwitchCompat bluetoothSwitch;

    public String deviceName;
    public static DeviceDatabase deviceDb;
    /**
     * Stored in onCreate so the static loadBondedDevices has a context for its layout manager and
     * adapter.
     */
    public static Activity activity;

    /**
     * Read from the saved "BLUETOOTH" preference in onCreate; the switch listener saves later
     * changes to the preference but does not update this field.
     */
    public boolean bluetoothEnabled = true;

    public interface PairedClickHandler {
        void onItemClick(View view, int position);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paired);

        activity = this;
        deviceDb = new DeviceDatabase(this);
        loader = findViewById(R.id.mkLoader);
        refreshLayout = findViewById(R.id.paired_rel_refresh);
        bluetoothSwitch = findViewById(R.id.switch_bluetooth);
        deviceNameView = findViewById(R.id.txt_devicename);
        // listLayout must be looked up before getLocalName runs, because that method makes it
        // visible when the adapter reports no name.
        listLayout = findViewById(R.id.rl_rv_paired);
        recyclerView = findViewById(R.id.rv_paired);

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        deviceName = getLocalName();
        deviceNameView.setText(deviceName);//device Name

        pairedDevices = new ArrayList<>();
        // deviceList is static and can still hold rows from an earlier instance of this screen, so
        // it is emptied before the delayed load appends to it.
        deviceList.clear();
        loadPairedDevices();

        foundDevices.clear();
        registerDiscoveryReceiver();

        // The stored preference decides whether the adapter is switched on or off each time the
        // screen opens; enableBluetooth and disableBluetooth only act when the adapter's current
        // state differs.
        bluetoothEnabled = AlertUtil.getBoolean("BLUETOOTH", PairedActivity.this);
        if (bluetoothEnabled) {
            bluetoothSwitch.setChecked(true);
            enableBluetooth();
        } else {
            bluetoothSwitch.setChecked(false);
            disableBluetooth();
        }

        // The listener is attached after the initial setChecked call, so that call fires no
        // listener and does not write the preference back.
        bluetoothSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AlertUtil.putBoolean("BLUETOOTH", true, PairedActivity.this);
                    enableBluetooth();
                } else {
                    AlertUtil.putBoolean("BLUETOOTH", false, PairedActivity.this);
                    disableBluetooth();
                }
            }
        });

        // Refresh repeats the startup sequence: both lists are cleared, bonded devices reload
        // after the one-second delay, found devices are cleared, and the receiver is registered
        // again before discovery restarts.
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceList.clear();
                pairedDevices.clear();
                loadPairedDevices();

                foundDevices.clear();
                registerDiscoveryReceiver();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Returns the adapter's friendly name, or its hardware address when the name is null; only in
     * that fallback does it also make the list layout visible. A null adapter field is filled from
     * BluetoothAdapter.getDefaultAdapter before use.
     */
    public String getLocalName() {
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        String localDeviceName = bluetoothAdapter.getName();

        if (localDeviceName != null) {

            return localDeviceName;

        } else {
            String localDeviceAddress = bluetoothAdapter.getAddress();
            listLayout.setVisibility(View.VISIBLE);
            return localDeviceAddress;
        }
    }


    /**
     * Shows the loader and hides refresh, then after 1000 ms on a Handler bound to the calling
     * thread reads the bonded set. Each device is wrapped in a DeviceInfo, appended to deviceList
     * and pairedDevices, and showDeviceList runs once per device; with three bonded devices the
     * list is rebuilt three times, holding one, two, then three rows.
     */
    public void loadPairedDevices() {

        Log.e("Devices :", "Get Paired Devices Call!");

        loader.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("Paired Handler:", "Handler");

                Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
                Log.e("Paired Device Size", String.valueOf(bondedDevices.size()));

                // With no bonded devices, showDeviceList is never reached, so the loader is hidden
                // and the refresh button shown here instead.
                if (bondedDevices.size() > 0) {
                    Log.e("Paired Devices :", String.valueOf(bondedDevices.size()));

                    for (BluetoothDevice device : bondedDevices) {

                        // An address with no database row is inserted with its name in both name
                        // fields and "false" as the last value; an address already present is left
                        // untouched, so repeated loads never add a second row.
                        int count = deviceDb.getDeviceCount(device.getAddress());
                        Log.e("Paired Device 1 :", String.valueOf(device.getName()));
                        if (count == 0) {
                            deviceDb.insertDevice(device.getName(), device.getName(), device.getAddress(), "false");
                        }

                        DeviceInfo deviceInfo = new DeviceInfo();

                        Log.e("Paired Device :", String.valueOf(device.getName()));
                        deviceInfo.address = device.getAddress();
                        deviceInfo.device = device;
                        deviceList.add(deviceInfo);

                        showDeviceList();

                        pairedDevices.add(device);
                    }

                } else {
                    loader.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }


            }
        }, 1000);

    }


    /**
     * Builds a new vertical layout manager and a new PairedAdapter over the shared deviceList on
     * every call, swaps the loader for the refresh button and attaches the adapter. The click
     * listener given to the adapter does nothing on a row click.
     */
    public void showDeviceList() {

        Log.e("Paired Data Size", String.valueOf(deviceList.size()));

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new PairedAdapter(PairedActivity.this, deviceList);
        adapter.listener = new PairedAdapter.PairedItemListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        };

        refreshLayout.setVisibility(View.VISIBLE);
        loader.setVisibility(View.GONE);
        recyclerView.setAdapter(adapter);


    }


    /**
     * Static counterpart of loadPairedDevices: it clears deviceList itself, uses the stored
     * activity as context and sets up the layout manager and adapter inline for each device
     * instead of calling showDeviceList. pairedDevices is not cleared here, so a caller that needs
     * it fresh must clear it, and every static field it touches must already be set by onCreate.
     */
    public static void loadBondedDevices() {

        deviceList.clear();
        refreshLayout.setVisibility(View.GONE);
        loader.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();

                if (bondedDevices.size() > 0) {

                    for (BluetoothDevice device : bondedDevices) {
                        int count = deviceDb.getDeviceCount(device.getAddress());
                        if (count == 0) {
                            deviceDb.insertDevice(device.getName(), device.getName(), device.getAddress(), "false");
                        }
                        DeviceInfo deviceInfo = new DeviceInfo();

                        deviceInfo.address = device.getAddress();
                        deviceInfo.device = device;

                        deviceList.add(deviceInfo);

                        layoutManager = new LinearLayoutManager(activity);
                        recyclerView.setLayoutManager(layoutManager);

                        adapter = new PairedAdapter(activity, deviceList);
                        refreshLayout.setVisibility(View.VISIBLE);
                        loader.setVisibility(View.GONE);
                        recyclerView.setAdapter(adapter);

                        pairedDevices.add(device);
                    }

                } else {
                    refreshLayout.setVisibility(View.VISIBLE);
                    loader.setVisibility(View.GONE);
                }


            }
        }, 1000);
    }

    /**
     * Handles the actions registered in registerDiscoveryReceiver. Most are only logged; discovery
     * finishing, ACL connect and disconnect, and device found change state. It stays registered
     * until discovery finishes, when it unregisters itself.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action;

            action = intent.getAction();

            Log.e("Connected Action", action);

            // Discovery is started by registerDiscoveryReceiver; its started action is only logged.
            if ("android.bluetooth.adapter.action.DISCOVERY_STARTED".equals(action)) {
                Log.e("TAG", "ACTION_DISCOVERY_STARTED");
            } else if ("android.bluetooth.adapter.extra.STATE".equals(action)) {
                Log.e("TAG", "EXTRA_STATE");
            } else if ("android.bluetooth.adapter.extra.CONNECTION_STATE".equals(action)) {
                Log.e("TAG", "EXTRA_CONNECTION_STATE");
            } else if ("android.bluetooth.adapter.extra.PREVIOUS_CONNECTION_STATE".equals(action)) {
                Log.e("TAG", "EXTRA_PREVIOUS_CONNECTION_STATE");
            } else if ("android.bluetooth.device.extra.CLASS".equals(action)) {
                Log.e("TAG", "EXTRA_CLASS");

            } else if ("android.bluetooth.device.extra.DEVICE".equals(action)) {
                Log.e("TAG", "EXTRA_DEVICE");

            } else if ("android.bluetooth.device.action.UUID".equals(action)) {
                Log.e("TAG", "ACTION_UUID");

            } else if ("android.bluetooth.device.extra.PAIRING_VARIANT".equals(action)) {
                Log.e("TAG", "EXTRA_PAIRING_VARIANT");

            } else if ("android.bluetooth.device.extra.PREVIOUS_BOND_STATE".equals(action)) {
                Log.e("TAG", "EXTRA_PREVIOUS_BOND_STATE");


            } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action)) {
                Log.e("TAG", "ACTION_DISCOVERY_FINISHED");

                //bluetooth discovery destroy here

                bluetoothAdapter.cancelDiscovery();
                // Once unregistered, no connection-status updates arrive until the refresh button
                // registers the receiver again.
                unregisterReceiver(receiver);

                loader.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);

            } else if ("android.bluetooth.device.action.CLASS_CHANGED".equals(action)) {
                Log.e("TAG", "ACTION_CLASS_CHANGED");
                // This is when one device picks up a class change in another device


            } else if ("android.bluetooth.device.extra.BOND_STATE".equals(action)) {
                Log.e("TAG", "EXTRA_BOND_STATE");

            } else if ("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED".equals(action)) {
                Log.e("TAG", "ACTION_CONNECTION_STATE_CHANGED");

            } else if ("android.bluetooth.device.action.UUID".equals(action)) {
                Log.e("TAG", "ACTION_UUID");

            } else if ("android.bluetooth.device.action.ACL_CONNECTED".equals(action)) {
                Log.e("TAG", "ACTION_ACL_CONNECTED");
                BluetoothDevice device = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                Log.e("Device Connect", String.valueOf(device));
                // The status goes to the row at AppState.selectedPosition, not to the device
                // carried by the intent, so that index must lie within deviceList; the row is
                // redrawn by attaching a new adapter.
                deviceList.get(AppState.selectedPosition).status = "Connected";
                adapter = new PairedAdapter(PairedActivity.this, deviceList);
                recyclerView.setAdapter(adapter);

            } else if ("android.bluetooth.device.action.ACL_DISCONNECT_REQUESTED".equals(action)) {
                Log.e("TAG", "ACTION_ACL_DISCONNECT_REQUESTED");
                BluetoothDevice device = intent
                        .getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                Log.e("Device Disconnect_r", String.valueOf(device));

            } else if ("android.bluetooth.device.action.ACL_DISCONNECTED".equals(action)) {
                Log.e("TAG", "ACTION_ACL_DISCONNECT");
                // Same row choice and redraw as the connect case, with the disconnected status
                // text.
                deviceList.get(AppState.selectedPosition).status = "Not Connected.";
                adapter = new PairedAdapter(PairedActivity.this, deviceList);
                recyclerView.setAdapter(adapter);

            } else if ("android.bluetooth.device.action.BOND_STATE_CHANGED".equals(action)) {

                // Defaults to -1 when the extra is missing; only the three bond states are
                // logged, anything else falls through silently.
                int state = intent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", -1);

                switch (state) {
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

                //bluetooth scanning here for devices
            } else if ("android.bluetooth.device.action.FOUND".equals(action)) {
                Log.e("TAG", "ACTION_FOUND");

                boolean isNew = true;

                BluetoothDevice device = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");

                int size = foundDevices.size();

                // A device whose address is not yet in the list is logged and appended.
                if (size < 1) {
                    Log.e("TAG Device name:", String.valueOf(device.getName()));
                    Log.e("TAG Device address:", device.getAddress());
                    Log.e("TAG Device bondstate:", String.valueOf(device.getBondState()));

                    foundDevices.add(device);
                    Log.e("Bluetooth New Arra", String.valueOf(foundDevices));

                } else {
                    // Compares addresses with every stored device; any match clears isNew, so a
                    // device reported several times in one discovery is stored once.
                    for (int i = 0; i < foundDevices.size(); i++) {

                        if (device.getAddress().equals(foundDevices.get(i).getAddress())) {//matching current device with list device
                            isNew = false;
                        }
                    }

                    if (isNew) {
                        Log.e("TAG Device name:", String.valueOf(device.getName()));
                        Log.e("TAG Device address:", device.getAddress());
                        foundDevices.add(device);

                    }
                }

            } else if ("android.bluetooth.device.action.PAIRING_REQUEST".equals(action)) {
                Log.e("TAG", "ACTION_PAIRING_REQUEST");
            } else if ("android.bluetooth.device.extra.BOND_STATE".equals(action)) {
                Log.e("TAG", "EXTRA_BOND_STATE");
            }

        }

    };

    /**
     * Turns the adapter off and hides the list only when it is currently on; if it is already off,
     * the list visibility is left as it was.
     */
    public void disableBluetooth() {
        if (bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.disable();
            listLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Turns the adapter on and shows the list only when it is currently off; an adapter that is
     * already on leaves the visibility unchanged.
     */
    public void enableBluetooth() {
        if (!bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
            listLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a filter of Bluetooth action strings, registers receiver as not exported, then starts
     * discovery. Registration comes first so the started and found broadcasts of this scan reach
     * the receiver, which unregisters itself when discovery finishes.
     */
    public void registerDiscoveryReceiver() {

        // Register for broadcasts when a device is discovered
        IntentFilter filter = new IntentFilter();

        filter.addAction("android.bluetooth.device.action.FOUND");

        filter.addAction("android.bluetooth.adapter.action.DISCOVERY_STARTED");
        filter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");

        filter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
        filter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
        filter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        filter.addAction("android.bluetooth.device.action.ACL_DISCONNECT_REQUESTED");
        filter.addAction("android.bluetooth.device.action.CLASS_CHANGED");
        filter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        filter.addAction("android.bluetooth.device.action.UUID");
        filter.addAction("android.bluetooth.device.extra.BOND_STATE");

        filter.addAction("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");
        filter.addAction("android.bluetooth.adapter.extra.STATE");
        filter.addAction("android.bluetooth.adapter.extra.PREVIOUS_STATE");
        filter.addAction("android.bluetooth.adapter.extra.CONNECTION_STATE");
        filter.addAction("android.bluetooth.adapter.extra.PREVIOUS_CONNECTION_STATE");

        filter.addAction("android.bluetooth.device.extra.CLASS");
        filter.addAction("android.bluetooth.device.extra.DEVICE");
        filter.addAction("android.bluetooth.device.extra.PAIRING_VARIANT");
        filter.addAction("android.bluetooth.device.extra.PREVIOUS_BOND_STATE");

        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        bluetoothAdapter.startDiscovery();
    }

}
