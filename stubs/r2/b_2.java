// Stand-in for the Google Mobile Ads SDK's AdListener: a() when a shown ad is closed, a(int) when a
// load fails; the other callbacks are never made by the stand-ins.
package r2;

public abstract class b_2 {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void c() {
    }

    public void d() {
    }

    public void f() {
    }
}
