/*
 * Runs a Bluetooth search screen on top of BluetoothScanner, listing scanned devices and opening
 * FindActivity for the one the user picks. The scanner is registered and its scans resumed in
 * onResume and again in onBluetoothOn, and stopped and released in onPause and onBluetoothOff.
 * Scanner callbacks deliver device lists to onDevicesChanged, which fills the adapter, or ends the
 * screen with result code 1 when Bluetooth is unsupported, Bluetooth is off or location is off.
 * Static helpers map a major device class to an icon and a label.
 */
package com.sytalio.autoconnect.bluetoothmanager;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothClass;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;

import app.pairing.ScanResultsAdapter;

import app.bluetooth.BluetoothScanner;
import app.bluetooth.ScanState;
import app.bluetooth.ScannedDevice;

public class SearchActivity extends AppCompatActivity implements BluetoothScanner.DevicesListener, BluetoothScanner.BluetoothStateListener {

    /**
     * One scanner per activity instance; its device list is cleared in onCreate so each screen
     * starts empty.
     */
    public BluetoothScanner scanner = new BluetoothScanner();

    /**
     * Set by selectDevice and read by openFindActivity, so it must be non-null before
     * openFindActivity runs.
     */
    public ScannedDevice selectedDevice;

    public LottieAnimationView waveAnimation, bluetoothAnimation;
    public ImageView bluetoothImage;
    public ImageView infoImage;
    public TextView titleView;
    public static Activity activity;

    public ScanResultsAdapter adapter;
    public Animation viewPushAnimation;

    public void selectDevice(ScannedDevice scannedDevice) {
        selectedDevice = scannedDevice;

        openFindActivity();
    }

    @Override
    public void onBluetoothOn() {
        // Same setup as onResume: register, turn discovery and LE scanning on and paired polling
        // off, then resume, with the three flags set before resumeScans is called. The wave
        // animations show while the static Bluetooth image is hidden.
        scanner.register(this);

        scanner.discoveryEnabled = true;
        scanner.leScanEnabled = true;
        scanner.pairedPollEnabled = false;
        scanner.resumeScans();
        waveAnimation.setVisibility(View.VISIBLE);
        bluetoothAnimation.setVisibility(View.VISIBLE);
        bluetoothImage.setVisibility(View.GONE);
    }

    @Override
    public void onBluetoothOff() {
        // Stops and releases the scanner as onPause does, then returns result code 1 to the caller
        // and closes the screen.
        scanner.stopAllScans();
        scanner.release(this);
        waveAnimation.setVisibility(View.GONE);
        bluetoothAnimation.setVisibility(View.GONE);
        bluetoothImage.setVisibility(View.VISIBLE);
        setResult(1);
        finish();
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        activity = this;

        viewPushAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);

        titleView = findViewById(R.id.txtTitle);
        waveAnimation = findViewById(R.id.animation_view_wave);
        bluetoothAnimation = findViewById(R.id.animation_view_bluetooth);
        bluetoothImage = findViewById(R.id.search_img_bluetooth);

        RecyclerView recycler = findViewById(R.id.recycler);

