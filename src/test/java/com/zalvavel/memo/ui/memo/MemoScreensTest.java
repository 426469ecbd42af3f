/*
 * Walks the memo screens under Robolectric against a local server: writing with a picture or
 * video, voting, commenting and replying, copying, sharing to WeChat, deleting, reporting,
 * following, and recovering from failed loads. memo and memoThenMain set up data through MyData,
 * open and tap reach a memo's page, and comment plays the comment screen that a page opens for
 * result. failing removes a server route by reflection and keeps it in failed; answerAgain, run
 * after each test and sometimes mid-test, puts every kept route back.
 */
package com.zalvavel.memo.ui.memo;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalvavel.memo.R;
import com.zalvavel.memo.model.enumtype.EnumSetMemoVisible;
import com.zalvavel.memo.model.media.HFMediaBase;
import com.zalvavel.memo.model.media.HFMediaTxt;
import com.zalvavel.memo.model.result.HFResultCreateSuperMemo;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.timeline.HFTimeLineItemSuperMemo;
import com.zalvavel.memo.model.user.HFMyDataInLocal;
import com.zalvavel.memo.model.util.HFCommon;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;
import com.zalvavel.memo.model.util.TestServer;
import com.zalvavel.memo.ui.Screens;
import com.zalvavel.memo.ui.comment.CreateCommitActivity;
import com.zalvavel.memo.ui.main.HFListActivity;
import com.zalvavel.memo.ui.main.MainActivity;
import com.zalvavel.memo.ui.main.MemoCreateActivity;
import com.zalvavel.memo.ui.main.MemoLinkActivity;
import com.zalvavel.memo.ui.main.MemoReportSuccessActivity;
import com.zalvavel.memo.ui.memodetail.MemoDetailsActivity;
import com.zalvavel.memo.ui.setting.PersonalCenterActivity;
import com.zalvavel.memo.wxapi.WXEntryActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import memoserver.MemoServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// The memo screens, as a signed-in user goes through them from the main screen.
@RunWith(RobolectricTestRunner.class)
public class MemoScreensTest {
	// A public memo by author written through MyData; then reader (a new user, or the author when null) opens the main screen.
	static Activity memoThenMain(String author, String text, String reader) {
		TestServer.Start();
		TestServer.NewUser(author);
		memo(text);
		// With reader null no new user is made, so the author, still signed in after NewUser,
		// reads the memo.
		if (reader != null) {
			TestServer.NewUser(reader);
		}
		Activity main = Screens.Start(MainActivity.class, new Intent());
		Screens.Until(() -> Screens.Text(main).contains(text));
		return main;
	}

	// A public memo by the signed-in user, written through MyData.
	static void memo(String text) {
		HFTimeLineItemSuperMemo m = new HFTimeLineItemSuperMemo();
		m.setVisibility(EnumSetMemoVisible.SetMemoVisible_VISIBLE);
		HFMediaTxt t = new HFMediaTxt();
		t.setContent(text);
		m.setMediaBaseList(new ArrayList<HFMediaBase>(Arrays.asList(t)));
		Object[] box = new Object[1];
		MyData.GetInit().CreateSuperMemo(m, new ResponseCallBack() {
			public void CreateSuperMemoHandler(HFResultMsg msg, HFResultCreateSuperMemo r) {
				box[0] = msg;
			}
		});
		TestServer.Await(box);
	}

	// The memo's page, opened from the memo tab.
	static Activity open(String author, String text, String reader) {
		Activity main = memoThenMain(author, text, reader);
		// x_multicolumn_lisview is the memo tab's list; tapping the text opens that memo's
		// details.
		tap(main.findViewById(R.id.x_multicolumn_lisview), text);
		Activity details = Screens.Next();
		Screens.Until(() -> Screens.Text(details).contains(text));
		return details;
	}

