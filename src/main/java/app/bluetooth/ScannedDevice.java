/*
 * Holds one Bluetooth device sighting: address, name, RSSI, type, bond state, major class and the
 * creation time in milliseconds. Equality compares addresses only, so list lookups find a device
 * whatever its other fields hold. Names are kept in a static address-keyed cache guarded by
 * nameLock. A device that reports no name gets its cached name or a new numbered Unknown Device
 * label.
 */
package app.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;

import java.util.Date;
import java.util.HashMap;

public class ScannedDevice {

	public String name;
	public String address;
	public int rssi;
	public int deviceType;
	public long timestamp;
	public BluetoothDevice device;
	public int bondState;
	public int majorDeviceClass;
	/**
	 * Counter behind the numbered labels; it grows only inside resolveName while nameLock is held.
	 */
	public static volatile int unknownDeviceCount = 0;
	public static volatile HashMap<String, String> nameCache = new HashMap<>();
	public static final Object nameLock = new Object();

	public ScannedDevice(String name, String address, int rssi, int deviceType) {
		this.name = name;
		this.address = address;
		this.rssi = rssi;
		this.deviceType = deviceType;
		this.timestamp = new Date().getTime();
	}

	/**
	 * Also writes the cache, so later nameless sightings of this address reuse the name.
	 */
	public void setName(String name) {
		this.name = name;
		synchronized (nameLock) {
			nameCache.put(this.address, name);
		}
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	@SuppressLint("NewApi")
	public ScannedDevice(BluetoothDevice device, int rssi) {
		this.address = device.getAddress();
		this.deviceType = device.getType();
		this.bondState = device.getBondState();
		this.device = device;

		if (device.getBluetoothClass() != null) {
			this.majorDeviceClass = device.getBluetoothClass().getMajorDeviceClass();
		}
		else {
			// A device without a BluetoothClass gets the UNCATEGORIZED major class.
			this.majorDeviceClass = BluetoothClass.Device.Major.UNCATEGORIZED;
		}

		this.rssi = rssi;
		this.timestamp = new Date().getTime();
		// Example: the first two nameless addresses become Unknown Device (1) and (2), and a later
		// sighting of the first address gets (1) again from the cache.
		if ((device.getName() == null) || device.getName().isEmpty()) {
			this.resolveName();
		}
		else {
			this.name = device.getName();
		}
	}

	public final void resolveName() {
		synchronized (nameLock) {
			if (nameCache.containsKey(this.address)) {
				this.name = nameCache.get(this.address);
			}
			else {
				unknownDeviceCount++;
				this.name = "Unknown Device (" + unknownDeviceCount + ")";
				nameCache.put(this.address, this.name);
			}
		}
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ScannedDevice)) {
			return false;
		}
		ScannedDevice sd = (ScannedDevice) o;
		return this.address.equals(sd.address);
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public void setBondState(int bondState) {
		this.bondState = bondState;
	}

	public BluetoothDevice getDevice() {
		return this.device;
	}

	public void setDevice(BluetoothDevice device) {
		this.device = device;
	}

}
