package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the WeChat SDK: called members only. Answers as a phone with WeChat installed and signed in to one WeChat account:
 * a request opens the app's .wxapi.WXEntryActivity, whose handleIntent gets WeChat's ERR_OK answer. A sign-in answer carries a fresh
 * code that names the account; the stand-in server (memoserver.WeChatApi) exchanges it for WeChat's access token and user.
 */
public class WXAPIFactory {
	// The WeChat account this phone is signed in to; a test may switch it.
	public static String account = "微信小欢";
	// What the app shared to WeChat (scene 0: a friend, 1: moments).
	public static final List<SendMessageToWX.Req> shared = new ArrayList<SendMessageToWX.Req>();

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}

			public boolean isWXAppInstalled() {
				return true;
			}

			public boolean sendReq(BaseReq req) {
				Intent answer = new Intent().setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
				if (req instanceof SendAuth.Req) {
					answer.putExtra("wx_code", UUID.randomUUID().toString().replace("-", "") + "." + account);
				} else {
					shared.add((SendMessageToWX.Req) req);
				}
				context.getApplicationContext().startActivity(answer.putExtra("wx_answer", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.getBooleanExtra("wx_answer", false)) {
					return false;
				}
				BaseResp resp = new SendMessageToWX.Resp();
				if (intent.hasExtra("wx_code")) {
					resp = new SendAuth.Resp();
					((SendAuth.Resp) resp).code = intent.getStringExtra("wx_code");
				}
				resp.errCode = BaseResp.ErrCode.ERR_OK;
				handler.onResp(resp);
				return true;
			}
		};
	}
}
