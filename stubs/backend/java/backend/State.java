/*
 * Stand-in part, not app code: the backend stand-in's in-memory state and answers.
 */
package backend;

import backend.Backend.Fail;
import backend.Backend.Out;
import backend.Backend.Req;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in backend (test source): the in-memory state and the answer to every path. Callers hold
 * the class lock. App paths (below /v1/ and /qav/) other than the version check, login, signup,
 * find password, agent stores, crash reports and the pages need the volunteer_id and
 * volunteer_password parameters; volunteer_password is the volunteer's secret, sent in the
 * volunteer JSON as "password" and also the XMPP password.
 * <p>
 * Backend-only paths (POST unless named GET): /test/volunteer (email, password, lang1, lang2,
 * fullname, level, call_permissions), /test/pings (volunteer_id: how many on-call pings came),
 * /test/message (from_lang, to_lang, content, user_id, professional, file_type, file_path), /test/cancel (id), /test/revision (id of a translated message, or from_lang, to_lang,
 * content, to_content), /test/revise_verify (id, correct=1|0), /test/correct (id),
 * /test/announcement (title, content), /test/answer (id, answer), /test/conversation
 * (volunteer_id, user_id, from_lang, to_lang, user_balance), /test/apply_approve (id), /test/config
 * (verCode, verName, acquireTimeoutSeconds, refreshIntervalSeconds, down=1|0: every other path
 * answers 503), /test/voice?name= (body: the file; a voice message
 * without one gets a short silent WAV), /test/push (id: the XMPP user the volunteer registered), GET
 * /test/mail?to=, GET /test/sms?mobile=, GET /test/client_messages.
 */
class State {
	static final String DOMAIN = "tttalk.org";
	static final int RETURN_POINT = 5;
	static final int TIMEOUT_POINT = 10;
	static final int VOICE_FEE_PER_MINUTE = 10;
	static final int PAGE_SIZE = 20;
	static final int MAX_AGENT_LEVEL = 5;

	static int verCode = 2015052918;
	static String verName = "1.6.24";
	static int acquireTimeoutSeconds = 600;
	static int refreshIntervalSeconds = 20;
	static boolean down;

	/** Ids start from a per-run seed, so XMPP accounts left from an earlier run are not reused. */
	static long nextId = (System.currentTimeMillis() / 1000) % 100000 * 1000;

	static final Map<Long, V> volunteers = new LinkedHashMap<Long, V>();
	static final Map<Long, Store> stores = new LinkedHashMap<Long, Store>();
	static final Map<Long, Msg> messages = new LinkedHashMap<Long, Msg>();
	static final List<Rec> records = new ArrayList<Rec>();
	static final List<Json> announcements = new ArrayList<Json>();
	static final Map<Long, Q> questions = new LinkedHashMap<Long, Q>();
	static final Map<Long, Conv> conversations = new LinkedHashMap<Long, Conv>();
	static final Map<Long, Apply> applies = new LinkedHashMap<Long, Apply>();
	static final Map<String, byte[]> voices = new LinkedHashMap<String, byte[]>();
	static final List<Json> mails = new ArrayList<Json>();
	static final List<Json> sms = new ArrayList<Json>();
	static final List<Json> clientMessages = new ArrayList<Json>();

