/*
 * Holds one revision record parsed from a JSON object, with the message fields of a translation
 * except a user id, and with an acquire_date key read where update_date would be. The JSON
 * constructor reads the core fields strictly and defaults the translator, voice, revisor and file
 * fields. It copies the rest only when their keys exist, leaving them null or 0 otherwise. The
 * empty constructor leaves everything at Java defaults, the accessors expose each parsed field,
 * and toString renders them for logging.
 */
package com.calverix.volunteer.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Revise extends Item implements Serializable {
    private static final long serialVersionUID = -3807801979202915571L;

    /**
     * The fields are public and unchecked, so they may be written directly or through the setters.
     */
    public long translator_id;
    public String from_lang;
    public String to_lang;
    public long from_voice_id;
    public String from_content;
    public String to_content;
    public int message_status;
    public String create_date;
    public String file_path;
    public String file_type;
    public long revisor_id;
    public String translate_fee;
    public String time;
    public int revise_status;
    public String revise_fee;
    public int verify_status;
    public String acquire_date;
    public String noti_date;
    public String translate_date;
    public String revise_content;
    public long push_during_time;

    /**
     * Leaves references null and numbers 0, for callers that fill the fields themselves.
     */
    public Revise() {
    }

    /**
     * A missing id, from_lang, to_lang, from_content, to_content, message_status, create_date or
     * translate_fee key makes its get* call throw JSONException, so no Revise is built from such
     * JSON.
     */
    public Revise(JSONObject json) throws JSONException {
        id = json.getLong("id");
        // optLong yields 0 for an absent or non-numeric value, so translator_id, from_voice_id and
        // revisor_id all read 0 when the reply omits them.
        translator_id = json.optLong("translator_id");
        from_lang = json.getString("from_lang");
        to_lang = json.getString("to_lang");
        from_voice_id = json.optLong("from_voice_id");
        from_content = json.getString("from_content");
        to_content = json.getString("to_content");
        message_status = json.getInt("message_status");
        create_date = json.getString("create_date");
        // These default to empty strings, so a reply without file info yields "" rather than null.
        file_path = json.optString("file_path", "");
        file_type = json.optString("file_type", "");
        revisor_id = json.optLong("revisor_id");
        translate_fee = json.getString("translate_fee");

        // These are guarded reads: an absent key leaves the field at its default. For example, no
        // "acquire_date" key keeps acquire_date null, and no "verify_status" key keeps
        // verify_status at 0, while a present key with an unconvertible value throws
        // JSONException.
        if (json.has("time")) {
            time = json.getString("time");
        }
        if (json.has("revise_status")) {
            revise_status = json.getInt("revise_status");
        }
        if (json.has("revise_fee")) {
            revise_fee = json.getString("revise_fee");
        }
        if (json.has("verify_status")) {
            verify_status = json.getInt("verify_status");
        }
        if (json.has("acquire_date")) {
            acquire_date = json.getString("acquire_date");
        }
        if (json.has("revise_content")) {
            revise_content = json.getString("revise_content");
        }
        // Using optLong here turns a non-numeric push_during_time into 0 instead of throwing.
        if (json.has("push_during_time")) {
            push_during_time = json.optLong("push_during_time");
        }
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public String getFrom_content() {
        return from_content;
    }

    public void setFrom_content(String from_content) {
        this.from_content = from_content;
    }

    public String getFrom_lang() {
        return from_lang;
    }

    public void setFrom_lang(String from_lang) {
        this.from_lang = from_lang;
    }

    public long getFrom_voice_id() {
        return from_voice_id;
    }

    public void setFrom_voice_id(long from_voice_id) {
        this.from_voice_id = from_voice_id;
    }

    public int getMessage_status() {
        return message_status;
    }

    public void setMessage_status(int message_status) {
        this.message_status = message_status;
    }

    public long getPush_during_time() {
        return push_during_time;
    }

    public void setPush_during_time(long push_during_time) {
        this.push_during_time = push_during_time;
    }

    public String getRevise_content() {
        return revise_content;
    }

    public void setRevise_content(String revise_content) {
        this.revise_content = revise_content;
    }

    public int getRevise_status() {
        return revise_status;
    }

    /**
     * getRevisor_fee and setRevisor_fee read and write the field revise_fee.
     */
    public String getRevisor_fee() {
        return revise_fee;
    }

    public void setRevisor_fee(String revisor_fee) {
        this.revise_fee = revisor_fee;
    }

    public long getRevisor_id() {
        return revisor_id;
    }

    public void setRevisor_id(long revisor_id) {
        this.revisor_id = revisor_id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTo_content() {
        return to_content;
    }

    public void setTo_content(String to_content) {
        this.to_content = to_content;
    }

    public String getTo_lang() {
        return to_lang;
    }

    public void setTo_lang(String to_lang) {
        this.to_lang = to_lang;
    }

    /**
     * getTranslator_fee and setTranslator_fee read and write the field translate_fee.
     */
    public String getTranslator_fee() {
        return translate_fee;
    }

    public void setTranslator_fee(String translate_fee) {
        this.translate_fee = translate_fee;
    }

    public long getTranslator_id() {
        return translator_id;
    }

    public void setTranslator_id(long translator_id) {
        this.translator_id = translator_id;
    }

    /**
     * acquire_date is set only when the JSON held that key, or through this setter.
     */
    public String getAcquire_date() {
        return acquire_date;
    }

    public void setAcquire_date(String acquire_date) {
        this.acquire_date = acquire_date;
    }

    public int getVerify_status() {
        return verify_status;
    }

    public void setVerify_status(int verify_status) {
        this.verify_status = verify_status;
    }

    /**
     * This sets revise_status, despite the revisor naming.
     */
    public void setRevisor_status(int revise_status) {
        this.revise_status = revise_status;
    }

    @Override
    public String toString() {
        // The fields appear in declaration order, with revise_status shown under the label
        // revisor_status.
        return "Message [id=" + id + ", translator_id=" + translator_id
                + ", from_lang=" + from_lang + ", to_lang=" + to_lang
                + ", from_voice_id=" + from_voice_id + ", from_content="
                + from_content + ", to_content=" + to_content
                + ", message_status=" + message_status + ", create_date="
                + create_date + ", file_path=" + file_path + ", file_type="
                + file_type + ", revisor_id=" + revisor_id
                + ", translate_fee=" + translate_fee + ", time=" + time
                + ", revisor_status=" + revise_status + ", revise_fee="
                + revise_fee + ", verify_status=" + verify_status
                + ", acquire_date=" + acquire_date + ", revise_content="
                + revise_content + " , push_during_time="
                + push_during_time + "]";
    }

}
