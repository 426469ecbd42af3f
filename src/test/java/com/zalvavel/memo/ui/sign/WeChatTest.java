/*
 * Robolectric tests of WeChat sign-in, binding a phone to a WeChat user, binding and unbinding
 * WeChat for a phone user, and the merge prompt when the WeChat account already has its own user.
 * Each test sets the static WXAPIFactory.account through NewAccount to a fresh name, which the
 * app's WeChat flow then signs in as; signInWithWeChat checks that this name becomes the new
 * user's nickname. WeChatSignIn, SignOut and Binding walk the screens, Uid reads the stored user,
 * and Settle and MergeAsked let a test wait for answers or look at dialogs.
 */
package com.zalvavel.memo.ui.sign;

import static com.zalvavel.memo.ui.Screens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalvavel.memo.R;
import com.zalvavel.memo.model.enumtype.HFLogInfoType;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.user.HFMyDataInLocal;
import com.zalvavel.memo.model.user.HFUserInfo;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;
import com.zalvavel.memo.model.util.TestServer;
import com.zalvavel.memo.ui.main.LauncherActivity;
import com.zalvavel.memo.ui.main.MainActivity;
import com.zalvavel.memo.ui.setting.BindingActivity;
import com.zalvavel.memo.ui.setting.ComplishedBindingActivity;
import com.zalvavel.memo.wxapi.WXEntryActivity;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

