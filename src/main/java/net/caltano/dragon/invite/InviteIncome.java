package net.caltano.dragon.invite;

/**
 * Income from friends: total, from direct friends and from their friends (spread).
 */
public class InviteIncome {
    private double total;
    private double direct;
    private double spread;

    public double getTotal() {
        return total;
    }

    public double getDirect() {
        return direct;
    }

    public double getSpread() {
        return spread;
    }
}
