package net.caltano.conf.action;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.common.app.AppHolder;

import net.caltano.conf.user.UserManager;
import net.caltano.dragon.MainActivity;
import net.caltano.view.web.WebIntents;

import java.io.File;

/**
 * Logs the app's events and opens its pages and links.
 */
public class EventLogger {

    /**
     * Logs the event, then opens the page of that name, if there is one.
     */
    public static void onEvent(Context context, String name) {
        Log.i("EventLogger", "event " + name);
        openPage(context, name);
    }

    public static void openPage(Context context, String name) {
        MainActivity activity = MainActivity.getCurrent();
        if (activity != null) {
            activity.openPage(name);
        }
    }

    /**
     * gyylgs://system/copy?value=V copies V, gyylgs://system/clean/ clears the cache,
     * gyylgs://page/NAME opens page NAME, http(s) links open a web page. A link with action=agree
     * records the user's consent to the policy.
     */
    public static void openUri(Context context, String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Context app = AppHolder.getContext();
        Uri uri = Uri.parse(link);
        String path = uri.getPath() == null ? "" : uri.getPath().replace("/", "");
        if ("agree".equals(uri.getQueryParameter("action"))) {
            UserManager.getInstance(app).setAgreedPolicy(true);
        }
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            MainActivity.showFragment(WebIntents.newFragment(link));
        } else if (!"gyylgs".equals(uri.getScheme())) {
            Log.w("EventLogger", "unknown link " + link);
        } else if ("page".equals(uri.getHost())) {
            openPage(context, path);
        } else if ("copy".equals(path)) {
            ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("value", uri.getQueryParameter("value")));
        } else if ("clean".equals(path)) {
            delete(app.getCacheDir(), false);
        }
    }

    private static void delete(File dir, boolean self) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file, true);
            }
        }
        if (self) {
            dir.delete();
        }
    }
}
