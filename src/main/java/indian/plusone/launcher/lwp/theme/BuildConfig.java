package indian.plusone.launcher.lwp.theme;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.dalmelor.gold.butterfly.livewallpaper";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "GoldButterflyLWP";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "3.3";
}
