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
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * CommunicateAPI: friends (master, apprentices, the service account), chats between two users
 * with text, pictures, red packets (await, opened, expired after a day or the setting
 * standin.picket.ttl in ms) and lucky bags, red packet cards, and lucky bags that fill with the
 * coins their owner earns while activated.
 */
final class CommunicateRoutes {
    private CommunicateRoutes() {}

    private static final long DAY = 24 * 3600000L;
    private static final int SERVICE = 9000;

    @SuppressWarnings("unchecked")
    static void register(StandInServer s) {
        Store st = s.store;
        AtomicInteger ids = new AtomicInteger(1);
        List<Map<String, Object>> logs = Collections.synchronizedList(new ArrayList<>());
        List<Map<String, Object>> cards = Collections.synchronizedList(new ArrayList<>());
        List<Map<String, Object>> bags = Collections.synchronizedList(new ArrayList<>());
        Set<Integer> carded = Collections.synchronizedSet(new HashSet<>());

        class Chat {
            /** Saves a message from a to the receiver and returns it as the app reads it. */
            Map<String, Object> send(Account a, int receiver, String type, String context, Integer amount) {
                int id = ids.getAndIncrement();
                Map<String, Object> m = map("id", id, "sender", a.id(), "receiver", receiver, "type", type, "context", context,
                        "at", System.currentTimeMillis(), "mark", "none", "amount", amount, "opened", false, "read", false);
                logs.add(m);
                return view(m);
            }

            Map<String, Object> view(Map<String, Object> m) {
                String status = (boolean) m.get("opened") ? "opened"
                        : System.currentTimeMillis() - (long) m.get("at") > Long.getLong("standin.picket.ttl", DAY) ? "expired" : "await";
                return map("id", m.get("id"), "sender", m.get("sender"), "type", m.get("type"), "context", m.get("context"),
                        "time", Store.time((long) m.get("at")), "mark", m.get("mark"),
                        "picket", "packet".equals(m.get("type")) ? map("id", m.get("id"), "status", status) : null);
            }

            /** The account's red packet cards, given from the seed on first use. */
            List<Map<String, Object>> cards(Account a, boolean active) {
                if (carded.add(a.id())) {
                    for (JsonElement amount : RewardRoutes.SEED.getAsJsonArray("packet_cards")) {
                        cards.add(map("id", ids.getAndIncrement(), "users", a.id(), "amount", amount.getAsInt(),
                                "expire_time", String.valueOf(System.currentTimeMillis() + 7 * DAY), "used", false));
                    }
                }
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> c : RewardRoutes.mine(cards, a)) {
                    boolean usable = !(boolean) c.get("used") && Long.parseLong((String) c.get("expire_time")) > System.currentTimeMillis();
                    if (usable == active) {
                        list.add(c);
                    }
                }
                return list;
            }

            /** The bag's coins: what it held when last set plus what its owner earned since, while activated. */
            int amount(Map<String, Object> b) {
                int n = (int) b.get("base");
                for (Map<String, Object> p : (boolean) b.get("occupied") ? new ArrayList<>(st.profits) : new ArrayList<Map<String, Object>>()) {
                    int coins = (int) p.get("add_money");
                    n += p.get("users").equals(b.get("users")) && (long) p.get("time") >= (long) b.get("since")
                            && coins > 0 && !"lucky_bag".equals(p.get("kind")) ? coins : 0;
                }
                return Math.min(n, (int) b.get("full"));
            }

            boolean full(Map<String, Object> b) {
                return amount(b) >= (int) b.get("full");
            }

            /** Fixes the bag's coins and sets it activated or not. */
            void occupy(Map<String, Object> b, boolean occupied) {
                b.put("base", amount(b));
                b.put("since", System.currentTimeMillis());
                b.put("occupied", occupied);
            }

            Map<String, Object> bag(Req r, boolean mustBeFull) {
                for (Map<String, Object> b : RewardRoutes.mine(bags, r.account)) {
                    if (b.get("id").toString().equals(r.get("id"))) {
                        return mustBeFull == full(b) ? b : null;
                    }
                }
                return null;
            }

            Map<String, Object> bagView(Map<String, Object> b) {
                int amount = amount(b);
                return map("id", b.get("id"), "users", b.get("users"), "name", b.get("name"), "current_amount", amount,
                        "full_amount", b.get("full"), "occupied", (boolean) b.get("occupied") && !full(b),
                        "schedule", amount * 100 / (int) b.get("full") + "%", "digest", "赚到的金币同时装进福袋", "create_time", b.get("since"));
            }

            Map<String, Object> bags(Req r, boolean full) {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> b : r.account == null ? new ArrayList<Map<String, Object>>() : RewardRoutes.mine(bags, r.account)) {
                    if (full(b) == full) {
                        list.add(bagView(b));
                    }
                }
                return r.account == null ? fail("请先登录") : ok("list", Store.page(list, r.num("page", 1), 10));
            }

