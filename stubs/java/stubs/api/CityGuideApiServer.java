/*
 * Stand-in for the guide's web API: a small working server on this machine's loopback interface.
 * The app's CityGuideService.Client (TProtocolService.getHttpProtocol: Thrift binary protocol,
 * HTTP POST to <API_THRIFT_URL>?package=everytrail&service=CityGuideService) talks to it as to the
 * real one. It also serves over plain HTTP, under /files/, the files its configuration names: each
 * city's gzipped content database and map database (the ones the build makes, read from the app's
 * assets), the pictures users upload, and a plain placeholder PNG for any other /files/<path>.png
 * (the pictures that the content and the catalog name). It stands in, too, for the outside sites
 * that the content names (places' websites, Wikipedia articles, booking pages: a plain page from the
 * content, see SampleCityContent.mPages) and for the restaurant menu service (GET /menus/<menu key>
 * ?key=<API key>: the menu in the settings for a sample restaurant's menu key, as JSON).
 * Its settings are the classpath file stubs/api/cityguide_api.properties. State lives in memory
 * (CityGuideApiService); it is started in-process (tests, the start commands) and stopped with
 * stop().
 */
package stubs.api;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fendario.android.lib.cityguide.services.thrift.gen.CityGuideService;
import com.fendario.android.lib.cityguide.services.thrift.gen.TALocation;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TIOStreamTransport;
import org.apache.thrift.transport.TMemoryInputTransport;

public final class CityGuideApiServer {

	public static final String SETTINGS = "stubs/api/cityguide_api.properties";
	/** The path the app's API_THRIFT_URL names; the server answers Thrift calls on any path outside /files/, /menus/ and its pages. */
	public static final String THRIFT_PATH = "/";
	private static final String SERVICE = "CityGuideService";
	private static final String MENU_PATH = "/menus/";

	private final HttpServer mHttpServer;
	private final ExecutorService mExecutor;
	private final CityGuideApiService mService;
	private final TProcessor mProcessor;
	private final Map<String, byte[]> mFiles;
	private final Map<String, String> mPages;
	private final Map<String, String> mMenus;
	private final String mMenuApiKey;

