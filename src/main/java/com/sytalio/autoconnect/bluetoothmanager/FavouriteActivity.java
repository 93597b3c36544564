/*
 * Lists the devices marked as favourites in DeviceDatabase and offers a switch that turns the
 * Bluetooth adapter on or off, saving the choice under "BLUETOOTH". The list, its views and the
 * database helper are static fields, so the receiver and delayed runnables reach them through the
 * class. onCreate clears the list, and loadFavourites fills it one second later, calling
 * refreshList after each row. A FavouriteLoader is posted to run one second after that. The
 * receiver changes the status text of the entry at AppState.selectedPosition when a bond-state
 * broadcast arrives.
 */
package com.sytalio.autoconnect.bluetoothmanager;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pairing.FavouriteAdapter;

import com.tuyenmonkey.mkloader.MKLoader;

import util.AlertUtil;

import java.util.ArrayList;

import toast.ToastMaker;

import task.FavouriteLoader;

import data.AppState;
import data.DeviceDatabase;
import data.DeviceInfo;

public class FavouriteActivity extends AppCompatActivity {
    public static Activity currentActivity = null;
    /**
     * Filled by loadFavourites with one address per favourite row, in the same order as devices.
     */
    public static ArrayList<String> addresses = new ArrayList<>();
    public static DeviceDatabase dbHelper;
    /**
     * Static, so the list outlives a single instance; onCreate and the retry tap clear it before
     * reloading. The receiver indexes into it with AppState.selectedPosition.
     */
    public static ArrayList<DeviceInfo> devices = new ArrayList<>();
    public static RecyclerView deviceList;
    public String localName;
    public BluetoothAdapter bluetoothAdapter;
    public RelativeLayout bluetoothPanel;
    public static RecyclerView.LayoutManager layoutManager;
    public TextView deviceNameView;
    public SwitchCompat bluetoothSwitch;
    /**
     * Read from the saved "BLUETOOTH" preference in onCreate; it decides the switch's starting
     * state and whether Bluetooth is enabled or disabled on entry.
     */
    public boolean bluetoothOn = true;
    public static FavouriteAdapter adapter ;

