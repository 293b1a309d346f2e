/*
 * Stand-in for the travel site's sign-in service that UserLoginHelper and LoginWebViewActivity use:
 * a small HTTP server on this machine's loopback interface (JDK com.sun.net.httpserver). It serves
 *   GET  /OAuthRegistration?client_id=&redirect_uri=&response_type=code[&mreg_action=1]
 *        the sign-in page (with mreg_action=1 the sign-up page): a plain HTML form; posting it
 *        back signs the member in (or up) and redirects to <redirect_uri>?access_code=<code>,
 *        the redirect the app's web view catches;
 *   GET  /api/platform/access_token?key=&client_secret=&code=   a code, once, for an access token:
 *        {"token", "expires" (when it expires, seconds since 1970)};
 *   GET  /api/platform/1.0/me?key=&access_token=                 the member's profile:
 *        {"id", "username", "firstname", "lastname"};
 *   POST /api/platform/1.0/facebook_login?key=  (fb_access_token) an access token for a Facebook
 *        session; each Facebook token not seen before becomes a new member.
 * A refused call is answered {"error": {"type", "message"}} (status 200: the app reads errors from
 * the body). Clients (the apps' TA_API_CLIENT_ID, _SECRET and TA_API_KEY) and the members who exist
 * from the start come from the classpath file stubs/login/platform_login.properties; members who
 * sign up, codes and tokens live in memory. Each token issued goes to the TokenListener, so the
 * guide's web API replacement (stubs.api.CityGuideApiServer.registerToken) accepts it when both
 * run. The settings TA_WEB_URL and TA_PLATFORM_API_URL of the city config point the app at it.
 * Run inside the host: PlatformLoginServer.start(port) ... stop().
 */
