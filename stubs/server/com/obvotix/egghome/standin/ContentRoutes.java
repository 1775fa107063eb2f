/*
 * Stand-in for the app's servers (see StandInServer): routes of one group of services.
 */
package com.obvotix.egghome.standin;

import static com.obvotix.egghome.standin.Store.fail;
import static com.obvotix.egghome.standin.Store.map;
import static com.obvotix.egghome.standin.Store.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The content server (CategoryAPI, ArticleAPI, RecommendAPI, LikeAPI, CommentAPI, ReplyAPI,
 * CollectionAPI, PostUserHistoryAPI) and the post pages, over the posts seeded from content.json.
 */
final class ContentRoutes {
    private static final int SIZE = 10;

    private final StandInServer s;
    private final Store st;
    private final JsonObject seed = Store.seed("content");
    /** Collections and reading history: users (account id) plus the fields of PostCollection / PostUserHistory. */
    private final List<Map<String, Object>> collections = new ArrayList<>();
    private final List<Map<String, Object>> history = new ArrayList<>();
    /** "code:account id" to "up" or "down". */
    private final Map<String, String> votes = new HashMap<>();

    private ContentRoutes(StandInServer s) {
        this.s = s;
        this.st = s.store;
    }

    static void register(StandInServer s) {
        new ContentRoutes(s).routes();
    }

    /** Routes a path; the handlers of this group run one at a time. */
    private void on(String path, StandInServer.Handler h) {
        s.on(path, r -> {
            synchronized (this) {
                return h.handle(r);
            }
        });
    }

