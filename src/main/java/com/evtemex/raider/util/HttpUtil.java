/*
 * Answers whether the device has a connected network, or Wi-Fi in particular, and sends HTTP
 * POSTs. sendPostRequest form-encodes the params through encodeParams and returns the open
 * connection, whose reply the caller reads, typically with read2String. uploadFiles builds a
 * multipart body from params and FormFile parts and returns the reply text itself. Both requests
 * go through open, which sets the POST method and the connect and read timeouts.
 */
package com.evtemex.raider.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Network state checks and the HTTP POSTs behind HttpRequest.
 */
public class HttpUtil {

	/**
	 * Milliseconds, used for both the connect and the read timeout, so a stalled server fails
	 * after 10 s at either stage.
	 */
	private static final int TIMEOUT = 10000;

	/**
	 * Each part starts with -- plus this string, and the body ends with -- plus this string plus
	 * --. Part content must not contain it.
	 */
	private static final String BOUNDARY = "----RaiderFormBoundary";

	/**
	 * True when an active network is connected.
	 */
	public static boolean checkNetWorkStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Only an active network of type TYPE_WIFI counts; a connected mobile network returns
		// false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * POSTs the params form-encoded (UTF-8 when encoding is null) and returns the connection, whose
	 * input stream holds the reply.
	 */
	public static URLConnection sendPostRequest(String url, Map<String, String> params, String encoding)
			throws IOException {
		String body = encodeParams(params, encoding == null ? "UTF-8" : encoding);
		// The encoded body holds only ASCII characters, so ISO-8859-1 gives one byte per
		// character. For example, {q: "a b"} encodes to q=a+b, which is 5 bytes.
		byte[] data = body.getBytes("ISO-8859-1");
		HttpURLConnection conn = open(url);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// Sends a Content-Length header and streams without buffering; the bytes written next must
		// match data.length exactly.
		conn.setFixedLengthStreamingMode(data.length);
		OutputStream out = conn.getOutputStream();
		out.write(data);
		out.close();
		// The reply is not read yet. Status and body come from this connection, and its input
		// stream must be closed, which read2String does.
		return conn;
	}

	static String encodeParams(Map<String, String> params, String encoding) throws IOException {
		StringBuilder sb = new StringBuilder();
		// A null map gives an empty body.
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// & goes only between pairs, so {a=1, b=2} becomes a=1&b=2, in the map's iteration
				// order.
				if (sb.length() > 0) {
					sb.append('&');
				}
				// A null value is sent as the key with an empty value, for example k=.
				String value = entry.getValue() == null ? "" : entry.getValue();
				sb.append(URLEncoder.encode(entry.getKey(), encoding)).append('=')
						.append(URLEncoder.encode(value, encoding));
			}
		}
		return sb.toString();
	}

	/**
	 * Reads the whole stream as UTF-8 text and closes it.
	 */
	public static String read2String(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		try {
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			// The stream is closed even when a read throws.
			in.close();
		}
		// Decoding runs once over all the bytes, so a multi-byte character split across two
		// 4096-byte reads still decodes correctly.
		return new String(out.toByteArray(), "UTF-8");
	}

	/**
	 * POSTs the params and files as multipart/form-data and returns the reply.
	 */
	public static String uploadFiles(String url, Map<String, String> params, FormFile[] files) throws IOException {
		HttpURLConnection conn = open(url);
		// This boundary must match the one written before each part below.
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Each plain field becomes its own part: a boundary line, a Content-Disposition
				// with the name, a blank line, then the value and CRLF. A null value is written as
				// empty.
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"\r\n\r\n" + (entry.getValue() == null ? "" : entry.getValue()) + "\r\n").getBytes("UTF-8"));
			}
		}
		if (files != null) {
			for (FormFile file : files) {
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + file.getParameterName()
						+ "\"; filename=\"" + file.getFileName() + "\"\r\nContent-Type: " + file.getContentType()
						+ "\r\n\r\n").getBytes("UTF-8"));
				// File bytes are written raw, not encoded, and the CRLF after them ends the part.
				out.write(file.getData());
				out.write("\r\n".getBytes("UTF-8"));
			}
		}
		// The closing boundary needs its trailing --, which marks the end of the form.
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		out.close();
		// Reading the input stream completes the request; an error status (400 and up) makes
		// getInputStream throw an IOException.
		return read2String(conn.getInputStream());
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		// doOutput must be set before getOutputStream is called, which both request methods do
		// right after open.
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		return conn;
	}
}
