/*
 * Robolectric tests that drive the settings screens by clicks and typing through the Screens
 * helpers, each against a TestServer started first, and then check toasts, view text and what the
 * server kept. A test usually starts TestServer, makes a user with NewUser, which leaves that user
 * signed in, and opens the settings tab through Settings; Screens.Next then yields each screen a
 * click opened. What the server stored is checked by signing in again with Login, by reading
 * AccountApi's static feedback list, or by a direct MyData call awaited with TestServer.Await.
 * AsOther lets a second user act between these steps and then puts the first user's stored session
 * back.
 */
package com.zalvavel.memo.ui.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvavel.memo.R;
import com.zalvavel.memo.model.enumtype.EnumSetMemoVisible;
import com.zalvavel.memo.model.enumtype.HFUserSexType;
import com.zalvavel.memo.model.group.HFGroup;
import com.zalvavel.memo.model.media.HFMediaBase;
import com.zalvavel.memo.model.result.HFResultCreateSuperMemo;
import com.zalvavel.memo.model.result.HFResultMemoList;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.timeline.HFTimeLineItemSuperMemo;
import com.zalvavel.memo.model.user.HFHuanAndFouList;
import com.zalvavel.memo.model.user.HFHuaner;
import com.zalvavel.memo.model.user.HFLoginInfo;
import com.zalvavel.memo.model.user.HFMyDataInLocal;
import com.zalvavel.memo.model.user.HFUserBindInfo;
import com.zalvavel.memo.model.user.HFUserInfo;
import com.zalvavel.memo.model.util.HFCommon;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;
import com.zalvavel.memo.model.util.TestServer;
import com.zalvavel.memo.ui.Screens;
import com.zalvavel.memo.ui.main.MainActivity;
import com.zalvavel.memo.ui.memodetail.MemoDetailsActivity;
import com.zalvavel.memo.ui.sign.LoginActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.readystatesoftware.viewbadger.BadgeView;

