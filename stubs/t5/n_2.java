// Stand-in for the Firebase Database SDK's Repo: it runs its tasks at once, on the caller's thread.
package t5;

public class n_2 {
    public void b(Runnable task) {
        task.run();
    }
}
