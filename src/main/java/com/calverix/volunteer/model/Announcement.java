/*
 * Builds an announcement from one JSON object sent by the server. It fills the inherited id and
 * the title, content and create_date strings.
 */
package com.calverix.volunteer.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An announcement from the service; content is HTML.
 */
public class Announcement extends Item implements Serializable {
    private static final long serialVersionUID = 1L;

    String title;
    String content;
    String create_date;

    /**
     * Each key is required: a missing one makes its get call throw JSONException, so no
     * half-filled announcement is built. create_date stays the raw string the server sent.
     */
    public Announcement(JSONObject json) throws JSONException {
        id = json.getLong("id");
        title = json.getString("title");
        content = json.getString("content");
        create_date = json.getString("create_date");
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_date() {
        return create_date;
    }
}