import memoserver.AccountApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {
	// The settings tab of a signed-in user's main screen.
	private static MainActivity Settings() {
		MainActivity main = Screens.Start(MainActivity.class, new Intent());
		Screens.Click(main, R.id.rl_setting);
		return main;
	}

	// Hands parent the result child finished with.
	private static void Back(Activity parent, Activity child) {
		Screens.Until(child::isFinishing);
		// The child's own start intent serves as the request, so the parent receives the code and
		// data the child set before finishing; reading them only after the wait above ensures they
		// are already set.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	// A second person signs up and makes one MyData call (its handler sets box[0]); then the first one is signed in again.
	private static void AsOther(String nick, Consumer<Object[]> call) {
		// The signed-in user's login and user info are saved before NewUser replaces them, and put
		// back at the end so later screens act as the first user again.
		HFLoginInfo me = HFMyDataInLocal.GetInit().GetLogInfo();
		HFUserInfo meUser = HFMyDataInLocal.GetInit().GetUserInfo();
		TestServer.NewUser(nick);
		Object[] box = new Object[1];
		call.accept(box);
		TestServer.Await(box);
		// The other user's call has to succeed before the first user is restored.
		assertTrue(((HFResultMsg) box[0]).GetSucceeded());
		HFMyDataInLocal.GetInit().SetLogInfo(me);
		HFMyDataInLocal.GetInit().SetUserInfo(meUser);
	}

	/**
	 * Signs in through MyData with the MD5 of pwd rather than the plain text, waits for the answer
	 * and returns it as {HFResultMsg, HFUserInfo}.
	 */
	private static Object[] Login(String phone, String pwd) {
		final Object[] got = new Object[2];
		MyData.GetInit().LoginWithPhone(phone, HFCommon.GetInit().MD5(pwd), new ResponseCallBack() {
			public void LoginHandler(HFResultMsg msg, HFLoginInfo login, HFUserInfo user, HFResultMemoList memos, HFUserBindInfo bind) {
				got[1] = user;
				// msg goes in last, so once got[0] is set, got[1] already holds the user.
				got[0] = msg;
			}
		});
		TestServer.Await(got);
		return got;
	}

	@Test
	public void nicknameAndSex() {
		TestServer.Start();
		String phone = TestServer.NewUser("alice").GetPhoneNumber();
		MainActivity main = Settings();
		// The nickname row opens the person settings screen, and its name row opens a text screen
		// whose submitted text becomes the nickname.
		Screens.Click(main, R.id.tvNickName);
		Activity person = Screens.Next();
		Screens.Click(person, R.id.tvName);
		Activity name = Screens.Next();
		Screens.Type(name, R.id.editText, "bob");
		Screens.Click(name, R.id.submitCommon);
		// The name screen's result reaches the person screen only through Back, which the later
		// tvNameInfo check relies on.
		Back(person, name);
		Screens.Click(person, R.id.tvSex);
		Dialog d = ShadowDialog.getLatestDialog();
		// The dialog's tvCamera item picks 男, as the checks on tvSexInfo and on the server's sex
		// below show.
		assertTrue(d.findViewById(R.id.tvCamera).performClick());
		Screens.Until(() -> "性别修改成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("bob", ((TextView) person.findViewById(R.id.tvNameInfo)).getText().toString());
		assertEquals("男", ((TextView) person.findViewById(R.id.tvSexInfo)).getText().toString());
		Screens.Click(person, R.id.ibBack);
		// Leaving the person screen hands its result to main, whose nickname row must then show
		// the new name.
		Back(main, person);
		assertEquals("bob", ((TextView) main.findViewById(R.id.tvNickName)).getText().toString());
		// Signing in again with NewUser's password "secret1" reads the profile back from the
		// server, so both edits must have been stored and not only shown.
		Object[] r = Login(phone, "secret1");
		assertEquals("bob", ((HFUserInfo) r[1]).GetNickName());
		assertEquals(HFUserSexType.Man, ((HFUserInfo) r[1]).GetSex());
	}

	// Android lets the screen go while the camera is open; the photo still becomes the head image.
	@Test
	public void headPhotoAfterRecreation() throws Exception {
		TestServer.Start();
		TestServer.NewUser("kate");
		// setup() takes the screen through create, start and resume; the controller is kept so
		// recreate can swap in a new instance.
		ActivityController<PersonSettingActivity> c = Robolectric.buildActivity(PersonSettingActivity.class, new Intent()).setup();
		Screens.Click(c.get(), R.id.tvHead);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tvCamera).performClick());
		Intent camera = shadowOf(c.get()).getNextStartedActivity();
		// recreate replaces the activity between the camera start and its result, so c.get() below
		// is the new instance, and that one receives the camera result.
		c.recreate();
		// TakePhoto acts on the camera intent before the result is delivered.
		Screens.TakePhoto(camera);
		shadowOf(c.get()).receiveResult(camera, Activity.RESULT_OK, new Intent());
		Screens.Until(() -> "头像照片更新完成".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void rewardCodeFromAPictureThatCannotBeRead() throws Exception {
		TestServer.Start();
		TestServer.NewUser("frank");
		Activity reward = Screens.Start(PersonRewardActivity.class, new Intent());
		// Tapping the code image shows a source dialog; its tvPicture item starts a pick for a
		// result.
		Screens.Click(reward, R.id.codeimage);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tvPicture).performClick());
		Intent pick = shadowOf(reward).getNextStartedActivityForResult().intent;
		// createTempFile gives a unique path, and deleting it leaves a name that nothing can be
		// read from.
		File gone = File.createTempFile("pic", ".jpg");
		gone.delete();
		shadowOf(reward).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gone))); // the gallery names a picture since deleted
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // no progress left spinning
		// The screen stays open after the failed read.
		assertFalse(reward.isFinishing());
	}

	@Test
	public void password() {
		TestServer.Start();
		String phone = TestServer.NewUser("carol").GetPhoneNumber();
		MainActivity main = Settings();
		Screens.Click(main, R.id.tvNickName);
		Activity person = Screens.Next();
		Screens.Click(person, R.id.tvCheckedUpdate);
		Activity pwd = Screens.Next();
		// A wrong old password with two matching new ones must be refused with "旧密码错误", and the
		// screen stays open for another try.
		Screens.Type(pwd, R.id.editOldPwdText, "wrong1");
		Screens.Type(pwd, R.id.editNewPwdText1, "newpass1");
		Screens.Type(pwd, R.id.editNewPwdText2, "newpass1");
		Screens.Click(pwd, R.id.submitCommon);
		Screens.Until(() -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pwd.isFinishing());
		// Only the old-password field is retyped; the two new fields still hold "newpass1".
		Screens.Type(pwd, R.id.editOldPwdText, "secret1");
		Screens.Click(pwd, R.id.submitCommon);
		Screens.Until(pwd::isFinishing);
		assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
		// The new password works and NewUser's "secret1" fails, so the server itself changed it.
		assertTrue(((HFResultMsg) Login(phone, "newpass1")[0]).GetSucceeded());
		assertFalse(((HFResultMsg) Login(phone, "secret1")[0]).GetSucceeded());
	}

	@Test
	public void feedback() throws Exception {
		TestServer.Start();
		TestServer.NewUser("dave");
		MainActivity main = Settings();
		Screens.Click(main, R.id.tvTalkMe);
		Activity talk = Screens.Next();
		Screens.Type(talk, R.id.editText, "希望加上夜间模式");
		Screens.Click(talk, R.id.submitCommon);
		Screens.Until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		// Submitted feedback is kept in a static List field named feedback on
		// memoserver.AccountApi; reflection reads it, with null as the instance because the field
		// is static.
		Field held = Class.forName("memoserver.AccountApi").getDeclaredField("feedback");
		held.setAccessible(true);
		assertTrue(((List<?>) held.get(null)).contains("希望加上夜间模式"));
	}

	// The update link opens in another browser where the stock one is missing.
	@Test
	public void updateWithoutStockBrowser() throws Exception {
		TestServer.Start();
		TestServer.NewUser("iris");
		Screens.OnlyAnotherBrowser();
		MainActivity main = Settings();
		// Raising latestVersionMini to 2 makes the update check find a newer version; the finally
		// puts 1 back so other tests see none even if the wait fails.
		AccountApi.latestVersionMini = 2;
		try {
			Screens.Click(main, R.id.tvCheckedUpdate);
			// The wait checks the dialog's own text, because until the check answers the latest
			// dialog may be null or a different one.
			Screens.Until(() -> ShadowDialog.getLatestDialog() != null && Screens.Text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("更新提示"));
		} finally {
			AccountApi.latestVersionMini = 1;
		}
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.bYes).performClick());
		Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// A null component means the intent is implicit, so Android picks the app that handles the
		// link instead of one named browser.
		assertNull(it.getComponent());
		assertTrue(it.getDataString().endsWith("App/Setting/download"));
	}

	@Test
	public void logOut() {
		TestServer.Start();
		TestServer.NewUser("ed");
		MainActivity main = Settings();
		Screens.Click(main, R.id.tvQuit);
		// tvQuit asks for confirmation; bYes signs out.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.bYes).performClick());
		assertEquals(LoginActivity.class, Screens.Next().getClass());
		assertTrue(main.isFinishing());
		// Signing out clears the stored uid.
		assertNull(HFMyDataInLocal.GetInit().GetLogInfo().GetUserUid());
	}

	// The phone has no stock browser, only another one.
	@Test
	public void updateOpensAnotherBrowser() throws Exception {
		TestServer.Start();
		TestServer.NewUser("ivy");
		Screens.OnlyAnotherBrowser();
		// Same flow as updateWithoutStockBrowser, but started from SettingMainActivity and waiting
		// for the dialog's bYes button instead of its text.
		Activity a = Screens.Start(SettingMainActivity.class, new Intent());
		AccountApi.latestVersionMini = 2;
		try {
			Screens.Click(a, R.id.tvCheckedUpdate);
			Screens.Until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bYes) != null);
		} finally {
			AccountApi.latestVersionMini = 1;
		}
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.bYes).performClick());
		Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNull(it.getComponent());
		assertTrue(it.getDataString().endsWith("App/Setting/download"));
	}

	// Load more on a page with no memos ends, so it can be asked again.
	@Test
	public void loadMoreOnAnEmptyPageEnds() {
		TestServer.Start();
		TestServer.NewUser("jill");
		Activity a = Screens.Start(PersonalCenterActivity.class, new Intent());
		// llxiaolu shows once the first page has loaded; the footer is clicked only after that.
		Screens.Until(() -> a.findViewById(R.id.llxiaolu).getVisibility() == View.VISIBLE);
		TextView more = (TextView) a.findViewById(R.id.xlistview_footer_hint_textview);
		assertTrue(more.performClick());
		assertEquals("正在加载...", more.getText().toString());
		Screens.Until(() -> "查看更多".equals(more.getText().toString()));
	}

	// The sign-in screens the app opens in the next 30 s.
	private static int SignIns() {
		// end is fixed before waiting, and Until returns once uptime reaches it, so the count
		// covers the screens started during those 30 s.
		long end = SystemClock.uptimeMillis() + 30000;
		Screens.Until(() -> SystemClock.uptimeMillis() >= end);
		int n = 0;
		// Each call drains the application's queue of started activities, so a second call counts
		// only screens started after the first one.
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
			n += LoginActivity.class.getName().equals(i.getComponent().getClassName()) ? 1 : 0;
		return n;
	}

	@Test
	public void logOutQuietSignInElsewhereOnce() {
		TestServer.Start();
		TestServer.NewUser("eve");
		// A controller is used here, unlike Settings, so the finished main screen can be
		// destroyed.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		Screens.Click(main.get(), R.id.rl_setting);
		Screens.Click(main.get(), R.id.tvQuit);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.bYes).performClick());
		Screens.Until(main.get()::isFinishing);
		main.destroy(); // as Android does with a finished screen
		// Signing out opens exactly one sign-in screen and shows no toast.
		assertEquals(1, SignIns());
		assertEquals(0, ShadowToast.shownToastCount());
		// NewUser signs in fay and a main screen opens for her; signing the same phone in again
		// through Login acts as a sign-in from elsewhere, which must bring exactly one more
		// sign-in screen and one toast.
		String phone = TestServer.NewUser("fay").GetPhoneNumber();
		Screens.Start(MainActivity.class, new Intent());
		Login(phone, "secret1");
		assertEquals(1, SignIns());
		// The toast count was 0 before, so this single toast belongs to the second session.
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("在其他地方登录"));
	}

	@Test
	public void voteMessages() {
		TestServer.Start();
		TestServer.NewUser("erin");
		// The memo gets a title, public visibility and an empty media list; the unique ID the
		// server returns is what frank votes on.
		HFTimeLineItemSuperMemo memo = new HFTimeLineItemSuperMemo();
		memo.setTitle("今天跑了五公里");
		memo.setVisibility(EnumSetMemoVisible.SetMemoVisible_VISIBLE);
		memo.setMediaBaseList(new ArrayList<HFMediaBase>());
		final Object[] made = new Object[2];
		MyData.GetInit().CreateSuperMemo(memo, new ResponseCallBack() {
			public void CreateSuperMemoHandler(HFResultMsg msg, HFResultCreateSuperMemo r) {
				// The ID is stored before msg, so it is ready once made[0] is set.
				made[1] = r.getUniqueID();
				made[0] = msg;
			}
		});
		TestServer.Await(made);
		// frank votes on erin's memo with value 1, which must give erin one personal message.
		AsOther("frank", box -> MyData.GetInit().clickHuanAndFou((String) made[1], 1, new ResponseCallBack() {
			public void clickHuanAndFou(HFResultMsg msg) {
				box[0] = msg;
			}
		}));
		MainActivity main = Screens.Start(MainActivity.class, new Intent());
		// Waiting for the static HFCommon.personalMessageNum to reach 1 lets the started main
		// screen fetch frank's message before the badge is checked.
		Screens.Until(() -> HFCommon.personalMessageNum == 1);
		Screens.Click(main, R.id.rl_setting);
		View badge = ((ViewGroup) main.findViewById(R.id.tvPersonalMsg).getParent()).getChildAt(1); // BadgeView laid over 消息
		assertTrue(badge instanceof BadgeView && badge.isShown());
		Screens.Click(main, R.id.rl_msg);
		Activity center = Screens.Next();
		// The message center shows the same count of 1.
		assertEquals("1", ((TextView) center.findViewById(R.id.tv_personal_msg_num)).getText().toString());
		Screens.Click(center, R.id.rl_personal_msg);
		Activity list = Screens.Next();
		Screens.Until(() -> Screens.Text(list).contains("frank\n"));
		assertTrue(Screens.Text(list).contains("欢了你的日课"));
		ListView xlv = (ListView) list.findViewById(R.id.xlv_personal_msg_personmessagenotification);
		// Clicking item 1 must start MemoDetailsActivity with the memo in the Serializable extra
		// "memo".
		assertTrue(xlv.performItemClick(xlv.getChildAt(1), 1, 0));
		final Intent[] open = new Intent[1];
		// The assignment inside the wait keeps the first started intent found in open[0].
		Screens.Until(() -> (open[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(MemoDetailsActivity.class.getName(), open[0].getComponent().getClassName());
		assertEquals("今天跑了五公里", ((HFTimeLineItemSuperMemo) open[0].getSerializableExtra("memo")).getTitle());
		// The right button of the nav bar clears personal messages; the list must empty on screen
		// and stay empty when reopened below, so the server removed them.
		Screens.Click(list, R.id.tv_navigation_bar_right_personalmsg);
		Screens.Until(() -> "清空个人消息成功".equals(ShadowToast.getTextOfLatestToast()));
		Screens.Until(() -> !Screens.Text(list).contains("frank"));
		Screens.Click(center, R.id.rl_personal_msg);
		Activity again = Screens.Next();
		// Waiting for the adapter ensures the reopened list has loaded before frank's absence is
		// checked.
		Screens.Until(() -> ((ListView) again.findViewById(R.id.xlv_personal_msg_personmessagenotification)).getAdapter() != null);
		assertFalse(Screens.Text(again).contains("frank"));
	}

	@Test
	public void agreeJoin() {
		TestServer.Start();
		TestServer.NewUser("gina");
		// The group gets a name and an empty label list; postGroup returns its ID, which hank's
		// join and the member query both use.
		HFGroup g = new HFGroup();
		g.setGroupName("读书会");
		g.setLabelList(new ArrayList<String>());
		final Object[] made = new Object[2];
		MyData.GetInit().postGroup(g, new ResponseCallBack() {
			public void postGroupHandler(HFResultMsg msg, int groupID) {
				made[1] = groupID;
				made[0] = msg;
			}
		});
		TestServer.Await(made);
		// hank asks to join as the other user, which gives gina a group message to agree to.
		AsOther("hank", box -> MyData.GetInit().joinGroup((Integer) made[1], new ResponseCallBack() {
			public void joinGroup(HFResultMsg msg) {
				box[0] = msg;
			}
		}));
		MainActivity main = Settings();
		Screens.Click(main, R.id.rl_msg);
		Activity center = Screens.Next();
		Screens.Click(center, R.id.rl_group_msg);
		Activity list = Screens.Next();
		Screens.Until(() -> Screens.Text(list).contains("hank 申请加入群组"));
		assertTrue(Screens.Text(list).contains("读书会"));
		// The agree button on the request accepts hank.
		Screens.Click(list, R.id.tv_agree_to_add_group_msg_adapter);
		Screens.Until(() -> "已同意加入群组".equals(ShadowToast.getTextOfLatestToast()));
		final Object[] members = new Object[2];
		MyData.GetInit().getGroupMembersByGroupID((Integer) made[1], new ResponseCallBack() {
			public void getGroupMembersByGroupIDHandler(HFResultMsg msg, HFHuanAndFouList list) {
				members[1] = list;
				members[0] = msg;
			}
		});
		TestServer.Await(members);
		String names = "";
		// Member nicknames are joined with spaces, and the string doubles as the assertion
		// message, so a failure shows who is in the group.
		for (HFHuaner h : ((HFHuanAndFouList) members[1]).getHuanAndFouList()) {
			names += h.GetNickName() + " ";
		}
		assertTrue(names, names.contains("hank"));
	}
}
