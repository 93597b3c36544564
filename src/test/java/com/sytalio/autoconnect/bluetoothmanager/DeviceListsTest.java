/*
 * Drives the Bluetooth manager hub and its available, paired and favourite list screens under
 * Robolectric, using a shadow adapter and a real device database. setUp enables the adapter, opens
 * the database and resets the shared selected position. tearDown empties the static lists and
 * adapter that AvailableActivity and FavouriteActivity keep across instances. Helpers name shadow
 * devices, send a broadcast and then drain the main looper, lay out a RecyclerView at a fixed size
 * so its rows exist, and read one column of a stored device row. The tests cover the permission
 * gate, discovery with duplicate and bonded filtering, favourite and rename settings written to
 * the database, connection and bond broadcasts, and removing a favourite through a confirmation
 * dialog.
 */
package com.sytalio.autoconnect.bluetoothmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import data.AppState;
import data.DeviceDatabase;

@RunWith(RobolectricTestRunner.class)
public class DeviceListsTest {
    /**
     * This is the exact set the hub requests; it is compared as an ordered list, so the order
     * matters.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN};

    private Application app;
    private ShadowBluetoothAdapter bluetooth;
    private DeviceDatabase database;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The adapter shadow is kept for setting the enabled state and bonded devices; device()
        // builds remote devices from the same default adapter.
        bluetooth = shadowOf(BluetoothAdapter.getDefaultAdapter());
        bluetooth.setEnabled(true);
        database = new DeviceDatabase(app);
        // The selected position is static, so each test starts from 0 and a row tap in one test
        // cannot carry into another.
        AppState.selectedPosition = 0;
    }

    @After
    public void tearDown() {
        // These lists and the adapter are static fields that outlive an activity; without clearing
        // them, devices found in one test would appear in the next.
        AvailableActivity.foundDevices.clear();
        AvailableActivity.availableDevices.clear();
        AvailableActivity.deviceAdapter = null;
        FavouriteActivity.devices.clear();
    }

    private BluetoothDevice device(String address, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        // The name lives on the shadow, and the screens read it back through getName.
        shadowOf(device).setName(name);
        return device;
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Receivers run on the main looper, so idle(0) runs what the broadcast queued without
        // moving the clock.
        idle(0);
    }

    private void found(BluetoothDevice device) {
        broadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }

    private static void idle(long millis) {
        // Runs every main-looper task due within the span and advances the paused clock by it,
        // which is how posted delays such as the one-second loads below become due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static View row(RecyclerView list, int position) {
        // Rows exist only after measure and layout; an exact 1080 by 1920 gives room for the few
        // rows used, and findViewByPosition returns null for a position that was not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }

    private String column(String address, String column) {
        // Reads the first row stored for the address.
        Cursor cursor = database.getDeviceCursor(address);
        cursor.moveToFirst();
        return cursor.getString(cursor.getColumnIndex(column));
    }

    @Test
    public void hubOpensEachListOnlyOnceThePermissionsAreGranted() {
        Activity hub = Robolectric.buildActivity(DeviceManagerActivity.class).setup().get();
        // Without the permissions, a scan click starts only the system permission request, which
        // the shadow records as a started activity.
        hub.findViewById(R.id.manager_lin_scan).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(hub).getNextStartedActivity().getAction());
        assertNull(shadowOf(hub).getNextStartedActivity());
        // The request asks for all four permissions in this order.
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(shadowOf(hub).getLastRequestedPermission().requestedPermissions));

        // Once the permissions are granted, each card opens its own screen, with cards[i] paired
        // with screens[i].
        shadowOf(app).grantPermissions(PERMISSIONS);
        int[] cards = {R.id.manager_lin_scan, R.id.manager_lin_paired, R.id.manager_lin_favourite};
        Class<?>[] screens = {AvailableActivity.class, PairedActivity.class, FavouriteActivity.class};
        for (int i = 0; i < cards.length; i++) {
            hub.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void availableListsEachFoundDeviceOnceUnderItsStoredNameWithoutPairedOnes() {
        BluetoothDevice paired = device("00:11:22:33:44:01", "Phone");
        // Phone is bonded and should be left out of the available list.
        bluetooth.setBondedDevices(new HashSet<>(Arrays.asList(paired)));
        BluetoothDevice headset = device("00:11:22:33:44:02", "Headset");
        // Headset already has a stored row, renamed to Car and not a favourite.
        database.insertDevice("Headset", "Car", headset.getAddress(), "false");
        BluetoothDevice watch = device("00:11:22:33:44:03", "Watch");
        AvailableActivity activity = Robolectric.buildActivity(AvailableActivity.class).setup().get();
        // Opening the screen starts discovery.
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());

        found(headset);
        found(headset);
        found(paired);
        found(watch);
        // Four broadcasts give two entries: the second headset report is a duplicate and the phone
        // is bonded.
        assertEquals(2, AvailableActivity.availableDevices.size());
        RecyclerView list = activity.findViewById(R.id.rv_available);
        // Rows show the stored rename, Car, not the device name.
        assertEquals("Car", text(row(list, 0), R.id.tv_name));
        assertEquals("Watch", text(row(list, 1), R.id.tv_name));
        // An unknown device gets a new row whose rename column starts as its own name.
        assertEquals("Watch", column(watch.getAddress(), "rename_name"));
        // Bonded devices are not stored.
        assertEquals(0, database.getDeviceCount(paired.getAddress()));

        // When discovery finishes, the progress is hidden and rescan is shown; when discovery
        // starts again, both are reversed.
        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        assertEquals(View.GONE, AvailableActivity.scanProgress.getVisibility());
        assertEquals(View.VISIBLE, AvailableActivity.rescanButton.getVisibility());
        broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        assertEquals(View.VISIBLE, AvailableActivity.scanProgress.getVisibility());
        assertEquals(View.GONE, AvailableActivity.rescanButton.getVisibility());

        // The shadow now lets createBond succeed, so tapping row 1 both records the selected
        // position and bonds the watch.
        shadowOf(watch).setCreatedBond(true);
        row(list, 1).performClick();
        assertEquals(1, AppState.selectedPosition);
        assertEquals(BluetoothDevice.BOND_BONDED, watch.getBondState());
    }

    @Test
    public void availableRowTogglesFavouriteAndRenamesThenRescans() {
        BluetoothDevice headset = device("00:11:22:33:44:02", "Headset");
        AvailableActivity activity = Robolectric.buildActivity(AvailableActivity.class).setup().get();
        found(headset);
        View row = row(activity.findViewById(R.id.rv_available), 0);
        // Expanding a row reveals a nested settings list, which is laid out the same way to reach
        // its first item.
        row.findViewById(R.id.rl_expand).performClick();
        View settings = row(row.findViewById(R.id.rv_sub), 0);

        // Each favourite tap flips the stored fav string and the label, first to true and
        // Unfavourite, then back to false and Favourite.
        settings.findViewById(R.id.ll_fav).performClick();
        assertEquals("true", column(headset.getAddress(), "fav"));
        assertEquals("Unfavourite", text(settings, R.id.tv_title_fav));
        settings.findViewById(R.id.ll_fav).performClick();
        assertEquals("false", column(headset.getAddress(), "fav"));
        assertEquals("Favourite", text(settings, R.id.tv_title_fav));

        // Whitespace-only input is refused with a toast, and the stored name stays Headset.
        settings.findViewById(R.id.ll_rename).performClick();
        ((EditText) settings.findViewById(R.id.txt_rename)).setText("   ");
        settings.findViewById(R.id.rl_done).performClick();
        assertEquals("Enter Device Name", ShadowToast.getTextOfLatestToast());
        assertEquals("Headset", column(headset.getAddress(), "rename_name"));

        // Surrounding spaces are trimmed before storing, giving Car.
        settings.findViewById(R.id.ll_rename).performClick();
        ((EditText) settings.findViewById(R.id.txt_rename)).setText("  Car ");
        settings.findViewById(R.id.rl_done).performClick();
        assertEquals("Car", column(headset.getAddress(), "rename_name"));
        // Discovery is stopped here so the next checks can show that, within two seconds after the
        // rename, the list was emptied and discovery was started again.
        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
        idle(2000);
        assertTrue(AvailableActivity.availableDevices.isEmpty());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        found(headset);
        // The rediscovered headset shows the new stored name.
        assertEquals("Car", text(row(activity.findViewById(R.id.rv_available), 0), R.id.tv_name));
    }

    @Test
    public void pairedListsBondedDevicesAndKeepsTheBluetoothSwitch() {
        BluetoothDevice speaker = device("00:11:22:33:44:04", "Speaker");
        bluetooth.setBondedDevices(new HashSet<>(Arrays.asList(speaker)));
        PairedActivity activity = Robolectric.buildActivity(PairedActivity.class).setup().get();
        // The paired list fills after one second of looper time.
        idle(1000);
        RecyclerView list = activity.findViewById(R.id.rv_paired);
        View row = row(list, 0);
        assertEquals("Speaker", text(row, R.id.tv_name));
        assertEquals(speaker.getAddress(), text(row, R.id.tv_address));
        // This screen also starts discovery.
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        // ACL connect and disconnect broadcasts rebind the row status, so the list is laid out
        // again before each read.
        broadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, speaker));
        assertEquals("Connected", text(row(list, 0), R.id.tv_status));
        broadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, speaker));
        assertEquals("Not Connected.", text(row(list, 0), R.id.tv_status));

        row = row(list, 0);
        // The row is fetched again after the rebinds and expanded; its favourite setting is stored
        // the same way as on the available screen.
        row.findViewById(R.id.rl_expand).performClick();
        View settings = row(row.findViewById(R.id.rv_sub), 0);
        settings.findViewById(R.id.ll_fav).performClick();
        assertEquals("true", column(speaker.getAddress(), "fav"));

        // Bonding succeeds in the shadow so that unpair has a bond to remove, and the bonded set
        // is emptied so the next refresh finds no paired device.
        shadowOf(speaker).setCreatedBond(true);
        speaker.createBond();
        bluetooth.setBondedDevices(new HashSet<>());
        settings.findViewById(R.id.ll_unpair).performClick();
        assertEquals(BluetoothDevice.BOND_NONE, speaker.getBondState());
        idle(1000); // the last paired device is gone: refresh instead of the loader
        assertEquals(View.VISIBLE, activity.findViewById(R.id.paired_rel_refresh).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mkLoader).getVisibility());

        ((SwitchCompat) activity.findViewById(R.id.switch_bluetooth)).setChecked(false);
        // Turning the switch off disables the adapter.
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        // A new instance reads the adapter state into its switch, and with nothing paired it again
        // offers refresh after a second.
        PairedActivity again = Robolectric.buildActivity(PairedActivity.class).setup().get();
        assertFalse(((SwitchCompat) again.findViewById(R.id.switch_bluetooth)).isChecked());
        idle(1000);
        assertEquals(View.VISIBLE, again.findViewById(R.id.paired_rel_refresh).getVisibility());
    }

    @Test
    public void favouritesShowOnlyFavouriteRowsAndUnfavouriteAfterOk() {
        // Only Speaker is a favourite; Mouse is stored but not listed.
        database.insertDevice("Speaker", "Kitchen", "00:11:22:33:44:05", "true");
        database.insertDevice("Mouse", "Mouse", "00:11:22:33:44:06", "false");
        FavouriteActivity activity = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        idle(2000);
        RecyclerView list = activity.findViewById(R.id.rv_fav);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list, 0);
        // The favourite row shows its rename, Kitchen.
        assertEquals("Kitchen", text(row, R.id.tv_fav_name));

        // Tapping the row sets its status to Paired.; a bonding-state broadcast sent with no
        // device extra then changes it to Pairing..
        row.performClick();
        assertEquals("Paired.", text(row(list, 0), R.id.tv_fav_status));
        broadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDING));
        assertEquals("Pairing..", text(row(list, 0), R.id.tv_fav_status));

        row(list, 0).findViewById(R.id.img_fav_delete).performClick();
        // The delete icon opens a confirmation dialog, and its positive button confirms.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // After just over two seconds the stored fav is false, the list is empty, a toast says
        // there are no favourites and refresh is shown.
        idle(2100);
        assertEquals("false", column("00:11:22:33:44:05", "fav"));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("No Favourite Devices!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.favourite_rel_refresh).getVisibility());
    }
}
