/*
 * start creates a handler for one key and has JsonLoader read task.dat into it. Each entry under
 * "tasks" reaches addTask, which keeps the one whose key matches. start then opens the reward
 * screen named by that task's type. task.dat is read again on every start call. submit sends a
 * finished task through ConnectTask.
 */
package net.caltano.conf.task;

import android.content.Context;
import android.util.Log;

import net.caltano.conf.user.ConnectTask;
import net.caltano.dragon.MainActivity;
import net.caltano.dragon.reward2.AnimatedRewardFragment;
import net.caltano.dragon.reward2.PointsRewardFragment;
import net.caltano.dragon.reward2.ScoreRewardDialog;
import net.caltano.dragon.reward2.ScoreRewardFragment;
import net.caltano.dragon.reward2.VideoRewardFragment;
import net.caltano.json.JsonLoader;
import net.caltano.json.JsonProperty;

/**
 * Opens the reward screen of a task from task.dat and submits finished tasks.
 */
public class RewardTaskHandler {
    private String key;
    private RewardTask task;

    private RewardTaskHandler(String key) {
        this.key = key;
    }

    @JsonProperty("tasks")
    public void addTask(RewardTask task) {
        // When several entries share the key, the last one read is kept.
        if (task.getKey().equals(key)) {
            this.task = task;
        }
    }

    public static void start(Context context, String key) {
        RewardTaskHandler handler = new RewardTaskHandler(key);
        new JsonLoader(context).load("task.dat", handler);
        RewardTask task = handler.task;
        // An unknown key is only logged; nothing opens.
        if (task == null) {
            Log.w("RewardTaskHandler", "no task " + key);
            return;
        }
        // A type not listed here opens nothing, and a null type makes the string switch throw
        // NullPointerException.
        switch (task.getType()) {
            case "animated":
                MainActivity.showFragment(AnimatedRewardFragment.newInstance(task));
                break;
            case "points":
                MainActivity.showFragment(PointsRewardFragment.newInstance(task));
                break;
            case "score":
                MainActivity.showFragment(ScoreRewardFragment.newInstance(task));
                break;
            case "dialog":
                // The dialog type is shown on the current activity instead of through
                // showFragment.
                ScoreRewardDialog.newInstance(MainActivity.getCurrent(), task).show();
                break;
            case "video":
                MainActivity.showFragment(VideoRewardFragment.newInstance(task));
                break;
        }
    }

    public static void submit(Context context, RewardTask task) {
        // Unlike claimReward, which passes the fragment as listener to receive onResult, this uses
        // the constructor without a listener.
        new ConnectTask(context).submitReward(task);
    }
}
