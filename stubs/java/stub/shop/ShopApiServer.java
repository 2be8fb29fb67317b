package stub.shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the shop's API server (not available here): a small working replacement on
 * 127.0.0.1:8085. POST /app/&lt;method&gt; with form fields and a sign; the answer is a JSON
 * object with code ("0" = success) and msg. Its state starts from stubs/shop-seed.json and lives
 * in memory. GET /img/&lt;file&gt; serves stubs/img, GET /player/&lt;id&gt; the seed's pages.
 */
public class ShopApiServer {

	public static final int PORT = 8085;

	private static HttpServer sServer;

	private final JSONObject mState;
	private final String mSecret;
	private final File mStubDir;

	ShopApiServer(File pSeed) throws IOException, JSONException {
		mStubDir = pSeed.getParentFile();
		mState = new JSONObject(new String(Files.readAllBytes(pSeed.toPath()), StandardCharsets.UTF_8));
		mSecret = mState.getString("appSecret");
	}

	/** Starts the server once; a port already taken means the server is running. */
	public static synchronized void start() throws Exception {
		if (sServer != null) {
			return;
		}
		final ShopApiServer _Api = new ShopApiServer(new File(System.getProperty("shop.seed", "stubs/shop-seed.json")));
		try {
			sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		} catch (BindException e) {
			return;
		}
		sServer.createContext("/", exchange -> {
			try {
				_Api.handle(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				exchange.sendResponseHeaders(500, -1);
			} finally {
				exchange.close();
			}
		});
		sServer.start();
	}

	/** Stops the server; the next start begins again from the seed. */
	public static synchronized void stop() {
		if (sServer != null) {
			sServer.stop(0);
			sServer = null;
		}
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("shop API stub on http://127.0.0.1:" + PORT + "/app/");
	}

	private void handle(HttpExchange pExchange) throws Exception {
		String _Path = pExchange.getRequestURI().getPath();
		if (_Path.startsWith("/img/")) {
			File _File = new File(mStubDir, "img/" + new File(_Path).getName());
			send(pExchange, _File.isFile() ? 200 : 404, "image/png",
					_File.isFile() ? Files.readAllBytes(_File.toPath()) : new byte[0]);
		} else if (mState.getJSONObject("pages").has(_Path)) {
			send(pExchange, 200, "text/html; charset=UTF-8",
					mState.getJSONObject("pages").getString(_Path).getBytes(StandardCharsets.UTF_8));
		} else if (_Path.startsWith("/app/") && "POST".equals(pExchange.getRequestMethod())) {
			JSONObject _Answer;
			synchronized (this) {
				_Answer = call(_Path.substring(5), form(pExchange.getRequestBody()));
			}
			send(pExchange, 200, "application/json; charset=UTF-8",
					_Answer.toString().getBytes(StandardCharsets.UTF_8));
		} else {
			send(pExchange, 404, "text/plain", new byte[0]);
		}
	}

	private static void send(HttpExchange pExchange, int pStatus, String pType, byte[] pBody) throws IOException {
		pExchange.getResponseHeaders().set("Content-Type", pType);
		pExchange.sendResponseHeaders(pStatus, pBody.length == 0 ? -1 : pBody.length);
		if (pBody.length > 0) {
			OutputStream _Out = pExchange.getResponseBody();
			_Out.write(pBody);
			_Out.close();
		}
	}

	private static Map<String, String> form(InputStream pBody) throws IOException {
		ByteArrayOutputStream _Bytes = new ByteArrayOutputStream();
		pBody.transferTo(_Bytes);
		Map<String, String> _Form = new HashMap<String, String>();
		for (String _Pair : _Bytes.toString(StandardCharsets.UTF_8).split("&")) {
			if (_Pair.isEmpty()) {
				continue;
			}
			int _Eq = _Pair.indexOf('=');
			String _Key = _Eq < 0 ? _Pair : _Pair.substring(0, _Eq);
			String _Value = _Eq < 0 ? "" : _Pair.substring(_Eq + 1);
			_Form.put(URLDecoder.decode(_Key, "UTF-8"), URLDecoder.decode(_Value, "UTF-8"));
		}
		return _Form;
	}

	/** MD5(secret + method + each field name and value, names sorted, sign left out + secret). */
	String sign(String pMethod, Map<String, String> pForm) throws Exception {
		StringBuilder _Text = new StringBuilder(mSecret).append(pMethod);
		for (Map.Entry<String, String> _Field : new TreeMap<String, String>(pForm).entrySet()) {
			if (!_Field.getKey().equals("sign")) {
				_Text.append(_Field.getKey()).append(_Field.getValue());
			}
		}
		_Text.append(mSecret);
		StringBuilder _Hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(_Text.toString().getBytes(StandardCharsets.UTF_8))) {
			_Hex.append(String.format("%02x", b & 0xff));
		}
		return _Hex.toString();
	}

