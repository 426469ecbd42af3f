// Stand-in for the app's backend server: accounts, SMS codes, tokens, user info and settings.
package memoserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import memoserver.MemoServer.Answer;
import memoserver.MemoServer.Req;

public class AccountApi {
	static class User {
		String uid = MemoServer.NewUid(), phone = "", pwd, nickname, description = "", headimgurl = "", tdcode = "", token = "", lastLogin = "", wxOpenid = "", wxUnionid = "";
		int sex;

		JSONObject Info() throws Exception {
			// City, province and country are always empty and language is fixed at zh_CN here,
			// whatever the account holds.
			return new JSONObject().put("uid", uid).put("tdcode", tdcode).put("description", description).put("nickname", nickname)
					.put("headimgurl", headimgurl).put("city", "").put("province", "").put("country", "").put("language", "zh_CN")
					.put("sex", String.valueOf(sex)).put("openid", wxOpenid).put("unionid", wxUnionid);
		}

		JSONObject Huaner() throws Exception {
			return new JSONObject().put("user_uid", uid).put("headimgurl", headimgurl).put("nickname", nickname).put("sex", sex);
		}
	}

	/**
	 * Accounts live only in these static maps, so they last only as long as the process.
	 */
	static final Map<String, User> byPhone = new HashMap<String, User>(), byUid = new HashMap<String, User>();
	static final Map<String, String> smsCodes = new HashMap<String, String>();
	static final List<String> feedback = new ArrayList<String>();
	/**
	 * Stays 1.0 even when latestVersionMini is raised, so checkUpdate's desc always names 1.0.
	 */
	static final String latestVersionCode = "1.0";
	public static int latestVersionMini = 1, mustVersionMini = 0;

	// Each token a newer sign-in replaced, with its user's uid.
	static final Map<String, String> replaced = new HashMap<String, String>();

	// The signed-in user, or null when the request carries no user and need is false; 421 when the user's token was replaced by
	// a newer sign-in; otherwise (no user, a signed-out or unknown token) 401, a plain "not signed in".
	static User Auth(Req r, boolean need) throws Exception {
		String uid = r.body.optString("user_uid"), token = r.body.optString("user_token");
		User u = byUid.get(uid);
		if (u != null && !u.token.equals("") && u.token.equals(token)) {
			return r.user = u;
		}
		if (uid.equals("") && !need) {
			return null;
		}
		if (token.equals("") || !uid.equals(replaced.get(token))) {
			throw new Answer(401, "未登录", null);
		}
		String last = u == null || u.lastLogin.equals("") ? MemoServer.Now("yyyy-MM-dd HH:mm:ss") : u.lastLogin;
		throw new Answer(421, "token expired", new JSONObject().put("last_login_time", last).put("alert", "您的账号于" + last + "在其他地方登录"));
	}

	static User ByPhone(Req r) throws Exception {
		User u = byPhone.get(r.body.getString("phone_num"));
		if (u == null) {
			throw new Answer(404, "用户不存在", null);
		}
		return u;
	}

	static void CheckSMS(Req r) throws Exception {
		String code = smsCodes.get(r.body.getString("phone_num"));
		if (code == null || !code.equalsIgnoreCase(r.body.getString("sms_code"))) {
			throw new Answer(403, "验证码错误", null);
		}
		smsCodes.remove(r.body.getString("phone_num"));
	}

	static JSONObject SignIn(User u) throws Exception {
		replaced.put(u.token, u.uid);
		u.token = MemoServer.NewUid();
		u.lastLogin = MemoServer.Now("yyyy-MM-dd HH:mm:ss");
		JSONObject none = new JSONObject().put("openid", "").put("unionid", "");
		// The memos block is fixed at zero with an empty list, even when MemoApi.memos already
		// holds memos by this user.
		return MemoServer.Ok(new JSONObject()
				.put("login", new JSONObject().put("user_token", u.token).put("user_uid", u.uid).put("phone_num", u.phone))
				.put("user", u.Info())
				.put("memos", new JSONObject().put("count", 0).put("completed_count", 0).put("incompleted_count", 0).put("memo_list", new JSONArray()))
				.put("bind", new JSONObject().put("WX", new JSONObject().put("openid", u.wxOpenid).put("unionid", u.wxUnionid)).put("SINA", none)));
	}

	static User WxUser(WeChatApi.Account a) {
		for (User u : byUid.values()) {
			if (u.wxUnionid.equals(a.unionid)) {
				return u;
			}
		}
		return null;
	}

	static String SaveImage(Req r) {
		String uid = MemoServer.NewUid();
		MemoApi.media.put(uid, r.raw);
		return r.base + "App/Media/picture?media_uid=" + uid + "&thumb=0";
	}

