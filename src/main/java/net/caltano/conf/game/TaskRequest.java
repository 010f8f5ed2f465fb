package net.caltano.conf.game;

import net.caltano.conf.task.RewardTask;

/**
 * A queued task: a level's promotion or a timed reward task.
 */
public class TaskRequest {
    private int id;
    int level;
    private RewardTask task;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    public RewardTask getTask() {
        return task;
    }

    public void setTask(RewardTask task) {
        this.task = task;
    }
}
