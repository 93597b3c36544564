// Stand-in for the Firebase Database SDK's QueryParams: the stand-in reads whole nodes, so it
// holds none.
package y5;

public class j_2 {
}
