/*
 * Wraps each server operation as a one-line call to a shared private call method. That method
 * form-encodes alternating name/value pairs, posts them to serverUrl plus the operation name and
 * parses the body as a JSONObject. Every failure returns null instead of throwing: no connection,
 * a timeout, an error HTTP status or a body that is not a JSON object. Callers test the reply with
 * JsonUtil and read its data with JsonTransfer. Each call is a blocking network round trip, so
 * callers must run it off the main thread.
 */
package com.belrero.hzcg.webserver;

import android.content.Context;

import com.belrero.hzcg.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * The server's calls. Each is one HTTP POST of its fields, form-encoded, to the server's address
 * (R.string.server_url) followed by the call's name; each returns the reply's JSON object, or null
 * when the request fails.
 */
public class UserWebService {

	private final String serverUrl;

	public UserWebService(Context context) {
		serverUrl = context.getString(R.string.server_url);
	}

	public JSONObject login(String username, String password, String clientid) {
		return call("login", "username", username, "password", password, "clientid", clientid);
	}

	public JSONObject androidAppVersion() {
		return call("androidAppVersion");
	}

	public JSONObject feedback(String content, String clientid) {
		return call("feedback", "content", content, "clientid", clientid);
	}

	public JSONObject getDriver(String userid, String clientid) {
		return call("getDriver", "userid", userid, "clientid", clientid);
	}

	public JSONObject getViolationList(String jszh, String type, String clientid) {
		return call("getViolationList", "jszh", jszh, "type", type, "clientid", clientid);
	}

	public JSONObject addUserDriver(String dabh, String jszh, String userid, String clientid) {
		return call("addUserDriver", "dabh", dabh, "jszh", jszh, "userid", userid, "clientid", clientid);
	}

	public JSONObject delUserDriver(String dabh, String jszh, String userid, String clientid) {
		return call("delUserDriver", "dabh", dabh, "jszh", jszh, "userid", userid, "clientid", clientid);
	}

	public JSONObject getVehicle(String hpzl, String hphm, String userid, String clientid) {
		return call("getVehicle", "hpzl", hpzl, "hphm", hphm, "userid", userid, "clientid", clientid);
	}

	public JSONObject addUserVehicle(String hpzl, String hphm, String userid, String clientid) {
		return call("addUserVehicle", "hpzl", hpzl, "hphm", hphm, "userid", userid, "clientid", clientid);
	}

	public JSONObject delUserVehicle(String hpzl, String hphm, String userid, String clientid) {
		return call("delUserVehicle", "hpzl", hpzl, "hphm", hphm, "userid", userid, "clientid", clientid);
	}

	public JSONObject getVehicleViolationList(String hpzl, String hphm, String userid, String clientid) {
		return call("getVehicleViolationList", "hpzl", hpzl, "hphm", hphm, "userid", userid, "clientid", clientid);
	}

	public JSONObject getVehicleViolationListAnonymous(String hpzl, String hphm, String clsbdh, String fdjh,
			String captcha, String clientid) {
		return call("getVehicleViolationListAnonymous", "hpzl", hpzl, "hphm", hphm, "clsbdh", clsbdh, "fdjh", fdjh,
				"captcha", captcha, "clientid", clientid);
	}

	public JSONObject fetchCaptchaImage(String clientid) {
		return call("fetchCaptchaImage", "clientid", clientid);
	}

	/**
	 * fields: each field's name followed by its value; a null value is sent empty.
	 */
	private JSONObject call(String method, String... fields) {
		try {
			StringBuilder body = new StringBuilder();
			// Walks the fields in name/value pairs. An odd count makes fields[i + 1] go out of
			// range, and the catch turns that into a null reply.
			for (int i = 0; i < fields.length; i += 2) {
				// Only values are URL-encoded. For example ("username", "a b", "password", null)
				// becomes "username=a+b&password=".
				body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
						.append(URLEncoder.encode(fields[i + 1] == null ? "" : fields[i + 1], "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + method).openConnection();
			// Connect timeout 10 s, read timeout 30 s. Hitting either throws, and the call returns
			// null.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			// Enabling output makes HttpURLConnection send a POST.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.toString().getBytes("UTF-8"));
			}
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			// getInputStream throws on 4xx and 5xx statuses, so an error reply also comes back as
			// null and its body is never read.
			try (InputStream in = connection.getInputStream()) {
				byte[] buffer = new byte[8192];
				// read returns -1 at end of stream, which ends the loop.
				for (int n; (n = in.read(buffer)) > 0;) {
					reply.write(buffer, 0, n);
				}
			}
			// A body that is not a JSON object throws here and is caught.
			return new JSONObject(reply.toString("UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}
}
