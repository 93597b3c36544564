package util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import app.bluetooth.DismissOnClickListener;

/**
 * Alert dialogs and the app's saved switches. Booleans are kept in the app's private preferences
 * and read as true until a value is saved.
 */
public class AlertUtil {
    /**
     * Shared typeface, loaded by the screen that builds a dialog.
     */
    public static Typeface typeface;

    public static void show(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("OK", new DismissOnClickListener()).show();
    }

    public static void show(Context context, String message) {
        show(context, null, message);
    }

    public static void checkNotNull(Object reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
    }

    public static boolean getBoolean(String key, Context context) {
        return preferences(context).getBoolean(key, true);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }
}
