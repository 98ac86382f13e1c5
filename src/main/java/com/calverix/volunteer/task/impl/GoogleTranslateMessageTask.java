/*
 * Translates text between two languages through the HTTP server's Google translate call and keeps
 * the first returned string as the translation.
 */
package com.calverix.volunteer.task.impl;

import com.calverix.volunteer.App;
import com.calverix.volunteer.task.GenericTask;
import com.calverix.volunteer.task.TaskResult;

public class GoogleTranslateMessageTask extends GenericTask {

	private String fromLang;
	private String toLang;
	private String fromContent;

	// Callback data
	private String translatedText;

	public GoogleTranslateMessageTask(String fromLang, String toLang,
			String fromContent) {
		this.fromLang = fromLang;
		this.toLang = toLang;
		this.fromContent = fromContent;
	}

	@Override
	protected TaskResult _doInBackground() throws Exception {
		String[] trans = App.getHttpServer().googleTranslateMessage(fromLang,
				toLang, fromContent);
		// Only the first element is used; for example a reply of {hola, x} sets hola, while an
		// empty array leaves translatedText null and still returns OK.
		if (trans.length > 0) {
			translatedText = trans[0];
		}
		return TaskResult.OK;
	}

	@Override
	public Object[] getMsgs() {
		// Exposes the request inputs, not the translated text.
		return new Object[] { fromLang, toLang, fromContent };
	}

	public String getTranslatedText() {
		return translatedText;
	}

}
