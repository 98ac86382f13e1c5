/*
 * Wraps the volunteer-side calls of one server: presence pings, the begin, end and confirm steps
 * of charging a conversation, post-call feedback, and conversation lookups. Each method builds a
 * string parameter map and sends it through the inherited _get or _post against the base address
 * that getAppServerUrl supplies. It then returns either the raw body or a field read from the JSON
 * reply. A failed request or a missing JSON key surfaces as the declared Exception, never as a
 * default value.
 */
package com.calverix.volunteer.http;

import com.calverix.volunteer.App;
import com.calverix.volunteer.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpQavServer extends HttpConnection {
	protected final String TAG = "volunteer." + HttpQavServer.class.getSimpleName();

	public HttpQavServer(App app) {
		super(app);
	}

	/**
	 * The base address is read from the app's stored server info each time this is called, not
	 * cached in this class.
	 */
	@Override
	protected String getAppServerUrl() {
		return getApp().readServerAppInfo().getQavServerUrl();
	}

	/**
	 * The three presence calls send no parameters and return the response body unparsed.
	 */
	public String qavPing() throws Exception {
		final Response res = _get("volunteer/ping", null);

		return res.getBody();
	}

	public String qavOnline() throws Exception {
		final Response res = _get("volunteer/online", null);

		return res.getBody();
	}

	public String qavOffline() throws Exception {
		final Response res = _get("volunteer/offline", null);

		return res.getBody();
	}

	/**
	 * Returns the "balance" number from the JSON reply; getDouble throws JSONException if that key
	 * is absent or not numeric, so the caller never gets a default balance.
	 */
	public double beginCharge(long conversation_id) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("conversation_id", String.valueOf(conversation_id));

		final Response res = _get("charge/begin", params);
		JSONObject result = res.asJSONObject();
		return result.getDouble("balance");
	}

	/**
	 * charge_length is sent exactly as the caller's string, whereas confirmCharge formats an int,
	 * e.g. 90 becomes "90".
	 */
	public boolean endCharge(long conversation_id, String charge_length)
			throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("charge_length", charge_length);
		params.put("conversation_id", String.valueOf(conversation_id));

		final Response res = _get("charge/end", params);

		JSONObject result = res.asJSONObject();
		return result.getBoolean("success");
	}

	public boolean confirmCharge(long conversation_id, int charge_length) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("charge_length", String.valueOf(charge_length));
		params.put("conversation_id", String.valueOf(conversation_id));
	
		final Response res = _get("charge/confirm", params);
		JSONObject result = res.asJSONObject();
		return result.getBoolean("success");
	}

	/**
	 * The wire names differ from the parameter names: the conversation id is sent as "id" and
	 * user_star as "peer_star". This is the only call here sent by POST.
	 */
	public boolean qavFeedback(long conversation_id, int network_star,
			int user_star, String comment) throws Exception {
		Map<String, String> params = new HashMap<String, String>();

		params.put("id", String.valueOf(conversation_id));
		params.put("network_star", String.valueOf(network_star));
		params.put("peer_star", String.valueOf(user_star));
		params.put("comment", comment);

		final Response res = _post("conversation/translator_feedback", params);

		JSONObject result = res.asJSONObject();
		return result.getBoolean("success");
	}

	/**
	 * Requests conversations with type "v" and turns each array element into a Conversation, in
	 * server order. An empty array gives an empty list, and one element missing a required key
	 * aborts the whole list with JSONException.
	 */
	public List<Conversation> retrieveConversationList() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "v");

		final Response res = _get("conversations", params);

		JSONArray result = res.asJSONArray();
		int size = result.length();
		List<Conversation> conversationList = new ArrayList<Conversation>(size);
		for (int i = 0; i < size; i++) {
			JSONObject jo = result.getJSONObject(i);
			Conversation conversation = new Conversation(jo);
			conversationList.add(conversation);
		}
		return conversationList;
	}

	public Conversation retrieveConversation(long conversation_id)
			throws Exception {
		// %d renders the id in ASCII decimal whatever the device locale, e.g. 42 gives
		// "conversations/42".
		final Response res = _get(
				String.format(Locale.US, "conversations/%d", conversation_id), null);

		JSONObject result = res.asJSONObject();
		return new Conversation(result);
	}

}
