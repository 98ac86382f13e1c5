package com.calverix.volunteer.http;

import com.calverix.volunteer.App;
import com.calverix.volunteer.model.AgentStore;
import com.calverix.volunteer.model.Announcement;
import com.calverix.volunteer.model.Message;
import com.calverix.volunteer.model.Question;
import com.calverix.volunteer.model.Volunteer;
import com.calverix.volunteer.utils.ServerAppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for the app server. Each call blocks on the network; see HttpConnection for the
 * credentials sent and the errors thrown.
 */
public class HttpServer extends HttpConnection {
	protected final String TAG = "volunteer." + HttpServer.class.getSimpleName();

	/**
	 * The URL named by the stored server info, or before the first version check the one in
	 * env.properties.
	 */
	@Override
	protected String getAppServerUrl() {
		ServerAppInfo info = App.readServerAppInfo();
		return info != null ? info.getAppServerUrl() : getEnvServerUrl();
	}

	private String getEnvServerUrl() {
		return App.properties.getProperty("server_url")
				+ App.properties.getProperty("SERVER_BASE_VERSION");
	}

	private static Map<String, String> params(String... keyValues) {
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		return params;
	}

	private static boolean success(Response res) throws JSONException {
		return res.asJSONObject().getBoolean("success");
	}

	private static List<Message> toMessages(JSONArray array) throws JSONException {
		List<Message> list = new ArrayList<Message>(array.length());
		for (int i = 0; i < array.length(); i++) {
			list.add(new Message(array.getJSONObject(i)));
		}
		return list;
	}

	// Version check: always asks the server named in env.properties.
	public ServerAppInfo ver() throws Exception {
		Response res = request("GET", getEnvServerUrl() + "ver", null);
		return ServerAppInfo.parse(res.asJSONObject(), new ArrayList<String>());
	}

	// Volunteer account

	public Volunteer login(String email, String password) throws Exception {
		Response res = _post("volunteer/login", params("email", email, "password", password));
		return new Volunteer(res.asJSONObject());
	}

	public boolean logout() throws Exception {
		return success(_post("volunteer/logout", null));
	}

	/**
	 * The server mails a new password to the address.
	 */
	public boolean findPassword(String email) throws Exception {
		return success(_post("volunteer/find_password", params("email", email)));
	}

	public Volunteer volunteerSignup(String email, String password, String fullname,
			String lang1, String lang2, String selfIntroductionLang1,
			String selfIntroductionLang2, String t_user_id) throws Exception {
		Response res = _post("volunteer/signup", params("email", email, "password",
				password, "fullname", fullname, "lang1", lang1, "lang2", lang2,
				"self_introduction_lang1", selfIntroductionLang1,
				"self_introduction_lang2", selfIntroductionLang2, "t_user_id", t_user_id));
		return new Volunteer(res.asJSONObject());
	}

	/**
	 * prop[0] receives the reply text.
	 */
	public Volunteer getVolunteerById(long id, String[] prop) throws Exception {
		Response res = _get("volunteers/" + id, null);
		if (prop != null && prop.length > 0) {
			prop[0] = res.getBody();
		}
		return new Volunteer(res.asJSONObject());
	}

	/**
	 * key and value may each list several comma-separated fields, in the same order.
	 */
	public Volunteer changeVolunteerProfile(String key, String value) throws Exception {
		Response res = _post("volunteer/profile", params("key", key, "value", value));
		return new Volunteer(res.asJSONObject());
	}

	public boolean changePassword(String oldPassword, String newPassword) throws Exception {
		return success(_post("volunteer/password",
				params("old_password", oldPassword, "new_password", newPassword)));
	}

	public boolean volunteerVerifyMailSend() throws Exception {
		return success(_post("volunteer/verify_mail", null));
	}

	public boolean volunteerVerifyCodeSmsSend(String mobile) throws Exception {
		return success(_post("volunteer/verify_sms", params("mobile", mobile)));
	}

	// Agent stores

	/**
	 * By id when id is not 0, else by the language pair.
	 */
	public AgentStore getAgentStore(int id, String lang1, String lang2) throws Exception {
		Map<String, String> params = id != 0 ? params("id", String.valueOf(id))
				: params("lang1", lang1, "lang2", lang2);
		return new AgentStore(_get("agentstore", params).asJSONObject());
	}

	public List<AgentStore> getAgentStoreList() throws Exception {
		JSONArray array = _get("agentstores", null).asJSONArray();
		List<AgentStore> list = new ArrayList<AgentStore>(array.length());
		for (int i = 0; i < array.length(); i++) {
			list.add(new AgentStore(array.getJSONObject(i)));
		}
		return list;
	}

	// Messages to translate

	public List<Message> getUntranslatedMessages() throws Exception {
		return toMessages(_get("messages/untranslated", null).asJSONArray());
	}

	public Message getMessageById(long messageId) throws Exception {
		return new Message(_get("messages/" + messageId, null).asJSONObject());
	}

	public Message acquireMessageById(long messageId, int push_during_second)
			throws Exception {
		Response res = _post("messages/acquire", params("id", String.valueOf(messageId),
				"push_during_second", String.valueOf(push_during_second)));
		return new Message(res.asJSONObject());
	}

