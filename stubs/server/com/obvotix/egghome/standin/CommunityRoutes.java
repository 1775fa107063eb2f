/*
 * Stand-in for the app's servers (see StandInServer): routes of one group of services.
 */
package com.obvotix.egghome.standin;

import static com.obvotix.egghome.standin.Store.fail;
import static com.obvotix.egghome.standin.Store.map;
import static com.obvotix.egghome.standin.Store.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obvotix.egghome.standin.StandInServer.Req;
import com.obvotix.egghome.standin.Store.Account;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The community ("bubble") paths of TaskAPI: posts with pictures or a video from a draft, topics,
 * comments and replies on posts and articles, likes, and the activity lists (a user's, mine, at me).
 */
final class CommunityRoutes {
    private CommunityRoutes() {}

    private static final AtomicInteger IDS = new AtomicInteger(100);

    @SuppressWarnings("unchecked")
    static void register(StandInServer s) {
        View v = new View(s);
        List<Map<String, Object>> bubbles = v.bubbles;
        List<Map<String, Object>> comments = v.comments;
        Map<String, Set<Integer>> likes = v.likes;
        Map<Integer, Map<String, Object>> drafts = v.drafts;

        s.on("/api/bubble/topic", r -> v.topics);
        s.on("/api/bubble/stream", r -> v.stream(r, b -> true));
        s.onPrefix("/api/bubble/stream/type/", r -> v.stream(r, b -> b.get("type").equals(last(r))));
        s.onPrefix("/api/bubble/stream/topic/", r -> v.stream(r, b -> b.get("topic").toString().equals(last(r))));
        s.onPrefix("/api/bubble/detail/", r -> {
            Map<String, Object> b = v.find(bubbles, last(r));
            return b == null ? fail("泡泡不存在") : v.bubble(b, r.account);
        });
        s.on("/api/common/config_json/bubble_prompt_msg", r -> map("value", RewardRoutes.SEED.get("warning").getAsString()));

        s.on("/api/contribute/bubble/add_image", r -> {
            Map<String, Object> d = draft(drafts, r);
            List<Object> images = d == null ? null : (List<Object>) d.get("images");
            if (d == null || images.size() >= 6 || r.get("url").isEmpty()) {
                return fail(d == null ? "请先登录" : r.get("url").isEmpty() ? "图片地址为空" : "最多上传6张图片");
            }
            Map<String, Object> image = map("id", IDS.incrementAndGet(), "cover", r.get("cover").isEmpty() ? r.get("url") : r.get("cover"),
                    "resource", r.get("url"));
            images.add(image);
            return ok("image", map("id", image.get("id")));
        });
        s.on("/api/contribute/bubble/add_video", r -> {
            Map<String, Object> d = draft(drafts, r);
            if (d == null || r.get("url").isEmpty()) {
                return fail(d == null ? "请先登录" : "视频地址为空");
            }
            d.put("video", map("id", IDS.incrementAndGet(), "cover", r.get("cover"), "resource", r.get("url")));
            ((List<Object>) d.get("images")).clear();
            return ok();
        });
        s.on("/api/contribute/bubble/remove_file", r -> {
            Map<String, Object> d = draft(drafts, r);
            Map<String, Object> video = d == null ? null : (Map<String, Object>) d.get("video");
            if (video != null && video.get("id").toString().equals(r.get("id"))) {
                d.put("video", null);
                return ok();
            }
            return d != null && ((List<Map<String, Object>>) d.get("images")).removeIf(i -> i.get("id").toString().equals(r.get("id")))
                    ? ok() : fail("文件不存在");
        });
        s.on("/api/contribute/bubble/save", r -> {
            Map<String, Object> d = draft(drafts, r);
            if (d == null) {
                return fail("请先登录");
            }
            d.put("topic", r.num("topic", 0));
            d.put("thought", r.get("thought"));
            return ok("msg", "草稿已保存");
        });
        s.on("/api/contribute/bubble/draft", r -> {
            Map<String, Object> d = r.account == null ? null : drafts.get(r.account.id());
            if (d == null) {
                return map();
            }
            Map<String, Object> b = v.bubble(d, r.account);
            b.put("type", type(d));
            return b;
        });
        s.on("/api/contribute/bubble/submit", r -> {
            Map<String, Object> d = r.account == null ? null : drafts.get(r.account.id());
            if (d == null || ((String) d.get("thought")).trim().isEmpty() && "text".equals(type(d))) {
                return fail(r.account == null ? "请先登录" : "请先写点什么或添加图片、视频");
            }
            drafts.remove(r.account.id());
            d.put("type", type(d));
            d.put("time", System.currentTimeMillis());
            bubbles.add(0, d);
            for (Account a : new ArrayList<>(s.store.accounts)) {
                if (((String) d.get("thought")).contains("@" + a.get("nickname"))) {
                    v.notice(a.id(), r.account);
                }
            }
            int coins = RewardRoutes.reward(s.store, r.account, "bubble", "发泡泡奖励");
            return ok("msg", coins > 0 ? "发布成功，奖励" + coins + "金币" : "发布成功", "num", coins);
        });

        for (String kind : new String[]{"bubble", "post"}) {
            s.on("/api/comment/commit/" + kind, r -> v.commit(kind, null, r));
            s.on("/api/comment/commit/" + kind + "/reply", r -> v.commit(kind, v.find(comments, r.get("comment")), r));
        }
        s.onPrefix("/api/comment/list/", r -> {
            String[] parts = r.path.split("/");
            String kind = parts[4];
            boolean replies = "reply".equals(parts[5]);
            String id = replies ? last(r).substring(0, last(r).lastIndexOf('-')) : last(r);
            String cid = replies ? last(r).substring(last(r).lastIndexOf('-') + 1) : null;
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> c : new ArrayList<>(comments)) {
                if (kind.equals(c.get("kind")) && id.equals(c.get("obj")) && String.valueOf(c.get("parent")).equals(String.valueOf(cid))) {
                    list.add(0, v.comment(c, r.account));
                }
            }
            return ok("list", Store.page(list, r.num("page", 1), 10));
        });
        s.onPrefix("/api/liked/", r -> {
            String[] parts = r.path.split("/");
            String kind = parts[4];
            if (r.account == null || "bubble".equals(kind) && v.find(bubbles, parts[5]) == null
                    || "comment".equals(kind) && v.find(comments, parts[5]) == null) {
                return fail(r.account == null ? "请先登录" : "内容不存在");
            }
            Set<Integer> set = likes.computeIfAbsent(kind + parts[5], k -> Collections.synchronizedSet(new HashSet<>()));
            boolean marked = "marked".equals(parts[3]);
            if (marked ? !set.add(r.account.id()) : !set.remove(r.account.id())) {
                return fail(marked ? "已经赞过了" : "还没有点赞");
            }
            return ok("msg", marked ? "点赞成功" : "已取消点赞");
        });

        s.onPrefix("/api/dynamic/some/", r -> {
            Object user = RewardRoutes.user(s, last(r));
            return v.dynamics(r, r.account, user, a -> a.get("by").toString().equals(last(r)));
        });
        s.on("/api/dynamic/my_self", r -> r.account == null ? fail("请先登录")
                : v.dynamics(r, r.account, null, a -> a.get("by").equals(r.account.id())));
        s.on("/api/dynamic/at_me", r -> {
            Account me = r.account;
            if (me != null) {
                me.put("at_count", 0);
            }
            return me == null ? fail("请先登录") : v.dynamics(r, me, null, a -> !a.get("by").equals(me.id())
                    && (Integer.valueOf(me.id()).equals(a.get("to")) || String.valueOf(a.get("text")).contains("@" + me.get("nickname"))));
        });
    }

    /** The last part of the request's path. */
    private static String last(Req r) {
        return r.path.substring(r.path.lastIndexOf('/') + 1);
    }

    /** The account's draft, made when it has none; null when nobody is logged in. */
    private static Map<String, Object> draft(Map<Integer, Map<String, Object>> drafts, Req r) {
        return r.account == null ? null : drafts.computeIfAbsent(r.account.id(), k -> map("id", IDS.incrementAndGet(), "user", k,
                "topic", 0, "thought", "", "images", new ArrayList<>(), "video", null, "time", System.currentTimeMillis()));
    }

    /** "video", "image" or "text" by what the post or draft holds. */
    private static String type(Map<String, Object> d) {
        return d.get("video") != null ? "video" : ((List<?>) d.get("images")).isEmpty() ? "text" : "image";
    }

    /** The community's records and their views as the app's classes read them. */
    private static final class View {
        final StandInServer s;
        final Store st;
        final List<Map<String, Object>> bubbles = Collections.synchronizedList(new ArrayList<>());
        final List<Map<String, Object>> comments;
        final Map<String, Set<Integer>> likes;
        final Map<Integer, Map<String, Object>> drafts = Collections.synchronizedMap(new HashMap<>());
        final List<Object> topics = new ArrayList<>();

        View(StandInServer s) {
            this.s = s;
            st = s.store;
            comments = st.comments;
            likes = st.likes;
            for (JsonElement t : RewardRoutes.SEED.getAsJsonArray("topics")) {
                topics.add(map("id", topics.size() + 1, "name", t.getAsString()));
            }
            long hour = 3600000L;
            for (JsonElement e : RewardRoutes.SEED.getAsJsonArray("bubbles")) {
                JsonObject b = e.getAsJsonObject();
                List<Object> images = new ArrayList<>();
                for (JsonElement key : b.getAsJsonArray("images")) {
                    String url = s.url + "/" + key.getAsString();
                    images.add(map("id", IDS.incrementAndGet(), "cover", url, "resource", url));
                }
                bubbles.add(0, map("id", IDS.incrementAndGet(), "user", b.get("user").getAsInt(), "type", images.isEmpty() ? "text" : "image",
                        "thought", b.get("thought").getAsString(), "topic", b.get("topic").getAsInt(), "images", images, "video", null,
                        "time", System.currentTimeMillis() - hour * (10 - bubbles.size())));
            }
        }

        Map<String, Object> bubble(Map<String, Object> b, Account me) {
            Set<Integer> liked = likes.getOrDefault("bubble" + b.get("id"), new HashSet<>());
            int count = 0;
            for (Map<String, Object> c : new ArrayList<>(comments)) {
                count += "bubble".equals(c.get("kind")) && b.get("id").toString().equals(c.get("obj")) && c.get("parent") == null ? 1 : 0;
            }
            int topic = (int) b.get("topic");
            return map("id", b.get("id"), "type", b.get("type"), "thought", b.get("thought"), "time", Store.time((long) b.get("time")),
                    "liked_count", liked.size(), "comment_count", count, "liked", me != null && liked.contains(me.id()),
                    "user", RewardRoutes.user(s, b.get("user")), "topic", topic > 0 && topic <= topics.size() ? topics.get(topic - 1) : null,
                    "video", b.get("video"), "images", b.get("images"));
        }

        Map<String, Object> comment(Map<String, Object> c, Account me) {
            Set<Integer> liked = likes.getOrDefault("comment" + c.get("id"), new HashSet<>());
            Map<String, Object> last = null;
            int replies = 0;
            for (Map<String, Object> r : new ArrayList<>(comments)) {
                if (c.get("id").equals(r.get("parent"))) {
                    last = r;
                    replies++;
                }
            }
            return map("id", c.get("id"), "context", c.get("context"), "files", c.get("files"), "time", Store.time((long) c.get("time")),
                    "liked_count", liked.size(), "reply_count", replies, "liked", me != null && liked.contains(me.id()),
                    "user", RewardRoutes.user(s, c.get("user")), "digest", c.get("digest"), "replys", last == null ? null : comment(last, me));
        }

        Map<String, Object> post(String id) {
            Map<String, Object> p = st.post("id", id);
            p = p == null ? st.post("code", id) : p;
            return p == null ? map("id", id, "code", id, "type", "text_image", "title", "")
                    : map("id", p.get("id"), "code", p.get("code"), "type", p.get("type"), "title", p.get("title"));
        }

        Map<String, Object> find(List<Map<String, Object>> list, Object id) {
            for (Map<String, Object> m : new ArrayList<>(list)) {
                if (m.get("id").toString().equals(String.valueOf(id))) {
                    return m;
                }
            }
            return null;
        }

        /** Every activity, newest first, with the actor ("by"), the owner of its target ("to") and the text. */
        List<Map<String, Object>> activities(Account me) {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> b : new ArrayList<>(bubbles)) {
                all.add(map("obj_type", "bubble", "opts_type", "publish", "at", b.get("time"), "by", b.get("user"),
                        "text", b.get("thought"), "bubble", bubble(b, me)));
            }
            for (Map<String, Object> c : new ArrayList<>(comments)) {
                Map<String, Object> parent = find(comments, c.get("parent"));
                Map<String, Object> b = find(bubbles, c.get("obj"));
                Map<String, Object> to = parent != null ? parent : "bubble".equals(c.get("kind")) ? b : null;
                all.add(map("obj_type", c.get("kind"), "opts_type", parent == null ? "comment" : "replyed_comment",
                        "at", c.get("time"), "by", c.get("user"), "to", to == null ? null : to.get("user"), "text", c.get("context"),
                        "bubble", b == null ? null : bubble(b, me), "post", "post".equals(c.get("kind")) ? post((String) c.get("obj")) : null,
                        "comment", comment(parent != null ? parent : c, me), "reply", parent == null ? null : comment(c, me)));
            }
            all.sort((x, y) -> Long.compare((long) y.get("at"), (long) x.get("at")));
            for (Map<String, Object> a : all) {
                a.put("time", Store.time((long) a.get("at")));
                a.put("user", RewardRoutes.user(s, a.get("by")));
            }
            return all;
        }

        /** A page of the activities that pass the test, as DynamicAllResp. */
        Map<String, Object> dynamics(Req r, Account me, Object user, java.util.function.Predicate<Map<String, Object>> test) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> a : activities(me)) {
                if (test.test(a)) {
                    list.add(a);
                }
            }
            return ok("user", user, "list", Store.page(list, r.num("page", 1), 10));
        }

        Map<String, Object> stream(Req r, java.util.function.Predicate<Map<String, Object>> test) {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> b : new ArrayList<>(bubbles)) {
                if (test.test(b)) {
                    list.add(bubble(b, r.account));
                }
            }
            return ok("list", Store.page(list, r.num("page", 1), 10));
        }

        /** Counts one more "at me" notice (UserRoutes shows it as at_count) for another account. */
        void notice(Object user, Account by) {
            Account a = st.find("id", user);
            if (a != null && a != by) {
                a.put("at_count", ((Number) a.getOrDefault("at_count", 0)).intValue() + 1);
            }
        }

        /** Saves a comment (parent null) or a reply to the parent's thread, for a post ("bubble") or an article ("post"). */
        Map<String, Object> commit(String kind, Map<String, Object> parent, Req r) {
            String files = r.get("files").isEmpty() ? "text" : r.get("files");
            boolean reply = r.path.endsWith("/reply");
            boolean missing = "bubble".equals(kind) && find(bubbles, r.get("id")) == null;
            if (r.account == null || missing || reply && parent == null || r.get("context").trim().isEmpty() && "text".equals(files)) {
                return fail(r.account == null ? "请先登录" : missing ? "泡泡不存在" : reply && parent == null ? "评论不存在" : "评论内容不能为空");
            }
            Map<String, Object> c = st.comment(kind, r.get("id"), parent, r.account, r.get("context"), files,
                    map("cover", r.get("cover"), "resource", r.get("resource")));
            Map<String, Object> target = parent != null ? parent : find(bubbles, r.get("id"));
            notice(target == null ? null : target.get("user"), r.account);
            RewardRoutes.reward(st, r.account, "comment", "评论奖励");
            return ok("msg", "评论成功", "new_obj", comment(c, r.account));
        }
    }
}
