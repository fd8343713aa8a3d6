/*
 * Stands in for the app's own backend server: the data and the work behind every API path
 * (served by ShineServer). Everything lives in memory, starting from shine-seed.json. Replies use
 * the envelope {"code":0,"msg":payload}; a refusal is {"code":1,"msg":"<text the app shows>"}.
 */
package com.tellavo.shine.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Keeps every table of the app's server as JSON rows in memory and answers each request by its
 * path and method. handle() is synchronized, so requests run one at a time: it puts the caller
 * found from the access-token into the shared field me, lets route() pick a handler by the first
 * path segment, the method and whether a second segment is present, and wraps the result or the
 * refusal. Handlers change rows through t(), insert() and row(), and build separate reply objects
 * through view methods such as clothes(), match(), profile() and counts(). Likes, collections,
 * follows, votes and begs are all rows of one mark table, counted by scanning it. Categories,
 * brands, words, topics and weather are read straight from the seed on each request.
 */
class Backend {
	/**
	 * Rows per page for most lists; only the clothing report uses REPORT_PAGE.
	 */
	static final int PAGE = 20;
	static final int REPORT_PAGE = 10;

	/** A refusal: its message becomes the msg of a code 1 reply. */
	static class Fail extends RuntimeException {
		Fail(String msg) {
			super(msg);
		}
	}

	/**
	 * Only read from here on: user, clothes, outfit, template and article rows are deep copies, so
	 * changes to those tables never reach the seed.
	 */
	private final JsonObject seed;
	private final String base;
	/**
	 * Table name to rows by id. t() makes each map a LinkedHashMap, and newestFirst() and the
	 * reversed lists depend on its insertion order.
	 */
	private final Map<String, Map<Integer, JsonObject>> tables = new HashMap<String, Map<Integer, JsonObject>>();
	/**
	 * Access token to user id, filled by newUserRow(); entries are never removed, so a token stays
	 * valid for the life of the process.
	 */
	private final Map<String, Integer> tokens = new HashMap<String, Integer>();
	/**
	 * Phone to the last code sent; a new sms request replaces the old code.
	 */
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	/**
	 * Upload key to its one-time token, handed out by uploadKey() and removed by upload() once the
	 * file is stored.
	 */
	private final Map<String, String> uploadTokens = new HashMap<String, String>();
	/**
	 * Picture bytes by key, both uploads and the seed pictures that picture() draws on first use.
	 */
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Random random = new Random();
	/**
	 * Source of the "ts" order stamp on garments, outfits and templates; weibo() sorts by it.
	 */
	private int clock;
	/**
	 * Keeps upload keys distinct even for the same user and module.
	 */
	private int fileSeq;
	/** The user of the request being handled (null without a valid access-token). */
	private Integer me;

	Backend(JsonObject seed, String base) {
		this.seed = seed;
		this.base = base;
		for (JsonElement e : seed.getAsJsonArray("users")) {
			// newUserRow() overwrites score and the open flags and registers a fresh random token,
			// so a seed user logs in with a token that differs on every start.
			JsonObject u = newUserRow(e.getAsJsonObject().deepCopy());
			// Set after newUserRow(), so any seed value is replaced; picture() draws these seed-
			// keys on demand.
			u.addProperty("pic", "seed-avatar-" + i(u, "id"));
			t("user").put(i(u, "id"), u);
		}
		// Garments are stamped before outfits, so on the same clock every seed garment has a
		// smaller ts than every seed outfit.
		load("clothes", "seed-clothes-");
		load("matches", "seed-match-");
		for (JsonElement e : seed.getAsJsonArray("templates")) {
			JsonObject tp = e.getAsJsonObject().deepCopy();
			tp.addProperty("ts", ++clock);
			t("template").put(i(tp, "id"), tp);
		}
		// Notices and banners share the article table; articles() tells them apart by the type set
		// here.
		for (String kind : new String[] { "notices", "banners" }) {
			for (JsonElement e : seed.getAsJsonArray(kind)) {
				JsonObject a = e.getAsJsonObject().deepCopy();
				a.addProperty("type", kind.equals("notices") ? "notice" : "banner");
				t("article").put(i(a, "id"), a);
			}
		}
	}

	/**
	 * Seed rows come in public (seen 1), dated with the start-up time and stamped with the next
	 * ts.
	 */
	private void load(String table, String picPrefix) {
		for (JsonElement e : seed.getAsJsonArray(table)) {
			JsonObject row = e.getAsJsonObject().deepCopy();
			row.addProperty("pic", picPrefix + i(row, "id"));
			row.addProperty("seen", 1);
			row.addProperty("create_time", now());
			row.addProperty("ts", ++clock);
			t(table).put(i(row, "id"), row);
		}
	}

	/**
	 * Takes the same lock as handle(), so the read never overlaps a request that is changing the
	 * codes.
	 */
	String smsCode(String phone) {
		synchronized (this) {
			return smsCodes.get(phone);
		}
	}

	// ---------------------------------------------------------------- dispatch

	synchronized JsonElement handle(ShineServer.Req r) {
		// An unknown or empty token leaves me null; handlers that need a user call self(), which
		// refuses.
		me = tokens.get(r.p("access-token"));
		try {
			JsonElement payload = route(r);
			// weather() builds its own {code, weather} reply, so it is not wrapped again.
			if (r.seg(0).equals("weather")) {
				return payload;
			}
			JsonObject o = new JsonObject();
			o.addProperty("code", 0);
			o.add("msg", payload);
			return o;
		} catch (RuntimeException e) {
			if (!(e instanceof Fail)) {
				e.printStackTrace();
			}
			JsonObject o = new JsonObject();
			o.addProperty("code", 1);
			o.addProperty("msg", e instanceof Fail ? e.getMessage() : "请求有误：" + e);
			return o;
		}
	}

	/**
	 * The first matching branch wins, so more specific paths sit above general ones. For example
	 * GET /clothes/7 has seg(1) "7", so one is true and the single-garment branch runs, while GET
	 * /clothes runs clothesList().
	 */
	private JsonElement route(ShineServer.Req r) {
		String a = r.seg(0);
		String id = r.seg(1);
		boolean get = r.method.equals("GET");
		boolean post = r.method.equals("POST");
		boolean put = r.method.equals("PUT");
		boolean delete = r.method.equals("DELETE");
		boolean one = id.length() > 0;
		if (a.equals("user") && get) {
			return checkUsername(r);
		} else if (a.equals("user") && post) {
			return login(r);
		} else if (a.equals("sms") && post) {
			return sms(r);
		} else if (a.equals("user-info") && get) {
			return userInfo(r);
		} else if (a.equals("user-info") && post) {
			return userInfoSave(r);
		} else if (a.equals("follow") && id.equals("recuser") && get) {
			return recommended();
		} else if (a.equals("follow") && get) {
			return followList(r, true);
		} else if (a.equals("fans") && get) {
			return followList(r, false);
		} else if (a.equals("follow") && post) {
			return follow(r);
		} else if (a.equals("follow") && delete && one) {
			return unfollow(id);
		} else if (a.equals("file") && post) {
			return uploadKey(r);
		} else if (a.equals("qiniu") && post) {
			return upload(r);
		} else if (a.equals("category") && get) {
			return categories(r);
		} else if (a.equals("element") && get) {
			return elements(r);
		} else if (a.equals("clothes") && !one && get) {
			return clothesList(r);
		} else if (a.equals("clothes") && !one && post) {
			return clothesSave(r, null);
		} else if (a.equals("clothes") && one && get) {
			return clothes(row("clothes", id, "单品不存在"));
		} else if (a.equals("clothes") && one && put) {
			// own() checks login and authorship before anything is written.
			return clothesSave(r, own(row("clothes", id, "单品不存在")));
		} else if (a.equals("clothes") && one && delete) {
			return remove("clothes", own(row("clothes", id, "单品不存在")));
		} else if (a.equals("match") && !one && get) {
			return matchList(r);
		} else if (a.equals("match") && !one && post) {
			return matchSave(r, null);
		} else if (a.equals("match") && one && get) {
			return match(row("matches", id, "搭配不存在"));
		} else if (a.equals("match") && one && put) {
			return matchSave(r, own(row("matches", id, "搭配不存在")));
		} else if (a.equals("match") && one && delete) {
			return remove("matches", own(row("matches", id, "搭配不存在")));
		} else if (a.equals("dapei") && get) {
			return dapei(r);
		} else if (a.equals("weibo") && get) {
			return weibo(r);
		} else if (a.equals("weather") && get) {
			return weather(r);
		} else if (a.equals("clothes-report") && get) {
			return report(r);
		} else if (a.equals("article") && id.equals("banner") && get) {
			return articles("banner");
		} else if (a.equals("article") && get) {
			return articles(r.p("type"));
		} else if (a.equals("message") && get) {
			return messages(r);
		} else if (a.equals("message") && delete && one) {
			return removeMessage(id);
		} else if (a.equals("wenda-list") && get) {
			return topics();
		} else if (a.equals("wenda") && get) {
			return wenda(r);
		} else if (a.equals("template") && one && get) {
			return template(templateOf(toInt(id)));
		} else if (a.equals("wenwen") && get) {
			return asks(r, null);
		} else if (a.equals("wenwen-center") && get) {
			// Without uid the caller's own questions are listed; self() refuses when nobody is
			// logged in.
			return asks(r, r.p("uid").length() > 0 ? r.i("uid") : self().get("id").getAsInt());
		} else if ((a.equals("vote") || a.equals("same") || a.equals("suggest")) && !one && post) {
			return askSave(r, a);
		} else if ((a.equals("vote") || a.equals("same") || a.equals("suggest")) && one && get) {
			return ask(askRow(a, id));
		} else if (a.equals("vote-cast") && post) {
			return cast(r);
		} else if (a.equals("vote-cast") && get) {
			return users(marks("cast", "vote", r.i("vote_id")));
		} else if (a.equals("same-beg") && post) {
			return beg(r.i("module_id"), true);
		} else if (a.equals("same-beg") && get) {
			return users(marks("beg", "ask", r.i("same_id")));
		} else if (a.equals("same-beg") && delete && one) {
			return beg(toInt(id), false);
		} else if (a.equals("reward") && post) {
			return reward(r);
		} else if (a.equals("reply") && get) {
			return replies(r);
		} else if (a.equals("reply") && post) {
			return replySave(r);
		} else if (a.equals("reply") && delete && one) {
			return replyRemove(row("reply", id, "评论不存在"));
		} else if (a.equals("like") && get) {
			return users(marks("like", r.p("module"), r.i("module_id")));
		} else if (a.equals("collection") && get) {
			return collections(r);
		} else if ((a.equals("like") || a.equals("collection")) && post) {
			return toggle(a, r.p("module"), r.i("module_id"), true);
		} else if ((a.equals("like") || a.equals("collection")) && delete && one) {
			return toggle(a, r.p("module"), toInt(id), false);
		} else if (a.equals("duiba") && post) {
			JsonObject o = new JsonObject();
			o.addProperty("score", String.valueOf(i(self(), "score")));
			return o;
		} else if (a.equals("zaqizaba") && get) {
			return signin(r);
		}
		// Unmatched method and path combinations end here and reach the app as a code 1 reply.
		throw new Fail("接口不存在：" + r.method + " /" + a);
	}

