/*
 * Runs the launch paths under Robolectric: first use shows the guide and then login, raised
 * version minimums show the update dialog, and a signed-in start opens the main screen. LaterStart
 * marks first use as past so the launcher skips the guide, and Shown clicks a tab and returns the
 * class of the one fragment left visible.
 */
package com.zalvavel.memo.ui.main;

import static com.zalvavel.memo.ui.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.zalvavel.memo.R;
import com.zalvavel.memo.model.enumtype.EnumSetMemoVisible;
import com.zalvavel.memo.model.result.HFResultCreateSuperMemo;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.timeline.HFTimeLineItemSuperMemo;
import com.zalvavel.memo.model.user.HFLoginInfo;
import com.zalvavel.memo.model.user.HFMyDataInLocal;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;
import com.zalvavel.memo.model.util.TestServer;
import com.zalvavel.memo.ui.fragment.MemoFragment;
import com.zalvavel.memo.ui.fragment.MyMemoFragment;
import com.zalvavel.memo.ui.fragment.RelationFragment;
import com.zalvavel.memo.ui.fragment.SettingFragment;
import com.zalvavel.memo.ui.sign.LoginActivity;

import memoserver.AccountApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	static void LaterStart() {
		// commit writes the flag synchronously, before the launcher starts and reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("MemoUserPrefs", Context.MODE_PRIVATE).edit().putBoolean("isFirstUse", false).commit();
	}

	@Test
	public void firstStartShowsGuide() {
		SignedOut();
		Start(LauncherActivity.class, new Intent());
		Activity g = Next();
		assertTrue(g instanceof GuideActivity);
		// The guide button is pressed twice before the login screen comes.
		Click(g, R.id.btnGuide);
		Click(g, R.id.btnGuide);
		assertTrue(Next() instanceof LoginActivity);
	}

	@Test
	public void mustUpdateShowsDialog() {
		LaterStart();
		// Both minimums are raised to 2 for this start only.
		AccountApi.latestVersionMini = AccountApi.mustVersionMini = 2;
		try {
			Start(LauncherActivity.class, new Intent());
			Until(() -> ShadowDialog.getLatestDialog() != null);
		} finally {
			AccountApi.latestVersionMini = 1;
			AccountApi.mustVersionMini = 0;
		}
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(Text(d.getWindow().getDecorView()).startsWith("更新提示\n发现最新版，要更新么？"));
		d.findViewById(R.id.bYes).performClick();
		Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Accepting opens a view intent whose URL ends in the download route.
		assertTrue(it.getDataString().endsWith("App/Setting/download"));
	}

	@Test
	public void mustUpdateOpensAnotherBrowser() throws Exception {
		OnlyAnotherBrowser();
		mustUpdateShowsDialog();
	}

	static Class<?> Shown(Activity m, int tab) {
		Click(m, tab);
		Class<?> shown = null;
		// assertNull fails on a second visible fragment, so the method both returns the shown
		// class and proves only one tab is shown; it returns null when none is.
		for (Fragment f : m.getFragmentManager().getFragments()) {
			if (!f.isHidden()) {
				assertNull(shown);
				shown = f.getClass();
			}
		}
		return shown;
	}

	@Test
	public void signedInStartsOnMain() {
		TestServer.Start();
		// NewUser leaves the last user created, me, signed in, so the memo below is mine.
		HFLoginInfo other = TestServer.NewUser("小否"), me = TestServer.NewUser("小欢");
		final Object[] memo = new Object[1], vote = new Object[1];
		HFTimeLineItemSuperMemo item = new HFTimeLineItemSuperMemo();
		item.setVisibility(EnumSetMemoVisible.SetMemoVisible_VISIBLE);
		MyData.GetInit().CreateSuperMemo(item, new ResponseCallBack() {
			public void CreateSuperMemoHandler(HFResultMsg msg, HFResultCreateSuperMemo r) {
				memo[0] = r.getUniqueID();
			}
		});
		TestServer.Await(memo);
		HFMyDataInLocal.GetInit().SetLogInfo(other); // the other user votes 欢 on my memo: an unread message for me
		MyData.GetInit().clickHuanAndFou((String) memo[0], 1, new ResponseCallBack() {
			public void clickHuanAndFou(HFResultMsg msg) {
				vote[0] = msg;
			}
		});
		TestServer.Await(vote);
		// The vote must succeed for the badge below to have a message to show; on failure the
		// server's message becomes the assertion text.
		assertTrue(((HFResultMsg) vote[0]).GetMsg(), ((HFResultMsg) vote[0]).GetSucceeded());
		HFMyDataInLocal.GetInit().SetLogInfo(me);
		LaterStart();
		Start(LauncherActivity.class, new Intent());
		Activity m = Next();
		assertTrue(m instanceof MainActivity);
		assertEquals(MyMemoFragment.class, Shown(m, R.id.rl_mymemo));
		assertEquals(RelationFragment.class, Shown(m, R.id.rl_relation));
		assertEquals(SettingFragment.class, Shown(m, R.id.rl_setting));
		assertEquals(MemoFragment.class, Shown(m, R.id.rl_memo));
		// Waits for the badge that the other user's vote should bring.
		Until(() -> ((MainActivity) m).badge.isShown());
	}

	@Test
	public void mainRecreatedShowsOneTab() {
		TestServer.Start();
		TestServer.NewUser("小转");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		TestServer.Drain(); // the first screen's answers land before it goes
		Activity m = c.recreate().get(); // e.g. the phone turned
		// After recreation Shown checks that each tab leaves only one fragment visible, not a
		// restored one beside a new one.
		assertEquals(MyMemoFragment.class, Shown(m, R.id.rl_mymemo));
		assertEquals(MemoFragment.class, Shown(m, R.id.rl_memo));
	}
}
