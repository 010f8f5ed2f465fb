/*
 * Holds one invited friend as the server sends it: name, phone, a date string, level and avatar,
 * with getters only.
 */
package net.caltano.dragon.invite2;

/**
 * A friend the user invited.
 */
public class InvitedUser {
    private String name;
    private String phone;
    private String date;
    private int level;
    private String avatar;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getDate() {
        return date;
    }

    public int getLevel() {
        return level;
    }

    public String getAvatar() {
        return avatar;
    }
}
