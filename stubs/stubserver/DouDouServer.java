/*
 * Stand-in for the app's web service DouDouServices (SOAP 1.1, namespace http://service.ws.mush.com/,
 * path /DouDou/services/DouDouServices), which is not available here. It answers the methods the app
 * calls and keeps users, codes, tasks, acceptances, balances, bills,
 * complaints, feedback, push messages and task media in memory as plain JSON objects.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

public class DouDouServer implements HttpHandler {

	public static final String PATH = "/DouDou/services/DouDouServices";
	/* where uploaded task media are served, by accessoryid */
	public static final String FILES = "/DouDou/files/";
	private static final String NS = "http://service.ws.mush.com/";
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	/* task kinds: 0 找对象, 1 找家教, 2 找关系 (the same codes as UserReceptionTask.tasktype) */
	private static final String[] ID = { "objectid", "teacherid", "relationid" };
	private static final String[] STATUS = { "taskstatus", "taskStatus", "taskstatus" };
	private static final String[] WRAP = { "wsObjectList", "wsTeacherList", "wsRelationList" };
	private static final String[] LIST = { "objectEntityList", "familyTeacherEntityList", "relationEntityList" };
	/* the task field that holds the URL of its voice note */
	private static final String[] VOICE = { "audioshow", "otherauddio", "contextaudio" };

	private final HttpServer server;
	private final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final List<Map<String, JsonObject>> tasks = new ArrayList<Map<String, JsonObject>>();
	private final List<JsonObject> receptions = new ArrayList<JsonObject>();
	/* userId -> {available, frozen} */
	private final Map<String, float[]> money = new HashMap<String, float[]>();
	private final List<JsonObject> bills = new ArrayList<JsonObject>();
	private final List<JsonObject> draws = new ArrayList<JsonObject>();
	private final List<JsonObject> complaints = new ArrayList<JsonObject>();
	private final List<JsonObject> feedbacks = new ArrayList<JsonObject>();
	private final List<JsonObject> operations = new ArrayList<JsonObject>();
	private final Map<String, List<JsonObject>> pushes = new HashMap<String, List<JsonObject>>();
	/* taskid -> the task's media (AccessoryEntity with its file as base64) */
	private final Map<String, List<JsonObject>> accessories = new HashMap<String, List<JsonObject>>();
	private final SecureRandom random = new SecureRandom();

	/** Binds 127.0.0.1 on port (0 = any free port); call start() to serve. */
	public DouDouServer(int port) throws IOException {
		for (int i = 0; i < 3; i++) {
			tasks.add(new LinkedHashMap<String, JsonObject>());
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(PATH, this);
		server.createContext(FILES, new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				byte[] out = file(ex.getRequestURI().getPath().substring(FILES.length()));
				ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
				if (out != null) {
					ex.getResponseBody().write(out);
				}
				ex.close();
			}
		});
	}

	public void start() {
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public static void main(String[] args) throws IOException {
		DouDouServer s = new DouDouServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		s.start();
		System.out.println("DouDouServices at http://127.0.0.1:" + s.getPort() + PATH);
	}

	/* ---- read accessors and the push source, for tests ---- */

	/** The code last stored for phone by sendVerificationCode, or null. */
	public synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	/** The available balance of userId. */
	public synchronized float balance(String userId) {
		return money(userId)[0];
	}

	public synchronized List<JsonObject> complaints() {
		return new ArrayList<JsonObject>(complaints);
	}

	public synchronized List<JsonObject> feedbacks() {
		return new ArrayList<JsonObject>(feedbacks);
	}

	/** The media uploaded for taskid, or the photos for a userid (JSON, the file as base64 under "file"). */
	public synchronized List<JsonObject> accessories(String taskid) {
		return accessories.containsKey(taskid) ? new ArrayList<JsonObject>(accessories.get(taskid))
				: new ArrayList<JsonObject>();
	}

	/** Adds a push message for userId (newest first in the list the app pages through). */
	public synchronized void addPush(String userId, String title, String content) {
		JsonObject p = new JsonObject();
		p.addProperty("title", title);
		p.addProperty("content", content);
		p.addProperty("pushTime", System.currentTimeMillis());
		if (!pushes.containsKey(userId)) {
			pushes.put(userId, new ArrayList<JsonObject>());
		}
		pushes.get(userId).add(0, p);
	}

	/* the bytes of an uploaded medium, or null */
	private synchronized byte[] file(String accessoryid) {
		for (List<JsonObject> list : accessories.values()) {
			for (JsonObject a : list) {
				if (accessoryid.equals(str(a, "accessoryid")) && str(a, "file") != null) {
					return Base64.getMimeDecoder().decode(str(a, "file"));
				}
			}
		}
		return null;
	}

	/* ---- SOAP over HTTP ---- */

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String body;
		int status = 200;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element env = f.newDocumentBuilder().parse(ex.getRequestBody()).getDocumentElement();
			Element call = firstElement(firstElement(env, "Body"), null);
			String method = call.getLocalName();
			Map<String, String> p = new HashMap<String, String>();
			for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					p.put(n.getLocalName(), isNil((Element) n) ? null : n.getTextContent());
				}
			}
			String result;
			synchronized (this) {
				result = call(method, p);
			}
			body = "<ns:" + method + "Response xmlns:ns=\"" + NS + "\">"
					+ (result == null ? "" : "<return>" + escape(result) + "</return>")
					+ "</ns:" + method + "Response>";
		} catch (Exception e) {
			status = 500;
			body = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e))
					+ "</faultstring></soap:Fault>";
		}
		byte[] out = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"" + ENV
				+ "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "text/xml;charset=UTF-8");
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static Element firstElement(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		throw new IllegalArgumentException("no element " + localName + " in " + parent.getLocalName());
	}

	/* xsi:nil="true" (SOAP 1.2 writers) or xsi:null="true" (ksoap2 with SOAP 1.1) */
	private static boolean isNil(Element e) {
		NamedNodeMap a = e.getAttributes();
		for (int i = 0; i < a.getLength(); i++) {
			String name = a.item(i).getLocalName();
			if (("nil".equals(name) || "null".equals(name)) && "true".equals(a.item(i).getNodeValue())) {
				return true;
			}
		}
		return false;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/* ---- the service methods; a null answer sends no <return> ---- */

	private String call(String m, Map<String, String> p) {
		if ("userLogin".equals(m)) {
			JsonObject u = findUser(p.get("userName"));
			return u != null && p.get("pwd") != null && p.get("pwd").equals(str(u, "psw")) ? u.toString() : null;
		} else if ("sendVerificationCode".equals(m)) {
			return verification(p.get("phoneNum"), p.get("verificationCode"), p.get("sendtype").trim(),
					p.get("sendorverificatio").trim());
		} else if ("manageUser".equals(m)) {
			return manageUser(integer(p, "type"), json(p.get("userJson")));
		} else if ("getUserListJson".equals(m)) {
			JsonObject u = users.get(str(json(p.get("userJson")), "userId"));
			return u == null ? null : u.toString();
		} else if ("manageUserAppOperation".equals(m)) {
			operations.add(json(p.get("userAppOperationEntity")));
			return wsResult("1");
		} else if ("insertFeedback".equals(m)) {
			JsonObject fb = json(p.get("feedback"));
			fb.addProperty("createtime", System.currentTimeMillis());
			feedbacks.add(fb);
			return wsResult("1");
		} else if ("manageObjectEntity".equals(m)) {
			return saveTask(0, integer(p, "type"), json(p.get("objectEntity")));
		} else if ("manageFamilyTeacherEntity".equals(m)) {
			return saveTask(1, integer(p, "type"), json(p.get("familyteacherEntity")));
		} else if ("manageRelationEntity".equals(m)) {
			return saveTask(2, integer(p, "type"), json(p.get("relationEntity")));
		} else if ("uploadSelfShowFile".equals(m)) {
			JsonObject a = json(p.get("accessoryEntity"));
			a.addProperty("file", p.get("file"));
			String taskid = str(a, "taskid");
			accessories.computeIfAbsent(taskid, k -> new ArrayList<JsonObject>()).add(a);
			// served at FILES + accessoryid: a voice note becomes the task's voice, a video its video,
			// and pictures join its pictures (comma-separated)
			JsonObject t = task(taskid);
			String url = fileUrl(str(a, "accessoryid"));
			if (t != null && "2".equals(str(a, "type"))) {
				t.addProperty(VOICE[kindOf(taskid)], url);
			} else if (t != null && "0".equals(str(a, "type"))) {
				t.addProperty("videoshow", url);
			} else if (t != null && "1".equals(str(a, "type"))) {
				String pics = str(t, "photoshow");
				t.addProperty("photoshow", pics == null || pics.isEmpty() ? url : pics + "," + url);
			}
			return "1";
		} else if ("uploadUserPic".equals(m)) {
			// the user's photo, kept and served at FILES like a task's media; replies as manageUser
			JsonObject u = users.get(p.get("userid"));
			if (u == null || p.get("userpic") == null) {
				return "0";
			}
			JsonObject a = new JsonObject();
			a.addProperty("accessoryid", UUID.randomUUID().toString());
			a.addProperty("file", p.get("userpic"));
			accessories.computeIfAbsent(p.get("userid"), k -> new ArrayList<JsonObject>()).add(a);
			u.addProperty("userPic", fileUrl(str(a, "accessoryid")));
			return "1";
		} else if ("getAllTaskList".equals(m)) {
			return taskLists(p.get("userid"), null);
		} else if ("getAllTaskListByType".equals(m)) {
			int type = integer(p, "type");
			int k = type <= 1 ? 0 : type - 1;
			JsonArray a = new JsonArray();
			for (JsonObject t : tasks.get(k).values()) {
				if (isOpen(t, k) && (k > 0 || (type == 0) == "女".equals(str(t, "objecttype")))) {
					a.add(withDetails(t, k));
				}
			}
			return a.toString();
		} else if ("getUserReceptionTaskList".equals(m)) {
			return taskLists(null, p.get("userid"));
		} else if ("manageUserReceptionTask".equals(m)) {
			return manageReception(integer(p, "type"), json(p.get("userReceptionTask")));
		} else if ("isRepeatUserReceptionTask".equals(m)) {
			JsonObject r = reception(p.get("taskid"), p.get("userid"));
			if (r == null) {
				JsonObject none = new JsonObject();
				none.addProperty("isremoved", "0");
				return newWsResult("0", none.toString());
			}
			return newWsResult("-1", r.toString());
		} else if ("getTaskListByUserReception".equals(m)) {
			JsonArray a = accepters(p.get("taskid"));
			return newWsResult(String.valueOf(a.size()), a.toString());
		} else if ("deleteUserReceptionTask".equals(m)) {
			JsonObject r = reception(p.get("taskid"), p.get("userid"));
			if (r == null) {
				return "0";
			}
			r.addProperty("isremoved", "1");
			restate(p.get("taskid"));
			return "1";
		} else if ("createOrUpdateUserRTaskByutidRelation".equals(m)) {
			return acceptersReport(p.get("userid"), p.get("taskid"), p.get("type"), p.get("content"));
		} else if ("updateUserReceptionTaskByutid".equals(m)) {
			return confirm(p.get("userid"), p.get("taskid"), p.get("type"), p.get("score"), p.get("content"));
		} else if ("createOrUpdateUserRTaskByutidPublish".equals(m) || "deleteTask".equals(m)) {
			JsonObject t = task(p.get("taskid"));
			if (t == null) {
				return "0";
			}
			int k = kindOf(p.get("taskid"));
			refund(t, k);
			if ("deleteTask".equals(m)) {
				t.addProperty(STATUS[k], "5");
			} else {
				t.addProperty(STATUS[k], "8");
				t.addProperty("stopmsgshow", p.get("content"));
			}
			return "1";
		} else if ("getAccountBalance".equals(m)) {
			return String.valueOf(money(p.get("userid"))[0]);
		} else if ("getAccountBalanceAmountFrozen".equals(m)) {
			float[] a = money(p.get("userid"));
			return a[0] + "," + a[1];
		} else if ("manageAccountBalance".equals(m)) {
			float v = number(p.get("balancecount"));
			float[] a = money(p.get("userid"));
			JsonObject u = users.get(p.get("userid"));
			if (a[0] + v < 0 || u == null || !String.valueOf(str(u, "paypsw")).equals(p.get("paypsw"))) {
				return newWsResult("0", null);
			}
			// a deduction pays a reward: it is held as frozen until the task is settled
			a[0] += v;
			if (v < 0) {
				a[1] -= v;
			}
			bill(p.get("userid"), Math.abs(v), v < 0 ? "0" : "1", "7", "1");
			return newWsResult("1", null);
		} else if ("addRewardMoney".equals(m)) {
			JsonObject t = task(p.get("taskid"));
			if (t == null) {
				return newWsResult("0", "0");
			}
			t.addProperty("rewardmoney", number(str(t, "rewardmoney")) + number(p.get("addmoney")));
			return newWsResult("1", "1");
		} else if ("rechargeOperation".equals(m)) {
			JsonObject r = json(p.get("recharge"));
			float v = number(str(r, "rechargebalence"));
			money(str(r, "userid"))[0] += v;
			bill(str(r, "userid"), v, "1", "3", "1");
			return "1";
		} else if ("manageDrawMoney".equals(m)) {
			JsonObject d = json(p.get("drawMoney"));
			float v = number(str(d, "drawbalance"));
			float[] a = money(str(d, "userid"));
			JsonObject u = users.get(str(d, "userid"));
			// the typed pay password must be the user's
			if (v <= 0 || a[0] < v || u == null || p.get("paypsw") == null || !p.get("paypsw").equals(str(u, "paypsw"))) {
				return "0";
			}
			// pending until paid out: frozen
			a[0] -= v;
			a[1] += v;
			d.addProperty("operatetime", System.currentTimeMillis());
			draws.add(d);
			bill(str(d, "userid"), v, "0", "4", "3");
			return "1";
		} else if ("getUserBalanceInfoList".equals(m)) {
			JsonArray a = new JsonArray();
			for (JsonObject b : bills) {
				if (p.get("userid") != null && p.get("userid").equals(str(b, "userid"))) {
					a.add(b.deepCopy());
				}
			}
			return a.toString();
		} else if ("manageUserComplaint".equals(m)) {
			JsonObject c = json(p.get("userComplaintEntity"));
			c.addProperty("complainttime", System.currentTimeMillis());
			complaints.add(c);
			return "1";
		} else if ("getPushInfoListJsonByUserid".equals(m)) {
			List<JsonObject> list = pushes.containsKey(p.get("userId")) ? pushes.get(p.get("userId"))
					: new ArrayList<JsonObject>();
			int size = integer(p, "pagesize");
			JsonArray a = new JsonArray();
			for (int i = integer(p, "pagecurrent") * size; i < list.size() && a.size() < size; i++) {
				a.add(list.get(i).deepCopy());
			}
			return a.toString();
		}
		throw new IllegalArgumentException("unknown method " + m);
	}

	/* sendorverificatio 1 = send (sendtype 1 register, 2 password reset), 2 = verify */
	private String verification(String phone, String code, String sendtype, String sendorverificatio) {
		JsonObject u = findUser(phone);
		if ("1".equals(sendorverificatio)) {
			if ("1".equals(sendtype) && u != null) {
				return "1".equals(str(u, "isremoved")) ? "100" : "10";
			}
			if (!"1".equals(sendtype) && u == null) {
				return "60";
			}
			// the service makes the code and texts it (the app sends none); a code sent along is kept
			codes.put(phone, code == null || code.length() == 0 ? String.format("%05d", random.nextInt(100000)) : code);
			return "200";
		}
		String stored = codes.get(phone);
		if (stored == null) {
			return "40";
		}
		if (!stored.equals(code)) {
			return "30";
		}
		codes.remove(phone);
		return "20";
	}

	/* type 0 registers; type 1 updates the user found by userId, else by userName/phone (password reset) */
	private String manageUser(int type, JsonObject u) {
		if (type == 0) {
			if (str(u, "userId") == null || findUser(str(u, "userName")) != null || findUser(str(u, "phone")) != null) {
				return "0";
			}
			putIfAbsent(u, "complaintstatus", "0");
			putIfAbsent(u, "isremoved", "0");
			putIfAbsent(u, "userstatus", "1");
			users.put(str(u, "userId"), u);
			return "1";
		}
		JsonObject old = users.get(str(u, "userId"));
		if (old == null) {
			old = findUser(str(u, "userName"));
		}
		if (old == null) {
			old = findUser(str(u, "phone"));
		}
		if (old == null) {
			return "0";
		}
		u.remove("userId");
		String pic = str(u, "userPic");
		if (pic == null || pic.isEmpty()) {
			u.remove("userPic"); // the app never learns the URL uploadUserPic set, so an edit keeps it
		}
		merge(old, u);
		return "1";
	}

	private String saveTask(int k, int type, JsonObject t) {
		String id = str(t, ID[k]);
		JsonObject old = id == null ? null : tasks.get(k).get(id);
		t.remove("user");
		t.remove("userReceptionTaskList");
		t.remove("receptionCount");
		if (type == 0) {
			if (id == null || old != null) {
				return "0";
			}
			putIfAbsent(t, STATUS[k], "0");
			putIfAbsent(t, "isremoved", "0");
			if (!t.has("createtime")) {
				t.addProperty("createtime", System.currentTimeMillis());
			}
			tasks.get(k).put(id, t);
			return "1";
		}
		if (old == null) {
			return "0";
		}
		merge(old, t);
		return "1";
	}

	/* type 0 accepts a task; type 1 updates the acceptance (the accepter rates the publisher) */
	private String manageReception(int type, JsonObject r) {
		String taskid = str(r, "taskid");
		JsonObject old = reception(taskid, str(r, "accepteduserid"));
		JsonObject t = task(taskid);
		r.remove("user");
		if (type == 0) {
			if (t == null) {
				return "0";
			}
			if (old != null) {
				receptions.remove(old);
			}
			putIfAbsent(r, "status", "0");
			putIfAbsent(r, "isremoved", "0");
			// the publisher's rating of the accepter, none yet
			putIfAbsent(r, "award", "0");
			putIfAbsent(r, "tasktype", String.valueOf(kindOf(taskid)));
			r.addProperty("createtime", System.currentTimeMillis());
			receptions.add(r);
			restate(taskid);
			return wsResult("1");
		}
		if (old == null) {
			return "0";
		}
		merge(old, r);
		if (t != null && str(r, "taskevaluate") != null) {
			int k = kindOf(taskid);
			t.addProperty("usermsgshow", str(r, "taskevaluate"));
			if ("3".equals(str(t, STATUS[k]))) {
				t.addProperty(STATUS[k], "4");
			}
		}
		return wsResult("1");
	}

	/* the accepter reports, with a remark: type "1" done (waits for the publisher's confirmation), "5" abandoned */
	private String acceptersReport(String userid, String taskid, String type, String content) {
		JsonObject r = reception(taskid, userid);
		if (r == null) {
			return "0";
		}
		r.addProperty("status", type);
		r.addProperty("stopupremark", content);
		restate(taskid);
		return "1";
	}

	/* the publisher confirms (type "1": reward paid to the accepter) or rejects (type "0") the work, rating the accepter */
	private String confirm(String userid, String taskid, String type, String score, String content) {
		JsonObject r = reception(taskid, userid);
		JsonObject t = task(taskid);
		if (r == null || t == null) {
			return "0";
		}
		int k = kindOf(taskid);
		// the stars as a whole number, as the app reads them
		r.addProperty("award", String.valueOf(Math.round(number(score))));
		r.addProperty("msgshow", content);
		t.addProperty("publishermsgshow", content);
		if (!"1".equals(type)) {
			r.addProperty("status", "6");
			restate(taskid);
			return "1";
		}
		r.addProperty("status", "3");
		for (JsonObject other : receptions) {
			String s = str(other, "status");
			if (other != r && taskid.equals(str(other, "taskid")) && ("0".equals(s) || "1".equals(s))) {
				other.addProperty("status", "4");
			}
		}
		float reward = number(str(t, "rewardmoney"));
		float[] publisher = money(str(t, "userid"));
		publisher[1] = Math.max(0, publisher[1] - reward);
		money(userid)[0] += reward;
		bill(userid, reward, "1", "7", "1");
		t.addProperty("completeuserid", userid);
		t.addProperty(STATUS[k], "3");
		return "1";
	}

	/* gives back the frozen reward of a task that has not been settled */
	private void refund(JsonObject t, int k) {
		String s = str(t, STATUS[k]);
		float reward = number(str(t, "rewardmoney"));
		if (reward > 0 && ("0".equals(s) || "1".equals(s) || "2".equals(s))) {
			float[] a = money(str(t, "userid"));
			a[1] = Math.max(0, a[1] - reward);
			a[0] += reward;
			bill(str(t, "userid"), reward, "1", "5", "1");
		}
	}

	/* task status from its acceptances while it is running: 0 open, 1 accepted, 2 a done report waits for confirmation */
	private void restate(String taskid) {
		JsonObject t = task(taskid);
		int k = kindOf(taskid);
		String s = t == null ? null : str(t, STATUS[k]);
		if (!"0".equals(s) && !"1".equals(s) && !"2".equals(s)) {
			return;
		}
		String next = "0";
		for (JsonObject r : receptions) {
			if (taskid.equals(str(r, "taskid")) && !"1".equals(str(r, "isremoved"))) {
				if ("1".equals(str(r, "status"))) {
					next = "2";
				} else if ("0".equals(str(r, "status")) && !"2".equals(next)) {
					next = "1";
				}
			}
		}
		t.addProperty(STATUS[k], next);
	}

	/* WsAllObject: the tasks of publisher, or accepted by accepter, or (both null) all open tasks */
	private String taskLists(String publisher, String accepter) {
		JsonObject all = new JsonObject();
		for (int k = 0; k < 3; k++) {
			JsonArray a = new JsonArray();
			for (JsonObject t : tasks.get(k).values()) {
				String id = str(t, ID[k]);
				JsonObject mine = accepter == null ? null : reception(id, accepter);
				if (accepter != null ? mine != null && !"1".equals(str(mine, "isremoved"))
						: publisher != null ? publisher.equals(str(t, "userid")) : isOpen(t, k)) {
					a.add(withDetails(t, k));
				}
			}
			JsonObject w = new JsonObject();
			w.addProperty("count", a.size());
			w.add(LIST[k], a);
			all.add(WRAP[k], w);
		}
		return all.toString();
	}

	private boolean isOpen(JsonObject t, int k) {
		String s = str(t, STATUS[k]);
		return ("0".equals(s) || "1".equals(s)) && !"1".equals(str(t, "isremoved"));
	}

	/* a copy of the task with its publisher and its acceptances */
	private JsonObject withDetails(JsonObject t, int k) {
		JsonObject o = t.deepCopy();
		JsonObject u = users.get(str(t, "userid"));
		if (u != null) {
			o.add("user", u.deepCopy());
		}
		JsonArray a = accepters(str(t, ID[k]));
		o.add("userReceptionTaskList", a);
		o.addProperty("receptionCount", a.size());
		return o;
	}

	/* the acceptances of a task, each with its accepter as user */
	private JsonArray accepters(String taskid) {
		JsonArray a = new JsonArray();
		for (JsonObject r : receptions) {
			if (taskid != null && taskid.equals(str(r, "taskid")) && !"1".equals(str(r, "isremoved"))) {
				JsonObject o = r.deepCopy();
				JsonObject u = users.get(str(r, "accepteduserid"));
				if (u != null) {
					o.add("user", u.deepCopy());
				}
				a.add(o);
			}
		}
		return a;
	}

	/* ---- helpers ---- */

	private JsonObject findUser(String name) {
		for (JsonObject u : users.values()) {
			if (name != null && (name.equals(str(u, "userName")) || name.equals(str(u, "phone")))) {
				return u;
			}
		}
		return null;
	}

	private JsonObject reception(String taskid, String userid) {
		for (JsonObject r : receptions) {
			if (taskid != null && taskid.equals(str(r, "taskid")) && userid != null
					&& userid.equals(str(r, "accepteduserid"))) {
				return r;
			}
		}
		return null;
	}

	private int kindOf(String taskid) {
		for (int k = 0; k < 3; k++) {
			if (taskid != null && tasks.get(k).containsKey(taskid)) {
				return k;
			}
		}
		return -1;
	}

	private JsonObject task(String taskid) {
		int k = kindOf(taskid);
		return k < 0 ? null : tasks.get(k).get(taskid);
	}

	private float[] money(String userId) {
		if (!money.containsKey(userId)) {
			money.put(userId, new float[2]);
		}
		return money.get(userId);
	}

	/* a UserBalanceInfo row: payType 0 out / 1 in; tradestatus 1 done / 3 pending */
	private void bill(String userId, float amount, String payType, String tasktype, String tradestatus) {
		JsonObject b = new JsonObject();
		b.addProperty("userid", userId);
		b.addProperty("accountbalance", amount);
		b.addProperty("payType", payType);
		b.addProperty("tasktype", tasktype);
		b.addProperty("tradestatus", tradestatus);
		b.addProperty("modifytime", System.currentTimeMillis());
		bills.add(0, b);
	}

	private static String wsResult(String result) {
		JsonObject o = new JsonObject();
		o.addProperty("result", result);
		return o.toString();
	}

	/* NewWsResult: content is a string holding JSON or a number */
	private static String newWsResult(String result, String content) {
		JsonObject o = new JsonObject();
		o.addProperty("result", result);
		if (content != null) {
			o.addProperty("content", content);
		}
		return o.toString();
	}

	private static JsonObject json(String s) {
		return JsonParser.parseString(s).getAsJsonObject();
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static int integer(Map<String, String> p, String key) {
		return Integer.parseInt(p.get(key).trim());
	}

	private String fileUrl(String accessoryid) {
		return "http://" + server.getAddress().getHostString() + ":" + getPort() + FILES + accessoryid;
	}

	private static float number(String s) {
		return s == null || s.trim().length() == 0 ? 0f : Float.parseFloat(s.trim());
	}

	private static void putIfAbsent(JsonObject o, String key, String value) {
		if (str(o, key) == null) {
			o.addProperty(key, value);
		}
	}

	private static void merge(JsonObject into, JsonObject from) {
		for (Map.Entry<String, JsonElement> e : from.entrySet()) {
			into.add(e.getKey(), e.getValue().deepCopy());
		}
	}
}
