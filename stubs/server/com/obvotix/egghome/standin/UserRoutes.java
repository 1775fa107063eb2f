/*
 * Stand-in for the app's servers (see StandInServer): routes of one group of services.
 */
package com.obvotix.egghome.standin;

import static com.obvotix.egghome.standin.Store.fail;
import static com.obvotix.egghome.standin.Store.map;
import static com.obvotix.egghome.standin.Store.ok;

import com.google.gson.JsonElement;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * The users server (UserAPI, CommonAPI, InitServerHostAPI, AppVersionAPI, MessageAPI, QuestionAPI,
 * OauthServiceApi), the OSS uploads, the stored and seed pictures, and the document pages. One account
 * is there from the start: 13800138000, password 123456. A code from send_code is in its reply's msg.
 */
final class UserRoutes {
    private static final int SIZE = 10;
    private static final String MOBILE = "1\\d{10}";

    private final StandInServer s;
    private final Store st;
    /** The last code sent to a mobile number; a code serves once. */
    private final Map<String, String> codes = new HashMap<>();
    /** Feedback messages: the fields of QuesitionMessageResp.Message; users is the account id. */
    private final List<Map<String, Object>> questions = new ArrayList<>();
    /** The last device report (CommonAPI.reportAppList) of each account uid and its background count; /standin/app_list shows it. */
    private final Map<String, Map<String, String>> reports = new HashMap<>();
    private final Random random = new Random();

    private UserRoutes(StandInServer s) {
        this.s = s;
        this.st = s.store;
    }

    static void register(StandInServer s) {
        new UserRoutes(s).routes();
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
        Store.Account demo = st.register("13800138000", "123456");
        demo.put("nickname", "蛋壳小编");
        demo.put("pic", s.url + "/pic/avatar-demo.png");
        st.message(demo, null, "欢迎加入！完成新手任务即可领取金币。");
        // up (1: the two-tab main screen) is 0 unless the setting egghome.up names another
        on("/api/common/server_host", r -> map("usersHost", s.url, "contentHost", s.url, "adHost", s.url, "up", Integer.getInteger("egghome.up", 0)));
        // the latest version is 100, the app's own, unless the setting egghome.latestVersion names a newer one
        on("/api/common/app_version", r -> map("versionCode", Integer.getInteger("egghome.latestVersion", 100), "updateType", 0,
                "apkPath", s.url + "/download/egghome.apk", "note", "新版本：阅读更流畅"));
        on("/download/egghome.apk", r -> new byte[20000]);
        on("/api/common/send_code", this::sendCode);
        on("/api/common/contact", r -> map("ercode", s.url + "/pic/qrcode.png", "wechat", "egghome_kefu", "qqgroup", "600000001",
                "qqgroupkey", "", "business_qq", "800000001"));
        on("/api/common/app_list", r -> {
            reports.computeIfAbsent(r.get("users"), k -> new HashMap<>()).putAll(r.params);
            return ok();
        });
        on("/api/profit/take_background", r -> {
            reports.computeIfAbsent(r.get("users"), k -> new HashMap<>()).merge("take_background", String.valueOf(r.num("time", 0)),
                    (a, b) -> String.valueOf(Integer.parseInt(a) + Integer.parseInt(b)));
            return ok();
        });
        on("/standin/app_list", r -> reports.get(r.get("users")));
        on("/api/common/config/show_extlink_js",
                r -> "document.querySelectorAll('a[target=_blank]').forEach(function(a){a.removeAttribute('target');});");
        on("/api/oss/temp_token", r -> map("AccessKeyId", "STS.standin", "AccessKeySecret", "standin", "SecurityToken", UUID.randomUUID().toString(),
                "Expiration", iso(System.currentTimeMillis() + 3600000L), "access_token", UUID.randomUUID().toString(),
                "refresh_token", UUID.randomUUID().toString()));
        for (String folder : new String[] {"/bubble/", "/upload/", "/pic/"}) {
            s.onPrefix(folder, r -> file(r, r.path.substring(1)));
        }
        s.onPrefix("/document/", r -> document(r.path.substring("/document/".length())));
        s.onPrefix("/common/", r -> document(r.path.substring("/common/".length())));
        accounts();
        settings();
        messages();
    }