	// ---------------------------------------------------------------- accounts

	private JsonObject checkUsername(ShineServer.Req r) {
		// Only the name check is served under GET /user.
		if (!r.p("func").equals("check_username")) {
			throw new Fail("接口不存在");
		}
		// Owner 0 matches no user made by insert(), whose ids start at 1, so any existing user
		// with this name is a clash.
		checkName(r.p("username"), 0);
		return new JsonObject();
	}

	/**
	 * owner is the id allowed to hold the name already, so a user saving their own unchanged name
	 * passes.
	 */
	private void checkName(String name, int owner) {
		if (name.length() == 0) {
			throw new Fail("请输入昵称");
		}
		JsonObject other = userBy("username", name);
		if (other != null && i(other, "id") != owner) {
			throw new Fail("昵称已存在");
		}
	}

	private JsonPrimitive sms(ShineServer.Req r) {
		String mobile = r.p("mobile");
		// Exactly eleven digits, nothing else.
		if (!mobile.matches("\\d{11}")) {
			throw new Fail("手机号格式不正确");
		}
		// nextInt(900000) gives 0 to 899999, so the code is always six digits, 100000 to 999999.
		String code = String.valueOf(100000 + random.nextInt(900000));
		smsCodes.put(mobile, code);
		// No SMS is sent; the code only appears on standard output.
		System.out.println("[sms] code " + code + " sent to " + mobile);
		return new JsonPrimitive("验证码已发送");
	}

	/**
	 * Password login compares the stored password as plain text; sms login either registers (when
	 * a password is given) or signs in an existing phone; wechat, qq and weibo find or create a
	 * user by "type:sid". Every path ends with the same reply built from the user row.
	 */
	private JsonObject login(ShineServer.Req r) {
		String type = r.p("login_type");
		String sid = r.p("sns_sid");
		String token = r.p("sns_token");
		JsonObject u;
		if (type.equals("password")) {
			u = userBy("phone", sid);
			if (u == null) {
				throw new Fail("该手机号还没有注册");
			}
			if (!s(u, "password").equals(token)) {
				throw new Fail("密码错误");
			}
		} else if (type.equals("sms")) {
			// The stored code is removed only once this login succeeds, so a failed attempt leaves
			// it usable.
			if (token.length() == 0 || !token.equals(smsCodes.get(sid))) {
				throw new Fail("验证码错误");
			}
			u = userBy("phone", sid);
			if (r.p("password").length() > 0) {
				if (u != null) {
					throw new Fail("该手机号已经注册");
				}
				// Checked before newUser(), so a taken name leaves no half-made row.
				checkName(r.p("username"), 0);
				u = newUser(r.p("username"));
				u.addProperty("phone", sid);
				u.addProperty("password", r.p("password"));
				u.addProperty("sex", r.p("sex"));
				u.addProperty("pic", r.p("pic"));
			} else if (u == null) {
				throw new Fail("该手机号还没有注册");
			}
			smsCodes.remove(sid);
		} else if (type.equals("wechat") || type.equals("qq") || type.equals("weibo")) {
			if (sid.length() == 0) {
				throw new Fail("登录失败");
			}
			u = userBy("sns", type + ":" + sid);
			if (u == null) {
				String name = r.p("username").length() > 0 ? r.p("username") : "shine";
				String free = name;
				// Takes the first free name: with "shine" and "shine2" taken, the new user becomes
				// "shine3".
				for (int n = 2; userBy("username", free) != null; n++) {
					free = name + n;
				}
				u = newUser(free);
				u.addProperty("sns", type + ":" + sid);
				u.addProperty("pic", r.p("pic"));
			}
		} else {
			throw new Fail("不支持的登录方式");
		}
		// An empty device_token keeps whatever token the row held before.
		if (r.p("device_token").length() > 0) {
			u.addProperty("device_token", r.p("device_token"));
		}
		JsonObject o = new JsonObject();
		// The token made with the row, so the same access token is returned at every login.
		o.addProperty("access_token", s(u, "token"));
		o.addProperty("id", i(u, "id"));
		o.addProperty("username", s(u, "username"));
		o.add("pic", avatar(u));
		o.addProperty("sex", s(u, "sex"));
		o.addProperty("height", s(u, "height"));
		o.addProperty("score", i(u, "score"));
		return o;
	}

	/**
	 * insert() must run before newUserRow(), which reads the new id to register the token.
	 */
	private JsonObject newUser(String name) {
		JsonObject u = new JsonObject();
		u.addProperty("username", name);
		insert("user", u);
		return newUserRow(u);
	}

	/**
	 * Missing profile fields become "" so views can copy them as strings.
	 */
	private JsonObject newUserRow(JsonObject u) {
		for (String k : new String[] { "pic", "sex", "height", "birth", "weight", "hair", "skin",
				"figure", "location", "career", "brief" }) {
			if (!u.has(k)) {
				u.addProperty(k, "");
			}
		}
		u.addProperty("score", seed.get("start_score").getAsInt());
		u.addProperty("wardrobe_open", 1);
		u.addProperty("clothes_report_open", 1);
		// Two random longs in hex; toHexString drops leading zeros, so the length can vary up to
		// 32 characters.
		String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		u.addProperty("token", token);
		tokens.put(token, i(u, "id"));
		return u;
	}

	private JsonObject userInfo(ShineServer.Req r) {
		// With this parameter the call only switches the caller's report flag and returns the
		// updated profile.
		if (r.has("clothes_report[open]")) {
			JsonObject u = self();
			u.addProperty("clothes_report_open", r.i("clothes_report[open]"));
			return profile(u);
		}
		JsonObject u;
		// username is tried before uid, and both before the caller.
		if (r.p("username").length() > 0) {
			u = userBy("username", r.p("username"));
		} else if (r.p("uid").length() > 0) {
			u = t("user").get(r.i("uid"));
		} else {
			u = self();
		}
		if (u == null) {
			throw new Fail("用户不存在");
		}
		return profile(u);
	}

	/** Fields come as name[value] (name[open] for wardrobe_open). */
	private JsonObject userInfoSave(ShineServer.Req r) {
		JsonObject u = self();
		for (Map.Entry<String, String> e : r.params.entrySet()) {
			String key = e.getKey();
			int bracket = key.indexOf('[');
			if (bracket < 0) {
				continue;
			}
			String field = key.substring(0, bracket);
			String value = r.p(key);
			if (field.equals("username")) {
				checkName(value, i(u, "id"));
			} else if (field.equals("password") && value.length() < 6) {
				// Checked per field, so fields earlier in the map may already have been written
				// when this refuses.
				throw new Fail("密码长度不能少于6位");
			}
			if (field.equals("wardrobe_open")) {
				// Kept as a number because profile() reads it with i(); every other field is
				// stored as text.
				u.addProperty(field, toInt(value));
			} else {
				u.addProperty(field, value);
			}
		}
		return profile(u);
	}

