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

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Tasks, sign-in, coin rewards, wallet and withdrawals, invites (TaskAPI's task paths, SignAPI,
 * ProfitAPI, CashAPI, InviteAPI), from the seed file rewards.json. Coins move through
 * Store.earn, so the task progress, profit details and wallet all read the one coin history.
 */
final class RewardRoutes {
    private RewardRoutes() {}

    static final JsonObject SEED = Store.seed("rewards");
    private static final String[] GROUPS = {"everyday", "newbie", "times"};

    static void register(StandInServer s) {
        Store st = s.store;
        List<Map<String, Object>> signs = Collections.synchronizedList(new ArrayList<>());
        List<Map<String, Object>> cashes = Collections.synchronizedList(new ArrayList<>());

        s.on("/api/task", r -> {
            Account a = me(s, r);
            Map<String, Object> reply = map();
            for (String g : GROUPS) {
                List<Object> list = new ArrayList<>();
                for (JsonElement t : SEED.getAsJsonObject("tasks").getAsJsonArray(g)) {
                    list.add(task(st, a, t.getAsJsonObject()));
                }
                reply.put(g, a == null ? new ArrayList<>() : list);
            }
            return reply;
        });
        s.on("/api/task/track", r -> {
            JsonObject t = taskSeed(r.get("type"));
            return t == null ? fail("没有这个任务") : task(st, me(s, r), t);
        });
        s.on("/api/task/result", r -> {
            Account a = me(s, r);
            return a == null ? fail("请先登录") : map("first_flaunt", count(st, a, "first_flaunt_income", false) > 0,
                    "first_share", count(st, a, "first_share", false) > 0, "first_sign", count(st, a, "first_sign_in", false) > 0,
                    "app_stroe", count(st, a, "appstore_good", false) > 0, "invite_code", a.get("master") != null,
                    "today_sign", count(st, a, "sign_in", true) > 0);
        });
        s.on("/api/task/sign_in_call", r -> sign(s, signs, r));
        s.on("/api/sign_in/add", r -> sign(s, signs, r));
        s.on("/api/sign_in/list", r -> {
            Account a = me(s, r);
            Map<String, Object> last = a == null ? null : lastSign(signs, a);
            if (last != null && LocalDate.parse((String) last.get("day")).isBefore(LocalDate.now().minusDays(1))) {
                last = null;
            }
            boolean today = last != null && LocalDate.now().toString().equals(last.get("day"));
            Map<String, Object> reply = today ? ok("num", last.get("profit")) : fail("今天还没有签到");
            reply.put("last", last);
            return reply;
        });

        s.on("/api/profit/config", r -> map("min_read_article_mesc", 10000, "min_watch_video_mesc", 15000));
        s.on("/api/profit/picture", r -> {
            String code = String.valueOf(1000 + new Random().nextInt(9000));
            if (r.account != null) {
                r.account.put("check_code", code);
            }
            return codePicture(code);
        });
        s.on("/api/profit/check_code", r -> r.account != null && r.get("num").equals(r.account.remove("check_code"))
                ? ok("msg", "验证成功") : fail("验证码错误"));
        s.on("/api/profit/take_back", r -> ok());
        s.on("/api/profit/preference", r -> ok());
        s.on("/api/profit/read", r -> perItem(s, r, "read", "阅读奖励"));
        s.on("/api/profit/share", r -> {
            Map<String, Object> reply = perItem(s, r, "share", "分享奖励");
            if (Boolean.TRUE.equals(reply.get("success"))) {
                reward(st, me(s, r), "first_share", "首次分享奖励");
            }
            return reply;
        });
        s.on("/api/profit/flaunt", r -> {
            Account a = me(s, r);
            if (a == null || cashed(cashes, a).signum() == 0) {
                return fail(a == null ? "请先登录" : "此任务在首次提现之后开启");
            }
            int coins = reward(st, a, "flaunt_income", "晒收入奖励") + reward(st, a, "first_flaunt_income", "首次晒收入奖励");
            return coins == 0 ? fail("今天已经晒过收入了") : ok("msg", "晒收入成功", "type", "profit", "num", coins, "profit", coins);
        });
        StandInServer.Handler inviteCode = r -> {
            Account a = me(s, r);
            Account master = null;
            for (Account b : new ArrayList<>(st.accounts)) {
                master = code(b).equalsIgnoreCase(r.get("code").trim()) ? b : master;
            }
            if (a == null || master == null || a.get("master") != null || master == a) {
                return fail(a == null ? "请先登录" : master == null ? "邀请码不存在" : master == a ? "不能填写自己的邀请码" : "您已经填写过邀请码了");
            }
            a.put("master", master.id());
            int coins = reward(st, a, "intivation_code", "填写邀请码奖励");
            reward(st, master, "intivation", "邀请好友" + a.get("nickname"));
            return ok("msg", "填写成功", "type", "profit", "num", coins, "profit", coins);
        };
        s.on("/api/profit/invite_code", inviteCode);
        s.on("/api/task/submit_invitation_code", inviteCode);
        s.on("/api/profit/task_completed", r -> {
            Account a = me(s, r);
            return a == null ? fail("请先登录") : map("day", map(), "one", one(st, a), "profit", profit(a),
                    "flaunt_image", s.url + "/pic/flaunt.png", "flaunt_text", SEED.get("flaunt_text").getAsString()
                            + cashed(cashes, a) + "元", "pic", a.get("pic"), "nick_name", a.get("nickname"));
        });
        s.on("/api/profit/register", r -> {
            Account a = me(s, r);
            if (a == null || count(st, a, "register", false) > 0) {
                return fail(a == null ? "请先登录" : "注册奖励已经领取过了");
            }
            int coins = SEED.get("register_coins").getAsInt();
            st.earn(a, coins, 3, "register", "注册奖励");
            return ok("msg", "领取成功", "type", "profit", "num", coins);
        });
        // a minute of reading the news pages (no article code) pays while today's reading lasts
        StandInServer.Handler minute = r -> {
            int coins = reward(st, me(s, r), "read", "阅读奖励");
            return coins == 0 ? fail("今天的阅读奖励已经领完了") : ok("msg", "阅读奖励", "type", "profit", "num", coins, "profit", coins);
        };
        s.on("/api/profit/eastday", minute);
        s.on("/api/profit/todaylook", minute);
        s.on("/api/profit/task_imgs", r -> map("text", SEED.get("flaunt_text").getAsString(),
                "images", Collections.singletonList(s.url + "/pic/flaunt.png")));
        s.on("/api/profit/praise/upload", r -> {
            byte[] pic = r.files.get("pic");
            if (pic == null || pic.length == 0) {
                return fail("请选择截图");
            }
            String key = "upload/praise-" + System.nanoTime() + ".jpg";
            st.files.put(key, pic);
            return ok("url", s.url + "/" + key);
        });
        s.on("/api/profit/praise/submit", r -> {
            Account a = me(s, r);
            if (a == null || r.get("attachment").isEmpty()) {
                return fail(a == null ? "请先登录" : "请上传好评截图");
            }
            int coins = reward(st, a, "appstore_good", "应用商店好评奖励");
            return coins == 0 ? fail("好评奖励已经领取过了") : ok("msg", "审核通过，奖励" + coins + "金币", "num", coins);
        });
        s.on("/api/profit/praise/status", r -> {
            Account a = me(s, r);
            return a != null && count(st, a, "appstore_good", false) > 0 ? ok("msg", "好评任务已完成") : fail("未提交");
        });

        s.on("/api/cash/data", r -> {
            Account a = me(s, r);
            if (a == null) {
                return fail("请先登录");
            }
            Map<String, Object> m = profit(a);
            m.put("accumulated_cash", cashed(cashes, a));
            m.put("now_profit", earnedToday(st, a));
            m.put("cur_money", a.coins());
            m.put("day", one(st, a));
            m.put("convert_cash", a.get("cash"));
            return m;
        });
        s.on("/api/cash/cards", r -> {
            Account a = me(s, r);
            if (a == null) {
                return fail("请先登录");
            }
            Map<String, Object> m = map("alipay", cards("alipay"), "wechat", cards("wechat"), "mobilecard", new ArrayList<>(),
                    "profit", a.coins(), "convert_cash", a.get("cash"), "alipay_account", a.get("alipay_account"),
                    "mobile", a.get("phone_number"), "alipay_realname", a.get("full_name"), "voice_valid", false,
                    "pay_success", a.get("wx_code") != null, "pay_msg", "微信提现需要先授权绑定微信");
            for (String k : new String[]{"wechat_nickname", "qq_nickname", "wechat_realname"}) {
                m.put(k, a.get(k));
            }
            return m;
        });
        s.on("/api/cash/create", r -> {
            Account a = me(s, r);
            JsonObject card = null;
            for (JsonElement c : SEED.getAsJsonArray("cash_cards")) {
                card = c.getAsJsonObject().get("id").getAsInt() == r.num("item", -1) ? c.getAsJsonObject() : card;
            }
            if (a == null || card == null) {
                return fail(a == null ? "请先登录" : "没有这种提现卡");
            }
            boolean alipay = "alipay".equals(card.get("channel").getAsString());
            if (alipay ? empty(a.get("alipay_account")) || empty(a.get("full_name")) : empty(a.get("wechat_realname"))) {
                return fail(alipay ? "请先绑定支付宝账号和真实姓名" : "请先填写微信实名");
            }
            BigDecimal money = card.get("amount").getAsBigDecimal();
            int coins = money.multiply(BigDecimal.valueOf(Store.COINS_PER_YUAN)).intValue();
            if (a.coins() < coins) {
                return fail("余额不足，当前可提现" + a.get("cash") + "元");
            }
            st.earn(a, -coins, 3, "cash", "提现" + money + "元");
            cashes.add(0, map("users", a.id(), "pay_type", alipay ? "alipay" : "wechat", "money", money.toPlainString(),
                    "msg", "提现到" + (alipay ? "支付宝" : "微信"), "stateName", "审核中", "create_time", Store.time(System.currentTimeMillis())));
            a.put("accumulated_cash", cashed(cashes, a).setScale(0, BigDecimal.ROUND_UP).intValue());
            return ok("msg", "提现申请已提交，预计1-3个工作日到账");
        });
        s.on("/api/cash/list", r -> {
            Account a = me(s, r);
            if (a == null) {
                return fail("请先登录");
            }
            List<Map<String, Object>> mine = mine(cashes, a);
            int page = r.num("page", 0) + 1; // the app counts these pages from 0
            return ok("cashSum", cashed(cashes, a), "list", Store.page(mine, page, 10), "more", mine.size() > page * 10);
        });
        s.on("/api/cash/save_alipay", r -> {
            Account a = me(s, r);
            if (a == null || r.get("account").trim().isEmpty() || r.get("name").trim().isEmpty()) {
                return fail(a == null ? "请先登录" : "请填写支付宝账号和真实姓名");
            }
            a.put("alipay_account", r.get("account").trim());
            a.put("full_name", r.get("name").trim());
            return ok("msg", "保存成功");
        });

        s.on("/api/invite/data", r -> {
            Account a = me(s, r);
            if (a == null) {
                return fail("请先登录");
            }
            Account master = st.find("id", a.get("master"));
            String url = s.url + "/document/invite?code=" + code(a);
            String pic = s.url + "/pic/invite-" + code(a) + ".png";
            return map("sumProfit", earned(st, a, "intivation"), "url", url, "urlTitle", "一起来赚零花钱;看资讯也能赚钱",
                    "nickname", a.get("nickname"), "fans_num", fans(st, a).size(), "code", code(a), "pic", a.get("pic"),
                    "short_url", url, "code_pic", pic, "code_text", "我的邀请码：" + code(a),
                    "link_text", SEED.get("share_text").getAsString() + code(a), "have_master", master != null,
                    "master_nickname", master == null ? null : master.get("nickname"),
                    "master_portrait", master == null ? null : master.get("pic"),
                    "master_fans_count", master == null ? null : String.valueOf(fans(st, master).size()),
                    "qq_url", url, "qq_short_url", url, "qq_code_pic", pic);
        });
        s.on("/api/invite/bonus", r -> {
            Account a = me(s, r);
            if (a == null) {
                return fail("请先登录");
            }
            int rate = Store.COINS_PER_YUAN;
            int fans = fans(st, a).size();
            int today = 0;
            for (Map<String, Object> p : mine(st.profits, a)) {
                today += "intivation".equals(p.get("kind")) && Store.today(p) ? (int) p.get("add_money") : 0;
            }
            // yuan from the apprentices (today's, all), whole as the screen shows them: a part of one counts as one, as in accumulated_cash
            int active = (today + rate - 1) / rate;
            int commission = (earned(st, a, "intivation") + rate - 1) / rate;
            List<Object> packages = new ArrayList<>();
            for (JsonElement e : SEED.getAsJsonArray("fans_packages")) {
                JsonObject p = e.getAsJsonObject();
                int need = p.get("fans_num").getAsInt();
                packages.add(map("id", p.get("id").getAsInt(), "name", p.get("name").getAsString(), "fans_num", need,
                        "profit_num", p.get("profit_num").getAsInt(), "value_field", "", "status", fans >= need ? "ok" : null));
            }
            return map("fans_active", active, "fans_commission", commission, "all", commission, "pic", a.get("pic"),
                    "nickname", a.get("nickname"), "fans_num", fans, "fans_package", packages.size(), "list", packages);
        });
        s.on("/api/invite/bonus_list", r -> {
            Account a = me(s, r);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> p : a == null ? new ArrayList<Map<String, Object>>() : mine(st.profits, a)) {
                if (p.get("type").equals(r.num("type", 0)) && !p.get("add_money").equals(0)) {
                    rows.add(0, p);
                }
            }
            return Store.page(rows, r.num("page", 0) + 1, 10); // pages from 0
        });
        s.on("/api/invite/share", r -> map("text", SEED.get("share_text").getAsString() + (me(s, r) == null ? "" : code(me(s, r))),
                "images", Collections.singletonList(s.url + "/pic/share.png")));
    }

    /** Signs in for today: the coins grow with the run of days (7 at most, then again from 1). */
    private static Map<String, Object> sign(StandInServer s, List<Map<String, Object>> signs, Req r) {
        Store st = s.store;
        Account a = me(s, r);
        if (a == null) {
            return fail("请先登录");
        }
        String today = LocalDate.now().toString();
        Map<String, Object> last = lastSign(signs, a);
        if (last != null && today.equals(last.get("day"))) {
            return fail("今天已经签到过了");
        }
        boolean streak = last != null && LocalDate.now().minusDays(1).toString().equals(last.get("day"));
        int day = streak ? (int) last.get("num") % 7 + 1 : 1;
        int coins = SEED.getAsJsonArray("sign_coins").get(day - 1).getAsInt();
        st.earn(a, coins, 3, "sign_in", "签到奖励");
        reward(st, a, "first_sign_in", "首次签到奖励");
        signs.add(map("users", a.id(), "numerical_day", LocalDate.now().toEpochDay(), "day", today, "dayType", 0,
                "dayOfMonth", LocalDate.now().getDayOfMonth(), "num", day, "profit", coins));
        return ok("msg", "签到成功", "type", "profit", "num", coins, "profit", coins);
    }

    /** The account of the session, or the one the "users" parameter names. */
    static Account me(StandInServer s, Req r) {
        return s.store.who(r.account, r.get("users"));
    }

    /** A user as the app's beans show one (id, nickname, portrait): an account or a seed user. */
    static Map<String, Object> user(StandInServer s, Object id) {
        Account a = s.store.find("id", id);
        if (a != null) {
            return map("id", a.id(), "nickname", a.get("nickname"), "portrait", a.get("pic"));
        }
        for (JsonElement e : SEED.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("id").getAsString().equals(String.valueOf(id))) {
                return map("id", u.get("id").getAsInt(), "nickname", u.get("nickname").getAsString(), "portrait", u.get("pic").getAsString());
            }
        }
        return null;
    }

    /** The account's invite code. */
    static String code(Account a) {
        return empty(a.get("invite_code")) ? a.uid() : (String) a.get("invite_code");
    }

    /** The accounts that entered the account's invite code. */
    static List<Account> fans(Store st, Account a) {
        List<Account> fans = new ArrayList<>();
        for (Account b : new ArrayList<>(st.accounts)) {
            if (Integer.valueOf(a.id()).equals(b.get("master"))) {
                fans.add(b);
            }
        }
        return fans;
    }

    /**
     * Pays the task reward of the kind (a task type of the seed) while today's count (all-time for
     * newbie tasks) is below the task's total; returns the coins paid.
     */
    static int reward(Store st, Account a, String kind, String digest) {
        JsonObject t = taskSeed(kind);
        if (a == null || t == null || count(st, a, kind, !newbie(kind)) >= t.get("total").getAsInt()) {
            return 0;
        }
        int coins = t.get("coins").getAsInt();
        st.earn(a, coins, t.has("tab") ? t.get("tab").getAsInt() : 3, kind, digest);
        return coins;
    }

    private static Map<String, Object> perItem(StandInServer s, Req r, String kind, String digest) {
        Account a = me(s, r);
        String item = kind + ":" + r.get("code");
        for (Map<String, Object> p : a == null ? new ArrayList<Map<String, Object>>() : mine(s.store.profits, a)) {
            if (item.equals(p.get("item"))) {
                return fail("这篇已经领过奖励了");
            }
        }
        int coins = reward(s.store, a, kind, digest);
        if (coins == 0) {
            return fail(a == null ? "请先登录" : "今天的" + digest + "已经领完了");
        }
        s.store.profits.get(s.store.profits.size() - 1).put("item", item);
        return ok("msg", digest, "type", "profit", "num", coins, "profit", coins);
    }

    private static Map<String, Object> task(Store st, Account a, JsonObject t) {
        String type = t.get("type").getAsString();
        int total = t.get("total").getAsInt();
        int current = a == null ? 0 : "bind_mobile".equals(type) ? (empty(a.get("phone_number")) ? 0 : 1)
                : Math.min(total, count(st, a, type, !newbie(type)));
        return map("name", t.get("name").getAsString(), "award_desc", t.get("award_desc").getAsString(), "type", type,
                "detail", t.get("detail").getAsString(), "action", t.get("action").getAsString(),
                "total", "共" + total + "次", "current", "已完成" + current + "次", "extra", "", "finished", current >= total,
                "hot", t.has("hot"));
    }

    private static JsonObject taskSeed(String type) {
        for (String g : GROUPS) {
            for (JsonElement t : SEED.getAsJsonObject("tasks").getAsJsonArray(g)) {
                if (t.getAsJsonObject().get("type").getAsString().equals(type)) {
                    return t.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static boolean newbie(String type) {
        for (JsonElement t : SEED.getAsJsonObject("tasks").getAsJsonArray("newbie")) {
            if (t.getAsJsonObject().get("type").getAsString().equals(type)) {
                return true;
            }
        }
        return false;
    }

    /** How many coin records of the kind the account has, today only or ever. */
    static int count(Store st, Account a, String kind, boolean today) {
        int n = 0;
        for (Map<String, Object> p : mine(st.profits, a)) {
            n += kind.equals(p.get("kind")) && (!today || Store.today(p)) ? 1 : 0;
        }
        return n;
    }

    /** The coins the account gained today. */
    private static int earnedToday(Store st, Account a) {
        int n = 0;
        for (Map<String, Object> p : mine(st.profits, a)) {
            int coins = (int) p.get("add_money");
            n += coins > 0 && Store.today(p) ? coins : 0;
        }
        return n;
    }

    private static int earned(Store st, Account a, String kind) {
        int n = 0;
        for (Map<String, Object> p : mine(st.profits, a)) {
            n += kind.equals(p.get("kind")) ? (int) p.get("add_money") : 0;
        }
        return n;
    }

    /** The records of the list that belong to the account, in the list's order. */
    static List<Map<String, Object>> mine(List<Map<String, Object>> all, Account a) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> m : new ArrayList<>(all)) {
            if (m.get("users").equals(a.id())) {
                mine.add(m);
            }
        }
        return mine;
    }

    private static Map<String, Object> lastSign(List<Map<String, Object>> signs, Account a) {
        List<Map<String, Object>> mine = mine(signs, a);
        return mine.isEmpty() ? null : mine.get(mine.size() - 1);
    }

    private static BigDecimal cashed(List<Map<String, Object>> cashes, Account a) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, Object> c : mine(cashes, a)) {
            sum = sum.add(new BigDecimal((String) c.get("money")));
        }
        return sum;
    }

    private static Map<String, Object> one(Store st, Account a) {
        return map("users", a.id(), "register", earned(st, a, "register"), "invite_code", earned(st, a, "intivation_code"),
                "study_answer", 0, "appstore", earned(st, a, "appstore_good"));
    }

    private static Map<String, Object> profit(Account a) {
        return map("users", a.id(), "full_name", a.get("full_name"), "alipay_account", a.get("alipay_account"),
                "active_money", a.coins(), "accumulated_money", a.getOrDefault("accumulated_money", 0),
                "accumulated_cash", a.getOrDefault("accumulated_cash", 0), "state", "正常", "voice_valid", false);
    }

    private static List<Object> cards(String channel) {
        List<Object> cards = new ArrayList<>();
        for (JsonElement e : SEED.getAsJsonArray("cash_cards")) {
            JsonObject c = e.getAsJsonObject();
            if (channel.equals(c.get("channel").getAsString())) {
                BigDecimal money = c.get("amount").getAsBigDecimal();
                int coins = money.multiply(BigDecimal.valueOf(Store.COINS_PER_YUAN)).intValue();
                cards.add(map("id", c.get("id").getAsInt(), "name", money.toPlainString() + "元", "icon", "",
                        "remark", "提现" + money.toPlainString() + "元，将扣除" + coins + "金币", "selected", false));
            }
        }
        return cards;
    }

    private static boolean empty(Object o) {
        return o == null || o.toString().trim().isEmpty();
    }

    /** A PNG of the code's digits drawn as seven-segment figures (no fonts needed). */
    private static byte[] codePicture(String code) throws IOException {
        int[] masks = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] segments = {{2, 2, 10, 3}, {12, 4, 3, 13}, {12, 20, 3, 13}, {2, 33, 10, 3}, {0, 20, 3, 13}, {0, 4, 3, 13}, {2, 17, 10, 3}};
        BufferedImage image = new BufferedImage(20 * code.length() + 8, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), 40);
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < code.length(); i++) {
            for (int k = 0; k < 7; k++) {
                if ((masks[code.charAt(i) - '0'] >> k & 1) == 1) {
                    g.fillRect(6 + 20 * i + segments[k][0], 2 + segments[k][1], segments[k][2], segments[k][3]);
                }
            }
        }
        return png(image);
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
