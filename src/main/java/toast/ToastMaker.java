package toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Builds the app's toasts. The last argument of makeText names the kind of message; every kind
 * shows as a plain toast.
 */
public class ToastMaker {
    /**
     * The duration that screens pass when they have no other preference.
     */
    public static int style = Toast.LENGTH_SHORT;

    public static Toast makeText(Context context, String message, int duration, int type) {
        return Toast.makeText(context, message, duration);
    }
}
