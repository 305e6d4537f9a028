/*
 * Sends one form-encoded POST carrying the id and maps the reply to a boolean, opening and closing
 * a fresh connection on every call.
 */
package com.my.photo.fancyframe;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Hands the push registration id to the app's server, at the address in R.string.registration_server_url. */
public class RegistrationClient {

	/** Returns true only when the server answers 200; false when it refuses or can't be reached. */
	public static boolean register(Context context, String regId) {
		HttpURLConnection connection = null;
		try {
			URL url = new URL(context.getString(R.string.registration_server_url));
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			// URLEncoder turns a space into +, so an id "a b" goes out as regId=a+b.
			out.write(("regId=" + URLEncoder.encode(regId, "UTF-8")).getBytes("UTF-8"));
			out.close();
			// No timeouts are set, so getResponseCode waits for as long as the server stays
			// silent.
			return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (IOException e) {
			return false;
		} finally {
			// Runs after success, refusal and IOException alike.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
