/*
 * Receives SDK callbacks. onCreate passes the launching intent to WXApply.HandleIntentWX with this
 * activity as the event handler. onResp forwards a successful authorization's code to
 * GetAccessToken and then finishes.
 */
package com.zalvavel.memo.wxapi;

import android.os.Bundle;
import android.util.Log;

import com.baidu.mobstat.StatActivity;
import com.zalvavel.memo.wxutility.WXApply;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends StatActivity implements IWXAPIEventHandler {

	private static final String TAG = "WXEntryActivity";
	private WXApply apply;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		apply = new WXApply(this);
		apply.HandleIntentWX(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.i(TAG, "onResp(BaseResp resp) called" + resp.errCode);
		if (resp == null) {
			finish();
		}

		// Only ERR_OK is acted on; cancelled or failed responses just finish the screen, and a
		// cast failure for a non-auth response is caught below.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK: // 登录成功
			try {
				String code = ((SendAuth.Resp) resp).code; // 用code换取access token
				apply.GetAccessToken(code,this);
			} catch (Exception exp) {
				exp.printStackTrace();
			}
			break;
		}
		finish();
	}
}
