/*
 * Settings screen whose rows all go through one click handler: the legal, cancellation and update
 * pages open by name through EventLogger, cleanup goes through an app URI, and the version row
 * also works as a hidden channel viewer. onViewCreated registers this fragment on every row and
 * writes the version label.
 */
package net.caltano.dragon.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.caltano.app.BuildInfo;
import net.caltano.ui.Messages;
import net.caltano.ui.base.BaseFragment;
import net.caltano.conf.alert.DialogInfo;
import net.caltano.conf.action.EventLogger;
import net.caltano.util.PermissionUtils;
import net.caltano.util.ViewUtils;
import net.caltano.ylgs.R;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Taps on the version row since the last channel dialog; it lasts only as long as this
     * fragment instance.
     */
    private int clickCount;

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        switch (v.getId()) {
            case com.kwad.sdk.R.id.title:
                close();
                break;
            case R.id.fy:
                EventLogger.openPage(context, "user_agreement");
                break;
            case R.id.fz:
                EventLogger.openPage(context, "privacy");
                break;
            case R.id.g2:
                EventLogger.openPage(context, "cancellation");
                break;
            case R.id.g0:
                // When an update is available the update page opens; otherwise a dialog about the
                // latest version is shown.
                if (PermissionUtils.hasUpdate(context)) {
                    EventLogger.openPage(context, "update");
                } else {
                    showDialog(PermissionUtils.getLatestVersionDialog());
                }
                break;
            case R.id.g1:
                EventLogger.openUri(context, "gyylgs://system/clean/");
                // The toast appears right after the URI is dispatched; nothing here waits for the
                // cleanup to report back.
                showToast("清理完成");
                break;
            case R.id.g3:
                // Tapping the version five times shows the channel.
                clickCount++;
                // On the fifth tap the counter goes back to 0, so the dialog needs five more taps
                // to show again; the taps can be spread over any length of time.
                if (clickCount >= 5) {
                    clickCount = 0;
                    DialogInfo info = new DialogInfo("渠道号", "", "确定");
                    info.setMessage(BuildInfo.CHANNEL);
                    Messages.showDialog(info);
                }
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = view.findViewById(com.kwad.sdk.R.id.title);
        title.setText("设置");
        title.setOnClickListener(this);
        view.findViewById(R.id.fy).setOnClickListener(this);
        view.findViewById(R.id.fz).setOnClickListener(this);
        view.findViewById(R.id.g2).setOnClickListener(this);
        view.findViewById(R.id.g0).setOnClickListener(this);
        view.findViewById(R.id.g1).setOnClickListener(this);
        view.findViewById(R.id.g3).setOnClickListener(this);
        // The row that counts the taps also shows the version name, prefixed with v.
        ViewUtils.setText(view, R.id.g3, "v" + BuildInfo.getVersionName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b_;
    }
}
