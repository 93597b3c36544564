/*
 * Keeps a list of nearby Bluetooth devices built from three sources that all run on one Handler:
 * timed classic discovery, timed LE scans and a repeating poll of bonded devices. register
 * attaches the broadcast receivers and the A2DP profile proxy to a Context, which may also serve
 * as the device and adapter-state listener; release detaches them. Each stop task ends a scan,
 * marks stale entries, notifies the listener and, while that source's enabled flag is set, posts
 * its start task again after a delay, so scanning cycles until stopAllScans clears the flags.
 * Every sighting is merged by address in addOrUpdateDevice; with targetAddress set, only that
 * device is taken and finding it cancels the scan tasks.
 */
package app.bluetooth;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sytalio.autoconnect.bluetoothmanager.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Set;

public class BluetoothScanner {

	public BluetoothAdapter bluetoothAdapter;
	/**
	 * Static, so every scanner instance shares this value; it is written through setA2dpOn by the
	 * profile proxy callback and by the connection-state receiver.
	 */
	public static boolean a2dpOn = false;
	public BluetoothA2dp a2dpProfile;
	/**
	 * All in milliseconds: a classic run lasts 10 s and an LE run 1 s, each restarts 3 s after it
	 * stops, and bonded devices are polled every 3 s.
	 */
	public long discoveryDurationMs = 10000;
	public long leScanDurationMs = 1000;
	public long pollPairedDelayMs = 3000;
	public long discoveryRestartDelayMs = 3000;
	public long leRestartDelayMs = 3000;
	public ArrayList<ScannedDevice> devices = new ArrayList<>();
	public DevicesListener devicesListener;
	public BluetoothStateListener stateListener;
	/**
	 * Empty means accept every device; otherwise only sightings whose address equals this string
	 * are added, and the first one cancels the scan tasks.
	 */
	public String targetAddress;
	/**
	 * Age limit used by pruneOldDevices to mark entries as stale.
	 */
	public int deviceTimeoutSeconds = 12;
	/**
	 * An empty list disables filtering; otherwise only listed addresses are added.
	 */
	public ArrayList<String> addressFilter = new ArrayList<>();
	public Context context;
	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so all start, stop
	 * and poll tasks run on that thread, and construction needs a thread with a Looper.
	 */
	public Handler handler = new Handler();
	/**
	 * The three flags are read by resumeScans and by the stop methods, which repost a start task
	 * only while the matching flag is true; stopAllScans clears all three.
	 */
	public boolean leScanEnabled;
	public boolean discoveryEnabled;
	public boolean pairedPollEnabled;
	public AudioManager audioManager;
	public MediaPlayer mediaPlayer = new MediaPlayer();
	public BroadcastReceiver a2dpStateReceiver;

	public interface DevicesListener {
		void onDevicesChanged(ArrayList<ScannedDevice> devices);
	}

	public interface BluetoothStateListener {
		void onBluetoothOn();
		void onBluetoothOff();
	}

