// Stand-in of the app's backend (not the real one): in-memory state, seeded from data.txt.
package stubserver;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;

final class Store {
	static final class User {
		String id, phone = "", nickname = "", pic = "", jop = "", sex = "", birthday = "", address = "",
				signature = "", openid = "", wx = "0", role = "1", regId = "";
		final Set<String> topics = new LinkedHashSet<>(), follows = new LinkedHashSet<>();
		final LinkedList<String> history = new LinkedList<>();
	}
	static final class Topic { String id, name = "", pic = ""; }
	static final class Special { String id, topic, title = "", content = "", pic = "", isIndex = "0", author = "", time; int look; }
	static final class Article {
		String id, uid = "", editorId = "", topic = "", title = "", subtitle = "", content = "", img = "", special = "",
				time, feedback = "", permC = "0", permS = "0", permA = "0";
		int layout = 2, status = 2, look;
	}
	static final class Collect { String id, uid, target, time; }
	static final class Reply { String uid, pushUid, content; }
	static final class Comment {
		String id, articleId, uid, content, time;
		int likes, steps;
		final List<Reply> replies = new ArrayList<>();
		final Map<String, String> votes = new HashMap<>();
	}
	static final class Message { String id, uid, cid, content, pic = "", time, newsId = "", bannerTypes = "", picUrl = "", text = ""; int read; }
	static final class Editor { String id, uid, title = "", subtitle = "", content = "", time; }
	static final class Banner { String id, cid = "1", type = "1", pic = "", url = "", article = "", special = "", title = ""; }
	static final class Job { final String name; final List<Job> kids = new ArrayList<>(); Job(String n) { name = n; } }
	static final class Code { String code; long at; }

	final Map<String, User> users = new LinkedHashMap<>();
	final Map<String, Topic> topics = new LinkedHashMap<>();
	final Map<String, Special> specials = new LinkedHashMap<>();
	final Map<String, Article> articles = new LinkedHashMap<>();
	final Map<String, Collect> collects = new LinkedHashMap<>();
	final Map<String, Comment> comments = new LinkedHashMap<>();
	final Map<String, Message> messages = new LinkedHashMap<>();
	final Map<String, Editor> editors = new LinkedHashMap<>();
	final List<Banner> banners = new ArrayList<>();
	final List<Job> jobs = new ArrayList<>();
	final Map<String, String> about = new LinkedHashMap<>();
	final Map<String, String> tokens = new HashMap<>();
	final Map<String, Code> codes = new HashMap<>();
	final List<Map<String, Object>> reports = new ArrayList<>(), feedbacks = new ArrayList<>();
	String wake = "{}", welcomeArticle = "", welcomeText = "欢迎使用";
	final List<String> defaultTopics = new ArrayList<>();
	private final int[] next = {10000, 20000, 30000, 40000, 50000, 60000, 70000};
	private final SecureRandom rnd = new SecureRandom();

	static final int ARTICLE = 0, SPECIAL = 1, COLLECT = 2, COMMENT = 3, MESSAGE = 4, USER = 5, EDITOR = 6;

	String newId(int kind) { return String.valueOf(++next[kind]); }

	private void seen(int kind, String id) {
		try { next[kind] = Math.max(next[kind], Integer.parseInt(id)); } catch (NumberFormatException ignored) { }
	}

