/*
 * Stand-in for the app's API backend and for Upyun's form API, which cannot be had here (see
 * README). A JDK HttpServer on 127.0.0.1: every reply is computed from the store and the request.
 * Settings: the seed file (system property stub.seed), the form secret of Upyun
 * (stub.upyun.secret). It listens on a free port.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class ApiServer {

    private static final String TOKEN_SALT_END = "<TOKEN_SALT>";
    private static final String AVATAR_BUCKET = "word-avatar";
    private static final int PAGE_SIZE = 10;
    public static final String DEFAULT_SEED = "stubs/apiserver/seed.json";

    private final Gson gson = new Gson();
    private Store store;
    private boolean available = true;
    private final String formSecret = System.getProperty("stub.upyun.secret", "stub-form-secret");
    private final Map<String, byte[]> files = new HashMap<>();
    private HttpServer server;

    public ApiServer(String seedPath) throws IOException {
        load(seedPath);
    }

    /**
     * The state of a new start from this seed.
     */
    public synchronized void load(String seedPath) throws IOException {
        store = Store.load(seedPath);
        files.clear();
        available = true;
    }

    /**
     * An unavailable server answers every request with HTTP 503, as one that is down for service.
     */
    public synchronized void setAvailable(boolean available) {
        this.available = available;
    }

    /**
     * Starts the server on the seed of stub.seed and points the app at it: api.base.url and
     * upyun.api.host.
     */
    public static ApiServer startForApp() throws IOException {
        ApiServer api = new ApiServer(System.getProperty("stub.seed", DEFAULT_SEED));
        String host = "http://127.0.0.1:" + api.start();
        System.setProperty("api.base.url", host + "/");
        System.setProperty("upyun.api.host", host);
        return api;
    }

    /**
     * How many counting/create requests of this type arrived.
     */
    public synchronized int countings(int type) {
        int n = 0;
        for (Store.Count count : store.counts) {
            if (count.type == type) {
                n++;
            }
        }
        return n;
    }

    private int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        int status = 200;
        byte[] reply;
        String type = "application/json; charset=utf-8";
        try {
            synchronized (this) {
                if (!available) {
                    status = 503;
                    reply = gson.toJson(error(503, "unavailable")).getBytes(StandardCharsets.UTF_8);
                } else if ("GET".equals(exchange.getRequestMethod())) {
                    reply = files.get(path);
                    type = "image/jpeg";
                    if (reply == null) {
                        status = 404;
                        reply = new byte[0];
                    }
                } else if (path.equals("/" + AVATAR_BUCKET)) {
                    Map<String, Object> result = upload(exchange.getRequestHeaders().getFirst("Content-Type"), body);
                    status = (Integer) result.get("code");
                    reply = gson.toJson(result).getBytes(StandardCharsets.UTF_8);
                } else {
                    Map<String, String> form = parseQuery(new String(body, StandardCharsets.UTF_8));
                    Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
                    reply = gson.toJson(api(path.substring(1), form, query)).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            reply = gson.toJson(error(500, e.toString())).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    // ---------------------------------------------------------------- API

    private Map<String, Object> api(String action, Map<String, String> f, Map<String, String> query) {
        String segment = action.substring(action.lastIndexOf('/') + 1);
        String token = f.get("apitoken");
        if (token == null || token.length() != 36 || !token.substring(4).equals(md5(segment + TOKEN_SALT_END))) {
            return error(401, "bad apitoken");
        }
        int page = Math.max(1, num(query.get("page")));
        int me = num(f.get("user_id"));
        switch (action) {
            case "user/login":
                return login(f);
            case "user/info":
                return userReply(store.user(me));
            case "user/change-username":
            case "user/change-brief":
            case "user/change-user-logo":
                return changeUser(action, me, f);
            case "user/exists-new-noti":
                return existsNew(me);
            case "text/create":
                return createCard(me, f);
            case "text/list-by-status":
                return cardList(cards(card -> card.hot || num(f.get("status")) != 3), me, page);
            case "text/list-recently":
                return cardList(cards(card -> true), me, page);
            case "text/list-by-user-id":
                return cardList(cards(card -> card.created_by == me), me, page);
            case "up/list":
                return cardList(cardsLikedBy(num(f.get("author_id"))), me, page);
            case "text/search":
                return cardList(cards(card -> matches(card, f.get("keyword"))), me, 0);
            case "text/list-by-tag-id":
                return cardList(cards(card -> card.tags.contains(num(f.get("tag_id")))), me, page);
            case "text/discover":
                return cardList(discover(me), me, 1);
            case "text/up":
                return likeCard(me, num(f.get("prod_id")), num(f.get("operation")) == 1);
            case "text/down":
                return passCard(me, num(f.get("prod_id")));
            case "text/delete":
                return deleteCard(me, num(f.get("prod_id")));
            case "comment/create":
                return createComment(me, num(f.get("prod_id")), f.get("content"), num(f.get("comm_userid")));
            case "comment/list":
                return commentList(me, num(f.get("prod_id")), page);
            case "comment/delete":
                return deleteComment(me, num(f.get("comment_id")));
            case "comm-up/up":
                return likeComment(me, num(f.get("comm_id")));
            case "noti-up/list":
                return noticeList(me, "up", page);
            case "noti-comm/list":
                return noticeList(me, "comm", page);
            case "noti-sys/list":
                return noticeList(me, "sys", page);
            case "counting/create":
                return count(f);
            case "up-yun/token":
                return upyunToken(f);
            default:
                return error(404, "no such action: " + action);
        }
    }

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("message", message);
        return reply;
    }

    private static Map<String, Object> ok() {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 0);
        return reply;
    }

    private static Map<String, Object> ok(String key, Object value) {
        Map<String, Object> reply = ok();
        reply.put(key, value);
        return reply;
    }

    private Map<String, Object> userJson(Store.User user) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", user.id);
        json.put("username", user.username);
        json.put("brief", user.brief);
        json.put("logo", user.logo);
        json.put("sex", user.sex);
        json.put("verified", user.verified);
        int cards = 0, liked = 0;
        for (Store.Card card : store.cards) {
            if (card.created_by == user.id) {
                cards++;
                liked += store.likesOfCard(card.id);
            }
        }
        json.put("prod_count", cards);
        json.put("liked_count", liked);
        return json;
    }

    private Map<String, Object> userReply(Store.User user) {
        return user == null ? error(404, "no such user") : ok("model", userJson(user));
    }

    private Map<String, Object> cardJson(Store.Card card) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", card.id);
        json.put("word", card.word);
        json.put("reference", card.reference);
        json.put("created_by", card.created_by);
        json.put("created_at", card.created_at);
        json.put("updated_at", card.updated_at);
        json.put("view_count", card.view_count);
        json.put("liked_count", store.likesOfCard(card.id));
        json.put("comm_count", store.commentsOfCard(card.id));
        Store.User author = store.user(card.created_by);
        json.put("user", author == null ? null : userJson(author));
        List<Map<String, Object>> tags = new ArrayList<>();
        for (Store.Tag tag : store.tags) {
            if (card.tags.contains(tag.id)) {
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("id", tag.id);
                t.put("title", tag.title);
                tags.add(t);
            }
        }
        json.put("tags", tags);
        return json;
    }

    private Map<String, Object> login(Map<String, String> f) {
        String bindtype = f.get("bindtype");
        String openid = f.get("openid");
        if (empty(bindtype) || empty(openid) || "null".equals(openid)) {
            return error(400, "bindtype and openid are needed");
        }
        for (Store.User user : store.users) {
            if (bindtype.equals(user.bindtype) && openid.equals(user.openid)) {
                return userReply(user);
            }
        }
        Store.User user = new Store.User();
        user.id = store.newId();
        user.bindtype = bindtype;
        user.openid = openid;
        user.username = f.get("username");
        user.brief = f.get("brief");
        user.logo = f.get("logo");
        user.sex = f.get("sex");
        user.verified = num(f.get("verified"));
        store.users.add(user);
        return userReply(user);
    }

    private Map<String, Object> changeUser(String action, int me, Map<String, String> f) {
        Store.User user = store.user(me);
        if (user == null) {
            return error(404, "no such user");
        }
        if (action.endsWith("username")) {
            if (empty(f.get("username"))) {
                return error(400, "empty username");
            }
            user.username = f.get("username");
        } else if (action.endsWith("brief")) {
            user.brief = f.get("brief");
        } else {
            String logo = f.get("logo");
            if (empty(logo)) {
                return error(400, "empty logo");
            }
            user.logo = logo.startsWith("http") ? logo : "http://127.0.0.1:" + server.getAddress().getPort() + "/" + AVATAR_BUCKET + logo;
        }
        return userReply(user);
    }

    private Map<String, Object> existsNew(int me) {
        int exists = 0;
        for (Store.Notice notice : store.notices) {
            if (notice.user_id == me && notice.status == 0) {
                exists = 1;
            }
        }
        return ok("exists_new", exists);
    }

    private Map<String, Object> createCard(int me, Map<String, String> f) {
        if (store.user(me) == null || empty(f.get("word"))) {
            return error(400, "a user and a word are needed");
        }
        Store.Card card = new Store.Card();
        card.id = store.newId();
        card.created_by = me;
        card.word = f.get("word");
        card.reference = f.get("reference") == null ? "" : f.get("reference");
        card.created_at = card.updated_at = System.currentTimeMillis() / 1000L;
        store.cards.add(card);
        return ok("model", cardJson(card));
    }

    private List<Store.Card> sorted(List<Store.Card> cards) {
        Collections.sort(cards, new Comparator<Store.Card>() {
            @Override
            public int compare(Store.Card a, Store.Card b) {
                return a.updated_at != b.updated_at ? Long.compare(b.updated_at, a.updated_at) : Integer.compare(b.id, a.id);
            }
        });
        return cards;
    }

    private List<Store.Card> cards(Predicate<Store.Card> test) {
        List<Store.Card> list = new ArrayList<>();
        for (Store.Card card : store.cards) {
            if (test.test(card)) {
                list.add(card);
            }
        }
        return sorted(list);
    }

    private List<Store.Card> cardsLikedBy(int userId) {
        List<Store.Card> list = new ArrayList<>();
        for (int i = store.likes.size() - 1; i >= 0; i--) {
            Store.Mark like = store.likes.get(i);
            Store.Card card = store.card(like.prod_id);
            if (like.user_id == userId && card != null) {
                list.add(card);
            }
        }
        return list;
    }

    private static boolean matches(Store.Card card, String keyword) {
        return !empty(keyword) && (card.word.contains(keyword) || (card.reference != null && card.reference.contains(keyword)));
    }

    private List<Store.Card> discover(int me) {
        List<Store.Card> list = new ArrayList<>();
        for (Store.Card card : cards(all -> true)) {
            if (card.created_by != me && Store.find(store.likes, me, card.id, 0) == null
                    && Store.find(store.passes, me, card.id, 0) == null && list.size() < PAGE_SIZE) {
                list.add(card);
            }
        }
        return list;
    }

    /** Page 0 is every card, as search replies. */
    private Map<String, Object> cardList(List<Store.Card> all, int me, int page) {
        List<Map<String, Object>> models = new ArrayList<>();
        List<Map<String, Object>> ups = new ArrayList<>();
        for (Store.Card card : page == 0 ? all : page(all, page)) {
            models.add(cardJson(card));
            if (Store.find(store.likes, me, card.id, 0) != null) {
                Map<String, Object> up = new LinkedHashMap<>();
                up.put("prod_id", card.id);
                ups.add(up);
            }
        }
        Map<String, Object> reply = ok("models", models);
        reply.put("ups", ups);
        reply.put("pageCount", page == 0 ? Math.min(1, all.size()) : pageCount(all.size()));
        return reply;
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    private static int pageCount(int size) {
        return (size + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    private Map<String, Object> likeCard(int me, int prodId, boolean like) {
        Store.Card card = store.card(prodId);
        if (card == null || store.user(me) == null) {
            return error(404, "no such card or user");
        }
        Store.Mark mark = Store.find(store.likes, me, prodId, 0);
        if (like && mark == null) {
            store.likes.add(new Store.Mark(me, prodId, 0));
            store.notify("up", card.created_by, me, prodId, 0, 0);
        } else if (!like && mark != null) {
            store.likes.remove(mark);
        }
        return ok("liked_count", store.likesOfCard(prodId));
    }

    private Map<String, Object> passCard(int me, int prodId) {
        if (store.card(prodId) == null) {
            return error(404, "no such card");
        }
        if (Store.find(store.passes, me, prodId, 0) == null) {
            store.passes.add(new Store.Mark(me, prodId, 0));
        }
        return ok();
    }

    private Map<String, Object> deleteCard(int me, int prodId) {
        Store.Card card = store.card(prodId);
        if (card == null) {
            return error(404, "no such card");
        }
        if (card.created_by != me) {
            return error(403, "only the author deletes a card");
        }
        store.cards.remove(card);
        return ok();
    }

    private Map<String, Object> commentJson(Store.Comment comment) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", comment.id);
        json.put("prod_id", comment.prod_id);
        json.put("user_id", comment.user_id);
        json.put("content", comment.content);
        json.put("created_at", comment.created_at);
        json.put("up_count", store.likesOfComment(comment.id));
        Store.User user = store.user(comment.user_id);
        json.put("user", user == null ? null : userJson(user));
        return json;
    }

    private Map<String, Object> createComment(int me, int prodId, String content, int commUserId) {
        Store.Card card = store.card(prodId);
        if (card == null || store.user(me) == null || empty(content)) {
            return error(400, "a card, a user and a content are needed");
        }
        Store.Comment comment = new Store.Comment();
        comment.id = store.newId();
        comment.prod_id = prodId;
        comment.user_id = me;
        comment.comm_userid = commUserId;
        comment.content = content;
        comment.created_at = System.currentTimeMillis() / 1000L;
        store.comments.add(comment);
        if (commUserId > 0) {
            store.notify("comm", commUserId, me, prodId, comment.id, commUserId);
        } else {
            store.notify("comm", card.created_by, me, prodId, comment.id, 0);
        }
        return ok("model", commentJson(comment));
    }

    private Map<String, Object> commentList(int me, int prodId, int page) {
        List<Store.Comment> all = new ArrayList<>();
        for (Store.Comment comment : store.comments) {
            if (comment.prod_id == prodId) {
                all.add(comment);
            }
        }
        Collections.sort(all, new Comparator<Store.Comment>() {
            @Override
            public int compare(Store.Comment a, Store.Comment b) {
                return a.created_at != b.created_at ? Long.compare(a.created_at, b.created_at) : Integer.compare(a.id, b.id);
            }
        });
        List<Map<String, Object>> models = new ArrayList<>();
        List<Map<String, Object>> ups = new ArrayList<>();
        for (Store.Comment comment : page(all, page)) {
            models.add(commentJson(comment));
            if (Store.find(store.commentLikes, me, comment.prod_id, comment.id) != null) {
                Map<String, Object> up = new LinkedHashMap<>();
                up.put("comm_id", comment.id);
                ups.add(up);
            }
        }
        Map<String, Object> reply = ok("models", models);
        reply.put("ups", ups);
        reply.put("pageCount", pageCount(all.size()));
        return reply;
    }

    private Map<String, Object> deleteComment(int me, int commentId) {
        Store.Comment comment = store.comment(commentId);
        if (comment == null) {
            return error(404, "no such comment");
        }
        if (comment.user_id != me) {
            return error(403, "only the author deletes a comment");
        }
        store.comments.remove(comment);
        return ok();
    }

    private Map<String, Object> likeComment(int me, int commId) {
        Store.Comment comment = store.comment(commId);
        if (comment == null || store.user(me) == null) {
            return error(404, "no such comment or user");
        }
        Store.Mark mark = Store.find(store.commentLikes, me, comment.prod_id, commId);
        if (mark == null) {
            store.commentLikes.add(new Store.Mark(me, comment.prod_id, commId));
            store.notify("up", comment.user_id, me, comment.prod_id, commId, 0);
        } else {
            store.commentLikes.remove(mark);
        }
        return ok("up_count", store.likesOfComment(commId));
    }

    private Map<String, Object> noticeList(int me, String kind, int page) {
        List<Store.Notice> all = new ArrayList<>();
        for (int i = store.notices.size() - 1; i >= 0; i--) {
            Store.Notice notice = store.notices.get(i);
            if (notice.user_id == me && notice.kind.equals(kind)) {
                all.add(notice);
            }
        }
        Collections.sort(all, new Comparator<Store.Notice>() {
            @Override
            public int compare(Store.Notice a, Store.Notice b) {
                return Long.compare(b.updated_at, a.updated_at);
            }
        });
        List<Map<String, Object>> models = new ArrayList<>();
        for (Store.Notice notice : page(all, page)) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", notice.id);
            json.put("type", notice.type);
            json.put("comm_id", notice.comm_id);
            json.put("comm_userid", notice.comm_userid);
            json.put("status", notice.status);
            json.put("updated_at", notice.updated_at);
            Store.User from = store.user(notice.from_id);
            json.put("user", from == null ? null : userJson(from));
            Store.Card card = store.card(notice.prod_id);
            json.put("text", card == null ? null : cardJson(card));
            models.add(json);
            notice.status = 1;
        }
        Map<String, Object> reply = ok("models", models);
        reply.put("pageCount", pageCount(all.size()));
        return reply;
    }

    private Map<String, Object> count(Map<String, String> f) {
        Store.Count count = new Store.Count();
        count.type = num(f.get("type"));
        store.counts.add(count);
        return ok();
    }

    // ---------------------------------------------------------------- Upyun

    private Map<String, Object> upyunToken(Map<String, String> f) {
        JsonObject policy = new JsonObject();
        policy.addProperty("bucket", f.get("bucket"));
        policy.addProperty("expiration", Long.parseLong(f.get("expiration")));
        policy.addProperty("save-key", f.get("save-key"));
        String encoded = Base64.getEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        Map<String, Object> reply = ok("policy", encoded);
        reply.put("signature", md5(encoded + "&" + formSecret));
        return reply;
    }

    private Map<String, Object> upload(String contentType, byte[] body) throws IOException {
        Map<String, byte[]> parts = parseMultipart(contentType, body);
        String policy = parts.containsKey("policy") ? new String(parts.get("policy"), StandardCharsets.UTF_8) : "";
        String signature = parts.containsKey("signature") ? new String(parts.get("signature"), StandardCharsets.UTF_8) : "";
        byte[] file = parts.get("file");
        if (file == null || !md5(policy + "&" + formSecret).equals(signature)) {
            return error(401, "signature or file is wrong");
        }
        JsonObject fields = gson.fromJson(new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8), JsonObject.class);
        long now = System.currentTimeMillis() / 1000L;
        // Only the bucket and the expiration are checked here. Upyun's form policy can also carry
        // limits such as content-length-range and allow-file-type, which Upyun enforces, but this
        // stub never reads them, so any file size or type passes.
        if (!AVATAR_BUCKET.equals(fields.get("bucket").getAsString()) || fields.get("expiration").getAsLong() < now) {
            return error(403, "bucket or expiration is wrong");
        }
        String url = expandSaveKey(fields.get("save-key").getAsString());
        files.put("/" + AVATAR_BUCKET + url, file);

        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 200);
        reply.put("message", "ok");
        reply.put("url", url);
        reply.put("time", now);
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(file))) {
            java.util.Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (readers.hasNext()) {
                ImageReader reader = readers.next();
                reader.setInput(in);
                BufferedImage image = reader.read(0);
                reply.put("image-width", image.getWidth());
                reply.put("image-height", image.getHeight());
                reply.put("image-frames", reader.getNumImages(true));
                reply.put("image-type", reader.getFormatName().toUpperCase(Locale.ROOT));
            }
        }
        reply.put("sign", md5(200 + "&ok&" + url + "&" + now + "&" + formSecret));
        return reply;
    }

    /**
     * Only these eight placeholders are filled in. Upyun's save-key also accepts file-based ones
     * such as {filename}, {suffix} and {filemd5}, which this stub leaves in the stored path as
     * written.
     */
    private String expandSaveKey(String saveKey) {
        Calendar now = Calendar.getInstance();
        String random32 = UUID.randomUUID().toString().replace("-", "");
        return saveKey.replace("{year}", String.format("%04d", now.get(Calendar.YEAR)))
                .replace("{mon}", String.format("%02d", now.get(Calendar.MONTH) + 1))
                .replace("{day}", String.format("%02d", now.get(Calendar.DAY_OF_MONTH)))
                .replace("{hour}", String.format("%02d", now.get(Calendar.HOUR_OF_DAY)))
                .replace("{min}", String.format("%02d", now.get(Calendar.MINUTE)))
                .replace("{sec}", String.format("%02d", now.get(Calendar.SECOND)))
                .replace("{random32}", random32)
                .replace("{random}", random32.substring(0, 16));
    }

    private static Map<String, byte[]> parseMultipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        byte[] delimiter = ("--" + contentType.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headerStart = start + delimiter.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, delimiter, headerStart);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                byte[] content = new byte[Math.max(0, next - 2 - (headerEnd + 4))];
                System.arraycopy(body, headerEnd + 4, content, 0, content.length);
                parts.put(name, content);
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- helpers

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String query) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static int num(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
