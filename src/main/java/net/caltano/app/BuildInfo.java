package net.caltano.app;

/**
 * The build's version and distribution channel.
 */
public class BuildInfo {
    public static final String CHANNEL = "official";
    public static final int VERSION_CODE = 1;

    public static String getVersionName() {
        return "1.0";
    }
}
