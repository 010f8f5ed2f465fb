package net.caltano.dragon.reward;

/**
 * One day of the sign-in rewards; type is "coin", "points" or "dragon".
 */
public class SignInInfo {
    private String title;
    private String description;
    private String type;
    private boolean signed;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public boolean isSigned() {
        return signed;
    }
}
