package net.caltano.conf.game;

import net.caltano.conf.NumberFormatter;
import net.caltano.ylgs.R;

/**
 * One dragon level from level.dat: its name, price and reward tasks; its image is level_N.
 */
public class LevelInfo {
    private int level;
    private String name;
    private double price;
    private String taskType;
    private String taskKey;

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public String getPriceText() {
        return NumberFormatter.formatScore(price);
    }

    /**
     * The key of the promotion task opened when this level is first reached.
     */
    public String getTaskType() {
        return taskType;
    }

    /**
     * The key of the reward task offered when the coins do not cover the price.
     */
    public String getTaskKey() {
        return taskKey;
    }

    public int getIconRes() {
        try {
            return R.drawable.class.getField("level_" + level).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }
}
