/*
 * Reward dialog for a RewardTask. It shows the task's score, title, button text and optional
 * description, and hosts a refreshing ad area. One Handler drives two message chains: a close
 * countdown on the e9 view, and periodic ad refreshes that run only between onStart and onStop.
 * The video loader comes from BaseRewardFragment. When no video is available, grantReward adds the
 * task's score once and opens its deep link, either from the action button or when the dialog is
 * destroyed. onCollected shows success text and calls claimReward.
 */
package net.caltano.dragon.reward2;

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
import net.caltano.conf.NumberFormatter;
import net.caltano.conf.action.EventLogger;
import net.caltano.conf.game.GuideManager;
import net.caltano.conf.reward.BaseRewardFragment;
import net.caltano.conf.reward.RewardCountdownView;
import net.caltano.conf.task.RewardTask;
import net.caltano.conf.user.ConnectTask;
import net.caltano.ylgs.R;

public class ScoreRewardFragment extends BaseRewardFragment implements Handler.Callback, View.OnClickListener, ConnectTask.ConnectListener {

    private static final int MSG_AD_COUNTDOWN = 1;
    private static final int MSG_REFRESH_AD = 4;

    private TextView titleText, descText;
    private TextView scoreText;
    private TextView actionButton;
    private TextView countdownText;
    /**
     * Ticks once per second. It shows 2, then 1, and on reaching 0 turns e9 into a close icon
     * about three seconds after the view is created.
     */
    private int countdown = 3;
    /**
     * Counts refreshes over the fragment's whole life and is never reset in onStart, so stop/start
     * cycles cannot exceed getMaxRefreshCount.
     */
    private int adShowCount = 0;
    private Handler handler;
    private RewardCountdownView adHelper;
    /**
     * Guards grantReward, which can be reached from both the action button and onDestroy, so the
     * score is added at most once.
     */
    private boolean rewardClaimed = false;

    private void grantReward(){
        if (!rewardClaimed){
            rewardClaimed = true;
            // task is inherited and set through setTask. It must be set before the view is
            // created, because onViewCreated reads it.
            GuideManager.getInstance(getContext()).addScore(task.getScore());
            showToast("奖励领取成功");
            EventLogger.openUri(getContext(), task.getDeeplink());
        }
    }

    private void showRewardSuccessText(){
        titleText.setText("恭喜获得");
        actionButton.setText("领取奖励");
    }

    public static ScoreRewardFragment newInstance(RewardTask task){
        ScoreRewardFragment fragment = new ScoreRewardFragment();
        fragment.setTask(task);
        return fragment;
    }

    public void setTask(RewardTask task) {
        this.task = task;
    }

    @Override
    public void onCollected() {
        showRewardSuccessText();
        claimReward();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b9;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_AD_COUNTDOWN){
            countdown--;
            if (countdown > 0){
                countdownText.setText(countdown + "");
                handler.sendEmptyMessageDelayed(MSG_AD_COUNTDOWN, 1000);
            } else {
                // 倒计时结束后显示关闭按钮
                countdownText.setText(null);
                countdownText.setBackgroundResource(R.mipmap.a4);
                // The close listener is attached only here, so taps on e9 during the countdown do
                // nothing.
                countdownText.setOnClickListener(this);
            }
        } else if (msg.what == MSG_REFRESH_AD){
            AdConfig2 adConf = AdConfig2.getInstance(getContext());
            // Each refresh schedules the next one. With a maximum of 3, refreshes stop after
            // three, and they also stop if adHelper is null.
            if (adShowCount < adConf.getMaxRefreshCount() && adHelper != null) {
                adShowCount++;
                adHelper.refresh();
                handler.sendEmptyMessageDelayed(MSG_REFRESH_AD, adConf.getRefreshInterval());
                Log.d("ScoreRewardFragment", "MSG_REFRESH_AD");
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.e9){
            // For a non-cancelable task with a video ready, the first tap on e9 marks the task
            // cancelable and plays the video. The next tap then closes the dialog.
            if (!task.isCancelable() && VideoAdLoader.isAvailable(videoAdLoader)){
                task.setCancelable(true);
                videoAdLoader.showVideo();
            } else {
                close();
            }
        } else if (id == R.id.fn){
            // With a video ready, the button replays it. Without one, the reward is granted
            // directly and the dialog closes.
            if (VideoAdLoader.isAvailable(videoAdLoader)){
                // 重新请求视频广告
                videoAdLoader.showVideo();
                showToast("正在请求视频…");
            } else {
                grantReward();
                close();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        handler = new Handler(this);
        titleText = view.findViewById(com.kwad.sdk.R.id.title);
        descText = view.findViewById(R.id.fw);
        scoreText = view.findViewById(R.id.fu);
        actionButton = view.findViewById(R.id.fn);
        actionButton.setOnClickListener(this);
        countdownText = view.findViewById(R.id.e9);

        handler.sendEmptyMessageDelayed(MSG_AD_COUNTDOWN, 1000);

        ViewGroup adViewGroup = view.findViewById(R.id.fx);
        // onStart calls adHelper without a null check, which relies on onViewCreated running
        // before onStart.
        adHelper = new RewardCountdownView(adViewGroup, task.getType());

        scoreText.setText("+" + NumberFormatter.format(task.getScore()));
        actionButton.setText(task.getButton());
        titleText.setText(task.getTitle());
        // The description is shown only when non-empty. Otherwise the view keeps its visibility
        // from the layout.
        if (!TextUtils.isEmpty(task.getDesc())){
            descText.setText(task.getDesc());
            descText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clearing first stops repeated onStart calls from stacking parallel refresh chains.
        handler.removeMessages(MSG_REFRESH_AD);
        long delay;
        if (adHelper.isLoaded()){
            delay = AdConfig2.getInstance(getContext()).getRefreshInterval();
        } else {
            // An ad that is not yet loaded gets a first retry after 2500 ms instead of the full
            // configured interval.
            delay = 2500;
        }
        handler.sendEmptyMessageDelayed(MSG_REFRESH_AD, delay);
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeMessages(MSG_REFRESH_AD);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adHelper != null) {
            adHelper.destroy();
        }
        if (videoAdLoader != null){
            videoAdLoader.cancel();
        }
        // Availability is checked after cancel and before destroy. If no video can be shown,
        // closing the dialog still grants the reward, at most once.
        if (!VideoAdLoader.isAvailable(videoAdLoader)){
            grantReward();
        }
        if (videoAdLoader != null) {
            videoAdLoader.destroy();
        }
    }
}
