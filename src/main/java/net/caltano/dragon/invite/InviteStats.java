/*
 * Holds the invite dashboard figures, read from the stats JSON and saved by UserManager.
 */
package net.caltano.dragon.invite;

/**
 * The invite dashboard figures.
 */
public class InviteStats {
    private int friendCount;
    private InviteIncome todayIncome;
    private InviteIncome totalIncome;
    private double income;
    private double targetIncome;
    private String stageText;
    private float stageProgress;

    public int getFriendCount() {
        return friendCount;
    }

    public InviteIncome getTodayIncome() {
        // A missing income object comes back as a new, empty InviteIncome, so callers can read its
        // figures without a null check. Each call builds a fresh object.
        return todayIncome == null ? new InviteIncome() : todayIncome;
    }

    public InviteIncome getTotalIncome() {
        return totalIncome == null ? new InviteIncome() : totalIncome;
    }

    public double getIncome() {
        return income;
    }

    public double getTargetIncome() {
        return targetIncome;
    }

    public String getStageText() {
        return stageText;
    }

    public float getStageProgress() {
        return stageProgress;
    }
}
