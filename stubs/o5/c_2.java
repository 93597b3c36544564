// Stand-in for the Firebase Database SDK's DatabaseException.
package o5;

public class c_2 extends RuntimeException {
    public c_2(String message) {
        super(message);
    }
}
