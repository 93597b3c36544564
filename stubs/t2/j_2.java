// Stand-in for the Google Mobile Ads SDK's UnifiedNativeAd: its assets (e headline, c body,
// d call to action, f price, h store, g star rating, b advertiser) and its loaded-listener.
package t2;

public abstract class j_2 {
    public abstract String e();

    public abstract String c();

    public abstract String d();

    public abstract String f();

    public abstract String h();

    public abstract Double g();

    public abstract String b();

    /** Video controller lookup: the stand-in ads have no video. */
    public void i() {
    }

    public interface OnLoadedListener {
        void onLoaded(j_2 nativeAd);
    }
}
