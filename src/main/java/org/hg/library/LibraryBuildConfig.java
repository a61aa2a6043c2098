/*
 * Fixed build constants for the org.hg.library package: release build type, DEBUG false, empty
 * flavor and version name, and version code -1.
 */
package org.hg.library;

public final class LibraryBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "org.hg.library";
  /**
   * @deprecated
   * Please use LIBRARY_PACKAGE_NAME instead.
   */
  @Deprecated
  public static final String BUILD_LIBRARY_PACKAGE_NAME = "org.hg.library";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
