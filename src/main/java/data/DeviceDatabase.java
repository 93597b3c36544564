/*
 * SQLiteOpenHelper for version 1 of devices.db. onCreate makes the devices table, insertDevice
 * adds rows, and lookups and updates match on address through bound arguments. Callers own the
 * cursors from getDeviceCursor and getByFavourite and must close them.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Devices seen by the app, one row per address: the Bluetooth name, the name the user gave it
 * (rename_name) and the favourite flag, stored as the text "true" or "false".
 */
public class DeviceDatabase extends SQLiteOpenHelper {
    public static final String TABLE = "devices";

    public DeviceDatabase(Context context) {
        // Raising this version would run onUpgrade, which leaves the table unchanged.
        super(context, "devices.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the only key. address has no unique constraint, so inserting the same address
        // twice makes two rows.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, rename_name TEXT, address TEXT, fav TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertDevice(String name, String renameName, String address, String fav) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("rename_name", renameName);
        values.put("address", address);
        values.put("fav", fav);
        // getWritableDatabase creates or opens the file on first use, so the first call can block
        // on disk.
        getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * Number of rows with this address: 0 when it was never inserted, and more than 1 if it was
     * inserted more than once.
     */
    public int getDeviceCount(String address) {
        Cursor cursor = getDeviceCursor(address);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public Cursor getDeviceCursor(String address) {
        return getReadableDatabase().query(TABLE, null, "address = ?", new String[]{address}, null, null, null);
    }

    /**
     * fav is stored as text, so pass "true" or "false". A value such as "TRUE" matches no row.
     */
    public Cursor getByFavourite(String fav) {
        return getReadableDatabase().query(TABLE, null, "fav = ?", new String[]{fav}, null, null, null);
    }

    public void setFavourite(String fav, String address) {
        update("fav", fav, address);
    }

    /**
     * Changes rename_name on every row with this address and leaves the name column as it was.
     */
    public void renameDevice(String renameName, String address) {
        update("rename_name", renameName, address);
    }

    /**
     * Counts every row, so an address inserted twice counts as two.
     */
    public int countDevices() {
        return getAddresses().size();
    }

    public ArrayList<String> getAddresses() {
        ArrayList<String> addresses = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"address"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            addresses.add(cursor.getString(0));
        }
        cursor.close();
        return addresses;
    }

    private void update(String column, String value, String address) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        // The address is a bound argument, so quotes in it are matched literally. An address that
        // matches no row updates nothing and raises no error.
        getWritableDatabase().update(TABLE, values, "address = ?", new String[]{address});
    }
}
