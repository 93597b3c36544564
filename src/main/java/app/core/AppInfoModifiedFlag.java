/*
 * Declares one boolean measurement flag, default false, read from a content URI built for the
 * measurement package.
 */
package app.core;

public final class AppInfoModifiedFlag implements AppInfoFlags {

  public static final Flag<Boolean> flag = Flag.create(
          new FlagFactory(FlagUris.contentUri("com.google.android.gms.measurement")), "measurement.service.use_appinfo_modified", false);

  /**
   * Reads the flag each time it is called, and returns the default false when no other value is
   * supplied.
   */
  public final boolean getValue() {
    return flag.get();
  }

  /**
   * Always reports true.
   */
  @Override
  public final boolean isSupported() {
    return true;
  }
}
