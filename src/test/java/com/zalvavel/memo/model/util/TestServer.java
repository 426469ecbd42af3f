/*
 * Runs the memo server in-process and points MyData at it. Start tees System.out into a buffer
 * once per JVM, starts the server on the URL's port and drains answers left over from earlier
 * work. SmsCode reads sign-up codes out of that buffer. NewUser chains NewPhone, SendSMS, SmsCode
 * and SignUp, and leaves the new user signed in.
 */
package com.zalvavel.memo.model.util;

import android.os.Looper;

import com.zalvavel.memo.R;
import com.zalvavel.memo.model.enumtype.HFUserSexType;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.user.HFLoginInfo;
import com.zalvavel.memo.model.user.HFMyDataInLocal;
import com.zalvavel.memo.model.user.HFUserInfo;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URI;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.RuntimeEnvironment;

import memoserver.MemoServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// Starts the stand-in server, waits for MyData's callbacks, signs up users.
public class TestServer {
	/**
	 * Holds everything written to System.out since the first Start, which SmsCode searches for
	 * codes.
	 */
	private static final ByteArrayOutputStream log = new ByteArrayOutputStream();
	/**
	 * Makes the tee happen only once; wrapping System.out on every Start would nest tees and copy
	 * each byte into the log again.
	 */
	private static boolean teed;

	public static void Start() {
		// The system property overrides the URL in the app's resources.
		String url = System.getProperty("server_url", RuntimeEnvironment.getApplication().getString(R.string.server_url));
		HFCommon.GetInit().SetHFServer_URL(url);
		if (!teed) {
			teed = true;
			final PrintStream out = System.out;
			System.setOut(new PrintStream(new OutputStream() {
				public void write(int b) {
					out.write(b);
					synchronized (log) {
						// Writes can come from server threads while SmsCode reads, so both lock
						// the log.
						log.write(b);
					}
				}
			}, true));
		}
		// Only the port is taken from the URL; the host part is not used here.
		MemoServer.Start(URI.create(url).getPort());
		Drain();
	}

	// Hands on the answers still coming to requests that an earlier test or screen sent, so that they land before what follows.
	public static void Drain() {
		try {
			// Reads MyData's private executor by reflection, so renaming that field breaks every
			// test.
			java.lang.reflect.Field f = MyData.class.getDeclaredField("executor");
			f.setAccessible(true);
			ExecutorService requests = (ExecutorService) f.get(MyData.GetInit());
			// Waits for an empty task queued behind earlier requests, then idles the main looper,
			// repeating until the looper is idle, because callbacks run there can queue further
			// requests.
			for (requests.submit(() -> {}).get(); !shadowOf(Looper.getMainLooper()).isIdle(); requests.submit(() -> {}).get()) {
				shadowOf(Looper.getMainLooper()).idle();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// Idles the main looper until box[0] is set by a callback.
	public static void Await(Object[] box) {
		// A 15-second deadline fails the test with "no callback" rather than hanging.
		long end = System.currentTimeMillis() + 15000;
		while (box[0] == null) {
			assertTrue("no callback", System.currentTimeMillis() < end);
			// The callbacks are delivered on the main looper, so it has to be idled for slot 0 to
			// fill.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
			}
		}
	}

	// The last SMS code the server wrote to its log for this phone.
	public static String SmsCode(String phone) {
		String text;
		synchronized (log) {
			text = log.toString();
		}
		// Expects "SMS to <phone>: " followed by any non-digits and then six digits, and captures
		// the digits.
		Matcher m = Pattern.compile("SMS to " + phone + ": \\D*(\\d{6})").matcher(text);
		String code = null;
		// Keeps the last match, so a code sent again for the same phone replaces the earlier one;
		// returns null if none was logged.
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	public static String NewPhone() {
		// Adds eight random digits to "139": nextInt 0 gives "13910000000" and the largest draw
		// gives "13999999999".
		return "139" + (10000000 + new Random().nextInt(90000000));
	}

	public static HFResultMsg SendSMS(String phone) {
		final HFResultMsg[] got = new HFResultMsg[1];
		MyData.GetInit().SendSMS(phone, 1, new ResponseCallBack() {
			public void SendSMSHandler(HFResultMsg msg) {
				got[0] = msg;
			}
		});
		Await(got);
		return got[0];
	}

	// Signs up a new user with password "secret1" and saves it as the app does; returns { msg, login, user }.
	public static Object[] SignUp(String phone, String code, String nick) {
		final Object[] got = new Object[3];
		// The password goes to the server as the MD5 of "secret1", as produced by HFCommon.
		MyData.GetInit().RegisterUser(phone, code, HFCommon.GetInit().MD5("secret1"), nick, HFUserSexType.Woman, new ResponseCallBack() {
			public void RegisterUserHandler(HFResultMsg msg, HFLoginInfo login, HFUserInfo user, com.zalvavel.memo.model.result.HFResultMemoList memos,
					com.zalvavel.memo.model.user.HFUserBindInfo bind) {
				got[1] = login;
				got[2] = user;
				// The message is written last, so Await wakes only once login and user are in
				// place.
				got[0] = msg;
				// A successful sign-up saves user, login and bind info locally, making the new
				// user the signed-in one.
				if (msg.GetSucceeded()) {
					HFMyDataInLocal.GetInit().SetUserInfo(user);
					HFMyDataInLocal.GetInit().SetLogInfo(login);
					HFMyDataInLocal.GetInit().SetBindInfo(bind);
				}
			}
		});
		Await(got);
		return got;
	}

	public static HFLoginInfo NewUser(String nick) {
		String phone = NewPhone();
		assertTrue(SendSMS(phone).GetSucceeded());
		Object[] r = SignUp(phone, SmsCode(phone), nick);
		assertTrue(((HFResultMsg) r[0]).GetSucceeded());
		return (HFLoginInfo) r[1];
	}
}
