/*
 * Holds one conversation record as the server's JSON delivers it: languages, status, timing
 * strings, charge length, fees, and both sides' star ratings and comments. The constructor reads
 * required keys with get*, so a missing one throws JSONException, and optional keys with opt*
 * defaults. After construction the object is a plain mutable bean. The only accessor with logic is
 * getEnd_time, which falls back to the charge end time.
 */
package com.calverix.volunteer.model;

import com.calverix.volunteer.utils.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is a primitive or a String, so the whole object can go through Java serialization.
 */
public class Conversation implements Serializable {
	long id;
	long user_id;
	String from_lang;
	String to_lang;
	String status;
	long agent_emp_id;
	String start_time;
	String end_time;
	String start_charge_time;
	String end_charge_time;
	int charge_length;
	long fee;
	long translator_fee;
	String create_date;
	String modified;
	int user_network_star;
	int user_translator_star;
	String user_comment;
	int translator_network_star;
	int translator_user_star;
	String translator_comment;
	public static final String STATUS_REQUEST = "request";

	/**
	 * Required keys are charge_length, create_date, fee, from_lang, id, modified, status, to_lang,
	 * translator_fee and user_id; a missing one aborts construction. An absent agent id or star
	 * rating becomes 0, absent times become "", and absent comments become "" through optString's
	 * own default.
	 */
	public Conversation(JSONObject json) throws JSONException {
		this.agent_emp_id = json.optLong("agent_emp_id",0);
		this.charge_length = json.getInt("charge_length");
		this.create_date = json.getString("create_date");
		// The empty-string default matters to getEnd_time, which treats an empty end_time as
		// unset.
		this.end_charge_time = json.optString("end_charge_time","");
		this.end_time = json.optString("end_time","");
		this.fee = json.getLong("fee");
		this.from_lang = json.getString("from_lang");
		this.id = json.getLong("id");
		this.modified = json.getString("modified");
		this.start_charge_time = json.optString("start_charge_time","");
		this.start_time = json.optString("start_time","");
		this.status = json.getString("status");
		this.to_lang = json.getString("to_lang");
		this.translator_fee = json.getLong("translator_fee");
		this.user_id = json.getLong("user_id");
		this.user_network_star = json.optInt("user_network_star",0);
		this.user_translator_star = json.optInt("user_translator_star",0);
		this.user_comment = json.optString("user_comment");
		this.translator_network_star = json.optInt("translator_network_star",0);
		this.translator_user_star = json.optInt("translator_user_star",0);
		this.translator_comment = json.optString("translator_comment");
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public String getFrom_lang() {
		return from_lang;
	}

	public void setFrom_lang(String from_lang) {
		this.from_lang = from_lang;
	}

	public String getTo_lang() {
		return to_lang;
	}

	public void setTo_lang(String to_lang) {
		this.to_lang = to_lang;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public long getAgent_emp_id() {
		return agent_emp_id;
	}

	public void setAgent_emp_id(long agent_emp_id) {
		this.agent_emp_id = agent_emp_id;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		// When end_time is empty, the charge end time is written into the field, so later calls
		// return the substituted value. If both are empty, the result stays empty.
		if (Utils.isEmpty(end_time))
			end_time = end_charge_time;
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getStart_charge_time() {
		return start_charge_time;
	}

	public void setStart_charge_time(String start_charge_time) {
		this.start_charge_time = start_charge_time;
	}

	public String getEnd_charge_time() {
		return end_charge_time;
	}

	public void setEnd_charge_time(String end_charge_time) {
		this.end_charge_time = end_charge_time;
	}

	/**
	 * Charge length as the server sent it; unlike the star ratings, it must be present in the
	 * JSON.
	 */
	public int getCharge_length() {
		return charge_length;
	}

	public void setCharge_length(int charge_length) {
		this.charge_length = charge_length;
	}

	public long getFee() {
		return fee;
	}

	public void setFee(long fee) {
		this.fee = fee;
	}

	public long getTranslator_fee() {
		return translator_fee;
	}

	public void setTranslator_fee(long translator_fee) {
		this.translator_fee = translator_fee;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getModified() {
		return modified;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public int getUser_network_star() {
		return user_network_star;
	}

	public void setUser_network_star(int user_network_star) {
		this.user_network_star = user_network_star;
	}

	public int getUser_translator_star() {
		return user_translator_star;
	}

	public void setUser_translator_star(int user_translator_star) {
		this.user_translator_star = user_translator_star;
	}

	public String getUser_comment() {
		return user_comment;
	}

	public void setUser_comment(String user_comment) {
		this.user_comment = user_comment;
	}

	public int getTranslator_network_star() {
		return translator_network_star;
	}

	public void setTranslator_network_star(int translator_network_star) {
		this.translator_network_star = translator_network_star;
	}

	public int getTranslator_user_star() {
		return translator_user_star;
	}

	public void setTranslator_user_star(int translator_user_star) {
		this.translator_user_star = translator_user_star;
	}

	public String getTranslator_comment() {
		return translator_comment;
	}

	public void setTranslator_comment(String translator_comment) {
		this.translator_comment = translator_comment;
	}

	
}
