/*
 * Process-wide helper reached through the lazily created GetInit instance: it stores the server
 * base URL and builds media URLs from it, creates local storage folders, converts dates, integers
 * and sex values, hashes with MD5 and reads app version data. Static fields hold message counters
 * and the window width shared by callers. SetHFServer_URL has to run before any URL builder, since
 * each builder appends a path directly to the stored base.
 */
package com.zalvavel.memo.model.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.zalvavel.memo.model.enumtype.HFUserSexType;

import java.io.File;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HFCommon {
	private static HFCommon common;
	public static int groupMessageNum;
	public static int personalMessageNum;
	public static int windowWidth;
	public static BigDecimal bdMemoRatio = new BigDecimal("0.94");

	public String CurrentLoginType;
	public boolean isDelete;
	public int CharLength2WEIXIN = 50;
	private String HFServer_URL;
	/**
	 * One formatter serves both String2Date and Date2String, so parsed and written dates use the
	 * same pattern.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private HFCommon() {
	}

	public static HFCommon GetInit() {
		if (common == null) {
			common = new HFCommon();
		}
		return common;
	}

	public String GetHFServer_URL() {
		return HFServer_URL;
	}

	public void SetHFServer_URL(String url) {
		HFServer_URL = url;
	}

	public String GetHFMemoImg_URL() {
		return GetHFServer_URL() + "App/Media/picture?media_uid=";
	}

	public String GetImageUrlByMediaUid(String uid, int size) {
		// Appends the UID and thumb size, e.g. uid "ab" and size 132 give the base plus
		// "App/Media/picture?media_uid=ab&thumb=132".
		return GetHFMemoImg_URL() + uid + "&thumb=" + size;
	}

	public String GetHFErrHeadImg() {
		return GetHFServer_URL() + "App/Media/defaultHead";
	}

	/**
	 * mkdirs creates any missing parent folders; its result is ignored, so the path is returned
	 * even when the folder could not be made.
	 */
	private String MakeDir(String path) {
		new File(path).mkdirs();
		return path;
	}

	public String GetCurrentDataPath() {
		return MakeDir(Environment.getExternalStorageDirectory() + "/memo/");
	}

	public String GetCurrentPicturePath() {
		return MakeDir(Environment.getExternalStorageDirectory() + "/memo/picture/");
	}

	public String LocalUserFileName() {
		return "user.dat";
	}

	public String LocalLogin() {
		return "login.dat";
	}

	public String LocalMemosFileName() {
		return "memos.dat";
	}

	public String LocalBindInfoFileName() {
		return "bind.dat";
	}

	/**
	 * Writes two lower-case hex digits per digest byte, giving 32 characters; the mask turns each
	 * signed byte into 0..255. Any exception, including a null input, returns the input itself.
	 */
	public String MD5(String str) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return str;
		}
	}

	/**
	 * Page size for list requests; PersonalCenterActivity asks for this many memos per call.
	 */
	public int GetLinesCount() {
		return 20;
	}

	/**
	 * Only URLs whose last segment is 0, 46, 64, 96 or 132 are rewritten, by replacing that
	 * segment: ".../h/46" with size 132 becomes ".../h/132". Null and any other URL come back
	 * unchanged.
	 */
	public String GetHeadImageSize(String url, int size) {
		if (url == null || !url.matches(".*/(0|46|64|96|132)$")) {
			return url;
		}
		return url.substring(0, url.lastIndexOf('/') + 1) + size;
	}

	/**
	 * Any parse failure, null included, gives the current time instead of an exception.
	 */
	public Date String2Date(String str) {
		try {
			return dateFormat.parse(str);
		} catch (Exception e) {
			return new Date();
		}
	}

	public String Date2String(Date date) {
		return dateFormat.format(date);
	}

	public int String2Int(String str) {
		try {
			return Integer.parseInt(str);
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Woman only for "2" or "女"; any other value, null included, maps to Man.
	 */
	public int GetSexInfoFromString2Int(String sex) {
		return "2".equals(sex) || "女".equals(sex) ? HFUserSexType.Woman : HFUserSexType.Man;
	}

	public String GetSexInfoFromInt2String(int sex) {
		return sex == HFUserSexType.Woman ? "女" : "男";
	}

	public boolean haveInvalidChar(String str) {
		return Pattern.compile("[<>\"'\\\\]").matcher(str).find();
	}

	public boolean GetRequestSuccess(int code) {
		return code >= 200 && code < 300;
	}

	/**
	 * Takes the first title element, case-insensitively; DOTALL lets it span lines and the lazy
	 * group stops at the first closing tag. Null html or no title gives an empty string.
	 */
	public String GetHtmlTitle(String html) {
		Matcher m = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(html == null ? "" : html);
		return m.find() ? m.group(1).trim() : "";
	}

	public void setIsDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	/**
	 * On failure returns an empty PackageInfo, so GetVersionCode then gives null and
	 * GetBuildNumber gives "0".
	 */
	private PackageInfo GetPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return new PackageInfo();
		}
	}

	/**
	 * Returns the version name, not the numeric code.
	 */
	public String GetVersionCode(Context context) {
		return GetPackageInfo(context).versionName;
	}

	public String GetBuildNumber(Context context) {
		return String.valueOf(GetPackageInfo(context).versionCode);
	}

	/**
	 * Stores only the display width, in the static windowWidth.
	 */
	public static void getWindowWH(Activity activity) {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		windowWidth = metric.widthPixels;
	}
}
