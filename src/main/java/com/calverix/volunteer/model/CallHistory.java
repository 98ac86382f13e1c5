/*
 * Serializable record of one call, holding the peer, the call type and a creation timestamp
 * string, with a helper that turns that timestamp back into epoch milliseconds.
 */
package com.calverix.volunteer.model;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CallHistory implements Serializable {
	public static Locale defaultLocale = Locale.getDefault();
	public static String DF_yyyyMMddHHmmss = "yyyy-MM-dd HH:mm:ss";
	/**
	 * One formatter shared by every instance and by parseCreateDate, fixed to the default locale
	 * captured when the class loads.
	 */
	static SimpleDateFormat df = new SimpleDateFormat(DF_yyyyMMddHHmmss, defaultLocale);

	public long id;

	public String peerUser;

	public String callType;

	public String create_date;

	/**
	 * Returns epoch milliseconds for text in the yyyy-MM-dd HH:mm:ss pattern, read in the default
	 * time zone. Text that fails to parse yields 0 rather than an exception, so 0 also marks
	 * failure.
	 */
	public static long parseCreateDate(String createDate) {
		long time = 0;
		try {
			time = df.parse(createDate).getTime();
		} catch (ParseException e) {
		}
		return time;
	}

	public  CallHistory() {
	}
	
	public CallHistory(String peerUser, String callType) {
		this.peerUser = peerUser;
		this.callType = callType;
		// Stamped with local time at construction, in the same pattern parseCreateDate reads back.
		this.create_date = df.format(new Date());
	}

	public String getCallType() {
		return callType;
	}

	public void setCallType(String callType) {
		this.callType = callType;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getPeerUser() {
		return peerUser;
	}

	public void setPeerUser(String peerUser) {
		this.peerUser = peerUser;
	}

}
