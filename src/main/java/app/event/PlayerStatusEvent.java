package app.event;

/**
 * Posted on the EventBus by MultiPlayerView: type "playerStatus" with the player's status, or
 * "videoPath" with the path being opened.
 */
public class PlayerStatusEvent {
    public final String type;
    public final String status;

    public PlayerStatusEvent(String type, String status) {
        this.type = type;
        this.status = status;
    }
}
