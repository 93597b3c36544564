// Stand-in for the Firebase Database SDK's ZombieEventManager, which records registrations so they
// can be removed later: the stand-in never removes one, so it keeps no record.
package t5;

public class t0_2 {
    public static final t0_2 b = new t0_2();

    public void a(p0_2 registration) {
    }
}
