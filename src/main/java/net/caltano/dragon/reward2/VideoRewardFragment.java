/*
 * Reward dialog for one RewardTask whose single button either queues a timed task, plays a video
 * ad or claims the reward directly. The task, the video loader and the claim logic come from
 * BaseRewardFragment, and newInstance stores the task before the view is built. When onResult gets
 * a non-negative code, the task's deeplink opens and the dialog closes.
 */
package net.caltano.dragon.reward2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import net.caltano.ads.conf.VideoAdLoader;
import net.caltano.conf.reward.BaseRewardFragment;
import net.caltano.conf.action.EventLogger;
import net.caltano.conf.game.GuideManager;
import net.caltano.conf.game.TaskRequest;
import net.caltano.conf.task.RewardTask;
import net.caltano.conf.user.ConnectTask;
import net.caltano.util.ViewUtils;
import net.caltano.ylgs.R;

public class VideoRewardFragment extends BaseRewardFragment implements View.OnClickListener, ConnectTask.ConnectListener {

    private TextView buttonText;

    /**
     * Only newInstance calls this, and onViewCreated and onClick both read the task, so instances
     * must be built through newInstance.
     */
    private void setTask(RewardTask task) {
        this.task = task;
    }

    @Override
    public void onResult(int errorCode) {
        super.onResult(errorCode);
        if (errorCode >= 0) {
            EventLogger.openUri(getContext(), task.getDeeplink());
            close();
        }
    }

    @Override
    public void onCollected() {
        buttonText.setText("开心收下");
    }

    @Override
    public void onClick(View v) {
        // A task with a positive time goes into GuideManager's task queue instead of being claimed
        // now, and the dialog closes.
        if (task.getTime() > 0) {
            GuideManager manager = GuideManager.getInstance(getContext());
            TaskRequest request = new TaskRequest();
            request.setId(task.getId());
            request.setTask(task);
            manager.addTask(request, manager.getTaskQueue(), 10);
            close();
        } else if (VideoAdLoader.isAvailable(videoAdLoader)) {
            videoAdLoader.showVideo();
            showToast("正在请求视频…");
        } else {
            // Without a usable video loader the reward is claimed straight away.
            claimReward();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        buttonText = view.findViewById(R.id.fn);
        // The task's button text is used only for untimed tasks; the title and description replace
        // the layout's text only when they are non-empty.
        if (task.getTime() <= 0 && !TextUtils.isEmpty(task.getButton())) {
            ViewUtils.setText(buttonText, task.getButton());
        }
        if (!TextUtils.isEmpty(task.getTitle())) {
            ViewUtils.setText(view, com.kwad.sdk.R.id.title, task.getTitle());
        }
        if (!TextUtils.isEmpty(task.getDesc())) {
            ViewUtils.setText(view, R.id.fm, task.getDesc());
        }
        buttonText.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b6;
    }

    public static VideoRewardFragment newInstance(RewardTask task) {
        VideoRewardFragment fragment = new VideoRewardFragment();
        fragment.setTask(task);
        return fragment;
    }
}
