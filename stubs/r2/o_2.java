// Stand-in for the Google Mobile Ads SDK's VideoOptions and its Builder (a: start muted).
package r2;

public class o_2 {
    public final boolean a;

    public o_2(a_2 builder, Object unused) {
        a = builder.a;
    }

    public static class a_2 {
        public boolean a;
    }
}
