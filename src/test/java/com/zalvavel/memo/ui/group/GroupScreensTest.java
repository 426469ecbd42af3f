/*
 * Drives the group screens under Robolectric against a local test server, as a user would from the
 * relations tab. Static helpers set the scene without the screens: NewUser and SignIn swap the
 * signed-in user held by HFMyDataInLocal, and Group and Join post through MyData and block in
 * Await until a callback fills its array. Relations, Zone, Pull, Search and Change then work the
 * screens through Screens, which starts activities, clicks views and polls with Until. MyData acts
 * as whoever is signed in, so steps taken as another user are preceded by SignIn.
 */
package com.zalvavel.memo.ui.group;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalvavel.memo.R;
import com.zalvavel.memo.model.group.HFGroup;
import com.zalvavel.memo.model.message.HFGroupMessage;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.user.HFLoginInfo;
import com.zalvavel.memo.model.user.HFMyDataInLocal;
import com.zalvavel.memo.model.user.HFUserInfo;
import com.zalvavel.memo.model.util.HFCommon;
import com.zalvavel.memo.model.util.MyData;
import com.zalvavel.memo.model.util.ResponseCallBack;
import com.zalvavel.memo.model.util.TestServer;
import com.zalvavel.memo.ui.Screens;
import com.zalvavel.memo.ui.fragment.RecommendGroupFragment;
import com.zalvavel.memo.ui.main.MainActivity;
import com.zalvavel.memo.ui.setting.GroupNotificationActivity;
import com.zalvavel.memo.wxapi.WXEntryActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// The group screens, from the relations tab of a signed-in user's main screen.
@RunWith(RobolectricTestRunner.class)
public class GroupScreensTest {
	// Signs up a user and leaves them signed in; returns { user, login }.
	private static Object[] NewUser(String nick) {
		// HFMyDataInLocal is read after TestServer.NewUser returns, so index 0 holds the new
		// user's info and index 1 its login, the order SignIn casts them back in.
		HFLoginInfo l = TestServer.NewUser(nick);
		return new Object[] { HFMyDataInLocal.GetInit().GetUserInfo(), l };
	}

	/**
	 * Sets both halves of a NewUser pair, so later MyData calls and screens run as that user.
	 */
	private static void SignIn(Object[] who) {
		HFMyDataInLocal.GetInit().SetUserInfo((HFUserInfo) who[0]);
		HFMyDataInLocal.GetInit().SetLogInfo((HFLoginInfo) who[1]);
	}

	/**
	 * Callbacks here store their result in got[1] before their message in got[0], and Join reuses
	 * one array across calls; clearing got[0] first keeps an earlier call's message from ending
	 * the wait for this one. Returns got[1], which is null or stale when a callback fills only
	 * got[0].
	 */
	private static Object Await(Object[] got) {
		got[0] = null;
		TestServer.Await(got);
		return got[1];
	}

	// The signed-in user posts a group as the permission screen does; returns its id.
	private static int Group(String name) {
		HFGroup g = new HFGroup();
		g.setGroupName(name);
		g.setGroupIntroduction("介绍");
		// Tourist power starts on, so changesInOneVisitStay can tell that the permission switch
		// turned it off.
		g.setTouristPower(HFGroup.TOURIST_POWER_ON);
		g.setLabelList(new ArrayList<String>(Arrays.asList("读书")));
		final Object[] got = new Object[2];
		MyData.GetInit().postGroup(g, new ResponseCallBack() {
			public void postGroupHandler(HFResultMsg msg, int groupID) {
				// The id goes in before the message, so once Await sees the message the id is
				// already there; the Integer cast unboxes it.
				got[1] = groupID;
				got[0] = msg;
			}
		});
		return (Integer) Await(got);
	}

