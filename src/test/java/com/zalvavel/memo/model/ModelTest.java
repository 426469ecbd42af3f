package com.zalvavel.memo.model;

import android.media.ExifInterface;
import android.net.Uri;

import com.zalvavel.memo.model.enumtype.HFLogInfoType;
import com.zalvavel.memo.model.media.HFMediaPicture;
import com.zalvavel.memo.model.media.HFMediaTxt;
import com.zalvavel.memo.model.media.HFMediaUrl;
import com.zalvavel.memo.model.media.HFMediaVideoUrl;
import com.zalvavel.memo.model.media.HFPicture;
import com.zalvavel.memo.model.timeline.HFMemo;
import com.zalvavel.memo.model.timeline.HFTimeLineItemSuperMemo;
import com.zalvavel.memo.model.user.HFLoginInfo;
import com.zalvavel.memo.model.user.HFMyDataInLocal;
import com.zalvavel.memo.model.user.HFUserBindInfo;
import com.zalvavel.memo.model.user.HFUserInfo;
import com.zalvavel.memo.model.util.HFCommon;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {
	/**
	 * sex is sent as the string '2' but read back as an int. The headimgurl ends in a size segment
	 * (132) that GetHeadImgUrl replaces. SINA has empty ids but is still present.
	 */
	static final String LOGIN = "{login:{user_token:'tk',user_uid:'u1',phone_num:'13800000000'},"
			+ "user:{uid:'u1',tdcode:'',nickname:'小明',headimgurl:'http://h/x/132',city:'c',province:'p',country:'cn',language:'zh',sex:'2',description:'hi'},"
			+ "bind:{WX:{openid:'o1',unionid:'n1'},SINA:{openid:'',unionid:''}}}";

	@Test
	public void superMemoSurvivesJson() throws Exception {
		// The media_type values 2, 1, 4 and 7 must decode to the text, picture, url and video-url
		// classes that the casts below expect, in this order.
		JSONObject s = new JSONObject("{type:1,visibility:3,title:'标题',place_longitude:'2',place_latitude:'1',place_name:'p',weather:'w',mood:'m',content:'c',uid:'m1',"
				+ "creator_nickname:'小明',creator_uid:'u1',add_time:'2015-03-04 05:06:07',creator_sex:2,creator_headimgurl:'h',huan_count:4,fou_count:5,comment_count:6,hf:1,"
				+ "media_list:[{media_type:2,text:'字'},{media_type:1,media_uid:'abc',width:800,height:600},{media_type:4,url:'http://a.example/',title:'A'},{media_type:7,url:'http://v.example/'}]}");
		HFTimeLineItemSuperMemo m = new HFTimeLineItemSuperMemo(s);
		assertEquals("小明", m.getCreatorNickName());
		assertEquals("2015-03-04 05:06:07", HFCommon.GetInit().Date2String(m.getAddTime()));
		assertEquals(6, m.getCommentCount());
		assertEquals(1, m.getClickHuanOrFou());
		assertEquals("字", ((HFMediaTxt) m.getMediaBaseList().get(0)).getContent());
		assertEquals(600, ((HFMediaPicture) m.getMediaBaseList().get(1)).getHeight());
		assertEquals("A", ((HFMediaUrl) m.getMediaBaseList().get(2)).getDescription());
		assertEquals("http://v.example/", ((HFMediaVideoUrl) m.getMediaBaseList().get(3)).getVideoUrl());
		JSONObject out = m.serializeToJson();
		// Only 11 of the input keys are written back. Adding a key to serializeToJson changes this
		// count.
		assertEquals(11, out.length());
		for (Iterator<String> it = out.keys(); it.hasNext();) {
			String k = it.next();
			// Values are compared as strings, so a number written back as text, or text written
			// back as a number, fails here. The key is the assertion message.
			assertEquals(k, s.get(k).toString(), out.get(k).toString());
		}
	}

	@Test
	public void loginAnswerFillsUser() throws Exception {
		JSONObject d = new JSONObject(LOGIN);
		HFLoginInfo log = new HFLoginInfo(d.getJSONObject("login"), HFLogInfoType.LoginFromPhoneNumber);
		HFUserInfo user = new HFUserInfo(d.getJSONObject("user"));
		HFUserBindInfo bind = new HFUserBindInfo(d.getJSONObject("bind"));
		assertEquals("tk", log.GetUserToken());
		assertEquals("13800000000", log.GetPhoneNumber());
		assertEquals("小明", user.GetNickName());
		assertEquals(2, user.GetSex());
		assertEquals("hi", user.GetDescribe());
		assertEquals("http://h/x/64", user.GetHeadImgUrl(64));
		assertEquals("o1", bind.GetWeiXinThird().GetThirdBindOpenID());
		// An entry with empty ids still yields an object. Compare the absent SINA key in
		// answerWithoutSomeKeysKeepsTheRest, which yields null.
		assertNotNull(bind.GetSinaThird());
	}

	@Test
	public void localUserSurvivesRestart() throws Exception {
		JSONObject d = new JSONObject(LOGIN);
		HFMyDataInLocal.GetInit().SetUserInfo(new HFUserInfo(d.getJSONObject("user")));
		HFMyDataInLocal.GetInit().SetLogInfo(new HFLoginInfo(d.getJSONObject("login"), HFLogInfoType.LoginFromPhoneNumber));
		// Clearing the static field forces GetInit to rebuild from what was stored, as after a
		// restart.
		Field f = HFMyDataInLocal.class.getDeclaredField("data");
		f.setAccessible(true);
		f.set(null, null);
		assertEquals("小明", HFMyDataInLocal.GetInit().GetUserInfo().GetNickName());
		assertEquals("tk", HFMyDataInLocal.GetInit().GetLogInfo().GetUserToken());
		// The login type is read back as this display string, not as the enum.
		assertEquals("欢否手机号", HFMyDataInLocal.GetInit().GetLogInfo().GetCurrentLogType());
	}

	@Test
	public void answerWithoutSomeKeysKeepsTheRest() throws Exception {
		HFUserInfo user = new HFUserInfo(new JSONObject("{uid:'u1',tdcode:'',nickname:'小明',headimgurl:'http://h/x/132',sex:'2',description:'hi'}"));
		assertEquals("u1", user.GetUID());
		assertEquals("小明", user.GetNickName());
		assertEquals(2, user.GetSex());
		// A missing key reads as an empty string, not null.
		assertEquals("", user.GetCity());
		HFUserBindInfo bind = new HFUserBindInfo(new JSONObject("{WX:{openid:'o1',unionid:'n1'}}"));
		assertEquals("n1", bind.GetWeiXinThird().GetThirdBindUnionID());
		assertNull(bind.GetSinaThird());
	}

	@Test
	public void unsentMemosAllComeBack() {
		// Cleared first, so the count of 3 depends only on this loop.
		HFMyDataInLocal.GetInit().ClearData();
		for (String text : new String[] { "一", "二", "三" }) {
			HFMemo memo = new HFMemo();
			memo.setContent(text);
			assertTrue(HFMyDataInLocal.GetInit().AddNotSendMemos(memo));
		}
		ArrayList<HFMemo> memos = HFMyDataInLocal.GetInit().GetNotSendMemos();
		assertEquals(3, memos.size());
		// Memos come back in the order they were added.
		assertEquals("三", memos.get(2).getContent());
	}

	@Test
	public void pickedPhotoTakenSidewaysIsTurned() throws Exception {
		File jpeg = File.createTempFile("pic", ".jpg");
		// The image is 64 wide and 48 high. Rotated 90 degrees, the decoded bitmap must be 48 wide
		// and 64 high.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		ExifInterface exif = new ExifInterface(jpeg.getPath()); // as the camera writes it
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		HFPicture pic = new HFPicture(Uri.fromFile(jpeg), RuntimeEnvironment.getApplication());
		assertEquals(48, pic.getmBitmap().getWidth());
		assertEquals(64, pic.getmBitmap().getHeight());
	}
}