    private void accounts() {
        on("/api/sign/login", r -> {
            Store.Account a = st.find("phone_number", r.get("mob"));
            if (a == null || "".equals(a.get("password")) || !a.get("password").equals(r.get("pwd"))) {
                return fail("手机号或密码错误");
            }
            r.login(a);
            return user(a, "登录成功");
        });
        on("/api/users/check", r -> r.account == null ? fail("登录已失效，请重新登录") : user(r.account, "ok"));
        on("/api/sign/register", r -> {
            String mob = r.get("mob");
            Store.Account master = st.find("invite_code", r.get("invite"));
            if (!mob.matches(MOBILE)) {
                return fail("请输入正确的手机号");
            } else if (st.find("phone_number", mob) != null) {
                return fail("该手机号已注册");
            } else if (r.get("pwd").length() < 6) {
                return fail("密码至少6位");
            } else if (!r.get("invite").isEmpty() && master == null) {
                return fail("邀请码不存在");
            } else if (!useCode(mob, r.get("code"))) {
                return fail("验证码错误");
            }
            Store.Account a = st.register(mob, r.get("pwd"));
            if (master != null) {
                a.put("master", master.id());
                a.put("submit_invite_code", r.get("invite"));
            }
            st.message(a, null, "欢迎加入！完成新手任务即可领取金币。");
            r.login(a);
            return user(a, "注册成功");
        });
        on("/api/sign/resetpwd", r -> {
            Store.Account a = st.find("phone_number", r.get("mob"));
            if (a == null) {
                return fail("该手机号未注册");
            } else if (r.get("pwd").length() < 6) {
                return fail("密码至少6位");
            } else if (!useCode(r.get("mob"), r.get("code"))) {
                return fail("验证码错误");
            }
            a.put("password", r.get("pwd"));
            return ok("msg", "密码重置成功");
        });
        on("/api/wx/login", r -> {
            String code = r.get("code");
            if (code.isEmpty()) {
                return fail("微信授权失败");
            }
            Store.Account a = st.find("wx_code", code);
            if (a == null) {
                a = st.register("", "");
                a.put("nickname", wxName(code));
                a.put("wx_code", code);
                a.put("wechat_nickname", wxName(code));
                st.message(a, null, "欢迎加入！完成新手任务即可领取金币。");
            }
            r.login(a);
            return user(a, "登录成功");
        });
        on("/api/wx/bind", this::bindWechat);
        on("/api/wx-cash/bind", this::bindWechat);
        on("/api/user/qqlogin", r -> fail("暂不支持QQ登录"));
        on("/api/user/qqbind", r -> fail("暂不支持QQ登录"));
        on("/api/users/info", r -> r.account == null ? fail("请先登录") : info(r.account));
        on("/api/users/devinfo", r -> ok());
        on("/api/users/logout", r -> {
            if (r.account != null) {
                synchronized (st) {
                    st.sessions.values().removeIf(x -> x == r.account);
                }
            }
            return ok("msg", "已退出登录");
        });
    }

