/*
 * Robolectric tests of the sign-in screens: sign-up by phone with an SMS code, phone sign-in with
 * wrong and right details, and password reset by SMS. The screens are driven through the static
 * Screens helpers, and phone numbers and SMS codes come from TestServer. Press, Toast,
 * SignInScreen and SignIn are package-level helpers that WeChatTest reuses.
 */
package com.zalvavel.memo.ui.sign;

import static com.zalvavel.memo.ui.Screens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalvavel.memo.R;
import com.zalvavel.memo.model.enumtype.HFUserSexType;
import com.zalvavel.memo.model.user.HFMyDataInLocal;
import com.zalvavel.memo.model.util.TestServer;
import com.zalvavel.memo.ui.main.MainActivity;
import com.zalvavel.memo.ui.setting.ReadMeActivity;
import com.zalvavel.memo.ui.setting.ResetPasswordActivity;
import com.zalvavel.memo.ui.setting.TextInputActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignTest {
	// Clicks the shown view whose text is text.
	static void Press(View v, String text) {
		java.util.ArrayList<View> found = new java.util.ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches views under v whose text contains text, ignoring case; the
		// first match is clicked, and the test fails with text as the message if it takes no
		// click, or with an index error if nothing matched.
		v.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		assertTrue(text, found.get(0).performClick());
	}

	static void Toast(String text) {
		// Waits until the latest toast equals text exactly; an earlier toast with the same text
		// already satisfies it.
		Until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void signUpByPhone() {
		SignedOut();
		Activity a = Start(LoginActivity.class, new Intent());
		Press(a.getWindow().getDecorView(), "手机号注册");
		a = Next();
		assertTrue(a instanceof InputUserInfoActivity);
		// The readme link opens ReadMeActivity, but a stays the form screen, so typing continues
		// on it.
		Click(a, R.id.readme);
		assertTrue(Next() instanceof ReadMeActivity);
		Type(a, R.id.editName, "小欢");
		((RadioGroup) a.findViewById(R.id.rgSex)).getChildAt(1).performClick();
		Click(a, R.id.submitCommon);
		a = Next();
		// NewPhone gives a number for a new account, and SmsCode reads the code the server sent to
		// it.
		String phone = TestServer.NewPhone();
		Type(a, R.id.editPhone, phone);
		Type(a, R.id.editPwd, "secret1");
		Click(a, R.id.loginWithPhone);
		a = Next();
		assertTrue(a instanceof InputSMSCodeActivity);
		Type(a, R.id.editSMSCode, TestServer.SmsCode(phone));
		Click(a, R.id.loginWithPhone);
		assertTrue(Next() instanceof MainActivity);
		assertEquals("小欢", HFMyDataInLocal.GetInit().GetUserInfo().GetNickName());
		// Child 1 of rgSex chose Woman.
		assertEquals(HFUserSexType.Woman, HFMyDataInLocal.GetInit().GetUserInfo().GetSex());
	}

	// Signs up a user with password "secret1", signs out and opens the phone sign-in screen.
	static Activity SignInScreen(String[] phone) {
		TestServer.Start();
		TestServer.NewUser("小否");
		// The number is taken from the login info NewUser stored, before SignedOut runs.
		phone[0] = HFMyDataInLocal.GetInit().GetLogInfo().GetPhoneNumber();
		SignedOut();
		Activity a = Start(LoginActivity.class, new Intent());
		Click(a, R.id.tvHaveHFID);
		return Next();
	}

	/**
	 * Types the number and password on the phone sign-in screen and submits; a is returned
	 * unchanged so tests can chain calls.
	 */
	static Activity SignIn(Activity a, String phone, String pwd) {
		Type(a, R.id.editPhone, phone);
		Type(a, R.id.editPwd, pwd);
		Click(a, R.id.loginWithPhone);
		return a;
	}

	@Test
	public void signInWithPhone() {
		String[] phone = new String[1];
		Activity a = SignInScreen(phone);
		// An unknown number and then a wrong password each give their own toast while a stays
		// open.
		SignIn(a, "13000000000", "secret1");
		Toast("用户名不存在");
		SignIn(a, phone[0], "secret2");
		Toast("密码错误");
		SignIn(a, phone[0], "secret1");
		assertTrue(Next() instanceof MainActivity);
		assertEquals("小否", HFMyDataInLocal.GetInit().GetUserInfo().GetNickName());
	}

	// Mobile numbers whose second digit is 4, 7 or 9 reach the server too.
	@Test
	public void signInTakesEveryMobilePrefix() {
		Activity a = SignInScreen(new String[1]);
		for (String phone : new String[] { "14712345678", "17712345678", "19912345678" }) {
			// reset clears the latest toast, so each Toast wait needs a new answer and not the
			// previous round's text.
			ShadowToast.reset();
			SignIn(a, phone, "secret1");
			Toast("用户名不存在");
		}
	}

	@Test
	public void resetPassword() {
		String[] phone = new String[1];
		Activity a = SignInScreen(phone);
		Click(a, R.id.forgetPwd);
		Activity t = Next();
		assertTrue(t instanceof TextInputActivity);
		Type(t, R.id.editText, phone[0]);
		Click(t, R.id.submitCommon);
		// Submitting the number shows a dialog, and pressing 确定 goes on to the reset screen.
		Press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		Activity r = Next();
		assertTrue(r instanceof ResetPasswordActivity);
		Type(r, R.id.smsCode, TestServer.SmsCode(phone[0]));
		Type(r, R.id.editNewPwdText, "secret2");
		Click(r, R.id.submitCommon);
		Toast("密码修改成功");
		assertTrue(r.isFinishing());
		// a, the sign-in screen from before the reset, is reused, and the new password must work
		// on it.
		SignIn(a, phone[0], "secret2");
		assertTrue(Next() instanceof MainActivity);
	}
}
