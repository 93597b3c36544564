/*
 * Shows the results list of ScannedDevice entries as rows with name, type label, icon, signal
 * bars, a distance band and a paired label, and attaches a ScanResultClickListener to each row.
 * Type names and icons come from SearchActivity's static helpers, keyed by majorDeviceClass. While
 * ScanState.unlocked is false, every row shows the locked signal icon instead of bars. The public
 * results list starts empty and is filled by callers.
 */
package app.pairing;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bluetooth.ScanState;
import app.bluetooth.ScannedDevice;
import com.sytalio.autoconnect.bluetoothmanager.R;
import com.sytalio.autoconnect.bluetoothmanager.SearchActivity;

import java.util.ArrayList;

public class ScanResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public ArrayList<ScannedDevice> results = new ArrayList<>();

    public ScanResultsAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {

        ScanResultViewHolder holder = (ScanResultViewHolder) vh;
        ScannedDevice result = results.get(position);

        holder.nameView.setText(result.name);
        holder.typeView.setText(SearchActivity.getDeviceTypeName(result.majorDeviceClass));

        ImageView signalView = holder.signalView;
        // signal starts as the RSSI and is then reused to hold the chosen drawable id. Each band
        // is an exclusive lower bound: -60 is not above -60 but is above -75, so it gets level 3,
        // and -95 gets level 1.
        int signal = result.rssi;
        try {
            if (!ScanState.unlocked) {
                signal = R.drawable.ic_locked_signal_level;
            } else if (signal == Short.MIN_VALUE) {
                // no RSSI reading available
                signal = R.drawable.ic_signal_level_0;
            } else if (signal > -60) {
                signal = R.drawable.ic_signal_level_4;
            } else if (signal > -75) {
                signal = R.drawable.ic_signal_level_3;
            } else if (signal > -90) {
                signal = R.drawable.ic_signal_level_2;
            } else {
                signal = R.drawable.ic_signal_level_1;
            }
        } catch (Exception e) {}
        signalView.setImageResource(signal);

        holder.iconView.setImageResource(SearchActivity.getDeviceIcon(result.majorDeviceClass));

        // Bands are exclusive lower bounds: -70 is not above -70 but is above -75, so it shows 3m.
        // Short.MIN_VALUE shows 5+ m.
        int rssi = result.rssi;
        holder.distanceView.setText(rssi > -40 ? "0.5m"
                : rssi > -60 ? "1m" : rssi > -70 ? "2m" : rssi > -75 ? "3m" : rssi > -80 ? "4m" : rssi > -90 ? "5m" : "5+ m");

        // Any bond state other than BOND_BONDED, including bonding, is shown as UnPair.
        if (result.bondState == BluetoothDevice.BOND_BONDED) {

            holder.pairedView.setText("Paired");
        }
        else {

            holder.pairedView.setText("UnPair");
        }

        // A fresh listener on each bind captures this position's result, so a recycled row acts on
        // what it currently shows.
        holder.row.setOnClickListener(new ScanResultClickListener(this, result));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = activity.getLayoutInflater().inflate(R.layout.row_scan_result, viewGroup, false);

        return new ScanResultViewHolder(view);
    }

    public class ScanResultViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout row;
        public ImageView iconView;
        public ImageView signalView;
        public TextView distanceView, nameView, pairedView, typeView;

        public ScanResultViewHolder(View row) {

            super(row);

            // The inflated row's root view must be a RelativeLayout, or this cast fails.
            this.row = (RelativeLayout) row;
            iconView = this.row.findViewById(R.id.scan_row_img_icon);
            signalView = this.row.findViewById(R.id.scan_row_img_signal);
            distanceView = this.row.findViewById(R.id.scan_row_txt_distance);
            nameView = this.row.findViewById(R.id.scan_row_txt_name);
            pairedView = this.row.findViewById(R.id.scan_row_txt_paired);
            typeView = this.row.findViewById(R.id.scan_row_txt_type);
        }
    }
}
