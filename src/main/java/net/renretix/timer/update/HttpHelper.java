/*
 * Performs one blocking HTTP GET or POST described by an HttpRequest and returns the body decoded
 * in the request's encoding. load picks the method, appends the encoded params to the URL for GET
 * and sends them as the body for POST, and requestText decodes the bytes from requestBytes. A
 * thrown error, a non-200 status or an unknown charset gives null, while an unknown method gives
 * an empty string. The referer field keeps the last requested URI, so a reused instance sends it
 * as the Referer header.
 */
package net.renretix.timer.update;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

public final class HttpHelper {
	private HttpRequest request;
	/**
	 * Milliseconds for both the connect and the read timeout; load overwrites it with the
	 * request's value.
	 */
	private int timeout = 60000;
	private String referer;

	private String requestText(String uri, String msg, boolean post, String enc) {
		try {
			byte[] b = requestBytes(uri, msg, post);
			if (b != null)
				return new String(b, enc);
			else
				return null;
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	private byte[] requestBytes(String uri, String msg, boolean post) {
		byte[] bs = null;
		InputStream inputStream = null;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(uri).openConnection();
			connection.setReadTimeout(timeout);
			connection.setConnectTimeout(timeout);

			connection.setUseCaches(false);
			connection.setInstanceFollowRedirects(true);
			connection.setRequestProperty("Referer", referer);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			connection.setRequestProperty("Accept", "*/*");
			connection
					.setRequestProperty("User-Agent",
							"Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US; rv:1.9.1) Gecko/20090624 Firefox/3.5");

			// For POST the body is written before the status is read; GET sends no body and
			// connects when getResponseCode is called.
			if (post) {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.connect();
				OutputStream os = null;
				try {
					os = connection.getOutputStream();
					os.write(msg.getBytes());
					os.flush();
				} finally {
					if (os != null)
						os.close();
				}
			}

			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				inputStream = connection.getInputStream();
				byte[] buffer = new byte[1024];
				int length = 0;
				ByteArrayBuffer bab = new ByteArrayBuffer(2048);

				// Reads 1 KB chunks into a growable buffer until read returns -1, so bodies of any
				// length are collected.
				while ((length = inputStream.read(buffer)) != -1) {
					bab.append(buffer, 0, length);
				}
				bs = bab.toByteArray();
			} else {
				Log.e("ICY", "in http helper----- net error:"
						+ connection.getResponseCode());
			}
		} catch (Exception e) {
			// The finally block still runs after this return, closing the stream and
			// disconnecting.
			Log.e("HttpHelper", e.getMessage() + ":" + e.getCause());
			return null;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {

				}
				inputStream = null;
			}
			if (connection != null) {
				// Set whenever a connection object was created, even when the request failed.
				referer = uri;
				connection.disconnect();
			}
		}
		return bs;
	}

	public final String load(HttpRequest req) {
		request = req;
		String ret = "";
		String method = request.method;
		this.timeout = request.timeout;
		if (method.equals(HttpRequest.METHOD_GET)) {
			String url = request.url;
			// An empty encoding leaves the URL without a trailing question mark.
			if (request.encodeParams() != null
					&& !request.encodeParams().equals(""))
				url += ("?" + request.encodeParams());
			ret = requestText(url, null, false, request.encoding);
		} else if (method.equals(HttpRequest.METHOD_POST)) {
			ret = requestText(request.url, request.encodeParams(), true,
					request.encoding);
		}
		return ret;
	}
}