package stubs.login;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlatformLoginServer {

	public static final String SETTINGS = "stubs/login/platform_login.properties";
	/** How long an access token lasts, in seconds. */
	private static final long TOKEN_LIFETIME = 365L * 24 * 3600;

	/** Told of each access token issued, with the member it stands for. */
	public interface TokenListener {
		void onTokenIssued(String token, int userId, String username);
	}

	private static final class Client {
		final String mId;
		final String mSecret;

		Client(String id, String secret) {
			mId = id;
			mSecret = secret;
		}
	}

	private static final class Member {
		final int mId;
		final String mUsername;
		final String mPassword;
		final String mFirstName;
		final String mLastName;

		Member(int id, String username, String password, String firstName, String lastName) {
			mId = id;
			mUsername = username;
			mPassword = password;
			mFirstName = firstName;
			mLastName = lastName;
		}
	}

	/** A code handed out on sign-in: who signed in, for which client. */
	private static final class Grant {
		final Member mMember;
		final Client mClient;

		Grant(Member member, Client client) {
			mMember = member;
			mClient = client;
		}
	}

	private final HttpServer mHttpServer;
	private final ExecutorService mExecutor;
	private final SecureRandom mRandom = new SecureRandom();
	/** Clients by id, and the same clients by API key. */
	private final Map<String, Client> mClients = new HashMap<String, Client>();
	private final Map<String, Client> mClientsByKey = new HashMap<String, Client>();
	/** Members by user name (lower case). */
	private final Map<String, Member> mMembers = new LinkedHashMap<String, Member>();
	private final Map<String, Member> mFacebookMembers = new HashMap<String, Member>();
	private final Map<String, Grant> mCodes = new HashMap<String, Grant>();
	private final Map<String, Member> mTokens = new HashMap<String, Member>();
	private int mNextMemberId = 1;
	private volatile TokenListener mTokenListener;

	private PlatformLoginServer(HttpServer httpServer, Properties settings) {
		for (String name : settings.stringPropertyNames()) {
			if (name.startsWith("client.") && name.endsWith(".secret")) {
				String id = name.substring("client.".length(), name.length() - ".secret".length());
				Client client = new Client(id, settings.getProperty(name));
				mClients.put(id, client);
				mClientsByKey.put(settings.getProperty("client." + id + ".key"), client);
			} else if (name.startsWith("member.")) {
				String[] fields = settings.getProperty(name).split(",", -1);
				Member member = new Member(Integer.parseInt(name.substring("member.".length())), fields[0], fields[1], fields[2], fields[3]);
				mMembers.put(member.mUsername.toLowerCase(), member);
				mNextMemberId = Math.max(mNextMemberId, member.mId + 1);
			}
		}
		mHttpServer = httpServer;
		mExecutor = Executors.newCachedThreadPool();
		mHttpServer.setExecutor(mExecutor);
		mHttpServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					serve(exchange);
				} catch (JSONException e) {
					throw new IOException(e);
				} finally {
					exchange.close();
				}
			}
		});
	}

	/** Reads the settings, then listens on 127.0.0.1:port (0 picks a free port). */
	public static PlatformLoginServer start(int port) throws IOException {
		Properties settings = new Properties();
		InputStream in = PlatformLoginServer.class.getClassLoader().getResourceAsStream(SETTINGS);
		if (in == null) throw new IOException("settings " + SETTINGS + " not on the class path");
		try {
			settings.load(in);
		} finally {
			in.close();
		}
		HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		PlatformLoginServer server = new PlatformLoginServer(httpServer, settings);
		httpServer.start();
		return server;
	}

	public void setTokenListener(TokenListener listener) {
		mTokenListener = listener;
	}

	/** http://127.0.0.1:port: the value for TA_WEB_URL and TA_PLATFORM_API_URL. */
	public String getBaseUrl() {
		return "http://" + mHttpServer.getAddress().getAddress().getHostAddress() + ":" + mHttpServer.getAddress().getPort();
	}

	public synchronized void stop() {
		if (mExecutor.isShutdown()) return;
		mHttpServer.stop(0);
		mExecutor.shutdownNow();
	}

	// ---------------------------------------------------------------- HTTP

	private void serve(HttpExchange exchange) throws IOException, JSONException {
		String path = exchange.getRequestURI().getPath();
		String method = exchange.getRequestMethod();
		Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
		if ("POST".equals(method)) {
			params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), "UTF-8")));
		}
		if (path.equals("/OAuthRegistration") && ("GET".equals(method) || "POST".equals(method))) {
			signInPage(exchange, params, "POST".equals(method));
		} else if (path.equals("/api/platform/access_token") && "GET".equals(method)) {
			sendJson(exchange, accessToken(params));
		} else if (path.equals("/api/platform/1.0/me") && "GET".equals(method)) {
			sendJson(exchange, me(params));
		} else if (path.equals("/api/platform/1.0/facebook_login") && "POST".equals(method)) {
			sendJson(exchange, facebookLogin(params));
		} else {
			exchange.sendResponseHeaders(404, -1);
		}
	}

	/** The sign-in (or sign-up) form; posted back, it signs the member in and redirects with a code. */
	private void signInPage(HttpExchange exchange, Map<String, String> params, boolean posted) throws IOException {
		Client client = mClients.get(params.get("client_id"));
		String redirect = params.get("redirect_uri");
		if (client == null || !"code".equals(params.get("response_type")) || redirect == null
				|| !redirect.startsWith("ta" + client.mId + "://")) {
			sendHtml(exchange, 400, "<p>Unknown application or redirect.</p>");
			return;
		}
		boolean signUp = "1".equals(params.get("mreg_action"));
		String error = null;
		if (posted) {
			Member member;
			synchronized (this) {
				member = signUp ? signUp(params) : signIn(params);
				if (member != null) {
					String code = newSecret();
					mCodes.put(code, new Grant(member, client));
					exchange.getResponseHeaders().set("Location", redirect + "?access_code=" + code);
				}
			}
			if (member != null) {
				exchange.sendResponseHeaders(302, -1);
				return;
			}
			error = signUp ? "Choose a user name not taken yet, and a password." : "Wrong user name or password.";
		}
		StringBuilder page = new StringBuilder();
		page.append("<h1>").append(signUp ? "Join" : "Sign in").append("</h1>");
		if (error != null) page.append("<p class=\"error\">").append(error).append("</p>");
		page.append("<form method=\"post\" action=\"/OAuthRegistration\">");
		for (String name : new String[] {"client_id", "redirect_uri", "response_type", "mreg_action"}) {
			if (params.get(name) != null) {
				page.append("<input type=\"hidden\" name=\"").append(name).append("\" value=\"").append(escape(params.get(name))).append("\">");
			}
		}
		page.append(field("username", "User name", "text")).append(field("password", "Password", "password"));
		if (signUp) page.append(field("firstname", "First name", "text")).append(field("lastname", "Last name", "text"));
		page.append("<button type=\"submit\">").append(signUp ? "Join" : "Sign in").append("</button></form>");
		sendHtml(exchange, 200, page.toString());
	}

	private Member signIn(Map<String, String> params) {
		String username = params.get("username");
		Member member = username == null ? null : mMembers.get(username.toLowerCase());
		return member != null && member.mPassword.equals(params.get("password")) ? member : null;
	}

	private Member signUp(Map<String, String> params) {
		String username = params.get("username");
		String password = params.get("password");
		if (username == null || username.trim().length() == 0 || password == null || password.length() == 0
				|| mMembers.containsKey(username.toLowerCase())) {
			return null;
		}
		Member member = new Member(mNextMemberId++, username.trim(), password, value(params.get("firstname")), value(params.get("lastname")));
		mMembers.put(member.mUsername.toLowerCase(), member);
		return member;
	}

	private synchronized JSONObject accessToken(Map<String, String> params) throws JSONException {
		Client client = mClientsByKey.get(params.get("key"));
		if (client == null || !client.mSecret.equals(params.get("client_secret"))) {
			return error("OAuthException", "Invalid API key or client secret");
		}
		Grant grant = mCodes.get(params.get("code"));
		if (grant == null || grant.mClient != client) {
			return error("OAuthException", "Invalid or used code");
		}
		mCodes.remove(params.get("code"));
		return issueToken(grant.mMember);
	}

	private synchronized JSONObject me(Map<String, String> params) throws JSONException {
		if (!mClientsByKey.containsKey(params.get("key"))) {
			return error("OAuthException", "Invalid API key");
		}
		Member member = mTokens.get(params.get("access_token"));
		if (member == null) {
			return error("OAuthException", "Invalid access token");
		}
		return new JSONObject().put("id", member.mId).put("username", member.mUsername)
				.put("firstname", member.mFirstName).put("lastname", member.mLastName);
	}

	private synchronized JSONObject facebookLogin(Map<String, String> params) throws JSONException {
		if (!mClientsByKey.containsKey(params.get("key"))) {
			return error("OAuthException", "Invalid API key");
		}
		String facebookToken = params.get("fb_access_token");
		if (facebookToken == null || facebookToken.length() == 0) {
			return error("OAuthException", "Facebook access token missing");
		}
		Member member = mFacebookMembers.get(facebookToken);
		if (member == null) {
			int id = mNextMemberId++;
			member = new Member(id, "fb_member_" + id, null, "", "");
			mFacebookMembers.put(facebookToken, member);
		}
		return issueToken(member);
	}

	private JSONObject issueToken(Member member) throws JSONException {
		String token = newSecret();
		mTokens.put(token, member);
		TokenListener listener = mTokenListener;
		if (listener != null) listener.onTokenIssued(token, member.mId, member.mUsername);
		long expires = System.currentTimeMillis() / 1000 + TOKEN_LIFETIME;
		return new JSONObject().put("token", token).put("expires", String.valueOf(expires));
	}

	// ---------------------------------------------------------------- helpers

	private String newSecret() {
		StringBuilder secret = new StringBuilder();
		for (int i = 0; i < 24; i++) {
			secret.append(Character.forDigit(mRandom.nextInt(36), 36));
		}
		return secret.toString();
	}

	private static JSONObject error(String type, String message) throws JSONException {
		return new JSONObject().put("error", new JSONObject().put("type", type).put("message", message));
	}

	private static String field(String name, String label, String type) {
		return "<p><label>" + label + " <input type=\"" + type + "\" name=\"" + name + "\"></label></p>";
	}

	private static String value(String s) {
		return s == null ? "" : s.trim();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
	}

	private static Map<String, String> parse(String query) throws UnsupportedEncodingException {
		Map<String, String> params = new HashMap<String, String>();
		if (query == null) return params;
		for (String pair : query.split("&")) {
			if (pair.length() == 0) continue;
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return params;
	}

	private static void sendJson(HttpExchange exchange, JSONObject json) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		send(exchange, 200, json.toString().getBytes("UTF-8"));
	}

	private static void sendHtml(HttpExchange exchange, int status, String body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		String page = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body>" + body + "</body></html>";
		send(exchange, status, page.getBytes("UTF-8"));
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
