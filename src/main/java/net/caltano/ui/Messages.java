/*
 * Shows toasts through the application context and modal alerts on the activity that
 * MainActivity.getCurrent returns. An alert has one button, which passes the DialogInfo link to
 * EventLogger.openUri and then, when a fragment was given, to that fragment's onUriAction.
 */
package net.caltano.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.app.AppHolder;

import net.caltano.conf.action.EventLogger;
import net.caltano.conf.alert.DialogInfo;
import net.caltano.dragon.MainActivity;
import net.caltano.ui.base.BaseFragment;

/**
 * Toasts and alerts on the current activity.
 */
public class Messages {

    public static void showToast(String message) {
        Toast.makeText(AppHolder.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showDialog(DialogInfo info) {
        // With a null fragment the button only opens the link, and no fragment callback runs.
        showDialog(info, null);
    }

    /**
     * The button hands the info's link to EventLogger.openUri and then to the fragment's
     * onUriAction.
     */
    public static void showDialog(final DialogInfo info, final BaseFragment fragment) {
        Activity activity = MainActivity.getCurrent();
        // Without a current activity there is nothing to attach the alert to, so the info is
        // dropped and nothing is shown.
        if (activity == null) {
            return;
        }
        // setCancelable(false) makes the button the only way to close the alert, because back and
        // outside taps are ignored.
        new AlertDialog.Builder(activity)
                .setTitle(info.getTitle())
                .setMessage(info.getMessage())
                .setCancelable(false)
                .setPositiveButton(info.getButton(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String link = info.getLink();
                        // A null or empty link makes the button just dismiss the alert.
                        if (!TextUtils.isEmpty(link)) {
                            EventLogger.openUri(AppHolder.getContext(), link);
                            if (fragment != null) {
                                // The fragment gets the parsed link only after EventLogger has
                                // handled it, and the token is always null here.
                                fragment.onUriAction(Uri.parse(link), null);
                            }
                        }
                    }
                })
                .show();
    }
}
