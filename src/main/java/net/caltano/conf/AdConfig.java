package net.caltano.conf;

import android.content.Context;

import net.caltano.ads.conf.VideoAdLoader;
import net.caltano.conf.user.UserManager;

/**
 * The app's build settings: names, app key and sign-in app id; preloads ads at startup.
 */
public class AdConfig {
    public static final String appKey = "ylgs";
    public static final String appName = "合成龙";
    public static final String displayName = "合成龙";
    public static final String wxAppId = "wx-ylgs";

    /**
     * Loads a video ad of each type once the user may see ads.
     */
    public static void preload(Context context, String... types) {
        if (UserManager.getInstance(context).canShowAd()) {
            for (String type : types) {
                new VideoAdLoader(context, null, type).preload();
            }
        }
    }
}
