/*
 * Full-screen dialog that offers a RewardTask's points next to the user's level and wallet amount.
 * newInstance stores the task before the view is built, and the saved state keeps it when the
 * dialog is recreated. The main button closes the dialog, submits the task as a points reward
 * when it has points, and then opens the task's deeplink; the other button only closes.
 */
package net.caltano.dragon.reward2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.caltano.ui.BaseDialogFragment;
import net.caltano.conf.action.EventLogger;
import net.caltano.conf.game.GuideManager;
import net.caltano.conf.task.RewardTask;
import net.caltano.conf.task.RewardTaskHandler;
import net.caltano.conf.user.UserManager;
import net.caltano.util.ViewUtils;
import net.caltano.ylgs.R;

public class PointsRewardFragment extends BaseDialogFragment implements View.OnClickListener {

    private RewardTask task;

    public static PointsRewardFragment newInstance(RewardTask task) {
        PointsRewardFragment fragment = new PointsRewardFragment();
        fragment.setTask(task);
        return fragment;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    private void setTask(RewardTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.e9:
                close();
                break;
            case R.id.fn:
                // The context is taken from the clicked view before close, so the submit and
                // deeplink calls still have one afterwards.
                final Context context = v.getContext();
                close();
                // A task with zero or negative points skips the submit but still opens its
                // deeplink.
                if (task.getPoints() > 0) {
                    task.setType("points");
                    RewardTaskHandler.submit(context, task);
                }
                EventLogger.openUri(context, task.getDeeplink());
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (task == null) {
            task = new RewardTask(savedInstanceState);
        }
        Context context = view.getContext();
        view.findViewById(R.id.e9).setOnClickListener(this);
        view.findViewById(R.id.fn).setOnClickListener(this);
        TextView btn = view.findViewById(R.id.fn);
        btn.setOnClickListener(this);
        // For video tasks the button keeps the text from the layout.
        if (!task.isVideo()) {
            btn.setText(task.getButton());
        }
        TextView level = view.findViewById(R.id.fo);
        int levelId = GuideManager.getInstance(context).getCurrentLevel();
        // For level 5 this shows 5级龙, picks the drawable named level_5, and the field below shows
        // 38 minus 5, that is 33.
        level.setText(levelId + "级龙");
        ViewUtils.setDrawableByName(level, "level_" + levelId);
        ViewUtils.setText(view, com.kwad.sdk.R.id.title, task.getTitle());
        ViewUtils.setText(view, R.id.fp, (38 - levelId) + "");
        ViewUtils.setText(view, R.id.fq, "¥ " + UserManager.getInstance(context).getBalance());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        task.save(outState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b7;
    }
}
