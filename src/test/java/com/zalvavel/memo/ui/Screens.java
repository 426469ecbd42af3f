package com.zalvavel.memo.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvavel.memo.model.user.HFMyDataInLocal;
import com.zalvavel.memo.model.util.TestServer;
import com.zalvavel.memo.wxutility.WXApply;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// Drives the app's screens as a user would: starts them, follows the screens they open, waits for the server's answers.
public class Screens {
	// Runs the main looper, letting time pass, until cond holds (15 s at most).
	public static void Until(Callable<Boolean> cond) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (!cond.call()) {
				assertTrue("timed out", System.currentTimeMillis() < end);
				// Each round moves the looper's clock 100 ms so delayed posts run. The short real
				// sleep lets background threads progress.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(5);
			}
		} catch (Exception e) {
			// A timeout is an AssertionError, not an Exception, so it passes through unwrapped.
			throw new RuntimeException(e);
		}
	}

	public static <T extends Activity> T Start(Class<T> cls, Intent intent) {
		// The server is started and earlier answers drained before the screen is built.
		TestServer.Start();
		try { // as in a new process, WeChat's API is made again for this test's app
			java.lang.reflect.Field api = WXApply.class.getDeclaredField("api");
			api.setAccessible(true);
			api.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	// A phone on which no one is signed in, once the answers to earlier requests have landed.
	public static void SignedOut() {
		TestServer.Start();
		// Cleared after Start: clearing first could let a drained sign-up answer save a user
		// again.
		HFMyDataInLocal.GetInit().ClearData();
	}

	// The next screen the app opens, started from the intent it sent.
	public static Activity Next() {
		final Intent[] next = new Intent[1];
		// Each call takes one started intent off the queue. It polls because screens opened after
		// a server answer appear later.
		Until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		try {
			// Only explicit intents: getComponent() is null for an implicit one.
			return Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	public static void Click(Activity a, int id) {
		// Fails when the view has no click listener. Idling then runs what the click posted.
		assertTrue(a.findViewById(id).performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void Type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	// The text the user sees on the screen, one shown TextView a line.
	public static String Text(View v) {
		StringBuilder b = new StringBuilder();
		if (v instanceof TextView && v.isShown()) {
			CharSequence t = ((TextView) v).getText();
			// Empty TextViews add nothing, not even a line break. A hidden group's children are
			// not shown either, so nothing inside it is added.
			b.append(t.length() > 0 ? t : "").append(t.length() > 0 ? "\n" : "");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				b.append(Text(((ViewGroup) v).getChildAt(i)));
			}
		}
		return b.toString();
	}

	public static String Text(Activity a) {
		return Text(a.getWindow().getDecorView());
	}

	// A phone with no stock browser, only another one for web links: starting the stock one would throw.
	public static void OnlyAnotherBrowser() {
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		web.addDataScheme("https");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);
		// From here, starting an activity that nothing resolves throws instead of being recorded.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
	}

	// The camera app writes its photo where the screen asked it to.
	public static void TakePhoto(Intent camera) throws IOException {
		// The EXTRA_OUTPUT uri's path is used as a file path, so the screen must pass a file: uri.
		try (FileOutputStream f = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			Bitmap.createBitmap(700, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
		}
	}
}
