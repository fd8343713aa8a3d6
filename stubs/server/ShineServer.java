/*
 * Stands in for the app's own backend server (the API host of connection_shine_formal and the
 * Qiniu upload host of connection_qiniu_url): an HTTP server on 127.0.0.1 that answers every path
 * the app calls, from data it keeps in memory (see Backend). Port: system property shine.port
 * (default 18090); seed data: system property shine.seed (default stubs/server/shine-seed.json).
 */
package com.tellavo.shine.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ShineServer implements HttpHandler {
	public static final int DEFAULT_PORT = 18090;

	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final Backend backend;

	private ShineServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		String seedPath = System.getProperty("shine.seed", "stubs/server/shine-seed.json");
		JsonObject seed = JsonParser.parseString(
				new String(Files.readAllBytes(new File(seedPath).toPath()), StandardCharsets.UTF_8))
				.getAsJsonObject();
		backend = new Backend(seed, "http://127.0.0.1:" + http.getAddress().getPort());
		http.createContext("/", this);
		http.setExecutor(pool);
	}

	public static ShineServer start(int port) throws IOException {
		ShineServer server = new ShineServer(port);
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The last code the stand-in SMS sender sent to this phone (it also logs it). */
	public String smsCode(String phone) {
		return backend.smsCode(phone);
	}

	public static void main(String[] args) throws IOException {
		ShineServer server = start(Integer.getInteger("shine.port", DEFAULT_PORT));
		System.out.println("Shine backend stand-in at http://127.0.0.1:" + server.port() + "/");
	}

	static class Req {
		final String method;
		final String[] seg;
		final Map<String, String> params = new LinkedHashMap<String, String>();
		byte[] file;

		Req(String method, String path) {
			this.method = method;
			String trimmed = path.replaceAll("^/+|/+$", "");
			seg = trimmed.length() == 0 ? new String[0] : trimmed.split("/");
		}

		String seg(int i) {
			return i < seg.length ? seg[i] : "";
		}

		boolean has(String name) {
			return params.containsKey(name);
		}

		/** A missing value, or the text "null" that a Java null may arrive as, reads as "". */
		String p(String name) {
			String v = params.get(name);
			return v == null || v.equals("null") ? "" : v.trim();
		}

		int i(String name) {
			return Backend.toInt(p(name));
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			Req r = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath());
			parseForm(ex.getRequestURI().getRawQuery(), r.params);
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), r);
			} else if (body.length > 0) {
				parseForm(new String(body, StandardCharsets.UTF_8), r.params);
			}
			System.out.println(r.method + " " + ex.getRequestURI());
			if (r.method.equals("GET") && r.seg.length == 2
					&& (r.seg(0).equals("qiniu") || r.seg(0).equals("goods")
							|| r.seg(0).equals("article") && r.seg(1).matches("\\d+"))) {
				if (r.seg(0).equals("qiniu")) {
					byte[] pic = backend.picture(r.seg(1));
					send(ex, pic == null ? 404 : 200, "image/png",
							pic == null ? new byte[0] : pic);
				} else {
					send(ex, 200, "text/html; charset=utf-8",
							backend.page(r.seg(0), r.seg(1)).getBytes(StandardCharsets.UTF_8));
				}
				return;
			}
			String json = new GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson(backend.handle(r));
			send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes)
			throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void parseForm(String raw, Map<String, String> into) throws IOException {
		if (raw == null || raw.length() == 0) {
			return;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	/** Text parts become params; the part that carries a filename is the uploaded file. */
	private static void parseMultipart(byte[] body, String boundary, Req r) {
		byte[] delimiter = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.UTF_8);
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length + 2;
			int next = indexOf(body, delimiter, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start);
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int from = headEnd + 4;
			int to = next - 2;
			String name = attribute(head, "name");
			if (attribute(head, "filename") != null) {
				r.file = new byte[to - from];
				System.arraycopy(body, from, r.file, 0, to - from);
			} else if (name != null) {
				r.params.put(name, new String(body, from, to - from, StandardCharsets.UTF_8));
			}
			at = next;
		}
	}

	private static String attribute(String head, String name) {
		int i = head.indexOf(" " + name + "=\"");
		if (i < 0) {
			i = head.indexOf(";" + name + "=\"");
		}
		if (i < 0) {
			return null;
		}
		int from = i + name.length() + 3;
		return head.substring(from, head.indexOf('"', from));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