	/**
	 * Leaves out the caller and anyone the caller follows; an anonymous caller gets everyone.
	 */
	private JsonArray recommended() {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject u : t("user").values()) {
			if ((me == null || i(u, "id") != me) && !follows(me, i(u, "id"))) {
				rows.add(u);
			}
		}
		// Users with a recommended field come first, then more followers before fewer; the first
		// twelve are returned.
		Collections.sort(rows, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				int ra = a.has("recommended") ? 1 : 0;
				int rb = b.has("recommended") ? 1 : 0;
				if (ra != rb) {
					return rb - ra;
				}
				return marks("follow", "user", i(b, "id")).size()
						- marks("follow", "user", i(a, "id")).size();
			}
		});
		JsonArray list = new JsonArray();
		for (int n = 0; n < rows.size() && n < 12; n++) {
			list.add(profile(rows.get(n)));
		}
		return list;
	}

	private JsonObject follow(ShineServer.Req r) {
		JsonObject u = self();
		// A comma list; an unknown id refuses part way, leaving the follows made before it in
		// place.
		for (String uid : r.p("uid").split(",")) {
			if (uid.trim().length() == 0) {
				continue;
			}
			JsonObject other = row("user", uid.trim(), "用户不存在");
			if (i(other, "id") == me) {
				throw new Fail("不能关注自己");
			}
			if (!follows(me, i(other, "id"))) {
				// Following again is skipped, so at most one follow mark exists per pair.
				mark("follow", "user", i(other, "id"));
			}
		}
		JsonObject o = new JsonObject();
		// Counts the marks the caller made, i.e. how many users the caller now follows.
		o.addProperty("follower_count", marksBy("follow", i(u, "id")).size());
		return o;
	}

	private JsonObject unfollow(String uid) {
		// Only for the login check; unfollowing someone not followed is not an error.
		self();
		unmark("follow", "user", toInt(uid));
		JsonObject o = new JsonObject();
		o.addProperty("follower_count", marksBy("follow", me).size());
		return o;
	}

	/** Whom uid follows (following=true) or who follows uid; the flag is a numeric cursor. */
	private JsonObject followList(ShineServer.Req r, boolean following) {
		int uid = r.p("uid").length() > 0 ? r.i("uid") : i(self(), "id");
		List<JsonElement> rows = new ArrayList<JsonElement>();
		List<JsonObject> found = following ? marksBy("follow", uid) : marks("follow", "user", uid);
		for (JsonObject m : found) {
			JsonObject u = t("user").get(i(m, following ? "module_id" : "uid"));
			if (u != null) {
				rows.add(profile(u));
			}
		}
		// Marks are stored oldest first, so the reversal puts the newest follow on top.
		Collections.reverse(rows);
		return page(rows, r, PAGE);
	}

	/**
	 * Hands out a key such as "clothes-3-5" (module, user, sequence) with a random token; upload()
	 * must present both.
	 */
	private JsonObject uploadKey(ShineServer.Req r) {
		self();
		String module = r.p("module").length() > 0 ? r.p("module") : "file";
		String key = module + "-" + me + "-" + (++fileSeq);
		String token = Long.toHexString(random.nextLong());
		uploadTokens.put(key, token);
		JsonObject o = new JsonObject();
		o.addProperty("key", key);
		o.addProperty("token", token);
		return o;
	}

	/**
	 * The token is removed after the first good upload, so each key takes one file.
	 */
	private JsonObject upload(ShineServer.Req r) {
		String key = r.p("key");
		if (key.length() == 0 || !r.p("token").equals(uploadTokens.get(key))) {
			throw new Fail("上传凭证无效");
		}
		if (r.file == null || r.file.length == 0) {
			throw new Fail("没有收到文件");
		}
		files.put(key, r.file);
		uploadTokens.remove(key);
		JsonObject o = new JsonObject();
		o.addProperty("id", key);
		// A bare key becomes base/qiniu/key in url().
		o.addProperty("url", url(key));
		return o;
	}

	/** An uploaded picture, or a plain drawn one for the seed-* names of the seed data. */
	byte[] picture(String key) {
		synchronized (this) {
			byte[] pic = files.get(key);
			if (pic != null || !key.startsWith("seed-")) {
				return pic;
			}
			BufferedImage img = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB);
			int h = key.hashCode();
			// The hue comes from the low eight bits of the key's hash, giving a value from 0 to 1.
			Color c = Color.getHSBColor((h & 0xff) / 255f, 0.35f, 0.9f);
			for (int x = 0; x < 240; x++) {
				for (int y = 0; y < 320; y++) {
					img.setRGB(x, y, c.getRGB());
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				ImageIO.write(img, "png", out);
			} catch (IOException e) {
				return null;
			}
			files.put(key, out.toByteArray());
			return files.get(key);
		}
	}

	/** The web pages behind content_url (articles) and a template garment's shop url (goods). */
	synchronized String page(String kind, String id) {
		String title;
		String body;
		if (kind.equals("article")) {
			JsonObject a = t("article").get(toInt(id));
			title = a == null ? "" : s(a, "title");
			body = a == null ? "" : s(a, "content");
		} else {
			JsonObject sub = subtype(toInt(id));
			title = sub == null ? "" : s(sub, "description");
			body = sub == null ? "" : "￥ " + s(sub, "price");
		}
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3><p>" + body + "</p></body></html>";
	}

	// ---------------------------------------------------------------- catalogue

	private JsonArray categories(ShineServer.Req r) {
		JsonArray list = new JsonArray();
		for (JsonElement e : seed.getAsJsonArray("categories")) {
			JsonObject c = e.getAsJsonObject();
			// An empty fcat returns every category.
			if (r.p("fcat").length() == 0 || s(c, "fcat").equals(r.p("fcat"))) {
				JsonObject o = new JsonObject();
				o.addProperty("id", i(c, "id"));
				o.addProperty("name", s(c, "name"));
				o.add("pic", pics("seed-cat-" + i(c, "id")));
				o.add("related_tag", c.get("related_tag"));
				list.add(o);
			}
		}
		return list;
	}

	/**
	 * An unknown id still gives a view with empty names rather than a refusal.
	 */
	private JsonObject category(int id) {
		JsonObject o = new JsonObject();
		JsonObject fcat = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("name", "");
		fcat.addProperty("name", "");
		for (JsonElement e : seed.getAsJsonArray("categories")) {
			if (i(e.getAsJsonObject(), "id") == id) {
				o.addProperty("name", s(e.getAsJsonObject(), "name"));
				fcat.addProperty("name", s(e.getAsJsonObject(), "fcat"));
			}
		}
		o.add("fcat", fcat);
		return o;
	}

	/** Brands grouped by the first letter of their English name; other types: a list of words. */
	private JsonElement elements(ShineServer.Req r) {
		String type = r.p("type");
		String value = r.p("value").toLowerCase();
		if (type.equals("brand")) {
			JsonObject groups = new JsonObject();
			JsonArray all = seed.getAsJsonArray("brands");
			for (int n = 0; n < all.size(); n++) {
				JsonObject b = all.get(n).getAsJsonObject();
				if (!(s(b, "value") + " " + s(b, "en")).toLowerCase().contains(value)) {
					continue;
				}
				String letter = s(b, "en").substring(0, 1).toLowerCase();
				if (!letter.matches("[a-z]")) {
					letter = "#";
				}
				if (!groups.has(letter)) {
					groups.add(letter, new JsonArray());
				}
				JsonObject o = b.deepCopy();
				// Brand pictures are keyed by position in the seed list, not by an id.
				o.add("pic", pics("seed-brand-" + n));
				groups.getAsJsonArray(letter).add(o);
			}
			return groups;
		}
		// The set drops duplicate words and keeps the first-seen order.
		Set<String> words = new LinkedHashSet<String>();
		JsonObject known = seed.getAsJsonObject("elements");
		if (known.has(type)) {
			for (JsonElement e : known.getAsJsonArray(type)) {
				words.add(e.getAsString());
			}
		}
		// Outfit tags are objects with a value, garment tags plain strings, matching how
		// matchSave() and clothesSave() store them.
		if (type.equals("matches")) {
			for (JsonObject m : t("matches").values()) {
				for (JsonElement e : m.getAsJsonArray("tag")) {
					words.add(s(e.getAsJsonObject(), "value"));
				}
			}
			for (JsonObject c : t("clothes").values()) {
				for (JsonElement e : c.getAsJsonArray("tag")) {
					words.add(e.getAsString());
				}
			}
		}
		JsonArray list = new JsonArray();
		for (String w : words) {
			// Case is ignored, and an empty search text matches every non-empty word.
			if (w.length() > 0 && w.toLowerCase().contains(value)) {
				list.add(w);
			}
		}
		return list;
	}

	/**
	 * Brand names are tested first, so a word that is both a brand and a category name counts as a
	 * brand.
	 */
	private String tagType(String value) {
		for (JsonElement e : seed.getAsJsonArray("brands")) {
			if (s(e.getAsJsonObject(), "value").equals(value)
					|| s(e.getAsJsonObject(), "en").equals(value)) {
				return "brand";
			}
		}
		for (JsonElement e : seed.getAsJsonArray("categories")) {
			if (s(e.getAsJsonObject(), "name").equals(value)) {
				return "category";
			}
		}
		return "tag";
	}

	// ---------------------------------------------------------------- clothes and outfits

	private JsonObject clothesList(ShineServer.Req r) {
		JsonObject owner = r.p("uid").length() > 0 ? row("user", r.p("uid"), "用户不存在") : self();
		boolean mine = me != null && i(owner, "id") == me;
		String cat = r.p("category");
		List<JsonElement> rows = new ArrayList<JsonElement>();
		if (mine || i(owner, "wardrobe_open") != 0) {
			for (JsonObject c : newestFirst("clothes")) {
				JsonObject catView = category(i(c, "category"));
				if (i(c, "uid") == i(owner, "id") && (mine || i(c, "seen") == 1)
						&& clothesPic(c).length() > 0
						&& (cat.length() == 0 || cat.equals(s(catView.getAsJsonObject("fcat"), "name"))
								|| cat.equals(s(catView, "name")))) {
					rows.add(clothes(c));
				}
			}
		}
		return page(rows, r, PAGE);
	}

	/** Creates (row null) or updates a garment; tags come as tag[i] or as tag[i][value|x|y|d]. */
	private JsonObject clothesSave(ShineServer.Req r, JsonObject c) {
		if (c == null) {
			c = new JsonObject();
			// self() refuses an anonymous caller before any row is inserted.
			c.addProperty("uid", i(self(), "id"));
			c.addProperty("pic", r.p("pic"));
			c.addProperty("create_time", now());
			c.addProperty("ts", ++clock);
			insert("clothes", c);
		}
		for (String k : new String[] { "description", "brand", "color", "price", "url", "is_clothes" }) {
			c.addProperty(k, r.p(k));
		}
		c.addProperty("category", r.i("category"));
		c.addProperty("seen", r.p("seen").length() > 0 ? r.i("seen") : 1);
		JsonArray tags = new JsonArray();
		JsonArray placed = new JsonArray();
		for (Map<String, String> tag : indexed(r, "tag")) {
			// "tag[0]=red" lands under key "" and is a plain tag;
			// "tag[0][value]=red&tag[0][x]=0.4" has fields and also gets a placed entry in tag_p.
			if (tag.containsKey("")) {
				tags.add(tag.get(""));
			} else {
				tags.add(tag.get("value"));
				placed.add(placedTag(tag));
			}
		}
		c.add("tag", tags);
		c.add("tag_p", placed);
		JsonObject o = new JsonObject();
		o.addProperty("id", i(c, "id"));
		return o;
	}

	private JsonObject placedTag(Map<String, String> tag) {
		JsonObject o = new JsonObject();
		String value = tag.get("value") == null ? "" : tag.get("value");
		o.addProperty("value", value);
		// The type is fixed at save time, unlike outfit tags, whose type match() works out on each
		// read.
		o.addProperty("type", tagType(value));
		o.add("location", location(tag.get("x"), tag.get("y"), tag.get("d")));
		return o;
	}

	/**
	 * Empty parts become 0; text that is not a number throws, which handle() reports as code 1.
	 */
	private JsonObject location(String x, String y, String d) {
		JsonObject o = new JsonObject();
		o.addProperty("x", toFloat(x));
		o.addProperty("y", toFloat(y));
		o.addProperty("d", toInt(d));
		return o;
	}

	private JsonObject clothes(JsonObject c) {
		JsonObject o = new JsonObject();
		int id = i(c, "id");
		o.addProperty("id", id);
		o.addProperty("type", "clothes");
		o.add("pic", pics(clothesPic(c)));
		for (String k : new String[] { "brand", "color", "description", "price", "url", "create_time" }) {
			o.addProperty(k, s(c, k));
		}
		o.add("category", category(i(c, "category")));
		// Deep copies, so the reply object shares nothing with the stored row.
		o.add("tag", c.has("tag") ? c.get("tag").deepCopy() : new JsonArray());
		o.add("tag_p", c.has("tag_p") ? c.get("tag_p").deepCopy() : new JsonArray());
		o.addProperty("seen", i(c, "seen"));
		counts(o, "clothes", id);
		author(o, i(c, "uid"));
		return o;
	}

	/** A garment tagged inside an outfit has no picture of its own: it shows the outfit's. */
	private String clothesPic(JsonObject c) {
		if (s(c, "pic").length() > 0) {
			return s(c, "pic");
		}
		for (JsonObject m : t("matches").values()) {
			for (JsonElement e : m.getAsJsonArray("clothes")) {
				if (i(e.getAsJsonObject(), "id") == i(c, "id")) {
					return s(m, "pic");
				}
			}
		}
		return "";
	}

	/**
	 * Unlike garments, outfits ignore wardrobe_open; only the owner sees non-public ones.
	 */
	private JsonObject matchList(ShineServer.Req r) {
		JsonObject owner = r.p("uid").length() > 0 ? row("user", r.p("uid"), "用户不存在") : self();
		boolean mine = me != null && i(owner, "id") == me;
		List<JsonElement> rows = new ArrayList<JsonElement>();
		for (JsonObject m : newestFirst("matches")) {
			if (i(m, "uid") == i(owner, "id") && (mine || i(m, "seen") == 1)) {
				rows.add(match(m));
			}
		}
		return page(rows, r, PAGE);
	}

	/** Garments come as clothes[i][id|x|y|d], text tags as tag[i][value|x|y|d]. */
	private JsonObject matchSave(ShineServer.Req r, JsonObject m) {
		if (m == null) {
			if (r.p("pic").length() == 0) {
				throw new Fail("请上传图片");
			}
			m = new JsonObject();
			m.addProperty("uid", i(self(), "id"));
			m.addProperty("pic", r.p("pic"));
			m.addProperty("create_time", now());
			m.addProperty("ts", ++clock);
			insert("matches", m);
		}
		m.addProperty("description", r.p("description"));
		m.addProperty("seen", r.p("seen").length() > 0 ? r.i("seen") : 1);
		m.addProperty("seen_size", r.p("seen_size"));
		JsonArray items = new JsonArray();
		for (Map<String, String> item : indexed(r, "clothes")) {
			row("clothes", item.get("id"), "单品不存在");
			JsonObject o = new JsonObject();
			for (String k : new String[] { "id", "x", "y", "d" }) {
				o.addProperty(k, item.get(k) == null ? "" : item.get(k));
			}
			items.add(o);
		}
		JsonArray tags = new JsonArray();
		for (Map<String, String> tag : indexed(r, "tag")) {
			JsonObject o = new JsonObject();
			for (String k : new String[] { "value", "x", "y", "d" }) {
				o.addProperty(k, tag.get(k) == null ? "" : tag.get(k));
			}
			tags.add(o);
		}
		m.add("clothes", items);
		m.add("tag", tags);
		JsonObject o = new JsonObject();
		o.addProperty("id", i(m, "id"));
		return o;
	}

	/**
	 * Garments deleted since the outfit was saved are skipped, and each shown garment gets the
	 * position stored on the outfit.
	 */
	private JsonObject match(JsonObject m) {
		JsonObject o = new JsonObject();
		int id = i(m, "id");
		o.addProperty("id", id);
		o.addProperty("type", "matches");
		o.add("pic", pics(s(m, "pic")));
		o.addProperty("description", s(m, "description"));
		o.addProperty("title", "");
		o.addProperty("create_time", s(m, "create_time"));
		JsonArray items = new JsonArray();
		for (JsonElement e : m.getAsJsonArray("clothes")) {
			JsonObject ref = e.getAsJsonObject();
			JsonObject c = t("clothes").get(i(ref, "id"));
			if (c != null) {
				JsonObject item = clothes(c);
				item.add("location", location(s(ref, "x"), s(ref, "y"), s(ref, "d")));
				items.add(item);
			}
		}
		o.add("clothes", items);
		JsonArray tags = new JsonArray();
		for (JsonElement e : m.getAsJsonArray("tag")) {
			JsonObject tag = e.getAsJsonObject();
			JsonObject view = new JsonObject();
			view.addProperty("value", s(tag, "value"));
			view.addProperty("type", tagType(s(tag, "value")));
			view.add("location", location(s(tag, "x"), s(tag, "y"), s(tag, "d")));
			tags.add(view);
		}
		o.add("tag", tags);
		counts(o, "matches", id);
		author(o, i(m, "uid"));
		return o;
	}

	/**
	 * Only the row goes; marks, replies and messages that point at it stay in their tables.
	 */
	private JsonObject remove(String table, JsonObject row) {
		t(table).remove(i(row, "id"));
		JsonObject o = new JsonObject();
		o.addProperty("id", i(row, "id"));
		return o;
	}

	/** Everyone's public outfits, "hot" by likes, otherwise newest first. */
	private JsonObject dapei(ShineServer.Req r) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject m : newestFirst("matches")) {
			if (i(m, "seen") == 1) {
				rows.add(m);
			}
		}
		if (r.p("order").equals("hot")) {
			Collections.sort(rows, new Comparator<JsonObject>() {
				public int compare(JsonObject a, JsonObject b) {
					return marks("like", "matches", i(b, "id")).size()
							- marks("like", "matches", i(a, "id")).size();
				}
			});
		}
		List<JsonElement> views = new ArrayList<JsonElement>();
		for (JsonObject m : rows) {
			views.add(match(m));
		}
		return page(views, r, PAGE);
	}

	/** Garments and outfits of the people I follow, and mine, newest first. */
	private JsonObject weibo(ShineServer.Req r) {
		self();
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (String table : new String[] { "clothes", "matches" }) {
			for (JsonObject row : t(table).values()) {
				int uid = i(row, "uid");
				// && binds tighter than ||, so the caller's own rows show whatever their seen
				// flag, while followed users' rows must be public; both need a picture of their
				// own.
				if ((uid == me || follows(me, uid) && i(row, "seen") == 1)
						&& s(row, "pic").length() > 0) {
					rows.add(row);
				}
			}
		}
		Collections.sort(rows, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return i(b, "ts") - i(a, "ts");
			}
		});
		List<JsonElement> views = new ArrayList<JsonElement>();
		for (JsonObject row : rows) {
			// Garments are told from outfits by their category field.
			views.add(row.has("category") ? clothes(row) : match(row));
		}
		return page(views, r, PAGE);
	}

	// ---------------------------------------------------------------- weather, report, templates

	/** The stored city nearest to "lat:lng" (or named by city). */
	private JsonObject city(String city) {
		JsonArray cities = seed.getAsJsonObject("weather").getAsJsonArray("cities");
		JsonObject best = cities.get(0).getAsJsonObject();
		String[] ll = city.split("[:,]");
		double bestDistance = Double.MAX_VALUE;
		for (JsonElement e : cities) {
			JsonObject c = e.getAsJsonObject();
			if (city.length() > 0 && city.contains(s(c, "name"))) {
				return c;
			}
			if (ll.length == 2 && ll[0].matches("-?[\\d.]+") && ll[1].matches("-?[\\d.]+")) {
				double dLat = Double.parseDouble(ll[0]) - c.get("lat").getAsDouble();
				double dLng = Double.parseDouble(ll[1]) - c.get("lng").getAsDouble();
				if (dLat * dLat + dLng * dLng < bestDistance) {
					bestDistance = dLat * dLat + dLng * dLng;
					best = c;
				}
			}
		}
		return best;
	}

	private JsonObject weather(ShineServer.Req r) {
		JsonObject c = city(r.p("city"));
		JsonObject icons = seed.getAsJsonObject("weather").getAsJsonObject("icons");
		JsonObject w = new JsonObject();
		w.addProperty("city_name", s(c, "name"));
		JsonObject now = new JsonObject();
		now.addProperty("temperature", s(c, "now"));
		w.add("now", now);
		for (String day : new String[] { "today", "tomorrow" }) {
			JsonObject d = c.getAsJsonObject(day).deepCopy();
			// Weather words not in the icon map fall back to "sun".
			String icon = icons.has(s(d, "text")) ? s(icons, s(d, "text")) : "sun";
			d.addProperty("icon-b", url("seed-weather-" + icon + "-b"));
			d.addProperty("icon-w", url("seed-weather-" + icon + "-w"));
			w.add(day, d);
		}
		JsonObject o = new JsonObject();
		o.addProperty("code", 0);
		o.add("weather", w);
		return o;
	}

	/** Templates whose temperature range holds the day's mean, closest first, for my sex. */
	private JsonObject report(ShineServer.Req r) {
		JsonObject day = city(r.p("city")).getAsJsonObject(
				r.p("day").equals("tomorrow") ? "tomorrow" : "today");
		final float mean = (toFloat(s(day, "low")) + toFloat(s(day, "high"))) / 2;
		String sex = me == null ? "" : s(t("user").get(me), "sex");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject tp : t("template").values()) {
			if (i(tp, "low") <= mean && mean <= i(tp, "high")
					&& (sex.length() == 0 || s(tp, "sex").length() == 0 || s(tp, "sex").equals(sex))) {
				rows.add(tp);
			}
		}
		Collections.sort(rows, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return Float.compare(Math.abs(mean - (i(a, "low") + i(a, "high")) / 2f),
						Math.abs(mean - (i(b, "low") + i(b, "high")) / 2f));
			}
		});
		List<JsonElement> views = new ArrayList<JsonElement>();
		for (JsonObject tp : rows) {
			views.add(template(tp));
		}
		JsonObject o = page(views, r, REPORT_PAGE);
		// The total match count, not the size of this page.
		o.addProperty("count", views.size());
		return o;
	}

	private JsonObject topics() {
		JsonArray list = new JsonArray();
		JsonArray all = seed.getAsJsonArray("topics");
		for (int n = 0; n < all.size(); n++) {
			JsonObject o = all.get(n).getAsJsonObject().deepCopy();
			o.add("pic", pics("seed-topic-" + n));
			list.add(o);
		}
		JsonObject o = new JsonObject();
		o.add("templates", list);
		return o;
	}

	/** Templates whose words hold every word of keywords. */
	private JsonObject wenda(ShineServer.Req r) {
		List<JsonElement> views = new ArrayList<JsonElement>();
		for (JsonObject tp : t("template").values()) {
			StringBuilder text = new StringBuilder(s(tp, "description"));
			for (JsonElement e : tp.getAsJsonArray("keywords")) {
				text.append(' ').append(e.getAsString());
			}
			for (JsonElement e : tp.getAsJsonArray("subtypes")) {
				text.append(' ').append(s(e.getAsJsonObject(), "description"));
			}
			boolean all = true;
			for (String word : r.p("keywords").split("\\s+")) {
				all &= text.indexOf(word) >= 0;
			}
			if (all) {
				views.add(template(tp));
			}
		}
		JsonObject o = page(views, r, PAGE);
		o.addProperty("count", views.size());
		return o;
	}

	/** A template by its id, or the template holding the garment (subtype) with this id. */
	private JsonObject templateOf(int id) {
		JsonObject tp = t("template").get(id);
		if (tp == null) {
			for (JsonObject each : t("template").values()) {
				for (JsonElement e : each.getAsJsonArray("subtypes")) {
					if (i(e.getAsJsonObject(), "id") == id) {
						return each;
					}
				}
			}
			throw new Fail("内容不存在");
		}
		return tp;
	}

	private JsonObject subtype(int id) {
		for (JsonObject each : t("template").values()) {
			for (JsonElement e : each.getAsJsonArray("subtypes")) {
				if (i(e.getAsJsonObject(), "id") == id) {
					return e.getAsJsonObject();
				}
			}
		}
		return null;
	}

	/**
	 * The picture info repeats the 240x320 size that picture() draws.
	 */
	private JsonObject template(JsonObject tp) {
		JsonObject o = new JsonObject();
		int id = i(tp, "id");
		o.addProperty("id", id);
		o.addProperty("description", s(tp, "description"));
		JsonObject picture = new JsonObject();
		picture.addProperty("url", url("seed-template-" + id));
		JsonObject info = new JsonObject();
		info.addProperty("width", 240);
		info.addProperty("height", 320);
		picture.add("info", info);
		JsonArray pic = new JsonArray();
		pic.add(picture);
		o.add("pic", pic);
		JsonArray subs = new JsonArray();
		for (JsonElement e : tp.getAsJsonArray("subtypes")) {
			JsonObject sub = e.getAsJsonObject();
			JsonObject view = new JsonObject();
			view.addProperty("id", i(sub, "id"));
			view.addProperty("description", s(sub, "description"));
			view.add("pic", pics("seed-goods-" + i(sub, "id")));
			JsonObject goods = new JsonObject();
			goods.addProperty("price", s(sub, "price"));
			// The path holds a slash, so url() puts it under base rather than under qiniu/.
			goods.addProperty("url", url("goods/" + i(sub, "id")));
			goods.add("category", category(i(sub, "category")));
			JsonArray clothes = new JsonArray();
			clothes.add(goods);
			view.add("clothes", clothes);
			subs.add(view);
		}
		o.add("subtypes", subs);
		counts(o, "template", id);
		return o;
	}

	// ---------------------------------------------------------------- articles, messages

	private JsonObject articles(String type) {
		JsonArray list = new JsonArray();
		for (JsonObject a : t("article").values()) {
			if (s(a, "type").equals(type)) {
				JsonObject o = new JsonObject();
				o.addProperty("id", String.valueOf(i(a, "id")));
				o.addProperty("title", s(a, "title"));
				o.addProperty("content", s(a, "content"));
				o.addProperty("create_time", s(a, "create_time"));
				o.addProperty("content_url", url("article/" + i(a, "id")));
				o.add("pic", pics("seed-article-" + i(a, "id")));
				list.add(o);
			}
		}
		JsonObject o = new JsonObject();
		o.add("list", list);
		return o;
	}

	/**
	 * Callers run self() first, so me is set; nothing is stored when users act on their own rows.
	 */
	private void notify(int to, String module, int moduleId, String content) {
		if (to == me) {
			return;
		}
		JsonObject m = new JsonObject();
		m.addProperty("to", to);
		m.addProperty("from", me);
		m.addProperty("module", module);
		m.addProperty("module_id", moduleId);
		m.addProperty("content", content);
		m.addProperty("create_time", now());
		insert("message", m);
	}

	private JsonObject messages(ShineServer.Req r) {
		self();
		List<JsonElement> rows = new ArrayList<JsonElement>();
		for (JsonObject m : t("message").values()) {
			// module holds a table name, so the target is looked up in that table; a deleted
			// target leaves the message with no picture.
			JsonObject target = t(s(m, "module")).get(i(m, "module_id"));
			JsonObject from = t("user").get(i(m, "from"));
			// Messages from users who no longer exist are left out.
			if (i(m, "to") == me && from != null) {
				JsonObject o = new JsonObject();
				o.addProperty("id", String.valueOf(i(m, "id")));
				o.addProperty("module", s(m, "module"));
				o.addProperty("module_id", String.valueOf(i(m, "module_id")));
				o.addProperty("create_time", s(m, "create_time"));
				o.addProperty("content", s(m, "content"));
				o.add("pic", target == null ? new JsonArray() : pics(s(m, "module").equals("clothes")
						? clothesPic(target) : s(target, "pic")));
				o.add("from_user", shine(from));
				rows.add(o);
			}
		}
		// The table is oldest first, so the reversal shows the newest message on top.
		Collections.reverse(rows);
		return page(rows, r, PAGE);
	}

	private JsonObject removeMessage(String id) {
		self();
		JsonObject m = row("message", id, "消息不存在");
		// Someone else's message is refused with the same text as a missing one.
		if (i(m, "to") != me) {
			throw new Fail("消息不存在");
		}
		return remove("message", m);
	}

	// ---------------------------------------------------------------- questions: vote, same, suggest

	private static final String[] ASK_MODULES = { "vote", "same", "suggest" };
	/**
	 * Paired by position with ASK_MODULES; ask() sends the code of the question's module as its
	 * type.
	 */
	private static final String[] ASK_TYPES = { "22", "24", "25" };

	private JsonObject askRow(String module, String id) {
		JsonObject q = row("ask", id, "问题不存在");
		// A question of another module is treated as missing.
		if (!s(q, "module").equals(module)) {
			throw new Fail("问题不存在");
		}
		return q;
	}

	private JsonObject askSave(ShineServer.Req r, String module) {
		JsonObject q = new JsonObject();
		q.addProperty("uid", i(self(), "id"));
		q.addProperty("module", module);
		q.addProperty("title", r.p("title"));
		q.addProperty("description", r.p("description"));
		q.addProperty("pic", r.p("pic"));
		q.addProperty("reward", 0);
		q.addProperty("create_time", now());
		JsonArray items = new JsonArray();
		// Items are numbered 1, 2, … in index order, the range cast() accepts.
		for (Map<String, String> item : indexed(r, "vote_item")) {
			JsonObject o = new JsonObject();
			o.addProperty("id", items.size() + 1);
			o.addProperty("pic", item.get("pic"));
			items.add(o);
		}
		q.add("vote_item", items);
		// A vote needs at least one item picture, the other kinds a main picture; the row is
		// inserted only after this check.
		if (module.equals("vote") ? items.size() == 0 : r.p("pic").length() == 0) {
			throw new Fail("请上传图片");
		}
		insert("ask", q);
		JsonObject o = new JsonObject();
		o.addProperty("id", String.valueOf(i(q, "id")));
		return o;
	}

	private JsonObject asks(ShineServer.Req r, Integer uid) {
		List<JsonElement> rows = new ArrayList<JsonElement>();
		for (JsonObject q : newestFirst("ask")) {
			if (uid == null || i(q, "uid") == uid) {
				rows.add(ask(q));
			}
		}
		return page(rows, r, PAGE);
	}

	/**
	 * Vote items count their casts, split by type: casts up and down on item 1 and one on item 2
	 * give item 1 count 2, count_up 1, count_down 1, and vote_count 3. Other kinds report begs and
	 * the reward instead.
	 */
	private JsonObject ask(JsonObject q) {
		JsonObject o = new JsonObject();
		int id = i(q, "id");
		String module = s(q, "module");
		for (int n = 0; n < ASK_MODULES.length; n++) {
			if (ASK_MODULES[n].equals(module)) {
				o.addProperty("type", ASK_TYPES[n]);
			}
		}
		o.addProperty("id", id);
		o.addProperty("title", s(q, "title"));
		o.addProperty("description", s(q, "description"));
		o.addProperty("create_time", s(q, "create_time"));
		o.addProperty("reply_count", String.valueOf(replyRows(module, id).size()));
		if (module.equals("vote")) {
			List<JsonObject> casts = marks("cast", "vote", id);
			JsonArray items = new JsonArray();
			for (JsonElement e : q.getAsJsonArray("vote_item")) {
				JsonObject item = e.getAsJsonObject();
				int count = 0;
				int up = 0;
				int down = 0;
				for (JsonObject c : casts) {
					if (i(c, "item") == i(item, "id")) {
						count++;
						up += s(c, "type").equals("up") ? 1 : 0;
						down += s(c, "type").equals("down") ? 1 : 0;
					}
				}
				JsonObject view = new JsonObject();
				view.addProperty("id", i(item, "id"));
				view.add("pic", pics(s(item, "pic")));
				view.addProperty("count", count);
				view.addProperty("count_up", up);
				view.addProperty("count_down", down);
				items.add(view);
			}
			o.add("vote_item", items);
			// A vote's picture is its first item's.
			o.add("pic", items.size() > 0 ? items.get(0).getAsJsonObject().get("pic") : new JsonArray());
			o.addProperty("vote_count", casts.size());
			o.addProperty("is_vote", me != null && markOf("cast", "vote", id, me) != null ? 1 : 0);
		} else {
			o.add("pic", pics(s(q, "pic")));
			o.addProperty("is_beg", me != null && markOf("beg", "ask", id, me) != null ? 1 : 0);
			o.add("beg_users", users(marks("beg", "ask", id)).get("list"));
			o.addProperty("reward", i(q, "reward"));
		}
		author(o, i(q, "uid"));
		return o;
	}

	private JsonObject cast(ShineServer.Req r) {
		self();
		JsonObject q = askRow("vote", r.p("vote_id"));
		int item = r.i("vote_item_id");
		// Item numbers run from 1 to the number of items.
		if (item < 1 || item > q.getAsJsonArray("vote_item").size()) {
			throw new Fail("选项不存在");
		}
		// One cast per user per vote; casts cannot be withdrawn here.
		if (markOf("cast", "vote", i(q, "id"), me) != null) {
			throw new Fail("你已经投过票了");
		}
		JsonObject c = mark("cast", "vote", i(q, "id"));
		c.addProperty("item", item);
		c.addProperty("type", r.p("type"));
		JsonObject o = new JsonObject();
		o.addProperty("vote_count", marks("cast", "vote", i(q, "id")).size());
		return o;
	}

	/** "Me too" on a same or suggest question (both kinds share the ask ids). */
	private JsonObject beg(int id, boolean on) {
		self();
		row("ask", String.valueOf(id), "问题不存在");
		if (on && markOf("beg", "ask", id, me) == null) {
			mark("beg", "ask", id);
		} else if (!on) {
			unmark("beg", "ask", id);
		}
		JsonObject o = new JsonObject();
		o.addProperty("beg_count", marks("beg", "ask", id).size());
		return o;
	}

	/**
	 * Only the author may reward, and only from 1 up to the current balance: with 80 points and
	 * score 50, the user keeps 30 and the question's reward grows by 50.
	 */
	private JsonObject reward(ShineServer.Req r) {
		JsonObject u = self();
		JsonObject q = askRow(r.p("module"), r.p("module_id"));
		int score = r.i("score");
		if (i(q, "uid") != me) {
			throw new Fail("只能悬赏自己的问题");
		}
		if (score <= 0 || score > i(u, "score")) {
			throw new Fail("您的积分不足");
		}
		u.addProperty("score", i(u, "score") - score);
		q.addProperty("reward", i(q, "reward") + score);
		JsonObject o = new JsonObject();
		o.addProperty("score", i(u, "score"));
		return o;
	}

	private JsonObject signin(ShineServer.Req r) {
		JsonObject u = self();
		// The login check comes first, so an anonymous caller gets the login refusal even with a
		// wrong func.
		if (!r.p("func").equals("signin")) {
			throw new Fail("接口不存在");
		}
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Compares server-local calendar days, so one sign-in per day.
		if (s(u, "signin_day").equals(today)) {
			throw new Fail("今天已经签到过了");
		}
		int add = seed.get("signin_score").getAsInt();
		u.addProperty("signin_day", today);
		u.addProperty("score", i(u, "score") + add);
		JsonObject o = new JsonObject();
		o.addProperty("score", i(u, "score"));
		o.addProperty("add", add);
		return o;
	}

	// ---------------------------------------------------------------- replies

	private boolean isAsk(String module) {
		return module.equals("vote") || module.equals("same") || module.equals("suggest");
	}

	/** The thing a like, collection or reply is about; its "uid" is the owner (none for templates). */
	private JsonObject target(String module, int id) {
		JsonObject row;
		if (module.equals("template")) {
			row = templateOf(id);
		} else if (isAsk(module)) {
			row = askRow(module, String.valueOf(id));
		} else if (module.equals("matches") || module.equals("clothes") || module.equals("reply")) {
			row = t(module).get(id);
		} else {
			throw new Fail("不支持的模块：" + module);
		}
		if (row == null) {
			throw new Fail("内容不存在");
		}
		return row;
	}

	/**
	 * Table order, which is oldest first.
	 */
	private List<JsonObject> replyRows(String module, int id) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject c : t("reply").values()) {
			if (s(c, "module").equals(module) && i(c, "module_id") == id) {
				rows.add(c);
			}
		}
		return rows;
	}

	/**
	 * to_id names the comment answered on outfits, garments and templates, but the user answered
	 * on questions: such a reply goes under that user's latest answer there.
	 */
	private JsonObject replySave(ShineServer.Req r) {
		// The login check, then the target check, then the content check, so a missing target is
		// reported before empty content.
		self();
		String module = r.p("module");
		int moduleId = r.i("module_id");
		JsonObject target = target(module, moduleId);
		if (r.p("content").length() == 0) {
			throw new Fail("请输入内容");
		}
		JsonObject c = new JsonObject();
		c.addProperty("uid", me);
		c.addProperty("module", module);
		c.addProperty("module_id", moduleId);
		c.addProperty("to_id", r.p("to_id"));
		c.addProperty("parent", 0);
		if (r.p("to_id").length() > 0) {
			if (isAsk(module)) {
				// The loop keeps the last match, so the user's latest answer becomes the parent:
				// answers 8 and 12 by user 5 with to_id 5 give parent 12.
				for (JsonObject answer : replyRows(module, moduleId)) {
					if (i(answer, "parent") == 0 && i(answer, "uid") == r.i("to_id")) {
						c.addProperty("parent", i(answer, "id"));
					}
				}
				if (i(c, "parent") == 0) {
					throw new Fail("回答不存在");
				}
			} else {
				row("reply", r.p("to_id"), "评论不存在");
			}
		}
		c.addProperty("content", r.p("content"));
		c.addProperty("link", r.p("link"));
		c.addProperty("create_time", now());
		c.addProperty("update_time", now());
		insert("reply", c);
		// Only outfit and garment owners get messages; templates have no owner and questions send
		// none.
		if (module.equals("matches") || module.equals("clothes")) {
			notify(i(target, "uid"), module, moduleId, r.p("content"));
		}
		return reply(c);
	}

	/** Comments oldest first; on questions the answers, each with its replies in list. */
	private JsonObject replies(ShineServer.Req r) {
		String module = r.p("module");
		int id = r.i("module_id");
		List<JsonObject> rows = replyRows(module, id);
		List<JsonElement> views = new ArrayList<JsonElement>();
		for (JsonObject c : rows) {
			if (!isAsk(module)) {
				views.add(reply(c));
			} else if (i(c, "parent") == 0) {
				JsonObject view = reply(c);
				JsonArray list = new JsonArray();
				for (JsonObject sub : rows) {
					if (i(sub, "parent") == i(c, "id")) {
						list.add(reply(sub));
					}
				}
				view.add("list", list);
				views.add(view);
			}
		}
		return page(views, r, PAGE);
	}

	private JsonObject reply(JsonObject c) {
		JsonObject o = new JsonObject();
		String module = s(c, "module");
		int id = i(c, "id");
		o.addProperty("id", String.valueOf(id));
		o.addProperty("to_id", s(c, "to_id"));
		o.addProperty("module", module);
		o.addProperty("module_id", String.valueOf(i(c, "module_id")));
		o.addProperty("content", s(c, "content"));
		o.addProperty("link", s(c, "link"));
		o.addProperty("create_time", s(c, "create_time"));
		o.addProperty("update_time", s(c, "update_time"));
		o.addProperty("can_delete", canDelete(c) ? 1 : 0);
		o.add("user", shine(t("user").get(i(c, "uid"))));
		JsonObject to = null;
		if (s(c, "to_id").length() > 0) {
			// On questions to_id is a user id; elsewhere it is a reply id, and the answered user
			// is that reply's author. A deleted reply or user gives null.
			JsonObject answered = isAsk(module) ? null : t("reply").get(toInt(s(c, "to_id")));
			to = isAsk(module) ? t("user").get(toInt(s(c, "to_id")))
					: answered == null ? null : t("user").get(i(answered, "uid"));
		}
		o.add("to_user", to == null ? JsonNull.INSTANCE : shine(to));
		o.addProperty("is_like", me != null && markOf("like", "reply", id, me) != null ? "1" : "0");
		o.addProperty("like_count", String.valueOf(marks("like", "reply", id).size()));
		o.add("goods", goods(s(c, "link")));
		// replies() replaces this null for question answers.
		o.add("list", JsonNull.INSTANCE);
		return o;
	}

	/**
	 * The author, or the owner of what the reply sits under; question replies look in the ask
	 * table, and templates have no uid, so only authors may delete there.
	 */
	private boolean canDelete(JsonObject c) {
		if (me == null) {
			return false;
		}
		if (i(c, "uid") == me) {
			return true;
		}
		JsonObject target = t(isAsk(s(c, "module")) ? "ask" : s(c, "module")).get(i(c, "module_id"));
		return target != null && target.has("uid") && i(target, "uid") == me;
	}

	/** A link that is the shop url of a stored garment shows that garment. */
	private JsonElement goods(String link) {
		if (link.length() == 0) {
			return JsonNull.INSTANCE;
		}
		for (JsonObject c : t("clothes").values()) {
			if (s(c, "url").equals(link) && clothesPic(c).length() > 0) {
				JsonObject o = new JsonObject();
				o.add("pic", pics(clothesPic(c)));
				o.addProperty("title", (s(c, "brand") + " " + s(c, "description")).trim());
				o.addProperty("price", s(c, "price"));
				return o;
			}
		}
		for (JsonObject tp : t("template").values()) {
			for (JsonElement e : tp.getAsJsonArray("subtypes")) {
				JsonObject sub = e.getAsJsonObject();
				if (url("goods/" + i(sub, "id")).equals(link)) {
					JsonObject o = new JsonObject();
					o.add("pic", pics("seed-goods-" + i(sub, "id")));
					o.addProperty("title", s(sub, "description"));
					o.addProperty("price", s(sub, "price"));
					return o;
				}
			}
		}
		return JsonNull.INSTANCE;
	}

	private JsonObject replyRemove(JsonObject c) {
		self();
		if (!canDelete(c)) {
			throw new Fail("不能删除别人的评论");
		}
		// Removes replies hanging from this one; parents are only ever top-level answers, so one
		// level is enough.
		Iterator<JsonObject> it = t("reply").values().iterator();
		while (it.hasNext()) {
			if (i(it.next(), "parent") == i(c, "id")) {
				it.remove();
			}
		}
		return remove("reply", c);
	}

	// ---------------------------------------------------------------- likes, collections, follows

	/** Likes, collections, follows, casts and begs are marks: kind, module, module_id, uid. */
	private JsonObject mark(String kind, String module, int id) {
		JsonObject m = new JsonObject();
		m.addProperty("kind", kind);
		m.addProperty("module", module);
		m.addProperty("module_id", id);
		m.addProperty("uid", me);
		return insert("mark", m);
	}

	private List<JsonObject> marks(String kind, String module, int id) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject m : t("mark").values()) {
			if (s(m, "kind").equals(kind) && s(m, "module").equals(module) && i(m, "module_id") == id) {
				rows.add(m);
			}
		}
		return rows;
	}

	private List<JsonObject> marksBy(String kind, int uid) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject m : t("mark").values()) {
			if (s(m, "kind").equals(kind) && i(m, "uid") == uid) {
				rows.add(m);
			}
		}
		return rows;
	}

	private JsonObject markOf(String kind, String module, int id, int uid) {
		for (JsonObject m : marks(kind, module, id)) {
			if (i(m, "uid") == uid) {
				return m;
			}
		}
		return null;
	}

	/**
	 * Removes only one mark, which suffices because the callers check markOf() before adding.
	 */
	private void unmark(String kind, String module, int id) {
		JsonObject m = markOf(kind, module, id, me);
		if (m != null) {
			t("mark").remove(i(m, "id"));
		}
	}

	/**
	 * An anonymous viewer follows nobody.
	 */
	private boolean follows(Integer uid, int other) {
		return uid != null && markOf("follow", "user", other, uid) != null;
	}

	private JsonObject toggle(String kind, String module, int id, boolean on) {
		self();
		JsonObject target = target(module, id);
		// The target check above runs for removal too, so unliking a deleted row is refused.
		if (on && markOf(kind, module, id, me) == null) {
			mark(kind, module, id);
			// Each new like sends a message, so unliking and liking again sends another one.
			if (kind.equals("like") && (module.equals("matches") || module.equals("clothes"))) {
				notify(i(target, "uid"), module, id, "");
			}
		} else if (!on) {
			unmark(kind, module, id);
		}
		JsonObject o = new JsonObject();
		// Echoes the state asked for; the count is read after the change.
		o.addProperty("is_" + kind, on ? "1" : "0");
		o.addProperty(kind + "_count", String.valueOf(marks(kind, module, id).size()));
		return o;
	}

	/** The users of some marks as {list:[{id, username, pic, is_follow_him}]}. */
	private JsonObject users(List<JsonObject> found) {
		JsonArray list = new JsonArray();
		for (JsonObject m : found) {
			JsonObject u = t("user").get(i(m, "uid"));
			if (u != null) {
				JsonObject o = new JsonObject();
				o.addProperty("id", String.valueOf(i(u, "id")));
				o.addProperty("username", s(u, "username"));
				o.add("pic", avatar(u));
				o.addProperty("is_follow_him", follows(me, i(u, "id")) ? "1" : "0");
				list.add(o);
			}
		}
		JsonObject o = new JsonObject();
		o.add("list", list);
		return o;
	}

	private JsonObject collections(ShineServer.Req r) {
		int uid = r.p("uid").length() > 0 ? r.i("uid") : i(self(), "id");
		List<JsonElement> rows = new ArrayList<JsonElement>();
		for (JsonObject m : marksBy("collection", uid)) {
			String module = s(m, "module");
			int id = i(m, "module_id");
			JsonArray pic = null;
			if (module.equals("template")) {
				JsonObject tp = t("template").get(id);
				// A template id gives its picture, a template garment id the goods picture,
				// neither an empty list, which drops the entry below.
				pic = pics(tp != null ? "seed-template-" + id : subtype(id) != null ? "seed-goods-" + id : "");
			} else if (t(module).get(id) != null) {
				JsonObject row = t(module).get(id);
				pic = pics(module.equals("clothes") ? clothesPic(row) : s(row, "pic"));
			}
			if (pic != null && pic.size() > 0) {
				JsonObject o = new JsonObject();
				o.addProperty("module", module);
				o.addProperty("module_id", String.valueOf(id));
				o.add("pic", pic);
				rows.add(o);
			}
		}
		// Newest collection first.
		Collections.reverse(rows);
		return page(rows, r, PAGE);
	}

	// ---------------------------------------------------------------- views and helpers

	private JsonObject self() {
		// Refuses both a missing token and a token whose user row is gone.
		if (me == null || t("user").get(me) == null) {
			throw new Fail("请先登录");
		}
		return t("user").get(me);
	}

	private JsonObject own(JsonObject row) {
		self();
		if (i(row, "uid") != me) {
			throw new Fail("只能修改自己发布的内容");
		}
		return row;
	}

	/**
	 * A blank value never matches, since users lacking a field (phone, sns) read as "" through
	 * s().
	 */
	private JsonObject userBy(String field, String value) {
		if (value.length() == 0) {
			return null;
		}
		for (JsonObject u : t("user").values()) {
			if (s(u, field).equals(value)) {
				return u;
			}
		}
		return null;
	}

	private JsonArray avatar(JsonObject u) {
		// Users without a picture get the drawn default seed-avatar.
		return pics(s(u, "pic").length() > 0 ? s(u, "pic") : "seed-avatar");
	}

	private JsonObject shine(JsonObject u) {
		JsonObject o = new JsonObject();
		o.addProperty("id", i(u, "id"));
		o.addProperty("username", s(u, "username"));
		o.add("pic", avatar(u));
		o.addProperty("height", s(u, "height"));
		o.addProperty("career", s(u, "career"));
		o.addProperty("is_follow", follows(me, i(u, "id")) ? 1 : 0);
		return o;
	}

	/** is_follow_him: I follow this user; mis_follow 0 means the same, as the following list reads it. */
	private JsonObject profile(JsonObject u) {
		JsonObject o = shine(u);
		int id = i(u, "id");
		for (String k : new String[] { "sex", "birth", "weight", "hair", "skin", "figure", "location", "brief" }) {
			o.addProperty(k, s(u, k));
		}
		o.addProperty("score", String.valueOf(i(u, "score")));
		// fans_count counts those who follow u and follower_count those u follows: after A follows
		// B, B's fans_count and A's follower_count are both 1.
		o.addProperty("fans_count", marks("follow", "user", id).size());
		o.addProperty("follower_count", marksBy("follow", id).size());
		o.addProperty("is_follow_him", i(o, "is_follow"));
		o.addProperty("mis_follow", 1 - i(o, "is_follow"));
		JsonObject show = new JsonObject();
		show.addProperty("wardrobe_open", i(u, "wardrobe_open"));
		show.addProperty("clothes_report", i(u, "clothes_report_open"));
		o.add("show", show);
		return o;
	}

	private void author(JsonObject o, int uid) {
		JsonObject u = t("user").get(uid);
		// An unknown author is sent as false instead of a user object.
		o.add("user", u == null ? new JsonPrimitive(false) : shine(u));
		o.addProperty("is_follow", follows(me, uid) ? 1 : 0);
	}

	/**
	 * Flags and counts are sent as strings.
	 */
	private void counts(JsonObject o, String module, int id) {
		o.addProperty("is_like", me != null && markOf("like", module, id, me) != null ? "1" : "0");
		o.addProperty("is_collection", me != null && markOf("collection", module, id, me) != null ? "1" : "0");
		o.addProperty("like_count", String.valueOf(marks("like", module, id).size()));
		o.addProperty("collection_count", String.valueOf(marks("collection", module, id).size()));
		o.addProperty("reply_count", String.valueOf(replyRows(module, id).size()));
	}

	/** One page from the numeric cursor flag ("" = start); the reply's flag is the next cursor. */
	private JsonObject page(List<JsonElement> rows, ShineServer.Req r, int size) {
		int from = Math.max(0, r.i("flag"));
		JsonArray list = new JsonArray();
		for (int n = from; n < rows.size() && n < from + size; n++) {
			list.add(rows.get(n));
		}
		JsonObject o = new JsonObject();
		o.addProperty("flag", from + list.size());
		o.add("list", list);
		return o;
	}

	/** name[i] (under key "") or name[i][field] pairs, in index order. */
	private List<Map<String, String>> indexed(ShineServer.Req r, String name) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (int n = 0;; n++) {
			String prefix = name + "[" + n + "]";
			Map<String, String> row = new HashMap<String, String>();
			for (String key : r.params.keySet()) {
				if (key.equals(prefix)) {
					row.put("", r.p(key));
				} else if (key.startsWith(prefix + "[") && key.endsWith("]")) {
					row.put(key.substring(prefix.length() + 1, key.length() - 1), r.p(key));
				}
			}
			if (row.isEmpty()) {
				return rows;
			}
			rows.add(row);
		}
	}

	/**
	 * New keys are added at the end of a LinkedHashMap and updates keep their place, so reversed
	 * insertion order is newest first.
	 */
	private List<JsonObject> newestFirst(String table) {
		List<JsonObject> rows = new ArrayList<JsonObject>(t(table).values());
		Collections.reverse(rows);
		return rows;
	}

	/**
	 * An unknown name gets an empty table that stays registered.
	 */
	private Map<Integer, JsonObject> t(String name) {
		Map<Integer, JsonObject> m = tables.get(name);
		if (m == null) {
			m = new LinkedHashMap<Integer, JsonObject>();
			tables.put(name, m);
		}
		return m;
	}

	/**
	 * The new id is one more than the highest in use: keys 1, 2, 5 give 6, an empty table 1;
	 * deleting the highest row frees its id for the next insert.
	 */
	private JsonObject insert(String table, JsonObject row) {
		int id = 1;
		for (Integer k : t(table).keySet()) {
			id = Math.max(id, k + 1);
		}
		row.addProperty("id", id);
		t(table).put(id, row);
		return row;
	}

	private JsonObject row(String table, String id, String missing) {
		// A blank id reads as 0; text that is not a number throws and is reported as a general
		// error rather than the missing text.
		JsonObject row = t(table).get(toInt(id));
		if (row == null) {
			throw new Fail(missing);
		}
		return row;
	}

	/**
	 * An empty or null key gives an empty array, which the views treat as no picture.
	 */
	private JsonArray pics(String p) {
		JsonArray a = new JsonArray();
		if (p != null && p.length() > 0) {
			a.add(url(p));
		}
		return a;
	}

	/** Keys of uploaded (or seed) pictures become their URL here; other paths are under base. */
	private String url(String p) {
		if (p.startsWith("http://") || p.startsWith("https://")) {
			return p;
		}
		return base + "/" + (p.indexOf('/') >= 0 ? p : "qiniu/" + p);
	}

	/**
	 * Minute precision in the server's time zone; a new formatter per call, as SimpleDateFormat is
	 * not thread-safe.
	 */
	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/**
	 * An absent field or JSON null reads as "", and numbers read as their text.
	 */
	static String s(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static int i(JsonObject o, String k) {
		return toInt(s(o, k));
	}

	/**
	 * Parsed as a double and truncated toward zero: "3.7" gives 3 and "-2.5" gives -2; blank gives
	 * 0 and other text throws NumberFormatException.
	 */
	static int toInt(String v) {
		v = v == null ? "" : v.trim();
		return v.length() == 0 ? 0 : (int) Double.parseDouble(v);
	}

	static float toFloat(String v) {
		v = v == null ? "" : v.trim();
		return v.length() == 0 ? 0 : Float.parseFloat(v);
	}
}
