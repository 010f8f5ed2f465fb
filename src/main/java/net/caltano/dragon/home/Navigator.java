package net.caltano.dragon.home;

import android.content.Context;

import net.caltano.conf.action.EventLogger;
import net.caltano.conf.task.RewardTaskHandler;

/**
 * Opens the pages that the home screen's task events ask for.
 */
public class Navigator {

    /**
     * The promotion of a newly reached level is its reward task.
     */
    public static void showPromotion(Context context, int level, String taskType) {
        RewardTaskHandler.start(context, taskType);
    }

    public static void showAdTask(Context context) {
        RewardTaskHandler.start(context, "ad");
    }

    public static void showAppTask(Context context) {
        RewardTaskHandler.start(context, "app");
    }

    public static void showTaobaoList(Context context, String url) {
        EventLogger.openUri(context, url);
    }
}
