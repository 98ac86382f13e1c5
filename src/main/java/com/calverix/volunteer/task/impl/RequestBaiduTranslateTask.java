/*
 * Sends text to the HTTP server's Baidu translation call for a language pair and keeps the
 * returned string for getToContent.
 */
package com.calverix.volunteer.task.impl;

import com.calverix.volunteer.App;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskResult;

public class RequestBaiduTranslateTask extends GenericTask {
	private String fromLang;
	private String toLang;
	private String text;

	// Callback data
	private String to_content;

	public RequestBaiduTranslateTask(String fromLang, String toLang,
			String text) {
		this.fromLang = fromLang;
		this.toLang = toLang;
		this.text = text;
	}

	@Override
	protected TaskResult _doInBackground() throws Exception {
		to_content = App.getHttpServer().requestBaiduTranslate(fromLang,
				toLang, text);
		// Whatever the server returns, including null, is kept and OK is returned; a failure shows
		// only as a thrown exception.
		return TaskResult.OK;
	}

	public String getToContent() {
		return to_content;
	}
}
