package net.caltano.conf.alert;

/**
 * Title, message and button of an alert; the optional link is opened by the button.
 */
public class DialogInfo {
    private String title;
    private String message;
    private String button;
    private String link;

    public DialogInfo(String title, String message, String button) {
        this.title = title;
        this.message = message;
        this.button = button;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getButton() {
        return button;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
