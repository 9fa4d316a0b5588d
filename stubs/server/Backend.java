/*
 * The state and rules of the stub server that stands in for the app's backend (see StubServer):
 * users, tokens, the account, investments, coupons, bank cards, messages and logs, kept in memory
 * while it runs. Every endpoint that a screen of the app calls through unnamed.ApiRequests is
 * answered here with the fields of the bean that the screen reads.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public final class Backend {

    /** The codes of unnamed.ErrorCodes / ResultCode the app handles, and two of the server's own. */
    static final int BAD_TOKEN = 21013, NO_DATA = 21053, NO_CARD = 21016, BAD_ID_NO = 21017,
            NOT_NUMBER = 21018, NOT_MULTIPLE = 21019, OVER_MAX = 21020, UNDER_MIN = 21021,
            BAD_CARD_NO = 21022, NEWCOMER_BOUGHT = 21025, BAD_MOBILE = 20029, ID_NO_USED = 21039,
            UNDER_18 = 10086, WRONG_PAY_PASSWORD = 20014, WRONG_RECHARGE_CODE = 20827, RULE = 20001;
    private static final long DAY = 24 * 3600 * 1000L;
    /** Capital log types, as FragmentCapitalDetail* and PageNavigator.openCapitalDetail read them. */
    private static final int RECHARGE = 1, REPAYMENT = 2, REWARD = 3, INVEST = 4, WITHDRAW = 5;
    private static final String[] LOG_NAMES = {"", "充值", "回款", "奖励", "投资", "提现"};

    /** A broken rule: the envelope gets this code and message. */
    public static final class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class User {
        long id;
        String mobile, token, name, idNo, cardNo, cardMobile, payPassword, avatar;
        JsonObject bank;
        double balance, income;
        final List<Investment> investments = new ArrayList<>();
        final List<Log> logs = new ArrayList<>();
        final List<JsonObject> coupons = new ArrayList<>();
        final List<Message> messages = new ArrayList<>();
        final Set<Long> readSystemMessages = new HashSet<>();

        /** The account-opening step, 0 to 3: certified, card bound, pay password set. */
        int status() {
            return idNo == null ? 0 : cardNo == null ? 1 : payPassword == null ? 2 : 3;
        }
    }

    private static final class Investment {
        long id, addTime, dueTime;
        JsonObject project;
        double amount, interest, addRate;
        String couponTitle;
        boolean ended;
    }

    private static final class Log {
        long id, addTime, targetId;
        int type;
        double amount, investMoney, couponAmount;
        String number, title, cardNo;
        JsonObject bank;
    }

    private static final class Message {
        long id, addTime;
        String title, content;
        boolean read;
    }

    /** A bank bind or recharge waiting for its SMS code. */
    private static final class Order {
        User user;
        String code, cardNo, mobile;
        JsonObject bank;
        double amount;
    }

    final String baseUrl;
    private final long startTime = System.currentTimeMillis();
    private final JsonObject seed;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final List<Map<String, String>> shares = new ArrayList<>();
    private byte[] placeholder;
    private long nextId = 1;

    Backend(String baseUrl, String seedText) {
        this.baseUrl = baseUrl;
        this.seed = JsonParser.parseString(seedText.replace("{base}", baseUrl)).getAsJsonObject();
        resolveDays(seed);
    }

    /** Replaces each "name@days": n by "name": the start time plus n days. */
    private void resolveDays(JsonElement element) {
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                resolveDays(item);
            }
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            for (String key : new ArrayList<>(object.keySet())) {
                if (key.endsWith("@days")) {
                    long days = object.remove(key).getAsLong();
                    object.addProperty(key.substring(0, key.length() - 5), startTime + days * DAY);
                } else {
                    resolveDays(object.get(key));
                }
            }
        }
    }

    /** The last SMS code sent to a mobile ("pay:" + mobile for the pay password), or for an order. */
    public synchronized String smsCode(String key) {
        return codes.get(key);
    }

    public synchronized List<JsonObject> feedback() {
        return new ArrayList<>(feedback);
    }

    /** The fields of each share/success report. */
    public synchronized List<Map<String, String>> shares() {
        return new ArrayList<>(shares);
    }

    private String sendCode(String key, String to) {
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        codes.put(key, code);
        System.out.println("[SMS to " + to + "] code " + code);
        return code;
    }

    private void checkCode(String key, String code) {
        if (code == null || !code.equals(codes.get(key))) {
            throw new Failure(RULE, "验证码错误");
        }
        codes.remove(key);
    }

    synchronized byte[] file(String path) {
        if (path.startsWith("avatar/")) {
            return avatars.get(path);
        } else if (path.startsWith("images/")) {
            return placeholderPng();
        } else if (path.startsWith("download/")) {
            return packageBytes();
        } else if (path.startsWith("pages/")) {
            return ("<html><body><h3>" + path + "</h3></body></html>").getBytes(StandardCharsets.UTF_8);
        }
        return null;
    }

    synchronized Object call(String path, Map<String, String> p, List<byte[]> files) {
        switch (path) {
            case "user/smsCode": {
                String mobile = mobile(p.get("mobile"));
                sendCode(mobile, mobile);
                return obj("code", "");
            }
            case "user/login":
                return login(p);
            case "token/check": {
                User user = tokens.get(p.get("token"));
                return user == null ? obj("token", "", "type", 1) : obj("token", user.token, "type", 0);
            }
            case "user/logout":
                tokens.remove(user(p).token);
                return obj("tip", "退出成功");
            case "user/status":
                return obj("status", user(p).status());
            case "user/info":
                return userInfo(user(p));
            case "user/certification":
                certify(user(p), p.get("name"), p.get("idNo"));
                return new JsonObject();
            case "user/avatar":
                return uploadAvatar(user(p), files);
            case "user/payPassword": {
                User user = user(p);
                if (user.payPassword != null) {
                    throw new Failure(RULE, "支付密码已设置");
                }
                user.payPassword = payPassword(p.get("password"));
                return obj("tip", "支付密码设置成功");
            }
            case "user/payPassword/smsCode": {
                User user = user(p);
                sendCode("pay:" + user.mobile, user.mobile);
                return obj("code", "");
            }
            case "user/payPassword/change": {
                User user = user(p);
                String password = payPassword(p.get("newPwd"));
                checkCode("pay:" + user.mobile, p.get("smsCode"));
                user.payPassword = password;
                return obj("tip", "支付密码修改成功");
            }
            case "user/userAccount":
                return mine(user(p));
            case "user/asset/total":
                return assets(user(p));
            case "project/home":
                return home(tokens.get(p.get("token")));
            case "project/projectList":
                return projectList(p, tokens.get(p.get("token")));
            case "project/repaymentAndSoldOut":
                return obj("soldOut", projectsWithStatus(3).size(),
                        "repayment", projectsWithStatus(4).size() + projectsWithStatus(5).size());
            case "project/projectByType": {
                int type = number(p.get("type"));
                List<JsonObject> list = projectsWithStatus(type);
                if (type == 5) {
                    list.addAll(projectsWithStatus(4));
                }
                return projects(page(list, p), tokens.get(p.get("token")));
            }
            case "project/projectDetail":
                return project(findProject(p.get("projectId")), tokens.get(p.get("token")));
            case "project/projectBuyList":
                return obj("buyListDTOList", page(buyList(findProject(p.get("projectId"))), p));
            case "invest/pre":
                return investPre(user(p), findProject(p.get("projectId")));
            case "invest/":
                return invest(user(p), p);
            case "invest/detail":
                return investDetail(findInvestment(user(p), p.get("id")));
            case "invest/records/inPossession":
                return obj("records", investments(user(p), false, p));
            case "invest/records/end":
                return obj("records", investments(user(p), true, p));
            case "user/allInterestDetail":
                return obj("list", page(incomes(user(p)), p));
            case "trade/recharge":
                return createRecharge(user(p), p.get("amount"));
            case "trade/recharge/verify":
                return verifyRecharge(user(p), p.get("rechargeNo"), p.get("code"));
            case "trade/withdraw/pre": {
                User user = user(p);
                return obj("ableAmount", round(user.balance), "ableCount", withdrawalsLeft(user),
                        "withdrawalsExplain", rules().get("withdrawalsExplain").getAsString());
            }
            case "trade/withdraw":
                return withdraw(user(p), p.get("amount"), p.get("payPwd"));
            case "trade/withdraw/logger":
                return cardLogs(user(p), WITHDRAW, p);
            case "trade/recharge/logger":
                return cardLogs(user(p), RECHARGE, p);
            case "trade/userAccountLogger":
                return capitalLogs(user(p), number(p.get("type")), p);
            case "trade/userAccountLoggerDetail":
                return capitalDetail(user(p), p.get("id"));
            case "user/bank/payWayList":
                user(p);
                return seed.get("payWays");
            case "user/bank/bind":
                return bindCard(user(p), p.get("mobile"), p.get("cardNo"));
            case "user/bank/bind/verify":
                return verifyCard(user(p), p.get("orderNo"), p.get("code"));
            case "user/bank/unbind":
                return unbindCard(user(p), p.get("payPwd"));
            case "user/bank/info":
                return bankInfo(user(p));
            case "message/getMessage": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject campaign : seedList("campaigns")) {
                    if (campaign.get("type").getAsInt() == number(p.get("type"))) {
                        list.add(campaign);
                    }
                }
                return obj("list", page(list, p), "totalCountl", list.size(),
                        "currnetPage", number(p.get("pageNo")));
            }
            case "user/message/personal":
                return messages(user(p), number(p.get("type")), p);
            case "message/readMessage":
                return readMessage(user(p), Long.parseLong(p.get("messageId")), number(p.get("type")));
            case "message/advertisement/indexItem": {
                List<JsonObject> notices = seedList("notices");
                if (notices.isEmpty()) {
                    throw new Failure(NO_DATA, "请求的无数据");
                }
                return notices.get(0);
            }
            case "message/advertisement/list": {
                List<JsonObject> notices = seedList("notices");
                return obj("currnetPage", number(p.get("pageNo")), "totalCount", notices.size(),
                        "advertisementList", page(notices, p));
            }
            case "coupon/list":
                return coupons(user(p), number(p.get("status")), null, p);
            case "coupon/list/filter":
                return coupons(user(p), 1, findProject(p.get("projectId")), null);
            case "coupon/project/list":
                return couponProjects(user(p), p.get("couponId"), p);
            case "message/financialCalendar":
                return investCalendar(user(p), p.get("currentMonth"));
            case "project/project4FinancialCalendar":
                return calendarMarks(user(p), p.get("currentTime"), p);
            case "activityIconUrl": {
                List<JsonObject> icons = new ArrayList<>();
                for (JsonObject icon : seedList("activityIcons")) {
                    if (icon.get("type").getAsInt() == number(p.get("type"))) {
                        icons.add(icon);
                    }
                }
                return icons;
            }
            case "message/activityIcon":
                return seedObject("activityIcon");
            case "message/activityPopupMessage":
                for (JsonObject popup : seedList("popups")) {
                    if (popup.get("id").getAsString().equals(p.get("messageId"))) {
                        return popup;
                    }
                }
                throw new Failure(NO_DATA, "请求的无数据");
            case "mediaNewsInfo":
                return seed.get("mediaNews");
            case "version/check":
                return version(p.get("version"));
            case "app/config":
                return seed.get("config");
            case "message/getStartupPage":
                return seedObject("startupPage");
            case "bannerList":
                return seed.get("banners");
            case "message/reportSuggest": {
                String content = p.get("content");
                if (content == null || content.trim().isEmpty()) {
                    throw new Failure(RULE, "请输入反馈内容");
                }
                User user = tokens.get(p.get("token"));
                feedback.add(obj("content", content, "contactWay", p.get("contactWay"),
                        "userId", user == null ? 0 : user.id, "addTime", System.currentTimeMillis()));
                return obj("result", "感谢您的反馈");
            }
            case "message/showParade": {
                String url = seedObject("share").get("url").getAsString();
                User user = tokens.get(p.get("token"));
                return obj("url", user == null ? url : url + "?inviter=" + user.id, "md5", md5(url.getBytes(StandardCharsets.UTF_8)));
            }
            case "share/success":
                shares.add(new HashMap<>(p));
                return new JsonObject();
            case "user/invite/qrCode":
                return obj("url", baseUrl + "images/qr/" + user(p).id + ".png");
            default:
                throw new Failure(404, "无此接口：" + path);
        }
    }

    // ---- users

    private User user(Map<String, String> p) {
        User user = tokens.get(p.get("token"));
        if (user == null) {
            throw new Failure(BAD_TOKEN, "Token失效");
        }
        settle(user);
        return user;
    }

    private static String mobile(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new Failure(BAD_MOBILE, "手机号码格式不正确");
        }
        return mobile;
    }

    private static String payPassword(String password) {
        if (password == null || !password.matches("\\d{6}")) {
            throw new Failure(RULE, "支付密码须为6位数字");
        }
        return password;
    }

    private JsonObject login(Map<String, String> p) {
        String mobile = mobile(p.get("mobile"));
        checkCode(mobile, p.get("smsCode"));
        User user = users.get(mobile);
        boolean created = user == null;
        if (created) {
            user = new User();
            user.id = nextId++;
            user.mobile = mobile;
            users.put(mobile, user);
            for (JsonObject template : seedList("coupons")) {
                JsonObject coupon = template.deepCopy();
                long validDays = coupon.remove("validDays").getAsLong();
                long now = System.currentTimeMillis();
                coupon.addProperty("id", nextId++);
                coupon.addProperty("status", 1);
                coupon.addProperty("gainTime", now);
                coupon.addProperty("startTime", now);
                coupon.addProperty("endTime", now + validDays * DAY);
                coupon.addProperty("expireTime", now + validDays * DAY);
                user.coupons.add(coupon);
            }
            for (JsonObject message : seedList("messages")) {
                message(user, message.get("title").getAsString(), message.get("content").getAsString());
            }
        }
        tokens.remove(user.token);
        user.token = new BigInteger(130, random).toString(32);
        tokens.put(user.token, user);
        return obj("token", user.token, "mobile", user.mobile, "status", user.status(), "userId", user.id,
                "username", maskMobile(user.mobile), "avatar", user.avatar, "loginType", created ? 1 : 0,
                "loginTypeTip", created ? "注册成功" : "登录成功");
    }

    private JsonObject userInfo(User user) {
        return obj("username", maskMobile(user.mobile), "realName", user.name, "mobile", user.mobile,
                "avatar", user.avatar, "idNo", user.idNo,
                "bankCardNo", user.cardNo == null ? null : user.cardNo.substring(user.cardNo.length() - 4),
                "bankIcon", user.bank == null ? null : bankIcon(user.bank), "status", user.status(),
                "riskEvaluationText", "未评测", "riskEvaluationUrl", baseUrl + "pages/risk.html");
    }

    private void certify(User user, String name, String idNo) {
        if (user.idNo != null) {
            throw new Failure(RULE, "您已完成实名认证");
        }
        if (name == null || name.trim().length() < 2) {
            throw new Failure(RULE, "姓名不正确，请重新输入");
        }
        if (idNo == null || !idNo.matches("\\d{17}[\\dXx]")) {
            throw new Failure(BAD_ID_NO, "身份证号码格式不正确");
        }
        for (User other : users.values()) {
            if (idNo.equalsIgnoreCase(other.idNo)) {
                throw new Failure(ID_NO_USED, "该身份信息已投资，请更换");
            }
        }
        Calendar adult = Calendar.getInstance();
        adult.add(Calendar.YEAR, -18);
        if (idNo.substring(6, 14).compareTo(new SimpleDateFormat("yyyyMMdd", Locale.US).format(adult.getTime())) > 0) {
            throw new Failure(UNDER_18, "该身份信息未满18岁");
        }
        user.name = name.trim();
        user.idNo = idNo.toUpperCase(Locale.US);
    }

    private JsonObject uploadAvatar(User user, List<byte[]> files) {
        if (files.isEmpty() || files.get(0).length == 0) {
            throw new Failure(RULE, "请选择头像");
        }
        String path = "avatar/" + user.id + "-" + (nextId++) + ".png";
        avatars.put(path, files.get(0));
        user.avatar = baseUrl + path;
        return obj("url", user.avatar);
    }

    private void message(User user, String title, String content) {
        Message message = new Message();
        message.id = nextId++;
        message.addTime = System.currentTimeMillis();
        message.title = title;
        message.content = content;
        user.messages.add(0, message);
    }

    /** Type 1: the user's own messages, totalCount the unread ones; type 2: the system's, all. */
    private JsonObject messages(User user, int type, Map<String, String> p) {
        List<JsonObject> list = new ArrayList<>();
        int unread = 0;
        if (type == 1) {
            for (Message message : user.messages) {
                unread += message.read ? 0 : 1;
                list.add(obj("id", message.id, "title", message.title, "content", message.content,
                        "addTimeStamp", message.addTime, "isRead", message.read ? 1 : 0, "ispersonMessage", true));
            }
        } else {
            for (JsonObject message : seedList("systemMessages")) {
                JsonObject row = message.deepCopy();
                row.addProperty("isRead", user.readSystemMessages.contains(message.get("id").getAsLong()) ? 1 : 0);
                list.add(row);
            }
        }
        return obj("messageList", page(list, p), "totalCount", type == 1 ? unread : list.size());
    }

    /** A messageId of -1 marks every message of the type read. */
    private JsonObject readMessage(User user, long id, int type) {
        long max = 0;
        if (type == 1) {
            for (Message message : user.messages) {
                message.read |= id == -1 || message.id == id;
                max = Math.max(max, message.id);
            }
        } else {
            for (JsonObject message : seedList("systemMessages")) {
                long messageId = message.get("id").getAsLong();
                if (id == -1 || messageId == id) {
                    user.readSystemMessages.add(messageId);
                }
                max = Math.max(max, messageId);
            }
        }
        return obj("totalCount", unreadMessages(user), "maxMessageId", max);
    }

    private int unreadMessages(User user) {
        int unread = seedList("systemMessages").size() - user.readSystemMessages.size();
        for (Message message : user.messages) {
            unread += message.read ? 0 : 1;
        }
        return unread;
    }

    // ---- account

    private double investedTotal(User user) {
        double total = 0;
        for (Investment investment : user.investments) {
            total += investment.ended ? 0 : investment.amount;
        }
        return total;
    }

    private double waitInterest(User user) {
        double total = 0;
        for (Investment investment : user.investments) {
            total += investment.ended ? 0 : investment.interest;
        }
        return total;
    }

    /** Withdrawals still on their way to the bank. */
    private double frozen(User user) {
        double total = 0;
        for (Log log : user.logs) {
            total += log.type == WITHDRAW && logStatus(log) == 1 ? log.amount : 0;
        }
        return total;
    }

    /** 1 processing (a withdrawal until it settles), 2 done. */
    private int logStatus(Log log) {
        long settle = rules().get("withdrawSettleSeconds").getAsLong() * 1000;
        return log.type == WITHDRAW && System.currentTimeMillis() < log.addTime + settle ? 1 : 2;
    }

    private JsonObject mine(User user) {
        int coupons = 0;
        for (JsonObject coupon : user.coupons) {
            coupons += couponStatus(coupon) == 1 ? 1 : 0;
        }
        int unread = unreadMessages(user);
        return obj("totalAssets", total(user), "canUseBalance", round(user.balance),
                "inUseBalance", round(investedTotal(user)), "totalIncome", round(user.income),
                "couponNum", coupons, "messageCount", unread, "isRead", unread == 0 ? 1 : 0,
                "amount4InviteFriend", seedObject("config").get("amount4InviteFriend").getAsString());
    }

    private JsonObject assets(User user) {
        return obj("total", total(user), "available", round(user.balance), "investTotal", round(investedTotal(user)),
                "waitInterest", round(waitInterest(user)), "freeze", round(frozen(user)));
    }

    private double total(User user) {
        return round(user.balance + frozen(user) + investedTotal(user) + waitInterest(user));
    }

    private Log log(User user, int type, double amount, String number, String title) {
        Log log = new Log();
        log.id = nextId++;
        log.addTime = System.currentTimeMillis();
        log.type = type;
        log.amount = amount;
        log.number = number;
        log.title = title;
        log.bank = user.bank;
        log.cardNo = user.cardNo;
        user.logs.add(0, log);
        return log;
    }

    /** Pays out, principal and interest, every investment whose due time has come. */
    private void settle(User user) {
        for (Investment investment : user.investments) {
            if (!investment.ended && investment.dueTime <= System.currentTimeMillis()) {
                investment.ended = true;
                user.balance += investment.amount + investment.interest;
                user.income += investment.interest;
                String title = investment.project.get("title").getAsString();
                log(user, REPAYMENT, investment.amount + investment.interest, null, title).targetId = investment.id;
                message(user, "回款到账", title + "已回款" + money(investment.amount + investment.interest) + "元");
            }
        }
    }

    // ---- projects

    private List<JsonObject> projectsWithStatus(int status) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject project : seedList("projects")) {
            if (project.get("status").getAsInt() == status) {
                list.add(project);
            }
        }
        return list;
    }

    private JsonObject findProject(String id) {
        for (JsonObject project : seedList("projects")) {
            if (project.get("projectId").getAsString().equals(id)) {
                return project;
            }
        }
        throw new Failure(NO_DATA, "请求的无数据");
    }

    /** The seed's project with the figures of the moment and, for a user, the newcomer flag. */
    private JsonObject project(JsonObject project, User user) {
        JsonObject bean = project.deepCopy();
        bean.remove("category");
        double amount = project.get("amount").getAsDouble();
        bean.addProperty("percent", round((amount - project.get("able").getAsDouble()) * 100 / amount));
        bean.addProperty("systemTime", System.currentTimeMillis());
        bean.addProperty("investTimes", String.valueOf(buyList(project).size()));
        bean.addProperty("newcomerFlag", user == null || user.investments.isEmpty() ? 1 : 0);
        bean.addProperty("notCanBuy", project.get("status").getAsInt() == 2 ? 0 : 1);
        return bean;
    }

    private List<JsonObject> projects(List<JsonObject> list, User user) {
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject project : list) {
            beans.add(project(project, user));
        }
        return beans;
    }

    private JsonObject home(User user) {
        for (JsonObject project : projectsWithStatus(2)) {
            if (user == null || user.investments.isEmpty() || project.get("tag").getAsInt() != 1) {
                return project(project, user);
            }
        }
        throw new Failure(NO_DATA, "请求的无数据");
    }

    /** The categories with their projects on sale; a type that names a category keeps that one. */
    private List<JsonObject> projectList(Map<String, String> p, User user) {
        List<JsonObject> categories = new ArrayList<>();
        int type = number(p.get("type"));
        for (JsonObject category : seedList("categories")) {
            int categoryType = category.get("type").getAsInt();
            if (type > 0 && type != categoryType && hasCategory(type)) {
                continue;
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject project : seedList("projects")) {
                if (project.get("category").getAsInt() == categoryType && project.get("status").getAsInt() <= 2) {
                    list.add(project);
                }
            }
            if (!list.isEmpty()) {
                categories.add(obj("moduleTitle", category.get("moduleTitle").getAsString(), "investList", projects(list, user)));
            }
        }
        return page(categories, p);
    }

    private boolean hasCategory(int type) {
        for (JsonObject category : seedList("categories")) {
            if (category.get("type").getAsInt() == type) {
                return true;
            }
        }
        return false;
    }

    /** Every user's investments in the project, newest first, the mobile masked. */
    private List<JsonObject> buyList(JsonObject project) {
        List<JsonObject> list = new ArrayList<>();
        for (User user : users.values()) {
            for (Investment investment : user.investments) {
                if (investment.project == project) {
                    list.add(obj("mobile", maskMobile(user.mobile), "amount", money(investment.amount),
                            "addTime", investment.addTime));
                }
            }
        }
        list.sort(Comparator.comparing((JsonObject row) -> row.get("addTime").getAsLong()).reversed());
        return list;
    }

    // ---- investing

    private JsonObject investPre(User user, JsonObject project) {
        String message = cannotInvest(user, project);
        return obj("availableAmount", round(user.balance), "canInvest", message == null ? 1 : 0,
                "msg", message == null ? "" : message);
    }

    private String cannotInvest(User user, JsonObject project) {
        if (project.get("status").getAsInt() != 2) {
            return "该项目已售罄";
        } else if (user.status() < 3) {
            return "请先完善存管信息";
        } else if (project.get("tag").getAsInt() == 1 && !user.investments.isEmpty()) {
            return "您已经购买过，不能再投资新人特惠标！";
        }
        return null;
    }

    private JsonObject invest(User user, Map<String, String> p) {
        JsonObject project = findProject(p.get("projectId"));
        String refused = cannotInvest(user, project);
        if (refused != null) {
            throw new Failure(refused.startsWith("您已经") ? NEWCOMER_BOUGHT : RULE, refused);
        }
        long amount;
        try {
            amount = Long.parseLong(p.get("amount"));
        } catch (NumberFormatException e) {
            throw new Failure(NOT_NUMBER, "投资金额必须为数字");
        }
        long min = project.get("moneyMin").getAsLong();
        long max = project.get("moneyMax").getAsLong();
        double able = project.get("able").getAsDouble();
        if (amount < min) {
            throw new Failure(UNDER_MIN, "投资金额不能小于最小投资金额");
        } else if (min > 0 && amount % min != 0) {
            throw new Failure(NOT_MULTIPLE, "投资金额必须为最小投资金额的整数倍");
        } else if (max > 0 && amount > max) {
            throw new Failure(OVER_MAX, "投资金额不能大于最大投资金额");
        } else if (amount > able) {
            throw new Failure(RULE, "本标的剩余可投为" + (long) able + "元");
        }
        if (!user.payPassword.equals(p.get("payPwd"))) {
            throw new Failure(WRONG_PAY_PASSWORD, "支付密码错误");
        }
        JsonObject coupon = null;
        String couponId = p.get("userCouponId");
        if (couponId != null && !couponId.isEmpty()) {
            coupon = findCoupon(user, couponId);
            if (couponStatus(coupon) != 1 || !couponFits(coupon, project, amount)) {
                throw new Failure(RULE, "该优惠券不可用于本次投资");
            }
        }
        int couponType = coupon == null ? 0 : coupon.get("couponType").getAsInt();
        double value = coupon == null ? 0 : Double.parseDouble(coupon.get("value").getAsString());
        double pay = couponType == 3 ? amount - value : amount;
        if (pay > user.balance) {
            throw new Failure(RULE, "账户余额不足，请先充值");
        }
        int days = project.get("duration").getAsInt();
        Investment investment = new Investment();
        investment.id = nextId++;
        investment.project = project;
        investment.amount = amount;
        investment.addRate = couponType == 1 ? value : 0;
        if (project.has("projectRuleRespList")) {
            // The project's steps: an amount within a step's limits earns its extra rate.
            for (JsonElement rule : project.getAsJsonArray("projectRuleRespList")) {
                JsonObject step = rule.getAsJsonObject();
                long upper = step.get("upperLimit").getAsLong();
                if (amount >= step.get("lowerLimit").getAsLong() && (upper <= 0 || amount <= upper)) {
                    investment.addRate += step.get("additionalInterest").getAsDouble();
                }
            }
        }
        investment.interest = round((project.get("finalInterest").getAsDouble() + investment.addRate) * days * amount / 36500D);
        investment.addTime = System.currentTimeMillis();
        investment.dueTime = investment.addTime + days * DAY;
        investment.couponTitle = coupon == null ? "" : coupon.get("title").getAsString();
        user.investments.add(investment);
        user.balance -= pay;
        project.addProperty("able", able - amount);
        if (able - amount <= 0) {
            project.addProperty("status", 3);
        }
        String title = project.get("title").getAsString();
        Log log = log(user, INVEST, pay, null, title);
        log.targetId = investment.id;
        log.investMoney = amount;
        log.couponAmount = couponType == 3 ? value : 0;
        if (coupon != null) {
            coupon.addProperty("status", 2);
            if (couponType == 2) {
                user.balance += value;
                log(user, REWARD, value, null, coupon.get("title").getAsString()).targetId = investment.id;
            }
        }
        message(user, "投资成功", "您已成功投资" + title + " " + money(amount) + "元，预计"
                + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(investment.dueTime))
                + "回款" + money(amount + investment.interest) + "元。");
        return obj("projectTitle", title, "amount", money(amount), "interest", money(investment.interest),
                "total", money(amount + investment.interest), "dueTime", investment.dueTime,
                "buttonTitle", "查看我的投资", "buttonUrl", "");
    }

    private Investment findInvestment(User user, String id) {
        for (Investment investment : user.investments) {
            if (String.valueOf(investment.id).equals(id)) {
                return investment;
            }
        }
        throw new Failure(NO_DATA, "请求的无数据");
    }

    private JsonObject investDetail(Investment investment) {
        JsonObject project = investment.project;
        return obj("projectId", project.get("projectId").getAsLong(), "projectTitle", project.get("title").getAsString(),
                "rate", money(project.get("finalInterest").getAsDouble()), "additionalRate", money(investment.addRate),
                "days", project.get("duration").getAsInt(), "status", investment.ended ? 3 : 1,
                "amount", money(investment.amount), "interest", money(investment.interest),
                "total", money(investment.amount + investment.interest), "addTime", investment.addTime,
                "dueTime", investment.dueTime, "couponTitle", investment.couponTitle);
    }

    /** Holding (status 1, days to go) or ended (status 3) records, in the order the sort names. */
    private List<JsonObject> investments(User user, boolean ended, Map<String, String> p) {
        List<Investment> list = new ArrayList<>();
        for (Investment investment : user.investments) {
            if (investment.ended == ended) {
                list.add(investment);
            }
        }
        String sort = p.get("sort") == null ? "add_time desc" : p.get("sort");
        Comparator<Investment> order = sort.startsWith("real_time")
                ? Comparator.comparing((Investment investment) -> investment.dueTime)
                : Comparator.comparing((Investment investment) -> investment.addTime);
        list.sort(sort.endsWith("asc") ? order : order.reversed());
        List<JsonObject> records = new ArrayList<>();
        for (Investment investment : page(list, p)) {
            long daysLeft = Math.max(0, (investment.dueTime - System.currentTimeMillis() + DAY - 1) / DAY);
            records.add(obj("id", investment.id, "status", ended ? 3 : 1, "days", daysLeft,
                    "amount", money(investment.amount), "interest", money(investment.interest),
                    "projectTitle", investment.project.get("title").getAsString(),
                    "addTime", investment.addTime, "realTime", investment.dueTime));
        }
        return records;
    }

    private List<JsonObject> incomes(User user) {
        List<JsonObject> list = new ArrayList<>();
        for (Log log : user.logs) {
            if (log.type == REPAYMENT) {
                Investment investment = findInvestment(user, String.valueOf(log.targetId));
                list.add(obj("dueDetailId", investment.id, "addTimeStamp", log.addTime,
                        "amount", money(investment.interest), "title", log.title));
            }
        }
        return list;
    }

    // ---- coupons

    /** 1 usable, 2 used, 3 expired. */
    private static int couponStatus(JsonObject coupon) {
        int status = coupon.get("status").getAsInt();
        return status == 1 && coupon.get("expireTime").getAsLong() < System.currentTimeMillis() ? 3 : status;
    }

    /** The coupon's day limits against the project; its amount limits too when an amount is given. */
    private static boolean couponFits(JsonObject coupon, JsonObject project, long amount) {
        int days = project.get("duration").getAsInt();
        int dayLower = coupon.get("dayLowerLimit").getAsInt();
        int dayUpper = coupon.get("dayUpperLimit").getAsInt();
        int amountLower = coupon.get("amountLowerLimit").getAsInt();
        int amountUpper = coupon.get("amountUpperLimit").getAsInt();
        return days >= dayLower && (dayUpper <= 0 || days <= dayUpper)
                && (amount < 0 || amount >= amountLower && (amountUpper <= 0 || amount <= amountUpper));
    }

    private JsonObject findCoupon(User user, String id) {
        for (JsonObject coupon : user.coupons) {
            if (coupon.get("id").getAsString().equals(id)) {
                return coupon;
            }
        }
        throw new Failure(NO_DATA, "请求的无数据");
    }

    private JsonObject coupons(User user, int status, JsonObject project, Map<String, String> p) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject coupon : user.coupons) {
            if (couponStatus(coupon) == status && (project == null || couponFits(coupon, project, -1))) {
                JsonObject bean = coupon.deepCopy();
                bean.addProperty("status", status);
                list.add(bean);
            }
        }
        return obj("records", p == null ? list : page(list, p), "currentTime", System.currentTimeMillis());
    }

    private JsonObject couponProjects(User user, String couponId, Map<String, String> p) {
        JsonObject coupon = findCoupon(user, couponId);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject project : projectsWithStatus(2)) {
            if (couponFits(coupon, project, -1)) {
                list.add(project);
            }
        }
        return obj("moduleTitle", coupon.get("title").getAsString(), "investList", projects(page(list, p), user));
    }

    // ---- calendar

    /** The repayment days of the month (yyyy-MM), capital and interest summed per day. */
    private JsonObject investCalendar(User user, String month) {
        Map<String, double[]> days = new LinkedHashMap<>();
        Map<String, Long> times = new HashMap<>();
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        for (Investment investment : sortedByDue(user)) {
            String day = dayFormat.format(new Date(investment.dueTime));
            if (day.startsWith(month + "-")) {
                double[] sums = days.computeIfAbsent(day, key -> new double[2]);
                sums[0] += investment.amount;
                sums[1] += investment.interest;
                times.put(day, investment.dueTime);
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, double[]> day : days.entrySet()) {
            list.add(obj("day", times.get(day.getKey()), "dayDueCapital", money(day.getValue()[0]),
                    "dayDueInterest", money(day.getValue()[1])));
        }
        return obj("days", list, "advertisements", seed.get("calendarAds"));
    }

    /** The investments due on the day (yyyy-MM-dd; today when none is given). */
    private JsonObject calendarMarks(User user, String day, Map<String, String> p) {
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String wanted = day == null || day.isEmpty() ? dayFormat.format(new Date()) : day;
        List<JsonObject> list = new ArrayList<>();
        for (Investment investment : sortedByDue(user)) {
            if (dayFormat.format(new Date(investment.dueTime)).equals(wanted)) {
                JsonObject project = investment.project;
                // The calendar opens the investment's detail (invest/detail) with this id.
                list.add(obj("projectId", investment.id, "projectTitle", project.get("title").getAsString(),
                        "duration", project.get("duration").getAsInt(), "amount", money(investment.amount),
                        "interest", round(investment.interest), "userInterest", money(project.get("finalInterest").getAsDouble() + investment.addRate),
                        "status", investment.ended ? 3 : 1));
            }
        }
        return obj("totalCount", list.size(), "project4FinancialCalendarList", page(list, p));
    }

    private List<Investment> sortedByDue(User user) {
        List<Investment> list = new ArrayList<>(user.investments);
        list.sort(Comparator.comparing((Investment investment) -> investment.dueTime));
        return list;
    }

    // ---- bank card, recharge, withdraw

    private JsonObject bankByCard(String cardNo) {
        for (JsonObject bank : seedList("banks")) {
            for (JsonElement bin : bank.getAsJsonArray("bins")) {
                if (cardNo.startsWith(bin.getAsString())) {
                    return bank;
                }
            }
        }
        throw new Failure(RULE, "暂不支持该银行卡，请更换");
    }

    private String bankIcon(JsonObject bank) {
        return baseUrl + "images/bank/" + bank.get("bankCode").getAsString() + ".png";
    }

    private String newOrder(Order order) {
        String number = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + (nextId++);
        order.code = sendCode(number, order.mobile);
        orders.put(number, order);
        return number;
    }

    private Order takeOrder(User user, String number, String code) {
        Order order = orders.get(number);
        if (order == null || order.user != user) {
            throw new Failure(RULE, "订单不存在，请重新获取验证码");
        }
        checkCode(number, code);
        orders.remove(number);
        return order;
    }

    private JsonObject bindCard(User user, String mobile, String cardNo) {
        if (user.idNo == null) {
            throw new Failure(RULE, "请先完成实名认证");
        } else if (user.cardNo != null) {
            throw new Failure(RULE, "您已绑定银行卡");
        }
        mobile(mobile);
        if (cardNo == null || !cardNo.matches("\\d{15,19}")) {
            throw new Failure(BAD_CARD_NO, "银行卡号格式不正确");
        }
        Order order = new Order();
        order.user = user;
        order.cardNo = cardNo;
        order.mobile = mobile;
        order.bank = bankByCard(cardNo);
        String number = newOrder(order);
        return obj("mobile", maskMobile(mobile), "status", user.status(), "rechargeNo", number);
    }

    private JsonObject verifyCard(User user, String number, String code) {
        Order order = takeOrder(user, number, code);
        user.cardNo = order.cardNo;
        user.cardMobile = order.mobile;
        user.bank = order.bank;
        return obj("mobile", maskMobile(order.mobile), "status", user.status(), "rechargeNo", number);
    }

    private void checkPayPassword(User user, String password) {
        if (user.payPassword == null) {
            throw new Failure(RULE, "请先设置支付密码");
        } else if (!user.payPassword.equals(password)) {
            throw new Failure(WRONG_PAY_PASSWORD, "支付密码错误");
        }
    }

    private JsonObject unbindCard(User user, String payPassword) {
        if (user.cardNo == null) {
            throw new Failure(NO_CARD, "未绑定任何银行卡");
        }
        checkPayPassword(user, payPassword);
        user.cardNo = null;
        user.cardMobile = null;
        user.bank = null;
        return obj("status", user.status());
    }

    /**
     * With no card bound there is no bankCardNo, which the bank card screen reads as "bind one"
     * (and the withdraw and recharge screens as empty).
     */
    private JsonObject bankInfo(User user) {
        String custody = seedObject("config").get("custodyBank").getAsString();
        if (user.cardNo == null) {
            return obj("custodyBank", custody, "status", 0);
        }
        return obj("bankName", user.bank.get("bankName").getAsString(), "bankCode", user.bank.get("bankCode").getAsString(),
                "bankCardNo", user.cardNo, "mobile", user.cardMobile, "custodyBank", custody,
                "limitEveryTrade", user.bank.get("limitEveryTrade").getAsDouble(),
                "limitEveryDay", user.bank.get("limitEveryDay").getAsDouble(), "iconUrl", bankIcon(user.bank), "status", 1);
    }

    private static double amount(String text, double min) {
        double amount;
        try {
            amount = Double.parseDouble(text);
        } catch (RuntimeException e) {
            throw new Failure(NOT_NUMBER, "金额必须为数字");
        }
        if (amount < min) {
            throw new Failure(RULE, "金额不能小于" + money(min) + "元");
        }
        return round(amount);
    }

    private JsonObject createRecharge(User user, String amountText) {
        if (user.cardNo == null) {
            throw new Failure(NO_CARD, "未绑定任何银行卡");
        }
        Order order = new Order();
        order.user = user;
        order.amount = amount(amountText, 1);
        order.mobile = user.cardMobile;
        String number = newOrder(order);
        return obj("mobile", maskMobile(user.cardMobile), "status", 1, "rechargeNo", number);
    }

    private JsonObject verifyRecharge(User user, String number, String code) {
        // RechargeCodeDialog tells a wrong code by its own number.
        if (number != null && codes.containsKey(number) && !codes.get(number).equals(code)) {
            throw new Failure(WRONG_RECHARGE_CODE, "验证码错误");
        }
        Order order = takeOrder(user, number, code);
        user.balance += order.amount;
        log(user, RECHARGE, order.amount, number, "充值");
        message(user, "充值成功", "您已成功充值" + money(order.amount) + "元。");
        return obj("currentTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
    }

    private int withdrawalsLeft(User user) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        int left = rules().get("withdrawPerDay").getAsInt();
        for (Log log : user.logs) {
            if (log.type == WITHDRAW && new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(log.addTime)).equals(today)) {
                left--;
            }
        }
        return Math.max(0, left);
    }

    private JsonObject withdraw(User user, String amountText, String payPassword) {
        if (user.cardNo == null) {
            throw new Failure(NO_CARD, "未绑定任何银行卡");
        }
        double amount = amount(amountText, 1);
        checkPayPassword(user, payPassword);
        if (amount > user.balance) {
            throw new Failure(RULE, "提现金额大于可提现金额");
        } else if (withdrawalsLeft(user) < 1) {
            throw new Failure(RULE, "今日无可提现次数，请明日再提现");
        }
        user.balance -= amount;
        log(user, WITHDRAW, amount, new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + nextId, "提现");
        message(user, "提现申请已受理", "您的" + money(amount) + "元提现申请已受理，资金将转入尾号"
                + user.cardNo.substring(user.cardNo.length() - 4) + "的银行卡。");
        return new JsonObject();
    }

    /** Recharge or withdraw rows of WithdrawalsRecord. */
    private JsonObject cardLogs(User user, int type, Map<String, String> p) {
        List<JsonObject> list = new ArrayList<>();
        for (Log log : user.logs) {
            if (log.type == type) {
                // the card's last four digits, which the record prints after 尾号
                list.add(obj("isRecharge", type == RECHARGE, "bankCardNo", log.cardNo.substring(log.cardNo.length() - 4),
                        "bankName", log.bank.get("bankName").getAsString(), "iconURL", bankIcon(log.bank),
                        "addTimeStamp", log.addTime, "amount", money(log.amount), "status", logStatus(log)));
            }
        }
        return obj("currnetPage", number(p.get("pageNo")), "rechargeWithdrawLoggerList", page(list, p));
    }

    /** Type 0 is every row. */
    private JsonObject capitalLogs(User user, int type, Map<String, String> p) {
        List<JsonObject> list = new ArrayList<>();
        for (Log log : user.logs) {
            if (type == 0 || log.type == type) {
                list.add(obj("id", log.id, "type", log.type, "addTimeStamp", log.addTime,
                        "amount", money(log.amount), "status", logStatus(log), "targetId", log.targetId));
            }
        }
        return obj("currnetPage", number(p.get("pageNo")), "totalCount", list.size(), "userAccountRecordList", page(list, p));
    }

    private JsonObject capitalDetail(User user, String id) {
        for (Log log : user.logs) {
            if (String.valueOf(log.id).equals(id)) {
                return obj("addTimeStamp", log.addTime, "amount", money(log.amount), "type", LOG_NAMES[log.type],
                        "status", logStatus(log), "rechargeNo", log.number, "projectTitle", log.title,
                        "investMoney", log.type == INVEST ? money(log.investMoney) : null,
                        "couponAmount", money(log.couponAmount), "rewardType", log.type == REWARD ? log.title : null,
                        "bankName", log.bank == null ? null : log.bank.get("bankName").getAsString(),
                        "bankCode", log.cardNo == null ? null : log.cardNo.substring(log.cardNo.length() - 4));
            }
        }
        throw new Failure(NO_DATA, "请求的无数据");
    }

    // ---- version, files

    /** The seed's version when it is newer than the app's, else an answer without url. */
    private JsonObject version(String appVersion) {
        JsonObject version = seedObject("version").deepCopy();
        String[] offered = version.get("version").getAsString().split("\\.");
        String[] current = (appVersion == null ? "0" : appVersion).split("\\.");
        int compare = 0;
        for (int i = 0; compare == 0 && i < Math.max(offered.length, current.length); i++) {
            compare = Integer.compare(i < offered.length ? number(offered[i]) : 0, i < current.length ? number(current[i]) : 0);
        }
        if (compare <= 0) {
            return obj("version", appVersion, "desc", "当前已是最新版本", "url", "", "type", 0);
        }
        version.addProperty("md5", md5(packageBytes()));
        return version;
    }

    private byte[] packageBytes() {
        return ("placeholder package " + seedObject("version").get("version").getAsString()).getBytes(StandardCharsets.UTF_8);
    }

    private byte[] placeholderPng() {
        if (placeholder == null) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) {
                    image.setRGB(x, y, 0xDDDDDD);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            placeholder = out.toByteArray();
        }
        return placeholder;
    }

    // ---- helpers

    private JsonObject rules() {
        return seedObject("rules");
    }

    private JsonObject seedObject(String key) {
        if (!seed.has(key)) {
            throw new Failure(NO_DATA, "请求的无数据");
        }
        return seed.getAsJsonObject(key);
    }

    private List<JsonObject> seedList(String key) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray array = seed.has(key) ? seed.getAsJsonArray(key) : new JsonArray();
        for (JsonElement element : array) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    /** The rows of pageNo (from 1) at pageSize (10 when not given). */
    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int size = p.containsKey("pageSize") ? number(p.get("pageSize")) : 10;
        int from = (Math.max(1, number(p.get("pageNo"))) - 1) * size;
        // An ArrayList even when empty: Gson writes Collections.emptyList() only through reflection.
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100D;
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static String maskMobile(String mobile) {
        return mobile == null ? null : mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    private static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject obj(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.add((String) keysAndValues[i], gson.toJsonTree(keysAndValues[i + 1]));
        }
        return object;
    }
}