	public Message translateMessage(long messageId, String toContent) throws Exception {
		Response res = _post("messages/translate",
				params("id", String.valueOf(messageId), "to_content", toContent));
		return new Message(res.asJSONObject());
	}

	public boolean giveupMessage(long messageId, String giveupMemo) throws Exception {
		return success(_post("messages/giveup",
				params("id", String.valueOf(messageId), "memo", giveupMemo)));
	}

	/**
	 * status is "return" or "timeout"; minusPoint is the deduction the app showed.
	 */
	public Message returnBackMessageById(long messageId, int minusPoint, String status)
			throws Exception {
		Response res = _post("messages/return", params("id", String.valueOf(messageId),
				"minus_point", String.valueOf(minusPoint), "status", status));
		return new Message(res.asJSONObject());
	}

	/**
	 * The earlier messages of the same customer, oldest first.
	 */
	public List<Message> getMessageHistory(long messageId) throws Exception {
		return toMessages(_get("messages/" + messageId + "/history", null).asJSONArray());
	}

	/**
	 * One page of the volunteer's own messages of a type (0 all, 1 translated, 2 corrected by the
	 * customer, 3 revised, 4 returned, 5 timed out) in [begin_date, end_date), updated before
	 * last_update_date when that is not empty. countArray receives the count and the fee total of
	 * the whole range.
	 */
	public List<Message> getMyMessageTimeline(String month, String begin_date,
			String end_date, String last_update_date, int message_type,
			String[] countArray) throws Exception {
		Response res = _get("messages/mine", params("month", month, "begin_date", begin_date,
				"end_date", end_date, "last_update_date", last_update_date, "message_type",
				String.valueOf(message_type)));
		JSONObject json = res.asJSONObject();
		countArray[0] = json.getString("count");
		countArray[1] = json.getString("fee");
		return toMessages(json.getJSONArray("messages"));
	}

	// Revisions

	public List<Message> getReviseMessageTimeline() throws Exception {
		return toMessages(_get("messages/revise", null).asJSONArray());
	}

	public Message reviseMessageSubmit(String messageId, String content) throws Exception {
		Response res = _post("messages/revise", params("id", messageId, "revise_content", content));
		return new Message(res.asJSONObject());
	}

	// Machine translation

	public String[] googleTranslateMessage(String fromLang, String toLang, String content)
			throws Exception {
		JSONArray array = _get("translate/google",
				params("from", fromLang, "to", toLang, "q", content)).asJSONObject()
				.getJSONArray("translations");
		String[] result = new String[array.length()];
		for (int i = 0; i < result.length; i++) {
			result[i] = array.getString(i);
		}
		return result;
	}

	public String requestBaiduTranslate(String fromLang, String toLang, String text)
			throws Exception {
		return _get("translate/baidu", params("from", fromLang, "to", toLang, "q", text))
				.asJSONObject().getString("to_content");
	}

	// Income

	/**
	 * The exchanges of balance, newest first: balance, amount, currency, currency_name,
	 * create_date.
	 */
	public List<Map<String, String>> retrieveMyIncomeList() throws Exception {
		JSONArray array = _get("incomes", null).asJSONArray();
		List<Map<String, String>> list = new ArrayList<Map<String, String>>(array.length());
		for (int i = 0; i < array.length(); i++) {
			list.add(toMap(array.getJSONObject(i)));
		}
		return list;
	}

	/**
	 * Exchanges the balance earned since the last exchange; returns the updated volunteer.
	 */
	public Volunteer exchangeMyBalance() throws Exception {
		return new Volunteer(_post("incomes/exchange", null).asJSONObject());
	}

	private static Map<String, String> toMap(JSONObject json) throws JSONException {
		Map<String, String> map = new HashMap<String, String>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, json.getString(key));
		}
		return map;
	}

	// Announcements, questions and reports

	public List<Announcement> retrieveAnnouncementList() throws Exception {
		JSONArray array = _get("announcements", null).asJSONArray();
		List<Announcement> list = new ArrayList<Announcement>(array.length());
		for (int i = 0; i < array.length(); i++) {
			list.add(new Announcement(array.getJSONObject(i)));
		}
		return list;
	}

	public List<Question> retrieveQAList() throws Exception {
		JSONArray array = _get("questions", null).asJSONArray();
		List<Question> list = new ArrayList<Question>(array.length());
		for (int i = 0; i < array.length(); i++) {
			list.add(new Question(array.getJSONObject(i)));
		}
		return list;
	}

	public boolean addQuestion(String question) throws Exception {
		return success(_post("questions", params("question", question)));
	}

	public boolean sendClientMessage(String content) throws Exception {
		return success(_post("client_message", params("content", content)));
	}

	/**
	 * Registers the XMPP user that the server pushes requests to.
	 */
	public boolean registerPush(String user) throws Exception {
		return success(_post("push/register", params("user", user)));
	}

	// Level applications

	public boolean checkApplyTranslator(long apply_id) throws Exception {
		return _get("apply/translator", params("apply_id", String.valueOf(apply_id)))
				.asJSONObject().getBoolean("apply_translator");
	}

	public Map<String, String> checkAgentEmpApplyLevel() throws Exception {
		return toMap(_get("apply/level", null).asJSONObject());
	}

	public boolean agentEmpApplyLevel() throws Exception {
		return success(_post("apply/level", null));
	}
}