	// who asks to join and the owner agrees, through MyData.
	private static void Join(int id, Object[] owner, Object[] who) {
		// One array serves all three calls: Await clears got[0] before each, and got[1] carries
		// the first group message from the second call to the third.
		final Object[] got = new Object[2];
		SignIn(who);
		MyData.GetInit().joinGroup(id, new ResponseCallBack() {
			public void joinGroup(HFResultMsg msg) {
				got[0] = msg;
			}
		});
		Await(got);
		SignIn(owner);
		// As the owner, the first group message is taken to be the join request just sent, so this
		// expects no older message ahead of it.
		MyData.GetInit().getGroupMsg(new ResponseCallBack() {
			public void getGroupMsgHandler(HFResultMsg msg, List<HFGroupMessage> list) {
				got[1] = list.get(0);
				got[0] = msg;
			}
		});
		// The owner answers that request; the same call with the same arguments is what
		// agreedRequestScrolledIntoView treats as agreeing.
		MyData.GetInit().dealWithMessage(((HFGroupMessage) Await(got)).getMsgID(), 1, 3, new ResponseCallBack() {
			public void dealWithMsgHandler(HFResultMsg msg) {
				got[0] = msg;
			}
		});
		Await(got);
	}

	/**
	 * Opens the relations tab of an already started main screen and waits until its group list has
	 * an adapter before anyone reads rows from it. The cast expects a MainActivity, which
	 * quitThenDeleteThenQuitDeleted relies on when it passes in the screen that quitting or
	 * dissolving leads to.
	 */
	private static MainActivity Relations(Activity main) {
		Screens.Click(main, R.id.rl_relation);
		ListView lv = (ListView) main.findViewById(R.id.xlv_group_list);
		Screens.Until(() -> lv.getAdapter() != null);
		return (MainActivity) main;
	}

	/**
	 * Starts a fresh main screen as the signed-in user and opens its relations tab.
	 */
	private static MainActivity Relations() {
		return Relations(Screens.Start(MainActivity.class, new Intent()));
	}