	static void Register() {
		Map<String, MemoServer.Api> m = MemoServer.routes;
		m.put("App/User/sendSMS", r -> {
			String phone = r.body.getString("phone_num");
			boolean exists = byPhone.containsKey(phone);
			if (r.body.getInt("type") == 2 ? !exists : exists) {
				return MemoServer.Envelope(411, exists ? "手机号已注册" : "手机号未注册", null);
			}
			String code = String.format("%06d", new Random().nextInt(1000000));
			smsCodes.put(phone, code);
			// The code is only written to the server log; no text message goes out.
			MemoServer.Log("SMS to " + phone + ": 您的验证码是 " + code);
			return MemoServer.Ok(null);
		});
		m.put("App/User/register", r -> {
			if (byPhone.containsKey(r.body.getString("phone_num"))) {
				return MemoServer.Envelope(411, "手机号已注册", null);
			}
			CheckSMS(r);
			User u = new User();
			u.phone = r.body.getString("phone_num");
			u.pwd = r.body.getString("password");
			u.nickname = r.body.getString("nickname");
			u.sex = r.body.getInt("sex");
			byPhone.put(u.phone, u);
			byUid.put(u.uid, u);
			return SignIn(u);
		});
		m.put("App/User/login", r -> {
			User u = ByPhone(r);
			if (!u.pwd.equals(r.body.getString("password"))) {
				return MemoServer.Envelope(401, "密码错误", null);
			}
			return SignIn(u);
		});
		m.put("App/User/forgetPass", r -> {
			User u = byPhone.get(r.body.getString("phone_num"));
			if (u == null) {
				u = Auth(r, true);
				if (!u.phone.equals("")) {
					return MemoServer.Envelope(1702, "已绑定手机号", null);
				}
			}
			CheckSMS(r);
			if (u.phone.equals("")) {
				u.phone = r.body.getString("phone_num");
				byPhone.put(u.phone, u);
			}
			u.pwd = r.body.getString("password");
			return MemoServer.Ok(null);
		});
		m.put("App/User/setPassword", r -> {
			User u = Auth(r, true);
			if (!u.pwd.equals(r.body.getString("old_password"))) {
				return MemoServer.Envelope(401, "旧密码错误", null);
			}
			u.pwd = r.body.getString("new_password");
			return MemoServer.Ok(null);
		});
		m.put("App/User/setUserInfo", r -> {
			User u = Auth(r, true);
			u.nickname = r.body.optString("nickname", u.nickname);
			u.sex = r.body.optInt("sex", u.sex);
			u.description = r.body.optString("description", u.description);
			return MemoServer.Ok(null);
		});
		m.put("App/User/getUserInfo", r -> {
			Auth(r, false);
			User u = byUid.get(r.body.getString("uid"));
			return u == null ? MemoServer.Envelope(404, "用户不存在", null) : MemoServer.Ok(u.Info());
		});
		m.put("App/User/postHeadImage", r -> {
			User u = Auth(r, true);
			u.headimgurl = SaveImage(r);
			return MemoServer.Ok(new JSONObject().put("url", u.headimgurl));
		});
		m.put("App/User/postTDCode", r -> {
			User u = Auth(r, true);
			u.tdcode = SaveImage(r);
			return MemoServer.Ok(new JSONObject().put("url", u.tdcode));
		});
		m.put("App/User/logOut", r -> {
			User u = byUid.get(r.body.optString("user_uid"));
			if (u != null && u.token.equals(r.body.optString("user_token"))) {
				u.token = "";
			}
			return MemoServer.Ok(null);
		});
		m.put("App/User/unbindThirdParty", r -> {
			User u = Auth(r, true);
			u.wxOpenid = u.wxUnionid = "";
			return MemoServer.Ok(null);
		});
		m.put("App/User/thirdPartyLogin", r -> {
			WeChatApi.Account a = WeChatApi.ByToken(r);
			User u = WxUser(a);
			if (u == null) {
				u = new User();
				u.nickname = a.nickname;
				u.sex = a.sex;
				u.headimgurl = a.headimgurl;
				u.wxOpenid = a.openid;
				u.wxUnionid = a.unionid;
				byUid.put(u.uid, u);
			}
			return SignIn(u);
		});
		m.put("App/User/bindThirdParty", r -> {
			User u = Auth(r, true);
			WeChatApi.Account a = WeChatApi.ByToken(r);
			User other = WxUser(a);
			if (other != null && other != u) {
				return MemoServer.Envelope(400, "该微信已注册", null);
			}
			u.wxOpenid = a.openid;
			u.wxUnionid = a.unionid;
			return MemoServer.Ok(null);
		});
		// The WeChat account's own user goes into the signed-in one: its memos move over, the signed-in user's profile stays.
		m.put("App/User/userMerger", r -> {
			User u = Auth(r, true);
			WeChatApi.Account a = WeChatApi.ByToken(r);
			User other = WxUser(a);
			if (other != null && other != u) {
				for (MemoApi.Memo memo : MemoApi.memos) {
					if (memo.creator == other) {
						memo.creator = u;
					}
				}
				byUid.remove(other.uid);
				byPhone.remove(other.phone);
			}
			u.wxOpenid = a.openid;
			u.wxUnionid = a.unionid;
			return MemoServer.Ok(null);
		});
		m.put("App/User/feedback", r -> {
			Auth(r, false);
			feedback.add(r.body.getString("content"));
			// Feedback is only kept in memory and logged.
			MemoServer.Log("feedback: " + r.body.getString("content"));
			return MemoServer.Ok(null);
		});
		m.put("App/Setting/checkUpdate", r -> {
			int mini = r.body.optInt("version_mini");
			int action = mini < mustVersionMini ? 2 : mini < latestVersionMini ? 1 : 0;
			return MemoServer.Ok(new JSONObject().put("app_url", r.base + "App/Setting/download").put("version_mini", String.valueOf(latestVersionMini))
					.put("version_code", latestVersionCode).put("action_type", action).put("desc", action == 0 ? "" : "新版本 " + latestVersionCode));
		});
	}
}
