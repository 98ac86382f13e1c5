/*
 * Collects the app's shared constants in one place: the SharedPreferences keys that PrefUtils
 * reads and writes, int codes for message kinds, message and review states, agent levels,
 * verification and exam results, and a few limits and timings. It holds no behaviour. Other
 * classes compare against or store these values, so changing one changes the meaning of data
 * already saved under it.
 */
package com.calverix.volunteer.utils;

public class AppPreferences {
	/**
	 * Kept as the strings "1" and "0", not as a boolean or an int, so a comparison must use equals
	 * against the string.
	 */
	public static final String APP_KEEP_RECEIVER = "1";
	public static final String APP_NOT_RECEIVER = "0";

	public static final int SEND_SMS_CODE_REPEAT = 900; // 重新发送验证码的间隔

	/**
	 * PrefUtils stores serialized objects under PREF_SERVERAPP_INFO, PREF_VOLUNTEER_INFO and
	 * PREF_AGENT_STORE_INFO. Renaming a key leaves whatever was saved under the old name
	 * unreachable.
	 */
	public static final String PREF_SERVERAPP_INFO = "SERVER_APP_INFO";
	public static final String PREF_THEME = "PREF_THEME";

	/**
	 * PrefUtils reads both switches with a default of true, so sound and vibration stay on until
	 * false is saved.
	 */
	public static final String PREF_TRANSLATED_NOTICE_VOICE = "pref_v_translated_notice_voice";
	public static final String PREF_TRANSLATED_NOTICE_VIBRATOR = "pref_v_translated_notice_vibrator";

	public static final String PREF_LAST_NOTIFY_VERSION_CHECK_TIME = "PREF_LAST_NOTIFY_VERSION_CHECK_TIME";
	public static final String PREF_VOLUNTEER_INFO = "VOLUNTEER_INFO";
	public static final String PREF_SHARE_TTTALK_USER = "PREF_SHARE_TTTALK_USER";
	public static final String PREF_VOLUNTEER_VERSION_CHECKED_TIME = "PREF_VOLUNTEER_VERSION_CHECKED_TIME";
	public static final String PREF_AGENT_STORE_INFO = "AGENT_STORE_INFO";

	public static final String PAY_STYLE_PAYPAL = "paypal";
	public static final String PAY_STYLE_ALIPAY = "alipay";

	public static final String VOICE_SUFFIX = ".amr";

	public static final String TTT_OF_USERNAME = "chatservice.example";

	/**
	 * These names pair by name with the int codes below: NONE -1, TEXT 1, VOICE 2, PHOTO 3. The
	 * two sets have to change together.
	 */
	public static final String MESSAGE_TYPE_NAME_NONE = "none";
	public static final String MESSAGE_TYPE_NAME_TEXT = "text";
	public static final String MESSAGE_TYPE_NAME_PHOTO = "photo";
	public static final String MESSAGE_TYPE_NAME_VOICE = "voice";

	public static final int DEFAULT_STATUS = 0;
	public static final int STORE_STATUS_OPEN = 1;
	public static final int STORE_STATUS_ACTIVE = 2;

	// 代理级别 (9=超级管理员, 5=店铺管理员, 6=经营者, 3=翻译者, 0=普通会员)
	public static final int AGENT_LEVEL_NONE = 0;

	public static final int AGENT_LEVEL_TRANSLATOR = 3;

	public static final int AGENT_LEVEL_STORE_MANAGER = 5;
	public static final int AGENT_LEVEL_STORE_MANAGER2 = 6;

	public static final int AGENT_LEVEL_SUPER_ADMIN = 9;

	/**
	 * Six distinct codes from 0 to 5, declared out of numeric order. MESSAGE_ALL_TYPE is the 0.
	 */
	public static final int MESSAGE_REVISE_TYPE = 2;
	public static final int MESSAGE_OTHER_REVISE_TYPE = 3;
	public static final int MESSAGE_TRANSLATED_TYPE = 1;
	public static final int MESSAGE_ALL_TYPE = 0;
	public static final int MESSAGE_OTHER_RETURN_TYPE = 4;
	public static final int MESSAGE_OTHER_TIMEOUT_TYPE = 5;

	public final static int MESSAGE_TYPE_NONE = -1;
	public final static int MESSAGE_TYPE_TEXT = 1;
	public final static int MESSAGE_TYPE_VOICE = 2;
	public final static int MESSAGE_TYPE_PHOTO = 3;

	public final static int EACH_WORD_TIME_OUT = 30;

	/**
	 * These two are not final, unlike the constants around them, so any code can reassign them at
	 * run time and every later reader sees the new value.
	 */
	public static int MAX_INPUT_LENGTH = 100;
	public static int MAX_MSG_GC_NUM = 1000;

	/**
	 * Read as an Android vibration pattern, this means: wait 0 ms, vibrate 200 ms, pause 100 ms,
	 * vibrate 200 ms.
	 */
	public static long[] NOTIFICATION_VIBRATE = new long[] { 0, 200, 100, 200 };

	// 审核消息状态
	public static final int REVISE_MESSAGE_STATUS = 1;
	public static final int REVISE_MESSAGE_STATUS_MISTAKE = 2;
	public static final int REVISE_MESSAGE_STATUS_RIGHT = 3;

	// 消息状态(0-未发送,1-等待翻译,2-领取翻译,3-翻译完成,4-作者选择, 5-审核
	public static final int MESSAGE_STATUS_SEND_FAILED = -1;
	public static final int MESSAGE_STATUS_BEFORE_SEND = 0;
	public static final int MESSAGE_STATUS_REQUEST_TRANS = 1;
	public static final int MESSAGE_STATUS_TRANSLATING = 2;
	public static final int MESSAGE_STATUS_TRANSLATED = 3;
	public static final int MESSAGE_STATUS_FEEDBACKED = 4;
	public static final int MESSAGE_STATUS_PASSED = 5;
	public static final int MESSAGE_STATUS_GIVEUP = 6;
	public static final int MESSAGE_STATUS_ACCEPT_TRANSLATE = 7;
	public static final int MESSAGE_STATUS_NO_TRANSLATE = 8;
	public static final int MESSAGE_STATUS_ACCEPT_TRANSLATING = 9;
	public static final int MESSAGE_STATUS_RETURN = 10;
	public static final int MESSAGE_STATUS_TIMEOUT = 11;

	/**
	 * Fourteen days in milliseconds: 14 * 24 * 3600 * 1000 = 1,209,600,000. The L makes the final
	 * product a long.
	 */
	public static long APPLY_LEVEL_INTERVAL = 14 * 24 * 3600 * 1000L;

	// 是否发送验证码——1验证码请求,2验证码错误,3验证成功
	public static final int VERIFY_STATUS_REQUEST = 1;
	public static final int VERIFY_STATUS_MISTAKE = 2;
	public static final int VERIFY_STATUS_RIGHT = 3;

	// 验证码有效时间为15分钟
	public static final int VERIFY_CODE_TIMEOUT_MINUTE = 15;

	public static final int EXAM_STATUS_NO_EXAM = 0; // 没有考试
	public static final int EXAM_STATUS_COMPLETED = 1; // 考试完成
	public static final int EXAM_STATUS_NO_PASS = 2; // 不合格
	public static final int EXAM_STATUS_PASS = 3; // 合格

	public static final int MAX_IGNORE_COUNT = 15;

	public static final int PAGE_COUNT = 20;
}