	JSONObject call(String pMethod, Map<String, String> pForm) throws Exception {
		if (!sign(pMethod, pForm).equals(pForm.get("sign"))) {
			return answer("11", "签名错误");
		}
		switch (pMethod) {
		case "app.user.login":
			return login(pForm);
		case "app.shop.teams":
			return page(list("teams", pForm.get("sid")), pForm);
		case "app.shop.incomes":
			return page(list("incomes", pForm.get("sid")), pForm);
		case "app.shop.videos":
			return page(mState.getJSONArray("videos"), pForm);
		case "app.base.banks":
			return answer("0", "成功").put("list", mState.getJSONArray("banks"));
		case "app.base.dzqb.area":
			return area(pForm.get("parentCode"));
		case "app.shop.video.payCount":
			for (JSONObject _Video : each(mState.getJSONArray("videos"))) {
				if (String.valueOf(_Video.getInt("hvid")).equals(pForm.get("hvid"))) {
					_Video.put("playCount", _Video.getLong("playCount") + 1);
					return answer("0", "成功");
				}
			}
			return answer("9", "视频不存在");
		default:
			break;
		}
		JSONObject _Member = member(pForm.get("uaid"));
		if (_Member == null) {
			return answer("8", "用户不存在");
		}
		switch (pMethod) {
		case "app.user.dzqb.remainder":
			return answer("0", "成功").put("remainder", _Member.getDouble("remainder"));
		case "app.user.dzqb.notes":
			return page(list("trades", _Member.getString("uaid")), pForm);
		case "app.user.dzqb.records":
			return page(list("records", _Member.getString("uaid")), pForm);
		case "app.user.dzqb.has.paypwd":
			return _Member.getString("payPwd").isEmpty() ? answer("22", "未设置支付密码") : answer("0", "成功");
		case "app.user.dzqb.change.paypwd":
			if (!_Member.getString("pwd").equals(pForm.get("appPwd"))) {
				return answer("6", "登录密码错误");
			}
			_Member.put("payPwd", pForm.get("newPwd"));
			return answer("0", "支付密码设置成功");
		case "app.user.dzqb.withdraw":
			return withdraw(_Member, pForm);
		default:
			return answer("10", "方法未定义");
		}
	}

	private JSONObject login(Map<String, String> pForm) throws JSONException {
		for (JSONObject _Member : each(mState.getJSONArray("members"))) {
			if (_Member.getString("name").equals(pForm.get("name"))
					&& String.valueOf(_Member.getInt("types")).equals(pForm.get("types"))
					&& _Member.getString("pwd").equals(pForm.get("pwd"))) {
				if (_Member.getString("shopId").isEmpty()) {
					return answer("7", "会员未开通微店");
				}
				return answer("0", "成功").put("uaid", _Member.getString("uaid"))
						.put("uType", _Member.getInt("uType")).put("shopId", _Member.getString("shopId"))
						.put("shopType", _Member.getInt("shopType")).put("status", _Member.getInt("status"));
			}
		}
		return answer("6", "用户名或密码错误");
	}

	private JSONObject area(String pParentCode) throws JSONException {
		JSONArray _List = new JSONArray();
		if ("0".equals(pParentCode)) {
			_List = mState.getJSONArray("provinces");
		} else {
			for (JSONObject _City : each(mState.getJSONArray("cities"))) {
				if (_City.getString("provinceCode").equals(pParentCode)) {
					_List.put(_City);
				}
			}
		}
		return answer("0", "成功").put("list", _List);
	}

