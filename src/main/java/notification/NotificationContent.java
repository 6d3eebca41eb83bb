/*
 * Plain mutable holder for a push message's fields. Every field starts null and is set through its
 * own setter, with no validation and no link between fields.
 */
package notification;

/**
 * What a push message asks to show: title, message, optional image and where tapping leads.
 */
public class NotificationContent {

    private String title;
    private String message;
    private String image;
    /**
     * Read together with actionDestination; nothing here checks that both are set.
     */
    private String action;
    private String actionDestination;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getActionDestination() {
        return actionDestination;
    }

    public void setActionDestination(String actionDestination) {
        this.actionDestination = actionDestination;
    }
}
