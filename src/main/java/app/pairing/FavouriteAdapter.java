/*
 * Shows favourite Bluetooth devices in a RecyclerView and starts bonding when a row is tapped.
 * Each bind looks up the display name by address in DeviceDatabase, shows a status line only for
 * the row whose index equals AppState.selectedPosition, and wires the delete icon to a press
 * effect and an UnfavouriteClickListener. A row tap stores its index in AppState.selectedPosition
 * and resolves the address to a BluetoothDevice kept in the shared device field. It then requests
 * a bond through reflection three ways: on a background thread, through pairDevice, and directly
 * through createBond.
 */
package app.pairing;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytalio.autoconnect.bluetoothmanager.FavouriteActivity;
import com.sytalio.autoconnect.bluetoothmanager.R;

import java.lang.reflect.Method;
import java.util.ArrayList;

import data.AppState;
import data.DeviceDatabase;
import data.DeviceInfo;
import touch.PressEffect;
import touch.PressTouchListener;

public class FavouriteAdapter extends RecyclerView.Adapter {

    public LayoutInflater inflater;
    public ArrayList<DeviceInfo> favourites;
    public FavouriteClickListener listener;
    public DeviceDatabase database;
    public Context context;
    /**
     * Set by a row tap and read later by the thread from createBondInBackground, so it holds the
     * device of the most recent tap.
     */
    public BluetoothDevice device;

    /**
     * Keeps a reference to the caller's list, so later changes to that list show once the adapter
     * is notified.
     */
    public FavouriteAdapter(Context context, ArrayList<DeviceInfo> favourites) {
        this.inflater = LayoutInflater.from(context);
        this.favourites = favourites;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return favourites.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        FavouriteViewHolder favviewHolder = (FavouriteViewHolder) holder;
        // A new DeviceDatabase is created on every bind and replaces the one stored by the
        // previous bind.
        database = new DeviceDatabase(context);
        // The touch listener is attached only when pressEffect.viewRef still yields a view.
        PressEffect pressEffect = new PressEffect(favviewHolder.deleteView);
        if (pressEffect.viewRef.get() != null) {
            pressEffect.viewRef.get().setOnTouchListener(new PressTouchListener(pressEffect));
        }
        // mode is fixed at 1 just above, so only the offset branch runs, giving an offset of 2.0,
        // and scaleValue keeps whatever PressEffect set.
        pressEffect.mode = 1;
        if (pressEffect.mode == 0) {
            pressEffect.scaleValue = 2.0f;
        } else if (pressEffect.mode == 1) {
            pressEffect.offsetValue = 2.0f;
        }
        pressEffect.pushDuration = 50L;
        pressEffect.releaseDuration = 125L;
        pressEffect.releaseInterpolator = pressEffect.pushInterpolator = PressEffect.DEFAULT_INTERPOLATOR;
        favviewHolder.addressView.setText(favourites.get(position).address);
        //get device name from the database
        Cursor cursor = database.getDeviceCursor(favourites.get(position).address);
        // Only the first row returned for the address is read, and the cursor is closed as soon as
        // the name is taken.
        cursor.moveToFirst();
        favviewHolder.nameView.setText(cursor.getString(cursor.getColumnIndex("rename_name")));
        cursor.close();

        //show the status text only for the selected device
        if (position == AppState.selectedPosition) {
            // Visibility is set in every branch because a recycled holder keeps what an earlier
            // bind left; only the selected row with a non-null status shows it.
            if (favourites.get(position).status != null) {
                favviewHolder.statusView.setVisibility(View.VISIBLE);
                favviewHolder.statusView.setText(favourites.get(position).status);
            } else {
                favviewHolder.statusView.setVisibility(View.GONE);

            }
        } else {
            favviewHolder.statusView.setVisibility(View.GONE);
        }

        // The position is captured at bind time, so the unfavourite listener acts on the index
        // this row had when last bound.
        favviewHolder.deleteView.setOnClickListener(new UnfavouriteClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FavouriteViewHolder(inflater.inflate(R.layout.adapter_fav, parent, false));
    }

    public class FavouriteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameView;
        public TextView addressView;
        public TextView statusView;
        public ImageView deleteView;

        public FavouriteViewHolder(View view) {
            super(view);
            nameView      = view.findViewById(R.id.tv_fav_name);
            addressView   = view.findViewById(R.id.tv_fav_address);
            statusView    = view.findViewById(R.id.tv_fav_status);
            deleteView    = view.findViewById(R.id.img_fav_delete);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //update the global selectedPosition variable
                    AppState.selectedPosition = getAdapterPosition();
                    // The address is resolved through the system BluetoothManager's adapter and
                    // stored in the device field before any bond call, because the background
                    // thread reads that field.
                    String selectedAddress = favourites.get(getAdapterPosition()).address;
                    device = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().getRemoteDevice(selectedAddress);
                    // Order matters: AppState.selectedPosition and device must be set first, since
                    // pairDevice indexes FavouriteActivity.devices with selectedPosition and the
                    // thread reads device. An exception from the direct createBond call is printed
                    // and not rethrown.
                    createBondInBackground();
                    pairDevice(device);
                    try {
                        createBond(device);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            if(listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public interface FavouriteClickListener {
        public void onItemClick(View view, int position);
    }

    public void createBondInBackground() {
        // The device field is read when run calls createBond, not when this method is called.
        new Thread() {
            public void run() {
                Boolean bonded = false;
                try {
                    bonded = createBond(device);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This logs false if createBond threw, since bonded keeps its initial value.
                Log.i("Log", "The bond is created: " + bonded);
            }
        }.start();
    }
    /**
     * Looks up the no-argument createBond method on BluetoothDevice by name, invokes it on
     * btDevice and unboxes the Boolean result; any exception from the lookup or the call goes to
     * the caller.
     */
    public boolean createBond(BluetoothDevice btDevice)
            throws Exception {
        Method createBondMethod = Class.forName("android.bluetooth.BluetoothDevice").getMethod("createBond");
        return (Boolean) createBondMethod.invoke(btDevice);
    }

    /**
     * Sets the status of the FavouriteActivity.devices entry at AppState.selectedPosition to
     * "Paired." and calls FavouriteRefresher.refresh before the bond request, so the status is set
     * whatever the outcome. Returns the reflective createBond result, or false when an exception
     * is caught and logged.
     */
    public Boolean pairDevice(BluetoothDevice device) {
        FavouriteActivity.devices.get(AppState.selectedPosition).status = "Paired.";
        FavouriteRefresher.refresh();
        Boolean bondPerformed = false;

        try {
            Log.i("Log", "service method is called ");
            Class<?> serviceClass = Class.forName("android.bluetooth.BluetoothDevice");
            Method method = serviceClass.getMethod("createBond");
            bondPerformed = (Boolean)method.invoke(device);
        } catch (Exception e) {
            Log.i("Log", "Inside catch of serviceFromDevice Method");
            e.printStackTrace();
        }

        return bondPerformed;
    }

}
