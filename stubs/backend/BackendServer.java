package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend, which can't be had: a small HTTP server on loopback that answers
 * every route of app/remote/ApiService from the data in stubs/backend/seed.json and from what it
 * keeps in memory (users, log-in QR states, favourites, download history, feedback, play records,
 * rating scores, orders, devices, device logs). Bodies are encrypted as the app's converters expect
 * (AES/CBC under the SHA-256 of the shared key, IV in front, Base64). It also serves the media the
 * app fetches: placeholder images, a short HLS stream, a MIDI file built from a score's notes and an
 * update package.
 *
 * Log-in is a plain sign-in stand-in: SMS codes are printed to its log, and QR log-ins stay pending
 * until /stub/confirm?state=...&phone=... confirms one. Under /stub/wx/ it also stands in for WeChat's QR
 * sign-in service (a QR state, its QR image, and the auth code once confirmed), which
 * stubs/com/tencent/mm/opensdk/diffdev polls. Payment is a plain billing stand-in: orders
 * get a payment QR and are never paid. Start it with `java backend.BackendServer [port]`.
 */
public final class BackendServer {

    static final String KEY = "ENCRYPTION_KEY_PLACEHOLDER";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private final HttpServer http;
    private final JsonObject seed;
    private final Map<String, Function<Request, Object>> routes = new HashMap<>();
    private final Map<String, List<JsonObject>> lists = new HashMap<>();

    private final Map<String, JsonObject> users = new LinkedHashMap<>();      // phone -> user
    private final Map<String, String> tokens = new HashMap<>();              // token -> phone
    private final Map<String, String> loggedOut = new HashMap<>();           // token -> phone of a box's ended session, for one-key log-in
    private final Map<String, String> smsCodes = new HashMap<>();            // phone -> code
    private final Map<String, String> qrStates = new HashMap<>();            // state -> phone, "" while pending
    private final Map<String, Set<String>> deviceUsers = new HashMap<>();    // device id -> phones
    private final Map<String, JsonObject> devices = new HashMap<>();
    private final Map<String, Integer> deviceLogs = new HashMap<>();         // device id -> bytes received
    private final Map<String, List<JsonObject>> favourites = new HashMap<>();
    private final Map<String, List<JsonObject>> downloads = new HashMap<>();
    private final Map<String, List<JsonObject>> feedback = new HashMap<>();
    private final Map<String, List<JsonObject>> orders = new HashMap<>();
    private final List<JsonObject> playRecords = new ArrayList<>();
    private final List<JsonObject> playScores = new ArrayList<>();
    private int counter = 1000;

    public BackendServer(int port, String seedPath) throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        registerRoutes();
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/backend/seed.json");
        server.start();
        System.out.println("backend stand-in on " + server.url());
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** Sets a field of the answer every device gets on registration, as the backend's operators do (freezing devices, raising the minimum version). */
    public void setDevice(String field, int value) {
        seed.getAsJsonObject("device").addProperty(field, value);
    }