    private void routes() {
        for (JsonElement e : seed.getAsJsonArray("posts")) {
            st.posts.add(post(e.getAsJsonObject()));
        }
        on("/api/category/list", r -> seed.get("categories"));
        on("/api/category/video", r -> seed.get("videoCategories"));
        // no ads unless the setting egghome.showAd is true
        on("/api/post/show_ad", r -> map("show", Boolean.getBoolean("egghome.showAd")));
        on("/api/post/byid", this::detail);
        on("/api/post/list", r -> {
            int c = r.num("category", 0);
            boolean all = c == first("categories");
            return postList(posts(p -> !"video".equals(p.get("type")) && (all ? !Integer.valueOf(37).equals(p.get("category"))
                    : Integer.valueOf(c).equals(p.get("category")))), r.num("page", 1), r);
        });
        on("/api/post/local", r -> postList(posts(p -> Integer.valueOf(37).equals(p.get("category"))
                && (r.get("city").isEmpty() || r.get("city").equals(p.get("city")))), r.num("page", 1), r));
        on("/api/post/videos", r -> {
            int c = r.num("category", 0);
            return postList(posts(p -> "video".equals(p.get("type"))
                    && (c == first("videoCategories") || Integer.valueOf(c).equals(p.get("category")))), r.num("page", 1), r);
        });
        on("/api/post/search", r -> postList(search(r.get("key"), r.get("type")), r.num("page", 1), r));
        on("/api/post/topic_names", r -> {
            List<Object> names = new ArrayList<>();
            for (JsonElement t : seed.getAsJsonArray("topics")) {
                if (names.size() < r.num("size", 10)) {
                    names.add(map("name", t.getAsString()));
                }
            }
            return names;
        });
        on("/api/post/topic_search", r -> {
            JsonArray topics = seed.getAsJsonArray("topics");
            int t = r.num("topic", 0);
            String name = t >= 1 && t <= topics.size() ? topics.get(t - 1).getAsString() : null;
            return name == null ? fail("话题不存在") : postList(search(name, ""), r.num("page", 0) + 1, r);
        });
        on("/api/common/config/smsearch", r -> s.gson.toJson(s.url + "/document/search"));
        on("/api/post/share_config", r -> {
            String share = s.url + "/share?code=" + r.get("code");
            return map("shareType", "0", "shareUrl", share, "shareUrlFriend", share + "&to=timeline", "host", s.url.substring(7),
                    "zhushouAPK", "", "zhushouAPKVersionCode", 0, "qqShareUrl", share + "&to=qq", "autoShareSignature", "",
                    "shareSignatureDisabled", "0", "articleVideo", "0");
        });
        on("/share", r -> html(st.post("code", r.get("code"))));
        s.onPrefix("/post/", r -> html(st.post("code", r.path.substring(6).replace(".html", ""))));
        on("/api/recommend/list", r -> {
            Map<String, Object> p = st.post("code", r.get("code"));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> q : posts(q -> p != null && q != p && q.get("category").equals(p.get("category")))) {
                if (out.size() < 5) {
                    out.add(view(q, who(r)));
                }
            }
            return out;
        });
        likes();
        comments();
        collections();
    }

    private void likes() {
        on("/api/like/post", r -> {
            Store.Account a = who(r);
            Map<String, Object> p = st.post("code", r.get("code"));
            String ac = r.get("ac");
            if (a == null) {
                return fail("请先登录");
            } else if (p == null || !("up".equals(ac) || "down".equals(ac))) {
                return fail("内容不存在");
            } else if (votes.putIfAbsent(p.get("code") + ":" + a.id(), ac) != null) {
                return fail("您已经表过态了");
            }
            p.put(ac + "_count", (int) num(p, ac + "_count") + 1);
            return ok("msg", "up".equals(ac) ? "顶成功" : "踩成功");
        });
        on("/api/like/comment", r -> like(find(st.comments, r.get("id")), r));
        on("/api/like/reply", r -> like(find(st.comments, r.get("id")), r));
    }

    private Object like(Map<String, Object> item, StandInServer.Req r) {
        Store.Account a = who(r);
        if (a == null) {
            return fail("请先登录");
        } else if (item == null) {
            return fail("评论不存在");
        } else if (!st.likes.computeIfAbsent("comment" + item.get("id"), k -> Collections.synchronizedSet(new HashSet<>())).add(a.id())) {
            return fail("您已经赞过");
        }
        return ok("msg", "点赞成功");
    }

    private void comments() {
        on("/api/comment/list", r -> {
            Map<String, Object> p = st.post("code", r.get("code"));
            return page(thread(p == null ? null : p.get("id"), null), r, who(r));
        });
        on("/api/comment/add", r -> {
            Store.Account a = who(r);
            Map<String, Object> p = st.post("code", r.get("code"));
            String text = r.get("content").trim();
            if (a == null) {
                return fail("请先登录");
            } else if (p == null) {
                return fail("内容不存在");
            } else if (text.isEmpty()) {
                return fail("评论内容不能为空");
            }
            Map<String, Object> c = st.comment("post", p.get("id"), null, a, text, "text", map("cover", "", "resource", ""));
            return ok("msg", "评论成功", "comment", comment(c, a));
        });
        on("/api/comment/mylist", r -> {
            Store.Account a = who(r);
            if (a == null) {
                return fail("请先登录");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : new ArrayList<>(st.comments)) {
                Map<String, Object> p = st.post("id", c.get("obj"));
                if (c.get("user").equals(a.id()) && "post".equals(c.get("kind")) && c.get("parent") == null && p != null) {
                    list.add(0, map("id", c.get("id"), "code", p.get("code"), "type", p.get("type"), "title", p.get("title"),
                            "thumb", first(p), "nickname", a.get("nickname"), "pic", a.get("pic"), "context", c.get("context"),
                            "create_time", Store.time((long) c.get("time"))));
                }
            }
            return pageOf(list, r.num("page", 0));
        });
        on("/api/comment/delete", r -> {
            Store.Account a = who(r);
            Map<String, Object> c = find(st.comments, r.get("id"));
            if (a == null || c == null || !c.get("user").equals(a.id())) {
                return fail("评论不存在");
            }
            st.comments.removeIf(x -> x == c || c.get("id").equals(x.get("parent")));
            return ok("msg", "删除成功");
        });
        on("/api/reply/list", r -> page(thread(null, r.get("id")), r, st.find("id", r.get("userId"))));
        on("/api/reply/add", r -> {
            Store.Account a = who(r);
            Map<String, Object> c = find(st.comments, r.get("id"));
            String text = r.get("content").trim();
            if (a == null) {
                return fail("请先登录");
            } else if (c == null) {
                return fail("评论不存在");
            } else if (text.isEmpty()) {
                return fail("回复内容不能为空");
            }
            Map<String, Object> x = st.comment((String) c.get("kind"), c.get("obj"), c, a, text, "text", map("cover", "", "resource", ""));
            Store.Account author = st.find("id", c.get("user"));
            if (author != null && author != a) {
                st.message(author, a, a.get("nickname") + " 回复了你的评论：" + text);
            }
            return ok("msg", "回复成功", "reply", comment(x, a));
        });
    }

    private void collections() {
        on("/api/collection/add", r -> {
            Store.Account a = who(r);
            Map<String, Object> p = st.post("code", r.get("code"));
            if (a == null) {
                return fail("请先登录");
            } else if (p == null) {
                return fail("内容不存在");
            } else if (mine(collections, a, p.get("code")) != null) {
                return fail("您已经收藏过了");
            }
            collections.add(0, map("users", a.id(), "code", p.get("code"), "type", p.get("type"), "title", p.get("title"),
                    "thumb", first(p), "create_time", now()));
            return ok("msg", "收藏成功");
        });
        on("/api/collection/list", r -> own(collections, r));
        on("/api/collection/delete", r -> delete(collections, r));
        on("/api/history/list", r -> own(history, r));
        on("/api/history/delete", r -> delete(history, r));
    }

    /** The account's entries of a collection or history list, a page from 0. */
    private Object own(List<Map<String, Object>> list, StandInServer.Req r) {
        Store.Account a = who(r);
        if (a == null) {
            return fail("请先登录");
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : list) {
            if (m.get("users").equals(a.id())) {
                out.add(m);
            }
        }
        return pageOf(out, r.num("page", 0));
    }

    private Object delete(List<Map<String, Object>> list, StandInServer.Req r) {
        Store.Account a = who(r);
        if (a == null) {
            return fail("请先登录");
        }
        List<String> codes = Arrays.asList(r.get("codes").split(","));
        list.removeIf(m -> m.get("users").equals(a.id()) && codes.contains(m.get("code")));
        return ok("msg", "删除成功");
    }

    /** PostData of a post; the reader's visit counts and goes into the reading history. */
    private Object detail(StandInServer.Req r) {
        Map<String, Object> p = st.post("code", r.get("code"));
        if (p == null) {
            return fail("内容不存在");
        }
        Store.Account a = who(r);
        p.put("show_count", (int) num(p, "show_count") + 1);
        if (a != null) {
            history.remove(mine(history, a, p.get("code")));
            history.add(0, map("users", a.id(), "post", ((Number) p.get("id")).longValue(), "code", p.get("code"),
                    "type", p.get("type"), "title", p.get("title"), "thumb", first(p), "create_time_str", now()));
        }
        Map<String, Object> v = view(p, a);
        long id = ((Number) p.get("id")).longValue();
        List<Object> albums = new ArrayList<>();
        @SuppressWarnings("unchecked")
        List<String> pics = (List<String>) p.get("pics");
        @SuppressWarnings("unchecked")
        List<String> digests = (List<String>) p.get("digests");
        for (int i = 0; "albums".equals(p.get("type")) && i < pics.size(); i++) {
            albums.add(map("id", id * 100 + i, "post", id, "digest", i < digests.size() ? digests.get(i) : p.get("title"),
                    "thumbnail", pics.get(i), "resource", pics.get(i)));
        }
        Object video = !"video".equals(p.get("type")) ? null : map("post", id, "digest", p.get("context"),
                "thumbnail", first(p), "resource", p.get("mp4"), "context", p.get("context"), "width", 640L, "height", 360L,
                "duration", p.get("seconds"), "play_count", ((Number) p.get("show_count")).longValue(), "duration_time", p.get("duration"));
        String vote = a == null ? null : votes.get(p.get("code") + ":" + a.id());
        return map("post", v, "code", p.get("code"), "thumb", first(p), "url", p.get("url"),
                "timestamp", String.valueOf(System.currentTimeMillis()), "nonce", UUID.randomUUID().toString(), "video", video,
                "albums", albums, "allow_share", true, "collection", v.get("collection"), "up", v.get("up"), "down", "down".equals(vote));
    }

    /** A post from the seed: the fields of Post, plus category, city, pics, body and digests. */
    private Map<String, Object> post(JsonObject o) {
        List<String> pics = new ArrayList<>();
        for (JsonElement t : o.getAsJsonArray("thumbs")) {
            pics.add(s.url + "/pic/" + t.getAsString() + ".png");
        }
        String code = o.get("code").getAsString();
        String type = o.get("type").getAsString();
        Map<String, Object> p = map("id", st.posts.size() + 1, "code", code, "type", type, "title", text(o, "title"),
                "context", text(o, "context"), "thumb", "text_image".equals(type) ? String.join(",", pics) : pics.isEmpty() ? "" : pics.get(0),
                "time", text(o, "time"), "source_name", text(o, "source_name"),
                "source_pic", s.url + "/pic/source-" + Math.abs(text(o, "source_name").hashCode() % 100) + ".png",
                "comment_count", 0, "up_count", o.get("up_count").getAsInt(), "down_count", o.get("down_count").getAsInt(),
                "show_count", o.get("show_count").getAsInt(), "num", pics.size(), "duration", text(o, "duration"),
                "mp4", "video".equals(type) ? s.url + "/media/" + code + ".mp4" : "", "url", ("ext_links".equals(type) ? s.url : "") + "/post/" + code + ".html",
                "fix_top", false, "hot", o.get("show_count").getAsInt() > 2000,
                "category", o.get("category").getAsInt(), "city", text(o, "city"), "seconds", o.has("seconds") ? o.get("seconds").getAsInt() : 0,
                "pics", pics, "body", strings(o, "body"), "digests", strings(o, "digests"));
        return p;
    }

    /** A post as the reader sees it in a list: with its collection, up and read marks. */
    private Map<String, Object> view(Map<String, Object> p, Store.Account a) {
        Map<String, Object> v = new LinkedHashMap<>(p);
        v.keySet().removeAll(Arrays.asList("pics", "body", "digests"));
        v.put("collection", a != null && mine(collections, a, p.get("code")) != null);
        v.put("up", a != null && "up".equals(votes.get(p.get("code") + ":" + a.id())));
        v.put("read", a != null && mine(history, a, p.get("code")) != null);
        v.put("comment_count", thread(p.get("id"), null).size());
        return v;
    }

    /** The comments on an article or video (parent null) or the replies of a thread, newest first. */
    private List<Map<String, Object>> thread(Object post, Object parent) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : new ArrayList<>(st.comments)) {
            if ("post".equals(c.get("kind")) && (parent != null || String.valueOf(post).equals(c.get("obj")))
                    && String.valueOf(parent).equals(String.valueOf(c.get("parent")))) {
                out.add(0, c);
            }
        }
        return out;
    }

    /** A page (from 0) of comments or replies as PostComment and PostReply read them. */
    private Map<String, Object> page(List<Map<String, Object>> thread, StandInServer.Req r, Store.Account reader) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : thread) {
            list.add(comment(c, reader));
        }
        return pageOf(list, r.num("page", 0));
    }

    /** A comment or reply of Store.comments with its replies, likes and the reader's up mark. */
    private Map<String, Object> comment(Map<String, Object> c, Store.Account reader) {
        Set<Integer> up = st.likes.getOrDefault("comment" + c.get("id"), new HashSet<>());
        Map<String, Object> user = RewardRoutes.user(s, c.get("user"));
        String time = Store.time((long) c.get("time"));
        return map("id", c.get("id"), "nickname", user.get("nickname"), "pic", user.get("portrait"), "context", c.get("context"),
                "create_time_str", time, "create_time", time, "up_count", (long) up.size(), "reply_count", (long) thread(null, c.get("id")).size(),
                "up", reader != null && up.contains(reader.id()));
    }

    private Map<String, Object> postList(List<Map<String, Object>> all, int page, StandInServer.Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : Store.page(all, page, SIZE)) {
            out.add(view(p, who(r)));
        }
        return ok("list", out, "more", Math.max(1, page) * SIZE < all.size());
    }

    /** A page (from 0) of a list reply. */
    private static Map<String, Object> pageOf(List<Map<String, Object>> all, int page) {
        return ok("list", Store.page(all, page + 1, SIZE), "more", (page + 1) * SIZE < all.size());
    }

    private List<Map<String, Object>> posts(Predicate<Map<String, Object>> filter) {
        List<Map<String, Object>> out = new ArrayList<>(st.posts);
        out.removeIf(filter.negate());
        return out;
    }

    /** Posts whose title or text holds the key, of the given type ("" for any). */
    private List<Map<String, Object>> search(String key, String type) {
        return posts(p -> !key.trim().isEmpty() && (type.isEmpty() || type.equals(p.get("type")))
                && (String.valueOf(p.get("title")).contains(key.trim()) || String.valueOf(p.get("context")).contains(key.trim())));
    }

    /** The post page the app's web view opens. */
    private Object html(Map<String, Object> p) {
        if (p == null) {
            return "<!DOCTYPE html><html><body><p>内容不存在</p></body></html>";
        }
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(p.get("title"))
                .append("</title></head><body><h1>").append(p.get("title")).append("</h1><p>").append(p.get("source_name"))
                .append(" ").append(p.get("time")).append("</p>");
        @SuppressWarnings("unchecked")
        List<String> body = (List<String>) p.get("body");
        for (String para : body.isEmpty() ? Arrays.asList(String.valueOf(p.get("context"))) : body) {
            b.append("<p>").append(para).append("</p>");
        }
        @SuppressWarnings("unchecked")
        List<String> pics = (List<String>) p.get("pics");
        for (String pic : pics) {
            b.append("<img src=\"").append(pic).append("\" style=\"width:100%\">");
        }
        return b.append("</body></html>").toString();
    }

    private Store.Account who(StandInServer.Req r) {
        return st.who(r.account, r.get("users"));
    }

    private int first(String categories) {
        return seed.getAsJsonArray(categories).get(0).getAsJsonObject().get("id").getAsInt();
    }

    private static String first(Map<String, Object> p) {
        return String.valueOf(p.get("thumb")).split(",")[0];
    }

    private static Map<String, Object> mine(List<Map<String, Object>> list, Store.Account a, Object code) {
        for (Map<String, Object> m : list) {
            if (m.get("users").equals(a.id()) && m.get("code").equals(code)) {
                return m;
            }
        }
        return null;
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String id) {
        for (Map<String, Object> m : new ArrayList<>(list)) {
            if (String.valueOf(m.get("id")).equals(id)) {
                return m;
            }
        }
        return null;
    }

    private static long num(Map<String, Object> m, String key) {
        return ((Number) m.get(key)).longValue();
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : o.has(key) ? o.getAsJsonArray(key) : new JsonArray()) {
            out.add(e.getAsString());
        }
        return out;
    }

    private static String now() {
        return Store.time(System.currentTimeMillis());
    }
}
