/*
 * Handles a failed Volley request by sending one more GET to App.getHttpServer().ver(1), reusing
 * the stored success listener and the shared GenericTask retry policy. The repeat request's error
 * listener does nothing, so a second failure ends the chain without further attempts.
 */
package com.calverix.volunteer.ui;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calverix.volunteer.App;
import com.calverix.volunteer.task.GenericTask;

class RetryErrorListener implements Response.ErrorListener {
	final Response.Listener jsonObjectListener;

	final SplashActivity splashActivity;

	RetryErrorListener(SplashActivity splashActivity, Response.Listener listener) {
		this.splashActivity = splashActivity;

		this.jsonObjectListener = listener;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		JsonObjectRequest requestObject = new JsonObjectRequest(Request.Method.GET,
				App.getHttpServer().ver(1), (String) null, jsonObjectListener,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		requestObject
				.setRetryPolicy(GenericTask.defaultRetryPolicy);
		App.getRequestQueue().add(requestObject);
	}
}
