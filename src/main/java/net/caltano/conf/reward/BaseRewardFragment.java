/*
 * A reward screen for one RewardTask. The task is either set by the subclass before onCreate or
 * rebuilt from the saved state. Video tasks get a VideoAdLoader that starts preloading at once.
 * claimReward submits the task through ConnectTask with this fragment as listener, and onResult
 * marks the reward and shows a toast.
 */
package net.caltano.conf.reward;

import android.os.Bundle;

import net.caltano.ads.conf.VideoAdLoader;
import net.caltano.conf.task.RewardTask;
import net.caltano.conf.user.ConnectTask;
import net.caltano.ui.BaseDialogFragment;

/**
 * A reward screen for a task: a video ad for video tasks, and the reward submitted to the server.
 */
public abstract class BaseRewardFragment extends BaseDialogFragment implements VideoAdLoader.VideoAdListener, ConnectTask.ConnectListener {
    protected RewardTask task;
    protected VideoAdLoader videoAdLoader;
    protected boolean rewardReceived;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A task set by the subclass is kept. Otherwise it is read from savedInstanceState, so on
        // a fresh start the task must be set first.
        if (task == null) {
            task = new RewardTask(savedInstanceState);
        }
        if (task.isVideo()) {
            videoAdLoader = new VideoAdLoader(getActivity(), this, task.getType());
            videoAdLoader.preload();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored so onCreate can rebuild the task after the fragment is recreated.
        task.save(outState);
    }

    public void claimReward() {
        new ConnectTask(getActivity(), this).submitReward(task);
    }

    @Override
    public void onResult(int code) {
        // Any code of 0 or more counts as success and sets rewardReceived.
        if (code >= 0) {
            rewardReceived = true;
            showToast("奖励领取成功");
        } else {
            showToast("领取失败，请稍后再试");
        }
    }
}