	// Clicks the view showing text: its nearest clickable parent, or its row when in a list.
	static void tap(View root, String text) {
		ArrayList<View> found = new ArrayList<>();
		// Only the first view found with the text is used, so the text should appear once on
		// screen.
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		View v = found.get(0);
		// The walk stops at the first view with a click listener or at a direct child of a
		// ListView, which is a row and takes an item click rather than a plain one.
		while (!v.hasOnClickListeners() && !(v.getParent() instanceof ListView)) {
			v = (View) v.getParent();
		}
		if (v.getParent() instanceof ListView) {
			ListView lv = (ListView) v.getParent();
			lv.performItemClick(v, lv.getPositionForView(v), 0);
		} else {
			v.performClick();
		}
		// Idling the main looper runs what the click posted before the caller looks at the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// The stand-in's routes; those in failed answer 404 until answerAgain, as a server or network failing those requests would.
	static final Map<String, Object> failed = new HashMap<String, Object>();

	@SuppressWarnings("unchecked")
	static Map<String, Object> routes() throws Exception {
		java.lang.reflect.Field f = MemoServer.class.getDeclaredField("routes");
		f.setAccessible(true);
		return (Map<String, Object>) f.get(null);
	}

	static void failing(String route) throws Exception {
		TestServer.Start();
		// The removed entry is kept under its route so answerAgain can put it back.
		failed.put(route, routes().remove(route));
	}

	// The failed answers land; then the stand-in answers again.
	@After
	public void answerAgain() throws Exception {
		TestServer.Start();
		// Clearing failed keeps a mid-test call and the later @After call from putting the same
		// routes back twice.
		routes().putAll(failed);
		failed.clear();
	}

	static void dialogClick(int id) {
		// performClick returns true only when a click listener ran, so the assertion fails on a
		// dialog view that does nothing.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(id).performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Writes a comment in the CreateCommitActivity the page opened for result, and hands its answer back.
	static void comment(Activity details, String text) {
		// Robolectric only records the started activity, so the comment screen is built from that
		// intent and its result passed back by hand.
		Intent sent = shadowOf(details).getNextStartedActivityForResult().intent;
		Activity c = Robolectric.buildActivity(CreateCommitActivity.class, sent).setup().get();
		Screens.Type(c, R.id.edit_commit, text);
		Screens.Click(c, R.id.tv_share);
		Screens.Until(() -> c.isFinishing());
		shadowOf(details).receiveResult(sent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		ListView lv = (ListView) details.findViewById(R.id.xlv_threeLists);
		Screens.Until(() -> {
			// Each poll scrolls to the last comment, above the footer, since a new comment may sit
			// below the visible rows.
			lv.setSelectionFromTop(lv.getCount() - 2, 0); // scrolls to the last comment
			return Screens.Text(details).contains(text);
		});
	}

	@Test
	public void writeMemoWithPicture() throws Exception {
		TestServer.Start();
		TestServer.NewUser("写手");
		Activity main = Screens.Start(MainActivity.class, new Intent());
		Screens.Click(main, R.id.rl_add_memo);
		Activity create = Screens.Next();
		Screens.Type(create, R.id.et_memo_content, "今天去爬山");
		Screens.Click(create, R.id.iv_add_pic);
		dialogClick(R.id.tvPicture);
		Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
		File jpeg = File.createTempFile("pic", ".jpg");
		// A real 64 by 48 JPEG, whose width the check below looks for in the picture loaded back.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg))); // the gallery's answer
		Screens.Click(create, R.id.tv_share);
		Screens.Until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancle) != null); // the share dialog
		// Cancelling the share dialog still finishes the create screen.
		dialogClick(R.id.btn_cancle);
		assertTrue(create.isFinishing());
		View list = main.findViewById(R.id.x_multicolumn_lisview);
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)); // pull to refresh
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 300, 0));
		Screens.Until(() -> Screens.Text(list).contains("写手\n") && Screens.Text(list).contains("今天去爬山"));
		ImageView pic = (ImageView) list.findViewById(R.id.ivMemoPic);
		// A width of 64 shows the bitmap is the uploaded picture come back from the server.
		Screens.Until(() -> pic.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) pic.getDrawable()).getBitmap().getWidth() == 64);
		assertTrue(pic.isShown()); // the picture, loaded back from the server
	}

	@Test
	public void aPictureThatCannotBeReadIsLeftOut() throws Exception {
		TestServer.Start();
		TestServer.NewUser("写手");
		Activity create = Screens.Start(MemoCreateActivity.class, new Intent().putExtra("type", "write"));
		Screens.Click(create, R.id.iv_add_pic);
		dialogClick(R.id.tvPicture);
		Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
		File gone = File.createTempFile("pic", ".jpg");
		// Creating and then deleting the temp file gives a file URI that names nothing.
		gone.delete();
		shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gone))); // the gallery names a picture since deleted
		// No added image view appears and the screen stays open.
		assertNull(create.findViewById(R.id.iv_maddimg));
		assertFalse(create.isFinishing());
	}

	@Test
	public void videoMemoSentAgainAfterFailure() throws Exception {
		TestServer.Start();
		TestServer.NewUser("写手");
		Activity create = Screens.Start(MemoCreateActivity.class, new Intent().putExtra("type", "write"));
		Screens.Click(create, R.id.iv_add_video);
		Intent sent = shadowOf(create).getNextStartedActivityForResult().intent;
		// The link screen is built from the intent the create screen sent, and its result is
		// handed back by hand.
		Activity link = Robolectric.buildActivity(MemoLinkActivity.class, sent).setup().get();
		Screens.Type(link, R.id.etLink, "http://v.youku.com/v_show/id_XNTk2NjQ0NjQ0OA==.html");
		Screens.Click(link, R.id.btnSubmit);
		shadowOf(create).receiveResult(sent, shadowOf(link).getResultCode(), shadowOf(link).getResultIntent());
		// The typed page URL comes back as an embed URL loaded in the video WebView.
		assertEquals("http://player.youku.com/embed/XNTk2NjQ0NjQ0OA==", shadowOf((WebView) create.findViewById(R.id.wv_video)).getLastLoadedUrl());
		// Only the create route fails, for the first share; after answerAgain the second share
		// must succeed and bring the share dialog, so a failed send leaves the memo ready to send
		// again.
		failing("App/Item/create");
		Screens.Click(create, R.id.tv_share);
		answerAgain();
		Screens.Click(create, R.id.tv_share);
		Screens.Until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancle) != null); // the share dialog
	}

	@Test
	public void voteHuan() {
		// The memo is written by one user and opened by another, who votes.
		Activity details = open("作者", "晚饭吃了面", "读者");
		Screens.Click(details, R.id.ibHuan);
		Screens.Until(() -> "已点欢".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Screens.Text(details).contains("已欢的人：1"));
		// After the vote the other vote button is hidden.
		assertFalse(details.findViewById(R.id.ibFou).isShown());
		Screens.Click(details, R.id.hperson);
		Activity hf = Screens.Next();
		assertTrue(hf instanceof HFListActivity);
		Screens.Until(() -> Screens.Text(hf).contains("读者"));
		assertTrue(Screens.Text(hf).contains("已欢的人"));
	}

	@Test
	public void voteWhileVoterListFails() throws Exception {
		// The voter list route fails from the start, before the page opens.
		failing("App/Item/hfList");
		Activity details = open("作者", "早饭吃了粥", "读者");
		Screens.Click(details, R.id.ibHuan);
		Screens.Until(() -> "已点欢".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Screens.Text(details).contains("已欢的人：1"));
		Screens.Click(details, R.id.hperson);
		Activity hf = Screens.Next();
		// The route returns while the voter list screen is open; the footer's load more then
		// fetches the voter.
		answerAgain();
		Screens.Click(hf, R.id.xlistview_footer_hint_textview); // load more
		Screens.Until(() -> Screens.Text(hf).contains("读者"));
	}

	@Test
	public void commentAndReply() {
		Activity details = open("作者", "周末看电影", "读者");
		Screens.Click(details, R.id.btn_Comment);
		comment(details, "什么电影");
		// Tapping the comment opens its dialog, whose reply button leads to a second comment
		// screen.
		tap(details.findViewById(R.id.xlv_threeLists), "什么电影");
		dialogClick(R.id.btn_recomment);
		comment(details, "科幻片");
		String text = Screens.Text(details);
		// The reply carries the reply label with the first commenter's name, and the count
		// includes both comments.
		assertTrue(text, text.contains("什么电影") && text.contains("回复 读者") && text.contains("评论的人：2"));
	}

	// Deleting a reply puts the next comment in the reply's row: no reply label stays on it.
	@Test
	public void replyLabelLeavesWithReply() {
		Activity details = open("作者", "三条评论", "读者");
		View lv = details.findViewById(R.id.xlv_threeLists);
		// Three comments: a first one, a reply to it, and a third; deleting the reply moves the
		// third into the reply's row, which must lose the reply label.
		Screens.Click(details, R.id.btn_Comment);
		comment(details, "第一条");
		tap(lv, "第一条");
		dialogClick(R.id.btn_recomment);
		comment(details, "回第一条");
		Screens.Click(details, R.id.btn_Comment);
		comment(details, "第三条");
		tap(lv, "回第一条");
		dialogClick(R.id.btn_deletecomment);
		// bYes confirms the delete.
		dialogClick(R.id.bYes);
		Screens.Until(() -> !Screens.Text(details).contains("回第一条"));
		String text = Screens.Text(details);
		assertTrue(text, text.contains("第三条") && !text.contains("回复"));
	}

	@Test
	public void copyCommentOnOpening() {
		Activity details = open("作者", "下雨了", "读者");
		Screens.Click(details, R.id.btn_Comment);
		comment(details, "带伞了吗");
		// The page is opened again from the same intent, so the comment is shown by a fresh page.
		Activity again = Screens.Start(MemoDetailsActivity.class, details.getIntent()); // the memo opened once more
		Screens.Until(() -> Screens.Text(again).contains("带伞了吗"));
		tap(again.findViewById(R.id.xlv_threeLists), "带伞了吗");
		dialogClick(R.id.btn_copycomment);
		// The copied text puts the commenter's name before the comment.
		assertEquals("来自读者:带伞了吗", ((ClipboardManager) again.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
	}

	@Test
	public void shareToWeChat() {
		Activity details = open("作者", "分享到微信", "读者");
		// Requests are appended to WXAPIFactory.shared, so the two made here sit at before and
		// before + 1.
		int before = WXAPIFactory.shared.size();
		for (int id : new int[] { R.id.btn_sharetowx, R.id.btn_sharetofriendcircle }) {
			Screens.Click(details, R.id.tv_share);
			dialogClick(id);
			assertTrue(Screens.Next() instanceof WXEntryActivity);
		}
		SendMessageToWX.Req friend = WXAPIFactory.shared.get(before), moments = WXAPIFactory.shared.get(before + 1);
		// Scene 0 is a chat, titled after the author; scene 1 is moments, titled with the memo
		// text and linking to the memo's share page.
		assertEquals(0, friend.scene);
		assertEquals("来自作者的日课", friend.message.title);
		assertEquals(1, moments.scene);
		assertEquals("分享到微信", moments.message.title);
		assertTrue(((WXWebpageObject) moments.message.mediaObject).webpageUrl.matches(".*/Share/Item/index\\?item_uid=\\w+"));
		assertFalse(details.isFinishing());
	}

	// My page is shared even when my head image can't be loaded.
	@Test
	public void shareMyPageWithoutHeadImage() {
		TestServer.Start();
		TestServer.NewUser("没头像");
		// The head image URL points where nothing answers, so loading it fails while sharing must
		// still go through.
		HFMyDataInLocal.GetInit().GetUserInfo().SetHeadImgUrl("http://127.0.0.1:1/head/132"); // nothing answers there
		Activity main = Screens.Start(MainActivity.class, new Intent());
		Screens.Click(main, R.id.rl_mymemo);
		Screens.Click(main, R.id.tv_share);
		Screens.Until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_sharetowx) != null);
		dialogClick(R.id.btn_sharetowx);
		assertTrue(Screens.Next() instanceof WXEntryActivity);
		// The description is built from the user's nick.
		assertEquals("没头像的个人主页", WXAPIFactory.shared.get(WXAPIFactory.shared.size() - 1).message.description);
	}

	// Pulls the list down to refresh it.
	static void pull(View list) {
		for (int[] t : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 150 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } })
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, t[0], 10, t[1], 0));
	}

	// With no network the first loads of my tab and the memo tab fail; once it is back, a pull shows the memo in each.
	@Test
	public void tabsRefreshAfterFailedFirstLoad() {
		TestServer.Start();
		TestServer.NewUser("断网");
		memo("网回来了");
		String url = HFCommon.GetInit().GetHFServer_URL();
		HFCommon.GetInit().SetHFServer_URL("http://127.0.0.1:1/"); // nothing answers there
		Activity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
		// The first dialog to hide marks the memo tab's failed first load; opening my tab then
		// brings a dialog of its own.
		Screens.Until(() -> !ShadowDialog.getLatestDialog().isShowing());
		Screens.Click(main, R.id.rl_mymemo);
		Dialog loading = ShadowDialog.getLatestDialog();
		Screens.Until(() -> !loading.isShowing());
		HFCommon.GetInit().SetHFServer_URL(url);
		// The first pass pulls my tab's list and its final click switches to the memo tab for the
		// second pass; the click after the last pass only switches tabs.
		for (int id : new int[] { R.id.lv_personal, R.id.x_multicolumn_lisview }) {
			View list = main.findViewById(id);
			pull(list);
			Screens.Until(() -> Screens.Text(list).contains("网回来了"));
			Screens.Click(main, R.id.rl_memo);
		}
	}

	@Test
	public void deleteMemo() {
		// reader null keeps the author signed in, so the page offers delete.
		Activity details = open("我", "要删的纸条", null);
		Screens.Click(details, R.id.iv_homeDelete);
		dialogClick(R.id.btn_deletememo);
		dialogClick(R.id.bYes);
		Activity main = Screens.Next();
		assertTrue(main instanceof MainActivity);
		assertEquals("已删除", ShadowToast.getTextOfLatestToast());
		Dialog loading = ShadowDialog.getLatestDialog();
		Screens.Until(() -> !loading.isShowing());
		assertFalse(Screens.Text(main).contains("要删的纸条"));
		HFResultMsg[] got = new HFResultMsg[1];
		// The memo is asked for again by its group UID from the intent; 404 shows the server no
		// longer has it.
		MyData.GetInit().GetMemo(((HFTimeLineItemSuperMemo) details.getIntent().getSerializableExtra("memo")).getGroupUID(), new ResponseCallBack() {
			public void GetMemoHandler(HFResultMsg msg, HFTimeLineItemSuperMemo memo) {
				got[0] = msg;
			}
		});
		TestServer.Await(got);
		assertEquals(404, got[0].GetCode());
	}

	@Test
	public void reportMemo() {
		Activity details = open("作者", "可疑的纸条", "读者");
		Screens.Click(details, R.id.iv_homeDelete);
		dialogClick(R.id.btn_reportmemo);
		Activity report = Screens.Next();
		// One reason is ticked and a note typed before submitting.
		report.findViewById(R.id.cboxgg).performClick();
		Screens.Type(report, R.id.reportadd, "卖东西的");
		Screens.Click(report, R.id.sumit);
		Activity done = Screens.Next();
		assertTrue(done instanceof MemoReportSuccessActivity);
		assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(Screens.Text(done).contains("感谢举报"));
	}

	@Test
	public void followAuthor() {
		Activity main = memoThenMain("作者", "关注我吧", "读者");
		tap(main.findViewById(R.id.x_multicolumn_lisview), "关注我吧");
		Activity details = Screens.Next();
		// The author's head image opens the author's personal center.
		Screens.Click(details, R.id.miv_headimg);
		Activity person = Screens.Next();
		assertTrue(person instanceof PersonalCenterActivity);
		Screens.Until(() -> Screens.Text(person).contains("+ 关注"));
		tap(person.getWindow().getDecorView(), "+ 关注");
		Screens.Until(() -> Screens.Text(person).contains("取消关注"));
		// Both screens are finished before going back to main's my tab, which then counts one
		// followed user.
		person.finish();
		details.finish();
		Screens.Click(main, R.id.rl_mymemo);
		Screens.Until(() -> Screens.Text(main).contains("关注 1人"));
	}
}
