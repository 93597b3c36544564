/*
 * Screen that runs Bluetooth discovery. onCreate makes a DeviceSettingsAdapter over empty lists,
 * gives it the database and the Bluetooth adapter, and registers its receiver for found, discovery
 * start and finish, and bond-change broadcasts, then scans. Views and lists sit in static fields
 * so other classes can reach them. startScan resets the lists before each discovery, and onDestroy
 * stops discovery and unregisters the receiver.
 */
package com.sytalio.autoconnect.bluetoothmanager;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.pairing.AvailableDevicesAdapter;
import app.pairing.DeviceSettingsAdapter;

import data.DeviceDatabase;
import data.DeviceInfo;

/**
 * Lists the devices that discovery finds, leaving out the paired ones. The rows are added by the
 * discovery receiver of DeviceSettingsAdapter, which also swaps the progress and rescan views.
 */
public class AvailableActivity extends AppCompatActivity {
    /**
     * Static so that ActivityUtil can finish this screen. It is set in onCreate to the newest
     * instance.
     */
    public static Activity currentActivity = null;
    public static View scanProgress;
    public static View rescanButton;
    public static ArrayList<BluetoothDevice> foundDevices = new ArrayList<>();
    /**
     * Addresses of bonded devices, read again at each scan start so they match the current
     * pairings.
     */
    public static ArrayList<String> pairedAddresses = new ArrayList<>();
    public static ArrayList<DeviceInfo> availableDevices = new ArrayList<>();
    public static RecyclerView.LayoutManager layoutManager;
    public static RecyclerView deviceRecycler;
    /**
     * This class never assigns it, so startScan checks for null before redrawing.
     */
    public static AvailableDevicesAdapter deviceAdapter;

    public BluetoothAdapter bluetoothAdapter;
    public DeviceSettingsAdapter discovery;

    public interface DeviceItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_available);
        currentActivity = this;
        scanProgress = findViewById(R.id.mkLoader);
        rescanButton = findViewById(R.id.available_rel_refresh);
        deviceRecycler = findViewById(R.id.rv_available);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // The three empty lists are the adapter's own data. This screen uses the adapter for its
        // discoveryReceiver.
        discovery = new DeviceSettingsAdapter(this, new ArrayList<String>(), new ArrayList<String>(), new ArrayList<BluetoothDevice>());
        // The database and the Bluetooth adapter are set before the receiver is registered, so
        // both are in place when the first broadcast arrives.
        discovery.database = new DeviceDatabase(this);
        discovery.bluetoothAdapter = bluetoothAdapter;
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // Not exported, so broadcasts from other apps are not delivered, while the system's
        // Bluetooth broadcasts still are.
        ContextCompat.registerReceiver(this, discovery.discoveryReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        rescanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScan();
            }
        });
        // A scan starts as soon as the screen opens. The rescan button repeats the same steps.
        startScan();
    }

    @Override
    public void onDestroy() {
        // Discovery belongs to the Bluetooth adapter, not to this screen, so it is cancelled
        // before the receiver is unregistered.
        bluetoothAdapter.cancelDiscovery();
        unregisterReceiver(discovery.discoveryReceiver);
        super.onDestroy();
    }

    /**
     * Starts discovery over an empty list; the paired addresses are read again first.
     */
    public void startScan() {
        pairedAddresses.clear();
        // getBondedDevices returns an empty set while Bluetooth is off, which leaves
        // pairedAddresses empty.
        for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
            pairedAddresses.add(device.getAddress());
        }
        foundDevices.clear();
        availableDevices.clear();
        // On a scan before deviceAdapter is set, the redraw is skipped and only the lists are
        // cleared.
        if (deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
        }
        // Returns at once. Discovery runs in the background, and its results come back through the
        // registered receiver.
        bluetoothAdapter.startDiscovery();
    }
}
