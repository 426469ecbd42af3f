/*
 * Wraps the WeChat SDK for sign-in, binding WeChat to the current account, and link sharing.
 * Sign-in and binding send the same auth request, told apart only by the static isBind flag and
 * its state string. The code WeChat returns goes to GetAccessToken, which exchanges it through
 * MyData and saves the token and openid. It then either binds and reports to the saved callback,
 * or logs in and opens MainActivity.
 */
package com.zalvavel.memo.wxutility;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.zalvavel.memo.application.MemoApplication;
import com.zalvavel.memo.model.enumtype.HFLogInfoType;
import com.zalvavel.memo.model.enumtype.HFThirdBindName;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.user.HFLoginInfo;
import com.zalvavel.memo.model.user.HFMyDataInLocal;
import com.zalvavel.memo.model.user.HFUserBindInfo;
import com.zalvavel.memo.model.user.HFUserInfo;
import com.zalvavel.memo.model.util.HFCommon;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;
import com.zalvavel.memo.ui.main.MainActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

//微信登录、绑定、分享
public class WXApply {

	public static final String APP_ID = "wx0000000000000000";
	private static IWXAPI api;
	//WXEntryActivity 新建实例，所以登录或绑定的状态是静态的
	private static boolean isBind = false;
	/**
	 * Set only by HandleWeiXinBind and kept afterwards; both bind success and bind failure are
	 * reported to it.
	 */
	private static ResponseCallBack bindCallBack;

	public WXApply() {
	}

	public WXApply(Context context) {
		RegisterWX(context);
	}

	public void RegisterWX(Context context) {
		api = WXAPIFactory.createWXAPI(context, APP_ID, true);
		api.registerApp(APP_ID);
	}

	/**
	 * Registers on first use when no instance has done so yet; a missing WeChat app gives a toast
	 * and false, which stops the auth or share request.
	 */
	private boolean CheckWX(Context context) {
		if (api == null)
			RegisterWX(context);
		if (api.isWXAppInstalled())
			return true;
		Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
		return false;
	}

	public void HandlerWeiXinLogin(Context context) {
		isBind = false;
		SendAuthReq(context);
	}

	public void HandlerWeiXinBind(Context context, ResponseCallBack callBack) {
		// isBind is set before SendAuthReq because the state string reads it, and GetAccessToken
		// later reads it again to choose between bind and login.
		isBind = true;
		bindCallBack = callBack;
		SendAuthReq(context);
	}

	private void SendAuthReq(Context context) {
		if (!CheckWX(context))
			return;
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = isBind ? "bind" : "login";
		api.sendReq(req);
	}

	//scene: 0 微信好友, 1 朋友圈
	public void SendLinkContentWith(Context context, String url, String title, String desc, Bitmap thumb, int scene) {
		if (!CheckWX(context))
			return;
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = desc;
		if (thumb != null)
			msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the request's transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = scene;
		api.sendReq(req);
	}

	/**
	 * api is used unchecked, so an instance made with the no-argument constructor needs
	 * RegisterWX, or an earlier login, bind or share call, before this.
	 */
	public void HandleIntentWX(Intent intent, IWXAPIEventHandler handler) {
		api.handleIntent(intent, handler);
	}

	//用code换取access token后登录或绑定
	public void GetAccessToken(String code, final Context context) {
		MyData.GetInit().GetAccessToken(code, new ResponseCallBack() {
			@Override
			public void GetAccessTokenHandler(HFResultMsg msg, String accessToken, String openID) {
				// A failed exchange goes to ThirdPartyFailed: the bind callback in bind mode, a
				// toast otherwise.
				if (!msg.GetSucceeded()) {
					ThirdPartyFailed(msg, context);
					return;
				}
				// Token and openid are saved before either branch, so they stay stored even if the
				// bind or login then fails.
				HFMyDataInLocal.GetInit().SetWXAccessTokenToken(accessToken);
				HFMyDataInLocal.GetInit().SetWXOpenID(openID);
				if (isBind) {
					MyData.GetInit().ThirdPartyBind(HFThirdBindName.WEIXIN, accessToken, openID, new ResponseCallBack() {
						@Override
						public void ThirdPartyBindHandler(HFResultMsg msg) {
							// Bind results of either kind go straight to the caller's callback;
							// nothing is stored here.
							bindCallBack.BindWeiXinHandler(msg);
						}
					});
					return;
				}
				MyData.GetInit().ThirdPartyLogin(HFThirdBindName.WEIXIN, accessToken, openID, new ResponseCallBack() {
					@Override
					public void ThirdPartyLoginHandler(HFResultMsg msg, HFLoginInfo logInfo, HFUserInfo user, HFUserBindInfo bindInfo) {
						if (!msg.GetSucceeded()) {
							ThirdPartyFailed(msg, context);
							return;
						}
						// The user, login and bind info and the WeChat login type are stored
						// before MainActivity is started, so they are in place when it opens.
						HFMyDataInLocal.GetInit().SetUserInfo(user);
						HFMyDataInLocal.GetInit().SetLogInfo(logInfo);
						HFMyDataInLocal.GetInit().SetBindInfo(bindInfo);
						HFCommon.GetInit().CurrentLoginType = HFLogInfoType.LoginFromWeiXin;
						context.startActivity(new Intent(context, MainActivity.class));
						context.sendBroadcast(new Intent("closeActivity"));
						MemoApplication.exitAllActivity();
					}
				});
			}
		});
	}

	private void ThirdPartyFailed(HFResultMsg msg, Context context) {
		if (isBind)
			bindCallBack.BindWeiXinHandler(msg);
		else
			Toast.makeText(context, "微信登录失败", Toast.LENGTH_SHORT).show();
	}
}
