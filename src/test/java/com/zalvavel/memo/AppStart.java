package com.zalvavel.memo;

import android.app.Activity;
import android.content.Intent;

import java.io.FileOutputStream;
import java.io.PrintStream;

import com.zalvavel.memo.ui.Screens;
import com.zalvavel.memo.ui.main.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The start (README): launches the launcher activity twice, as a first and a later start, follows the screens
// it opens and prints each one's class and visible text to target/app-start.txt. Not part of the test run; asserts nothing.
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	private static PrintStream out;

	private static void Show(Activity a) {
		out.println("---- " + a.getClass().getName() + "\n" + Screens.Text(a));
	}

	@Test
	public void start() throws Exception {
		// Autoflush is on, so each screen is in the file as soon as it is printed, even if a later
		// step throws.
		out = new PrintStream(new FileOutputStream("target/app-start.txt"), true, "UTF-8");
		// Both passes run the same steps. Any difference between them comes from state the first
		// pass leaves behind.
		for (String start : new String[] { "first start", "later start" }) {
			out.println("==== " + start);
			Show(Screens.Start(LauncherActivity.class, new Intent()));
			Show(Screens.Next());
		}
	}
}
