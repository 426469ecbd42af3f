// Stand-in for the app's backend server: groups, relations, follows and messages.
package memoserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import memoserver.AccountApi.User;
import memoserver.MemoServer.Answer;
import memoserver.MemoServer.Req;

class GroupApi {
	static class Group {
		/**
		 * Ids start at 10001, because lastGroupId begins at 10000 and is raised before each use.
		 */
		int id = ++lastGroupId, touristPower;
		String name, intro, headimgurl, added = MemoServer.Now("yyyy-MM-dd HH:mm:ss");
		JSONArray label;
		User owner;
		final List<User> members = new ArrayList<User>();
		boolean deleted;

		JSONObject ToJson(User viewer) throws Exception {
			return new JSONObject().put("name", name).put("group_id", id).put("headimgurl", headimgurl).put("intro", intro)
					.put("group_num", members.size()).put("tourist_power", touristPower).put("label", label)
					.put("user_grade", viewer == owner ? 7 : members.contains(viewer) ? 1 : 0).put("creator_uid", owner.uid)
					.put("creator_name", owner.nickname).put("creator_headimgurl", owner.headimgurl).put("add_time", added);
		}
	}

	// A personal message (a vote or comment on one's memo) or a group message (type 3: a join request).
	static class Msg {
		int id = ++lastMsgId;
		User to, from;
		Group group;
		boolean seen;
		JSONObject json;
	}

	static final Map<Integer, Group> groups = new LinkedHashMap<Integer, Group>();
	static final List<Msg> personal = new ArrayList<Msg>(), groupMsgs = new ArrayList<Msg>();
	static final Map<User, List<User>> follows = new LinkedHashMap<User, List<User>>();
	static int lastGroupId = 10000, lastMsgId;

	static Group Find(Req r) throws Exception {
		Group g = groups.get(r.body.optInt("group_id"));
		if (g == null) {
			throw new Answer(404, "群组不存在", null);
		}
		if (g.deleted) {
			throw new Answer(413, "群组已被删除", null);
		}
		return g;
	}

	static Group Own(Req r) throws Exception {
		User u = AccountApi.Auth(r, true);
		Group g = Find(r);
		if (g.owner != u) {
			throw new Answer(403, "不是群主", null);
		}
		return g;
	}

	static JSONArray Groups(Collection<Group> list, User viewer) throws Exception {
		JSONArray a = new JSONArray();
		for (Group g : list) {
			if (!g.deleted) {
				a.put(g.ToJson(viewer));
			}
		}
		return a;
	}

	static JSONArray People(Collection<User> users) throws Exception {
		JSONArray a = new JSONArray();
		for (User u : users) {
			a.put(u.Huaner());
		}
		return a;
	}

	// The people u follows.
	static List<User> Relations(User u) {
		List<User> a = follows.get(u);
		if (a == null) {
			follows.put(u, a = new ArrayList<User>());
		}
		return a;
	}

	static JSONArray Read(List<Msg> all, User u) {
		JSONArray a = new JSONArray();
		for (int i = all.size() - 1; i >= 0; i--) {
			if (all.get(i).to == u) {
				all.get(i).seen = true;
				a.put(all.get(i).json);
			}
		}
		return a;
	}

	static int Unseen(List<Msg> all, User u) {
		int n = 0;
		for (Msg m : all) {
			if (m.to == u && !m.seen) n++;
		}
		return n;
	}

	// Called by MemoApi when someone votes on or comments a memo.
	static void Notify(MemoApi.Memo memo, User from, String what) throws Exception {
		if (from != memo.creator) {
			Msg m = new Msg();
			m.to = memo.creator;
			m.json = new JSONObject().put("item_uid", memo.uid).put("creator_nickname", from.nickname).put("description", what)
					.put("add_time", MemoServer.Now("yyyy-MM-dd HH:mm:ss"));
			personal.add(m);
		}
	}