            /** Master and apprentices whose nickname holds the text. */
            List<Object> friends(Account a, String text, boolean withMaster) {
                List<Object> list = new ArrayList<>();
                Account master = st.find("id", a.get("master"));
                if (withMaster && master != null) {
                    list.add(RewardRoutes.user(s, master.id()));
                }
                for (Account f : RewardRoutes.fans(st, a)) {
                    list.add(RewardRoutes.user(s, f.id()));
                }
                list.removeIf(u -> !String.valueOf(((Map<?, ?>) u).get("nickname")).contains(text));
                return list;
            }
        }
        Chat c = new Chat();

        s.on("/api/communicate/list", r -> {
            if (r.account == null) {
                return fail("请先登录");
            }
            Map<Object, Map<String, Object>> talks = new LinkedHashMap<>();
            List<Map<String, Object>> all = new ArrayList<>(logs);
            Collections.reverse(all);
            for (Map<String, Object> m : all) {
                boolean in = m.get("receiver").equals(r.account.id());
                if (in || m.get("sender").equals(r.account.id())) {
                    Object other = in ? m.get("sender") : m.get("receiver");
                    String type = (String) m.get("type");
                    Map<String, Object> talk = talks.computeIfAbsent(other, k -> map("receiver", RewardRoutes.user(s, k),
                            "msg", "text".equals(type) || "sys".equals(type) ? m.get("context") : "img".equals(type) ? "[图片]"
                                    : "packet".equals(type) ? "[红包]" : "[福袋]", "time", Store.time((long) m.get("at")), "notice_number", 0));
                    talk.put("notice_number", (int) talk.get("notice_number") + (in && !(boolean) m.get("read") ? 1 : 0));
                }
            }
            return ok("list", Store.page(new ArrayList<>(talks.values()), r.num("page", 1), 10));
        });
        s.on("/api/communicate/friends", r -> r.account == null ? fail("请先登录") : ok("service", RewardRoutes.user(s, SERVICE),
                "master", RewardRoutes.user(s, r.account.get("master")), "list", Store.page(c.friends(r.account, "", false), r.num("page", 1), 10)));
        s.on("/api/communicate/search", r -> r.account == null ? fail("请先登录")
                : ok("list", Store.page(c.friends(r.account, r.get("search").trim(), true), r.num("page", 1), 10)));
        s.on("/api/communicate/apprentice", r -> {
            Account a = RewardRoutes.me(s, r);
            List<Object> list = new ArrayList<>();
            for (Account f : a == null ? new ArrayList<Account>() : RewardRoutes.fans(st, a)) {
                String phone = String.valueOf(f.get("phone_number"));
                boolean active = RewardRoutes.count(st, f, "read", true) > 0;
                list.add(map("nickname", f.get("nickname"), "pic", f.get("pic"), "active", active, "activeRemark", active ? "今日已阅读" : "今日未活跃",
                        "phone_number", phone.length() > 7 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone));
            }
            return a == null ? fail("请先登录") : ok("list", Store.page(list, r.num("page", 1), 10));
        });
        s.on("/api/communicate/appreciate_num", r -> map("count", r.account == null ? 0 : RewardRoutes.fans(st, r.account).size()));
        s.on("/api/communicate/sent_demand", r -> fail("暂无新的索要消息"));
        s.on("/api/communicate/logs", r -> {
            if (r.account == null) {
                return fail("请先登录");
            }
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> m : new ArrayList<>(logs)) {
                boolean in = m.get("receiver").equals(r.account.id()) && m.get("sender").toString().equals(r.get("receiver"));
                if (in || m.get("sender").equals(r.account.id()) && m.get("receiver").toString().equals(r.get("receiver"))) {
                    m.put("read", in || (boolean) m.get("read"));
                    list.add(0, c.view(m));
                }
            }
            return ok("list", Store.page(list, r.num("page", 1), 10));
        });
        StandInServer.Handler send = r -> {
            byte[] pic = r.files.get("pic");
            Object to = RewardRoutes.user(s, r.get("receiver"));
            if (r.account == null || to == null || r.account.id() == r.num("receiver", 0)) {
                return fail(r.account == null ? "请先登录" : "对方不存在");
            }
            if (pic == null && r.get("context").trim().isEmpty() || pic != null && pic.length == 0) {
                return fail("发送内容不能为空");
            }
            String key = "upload/chat-" + System.nanoTime() + ".jpg";
            if (pic != null) {
                st.files.put(key, pic);
            }
            return ok("msg", "发送成功", "log", c.send(r.account, r.num("receiver", 0), pic == null ? "text" : "img",
                    pic == null ? r.get("context") : s.url + "/" + key, null));
        };
        s.on("/api/communicate/send_text", send);
        s.on("/api/communicate/send_img", send);
        s.on("/api/communicate/open_picket", r -> {
            Map<String, Object> m = null;
            for (Map<String, Object> x : new ArrayList<>(logs)) {
                boolean mine = r.account != null && (x.get("sender").equals(r.account.id()) || x.get("receiver").equals(r.account.id()));
                m = mine && "packet".equals(x.get("type")) && x.get("id").toString().equals(r.get("id")) ? x : m;
            }
            if (m == null) {
                return fail(r.account == null ? "请先登录" : "红包不存在");
            }
            Map<String, Object> picket = (Map<String, Object>) c.view(m).get("picket");
            if ("await".equals(picket.get("status")) && m.get("receiver").equals(r.account.id())) {
                m.put("opened", true);
                picket.put("status", "opened");
                st.earn(r.account, (int) m.get("amount"), 3, "picket", "领取红包");
                Map<String, Object> note = map("id", ids.getAndIncrement(), "sender", r.account.id(), "receiver", m.get("sender"),
                        "type", "sys", "context", r.account.get("nickname") + "领取了红包，得到" + m.get("amount") + "金币",
                        "at", System.currentTimeMillis(), "mark", "picket", "opened", false, "read", false);
                logs.add(note);
            }
            return ok("msg", "opened".equals(picket.get("status")) ? "红包已领取" : "expired".equals(picket.get("status")) ? "红包已过期" : "等待对方领取",
                    "picket", picket);
        });
        s.on("/api/communicate/check_teach_picket", r -> {
            int fans = r.account == null ? 0 : RewardRoutes.fans(st, r.account).size();
            return fans == 0 ? fail("你还没有徒弟") : c.cards(r.account, true).isEmpty() ? fail("没有可用的红包卡")
                    : ok("msg", "可以给" + fans + "位徒弟发红包");
        });
        s.on("/api/communicate/send_teach_picket", r -> {
            Map<String, Object> card = null;
            for (Map<String, Object> x : r.account == null ? new ArrayList<Map<String, Object>>() : c.cards(r.account, true)) {
                card = x.get("id").toString().equals(r.get("id")) ? x : card;
            }
            Object to = RewardRoutes.user(s, r.get("receiver"));
            if (card == null || to == null || r.account.id() == r.num("receiver", 0)) {
                return fail(r.account == null ? "请先登录" : card == null ? "红包卡不可用" : "对方不存在");
            }
            card.put("used", true);
            st.earn(r.account, 0, 3, "red_picket", "发红包");
            return ok("msg", "红包已发送", "log", c.send(r.account, r.num("receiver", 0), "packet", "红包", (Integer) card.get("amount")));
        });
        s.on("/api/communicate/packet_card/active", r -> r.account == null ? fail("请先登录") : ok("result", c.cards(r.account, true)));
        s.on("/api/communicate/packet_card/used", r -> r.account == null ? fail("请先登录") : ok("result", c.cards(r.account, false)));

        s.on("/api/lucky_bag/info", r -> {
            int full = 0;
            Object occupied = null;
            List<Map<String, Object>> mine = r.account == null ? new ArrayList<>() : RewardRoutes.mine(bags, r.account);
            for (Map<String, Object> b : mine) {
                full += c.full(b) ? 1 : 0;
                occupied = (boolean) b.get("occupied") && !c.full(b) ? c.bagView(b) : occupied;
            }
            return map("lack_count", mine.size() - full, "reach_count", full, "occupied", occupied);
        });
        s.on("/api/lucky_bag/lack", r -> c.bags(r, false));
        s.on("/api/lucky_bag/full", r -> c.bags(r, true));
        s.on("/api/lucky_bag/activate", r -> {
            Map<String, Object> bag = r.account == null ? null : c.bag(r, false);
            if (bag == null) {
                return fail(r.account == null ? "请先登录" : "只能激活未装满的福袋");
            }
            for (Map<String, Object> b : RewardRoutes.mine(bags, r.account)) {
                c.occupy(b, b == bag);
            }
            return ok("msg", "福袋已激活，赚到的金币会装进福袋");
        });
        s.on("/api/lucky_bag/deactivate", r -> {
            Map<String, Object> bag = r.account == null ? null : c.bag(r, false);
            if (bag == null || !(boolean) bag.get("occupied")) {
                return fail(r.account == null ? "请先登录" : "这个福袋没有在装填");
            }
            c.occupy(bag, false);
            return ok("msg", "已撤销");
        });
        s.on("/api/lucky_bag/open", r -> {
            Map<String, Object> bag = r.account == null ? null : c.bag(r, true);
            if (bag == null) {
                return fail(r.account == null ? "请先登录" : "福袋还没有装满");
            }
            bags.remove(bag);
            st.earn(r.account, c.amount(bag), 3, "lucky_bag", "打开" + bag.get("name"));
            return ok("msg", "打开福袋，得到" + c.amount(bag) + "金币", "num", c.amount(bag));
        });
        s.on("/api/lucky_bag/send", r -> {
            Map<String, Object> bag = r.account == null ? null : c.bag(r, true);
            Account to = st.find("id", r.get("receiver"));
            if (bag == null || to == null || to == r.account) {
                return fail(r.account == null ? "请先登录" : bag == null ? "只能赠送装满的福袋" : "对方不存在");
            }
            c.occupy(bag, false);
            bag.put("users", to.id());
            c.send(r.account, to.id(), "lucky_bag", "送你一个" + bag.get("name"), null);
            return ok("msg", "福袋已送出");
        });
        s.on("/api/lucky_bag/market", r -> RewardRoutes.SEED.getAsJsonArray("lucky_bags"));
        s.on("/api/lucky_bag/exchange", r -> {
            JsonObject kind = null;
            for (JsonElement e : RewardRoutes.SEED.getAsJsonArray("lucky_bags")) {
                kind = e.getAsJsonObject().get("full_amount").getAsInt() == r.num("count", -1) ? e.getAsJsonObject() : kind;
            }
            int price = kind == null ? 0 : kind.get("sale_amount").getAsInt();
            if (r.account == null || kind == null || r.account.coins() < price) {
                return fail(r.account == null ? "请先登录" : kind == null ? "没有这种福袋" : "金币不足，需要" + price + "金币");
            }
            st.earn(r.account, -price, 3, "lucky_bag_buy", "兑换" + kind.get("name").getAsString());
            bags.add(map("id", ids.getAndIncrement(), "users", r.account.id(), "name", kind.get("name").getAsString(),
                    "base", kind.get("current_amount").getAsInt(), "full", kind.get("full_amount").getAsInt(),
                    "occupied", false, "since", System.currentTimeMillis()));
            return ok("msg", "兑换成功");
        });
    }
}
