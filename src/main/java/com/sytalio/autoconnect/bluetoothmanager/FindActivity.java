/*
 * Shows how close one chosen Bluetooth device is and lets the user pair with it, make it play a
 * sound, or move on to the found and help screens. onCreate builds the header from AppState, seeds
 * a ScannedDevice from the launching intent, picks discovery and/or LE scanning for that device's
 * type, and registers a bond-state receiver. While the screen is resumed the scanner is registered
 * and scanning, and it hands each new list to onDevicesChanged. onDevicesChanged finds the tracked
 * device and passes it to updateProximity, which sets the hint, meter, distance text and
 * vibration. Bluetooth or location turning off ends the screen with result code 1.
 */
package com.sytalio.autoconnect.bluetoothmanager;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.danilomendes.progressbar.InvertedTextProgressbar;

import util.AlertUtil;

import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

import app.bluetooth.ScannedDevice;
import app.bluetooth.BluetoothScanner;

import toast.ToastMaker;
import data.AppState;

public class FindActivity extends AppCompatActivity implements BluetoothScanner.DevicesListener, BluetoothScanner.BluetoothStateListener {

    /**
     * Static so it can be reached without an instance; onCreate rebinds it to each new layout and
     * starts it at progress 3 with the label 3 m.
     */
    public static InvertedTextProgressbar distanceBar;
    /**
     * Set to the newest instance in onCreate so that FoundDoneActivity can finish this screen from
     * outside.
     */
    public static Activity lastActivity;
    /**
     * Created with the activity; onResume registers it and resumes scanning, while onPause and
     * onBluetoothOff stop and release it.
     */
    public BluetoothScanner scanner = new BluetoothScanner();
    /**
     * Starts from the intent extras and is replaced by each matching scan result in
     * updateProximity, so onDevicesChanged looks up the latest instance.
     */
    public ScannedDevice device;
    public ImageView deviceImage;
    public TextView deviceNameText, deviceTypeText, distanceText, playLabel;
    public CardView pairCard, playCard, foundCard, helpCard;
    public ImageView infoButton;
    /**
     * foundKey and helpKey are stored in pendingTarget by the found and help card clicks just
     * before they navigate.
     */
    public String pendingTarget, backKey = "back", foundKey = "found_done", helpKey = "help";
    public AutofitTextView hintText;
    public Animation pulseAnimation;
    /**
     * Registered in onCreate and unregistered in onDestroy; it reacts to bond changes without
     * checking which device the broadcast is about.
     */
    public final BroadcastReceiver bondReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, Integer.MIN_VALUE);
                int previousBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, Integer.MIN_VALUE);
                // This fires only when a bonding attempt completes. A missing extra reads as
                // Integer.MIN_VALUE and matches no branch.
                if (bondState == BluetoothDevice.BOND_BONDED && previousBondState == BluetoothDevice.BOND_BONDING) {
                    AlertUtil.show(FindActivity.this, "Paired...");
                    // After a completed bond the pair card is hidden and the play card follows the
                    // a2dpOn flag, the same rule onCreate applies.
                    pairCard.setVisibility(View.GONE);
                    if (BluetoothScanner.a2dpOn) {
                        FindActivity.this.playCard.setVisibility(View.VISIBLE);
                    } else {
                        FindActivity.this.playCard.setVisibility(View.GONE);
                    }
                } else if (bondState == BluetoothDevice.BOND_NONE && previousBondState == BluetoothDevice.BOND_BONDED) {
                    AlertUtil.show(FindActivity.this, "Unpaired...");
                }
            }
        }
    };

    /**
     * Calls createBond by reflection and returns at once; any failure is printed and swallowed,
     * and a successful bond shows up later only through bondReceiver.
     */
    public void pairDevice(BluetoothDevice device) {
        try {
            device.getClass().getMethod("createBond").invoke(device);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls removeBond by reflection, which is not in BluetoothDevice's public API; failures are
     * printed and ignored, and success arrives as the Unpaired branch of bondReceiver.
     */
    public void unpairDevice(BluetoothDevice device) {
        try {
            device.getClass().getMethod("removeBond").invoke(device);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Stops and releases the scanner before finishing with result code 1, the same result
     * onDevicesChanged gives when Bluetooth or location is off.
     */
    @Override
    public void onBluetoothOff() {
        this.scanner.stopAllScans();
        this.scanner.release(this);
        setResult(1);
        finish();
    }

    /**
     * Back calls ActivityUtil.finishAll and then finishes this screen.
     */
    @Override
    public void onBackPressed() {
        ActivityUtil.finishAll();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find);
        lastActivity = this;
        this.pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        this.deviceImage = findViewById(R.id.find_img_device);
        this.deviceNameText = findViewById(R.id.txtDeviceName);
        this.deviceTypeText = findViewById(R.id.txtDeviceType);
        this.hintText = findViewById(R.id.txtHint);
        this.distanceText = findViewById(R.id.find_txt_distance);
        this.pairCard = findViewById(R.id.find_rel_pair);
        this.playCard = findViewById(R.id.find_rel_play);
        this.foundCard = findViewById(R.id.find_rel_found);
        this.helpCard = findViewById(R.id.find_rel_help);
        this.playLabel = findViewById(R.id.find_lbl_play);
        distanceBar = findViewById(R.id.itp_progress_2);
        distanceBar.setText("3 m");
        distanceBar.setProgress(3);
        // The play card shows whenever a2dpOn is set, paired or not; only the pair card depends on
        // AppState.paired.
        if (AppState.paired) {
            this.pairCard.setVisibility(View.GONE);
            if (BluetoothScanner.a2dpOn) {
                this.playCard.setVisibility(View.VISIBLE);
            } else {
                this.playCard.setVisibility(View.GONE);
            }
        } else {
            this.pairCard.setVisibility(View.VISIBLE);
            if (BluetoothScanner.a2dpOn) {
                this.playCard.setVisibility(View.VISIBLE);
            } else {
                this.playCard.setVisibility(View.GONE);
            }
        }
        this.pairCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing when AppState.device is null; it acts on AppState.device, not
                // on the device built from the intent extras.
                if (AppState.device != null) {
                    // Tapping the pair card on a bonded device unpairs it instead.
                    if (AppState.device.getBondState() == BluetoothDevice.BOND_BONDED) {
                        unpairDevice(AppState.device);
                        return;
                    }
                    ToastMaker.makeText(FindActivity.this, "Pairing...", ToastMaker.style, 0).show();
                    pairDevice(AppState.device);
                }
            }
        });
        this.playCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sound plays through the scanner's MediaPlayer and context; a tap while it is
                // already playing leaves everything as it is.
                BluetoothScanner scanner = FindActivity.this.scanner;
                boolean started;
                if (!BluetoothScanner.a2dpOn) {
                    AlertUtil.show(scanner.context, "Info", "This device can't play sound or you are not connected to it!");
                    started = false;
                } else if (!scanner.mediaPlayer.isPlaying()) {
                    try {
                        AssetFileDescriptor descriptor = scanner.context.getAssets().openFd("siren_sound.mp3");
                        // reset returns the player to its idle state so that setDataSource is
                        // allowed again after an earlier playback.
                        scanner.mediaPlayer.reset();
                        scanner.mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                        // The descriptor is closed once setDataSource has taken its offset and
                        // length; prepare then runs synchronously on the UI thread before start.
                        descriptor.close();
                        scanner.mediaPlayer.prepare();
                        scanner.mediaPlayer.setVolume(1.0F, 1.0F);
                        scanner.mediaPlayer.start();
                        started = true;
                    } catch (Exception e) {
                        // A failure opening the asset or starting playback shows the same message
                        // as a missing A2DP link.
                        AlertUtil.show(scanner.context, "Info", "This device can't play sound or you are not connected to it!");
                        started = false;
                    }
                } else {
                    started = false;
                }
                // The label switches to the playing string only when playback actually started in
                // this tap.
                if (started) {
                    playLabel.setText(getResources().getString(R.string.playing));
                }
            }
        });
        this.foundCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingTarget = foundKey;
                openFoundDone();
            }
        });
        this.helpCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingTarget = helpKey;
                openHelp();
            }
        });
        // A missing rssi defaults to Short.MIN_VALUE, the value onDevicesChanged treats as "no
        // reading". The header below uses AppState values, not these intent extras.
        this.device = new ScannedDevice(getIntent().getStringExtra("name"), getIntent().getStringExtra("mac"), getIntent().getIntExtra("rssi", Short.MIN_VALUE), getIntent().getIntExtra("type", 0));
        // Icon and type label both come from AppState.majorDeviceClass through SearchActivity's
        // helpers.
        this.deviceImage.setImageResource(SearchActivity.getDeviceIcon(AppState.majorDeviceClass));
        this.deviceNameText.setText(AppState.name);
        this.deviceTypeText.setText(SearchActivity.getDeviceTypeName(AppState.majorDeviceClass));
        // Shows a first reading before any scan arrives; with no rssi extra, Short.MIN_VALUE falls
        // through every band, giving hint_1, progress 6, 5+ m and no vibration.
        updateProximity(this.device);
        try {
            // Classic devices use discovery only, LE devices LE scanning only, and any other type
            // enables both.
            if (this.device.deviceType == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
                this.scanner.discoveryEnabled = true;
            } else if (this.device.deviceType == BluetoothDevice.DEVICE_TYPE_LE) {
                this.scanner.leScanEnabled = true;
                this.scanner.leRestartDelayMs = 2000L;
                this.scanner.deviceTimeoutSeconds = 3000;
            } else {
                this.scanner.discoveryEnabled = true;
                this.scanner.leScanEnabled = true;
            }
            // The scanner is pointed at the MAC address taken from the intent extra.
            this.scanner.targetAddress = this.device.address;
        } catch (Exception e) {
        }
        // Registered once per instance here and removed in onDestroy, so the pair stays balanced
        // across the activity's life.
        registerReceiver(this.bondReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
        this.infoButton = findViewById(R.id.find_img_info);
        this.infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(pulseAnimation);
                showInfoDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(this.bondReceiver);
        super.onDestroy();
    }

    /**
     * Scanning runs only while the screen is in the foreground: it is stopped and released here,
     * and registered and resumed in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.scanner.stopAllScans();
        this.scanner.release(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes this activity, which implements both scanner listener interfaces, before scans
        // resume.
        this.scanner.register(this);
        this.scanner.resumeScans();
    }

    /**
     * This screen is finished behind FoundDoneActivity, whereas openHelp keeps it on the back
     * stack.
     */
    public void openFoundDone() {
        startActivity(new Intent(this, FoundDoneActivity.class));
        finish();
    }

    public void openHelp() {
        startActivity(new Intent(this, HelpActivity.class));
    }

    /**
     * Reuses the dialog_rate layout as a one-button info box: the cancel button is hidden, and
     * both buttons only dismiss the dialog.
     */
    public void showInfoDialog() {
        // The dialog fills the window.
        final Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Button okBtn = dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button cancelBtn = dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView headerText = dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView messageText = dialog.findViewById(R.id.dialog_conform_txt_message);
        // The typeface is loaded from assets again on every call.
        Typeface tf = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        okBtn.setTypeface(tf);
        cancelBtn.setTypeface(tf);
        headerText.setTypeface(tf);
        messageText.setTypeface(tf);
        headerText.setText("Search Info");
        messageText.setText("- This Screen Display that how far your Bluetooth Device from you.\n\n- Walk Slowly & Watch For the Meter until You Find Your Device.\n\n- Click on 'Pair Button' if you want to pair your Device.\n\n- Hints change as per distance in hint box.\n\n- If your Device is already paired then 'Play Sound Button' is display here instead of 'Pair device Button'.\n\n- Click on 'Play Sound Button' for playing sound in connected device for accurate location of your lost device.");
        okBtn.setText("OK");
        cancelBtn.setText("Cancel");
        cancelBtn.setVisibility(View.GONE);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Maps the RSSI of the device to a hint, a distance and a vibration length
    public final void updateProximity(ScannedDevice d) {
        this.device = d;
        // Hint bands step every 10 dB with strict comparisons: -59 gives hint_5, -60 and -65 give
        // hint_4, -85 gives hint_2, and -90 or weaker gives hint_1.
        int rssi = d.rssi;
        hintText.setText(rssi > -60 ? getResources().getString(R.string.hint_5) : rssi > -70 ? getResources().getString(R.string.hint_4) : rssi > -80 ? getResources().getString(R.string.hint_3) : rssi > -90 ? getResources().getString(R.string.hint_2) : getResources().getString(R.string.hint_1));
        String distance = null;
        // Meter bands differ from the hint bands: -72 gives hint_3 but progress 3 and 3 m, while
        // -45 gives hint_5 with progress 1 and 1 m.
        try {
            if (rssi > -40) {
                distanceBar.setProgress(0);
                distanceBar.setText("0.5 m");
                distance = "0.5m";
            } else if (rssi > -60) {
                distanceBar.setProgress(1);
                distanceBar.setText("1 m");
                distance = "1m";
            } else if (rssi > -70) {
                distanceBar.setProgress(2);
                distanceBar.setText("2 m");
                distance = "2m";
            } else if (rssi > -75) {
                distanceBar.setProgress(3);
                distanceBar.setText("3 m");
                distance = "3m";
            } else if (rssi > -80) {
                distanceBar.setProgress(4);
                distanceBar.setText("4 m");
                distance = "4m";
            } else {
                if (rssi > -90) {
                    distanceBar.setProgress(5);
                    distanceBar.setText("5 m");
                } else {
                    distanceBar.setProgress(6);
                    distanceBar.setText("5+ m");
                }
                distance = rssi > -90 ? "5m" : "5+ m";
            }
        } catch (Exception e) {
        }
        distanceText.setText(distance);
        // Vibration uses the meter's cut-offs down to -80: -72 vibrates for 300 ms, -35 for 2000
        // ms, and -80 or weaker not at all.
        long vibrateMs;
        if (rssi > -40) {
            vibrateMs = 2000L;
        } else if (rssi > -60) {
            vibrateMs = 1000L;
        } else if (rssi > -70) {
            vibrateMs = 500L;
        } else if (rssi > -75) {
            vibrateMs = 300L;
        } else if (rssi > -80) {
            vibrateMs = 200L;
        } else {
            vibrateMs = 0L;
        }
        if (vibrateMs > 0L) {
            try {
                // Each scan update with a strong enough signal triggers a new one-shot vibration
                // of that length.
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // VibrationEffect exists from API 26.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(VibrationEffect.createOneShot(vibrateMs, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    // Releases before API 26 take only a duration.
                    v.vibrate(vibrateMs);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Called with each scan list; it updates the screen only while both Bluetooth and location are
     * on, and otherwise ends the screen with result code 1.
     */
    @Override
    public void onDevicesChanged(ArrayList<ScannedDevice> list) {
        if (this.scanner.isBluetoothEnabled() && this.scanner.isLocationEnabled(this)) {
            // indexOf relies on ScannedDevice.equals to recognise the tracked device in the new
            // list.
            int i = list.indexOf(this.device);
            // An absent device or the Short.MIN_VALUE sentinel shows hint_0 and blanks the
            // distance, while the meter keeps its last value.
            if (i <= -1 || list.get(i).rssi == Short.MIN_VALUE) {
                this.hintText.setText(getResources().getString(R.string.hint_0));
                this.distanceText.setText("");
                return;
            } else {
                updateProximity(list.get(i));
                return;
            }
        }
        setResult(1);
        finish();
    }

    @Override
    public void onBluetoothOn() {
    }
}