	static void Register() {
		Map<String, MemoServer.Api> m = MemoServer.routes;
		m.put("App/Group/create", r -> {
			Group g = new Group();
			g.owner = AccountApi.Auth(r, true);
			g.name = r.body.getString("name");
			g.intro = r.body.optString("intro");
			g.headimgurl = r.body.optString("headimgurl");
			g.touristPower = r.body.optInt("tourist_power");
			g.label = r.body.optJSONArray("label") == null ? new JSONArray() : r.body.getJSONArray("label");
			g.members.add(g.owner);
			groups.put(g.id, g);
			return MemoServer.Ok(new JSONObject().put("group_id", g.id));
		});
		m.put("App/Group/postHeadImg", r -> {
			AccountApi.Auth(r, true);
			return MemoServer.Ok(new JSONObject().put("url", AccountApi.SaveImage(r)));
		});
		m.put("App/Group/recommend", r -> {
			User u = AccountApi.Auth(r, false);
			List<Group> list = new ArrayList<Group>();
			for (Group g : groups.values()) {
				if (!g.deleted) list.add(g);
			}
			// Recommendation is just the live groups with the most members, at most 20 of them.
			list.sort((a, b) -> b.members.size() - a.members.size());
			return MemoServer.Ok(Groups(list.subList(0, Math.min(20, list.size())), u));
		});
		m.put("App/Group/byUser", r -> {
			User u = AccountApi.Auth(r, false), of = AccountApi.byUid.get(r.body.getString("uid"));
			List<Group> list = new ArrayList<Group>();
			for (Group g : groups.values()) {
				if (g.members.contains(of)) list.add(g);
			}
			return MemoServer.Ok(Groups(list, u));
		});
		m.put("App/Group/get", r -> {
			User u = AccountApi.Auth(r, false);
			Group g = groups.get(r.body.optInt("group_id"));
			return MemoServer.Ok(g == null || g.deleted ? null : g.ToJson(u));
		});
		m.put("App/Group/members", r -> {
			AccountApi.Auth(r, false);
			return MemoServer.Ok(People(Find(r).members));
		});
		m.put("App/Group/setInfo", r -> {
			Group g = Own(r);
			g.name = r.body.optString("name", g.name);
			g.intro = r.body.optString("intro", g.intro);
			g.label = r.body.optJSONArray("label") == null ? g.label : r.body.getJSONArray("label");
			g.touristPower = r.body.optInt("tourist_power", g.touristPower);
			return MemoServer.Ok(null);
		});
		m.put("App/Group/kick", r -> {
			Group g = Own(r);
			JSONArray uids = r.body.getJSONArray("uids");
			for (int i = 0; i < uids.length(); i++) {
				User x = AccountApi.byUid.get(uids.getString(i));
				if (x != g.owner) g.members.remove(x);
			}
			return MemoServer.Ok(null);
		});
		m.put("App/Group/quit", r -> {
			User u = AccountApi.Auth(r, true);
			Find(r).members.remove(u);
			return MemoServer.Envelope(204, "已退出群组", null);
		});
		m.put("App/Group/delete", r -> {
			// Deletion only sets the flag: the group stays in the map, Find answers 413 for it and
			// Groups leaves it out of every list.
			Own(r).deleted = true;
			return MemoServer.Envelope(204, "已解散群组", null);
		});
		m.put("App/Group/join", r -> {
			User u = AccountApi.Auth(r, true);
			Group g = Find(r);
			if (g.members.contains(u)) {
				return MemoServer.Envelope(200, "已是群成员", null);
			}
			Msg msg = new Msg();
			msg.to = g.owner;
			msg.from = u;
			msg.group = g;
			msg.json = new JSONObject().put("msg_id", msg.id).put("type", 3).put("state", 0).put("group_name", g.name)
					.put("description", u.nickname + " 申请加入群组").put("add_time", MemoServer.Now("yyyy-MM-dd HH:mm:ss"));
			groupMsgs.add(msg);
			return MemoServer.Envelope(201, "申请已发送", null);
		});
		m.put("App/Search/users", r -> {
			AccountApi.Auth(r, false);
			List<User> list = new ArrayList<User>();
			for (User u : AccountApi.byUid.values()) {
				if (u.nickname.contains(r.body.getString("keyword"))) list.add(u);
			}
			return MemoServer.Ok(People(list));
		});
		m.put("App/Search/groups", r -> {
			User u = AccountApi.Auth(r, false);
			String kw = r.body.getString("keyword");
			List<Group> list = new ArrayList<Group>();
			for (Group g : groups.values()) {
				// The label array is matched through its JSON text, and a keyword equal to the id
				// also matches.
				if ((g.name + g.intro + g.label).contains(kw) || String.valueOf(g.id).equals(kw)) list.add(g);
			}
			return MemoServer.Ok(Groups(list, u));
		});
		m.put("App/Relation/list", r -> MemoServer.Ok(People(Relations(AccountApi.Auth(r, true)))));
		m.put("App/Relation/add", r -> {
			User u = AccountApi.Auth(r, true), x = AccountApi.byUid.get(r.body.getString("uid"));
			if (x == null || x == u || Relations(u).contains(x)) {
				throw new Answer(400, "无法关注", null);
			}
			Relations(u).add(x);
			return MemoServer.Ok(null);
		});
		m.put("App/Relation/cancel", r -> {
			Relations(AccountApi.Auth(r, true)).remove(AccountApi.byUid.get(r.body.getString("uid")));
			return MemoServer.Ok(null);
		});
		m.put("App/Relation/follows", r -> {
			AccountApi.Auth(r, false);
			return MemoServer.Ok(People(Relations(AccountApi.byUid.get(r.body.getString("uid")))));
		});
		m.put("App/Relation/followNum", r -> {
			AccountApi.Auth(r, false);
			return MemoServer.Ok(new JSONObject().put("num", String.valueOf(Relations(AccountApi.byUid.get(r.body.getString("uid"))).size())));
		});
		m.put("App/Message/num", r -> {
			User u = AccountApi.Auth(r, true);
			return MemoServer.Ok(new JSONObject().put("group_num", Unseen(groupMsgs, u)).put("personal_num", Unseen(personal, u)));
		});
		m.put("App/Message/personal", r -> MemoServer.Ok(Read(personal, AccountApi.Auth(r, true))));
		m.put("App/Message/group", r -> MemoServer.Ok(Read(groupMsgs, AccountApi.Auth(r, true))));
		m.put("App/Message/deal", r -> {
			User u = AccountApi.Auth(r, true);
			for (Msg msg : groupMsgs) {
				if (msg.id == r.body.getInt("msg_id") && msg.to == u) {
					if (msg.group.deleted) {
						return MemoServer.Envelope(413, "群组已被删除", null);
					}
					boolean agree = r.body.getInt("answer") == 1;
					if (agree && !msg.group.members.contains(msg.from)) msg.group.members.add(msg.from);
					// State 2 marks an accepted request and 3 a refused one; the message stays in
					// the list either way.
					msg.json.put("state", agree ? 2 : 3);
					return MemoServer.Ok(null);
				}
			}
			return MemoServer.Envelope(404, "消息不存在", null);
		});
		m.put("App/Message/clear", r -> {
			User u = AccountApi.Auth(r, true);
			(r.body.getString("type").equals("group") ? groupMsgs : personal).removeIf(x -> x.to == u);
			return MemoServer.Ok(null);
		});
	}
}