        RecyclerView.LayoutManager manager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false
        );
        recycler.setLayoutManager(manager);
        // Declares that adapter content changes do not resize the RecyclerView itself.
        recycler.setHasFixedSize(true);
        adapter = new ScanResultsAdapter(this);
        recycler.setAdapter(adapter);

        titleView.setText(getResources().getString(R.string.searching));
        // Starts from an empty device list before onResume resumes scanning; the title keeps the
        // searching text until onDevicesChanged receives a non-empty list.
        scanner.devices.clear();
        scanner.notifyDevices();
        infoImage = findViewById(R.id.search_img_info);
        infoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(viewPushAnimation);
                showInfoDialog();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Scans stop and this listener is released whenever the screen leaves the foreground;
        // onResume sets everything up again.
        scanner.stopAllScans();
        scanner.release(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any exception from registering or resuming is caught and dropped, so the screen still
        // resumes.
        try {
            scanner.register(this);
            scanner.discoveryEnabled = true;
            scanner.leScanEnabled = true;
            scanner.pairedPollEnabled = false;
            scanner.resumeScans();

        } catch (Exception e) {
        }
    }

    /**
     * Reuses the dialog_rate layout as a one-button info dialog: the text uses the bundled Roboto
     * font, the No button is hidden and OK dismisses the dialog.
     */
    public void showInfoDialog() {

        final Dialog dialog = new Dialog(SearchActivity.this, R.style.TransparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate);

        Button btnYes = dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btnNo = dialog.findViewById(R.id.dialog_conform_btn_no);

        TextView txtHeader = dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txtMsg = dialog.findViewById(R.id.dialog_conform_txt_message);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        btnYes.setTypeface(typeface);
        btnNo.setTypeface(typeface);
        txtHeader.setTypeface(typeface);
        txtMsg.setTypeface(typeface);


        txtHeader.setText("Search Info");
        txtMsg.setText("- Available Bluetooth Devices around you display in list.\n\n- Click on Device to Locate How far it is from you. So It redirect you to next screen.\n\n- Next Screen Display How far you are from your selected device.");
        btnYes.setText("OK");
        btnNo.setText("Cancel");

        btnNo.setVisibility(View.GONE);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Maps a major device class to a drawable; the argument must hold only the major-class bits,
     * since a full class value that includes minor bits matches no case. For example PHONE gives
     * ic_phone, and any unknown value gives the uncategorized icon.
     */
    public static int getDeviceIcon(int deviceClass) {
        switch (deviceClass) {
            case BluetoothClass.Device.Major.COMPUTER:
                return R.drawable.ic_computer;
            case BluetoothClass.Device.Major.PHONE:
                return R.drawable.ic_phone;
            case BluetoothClass.Device.Major.NETWORKING:
                return R.drawable.ic_networking_device;
            case BluetoothClass.Device.Major.AUDIO_VIDEO:
                return R.drawable.ic_audio_device;
            case BluetoothClass.Device.Major.PERIPHERAL:
                return R.drawable.ic_peripheral_device;
            case BluetoothClass.Device.Major.IMAGING:
                return R.drawable.ic_imaging_device;
            case BluetoothClass.Device.Major.WEARABLE:
                return R.drawable.ic_wearable_device;
            case BluetoothClass.Device.Major.TOY:
                return R.drawable.ic_toy_device;
            case BluetoothClass.Device.Major.HEALTH:
                return R.drawable.ic_health_device;
            default:
                return R.drawable.ic_un_categorized_device;
        }
    }

    /**
     * Sets ScanState.unlocked and refreshes the rows before starting FindActivity with the
     * selected device's address, name, RSSI and type as extras.
     */
    public void openFindActivity() {
        ScanState.unlocked = true;
        adapter.notifyDataSetChanged();
        startActivity(new Intent(this, FindActivity.class)
                .putExtra("mac", selectedDevice.address)
                .putExtra("name", selectedDevice.name)
                .putExtra("rssi", selectedDevice.rssi)
                .putExtra("type", selectedDevice.deviceType)
        );
    }

    /**
     * Label counterpart of getDeviceIcon with the same cases, so the two must change together;
     * WEARABLE gives "Wearable Watch" and any other unknown value gives "Uncategorized".
     */
    public static String getDeviceTypeName(int deviceClass) {
        switch (deviceClass) {
            case BluetoothClass.Device.Major.COMPUTER:
                return "Computer";
            case BluetoothClass.Device.Major.PHONE:
                return "Phone";
            case BluetoothClass.Device.Major.NETWORKING:
                return "Networking";
            case BluetoothClass.Device.Major.AUDIO_VIDEO:
                return "Audio";
            case BluetoothClass.Device.Major.PERIPHERAL:
                return "Peripheral";
            case BluetoothClass.Device.Major.IMAGING:
                return "Imaging";
            case BluetoothClass.Device.Major.WEARABLE:
                return "Wearable Watch";
            case BluetoothClass.Device.Major.TOY:
                return "Toy";
            case BluetoothClass.Device.Major.HEALTH:
                return "Health/Fitness";
            default:
                return "Uncategorized";
        }
    }

    @Override
    public void onDevicesChanged(ArrayList<ScannedDevice> devices) {
        if (scanner.isSupported()) {
            if (scanner.isBluetoothEnabled() && scanner.isLocationEnabled(this)) {
                adapter.results = devices;
                adapter.notifyDataSetChanged();
                if (devices.size() > 0) {
                    titleView.setText(getResources().getString(R.string.found_devices));
                }
            } else {
                setResult(1);
                finish();
            }
        } else {
            setResult(1);
            finish();

        }
    }
}
