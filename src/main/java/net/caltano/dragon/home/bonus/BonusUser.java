package net.caltano.dragon.home.bonus;

/**
 * A holder of a bonus dragon; mine marks the current user.
 */
public class BonusUser {
    private String name;
    private double amount;
    private boolean mine;

    public String getName() {
        return name;
    }

    public double getAmount() {
        return amount;
    }

    public boolean isMine() {
        return mine;
    }
}
