package me.pelvitra.mobile;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "me.pelvitra.mobile";
  public static final String BUILD_TYPE = "release";
  public static final String PELVITRA_BASE_URL = "https://portal.example";
  public static final String PELVITRA_APK_NAME = "pelvitra-android.apk";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.1.1";
}
