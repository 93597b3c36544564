// Stand-in for the Google Mobile Ads SDK's mediation adapter creator: the stand-ins mediate nothing.
package u3;

public class qa {
}