	static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()); }

	String token(String uid) {
		String t = new java.math.BigInteger(130, rnd).toString(32);
		tokens.put(t, uid);
		return t;
	}

	String code() { return String.format("%06d", rnd.nextInt(1000000)); }

	/** Newest first: time text (yyyy-MM-dd HH:mm), then the larger id. */
	static int newer(String t1, String id1, String t2, String id2) {
		int c = t2.compareTo(t1);
		return c != 0 ? c : Long.compare(Long.parseLong(id2), Long.parseLong(id1));
	}

	List<Article> published() {
		List<Article> l = new ArrayList<>();
		for (Article a : articles.values()) if (a.status == 2) l.add(a);
		sortArticles(l);
		return l;
	}

	static void sortArticles(List<Article> l) { l.sort((a, b) -> newer(a.time, a.id, b.time, b.id)); }

	User userByAny(String key) {
		if (key.isEmpty()) return null;
		User u = users.get(key);
		if (u != null) return u;
		for (User x : users.values()) if (key.equals(x.openid) || key.equals(x.phone)) return x;
		return null;
	}

	User byPhone(String phone) {
		for (User x : users.values()) if (phone.equals(x.phone)) return x;
		return null;
	}

	int followers(String uid) {
		int n = 0;
		for (User x : users.values()) if (x.follows.contains(uid)) n++;
		return n;
	}

	int commentCount(String articleId) {
		int n = 0;
		for (Comment c : comments.values()) if (c.articleId.equals(articleId)) n++;
		return n;
	}

	Collect collectOf(String uid, String target) {
		for (Collect c : collects.values()) if (c.uid.equals(uid) && c.target.equals(target)) return c;
		return null;
	}

	User newUser(String phone, String nickname, String pic) {
		User u = new User();
		u.id = newId(USER);
		u.phone = phone;
		u.nickname = nickname.isEmpty() ? "用户" + (phone.length() > 4 ? phone.substring(phone.length() - 4) : u.id) : nickname;
		u.pic = pic.isEmpty() ? "/img/9e9e9e.png" : pic;
		u.topics.addAll(defaultTopics.isEmpty() ? new ArrayList<>(topics.keySet()).subList(0, Math.min(3, topics.size())) : defaultTopics);
		users.put(u.id, u);
		welcome(u);
		return u;
	}

	void welcome(User u) {
		Article a = articles.get(welcomeArticle);
		if (a == null && !published().isEmpty()) a = published().get(0);
		Message m = message(u.id, "1", welcomeText);
		if (a != null) { m.newsId = a.id; m.bannerTypes = "1"; m.pic = a.img; m.text = a.title; }
	}

	Message message(String uid, String cid, String content) {
		Message m = new Message();
		m.id = newId(MESSAGE);
		m.uid = uid; m.cid = cid; m.content = content; m.time = now();
		messages.put(m.id, m);
		return m;
	}

	// ---- seed data ----------------------------------------------------------------------------

	void load(Reader in) throws IOException {
		BufferedReader r = new BufferedReader(in);
		String line;
		Map<String, Job> level1 = new LinkedHashMap<>();
		while ((line = r.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			int bar = line.indexOf('|');
			String kind = bar < 0 ? line : line.substring(0, bar).trim();
			String rest = bar < 0 ? "" : line.substring(bar + 1);
			if (kind.equals("wake")) { wake = rest.trim(); continue; }
			if (kind.equals("job")) {
				String[] f = rest.split("\\|", -1);
				Job j1 = level1.get(f[0].trim());
				if (j1 == null) { j1 = new Job(f[0].trim()); level1.put(j1.name, j1); jobs.add(j1); }
				Job j2 = new Job(f.length > 1 ? f[1].trim() : "其他");
				j1.kids.add(j2);
				if (f.length > 2) for (String n : f[2].split(",")) if (!n.trim().isEmpty()) j2.kids.add(new Job(n.trim()));
				continue;
			}
			Map<String, String> v = new HashMap<>();
			for (String part : rest.split("\\|")) {
				int eq = part.indexOf('=');
				if (eq > 0) v.put(part.substring(0, eq).trim(), img(part.substring(eq + 1).trim().replace("\\n", "\n")));
			}
			seed(kind, v);
		}
	}

	private static String img(String s) { return s.matches("#[0-9a-fA-F]{6}") ? "/img/" + s.substring(1).toLowerCase() + ".png" : s; }

	/** Sets the object's String/int fields named by the record keys; unknown keys (except the extras) are an error. */
	private static <T> T fill(T o, Map<String, String> v, String... extras) {
		for (Map.Entry<String, String> e : v.entrySet()) {
			if (Arrays.asList(extras).contains(e.getKey())) continue;
			try {
				java.lang.reflect.Field f = o.getClass().getDeclaredField(e.getKey());
				if (f.getType() == int.class) f.setInt(o, Integer.parseInt(e.getValue())); else f.set(o, e.getValue());
			} catch (ReflectiveOperationException x) {
				throw new IllegalArgumentException("bad key in data file: " + e.getKey() + " for " + o.getClass().getSimpleName());
			}
		}
		return o;
	}

	private void seed(String kind, Map<String, String> v) {
		switch (kind) {
			case "topic": {
				Topic t = fill(new Topic(), v, "default");
				topics.put(t.id, t);
				if ("1".equals(v.get("default"))) defaultTopics.add(t.id);
				break;
			}
			case "user": {
				User u = fill(new User(), v, "topics", "follows");
				seen(USER, u.id);
				u.wx = u.openid.isEmpty() ? "0" : "1";
				u.topics.addAll(ids(v.get("topics")));
				u.follows.addAll(ids(v.get("follows")));
				users.put(u.id, u);
				break;
			}
			case "special": {
				Special sp = fill(new Special(), v);
				seen(SPECIAL, sp.id);
				if (sp.time == null) sp.time = now();
				specials.put(sp.id, sp);
				break;
			}
			case "article": {
				Article a = fill(new Article(), v);
				seen(ARTICLE, a.id);
				if (a.time == null) a.time = now();
				Editor e = new Editor();
				e.id = a.editorId = newId(EDITOR);
				e.uid = a.uid; e.title = a.title; e.subtitle = a.subtitle; e.content = a.content; e.time = a.time;
				editors.put(e.id, e);
				articles.put(a.id, a);
				break;
			}
			case "banner": banners.add(fill(new Banner(), v)); break;
			case "about": about.putAll(v); break;
			case "welcome": welcomeArticle = v.getOrDefault("article", ""); welcomeText = v.getOrDefault("text", welcomeText); break;
			default: throw new IllegalArgumentException("unknown record kind in data file: " + kind);
		}
	}

	static List<String> ids(String list) {
		List<String> l = new ArrayList<>();
		if (list != null) for (String id : list.split(",")) if (!id.trim().isEmpty()) l.add(id.trim());
		return l;
	}

	/** Seeded users get their welcome message once everything is loaded. */
	void finishSeed() { for (User u : new ArrayList<>(users.values())) if (!u.phone.isEmpty()) welcome(u); }

	static Reader openData() throws IOException {
		String p = System.getProperty("stubserver.data");
		for (String f : new String[]{p, "stubs/server/data.txt", "data.txt"}) {
			if (f != null && new File(f).isFile()) return new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8);
		}
		InputStream in = Store.class.getResourceAsStream("/data.txt");
		if (in == null) in = Store.class.getResourceAsStream("data.txt");
		if (in == null) throw new FileNotFoundException("stubs/server/data.txt not found (run from the repo root or put stubs/server on the class path)");
		return new InputStreamReader(in, StandardCharsets.UTF_8);
	}
}
