/*
 * Holds one entry of the running bonus list: name, description, amount and avatar have getters,
 * while points has only a setter.
 */
package net.caltano.dragon.home.bonus;

/**
 * A user whose bonus is running.
 */
public class RunningUser {
    private String name;
    private String description;
    private double amount;
    private String avatar;
    private double points;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public double getAmount() {
        return amount;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setPoints(double points) {
        this.points = points;
    }
}