    private void settings() {
        on("/api/sign/valid_code", r -> {
            Store.Account a = who(r);
            String mob = r.get("mobile");
            if (a == null) {
                return fail("请先登录");
            } else if (!mob.matches(MOBILE)) {
                return fail("请输入正确的手机号");
            } else if (st.find("phone_number", mob) != null) {
                return fail("该手机号已被绑定");
            } else if (!useCode(mob, r.get("code"))) {
                return fail("验证码错误");
            }
            a.put("phone_number", mob);
            return ok("msg", "绑定成功", "emptyPwd", "".equals(a.get("password")));
        });
        on("/api/users/upd_nickname", r -> change(r, "nickname", r.get("nick_name").trim(), 12, "昵称"));
        on("/api/users/change_signature", r -> change(r, "signature", r.get("signature").trim(), 30, "签名"));
        on("/api/users/change_gender", r -> r.get("gender").matches("male|female|unknown")
                ? change(r, "gender", r.get("gender"), 7, "性别") : fail("性别不正确"));
        on("/api/users/upd_pwd", r -> {
            Store.Account a = who(r);
            if (a == null) {
                return fail("请先登录");
            } else if (!"".equals(a.get("password")) && !a.get("password").equals(r.get("old_pwd"))) {
                return fail("原密码错误");
            } else if (r.get("pwd").length() < 6) {
                return fail("密码至少6位");
            }
            a.put("password", r.get("pwd"));
            return ok("msg", "密码修改成功");
        });
        on("/api/users/upd_pic", r -> {
            Store.Account a = who(r);
            byte[] pic = r.files.get("pic");
            if (a == null) {
                return fail("请先登录");
            } else if (pic == null || pic.length == 0) {
                return fail("请选择图片");
            }
            String key = "upload/avatar-" + a.id() + "-" + System.nanoTime() + ".png";
            st.files.put(key, pic);
            a.put("pic", s.url + "/" + key);
            return ok("msg", "头像修改成功", "url", a.get("pic"));
        });
        on("/api/wx/add_realname", r -> {
            Store.Account a = who(r);
            if (a == null || a.get("wx_code") == null) {
                return fail("请先绑定微信");
            } else if (r.get("name").trim().isEmpty()) {
                return fail("请输入真实姓名");
            }
            a.put("wechat_realname", r.get("name").trim());
            return ok("msg", "填写成功");
        });
        on("/api/wx/real_name", r -> {
            Store.Account a = who(r);
            return a == null ? fail("请先登录") : ok("real_name", a.getOrDefault("wechat_realname", ""));
        });
        on("/api/users/menu", r -> menu());
    }

    private void messages() {
        on("/api/dynamic/noticed_status", r -> {
            Store.Account a = who(r);
            int msg = a == null ? 0 : unread(a);
            int at = a == null ? 0 : ((Number) a.getOrDefault("at_count", 0)).intValue();
            int inform = a == null ? 0 : ((Number) a.getOrDefault("inform_count", 0)).intValue();
            return map("at_count", at, "msg_count", msg, "inform_count", inform, "total_count", at + msg + inform);
        });
        on("/api/message/num", r -> {
            Store.Account a = who(r);
            return a == null ? fail("请先登录") : ok("num", unread(a));
        });
        on("/api/message/topic", r -> {
            List<Object> topics = new ArrayList<>();
            for (JsonElement t : Store.seed("content").getAsJsonArray("topics")) {
                topics.add(map("name", t.getAsString()));
            }
            return topics;
        });
        on("/api/message/list", r -> {
            Store.Account a = who(r);
            if (a == null) {
                return fail("请先登录");
            }
            List<Map<String, Object>> list = mine(a);
            Collections.reverse(list);
            return ok("list", Store.page(list, r.num("p", 0) + 1, SIZE));
        });
        on("/api/message/open", r -> {
            Store.Account a = who(r);
            if (a == null) {
                return fail("请先登录");
            }
            for (Map<String, Object> m : mine(a)) {
                m.put("type", "1");
            }
            return ok();
        });
        on("/api/message/delete", r -> {
            Store.Account a = who(r);
            if (a == null) {
                return fail("请先登录");
            }
            st.messages.removeIf(m -> m.get("users").equals(a.id()));
            return ok("msg", "清空成功");
        });
        on("/api/question/list", r -> {
            Store.Account a = who(r);
            if (a == null) {
                return fail("请先登录");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> q : questions) {
                if (q.get("users").equals((long) a.id())) {
                    list.add(q);
                }
            }
            // page 0 is the latest ten, each page in the order of the conversation
            int end = Math.max(0, list.size() - r.num("page", 0) * SIZE);
            return ok("msg", "您好，请问有什么可以帮您？", "user_pic", a.get("pic"), "cs_img", s.url + "/pic/service.png",
                    "list", new ArrayList<>(list.subList(Math.max(0, end - SIZE), end)));
        });
        on("/api/question/add", r -> {
            Store.Account a = who(r);
            if (a == null) {
                return fail("请先登录");
            } else if (r.get("context").trim().isEmpty()) {
                return fail("请输入内容");
            }
            return question(a, "text", r.get("context").trim());
        });
        on("/api/question/upimg", r -> {
            Store.Account a = who(r);
            byte[] pic = r.files.get("pic");
            if (a == null) {
                return fail("请先登录");
            } else if (pic == null || pic.length == 0) {
                return fail("请选择图片");
            }
            String key = "upload/feedback-" + a.id() + "-" + System.nanoTime() + ".png";
            st.files.put(key, pic);
            return question(a, "img", s.url + "/" + key);
        });
    }

