package com.zalvavel.memo.model.util;

import com.zalvavel.memo.model.enumtype.HFUserSexType;
import com.zalvavel.memo.model.result.HFResultCode;
import com.zalvavel.memo.model.result.HFResultMemoList;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.user.HFLoginInfo;
import com.zalvavel.memo.model.user.HFMyDataInLocal;
import com.zalvavel.memo.model.user.HFUserBindInfo;
import com.zalvavel.memo.model.user.HFUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import com.zalvavel.memo.ui.sign.LoginActivity;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MyDataAccountTest {
	@Before
	public void setUp() {
		TestServer.Start();
	}

	/**
	 * Throughout these tests, slot 0 (the message) is set last. Await gets the whole array, so
	 * once slot 0 is set the other slots are already filled.
	 */
	private Object[] Login(String phone, String pwd) {
		final Object[] got = new Object[3];
		// The server gets the MD5 of pwd, not pwd itself.
		MyData.GetInit().LoginWithPhone(phone, HFCommon.GetInit().MD5(pwd), new ResponseCallBack() {
			public void LoginHandler(HFResultMsg msg, HFLoginInfo login, HFUserInfo user, HFResultMemoList memos, HFUserBindInfo bind) {
				got[1] = login;
				got[2] = user;
				got[0] = msg;
			}
		});
		TestServer.Await(got);
		return got;
	}

	private HFResultMsg GetUserInfo(String uid, final Object[] user) {
		final HFResultMsg[] got = new HFResultMsg[1];
		MyData.GetInit().GetUserInfo(uid, new ResponseCallBack() {
			public void GetUserInfoHandler(HFResultMsg msg, HFUserInfo u) {
				user[0] = u;
				got[0] = msg;
			}
		});
		TestServer.Await(got);
		return got[0];
	}

	@Test
	public void signUpWithTheSmsCodeAndNotWithAWrongOne() {
		String phone = TestServer.NewPhone();
		assertTrue(TestServer.SendSMS(phone).GetSucceeded());
		String code = TestServer.SmsCode(phone);
		assertNotNull(code);
		// The wrong code is always different from the real one. If the sent code happens to be
		// "000000", "111111" is used instead.
		assertEquals(403, ((HFResultMsg) TestServer.SignUp(phone, code.equals("000000") ? "111111" : "000000", "小红")[0]).GetCode());
		Object[] r = TestServer.SignUp(phone, code, "小红");
		assertTrue(((HFResultMsg) r[0]).GetSucceeded());
		HFLoginInfo login = HFMyDataInLocal.GetInit().GetLogInfo();
		assertEquals(phone, login.GetPhoneNumber());
		Object[] user = new Object[1];
		assertTrue(GetUserInfo(login.GetUserUid(), user).GetSucceeded());
		assertEquals("小红", ((HFUserInfo) user[0]).GetNickName());
		assertEquals(HFUserSexType.Woman, ((HFUserInfo) user[0]).GetSex());
		// Once signed up, a new SMS request reports the phone as taken.
		assertTrue(TestServer.SendSMS(phone).isExistPhoneNum());
	}

	@Test
	public void signInWithThePasswordAndNotWithAWrongOne() {
		String phone = TestServer.NewPhone();
		TestServer.SendSMS(phone);
		// SignUp registers "secret1", which the successful Login below relies on.
		TestServer.SignUp(phone, TestServer.SmsCode(phone), "小兰");
		// 401 is a wrong password. The next line expects 404 for a phone that was never
		// registered.
		assertEquals(401, ((HFResultMsg) Login(phone, "wrong1")[0]).GetCode());
		assertEquals(404, ((HFResultMsg) Login(TestServer.NewPhone(), "secret1")[0]).GetCode());
		Object[] r = Login(phone, "secret1");
		assertTrue(((HFResultMsg) r[0]).GetSucceeded());
		assertEquals("小兰", ((HFUserInfo) r[2]).GetNickName());
		assertFalse(((HFLoginInfo) r[1]).GetUserToken().isEmpty());
	}

	@Test
	public void aSignInElsewhereExpiresTheOldToken() {
		HFLoginInfo first = TestServer.NewUser("小绿");
		// A new sign-in for the same phone issues a new token. The stored login still holds the
		// first one, so the next call is refused.
		Object[] again = Login(first.GetPhoneNumber(), "secret1");
		assertTrue(((HFResultMsg) again[0]).GetSucceeded());
		HFResultMsg msg = GetUserInfo(first.GetUserUid(), new Object[1]);
		assertEquals(HFResultCode.HFRESULT_Code_TOKEN_EXPIRE_ERR, msg.GetCode());
		assertEquals("您已在其他地方登陆，请退出后重新登录", msg.GetMsg());
		// MemoApplication's token-expire handler: local user cleared, back to sign-in
		assertNull(HFMyDataInLocal.GetInit().GetLogInfo().GetUserUid());
		assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		// With the newer login restored, the same call succeeds, so only the token was at fault.
		HFMyDataInLocal.GetInit().SetLogInfo((HFLoginInfo) again[1]);
		assertTrue(GetUserInfo(first.GetUserUid(), new Object[1]).GetSucceeded());
	}
}
