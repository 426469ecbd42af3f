// Stand-in for the app's backend server: memos, pictures, timelines, votes, comments and reports.
package memoserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import memoserver.AccountApi.User;
import memoserver.MemoServer.Answer;
import memoserver.MemoServer.Req;

class MemoApi {
	static class Memo {
		String uid = MemoServer.NewUid(), groupId = "";
		User creator;
		Date added = new Date();
		JSONObject fields = new JSONObject();
		final Map<String, Integer> votes = new LinkedHashMap<String, Integer>();
		final List<JSONObject> comments = new ArrayList<JSONObject>();

		boolean VisibleTo(User u) {
			// A memo whose visibility is 0, or has no visibility field, since optInt then gives 0,
			// is seen only by its creator.
			return fields.optInt("visibility") != 0 || u == creator;
		}

		JSONObject ToJson(User viewer) throws Exception {
			int huan = 0, fou = 0;
			for (int v : votes.values()) {
				// Any vote value other than 1 counts as a fou.
				if (v == 1) huan++; else fou++;
			}
			Integer hf = viewer == null ? null : votes.get(viewer.uid);
			JSONObject o = new JSONObject().put("type", 1).put("uid", uid).put("creator_nickname", creator.nickname).put("creator_uid", creator.uid)
					.put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(added)).put("creator_sex", creator.sex)
					.put("creator_headimgurl", creator.headimgurl).put("huan_count", huan).put("fou_count", fou)
					.put("comment_count", comments.size()).put("hf", hf == null ? 0 : hf);
			for (String k : new String[] { "title", "content", "place_latitude", "place_longitude", "place_name", "weather", "mood" }) {
				o.put(k, fields.optString(k));
			}
			return o.put("visibility", fields.optInt("visibility")).put("media_list", fields.optJSONArray("media_list") == null ? new JSONArray() : fields.getJSONArray("media_list"));
		}
	}

	/**
	 * Pictures are held only in this in-memory map, keyed by media uid.
	 */
	static final Map<String, byte[]> media = new HashMap<String, byte[]>();
	static final List<Memo> memos = new ArrayList<Memo>();
	static final List<JSONObject> reports = new ArrayList<JSONObject>();
	static int lastCommentId;

	static Memo Find(Req r, User u) throws Exception {
		for (Memo m : memos) {
			if (m.uid.equals(r.body.getString("item_uid")) && m.VisibleTo(u)) {
				return m;
			}
		}
		throw new Answer(404, "小纸条不存在", null);
	}

	static Memo Own(Req r) throws Exception {
		User u = AccountApi.Auth(r, true);
		Memo m = Find(r, u);
		if (m.creator != u) {
			throw new Answer(403, "不是您的小纸条", null);
		}
		return m;
	}

	static void SetFields(Memo m, JSONObject body) throws Exception {
		for (Iterator<String> it = body.keys(); it.hasNext();) {
			String k = it.next();
			if (!k.startsWith("user_")) {
				m.fields.put(k, body.get(k));
			}
		}
		m.groupId = m.fields.optString("group_id");
	}

	// Newest first, the viewer's own private memos included, from start for count.
	static JSONObject Page(Req r, User viewer, List<Memo> list) throws Exception {
		JSONArray a = new JSONArray();
		int start = r.body.optInt("start"), count = r.body.optInt("count", 20);
		// With 10 memos, start 3 and count 20, i runs from 6 down to 0, giving 7 memos, newest
		// first.
		for (int i = list.size() - 1 - start; i >= 0 && a.length() < count; i--) {
			a.put(list.get(i).ToJson(viewer));
		}
		return MemoServer.Ok(a);
	}

	static JSONObject People(List<User> users, int start, int count) throws Exception {
		JSONArray a = new JSONArray();
		for (int i = start; i < users.size() && a.length() < count; i++) {
			a.put(users.get(i).Huaner());
		}
		return new JSONObject().put("list", a);
	}

	static void Register() {
		Map<String, MemoServer.Api> m = MemoServer.routes;
		m.put("App/Media/postPicture", r -> {
			AccountApi.Auth(r, true);
			media.put(r.body.getString("media_uid"), r.raw);
			return MemoServer.Ok(new JSONObject().put("media_uid", r.body.getString("media_uid")));
		});
		m.put("App/Media/picture", r -> media.get(r.body.getString("media_uid")));
		m.put("App/Item/create", r -> {
			Memo memo = new Memo();
			memo.creator = AccountApi.Auth(r, true);
			SetFields(memo, r.body);
			memos.add(memo);
			return MemoServer.Ok(new JSONObject().put("uid", memo.uid).put("add_time", new SimpleDateFormat("yyyy:MM:dd HH:mm:ss").format(memo.added)));
		});
		m.put("App/Item/update", r -> {
			r.body.put("item_uid", r.body.getString("uid"));
			SetFields(Own(r), r.body);
			return MemoServer.Ok(null);
		});
		m.put("App/Item/get", r -> MemoServer.Ok(Find(r, AccountApi.Auth(r, false)).ToJson(r.user)));
		m.put("App/Item/delete", r -> {
			memos.remove(Own(r));
			return MemoServer.Ok(null);
		});
		m.put("App/Item/setVisible", r -> {
			Own(r).fields.put("visibility", r.body.getInt("visibility"));
			return MemoServer.Ok(null);
		});
		m.put("App/Item/timelineByDate", r -> {
			User u = AccountApi.Auth(r, false);
			List<Memo> list = new ArrayList<Memo>();
			for (Memo memo : memos) {
				if (memo.VisibleTo(u) && new SimpleDateFormat("yyyy-MM-dd").format(memo.added).equals(r.body.getString("date"))
						&& (!r.body.has("group_id") || memo.groupId.equals(r.body.getString("group_id")))) {
					list.add(memo);
				}
			}
			return Page(r, u, list);
		});
		m.put("App/Item/timelineByUser", r -> {
			User u = AccountApi.Auth(r, false);
			List<Memo> list = new ArrayList<Memo>();
			for (Memo memo : memos) {
				if (memo.VisibleTo(u) && memo.creator.uid.equals(r.body.getString("uid"))) {
					list.add(memo);
				}
			}
			return Page(r, u, list);
		});
		m.put("App/Item/hf", r -> {
			User u = AccountApi.Auth(r, true);
			Memo memo = Find(r, u);
			if (memo.votes.containsKey(u.uid)) {
				return MemoServer.Envelope(400, "已经评价过了", null);
			}
			memo.votes.put(u.uid, r.body.getInt("type"));
			GroupApi.Notify(memo, u, r.body.getInt("type") == 1 ? "欢了你的日课" : "否了你的日课");
			return MemoServer.Ok(null);
		});
		m.put("App/Item/hfList", r -> {
			Memo memo = Find(r, AccountApi.Auth(r, false));
			List<User> huan = new ArrayList<User>(), fou = new ArrayList<User>();
			for (Map.Entry<String, Integer> e : memo.votes.entrySet()) {
				(e.getValue() == 1 ? huan : fou).add(0, AccountApi.byUid.get(e.getKey()));
			}
			int start = r.body.optInt("start"), count = r.body.optInt("count", 20);
			return MemoServer.Ok(new JSONObject().put("huan_list", People(huan, start, count).get("list")).put("fou_list", People(fou, start, count).get("list")));
		});
		m.put("App/Item/report", r -> {
			Find(r, AccountApi.Auth(r, true));
			reports.add(r.body);
			// Reports are only kept in memory and logged.
			MemoServer.Log("report: " + r.body.getString("item") + " " + r.body.getString("item_uid") + " category " + r.body.getString("category"));
			return MemoServer.Ok(null);
		});
		m.put("App/Comment/list", r -> {
			Memo memo = Find(r, AccountApi.Auth(r, false));
			JSONArray a = new JSONArray();
			for (int i = r.body.optInt("start"); i < memo.comments.size() && a.length() < r.body.optInt("count", 20); i++) {
				a.put(memo.comments.get(i));
			}
			return MemoServer.Ok(a);
		});
		m.put("App/Comment/create", r -> {
			User u = AccountApi.Auth(r, true);
			Memo memo = Find(r, u);
			int pid = r.body.optInt("p_id");
			JSONObject parent = null;
			for (JSONObject c : memo.comments) {
				if (c.getInt("id") == pid) parent = c;
			}
			if (pid != 0 && parent == null) {
				return MemoServer.Envelope(404, "评论不存在", null);
			}
			JSONObject c = new JSONObject().put("user_uid", u.uid).put("add_time", MemoServer.Now("yyyy-MM-dd HH:mm:ss"))
					.put("content", r.body.getString("content")).put("id", ++lastCommentId).put("item_uid", memo.uid).put("p_id", pid)
					.put("user_nickname", u.nickname).put("user_headimgurl", u.headimgurl)
					.put("p_user_uid", parent == null ? "" : parent.getString("user_uid")).put("p_user_nickname", parent == null ? "" : parent.getString("user_nickname"));
			memo.comments.add(c);
			GroupApi.Notify(memo, u, "评论了你的日课：" + c.getString("content"));
			return MemoServer.Ok(new JSONObject().put("add_time", c.get("add_time")).put("bd_user_id", "").put("content", c.get("content"))
					.put("id", c.get("id")).put("item_creator_nickname", memo.creator.nickname).put("item_creator_uid", memo.creator.uid)
					.put("p_id", pid).put("user_uid", u.uid).put("item_uid", memo.uid));
		});
		m.put("App/Comment/delete", r -> {
			User u = AccountApi.Auth(r, true);
			for (Memo memo : memos) {
				for (JSONObject c : memo.comments) {
					if (c.getInt("id") == r.body.getInt("comment_id")) {
						if (!c.getString("user_uid").equals(u.uid) && memo.creator != u) {
							return MemoServer.Envelope(403, "不能删除别人的评论", null);
						}
						memo.comments.remove(c);
						return MemoServer.Ok(null);
					}
				}
			}
			return MemoServer.Envelope(404, "评论不存在", null);
		});
	}
}