    /** Keeps a feedback message of the account and the service's answer to it. */
    private Map<String, Object> question(Store.Account a, String type, String context) {
        Map<String, Object> q = map("users", (long) a.id(), "context", context, "type", type, "time", now(),
                "replied", false, "replied_users", 0L);
        questions.add(q);
        questions.add(map("users", (long) a.id(), "context", "已收到您的反馈，客服会尽快处理。", "type", "text", "time", now(),
                "replied", true, "replied_users", 1L));
        return ok("msg", "发送成功", "question", q);
    }

    private Object sendCode(StandInServer.Req r) {
        String mob = r.get("mob");
        boolean reset = "resetpwd".equals(r.get("type"));
        Store.Account owner = st.find("phone_number", mob);
        if (!mob.matches(MOBILE)) {
            return fail("请输入正确的手机号");
        } else if (reset && owner == null) {
            return fail("该手机号未注册");
        } else if (!reset && owner != null) {
            return fail("bind".equals(r.get("type")) ? "该手机号已被绑定" : "该手机号已注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mob, code);
        return ok("msg", "验证码已发送：" + code);
    }

    /** Whether the code is the one last sent to the number; a right code is used up. */
    private boolean useCode(String mob, String code) {
        boolean right = !code.isEmpty() && code.equals(codes.get(mob));
        if (right) {
            codes.remove(mob);
        }
        return right;
    }

    private Object bindWechat(StandInServer.Req r) {
        Store.Account a = who(r);
        String code = r.get("code");
        Store.Account other = st.find("wx_code", code);
        if (a == null) {
            return fail("请先登录");
        } else if (code.isEmpty()) {
            return fail("微信授权失败");
        } else if (other != null && other != a) {
            return fail("该微信已绑定其他账号");
        }
        a.put("wx_code", code);
        a.put("wechat_nickname", wxName(code));
        return user(a, "绑定成功");
    }

    /** Sets an account field to a value of 1 to max characters. */
    private Object change(StandInServer.Req r, String field, String value, int max, String name) {
        Store.Account a = who(r);
        if (a == null) {
            return fail("请先登录");
        } else if (value.isEmpty() && !"signature".equals(field)) {
            return fail(name + "不能为空");
        } else if (value.length() > max) {
            return fail(name + "不能超过" + max + "个字");
        }
        a.put(field, value);
        return ok("msg", "修改成功");
    }

    /** The LoginResp fields of an account; the password only says whether one is set. */
    private Map<String, Object> user(Store.Account a, String msg) {
        int fans = 0;
        for (Store.Account x : new ArrayList<>(st.accounts)) {
            fans += a.get("id").equals(x.get("master")) ? 1 : 0;
        }
        return ok("msg", msg, "uid", a.uid(), "id", a.id(), "phone_number", a.get("phone_number"), "signature", a.get("signature"),
                "password", "".equals(a.get("password")) ? "" : "******", "nickname", a.get("nickname"), "portrait", a.get("pic"),
                "fans_num", fans, "gender", a.get("gender"), "activate", true, "locked", false, "state", "normal");
    }

    /** UserInfoResp: the user plus invite codes, the withdrawal account and the WeChat binding. */
    private Map<String, Object> info(Store.Account a) {
        Map<String, Object> m = user(a, "ok");
        m.put("invite_code", a.get("invite_code"));
        m.put("submit_invite_code", a.getOrDefault("submit_invite_code", ""));
        m.put("profit", map("users", a.id(), "full_name", a.getOrDefault("full_name", ""), "alipay_account", a.getOrDefault("alipay_account", ""),
                "active_money", (long) a.coins(), "accumulated_money", ((Number) a.getOrDefault("accumulated_money", a.coins())).longValue(),
                "accumulated_cash", ((Number) a.getOrDefault("accumulated_cash", 0)).intValue(), "state", "normal", "voice_valid", false));
        m.put("convert_cash", ((Number) a.getOrDefault("cash", 0)).doubleValue());
        m.put("wechat", a.get("wx_code") == null ? null
                : map("nickname", a.get("wechat_nickname"), "realname", a.getOrDefault("wechat_realname", "")));
        return m;
    }

    /** The "my" page menu: each href names a screen the app opens. */
    private List<Object> menu() {
        String[][] items = {{"消息", "dynamic"}, {"@提到我", "at_me"}, {"好友聊天", "commun"}, {"任务中心", "task_center"},
            {"搜索任务", "search_task"}, {"东方头条", "eastday_task"}, {"今日看点", "todaylook_task"},
            {"邀请好友", "invite_friends"}, {"红包卡", "red_packet_catd"}, {"福袋", "lucky_bag"}, {"我的收藏", "my_favorite"},
            {"阅读历史", "my_historys"}, {"系统设置", "system_set"}};
        List<Object> menu = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            menu.add(map("name", items[i][0], "icon", s.url + "/pic/menu-" + items[i][1] + ".png", "href", items[i][1], "type", "app",
                    "tips", "", "num", 0, "add_gap", i == 3 || i == 10));
        }
        menu.add(map("name", "收益说明", "icon", s.url + "/pic/menu-help.png", "href", s.url + "/document/profit-skill", "type", "web",
                "tips", "", "num", 0, "add_gap", false));
        return menu;
    }

    private List<Map<String, Object>> mine(Store.Account a) {
        List<Map<String, Object>> out = new ArrayList<>(st.messages);
        out.removeIf(m -> !m.get("users").equals(a.id()));
        return out;
    }

    private int unread(Store.Account a) {
        int n = 0;
        for (Map<String, Object> m : mine(a)) {
            n += "2".equals(m.get("type")) ? 1 : 0;
        }
        return n;
    }

    /** A PUT stores the body under the key; a GET gives the stored file, or a generated picture under pic/. */
    private Object file(StandInServer.Req r, String key) throws IOException {
        if (r.body.length > 0) {
            st.files.put(key, r.body);
            return "";
        }
        byte[] bytes = st.files.get(key);
        if (bytes != null || !key.startsWith("pic/")) {
            return bytes != null ? bytes : fail("文件不存在");
        }
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 32 * 32; i++) {
            img.setRGB(i % 32, i / 32, key.hashCode() | 0x404040);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The help and rule pages the app opens in a web view. */
    private static String document(String name) {
        String[][] docs = {
            {"task-center", "任务中心攻略", "每日签到、阅读文章、分享和邀请好友都能获得金币，金币每天自动兑换为现金。"},
            {"search-task", "搜索任务须知", "在综合搜索中搜索并浏览结果页面即可完成任务，每天可完成的次数有限。"},
            {"eastday", "东方头条任务须知", "阅读东方头条的新闻满一分钟即可获得金币。"},
            {"eastday-news", "东方头条", "今日要闻：请在首页查看最新的新闻。"},
            {"todaylook", "今日看点任务须知", "阅读今日看点推荐的文章即可获得金币。"},
            {"profit-skill", "收益说明", "金币每天按当日汇率兑换为现金，现金满一元即可申请提现。"},
            {"invite-friends", "邀请好友活动说明", "好友填写你的邀请码注册后，你和好友都能获得奖励。"},
            {"invite/fans_rule", "邀请好友奖励规则", "好友每天阅读获得的金币，你可以额外获得一定比例的提成。"},
            {"commun", "使用帮助", "在好友页面可以和好友聊天、发图片和红包。"},
            {"protocol", "用户条款", "使用本应用即表示你同意遵守本条款：请勿发布违法或侵权的内容。"},
            {"search", "综合搜索", "输入关键词搜索内容。"}};
        for (String[] d : docs) {
            if (d[0].equals(name)) {
                return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + d[1] + "</title></head><body><h1>" + d[1]
                        + "</h1><p>" + d[2] + "</p></body></html>";
            }
        }
        return "<!DOCTYPE html><html><body><p>页面不存在</p></body></html>";
    }

    private Store.Account who(StandInServer.Req r) {
        return st.who(r.account, r.get("users"));
    }

    private static String wxName(String code) {
        return "微信用户" + code.substring(Math.max(0, code.length() - 4));
    }

    private static String now() {
        return Store.time(System.currentTimeMillis());
    }

    private static String iso(long time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date(time));
    }
}