	/** Sends to XMPP users in order, off the request threads. */
	static final ExecutorService XMPP = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "backend-xmpp");
		t.setDaemon(true);
		return t;
	});

	static {
		String[][] pairs = { { "cn", "en" }, { "cn", "jp" }, { "cn", "kr" }, { "en", "jp" },
				{ "cn", "fr" }, { "cn", "es" } };
		for (String[] pair : pairs) {
			store(pair[0], pair[1]);
		}
	}

	static class V {
		long id;
		String email, loginPassword, secret, fullname = "", mobile = "", pushUser;
		long storeId, tUserId;
		String intro1 = "", intro2 = "", bank = "", account = "", accountName = "", idCard = "";
		String createDate = Backend.now(), updateDate = createDate, verifyCode, smsCode;
		int level = 1, agentLevel = 1, isExchange, accountValid, translatePopular;
		int callPermissions = 1, pings;
		boolean qavOnline;
		double balance;
		final List<Json> incomes = new ArrayList<Json>();

		/** The form AgentBankAccountActivity opens: alipay, paypal, or bank for any other bank. */
		String paymentMethod() {
			return bank.isEmpty() || bank.equals("alipay") || bank.equals("paypal") ? bank : "bank";
		}

		String jid() {
			return "volunteer_" + id + "@" + DOMAIN;
		}

		Json json() {
			return new Json().put("id", id).put("password", secret).put("tel", email)
					.put("fullname", fullname).put("agentstoreid", storeId)
					.put("agent_memo", stores.get(storeId).name).put("agent_level", agentLevel)
					.put("agent_bank", bank).put("agent_account", account)
					.put("agent_account_name", accountName).put("id_card_no", idCard)
					.put("payment_method", paymentMethod()).put("call_permissions", callPermissions).put("level", level)
					.put("delete_flag", 0).put("create_id", String.valueOf(id))
					.put("create_date", createDate).put("update_id", String.valueOf(id))
					.put("update_date", updateDate).put("exam_status", 1)
					.put("is_exchange", isExchange).put("balance", round(balance))
					.put("pic_url", "").put("self_introduction_lang1", intro1)
					.put("self_introduction_lang2", intro2).put("t_user_id", tUserId)
					.put("mobile", mobile).put("account_valid", accountValid)
					.put("translate_popular", translatePopular);
		}
	}

	static class Store {
		long id;
		String name, lang1, lang2;

		Json json() {
			return new Json().put("id", id).put("store_name", name)
					.put("store_memo", "Volunteers translating " + lang1 + " and " + lang2)
					.put("lang1", lang1).put("lang2", lang2).put("allow_auto_translate", 1)
					.put("status", 1);
		}
	}

	/** A customer's message: 0 waiting, 1 acquired, 3 translated, 9 cancelled. */
	static class Msg {
		long id, userId, translator, revisor, voiceId, acquiredAt, pushDuring;
		String from, to, content, toContent = "", fileType = "", filePath = "", professional = "0";
		String createDate = Backend.now(), updateDate = createDate, acquireDate = "";
		String reviseContent = "", reviseFee = "0";
		int status, reviseStatus, verifyStatus;
		double fee;
		boolean needsRevise;
		final Set<Long> giveups = new HashSet<Long>();

		Json json() {
			long left = status == 1 ? acquireTimeoutSeconds
					- (System.currentTimeMillis() - acquiredAt) / 1000 : acquireTimeoutSeconds;
			return new Json().put("id", id).put("userid", userId).put("translator_id", translator)
					.put("from_lang", from).put("to_lang", to).put("from_voice_id", voiceId)
					.put("from_content", content.isEmpty() && voiceId > 0 ? null : content)
					.put("to_content", toContent)
					.put("message_status", status).put("create_date", createDate)
					.put("file_path", filePath).put("file_type", fileType)
					.put("revisor_id", revisor).put("translate_fee", num(fee))
					.put("time", String.valueOf(Math.max(0, left)))
					.put("revise_status", reviseStatus).put("revise_fee", reviseFee)
					.put("verify_status", verifyStatus).put("update_date", updateDate)
					.put("acquire_date", acquireDate).put("revise_content", reviseContent)
					.put("push_during_time", pushDuring).put("professional", professional);
		}
	}

	/** An entry of a volunteer's timeline: 1 translated, 3 revised, 4 returned, 5 timed out. */
	static class Rec {
		long volunteer, message;
		int kind;
		String date = Backend.nowMillis();

		double fee() {
			Msg m = messages.get(message);
			if (kind == 1) {
				return m.fee;
			} else if (kind == 3) {
				return Double.parseDouble(m.reviseFee);
			}
			return -(kind == 4 ? RETURN_POINT : TIMEOUT_POINT);
		}

		Json json() {
			Json j = messages.get(message).json().put("update_date", date);
			if (kind == 4 || kind == 5) {
				j.put("verify_status", kind == 4 ? 10 : 11).put("translate_fee", num(fee()))
						.put("to_content", "");
			}
			return j;
		}
	}

	static class Q {
		long id, volunteer;
		String question, answer = "", date = Backend.now();
	}

	static class Conv {
		long id, userId, agent;
		String from, to, status = "request", created = Backend.now(), modified = created;
		String start = "", end = "", chargeStart = "", chargeEnd = "", comment = "";
		int length, networkStar, userStar;
		long fee, translatorFee;
		double userBalance;

		Json json() {
			return new Json().put("id", id).put("user_id", userId).put("from_lang", from)
					.put("to_lang", to).put("status", status).put("agent_emp_id", agent)
					.put("start_time", start).put("end_time", end)
					.put("start_charge_time", chargeStart).put("end_charge_time", chargeEnd)
					.put("charge_length", length).put("fee", fee)
					.put("translator_fee", translatorFee).put("create_date", created)
					.put("modified", modified).put("translator_network_star", networkStar)
					.put("translator_user_star", userStar).put("translator_comment", comment);
		}
	}

	static class Apply {
		long id, volunteer;
		boolean approved;
	}

	static String num(double d) {
		return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(round(d));
	}

	static double round(double d) {
		return Math.round(d * 100) / 100.0;
	}

	static Store store(String lang1, String lang2) {
		for (Store s : stores.values()) {
			if (pair(s.lang1, s.lang2, lang1, lang2)) {
				return s;
			}
		}
		Store s = new Store();
		s.id = stores.size() + 1;
		s.lang1 = lang1;
		s.lang2 = lang2;
		s.name = lang1 + "-" + lang2 + " desk";
		stores.put(s.id, s);
		return s;
	}

	static boolean pair(String a1, String a2, String b1, String b2) {
		return a1.equals(b1) && a2.equals(b2) || a1.equals(b2) && a2.equals(b1);
	}

	static boolean matches(V v, Msg m) {
		Store s = stores.get(v.storeId);
		return pair(s.lang1, s.lang2, m.from, m.to);
	}

	static Out ok() {
		return Out.json(new Json().put("success", true));
	}

	static Out ok(boolean success) {
		return Out.json(new Json().put("success", success));
	}

	static List<Json> jsons(Iterable<?> items) {
		List<Json> list = new ArrayList<Json>();
		for (Object o : items) {
			list.add(o instanceof V ? ((V) o).json() : o instanceof Msg ? ((Msg) o).json()
					: o instanceof Conv ? ((Conv) o).json() : (Json) o);
		}
		return list;
	}

	static Out route(Req r, List<Runnable> after) {
		sweep();
		String p = r.path;
		if (down && !p.startsWith("test/")) {
			throw new Fail(503, "Service unavailable");
		}
		if (p.startsWith("v1/")) {
			return app(p.substring(3), r, after);
		} else if (p.startsWith("qav/")) {
			return qav(p.substring(4), r);
		} else if (p.startsWith("test/")) {
			return test(p.substring(5), r, after);
		} else if (p.startsWith("files/voice/")) {
			byte[] data = voices.get(p.substring("files/voice/".length()));
			return data == null ? null : new Out("application/octet-stream", data);
		}
		return null;
	}

	static V auth(Req r) {
		V v = null;
		try {
			v = volunteers.get(Long.parseLong(r.opt("volunteer_id", "0")));
		} catch (NumberFormatException e) {
		}
		if (v == null || !v.secret.equals(r.get("volunteer_password"))) {
			throw new Fail(401, "Please log in again");
		}
		return v;
	}

	static V byEmail(String email) {
		for (V v : volunteers.values()) {
			if (v.email.equalsIgnoreCase(email.trim())) {
				return v;
			}
		}
		return null;
	}

	static V newVolunteer(Req r, List<Runnable> after) {
		String email = r.need("email").trim().toLowerCase();
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			throw new Fail(400, "Invalid email address");
		}
		if (byEmail(email) != null) {
			throw new Fail(409, "This email is already registered");
		}
		V v = new V();
		v.id = ++nextId;
		v.email = email;
		v.loginPassword = r.need("password");
		v.secret = Backend.randomText(16);
		v.fullname = r.opt("fullname", "");
		v.storeId = store(r.need("lang1"), r.need("lang2")).id;
		v.intro1 = r.opt("self_introduction_lang1", "");
		v.intro2 = r.opt("self_introduction_lang2", "");
		v.tUserId = Long.parseLong(r.opt("t_user_id", "0"));
		volunteers.put(v.id, v);
		final String user = "volunteer_" + v.id, secret = v.secret;
		after.add(() -> XmppGateway.createAccount(user, secret));
		return v;
	}

	static void mail(String to, String subject, String body) {
		mails.add(new Json().put("to", to).put("subject", subject).put("body", body)
				.put("create_date", Backend.now()));
	}

	/** Offers a waiting message to the registered volunteers of its languages. */
	static void pushRequest(Msg m) {
		final Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("message_id", String.valueOf(m.id));
		fields.put("professional", m.professional);
		fields.put("from_lang", m.from);
		fields.put("to_lang", m.to);
		fields.put("text", m.content);
		for (V v : volunteers.values()) {
			if (v.pushUser != null && matches(v, m) && !m.giveups.contains(v.id)) {
				final String jid = v.pushUser;
				XMPP.submit(() -> send(() -> XmppGateway.sendRequest(jid, fields)));
			}
		}
	}

	/** Withdraws a message from the registered volunteers of its languages except one. */
	static void pushCancel(final Msg m, long except) {
		for (V v : volunteers.values()) {
			if (v.pushUser != null && matches(v, m) && v.id != except) {
				final String jid = v.pushUser;
				XMPP.submit(() -> send(() -> XmppGateway.sendCancel(jid, m.id)));
			}
		}
	}

	static void send(Runnable r) {
		try {
			r.run();
		} catch (Throwable t) {
			System.err.println("backend: xmpp: " + t);
		}
	}

	/**
	 * Messages held past the time limit go back to the others, at the holder's cost; the app's own
	 * time-out return, sent when its countdown ends, gets a few seconds' grace.
	 */
	static void sweep() {
		long now = System.currentTimeMillis();
		for (Msg m : messages.values()) {
			if (m.status == 1 && now - m.acquiredAt > (acquireTimeoutSeconds + 5) * 1000L) {
				release(m, volunteers.get(m.translator), 5);
			}
		}
	}

	/** The holder returns a message (kind 4) or lets it time out (kind 5). */
	static void release(Msg m, V v, int kind) {
		Rec rec = new Rec();
		rec.volunteer = v.id;
		rec.message = m.id;
		rec.kind = kind;
		records.add(rec);
		v.balance += rec.fee();
		m.status = 0;
		m.translator = 0;
		m.acquireDate = "";
		m.giveups.add(v.id);
		m.updateDate = Backend.now();
		pushRequest(m);
	}

	static Msg held(Req r, V me) {
		Msg m = message(r.num("id"));
		if (m.status != 1 || m.translator != me.id) {
			throw new Fail(409, "This message is not held by you");
		}
		return m;
	}

	static Msg message(long id) {
		Msg m = messages.get(id);
		if (m == null) {
			throw new Fail(404, "No such message");
		}
		return m;
	}

	static Out ver() {
		String base = Backend.baseUrl;
		return Out.json(new Json().put("appname", "Volunteer").put("apkname", "volunteer.apk")
				.put("verName", verName).put("verCode", verCode).put("fileSize", 1)
				.put("comment", "").put("refreshIntervalSeconds", refreshIntervalSeconds)
				.put("returnMessageDeductPoint", RETURN_POINT)
				.put("timeoutMessageDeductPoint", TIMEOUT_POINT)
				.put("acquireTimeoutMinutes", Math.max(1, (acquireTimeoutSeconds + 59) / 60))
				.put("voiceFeePerMinute", VOICE_FEE_PER_MINUTE)
				.put("server", new Json().put("appServerUrl", base)
						.put("fileServerUrl", base + "files/").put("qavServerUrl", base + "qav/")));
	}

	static Out app(String p, Req r, List<Runnable> after) {
		switch (p) {
		case "ver":
			return ver();
		case "volunteer/login": {
			V v = byEmail(r.need("email"));
			if (v == null || !v.loginPassword.equals(r.need("password"))) {
				throw new Fail(403, "Wrong email or password");
			}
			return Out.json(v.json());
		}
		case "volunteer/signup":
			return Out.json(newVolunteer(r, after).json());
		case "volunteer/find_password": {
			V v = byEmail(r.need("email"));
			if (v == null) {
				throw new Fail(404, "No account uses this email");
			}
			v.loginPassword = Backend.randomText(8);
			mail(v.email, "Your new password", "Your new password is " + v.loginPassword);
			return ok();
		}
		case "agentstore": {
			Store s = r.get("id") != null ? stores.get(r.num("id"))
					: store(r.need("lang1"), r.need("lang2"));
			if (s == null) {
				throw new Fail(404, "No such agent store");
			}
			return Out.json(s.json());
		}
		case "agentstores": {
			List<Json> list = new ArrayList<Json>();
			for (Store s : stores.values()) {
				list.add(s.json());
			}
			return Out.json(list);
		}
		case "client_message":
			clientMessages.add(new Json().put("volunteer_id", r.opt("volunteer_id", ""))
					.put("content", r.need("content")).put("create_date", Backend.now()));
			return ok();
		case "verify": {
			V v = volunteers.get(r.num("volunteer_id"));
			boolean valid = v != null && r.need("code").equals(v.verifyCode);
			if (valid) {
				v.accountValid = 1;
			}
			return Out.html("Email verification", valid ? "<p>Your email is verified.</p>"
					: "<p>This link is not valid.</p>");
		}
		case "tttalk_introduction.php":
			return Out.html("Become a volunteer translator", "<p>Volunteers translate the "
					+ "messages that travellers send, in the languages they know, and earn "
					+ "points for each translation.</p><p>Install the app, sign up with your "
					+ "email and your two languages, and go online to receive requests.</p>");
		case "agreement.php":
			return Out.html("Volunteer agreement", "<p>Translate faithfully, keep what you "
					+ "read private, and return a message you cannot translate in time.</p>");
		case "agent_emp_apply_level_memo.php": {
			V v = auth(r);
			return Out.html("Apply for a higher level", "<p>Your level is " + v.level
					+ " of " + MAX_AGENT_LEVEL + ".</p><p>A higher level gets harder messages "
					+ "and higher fees. Staff review each application.</p>");
		}
		}
		// Any path ending in .apk gets the same short text body, which is not an Android package
		// archive, so nothing downloaded here can be installed.
		if (p.endsWith(".apk")) {
			return new Out("application/vnd.android.package-archive",
					"placeholder package".getBytes(StandardCharsets.UTF_8));
		}
		return volunteerApp(p, r, auth(r));
	}

	static Out volunteerApp(String p, Req r, V me) {
		switch (p) {
		case "volunteer/logout":
			me.pushUser = null;
			me.qavOnline = false;
			return ok();
		case "push/register": {
			String user = r.need("user");
			user = user.contains("/") ? user.substring(0, user.indexOf('/')) : user;
			me.pushUser = user.contains("@") ? user : user + "@" + DOMAIN;
			return ok();
		}
		case "volunteer/profile": {
			List<String> keys = Arrays.asList(r.need("key").split(","));
			String[] values = r.opt("value", "").split(",", keys.size());
			if (values.length != keys.size()) {
				throw new Fail(400, "Each field needs a value");
			}
			for (int i = 0; i < values.length; i++) {
				String v = values[i].trim();
				switch (keys.get(i).trim()) {
				case "fullname": me.fullname = v; break;
				case "self_introduction_lang1": me.intro1 = v; break;
				case "self_introduction_lang2": me.intro2 = v; break;
				case "mobile": me.mobile = v; break;
				case "translate_popular": me.translatePopular = "1".equals(v) ? 1 : 0; break;
				case "agent_bank": case "payment_method": me.bank = v; break;
				case "agent_account": me.account = v; break;
				case "agent_account_name": me.accountName = v; break;
				case "id_card_no": me.idCard = v; break;
				default: throw new Fail(400, "Unknown field " + keys.get(i));
				}
			}
			me.updateDate = Backend.now();
			return Out.json(me.json());
		}
		case "volunteer/password":
			if (!me.loginPassword.equals(r.need("old_password"))) {
				throw new Fail(403, "The current password is wrong");
			}
			me.loginPassword = r.need("new_password");
			return ok();
		case "volunteer/verify_mail":
			me.verifyCode = Backend.randomText(16);
			mail(me.email, "Verify your email", "Open " + Backend.baseUrl + "v1/verify?volunteer_id="
					+ me.id + "&code=" + me.verifyCode + " to verify your email.");
			return ok();
		case "volunteer/verify_sms":
			me.smsCode = String.valueOf(100000 + Backend.RANDOM.nextInt(900000));
			sms.add(new Json().put("mobile", r.need("mobile"))
					.put("text", "Your verification code is " + me.smsCode)
					.put("create_date", Backend.now()));
			return ok();
		case "messages/untranslated": {
			List<Json> list = new ArrayList<Json>();
			for (Msg m : messages.values()) {
				if (m.status == 0 && matches(me, m) && !m.giveups.contains(me.id)) {
					list.add(m.json());
				}
			}
			return Out.json(list);
		}
		case "messages/acquire": {
			Msg m = message(r.num("id"));
			if (m.status == 9) {
				throw new Fail(410, "The customer cancelled this message");
			} else if (m.status == 1 && m.translator == me.id) {
				return Out.json(m.json()); // the holder opens it again
			} else if (m.status != 0) {
				throw new Fail(409, "Another volunteer took this message");
			} else if (!matches(me, m)) {
				throw new Fail(403, "This message is not in your languages");
			}
			m.status = 1;
			m.translator = me.id;
			m.acquiredAt = System.currentTimeMillis();
			m.acquireDate = Backend.now();
			m.updateDate = m.acquireDate;
			m.pushDuring = Long.parseLong(r.opt("push_during_second", "0"));
			pushCancel(m, me.id);
			return Out.json(m.json());
		}
		case "messages/translate": {
			Msg m = held(r, me);
			m.toContent = r.need("to_content");
			m.status = 3;
			m.updateDate = Backend.now();
			me.balance += m.fee;
			Rec rec = new Rec();
			rec.volunteer = me.id;
			rec.message = m.id;
			rec.kind = 1;
			records.add(rec);
			return Out.json(m.json());
		}
		case "messages/giveup": {
			Msg m = message(r.num("id"));
			if (m.status == 1 && m.translator == me.id) {
				m.status = 0;
				m.translator = 0;
				m.giveups.add(me.id);
				pushRequest(m);
				return ok();
			}
			return ok(m.status == 0 && m.giveups.add(me.id));
		}
		case "messages/return": {
			Msg m = held(r, me);
			release(m, me, "timeout".equals(r.get("status")) ? 5 : 4);
			return Out.json(m.json());
		}
		case "messages/mine":
			return timeline(r, me);
		case "messages/revise":
			if ("POST".equals(r.method)) {
				Msg m = message(r.num("id"));
				if (!revisable(m, me)) {
					throw new Fail(409, "This message cannot be revised by you");
				}
				m.revisor = me.id;
				m.reviseContent = r.need("revise_content");
				m.reviseStatus = 1;
				Rec rec = new Rec();
				rec.volunteer = me.id;
				rec.message = m.id;
				rec.kind = 3;
				records.add(rec);
				return Out.json(m.json());
			} else {
				List<Json> list = new ArrayList<Json>();
				for (Msg m : messages.values()) {
					if (revisable(m, me)) {
						list.add(m.json());
					}
				}
				return Out.json(list);
			}
		case "translate/google":
			return Out.json(new Json().put("translations",
					Arrays.asList(machineTranslate(r.need("to"), r.opt("q", "")))));
		case "translate/baidu":
			return Out.json(new Json().put("to_content",
					machineTranslate(r.need("to"), r.opt("q", ""))));
		case "incomes":
			return Out.json(me.incomes);
		case "incomes/exchange": {
			double last = me.incomes.isEmpty() ? 0
					: Double.parseDouble((String) me.incomes.get(0).get("balance"));
			double amount = round(me.balance - last);
			if (me.account.isEmpty()) {
				throw new Fail(400, "Set a payment account first");
			} else if (amount <= 0) {
				throw new Fail(400, "Nothing earned since the last exchange");
			}
			me.incomes.add(0, new Json().put("balance", num(me.balance))
					.put("amount", num(amount)).put("currency", num(round(amount / 10)))
					.put("currency_name", "CNY").put("create_date", Backend.now()));
			me.isExchange = 1;
			return Out.json(me.json());
		}
		case "announcements":
			return Out.json(announcements);
		case "questions":
			if ("POST".equals(r.method)) {
				Q q = new Q();
				q.id = ++nextId;
				q.volunteer = me.id;
				q.question = r.need("question");
				questions.put(q.id, q);
				return ok();
			} else {
				List<Json> list = new ArrayList<Json>();
				for (Q q : questions.values()) {
					if (q.volunteer == me.id) {
						list.add(new Json().put("id", q.id).put("question", q.question)
								.put("answer", q.answer).put("create_date", q.date));
					}
				}
				return Out.json(list);
			}
		case "apply/level":
			if ("POST".equals(r.method)) {
				if (pendingApply(me) != null || me.level >= MAX_AGENT_LEVEL) {
					throw new Fail(409, "You cannot apply now");
				}
				Apply a = new Apply();
				a.id = ++nextId;
				a.volunteer = me.id;
				applies.put(a.id, a);
				return Out.json(new Json().put("success", true).put("apply_id", a.id));
			} else {
				Apply a = pendingApply(me);
				boolean allow = a == null && me.level < MAX_AGENT_LEVEL;
				return Out.json(new Json().put("allow", String.valueOf(allow))
						.put("agent_level", me.level).put("apply_id", a == null ? 0 : a.id));
			}
		case "apply/translator": {
			Apply a = applies.get(r.num("apply_id"));
			return Out.json(new Json().put("apply_translator",
					a != null && a.volunteer == me.id && a.approved));
		}
		}
		if (p.startsWith("volunteers/")) {
			V v = volunteers.get(Long.parseLong(p.substring("volunteers/".length())));
			if (v == null) {
				throw new Fail(404, "No such volunteer");
			}
			return Out.json(v.json());
		} else if (p.matches("messages/\\d+")) {
			return Out.json(message(Long.parseLong(p.substring("messages/".length()))).json());
		} else if (p.matches("messages/\\d+/history")) {
			Msg m = message(Long.parseLong(p.split("/")[1]));
			List<Json> list = new ArrayList<Json>();
			for (Msg o : messages.values()) {
				if (o.userId == m.userId && o.id < m.id) {
					list.add(o.json());
				}
			}
			return Out.json(list);
		}
		return null;
	}

	/**
	 * No translation service is called here: the text comes back unchanged, behind the target
	 * language code in brackets, so to=en with q=hello gives "[en] hello".
	 */
	static String machineTranslate(String to, String text) {
		return "[" + to + "] " + text;
	}

	static boolean revisable(Msg m, V me) {
		return m.status == 3 && m.needsRevise && m.reviseStatus == 0 && m.translator != me.id
				&& matches(me, m);
	}

	static Apply pendingApply(V v) {
		for (Apply a : applies.values()) {
			if (a.volunteer == v.id && !a.approved) {
				return a;
			}
		}
		return null;
	}

	/** One page of the volunteer's timeline, newest first, with the count and fee of all. */
	static Out timeline(Req r, V me) {
		int type = Integer.parseInt(r.opt("message_type", "0"));
		String begin = r.opt("begin_date", r.opt("month", ""));
		String end = r.opt("end_date", "");
		String last = r.opt("last_update_date", "");
		List<Json> page = new ArrayList<Json>();
		int count = 0;
		double fee = 0;
		for (int i = records.size() - 1; i >= 0; i--) {
			Rec rec = records.get(i);
			Msg m = messages.get(rec.message);
			// 2: the volunteer's revisions; 3: translations the customer revised.
			int kind = rec.kind == 1 && m.verifyStatus == 2 ? 3 : rec.kind == 3 ? 2 : rec.kind;
			boolean typeOk = type == 0 || type == kind || type == 1 && rec.kind == 1;
			if (rec.volunteer != me.id || !typeOk || before(rec.date, begin)
					|| !end.isEmpty() && !before(rec.date, end)) {
				continue;
			}
			count++;
			fee += rec.fee();
			if (page.size() < PAGE_SIZE && (last.isEmpty() || before(rec.date, last))) {
				page.add(rec.json());
			}
		}
		return Out.json(new Json().put("count", String.valueOf(count))
				.put("fee", num(round(fee))).put("messages", page));
	}

	/** date < bound, both UTC texts of the form yyyy-MM-dd HH:mm:ss[.SSS] or a prefix. */
	static boolean before(String date, String bound) {
		return !bound.isEmpty() && date.compareTo(bound) < 0;
	}

	static Out qav(String p, Req r) {
		V me = auth(r);
		switch (p) {
		case "volunteer/ping":
			me.pings++;
			return new Out("text/plain", (me.qavOnline ? "online" : "offline").getBytes());
		case "volunteer/online":
		case "volunteer/offline":
			me.qavOnline = p.endsWith("/online");
			return new Out("text/plain", (me.qavOnline ? "online" : "offline").getBytes());
		case "conversations": {
			List<Conv> list = new ArrayList<Conv>();
			for (Conv c : conversations.values()) {
				if (c.agent == me.id) {
					list.add(0, c);
				}
			}
			return Out.json(jsons(list));
		}
		case "charge/begin": {
			Conv c = conversation(r, "conversation_id", me);
			c.status = "charging";
			c.start = c.chargeStart = c.modified = Backend.now();
			return Out.json(new Json().put("balance", c.userBalance));
		}
		case "charge/end": {
			Conv c = conversation(r, "conversation_id", me);
			c.status = "chargeend";
			c.end = c.chargeEnd = c.modified = Backend.now();
			c.length = (int) r.num("charge_length");
			return ok();
		}
		case "charge/confirm": {
			Conv c = conversation(r, "conversation_id", me);
			if ("charged".equals(c.status)) {
				return ok(false);
			}
			c.length = (int) r.num("charge_length");
			c.fee = (c.length + 59) / 60 * VOICE_FEE_PER_MINUTE;
			c.translatorFee = c.fee * 7 / 10;
			c.userBalance -= c.fee;
			me.balance += c.translatorFee;
			c.status = "charged";
			c.modified = Backend.now();
			return ok();
		}
		case "conversation/translator_feedback": {
			Conv c = conversation(r, "id", me);
			c.networkStar = Integer.parseInt(r.opt("network_star", "0"));
			c.userStar = Integer.parseInt(r.opt("peer_star", "0"));
			c.comment = r.opt("comment", "");
			return ok();
		}
		}
		if (p.matches("conversations/\\d+")) {
			Req q = new Req();
			q.p.put("id", p.substring("conversations/".length()));
			return Out.json(conversation(q, "id", me).json());
		}
		return null;
	}

	static Conv conversation(Req r, String key, V me) {
		Conv c = conversations.get(r.num(key));
		if (c == null || c.agent != me.id) {
			throw new Fail(404, "No such call");
		}
		return c;
	}

	static Out test(String p, Req r, List<Runnable> after) {
		switch (p) {
		case "volunteer": {
			V v = newVolunteer(r, after);
			v.level = Integer.parseInt(r.opt("level", "1"));
			v.callPermissions = Integer.parseInt(r.opt("call_permissions", "1"));
			return Out.json(v.json());
		}
		case "pings": {
			V v = volunteers.get(r.num("volunteer_id"));
			return Out.json(new Json().put("pings", v == null ? 0 : v.pings));
		}
		case "message": {
			Msg m = new Msg();
			m.id = ++nextId;
			m.userId = Long.parseLong(r.opt("user_id", "1000"));
			m.from = r.need("from_lang");
			m.to = r.need("to_lang");
			m.fileType = r.opt("file_type", "");
			m.filePath = r.opt("file_path",
					"voice".equals(m.fileType) ? "voice/" + m.id + ".wav" : "");
			if (m.filePath.startsWith("voice/") && !voices.containsKey(m.filePath.substring(6))) {
				voices.put(m.filePath.substring(6), silence());
			}
			m.content = "voice".equals(m.fileType) ? r.opt("content", "") : r.need("content");
			m.voiceId = "voice".equals(m.fileType) ? m.id : 0;
			m.professional = r.opt("professional", "0");
			m.fee = "voice".equals(m.fileType) ? 3 : 1 + m.content.length() / 20;
			messages.put(m.id, m);
			pushRequest(m);
			return Out.json(m.json());
		}
		case "cancel": {
			Msg m = message(r.num("id"));
			if (m.status > 1) {
				throw new Fail(409, "Only a waiting or held message can be cancelled");
			}
			m.status = 9;
			m.updateDate = Backend.now();
			pushCancel(m, 0);
			return Out.json(m.json());
		}
		case "revision": {
			Msg m;
			if (r.get("id") != null) {
				m = message(r.num("id"));
			} else {
				m = new Msg();
				m.id = ++nextId;
				m.userId = Long.parseLong(r.opt("user_id", "1000"));
				m.from = r.need("from_lang");
				m.to = r.need("to_lang");
				m.content = r.need("content");
				m.toContent = r.need("to_content");
				m.status = 3;
				m.fee = 1 + m.content.length() / 20;
				messages.put(m.id, m);
			}
			if (m.status != 3) {
				throw new Fail(409, "Only a translated message can be revised");
			}
			m.needsRevise = true;
			return Out.json(m.json());
		}
		case "revise_verify": {
			Msg m = message(r.num("id"));
			if (m.reviseStatus != 1) {
				throw new Fail(409, "No revision waits for a verdict");
			}
			boolean correct = "1".equals(r.need("correct"));
			double change = round(correct ? m.fee * 0.3 : -m.fee * 0.5);
			m.reviseStatus = correct ? 3 : 2;
			m.reviseFee = num(change);
			volunteers.get(m.revisor).balance += change;
			return Out.json(m.json());
		}
		case "correct": {
			Msg m = message(r.num("id"));
			m.verifyStatus = 2;
			return Out.json(m.json());
		}
		case "announcement": {
			Json a = new Json().put("id", ++nextId).put("title", r.need("title"))
					.put("content", r.need("content")).put("create_date", Backend.now());
			announcements.add(0, a);
			return Out.json(a);
		}
		case "answer": {
			Q q = questions.get(r.num("id"));
			if (q == null) {
				throw new Fail(404, "No such question");
			}
			q.answer = r.need("answer");
			return ok();
		}
		case "conversation": {
			Conv c = new Conv();
			c.id = ++nextId;
			c.agent = r.num("volunteer_id");
			c.userId = Long.parseLong(r.opt("user_id", "1000"));
			c.from = r.need("from_lang");
			c.to = r.need("to_lang");
			c.userBalance = Double.parseDouble(r.opt("user_balance", "100"));
			conversations.put(c.id, c);
			return Out.json(c.json());
		}
		case "apply_approve": {
			Apply a = applies.get(r.num("id"));
			if (a == null || a.approved) {
				throw new Fail(404, "No pending application");
			}
			a.approved = true;
			volunteers.get(a.volunteer).level++;
			return ok();
		}
		case "config":
			verCode = Integer.parseInt(r.opt("verCode", String.valueOf(verCode)));
			verName = r.opt("verName", verName);
			acquireTimeoutSeconds = Integer.parseInt(r.opt("acquireTimeoutSeconds",
					String.valueOf(acquireTimeoutSeconds)));
			refreshIntervalSeconds = Integer.parseInt(r.opt("refreshIntervalSeconds",
					String.valueOf(refreshIntervalSeconds)));
			down = "1".equals(r.opt("down", down ? "1" : "0"));
			return ver();
		case "voice":
			voices.put(r.need("name"), r.body);
			return ok();
		case "push":
			return Out.json(new Json().put("user", volunteers.get(r.num("id")).pushUser));
		case "mail":
			return Out.json(filter(mails, "to", r.get("to")));
		case "sms":
			return Out.json(filter(sms, "mobile", r.get("mobile")));
		case "client_messages":
			return Out.json(clientMessages);
		}
		return null;
	}

	/** A placeholder voice file: a tenth of a second of 8 kHz 8-bit mono silence, as WAV. */
	static byte[] silence() {
		java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + 800)
				.order(java.nio.ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + 800).put("WAVEfmt ".getBytes()).putInt(16)
				.putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
				.putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(800);
		while (b.hasRemaining()) {
			b.put((byte) 128);
		}
		return b.array();
	}

	static List<Json> filter(List<Json> list, String key, String value) {
		List<Json> result = new ArrayList<Json>();
		for (Json j : list) {
			if (value == null || value.equalsIgnoreCase((String) j.get(key))) {
				result.add(j);
			}
		}
		return result;
	}
}
