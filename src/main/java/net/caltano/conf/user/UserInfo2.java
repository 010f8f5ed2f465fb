/*
 * Holds a user's profile and money figures, read from the server's user or inviter objects and
 * from the copies UserManager saves. It has getters only, and Gson fills the fields.
 */
package net.caltano.conf.user;

/**
 * A user of the game server: the player or the player's inviter.
 */
public class UserInfo2 {
    private String username;
    private String profilePic;
    private String code;
    private double bonus;
    private float progress;
    private double balance;

    public String getUsername() {
        return username;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getCode() {
        return code;
    }

    public double getBonus() {
        return bonus;
    }

    public float getProgress() {
        return progress;
    }

    public double getBalance() {
        return balance;
    }
}