    /** The base URL to give the app, ending with a slash. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    // ---- routes ----

    private void registerRoutes() {
        routes.put("/app/wx/getSignature", r -> {
            String nonce = Long.toHexString(RANDOM.nextLong()), timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            // This signature hashes only the nonce and timestamp, unlike WeChat's signatures,
            // which also cover a ticket issued by WeChat, so no WeChat service would accept it.
            return obj("sign", hex("SHA-1", ("noncestr=" + nonce + "&timestamp=" + timestamp).getBytes(StandardCharsets.UTF_8)),
                    "noncestr", nonce, "timestamp", timestamp);
        });
        routes.put("/app/course/info/getCourseTypeItem", r -> page(list("courseTypes"), 1, Integer.MAX_VALUE));
        routes.put("/app/course/info/getCourseItem", r -> page(list("courses").stream()
                .filter(c -> r.q("typeId").isEmpty() || c.get("typeId").getAsString().equals(r.q("typeId")))
                .filter(matches(r.q("name"), r.q("acronym"), "title"))
                .map(c -> course(c, r, false)).collect(Collectors.toList()), r.qi("pageNum"), r.qi("pageSize")));
        routes.put("/app/course/info/getCourseInfo", r -> course(find("courses", r.q("number")), r, true));
        routes.put("/app/course/info/getCourseTypeIdByName", r -> {
            JsonObject c = list("courses").stream().filter(matches(r.q("info"), "", "title")).findFirst()
                    .orElseThrow(() -> new ApiError(2001, "未找到该课程"));
            return obj("id", c.get("typeId").getAsString(), "name", c.get("typeName").getAsString());
        });
        routes.put("/app/score/info/getMusicScoreList", r -> scoreList(r, 0));
        routes.put("/app/score/info/getImageScoreList", r -> scoreList(r, 1));
        routes.put("/app/score/type/getMusicScoreTypeList", r -> scoreTypes(0, r));
        routes.put("/app/score/type/getImageScoreTypeList", r -> scoreTypes(1, r));
        routes.put("/app/media/recommended/queryAppRecommendedScoreList", r -> page(seed.getAsJsonArray("recommended").asList().stream()
                .map(n -> find("scores", n.getAsString()))
                .filter(s -> r.q("typeId").isEmpty() || s.get("typeId").getAsString().equals(r.q("typeId")))
                .filter(matches(r.q("name"), r.q("acronym"), "name"))
                .map(s -> {
                    JsonObject vo = score(s, r);
                    vo.addProperty("scoreNumber", s.get("number").getAsString());
                    vo.addProperty("title", s.get("name").getAsString());
                    return vo;
                }).collect(Collectors.toList()), r.qi("pageNum"), r.qi("pageSize")));
        routes.put("/app/score/info/getScoreGroupList", r -> obj(
                "musicList", searchScores(r, 0).get("rows"), "imageList", searchScores(r, 1).get("rows")));
        routes.put("/app/score/info/getScoreList", r -> searchScores(r, r.q("mediaType").isEmpty() ? null : r.qi("mediaType")));
        routes.put("/app/media/play/getImageScoreOssList", r -> {
            JsonObject s = find("scores", r.q("number"));
            String number = s.get("number").getAsString(), pages = r.base + "media/image/" + number + "/";
            JsonArray images = new JsonArray();
            if (s.has("zip")) {                            // the pages in one archive, landscape variants beside them
                images.add(obj("imageId", number + "-0", "imageName", s.get("name").getAsString(), "imageUrl", pages + "pages.zip", "format", "zip"));
            }
            for (int i = 0; i < (s.has("images") && !s.has("zip") ? s.get("images").getAsInt() : 0); i++) {
                images.add(obj("imageId", number + "-" + (i + 1), "imageName", s.get("name").getAsString() + (i + 1),
                        "imageUrl", pages + (i + 1) + ".png", "format", "png"));
            }
            return images;
        });
        routes.put("/app/musicScorePlayScore/topRanking", r -> ranking(r));
        routes.put("/app/course/info/getCourseBannerInfo", r -> urls(seed.getAsJsonArray("banners"), r));
        routes.put("/app/mediaOperation/savePlayRecord", r -> {
            JsonObject record = r.body.deepCopy();
            record.addProperty("user", r.userOrNull() == null ? "" : r.userOrNull().get("number").getAsString());
            record.addProperty("time", now());
            playRecords.add(record);
            return true;
        });
        routes.put("/app/media/play/getPlayInfo", r -> playInfo(r));
        routes.put("/app/sms/sendCode", r -> {
            String phone = r.b("phone");
            if (phone.isEmpty()) throw new ApiError(1005, "请输入手机号");
            String code = String.format("%04d", RANDOM.nextInt(10000));
            smsCodes.put(phone, code);
            System.out.println("backend stand-in: SMS code for " + phone + " is " + code);
            return obj("isSuccess", true);
        });
        routes.put("/app/sms/smsLogin", r -> {
            String phone = r.b("phone");
            if (!r.b("code").equals(smsCodes.get(phone))) throw new ApiError(1005, "验证码错误");
            smsCodes.remove(phone);
            return login(phone, r);
        });
        routes.put("/app/sms/oneClickLogin", r -> {
            if (loggedOut.containsKey(r.token)) tokens.put(r.token, loggedOut.remove(r.token));   // the last account comes back
            deviceUsers.computeIfAbsent(r.device, d -> new LinkedHashSet<>()).add(r.user().get("phone").getAsString());
            return true;
        });
        routes.put("/app/sms/loginPage", r -> {
            String state = newState();
            return obj("loginPage", r.base + "stub/confirm?state=" + state, "state", state, "expiresTime", 300);
        });
        // a QR code not yet confirmed is a success without a token; an unknown or expired one stays an error
        routes.put("/app/sms/pageLogin", r -> "".equals(qrStates.get(r.b("state"))) ? obj() : qrLogin(r.b("state"), r));
        routes.put("/app/mp/getQrCode", r -> {
            String state = newState();
            return obj("state", state, "url", r.base + "stub/confirm?state=" + state, "expiresTime", 300);
        });
        routes.put("/app/mp/mpLogin", r -> qrLogin(r.b("state"), r));
        routes.put("/app/wx/appLogin", r -> qrLogin(r.b("code"), r));
        routes.put("/app/wx/getUserInfo", r -> userInfo(r.user(), r.token));
        routes.put("/app/sms/logout", r -> {
            r.user();
            loggedOut.put(r.token, tokens.remove(r.token));
            return true;
        });
        routes.put("/app/common/getDeviceLoginUserList", r -> {
            JsonArray accounts = new JsonArray();
            JsonObject current = r.userOrNull();
            for (String phone : deviceUsers.getOrDefault(r.q("sn"), new LinkedHashSet<>())) {
                JsonObject u = users.get(phone);
                JsonObject vip = vip(u);
                accounts.add(obj("id", u.get("id").getAsLong(), "avatarUrl", u.get("avatarUrl").getAsString(),
                        "nickName", u.get("nickName").getAsString(), "userNumber", u.get("number").getAsString(),
                        "deviceId", r.q("sn"), "lastLoginDate", u.get("lastLoginDate").getAsString(),
                        "memberLevel", vip == null ? "" : vip.get("name").getAsString(),
                        "registrationDate", u.get("createTime").getAsString(), "isRegisteredUser", 1,
                        "isCurrentLoginUser", u == current ? 1 : 0));
            }
            return accounts;
        });
        routes.put("/app/mediaOperation/addFavorites", r -> {
            List<JsonObject> list = favourites.computeIfAbsent(r.user().get("number").getAsString(), k -> new ArrayList<>());
            media(r.bi("mediaType"), r.b("mediaNumber"));
            if (list.stream().anyMatch(f -> f.get("mediaNumber").getAsString().equals(r.b("mediaNumber")))) {
                throw new ApiError(1004, "已收藏");
            }
            list.add(0, obj("id", String.valueOf(++counter), "mediaNumber", r.b("mediaNumber"), "mediaType", r.bi("mediaType")));
            return true;
        });
        routes.put("/app/mediaOperation/cancelFavorites", r -> {
            if (!favourites.getOrDefault(r.user().get("number").getAsString(), new ArrayList<>())
                    .removeIf(f -> f.get("mediaNumber").getAsString().equals(r.b("mediaNumber")))) {
                throw new ApiError(2001, "未收藏");
            }
            return true;
        });
        routes.put("/app/mediaOperation/queryMediaFavoritesList", r -> page(favourites
                .getOrDefault(r.user().get("number").getAsString(), new ArrayList<>()).stream()
                .filter(f -> f.get("mediaType").getAsInt() == r.bi("mediaType"))
                .map(f -> withMedia(f.deepCopy(), r, "courseListVo")).collect(Collectors.toList()), r.bi("pageNum"), r.bi("pageSize")));
        routes.put("/app/mediaOperation/addDownloadHistory", r -> {
            media(r.bi("mediaType"), r.b("mediaNumber"));
            downloads.computeIfAbsent(r.user().get("number").getAsString(), k -> new ArrayList<>()).add(0, obj(
                    "id", String.valueOf(++counter), "mediaNumber", r.b("mediaNumber"), "mediaType", r.bi("mediaType"), "downloadTime", now()));
            return true;
        });
        routes.put("/app/mediaOperation/queryDownloadHistoryList/v2", r -> page(downloads
                .getOrDefault(r.user().get("number").getAsString(), new ArrayList<>()).stream()
                .map(d -> withMedia(d.deepCopy(), r, "lessonListVo")).peek(d -> {      // v2 labels today's records "今天"
                    if (d.get("downloadTime").getAsString().startsWith(now().substring(0, 10))) d.addProperty("downloadTime", "今天");
                }).collect(Collectors.toList()), r.qi("pageNum"), r.qi("pageSize")));
        routes.put("/app/member/memberSubsPlan", r -> urls(seed.getAsJsonArray("memberLevels"), r));
        routes.put("/app/order/createOrder", r -> createOrder(r));
        routes.put("/app/order/queryOrderList", r -> page(orders.getOrDefault(r.user().get("number").getAsString(), new ArrayList<>())
                .stream().filter(o -> o.get("mediaType").getAsInt() == r.bi("mediaType")).collect(Collectors.toList()), r.bi("pageNum"), r.bi("pageSize")));
        routes.put("/app/order/orderPayStatus", r -> {
            String user = r.user().get("number").getAsString();
            orders.getOrDefault(user, new ArrayList<>()).stream().filter(o -> o.get("number").getAsString().equals(r.b("orderNumber")))
                    .findFirst().orElseThrow(() -> new ApiError(1005, "订单不存在"));
            return obj("status", false);
        });
        routes.put("/app/common/device", r -> {
            String deviceId = r.b("deviceId");
            if (deviceId.isEmpty()) throw new ApiError(1007, "设备信息异常");
            JsonObject device = seed.getAsJsonObject("device").deepCopy();
            device.addProperty("deviceId", deviceId);
            device.addProperty("sn", deviceId);
            device.addProperty("mac", r.b("mac"));
            device.addProperty("modelId", r.b("modelName"));
            devices.put(deviceId, device);
            return device;
        });
        routes.put("/app/common/getDeviceNotice", r -> seed.get("notice"));
        routes.put("/app/common/deviceLog", r -> {
            if (r.parts.get("file") == null) throw new ApiError(1005, "缺少日志文件");
            deviceLogs.merge(r.parts.getOrDefault("deviceId", r.device), r.parts.get("file").length(), Integer::sum);
            return true;
        });
        routes.put("/app/mediaFeedback/createFeedback", r -> {
            if (r.b("feedbackContent").isEmpty() && r.b("mediaName").isEmpty()) throw new ApiError(1005, "请填写反馈内容");
            feedback.computeIfAbsent(r.owner(), k -> new ArrayList<>()).add(0, obj("id", String.valueOf(++counter), "status", 0,
                    "replyStatus", 0, "type", r.bi("type"), "mediaName", r.b("mediaName"), "artistName", r.b("artistName"),
                    "scorePitch", r.b("scorePitch"), "scoreTime", null, "feedbackContent", r.b("feedbackContent"),
                    "feedbackTime", now(), "replyContent", null, "replyTime", null, "relationMediaNumber", null, "userId", r.owner()));
            return true;
        });
        routes.put("/app/mediaFeedback/queryMediaFeeback", r -> {
            JsonObject paged = page(feedback.getOrDefault(r.owner(), new ArrayList<>()), r.qi("pageNum"), r.qi("pageSize"));
            return obj("total", paged.get("total"), "data", paged.get("rows"));
        });
        routes.put("/app/musicScorePlayScore/add", r -> {
            JsonObject user = r.user();
            find("scores", r.b("number"));
            JsonObject record = r.body.deepCopy();
            record.addProperty("userId", user.get("id").getAsLong());
            playScores.add(record);
            return true;
        });
    }

    private Object scoreList(Request r, int mediaType) {
        Set<String> examTypes = list("scoreTypes").stream().filter(t -> t.get("isGrade").getAsInt() == 1)
                .map(t -> t.get("id").getAsString()).collect(Collectors.toSet());
        return page(list("scores").stream()
                .filter(s -> s.get("mediaType").getAsInt() == mediaType)
                .filter(s -> r.q("typeId").isEmpty() || s.get("typeId").getAsString().equals(r.q("typeId")))
                .filter(s -> examTypes.contains(s.get("typeId").getAsString()) == (r.qi("isGrade") == 1))
                .filter(s -> r.qi("grade") == 0 || s.get("grade").getAsString().equals(r.q("grade")))
                .filter(matches(r.q("name"), r.q("acronym"), "name"))
                .map(s -> score(s, r)).collect(Collectors.toList()), r.qi("pageNum"), r.qi("pageSize"));
    }

    private JsonObject searchScores(Request r, Integer mediaType) {
        return page(list("scores").stream()
                .filter(s -> mediaType == null || s.get("mediaType").getAsInt() == mediaType)
                .filter(matches(r.q("name"), r.q("name"), "name"))
                .filter(s -> s.get("singer").getAsString().contains(r.q("singer")))
                .map(s -> score(s, r)).collect(Collectors.toList()), r.qi("pageNum"), r.qi("pageSize"));
    }

    private JsonElement scoreTypes(int mediaType, Request r) {
        int isGrade = r.qi("isGrade");
        JsonArray types = new JsonArray();
        for (JsonObject t : list("scoreTypes")) {
            if (t.get("type").getAsInt() == mediaType && t.get("isGrade").getAsInt() == isGrade) {
                JsonObject vo = t.deepCopy();
                vo.addProperty("total", list("scores").stream().filter(s -> s.get("typeId").getAsString().equals(t.get("id").getAsString())).count());
                types.add(vo);
            }
        }
        return urls(types, r);
    }

    private JsonObject ranking(Request r) {
        Map<Long, JsonObject> best = new LinkedHashMap<>();
        for (JsonObject s : playScores) {
            if (s.get("number").getAsString().equals(r.q("number"))) {
                best.merge(s.get("userId").getAsLong(), s, (a, b) -> a.get("score").getAsInt() >= b.get("score").getAsInt() ? a : b);
            }
        }
        List<JsonObject> sorted = best.values().stream()
                .sorted(Comparator.comparingInt((JsonObject s) -> s.get("score").getAsInt()).reversed()).collect(Collectors.toList());
        JsonArray top = new JsonArray();
        JsonObject mine = null, current = r.userOrNull();
        for (int i = 0; i < sorted.size(); i++) {
            JsonObject s = sorted.get(i), u = users.values().stream().filter(x -> x.get("id").getAsLong() == s.get("userId").getAsLong()).findFirst().get();
            JsonObject vo = s.deepCopy();
            vo.addProperty("id", i + 1);
            vo.addProperty("nickName", u.get("nickName").getAsString());
            vo.addProperty("avatarUrl", r.base + "media/cover/avatar.png");
            vo.addProperty("musicScoreName", find("scores", r.q("number")).get("name").getAsString());
            vo.addProperty("ranking", i + 1);
            if (i < Math.max(r.qi("topCount"), 1)) top.add(vo);
            if (u == current) mine = vo;
        }
        return obj("total", sorted.size(), "userRanking", mine, "topRanking", top);
    }

    private JsonObject playInfo(Request r) {
        String number = r.q("number");
        JsonObject item = list("scores").stream().filter(s -> s.get("number").getAsString().equals(number)).findFirst()
                .orElseGet(() -> lesson(number));
        JsonObject user = r.userOrNull();
        if (!item.get("memberLockTag").isJsonNull() && vip(user) == null) {
            throw new ApiError(423, "该内容需要开通会员或购买后使用");
        }
        boolean video = !item.has("mediaType") || item.get("mediaType").getAsInt() == 0;
        return obj("videoUrl", video ? r.base + "media/hls/" + number + "/index.m3u8" : null,
                "isFavorites", isFavourite(r, number), "isPurchase", item.get("price").getAsFloat() == 0 ? 1 : 0,
                "midiUrl", item.has("notes") ? r.base + "media/midi/" + number + ".mid" : null);
    }

    private JsonObject createOrder(Request r) {
        JsonObject user = r.user();
        int orderType = r.bi("orderType");
        String plan = r.b("planNumber");
        JsonObject order = obj("orderId", String.valueOf(++counter), "orderNumber", "O" + counter, "userId", user.get("id").getAsString(),
                "timeExpire", now(), "expireSeconds", 300, "payQrCode", r.base + "stub/pay/O" + counter, "status", 0,
                "endTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 300_000)),
                "memberLevelVo", null, "courseVo", null, "lessonVo", null);
        JsonObject record;
        if (orderType == 3) {
            JsonObject course = find("courses", plan);
            if (course.get("packagePurase").getAsInt() == 0) throw new ApiError(2006, "该课程不支持整套购买");
            order.add("courseVo", course(course, r, false));
            order.addProperty("amount", course.get("courseDisPrice").getAsString());
            record = orderRecord(order, course.get("title").getAsString(), plan, 2, String.valueOf(course.getAsJsonArray("lessons").size()));
        } else if (orderType == 4) {
            JsonObject lesson = lesson(plan);
            order.add("lessonVo", urls(lesson, r));
            order.addProperty("amount", String.format("%.2f", lesson.get("price").getAsFloat()));
            record = orderRecord(order, lesson.get("title").getAsString(), plan, 2, "1");      // filed with the course orders
        } else if (orderType == 1 || orderType == 2) {                // a score (1) or an image score (2)
            JsonObject score = find("scores", plan);
            order.addProperty("amount", String.format("%.2f", score.get("price").getAsFloat()));
            record = orderRecord(order, score.get("name").getAsString(), plan, score.get("mediaType").getAsInt(), "");
        } else {
            JsonObject level = list("memberLevels").stream().filter(l -> l.getAsJsonArray("memberSubsPlanVos").asList().stream()
                    .anyMatch(p -> p.getAsJsonObject().get("number").getAsString().equals(plan)))
                    .findFirst().orElseThrow(() -> new ApiError(3002, "会员套餐已下架"));
            JsonObject planVo = level.getAsJsonArray("memberSubsPlanVos").asList().stream().map(JsonElement::getAsJsonObject)
                    .filter(p -> p.get("number").getAsString().equals(plan)).findFirst().get();
            JsonObject vip = vip(user);
            if (vip != null && vip.get("level").getAsInt() > level.get("level").getAsInt()) throw new ApiError(3003, "不能购买低于当前等级的会员");
            order.addProperty("orderType", vip == null ? 0 : vip.get("level").getAsInt() == level.get("level").getAsInt() ? 1 : 2);
            order.add("memberLevelVo", urls(level, r));
            order.addProperty("amount", planVo.get("price").getAsString());
            record = orderRecord(order, level.get("name").getAsString() + planVo.get("name").getAsString(), plan, 4, "");
        }
        if (!order.has("orderType")) order.addProperty("orderType", orderType);
        orders.computeIfAbsent(user.get("number").getAsString(), k -> new ArrayList<>()).add(0, record);
        return order;
    }

    /** [typeName]: what the order list shows beside the title, a course's number of lessons. */
    private JsonObject orderRecord(JsonObject order, String title, String mediaNumber, int mediaType, String typeName) {
        return obj("id", order.get("orderId").getAsString(), "number", order.get("orderNumber").getAsString(), "title", title,
                "mediaNumber", mediaNumber, "mediaType", mediaType, "typeNumber", null, "typeName", typeName, "ossId", "",
                "ossUrl", order.get("payQrCode").getAsString(), "price", order.get("amount").getAsString(), "status", 0,
                "userId", order.get("userId").getAsString(), "startTime", now(), "endTime", order.get("endTime").getAsString());
    }

