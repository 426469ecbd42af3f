/*
 * Checks memo creation, picture upload, timelines, votes and comments through MyData as a single
 * signed-in writer. NewMemo creates a visible memo and returns its unique ID. The other helpers
 * send one request and block in TestServer.Await until the callback fills slot 0. Timeline and
 * Comments put the returned list itself in slot 0, so they never look at the result message.
 */
package com.zalvavel.memo.model.util;

import com.zalvavel.memo.model.comment.HFComment;
import com.zalvavel.memo.model.enumtype.EnumSetMemoVisible;
import com.zalvavel.memo.model.media.HFMediaBase;
import com.zalvavel.memo.model.media.HFMediaPicture;
import com.zalvavel.memo.model.result.HFResultCommentList;
import com.zalvavel.memo.model.result.HFResultCreateComment;
import com.zalvavel.memo.model.result.HFResultCreateSuperMemo;
import com.zalvavel.memo.model.result.HFResultMsg;
import com.zalvavel.memo.model.result.HFResultPostMedia;
import com.zalvavel.memo.model.result.HFResultTimeLineItemList;
import com.zalvavel.memo.model.timeline.HFTimeLineItemBase;
import com.zalvavel.memo.model.timeline.HFTimeLineItemSuperMemo;
import com.zalvavel.memo.model.user.HFHuanAndFouList;
import com.zalvavel.memo.model.user.HFLoginInfo;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MyDataMemoTest {
	/**
	 * Signed in by setUp, so it owns every memo and comment made here.
	 */
	private HFLoginInfo me;

	@Before
	public void setUp() {
		TestServer.Start();
		me = TestServer.NewUser("写手");
	}

	private String NewMemo(String title, List<HFMediaBase> media) {
		HFTimeLineItemSuperMemo memo = new HFTimeLineItemSuperMemo();
		memo.setTitle(title);
		memo.setVisibility(EnumSetMemoVisible.SetMemoVisible_VISIBLE);
		// A null media list is also passed, for memos without pictures.
		memo.setMediaBaseList(media);
		final Object[] got = new Object[2];
		MyData.GetInit().CreateSuperMemo(memo, new ResponseCallBack() {
			public void CreateSuperMemoHandler(HFResultMsg msg, HFResultCreateSuperMemo r) {
				got[1] = r;
				got[0] = msg;
			}
		});
		TestServer.Await(got);
		assertTrue(((HFResultMsg) got[0]).GetSucceeded());
		return ((HFResultCreateSuperMemo) got[1]).getUniqueID();
	}

	private List<HFTimeLineItemBase> Timeline(boolean byDate) {
		final Object[] got = new Object[1];
		// One callback covers both the by-date and by-user handlers, so either request fills the
		// same box.
		ResponseCallBack cb = new ResponseCallBack() {
			public void GetTimeLineItemListByDate(HFResultMsg msg, HFResultTimeLineItemList list) {
				got[0] = list.getHfTimeLineItemList();
			}

			public void GetTimeLineItemListByUser(HFResultMsg msg, HFResultTimeLineItemList list) {
				got[0] = list.getHfTimeLineItemList();
			}
		};
		if (byDate) {
			// Asks for the first 20 items as of now; a memo missing from that page leaves the
			// search below with null.
			MyData.GetInit().getTimeLineItemByDate(new Date(), 0, 20, cb);
		} else {
			// Lists the writer's own items, offset 0, up to 20.
			MyData.GetInit().getTimeLineItemByUser(me.GetUserUid(), 0, 20, cb);
		}
		TestServer.Await(got);
		return (List<HFTimeLineItemBase>) got[0];
	}

	private HFResultMsg Done(final Object[] got) {
		TestServer.Await(got);
		return (HFResultMsg) got[0];
	}

	@Test
	public void aMemoWithAPictureComesBackInTheTimelines() throws Exception {
		// Seven bytes that the server must store and serve back unchanged; the test compares them
		// byte for byte.
		byte[] jpeg = { (byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9 };
		// Dashes are stripped, so the ID is 32 hex characters.
		String mediaUid = UUID.randomUUID().toString().replace("-", "");
		final Object[] posted = new Object[1];
		MyData.GetInit().PostPicture(jpeg, mediaUid, new ResponseCallBack() {
			public void PostPictureHandler(HFResultMsg msg, HFResultPostMedia media) {
				posted[0] = msg;
			}
		});
		assertTrue(Done(posted).GetSucceeded());
		HFMediaPicture picture = new HFMediaPicture();
		picture.setmMediaUID(mediaUid);
		picture.setWidth(640);
		picture.setHeight(480);
		// The picture refers to the uploaded media only by its UID, so the upload must succeed
		// first.
		String uid = NewMemo("带图的小纸条", new ArrayList<HFMediaBase>(Arrays.asList(picture)));
		// The same memo must turn up both in the by-date timeline and in the writer's own
		// timeline.
		for (boolean byDate : new boolean[] { true, false }) {
			HFTimeLineItemSuperMemo found = null;
			for (HFTimeLineItemBase item : Timeline(byDate)) {
				// Matches the memo by its group UID; if no item matches, found stays null and the
				// next line throws.
				if (item.getGroupUID().equals(uid)) found = (HFTimeLineItemSuperMemo) item;
			}
			assertEquals("带图的小纸条", found.getTitle());
			assertEquals(mediaUid, ((HFMediaPicture) found.getMediaBaseList().get(0)).getmMediaUID());
		}
		// Fetches the image URL built for the media UID and expects exactly the uploaded bytes;
		// readAllBytes needs Java 9 or later.
		try (InputStream in = new URL(HFCommon.GetInit().GetImageUrlByMediaUid(mediaUid, 0)).openStream()) {
			assertArrayEquals(jpeg, in.readAllBytes());
		}
	}

	@Test
	public void aHuanVoteShowsInTheLists() {
		String uid = NewMemo("欢否", null);
		final Object[] voted = new Object[1];
		// The writer votes on their own memo with choice 1.
		MyData.GetInit().clickHuanAndFou(uid, 1, new ResponseCallBack() {
			public void clickHuanAndFou(HFResultMsg msg) {
				voted[0] = msg;
			}
		});
		assertTrue(Done(voted).GetSucceeded());
		final Object[] got = new Object[3];
		MyData.GetInit().getHuanAndFouList(0, 10, uid, new ResponseCallBack() {
			public void getHuanAndFouList(HFResultMsg msg, HFHuanAndFouList huan, HFHuanAndFouList fou) {
				got[1] = huan;
				got[2] = fou;
				got[0] = msg;
			}
		});
		assertTrue(Done(got).GetSucceeded());
		// The voter shows in the first list, and the second list stays empty.
		assertEquals(me.GetUserUid(), ((HFHuanAndFouList) got[1]).getHuanAndFouList().get(0).GetUID());
		assertEquals(0, ((HFHuanAndFouList) got[2]).getHuanAndFouList().size());
	}

	private List<HFComment> Comments(String uid) {
		final Object[] got = new Object[1];
		MyData.GetInit().getCommentList(0, 10, uid, new ResponseCallBack() {
			public void GetCommentListHandler(HFResultMsg msg, HFResultCommentList list) {
				got[0] = list.getHfCommentList();
			}
		});
		TestServer.Await(got);
		return (List<HFComment>) got[0];
	}

	private void Comment(String uid, String text, int parent) {
		HFComment c = new HFComment();
		c.SetMemoID(uid);
		c.SetContent(text);
		// A parent ID of 0 is used for a top-level comment in commentReplyAndDelete.
		c.SetParentCommentID(parent);
		final Object[] got = new Object[1];
		MyData.GetInit().CreateComment(c, new ResponseCallBack() {
			public void CreateCommentHandler(HFResultMsg msg, HFResultCreateComment r) {
				got[0] = msg;
			}
		});
		assertTrue(Done(got).GetSucceeded());
	}

	@Test
	public void commentReplyAndDelete() {
		String uid = NewMemo("评论我", null);
		Comment(uid, "第一", 0);
		// The only comment so far is at index 0, and its ID becomes the reply's parent.
		int first = Comments(uid).get(0).GetCommentID();
		Comment(uid, "回复", first);
		List<HFComment> list = Comments(uid);
		assertEquals(2, list.size());
		// The reply comes second and names the parent comment's author, who is the writer.
		assertEquals("写手", list.get(1).GetParentUserNickname());
		final Object[] got = new Object[1];
		MyData.GetInit().DeleteComment(first, new ResponseCallBack() {
			public void DeleteCommentHandler(HFResultMsg msg) {
				got[0] = msg;
			}
		});
		assertTrue(Done(got).GetSucceeded());
		// After the parent is deleted, the reply is still kept and becomes the only comment left.
		assertEquals("回复", Comments(uid).get(0).GetContent());
		assertEquals(1, Comments(uid).size());
	}
}
