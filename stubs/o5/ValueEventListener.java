// Stand-in for the Firebase Database SDK's ValueEventListener.
package o5;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);
}
