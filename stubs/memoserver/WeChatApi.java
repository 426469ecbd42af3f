// Stand-in for WeChat's side of sign-in: the code that the phone's WeChat hands the app names a WeChat account; it is exchanged here for
// an access token, the account's openid, and its nickname, sex and head image.
package memoserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONObject;

import memoserver.MemoServer.Answer;
import memoserver.MemoServer.Req;

class WeChatApi {
	static class Account {
		String openid = "o" + MemoServer.NewUid(), unionid = "u" + MemoServer.NewUid(), nickname, headimgurl;
		int sex = 1;
	}

	static final Map<String, Account> byName = new HashMap<String, Account>(), byToken = new HashMap<String, Account>();

	// The WeChat account that the request's access_token was given to.
	static Account ByToken(Req r) throws Exception {
		Account a = byToken.get(r.body.optString("access_token"));
		if (a == null) {
			throw new Answer(40001, "invalid access_token", null);
		}
		return a;
	}

	static void Register() {
		MemoServer.routes.put("sns/oauth2/access_token", r -> {
			String code = r.body.getString("code"), name = code.substring(code.indexOf('.') + 1);
			Account a = byName.get(name);
			if (a == null) {
				a = new Account();
				a.nickname = name;
				ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
				ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
				r.raw = jpeg.toByteArray();
				a.headimgurl = AccountApi.SaveImage(r);
				byName.put(name, a);
			}
			String token = MemoServer.NewUid();
			byToken.put(token, a);
			return MemoServer.Ok(new JSONObject().put("access_token", token).put("openid", a.openid).put("nickname", a.nickname).put("sex", a.sex).put("headimgurl", a.headimgurl));
		});
	}
}
