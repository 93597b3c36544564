/*
 * Binds a list of DeviceInfo entries to rows that show each address, a name read from
 * DeviceDatabase, and a status line, and lets each row expand a settings sublist. Each row's
 * expand area gets an ExpandClickListener, which fills three lists on the holder that the row's
 * DeviceSettingsAdapter shares by reference. Tapping a row stores its position in
 * AppState.selectedPosition and asks the platform to bond with that row's device by calling
 * BluetoothDevice.createBond through reflection. The status line appears only for the row whose
 * position equals AppState.selectedPosition and whose status is non-null.
 */
package app.pairing;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytalio.autoconnect.bluetoothmanager.AvailableActivity;
import com.sytalio.autoconnect.bluetoothmanager.R;

import java.lang.reflect.Method;
import java.util.ArrayList;

import data.AppState;
import data.DeviceDatabase;
import data.DeviceInfo;

public class AvailableDevicesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * Overwritten on every bind and every row tap, so it holds whichever device was touched last.
     * createBondInBackground reads it when its thread runs, not when the thread is started.
     */
    public BluetoothDevice selectedDevice;
    /**
     * Replaced with a new DeviceDatabase on each bind.
     */
    public DeviceDatabase database;
    /**
     * The caller's list is stored by reference, not copied, so items added to it elsewhere are the
     * ones this adapter counts and binds.
     */
    public ArrayList<DeviceInfo> devices;
    public LayoutInflater inflater;
    public OnItemClickListener listener;

    public AvailableDevicesAdapter(Context context, ArrayList<DeviceInfo> devices) {
        inflater = LayoutInflater.from(context);
        this.devices = devices;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.adapter_available, parent, false);

        return new AvailableViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {

        AvailableDevicesAdapter.AvailableViewHolder holder = (AvailableDevicesAdapter.AvailableViewHolder) vh;
        // Each bind creates a fresh database object and moves selectedDevice to the device at this
        // position.
        database = new DeviceDatabase(context);
        selectedDevice = devices.get(position).device;

        holder.addressView.setText(devices.get(position).address);

        // A record must already exist for the address, because the result of moveToFirst is not
        // checked before rename_name is read from the first row.
        Cursor renameCursor = database.getDeviceCursor(devices.get(position).address);
        renameCursor.moveToFirst();
        String name = renameCursor.getString(renameCursor.getColumnIndex("rename_name"));
        renameCursor.close();
        holder.nameView.setText(name);


        // Only the row matching AppState.selectedPosition can show a status, and only when that
        // status is non-null. Every other row hides the view with GONE, which also clears a status
        // left on a recycled holder.
        if (position == AppState.selectedPosition) {
            if (devices.get(position).status != null) {
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText(devices.get(position).status);
            } else {
                holder.statusView.setVisibility(View.GONE);
            }
        } else {
            holder.statusView.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind and captures this bind's name and position, so
        // a recycled holder expands with the data it currently shows.
        holder.expandLayout.setOnClickListener(new ExpandClickListener(this, holder, name, position));
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }


    public interface OnItemClickListener {
    }

    public class AvailableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nameView, addressView, statusView;
        public RecyclerView subList;
        public RelativeLayout expandLayout;
        public DeviceSettingsAdapter subAdapter;
        /**
         * These three lists are passed by reference to subAdapter in the constructor.
         * ExpandClickListener clears and refills them, and that is how the sublist gets its entry.
         */
        public ArrayList<String> selectedAddresses = new ArrayList<>();
        public ArrayList<BluetoothDevice> selectedDevices = new ArrayList<>();
        public ArrayList<String> selectedLabels = new ArrayList<>();


        public AvailableViewHolder(View itemView) {

            super(itemView);

            nameView = itemView.findViewById(R.id.tv_name);
            addressView = itemView.findViewById(R.id.tv_address);
            statusView = itemView.findViewById(R.id.tv_status);
            expandLayout = itemView.findViewById(R.id.rl_expand);
            subList = itemView.findViewById(R.id.rv_sub);

            // A row tap records the position and then requests a bond for the tapped device by
            // several routes: a background thread, a reflective call that swallows errors, and a
            // direct call whose exception is printed.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // onBindViewHolder reads this value to decide which row shows its status text.
                    AppState.selectedPosition = getAdapterPosition();

                    selectedDevice = devices.get(getAdapterPosition()).device;

                    // The thread reads selectedDevice, so the field must be set on the line above
                    // before this call.
                    createBondInBackground();

                    createBondReflective(selectedDevice);

                    try {
                        createBondBlocking(selectedDevice);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Each holder gets its own vertical sublist and adapter, built once here and reused
            // when the holder is recycled.
            subList.setLayoutManager(new LinearLayoutManager(context));
            subAdapter = new DeviceSettingsAdapter(context, selectedLabels, selectedAddresses, selectedDevices);
            subList.setAdapter(subAdapter);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                int position = getAdapterPosition();
                ((AvailableActivity.DeviceItemClickListener) listener).onItemClick(view, position);
            }

        }

    }

    /**
     * Starts a new thread on each call. The thread calls createBondBlocking on selectedDevice and
     * logs the Boolean result. If an exception is thrown, it is printed and the result is logged
     * as false.
     */
    public void createBondInBackground() {

        Thread thread = new Thread() {

            @Override
            public void run() {
                Boolean bonded = false;
                try {
                    bonded = createBondBlocking(selectedDevice);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i("Log", "The bond is created: " + bonded);
            }
        };

        thread.start();
    }

    /**
     * Looks up BluetoothDevice's public createBond by reflection, invokes it on the given device
     * and returns the Boolean result. Any exception, including a NullPointerException for a null
     * device, is logged, and the method returns false.
     */
    public Boolean createBondReflective(BluetoothDevice btDevice) {
        Boolean returnValue = false;
        try {
            Log.i("Log", "service method is called ");

            Class cl = Class.forName("android.bluetooth.BluetoothDevice");
            Method method = cl.getMethod("createBond");

            returnValue = (Boolean) method.invoke(btDevice);

        } catch (Exception e) {
            Log.i("Log", "Inside catch of serviceFromDevice Method");
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Performs the same reflective createBond call, but any exception reaches the caller instead
     * of being turned into false.
     */
    public boolean createBondBlocking(BluetoothDevice bluetoothDevice) throws Exception {
        Class cl =  Class.forName("android.bluetooth.BluetoothDevice");

        Method method = cl.getMethod("createBond");

        return (Boolean) method.invoke(bluetoothDevice);
    }
}
