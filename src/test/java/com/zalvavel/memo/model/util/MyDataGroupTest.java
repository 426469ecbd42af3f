/*
 * Exercises MyData's group, follow and personal-message calls against the test server, one
 * signed-in user at a time. Every request hands an anonymous ResponseCallBack an Object[] box: the
 * payload goes in slot 1 and the result message in slot 0. TestServer.Await polls slot 0, so Done
 * and Get read the box only after the answer has landed. Signing up makes the new user the
 * signed-in one, so tests switch back to the owner with SetLogInfo before acting as the owner.
 */
package com.zalvavel.memo.model.util;

import com.zalvavel.memo.model.enumtype.EnumSetMemoVisible;
import com.zalvavel.memo.model.group.HFGroup;
import com.zalvavel.memo.model.message.HFGroupMessage;
import com.zalvavel.memo.model.message.HFPersonalMessage;
import com.zalvavel.memo.model.result.HFResultCreateSuperMemo;
import com.zalvavel.memo.model.result.HFResultGroupList;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.result.HFResultUsersList;
import com.zalvavel.memo.model.timeline.HFTimeLineItemSuperMemo;
import com.zalvavel.memo.model.user.HFHuanAndFouList;
import com.zalvavel.memo.model.user.HFHuaner;
import com.zalvavel.memo.model.user.HFLoginInfo;
import com.zalvavel.memo.model.user.HFMyDataInLocal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MyDataGroupTest {
	/**
	 * Login of the group's creator, restored with SetLogInfo whenever another user has signed up
	 * since.
	 */
	private HFLoginInfo owner;
	/**
	 * A random eight-character suffix keeps group names apart across tests that share one server.
	 */
	private String name = "群" + UUID.randomUUID().toString().substring(0, 8);
	/**
	 * Set from postGroup's callback in setUp; every helper below works on this group.
	 */
	private int id;

	@Before
	public void setUp() {
		TestServer.Start();
		// The owner is the last user to sign up here, so the group is posted as the owner.
		owner = TestServer.NewUser("群主");
		HFGroup g = new HFGroup();
		g.setGroupName(name);
		g.setGroupIntroduction("介绍");
		g.setTouristPower(HFGroup.TOURIST_POWER_ON);
		g.setLabelList(new ArrayList<String>(Arrays.asList("读书", "跑步")));
		// Each callback writes the payload before the message, because Await returns as soon as
		// slot 0 is non-null and would otherwise see a missing payload.
		final Object[] got = new Object[2];
		MyData.GetInit().postGroup(g, new ResponseCallBack() {
			public void postGroupHandler(HFResultMsg msg, int groupID) {
				got[1] = groupID;
				got[0] = msg;
			}
		});
		assertTrue(Done(got).GetSucceeded());
		// Unboxes the Integer that the callback autoboxed.
		id = (Integer) got[1];
	}

	private static HFResultMsg Done(Object[] got) {
		TestServer.Await(got);
		return (HFResultMsg) got[0];
	}

	/**
	 * The cast to T is unchecked, so a wrong type fails only where the caller uses the result.
	 */
	private static <T> T Get(Object[] got) {
		assertTrue(Done(got).GetSucceeded());
		return (T) got[1];
	}

	/**
	 * Returns null when the server has no such group but still answers with success, as the
	 * Group("1") check shows.
	 */
	private HFGroup Group(String groupId) {
		final Object[] got = new Object[2];
		MyData.GetInit().getGroupByGroupID(groupId, new ResponseCallBack() {
			public void getGroupByGroupIDHandler(HFResultMsg msg, HFGroup g) {
				got[1] = g;
				got[0] = msg;
			}
		});
		return Get(got);
	}

	/**
	 * Keeps the server's order, which the tests compare against owner first.
	 */
	private List<String> Members() {
		final Object[] got = new Object[2];
		MyData.GetInit().getGroupMembersByGroupID(id, new ResponseCallBack() {
			public void getGroupMembersByGroupIDHandler(HFResultMsg msg, HFHuanAndFouList list) {
				got[1] = list;
				got[0] = msg;
			}
		});
		List<String> uids = new ArrayList<String>();
		for (HFHuaner h : ((HFHuanAndFouList) Get(got)).getHuanAndFouList()) {
			uids.add(h.GetUID());
		}
		return uids;
	}

	/**
	 * Index 0 holds the group-message count and index 1 the personal-message count.
	 */
	private int[] MessageNum() {
		final Object[] got = new Object[2];
		MyData.GetInit().getMessageNum(new ResponseCallBack() {
			public void getMessageNumHandler(HFResultMsg msg, int group, int personal) {
				got[1] = new int[] { group, personal };
				got[0] = msg;
			}
		});
		return Get(got);
	}

	// A new user asks to join, the owner agrees; the owner is signed in again at the end.
	private HFLoginInfo Join() {
		// Signing up makes the asker the signed-in user, so the join request is sent as them.
		HFLoginInfo asker = TestServer.NewUser("申请人");
		final Object[] got = new Object[1];
		MyData.GetInit().joinGroup(id, new ResponseCallBack() {
			public void joinGroup(HFResultMsg msg) {
				got[0] = msg;
			}
		});
		// Joining is checked by code 201 rather than by the succeeded flag.
		assertEquals(201, Done(got).GetCode());
		HFMyDataInLocal.GetInit().SetLogInfo(owner);
		// The join request must be the owner's only group message, so it is the first one fetched
		// below.
		assertEquals(1, MessageNum()[0]);
		final Object[] msgs = new Object[2];
		MyData.GetInit().getGroupMsg(new ResponseCallBack() {
			public void getGroupMsgHandler(HFResultMsg msg, List<HFGroupMessage> list) {
				msgs[1] = list;
				msgs[0] = msg;
			}
		});
		HFGroupMessage m = ((List<HFGroupMessage>) Get(msgs)).get(0);
		assertEquals(name, m.getGroupName());
		// The request arrives with type 3, and that type is passed back unchanged to
		// dealWithMessage.
		assertEquals(3, m.getType());
		final Object[] dealt = new Object[1];
		MyData.GetInit().dealWithMessage(m.getMsgID(), 1, m.getType(), new ResponseCallBack() {
			public void dealWithMsgHandler(HFResultMsg msg) {
				dealt[0] = msg;
			}
		});
		assertTrue(Done(dealt).GetSucceeded());
		return asker;
	}

	@Test
	public void createThenFindByIdAndKeyword() {
		HFGroup g = Group(String.valueOf(id));
		assertEquals(name, g.getGroupName());
		assertEquals(Arrays.asList("读书", "跑步"), g.getLabelList());
		assertEquals(HFGroup.USERGRADE_OWNER, g.getUserGrade());
		assertEquals("群主", g.getCreatorName());
		// The test expects no group stored under id "1" on this server.
		assertNull(Group("1"));
		final Object[] got = new Object[2];
		// Dropping the leading "群" searches on the random suffix, which makes this group the
		// expected first hit.
		MyData.GetInit().getSearchGroupList(name.substring(1), new ResponseCallBack() {
			public void getSearchGroupList(HFResultMsg msg, HFResultGroupList list) {
				got[1] = list;
				got[0] = msg;
			}
		});
		assertEquals(id, ((HFResultGroupList) Get(got)).getListGroup().get(0).getGroupID());
	}

	@Test
	public void ownerAgreesToAJoinRequest() {
		HFLoginInfo asker = Join();
		// The owner comes first and the new member second.
		assertEquals(Arrays.asList(owner.GetUserUid(), asker.GetUserUid()), Members());
	}

	@Test
	public void followRaisesTheCountAndShowsInTheLists() {
		HFLoginInfo other = TestServer.NewUser("别人");
		// Signing up "other" switched the session to them, so the owner signs in again before
		// following.
		HFMyDataInLocal.GetInit().SetLogInfo(owner);
		final Object[] got = new Object[3];
		MyData.GetInit().addFollow(other.GetUserUid(), new ResponseCallBack() {
			public void addFollow(HFResultMsg msg) {
				got[0] = msg;
			}
		});
		assertTrue(Done(got).GetSucceeded());
		// Clearing slot 0 makes Await wait for the next answer; left set, it would return at once
		// with the old message.
		got[0] = null;
		MyData.GetInit().getFollowNumber(owner.GetUserUid(), new ResponseCallBack() {
			public void getFollowNum(HFResultMsg msg, String num) {
				got[1] = num;
				got[0] = msg;
			}
		});
		// The server reports the count as the string "1", not as a number.
		assertEquals("1", Get(got));
		got[0] = null;
		MyData.GetInit().getRelationList(new ResponseCallBack() {
			public void GetRelationHandler(HFResultMsg msg, HFHuanAndFouList list) {
				got[1] = list;
				got[0] = msg;
			}
		});
		assertEquals(other.GetUserUid(), ((HFHuanAndFouList) Get(got)).getHuanAndFouList().get(0).GetUID());
		got[0] = null;
		MyData.GetInit().cancelFollow(other.GetUserUid(), new ResponseCallBack() {
			public void cancelFollow(HFResultMsg msg) {
				got[0] = msg;
			}
		});
		assertTrue(Done(got).GetSucceeded());
		got[0] = null;
		MyData.GetInit().getFollowersList(owner.GetUserUid(), new ResponseCallBack() {
			public void getFollowersList(HFResultMsg msg, HFResultUsersList list) {
				got[1] = list;
				got[0] = msg;
			}
		});
		// The owner's followers list is expected to be empty once the follow is cancelled.
		assertEquals(0, ((HFResultUsersList) Get(got)).getSearchUsersList().size());
	}

	@Test
	public void ownerKicksAMember() {
		HFLoginInfo member = Join();
		final Object[] got = new Object[1];
		MyData.GetInit().kickMembers(id, new String[] { member.GetUserUid() }, new ResponseCallBack() {
			public void kickMemberHandler(HFResultMsg msg) {
				got[0] = msg;
			}
		});
		assertTrue(Done(got).GetSucceeded());
		assertEquals(Arrays.asList(owner.GetUserUid()), Members());
	}

	/**
	 * One callback implements both handlers, so either request fills the same box; the caller gets
	 * the result code.
	 */
	private int Leave(boolean delete) {
		final Object[] got = new Object[1];
		ResponseCallBack cb = new ResponseCallBack() {
			public void quitGroupHandler(HFResultMsg msg) {
				got[0] = msg;
			}

			public void deleteGroupHandler(HFResultMsg msg) {
				got[0] = msg;
			}
		};
		if (delete) {
			MyData.GetInit().deleteGroup(id, cb);
		} else {
			MyData.GetInit().quitGroup(id, cb);
		}
		return Done(got).GetCode();
	}

	@Test
	public void quitAndDelete() {
		HFLoginInfo member = Join();
		// The member must be signed in to quit.
		HFMyDataInLocal.GetInit().SetLogInfo(member);
		assertEquals(204, Leave(false));
		HFMyDataInLocal.GetInit().SetLogInfo(owner);
		assertEquals(Arrays.asList(owner.GetUserUid()), Members());
		// The first delete answers 204; a second delete of the same group answers 413.
		assertEquals(204, Leave(true));
		assertEquals(413, Leave(true));
		assertNull(Group(String.valueOf(id)));
	}

	@Test
	public void aVoteOnMyMemoIsAPersonalMessageUntilCleared() {
		// The owner is still signed in from setUp, so the memo is the owner's.
		HFTimeLineItemSuperMemo memo = new HFTimeLineItemSuperMemo();
		memo.setTitle("求欢");
		memo.setVisibility(EnumSetMemoVisible.SetMemoVisible_VISIBLE);
		final Object[] made = new Object[2];
		MyData.GetInit().CreateSuperMemo(memo, new ResponseCallBack() {
			public void CreateSuperMemoHandler(HFResultMsg msg, HFResultCreateSuperMemo r) {
				made[1] = r;
				made[0] = msg;
			}
		});
		String uid = ((HFResultCreateSuperMemo) Get(made)).getUniqueID();
		// The passer-by becomes the signed-in user, so the vote is theirs and lands in the owner's
		// personal messages.
		TestServer.NewUser("路人");
		final Object[] voted = new Object[1];
		MyData.GetInit().clickHuanAndFou(uid, 1, new ResponseCallBack() {
			public void clickHuanAndFou(HFResultMsg msg) {
				voted[0] = msg;
			}
		});
		assertTrue(Done(voted).GetSucceeded());
		HFMyDataInLocal.GetInit().SetLogInfo(owner);
		assertEquals(1, MessageNum()[1]);
		assertEquals(uid, Personal().get(0).getItemUID());
		assertEquals("路人", Personal().get(0).getCreatorNickName());
		final Object[] got = new Object[1];
		// The "person" argument clears the personal messages; both the list and the count then
		// read zero.
		MyData.GetInit().clearMessage("person", new ResponseCallBack() {
			public void clearMessageHandler(HFResultMsg msg) {
				got[0] = msg;
			}
		});
		assertTrue(Done(got).GetSucceeded());
		assertEquals(0, Personal().size());
		assertEquals(0, MessageNum()[1]);
	}

	/**
	 * Sends a fresh request on each call, so consecutive calls reflect the server's state at that
	 * moment.
	 */
	private List<HFPersonalMessage> Personal() {
		final Object[] got = new Object[2];
		MyData.GetInit().getPersonalMsg(new ResponseCallBack() {
			public void getPersonalMsgHandler(HFResultMsg msg, List<HFPersonalMessage> list) {
				got[1] = list;
				got[0] = msg;
			}
		});
		return Get(got);
	}
}
