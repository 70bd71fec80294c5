// Stand-in of the app's backend (not the real one): HTTP server, request parsing, pages and files.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.net.HttpURLConnection.HTTP_NOT_FOUND;
import static java.net.HttpURLConnection.HTTP_OK;

public final class BackendServer {
	private final HttpServer http;
	private final ExecutorService pool;
	final Store store = new Store();
	private final Api api;
	private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
	private final Map<String, String> uploadTypes = new ConcurrentHashMap<>();
	private final Map<String, byte[]> pngs = new ConcurrentHashMap<>();
	private int uploadSeq;

	private BackendServer(int port) throws IOException {
		try (Reader r = Store.openData()) { store.load(r); }
		store.finishSeed();
		api = new Api(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts the stand-in on 127.0.0.1; port 0 picks a free one. */
	public static BackendServer start(int port) {
		try { return new BackendServer(port); } catch (IOException e) { throw new UncheckedIOException(e); }
	}

	public int getPort() { return http.getAddress().getPort(); }

	public String getBaseUrl() { return "http://127.0.0.1:" + getPort(); }

	public void stop() { http.stop(0); pool.shutdownNow(); }

	/** The last code sent to that phone by SendCode, or null. */
	public String lastCode(String phone) {
		synchronized (store) { Store.Code c = store.codes.get(phone); return c == null ? null : c.code; }
	}

	/** The reports filed so far (CreateNewsCommentsReport), as a JSON array. */
	public String reports() { synchronized (store) { return Json.write(store.reports); } }

	/** Review outcome for a submitted article: 2 published, 3 rejected (with feedback). Also at POST /admin/review. */
	public boolean review(String articleId, int auditStatus, String feedback) {
		synchronized (store) {
			Store.Article a = store.articles.get(articleId);
			if (a == null || auditStatus < 0 || auditStatus > 3) return false;
			a.status = auditStatus;
			a.feedback = auditStatus == 3 ? (feedback == null || feedback.isEmpty() ? "内容不符合发布要求" : feedback) : "";
			if (auditStatus == 2) a.time = Store.now();
			return true;
		}
	}

	public static void main(String[] args) {
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Backend stand-in listening on " + s.getBaseUrl());
	}

	String abs(String url) { return url != null && url.startsWith("/") ? getBaseUrl() + url : (url == null ? "" : url); }

	// ---- HTTP plumbing ------------------------------------------------------------------------

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String lower = path.toLowerCase(Locale.ROOT);
			byte[] body = readAll(ex.getRequestBody());
			String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			Map<String, String> p = new HashMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), p);
			List<Media.Part> parts = Collections.emptyList();
			if (ctype.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
				parts = Media.multipart(body, ctype);
				for (Media.Part part : parts) if (part.filename == null && part.name != null) p.put(part.name, new String(part.data, StandardCharsets.UTF_8));
			} else {
				parseForm(new String(body, StandardCharsets.UTF_8), p);
			}
			if (lower.startsWith("/api/")) {
				json(ex, api.call(path.substring(5), p));
			} else if (lower.equals("/file/uploadsimage")) {
				json(ex, upload(parts));
			} else if (lower.startsWith("/uploads/")) {
				String name = path.substring(9);
				byte[] data = uploads.get(name);
				if (data == null) send(ex, HTTP_NOT_FOUND, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
				else send(ex, HTTP_OK, uploadTypes.get(name), data);
			} else if (lower.matches("/img/[0-9a-f]{6}\\.png")) {
				String hex = lower.substring(5, 11);
				byte[] png = pngs.get(hex);
				if (png == null) { png = Media.png(Integer.parseInt(hex, 16)); pngs.put(hex, png); }
				send(ex, HTTP_OK, "image/png", png);
			} else if (lower.equals("/hweb/word.html")) {
				String html = api.articlePage(p.getOrDefault("articleId", ""));
				send(ex, html == null ? HTTP_NOT_FOUND : HTTP_OK, "text/html; charset=utf-8",
						(html == null ? page("文章不存在", "<p>文章不存在或已删除</p>") : html).getBytes(StandardCharsets.UTF_8));
			} else if (lower.equals("/editor/index.html")) {
				send(ex, HTTP_OK, "text/html; charset=utf-8", api.editorPage(p).getBytes(StandardCharsets.UTF_8));
			} else if (lower.equals("/editor/save") || lower.equals("/admin/review") || lower.equals("/admin/push")) {
				json(ex, api.call(lower.substring(1), p));
			} else if (lower.equals("/static/privacy.pdf")) {
				send(ex, HTTP_OK, "application/pdf", Media.pdf("Privacy Policy", "Served by the backend stand-in.",
						"We keep your phone, profile and reading history only to run the service."));
			} else if (lower.equals("/v1/appawake/status")) {
				String w;
				synchronized (store) { w = store.wake; }
				send(ex, HTTP_OK, "application/json; charset=utf-8", w.getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, HTTP_NOT_FOUND, "text/plain; charset=utf-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			json(ex, Json.obj("code", "500", "message", "服务器错误: " + e));
		} finally {
			ex.close();
		}
	}

	private Map<String, Object> upload(List<Media.Part> parts) {
		Media.Part file = null;
		for (Media.Part p : parts) if ("file_image".equals(p.name) && p.filename != null) file = p;
		if (file == null) for (Media.Part p : parts) if (p.filename != null) file = p;
		if (file == null) return Json.obj("code", "400", "message", "没有收到文件 file_image");
		String base = file.filename.replace('\\', '/');
		base = base.substring(base.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
		if (base.isEmpty() || base.startsWith(".")) base = "image" + base;
		String name;
		synchronized (this) { name = (++uploadSeq) + "_" + base; }
		uploads.put(name, file.data);
		uploadTypes.put(name, Media.contentType(name, file.type));
		System.out.println("[stub-server] stored upload " + name + " (" + file.data.length + " bytes)");
		return Json.obj("code", "200", "message", "上传成功", "data", Json.obj("file_image_url", getBaseUrl() + "/uploads/" + name));
	}

	static String page(String title, String bodyHtml) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
				+ "<title>" + Media.esc(title) + "</title><style>body{font-family:sans-serif;margin:14px;line-height:1.6;color:#222}"
				+ "img{max-width:100%}input,textarea{width:100%;box-sizing:border-box;margin:4px 0 10px;font-size:16px}"
				+ ".meta{color:#888;font-size:13px}</style></head><body>" + bodyHtml + "</body></html>";
	}

	private static void parseForm(String s, Map<String, String> into) throws UnsupportedEncodingException {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			if (!v.isEmpty() || !into.containsKey(k)) into.put(k, v);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		return out.toByteArray();
	}

	private static void json(HttpExchange ex, Object reply) throws IOException {
		send(ex, HTTP_OK, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Cache-Control", "no-cache");
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		if (data.length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(data); }
	}
}