	// Pulls the list down to refresh it.
	private static void Pull(ListView lv) {
		// Each pair is an action and a y position: down at 10, moves to 150 and then 400, up at
		// 400, all at x 10 and time 0, a 390-pixel drag.
		for (int[] t : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 150 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } })
			lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, t[0], 10, t[1], 0));
	}

	// The signed-in user's (first) group page, opened from the relations tab; returns { main, zone }.
	private static Activity[] Zone(String name) {
		MainActivity main = Relations();
		ListView lv = (ListView) main.findViewById(R.id.xlv_group_list);
		// The first group sits at adapter position 2, after two rows that come before the groups;
		// the name check fails at once if another group is first.
		assertEquals(name, ((HFGroup) lv.getAdapter().getItem(2)).getGroupName());
		lv.performItemClick(null, 2, 0);
		// Tapping the group opens its memo screen, whose right navigation button leads on to the
		// group zone.
		Activity memo = Screens.Next();
		Screens.Click(memo, R.id.tv_navigation_bar_right);
		Activity zone = Screens.Next();
		TextView num = (TextView) zone.findViewById(R.id.tv_group_member_num_groupzone);
		// Waiting for a line break in the member count text lets callers read the count straight
		// away, as ownerKicksAMember does.
		Screens.Until(() -> num.getText().toString().contains("\n"));
		return new Activity[] { main, zone };
	}

	@Test
	public void createGroupAndSeeItInRelations() throws Exception {
		TestServer.Start();
		NewUser("群主");
		MainActivity main = Relations();
		assertTrue(Screens.Text(main).contains("您还没有加入任何群组！"));
		// Walks the create-group steps in order: name, first label, introduction, head image,
		// permission, then the share screen.
		Screens.Click(main, R.id.tv_add_group);
		Activity a = Screens.Next();
		Screens.Type(a, R.id.et_input_group_name, "读书会");
		Screens.Click(a, R.id.btn_next_step);
		a = Screens.Next();
		Screens.Type(a, R.id.et_label_0, "读书");
		Screens.Click(a, R.id.btn_next);
		a = Screens.Next();
		Screens.Type(a, R.id.et_group_introduction, "一起读书");
		Screens.Click(a, R.id.btn_next_step_intro);
		a = Screens.Next();
		Screens.Click(a, R.id.iv_groupheadimg_groupheadimgactivity);
		// performClick returns true only when a click listener ran; the camera intent that
		// listener starts is then answered by hand after Screens.TakePhoto has acted on it.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tvCamera).performClick());
		Intent camera = shadowOf(a).getNextStartedActivity();
		Screens.TakePhoto(camera);
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
		Screens.Until(() -> "头像照片更新完成".equals(ShadowToast.getTextOfLatestToast()));
		Screens.Click(a, R.id.btn_next_step_head_img);
		a = Screens.Next();
		Screens.Click(a, R.id.btn_next_step_permission);
		Activity share = Screens.Next();
		assertTrue(Screens.Text(share).contains("群组创建成功\n读书会\n群组号："));
		Screens.Click(share, R.id.ll_share_to_wechat);
		assertTrue(Screens.Next() instanceof WXEntryActivity);
		// WXAPIFactory.shared holds the sent requests in order, so its last entry is the share
		// just made.
		assertEquals("欢否日课群组", WXAPIFactory.shared.get(WXAPIFactory.shared.size() - 1).message.title);
		Screens.Click(share, R.id.btn_create_group_finished);
		assertTrue(share.isFinishing());
		ListView lv = (ListView) main.findViewById(R.id.xlv_group_list);
		// A pull reloads the relations list, after which the new group's row shows its name, one
		// member and the introduction.
		Pull(lv);
		Screens.Until(() -> Screens.Text(main).contains("我的群组\n读书会\n1人\n一起读书\n"));
		HFGroup g = (HFGroup) lv.getAdapter().getItem(2);
		assertEquals(Arrays.asList("读书"), g.getLabelList());
		// The head image URL points at the loopback address the local server listens on.
		assertTrue(g.getHeadImgUrl().startsWith("http://127.0.0.1:"));
	}

	// Android lets the screen go while the camera is open; the photo still becomes the group's head image.
	@Test
	public void headImgAfterRecreation() throws Exception {
		TestServer.Start();
		NewUser("群主");
		// GroupHeadImgActivity is built directly, with an empty HFGroup under the HFGROUP extra.
		ActivityController<GroupHeadImgActivity> c = Robolectric.buildActivity(GroupHeadImgActivity.class, new Intent().putExtra("HFGROUP", new HFGroup())).setup();
		Screens.Click(c.get(), R.id.iv_groupheadimg_groupheadimgactivity);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tvCamera).performClick());
		Intent camera = shadowOf(c.get()).getNextStartedActivity();
		// recreate runs between the camera start and its result, so the result below reaches the
		// new instance from c.get(), not the one that opened the camera.
		c.recreate();
		Screens.TakePhoto(camera);
		shadowOf(c.get()).receiveResult(camera, Activity.RESULT_OK, new Intent());
		Screens.Until(() -> "头像照片更新完成".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void searchAskToJoinAndOwnerAgrees() {
		TestServer.Start();
		Object[] owner = NewUser("群主");
		// A random number in the name makes the search text unlikely to match any other group on
		// the server.
		String name = "跑" + new Random().nextInt(100000);
		Group(name);
		// NewUser leaves the asker signed in, so the main screen and the search run as the asker.
		Object[] asker = NewUser("路人");
		MainActivity main = Relations();
		Screens.Click(main, R.id.tv_search_people);
		Activity search = Screens.Next();
		EditText et = (EditText) search.findViewById(R.id.et_search);
		// The field gets focus and an IME search action, as the keyboard's search key would send,
		// rather than a button click.
		shadowOf(search).setCurrentFocus(et);
		et.setText(name);
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ViewGroup groups = (ViewGroup) search.findViewById(R.id.ll_groups);
		Screens.Until(() -> groups.getChildCount() > 0);
		assertTrue(groups.getChildAt(0).performClick());
		Activity memo = Screens.Next();
		Screens.Click(memo, R.id.tv_navigation_bar_right);
		Activity zone = Screens.Next();
		TextView right = (TextView) zone.findViewById(R.id.tv_navigation_bar_right);
		// Waits for the right button to show the join label before clicking it.
		Screens.Until(() -> "申请加群".equals(right.getText().toString()));
		Screens.Click(zone, R.id.tv_navigation_bar_right);
		Screens.Until(() -> "申请请求已发送".equals(ShadowToast.getTextOfLatestToast()));
		SignIn(owner);
		Activity msgs = Screens.Start(GroupNotificationActivity.class, new Intent());
		ListView lv = (ListView) msgs.findViewById(R.id.xlv_group_msg_group_notification);
		Screens.Until(() -> lv.getAdapter() != null);
		assertTrue(Screens.Text(msgs).contains(name + "\n"));
		assertTrue(Screens.Text(msgs).contains("路人 申请加入群组\n同意"));
		Screens.Click(msgs, R.id.tv_agree_to_add_group_msg_adapter);
		Screens.Until(() -> "已同意加入群组".equals(ShadowToast.getTextOfLatestToast()));
		SignIn(asker);
		// Back as the asker, a fresh main screen lists the group with two members, owner and
		// asker.
		assertTrue(Screens.Text(Relations()).contains("我的群组\n" + name + "\n2人\n"));
	}

	// A request agreed to, scrolled into a row that showed a pending one, shows no 同意.
	@Test
	public void agreedRequestScrolledIntoView() {
		TestServer.Start();
		// Both users exist up front; the loop switches between them with SignIn, the owner to make
		// each group and the asker to ask to join it.
		Object[] owner = NewUser("群主"), asker = NewUser("路人");
		final Object[] got = new Object[2];
		// Twelve requests make a list that has to scroll to reach its end.
		for (int i = 0; i < 12; i++) {
			SignIn(owner);
			int id = Group("滚" + i);
			SignIn(asker);
			MyData.GetInit().joinGroup(id, new ResponseCallBack() {
				public void joinGroup(HFResultMsg msg) {
					got[0] = msg;
				}
			});
			Await(got);
		}
		SignIn(owner);
		MyData.GetInit().getGroupMsg(new ResponseCallBack() {
			public void getGroupMsgHandler(HFResultMsg msg, List<HFGroupMessage> list) {
				// The last message is the one agreed to, so it lands in a row that is reached only
				// by scrolling.
				got[1] = list.get(list.size() - 1);
				got[0] = msg;
			}
		});
		MyData.GetInit().dealWithMessage(((HFGroupMessage) Await(got)).getMsgID(), 1, 3, new ResponseCallBack() {
			public void dealWithMsgHandler(HFResultMsg msg) {
				got[0] = msg;
			}
		});
		Await(got);
		Activity msgs = Screens.Start(GroupNotificationActivity.class, new Intent());
		ListView lv = (ListView) msgs.findViewById(R.id.xlv_group_msg_group_notification);
		// A child count above 1 waits for rows past the first to be laid out.
		Screens.Until(() -> lv.getAdapter() != null && lv.getChildCount() > 1);
		int at = lv.getCount() - 2; // the last message, above the footer
		while (lv.getLastVisiblePosition() < at)
			lv.scrollListBy(100); // as a finger does: rows that leave the top are reused below
		// State 2 is what this message has after dealWithMessage; its row must hide the agree
		// button even if the view reused for it showed one.
		assertEquals(2, ((HFGroupMessage) lv.getItemAtPosition(at)).getState());
		// Child indexes count from the first visible position, hence the subtraction.
		assertFalse(lv.getChildAt(at - lv.getFirstVisiblePosition()).findViewById(R.id.tv_agree_to_add_group_msg_adapter).isShown());
	}

	// With no network the first loads of both relation tabs fail; once it is back a pull fills each; a pull whose relation list fails stops.
	@Test
	public void relationTabsAfterFailedLoads() throws Exception {
		TestServer.Start();
		NewUser("断网");
		// The real server URL is kept so it can be put back once the group exists and the failed
		// loads are over.
		String name = "断" + new Random().nextInt(100000), url = HFCommon.GetInit().GetHFServer_URL();
		Group(name);
		HFCommon.GetInit().SetHFServer_URL("http://127.0.0.1:1/"); // nothing answers there
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
		Screens.Click(main, R.id.rl_relation);
		Screens.Click(main, R.id.tv_recommend);
		// The loading dialog going away marks the end of the failed first loads.
		Screens.Until(() -> !ShadowDialog.getLatestDialog().isShowing());
		HFCommon.GetInit().SetHFServer_URL(url);
		View recommend = null;
		// The recommend tab's list lives in RecommendGroupFragment's view; the loop keeps the last
		// such fragment it finds.
		for (Fragment f : main.getFragmentManager().getFragments())
			if (f instanceof RecommendGroupFragment)
				recommend = f.getView();
		ListView rlv = (ListView) recommend.findViewById(R.id.xlv_group_list);
		Pull(rlv);
		Screens.Until(() -> rlv.getAdapter() != null && rlv.getAdapter().getCount() > 2); // groups between the refresh header and the footer
		Screens.Click(main, R.id.tv_circle);
		ListView lv = (ListView) main.findViewById(R.id.xlv_group_list);
		Pull(lv);
		Screens.Until(() -> Screens.Text(lv).contains("我的群组\n" + name + "\n"));
		TextView hint = (TextView) lv.findViewById(R.id.xlistview_header_hint_textview);
		// The server class's static route map is reached by reflection, and removing the relation
		// list route makes that request fail while the pull is under way.
		Field f = Class.forName("memoserver.MemoServer").getDeclaredField("routes");
		f.setAccessible(true);
		Map<String, Object> routes = (Map<String, Object>) f.get(null);
		Object relations = routes.remove("App/Relation/list"); // the relation list fails
		try {
			Pull(lv);
			// Right after the pull the header shows the refreshing text; the wait then needs it to
			// return to the pull text even though the request failed.
			assertEquals("正在刷新...", hint.getText().toString());
			Screens.Until(() -> "下拉刷新".equals(hint.getText().toString()));
		} finally {
			routes.put("App/Relation/list", relations);
		}
	}

	// Searches for what to type, waiting for the groups found.
	private static void Search(Activity search, String text) {
		// Same steps as the inline search in searchAskToJoinAndOwnerAgrees; it returns only once
		// ll_groups has a child, so each caller searches for text that some group matches.
		EditText et = (EditText) search.findViewById(R.id.et_search);
		shadowOf(search).setCurrentFocus(et);
		et.setText(text);
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ViewGroup groups = (ViewGroup) search.findViewById(R.id.ll_groups);
		Screens.Until(() -> groups.getChildCount() > 0);
	}

	@Test
	public void eachSearchShowsItsOwnMoreEntries() {
		TestServer.Start();
		// Every name starts with the same random prefix k, so searching k finds exactly these four
		// users and four groups.
		String k = "搜" + new Random().nextInt(100000);
		for (String n : new String[] { "甲", "乙", "丙", "丁" })
			NewUser(k + n);
		// The groups are made by the last user created, who is still signed in.
		for (String n : new String[] { "甲群", "二", "三", "四" })
			Group(k + n);
		Activity search = Screens.Start(GroupSearchActivity.class, new Intent());
		// The two more-entries views are looked up once and checked after each search, so each
		// search must set their visibility afresh.
		View users = search.findViewById(R.id.tv_more_users), groups = search.findViewById(R.id.tv_more_groups);
		Search(search, k + "甲"); // one user, one group
		assertFalse(users.isShown() || groups.isShown());
		Search(search, k); // four users, four groups
		assertTrue(users.isShown() && groups.isShown());
		Search(search, k + "二"); // no user, one group
		assertFalse(users.isShown());
	}

	@Test
	public void changeIntroKeepsName() {
		TestServer.Start();
		NewUser("群主");
		String name = "改" + new Random().nextInt(100000);
		Group(name);
		Activity[] z = Zone(name);
		Screens.Click(z[1], R.id.ll_group_introduction_groupzone);
		Activity change = Screens.Next();
		Screens.Type(change, R.id.et_groupintro_gruopintrochangactivity, "新的介绍");
		Screens.Click(change, R.id.btn_groupintro_chang_groupintrochangactivity);
		Screens.Until(() -> "群组介绍修改成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(change.isFinishing());
		// z[0] is the main screen Zone opened; pulling its relations list shows the new
		// introduction under the unchanged name.
		Pull((ListView) z[0].findViewById(R.id.xlv_group_list));
		Screens.Until(() -> Screens.Text(z[0]).contains("我的群组\n" + name + "\n1人\n新的介绍\n"));
	}

	// Opens a change screen from the zone's row, types text into field (none when 0), submits, and waits for the zone to fetch the group again.
	private static void Change(Activity zone, int row, int field, String text, int submit) {
		// The zone's current group object is kept; the final wait passes only when the zone holds
		// a different object, compared by reference, after it handles the result.
		HFGroup old = ((GroupZoneActivity) zone).hfGroup;
		Screens.Click(zone, row);
		Activity a = Screens.Next();
		if (field != 0)
			Screens.Type(a, field, text);
		Screens.Click(a, submit);
		Screens.Until(a::isFinishing);
		// Robolectric does not hand a finished activity's result back by itself, so the change
		// screen's intent, code and data are passed to the zone here.
		shadowOf(zone).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		Screens.Until(() -> ((GroupZoneActivity) zone).hfGroup != old);
	}

	@Test
	public void changesInOneVisitStay() {
		TestServer.Start();
		NewUser("群主");
		String name = "变" + new Random().nextInt(100000);
		Group(name);
		Activity zone = Zone(name)[1];
		// All four changes run in one zone visit; the fresh visit below checks that each later
		// save kept the earlier ones.
		Change(zone, R.id.ll_group_name_gruopzone, R.id.et_groupname_gruopnamechangactivity, name + "新", R.id.btn_groupmane_chang_groupnamechangactivity);
		Change(zone, R.id.ll_labels_groupzone, R.id.et_label_0_grouplabelchange, "跑步", R.id.btn_submit_grouplabelchange);
		Change(zone, R.id.ll_group_introduction_groupzone, R.id.et_groupintro_gruopintrochangactivity, "新的介绍", R.id.btn_groupintro_chang_groupintrochangactivity);
		// The permission change has no text field; its screen opens from the right button and the
		// switch click acts as the submit.
		Change(zone, R.id.tv_navigation_bar_right, 0, null, R.id.iv_permission_switch_groupsetting);
		Activity again = Zone(name + "新")[1];
		Screens.Until(() -> Screens.Text(again).contains("跑步\n") && Screens.Text(again).contains("新的介绍\n"));
		// The group began with tourist power on, so off shows the switch click was saved.
		assertEquals(HFGroup.TOURIST_POWER_OFF, ((GroupZoneActivity) again).hfGroup.getTouristPower());
	}

	@Test
	public void ownerKicksAMember() {
		TestServer.Start();
		Object[] owner = NewUser("群主");
		String name = "踢" + new Random().nextInt(100000);
		// Arguments run left to right: Group posts while the owner is signed in, and only then
		// does NewUser sign in the member that Join starts with; Join ends with the owner signed
		// in for Zone.
		Join(Group(name), owner, NewUser("被踢"));
		Activity zone = Zone(name)[1];
		TextView num = (TextView) zone.findViewById(R.id.tv_group_member_num_groupzone);
		// The count text ends with the member total, here owner and member.
		assertTrue(num.getText().toString().endsWith(" 2"));
		Screens.Click(zone, R.id.ll_head_imgs_groupzone);
		Activity list = Screens.Next();
		assertTrue(Screens.Text(list).contains("管理\n下拉刷新\n群主\n被踢\n"));
		// The right button is clicked once before ticking a member and once after, to submit the
		// removal.
		Screens.Click(list, R.id.tv_navigation_bar_right);
		ListView lv = (ListView) list.findViewById(R.id.xlv_groupmember_groupmemberlist);
		// Child 2 is the member's row: child 0 is the refresh header and child 1 the owner,
		// matching the text checked above.
		lv.getChildAt(2).findViewById(R.id.cb_listitem_groupmember).performClick();
		Screens.Click(list, R.id.tv_navigation_bar_right);
		Screens.Until(() -> "删除群组成员成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(list.isFinishing());
		// The list's result goes back to the zone by hand, after which the count drops to 1.
		shadowOf(zone).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		Screens.Until(() -> num.getText().toString().endsWith(" 1"));
	}

	// More members than fit on the screen: a row scrolled into view has its check box too.
	@Test
	public void ownerKicksFromAListLongerThanTheScreen() {
		TestServer.Start();
		Object[] owner = NewUser("群主");
		String name = "长" + new Random().nextInt(100000);
		int id = Group(name);
		// Nine members and the owner make ten rows, more than the screen shows at once.
		for (int i = 0; i < 9; i++)
			Join(id, owner, NewUser("成员" + i));
		Screens.Click(Zone(name)[1], R.id.ll_head_imgs_groupzone);
		Activity list = Screens.Next();
		Screens.Click(list, R.id.tv_navigation_bar_right);
		ListView lv = (ListView) list.findViewById(R.id.xlv_groupmember_groupmemberlist);
		int lastRow = lv.getCount() - 2; // before the footer
		// setSelection brings the last member's row on screen, where its view may be a reused one;
		// its check box must be shown as well.
		lv.setSelection(lastRow);
		Screens.Until(() -> lv.getLastVisiblePosition() >= lastRow);
		View last = lv.getChildAt(lastRow - lv.getFirstVisiblePosition()).findViewById(R.id.cb_listitem_groupmember);
		assertTrue(last.isShown());
		last.performClick();
		Screens.Click(list, R.id.tv_navigation_bar_right);
		Screens.Until(() -> "删除群组成员成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void quitThenDeleteThenQuitDeleted() {
		TestServer.Start();
		Object[] owner = NewUser("群主"), quitter = NewUser("退出"), late = NewUser("迟到");
		String name = "散" + new Random().nextInt(100000);
		// The last NewUser left the late user signed in, so the owner signs in again before making
		// the group.
		SignIn(owner);
		int id = Group(name);
		Join(id, owner, quitter);
		Join(id, owner, late);
		// The late member opens the settings screen now and keeps it through the quit and the
		// dissolve, to press its button afterwards.
		SignIn(late);
		Activity zone = Zone(name)[1];
		Screens.Click(zone, R.id.tv_navigation_bar_right);
		Activity lateSetting = Screens.Next();
		SignIn(quitter);
		zone = Zone(name)[1];
		Screens.Click(zone, R.id.tv_navigation_bar_right);
		Activity setting = Screens.Next();
		Screens.Click(setting, R.id.btn_process_group_groupsetting);
		Screens.Until(() -> "退出群组成功".equals(ShadowToast.getTextOfLatestToast()));
		// Quitting leads to a main screen, which Relations opens on the relations tab; the group
		// is gone from it.
		assertFalse(Screens.Text(Relations(Screens.Next())).contains(name));
		SignIn(owner);
		zone = Zone(name)[1];
		Screens.Click(zone, R.id.tv_navigation_bar_right);
		setting = Screens.Next();
		// For the owner the same button carries the dissolve label.
		assertEquals("解散群组", ((TextView) setting.findViewById(R.id.btn_process_group_groupsetting)).getText().toString());
		Screens.Click(setting, R.id.btn_process_group_groupsetting);
		Screens.Until(() -> "解散群组成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(Screens.Text(Relations(Screens.Next())).contains(name));
		SignIn(late);
		// The late member's settings screen still shows the old group; pressing its button now
		// must report the group as deleted.
		Screens.Click(lateSetting, R.id.btn_process_group_groupsetting);
		Screens.Until(() -> "退出群组失败，群组已被删除".equals(ShadowToast.getTextOfLatestToast()));
	}
}
