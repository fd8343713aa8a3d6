/*
 * Sends HTTP requests with HttpURLConnection and returns each reply body as a string. Each public
 * method opens a connection with its method and timeouts set, and may encode a body, either as a
 * URL-encoded form or as an in-memory multipart. It then hands both to send, which writes the
 * body, reads the reply or error stream, and disconnects. Replies with status 400 or higher come
 * back as text like any other; only I/O failures are thrown.
 */
package com.tellavo.shine.network;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * The HTTP calls behind Controler. Each returns the reply body; an I/O failure is thrown to the
 * caller.
 */
public class GetHttp {
	private static final String CHARSET = "UTF-8";
	/**
	 * Milliseconds, applied separately to connecting and to each read, so a slow reply can take
	 * longer than 20 seconds in total.
	 */
	private static final int TIMEOUT = 20000;

	public static String getGsonFromUrl(String url) throws IOException {
		// No body, so send writes nothing and sets no Content-Type.
		return send(open(url, "GET"), null, null);
	}

	public static String sendDelete(String url) throws IOException {
		return send(open(url, "DELETE"), null, null);
	}

	public static String sendPost(String url, List<NameValuePair> pairs) throws IOException {
		// Even with null pairs, a zero-length body is sent, because encodeForm returns an empty
		// array rather than null.
		return send(open(url, "POST"), "application/x-www-form-urlencoded; charset=" + CHARSET,
				encodeForm(pairs));
	}

	public static String sendPut(String url, List<NameValuePair> pairs) throws IOException {
		return send(open(url, "PUT"), "application/x-www-form-urlencoded; charset=" + CHARSET,
				encodeForm(pairs));
	}

	/**
	 * Multipart POST. The pair named NetworkPath.NAME_PAIR_FILE_PATH holds a local path, whose
	 * content is sent as that part; the other pairs go as text parts.
	 */
	public static String formUpload(String url, List<NameValuePair> pairs) throws IOException {
		// Built from the current time; the Content-Type header below carries the same string.
		String boundary = "----shine" + System.currentTimeMillis();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// The whole body, file bytes included, is built in memory before any connection opens.
		// Memory use therefore grows with the file size, and a missing file throws
		// FileNotFoundException before any request is made.
		if (pairs != null) {
			for (NameValuePair pair : pairs) {
				// A null value becomes an empty text part, or an empty path for the file pair.
				String value = pair.getValue() == null ? "" : pair.getValue();
				body.write(("--" + boundary + "\r\n").getBytes(CHARSET));
				if (NetworkPath.NAME_PAIR_FILE_PATH.equals(pair.getName())) {
					File file = new File(value);
					body.write(("Content-Disposition: form-data; name=\"" + pair.getName()
							+ "\"; filename=\"" + file.getName() + "\"\r\n"
							+ "Content-Type: application/octet-stream\r\n\r\n").getBytes(CHARSET));
					InputStream in = new FileInputStream(file);
					try {
						copy(in, body);
					} finally {
						in.close();
					}
				} else {
					body.write(("Content-Disposition: form-data; name=\"" + pair.getName()
							+ "\"\r\n\r\n" + value).getBytes(CHARSET));
				}
				// CRLF that ends each part's content, before the next boundary line.
				body.write("\r\n".getBytes(CHARSET));
			}
		}
		// The boundary followed by two dashes closes the multipart body.
		body.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
		return send(open(url, "POST"), "multipart/form-data; boundary=" + boundary,
				body.toByteArray());
	}

	private static HttpURLConnection open(String url, String method) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setUseCaches(false);
		return conn;
	}

	private static byte[] encodeForm(List<NameValuePair> pairs) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (pairs != null) {
			for (NameValuePair pair : pairs) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Example: name "a b" with value "x&y" gives a+b=x%26y; a null value gives just
				// "name=".
				sb.append(URLEncoder.encode(pair.getName(), CHARSET)).append('=');
				if (pair.getValue() != null) {
					sb.append(URLEncoder.encode(pair.getValue(), CHARSET));
				}
			}
		}
		return sb.toString().getBytes(CHARSET);
	}

	private static String send(HttpURLConnection conn, String contentType, byte[] body)
			throws IOException {
		try {
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				// Sends a Content-Length of exactly body.length with no chunking.
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(body);
				} finally {
					out.close();
				}
			}
			// For status 400 and up the body is in the error stream, since getInputStream throws
			// for those codes.
			InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn
					.getInputStream();
			// getErrorStream can return null, for example when the error reply has no body; that
			// case gives an empty string.
			if (in == null) {
				return "";
			}
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			try {
				copy(in, reply);
			} finally {
				in.close();
			}
			// Decoded as UTF-8, whatever charset the reply declares.
			return reply.toString(CHARSET);
		} finally {
			// Runs on every path, including thrown exceptions.
			conn.disconnect();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		// Reads 8 KB at a time until end of stream; the callers close the streams.
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}
}
