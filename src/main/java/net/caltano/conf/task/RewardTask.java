/*
 * Plain data for one reward task, read from task.dat. The Bundle constructor and save() use the
 * same thirteen keys, so a task survives the recreation of a fragment. RewardTaskHandler chooses
 * the reward screen from type, and BaseRewardFragment preloads a video ad when video is true.
 */
package net.caltano.conf.task;

import android.os.Bundle;

/**
 * A reward task from task.dat; type names the reward screen ("animated", "points", "score",
 * "dialog", "video").
 */
public class RewardTask {
    /**
     * Matched against the requested key in RewardTaskHandler.addTask to select this task.
     */
    private String key;
    private int id;
    private String type;
    private String title;
    private String desc;
    private String button;
    private int points;
    private double score;
    private String deeplink;
    /**
     * When true, BaseRewardFragment creates a VideoAdLoader and preloads an ad.
     */
    private boolean video;
    private boolean play;
    private boolean cancelable;
    private int time;

    public RewardTask() {
    }

    /**
     * Keys missing from the bundle give Bundle's defaults: null, 0 or false.
     */
    public RewardTask(Bundle state) {
        key = state.getString("key");
        id = state.getInt("id");
        type = state.getString("type");
        title = state.getString("title");
        desc = state.getString("desc");
        button = state.getString("button");
        points = state.getInt("points");
        score = state.getDouble("score");
        deeplink = state.getString("deeplink");
        video = state.getBoolean("video");
        play = state.getBoolean("play");
        cancelable = state.getBoolean("cancelable");
        time = state.getInt("time");
    }

    /**
     * A new field needs the same key here and in the Bundle constructor, or it is lost when the
     * fragment is recreated.
     */
    public void save(Bundle state) {
        state.putString("key", key);
        state.putInt("id", id);
        state.putString("type", type);
        state.putString("title", title);
        state.putString("desc", desc);
        state.putString("button", button);
        state.putInt("points", points);
        state.putDouble("score", score);
        state.putString("deeplink", deeplink);
        state.putBoolean("video", video);
        state.putBoolean("play", play);
        state.putBoolean("cancelable", cancelable);
        state.putInt("time", time);
    }

    public String getKey() {
        return key;
    }

    public int getId() {
        return id;
    }

    /**
     * Must be one of the values RewardTaskHandler.start switches on, or no screen opens.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getButton() {
        return button;
    }

    public int getPoints() {
        return points;
    }

    public double getScore() {
        return score;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public boolean isVideo() {
        return video;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public int getTime() {
        return time;
    }
}
