// Stand-in for the Google Mobile Ads SDK's AdLoader builder: it keeps the ad unit and listeners.
package u3;

import android.os.RemoteException;

public class sg2 {
    public final String adUnitId;
    public v4_2 loadedListener;
    public lf2 adListener;

    public sg2(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(v4_2 loadedListener) throws RemoteException {
        this.loadedListener = loadedListener;
    }

    /** Native ad options: they do not change what the stand-in delivers. */
    public void a(b2_2 options) throws RemoteException {
    }

    public void a(lf2 adListener) throws RemoteException {
        this.adListener = adListener;
    }

    public sg2 J0() throws RemoteException {
        return this;
    }
}