    public static MKLoader loader;
    public static RelativeLayout emptyLayout;
    /**
     * Most of the actions handled here are only logged. Only BOND_STATE_CHANGED changes data: it
     * updates one entry's status and rebuilds the adapter around the same list.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e("Connected Action", action);
            // When discovery finds a device
            if ("android.bluetooth.device.action.FOUND".equals(action)) {
                Log.e("TAG", "ACTION_FOUND");
            } else if ("android.bluetooth.device.action.PAIRING_REQUEST".equals(action)) {
                Log.e("TAG", "ACTION_PAIRING_REQUEST");
            } else if ("android.bluetooth.device.action.ACL_CONNECTED".equals(action)) {
                Log.e("TAG", "ACTION_ACL_CONNECTED");
            } else if (action.equals("android.bluetooth.adapter.action.STATE_CHANGED")) {
                // A missing state extra reads as BluetoothAdapter.ERROR, which matches none of the
                // cases and so is ignored.
                switch (intent.getIntExtra("android.bluetooth.adapter.extra.STATE", BluetoothAdapter.ERROR)) {
                    case BluetoothAdapter.STATE_OFF:
                        Log.e("TAG", "STATE_OFF");
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Log.e("TAG", "STATE_TURNING_OFF");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Log.e("TAG", "STATE_ON");
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Log.e("TAG", "STATE_TURNING_ON");
                        break;
                }
            } else if ("android.bluetooth.adapter.action.DISCOVERY_STARTED".equals(action)) {
                // ignored
            } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action)) {
                // ignored
            } else if ("android.bluetooth.device.action.BOND_STATE_CHANGED".equals(action)) {
                Log.e("TAG1", "ACTION_BOND_STATE_CHANGED");
                // 3 cases:
                // 1. bonded already (12)
                // 2. bonding (BOND_BONDING 11) and bonded (12)
                // 3. breaking bond (BOND_NONE 10)
                int state = intent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", -1);
                // The status goes to the entry at AppState.selectedPosition, which must be a valid
                // index into devices when the event arrives. BOND_NONE, BOND_BONDING and
                // BOND_BONDED each set its status text. Any other value, including
                // the -1 default, changes nothing.
                switch (state) {
                    case BluetoothDevice.BOND_NONE:
                        Log.d("TAG1", "Bluetooth device not paired!");
                        devices.get(AppState.selectedPosition).status = "Not Connected.";
                        // A new adapter over the same devices list is set each time, so the row
                        // redraws with its new status.
                        adapter = new FavouriteAdapter(context, devices);
                        deviceList.setAdapter(adapter);

                        break;
                    case BluetoothDevice.BOND_BONDING:
                        Log.d("TAG1", "Bluetooth device pairing!");
                        devices.get(AppState.selectedPosition).status = "Pairing..";
                        adapter = new FavouriteAdapter(context, devices);
                        deviceList.setAdapter(adapter);
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        Log.d("TAG1", "Bluetooth device paired!");
                        devices.get(AppState.selectedPosition).status = "Connected..";
                        adapter = new FavouriteAdapter(context, devices);
                        deviceList.setAdapter(adapter);
                        break;
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourites);
        currentActivity = this;
        // Stored in a static field because the delayed query in loadFavourites reads it through
        // the class.
        dbHelper = new DeviceDatabase(this);
        loader = findViewById(R.id.mkLoader);
        emptyLayout = findViewById(R.id.favourite_rel_refresh);

        bluetoothSwitch = findViewById(R.id.switch_bluetooth);
        deviceNameView = findViewById(R.id.txt_devicename);

        bluetoothPanel = findViewById(R.id.rl_rv_fav);
        deviceList = findViewById(R.id.rv_fav);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // getDeviceName may make bluetoothPanel visible when the adapter name is null, so it must
        // run after bluetoothPanel has been looked up.
        localName = getDeviceName();
        deviceNameView.setText(localName);


        // Sets the loading state: the loader is visible and the empty view hidden until
        // loadFavourites finishes.
        emptyLayout.setVisibility(View.GONE);
        loader.setVisibility(View.VISIBLE);
        // The switch is set before its listener is attached, so this first setChecked does not
        // write the preference back. enableBluetooth or disableBluetooth still runs, to make the
        // adapter match the saved value.
        bluetoothOn = AlertUtil.getBoolean("BLUETOOTH", this);
        if (bluetoothOn) {
            bluetoothSwitch.setChecked(true);
            enableBluetooth();
        } else {
            bluetoothSwitch.setChecked(false);
            disableBluetooth();
        }
        bluetoothSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AlertUtil.putBoolean("BLUETOOTH", true, FavouriteActivity.this);
                    enableBluetooth();
                } else {
                    AlertUtil.putBoolean("BLUETOOTH", false, FavouriteActivity.this);
                    disableBluetooth();
                }
            }
        });
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is cleared before reloading; without the clear, each retry would append
                // the same favourites again.
                emptyLayout.setVisibility(View.GONE);
                loader.setVisibility(View.VISIBLE);
                devices.clear();
                loadFavourites();
            }
        });
        // devices is static, so entries left by an earlier instance are dropped before loading.
        devices.clear();
        loadFavourites();
        Handler handler = new Handler();
        // Both delays count from here, so FavouriteLoader runs about one second after the
        // one-second query in loadFavourites.
        handler.postDelayed(new FavouriteLoader(FavouriteActivity.this), 2000L);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The query runs one second later on the handler of the calling thread. Zero favourite rows
     * produce a toast, show the empty view and hide the loader. Otherwise each row becomes a
     * DeviceInfo that carries only its address.
     */
    public void loadFavourites() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = FavouriteActivity.dbHelper.getByFavourite("true");
                int count = cursor.getCount();
                Log.e("Cnt", String.valueOf(count));
                if (count == 0) {
                    ToastMaker.makeText(FavouriteActivity.this, "No Favourite Devices!", Toast.LENGTH_LONG, 3).show();
                    FavouriteActivity.emptyLayout.setVisibility(View.VISIBLE);
                    FavouriteActivity.loader.setVisibility(View.GONE);
                }
                if (count > 0) {
                    cursor.moveToFirst();
                    // count drives the loop, so exactly getCount() rows are read. With three rows
                    // the body runs three times, and refreshList rebuilds the list after each add,
                    // showing one, then two, then three entries.
                    while (count > 0) {
                        DeviceInfo p = new DeviceInfo();
                        p.address = cursor.getString(cursor.getColumnIndex("address"));
                        FavouriteActivity.devices.add(p);
                        refreshList();
                        addresses.add(cursor.getString(cursor.getColumnIndex("address")));
                        cursor.moveToNext();
                        count--;
                    }
                }
                cursor.close();
            }
        }, 1000L);
    }

    /**
     * Falls back to the adapter's address when getName returns null, and in that case also shows
     * bluetoothPanel.
     */
    public String getDeviceName() {
        if (bluetoothAdapter == null)
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        String name = bluetoothAdapter.getName();
        if (name != null)
            return name;
        String address = bluetoothAdapter.getAddress();
        bluetoothPanel.setVisibility(View.VISIBLE);
        return address;
    }

    /**
     * Each toggle method acts only when the adapter's current state differs from the request. The
     * panel visibility changes only when disable or enable is actually called.
     */
    public void disableBluetooth() {
        if (bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.disable();
            bluetoothPanel.setVisibility(View.GONE);
        }
    }

    public void enableBluetooth() {
        if (!bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
            bluetoothPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called once per loaded row. Each call builds a new layout manager and adapter over the list
     * as it stands, hides the loader and makes emptyLayout visible.
     */
    public void refreshList() {
        // false keeps the order unreversed.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        deviceList.setLayoutManager(layoutManager);
        adapter = new FavouriteAdapter(FavouriteActivity.this, devices);
        emptyLayout.setVisibility(View.VISIBLE);
        loader.setVisibility(View.GONE);
        deviceList.setAdapter(adapter);
    }

}
