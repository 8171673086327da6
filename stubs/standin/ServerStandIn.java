/*
 * Stand-in for the app's backend server, the host behind AddressUtil's server address. A small
 * in-memory HTTP server on 127.0.0.1:18765 (the JDK's com.sun.net.httpserver) with every endpoint
 * the app calls. Requests are POSTs with a JSON object body; every reply is HTTP 200 with
 * {"code":N,"success":N==200,"msg":"…","data":…}. State: accounts, sessions (cookie SESSION), SMS
 * codes with an outbox that tests read in place of a phone, the inventory of lock devices (snCode,
 * mac, secret, offline key), owners, names, shares, share state and open/close records.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ServerStandIn {
	public static final int PORT = 18765;
	/** Where the running server is kept, so a start from another Robolectric sandbox reuses it. */
	private static final String SERVER_KEY = "standin.ServerStandIn";
	private static final long CODE_LIFETIME = 10 * 60 * 1000L;
	private static final int PAGE_SIZE = 10;
	private static final Set<String> OPEN_PATHS = Set.of("user/login", "user/sendLoginCode",
			"user/sendRegisterCode", "user/checkRegisterCode", "user/register", "user/sendFindbackCode",
			"user/checkFindbackCode", "user/findback");
	private static final Gson GSON = new Gson();
	private static final SecureRandom RANDOM = new SecureRandom();
	private static final HexFormat HEX = HexFormat.of().withUpperCase();

	private static HttpServer server;
	private static final List<Account> accounts = new ArrayList<>();
	private static final Map<String, Account> sessions = new HashMap<>();
	/** Codes by purpose + cellphone. */
	private static final Map<String, Code> codes = new HashMap<>();
	/** Checked codes: uuid to purpose + cellphone. */
	private static final Map<String, String> uuids = new HashMap<>();
	private static final Map<String, String> outbox = new HashMap<>();
	private static final List<Device> devices = new ArrayList<>();

	static class Account {
		long id;
		String name, cellphone, password, session;
	}

	static class Device {
		long id;
		String snCode, mac, secret, offlineKey, pendingKey, name;
		Account owner;
		int shareState = 1;
		/** Cellphones the lock is shared with, registered or not. */
		final List<String> shares = new ArrayList<>();
		final List<Log> logs = new ArrayList<>();
	}

	record Code(String code, long expires) {
	}

	record Log(long userId, int operType, String time) {
	}

	/** An error reply with its code. */
	static class Fail extends RuntimeException {
		final int code;

		Fail(int code) {
			this.code = code;
		}
	}

	/** Starts listening; a second call does nothing. */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			server = (HttpServer) System.getProperties().get(SERVER_KEY);
			if (server == null) {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
				server.start();
				System.getProperties().put(SERVER_KEY, server);
			} else {
				server.removeContext("/");
			}
			server.createContext("/", ServerStandIn::handle);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			System.getProperties().remove(SERVER_KEY);
			server = null;
		}
	}

	/** Forgets every account, session, code, message and device. */
	public static synchronized void reset() {
		accounts.clear();
		sessions.clear();
		codes.clear();
		uuids.clear();
		outbox.clear();
		devices.clear();
	}

	/** The last SMS sent to the number (a code is sent as its 6 digits alone), or null. */
	public static synchronized String lastSms(String cellphone) {
		return outbox.get(cellphone);
	}

	/** Seeds an account; returns its id. */
	public static synchronized long addAccount(String cellphone, String password, String name) {
		Account a = new Account();
		a.id = accounts.size() + 1;
		a.cellphone = cellphone;
		a.password = password;
		a.name = name;
		accounts.add(a);
		return a.id;
	}

	/** Adds an unbound lock to the inventory; returns its id (the app's parkingDeviceId). */
	public static synchronized long addDevice(String snCode, String mac, String secretHex, String offlineKey) {
		Device d = new Device();
		d.id = devices.size() + 1;
		d.snCode = snCode;
		d.mac = mac;
		d.secret = secretHex;
		d.offlineKey = offlineKey;
		devices.add(d);
		return d.id;
	}

	private static void handle(HttpExchange x) throws IOException {
		String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String path = x.getRequestURI().getPath().substring(1);
		int code = 200;
		Object data = null;
		synchronized (ServerStandIn.class) {
			try {
				JsonObject p = body.isBlank() ? new JsonObject() : GSON.fromJson(body, JsonObject.class);
				data = dispatch(x, path, p, OPEN_PATHS.contains(path) ? null : session(x));
			} catch (Fail f) {
				code = f.code;
			} catch (Exception e) {
				e.printStackTrace();
				code = 500;
			}
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("code", code);
		reply.addProperty("success", code == 200);
		reply.addProperty("msg", message(code));
		if (data != null) {
			reply.add("data", GSON.toJsonTree(data));
		}
		byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		x.sendResponseHeaders(200, bytes.length);
		x.getResponseBody().write(bytes);
		x.close();
	}

	private static Object dispatch(HttpExchange x, String path, JsonObject p, Account me) throws Exception {
		switch (path) {
		case "user/login": {
			Account a = account(text(p, "loginName"));
			String password = text(p, "password");
			if (!password.equals(a.password) && !takeCode("login", a.cellphone, password)) {
				throw new Fail(709);
			}
			return startSession(x, a);
		}
		case "user/sendLoginCode":
			sendCode("login", account(text(p, "cellphone")).cellphone);
			return null;
		case "user/sendRegisterCode":
			sendCode("register", unregistered(text(p, "cellphone")));
			return null;
		case "user/checkRegisterCode":
			return checkCode("register", p);
		case "user/register": {
			String cellphone = unregistered(text(p, "cellphone"));
			String password = password(p);
			useUuid("register", cellphone, text(p, "uuid"));
			addAccount(cellphone, password, cellphone);
			return startSession(x, find(cellphone));
		}
		case "user/sendFindbackCode":
			sendCode("findback", account(text(p, "cellphone")).cellphone);
			return null;
		case "user/checkFindbackCode":
			return checkCode("findback", p);
		case "user/findback": {
			Account a = account(text(p, "cellphone"));
			String password = password(p);
			useUuid("findback", a.cellphone, text(p, "uuid"));
			a.password = password;
			return null;
		}
		case "user/logout":
			sessions.remove(me.session);
			me.session = null;
			return null;
		case "user/friends": {
			// The registered users I share any of my locks with.
			List<Object> friends = new ArrayList<>();
			for (Account a : accounts) {
				for (Device d : devices) {
					if (d.owner == me && d.shares.contains(a.cellphone)) {
						friends.add(map("friendId", a.id, "friendName", a.name, "cellphone", a.cellphone));
						break;
					}
				}
			}
			return page(p, friends);
		}
		case "user/invite":
			for (String cellphone : texts(p, "cellphones")) {
				outbox.put(cellphone, me.name + "(" + me.cellphone + ")与您分享了车位锁，下载Artemis并用本机号码注册即可使用。");
			}
			return null;
		case "parking/list": {
			List<Object> list = new ArrayList<>();
			for (Device d : devices) {
				if (relation(d, me) != 0) {
					list.add(map("id", d.id, "mac", d.mac, "type", 1, "snCode", d.snCode, "name", d.name,
							"offlineKey", d.offlineKey, "relationType", relation(d, me), "ownerName", d.owner.name));
				}
			}
			return map("page", page(p, list));
		}
		case "parking/detail": {
			Device d = usable(p, me);
			Map<String, Object> lock = map("id", d.id, "mac", d.mac, "snCode", d.snCode, "offlineKey",
					d.offlineKey, "activeState", 1, "shareState", d.shareState, "shareCount", users(d).size(),
					"ownerName", d.owner.name);
			return map("id", d.id, "name", d.name, "type", 1, "relationType", relation(d, me), "activeState", 1,
					"lock", lock);
		}
		case "parking/delete": {
			// The owner unbinds the lock; a user it is shared with only drops the share.
			Device d = usable(p, me);
			if (d.owner == me) {
				d.owner = null;
				d.name = null;
				d.pendingKey = null;
				d.shareState = 1;
				d.shares.clear();
				d.logs.clear();
			} else {
				d.shares.remove(me.cellphone);
			}
			return null;
		}
		case "parking/uploadLog": {
			Device d = usable(p, me);
			int operType = (int) number(p, "operType");
			if (operType != 100 && operType != 101) {
				throw new Fail(600);
			}
			// Only movements that happened count.
			if (number(p, "result") == 1) {
				d.logs.add(new Log(me.id, operType, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
			}
			return null;
		}
		case "parking/add": {
			String snCode = text(p, "snCode");
			Device d = devices.stream().filter(e -> e.snCode.equals(snCode)).findFirst().orElseThrow(() -> new Fail(820));
			if (d.owner != null) {
				throw new Fail(821);
			}
			d.owner = me;
			d.name = snCode;
			return map("parkingDeviceId", d.id, "mac", d.mac, "offlineKey", d.offlineKey);
		}
		case "parking/rename":
			owned(p, me).name = text(p, "name");
			return null;
		case "lock/shakehands": {
			Device d = usable(p, me);
			byte[] factor;
			try {
				factor = HEX.parseHex(text(p, "param"));
			} catch (IllegalArgumentException e) {
				throw new Fail(600);
			}
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(HEX.parseHex(d.secret), "HmacSHA256"));
			return map("sign", HEX.formatHex(Arrays.copyOf(mac.doFinal(factor), 8)));
		}
		case "lock/offlineKey": {
			Device d = usable(p, me);
			d.pendingKey = HEX.formatHex(random(4));
			return map("offlineKey", d.pendingKey);
		}
		case "lock/confirmOfflineKey": {
			Device d = usable(p, me);
			if (d.pendingKey == null) {
				throw new Fail(600);
			}
			d.offlineKey = d.pendingKey;
			d.pendingKey = null;
			return null;
		}
		case "share/add": {
			Device d = owned(p, me);
			List<String> noregs = new ArrayList<>();
			for (String cellphone : texts(p, "shareToCellphones")) {
				if (!cellphone.equals(me.cellphone) && !d.shares.contains(cellphone)) {
					d.shares.add(cellphone);
				}
				if (find(cellphone) == null) {
					noregs.add(cellphone);
				}
			}
			return map("noregs", noregs);
		}
		case "share/users":
			return map("users", users(owned(p, me)).stream().map(ServerStandIn::user).collect(Collectors.toList()));
		case "share/switch": {
			Device d = owned(p, me);
			int state = (int) number(p, "shareState");
			if (state != 0 && state != 1) {
				throw new Fail(600);
			}
			d.shareState = state;
			return null;
		}
		case "share/records":
			return page(p, records(owned(p, me), userParam(p)));
		case "share/cancel":
			if (!owned(p, me).shares.remove(userParam(p).cellphone)) {
				throw new Fail(600);
			}
			return null;
		default:
			throw new Fail(500);
		}
	}

	/** The account of the request's SESSION cookie: 703 without one, 702 when a newer login replaced it. */
	private static Account session(HttpExchange x) {
		Matcher m = Pattern.compile("SESSION=(\\w+)").matcher(String.valueOf(x.getRequestHeaders().getFirst("Cookie")));
		Account a = m.find() ? sessions.get(m.group(1)) : null;
		if (a == null) {
			throw new Fail(703);
		}
		if (!m.group(1).equals(a.session)) {
			throw new Fail(702);
		}
		return a;
	}

	private static Map<String, Object> startSession(HttpExchange x, Account a) {
		a.session = HEX.formatHex(random(16));
		sessions.put(a.session, a);
		x.getResponseHeaders().add("Set-Cookie", "SESSION=" + a.session);
		return user(a);
	}

	private static Map<String, Object> user(Account a) {
		return map("id", a.id, "name", a.name, "cellphone", a.cellphone);
	}

	private static Account find(String cellphone) {
		return accounts.stream().filter(a -> a.cellphone.equals(cellphone)).findFirst().orElse(null);
	}

	private static Account account(String cellphone) {
		Account a = find(cellphone);
		if (a == null) {
			throw new Fail(706);
		}
		return a;
	}

	/** The userId parameter's account. */
	private static Account userParam(JsonObject p) {
		long id = number(p, "userId");
		return accounts.stream().filter(a -> a.id == id).findFirst().orElseThrow(() -> new Fail(706));
	}

	private static String unregistered(String cellphone) {
		if (find(cellphone) != null) {
			throw new Fail(704);
		}
		return cellphone;
	}

	private static String password(JsonObject p) {
		String password = text(p, "password");
		if (!password.matches("[\\x20-\\x7e]{5,20}")) {
			throw new Fail(707);
		}
		return password;
	}

	private static void sendCode(String purpose, String cellphone) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		codes.put(purpose + cellphone, new Code(code, System.currentTimeMillis() + CODE_LIFETIME));
		outbox.put(cellphone, code);
	}

	/** True, and the code is used up, when it is the number's live code for the purpose. */
	private static boolean takeCode(String purpose, String cellphone, String code) {
		Code c = codes.get(purpose + cellphone);
		if (c == null || !c.code().equals(code) || c.expires() < System.currentTimeMillis()) {
			return false;
		}
		codes.remove(purpose + cellphone);
		return true;
	}

	private static Map<String, Object> checkCode(String purpose, JsonObject p) {
		String cellphone = text(p, "cellphone");
		if (!takeCode(purpose, cellphone, text(p, "code"))) {
			throw new Fail(705);
		}
		String uuid = UUID.randomUUID().toString();
		uuids.put(uuid, purpose + cellphone);
		return map("uuid", uuid);
	}

	private static void useUuid(String purpose, String cellphone, String uuid) {
		if (!(purpose + cellphone).equals(uuids.remove(uuid))) {
			throw new Fail(705);
		}
	}

	/** A bound lock by the parkingDeviceId parameter. */
	private static Device device(JsonObject p) {
		long id = number(p, "parkingDeviceId");
		return devices.stream().filter(d -> d.id == id && d.owner != null).findFirst().orElseThrow(() -> new Fail(820));
	}

	private static Device owned(JsonObject p, Account me) {
		Device d = device(p);
		if (d.owner != me) {
			throw new Fail(901);
		}
		return d;
	}

	private static Device usable(JsonObject p, Account me) {
		Device d = device(p);
		if (relation(d, me) == 0) {
			throw new Fail(901);
		}
		return d;
	}

	/** 1 my own lock, 2 shared with me (while sharing is on), 0 neither. */
	private static int relation(Device d, Account a) {
		return d.owner == a ? 1 : d.shareState == 1 && d.shares.contains(a.cellphone) ? 2 : 0;
	}

	/** The registered users the lock is shared with. */
	private static List<Account> users(Device d) {
		return d.shares.stream().map(ServerStandIn::find).filter(Objects::nonNull).toList();
	}

	/** One user's records on a lock, newest first: an open's time and the close after it. */
	private static List<Object> records(Device d, Account user) {
		List<Object> records = new ArrayList<>();
		Map<String, Object> open = null;
		for (int i = 0; i < d.logs.size(); i++) {
			Log log = d.logs.get(i);
			if (log.userId() != user.id) {
				continue;
			}
			if (log.operType() == 101) {
				open = map("id", String.valueOf(i + 1), "start", log.time(), "parkingDeviceId", String.valueOf(d.id),
						"relationType", d.owner == user ? 1 : 2, "userName", user.name, "userId", user.id);
				records.add(0, open);
			} else if (open != null) {
				open.put("end", log.time());
				open = null;
			}
		}
		return records;
	}

	/** The page (parameters page and pageSize, from 1 and 10) of a list. */
	private static Map<String, Object> page(JsonObject p, List<?> all) {
		int no = p.has("page") ? (int) number(p, "page") : 1;
		int size = p.has("pageSize") ? (int) number(p, "pageSize") : PAGE_SIZE;
		if (no < 1 || size < 1) {
			throw new Fail(600);
		}
		int from = Math.min(all.size(), (no - 1) * size);
		return map("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))), "pageNo", no,
				"totalCount", all.size(), "totalPage", (all.size() + size - 1) / size);
	}

	private static String text(JsonObject p, String key) {
		JsonElement e = p.get(key);
		if (e == null || !e.isJsonPrimitive() || e.getAsString().isBlank()) {
			throw new Fail(600);
		}
		return e.getAsString().trim();
	}

	private static long number(JsonObject p, String key) {
		try {
			return Long.parseLong(text(p, key));
		} catch (NumberFormatException e) {
			throw new Fail(600);
		}
	}

	private static List<String> texts(JsonObject p, String key) {
		JsonElement e = p.get(key);
		if (e == null || !e.isJsonArray()) {
			throw new Fail(600);
		}
		List<String> list = new ArrayList<>();
		e.getAsJsonArray().forEach(item -> list.add(item.getAsString()));
		return list;
	}

	private static byte[] random(int length) {
		byte[] bytes = new byte[length];
		RANDOM.nextBytes(bytes);
		return bytes;
	}

	private static Map<String, Object> map(Object... pairs) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put((String) pairs[i], pairs[i + 1]);
		}
		return map;
	}

	private static String message(int code) {
		switch (code) {
		case 200: return "操作成功";
		case 600: return "参数错误";
		case 702: return "您的账号已在别处登录";
		case 703: return "您尚未登录";
		case 704: return "该手机号已注册";
		case 705: return "验证码错误或已过期";
		case 706: return "账号不存在";
		case 707: return "密码格式不正确";
		case 709: return "密码错误";
		case 820: return "车位锁不存在";
		case 821: return "车位锁已被绑定";
		case 901: return "您没有操作该车位锁的权限";
		default: return "服务器异常";
		}
	}
}