	private JSONObject withdraw(JSONObject pMember, Map<String, String> pForm) throws JSONException {
		BigDecimal _Fees;
		try {
			_Fees = new BigDecimal(pForm.get("fees"));
		} catch (RuntimeException e) {
			return answer("3", "参数不正确");
		}
		if (!pMember.getString("payPwd").equals(pForm.get("payPwd"))) {
			return answer("12", "支付密码错误");
		}
		BigDecimal _Remainder = BigDecimal.valueOf(pMember.getDouble("remainder"));
		if (_Fees.compareTo(_Remainder) > 0) {
			return answer("13", "余额不足");
		}
		JSONArray _Records = list("records", pMember.getString("uaid"));
		String _Now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		int _Today = 0;
		for (JSONObject _Record : each(_Records)) {
			if (_Record.getString("created").startsWith(_Now.substring(0, 10))) {
				_Today++;
			}
		}
		if (_Today >= 2) {
			return answer("14", "今日提现次数已达上限");
		}
		pMember.put("remainder", _Remainder.subtract(_Fees).doubleValue());
		prepend(_Records, new JSONObject().put("uadwid", "w" + System.nanoTime())
				.put("bankName", pForm.get("bankName")).put("bankUserName", pForm.get("bankUserName"))
				.put("fees", _Fees.doubleValue()).put("created", _Now).put("status", 0).put("loseReason", ""));
		prepend(list("trades", pMember.getString("uaid")), new JSONObject().put("childTypeName", "提现").put("fees", _Fees.negate().doubleValue())
				.put("tradeDate", _Now).put("remark", pForm.get("bankName") + " " + pForm.get("bankNo")));
		return answer("0", "提现申请已提交");
	}

	private JSONObject page(JSONArray pAll, Map<String, String> pForm) throws JSONException {
		int _PageNo;
		int _PageSize;
		try {
			_PageNo = Integer.parseInt(pForm.get("pageNo"));
			_PageSize = Integer.parseInt(pForm.get("pageSize"));
		} catch (RuntimeException e) {
			return answer("3", "参数不正确");
		}
		if (_PageNo < 1) {
			return answer("4", "页码必须大于等于1");
		}
		if (_PageSize < 1 || _PageSize > 50) {
			return answer("5", "每页记录数不能超过50");
		}
		JSONArray _Page = new JSONArray();
		for (int i = (_PageNo - 1) * _PageSize; i < Math.min(pAll.length(), _PageNo * _PageSize); i++) {
			_Page.put(pAll.get(i));
		}
		return answer("0", "成功").put("recTotal", pAll.length()).put("list", _Page);
	}

	private JSONArray list(String pTable, String pKey) throws JSONException {
		JSONObject _Table = mState.getJSONObject(pTable);
		if (pKey == null) {
			return new JSONArray();
		}
		if (!_Table.has(pKey)) {
			_Table.put(pKey, new JSONArray());
		}
		return _Table.getJSONArray(pKey);
	}

	private static void prepend(JSONArray pArray, JSONObject pItem) throws JSONException {
		for (int i = pArray.length(); i > 0; i--) {
			pArray.put(i, pArray.get(i - 1));
		}
		pArray.put(0, pItem);
	}

	private JSONObject member(String pUaid) throws JSONException {
		for (JSONObject _Member : each(mState.getJSONArray("members"))) {
			if (_Member.getString("uaid").equals(pUaid)) {
				return _Member;
			}
		}
		return null;
	}

	private static Iterable<JSONObject> each(final JSONArray pArray) {
		return () -> new Iterator<JSONObject>() {
			private int mIndex;

			@Override
			public boolean hasNext() {
				return mIndex < pArray.length();
			}

			@Override
			public JSONObject next() {
				return pArray.optJSONObject(mIndex++);
			}
		};
	}

	private static JSONObject answer(String pCode, String pMsg) throws JSONException {
		return new JSONObject().put("code", pCode).put("msg", pMsg);
	}
}
