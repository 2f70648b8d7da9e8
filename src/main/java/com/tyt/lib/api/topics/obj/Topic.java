package com.tyt.lib.api.topics.obj;

import java.io.Serializable;

/**
 * One topic (a home tab) of the menu.
 */
public class Topic implements Serializable {

    private String title;
    private String topic_id;

    public Topic(String title, String topic_id) {
        this.title = title;
        this.topic_id = topic_id;
    }

    public String getTitle() {
        return title;
    }

    public String getTopic_id() {
        return topic_id;
    }
}