	private CityGuideApiServer(HttpServer httpServer, CityGuideApiService service, Map<String, byte[]> files,
			Map<String, String> pages, Map<String, String> menus, String menuApiKey) {
		mHttpServer = httpServer;
		mService = service;
		mProcessor = new CityGuideService.Processor<CityGuideService.Iface>(service);
		mFiles = files;
		mPages = pages;
		mMenus = menus;
		mMenuApiKey = menuApiKey;
		mExecutor = Executors.newCachedThreadPool();
		mHttpServer.setExecutor(mExecutor);
		mHttpServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					String path = exchange.getRequestURI().getPath();
					if (mPages.containsKey(path) && "GET".equals(exchange.getRequestMethod())) {
						exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
						send(exchange, mPages.get(path).getBytes("UTF-8"));
					} else if (path.startsWith(MENU_PATH)) {
						serveMenu(exchange, path.substring(MENU_PATH.length()));
					} else if (path.startsWith("/files/")) {
						serveFile(exchange);
					} else {
						serveThrift(exchange);
					}
				} finally {
					exchange.close();
				}
			}
		});
	}

	/**
	 * Reads the settings and each city's databases from the app's assets (through the context),
	 * then listens on 127.0.0.1:port (0 picks a free port).
	 */
	public static CityGuideApiServer start(Context context, int port) throws IOException {
		Properties settings = new Properties();
		InputStream in = CityGuideApiServer.class.getClassLoader().getResourceAsStream(SETTINGS);
		if (in == null) throw new IOException("settings " + SETTINGS + " not on the class path");
		try {
			settings.load(in);
		} finally {
			in.close();
		}

		Map<String, byte[]> files = Collections.synchronizedMap(new HashMap<String, byte[]>());
		Map<Integer, Map<String, String>> catalog = new LinkedHashMap<Integer, Map<String, String>>();
		Map<Integer, SampleCityContent> content = new LinkedHashMap<Integer, SampleCityContent>();
		Map<String, String> pages = new HashMap<String, String>();
		Map<String, String> menus = new HashMap<String, String>();
		String catalogDb = settings.getProperty("catalogDb");
		if (catalogDb != null) {
			catalog.putAll(readCatalog(context, unzipped(readAsset(context, catalogDb))));
		}
		CityGuideApiService service = new CityGuideApiService(settings, catalog, content, files);
		for (int appId : service.appIds()) {
			String contentDb = settings.getProperty("app." + appId + ".contentDb");
			if (contentDb != null) {
				// served gzipped, as the content update downloads it
				byte[] db = readAsset(context, contentDb);
				byte[] plain = unzipped(db);
				SampleCityContent city = readContent(context, plain, appId);
				content.put(appId, city);
				pages.putAll(city.mPages);
				for (TALocation location : city.mLocations.values()) {
					String menu = location.isSetMenu() ? settings.getProperty("menu." + location.getMenu().getKey()) : null;
					if (menu != null) menus.put(location.getMenu().getKey(), menu);
				}
				files.put(baseName(contentDb) + ".gz", plain == db ? gzip(db) : db);
			}
			String mapDb = settings.getProperty("app." + appId + ".mapDb");
			if (mapDb != null) {
				files.put(baseName(mapDb), unzipped(readAsset(context, mapDb)));
			}
		}

		HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		CityGuideApiServer server = new CityGuideApiServer(httpServer, service, files, pages, menus,
				settings.getProperty("menuApiKey"));
		service.setBaseUrl(server.getBaseUrl());
		httpServer.start();
		return server;
	}

	public int getPort() {
		return mHttpServer.getAddress().getPort();
	}

	/** http://127.0.0.1:port */
	public String getBaseUrl() {
		return "http://" + mHttpServer.getAddress().getAddress().getHostAddress() + ":" + getPort();
	}

	/** The URL to give the app as API_THRIFT_URL / BETA_API_THRIFT_URL. */
	public String getThriftUrl() {
		return getBaseUrl() + THRIFT_PATH;
	}

	/** Makes a user's access token valid (what the sign-in service does when the user signs in). */
	public void registerToken(String token, int userId) {
		registerToken(token, userId, null);
	}

	/** As registerToken(token, userId), with the user's name, which the user's reviews then carry. */
	public void registerToken(String token, int userId, String username) {
		mService.registerToken(token, userId, username);
	}

	/**
	 * Publishes a new content database of the city appId, as the guide's makers do when its content
	 * changes: the SQLite file (its bytes) is served gzipped as /files/<name>.gz, and the city's
	 * configuration names it (ANDROID_CONTENT_DB_FULL) with its date (ANDROID_CONTENT_DB_FULL_UPDATED,
	 * "yyyy-MM-dd HH:mm:ss" GMT) and the database's own user_version (ANDROID_CONTENT_DB_VERSION).
	 */
	public void publishContentDb(int appId, String name, byte[] db, String updated) throws IOException {
		// the user_version: the 4-byte big-endian number at offset 60 of the SQLite header
		int userVersion = ((db[60] & 0xFF) << 24) | ((db[61] & 0xFF) << 16) | ((db[62] & 0xFF) << 8) | (db[63] & 0xFF);
		mFiles.put(name + ".gz", gzip(db));
		mService.setOption(appId, "ANDROID_CONTENT_DB_FULL", "${base}/files/" + name + ".gz");
		mService.setOption(appId, "ANDROID_CONTENT_DB_FULL_UPDATED", updated);
		mService.setOption(appId, "ANDROID_CONTENT_DB_VERSION", String.valueOf(userVersion));
	}

	/** The reports received about places, oldest first, each as "kind locationId detail" (kinds as CityGuideApiService.Report). */
	public List<String> getReports() {
		List<String> reports = new ArrayList<String>();
		synchronized (mService) {
			for (CityGuideApiService.Report report : mService.mReports) {
				reports.add(report.mKind + " " + report.mLocationId + " " + report.mDetail);
			}
		}
		return reports;
	}

	public synchronized void stop() {
		if (mExecutor.isShutdown()) return;
		mHttpServer.stop(0);
		mExecutor.shutdownNow();
	}

	// ---------------------------------------------------------------- HTTP

	private void serveThrift(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getQuery();
		if (!"POST".equals(exchange.getRequestMethod())) {
			exchange.sendResponseHeaders(405, -1);
			return;
		}
		if (query == null || !("&" + query + "&").contains("&service=" + SERVICE + "&")) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		byte[] request = exchange.getRequestBody().readAllBytes();
		ByteArrayOutputStream response = new ByteArrayOutputStream();
		try {
			mProcessor.process(new TBinaryProtocol(new TMemoryInputTransport(request)),
					new TBinaryProtocol(new TIOStreamTransport(response)));
		} catch (Exception e) {
			byte[] message = String.valueOf(e.getMessage()).getBytes("UTF-8");
			exchange.sendResponseHeaders(400, message.length);
			exchange.getResponseBody().write(message);
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", "application/x-thrift");
		send(exchange, response.toByteArray());
	}

	/** The menu of a sample restaurant's menu key as JSON; 403 without the settings' API key, 404 for a key it holds no menu for. */
	private void serveMenu(HttpExchange exchange, String menuKey) throws IOException {
		// the menu page is loaded from the app's assets, so its requests come from another origin
		exchange.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
		String query = exchange.getRequestURI().getQuery();
		if (mMenuApiKey == null || query == null || !("&" + query + "&").contains("&key=" + mMenuApiKey + "&")) {
			exchange.sendResponseHeaders(403, -1);
			return;
		}
		if (!mMenus.containsKey(menuKey)) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		send(exchange, mMenus.get(menuKey).getBytes("UTF-8"));
	}

	private void serveFile(HttpExchange exchange) throws IOException {
		if (!"GET".equals(exchange.getRequestMethod()) && !"HEAD".equals(exchange.getRequestMethod())) {
			exchange.sendResponseHeaders(405, -1);
			return;
		}
		String name = exchange.getRequestURI().getPath().substring("/files/".length());
		byte[] body = mFiles.get(name);
		if (body == null && name.endsWith(".png")) {
			body = placeholderPng(name);
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png"
				: name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream");
		if ("HEAD".equals(exchange.getRequestMethod())) {
			exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
			exchange.sendResponseHeaders(200, -1);
			return;
		}
		send(exchange, body);
	}

	private static void send(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	// ---------------------------------------------------------------- files

	/** The content of the city appId, from its database. */
	private static SampleCityContent readContent(Context context, byte[] db, int appId) throws IOException {
		File file = toFile(context, db);
		SQLiteDatabase database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			return SampleCityContent.load(database, appId);
		} finally {
			database.close();
			file.delete();
		}
	}

	/** The catalog's city guides (table Cities, as models/MCity declares it) as the options MCity(AppConfig) reads. */
	private static Map<Integer, Map<String, String>> readCatalog(Context context, byte[] db) throws IOException {
		String[][] keys = { { "CITY_NAME", "name" }, { "APP_ICON_HIGH_RES", "iconUrl" },
				{ "CITY_NAME_NORMALIZED", "normalizedName" }, { "CITY_BOUNDS_MAX_LAT", "maxLat" },
				{ "CITY_BOUNDS_MAX_LON", "maxLon" }, { "CITY_BOUNDS_MIN_LAT", "minLat" },
				{ "CITY_BOUNDS_MIN_LON", "minLon" }, { "HERO_IMAGE", "heroImageUrl" },
				{ "HERO_IMAGE_HIGH_RES_TITLED", "titledHeroImageUrl" }, { "PARENT_LOCATION", "country" },
				{ "CONTINENT_GROUP", "continent" } };
		Map<Integer, Map<String, String>> cities = new LinkedHashMap<Integer, Map<String, String>>();
		File file = toFile(context, db);
		SQLiteDatabase database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			Cursor cursor = database.rawQuery("SELECT * FROM Cities ORDER BY cityId", null);
			try {
				while (cursor.moveToNext()) {
					Map<String, String> options = new LinkedHashMap<String, String>();
					for (String[] key : keys) {
						String value = cursor.getString(cursor.getColumnIndexOrThrow(key[1]));
						if (value != null) options.put(key[0], value);
					}
					cities.put(cursor.getInt(cursor.getColumnIndexOrThrow("cityId")), options);
				}
			} finally {
				cursor.close();
			}
		} finally {
			database.close();
			file.delete();
		}
		return cities;
	}

	private static File toFile(Context context, byte[] db) throws IOException {
		File file = new File(context.getCacheDir(), "api-db-" + System.nanoTime() + ".sqlite");
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(db);
		} finally {
			out.close();
		}
		return file;
	}

	/** The bytes gunzipped when they are gzip (the build gzips the city database asset), else as they are. */
	private static byte[] unzipped(byte[] data) throws IOException {
		if (data.length < 2 || data[0] != (byte) 0x1f || data[1] != (byte) 0x8b) return data;
		return new GZIPInputStream(new ByteArrayInputStream(data)).readAllBytes();
	}

	private static byte[] readAsset(Context context, String asset) throws IOException {
		InputStream in = context.getAssets().open(asset);
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	private static byte[] gzip(byte[] data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gz = new GZIPOutputStream(out);
		gz.write(data);
		gz.close();
		return out.toByteArray();
	}

	private static String baseName(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** A 64x64 PNG of one colour, taken from the name. */
	static byte[] placeholderPng(String name) throws IOException {
		int size = 64;
		int rgb = name.hashCode() & 0xFFFFFF;
		byte[] raw = new byte[size * (1 + size * 3)];
		for (int y = 0, i = 0; y < size; y++) {
			raw[i++] = 0; // filter: none
			for (int x = 0; x < size; x++) {
				raw[i++] = (byte) (rgb >> 16);
				raw[i++] = (byte) (rgb >> 8);
				raw[i++] = (byte) rgb;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		while (!deflater.finished()) {
			idat.write(buffer, 0, deflater.deflate(buffer));
		}
		deflater.end();

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
		byte[] header = { 0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0 }; // 8-bit RGB
		chunk(png, "IHDR", header);
		chunk(png, "IDAT", idat.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
		byte[] typeBytes = type.getBytes("US-ASCII");
		writeInt(png, data.length);
		png.write(typeBytes);
		png.write(data);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(data);
		writeInt(png, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int value) {
		out.write(value >>> 24);
		out.write(value >>> 16);
		out.write(value >>> 8);
		out.write(value);
	}
}
