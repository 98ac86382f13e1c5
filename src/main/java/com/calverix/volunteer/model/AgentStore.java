/*
 * Holds one store record read from a JSON object, with its id in the inherited id field and plain
 * accessors for the names, the two languages and the status.
 */
package com.calverix.volunteer.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AgentStore extends Item implements Serializable {
    private static final long serialVersionUID = 7830010504566463117L;
    String store_name;
    String store_memo;
    String lang1;
    String lang2;
    int allow_auto_translate = 0;
    int status = 0;

    /**
     * Every key is read with a get* call, so a missing key or a value that cannot be converted
     * throws JSONException and no object is made; allow_auto_translate and status must be numeric.
     */
    public AgentStore(JSONObject json) throws JSONException {
        id = json.getLong("id");
        store_name = json.getString("store_name");
        store_memo = json.getString("store_memo");
        lang1 = json.getString("lang1");
        lang2 = json.getString("lang2");
        allow_auto_translate = json.getInt("allow_auto_translate");
        status = json.getInt("status");
    }

    public String getLang1() {
        return lang1;
    }

    public void setLang1(String lang1) {
        this.lang1 = lang1;
    }

    public String getLang2() {
        return lang2;
    }

    public void setLang2(String lang2) {
        this.lang2 = lang2;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStore_memo() {
        return store_memo;
    }

    public void setStore_memo(String store_memo) {
        this.store_memo = store_memo;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    /**
     * Takes an Integer, so ids beyond the int range cannot be set through it, even though the
     * constructor reads id as a long.
     */
    public void setId(Integer id) {
        this.id = id;
    }
}
