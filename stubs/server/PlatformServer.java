// Stand-in for the Garnetix platform server (stubs/): the sign-in, billing and pingback service that
// the SDK's requests (app.api.request) reach at https://api.<ServerSettings.domain> and its test.,
// apib., testb. and pay. hosts. Its answers are computed from what the client sends; its state
// lives in memory for as long as it runs.
//
// Run: java -cp <org.json jar> stubs/server/PlatformServer.java <settings file>
// The settings file (platform-server.properties) is read again on every request, so a test may
// change it while the server runs; ip, keystore and keystore_password are read once, at start.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlatformServer {

	/** A failure answered with one of the negative codes NetworkUtil.getErrorMessage names. */
	static class Refused extends Exception {
		final int ret;

		Refused(int ret) {
			super("ret " + ret);
			this.ret = ret;
		}
	}

	static class User {
		String id, username, passwordMd5, email, displayName, type, tpName, tpUid;
		String gameUserId, gameUserName, gameServerId;
	}

	static class Order {
		String id, userId, productId, amount, currency, paymentType;
		int status; // 0 created, then the update_order status: 1 failed, 2 cancelled, 3 paid
	}

	final String settingsPath;
	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, String> tokens = new HashMap<>(); // login token -> user id
	final Map<String, Order> orders = new LinkedHashMap<>();
	final Map<String, JSONObject> shareTokens = new HashMap<>();
	final JSONArray requestLog = new JSONArray();
	int nextUser = 100001, nextOrder = 1;

	PlatformServer(String settingsPath) {
		this.settingsPath = settingsPath;
	}

	public static void main(String[] args) throws Exception {
		PlatformServer platform = new PlatformServer(args[0]);
		Properties s = platform.settings();
		char[] password = s.getProperty("keystore_password").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(s.getProperty("keystore"))) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress(s.getProperty("ip"), 443), 50);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/", platform::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		System.out.println("platform stand-in listening on " + s.getProperty("ip") + ":443");
	}

	Properties settings() throws IOException {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(settingsPath)) {
			p.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
		}
		return p;
	}

	void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Properties s = settings();
			if (path.equals("/stub/requests")) {
				synchronized (this) {
					send(ex, 200, "application/json", requestLog.toString().getBytes(StandardCharsets.UTF_8));
				}
			} else if (path.startsWith("/stub/files/")) {
				byte[] file = new byte[Integer.parseInt(s.getProperty("download_size", "4096"))];
				for (int i = 0; i < file.length; i++) {
					file[i] = (byte) i;
				}
				int sent = Integer.parseInt(s.getProperty("download_sent", String.valueOf(file.length)));
				if (sent < file.length) {
					// A connection lost partway: the first bytes of a chunked answer, then an error.
					// The 500 below can't follow the sent headers, so the error leaves this handler
					// and the server drops the connection.
					ex.sendResponseHeaders(200, 0);
					ex.getResponseBody().write(file, 0, sent);
					ex.getResponseBody().flush();
					throw new IOException("connection lost after " + sent + " bytes");
				}
				send(ex, 200, "application/vnd.android.package-archive", file);
			} else if (!path.startsWith("/api/") || Boolean.parseBoolean(s.getProperty("down", "false"))) {
				send(ex, path.startsWith("/api/") ? 503 : 404, "text/plain", "unavailable".getBytes(StandardCharsets.UTF_8));
			} else {
				String form = "GET".equals(ex.getRequestMethod()) ? ex.getRequestURI().getRawQuery()
						: new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				JSONObject answer = answer(path.substring(5), ex, form, s);
				send(ex, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	synchronized JSONObject answer(String path, HttpExchange ex, String form, Properties s) throws Exception {
		JSONObject logged = new JSONObject().put("path", path).put("method", ex.getRequestMethod())
				.put("host", ex.getRequestHeaders().getFirst("Host"));
		requestLog.put(logged);
		try {
			JSONObject p = decrypt(formField(form, "a"), s.getProperty("app_key"));
			logged.put("params", p);
			if (p.has("app_id") && !p.getString("app_id").equals(s.getProperty("app_id"))) {
				throw new Refused(-6);
			}
			JSONObject data = serve(path, p, s);
			int ret = path.equals("server/check_update") && data.length() > 0 ? 1 : 0;
			logged.put("ret", ret);
			return new JSONObject().put("ret", ret).put("data", data);
		} catch (Refused r) {
			logged.put("ret", r.ret);
			return new JSONObject().put("ret", r.ret).put("data", new JSONObject());
		}
	}

	static String formField(String form, String name) throws Exception {
		if (form != null) {
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0 && pair.substring(0, eq).equals(name)) {
					return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				}
			}
		}
		throw new Refused(-5);
	}

	/**
	 * The reverse of NetworkUtil.encryptParams: Base64, then AES/ECB/PKCS5 under the MD5 of the app
	 * key, gives {"sign","data"}; sign must be the MD5 hex of data + app key, and data is the
	 * URL-encoded JSON of the parameters.
	 */
	static JSONObject decrypt(String a, String appKey) throws Exception {
		JSONObject signed;
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5(appKey), "AES"));
			byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(a));
			signed = new JSONObject(new String(plain, StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new Refused(-10);
		}
		String data = signed.getString("data");
		if (!hex(md5(data + appKey)).equals(signed.getString("sign"))) {
			throw new Refused(-8);
		}
		return new JSONObject(URLDecoder.decode(data, "UTF-8"));
	}

	static byte[] md5(String text) throws Exception {
		return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
	}

	static String hex(byte[] bytes) {
		StringBuilder out = new StringBuilder();
		for (byte b : bytes) {
			out.append(String.format("%02x", b & 0xff));
		}
		return out.toString();
	}

	JSONObject serve(String path, JSONObject p, Properties s) throws Exception {
		switch (path) {
			case "usercenter/register": {
				User u = new User();
				setAccount(u, p.optString("username"), p.optString("password"), p.optString("email"));
				return new JSONObject().put("user_id", add(u, "garnetix").id);
			}
			case "usercenter/login": {
				User u = byName(p.optString("username"));
				if (!u.passwordMd5.equals(p.optString("password"))) {
					throw new Refused(-104);
				}
				return userData(u);
			}
			case "usercenter/guest_login": {
				User u = newUser("garnetix_guest");
				u.username = "guest" + u.id;
				String password = UUID.randomUUID().toString().substring(0, 8);
				u.passwordMd5 = hex(md5(password));
				return userData(u).put("username", u.username).put("password", password);
			}
			case "usercenter/login_with_token":
				return userData(byToken(p));
			case "usercenter/guest_upgrade": {
				User u = byToken(p);
				if (!u.type.equals("garnetix_guest")) {
					throw new Refused(-8001);
				}
				setAccount(u, p.optString("username"), p.optString("password"), p.optString("email"));
				u.type = "garnetix";
				return userData(u);
			}
			case "usercenter/bind_email": {
				User u;
				if (p.has("type")) {
					u = byToken(p);
				} else {
					u = byName(p.optString("username"));
					if (!u.passwordMd5.equals(p.optString("password"))) {
						throw new Refused(-104);
					}
				}
				if (u.email != null) {
					throw new Refused(-120);
				}
				u.email = freeEmail(p.optString("email"));
				return new JSONObject().put("code", 0).put("email", u.email);
			}
			case "usercenter/password_reset": {
				String email = p.optString("email");
				checkEmail(email);
				for (User u : users.values()) {
					if (email.equalsIgnoreCase(u.email)) {
						return new JSONObject().put("code", 0).put("email", email);
					}
				}
				throw new Refused(-118);
			}
			case "usercenter/pre_login": {
				JSONObject query = new JSONObject();
				for (String pair : p.optString("query_string").split("&")) {
					String[] kv = pair.split("=", 2);
					if (!kv[0].isEmpty()) {
						query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
					}
				}
				return new JSONObject().put("type", p.optString("type")).put("query", query);
			}
			case "usercenter/set_game_info": {
				User u = byId(p.optString("user_id"));
				u.gameUserId = p.optString("game_user_id");
				u.gameUserName = p.optString("game_user_name");
				u.gameServerId = p.optString("game_server_id");
				return new JSONObject().put("user_id", u.id).put("game_user_id", u.gameUserId)
						.put("game_user_name", u.gameUserName).put("game_server_id", u.gameServerId);
			}
			case "usercenter/get_additional_userinfos": {
				User u = byId(p.optString("user_id"));
				return new JSONObject().put("user_id", u.id).put("currency", s.getProperty("currency", "USD"))
						.put("region", s.getProperty("region", "US"));
			}
			case "usercenter/logintp":
				return loginTp(p);
			case "thirdpart/friend_list": {
				User u = byId(p.optString("user_id"));
				JSONArray all = new JSONArray();
				for (User f : users.values()) {
					if (f != u && f.tpName != null && f.tpName.equalsIgnoreCase(p.optString("type"))) {
						all.put(new JSONObject().put("user_id", f.id).put("tp_user_id", f.tpUid).put("tp_user_name", f.displayName));
					}
				}
				int page = Math.max(1, p.optInt("page", 1)), size = Math.max(1, p.optInt("page_size", 20));
				JSONArray friends = new JSONArray();
				for (int i = (page - 1) * size; i < Math.min(all.length(), page * size); i++) {
					friends.put(all.get(i));
				}
				return new JSONObject().put("friends", friends).put("page", page).put("page_size", size).put("total", all.length());
			}
			case "share/put_token_info": {
				User u = byId(p.optString("user_id"));
				JSONObject share = new JSONObject().put("user_id", u.id).put("game_user_id", p.optString("game_user_id"))
						.put("game_server_id", p.optString("game_server_id")).put("share_token", p.optString("share_token"));
				shareTokens.put(p.optString("share_token"), share);
				return share;
			}
			case "pay/create_order": {
				User u = byToken(p);
				Order o = new Order();
				o.id = "GX" + (nextOrder++);
				o.userId = u.id;
				o.productId = p.optString("product_id");
				o.amount = p.optString("amount");
				o.currency = p.optString("currency");
				o.paymentType = p.optString("payment_type");
				orders.put(o.id, o);
				return new JSONObject().put("garnetix_order_id", o.id).put("extra_data", new JSONObject()
						.put("product_id", o.productId).put("amount", o.amount).put("currency", o.currency));
			}
			case "pay/update_order": {
				Order o = orders.get(p.optString("garnetix_order_id"));
				if (o == null) {
					throw new Refused(-19032);
				}
				int status = p.optInt("status");
				if (status == 3 && "google".equals(o.paymentType) && p.optString("platform_reciept").isEmpty()) {
					throw new Refused(-19033);
				}
				o.status = status;
				return new JSONObject().put("garnetix_order_id", o.id).put("status", o.status);
			}
			case "server/check_update": {
				int latest = Integer.parseInt(s.getProperty("latest_version_code"));
				if (p.optInt("version_code") >= latest) {
					return new JSONObject();
				}
				return new JSONObject().put("version_code", latest).put("version_name", s.getProperty("latest_version_name"))
						.put("download_url", s.getProperty("download_url")).put("size", s.getProperty("download_size"))
						.put("description", s.getProperty("update_description"));
			}
			case "pingback/open": {
				boolean on = Boolean.parseBoolean(s.getProperty("maintenance", "false"));
				return new JSONObject().put("maintain", new JSONObject().put("vacation", on ? 1 : 0)
						.put("text", on ? s.getProperty("maintenance_text", "") : ""));
			}
			case "pingback/install_referrer":
			case "pingback/error_report":
				return new JSONObject().put("received", p.length());
			default:
				throw new Refused(-17);
		}
	}

	JSONObject loginTp(JSONObject p) throws Exception {
		String tpName = p.optString("tp_name"), accessToken = p.optString("access_token");
		if (tpName.isEmpty()) {
			throw new Refused(-5);
		}
		if (accessToken.isEmpty()) {
			throw new Refused(-28001);
		}
		// The third-party account is the one its access token names: the same token, the same account.
		String tpUid = hex(md5(tpName + ":" + accessToken)).substring(0, 16);
		User owner = null;
		for (User u : users.values()) {
			if (tpUid.equals(u.tpUid) && tpName.equalsIgnoreCase(u.tpName)) {
				owner = u;
			}
		}
		if (p.has("login_token") && !p.optString("login_token").isEmpty()) {
			User u = byToken(p);
			if (owner != null && owner != u) {
				throw new Refused(-28003);
			}
			owner = u;
		} else if (owner == null) {
			owner = newUser(tpName.toLowerCase());
			owner.displayName = tpName + "_" + tpUid.substring(0, 6);
		}
		owner.tpName = tpName;
		owner.tpUid = tpUid;
		if (owner.type.equals("garnetix_guest")) {
			owner.type = tpName.toLowerCase();
		}
		return userData(owner);
	}

	User newUser(String type) {
		return add(new User(), type);
	}

	User add(User u, String type) {
		u.id = String.valueOf(nextUser++);
		u.type = type;
		u.displayName = u.displayName == null ? "player" + u.id : u.displayName;
		users.put(u.id, u);
		return u;
	}

	/** Sets username, password (sent plain) and email, refusing what register and upgrade refuse. */
	void setAccount(User u, String username, String password, String email) throws Exception {
		if (username.isEmpty()) {
			throw new Refused(-100);
		}
		if (password.isEmpty()) {
			throw new Refused(-101);
		}
		for (User other : users.values()) {
			if (other != u && username.equalsIgnoreCase(other.username)) {
				throw new Refused(-107);
			}
		}
		u.email = email.isEmpty() ? u.email : freeEmail(email);
		u.username = username;
		u.passwordMd5 = hex(md5(password));
		u.displayName = username;
	}

	String freeEmail(String email) throws Refused {
		checkEmail(email);
		for (User u : users.values()) {
			if (email.equalsIgnoreCase(u.email)) {
				throw new Refused(-117);
			}
		}
		return email;
	}

	static void checkEmail(String email) throws Refused {
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			throw new Refused(-116);
		}
	}

	User byName(String username) throws Refused {
		for (User u : users.values()) {
			if (username.equalsIgnoreCase(u.username)) {
				return u;
			}
		}
		throw new Refused(-103);
	}

	User byId(String id) throws Refused {
		User u = users.get(id);
		if (u == null) {
			throw new Refused(-103);
		}
		return u;
	}

	/** The user that user_id names, if login_token is a token issued to that user. */
	User byToken(JSONObject p) throws Refused {
		String userId = tokens.get(p.optString("login_token"));
		if (userId == null || !userId.equals(p.optString("user_id"))) {
			throw new Refused(-16);
		}
		return byId(userId);
	}

	/** What a login answers: the user and a newly issued login token. */
	JSONObject userData(User u) throws Exception {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u.id);
		JSONArray bindings = new JSONArray();
		if (u.username != null && !u.type.equals("garnetix_guest")) {
			bindings.put(new JSONObject().put("tp_name", "garnetix").put("tp_uid", u.id));
		}
		JSONObject extra = new JSONObject();
		if (u.tpName != null) {
			bindings.put(new JSONObject().put("tp_name", u.tpName.toLowerCase()).put("tp_uid", u.tpUid));
			extra.put("tp_name", u.tpName).put("tp_uid", u.tpUid);
		}
		if (u.email != null) {
			extra.put("email", u.email).put("email_binding", true);
		}
		return new JSONObject().put("user_id", u.id).put("display_name", u.displayName).put("login_token", token)
				.put("user_type", u.type).put("binding_arr", bindings).put("extra_data", extra);
	}
}
