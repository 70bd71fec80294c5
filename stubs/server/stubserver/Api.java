// Stand-in of the app's backend (not the real one): the /Api/<Name> endpoints and the two web pages.
package stubserver;

import java.util.*;

import static stubserver.Json.obj;
import static stubserver.Store.*;

final class Api {
	private final BackendServer srv;
	private final Store st;

	Api(BackendServer srv) { this.srv = srv; this.st = srv.store; }

	static final class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final String code;
		Fail(String code, String msg) { super(msg); this.code = code; }
	}

	/** Request arguments; an empty value counts as missing. */
	final class Args {
		final Map<String, String> m;
		Args(Map<String, String> m) { this.m = m; }
		String get(String k) { String v = m.get(k); return v == null ? "" : v; }
		boolean has(String k) { return !get(k).isEmpty(); }
		String need(String k, String msg) { String v = get(k).trim(); if (v.isEmpty()) throw new Fail("400", msg); return v; }
		int getInt(String k, int def) { try { return Integer.parseInt(get(k).trim()); } catch (NumberFormatException e) { return def; } }
		User me() { String uid = st.tokens.get(get("token")); return uid == null ? null : st.users.get(uid); }
		User user() { User u = me(); if (u == null) throw new Fail("403", "登录已失效，请重新登录"); return u; }
	}

	Object call(String name, Map<String, String> args) {
		synchronized (st) {
			try {
				return route(name.toLowerCase(Locale.ROOT), new Args(args));
			} catch (Fail f) {
				return obj("code", f.code, "message", f.getMessage());
			}
		}
	}

	private static Map<String, Object> ok(Object data) { return obj("code", "200", "message", "操作成功", "data", data); }
	private static Map<String, Object> ok() { return obj("code", "200", "message", "操作成功"); }
	private static String str(int n) { return String.valueOf(n); }
	private static String flag(String v) { return "1".equals(v) ? "1" : "0"; }
	private String abs(String u) { return srv.abs(u); }

	private Object route(String n, Args p) {
		switch (n) {
			case "about":
				return ok(obj("customerInfo", st.about.getOrDefault("customerInfo", ""), "privacyInfo", abs(st.about.getOrDefault("privacyInfo", "/static/privacy.pdf")),
						"userAgreementInfo", abs(st.about.getOrDefault("userAgreementInfo", "")), "aboutInfo", abs(st.about.getOrDefault("aboutInfo", ""))));
			case "sendcode": {
				String phone = p.need("phone", "请输入手机号");
				if (!phone.matches("\\d{11}")) throw new Fail("400", "手机号格式不正确");
				Code c = new Code();
				c.code = st.code();
				c.at = System.currentTimeMillis();
				st.codes.put(phone, c);
				System.out.println("[stub-server] SMS code for " + phone + ": " + c.code);
				return obj("code", "200", "message", "发送成功");
			}
			case "login": {
				String phone = p.need("phone", "请输入手机号");
				checkCode(phone, p.need("phone_code", "请输入验证码"));
				User u = st.byPhone(phone);
				if (u == null) u = st.newUser(phone, "", "");
				if (p.has("registration_id")) u.regId = p.get("registration_id");
				return ok(obj("token", st.token(u.id), "uid", u.id, "user_role", u.role));
			}
			case "bindlog": {
				String openid = p.get("bind_uid").trim();
				User u = null;
				for (User x : st.users.values()) if (!openid.isEmpty() && openid.equals(x.openid)) u = x;
				if (u == null) return ok(obj("token", "", "uid", "", "is_bind_phone", "0"));
				if (p.has("registration_id")) u.regId = p.get("registration_id");
				return ok(obj("token", st.token(u.id), "uid", u.id, "is_bind_phone", "1"));
			}
			case "bindlogin": {
				String openid = p.need("bind_uid", "缺少微信账号");
				String phone = p.need("phone", "请输入手机号");
				checkCode(phone, p.need("phone_code", "请输入验证码"));
				User u = st.byPhone(phone);
				if (u == null) u = st.newUser(phone, p.get("bind_nickname").trim(), p.get("bind_header_pic").trim());
				for (User x : st.users.values()) if (openid.equals(x.openid)) { x.openid = ""; x.wx = "0"; }
				u.openid = openid;
				u.wx = "1";
				if (p.has("registration_id")) u.regId = p.get("registration_id");
				return ok(obj("token", st.token(u.id), "uid", u.id, "user_role", u.role));
			}
			case "userinfo": {
				User u = p.me();
				if (u == null) u = st.userByAny(p.get("uid").trim());
				if (u == null) throw p.has("token") || !p.has("uid") ? new Fail("403", "登录已失效，请重新登录") : new Fail("404", "用户不存在");
				return ok(userInfo(u));
			}
			case "updateuserinfo": {
				User u = p.user();
				if (p.has("header_pic")) u.pic = p.get("header_pic");
				if (p.has("nickname")) u.nickname = p.get("nickname").trim();
				if (p.has("jop")) u.jop = p.get("jop");
				if (p.has("sex")) u.sex = p.get("sex");
				if (p.has("birthday")) u.birthday = p.get("birthday");
				if (p.has("address")) u.address = p.get("address");
				if (p.has("signature")) u.signature = p.get("signature");
				return ok(userInfo(u));
			}
			case "logout":
				p.user();
				st.tokens.remove(p.get("token"));
				return obj("code", "200", "message", "已退出登录");
			case "attention": {
				User u = p.me();
				List<Object> l = new ArrayList<>();
				for (Topic t : st.topics.values()) {
					int count = 0, subs = 0;
					for (Article a : st.articles.values()) if (a.status == 2 && t.id.equals(a.topic)) count++;
					for (User x : st.users.values()) if (x.topics.contains(t.id)) subs++;
					l.add(obj("id", t.id, "topic_name", t.name, "topic_pic", abs(t.pic), "img", abs(t.pic), "img_big", abs(t.pic),
							"articleNumber", str(count), "topicNumber", str(subs), "isTopic", u != null && u.topics.contains(t.id) ? 1 : 0));
				}
				return ok(l);
			}
			case "addsubscribe":
			case "cancelsubscribe": {
				User u = p.user();
				List<String> l = ids(p.get("topic_id") + "," + p.get("topic_id_a"));
				if (l.isEmpty()) throw new Fail("400", "请选择频道");
				for (String id : l) {
					if (n.equals("cancelsubscribe")) u.topics.remove(id);
					else if (st.topics.containsKey(id)) u.topics.add(id);
					else throw new Fail("404", "频道不存在: " + id);
				}
				return ok();
			}
			case "banner": {
				String cid = p.has("cid") ? p.get("cid") : "1";
				List<Object> l = new ArrayList<>();
				for (Banner b : st.banners)
					if (b.cid.equals(cid)) l.add(obj("id", b.id, "pic", abs(b.pic), "pic_url", abs(b.url), "bannertypes", b.type,
							"articleId", b.article, "articleProjectId", b.special, "title", b.title));
				return ok(l);
			}
			case "home":
			case "newslist": {
				List<String> t = ids(p.get("topic_id"));
				List<Object> rows = new ArrayList<>();
				for (Article a : st.published()) if (t.isEmpty() || t.contains(a.topic)) rows.add(row(a));
				return ok(page(rows, p));
			}
			case "attentionarticle": {
				User u = p.user();
				List<Object> rows = new ArrayList<>();
				for (Article a : st.published()) if (u.follows.contains(a.uid)) rows.add(row(a));
				return ok(page(rows, p));
			}
			case "searchlist": {
				String k = (p.has("keywrods") ? p.get("keywrods") : p.get("keywords")).trim().toLowerCase(Locale.ROOT);
				List<Object> rows = new ArrayList<>();
				if (!k.isEmpty()) for (Article a : st.published()) {
					String hay = (a.title + "\n" + a.subtitle + "\n" + a.content + "\n" + authorName(a)).toLowerCase(Locale.ROOT);
					if (hay.contains(k)) rows.add(row(a));
				}
				return ok(page(rows, p));
			}
			case "newscategory": {
				List<Object> l = new ArrayList<>();
				for (Special s : st.specials.values())
					l.add(obj("isIndex", s.isIndex, "articleId", s.id, "articleProjectId", s.id, "articleTitle", s.title, "author", s.author,
							"createTime", s.time, "lookNum", str(s.look), "articleImg", abs(s.pic)));
				return ok(obj("articleProjectList", l));
			}
			case "speciallist": {
				Special s = st.specials.get(p.need("articleProjectId", "缺少专题 id"));
				if (s == null) throw new Fail("404", "专题不存在");
				if (p.getInt("page", 1) <= 1) s.look++;
				List<Object> rows = new ArrayList<>();
				for (Article a : st.published()) if (s.id.equals(a.special) && a.layout != 3) rows.add(row(a));
				Map<String, Object> d = page(rows, p);
				User u = p.me();
				Collect c = u == null ? null : st.collectOf(u.id, s.id);
				d.put("articleProjectInfo", obj("articleProjectId", s.id, "articleProjectTitle", s.title, "articleProjectPic", abs(s.pic),
						"articleProjectContent", s.content, "isCollect", c == null ? 0 : 1, "collectId", c == null ? "" : c.id));
				return ok(d);
			}
			case "newsdetail": {
				User u = p.me();
				Article a = visible(p.need("articleId", "缺少文章 id"), u);
				a.look++;
				if (u != null) { u.history.remove(a.id); u.history.addFirst(a.id); }
				Collect c = u == null ? null : st.collectOf(u.id, a.id);
				User au = st.users.get(a.uid);
				boolean anon = "1".equals(a.permA) || au == null;
				return ok(obj("articleId", a.id, "articleTitle", a.title, "articleSubtitle", a.subtitle, "articleImg", abs(a.img),
						"articleContent", a.content, "articleHideContent", "", "authorUid", a.uid,
						"authorHeaderPic", abs(anon ? "/img/9e9e9e.png" : au.pic), "authorNickname", authorName(a), "createTime", a.time,
						"collectId", c == null ? "" : c.id, "isFocus", u != null && u.follows.contains(a.uid) ? 1 : 0, "isCollect", c == null ? 0 : 1,
						"commentsPermissions", Integer.parseInt(a.permC), "sharePermissions", Integer.parseInt(a.permS),
						"authorPermissions", Integer.parseInt(a.permA), "lookNum", str(a.look), "commentsNumber", str(st.commentCount(a.id)),
						"topic_id", a.topic));
			}
			case "sharenewsinfo": {
				Article a = visible(p.need("articleId", "缺少文章 id"), p.me());
				String text = a.subtitle.isEmpty() ? a.content : a.subtitle;
				return ok(obj("shareUrl", srv.getBaseUrl() + "/hweb/word.html?articleId=" + a.id, "shareIcon", abs(a.img),
						"shareTitle", a.title, "shareContent", text.length() > 80 ? text.substring(0, 80) : text));
			}
			case "commentlist": {
				Article a = visible(p.need("articleId", "缺少文章 id"), p.me());
				User u = p.me();
				List<Comment> cs = new ArrayList<>();
				for (Comment c : st.comments.values()) if (c.articleId.equals(a.id)) cs.add(c);
				final boolean hot = "2".equals(p.get("orderSort"));
				cs.sort((x, y) -> hot && x.likes != y.likes ? y.likes - x.likes : newer(x.time, x.id, y.time, y.id));
				List<Object> l = new ArrayList<>();
				for (Comment c : cs) {
					User cu = st.users.get(c.uid);
					List<Object> rs = new ArrayList<>();
					for (Reply r : c.replies) {
						User ru = st.users.get(r.uid);
						rs.add(obj("content", r.content, "create_nickname", ru == null ? "" : ru.nickname, "create_uid", r.uid, "push_uid", r.pushUid));
					}
					String vote = u == null ? null : c.votes.get(u.id);
					l.add(obj("commentsId", c.id, "commentsUid", c.uid, "commentsHeaderPic", abs(cu == null ? "" : cu.pic),
							"commentsNickName", cu == null ? "" : cu.nickname, "commentsContent", c.content, "commentsCreateTime", c.time,
							"likeNumber", str(c.likes), "stepNumber", str(c.steps), "doStutas", vote == null ? "0" : vote, "commentsReply", rs));
				}
				return ok(obj("commentsList", l, "commentsNumber", str(l.size())));
			}
			case "createcomment": {
				User u = p.user();
				Article a = visible(p.need("articleId", "缺少文章 id"), u);
				if ("1".equals(a.permC)) throw new Fail("400", "作者已关闭评论");
				Comment c = new Comment();
				c.id = st.newId(COMMENT);
				c.articleId = a.id; c.uid = u.id; c.content = p.need("commentsContent", "评论内容不能为空"); c.time = now();
				st.comments.put(c.id, c);
				if (!a.uid.equals(u.id) && st.users.containsKey(a.uid)) notify(a.uid, u, u.nickname + " 评论了你的文章《" + a.title + "》", a.id, c.content);
				return ok(obj("commentsId", c.id));
			}
			case "createevaluationreply": {
				User u = p.user();
				Comment c = st.comments.get(p.need("commentsId", "缺少评论 id"));
				if (c == null) throw new Fail("404", "评论不存在");
				Reply r = new Reply();
				r.uid = u.id; r.content = p.need("commentsContent", "回复内容不能为空");
				r.pushUid = p.has("push_uid") ? p.get("push_uid").trim() : c.uid;
				c.replies.add(r);
				if (st.users.containsKey(r.pushUid)) notify(r.pushUid, u, u.nickname + " 回复了你：" + r.content, c.articleId, r.content);
				return ok(obj("commentsId", c.id));
			}
			case "givestadium": {
				User u = p.user();
				Comment c = st.comments.get(p.need("commentsId", "缺少评论 id"));
				if (c == null) throw new Fail("404", "评论不存在");
				String cur = c.votes.get(u.id);
				int d = p.getInt("doStutas", 0);
				if (d < 1 || d > 4) throw new Fail("400", "doStutas 只能是 1-4");
				if (d <= 2) {
					String want = str(d);
					if (!want.equals(cur)) {
						if ("1".equals(cur)) c.likes--;
						if ("2".equals(cur)) c.steps--;
						if (d == 1) c.likes++; else c.steps++;
						c.votes.put(u.id, want);
					}
				} else if (str(d - 2).equals(cur)) {
					if (d == 3) c.likes--; else c.steps--;
					c.votes.remove(u.id);
				}
				String v = c.votes.get(u.id);
				return ok(obj("likeNumber", str(c.likes), "stepNumber", str(c.steps), "doStutas", v == null ? "0" : v));
			}
			case "createnewscommentsreport": {
				User u = p.me();
				st.reports.add(obj("uid", u == null ? "" : u.id, "reportContent", p.need("reportContent", "请选择举报原因"),
						"commentsId", p.get("commentsId"), "articleId", p.get("articleId"), "time", now()));
				System.out.println("[stub-server] report: " + Json.write(st.reports.get(st.reports.size() - 1)));
				return obj("code", "200", "message", "举报成功");
			}
			case "createcollect": {
				User u = p.user();
				String id = p.need("articleId", "缺少文章 id");
				if (!st.articles.containsKey(id) && !st.specials.containsKey(id)) throw new Fail("404", "内容不存在");
				Collect c = st.collectOf(u.id, id);
				if (c == null) {
					c = new Collect();
					c.id = st.newId(COLLECT); c.uid = u.id; c.target = id; c.time = now();
					st.collects.put(c.id, c);
				}
				return ok(obj("collectId", c.id, "isCollect", 1));
			}
			case "cancelcollect": {
				User u = p.user();
				String id = p.need("collectId", "缺少收藏 id");
				Collect c = st.collects.get(id);
				if (c == null || !c.uid.equals(u.id)) c = st.collectOf(u.id, id);
				if (c != null) st.collects.remove(c.id);
				return ok(obj("isCollect", 0));
			}
			case "mycollect": {
				User u = p.user();
				List<Collect> cs = new ArrayList<>();
				for (Collect c : st.collects.values()) if (c.uid.equals(u.id)) cs.add(c);
				cs.sort((x, y) -> newer(x.time, x.id, y.time, y.id));
				List<Object> rows = new ArrayList<>();
				for (Collect c : cs) {
					Article a = st.articles.get(c.target);
					Special s = st.specials.get(c.target);
					Map<String, Object> r = a != null ? row(a) : s != null ? specialRow(s) : null;
					if (r != null) { r.put("collectId", c.id); rows.add(r); }
				}
				return ok(page(rows, p));
			}
			case "myhistory": {
				User u = p.user();
				List<Object> rows = new ArrayList<>();
				for (String id : u.history) {
					Article a = st.articles.get(id);
					if (a != null && (a.status == 2 || a.uid.equals(u.id))) rows.add(row(a));
				}
				return ok(page(rows, p));
			}
			case "createattentionauthor":
			case "cancelattentionauthor": {
				User u = p.user();
				String id = p.need("authorUid", "缺少作者 id");
				if (!st.users.containsKey(id)) throw new Fail("404", "作者不存在");
				boolean follow = n.equals("createattentionauthor");
				if (follow && id.equals(u.id)) throw new Fail("400", "不能关注自己");
				if (follow) u.follows.add(id); else u.follows.remove(id);
				return ok(obj("isFocus", follow ? 1 : 0, "funNumber", str(st.followers(id))));
			}
			case "authorhome": {
				User au = st.users.get(p.need("authorUid", "缺少作者 id"));
				if (au == null) throw new Fail("404", "作者不存在");
				User u = p.me();
				List<Object> rows = new ArrayList<>();
				for (Article a : st.published()) if (a.uid.equals(au.id) && !"1".equals(a.permA)) rows.add(row(a));
				Map<String, Object> d = page(rows, p);
				Map<String, Object> r = obj("authorUid", au.id, "nickname", au.nickname, "isFocus", u != null && u.follows.contains(au.id) ? 1 : 0,
						"header_pic", abs(au.pic), "signature", au.signature, "funNumber", str(st.followers(au.id)),
						"focusNumber", str(au.follows.size()), "addCount", str(rows.size()));
				r.putAll(d);
				return ok(r);
			}
			case "messagelist": {
				User u = p.user();
				List<Message> ms = new ArrayList<>();
				for (Message m : st.messages.values()) if (m.uid.equals(u.id)) ms.add(m);
				ms.sort((x, y) -> newer(x.time, x.id, y.time, y.id));
				List<Object> l = new ArrayList<>();
				for (Message m : ms)
					l.add(obj("messageId", m.id, "messageContent", m.content, "messageCid", m.cid, "createTime", m.time, "pic", abs(m.pic),
							"isRead", m.read, "extras", obj("news_id", m.newsId, "bannerTypes", m.bannerTypes, "pic_url", abs(m.picUrl), "content", m.text)));
				return ok(obj("messageSystemList", l));
			}
			case "updatemessagestate":
			case "deletemessage": {
				User u = p.user();
				Message m = st.messages.get(p.need("messageId", "缺少消息 id"));
				if (m == null || !m.uid.equals(u.id)) {
					if (n.equals("deletemessage")) return ok();
					throw new Fail("404", "消息不存在");
				}
				if (n.equals("deletemessage")) st.messages.remove(m.id); else m.read = 1;
				return ok();
			}
			case "feedback": {
				User u = p.user();
				st.feedbacks.add(obj("uid", u.id, "contentFeedback", p.need("contentFeedback", "请填写反馈内容"),
						"attachmentUrl", p.get("attachmentUrl"), "time", now()));
				System.out.println("[stub-server] feedback: " + Json.write(st.feedbacks.get(st.feedbacks.size() - 1)));
				return obj("code", "200", "message", "提交成功");
			}
			case "userarticle": {
				User u = p.user();
				List<Article> l = new ArrayList<>();
				for (Article a : st.articles.values())
					if (a.uid.equals(u.id) && (!p.has("auditStatus") || str(a.status).equals(p.get("auditStatus").trim()))) l.add(a);
				sortArticles(l);
				List<Object> rows = new ArrayList<>();
				for (Article a : l) rows.add(row(a));
				return ok(page(rows, p));
			}
			case "createarticle":
			case "updateuserarticle": {
				User u = p.user();
				Article a;
				if (n.equals("createarticle")) {
					String eid = p.need("editorId", "缺少编辑内容 editorId");
					if (!p.has("topicId")) throw new Fail("400", "请选择频道");
					a = null;
					for (Article x : st.articles.values()) if (x.uid.equals(u.id) && eid.equals(x.editorId)) a = x;
					if (a == null) {
						a = new Article();
						a.id = st.newId(ARTICLE); a.uid = u.id; a.editorId = eid; a.img = "/img/607d8b.png";
					}
				} else {
					a = mine(p.need("articleId", "缺少文章 id"), u);
				}
				Editor ne = st.editors.get(p.get("editorId").trim());
				if (p.has("editorId") && (ne == null || !ne.uid.equals(u.id))) throw new Fail("404", "编辑内容不存在");
				if (p.has("topicId") && !st.topics.containsKey(p.get("topicId").trim())) throw new Fail("404", "频道不存在");
				if (ne != null) a.editorId = ne.id;
				if (p.has("topicId")) a.topic = p.get("topicId").trim();
				if (p.has("articlePic")) a.img = p.get("articlePic").trim();
				if (p.has("comments_permissions")) a.permC = flag(p.get("comments_permissions"));
				if (p.has("share_permissions")) a.permS = flag(p.get("share_permissions"));
				if (p.has("author_permissions")) a.permA = flag(p.get("author_permissions"));
				Editor e = st.editors.get(a.editorId);
				if (e != null) { a.title = e.title; a.subtitle = e.subtitle; a.content = e.content; }
				if (p.has("auditStatus") || a.time == null) {
					a.status = "0".equals(p.get("auditStatus").trim()) ? 0 : 1;
					a.feedback = "";
					a.time = now();
				}
				st.articles.put(a.id, a);
				return ok(obj("articleId", a.id, "editorId", a.editorId, "auditStatus", str(a.status)));
			}
			case "deleteuserarticle": {
				User u = p.user();
				Article a = mine(p.need("articleId", "缺少文章 id"), u);
				st.articles.remove(a.id);
				return obj("code", "200", "message", "删除成功");
			}
			case "userarticleeditor": {
				User u = p.user();
				Article a = mine(p.need("articleId", "缺少文章 id"), u);
				return ok(obj("articleId", a.id, "articleTitle", a.title, "articleSubtitle", a.subtitle, "articleImg", abs(a.img),
						"editorId", a.editorId, "createTime", a.time, "commentsPermissions", a.permC, "sharePermissions", a.permS,
						"authorPermissions", a.permA, "topic_id", a.topic, "auditStatus", str(a.status)));
			}
			case "joblist":
				return ok(obj("Classification", jobs(st.jobs)));
			case "editor/save": {
				User u = p.user();
				Editor e;
				if (p.has("editorId")) {
					e = st.editors.get(p.get("editorId").trim());
					if (e == null || !e.uid.equals(u.id)) throw new Fail("404", "编辑内容不存在");
				} else {
					e = new Editor();
					e.id = st.newId(EDITOR); e.uid = u.id;
					st.editors.put(e.id, e);
				}
				e.title = p.need("title", "请输入标题");
				e.subtitle = p.get("subtitle").trim();
				e.content = p.get("content");
				e.time = now();
				return ok(obj("editorId", e.id));
			}
			case "admin/push": {
				Message m = st.message(p.need("uid", "缺少用户 id"), "1", p.need("content", "请填写推送内容"));
				m.bannerTypes = p.get("bannerTypes"); m.newsId = p.get("news_id"); m.picUrl = p.get("pic_url"); m.text = m.content;
				return ok(obj("messageId", m.id));
			}
			case "admin/review":
				if (!srv.review(p.need("articleId", "缺少文章 id"), p.getInt("auditStatus", 2), p.get("feedback")))
					throw new Fail("404", "文章不存在");
				return ok();
			default:
				throw new Fail("404", "未知接口: " + n);
		}
	}

	private void checkCode(String phone, String code) {
		Code c = st.codes.get(phone);
		if (c == null || !c.code.equals(code)) throw new Fail("400", "验证码错误");
		if (System.currentTimeMillis() - c.at > 10 * 60 * 1000L) throw new Fail("400", "验证码已过期，请重新获取");
	}

	private void notify(String uid, User from, String content, String articleId, String text) {
		Message m = st.message(uid, "2", content);
		m.newsId = articleId; m.bannerTypes = "1"; m.pic = from.pic; m.text = text;
	}

	private Article visible(String id, User u) {
		Article a = st.articles.get(id);
		if (a == null || (a.status != 2 && (u == null || !u.id.equals(a.uid)))) throw new Fail("404", "文章不存在或已删除");
		return a;
	}

	private Article mine(String id, User u) {
		Article a = st.articles.get(id);
		if (a == null || !a.uid.equals(u.id)) throw new Fail("404", "文章不存在");
		return a;
	}

	private String authorName(Article a) {
		User u = st.users.get(a.uid);
		return "1".equals(a.permA) ? "匿名用户" : u == null ? "" : u.nickname;
	}

	private Map<String, Object> userInfo(User u) {
		return obj("uid", u.id, "header_pic", abs(u.pic), "nickname", u.nickname, "phone", u.phone, "jop", u.jop, "sex", u.sex,
				"birthday", u.birthday, "address", u.address, "signature", u.signature, "focusNumber", str(u.follows.size()),
				"funNumber", str(st.followers(u.id)), "is_wxuser", u.wx, "user_role", u.role);
	}

	private Map<String, Object> row(Article a) {
		Map<String, Object> m = obj("layoutType", a.layout, "articleId", a.id, "editorId", a.editorId, "articleTitle", a.title,
				"articleSubtitle", a.subtitle, "author", authorName(a), "authorUid", a.uid, "createTime", a.time, "lookNum", str(a.look),
				"commentsNumber", str(st.commentCount(a.id)), "articleImg", abs(a.img), "feedback", a.feedback, "topic_id", a.topic,
				"auditStatus", str(a.status));
		Special s = st.specials.get(a.special);
		if (a.layout == 3 && s != null) m.put("articleProject", obj("articleProjectId", s.id, "articleProjectTitle", s.title));
		return m;
	}

	private Map<String, Object> specialRow(Special s) {
		return obj("layoutType", 3, "articleId", s.id, "editorId", "", "articleTitle", s.title, "author", s.author, "createTime", s.time,
				"lookNum", str(s.look), "commentsNumber", "0", "articleImg", abs(s.pic), "feedback", "",
				"articleProject", obj("articleProjectId", s.id, "articleProjectTitle", s.title));
	}

	/** The paged article list: page (missing = 1) and page_size (missing = all); pageCount is at least 1. */
	private static Map<String, Object> page(List<Object> rows, Args p) {
		int size = p.getInt("page_size", 0), page = Math.max(1, p.getInt("page", 1)), total = rows.size();
		int count = size <= 0 ? 1 : Math.max(1, (total + size - 1) / size);
		List<Object> part = size <= 0 ? (page == 1 ? rows : new ArrayList<>())
				: rows.subList(Math.min(total, (page - 1) * size), Math.min(total, page * size));
		return obj("articleList", new ArrayList<>(part), "pageInfo", obj("pageCount", count, "totalCounts", str(total), "page", page));
	}

	private static List<Object> jobs(List<Job> l) {
		List<Object> out = new ArrayList<>();
		for (Job j : l) out.add(j.kids.isEmpty() ? obj("classificationName", j.name) : obj("classificationName", j.name, "Classification", jobs(j.kids)));
		return out;
	}

	// ---- pages --------------------------------------------------------------------------------

	String articlePage(String id) {
		synchronized (st) {
			Article a = st.articles.get(id);
			if (a == null) return null;
			StringBuilder b = new StringBuilder("<h2>").append(Media.esc(a.title)).append("</h2>");
			if (!a.subtitle.isEmpty()) b.append("<p><b>").append(Media.esc(a.subtitle)).append("</b></p>");
			b.append("<p class=\"meta\">").append(Media.esc(authorName(a))).append(" · ").append(Media.esc(a.time)).append("</p>");
			b.append("<img src=\"").append(Media.esc(abs(a.img))).append("\" onclick=\"pic(this)\">");
			for (String para : a.content.split("\n")) if (!para.trim().isEmpty()) b.append("<p>").append(Media.esc(para)).append("</p>");
			b.append("<script>function pic(i){if(window.android){window.android.showPicture(i.src);}}</script>");
			return BackendServer.page(a.title, b.toString());
		}
	}

	String editorPage(Map<String, String> args) {
		synchronized (st) {
			Args p = new Args(args);
			User u = p.me();
			Editor e = u == null ? null : st.editors.get(p.get("editorId"));
			if (e != null && !e.uid.equals(u.id)) e = null;
			String body = (u == null ? "<p class=\"meta\">未登录：保存需要有效的 token</p>" : "")
					+ "<form id=\"f\" onsubmit=\"return save()\">"
					+ "<input type=\"hidden\" name=\"token\" value=\"" + Media.esc(p.get("token")) + "\">"
					+ "<input type=\"hidden\" name=\"editorId\" value=\"" + Media.esc(e == null ? "" : e.id) + "\">"
					+ "<label>标题</label><input name=\"title\" value=\"" + Media.esc(e == null ? "" : e.title) + "\">"
					+ "<label>副标题</label><input name=\"subtitle\" value=\"" + Media.esc(e == null ? "" : e.subtitle) + "\">"
					+ "<label>正文</label><textarea name=\"content\" rows=\"12\">" + Media.esc(e == null ? "" : e.content) + "</textarea>"
					+ "<button type=\"submit\">下一步</button> <a href=\"#\" onclick=\"return back()\">返回</a></form><p id=\"msg\"></p>"
					+ "<script>function back(){if(window.android){window.android.backPage();}else{history.back();}return false;}"
					+ "function save(){var f=document.getElementById('f'),b=[];for(var i=0;i<f.elements.length;i++){var x=f.elements[i];"
					+ "if(x.name)b.push(encodeURIComponent(x.name)+'='+encodeURIComponent(x.value));}"
					+ "var r=new XMLHttpRequest();r.open('POST','/editor/save');r.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
					+ "r.onload=function(){var j;try{j=JSON.parse(r.responseText);}catch(err){j={message:'error'};}"
					+ "if(j.code=='200'){f.elements['editorId'].value=j.data.editorId;document.getElementById('msg').textContent='已保存';"
					+ "if(window.android){window.android.showToast(j.data.editorId);}}else{document.getElementById('msg').textContent=j.message;}};"
					+ "r.send(b.join('&'));return false;}</script>";
			return BackendServer.page("编辑文章", body);
		}
	}
}
