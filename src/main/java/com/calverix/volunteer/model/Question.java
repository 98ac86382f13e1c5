/*
 * Builds a question record from one JSON object sent by the server. It fills the inherited id, the
 * question text, the answer and create_date.
 */
package com.calverix.volunteer.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A question the volunteer asked, with the answer once one is given (else "").
 */
public class Question extends Item implements Serializable {
    private static final long serialVersionUID = 1L;

    String question;
    String answer;
    String create_date;

    public Question(JSONObject json) throws JSONException {
        id = json.getLong("id");
        question = json.getString("question");
        // Only the answer key is optional. When it is absent, the answer is the empty string. The
        // other three keys must be present, or getLong or getString throws JSONException.
        answer = json.optString("answer", "");
        create_date = json.getString("create_date");
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getCreate_date() {
        return create_date;
    }
}