    // ---- log-in ----

    /** A PNG of [width] x [height] pixels, each coloured [rgb] (x, y). */
    private static byte[] png(int width, int height, java.util.function.IntBinaryOperator rgb) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) for (int y = 0; y < height; y++) image.setRGB(x, y, rgb.applyAsInt(x, y));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** A PNG of the QR code that holds [text]. */
    private static byte[] qrPng(String text) throws IOException {
        try {
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 300, 300);
            return png(matrix.getWidth(), matrix.getHeight(), (x, y) -> matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
        } catch (com.google.zxing.WriterException e) {
            throw new IOException(e);
        }
    }

    private String newState() {
        String state = UUID.randomUUID().toString().replace("-", "");
        qrStates.put(state, "");
        return state;
    }

    private JsonObject qrLogin(String state, Request r) {
        String phone = qrStates.get(state);
        if (phone == null) throw new ApiError(1003, "二维码已失效");
        if (phone.isEmpty()) throw new ApiError(1003, "等待扫码确认");
        qrStates.remove(state);
        return login(phone, r);
    }

    private JsonObject login(String phone, Request r) {
        JsonObject user = users.computeIfAbsent(phone, p -> obj("id", String.valueOf(users.size() + 1), "number", "U" + (10000 + users.size()),
                "nickName", "用户" + p.substring(Math.max(0, p.length() - 4)), "avatarUrl", r.base + "media/cover/avatar.png",
                "phone", p, "lastLoginDate", now(), "createTime", now()));
        user.addProperty("lastLoginDate", now());
        String token = UUID.randomUUID().toString();
        tokens.put(token, phone);
        deviceUsers.computeIfAbsent(r.device, d -> new LinkedHashSet<>()).add(phone);
        return userInfo(user, token);
    }

    private JsonObject userInfo(JsonObject user, String token) {
        return obj("vip", vip(user), "user", user, "token", token);
    }

    /** The user's membership: the billing stand-in takes no payment, so nobody has one. */
    private JsonObject vip(JsonObject user) {
        return user == null || !user.has("vip") ? null : user.getAsJsonObject("vip");
    }

    // ---- media records ----

    private JsonObject score(JsonObject s, Request r) {
        JsonObject vo = s.deepCopy();
        vo.remove("notes");
        String number = s.get("number").getAsString();
        vo.addProperty("id", number);
        vo.addProperty("status", 1);
        vo.addProperty("copyrightId", 0);
        vo.addProperty("copyrightName", "");
        vo.addProperty("pitchId", 0);
        vo.addProperty("timeId", 0);
        vo.addProperty("lyricist", "");
        vo.addProperty("composer", s.get("singer").getAsString());
        vo.addProperty("ossId", number);
        vo.addProperty("encrypted", "0");
        vo.addProperty("format", s.get("mediaType").getAsInt() == 0 ? "m3u8" : "png");
        vo.addProperty("scoreKey", "");
        vo.addProperty("url", s.get("mediaType").getAsInt() == 0 ? r.base + "media/hls/" + number + "/index.m3u8" : "");
        vo.addProperty("isSubs", s.get("price").getAsFloat() == 0 ? 1 : 0);
        vo.addProperty("isFavorites", isFavourite(r, number));
        vo.addProperty("coverUrl", r.base + "media/cover/" + number + ".png");
        return vo;
    }

    private JsonObject course(JsonObject c, Request r, boolean withLessons) {
        JsonObject vo = c.deepCopy();
        JsonArray lessons = vo.remove("lessons").getAsJsonArray();
        String number = c.get("number").getAsString();
        vo.addProperty("id", number);
        vo.addProperty("coverUrl", r.base + "media/cover/" + number + ".png");
        vo.addProperty("lessonCount", lessons.size());
        vo.addProperty("isSubs", 0);
        vo.addProperty("isFavorites", isFavourite(r, number));
        if (withLessons) {
            JsonArray list = new JsonArray();
            for (int i = 0; i < lessons.size(); i++) {
                list.add(lesson(lessons.get(i).getAsJsonObject().get("number").getAsString()));
            }
            vo.add("lessonVoList", urls(list, r));
        }
        return vo;
    }

    private JsonObject lesson(String number) {
        for (JsonObject c : list("courses")) {
            JsonArray lessons = c.getAsJsonArray("lessons");
            for (int i = 0; i < lessons.size(); i++) {
                JsonObject l = lessons.get(i).getAsJsonObject();
                if (l.get("number").getAsString().equals(number)) {
                    JsonObject vo = l.deepCopy();
                    vo.addProperty("id", number);
                    vo.addProperty("courseNumber", c.get("number").getAsString());
                    vo.addProperty("courseName", c.get("title").getAsString());
                    vo.addProperty("coverUrl", "/media/cover/" + number + ".png");
                    vo.addProperty("videoUrl", "/media/hls/" + number + "/index.m3u8");
                    vo.addProperty("videoOss", number);
                    vo.addProperty("videoDuration", 6000);
                    vo.addProperty("videoWidth", 1280);
                    vo.addProperty("videoHeight", 720);
                    vo.addProperty("videoSize", 4 * 1880);
                    vo.addProperty("status", 1);
                    vo.addProperty("validityPeroid", c.get("validityPeriod").getAsString());
                    vo.addProperty("isSubs", l.get("price").getAsFloat() == 0 ? 1 : 0);
                    vo.addProperty("sequenceNumber", i + 1);
                    return vo;
                }
            }
        }
        throw new ApiError(2003, "资源已下架");
    }

    /** The score, image score or lesson / course a favourite or download names: 0 score, 1 image, else course or lesson. */
    private JsonObject media(int mediaType, String number) {
        if (mediaType == 0 || mediaType == 1) {
            JsonObject s = find("scores", number);
            if (s.get("mediaType").getAsInt() != mediaType) throw new ApiError(1005, "媒体类型错误");
            return s;
        }
        return list("courses").stream().filter(c -> c.get("number").getAsString().equals(number)).findFirst()
                .orElseGet(() -> lesson(number));
    }

    private JsonObject withMedia(JsonObject record, Request r, String courseKey) {
        int type = record.get("mediaType").getAsInt();
        JsonObject m = media(type, record.get("mediaNumber").getAsString());
        if (type == 0 || type == 1) {
            JsonObject vo = score(m, r);
            vo.addProperty("title", m.get("name").getAsString());
            vo.addProperty("ossUrl", vo.get("coverUrl").getAsString());
            vo.addProperty("isPurchase", vo.get("isSubs").getAsInt());
            record.add(type == 0 ? "musicScoreListVo" : "imageScoreListVo", vo);
        } else {
            boolean isCourse = m.has("lessons");
            JsonObject course = isCourse ? m : find("courses", m.get("courseNumber").getAsString());
            record.add(courseKey, obj("number", m.get("number").getAsString(), "title", m.get("title").getAsString(),
                    "courseName", course.get("title").getAsString(), "author", course.get("authorName").getAsString(),
                    "lessonCount", course.getAsJsonArray("lessons").size(), "ossId", m.get("number").getAsString(),
                    "ossUrl", r.base + "media/cover/" + m.get("number").getAsString() + ".png",
                    "sequenceNumber", isCourse ? null : m.get("sequenceNumber"), "isSubs", 0, "isPurchase", 0,
                    "price", isCourse ? Float.parseFloat(course.get("courseDisPrice").getAsString()) : m.get("price").getAsFloat()));
        }
        return record;
    }

    private int isFavourite(Request r, String number) {
        JsonObject user = r.userOrNull();
        return user != null && favourites.getOrDefault(user.get("number").getAsString(), new ArrayList<>()).stream()
                .anyMatch(f -> f.get("mediaNumber").getAsString().equals(number)) ? 1 : 0;
    }

    private static Predicate<JsonObject> matches(String name, String acronym, String nameKey) {
        return item -> name.isEmpty() && acronym.isEmpty()
                || !name.isEmpty() && item.get(nameKey).getAsString().contains(name)
                || !acronym.isEmpty() && item.get("acronym").getAsString().startsWith(acronym.toUpperCase());
    }

    /** A seed array as objects, converted once; callers copy an object before changing it. */
    private List<JsonObject> list(String key) {
        return lists.computeIfAbsent(key, k -> seed.getAsJsonArray(k).asList().stream().map(JsonElement::getAsJsonObject)
                .collect(Collectors.toList()));
    }

    private JsonObject find(String key, String number) {
        return list(key).stream().filter(o -> o.get("number").getAsString().equals(number)).findFirst()
                .orElseThrow(() -> new ApiError(2003, "资源已下架"));
    }

    private static JsonObject page(List<JsonObject> items, int pageNum, int pageSize) {
        JsonArray rows = new JsonArray();
        int size = Math.max(pageSize, 1);
        int from = (int) Math.min((long) (Math.max(pageNum, 1) - 1) * size, items.size());
        items.subList(from, (int) Math.min(items.size(), (long) from + size)).forEach(rows::add);
        return obj("total", items.size(), "rows", rows);
    }

    /** Seed media paths (/media/...) made absolute against the address the app asked. */
    private JsonElement urls(JsonElement items, Request r) {
        return JsonParser.parseString(GSON.toJson(items).replace("\"/media/", "\"" + r.base + "media/"));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            o.add((String) pairs[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/media/") || path.equals("/video/sample.mkv")) {
                media(ex, path);
                return;
            }
            Request r = new Request(ex);
            if (path.equals("/stub/wx/qrconnect")) {
                // the WeChat sign-in service's side, for stubs/com/tencent/mm/opensdk/diffdev: a new QR state
                send(ex, 200, "text/plain", newState().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/stub/wx/qrcode/")) {
                send(ex, 200, "image/png", qrPng(r.base + "stub/confirm?state=" + path.substring(16)));
            } else if (path.equals("/stub/wx/poll")) {
                String phone = qrStates.get(r.q("uuid"));
                send(ex, 200, "text/plain", (phone == null ? "expired" : phone.isEmpty() ? "waiting" : "confirmed:" + r.q("uuid"))
                        .getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/stub/confirm")) {
                qrStates.replace(r.q("state"), "", r.q("phone").isEmpty() ? "13800000000" : r.q("phone"));
                send(ex, 200, "text/plain", ("confirmed " + r.q("state")).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/stub/pay/")) {
                send(ex, 200, "text/plain", ("order " + path.substring(10) + " is waiting for payment").getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith(".html")) {
                String page = path.substring(path.lastIndexOf('/') + 1, path.length() - 5);
                if (!seed.getAsJsonObject("pages").has(page)) throw new ApiError(404, "请求的资源不存在");
                send(ex, 200, "text/html; charset=UTF-8", ("<html><body><h1>" + seed.getAsJsonObject("pages").get(page).getAsString()
                        + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/client/app/update")) {
                sendJson(ex, GSON.toJson(obj("statusCode", 1, "message", "ok", "data", update(r))));
            } else {
                Function<Request, Object> route = path.startsWith("/app/order/courseBuyPrice/") ? this::coursePrice : routes.get(path);
                if (route == null) throw new ApiError(404, "请求的资源不存在");
                Object data = route.apply(r);
                sendJson(ex, GSON.toJson(obj("code", 200, "msg", "操作成功", "data", data)));
            }
        } catch (ApiError e) {
            sendJson(ex, GSON.toJson(obj("code", e.code, "msg", e.getMessage(), "data", null)));
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, GSON.toJson(obj("code", 500, "msg", String.valueOf(e), "data", null)));
        }
    }

    /** The prices of a course, asked for by its number or by one of its lessons' (as course details asks). */
    private JsonObject coursePrice(Request r) {
        String number = r.path.substring(r.path.lastIndexOf('/') + 1);
        boolean course = list("courses").stream().anyMatch(c -> c.get("number").getAsString().equals(number));
        JsonObject c = find("courses", course ? number : lesson(number).get("courseNumber").getAsString());
        JsonObject vo = obj("id", c.get("number").getAsString(), "courseEffectiveDay", c.get("validityPeriod").getAsInt(),
                "lessonEffectiveDay", c.get("validityPeriod").getAsInt(), "memberLevel", urls(seed.getAsJsonArray("memberLevels"), r), "scoreEffectiveDay", null);
        for (String key : Arrays.asList("singlePay", "singleLessonPay", "coursePrice", "lessonPrice", "courseDisPrice", "lessonDisPrice")) {
            vo.add(key, c.get(key));
        }
        return vo;
    }

    /** A newer version when the app's versionName is older than the seed's, else none. */
    private JsonObject update(Request r) {
        JsonObject version = seed.getAsJsonObject("update");
        String[] mine = r.form.getOrDefault("versionName", "0").split("\\."), latest = version.get("name").getAsString().split("\\.");
        int cmp = 0;
        for (int i = 0; i < Math.max(mine.length, latest.length) && cmp == 0; i++) {
            cmp = Integer.compare(i < latest.length ? parseInt(latest[i]) : 0, i < mine.length ? parseInt(mine[i]) : 0);
        }
        return cmp <= 0 ? null : obj("version", version, "url", r.base + "media/update.apk", "md5", hex("MD5", updatePackage()));
    }

    private static int parseInt(String s) {
        return s.replaceAll("\\D", "").isEmpty() ? 0 : Integer.parseInt(s.replaceAll("\\D", ""));
    }

    private byte[] updatePackage() {
        return ("score update " + seed.getAsJsonObject("update").get("name").getAsString()).getBytes(StandardCharsets.UTF_8);
    }

    private void media(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/media/hls/") && name.equals("index.m3u8")) {
            StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n");
            for (int i = 0; i < 3; i++) m3u8.append("#EXTINF:2.0,\nseg").append(i).append(".ts\n");
            send(ex, 200, "application/vnd.apple.mpegurl", m3u8.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/media/hls/") && name.endsWith(".ts")) {
            send(ex, 200, "video/mp2t", ts(parseInt(name)));
        } else if (path.equals("/video/sample.mkv")) {
            send(ex, 200, "video/x-matroska", mkv());
        } else if (path.startsWith("/media/midi/")) {
            send(ex, 200, "audio/midi", midi(find("scores", name.replace(".mid", ""))));
        } else if (name.equals("pages.zip")) {
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                for (int i = 1; i <= find("scores", path.split("/")[3]).get("images").getAsInt(); i++) {
                    for (String page : new String[] {i + ".png", i + "_h.png"}) {
                        out.putNextEntry(new ZipEntry(page));
                        out.write(png(64, 64, (x, y) -> Color.HSBtoRGB((page.hashCode() & 0xff) / 255f, 0.5f, 0.8f)));
                    }
                }
            }
            send(ex, 200, "application/zip", zip.toByteArray());
        } else if (name.endsWith(".png")) {
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
            send(ex, 200, "image/png", png(64, 64, (x, y) -> rgb));
        } else if (path.equals("/media/update.apk")) {
            send(ex, 200, "application/vnd.android.package-archive", updatePackage());
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    static final int FRAMES_PER_SEGMENT = 77;                     // 77 x 1152 samples at 44.1 kHz: about 2 s

    /**
     * Segment [segment] of the stream: MPEG-TS with two silent MPEG-1 Layer III tracks (the score's sung and
     * accompaniment tracks, PIDs 0x101 and 0x102), a frame a packet, each with its PTS; the first track carries the PCR.
     */
    static byte[] ts(int segment) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        section(out, 0, segment, new byte[] {0, 1, (byte) 0xC1, 0, 0, 0, 1, (byte) 0xE1, 0});
        section(out, 2, segment, new byte[] {0, 1, (byte) 0xC1, 0, 0, (byte) 0xE1, 1, (byte) 0xF0, 0,
                3, (byte) 0xE1, 1, (byte) 0xF0, 0, 3, (byte) 0xE1, 2, (byte) 0xF0, 0});
        byte[] frame = silentMp3Frame();
        for (int f = 0; f < FRAMES_PER_SEGMENT; f++) {
            long index = (long) segment * FRAMES_PER_SEGMENT + f;
            long pts = index * 1152 * 90_000 / 44_100;
            for (int pid = 0x101; pid <= 0x102; pid++) {
                byte[] packet = new byte[188];
                Arrays.fill(packet, (byte) 0xFF);
                packet[0] = 0x47;
                packet[1] = (byte) (0x40 | pid >> 8);
                packet[2] = (byte) pid;
                packet[3] = (byte) (0x30 | index & 0xF);
                packet[4] = 65;                                    // adaptation field up to the 118-byte PES
                packet[5] = (byte) (pid == 0x101 ? 0x10 : 0);
                if (pid == 0x101) {
                    byte[] pcr = {(byte) (pts >> 25), (byte) (pts >> 17), (byte) (pts >> 9), (byte) (pts >> 1), (byte) ((pts & 1) << 7 | 0x7E), 0};
                    System.arraycopy(pcr, 0, packet, 6, 6);
                }
                byte[] pes = {0, 0, 1, (byte) 0xC0, 0, 112, (byte) 0x80, (byte) 0x80, 5, (byte) (0x21 | pts >> 29 & 0x0E),
                        (byte) (pts >> 22), (byte) (pts >> 14 | 1), (byte) (pts >> 7), (byte) (pts << 1 | 1)};
                System.arraycopy(pes, 0, packet, 70, pes.length);
                System.arraycopy(frame, 0, packet, 84, frame.length);
                out.write(packet, 0, 188);
            }
        }
        return out.toByteArray();
    }

    /** An MPEG-1 Layer III frame, 44.1 kHz, 32 kbit/s mono; its all-zero side info and data are silence. */
    private static byte[] silentMp3Frame() {
        byte[] frame = new byte[104];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = 0x10;
        frame[3] = (byte) 0xC0;
        return frame;
    }

    /** The player test screen's sample (/video/sample.mkv): Matroska with the stream's silent audio, about 6 s. */
    static byte[] mkv() {
        int count = 3 * FRAMES_PER_SEGMENT;
        byte[][] blocks = new byte[count + 1][];
        blocks[0] = el(0xE7, num(0));                                // cluster time 0
        byte[] frame = silentMp3Frame();
        for (int f = 0; f < count; f++) {
            int ms = (int) ((long) f * 1152 * 1000 / 44_100);
            byte[] block = new byte[4 + frame.length];
            block[0] = (byte) 0x81;                                   // track 1
            block[1] = (byte) (ms >> 8);
            block[2] = (byte) ms;
            block[3] = (byte) 0x80;                                   // key frame
            System.arraycopy(frame, 0, block, 4, frame.length);
            blocks[f + 1] = el(0xA3, block);
        }
        byte[] header = el(0x1A45DFA3, el(0x4286, num(1)), el(0x42F7, num(1)), el(0x42F2, num(4)), el(0x42F3, num(8)),
                el(0x4282, "matroska".getBytes(StandardCharsets.US_ASCII)), el(0x4287, num(2)), el(0x4285, num(2)));
        byte[] info = el(0x1549A966, el(0x2AD7B1, num(1_000_000)), el(0x4489, ByteBuffer.allocate(8).putDouble(count * 1152 * 1000.0 / 44_100).array()));
        byte[] track = el(0xAE, el(0xD7, num(1)), el(0x73C5, num(1)), el(0x83, num(2)), el(0x86, "A_MPEG/L3".getBytes(StandardCharsets.US_ASCII)),
                el(0xE1, el(0xB5, ByteBuffer.allocate(8).putDouble(44_100).array()), el(0x9F, num(1))));
        byte[] segment = el(0x18538067, info, el(0x1654AE6B, track), el(0x1F43B675, blocks));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header, 0, header.length);
        out.write(segment, 0, segment.length);
        return out.toByteArray();
    }

    /** An EBML element: its id, its size as an 8-byte number, then its data, the given parts one after another. */
    private static byte[] el(long id, byte[]... parts) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (byte[] part : parts) data.write(part, 0, part.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int shift = (63 - Long.numberOfLeadingZeros(id)) / 8 * 8; shift >= 0; shift -= 8) out.write((int) (id >> shift));
        out.write(1);
        for (int shift = 48; shift >= 0; shift -= 8) out.write((int) ((long) data.size() >> shift));
        out.write(data.toByteArray(), 0, data.size());
        return out.toByteArray();
    }

    private static byte[] num(long value) {
        return BigInteger.valueOf(value).toByteArray();
    }

    /** A PSI table (0 = PAT on PID 0, 2 = PMT on PID 0x100) with its MPEG-2 CRC, in one packet. */
    private static void section(ByteArrayOutputStream out, int tableId, int counter, byte[] body) {
        byte[] packet = new byte[188];
        Arrays.fill(packet, (byte) 0xFF);
        int pid = tableId == 0 ? 0 : 0x100;
        byte[] head = {0x47, (byte) (0x40 | pid >> 8), (byte) pid, (byte) (0x10 | counter & 0xF), 0,
                (byte) tableId, (byte) 0xB0, (byte) (body.length + 4)};
        System.arraycopy(head, 0, packet, 0, head.length);
        System.arraycopy(body, 0, packet, head.length, body.length);
        int crc = 0xFFFFFFFF;
        for (int i = 5; i < head.length + body.length; i++) {
            crc ^= (packet[i] & 0xFF) << 24;
            for (int b = 0; b < 8; b++) crc = crc < 0 ? crc << 1 ^ 0x04C11DB7 : crc << 1;
        }
        for (int i = 0; i < 4; i++) packet[head.length + body.length + i] = (byte) (crc >> 24 - 8 * i);
        out.write(packet, 0, 188);
    }

    /** A format-0 standard MIDI file: the score's tempo, then each note a quarter note long. */
    static byte[] midi(JsonObject score) {
        ByteArrayOutputStream track = new ByteArrayOutputStream();
        int micros = 60_000_000 / score.get("tempo").getAsInt();
        track.write(new byte[]{0, (byte) 0xFF, 0x51, 3, (byte) (micros >> 16), (byte) (micros >> 8), (byte) micros}, 0, 7);
        for (JsonElement note : score.getAsJsonArray("notes")) {
            int pitch = note.getAsInt();
            track.write(new byte[]{0, (byte) 0x90, (byte) pitch, 100, (byte) 0x83, 0x60, (byte) 0x80, (byte) pitch, 0}, 0, 9);
        }
        track.write(new byte[]{0, (byte) 0xFF, 0x2F, 0}, 0, 4);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int length = track.size();
        out.write(new byte[]{'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0x01, (byte) 0xE0,
                'M', 'T', 'r', 'k', (byte) (length >> 24), (byte) (length >> 16), (byte) (length >> 8), (byte) length}, 0, 22);
        out.write(track.toByteArray(), 0, length);
        return out.toByteArray();
    }

    private void sendJson(HttpExchange ex, String json) throws IOException {
        send(ex, 200, "application/json; charset=UTF-8", encrypt(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- the body encoding ----

    static String encrypt(String plain) {
        try {
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            byte[] body = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, 16 + body.length);
            System.arraycopy(body, 0, out, 16, body.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static String decrypt(String text) {
        try {
            byte[] in = Base64.getDecoder().decode(text.trim());
            return new String(cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(in, 16)).doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new ApiError(1005, "请求参数错误");
        }
    }

    private static Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(KEY.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(hash, 0, 16, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    private static String hex(String algorithm, byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its query, its decrypted JSON body, form fields or multipart parts, and who sent it. */
    final class Request {
        final String path, base, token, device;
        final Map<String, String> query = new HashMap<>(), form = new HashMap<>(), parts = new HashMap<>();
        JsonObject body = new JsonObject();

        Request(HttpExchange ex) throws IOException {
            path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host == null ? "127.0.0.1:" + http.getAddress().getPort() : host) + "/";
            token = ex.getRequestHeaders().getFirst("Authorization");
            String deviceHeader = ex.getRequestHeaders().getFirst("deviceId");
            device = deviceHeader == null ? "" : deviceHeader;
            parse(ex.getRequestURI().getRawQuery(), query);
            byte[] raw = readAll(ex);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(raw, StandardCharsets.UTF_8);
            if (type.startsWith("application/json") && !text.isEmpty()) {
                body = JsonParser.parseString(text.trim().startsWith("{") ? text : decrypt(text)).getAsJsonObject();
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                parse(text, form);
            } else if (type.startsWith("multipart/")) {
                String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
                for (String part : new String(raw, StandardCharsets.ISO_8859_1).split(boundary)) {
                    int head = part.indexOf("\r\n\r\n"), name = part.indexOf("name=\"");
                    if (head > 0 && name > 0 && name < head) {
                        parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), part.substring(head + 4, Math.max(head + 4, part.length() - 2)));
                    }
                }
            }
        }

        String q(String key) {
            return query.getOrDefault(key, "");
        }

        int qi(String key) {
            return q(key).isEmpty() ? 0 : Integer.parseInt(q(key));
        }

        String b(String key) {
            return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
        }

        int bi(String key) {
            return b(key).isEmpty() ? 0 : body.get(key).getAsInt();
        }

        /** The logged-in user; a route that needs one refuses a request without a token or with an unknown one. */
        JsonObject user() {
            if (token == null || token.isEmpty()) throw new ApiError(1001, "请先登录");
            String phone = tokens.get(token);
            if (phone == null) throw new ApiError(401, "登录已过期，请重新登录");
            return users.get(phone);
        }

        JsonObject userOrNull() {
            String phone = token == null ? null : tokens.get(token);
            return phone == null ? null : users.get(phone);
        }

        /** Whose feedback this is: the user when logged in, else the device. */
        String owner() {
            JsonObject user = userOrNull();
            return user != null ? user.get("number").getAsString() : "device:" + device;
        }
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }
}
