/*
 * Asks the server for the current version on the update path, sending the app's own version code,
 * and stores the version in the answer through UserManager. ConnectTask's JsonLoader calls
 * setVersion before onResult runs, so the version is already saved when the dialog is decided.
 */
package net.caltano.conf.update;

import android.content.Context;

import net.caltano.app.BuildInfo;
import net.caltano.conf.alert.DialogInfo;
import net.caltano.conf.user.ConnectTask;
import net.caltano.conf.user.UserManager;
import net.caltano.json.JsonProperty;
import net.caltano.ui.base.BaseFragment;
import net.caltano.util.PermissionUtils;

/**
 * Asks the server for the latest version and keeps it as the config version; check() also
 * offers a newer version on the given fragment.
 */
public class UpdateChecker implements ConnectTask.ConnectListener {
    private Context context;
    private BaseFragment fragment;

    public UpdateChecker(Context context) {
        this(context, null);
    }

    public UpdateChecker(Context context, BaseFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public void check() {
        refresh();
    }

    public void refresh() {
        new ConnectTask(context, this).request("update", "version", "" + BuildInfo.VERSION_CODE);
    }

    @JsonProperty("version")
    public void setVersion(int version) {
        UserManager.getInstance(context).setConfigVersion(version);
    }

    @Override
    public void onResult(int code) {
        // The update dialog needs a successful answer (code 0), a fragment that is still attached,
        // and PermissionUtils.hasUpdate. A checker made with the one-argument constructor has no
        // fragment, so it never shows the dialog.
        if (code == 0 && fragment != null && fragment.isAdded() && PermissionUtils.hasUpdate(context)) {
            DialogInfo info = new DialogInfo("发现新版本", "有新版本可以更新", "去更新");
            info.setLink("gyylgs://page/update");
            fragment.showDialog(info);
        }
    }
}
