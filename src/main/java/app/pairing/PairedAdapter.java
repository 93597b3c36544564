/*
 * Lists bonded Bluetooth devices; each row can expand into a nested settings list and can open an
 * RFCOMM connection when tapped. Binding reads the row's display name from DeviceDatabase, shows
 * status text only for the row at AppState.selectedPosition, and sets that name on the device as
 * its alias through reflection. Each view holder owns three parallel lists that it hands to its
 * own SettingsAdapter, and PairedItemClickListener fills or clears them when the expand area is
 * tapped. A row tap records its index in AppState.selectedPosition and starts a ConnectThread for
 * that row's device.
 */
package app.pairing;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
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

import com.sytalio.autoconnect.bluetoothmanager.PairedActivity;
import com.sytalio.autoconnect.bluetoothmanager.R;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.UUID;

import data.AppState;
import data.DeviceDatabase;
import data.DeviceInfo;

public class PairedAdapter extends RecyclerView.Adapter
{
    /**
     * Set from the tapped row just before its ConnectThread starts.
     */
    public BluetoothDevice selectedDevice;
    public DeviceDatabase database;
    public ArrayList<DeviceInfo> devices;
    public PairedItemListener listener;
    public Context context;
    public BluetoothDevice device;
    // Service UUID of the RFCOMM socket opened to a paired device
    public UUID sppUuid = UUID.fromString("0000110B-0000-1000-8000-00805F9B34FB");
    public LayoutInflater inflater;

    public PairedAdapter(final Context context, final ArrayList<DeviceInfo> devices)
    {
        this.inflater = LayoutInflater.from(context);
        this.devices = devices;
        this.context = context;
    }

    @Override
    public int getItemCount()
    {
        return devices.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        PairedViewHolder pairedViewHolder = (PairedViewHolder) holder;
        // A new DeviceDatabase is created and stored on each bind.
        database = new DeviceDatabase(context);
        pairedViewHolder.addressView.setText(devices.get(position).address);
        // The name comes from the rename_name column of the cursor's first row for this address
        // and is reused below for the alias and the expand listener.
        Cursor cursor = database.getDeviceCursor(devices.get(position).address);
        cursor.moveToFirst();
        String strName = cursor.getString(cursor.getColumnIndex("rename_name"));
        cursor.close();
        pairedViewHolder.nameView.setText(strName);
        // Visibility is set in every branch because a recycled holder keeps what an earlier bind
        // left; only the selected row with a non-null status shows it.
        if (position == AppState.selectedPosition)
        {
            if (devices.get(position).status != null)
            {
                pairedViewHolder.statusView.setVisibility(View.VISIBLE);
                pairedViewHolder.statusView.setText(devices.get(position).status);
            }
            else
            {
                pairedViewHolder.statusView.setVisibility(View.GONE);

            }
        }
        else
        {
            pairedViewHolder.statusView.setVisibility(View.GONE);
        }

        // Overwritten on each bind, so the field holds the device of the last row bound.
        device = devices.get(position).device;
        try
        {
            // If the reflective setAlias call throws, the exception is dropped and the expand
            // listener below is still set.
            Method m = device.getClass().getMethod("setAlias", String.class);
            m.invoke(device, strName);
        }
        catch (Exception e)
        {
        }
        // The name and position are captured now; the listener uses them to fill the nested list.
        pairedViewHolder.expandLayout.setOnClickListener(new PairedItemClickListener(this, pairedViewHolder, strName, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new PairedViewHolder(inflater.inflate(R.layout.adapter_paired, parent, false));
    }

    public class PairedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        /**
         * These three lists stay parallel and are passed by reference to subAdapter, so entries
         * added by PairedItemClickListener are what the nested list shows.
         */
        public ArrayList<String> addresses = new ArrayList<>();
        public ArrayList<BluetoothDevice> bluetoothDevices = new ArrayList<>();
        public ArrayList<String> names = new ArrayList<>();
        public TextView nameView;
        public TextView addressView;
        public TextView statusView;
        public RelativeLayout expandLayout;
        public RecyclerView subList;
        public SettingsAdapter subAdapter;

        public PairedViewHolder(View view)
        {
            super(view);
            nameView = view.findViewById(R.id.tv_name);
            addressView = view.findViewById(R.id.tv_address);
            statusView = view.findViewById(R.id.tv_status);
            expandLayout = view.findViewById(R.id.rl_expand);
            subList = view.findViewById(R.id.rv_sub);
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The index is recorded before the connect thread starts, and this handler
                    // does not wait for the connection.
                    AppState.selectedPosition = getAdapterPosition();
                    selectedDevice = devices.get(getAdapterPosition()).device;
                    new ConnectThread(selectedDevice).start();
                }
            });
            // Each holder gets its own nested list and SettingsAdapter once, at creation, and
            // keeps them across rebinds.
            subList.setLayoutManager(new LinearLayoutManager(context));
            subAdapter = new SettingsAdapter(context, names, addresses, bluetoothDevices);
            subList.setAdapter(subAdapter);
        }

        @Override
        public void onClick(View v)
        {
            if (listener != null)
            {
                int position = getAdapterPosition();
                listener.onItemClick(v, position);
            }
        }
    }

    public interface PairedItemListener extends PairedActivity.PairedClickHandler
    {}

    /**
     * Opens an RFCOMM socket to one device away from the UI thread.
     */
    public class ConnectThread extends Thread
    {
        public final BluetoothSocket socket;

        /**
         * The socket is created on the constructing thread; if creation throws IOException, the
         * failure is logged and socket stays null, which run checks.
         */
        public ConnectThread(BluetoothDevice device)
        {
            BluetoothSocket tmp = null;
            try
            {
                tmp = device.createRfcommSocketToServiceRecord(sppUuid);
            }
            catch (IOException e)
            {
                Log.e("TAG", "Socket's create() method failed", e);
            }
            socket = tmp;
        }

        public void run()
        {
            // Discovery is cancelled before any connect attempt, even when the socket is null.
            PairedActivity.bluetoothAdapter.cancelDiscovery();
            // the socket could not be created
            if (socket == null)
            {
                return;
            }
            try
            {
                // Connect to the remote device through the socket. This call blocks
                // until it succeeds or throws an exception.
                socket.connect();
            }
            catch (IOException connectException)
            {
                // A failed connect prints the trace and closes the socket, and the thread then ends.
                connectException.printStackTrace();
                try
                {
                    socket.close();
                }
                catch (IOException closeException)
                {
                    closeException.printStackTrace();
                }
            }
        }
    }
}
