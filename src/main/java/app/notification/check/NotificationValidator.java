/*
 * Checks incoming system notifications. sanitize blanks the link unless both the URI and its
 * caption are present, and isValid accepts only known levels with a non-empty id and message.
 */
package app.notification.check;

import com.normedex.lib.api.system_notification.SystemNotificationDTO;

public class NotificationValidator {

    /**
     * Mutates and returns the same object; for example, a URI with a null caption ends with both
     * set to "".
     */
    public SystemNotificationDTO sanitize(SystemNotificationDTO input) {

        if (!hasUriAndCaption(input)) {
            input.setUri("");
            input.setUriCaption("");
        }

        return input;
    }

    public boolean isValid(SystemNotificationDTO input) {
        String level = input.getLevel();
        if (level == null) {
            return false;
        }
        // String switch matching uses equals, so it is case sensitive and "INFO" is rejected.
        switch (level) {
            case "info":
            case "warn":
            case "error":
                break;
            default:
                return false;
        }
        CharSequence id = input.getId();
        if (id == null || id.length() == 0) {
            return false;
        }
        CharSequence message = input.getMessage();
        return message != null && message.length() != 0;
    }

    /**
     * Both values must be non-null and non-empty; one empty value makes the result false.
     */
    public boolean hasUriAndCaption(SystemNotificationDTO system) {
        CharSequence uri = system.getUri();
        CharSequence uriCaption = system.getUriCaption();
        return uri != null && uri.length() != 0 &&
                uriCaption != null && uriCaption.length() != 0;
    }

}
