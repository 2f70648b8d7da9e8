package com.normedex.lib.api.system_notification;

import com.google.gson.annotations.SerializedName;

/** A notice shown at start: its level (info, warn, error), id, title and message, and an optional link. */
public class SystemNotificationDTO {
    @SerializedName("id")
    private String id;
    @SerializedName("level")
    private String level;
    @SerializedName("title")
    private String title;
    @SerializedName("message")
    private String message;
    @SerializedName("uri")
    private String uri;
    @SerializedName("uri_caption")
    private String uriCaption;

    public String getId() {
        return id;
    }

    public String getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUriCaption() {
        return uriCaption;
    }

    public void setUriCaption(String uriCaption) {
        this.uriCaption = uriCaption;
    }
}
