// Stand-in for the Google Mobile Ads SDK's AdSize: an adaptive banner size of a width in dp.
package r2;

import android.content.Context;

public class e_2 {
    public final int width;

    public e_2(int width) {
        this.width = width;
    }

    public static e_2 a(Context context, int width) {
        return new e_2(width);
    }
}
