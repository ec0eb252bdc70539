/*
 * Stand-in for the font service the app asks for its catalog at
 * http://push.fontservice.example/Fonts/fontservlet (FontManager.fetchAndCacheOnlineFonts), and
 * that serves the preview fonts and font packages the catalog lists: not the real server.
 * The app reaches it through the JVM settings http.proxyHost/http.proxyPort; the catalog's own
 * URLs name this server's loopback address. The catalog is built at request time from
 * catalog.json beside this file (read from the working folder, the project's root); the preview
 * fonts and the packages (a zip of the fonts listed under "package") are made from fonts the
 * machine has; /software/<name>.apk answers a small zip standing for a reader app's package, and
 * /softpic/ any reader app's step picture with the plain placeholder softpic.png beside this file.
 * A font marked "backup" gets a primary download URL that answers 404 and the
 * working package URL as its backup.
 */
package fontservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FontService {

	/** The answers to the catalog POST: the catalog, an empty body, or the "failed" catalog. */
	public enum Reply { CATALOG, NOTHING, FAILED }

	static final String CATALOG_FILE = "stubs/server/fontservice/catalog.json";
	static final String SOFTPIC_FILE = "stubs/server/fontservice/softpic.png";

	/** What the catalog POST answers from now on. */
	public volatile Reply reply = Reply.CATALOG;

	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Map<Integer, byte[]> packages = new HashMap<Integer, byte[]>();

	private FontService(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (JSONException e) {
				throw new IOException(e);
			} finally {
				exchange.close();
			}
		});
		server.setExecutor(executor);
		server.start();
	}

	public static FontService start() throws IOException {
		return start(0);
	}

	public static FontService start(int port) throws IOException {
		return new FontService(port);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdown();
	}

	public static void main(String[] args) throws IOException {
		FontService service = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(service.port());
	}

	private void handle(HttpExchange exchange) throws IOException, JSONException {
		// a request through the proxy setting carries the absolute URI; the path is the same
		String path = exchange.getRequestURI().getPath();
		if (path.equals("/Fonts/fontservlet")) {
			answer(exchange);
		} else if (path.startsWith("/preview/") || path.startsWith("/package/")) {
			String name = path.substring(path.lastIndexOf('/') + 1);
			JSONObject font = find(Integer.parseInt(name.substring(0, name.indexOf('.'))));
			if (font == null) {
				exchange.sendResponseHeaders(404, -1);
			} else if (path.startsWith("/preview/")) {
				send(exchange, Files.readAllBytes(Paths.get(font.getString("preview"))));
			} else {
				send(exchange, pack(font));
			}
		} else if (path.startsWith("/software/")) {
			// a reader app's package (google_supportSoftware.dat): a zip, as an apk is, naming it
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
				zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
				zip.write(path.getBytes(StandardCharsets.UTF_8));
			}
			send(exchange, bytes.toByteArray());
		} else if (path.startsWith("/softpic/")) {
			// a reader app's step picture: one plain placeholder for every address
			send(exchange, Files.readAllBytes(Paths.get(SOFTPIC_FILE)));
		} else {
			exchange.sendResponseHeaders(404, -1);
		}
	}

	/** [false (no error), the catalog's time, the catalog as a one-line JSON string]. */
	private void answer(HttpExchange exchange) throws IOException, JSONException {
		exchange.getRequestBody().readAllBytes();
		String body = "";
		if (reply != Reply.NOTHING) {
			File file = new File(CATALOG_FILE);
			JSONArray answer = new JSONArray();
			answer.put(false);
			answer.put(file.lastModified());
			answer.put(reply == Reply.FAILED ? "failed" : catalog().toString());
			body = answer.toString();
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length > 0 ? bytes.length : -1);
		exchange.getResponseBody().write(bytes);
	}

	private JSONArray catalog() throws IOException, JSONException {
		String base = "http://127.0.0.1:" + port();
		JSONArray groups = readCatalog();
		JSONArray result = new JSONArray();
		for (int i = 0; i < groups.length(); i++) {
			JSONArray fonts = groups.getJSONObject(i).getJSONArray("fonts");
			JSONArray list = new JSONArray();
			for (int j = 0; j < fonts.length(); j++) {
				JSONObject data = fonts.getJSONObject(j);
				int id = data.getInt("fontId");
				JSONObject font = new JSONObject();
				for (String key : new String[] { "style", "fontId", "fontName", "fontUser", "lan", "isHotFont", "isNewFont" }) {
					font.put(key, data.get(key));
				}
				font.put("fontSize", pack(data).length);
				font.put("fontPreviewUrl", base + "/preview/" + id + ".ttf");
				String packageUrl = base + "/package/" + id + ".zip";
				if (data.optBoolean("backup")) {
					font.put("fontDownloadUrl", base + "/missing/" + id + ".zip");
					font.put("fontDownloadBackUpUrl", packageUrl);
				} else {
					font.put("fontDownloadUrl", packageUrl);
				}
				list.put(font);
			}
			JSONObject group = new JSONObject();
			group.put("lang", groups.getJSONObject(i).getString("lang"));
			group.put("size", list.length());
			group.put("fonts", list);
			result.put(group);
		}
		return result;
	}

	private static JSONArray readCatalog() throws IOException, JSONException {
		return new JSONArray(new String(Files.readAllBytes(Paths.get(CATALOG_FILE)), StandardCharsets.UTF_8));
	}

	private static JSONObject find(int id) throws IOException, JSONException {
		JSONArray groups = readCatalog();
		for (int i = 0; i < groups.length(); i++) {
			JSONArray fonts = groups.getJSONObject(i).getJSONArray("fonts");
			for (int j = 0; j < fonts.length(); j++) {
				if (fonts.getJSONObject(j).getInt("fontId") == id) {
					return fonts.getJSONObject(j);
				}
			}
		}
		return null;
	}

	/** The font's package: a zip of the machine's fonts its data lists, made once. */
	private synchronized byte[] pack(JSONObject font) throws IOException, JSONException {
		int id = font.getInt("fontId");
		if (!packages.containsKey(id)) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
				zip.setLevel(Deflater.BEST_SPEED);
				JSONArray files = font.getJSONArray("package");
				for (int i = 0; i < files.length(); i++) {
					Path file = Paths.get(files.getString(i));
					zip.putNextEntry(new ZipEntry(file.getFileName().toString()));
					Files.copy(file, zip);
					zip.closeEntry();
				}
			}
			packages.put(id, bytes.toByteArray());
		}
		return packages.get(id);
	}

	/** The whole file, or with "Range: bytes=N-" its tail from N (206 and Content-Range). */
	private static void send(HttpExchange exchange, byte[] data) throws IOException {
		String range = exchange.getRequestHeaders().getFirst("Range");
		int from = range == null ? 0 : Integer.parseInt(range.substring(range.indexOf('=') + 1, range.indexOf('-')));
		if (from >= data.length) {
			exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
			exchange.sendResponseHeaders(416, -1);
			return;
		}
		if (range != null) {
			exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
		}
		exchange.sendResponseHeaders(range == null ? 200 : 206, data.length - from);
		OutputStream out = exchange.getResponseBody();
		out.write(data, from, data.length - from);
	}
}
