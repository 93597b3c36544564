package app.bluetooth;

/**
 * Search results show their signal level, and a tap opens the finder directly, once the first
 * device has been chosen.
 */
public class ScanState {
    public static boolean unlocked;
}
