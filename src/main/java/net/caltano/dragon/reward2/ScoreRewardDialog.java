/*
 * Dialog that offers a score reward for a RewardTask, with a skip button that unlocks after a
 * countdown and an optional video ad. One Handler drives two timed loops: message 1 ticks the skip
 * countdown every second, and message 4 refreshes the countdown view up to a configured limit.
 * Video tasks get a VideoAdLoader that is preloaded on start and may autoplay. Dismissing without
 * an available video grants the score through grantReward, which the rewardGiven flag limits to
 * one payout. setTask must be called before the dialog is created, or the task is rebuilt from
 * saved state.
 */
package net.caltano.dragon.reward2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.caltano.ads.conf.AdConfig2;
import net.caltano.ads.conf.VideoAdLoader;
import net.caltano.ui.Messages;
import net.caltano.conf.game.GuideManager;
import net.caltano.conf.NumberFormatter;
import net.caltano.conf.reward.RewardCountdownView;
import net.caltano.conf.action.EventLogger;
import net.caltano.conf.task.RewardTask;
import net.caltano.conf.user.ConnectTask;
import net.caltano.ylgs.R;

public class ScoreRewardDialog extends Dialog implements Handler.Callback, View.OnClickListener, VideoAdLoader.VideoAdListener {

    /**
     * Seconds left before skip becomes active; starting from 3, the button shows 2, then 1, and is
     * enabled about three seconds after onCreate.
     */
    private int remainingSeconds = 3;
    private TextView titleText, descText, scoreText, actionButton, skipButton;
    private Handler handler;
    /**
     * Counts message-4 refreshes so that they stop at the configured refresh limit.
     */
    private int refreshCount = 0;
    private RewardCountdownView countdownView;
    private AdConfig2 adConfig;
    private VideoAdLoader videoAdLoader;
    private RewardTask task;
    /**
     * Set by the first grantReward, so the score, toast and deeplink happen once even though both
     * the action button and dismiss can call it.
     */
    private boolean rewardGiven = false;

    public ScoreRewardDialog(Context context) {
        super(context, R.style.id);
    }

    public void setTask(RewardTask task) {
        this.task = task;
    }

    public static ScoreRewardDialog newInstance(Context context, RewardTask task) {
        ScoreRewardDialog dialog = new ScoreRewardDialog(context);
        dialog.setTask(task);
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b9);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        adConfig = AdConfig2.getInstance(getContext());
        handler = new Handler(this);
        // A dialog recreated without setTask rebuilds its task from the bundle written by
        // onSaveInstanceState.
        if (task == null) {
            task = new RewardTask(savedInstanceState);
        }
        titleText = findViewById(com.kwad.sdk.R.id.title);
        descText = findViewById(R.id.fw);
        scoreText = findViewById(R.id.fu);
        actionButton = findViewById(R.id.fn);
        skipButton = findViewById(R.id.e9);
        actionButton.setOnClickListener(this);
        handler.sendEmptyMessageDelayed(1, 1000);
        ViewGroup container = findViewById(R.id.fx);
        countdownView = new RewardCountdownView(container, task.getType());

        scoreText.setText("+" + NumberFormatter.formatScore(task.getScore()));
        actionButton.setText(task.getButton());
        titleText.setText(task.getTitle());

        if (!TextUtils.isEmpty(task.getDesc())) {
            descText.setText(task.getDesc());
            descText.setVisibility(View.VISIBLE);
        }
        // Non-video tasks leave videoAdLoader null, and the null checks below rely on that.
        if (task.isVideo()) {
            videoAdLoader = new VideoAdLoader(getContext(), this, "score");
        }
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        task.save(state);
        return state;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Removing first keeps repeated starts from running two refresh chains; the first refresh
        // waits the configured interval if the view has loaded, and 2500 ms otherwise.
        handler.removeMessages(4);
        handler.sendEmptyMessageDelayed(4, countdownView.isLoaded() ? adConfig.getRefreshInterval() : 2500L);
        if (videoAdLoader != null) {
            videoAdLoader.preload();
            if (task.isPlay()) {
                // Clearing the flag before scheduling means a later onStart will not autoplay
                // again.
                task.setPlay(false);
                videoAdLoader.showVideoDelayed(6000L);
            }
        }
        Log.d("ScoreRewardDialog", "onResume");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the refresh loop stops here; the skip countdown messages are not removed.
        handler.removeMessages(4);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (videoAdLoader != null) {
            videoAdLoader.preload();
        }
        // If no video can be shown after dismissal, the reward is granted now; the loader is
        // destroyed last, after both checks have used it.
        if (!VideoAdLoader.isAvailable(videoAdLoader)) {
            grantReward();
        }
        if (videoAdLoader != null) {
            videoAdLoader.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key does not close this dialog.
    }

    private void dismissDialog() {
        dismiss();
    }

    private void grantReward() {
        if (!rewardGiven) {
            rewardGiven = true;
            GuideManager guideManager = GuideManager.getInstance(getContext());
            guideManager.addScore(task.getScore());
            Messages.showToast("奖励领取成功");
            EventLogger.openUri(getContext(), task.getDeeplink());
        }
    }

    private void showSuccessMessage() {
        titleText.setText("恭喜获得");
        actionButton.setText("领取奖励");
    }

    @Override
    public void onCollected() {
        showSuccessMessage();
        // Only the title and button text change and the reward is submitted; rewardGiven is left
        // as it is.
        new ConnectTask(getContext()).submitReward(task);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            remainingSeconds--;
            if (remainingSeconds > 0) {
                skipButton.setText(remainingSeconds + "");
                handler.sendEmptyMessageDelayed(1, 1000);
            } else {
                skipButton.setText(null);
                skipButton.setBackgroundResource(R.mipmap.a4);
                skipButton.setOnClickListener(this);
            }
        } else if (msg.what == 4) {
            if (refreshCount < adConfig.getMaxRefreshCount() && countdownView != null) {
                refreshCount++;
                countdownView.refresh();
                handler.sendEmptyMessageDelayed(4, adConfig.getRefreshInterval());
            }
        }
        // Returning false lets the Handler run its own handleMessage as well, as the
        // Handler.Callback contract specifies.
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.e9) {
            // For a task that is not cancelable, the first skip tap with a video available plays
            // it and marks the task cancelable, so the next skip tap closes the dialog.
            if (!task.isCancelable() && VideoAdLoader.isAvailable(videoAdLoader)) {
                task.setCancelable(true);
                videoAdLoader.showVideo();
            } else {
                dismissDialog();
            }
        } else if (id == R.id.fn) {
            if (VideoAdLoader.isAvailable(videoAdLoader)) {
                videoAdLoader.showVideo();
                Messages.showToast("正在请求视频…");
                return;
            }
            // grantReward runs before dismiss, so the grant inside dismiss finds rewardGiven
            // already set and does nothing.
            grantReward();
            dismissDialog();
        }
    }
}
