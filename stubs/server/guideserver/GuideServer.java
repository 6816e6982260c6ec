/*
 * Stand-in for the guide backend and the ad SDK's app-list API, which can't be had here.
 * A small HTTP server on 127.0.0.1 that the app reaches as its HTTP proxy (http.proxyHost and
 * http.proxyPort): requests keep their original absolute URL and are answered by path, from the
 * data in guide-data.json and the posted form fields.
 */
package guideserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class GuideServer {

	private final JSONObject data;
	private final Map<String, Integer> fileHits = new java.util.concurrent.ConcurrentHashMap<String, Integer>();
	private HttpServer server;
	private volatile CountDownLatch held;
	private volatile boolean statedLengths = true;

	public GuideServer() throws IOException, JSONException {
		try (InputStream in = GuideServer.class.getResourceAsStream("/guide-data.json")) {
			data = new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
		}
	}

	/** Starts on a free port of 127.0.0.1 and points the JVM's HTTP proxy at it. */
	public GuideServer start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		return this;
	}

	/** How many times the file at path has been fetched. */
	public int hits(String path) {
		return fileHits.getOrDefault(path, 0);
	}

	/** Holds every reply back until release() (10 s at most), as a slow network would. */
	public void hold() {
		held = new CountDownLatch(1);
	}

	public void release() {
		CountDownLatch latch = held;
		held = null;
		latch.countDown();
	}

	/** Whether file replies state their length; without it they come chunked. */
	public void statedLengths(boolean stated) {
		statedLengths = stated;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().replaceFirst("^/index\\.php", "");
		try {
			CountDownLatch latch = held;
			// The real backend has no such switch; here hold() can delay every reply by up to 10 s
			// until release() is called.
			if (latch != null) {
				latch.await(10, TimeUnit.SECONDS);
			}
			if ("GET".equals(exchange.getRequestMethod())) {
				long size = fileSize(path);
				fileHits.merge(path, 1, Integer::sum);
				if (size < 0) {
					send(exchange, 404, new byte[0]);
				} else {
					// File replies here are a generated byte pattern of the listed size, unlike
					// the real backend, which sends the file's own contents.
					byte[] body = new byte[(int) size];
					for (int i = 0; i < body.length; i++) {
						body[i] = (byte) i;
					}
					send(exchange, 200, body, statedLengths);
				}
				return;
			}
			Map<String, String> form = parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
			String reply = answer(path, form);
			if (reply == null) {
				send(exchange, 404, new byte[0]);
			} else {
				send(exchange, 200, reply.getBytes(StandardCharsets.UTF_8));
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (JSONException e) {
			send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private String answer(String path, Map<String, String> form) throws JSONException {
		JSONObject game = game(form.get("game_id"));
		switch (path) {
		case "/raiders/raiders/getGameRaidersLabel":
			return withGameId(game, list(game, "labels")).toString();
		case "/raiders/raiders/getGameRaidersList":
			return withGameId(game, filter(list(game, "raiders"), "lid", form.get("lid"))).toString();
		case "/news/gameNews/getGameNewsType":
			return data.getJSONArray("news_types").toString();
		case "/news/gameNews/getGameNewsList":
			return withGameId(game, filter(list(game, "news"), "type", form.get("type"))).toString();
		case "/game/game/getData": {
			JSONObject reply = new JSONObject();
			JSONArray info = new JSONArray();
			if (game != null) {
				JSONObject row = new JSONObject();
				for (String key : new String[] { "game_id", "product_id", "name", "icon", "type", "introduce", "package",
						"url", "qq", "group", "email", "tele", "game_db", "download_android" }) {
					row.put(key, game.getString(key));
				}
				info.put(row);
			}
			reply.put("game_info", info);
			reply.put("game_comment", withGameId(game, list(game, "comments")));
			return reply.toString();
		}
		case "/game/game/getNewGiftPackNews": {
			JSONObject reply = new JSONObject();
			reply.put("news", withGameId(game, newest(list(game, "news"), 3)));
			reply.put("raiders", withGameId(game, newest(list(game, "raiders"), 3)));
			return reply.toString();
		}
		case "/gifts/gameGiftPack/getGameGiftPackList":
			return orZero(withGameId(game, list(game, "gifts")));
		case "/forums/gameForum/getGameForumList":
			return list(game, "forums").toString();
		case "/faq/gameFaq/getGameFaqList":
			return orZero(withGameId(game, list(game, "faq")));
		case "/ads/adApps/getAdAppsList": {
			JSONArray products = data.getJSONArray("products");
			for (int i = 0; i < products.length(); i++) {
				if (products.getJSONObject(i).getString("product_id").equals(form.get("product_id"))) {
					return products.getJSONObject(i).getJSONArray("apps").toString();
				}
			}
			return "[]";
		}
		default:
			return null;
		}
	}

	/** The size of a file the data names (the speed test image, each game's download), or -1. */
	private long fileSize(String path) throws JSONException {
		JSONObject files = data.getJSONObject("files");
		if (files.has(path)) {
			return files.getLong(path);
		}
		List<String> downloads = new ArrayList<String>();
		JSONArray games = data.getJSONArray("games");
		for (int i = 0; i < games.length(); i++) {
			downloads.add(games.getJSONObject(i).getString("download_android"));
		}
		JSONArray products = data.getJSONArray("products");
		for (int i = 0; i < products.length(); i++) {
			JSONArray apps = products.getJSONObject(i).getJSONArray("apps");
			for (int j = 0; j < apps.length(); j++) {
				downloads.add(apps.getJSONObject(j).getString("download_url"));
			}
		}
		for (String url : downloads) {
			if (java.net.URI.create(url).getPath().equals(path)) {
				return data.getLong("download_bytes");
			}
		}
		return -1;
	}

	private JSONObject game(String gameId) throws JSONException {
		JSONArray games = data.getJSONArray("games");
		for (int i = 0; i < games.length(); i++) {
			if (games.getJSONObject(i).getString("game_id").equals(gameId)) {
				return games.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONArray list(JSONObject game, String key) throws JSONException {
		return game == null ? new JSONArray() : game.getJSONArray(key);
	}

	/** The rows whose key equals value; all rows when value is empty or missing. */
	private static JSONArray filter(JSONArray rows, String key, String value) throws JSONException {
		if (value == null || value.isEmpty()) {
			return rows;
		}
		JSONArray out = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			if (value.equals(rows.getJSONObject(i).getString(key))) {
				out.put(rows.getJSONObject(i));
			}
		}
		return out;
	}

	private static JSONArray newest(JSONArray rows, int count) throws JSONException {
		List<JSONObject> sorted = new ArrayList<JSONObject>();
		for (int i = 0; i < rows.length(); i++) {
			sorted.add(rows.getJSONObject(i));
		}
		Collections.sort(sorted, (a, b) -> Long.compare(b.optLong("time"), a.optLong("time")));
		return new JSONArray(sorted.subList(0, Math.min(count, sorted.size())));
	}

	private static JSONArray withGameId(JSONObject game, JSONArray rows) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = new JSONObject(rows.getJSONObject(i).toString());
			row.put("game_id", game.getString("game_id"));
			out.put(row);
		}
		return out;
	}

	private static String orZero(JSONArray rows) {
		return rows.length() == 0 ? "0" : rows.toString();
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				try {
					form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				} catch (java.io.UnsupportedEncodingException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return form;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		send(exchange, status, body, true);
	}

	/** Sends body; without a stated length it goes chunked. */
	private static void send(HttpExchange exchange, int status, byte[] body, boolean statedLength) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : statedLength ? body.length : 0);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
