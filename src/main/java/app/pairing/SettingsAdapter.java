/*
 * Backs the nested settings list under a paired device row, with favourite, unpair and rename
 * actions. Names, addresses and devices are parallel lists taken from the caller and indexed by
 * position, with names giving the row count. Each bind reads the fav column for the row's address
 * from DeviceDatabase to set the favourite label. It then hands this adapter to the three click
 * listeners, which reach its database, context, lists, pushAnimation and selectedDevice.
 */
package app.pairing;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytalio.autoconnect.bluetoothmanager.R;

import java.util.ArrayList;

import data.DeviceDatabase;

public class SettingsAdapter extends RecyclerView.Adapter
{
    public DeviceDatabase database;
    /**
     * These empty lists are replaced by the constructor's arguments, so the adapter sees changes
     * the caller makes to those lists.
     */
    public ArrayList<String> names = new ArrayList<>();
    public ArrayList<String> addresses = new ArrayList<>();
    public BluetoothDevice selectedDevice;
    public ArrayList<BluetoothDevice> devices = new ArrayList<>();
    public Context context;
    public Animation pushAnimation;
    public LayoutInflater inflater;

    /**
     * The three lists must be the same length, since getItemCount uses names alone while binding
     * indexes devices and addresses with the same position.
     */
    public SettingsAdapter(Context context, ArrayList<String> names, ArrayList<String> addresses,
                           ArrayList<BluetoothDevice> devices)
    {
        this.inflater = LayoutInflater.from(context);
        this.names = names;
        this.addresses = addresses;
        this.devices = devices;
        this.context = context;
    }

    @Override
    public int getItemCount()
    {
        return names.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        SettingsViewHolder settingsViewHolder = (SettingsViewHolder) holder;
        // The database and animation are created again on each bind and replace the previous
        // values, which the listeners read when clicked.
        database        = new DeviceDatabase(context);
        pushAnimation   = AnimationUtils.loadAnimation(context, R.anim.push);
        //Get device from the list at the bound position
        // UnpairClickListener and PairedRenameClickListener act on this field rather than on their
        // own position. It holds the device of the last bound row.
        selectedDevice = devices.get(position);

        Cursor cursor = database.getDeviceCursor(addresses.get(position));
        cursor.moveToFirst();
        // fav is stored as the text "true" or "false", and the label shows the action a tap
        // performs, so a favourite shows "Unfavourite". Any other value leaves the label with the
        // text it already had.
        String fav = cursor.getString(cursor.getColumnIndex("fav"));
        cursor.close();

        if(fav.equals("true"))
        {
            settingsViewHolder.favouriteLabel.setText("Unfavourite");
        }

        if(fav.equals("false"))
        {
            settingsViewHolder.favouriteLabel.setText("Favourite");
        }

        // The toggle and rename listeners get this row's position, while UnpairClickListener gets
        // only the adapter and acts on selectedDevice.
        settingsViewHolder.favouriteButton.setOnClickListener(new FavouriteToggleListener(this, settingsViewHolder, position));

        settingsViewHolder.unpairButton.setOnClickListener(new UnpairClickListener(this));

        settingsViewHolder.renameButton.setOnClickListener(new PairedRenameClickListener(this, settingsViewHolder, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new SettingsViewHolder(inflater.inflate(R.layout.adapter_paired_setting, parent, false));
    }

    public class SettingsViewHolder extends RecyclerView.ViewHolder
    {
        public LinearLayout renameButton;
        public LinearLayout unpairButton;
        public LinearLayout favouriteButton;
        public TextView   favouriteLabel;
        public EditText   renameInput;
        public RelativeLayout renameDoneLayout;

        public SettingsViewHolder(View view)
        {
            super(view);
            renameButton      = view.findViewById(R.id.ll_rename);
            unpairButton      = view.findViewById(R.id.ll_unpair);
            favouriteButton   = view.findViewById(R.id.ll_fav);
            favouriteLabel    = view.findViewById(R.id.tv_title_fav);
            renameInput       = view.findViewById(R.id.txt_rename);
            renameDoneLayout  = view.findViewById(R.id.rl_done);

            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                }
            });

        }
    }
}
