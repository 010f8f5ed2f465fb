/*
 * Two-step reward dialog: the user first taps the icon, which plays an animation, and only when it
 * ends is the icon shaken and the content with points, title and confirm button revealed. The
 * confirm button then plays a video ad when one is available, or else claims the reward and
 * closes. The task reaches BaseRewardFragment through newInstance; onCollected claims and opens
 * the deeplink, and onResult reveals the close button. Destroying the dialog may open the
 * permission request page.
 */
package net.caltano.dragon.reward2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import net.caltano.anim.ViewAnimator;
import net.caltano.ads.conf.VideoAdLoader;
import net.caltano.conf.NumberFormatter;
import net.caltano.conf.reward.BaseRewardFragment;
import net.caltano.conf.action.EventLogger;
import net.caltano.conf.task.RewardTask;
import net.caltano.conf.user.ConnectTask;
import net.caltano.conf.user.UserManager;
import net.caltano.util.PermissionUtils;
import net.caltano.util.ViewUtils;
import net.caltano.ylgs.R;

public class AnimatedRewardFragment extends BaseRewardFragment implements View.OnClickListener, Animation.AnimationListener,
        VideoAdLoader.VideoAdListener, ConnectTask.ConnectListener {

    private TextView confirmButton, closeButton;
    private View contentView, rewardIcon;

    private void setTask(RewardTask task) {
        this.task = task;
    }

    @Override
    public void onResult(int errorCode) {
        super.onResult(errorCode);
        closeButton.setVisibility(View.VISIBLE);
        confirmButton.setText("我知道了");
    }

    @Override
    public void onCollected() {
        claimReward();
        EventLogger.openUri(getContext(), task.getDeeplink());
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ViewAnimator.shake(rewardIcon, 300, 10);
        contentView.setVisibility(View.VISIBLE);
        // The video starts on its own half a second later, and only when a loader is available and
        // the task asks for playback.
        if (VideoAdLoader.isAvailable(videoAdLoader) && task.isPlay()) {
            videoAdLoader.showVideoDelayed(500L);
        }
    }

    /**
     * Only the end of the animation matters here; start and repeat do nothing.
     */
    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fs) {
            // Disabling the icon keeps a second tap from restarting the animation.
            v.setEnabled(false);
            ViewAnimator.startAnimation(v, this);
        } else if (VideoAdLoader.isAvailable(videoAdLoader)) {
            videoAdLoader.showVideo();
            showToast("正在请求视频…");
        } else {
            // If rewardReceived is already set the dialog only closes; otherwise onCollected
            // claims the reward and opens the deeplink first.
            if (rewardReceived) {
                close();
            } else {
                onCollected();
                close();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Context context = getContext();
        UserManager um = UserManager.getInstance(context);
        // The page opens only when permissions are missing and, if the once-only rule applies, it
        // was not requested before; with the rule on and the flag already true, nothing opens.
        // Setting the flag afterwards stops later dialogs from opening it while the rule is on.
        if ((!PermissionUtils.shouldAskPermissionOnce() || !um.isPermissionRequested()) && !PermissionUtils.hasPermissions(context)) {
            EventLogger.openPage(context, "request_permission");
            um.setPermissionRequested(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rewardIcon = view.findViewById(R.id.fr);
        contentView = view.findViewById(R.id.ft);
        confirmButton = view.findViewById(R.id.fn);
        closeButton = view.findViewById(R.id.fv);
        view.findViewById(R.id.fs).setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        ViewUtils.setText(view, R.id.fu, NumberFormatter.formatPoints(task.getPoints()));
        ViewUtils.setText(view, com.kwad.sdk.R.id.title, task.getTitle());
        ViewUtils.setText(view, R.id.fm, task.getDesc());
        ViewUtils.setText(view, R.id.fn, task.getButton());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b8;
    }

    public static AnimatedRewardFragment newInstance(RewardTask task) {
        AnimatedRewardFragment fragment = new AnimatedRewardFragment();
        fragment.setTask(task);
        return fragment;
    }
}
