// Stand-in for the Firebase Database SDK's task that adds an event registration: when run it
// hands the registration the current value at the query's path.
package o5;

import t5.p0_2;

public class k_2 implements Runnable {
    public final l_2 query;
    public final p0_2 registration;

    public k_2(l_2 query, p0_2 registration) {
        this.query = query;
        this.registration = registration;
    }

    @Override
    public void run() {
        registration.a(new DataSnapshot(g_2.get(query.b.path)));
    }
}
