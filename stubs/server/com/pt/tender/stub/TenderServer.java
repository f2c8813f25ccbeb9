/*
 * Stand-in for the tendering platform's server, which can't be had: a small HTTP server (the JDK's
 * com.sun.net.httpserver, JSON with org.json) that answers POST /service/termAccess for every code the
 * app sends, computing each answer from its own in-memory state, seeded from seed.json beside it.
 * The SMS gateway is outside the platform: the verification codes it "sends" are kept (smsCode) and
 * printed. GET /img/NAME serves uploaded pictures, GET /download/NAME the app's update file.
 */
package com.pt.tender.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TenderServer {

	/** The system property that points the app (http.HttpUtil) at a server. */
	public static final String PROPERTY = "tender.server";

	static final int PAGE_SIZE = 10;

	/** An answer to one code: fills out (the response body) and returns the message rm. */
	public interface Code {
		String answer(JSONObject body, JSONObject out) throws JSONException, Refusal;
	}

	/** A request the platform turns down: rc "1" with this message. */
	public static class Refusal extends Exception {
		public Refusal(String rm) {
			super(rm);
		}
	}

	private final HttpServer http;
	private final Map<String, Code> codes = new HashMap<String, Code>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Random random = new Random();
	private int nextId = 1000;

	/** The state: the collections of seed.json, changed by the requests. */
	public final JSONObject db;

	/** Starts a server on a free loopback port and points the app at it. */
	public static TenderServer start() {
		try {
			TenderServer server = new TenderServer();
			System.setProperty(PROPERTY, server.base());
			System.out.println("stand-in server at " + server.base());
			return server;
		} catch (IOException | JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private TenderServer() throws IOException, JSONException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		db = new JSONObject(seed(read(TenderServer.class.getResourceAsStream("seed.json"))));
		AccountCodes.register(this);
		GrabCodes.register(this);
		ReceiptCodes.register(this);
		EnterpriseCodes.register(this);
		QuestionCodes.register(this);
		http.createContext("/service/termAccess", this::termAccess);
		http.createContext("/img/", this::file);
		http.createContext("/download/", this::file);
		http.start();
	}

	public void stop() {
		http.stop(0);
		System.clearProperty(PROPERTY);
	}

	public String base() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** The last verification code "sent" to this mobile, or null. */
	public synchronized String smsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	void on(String code, Code answer) {
		codes.put(code, answer);
	}

	private synchronized void termAccess(HttpExchange exchange) throws IOException {
		JSONObject response = new JSONObject();
		try {
			JSONObject request = new JSONObject(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8));
			String code = request.optString("code");
			JSONObject head = new JSONObject().put("code", code).put("oemno", "0001").put("termno", "0001");
			JSONObject body = new JSONObject();
			Code answer = codes.get(code);
			try {
				if (answer == null) {
					throw new Refusal("不支持的交易码" + code);
				}
				head.put("rc", "0").put("rm", answer.answer(request.optJSONObject("body") == null ? new JSONObject()
						: request.getJSONObject("body"), body));
			} catch (Refusal refusal) {
				head.put("rc", "1").put("rm", refusal.getMessage());
			}
			response.put("head", head).put("body", body);
		} catch (JSONException e) {
			response = null;
		}
		send(exchange, 200, (response == null ? "{\"head\":{\"rc\":\"2\",\"rm\":\"报文格式错误\"}}" : response.toString())
				.getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
	}

	private synchronized void file(HttpExchange exchange) throws IOException {
		byte[] data = files.get(exchange.getRequestURI().getPath());
		send(exchange, data == null ? 404 : 200, data == null ? new byte[0] : data, "application/octet-stream");
	}

	private static void send(HttpExchange exchange, int status, byte[] data, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, data.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(data);
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** The seed with ${base} made this server's address and ${day:N} / ${time:N} dates N days from today. */
	private String seed(byte[] text) {
		Matcher m = Pattern.compile("\\$\\{(base|day|time)(?::(-?\\d+))?\\}").matcher(new String(text, StandardCharsets.UTF_8));
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			String value = base();
			if (!m.group(1).equals("base")) {
				Calendar day = Calendar.getInstance();
				day.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(2)));
				value = new SimpleDateFormat(m.group(1).equals("day") ? "yyyyMMdd" : "yyyyMMddHHmmss").format(day.getTime());
			}
			m.appendReplacement(out, Matcher.quoteReplacement(value));
		}
		return m.appendTail(out).toString();
	}

	// ---- helpers for the code classes ----

	public JSONArray table(String name) throws JSONException {
		if (!db.has(name)) {
			db.put(name, new JSONArray());
		}
		return db.getJSONArray(name);
	}

	/** The rows of a table whose key equals value (all rows when key is null). */
	List<JSONObject> where(String table, String key, String value) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray all = table(table);
		for (int i = 0; i < all.length(); i++) {
			if (key == null || all.getJSONObject(i).optString(key).equals(value)) {
				rows.add(all.getJSONObject(i));
			}
		}
		return rows;
	}

	/** The first row whose key equals value, or null. */
	JSONObject find(String table, String key, String value) throws JSONException {
		List<JSONObject> rows = where(table, key, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** The row, or a refusal with rm when there is none. */
	public JSONObject get(String table, String key, String value, String rm) throws JSONException, Refusal {
		JSONObject row = find(table, key, value);
		need(row != null, rm);
		return row;
	}

	static void need(boolean condition, String rm) throws Refusal {
		if (!condition) {
			throw new Refusal(rm);
		}
	}

	/** Puts page currPage (from 1, 10 rows a page) of rows under listName, and totalPage. */
	static void page(JSONObject out, String listName, List<JSONObject> rows, String currPage) throws JSONException {
		int page = 1;
		try {
			page = Math.max(1, Integer.parseInt(currPage));
		} catch (NumberFormatException e) {
			// an empty or missing page means the first
		}
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
			list.put(rows.get(i));
		}
		out.put("totalPage", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE).put(listName, list);
	}

	/** A copy of the named fields of row ("" for those it lacks). */
	static JSONObject pick(JSONObject row, String... keys) throws JSONException {
		JSONObject copy = new JSONObject();
		for (String key : keys) {
			Object value = row.opt(key);
			copy.put(key, value == null || value == JSONObject.NULL ? "" : value);
		}
		return copy;
	}

	/** Copies the named fields of body into row (those body lacks stay). */
	static void copy(JSONObject body, JSONObject row, String... keys) throws JSONException {
		for (String key : keys) {
			if (body.has(key) && !body.isNull(key)) {
				row.put(key, body.get(key));
			}
		}
	}

	synchronized String newId(String prefix) {
		return prefix + (nextId++);
	}

	static String now() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
	}

	static String today() {
		return now().substring(0, 8);
	}

	/** Keeps a new verification code for the mobile and "sends" it. */
	synchronized String sendSms(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(mobile, code);
		System.out.println("SMS to " + mobile + ": " + code);
		return code;
	}

	/** Stores a file served under path (e.g. /img/x.jpg) and returns its URL. */
	public synchronized String store(String path, byte[] data) {
		files.put(path, data);
		return base() + path;
	}
}