	public BluetoothScanner() {
		this.targetAddress = "";
		this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// Registered for both connection-state and playing-state broadcasts, but it only acts on
		// connection state, and only on connected or disconnected; intermediate states leave
		// a2dpOn unchanged.
		this.a2dpStateReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();

				if ("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED".equals(action)) {
					// The default 0 equals STATE_DISCONNECTED, so a broadcast without the extra
					// counts as a disconnect.
					int state = intent.getIntExtra("android.bluetooth.profile.extra.STATE", 0);
					switch (state) {
						case BluetoothProfile.STATE_CONNECTED: {
							BluetoothScanner.this.setA2dpOn(true);
							break;
						}
						case BluetoothProfile.STATE_DISCONNECTED: {
							BluetoothScanner.this.setA2dpOn(false);
							break;
						}
					}
				}

			}
		};
	}

	public void setA2dpOn(boolean a2dpOn) {
		BluetoothScanner.a2dpOn = a2dpOn;
	}

	public boolean isSupported() {
		return bluetoothAdapter != null;
	}

	public boolean isBluetoothEnabled() {
		if (bluetoothAdapter == null) {
			return false;
		}
		return bluetoothAdapter.isEnabled();
	}

	public void requestBluetoothEnable(Activity activity) {
		// Dereferences the adapter without a null check, so isSupported must be true first; the
		// result arrives in the activity under request code 11.
		if (!bluetoothAdapter.isEnabled()) {
			try {
				Intent enableBTIntent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
				activity.startActivityForResult(enableBTIntent, 11);
			}
			catch (ActivityNotFoundException e) {
				Toast.makeText(activity, activity.getResources().getString(R.string.turn_on_bluetooth), Toast.LENGTH_SHORT).show();
			}
		}

	}

	public void release(Context context) {
		this.devicesListener = null;
		this.context = context;
		// The four teardown calls share one try block, so an exception from any of them skips the
		// calls after it.
		try {
			context.unregisterReceiver(deviceFoundReceiver);
			context.unregisterReceiver(a2dpStateReceiver);
			context.unregisterReceiver(adapterStateReceiver);
			bluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, a2dpProfile);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
	}

	/**
	 * Listeners are taken from the context only if it implements the interfaces; otherwise the
	 * previous listeners stay in place.
	 */
	public void register(Context context) {
		this.context = context;

		if (context instanceof DevicesListener) {
			devicesListener = (DevicesListener) context;
		}
		if (context instanceof BluetoothStateListener) {
			stateListener = (BluetoothStateListener) context;
		}
		// audioManager must be set before the profile proxy is requested, because profileListener
		// reads it as soon as the A2DP service connects.
		this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		try {
			context.registerReceiver(deviceFoundReceiver, new IntentFilter("android.bluetooth.device.action.FOUND"));
			context.registerReceiver(a2dpStateReceiver, new IntentFilter("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED"));
			context.registerReceiver(a2dpStateReceiver, new IntentFilter("android.bluetooth.a2dp.profile.action.PLAYING_STATE_CHANGED"));
			context.registerReceiver(adapterStateReceiver, new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"));
			// the A2DP proxy is used to track whether Bluetooth A2DP audio is on
			bluetoothAdapter.getProfileProxy(context, profileListener, BluetoothProfile.A2DP);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each run ends itself: stopDiscoveryTask fires after discoveryDurationMs, then stops, prunes
	 * and notifies.
	 */
	public void startClassicDiscovery() {
		bluetoothAdapter.startDiscovery();
		handler.postDelayed(stopDiscoveryTask, discoveryDurationMs);
	}

	public void startLeScan() {
		bluetoothAdapter.startLeScan(leScanCallback);
		handler.postDelayed(stopLeScanTask, leScanDurationMs);
	}

	/**
	 * Starts each enabled source once; from then on each keeps itself going through its stop and
	 * start tasks or the poll's self-repost.
	 */
	public boolean resumeScans() {
		if (discoveryEnabled) {
			startClassicDiscovery();
		}
		if (leScanEnabled) {
			startLeScan();
		}
		if (pairedPollEnabled) {
			pollPairedDevices();
		}
		return true;
	}

	/**
	 * Both pending tasks are removed before any repost, so at most one start task is queued; with
	 * discovery enabled the default cycle is 10 s scanning, then 3 s idle.
	 */
	public void stopClassicDiscovery() {
		bluetoothAdapter.cancelDiscovery();
		handler.removeCallbacks(stopDiscoveryTask);
		handler.removeCallbacks(startDiscoveryTask);
		if (discoveryEnabled) {
			handler.postDelayed(startDiscoveryTask, discoveryRestartDelayMs);
		}
	}

	public void stopLeScan() {
		bluetoothAdapter.stopLeScan(leScanCallback);
		handler.removeCallbacks(stopLeScanTask);
		handler.removeCallbacks(startLeScanTask);
		if (leScanEnabled) {
			handler.postDelayed(startLeScanTask, leRestartDelayMs);
		}
	}

	/**
	 * The flags are cleared before cancelScanTasks because the stop methods repost start tasks
	 * whenever the flags are still true.
	 */
	public boolean stopAllScans() {
		discoveryEnabled = false;
		leScanEnabled = false;
		pairedPollEnabled = false;
		cancelScanTasks();
		return false;
	}

	public void cancelScanTasks() {
		stopClassicDiscovery();
		stopLeScan();
		handler.removeCallbacks(pollPairedTask);
	}

	/**
	 * True only if all three permissions are granted; requestPermissions asks for the same three
	 * under request code 10.
	 */
	public boolean hasPermissions(Context context) {
		return ((ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH)
				== PackageManager.PERMISSION_GRANTED) &&
				(ContextCompat.checkSelfPermission(context, android.Manifest.permission.BLUETOOTH_ADMIN)
						== PackageManager.PERMISSION_GRANTED) &&
				(ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION)
						== PackageManager.PERMISSION_GRANTED));
	}

	public void requestPermissions(Activity activity) {
		ActivityCompat.requestPermissions(activity, new String[] {
				android.Manifest.permission.BLUETOOTH,
				android.Manifest.permission.BLUETOOTH_ADMIN,
				android.Manifest.permission.ACCESS_COARSE_LOCATION
		}, 10);
	}

	/**
	 * Below API 23 this returns true without checking; otherwise true if the GPS or network
	 * provider is on, and an exception from either check counts as off.
	 */
	public boolean isLocationEnabled(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean gps_enabled = false;
		boolean network_enabled = false;

		try {
			gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		}
		catch (Exception ex) {}

		try {
			network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		}
		catch (Exception ex) {}

		return (gps_enabled || network_enabled);
	}

	/**
	 * ScannedDevice equality is by address, so indexOf finds the existing entry. That object is
	 * kept and gets the new time, RSSI, bond state and device, while a null or empty incoming name
	 * leaves the old name. Filtered-out addresses are dropped, and nothing is notified here.
	 */
	public void addOrUpdateDevice(ScannedDevice device) {
		if (addressFilter.isEmpty() || addressFilter.contains(device.address)) {
			int index = devices.indexOf(device);
			if (index > -1) {
				ScannedDevice sd = devices.get(index);
				sd.timestamp = device.getTimestamp();
				sd.setRssi(device.rssi);
				sd.setBondState(device.bondState);
				sd.setDevice(device.getDevice());
				if ((device.name != null) && !device.name.isEmpty()) {
					sd.setName(device.name);
				}
			}
			else {
				devices.add(device);
			}
		}
	}

	/**
	 * Stale devices stay in the list but are marked with RSSI Short.MIN_VALUE. With the 12 s
	 * default, entries last stamped more than 12 s ago are marked.
	 */
	public void pruneOldDevices() {
		Calendar now = Calendar.getInstance();
		now.add(Calendar.SECOND, -deviceTimeoutSeconds);
		long minTimestamp = now.getTimeInMillis();
		for (ScannedDevice sd : devices) {
			if (sd.getTimestamp() < minTimestamp) {
				sd.setRssi(Short.MIN_VALUE);
			}
		}
	}

	/**
	 * Forwards only STATE_OFF and STATE_ON; turning states and a missing extra (which defaults to
	 * ERROR) match no case and are ignored.
	 */
	public final BroadcastReceiver adapterStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(action)) {
				final int state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", BluetoothAdapter.ERROR);

				switch (state) {
					case BluetoothAdapter.STATE_OFF:
						if (stateListener != null) {
							stateListener.onBluetoothOff();
						}
						break;
					case BluetoothAdapter.STATE_ON:
						if (stateListener != null) {
							stateListener.onBluetoothOn();
						}
						break;
				}
			}
		}
	};

	/**
	 * A non-cancelable dialog: Yes opens location settings under request code 12, No shows a toast
	 * and closes the dialog.
	 */
	public void showLocationDialog(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("Your location seems to be disabled, do you want to enable it?")
			.setCancelable(false)
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int id) {
					try {
						Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
						activity.startActivityForResult(intent, 12);
					}
					catch (ActivityNotFoundException e2) {
						e2.printStackTrace();
					}
				}
			})
			.setNegativeButton("No", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int id) {
					Toast.makeText(activity, "You need to turn on the Location so you can see nearby LTE devices!", Toast.LENGTH_SHORT)
						.show();
					dialog.cancel();
				}
			});
		builder.create().show();
	}

	/**
	 * Passes the same list object that the scanner keeps mutating, not a snapshot.
	 */
	public void notifyDevices() {
		if (devicesListener != null) {
			devicesListener.onDevicesChanged(devices);
		}
	}

	/**
	 * On connect, stores the A2DP proxy and seeds a2dpOn from AudioManager; the connection-state
	 * receiver keeps it current afterwards.
	 */
	public BluetoothProfile.ServiceListener profileListener = new BluetoothProfile.ServiceListener() {
		@Override
		public void onServiceConnected(int profile, BluetoothProfile proxy) {
			if (profile == BluetoothProfile.A2DP) {
				a2dpProfile = (BluetoothA2dp) proxy;
				setA2dpOn(audioManager.isBluetoothA2dpOn());
			}
		}

		@Override
		public void onServiceDisconnected(int profile) {
			a2dpProfile = null;
		}
	};

	/**
	 * In target mode, a match cancels the scan tasks, but the stop methods repost their start
	 * tasks while the enabled flags stay set, so scanning resumes after the restart delay, while
	 * the paired poll stays stopped.
	 */
	public BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
			if (BluetoothScanner.this.targetAddress.isEmpty()) {
				BluetoothScanner.this.addOrUpdateDevice(new ScannedDevice(device, rssi));
			}
			else if (BluetoothScanner.this.targetAddress.equals(device.getAddress())) {
				BluetoothScanner.this.addOrUpdateDevice(new ScannedDevice(device, rssi));
				BluetoothScanner.this.cancelScanTasks();
				BluetoothScanner.this.notifyDevices();
			}
		}
	};
	/**
	 * RSSI arrives as a short extra; when it is absent, Short.MIN_VALUE is used, the same marker
	 * pruneOldDevices gives stale entries.
	 */
	public final BroadcastReceiver deviceFoundReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("android.bluetooth.device.action.FOUND".equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");

				int rssi = intent.getShortExtra("android.bluetooth.device.extra.RSSI", Short.MIN_VALUE);
				if (BluetoothScanner.this.targetAddress.isEmpty()) {
					BluetoothScanner.this.addOrUpdateDevice(new ScannedDevice(device, rssi));
				}
				else if (BluetoothScanner.this.targetAddress.equals(device.getAddress())) {
					BluetoothScanner.this.addOrUpdateDevice(new ScannedDevice(device, rssi));
					BluetoothScanner.this.cancelScanTasks();
					BluetoothScanner.this.notifyDevices();
				}
			}
		}
	};
	public Runnable pollPairedTask = new Runnable() {
		@Override
		public void run() {
			BluetoothScanner.this.pollPairedDevices();
		}
	};

	/**
	 * Each poll merges every bonded device, marks stale entries, notifies and then queues the next
	 * poll, so a single call starts a repeating cycle.
	 */
	public void pollPairedDevices() {
		Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
		// If there are paired devices
		if (pairedDevices.size() > 0) {
			// Loop through paired devices
			for (BluetoothDevice device : pairedDevices) {
				// Paired devices enter with RSSI Short.MIN_VALUE, since no signal was measured; one
				// already listed keeps the RSSI and time of its last sighting.
				// setName then caches the " (paired)" name under the address.
				ScannedDevice sd = new ScannedDevice(device, Short.MIN_VALUE);
				int index = devices.indexOf(sd);
				if (index > -1) {
					sd.setRssi(devices.get(index).rssi);
					sd.timestamp = devices.get(index).timestamp;
				}
				// For example, a device named Speaker is stored as Speaker (paired).
				sd.setName(sd.name + " (paired)");
				sd.setBondState(device.getBondState());
				sd.setDevice(device);
				addOrUpdateDevice(sd);
			}
		}
		pruneOldDevices();
		notifyDevices();
		// enqueue another poll; cancelScanTasks() removes it
		handler.postDelayed(pollPairedTask, pollPairedDelayMs);
	}
	public Runnable startDiscoveryTask = new Runnable() {
		@Override
		public void run() {
			BluetoothScanner.this.startClassicDiscovery();
		}
	};
	public Runnable startLeScanTask = new Runnable() {
		@Override
		public void run() {
			BluetoothScanner.this.startLeScan();
		}
	};
	/**
	 * Ends a timed classic run; pruning before notifying lets the listener see the stale marks in
	 * the same update.
	 */
	public Runnable stopDiscoveryTask = new Runnable() {
		@Override
		public void run() {
			BluetoothScanner.this.stopClassicDiscovery();
			pruneOldDevices();
			notifyDevices();
		}
	};
	/**
	 * Same sequence as stopDiscoveryTask, applied to the LE scan.
	 */
	public Runnable stopLeScanTask = new Runnable() {
		@Override
		public void run() {
			BluetoothScanner.this.stopLeScan();
			pruneOldDevices();
			notifyDevices();
		}
	};

}
