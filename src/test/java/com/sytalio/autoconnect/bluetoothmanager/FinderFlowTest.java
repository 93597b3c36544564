/*
 * Walks the device-finder screens under Robolectric. It covers the finder hub and home screen with
 * their prerequisite checks, search listing classic and LE results, and find turning one device's
 * RSSI into a hint, a distance, a meter and a vibration. It also covers bonding, A2DP-driven
 * sound, found-done, help and back handling. Screens and scan classes keep references and flags in
 * static fields, so clearStatics runs before and after every test. setUp grants the four
 * permissions and turns Bluetooth and location on, and a test that wants a prerequisite missing
 * turns it off itself. Helpers pop the next started intent while checking its request code, and
 * send found and bond-state broadcasts, draining the main looper after each.
 */
package com.sytalio.autoconnect.bluetoothmanager;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.*;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.bluetooth.BluetoothScanner;
import app.bluetooth.ScanState;
import app.bluetooth.ScannedDevice;
import app.pairing.ScanResultsAdapter;
import data.AppState;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The finder hub, search, find, found, help, home and back handling. */
@RunWith(RobolectricTestRunner.class)
public class FinderFlowTest {
    /**
     * Address of the device the find screen is opened for; dev() returns the remote device with
     * this address.
     */
    static final String MAC = "00:11:22:33:44:55";
    static final String[] PERMS = {ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, BLUETOOTH, BLUETOOTH_ADMIN};
    /**
     * Hint strings in order: hint_0 is the no-reading hint, and hint_5 is the one shown for the
     * closest readings in these tests.
     */
    static final int[] HINTS = {R.string.hint_0, R.string.hint_1, R.string.hint_2, R.string.hint_3, R.string.hint_4, R.string.hint_5};
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // clearStatics also runs before each test, so statics left by any earlier run are reset as
        // well.
        clearStatics();
        shadowOf(app).grantPermissions(PERMS);
        bt(true);
        loc(true);
    }

    @After
    public void clearStatics() {
        // These are the activity references the flow uses to close its open screens together, as
        // the found-done and back tests show; a stale one would bring a screen from an earlier
        // test into these.
        DeviceFinderActivity.currentActivity = null;
        DeviceManagerActivity.currentActivity = null;
        AvailableActivity.currentActivity = null;
        FavouriteActivity.currentActivity = null;
        PairedActivity.activity = null;
        SearchActivity.activity = null;
        FindActivity.lastActivity = null;
        HelpActivity.lastActivity = null;
        FindActivity.distanceBar = null;
        // Scan rows start locked, and no device is selected.
        ScanState.unlocked = false;
        AppState.device = null;
        AppState.name = null;
        AppState.majorDeviceClass = 0;
        AppState.paired = false;
        BluetoothScanner.a2dpOn = false;
        // Cached names and the unknown-device count start fresh for each test.
        ScannedDevice.nameCache.clear();
        ScannedDevice.unknownDeviceCount = 0;
    }

    // ---- helpers ----
    void bt(boolean on) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
    }

    void loc(boolean on) {
        // The GPS and network providers are switched together so any location check sees one
        // state.
        ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static <T extends Activity> T open(Class<T> c) {
        // setup runs the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(c).setup().get();
    }

    FindActivity find(int rssi, int type) {
        // The find screen takes its target from these extras, with rssi as the starting reading.
        return Robolectric.buildActivity(FindActivity.class, new Intent(app, FindActivity.class).putExtra("mac", MAC)
                .putExtra("name", "Buds").putExtra("rssi", rssi).putExtra("type", type)).setup().get();
    }

    static Intent next(Activity a, int code) {
        // Pops the next intent started for a result and requires its request code; if nothing was
        // started, the pop is null and the field access fails the test.
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(code, r.requestCode);
        return r.intent;
    }

    static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    static String text(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    static String alert() {
        // Message of the most recent alert dialog.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    static int res(ImageView v) {
        // Resource id the drawable was created from, used to compare icons.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    BluetoothDevice dev(int bond) {
        BluetoothDevice d = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        shadowOf(d).setName("Buds");
        shadowOf(d).setBondState(bond);
        // BluetoothClass has no public constructor, so reflection builds one with the audio/video
        // major class, which the screens show as Audio.
        shadowOf(d).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, BluetoothClass.Device.Major.AUDIO_VIDEO)));
        return d;
    }

    void found(BluetoothDevice d, Short rssi) {
        Intent i = new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, d);
        // A null rssi leaves the extra out, which the find screen treats as no reading.
        if (rssi != null) i.putExtra(BluetoothDevice.EXTRA_RSSI, (short) rssi);
        app.sendBroadcast(i);
        idle(0);
    }

    void bond(BluetoothDevice d, int state, int previous) {
        // Receivers get both the new and previous states, which lets them tell the end of a
        // bonding attempt from other transitions.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, d)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, state).putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, previous));
        idle(0);
    }

    // ---- finder hub cards and the help screen ----
    @Test
    public void hubScanCardOpensSearchAndHelpCardShowsHelpText() {
        // With fine location denied, the scan card only asks for permission.
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION);
        DeviceFinderActivity hub = open(DeviceFinderActivity.class);
        hub.findViewById(R.id.finder_lin_scan).performClick();
        next(hub, permission.PermissionRequest.REQUEST_CODE); // asks the system, opens nothing
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        hub.findViewById(R.id.finder_lin_scan).performClick();
        // Once the permission is granted, the card opens search for result 13.
        assertEquals(SearchActivity.class.getName(), next(hub, 13).getComponent().getClassName());

        hub.findViewById(R.id.finder_lin_help).performClick();
        Intent help = shadowOf(hub).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        HelpActivity h = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        assertTrue(text(h, R.id.txt_help).contains("Follow these guidelines to find your's:"));
    }

    // ---- rules: order of the prerequisite checks and request codes 11, 10, 12, 13 ----
    @Test
    public void hubChecksBluetoothThenPermissionsThenLocation() {
        // On the hub, Bluetooth is checked before permissions.
        walkPrerequisites(open(DeviceFinderActivity.class), R.id.finder_lin_scan, true);
    }

    @Test
    public void homeChecksPermissionsThenBluetoothThenLocation() {
        // Home checks permissions before Bluetooth.
        walkPrerequisites(open(HomeActivity.class), R.id.ll_find_device, false);
    }

    void walkPrerequisites(Activity a, int card, boolean bluetoothFirst) {
        ShadowActivity sa = shadowOf(a);
        // Bluetooth and location are both off while all permissions are held.
        bt(false);
        loc(false);
        a.findViewById(card).performClick();
        // With permissions held, both screens first ask to enable Bluetooth under request 11.
        Intent enable = next(a, 11);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        // One permission is revoked before answering so that the two check orders diverge on the
        // next step.
        shadowOf(app).denyPermissions(BLUETOOTH);
        sa.receiveResult(enable, Activity.RESULT_CANCELED, null); // 11 goes on only on OK
        assertNull(sa.getNextStartedActivityForResult());
        sa.receiveResult(enable, Activity.RESULT_OK, null); // Bluetooth still off, permission missing
        // The hub checks Bluetooth again, finds it still off and asks again; it is turned on
        // before answering OK this time.
        if (bluetoothFirst) {
            enable = next(a, 11);
            bt(true);
            sa.receiveResult(enable, Activity.RESULT_OK, null);
        }
        next(a, 10); // the permission request
        // Home reaches the permission step with Bluetooth still off, so it is turned on here for
        // the rest of the walk.
        bt(true);
        String[] asked = sa.getLastRequestedPermission().requestedPermissions;
        // Result codes 0 and -1 are the platform's granted and denied values; one denial shows the
        // permission info alert instead of continuing.
        a.onRequestPermissionsResult(10, asked, new int[]{0, -1, 0});
        assertEquals(app.getString(R.string.info_permission), alert());
        shadowOf(app).grantPermissions(BLUETOOTH);
        // new int[3] is all zeros, meaning all granted; location is still off, so the location
        // alert follows.
        a.onRequestPermissionsResult(10, asked, new int[3]);
        AlertDialog location = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert().contains("location seems to be disabled"));
        // The alert's positive button opens location settings under request 12.
        location.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent settings = next(a, 12);
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        loc(true);
        sa.receiveResult(settings, Activity.RESULT_CANCELED, null); // 12 goes on whatever the result
        // With everything on, search opens under request 13.
        Intent search = next(a, 13);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // When search ends with result 1, the screen shows the Bluetooth-or-location-off info.
        sa.receiveResult(search, 1, null);
        assertEquals(app.getString(R.string.info_bt_loc_turn_off), alert());
    }

    // ---- home screen ----
    @Test
    public void homeEntriesOpenAvailablePairedAndSearch() {
        HomeActivity home = open(HomeActivity.class);
        // The scan and paired entries start their screens plainly, while find-device goes through
        // the prerequisite checks and starts search for result 13.
        home.findViewById(R.id.ll_scan).performClick();
        assertEquals(AvailableActivity.class.getName(), started(home));
        home.findViewById(R.id.ll_paired).performClick();
        assertEquals(PairedActivity.class.getName(), started(home));
        home.findViewById(R.id.ll_find_device).performClick();
        assertEquals(SearchActivity.class.getName(), next(home, 13).getComponent().getClassName());
    }

    // ---- search ----
    @Test
    public void searchListsFoundDeviceAndTapOpensFind() {
        BluetoothDevice d = dev(BluetoothDevice.BOND_BONDED);
        SearchActivity s = open(SearchActivity.class);
        // The title reads searching until the first report.
        assertEquals(app.getString(R.string.searching), text(s, R.id.txtTitle));
        found(d, (short) -50); // classic discovery
        BluetoothDevice le = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("66:77:88:99:AA:BB");
        // The screen registered one LE callback; this LE device reports -95 and has no name set.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback().onLeScan(le, -95, null);
        idle(1000); // the LE window ends and the list is reported
        assertEquals(app.getString(R.string.found_devices), text(s, R.id.txtTitle));
        RecyclerView rv = s.findViewById(R.id.recycler);
        View row = rv.getChildAt(0);
        // The classic row at -50 shows its name, audio type, 1m and Paired, while the LE row at
        // -95 shows 5+ m and UnPair.
        assertEquals("Buds", text(row, R.id.scan_row_txt_name));
        assertEquals("Audio", text(row, R.id.scan_row_txt_type));
        assertEquals("1m", text(row, R.id.scan_row_txt_distance));
        assertEquals("Paired", text(row, R.id.scan_row_txt_paired));
        assertEquals(R.drawable.ic_audio_device, res(row.findViewById(R.id.scan_row_img_icon)));
        // While scanning is locked, the signal column shows the locked icon instead of a level.
        assertEquals(R.drawable.ic_locked_signal_level, res(row.findViewById(R.id.scan_row_img_signal)));
        assertEquals("UnPair", text(rv.getChildAt(1), R.id.scan_row_txt_paired));
        assertEquals("5+ m", text(rv.getChildAt(1), R.id.scan_row_txt_distance));

        // The first tap records the device and its paired state in AppState and opens find with
        // mac, name and rssi extras.
        row.performClick();
        Intent f = shadowOf(s).getNextStartedActivity();
        assertEquals(FindActivity.class.getName(), f.getComponent().getClassName());
        assertEquals(MAC, f.getStringExtra("mac"));
        assertEquals("Buds", f.getStringExtra("name"));
        assertEquals(-50, f.getIntExtra("rssi", 0));
        assertSame(d, AppState.device);
        assertTrue(AppState.paired);
        idle(0); // rows rebind unlocked
        row = rv.getChildAt(0);
        // Now unlocked, -50 falls in level 4.
        assertEquals(R.drawable.ic_signal_level_4, res(row.findViewById(R.id.scan_row_img_signal)));
        row.performClick(); // once unlocked, a tap opens the finder directly
        assertEquals(FindActivity.class.getName(), started(s));

        s.findViewById(R.id.search_img_info).performClick();
        // The info icon opens a dialog headed Search Info.
        assertEquals("Search Info", text(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_txt_header)));
    }

    /**
     * These overloads take views and are used for rows and dialog content.
     */
    static String text(View v, int id) {
        return text(v.findViewById(id));
    }

    static String text(View v) {
        return String.valueOf(((TextView) v).getText());
    }

    // ---- rule: row signal level and distance at the bucket edges, -32768 = no reading ----
    @Test
    public void rowSignalAndDistanceBucketsAtTheirEdges() {
        // Values sit on both sides of each edge: -39 gives 0.5m but -40 gives 1m, and -89 gives
        // level 2 but -90 gives level 1.
        int[] rssi = {-39, -40, -59, -60, -69, -70, -74, -75, -79, -80, -89, -90, -32768};
        String[] dist = {"0.5m", "1m", "1m", "2m", "2m", "3m", "3m", "4m", "4m", "5m", "5m", "5+ m", "5+ m"};
        int[] level = {4, 4, 4, 3, 3, 3, 3, 2, 2, 2, 2, 1, 0};
        int[] icons = {R.drawable.ic_signal_level_0, R.drawable.ic_signal_level_1, R.drawable.ic_signal_level_2,
                R.drawable.ic_signal_level_3, R.drawable.ic_signal_level_4};
        SearchActivity s = open(SearchActivity.class);
        // The flag is set after opening so rows show real signal levels rather than the locked
        // icon.
        ScanState.unlocked = true;
        ScanResultsAdapter adapter = s.adapter;
        for (int i = 0; i < rssi.length; i++) {
            // Rows go straight into the adapter's list and are bound one at a time into fresh
            // holders, bypassing scanning.
            adapter.results.add(new ScannedDevice("d" + i, "A" + i, rssi[i], 1));
            ScanResultsAdapter.ScanResultViewHolder h =
                    (ScanResultsAdapter.ScanResultViewHolder) adapter.onCreateViewHolder(s.findViewById(R.id.recycler), 0);
            adapter.onBindViewHolder(h, i);
            assertEquals("rssi " + rssi[i], dist[i], text(h.distanceView));
            assertEquals("rssi " + rssi[i], icons[level[i]], res(h.signalView));
        }
    }

    // ---- rule: the paired poll keeps the signal that scanning measured for a listed device ----
    @Test
    public void pairedPollKeepsMeasuredSignalOfListedDevice() {
        BluetoothDevice d = dev(BluetoothDevice.BOND_BONDED);
        // The device is both bonded and already listed from scanning at -50 when the poll runs.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(java.util.Set.of(d));
        BluetoothScanner scanner = new BluetoothScanner();
        scanner.addOrUpdateDevice(new ScannedDevice(d, -50));
        scanner.pollPairedDevices();
        // The poll updates the listed entry instead of adding one: there is still one entry, its
        // RSSI stays at -50 and its name gets the paired suffix.
        assertEquals(1, scanner.devices.size());
        assertEquals(-50, scanner.devices.get(0).rssi);
        assertEquals("Buds (paired)", scanner.devices.get(0).name);
    }

    // ---- find ----
    @Test
    public void findFollowsItsDeviceRssiAndOpensFoundAndHelp() {
        BluetoothDevice d = dev(BluetoothDevice.BOND_NONE);
        // AppState is filled in as a tap in search would fill it.
        AppState.device = d;
        AppState.name = "Buds";
        AppState.majorDeviceClass = BluetoothClass.Device.Major.AUDIO_VIDEO;
        // Clears the recorded vibration so the check sees only this screen's.
        ShadowVibrator.reset();
        FindActivity f = find(-50, 1);
        assertEquals("Buds", text(f, R.id.txtDeviceName));
        assertEquals("Audio", text(f, R.id.txtDeviceType));
        // The starting reading of -50 gives hint_5, 1m, meter 1 and a 1000 ms vibration; the
        // device is not bonded, so pair is shown and play is hidden.
        assertEquals(app.getString(R.string.hint_5), text(f, R.id.txtHint));
        assertEquals("1m", text(f, R.id.find_txt_distance));
        assertEquals(1, FindActivity.distanceBar.getProgress());
        assertEquals(1000, shadowOf((android.os.Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(View.VISIBLE, f.findViewById(R.id.find_rel_pair).getVisibility());
        assertEquals(View.GONE, f.findViewById(R.id.find_rel_play).getVisibility());

        // A later found broadcast for the same device updates the display: -85 gives hint_2 and
        // 5m.
        found(d, (short) -85);
        assertEquals(app.getString(R.string.hint_2), text(f, R.id.txtHint));
        assertEquals("5m", text(f, R.id.find_txt_distance));

        f.findViewById(R.id.find_img_info).performClick();
        assertEquals("Search Info", text(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_txt_header)));
        f.findViewById(R.id.find_rel_help).performClick();
        assertEquals(HelpActivity.class.getName(), started(f));
        // The found card opens the found-done screen and finishes find.
        f.findViewById(R.id.find_rel_found).performClick();
        assertEquals(FoundDoneActivity.class.getName(), started(f));
        assertTrue(f.isFinishing());
    }

    // ---- rule: hint, meter and vibration at the bucket edges ----
    @Test
    public void findHintMeterAndVibrationAtTheirEdges() {
        // Hint and distance share most edges, but at -75 the distance steps from 3m to 4m while
        // the hint stays at 3 until -80. Vibration length falls through 2000, 1000, 500, 300 and
        // 200 ms and is 0 from -80 down, while the meter runs from 0 at -39 to 6 at -90.
        int[] rssi = {-39, -40, -59, -60, -69, -70, -74, -75, -79, -80, -89, -90};
        int[] hint = {5, 5, 5, 4, 4, 3, 3, 3, 3, 2, 2, 1};
        String[] dist = {"0.5m", "1m", "1m", "2m", "2m", "3m", "3m", "4m", "4m", "5m", "5m", "5+ m"};
        int[] meter = {0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6};
        long[] vibrate = {2000, 1000, 1000, 500, 500, 300, 300, 200, 200, 0, 0, 0};
        BluetoothDevice d = dev(BluetoothDevice.BOND_NONE);
        FindActivity f = find(-50, 1);
        ShadowVibrator vibrator = shadowOf((android.os.Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
        for (int i = 0; i < rssi.length; i++) {
            // The vibrator is reset before each reading, so getMilliseconds shows that reading's
            // vibration alone, and 0 means none.
            ShadowVibrator.reset();
            found(d, (short) rssi[i]);
            String at = "rssi " + rssi[i];
            assertEquals(at, app.getString(HINTS[hint[i]]), text(f, R.id.txtHint));
            assertEquals(at, dist[i], text(f, R.id.find_txt_distance));
            assertEquals(at, meter[i], FindActivity.distanceBar.getProgress());
            assertEquals(at, vibrate[i], vibrator.getMilliseconds());
        }
    }

    // ---- rule: no reading (absent device or -32768) shows hint_0, blanks the distance, keeps the meter ----
    @Test
    public void findShowsNoReadingForAbsentDeviceOrMissingRssi() {
        BluetoothDevice d = dev(BluetoothDevice.BOND_NONE);
        FindActivity f = find(-50, 0);
        idle(1000); // LE window ends before the device is seen
        // Before any reading, the hint is hint_0 and the distance is blank.
        assertEquals(app.getString(R.string.hint_0), text(f, R.id.txtHint));
        assertEquals("", text(f, R.id.find_txt_distance));
        // A reading of -65 gives hint_4 and meter 2.
        found(d, (short) -65);
        assertEquals(app.getString(R.string.hint_4), text(f, R.id.txtHint));
        // A report without RSSI counts as no reading: the hint is hint_0 and the distance is
        // blank, while the meter keeps the 2 from -65.
        found(d, null);
        assertEquals(app.getString(R.string.hint_0), text(f, R.id.txtHint));
        assertEquals("", text(f, R.id.find_txt_distance));
        assertEquals(2, FindActivity.distanceBar.getProgress());
    }

    // ---- find: pair/unpair card and bond broadcasts ----
    @Test
    public void pairCardPairsOrUnpairsAndBondBroadcastsUpdateTheCards() {
        BluetoothDevice d = dev(BluetoothDevice.BOND_NONE);
        // The shadow lets createBond succeed at once, so the pair tap bonds immediately.
        shadowOf(d).setCreatedBond(true);
        AppState.device = d;
        FindActivity f = find(-50, 1);
        View pair = f.findViewById(R.id.find_rel_pair);
        pair.performClick();
        assertEquals("Pairing...", ShadowToast.getTextOfLatestToast());
        assertEquals(BluetoothDevice.BOND_BONDED, d.getBondState());
        // Bond state numbers are the platform constants: 10 is none, 11 is bonding and 12 is
        // bonded.
        bond(d, 12, 10); // not the end of a bonding attempt
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Because the device is now bonded, the same card tap removes the bond.
        pair.performClick(); // bonded: the card unpairs
        assertEquals(BluetoothDevice.BOND_NONE, d.getBondState());
        // Going from bonded to none shows Unpaired...
        bond(d, 10, 12);
        assertEquals("Unpaired...", alert());
        // Going from bonding to bonded shows Paired... and hides the pair card; play stays hidden
        // because A2DP is not on.
        bond(d, 12, 11);
        assertEquals("Paired...", alert());
        assertEquals(View.GONE, pair.getVisibility());
        assertEquals(View.GONE, f.findViewById(R.id.find_rel_play).getVisibility());
    }

    // ---- find: play-sound card follows A2DP ----
    @Test
    public void playCardNeedsA2dpThenPlaysTheSiren() {
        BluetoothDevice d = dev(BluetoothDevice.BOND_BONDED);
        // The device is marked paired as search would mark a bonded device, so the pair card is
        // hidden.
        AppState.paired = true;
        FindActivity f = find(-50, 1);
        View play = f.findViewById(R.id.find_rel_play);
        assertEquals(View.GONE, f.findViewById(R.id.find_rel_pair).getVisibility());
        assertEquals(View.GONE, play.getVisibility());
        // Without A2DP, a play tap shows the alert instead of playing sound.
        play.performClick();
        assertTrue(alert().contains("can't play sound"));

        // An A2DP connected broadcast sets the static flag, and the next finished bonding then
        // shows the play card.
        app.sendBroadcast(new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
                .putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED));
        idle(0);
        assertTrue(BluetoothScanner.a2dpOn);
        bond(d, 12, 11);
        assertEquals(View.VISIBLE, play.getVisibility());
        // The screen is finished before the second route so that a fresh find screen is checked.
        f.finish();

        // the user's route: Bluetooth audio is on while searching, search pauses, find opens
        BluetoothScanner.a2dpOn = false;
        // a2dpOn was cleared above, so pausing search with an A2DP proxy and A2DP audio reported
        // on is what has to set it; the new find screen then shows play.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileProxy(BluetoothProfile.A2DP, Shadow.newInstanceOf(BluetoothA2dp.class));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setBluetoothA2dpOn(true);
        Robolectric.buildActivity(SearchActivity.class).setup().pause();
        f = find(-50, 1);
        play = f.findViewById(R.id.find_rel_play);
        assertEquals(View.VISIBLE, play.getVisibility());
        // Every media source reports a 1000 ms duration, which lets the shadow player prepare and
        // start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        play.performClick();
        // The scanner's player is playing, and the label says so.
        assertTrue(f.scanner.mediaPlayer.isPlaying());
        assertEquals(app.getString(R.string.playing), text(f, R.id.find_lbl_play));
    }

    // ---- Bluetooth or location off ends search and find with result 1; the hub shows the info ----
    @Test
    public void bluetoothOffEndsSearchAndFindWithResult1AndHubShowsInfo() {
        DeviceFinderActivity hub = open(DeviceFinderActivity.class);
        hub.findViewById(R.id.finder_lin_scan).performClick();
        // Search is opened from the hub for result 13, with find open on top.
        Intent toSearch = next(hub, 13);
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, toSearch).setup().get();
        FindActivity f = find(-50, 1);
        // The adapter is off, and the state broadcast reaches both open screens.
        bt(false);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        idle(0);
        // Search and find both finish with result 1.
        for (Activity a : new Activity[]{s, f}) {
            assertTrue(a.isFinishing());
            assertEquals(1, shadowOf(a).getResultCode());
        }
        // Passing that result back to the hub shows the info alert.
        shadowOf(hub).receiveResult(toSearch, 1, null);
        assertEquals(app.getString(R.string.info_bt_loc_turn_off), alert());

        bt(true);
        // Location is checked at the periodic report, so turning it off ends search at the next
        // report a second later.
        SearchActivity s2 = open(SearchActivity.class);
        loc(false);
        idle(1000); // next report finds location off
        assertTrue(s2.isFinishing());
        assertEquals(1, shadowOf(s2).getResultCode());
    }

    // ---- found done ----
    @Test
    public void foundDoneClosesEveryOpenScreenAfterFiveSeconds() {
        // All tracked screens are open when found is tapped.
        DeviceFinderActivity hub = open(DeviceFinderActivity.class);
        SearchActivity s = open(SearchActivity.class);
        FindActivity f = find(-50, 1);
        HelpActivity h = open(HelpActivity.class);
        f.findViewById(R.id.find_rel_found).performClick();
        FoundDoneActivity done = Robolectric.buildActivity(FoundDoneActivity.class,
                shadowOf(f).getNextStartedActivity()).setup().get();
        // At 4.9 s nothing has closed; find is left out of this check because it finished on the
        // tap.
        idle(4900);
        assertFalse(hub.isFinishing() || s.isFinishing() || h.isFinishing() || done.isFinishing());
        idle(200);
        // By 5.1 s every screen is finishing.
        for (Activity a : new Activity[]{hub, s, f, h, done}) assertTrue(a.getClass().getName(), a.isFinishing());
    }

    // ---- back handling ----
    @Test
    public void backClosesTheFlowFromHelpButOnlyItselfFromSearch() {
        DeviceFinderActivity hub = open(DeviceFinderActivity.class);
        SearchActivity s = open(SearchActivity.class);
        FindActivity f = find(-50, 1);
        HelpActivity h = open(HelpActivity.class);
        // Back from search closes only search.
        s.onBackPressed();
        assertTrue(s.isFinishing());
        assertFalse(hub.isFinishing() || f.isFinishing());
        // Back from help closes every tracked screen, including the hub and find.
        h.onBackPressed();
        for (Activity a : new Activity[]{hub, f, h}) assertTrue(a.getClass().getName(), a.isFinishing());

        clearStatics(); // nothing tracked is open: home's back closes just itself
        HomeActivity home = open(HomeActivity.class);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
