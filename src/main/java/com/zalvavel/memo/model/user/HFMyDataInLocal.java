/*
 * Process-wide singleton that caches the signed-in user's data: profile, login info, third-party
 * bind info, a WeChat token and openid, plus a queue of unsent memos. Profile, login and bind info
 * are each written with Java serialization to their own file under HFCommon's current data path.
 * They are read back lazily on the first get after a restart or after ClearData. Unsent memos are
 * appended one JSON string at a time to a single memo file and read back in order until the stream
 * ends. ClearData empties memory and deletes all four files.
 */
package com.zalvavel.memo.model.user;

import com.zalvavel.memo.model.timeline.HFMemo;
import com.zalvavel.memo.model.util.HFCommon;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class HFMyDataInLocal {
	private ArrayList<HFMemo> memoQueueList;
	
	/**
	 * Created on the first GetInit call and shared by every caller after that.
	 */
	private static HFMyDataInLocal data;
	private HFUserInfo myUserInfo;
	private HFLoginInfo logInfo;
	private HFUserBindInfo bindInfo;
	
	private String WX_AccessToken;
	private String WX_OpenID;
	

	private HFMyDataInLocal(){
		
	}
	
	public static HFMyDataInLocal GetInit()
	{
		if(data == null)
		{
			data = new HFMyDataInLocal();
		}
		return data;
	}
	
	/**
	 * The files are deleted so the lazy getters cannot reload the old user; the WeChat token and
	 * openid become empty strings, not null.
	 */
	public void ClearData(){
		if (memoQueueList != null) {
			memoQueueList.clear();
			memoQueueList = null;
		}
		myUserInfo = null;
		logInfo = null;
		bindInfo = null;
		WX_AccessToken = "";
		WX_OpenID = "";
		
		File userFile = new File(HFCommon.GetInit().GetCurrentDataPath() + HFCommon.GetInit().LocalUserFileName());
		userFile.delete();
		
		File LoginInfo = new File(HFCommon.GetInit().GetCurrentDataPath() + HFCommon.GetInit().LocalLogin());
		LoginInfo.delete();
		File MemosInfo = new File(HFCommon.GetInit().GetCurrentDataPath() + HFCommon.GetInit().LocalMemosFileName());
		MemosInfo.delete();
		File BindInfo = new File(HFCommon.GetInit().GetCurrentDataPath() + HFCommon.GetInit().LocalBindInfoFileName());
		BindInfo.delete();
	}	
	
	/**
	 * Disk is read only while the cache is null; a missing or unreadable file leaves it null, so
	 * the next call tries the disk again.
	 */
	public HFUserInfo GetUserInfo(){
		if (myUserInfo == null) {
			myUserInfo = ReadUserInfoFromLocal();
		}		
		return myUserInfo;
	}
	
	/**
	 * Null is replaced by an empty HFUserInfo, so the cache and the file then hold an empty
	 * profile rather than null.
	 */
	public void SetUserInfo(HFUserInfo userInfo) {
		if (userInfo == null) {
			myUserInfo = new HFUserInfo();
		} else {
			myUserInfo = userInfo;
		}

		SaveUserInfo2Local();
	}
	
	private boolean SaveUserInfo2Local() {
		return SaveObject2Local(HFCommon.GetInit().GetCurrentDataPath()
				+ HFCommon.GetInit().LocalUserFileName(), false, myUserInfo);
	}
	
	private HFUserInfo ReadUserInfoFromLocal() {
		// read myInfo from local
		HFUserInfo user = new HFUserInfo();
		try {
			// The empty default survives only if the cast throws; a missing file makes
			// ReadObjectFromLocal return null, and that null is returned.
			user = (HFUserInfo) ReadObjectFromLocal(HFCommon.GetInit()
					.GetCurrentDataPath()
					+ HFCommon.GetInit().LocalUserFileName());
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		return user;
	}
	
	/**
	 * Creates the file if it is absent and writes one serialized object, overwriting the file when
	 * append is false. Returns true only once writeObject has finished; both streams are closed in
	 * finally, and close errors are ignored.
	 */
	private boolean SaveObject2Local(String fileName, boolean append,
			Object object) {
		boolean res = false;
		FileOutputStream fos = null;
		ObjectOutputStream out = null;
		try {
			File fullFilename = new File(fileName);
			fullFilename.createNewFile();
			fullFilename.setWritable(true);
			fos = new FileOutputStream(fullFilename,append);
			// appended objects get no second stream header, so one reader reads them all
			out = append && fullFilename.length() > 0 ? new ObjectOutputStream(fos) {
				@Override
				protected void writeStreamHeader() throws IOException {
					// Writes a reset marker where the header would go; ObjectInputStream accepts
					// it between objects, and it clears back-references to earlier writes.
					reset();
				}
			} : new ObjectOutputStream(fos);
			out.writeObject(object);

			res = true;
		} catch (FileNotFoundException exp) {
			exp.printStackTrace();
		} catch (IOException exp) {
			exp.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if(fos != null){
				fos.close();
				}
			} catch (Exception exp) {
			}
		}
		return res;
	}
	
	/**
	 * Returns the first object in the file, or null on any failure, including a missing file.
	 */
	private Object ReadObjectFromLocal(String fileName) {
		Object object = null;
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(fileName));
			object = in.readObject();
			in.close();
		} catch (Exception exp) {
		}
		return object;
	}
	
	/**
	 * Appends the memo's JSON string, not the HFMemo, so the file becomes a sequence of strings
	 * that GetNotSendMemos turns back into memos.
	 */
	public boolean AddNotSendMemos(HFMemo memo) {
		return SaveObject2Local(HFCommon.GetInit().GetCurrentDataPath()
				+ HFCommon.GetInit().LocalMemosFileName(),true, memo.serializeToJson().toString());
	}	
	
	/**
	 * Rewrites the whole queue: it reloads from disk, drops entries equal to memo, deletes the
	 * file, then appends each remaining memo again. The result is always false.
	 */
	public boolean RemoveNotSendMemo(HFMemo memo) {
		boolean res = false;
		memoQueueList = GetNotSendMemos();
		for (int i = 0;i < memoQueueList.size();i++) {
			HFMemo item = new HFMemo(memoQueueList.get(i).serializeToJson().toString());
			if (item.equals(memo)) {
				memoQueueList.remove(item);
			}
		}
		File f = new File(HFCommon.GetInit().GetCurrentDataPath()
				+ HFCommon.GetInit().LocalMemosFileName());
		// Deleting first means the first append below finds no data and writes a normal stream
		// header, so one ObjectInputStream can read the rebuilt file.
		if (f.exists())
			f.delete();
		
		//writeMemoList to local
		for (int i = 0;i < memoQueueList.size();i++) {
			SaveObject2Local(HFCommon.GetInit().GetCurrentDataPath()
					+ HFCommon.GetInit().LocalMemosFileName(),true, memoQueueList.get(i).serializeToJson().toString());
		}		
		return res;
	}

	/**
	 * Builds a new list on each call. A missing file gives an empty list; otherwise the entries
	 * read before readObject throws at the end of the stream are kept.
	 */
	public ArrayList<HFMemo> GetNotSendMemos() {
		memoQueueList = new ArrayList<HFMemo>();
		FileInputStream inFileStream = null;
		try {
			inFileStream = new FileInputStream(HFCommon.GetInit().GetCurrentDataPath()
					+ HFCommon.GetInit().LocalMemosFileName());
			ObjectInputStream in = new ObjectInputStream(inFileStream);
			HFMemo item = new HFMemo(in.readObject().toString());
			// A constructor result is never null, so the loop ends only through the end-of-stream
			// exception.
			while (item != null) {
				memoQueueList.add(item);
				item = new HFMemo(in.readObject().toString());
			}
			in.close();
			inFileStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inFileStream != null) {
					inFileStream.close();
				}
			} catch (Exception exp) {
			}
		}
		return memoQueueList;
	}
	
	/**
	 * Kept in memory only, unlike profile, login and bind info, so it is lost when the process
	 * ends.
	 */
	public void SetWXAccessTokenToken(String accessToken) {
		WX_AccessToken = accessToken;
	}
	
	public void SetWXOpenID(String openID) {
		WX_OpenID = openID;
	}
	
	public String GetWXAccessTokenToken() {
		return WX_AccessToken;
	}
	
	public String GetWXOpenID() {
		return WX_OpenID;
	}
	
	/**
	 * A null log is also serialized; reading it back yields null, and GetLogInfo then substitutes
	 * an empty HFLoginInfo.
	 */
	public void SetLogInfo(HFLoginInfo log) {
		logInfo = log;
		SaveObject2Local(HFCommon.GetInit().GetCurrentDataPath()
				+ HFCommon.GetInit().LocalLogin(), false, log);
	}
	
	/**
	 * Without a file this returns an empty HFLoginInfo with all fields null; its getters then give
	 * "" for the phone number and the default login label.
	 */
	public HFLoginInfo GetLogInfo() {
		if (logInfo == null) {
			logInfo = (HFLoginInfo)ReadObjectFromLocal(HFCommon.GetInit().GetCurrentDataPath()
					+ HFCommon.GetInit().LocalLogin());
			if(logInfo == null){
				logInfo = new HFLoginInfo();
			}
		}
		return logInfo;
	}
	
	public void SetBindInfo(HFUserBindInfo _bindInfo) {
		bindInfo = _bindInfo;
		SaveObject2Local(HFCommon.GetInit().GetCurrentDataPath()
				+ HFCommon.GetInit().LocalBindInfoFileName(), false, _bindInfo);
	}
	
	/**
	 * Without a file this returns an empty HFUserBindInfo whose three bindings are all null.
	 */
	public HFUserBindInfo GetBindInfo() {
		if (bindInfo == null) {
			bindInfo = (HFUserBindInfo)ReadObjectFromLocal(HFCommon.GetInit().GetCurrentDataPath()
					+ HFCommon.GetInit().LocalBindInfoFileName());
			if(bindInfo == null){
				bindInfo = new HFUserBindInfo();
			}
		}
		return bindInfo;
	}
}
