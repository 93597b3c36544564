// Stand-in for the Firebase Database SDK's ValueEventRegistration: hands values to its listener.
package t5;

import o5.DataSnapshot;
import o5.ValueEventListener;
import y5.k_2;

public class p0_2 {
    public final n_2 repo;
    public final ValueEventListener listener;
    public final k_2 spec;

    public p0_2(n_2 repo, ValueEventListener listener, k_2 spec) {
        this.repo = repo;
        this.listener = listener;
        this.spec = spec;
    }

    public void a(DataSnapshot snapshot) {
        listener.onDataChange(snapshot);
    }
}