// WeChat sign-in and binding, with the phone's WeChat (the SDK stand-in) signed in to a new account each test.
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
	static String NewAccount() {
		// Assigns and returns the name in one step; the random suffix, from 0 to 999999, makes a
		// new name likely to differ from earlier accounts.
		return WXAPIFactory.account = "微信" + new Random().nextInt(1000000);
	}

	// 微信登录 on the sign-in screen: WeChat answers, and the app lands on its main screen.
	static Activity WeChatSignIn(Activity login) {
		SignTest.Press(login.getWindow().getDecorView(), "微信登录");
		assertTrue(Next() instanceof WXEntryActivity);
		Activity main = Next();
		assertTrue(main instanceof MainActivity);
		// The WeChat answer comes through WXEntryActivity before the main screen opens, and the
		// sign-in screen finishes.
		assertTrue(login.isFinishing());
		return main;
	}

	static String Uid() {
		return HFMyDataInLocal.GetInit().GetUserInfo().GetUID();
	}

	static Activity SignOut(Activity main) {
		// Settings tab, then quit, then confirm; the sign-in screen that follows is returned.
		Click(main, R.id.rl_setting);
		Click(main, R.id.tvQuit);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.bYes).performClick());
		Activity login = Next();
		assertTrue(login instanceof LoginActivity);
		return login;
	}

	// 设置 → the user's page → 账号绑定
	static Activity Binding(Activity main) {
		Click(main, R.id.rl_setting);
		Click(main, R.id.tvNickName);
		Click(Next(), R.id.tvBinding);
		Activity b = Next();
		assertTrue(b instanceof BindingActivity);
		return b;
	}

	// Waits until the answers to every request sent so far have been handed to their screens.
	static void Settle() {
		Object[] box = new Object[1];
		// The request is made for the stored user's own uid, so it needs no other setup.
		MyData.GetInit().GetUserInfo(Uid(), new ResponseCallBack() {
			public void GetUserInfoHandler(HFResultMsg msg, HFUserInfo user) {
				box[0] = msg;
			}
		});
		TestServer.Await(box);
	}

	static boolean MergeAsked() {
		// All shown dialogs are searched, so the merge prompt is found even when it is not the
		// latest dialog.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (Text(d.getWindow().getDecorView()).contains("帐号合并提示")) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void signInWithWeChat() {
		SignedOut();
		String name = NewAccount();
		Activity main = WeChatSignIn(Start(LoginActivity.class, new Intent()));
		String uid = Uid();
		assertEquals(name, HFMyDataInLocal.GetInit().GetUserInfo().GetNickName());
		assertEquals(HFLogInfoType.LoginFromWeiXin, HFMyDataInLocal.GetInit().GetLogInfo().GetCurrentLogType());
		// With isFirstUse false in MemoUserPrefs, starting LauncherActivity must lead straight to
		// MainActivity on the stored WeChat session.
		RuntimeEnvironment.getApplication().getSharedPreferences("MemoUserPrefs", Context.MODE_PRIVATE).edit().putBoolean("isFirstUse", false).commit();
		Start(LauncherActivity.class, new Intent());
		assertTrue(Next() instanceof MainActivity);
		// Signing in again with the same WeChat account returns the same user, not a new one.
		main = WeChatSignIn(SignOut(main));
		assertEquals(uid, Uid());
	}

	@Test
	public void weChatUserBindsPhone() {
		SignedOut();
		String name = NewAccount();
		Activity main = WeChatSignIn(Start(LoginActivity.class, new Intent()));
		Click(Binding(main), R.id.bPhone);
		Activity t = Next();
		String phone = TestServer.NewPhone();
		Type(t, R.id.editText, phone);
		Click(t, R.id.submitCommon);
		SignTest.Press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		Activity c = Next();
		assertTrue(c instanceof ComplishedBindingActivity);
		// The SMS code is wrong; Settle waits until its answer has been handled, so the check that
		// the screen stayed open is not made too early.
		Type(c, R.id.editSMSText, "abcdef");
		Type(c, R.id.editPasswordText, "Secret1");
		Click(c, R.id.submitCommon);
		Settle();
		assertFalse(c.isFinishing());
		Type(c, R.id.editSMSText, TestServer.SmsCode(phone));
		Click(c, R.id.submitCommon);
		SignTest.Toast("手机绑定成功!");
		assertTrue(c.isFinishing());
		// The binding screen now shows the bound phone.
		assertTrue(Text(Binding(main)).contains("已绑定:" + phone));
		Activity login = SignOut(main);
		Click(login, R.id.tvHaveHFID);
		// The phone and the password "Secret1" set while binding sign into the WeChat user's
		// account, as the nickname shows.
		SignTest.SignIn(Next(), phone, "Secret1");
		assertTrue(Next() instanceof MainActivity);
		assertEquals(name, HFMyDataInLocal.GetInit().GetUserInfo().GetNickName());
	}

	@Test
	public void phoneUserBindsWeChat() {
		TestServer.Start();
		TestServer.NewUser("手机用户");
		// The phone user's uid is kept to compare with the user that WeChat sign-in gives later.
		String uid = Uid();
		NewAccount();
		Activity binding = Binding(Start(MainActivity.class, new Intent()));
		Click(binding, R.id.bWeixin);
		assertTrue(Next() instanceof WXEntryActivity);
		SignTest.Toast("微信绑定成功!");
		// A WeChat account with no user of its own binds without the merge prompt.
		assertFalse(MergeAsked());
		SignedOut();
		WeChatSignIn(Start(LoginActivity.class, new Intent()));
		assertEquals(uid, Uid());
	}

	// Once signed in again with WeChat, a user with a phone can unbind WeChat.
	@Test
	public void phoneUserUnbindsWeChat() {
		TestServer.Start();
		TestServer.NewUser("手机用户");
		NewAccount();
		Click(Binding(Start(MainActivity.class, new Intent())), R.id.bWeixin);
		assertTrue(Next() instanceof WXEntryActivity);
		SignTest.Toast("微信绑定成功!");
		SignedOut();
		Activity binding = Binding(WeChatSignIn(Start(LoginActivity.class, new Intent())));
		// After a WeChat sign-in the bWeixin button is shown, and clicking it followed by a
		// confirm unbinds WeChat.
		assertTrue(binding.findViewById(R.id.bWeixin).isShown());
		Click(binding, R.id.bWeixin);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.bYes).performClick());
		SignTest.Toast("解绑成功!");
	}

	@Test
	public void bindingRegisteredWeChatMerges() {
		SignedOut();
		NewAccount();
		// This sign-in gives the WeChat account a user of its own; NewUser then switches to a new
		// phone user, whose uid is kept.
		WeChatSignIn(Start(LoginActivity.class, new Intent()));
		TestServer.NewUser("手机用户");
		String uid = Uid();
		Activity binding = Binding(Start(MainActivity.class, new Intent()));
		Click(binding, R.id.bWeixin);
		assertTrue(Next() instanceof WXEntryActivity);
		SignTest.Toast("微信已经绑定!");
		assertTrue(MergeAsked());
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.bYes).performClick());
		SignTest.Toast("账号合并成功!");
		SignedOut();
		WeChatSignIn(Start(LoginActivity.class, new Intent()));
		// After the merge, WeChat sign-in gives the phone user.
		assertEquals(uid, Uid());
	}

	// The user declines to merge: no binding was made, so the button binds again.
	@Test
	public void declinedMergeLeavesBinding() {
		SignedOut();
		NewAccount();
		WeChatSignIn(Start(LoginActivity.class, new Intent()));
		TestServer.NewUser("手机用户");
		Activity binding = Binding(Start(MainActivity.class, new Intent()));
		Click(binding, R.id.bWeixin);
		assertTrue(Next() instanceof WXEntryActivity);
		SignTest.Toast("微信已经绑定!");
		// The dialog is kept so the final wait can tell a new prompt from this one.
		Dialog declined = ShadowDialog.getLatestDialog();
		// bCancel declines the merge.
		assertTrue(declined.findViewById(R.id.bCancel).performClick());
		Click(binding, R.id.bWeixin);
		assertTrue(Next() instanceof WXEntryActivity);
		Until(() -> ShadowDialog.getLatestDialog() != declined); // asked again to merge
	}
}
