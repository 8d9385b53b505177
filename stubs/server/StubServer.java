/*
 * Stand-in for the app's own servers (not part of the app): one small HTTP server, built on the
 * JDK's com.sun.net.httpserver and Gson, that answers the endpoints the app's Retrofit interfaces
 * and OkHttp calls name, from the data file beside it (stubs/server/data.json: found as a class
 * path resource server/data.json, else at the path in -Dstub.server.data, else at
 * stubs/server/data.json under the working directory) and from what the app writes while it runs
 * (kept in memory only, lost on stop).
 *
 * Host scheme: every base URL of the app (api.*, member.*, keyword.*, campaign.*, static.*,
 * itad.*, in-stream.events.*, the URL shortener, the IP look-ups, the key delivery host) points at
 * the SAME base URL, http://127.0.0.1:PORT, with no path. A path prefix per host cannot work,
 * because the Retrofit paths start with "/" and so drop any path of the base URL; and a Host
 * header can't tell hosts apart when all of them are 127.0.0.1. The endpoints of the app's hosts
 * don't clash, so each is told apart by method and path alone (see route table in routes()).
 * Image and media URLs the server hands out are built from the request's Host header, so they
 * point back here.
 *
 * The key delivery host (POST /dramas/dinosaurKeeper) is a licence server: it always refuses (403).
 * Signing in: a device code from POST /auth/device/login is approved by the member that data.json
 * names in deviceLogin.approvedBy (as if that member had entered it on a phone); a test may approve
 * one itself with approveDeviceCode. Paid episodes need a package the member holds.
 * Home+ (POST /purchase/v2/homeplus/verify-receipt): a smart card with no subscription binds it to
 * the member; a card's purchase is refused as unpaid unless a test calls payHomePlus.
 *
 * Run: java server.StubServer [port]   (port 0 or none = any free port; prints the port)
 * Tests: String base = StubServer.start(0); ... StubServer.stop();
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static StubServer running;
    /** The key the app decrypts playback answers with (AesCrypto.AesKey.PrimaryAesKey). */
    private static final String PLAYBACK_KEY = "AES_KEY_PLACEHOLDER_A";

    private final JsonObject data;
    private final long startedAt = System.currentTimeMillis(); // a FAST schedule may start with the server
    private final HttpServer http;
    private final ExecutorService pool;
    private final List<Route> routes = new ArrayList<>();

    // ---- state: what the app wrote while the server runs ----
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();   // token -> member
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();  // token -> member
    private final Map<String, DeviceCode> deviceCodes = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> bindings = new ConcurrentHashMap<>();   // member -> body
    private final Map<String, String> homePlusCards = new ConcurrentHashMap<>();  // member -> Home+ smart card bound
    private final Set<String> homePlusPaid = ConcurrentHashMap.newKeySet();       // card|subsid paid at the partner
    private final Map<String, JsonObject> childLocks = new ConcurrentHashMap<>(); // member -> {enabled,pin}
    private final Map<String, Map<String, long[]>> favorites = new ConcurrentHashMap<>(); // member -> drama -> {created, updated}
    private final Map<String, Map<String, JsonObject>> history = new ConcurrentHashMap<>(); // member -> "drama/eps" -> record
    private final Map<String, Set<Integer>> grants = new ConcurrentHashMap<>();   // member -> package ids bought or redeemed
    private final Map<String, Long> grantUntil = new ConcurrentHashMap<>();       // member|package -> ms the grant ends
    private final Map<String, String> redeemed = new ConcurrentHashMap<>();       // code -> member
    private final Map<String, List<JsonObject>> orders = new ConcurrentHashMap<>(); // member -> store orders
    private final Map<String, Long> missionTime = new ConcurrentHashMap<>();      // member|mission -> ms
    private final Set<String> missionsDone = ConcurrentHashMap.newKeySet();       // member|mission
    private final Map<String, Map<String, JsonObject>> playbackInstances = new ConcurrentHashMap<>(); // member -> instance -> device
    private final Set<String> deletedMembers = ConcurrentHashMap.newKeySet();
    private final Map<String, String> shortLinks = new ConcurrentHashMap<>();     // id -> long url
    private final List<JsonElement> events = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonElement> amplitudeEvents = Collections.synchronizedList(new ArrayList<>()); // Amplitude uploads
    private final Set<String> expiredTokens = ConcurrentHashMap.newKeySet();           // bearer tokens past their time
    private final List<JsonObject> requests = Collections.synchronizedList(new ArrayList<>()); // method, path, headers
    private final List<JsonObject> licenceRequests = Collections.synchronizedList(new ArrayList<>()); // keyId, keyType, authorization

    private StubServer(JsonObject data, int port) throws IOException {
        this.data = data;
        for (JsonElement m : arr(data, "members")) {
            JsonObject member = m.getAsJsonObject();
            JsonObject lock = member.has("childLock") ? member.getAsJsonObject("childLock").deepCopy()
                    : obj("enabled", false, "pin", "");
            childLocks.put(str(member, "userId"), lock);
        }
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    // ------------------------------------------------------------------ start / stop / main

    /** Starts the server (port 0 = any free port) and returns its base URL, http://127.0.0.1:PORT. */
    public static synchronized String start(int port) throws IOException {
        if (running == null) {
            running = new StubServer(loadData(), port);
        }
        return baseUrl();
    }

    public static synchronized String baseUrl() {
        return running == null ? null : "http://127.0.0.1:" + running.http.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.pool.shutdownNow();
            running = null;
        }
    }

    /** Approves a device login code for a member, as the member's phone would. */
    public static synchronized boolean approveDeviceCode(String code, String memberId) {
        DeviceCode dc = running == null ? null : running.deviceCodes.get(code);
        if (dc == null) return false;
        dc.approvedBy = memberId;
        return true;
    }

    /** The in-stream events received so far, oldest first. */
    public static synchronized List<JsonElement> events() {
        return running == null ? List.of() : new ArrayList<>(running.events);
    }

    /** The Amplitude events uploaded so far (the SDK's upload URL), oldest first. */
    public static synchronized List<JsonElement> amplitudeEvents() {
        return running == null ? List.of() : new ArrayList<>(running.amplitudeEvents);
    }

    /**
     * Lets the member's bearer tokens run out, as time would: an API call with one is answered 401 with
     * code 1019 (the app refreshes and retries on it); the access token still refreshes them.
     */
    public static synchronized void expireTokens(String memberId) {
        if (running == null) return;
        running.refreshTokens.forEach((token, m) -> {
            if (m.equals(memberId)) running.expiredTokens.add(token);
        });
    }

    /** A test's own call: the partner holds [card]'s purchase of subscription [subsId] paid (else it is unpaid). */
    public static synchronized void payHomePlus(String card, String subsId) {
        running.homePlusPaid.add(card + "|" + subsId);
    }

    /** The requests received so far, oldest first: method, path, userAgent and authorization headers. */
    public static synchronized List<JsonObject> requests() {
        return running == null ? List.of() : new ArrayList<>(running.requests);
    }

    /** The licences asked of the key delivery host (all refused), oldest first: keyId, keyType, authorization. */
    public static synchronized List<JsonObject> licenceRequests() {
        return running == null ? List.of() : new ArrayList<>(running.licenceRequests);
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String base = start(port);
        System.out.println(base.substring(base.lastIndexOf(':') + 1));
        System.out.flush();
        Thread.currentThread().join();
    }

    private static JsonObject loadData() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("data.json");
        if (in == null) {
            Path p = Paths.get(System.getProperty("stub.server.data", "stubs/server/data.json"));
            in = Files.newInputStream(p);
        }
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    // ------------------------------------------------------------------ routing

    private interface Handler {
        Reply handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String template, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(template);
            StringBuilder re = new StringBuilder();
            int last = 0;
            while (m.find()) {
                re.append(Pattern.quote(template.substring(last, m.start()))).append("([^/]+?)");
                names.add(m.group(1));
                last = m.end();
            }
            re.append(Pattern.quote(template.substring(last)));
            this.pattern = Pattern.compile(re.toString());
        }
    }

    private void on(String method, String template, Handler h) {
        routes.add(new Route(method, template, h));
    }

    private void routes() {
        // api host: home, channels, dramas
        on("GET", "/v1/cms/homepage", this::homepage);
        on("GET", "/v1/cms/channels", this::channels);
        on("GET", "/v1/cms/channels/{channelId}", this::channelPlacements);
        on("GET", "/content/v2/channels/{channelId}", this::channelContent);
        on("GET", "/v3/dramas", r -> ok(envelope(dramaList(r))));
        on("GET", "/v1/dramas/filter", this::filterDramas);
        on("GET", "/v1/dramas/{dramaId}/info", this::dramaInfo);
        on("GET", "/v1/dramas/{dramaId}/eps/{epNum}/part", this::episodePart);
        on("GET", "/v2/dramas/{dramaId}/eps/{epNum}/part", this::episodePart);
        on("GET", "/v1/recommend/drama", r -> recommend(r, false));
        on("GET", "/v1/recommend/content_trailing_recommendation", r -> recommend(r, true));
        on("GET", "/v1/fast/channels", this::fastChannels);
        on("GET", "/v1/fast/channels/{fastId}/info", this::fastChannelInfo);
        on("GET", "/system/forceUpdate", r -> ok(data.get("forceUpdate")));
        on("GET", "/public/v1/landingPage", this::landingPage);
        // account, device login, child lock, tokens
        on("POST", "/auth/device/login", this::deviceLogin);
        on("POST", "/auth/device/status", this::deviceStatus);
        on("POST", "/auth/device/topmso/fast-login", this::fastLogin);
        on("POST", "/auth/device/topmso/non-vip-binding", this::nonVipBinding);
        on("POST", "/auth/token/refresh", this::refreshToken);
        on("GET", "/account/profile", r -> ok(profile(need(r))));
        on("DELETE", "/account", this::deleteAccount);
        on("GET", "/account/child-lock", r -> ok(childLockState(need(r))));
        on("PATCH", "/account/child-lock", this::updateChildLock);
        on("POST", "/account/child-lock/verify", this::verifyChildLock);
        on("PUT", "/user/user", this::user);
        on("GET", "/v1/member", r -> ok(profile(need(r))));
        on("GET", "/v1/uid2/token", this::uid2Token);
        on("POST", "/v1/logout", this::logout);
        on("GET", "/v1/abtest/{expId}", this::abGroup);
        // favourites and watch history
        on("GET", "/user/favorites", this::listFavorites);
        on("PUT", "/user/favorites/{dramaId}", this::addFavorite);
        on("GET", "/user/favorites/{dramaId}", this::checkFavorite);
        on("DELETE", "/user/favorites/{dramaId}", this::deleteFavorite);
        on("GET", "/user/watchHistory", this::watchHistory);
        on("PUT", "/user/watchHistory", this::saveWatchHistory);
        on("GET", "/dramas/{dramaId}/watchHistory", this::dramaWatchHistory);
        // missions
        on("GET", "/v3/missions", r -> ok(missions(r, null, 0)));
        on("GET", "/v3/drama/{dramaId}/eps/{epNum}/missions", r -> ok(missions(r, r.p("dramaId"), r.pInt("epNum"))));
        on("GET", "/v3/drama/{dramaId}/eps/{epNum}/missions/cumulatedTime", this::cumulatedTimes);
        on("PUT", "/v3/drama/{dramaId}/eps/{epNum}/missions/accumulateTime", this::accumulateTime);
        on("POST", "/v3/missions/execute", this::executeMission);
        // playback
        on("POST", "/v1/playbackAuth", this::playbackAuth);
        on("GET", "/api/playback/{dramaId}/{eps}/{name}", this::playback);
        on("POST", "/dramas/dinosaurKeeper", r -> {
            licenceRequests.add(obj("keyId", bodyStr(r, "keyId"), "keyType", bodyStr(r, "keyType"),
                    "authorization", r.header("Authorization")));
            return error(403, "licence refused");
        });
        // purchase and redeem
        on("GET", "/purchase/v2/package/{package_id}", this::packageDetail);
        on("GET", "/purchase/v2/order/subscription", this::subscriptionOrder);
        on("POST", "/purchase/v2/googleplay/verify-receipt", this::verifyGooglePlay);
        on("POST", "/purchase/v2/homeplus/verify-receipt", this::verifyHomePlus);
        on("POST", "/redeem-code", this::redeem);
        on("POST", "/redeem-code/status", this::redeemStatus);
        // campaign / smart channel / ads
        on("GET", "/api/smart_channel", r -> ok(envelope(byPlacement(arr(data, "sponsorLogos"), r.q("placement_id")))));
        on("GET", "/api/smart_channel/ad", r -> ok(envelope(byPlacement(arr(data, "adItems"), r.q("placement_id")))));
        on("GET", "/api/v2/yello_point/v4", this::breakpoints);
        on("GET", "/widget/videos/count", this::videoCount);
        // static host
        on("GET", "/api/tv/partners.json", r -> ok(obj("partners", data.get("partners"))));
        on("GET", "/api/configs/media/origins.json", r -> ok(obj("items", data.get("mediaOrigins"))));
        on("GET", "/api/configs/ui/labels/drama_label_config_v1.json", r -> ok(data.get("labelConfig")));
        on("GET", "/api/epsScreenShot/{dramaId}/{file}", r -> image(r.path));
        on("GET", "/thumbs/{dramaId}/{epNum}/{file}", this::thumbnails);
        on("GET", "/img/{kind}/{file}", r -> image(r.path));
        on("GET", "/ad/image/{file}", r -> image(r.path));
        on("GET", "/media/{dramaId}/{file}", this::media);
        on("GET", "/media/{dramaId}/bts/{file}", this::btsMedia);
        // events, URL shortener, IP look-ups
        on("POST", "/v1/event", this::event);
        on("POST", "/2/httpapi", this::amplitudeUpload);
        on("POST", "/v4/shorten", this::shorten);
        on("GET", "/json", this::ipApi);
        on("GET", "/", r -> text(200, r.ip() + "\n"));
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = new Req(ex);
            requests.add(obj("method", r.method, "path", r.path, "userAgent", r.header("User-Agent"),
                    "authorization", r.header("Authorization")));
            reply = null;
            boolean pathKnown = false;
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(r.path);
                if (!m.matches()) continue;
                pathKnown = true;
                if (!route.method.equals(r.method)) continue;
                for (int i = 0; i < route.names.size(); i++) {
                    r.params.put(route.names.get(i), URLDecoder.decode(m.group(i + 1), StandardCharsets.UTF_8));
                }
                reply = route.handler.handle(r);
                break;
            }
            if (reply == null) reply = error(pathKnown ? 405 : 404, "no such endpoint");
        } catch (BearerExpired e) {
            reply = json(401, obj("success", false, "code", 1019, "message", e.getMessage()));
        } catch (HttpError e) {
            reply = error(e.status, e.getMessage());
        } catch (Exception e) {
            reply = error(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        // One line a request that the stand-in could not answer, so a run shows what it lacks.
        if (reply.status >= 400) {
            System.err.println("StubServer: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.status);
        }
        if (reply.body.length == 0) {
            ex.sendResponseHeaders(reply.status, -1);
        } else {
            ex.sendResponseHeaders(reply.status, reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }

    private final class Req {
        final String method;
        final String path;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> params = new HashMap<>();
        final HttpExchange ex;
        final JsonObject body;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod().toUpperCase();
            path = ex.getRequestURI().getRawPath();
            parseForm(ex.getRequestURI().getRawQuery(), query);
            byte[] raw = ex.getRequestBody().readAllBytes();
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            JsonObject b = new JsonObject();
            if (text.startsWith("{")) {
                b = JsonParser.parseString(text).getAsJsonObject();
            } else if (!text.isEmpty() && !text.startsWith("[")) {
                Map<String, String> form = new HashMap<>();
                parseForm(text, form);
                form.forEach(b::addProperty);
            } else if (text.startsWith("[")) {
                b.add("items", JsonParser.parseString(text));
            }
            body = b;
        }

        String q(String name) {
            return query.get(name);
        }

        String p(String name) {
            return params.get(name);
        }

        int pInt(String name) {
            return Integer.parseInt(params.get(name));
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String base() {
            String host = header("Host");
            return "http://" + (host != null ? host : "127.0.0.1:" + http.getAddress().getPort());
        }

        String ip() {
            return ex.getRemoteAddress().getAddress().getHostAddress();
        }

        /** The member the request speaks for: its bearer token, else a member id in the query. */
        String member() {
            String auth = header("Authorization");
            if (auth != null) {
                String token = auth.startsWith("Bearer ") ? auth.substring(7).trim() : auth.trim();
                String m = accessTokens.get(token);
                if (m != null) return m;
                // The app keeps the credential's refreshToken as its bearer token and sends that on
                // API calls (CredentialModel.bearerToken, AuthorizationInterceptor).
                if (expiredTokens.contains(token)) throw new BearerExpired("bearer token expired");
                m = refreshTokens.get(token);
                if (m != null) return m;
            }
            for (String key : new String[]{"chocomemberId", "chocomember_id", "memberId", "userId"}) {
                String id = query.get(key);
                if (id != null && StubServer.this.member(id) != null) return id;
            }
            return null;
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** A bearer token past its time (answered 401 with code 1019). */
    private static final class BearerExpired extends RuntimeException {
        BearerExpired(String message) {
            super(message);
        }
    }

    private static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final class DeviceCode {
        final String code;
        final String token = UUID.randomUUID().toString();
        final long createdAt;
        final long expiredAt;
        volatile String approvedBy;

        DeviceCode(String code, long createdAt, long expiredAt) {
            this.code = code;
            this.createdAt = createdAt;
            this.expiredAt = expiredAt;
        }
    }

    private static Reply ok(JsonElement json) {
        return json(200, json);
    }

    private static Reply json(int status, JsonElement json) {
        return new Reply(status, "application/json; charset=utf-8",
                GSON.toJson(json == null ? JsonNull.INSTANCE : json).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply text(int status, String text) {
        return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply error(int status, String message) {
        return json(status, obj("success", false, "code", status, "message", message));
    }

    private static JsonObject envelope(JsonElement payload) {
        return obj("success", true, "code", 0, "message", "ok", "data", payload);
    }

    // ------------------------------------------------------------------ json helpers

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static int num(JsonObject o, String key, int fallback) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : fallback;
    }

    private static boolean bool(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    private static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    private static long parseIso(String iso) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            return f.parse(iso).getTime();
        } catch (Exception e) {
            return 0L;
        }
    }

    private static String bodyStr(Req r, String... keys) {
        for (String k : keys) {
            String v = str(r.body, k);
            if (v != null) return v;
        }
        return null;
    }

    // ------------------------------------------------------------------ data look-ups

    private JsonObject member(String id) {
        if (id == null || deletedMembers.contains(id)) return null;
        for (JsonElement m : arr(data, "members")) {
            if (id.equals(str(m.getAsJsonObject(), "userId"))) return m.getAsJsonObject();
        }
        return null;
    }

    /** The signed-in member, or 401. */
    private String need(Req r) {
        String m = r.member();
        if (m == null) throw new HttpError(401, "not signed in");
        return m;
    }

    private JsonObject drama(String id) {
        for (JsonElement d : arr(data, "dramas")) {
            if (d.getAsJsonObject().get("dramaId").getAsString().equals(id)) return d.getAsJsonObject();
        }
        return null;
    }

    private JsonObject needDrama(String id) {
        JsonObject d = drama(id);
        if (d == null) throw new HttpError(404, "no drama " + id);
        return d;
    }

    private JsonObject episode(JsonObject drama, int number) {
        for (JsonElement e : arr(drama, "episodes")) {
            if (num(e.getAsJsonObject(), "episodeNumber", -1) == number) return e.getAsJsonObject();
        }
        throw new HttpError(404, "no episode " + number);
    }

    private JsonObject pack(int id) {
        for (JsonElement p : arr(data, "packages")) {
            if (num(p.getAsJsonObject(), "id", -1) == id) return p.getAsJsonObject();
        }
        return null;
    }

    /** Package ids the member holds: from the data file, plus those bought or redeemed here. */
    private Set<Integer> packagesOf(String memberId) {
        Set<Integer> ids = new HashSet<>();
        JsonObject m = member(memberId);
        if (m == null) return ids;
        long now = System.currentTimeMillis();
        String until = str(m, "vipUntil");
        if (until == null || parseIso(until) > now) {
            for (JsonElement p : arr(m, "packageIds")) ids.add(p.getAsInt());
        }
        for (int id : grants.getOrDefault(memberId, Set.of())) {
            if (grantUntil.getOrDefault(memberId + "|" + id, Long.MAX_VALUE) > now) ids.add(id);
        }
        return ids;
    }

    private boolean entitled(String memberId, JsonObject drama, JsonObject episode) {
        if (episode != null && bool(episode, "free")) return true;
        Set<Integer> held = packagesOf(memberId);
        for (JsonElement p : arr(drama, "packageIds")) {
            if (held.contains(p.getAsInt())) return true;
        }
        return false;
    }

    private String img(Req r, String kind, String id) {
        return r.base() + "/img/" + kind + "/" + id + ".png";
    }

    // ------------------------------------------------------------------ dramas and home

    private JsonArray labels(JsonObject d) {
        JsonArray out = new JsonArray();
        for (JsonElement id : arr(d, "labelIds")) {
            for (JsonElement l : arr(data, "labels")) {
                if (num(l.getAsJsonObject(), "id", -1) == id.getAsInt()) out.add(l);
            }
        }
        return out;
    }

    private JsonObject summary(Req r, JsonObject d) {
        String id = str(d, "dramaId");
        return obj("id", id, "name", str(d, "name"), "posterUrl", img(r, "poster", id),
                "verticalPosterUrl", img(r, "vposter", id), "areaId", num(d, "areaId", 0),
                "dramaStatus", str(d, "status"), "labels", labels(d));
    }

    private JsonObject feedItem(Req r, JsonObject d, int feedId) {
        String id = str(d, "dramaId");
        int eps = arr(d, "episodes").size();
        JsonObject o = summary(r, d);
        o.addProperty("dramaId", id);
        o.addProperty("key", id);
        o.addProperty("title", str(d, "name"));
        o.addProperty("type", str(d, "contentType"));
        o.addProperty("feedId", feedId);
        o.addProperty("priority", 0);
        o.addProperty("status", 1);
        o.addProperty("bannerUrl", img(r, "banner", id));
        o.addProperty("feedBannerUrl", img(r, "banner", id));
        o.addProperty("iconUrl", img(r, "icon", id));
        o.addProperty("svod", arr(d, "packageIds").size() > 0);
        o.addProperty("totalViews", String.valueOf(num(d, "views", 0)));
        o.addProperty("ratingAverage", d.has("rating") ? d.get("rating").getAsFloat() : 0f);
        o.addProperty("totalEps", num(d, "totalEps", eps));
        o.addProperty("currentEps", eps);
        o.addProperty("releasedEpsCount", eps);
        o.addProperty("introduction", str(d, "introduction"));
        o.addProperty("description", str(d, "introduction"));
        o.addProperty("createdAt", str(d, "releaseDate"));
        o.addProperty("showStart", str(d, "releaseDate"));
        o.addProperty("contentRatingId", num(d, "contentRatingId", 0));
        o.addProperty("contentRatingName", str(d, "contentRatingName"));
        o.addProperty("contentRatingAge", num(d, "contentRatingAge", 0));
        o.addProperty("final", "completed".equals(str(d, "status")));
        o.add("data", summary(r, d));
        return o;
    }

    private JsonArray section(Req r, JsonObject row, int feedId) {
        JsonArray items = new JsonArray();
        for (JsonElement id : arr(row, "dramaIds")) {
            JsonObject d = drama(id.getAsString());
            if (d != null) items.add(feedItem(r, d, feedId));
        }
        return items;
    }

    /**
     * A row of the home page or a channel (FeedSection): "fast" rows list FAST channels by id,
     * "channel" rows channels, "favorite" and "watchHistory" rows the signed-in member's own
     * favourites and watch records (left out when there are none); other types list dramas.
     */
    private JsonArray rows(Req r, JsonArray rows) {
        JsonArray out = new JsonArray();
        String member = r.member();
        int i = 0;
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            String type = str(row, "type");
            JsonArray datas = new JsonArray();
            int feedId = ++i;
            if ("fast".equals(type)) {
                for (JsonElement id : arr(row, "fastIds")) {
                    JsonObject c = fastChannelData(id.getAsInt());
                    if (c == null) continue;
                    datas.add(obj("id", String.valueOf(num(c, "id", 0)), "key", String.valueOf(num(c, "id", 0)),
                            "title", str(c, "name"), "name", str(c, "name"), "type", "fast", "feedId", feedId,
                            "posterUrl", img(r, "fast", String.valueOf(num(c, "id", 0))),
                            "verticalPosterUrl", img(r, "vfast", String.valueOf(num(c, "id", 0)))));
                }
            } else if ("channel".equals(type)) {
                int priority = 0;
                for (JsonElement id : arr(row, "channelIds")) {
                    for (JsonElement ce : arr(data, "channels")) {
                        JsonObject c = ce.getAsJsonObject();
                        if (num(c, "id", -1) != id.getAsInt()) continue;
                        String cid = String.valueOf(num(c, "id", 0));
                        datas.add(obj("id", cid, "key", cid, "name", str(c, "name"), "title", str(c, "name"),
                                "type", "channel", "feedId", feedId, "priority", priority++,
                                "description", str(c, "description"), "bannerUrl", img(r, "channel", cid),
                                "bannerSwatchColor", str(c, "swatchColor"), "contentRatingId", 0,
                                "contentRatingAge", 0, "contentRatingName", ""));
                    }
                }
            } else if ("favorite".equals(type)) {
                if (member == null) continue;
                for (String id : favoriteIds(member)) {
                    JsonObject d = drama(id);
                    if (d != null) datas.add(feedItem(r, d, feedId));
                }
            } else if ("watchHistory".equals(type)) {
                if (member == null) continue;
                for (JsonObject rec : latestPerDrama(member)) datas.add(contentMeta(r, rec));
            } else {
                datas = section(r, row, feedId);
            }
            if (datas.isEmpty() && ("favorite".equals(type) || "watchHistory".equals(type))) continue;
            out.add(obj("title", str(row, "title"), "type", type, "datas", datas,
                    "isAutoGenerated", bool(row, "isAutoGenerated")));
        }
        return out;
    }

    /** The member's favourite drama ids, most recently added first. */
    private List<String> favoriteIds(String member) {
        List<Map.Entry<String, long[]>> entries = new ArrayList<>(favorites.getOrDefault(member, Map.of()).entrySet());
        entries.sort((a, b) -> Long.compare(b.getValue()[1], a.getValue()[1]));
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, long[]> e : entries) ids.add(e.getKey());
        return ids;
    }

    private JsonObject fastChannelData(int id) {
        for (JsonElement e : arr(data, "fastChannels")) {
            if (num(e.getAsJsonObject(), "id", -1) == id) return e.getAsJsonObject();
        }
        return null;
    }

    private Reply homepage(Req r) {
        return ok(rows(r, arr(data, "home")));
    }

    /** The channel list (ApiChannelDto). */
    private Reply channels(Req r) {
        JsonArray out = new JsonArray();
        int priority = 0;
        for (JsonElement e : arr(data, "channels")) {
            JsonObject c = e.getAsJsonObject();
            out.add(obj("id", num(c, "id", 0), "name", str(c, "name"), "priority", priority++,
                    "description", str(c, "description"), "bannerUrl", img(r, "channel", String.valueOf(num(c, "id", 0))),
                    "bannerSwatchColor", str(c, "swatchColor"), "contentRatingId", 0, "contentRatingAge", 0,
                    "contentRatingName", ""));
        }
        return ok(out);
    }

    private JsonObject channel(Req r) {
        for (JsonElement e : arr(data, "channels")) {
            if (String.valueOf(num(e.getAsJsonObject(), "id", -1)).equals(r.p("channelId"))) {
                return e.getAsJsonObject();
            }
        }
        throw new HttpError(404, "no channel " + r.p("channelId"));
    }

    /** A channel's rows (ApiPlacement2): each "datas" holds drama items as the filter gives them. */
    private Reply channelPlacements(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(channel(r), "rows")) {
            JsonObject row = e.getAsJsonObject();
            JsonArray items = new JsonArray();
            for (JsonElement id : arr(row, "dramaIds")) {
                JsonObject d = drama(id.getAsString());
                if (d != null) items.add(filterItem(r, d));
            }
            out.add(obj("title", str(row, "title"), "type", str(row, "type"), "datas", items,
                    "isAutoGenerated", bool(row, "isAutoGenerated")));
        }
        return ok(out);
    }

    /**
     * A channel's browse options (ApiResponse of ApiChannel): the genres of its dramas as one
     * group and one section, and the sort orders the filter takes.
     */
    private Reply channelContent(Req r) {
        JsonObject c = channel(r);
        Set<Integer> genreIds = new java.util.TreeSet<>();
        for (JsonElement row : arr(c, "rows")) {
            for (JsonElement id : arr(row.getAsJsonObject(), "dramaIds")) {
                for (JsonElement g : arr(drama(id.getAsString()), "genreIds")) genreIds.add(g.getAsInt());
            }
        }
        JsonArray refs = new JsonArray();
        for (JsonElement ge : arr(data, "genres")) {
            JsonObject g = ge.getAsJsonObject();
            if (genreIds.contains(num(g, "id", -1))) {
                refs.add(obj("id", num(g, "id", 0), "alternative", str(g, "name"),
                        "key", "genre/drama/" + str(g, "name").toLowerCase().replace(' ', '-')));
            }
        }
        JsonArray sortOrders = new JsonArray();
        sortOrders.add(obj("id", 1, "sortField", "releaseDate", "value", "Newest", "order", "desc"));
        sortOrders.add(obj("id", 2, "sortField", "rating", "value", "Top rated", "order", "desc"));
        sortOrders.add(obj("id", 3, "sortField", "views", "value", "Most watched", "order", "desc"));
        return ok(obj("data", obj("info", obj("groups", GSON.toJsonTree(List.of(obj("itemRefs", refs))),
                "sortOrders", sortOrders,
                "sections", GSON.toJsonTree(List.of(obj("id", num(c, "id", 0), "name", str(c, "name"), "type", 1,
                        "itemRefs", refs)))))));
    }

    /** A drama of the full list (api.model.Drama), the fields the drama info also starts with. */
    private JsonObject apiDrama(Req r, JsonObject d) {
        String id = str(d, "dramaId");
        int eps = arr(d, "episodes").size();
        return obj("dramaId", id, "name", str(d, "name"), "introduction", str(d, "introduction"),
                "svod", arr(d, "packageIds").size() > 0, "posterUrl", img(r, "poster", id),
                "verticalPosterUrl", img(r, "vposter", id), "areaId", num(d, "areaId", 0),
                "year", num(d, "releaseYear", 0), "totalEps", num(d, "totalEps", eps), "currentEps", eps,
                "dramaStatus", str(d, "status"), "ratingAverage", d.get("rating"),
                "ratingCount", num(d, "reviewCount", 0), "totalViews", num(d, "views", 0),
                "weeklyViews", num(d, "weeklyViews", 0), "createdAt", str(d, "releaseDate"),
                "tags", arr(d, "tags"));
    }

    private JsonArray dramaList(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement d : arr(data, "dramas")) out.add(apiDrama(r, d.getAsJsonObject()));
        return out;
    }

    /** The drama info (api.model.DramaInfo): the full-list fields plus episodes, genres, channels and cast. */
    private Reply dramaInfo(Req r) {
        JsonObject d = needDrama(r.p("dramaId"));
        String id = str(d, "dramaId");
        JsonArray episodes = new JsonArray();
        for (JsonElement e : arr(d, "episodes")) {
            JsonObject ep = e.getAsJsonObject();
            JsonArray packs = new JsonArray();
            if (!bool(ep, "free")) {
                for (JsonElement p : arr(d, "packageIds")) {
                    JsonObject pk = pack(p.getAsInt());
                    if (pk == null) continue;
                    JsonArray genres = new JsonArray();
                    for (JsonElement c : arr(pk, "categories")) genres.add(obj("id", num(c.getAsJsonObject(), "id", 0)));
                    packs.add(obj("id", num(pk, "id", 0), "name", str(pk, "name"), "type", str(pk, "type"),
                            "description", str(pk, "description"),
                            "thumbUrl", img(r, "package", String.valueOf(num(pk, "id", 0))), "genres", genres));
                }
            }
            // The app names an episode by its number (watch records and parts are keyed by it);
            // the data file's own episode id is the episode's source id.
            episodes.add(obj("episodeId", num(ep, "episodeNumber", 0), "episodeName", str(ep, "title"),
                    "sourceId", num(ep, "episodeId", 0), "svod", !bool(ep, "free"),
                    "freeTimestampMillis", ep.has("freeAt") ? parseIso(str(ep, "freeAt")) : 0L,
                    "packages", packs, "labels", labels(ep), "duration", num(ep, "durationMs", 4000)));
        }
        JsonArray categories = new JsonArray();
        for (JsonElement g : arr(d, "genreIds")) {
            for (JsonElement ge : arr(data, "genres")) {
                JsonObject genre = ge.getAsJsonObject();
                if (num(genre, "id", -1) != g.getAsInt()) continue;
                categories.add(obj("id", num(genre, "id", 0), "alternative", str(genre, "name"),
                        "key", "genre/" + str(d, "contentType") + "/" + str(genre, "name").toLowerCase().replace(' ', '-')));
            }
        }
        JsonArray channelIds = new JsonArray();
        for (JsonElement ce : arr(data, "channels")) {
            boolean in = false;
            for (JsonElement row : arr(ce.getAsJsonObject(), "rows")) {
                in |= arr(row.getAsJsonObject(), "dramaIds").contains(GSON.toJsonTree(id));
            }
            if (in) channelIds.add(num(ce.getAsJsonObject(), "id", 0));
        }
        JsonArray casts = new JsonArray();
        for (JsonElement c : arr(d, "cast")) casts.add(obj("name", str(c.getAsJsonObject(), "name")));
        // Behind-the-scenes clips as drama.model.BtsInfo reads them, each one part: a WAV of its length.
        JsonArray bts = new JsonArray();
        for (JsonElement c : arr(d, "bts")) {
            JsonObject clip = c.getAsJsonObject();
            String clipId = String.valueOf(num(clip, "id", 0));
            JsonArray parts = new JsonArray();
            parts.add(obj("thumbUrl", img(r, "bts", clipId), "link", r.base() + "/media/" + id + "/bts/" + clipId + ".wav",
                    "partNumber", 1));
            bts.add(obj("id", num(clip, "id", 0), "title", str(clip, "title"), "sourceType", "bts", "className", "clip",
                    "btsDetails", parts));
        }
        JsonObject info = apiDrama(r, d);
        info.addProperty("type", str(d, "contentType"));
        info.addProperty("announcement", str(d, "announcement"));
        info.addProperty("contentRatingId", num(d, "contentRatingId", 0));
        info.addProperty("contentRatingAge", num(d, "contentRatingAge", 0));
        info.addProperty("contentRatingName", str(d, "contentRatingName"));
        info.add("episodes", episodes);
        info.add("categories", categories);
        info.add("channelIds", channelIds);
        info.add("casts", casts);
        info.add("bts", bts);
        info.remove("tags");
        return ok(envelope(info));
    }

    private Reply episodePart(Req r) {
        JsonObject d = needDrama(r.p("dramaId"));
        JsonObject ep = episode(d, r.pInt("epNum"));
        if (!entitled(r.member(), d, ep)) return error(403, "episode needs a package");
        String url = r.base() + "/media/" + str(d, "dramaId") + "/" + num(ep, "episodeNumber", 0)
                + (ep.has("subtitles") || ep.has("clearKeyId") || ep.has("video") ? ".mpd" : ".wav");
        return ok(obj("dramaId", str(d, "dramaId"), "epsNum", num(ep, "episodeNumber", 0), "partNum", 1,
                "episodeId", num(ep, "episodeId", 0), "title", str(ep, "title"), "url", url,
                "durationInMs", num(ep, "durationMs", 4000),
                "mediaSource", obj("dash", obj("url", url, "size", 0f)), "subtitles", new JsonArray(),
                "thumbnails", obj("link", obj("url", r.base() + "/thumbs/" + str(d, "dramaId") + "/"
                        + num(ep, "episodeNumber", 0) + "/thumbnails.vtt"))));
    }

    /**
     * The seek-bar thumbnails of an episode: a WebVTT file whose cues name tiles of one sprite
     * ("/sprite.jpg#xywh=x,y,w,h", joined to the file's folder), a cue every 100 ms; the sprite.
     */
    private Reply thumbnails(Req r) throws IOException {
        if (r.p("file").endsWith(".jpg")) return image(r.path);
        JsonObject ep = episode(needDrama(r.p("dramaId")), r.pInt("epNum"));
        long length = num(ep, "durationMs", 4000);
        StringBuilder vtt = new StringBuilder("WEBVTT\n\n");
        int i = 0;
        for (long t = 0; t < length; t += 100, i++) {
            int tile = (i / 10) % 16;
            vtt.append(vttTime(t)).append(" --> ").append(vttTime(Math.min(length, t + 100))).append('\n')
                    .append("/sprite.jpg#xywh=").append(tile % 4 * 80).append(',').append(tile / 4 * 45)
                    .append(",80,45\n\n");
        }
        return new Reply(200, "text/vtt; charset=utf-8", vtt.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String vttTime(long ms) {
        return String.format("%02d:%02d:%02d.%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
    }

    /**
     * One page (20 a page, from 1) of the dramas of a genre (named by id, key or name; none or
     * empty for all), sorted by releaseDate, rating or views (AdPlayer of ApiFilterItem).
     */
    private Reply filterDramas(Req r) {
        long started = System.currentTimeMillis();
        String genre = r.q("genre");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : arr(data, "dramas")) {
            JsonObject d = e.getAsJsonObject();
            boolean match = genre == null || genre.isEmpty();
            for (JsonElement g : arr(d, "genreIds")) {
                for (JsonElement ge : arr(data, "genres")) {
                    JsonObject gen = ge.getAsJsonObject();
                    if (num(gen, "id", -1) != g.getAsInt()) continue;
                    String name = str(gen, "name").toLowerCase().replace(' ', '-');
                    match |= g.getAsString().equals(genre) || name.equalsIgnoreCase(genre)
                            || ("genre/" + str(d, "contentType") + "/" + name).equalsIgnoreCase(genre);
                }
            }
            if (match) hits.add(d);
        }
        boolean desc = !"asc".equalsIgnoreCase(r.q("order"));
        String sort = r.q("sort") == null ? "releaseDate" : r.q("sort");
        hits.sort((a, b) -> {
            int c = "rating".equals(sort) ? Double.compare(a.get("rating").getAsDouble(), b.get("rating").getAsDouble())
                    : "views".equals(sort) ? Integer.compare(num(a, "views", 0), num(b, "views", 0))
                    : String.valueOf(str(a, "releaseDate")).compareTo(String.valueOf(str(b, "releaseDate")));
            return desc ? -c : c;
        });
        int page = r.q("page") == null ? 1 : Math.max(1, Integer.parseInt(r.q("page")));
        int size = 20;
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) items.add(filterItem(r, hits.get(i)));
        return ok(obj("code", 0, "msg", "ok", "total", hits.size(), "took", (int) (System.currentTimeMillis() - started),
                "data", items));
    }

    /** A drama as the filter and the channel rows list it (ApiFilterItem). */
    private JsonObject filterItem(Req r, JsonObject d) {
        String id = str(d, "dramaId");
        int eps = arr(d, "episodes").size();
        return obj("id", Integer.parseInt(id), "name", str(d, "name"),
                "portraitPosterUrl", img(r, "vposter", id), "landscapePosterUrl", img(r, "poster", id),
                "tags", labels(d), "totalEps", num(d, "totalEps", eps), "currentEps", eps, "releasedEps", eps,
                "introduction", str(d, "introduction"), "svod", arr(d, "packageIds").size() > 0,
                "year", num(d, "releaseYear", 0), "totalViews", String.valueOf(num(d, "views", 0)),
                "weeklyViews", num(d, "weeklyViews", 0), "contentRatingId", num(d, "contentRatingId", 0),
                "contentRatingAge", num(d, "contentRatingAge", 0), "contentRatingName", str(d, "contentRatingName"),
                "subtitle", str(d, "contentType"));
    }

    private Reply recommend(Req r, boolean trailing) {
        String dramaId = r.q("dramaId");
        JsonObject source = drama(dramaId);
        String member = r.member();
        Set<String> watched = new HashSet<>();
        if (member != null) {
            for (JsonObject rec : history.getOrDefault(member, Map.of()).values()) watched.add(str(rec, "dramaId"));
        }
        JsonArray ids = new JsonArray();
        for (JsonElement e : arr(data, "dramas")) {
            JsonObject d = e.getAsJsonObject();
            String id = str(d, "dramaId");
            if (id.equals(dramaId)) continue;
            boolean pick;
            if (trailing) {
                pick = !watched.contains(id);
            } else {
                pick = source == null;
                for (JsonElement g : arr(d, "genreIds")) {
                    if (arr(source, "genreIds").contains(g)) pick = true;
                }
            }
            if (pick) ids.add(id);
        }
        return ok(obj("title", trailing ? "Up next" : "You may also like", "type", "drama",
                "groupId", (trailing ? "trailing-" : "similar-") + dramaId, "order", 0, "data", ids,
                "resultType", "drama"));
    }

    private Reply fastChannels(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(data, "fastChannels")) out.add(fastChannel(r, e.getAsJsonObject(), false));
        return ok(out);
    }

    private Reply fastChannelInfo(Req r) {
        for (JsonElement e : arr(data, "fastChannels")) {
            if (String.valueOf(num(e.getAsJsonObject(), "id", -1)).equals(r.p("fastId"))) {
                return ok(fastChannel(r, e.getAsJsonObject(), true));
            }
        }
        return error(404, "no fast channel " + r.p("fastId"));
    }

    /**
     * A FAST channel (CatalogItem; the info adds nothing but leaves out the id): one schedule of
     * programmes, each an episode of a drama, played from startedAt on (a "marathon" loops it).
     */
    private JsonObject fastChannel(Req r, JsonObject c, boolean detail) {
        int id = num(c, "id", 0);
        JsonArray programs = new JsonArray();
        for (JsonElement e : arr(c, "programs")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject d = drama(str(p, "dramaId"));
            JsonObject ep = d == null ? null : episode(d, num(p, "episode", 1));
            programs.add(obj("dramaId", str(p, "dramaId"), "dramaName", d == null ? null : str(d, "name"),
                    "episodeId", num(p, "episode", 1), "episodeName", ep == null ? null : str(ep, "title"),
                    "areaId", d == null ? 0 : num(d, "areaId", 0),
                    "landscapePosterUrl", img(r, "poster", str(p, "dramaId")),
                    "portraitPosterUrl", img(r, "vposter", str(p, "dramaId")),
                    "durationMillis", ep == null ? 0 : num(ep, "durationMs", 4000),
                    "contentRatingId", d == null ? 0 : num(d, "contentRatingId", 0)));
        }
        long createdAt = parseIso(str(c, "createdAt"));
        JsonObject o = new JsonObject();
        if (!detail) o.addProperty("id", id);
        o.addProperty("title", str(c, "name"));
        o.addProperty("scheduleType", str(c, "scheduleType"));
        o.addProperty("landscapePosterUrl", img(r, "fast", String.valueOf(id)));
        o.addProperty("portraitPosterUrl", img(r, "vfast", String.valueOf(id)));
        o.addProperty("createdAt", createdAt);
        o.add("currentSchedule", obj("id", id * 100 + 1, "startedAt", c.has("startsWithServer") ? startedAt : createdAt,
                "programs", programs, "liveProgram", null));
        o.add("nextSchedule", null);
        return o;
    }

    private Reply landingPage(Req r) {
        String access = r.q("accessType");
        Set<String> ignored = new HashSet<>();
        if (r.q("promotionIds") != null) {
            // The app sends its ignored ids as a list's text, "[a, b]".
            for (String s : r.q("promotionIds").replaceAll("[\\[\\]]", "").split(",")) ignored.add(s.trim());
        }
        long now = System.currentTimeMillis(); // LandingInfo's period is in epoch milliseconds
        for (JsonElement e : arr(data, "landingPages")) {
            JsonObject l = e.getAsJsonObject();
            if (ignored.contains(str(l, "id"))) continue;
            if (access != null && !arr(l, "accessTypes").contains(GSON.toJsonTree(access))) continue;
            if (l.get("endedAt").getAsLong() < now) continue;
            JsonObject o = l.deepCopy();
            o.remove("accessTypes");
            o.addProperty("imageUrl", img(r, "landing", str(l, "id")));
            return ok(o);
        }
        return error(404, "no landing page");
    }

    // ------------------------------------------------------------------ account

    private String newCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 6; i++) b.append(letters.charAt((int) (Math.random() * letters.length())));
        return b.toString();
    }

    private JsonObject credential(String memberId) {
        String access = "at-" + UUID.randomUUID();
        String refresh = "rt-" + UUID.randomUUID();
        accessTokens.put(access, memberId);
        refreshTokens.put(refresh, memberId);
        return obj("userId", memberId, "accountId", memberId, "accessToken", access, "refreshToken", refresh,
                "tokenType", "Bearer", "scope", "tv", "expiresIn", 3600);
    }

    /**
     * A device login code (ApiResponse of TimeRangeResponse): the code the user enters, the token
     * the device polls with, and how long the code lives and how often to poll, in seconds.
     */
    private Reply deviceLogin(Req r) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject cfg = data.getAsJsonObject("deviceLogin");
        DeviceCode dc = new DeviceCode(newCode(), now, now + num(cfg, "ttlSeconds", 600));
        dc.approvedBy = str(cfg, "approvedBy");
        deviceCodes.put(dc.code, dc);
        return ok(obj("data", obj("userCode", dc.code, "token", dc.token,
                "expiresIn", dc.expiredAt - dc.createdAt, "interval", num(cfg, "intervalSeconds", 5))));
    }

    /** Polled with the code and its token: the credential once the code is approved, else an error. */
    private Reply deviceStatus(Req r) {
        DeviceCode dc = deviceCodes.get(String.valueOf(bodyStr(r, "userCode", "code")));
        if (dc == null || !dc.token.equals(bodyStr(r, "token"))) return error(404, "unknown code");
        if (dc.expiredAt < System.currentTimeMillis() / 1000) {
            deviceCodes.remove(dc.code);
            return error(410, "expired_token");
        }
        if (dc.approvedBy == null || member(dc.approvedBy) == null) return error(400, "authorization_pending");
        deviceCodes.remove(dc.code);
        return ok(credential(dc.approvedBy));
    }

    private Reply fastLogin(Req r) {
        String memberId = str(data.getAsJsonObject("partnerLogin"), "memberId");
        if (memberId == null || member(memberId) == null) return error(403, "device not registered with a partner");
        JsonObject c = credential(memberId);
        return ok(obj("data", obj("accountId", memberId, "licence", str(data.getAsJsonObject("partnerLogin"), "licence"),
                "scope", "tv", "accessToken", str(c, "accessToken"), "refreshToken", str(c, "refreshToken"),
                "tokenType", "Bearer")));
    }

    private Reply nonVipBinding(Req r) {
        String m = need(r);
        bindings.put(m, r.body);
        return ok(obj("success", true, "userId", m));
    }

    private Reply refreshToken(Req r) {
        String auth = r.header("Authorization");
        String token = auth == null ? "" : auth.startsWith("Bearer ") ? auth.substring(7).trim() : auth.trim();
        String m = refreshTokens.remove(token);
        // The app refreshes with its stored access token (UserSessionProviderImpl).
        if (m == null) m = accessTokens.remove(token);
        if (m == null || member(m) == null) return error(401, "invalid refresh token");
        return ok(credential(m));
    }

    /** When the member's hold on a package ends (ms): the data file's vipUntil, or that of a grant here. */
    private long heldUntil(String memberId, int packageId) {
        long granted = grantUntil.getOrDefault(memberId + "|" + packageId, 0L);
        JsonObject m = member(memberId);
        String until = str(m, "vipUntil");
        boolean fromData = false;
        for (JsonElement p : arr(m, "packageIds")) fromData |= p.getAsInt() == packageId;
        return Math.max(granted, fromData && until != null ? parseIso(until) : 0L);
    }

    /** The member's profile (ProfileResponse); a subscriber holds a package of type "subscription". */
    private JsonObject profile(String memberId) {
        JsonObject m = member(memberId);
        if (m == null) throw new HttpError(401, "no such member");
        JsonArray ownerships = new JsonArray();
        JsonObject subscription = null;
        for (int id : packagesOf(memberId)) {
            JsonObject p = pack(id);
            if (p == null) continue;
            long until = heldUntil(memberId, id);
            boolean granted = grants.getOrDefault(memberId, Set.of()).contains(id);
            JsonObject item = obj("id", id, "name", str(p, "name"), "isTvod", "tvod".equals(str(p, "type")),
                    "metadata", packageMetadata(p), "package", obj("id", id, "name", str(p, "name"),
                            "type", str(p, "type"), "description", str(p, "description"),
                            "thumbUrl", null), "offers", new JsonArray());
            ownerships.add(obj("id", id, "ownerId", memberId, "holderId", str(p, "type"),
                    "startedAt", parseIso(str(m, "memberSince")), "expiredAt", until, "item", item));
            if (subscription == null && "subscription".equals(str(p, "type"))) {
                subscription = obj("id", "sub-" + memberId + "-" + id, "planId", String.valueOf(id),
                        "planName", str(p, "name"), "name", str(p, "name"), "desc", str(p, "description"),
                        "status", "active", "platform", granted ? "redeem" : "web", "paymentMethod", granted ? "redeem" : "credit_card",
                        "price", str(p, "price_text"), "currency", "TWD", "orderId", "order-" + memberId + "-" + id,
                        "expiredAt", until > 0 ? iso(until) : null, "autoRenew", false, "buyable", false);
            }
        }
        return obj("userId", memberId, "nickname", str(m, "nickname"), "gender", num(m, "gender", -1),
                "email", str(m, "email"), "phoneNumber", str(m, "phoneNumber"), "avatarUrl", null,
                "birthday", str(m, "birthday"), "isVerified", bool(m, "isVerified"),
                "isSubscriber", subscription != null, "subscription", subscription, "ownerships", ownerships,
                "identityProviders", identities(m, memberId));
    }

    /** The member's identities of the data file, and the Home+ card bound here. */
    private JsonArray identities(JsonObject m, String memberId) {
        JsonArray ids = arr(m, "identityProviders").deepCopy();
        String card = homePlusCards.get(memberId);
        if (card != null) ids.add(obj("provider", "homeplus", "providerUserId", card, "email", ""));
        return ids;
    }

    /** Signs the bearer token out: it and the member's refresh tokens stop working. */
    private Reply logout(Req r) {
        String m = r.member();
        // As in token revocation (RFC 7009): a token that already ended (its account deleted) is signed out.
        if (m == null) return ok(obj("success", true));
        String auth = r.header("Authorization");
        accessTokens.remove(auth.startsWith("Bearer ") ? auth.substring(7).trim() : auth.trim());
        refreshTokens.values().removeIf(m::equals);
        return ok(obj("success", true));
    }

    /** The A/B group of an experiment in the data file, picked steadily per member (or address). */
    private Reply abGroup(Req r) {
        JsonObject exps = data.getAsJsonObject("experiments");
        JsonObject exp = exps != null && exps.has(r.p("expId")) ? exps.getAsJsonObject(r.p("expId")) : null;
        if (exp == null || arr(exp, "groups").isEmpty()) return error(404, "no experiment " + r.p("expId"));
        String who = r.member() != null ? r.member() : r.ip();
        JsonArray groups = arr(exp, "groups");
        int pick = Math.floorMod((who + "|" + r.p("expId")).hashCode(), groups.size());
        return ok(obj("groupId", groups.get(pick).getAsString(), "endTime", parseIso(str(exp, "endedAt"))));
    }

    private Reply deleteAccount(Req r) {
        String m = need(r);
        deletedMembers.add(m);
        accessTokens.values().removeIf(m::equals);
        refreshTokens.values().removeIf(m::equals);
        return ok(obj("success", true));
    }

    private Reply updateChildLock(Req r) {
        String m = need(r);
        JsonObject lock = childLocks.computeIfAbsent(m, k -> obj("enabled", false, "pin", ""));
        synchronized (lock) {
            if (r.body.has("enabled")) lock.addProperty("enabled", r.body.get("enabled").getAsBoolean());
            String pin = bodyStr(r, "pin", "password");
            if (pin != null) lock.addProperty("pin", pin);
        }
        return ok(childLockState(m));
    }

    /** The child lock as the app reads it (PairResponse): whether it is on and whether a PIN is set. */
    private JsonObject childLockState(String member) {
        JsonObject lock = childLocks.computeIfAbsent(member, k -> obj("enabled", false, "pin", ""));
        synchronized (lock) {
            String pin = str(lock, "pin");
            return obj("enabled", bool(lock, "enabled"), "pin", pin != null && !pin.isEmpty());
        }
    }

    private Reply verifyChildLock(Req r) {
        JsonObject lock = childLocks.get(need(r));
        String pin = bodyStr(r, "pin", "password");
        if (lock != null && pin != null && pin.equals(str(lock, "pin"))) return new Reply(204, "text/plain", new byte[0]);
        return error(403, "wrong pin");
    }

    private Reply user(Req r) {
        JsonObject p = profile(need(r));
        p.addProperty("isVisible", true);
        return ok(p);
    }

    private Reply uid2Token(Req r) {
        String m = need(r);
        long expires = System.currentTimeMillis() + 24L * 3600 * 1000;
        return ok(obj("data", obj("token", "uid2-" + Integer.toHexString((m + expires / 86400000L).hashCode()),
                "expiredAt", expires)));
    }

    // ------------------------------------------------------------------ favourites and history

    /** One page (from "start", 20 a page) of the member's favourites, most recently added first. */
    private Reply listFavorites(Req r) {
        String m = need(r);
        JsonArray items = new JsonArray();
        List<Map.Entry<String, long[]>> entries = new ArrayList<>(favorites.getOrDefault(m, Map.of()).entrySet());
        entries.sort((a, b) -> Long.compare(b.getValue()[1], a.getValue()[1]));
        int start = r.q("start") == null ? 0 : Integer.parseInt(r.q("start"));
        int total = entries.size();
        entries = entries.subList(Math.min(start, total), Math.min(start + 20, total));
        for (Map.Entry<String, long[]> e : entries) {
            JsonObject d = drama(e.getKey());
            if (d == null) continue;
            int eps = arr(d, "episodes").size();
            items.add(obj("DramaId", e.getKey(), "createdAt", iso(e.getValue()[0]), "updatedAt", iso(e.getValue()[1]),
                    "Drama", obj("posterUrl", img(r, "poster", e.getKey()), "verticalPosterUrl", img(r, "vposter", e.getKey()),
                            "DramaInfo", obj("name", str(d, "name"), "currentEps", eps, "totalEps", num(d, "totalEps", eps),
                                    "views", num(d, "views", 0)))));
        }
        return ok(obj("items", items, "total", total, "start", start, "limit", 20));
    }

    private Reply addFavorite(Req r) {
        String m = need(r);
        String id = r.p("dramaId");
        needDrama(id);
        long now = System.currentTimeMillis();
        favorites.computeIfAbsent(m, k -> Collections.synchronizedMap(new LinkedHashMap<>()))
                .merge(id, new long[]{now, now}, (old, n) -> new long[]{old[0], now});
        return ok(obj("success", true, "isFavoriteDrama", true));
    }

    private Reply checkFavorite(Req r) {
        return ok(obj("isFavoriteDrama", favorites.getOrDefault(need(r), Map.of()).containsKey(r.p("dramaId"))));
    }

    private Reply deleteFavorite(Req r) {
        boolean removed = favorites.getOrDefault(need(r), new HashMap<>()).remove(r.p("dramaId")) != null;
        return ok(obj("success", removed, "isFavoriteDrama", false));
    }

    /** A watch record as the app reads it (content.ContentMeta): offset and duration in seconds. */
    private JsonObject contentMeta(Req r, JsonObject rec) {
        JsonObject d = drama(str(rec, "dramaId"));
        String id = str(rec, "dramaId");
        int eps = d == null ? 0 : arr(d, "episodes").size();
        String title = null;
        if (d != null) {
            for (JsonElement e : arr(d, "episodes")) {
                if (num(e.getAsJsonObject(), "episodeNumber", -1) == num(rec, "epsNum", 0)) title = str(e.getAsJsonObject(), "title");
            }
        }
        JsonObject dramaInfo = d == null ? null : obj("name", str(d, "name"), "views", num(d, "views", 0),
                "layoutType", str(d, "contentType"), "introduction", str(d, "introduction"),
                "totalEps", num(d, "totalEps", eps), "releaseEpsCount", eps);
        return obj("dramaId", id, "epsNum", num(rec, "epsNum", 0), "partNum", num(rec, "partNum", 1),
                "title", title, "offset", rec.get("offset"), "duration", rec.get("duration"),
                "updatedAt", str(rec, "updatedAt"),
                "drama", obj("posterUrl", img(r, "poster", id), "verticalPosterUrl", img(r, "vposter", id),
                        "svod", d != null && arr(d, "packageIds").size() > 0,
                        "areaId", d == null ? 0 : num(d, "areaId", 0), "dramaInfo", dramaInfo));
    }

    /** Latest record per drama, newest first. */
    private List<JsonObject> latestPerDrama(String member) {
        Map<String, JsonObject> latest = new LinkedHashMap<>();
        List<JsonObject> all = new ArrayList<>(history.getOrDefault(member, Map.of()).values());
        all.sort((a, b) -> str(b, "updatedAt").compareTo(str(a, "updatedAt")));
        for (JsonObject rec : all) latest.putIfAbsent(str(rec, "dramaId"), rec);
        return new ArrayList<>(latest.values());
    }

    private Reply watchHistory(Req r) {
        String m = need(r);
        List<JsonObject> recs = latestPerDrama(m);
        int start = r.q("start") == null ? 0 : Integer.parseInt(r.q("start"));
        int limit = r.q("limit") == null ? recs.size() : Integer.parseInt(r.q("limit"));
        JsonArray items = new JsonArray();
        for (int i = start; i < Math.min(recs.size(), start + limit); i++) items.add(contentMeta(r, recs.get(i)));
        return ok(obj("items", items, "total", recs.size(), "start", start, "limit", limit));
    }

    private Reply dramaWatchHistory(Req r) {
        String m = need(r);
        JsonArray items = new JsonArray();
        for (JsonObject rec : history.getOrDefault(m, Map.of()).values()) {
            if (r.p("dramaId").equals(str(rec, "dramaId"))) items.add(contentMeta(r, rec));
        }
        return ok(obj("success", true, "items", items));
    }

    private Reply saveWatchHistory(Req r) {
        String m = r.member();
        String bodyMember = bodyStr(r, "chocomemberId");
        if (m == null && bodyMember != null && member(bodyMember) != null) m = bodyMember;
        if (m == null) return error(401, "not signed in");
        String dramaId = bodyStr(r, "dramaId");
        needDrama(dramaId);
        JsonObject rec = obj("dramaId", dramaId, "epsNum", num(r.body, "epsNum", 0), "partNum", num(r.body, "partNum", 1),
                "offset", r.body.get("offset"), "duration", r.body.get("duration"),
                "updatedAt", iso(System.currentTimeMillis()));
        history.computeIfAbsent(m, k -> new ConcurrentHashMap<>()).put(dramaId + "/" + num(r.body, "epsNum", 0), rec);
        return ok(obj("success", true));
    }

    // ------------------------------------------------------------------ missions

    private String missionKey(Req r, int missionId) {
        String m = r.member();
        return (m == null ? "guest" : m) + "|" + missionId;
    }

    private JsonArray missions(Req r, String dramaId, int episode) {
        JsonArray out = new JsonArray();
        long now = System.currentTimeMillis();
        for (JsonElement e : arr(data, "missions")) {
            JsonObject mi = e.getAsJsonObject();
            if (dramaId != null && !(dramaId.equals(str(mi, "dramaId"))
                    && (arr(mi, "episodes").size() == 0 || arr(mi, "episodes").contains(GSON.toJsonTree(episode))))) {
                continue;
            }
            int id = num(mi, "id", 0);
            String key = missionKey(r, id);
            long done = missionTime.getOrDefault(key, 0L);
            long threshold = mi.getAsJsonObject("rule").get("thresholdInMillis").getAsLong();
            String status = r.member() == null ? "not_login"
                    : missionsDone.contains(key) ? "completed"
                    : parseIso(str(mi, "endedAt")) < now ? "failed"
                    : done >= threshold ? "ready_to_start" : done > 0 ? "in_progress" : "not_join";
            JsonObject o = mi.deepCopy();
            o.addProperty("missionId", id);
            o.addProperty("thumbUrl", img(r, "mission", String.valueOf(id)));
            o.addProperty("startTimestamp", parseIso(str(mi, "startedAt")));
            o.addProperty("endTimestamp", parseIso(str(mi, "endedAt")));
            o.addProperty("status", status);
            o.addProperty("totalCumulatedTimeInMillis", done);
            out.add(o);
        }
        return out;
    }

    private Reply cumulatedTimes(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : missions(r, r.p("dramaId"), r.pInt("epNum"))) {
            int id = num(e.getAsJsonObject(), "id", 0);
            out.add(obj("missionId", id, "cumulatedTimeInMillis", missionTime.getOrDefault(missionKey(r, id), 0L)));
        }
        return ok(out);
    }

    private Reply accumulateTime(Req r) {
        int id = num(r.body, "missionId", -1);
        boolean known = false;
        for (JsonElement e : missions(r, r.p("dramaId"), r.pInt("epNum"))) {
            known |= num(e.getAsJsonObject(), "id", -2) == id;
        }
        if (!known) return error(404, "no such mission for this episode");
        long total = missionTime.merge(missionKey(r, id), r.body.get("accumulatedTime").getAsLong(), Long::sum);
        return ok(envelope(obj("id", id, "updated", true, "cumulatedTimeInMillis", total)));
    }

    private Reply executeMission(Req r) {
        int id = num(r.body, "missionId", -1);
        for (JsonElement e : missions(r, null, 0)) {
            JsonObject mi = e.getAsJsonObject();
            if (num(mi, "id", -2) != id) continue;
            String status = str(mi, "status");
            if (!"ready_to_start".equals(status)) return error(409, "mission is " + status);
            missionsDone.add(missionKey(r, id));
            JsonObject reward = mi.has("reward") && mi.get("reward").isJsonObject() ? mi.getAsJsonObject("reward") : null;
            if (reward != null && reward.has("packageId")) {
                grants.computeIfAbsent(r.member(), k -> ConcurrentHashMap.newKeySet()).add(num(reward, "packageId", 0));
            }
            return ok(obj("result", obj("missionId", id, "status", "completed", "reward", reward)));
        }
        return error(404, "no mission " + id);
    }

    // ------------------------------------------------------------------ playback

    /**
     * Registers the instance (device) that plays for the member and answers (ApiResponse of a
     * device list) the member's other instances that played within the active window, when with
     * this one they are more than the member may play on at once; else an empty list.
     */
    private Reply playbackAuth(Req r) {
        String m = need(r);
        JsonObject d = needDrama(bodyStr(r, "dramaId"));
        if (!entitled(m, d, null) && arr(d, "packageIds").size() > 0) {
            boolean anyFree = false;
            for (JsonElement e : arr(d, "episodes")) anyFree |= bool(e.getAsJsonObject(), "free");
            if (!anyFree) return error(403, "no package for this drama");
        }
        JsonObject cfg = data.getAsJsonObject("playbackAuth");
        long now = System.currentTimeMillis();
        long window = num(cfg, "activeSeconds", 900) * 1000L;
        String instance = bodyStr(r, "instanceId");
        Map<String, JsonObject> devices = playbackInstances.computeIfAbsent(m, k -> new ConcurrentHashMap<>());
        devices.put(instance, obj("instanceId", instance, "brand", r.header("User-Agent"),
                "deviceName", bodyStr(r, "deviceName"), "dramaName", bodyStr(r, "dramaName"),
                "dramaId", bodyStr(r, "dramaId"), "seenAt", now));
        devices.values().removeIf(o -> o.get("seenAt").getAsLong() < now - window);
        JsonArray others = new JsonArray();
        if (devices.size() > num(cfg, "maxDevices", 1)) {
            for (JsonObject o : devices.values()) {
                if (instance.equals(str(o, "instanceId"))) continue;
                JsonObject dev = o.deepCopy();
                dev.remove("seenAt");
                others.add(dev);
            }
        }
        return ok(obj("data", others));
    }

    private Reply playback(Req r) {
        JsonObject d = needDrama(r.p("dramaId"));
        JsonObject ep = episode(d, Integer.parseInt(r.p("eps")));
        long length = num(ep, "durationMs", 4000);
        JsonArray events = new JsonArray();
        if (ep.has("preludeEndMs")) events.add(obj("type", "PRELUDE", "startTime", 0, "endTime", num(ep, "preludeEndMs", 0)));
        if (ep.has("postludeStartMs")) events.add(obj("type", "POSTLUDE", "startTime", num(ep, "postludeStartMs", 0), "endTime", length));
        JsonArray tracks = new JsonArray();
        for (JsonElement t : arr(data, "tracks")) tracks.add(t);
        byte[] plain = GSON.toJson(envelope(obj("info", obj("couple", null), "tracks", tracks, "events", events,
                "durationInMs", (double) length))).getBytes(StandardCharsets.UTF_8);
        return new Reply(200, "text/plain; charset=utf-8", encrypt(plain).getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * The playback host sends its answer encrypted as the app decrypts it (app.util.AesCrypto):
     * AES/CBC/PKCS5Padding under the primary key, zero-padded to 32 bytes, a zero IV, Base64.
     */
    private static String encrypt(byte[] plain) {
        try {
            byte[] key = java.util.Arrays.copyOf(PLAYBACK_KEY.getBytes(StandardCharsets.UTF_8), 32);
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"),
                    new javax.crypto.spec.IvParameterSpec(new byte[16]));
            return java.util.Base64.getEncoder().encodeToString(c.doFinal(plain));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A short mono WAV tone (ExoPlayer plays it progressively), made on request. */
    private Reply media(Req r) {
        JsonObject d = needDrama(r.p("dramaId"));
        if (episode(d, Integer.parseInt(r.p("file").replaceAll("\\..*", ""))).has("clearKeyId")) return clearKeyDash(r, d);
        if (episode(d, Integer.parseInt(r.p("file").replaceAll("\\..*", ""))).has("video")) return videoDash(r, d);
        if (r.p("file").endsWith(".mpd") || r.p("file").endsWith(".vtt")) return dashText(r, d);
        int number = Integer.parseInt(r.p("file").replaceAll("\\D", ""));
        return wav(num(episode(d, number), "durationMs", 4000), 220.0 + 55.0 * number);
    }

    /** A mono 16-bit WAV of [durationMs] at 8 kHz: a sine tone of [freq] Hz. */
    private static Reply wav(long durationMs, double freq) {
        int rate = 8000;
        int samples = (int) (durationMs * rate / 1000);
        byte[] wav = new byte[44 + samples * 2];
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(wav).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) b.putShort((short) (Math.sin(2 * Math.PI * freq * i / rate) * 3000));
        return new Reply(200, "audio/wav", wav);
    }

    /** A behind-the-scenes clip of a drama ("{id}.wav"): a WAV tone of the clip's durationMs, as an episode's. */
    private Reply btsMedia(Req r) {
        for (JsonElement c : arr(needDrama(r.p("dramaId")), "bts")) {
            JsonObject clip = c.getAsJsonObject();
            if ((num(clip, "id", 0) + ".wav").equals(r.p("file"))) return wav(num(clip, "durationMs", 4000), 880.0);
        }
        return error(404, "no clip " + r.p("file"));
    }

    /**
     * An episode with subtitles ("subtitles": [{"lang", "label"}]) is served as DASH: a manifest
     * of one WebVTT track per language ("{n}.mpd"; a WAV can't be a DASH segment, so it has no
     * sound) and the tracks ("{n}.{lang}.vtt"), a cue a second.
     */
    private Reply dashText(Req r, JsonObject d) {
        String file = r.p("file");
        JsonObject ep = episode(d, Integer.parseInt(file.substring(0, file.indexOf('.'))));
        long length = num(ep, "durationMs", 4000);
        StringBuilder out = new StringBuilder();
        if (file.endsWith(".vtt")) {
            out.append("WEBVTT\n\n");
            for (long t = 0; t < length; t += 1000) {
                out.append(vttTime(t)).append(" --> ").append(vttTime(t + 1000)).append("\nLine ").append(t / 1000 + 1).append("\n\n");
            }
            return new Reply(200, "text/vtt; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        }
        out.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\"")
                .append(" minBufferTime=\"PT1S\" profiles=\"urn:mpeg:dash:profile:isoff-on-demand:2011\"")
                .append(" mediaPresentationDuration=\"PT").append(length / 1000.0).append("S\"><Period>");
        for (JsonElement e : arr(ep, "subtitles")) {
            JsonObject s = e.getAsJsonObject();
            out.append("<AdaptationSet contentType=\"text\" mimeType=\"text/vtt\" lang=\"").append(str(s, "lang"))
                    .append("\"><Label>").append(str(s, "label")).append("</Label><Representation id=\"").append(str(s, "lang"))
                    .append("\" bandwidth=\"256\"><BaseURL>").append(num(ep, "episodeNumber", 0)).append('.')
                    .append(str(s, "lang")).append(".vtt</BaseURL></Representation></AdaptationSet>");
        }
        out.append("</Period></MPD>");
        return new Reply(200, "application/dash+xml", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * An episode with a "clearKeyId" is served as ClearKey-protected DASH: a manifest ("{n}.mpd")
     * whose audio set names the key (cenc:default_KID) and carries a ClearKey pssh of it, over one
     * Matroska AAC track ("{n}.mka", frames of 128 ms, each marked encrypted under that key id, AES-CTR).
     * Its key is never given.
     */
    private Reply clearKeyDash(Req r, JsonObject d) {
        String file = r.p("file");
        JsonObject ep = episode(d, Integer.parseInt(file.substring(0, file.indexOf('.'))));
        long length = num(ep, "durationMs", 4000);
        java.util.UUID kid = java.util.UUID.fromString(str(ep, "clearKeyId"));
        if (file.endsWith(".mka")) {
            byte[] mka = matroska(aacTrack(ebml(0x6D80, ebml(0x6240, ebml(0x5031, new byte[]{0}), ebml(0x5032, new byte[]{1}),
                    ebml(0x5033, new byte[]{1}), ebml(0x5035, ebml(0x47E1, new byte[]{5}), ebml(0x47E2, java.nio.ByteBuffer.allocate(16)
                            .putLong(kid.getMostSignificantBits()).putLong(kid.getLeastSignificantBits()).array()),
                            ebml(0x47E7, ebml(0x47E8, new byte[]{1})))))), aacBlocks(length, true));
            return new Reply(200, "audio/x-matroska", mka);
        }
        java.nio.ByteBuffer pssh = java.nio.ByteBuffer.allocate(52).putInt(52).put("pssh".getBytes(StandardCharsets.US_ASCII))
                .putInt(0x01000000).putLong(0xE2719D58A985B3C9L).putLong(0x781AB030AF78D30EL).putInt(1)
                .putLong(kid.getMostSignificantBits()).putLong(kid.getLeastSignificantBits()).putInt(0);
        String mpd = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\""
                + " xmlns:cenc=\"urn:mpeg:cenc:2013\" type=\"static\" minBufferTime=\"PT1S\""
                + " profiles=\"urn:mpeg:dash:profile:isoff-on-demand:2011\" mediaPresentationDuration=\"PT" + length / 1000.0 + "S\">"
                + "<Period><AdaptationSet contentType=\"audio\" mimeType=\"audio/x-matroska\" codecs=\"mp4a.40.2\">"
                + "<ContentProtection schemeIdUri=\"urn:mpeg:dash:mp4protection:2011\" value=\"cenc\" cenc:default_KID=\"" + kid + "\"/>"
                + "<ContentProtection schemeIdUri=\"urn:uuid:e2719d58-a985-b3c9-781a-b030af78d30e\" value=\"ClearKey1.0\"><cenc:pssh>"
                + java.util.Base64.getEncoder().encodeToString(pssh.array()) + "</cenc:pssh></ContentProtection>"
                + "<Representation id=\"aac\" bandwidth=\"16000\" audioSamplingRate=\"8000\"><BaseURL>"
                + num(ep, "episodeNumber", 0) + ".mka</BaseURL></Representation></AdaptationSet></Period></MPD>";
        return new Reply(200, "application/dash+xml", mpd.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * An episode with "video" is served as DASH: a manifest ("{n}.mpd") of one video set with a
     * representation per quality of the data's "tracks" ("{n}.{resolution}.mkv": a VP8 track of one
     * small frame a second, which no one decodes) and one audio set ("{n}.mka": a clear AAC track).
     */
    private Reply videoDash(Req r, JsonObject d) {
        String file = r.p("file");
        JsonObject ep = episode(d, Integer.parseInt(file.substring(0, file.indexOf('.'))));
        long length = num(ep, "durationMs", 4000);
        int n = num(ep, "episodeNumber", 0);
        if (file.endsWith(".mka")) return new Reply(200, "audio/x-matroska", matroska(aacTrack(), aacBlocks(length, false)));
        StringBuilder video = new StringBuilder();
        for (JsonElement e : arr(data, "tracks")) {
            JsonObject t = e.getAsJsonObject();
            if (file.equals(n + "." + str(t, "resolution") + ".mkv")) {
                ByteArrayOutputStream frames = new ByteArrayOutputStream();
                for (int ms = 0; ms < length && ms < 30000; ms += 1000) {
                    frames.writeBytes(ebml(0xA3, new byte[]{(byte) 0x81, (byte) (ms >> 8), (byte) ms, (byte) 0x80, 0x10, 0x02, 0x00, (byte) (ms / 1000)}));
                }
                byte[] track = ebml(0xAE, ebml(0xD7, new byte[]{1}), ebml(0x73C5, new byte[]{1}), ebml(0x83, new byte[]{1}),
                        ebml(0x86, "V_VP8".getBytes(StandardCharsets.US_ASCII)), ebml(0xE0,
                                ebml(0xB0, java.nio.ByteBuffer.allocate(2).putShort((short) num(t, "width", 0)).array()),
                                ebml(0xBA, java.nio.ByteBuffer.allocate(2).putShort((short) num(t, "height", 0)).array())));
                return new Reply(200, "video/x-matroska", matroska(track, frames.toByteArray()));
            }
            video.append("<Representation id=\"").append(str(t, "resolution")).append("\" bandwidth=\"").append(num(t, "size", 0))
                    .append("\" width=\"").append(num(t, "width", 0)).append("\" height=\"").append(num(t, "height", 0))
                    .append("\"><BaseURL>").append(n).append('.').append(str(t, "resolution")).append(".mkv</BaseURL></Representation>");
        }
        if (!file.endsWith(".mpd")) return error(404, "no such stream");
        String mpd = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\""
                + " minBufferTime=\"PT1S\" profiles=\"urn:mpeg:dash:profile:isoff-on-demand:2011\" mediaPresentationDuration=\"PT"
                + length / 1000.0 + "S\"><Period><AdaptationSet contentType=\"video\" mimeType=\"video/x-matroska\" codecs=\"vp8\">"
                + video + "</AdaptationSet><AdaptationSet contentType=\"audio\" mimeType=\"audio/x-matroska\" codecs=\"mp4a.40.2\">"
                + "<Representation id=\"aac\" bandwidth=\"16000\" audioSamplingRate=\"8000\"><BaseURL>" + n
                + ".mka</BaseURL></Representation></AdaptationSet></Period></MPD>";
        return new Reply(200, "application/dash+xml", mpd.getBytes(StandardCharsets.UTF_8));
    }

    /** A Matroska file of one track (its TrackEntry) and its frames (SimpleBlocks) in one cluster. */
    private static byte[] matroska(byte[] track, byte[] blocks) {
        return concat(ebml(0x1A45DFA3, ebml(0x4282, "matroska".getBytes(StandardCharsets.US_ASCII))),
                ebml(0x18538067, ebml(0x1549A966, ebml(0x2AD7B1, new byte[]{0x0F, 0x42, 0x40})), ebml(0x1654AE6B, track),
                        ebml(0x1F43B675, ebml(0xE7, new byte[]{0}), blocks)));
    }

    /** An 8 kHz mono AAC track, with its content encodings (the encryption) if any. */
    private static byte[] aacTrack(byte[]... encodings) {
        return ebml(0xAE, ebml(0xD7, new byte[]{1}), ebml(0x73C5, new byte[]{1}), ebml(0x83, new byte[]{2}),
                ebml(0x86, "A_AAC".getBytes(StandardCharsets.US_ASCII)), ebml(0x63A2, new byte[]{0x15, (byte) 0x88}),
                ebml(0xE1, ebml(0xB5, java.nio.ByteBuffer.allocate(4).putFloat(8000f).array()), ebml(0x9F, new byte[]{1})), concat(encodings));
    }

    /** AAC frames of 128 ms up to [length] (30 s at most), each marked encrypted (signal byte and IV) if asked. */
    private static byte[] aacBlocks(long length, boolean encrypted) {
        ByteArrayOutputStream blocks = new ByteArrayOutputStream();
        for (int t = 0; t < length && t < 30000; t += 128) {
            blocks.writeBytes(ebml(0xA3, new byte[]{(byte) 0x81, (byte) (t >> 8), (byte) t, (byte) 0x80},
                    encrypted ? new byte[]{1, 0, 0, 0, 0, 0, 0, 0, (byte) t} : new byte[0], new byte[]{0x21, 0x10, 0x04, 0x60, (byte) 0x8C, 0x1C}));
        }
        return blocks.toByteArray();
    }

    /** One Matroska (EBML) element: its id, its size as an 8-byte number, its content. */
    private static byte[] ebml(int id, byte[]... content) {
        byte[] body = concat(content);
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(12 + body.length);
        for (int shift = 24; shift >= 0; shift -= 8) if ((id >>> shift) != 0) b.put((byte) (id >>> shift));
        b.putLong(0x0100000000000000L | body.length).put(body);
        return java.util.Arrays.copyOf(b.array(), b.position());
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.writeBytes(p);
        return out.toByteArray();
    }

    /** A plain picture, coloured from its path, in the format its name asks for. */
    private Reply image(String path) throws IOException {
        boolean jpg = path.endsWith(".jpg") || path.endsWith(".jpeg");
        BufferedImage im = new BufferedImage(320, 180, jpg ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = im.createGraphics();
        g.setColor(new Color(0xFF000000 | (path.hashCode() & 0x7F7F7F) | 0x303030, true));
        g.fillRect(0, 0, 320, 180);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, jpg ? "jpg" : "png", out);
        return new Reply(200, jpg ? "image/jpeg" : "image/png", out.toByteArray());
    }

    private Reply breakpoints(Req r) {
        JsonObject d = needDrama(r.q("drama_id"));
        String m = r.member();
        boolean vip = m != null && entitled(m, d, null) && arr(d, "packageIds").size() > 0;
        JsonArray yello = new JsonArray();
        for (JsonElement p : arr(d, "adBreaksMs")) yello.add(obj("period", p.getAsLong()));
        return ok(obj("yello", vip ? new JsonArray() : yello, "priority", arr(data, "adPriority"),
                "isShowPrerollAds", !vip));
    }

    private JsonArray byPlacement(JsonArray items, String placement) {
        JsonArray out = new JsonArray();
        long now = System.currentTimeMillis() / 1000; // smart channel periods are in seconds (QuavoNiaRepository)
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            if (placement != null && !placement.equals(str(o, "placementId"))) continue;
            if (o.has("endDateTime") && o.get("endDateTime").getAsLong() < now) continue;
            out.add(o);
        }
        return out;
    }

    private Reply videoCount(Req r) {
        JsonObject counts = data.getAsJsonObject("videoCounts");
        String source = r.q("source");
        JsonObject shop = data.has("ecShops") && r.q("dbsc") != null ? data.getAsJsonObject("ecShops").getAsJsonObject(r.q("dbsc")) : null;
        JsonObject o = obj("source", source, "dbsc", r.q("dbsc"),
                "count", counts != null && source != null && counts.has(source) ? counts.get(source).getAsLong() : 0L);
        if (shop != null) { o.add("lastLiveTime", shop.get("lastLiveTime")); o.add("videoIds", shop.get("videoIds")); }
        return ok(o);
    }

    // ------------------------------------------------------------------ purchase and redeem

    /** A package's display texts (ApiMetadata). */
    private JsonObject packageMetadata(JsonObject p) {
        return obj("priceText", str(p, "price_text"), "previousPriceText", str(p, "previous_price_text"),
                "description", str(p, "description"), "promote", !String.valueOf(str(p, "previous_price_text")).isEmpty(),
                "promoteText", str(p, "paywallTile"), "lineItemsHtml", List.of(str(p, "description")));
    }

    /** A package to buy (ApiDramaDetail of the purchase API): its item, which carries the offer to buy it by. */
    private JsonObject packageJson(Req r, JsonObject p) {
        int id = num(p, "id", 0);
        String thumb = img(r, "package", String.valueOf(id));
        JsonObject metadata = packageMetadata(p);
        metadata.addProperty("posterUrl", thumb);
        JsonObject item = obj("id", id, "name", str(p, "title"), "isTvod", "tvod".equals(str(p, "type")), "metadata", metadata);
        JsonObject offer = obj("id", id, "name", str(p, "name"), "sku", str(p, "sku"), "squareThumbUrl", thumb,
                "startedAt", parseIso("2024-01-01T00:00:00.000Z"), "expiredAt", null, "metadata", metadata,
                "item", item, "paymentGateway", obj("id", 1, "name", "Google Play", "code", "googleplay"),
                "changeRules", new JsonArray());
        JsonObject pkItem = item.deepCopy();
        pkItem.add("offers", GSON.toJsonTree(List.of(offer)));
        return obj("id", id, "name", str(p, "name"), "type", str(p, "type"), "description", str(p, "description"),
                "thumbUrl", thumb, "items", GSON.toJsonTree(List.of(pkItem)), "metadata", metadata);
    }

    private Reply packageDetail(Req r) {
        JsonObject p = pack(Integer.parseInt(r.p("package_id")));
        if (p == null) return error(404, "no package " + r.p("package_id"));
        return ok(obj("data", packageJson(r, p)));
    }

    /** The member's store subscription (ReceiptPair): the latest one bought here, live or cancelled. */
    private Reply subscriptionOrder(Req r) {
        String m = need(r);
        JsonObject subscribed = null;
        JsonObject canceled = null;
        long now = System.currentTimeMillis();
        for (JsonObject o : orders.getOrDefault(m, List.of())) {
            if (!"subscription".equals(str(o, "type"))) continue;
            JsonObject dto = o.deepCopy();
            dto.addProperty("current", now);
            if (o.get("expiredAt").getAsLong() > now) subscribed = dto;
            else canceled = dto;
        }
        return ok(obj("subscribed", subscribed, "canceled", canceled));
    }

    /** Grants the package bought for its days, and keeps the order. */
    private Reply grant(String member, JsonObject p, String via, String purchaseToken) {
        int id = num(p, "id", 0);
        long until = System.currentTimeMillis() + num(p, "days", 30) * 86400000L;
        grants.computeIfAbsent(member, k -> ConcurrentHashMap.newKeySet()).add(id);
        grantUntil.put(member + "|" + id, until);
        String orderId = via + "-" + UUID.randomUUID();
        orders.computeIfAbsent(member, k -> Collections.synchronizedList(new ArrayList<>()))
                .add(obj("sku", str(p, "sku"), "purchaseToken", purchaseToken, "type", str(p, "type"),
                        "price", str(p, "price_text"), "currency", obj("code", "TWD"), "expiredAt", until, "orderId", orderId));
        return ok(obj("data", obj("orderId", orderId, "token", purchaseToken)));
    }

    private Reply verifyGooglePlay(Req r) {
        String m = need(r);
        String sku = bodyStr(r, "sku");
        String token = bodyStr(r, "token");
        for (JsonElement e : arr(data, "packages")) {
            JsonObject p = e.getAsJsonObject();
            if (sku != null && sku.equals(str(p, "sku")) && token != null && !token.isEmpty()) return grant(m, p, "googleplay", token);
        }
        return json(400, obj("success", false, "code", 400, "message", "receipt not verified", "data", null));
    }

    /**
     * With no subsid it binds the member to the smart card (the profile shows it as a "homeplus"
     * identity); with one, the partner's package is granted only once the card's purchase is paid
     * (payHomePlus), else it is refused as unpaid.
     */
    private Reply verifyHomePlus(Req r) {
        String m = need(r);
        String subsid = bodyStr(r, "subsid");
        String card = bodyStr(r, "smartcard");
        if (card == null || card.isEmpty()) return json(400, obj("success", false, "code", 400, "message", "no smart card", "data", null));
        if (subsid == null || subsid.isEmpty()) {
            homePlusCards.put(m, card);
            return ok(obj("data", obj("orderId", null, "token", null)));
        }
        for (JsonElement e : arr(data, "packages")) {
            JsonObject p = e.getAsJsonObject();
            if (subsid.equals(str(p, "partnerSubsId")) && homePlusPaid.contains(card + "|" + subsid)) {
                return grant(m, p, "homeplus", card);
            }
        }
        return json(402, obj("success", false, "code", 402, "message", "not paid", "data", null));
    }

    /**
     * POST /redeem-code: takes a code once (a second time, or after it expires, it is refused) and
     * answers how often to poll for its status and for how long, in ms (ApiRedeemCodeResult).
     */
    private Reply redeem(Req r) {
        String m = need(r);
        String code = String.valueOf(bodyStr(r, "code")).trim().toUpperCase();
        for (JsonElement e : arr(data, "redeemCodes")) {
            JsonObject c = e.getAsJsonObject();
            if (!code.equals(str(c, "code"))) continue;
            if (!arr(c, "platforms").isEmpty() && !arr(c, "platforms").contains(GSON.toJsonTree(bodyStr(r, "platform")))) {
                return error(400, "code not valid on this platform");
            }
            if (redeemed.putIfAbsent(code, m) != null) return error(409, "code already used");
            if (parseIso(str(c, "expiresAt")) < System.currentTimeMillis()) {
                redeemed.remove(code);
                return error(410, "code expired");
            }
            int packageId = num(c, "packageId", 0);
            grants.computeIfAbsent(m, k -> ConcurrentHashMap.newKeySet()).add(packageId);
            grantUntil.put(m + "|" + packageId, System.currentTimeMillis() + num(c, "intervalDays", 30) * 86400000L);
            return ok(obj("autoRenew", bool(c, "autoRenew"), "interval", 1000, "expiresIn", 30000));
        }
        return error(404, "no such code");
    }

    /** POST /redeem-code/status: 9010 once the code is the member's and its package granted, else 9011. */
    private Reply redeemStatus(Req r) {
        String m = need(r);
        String code = String.valueOf(bodyStr(r, "code")).trim().toUpperCase();
        if (!m.equals(redeemed.get(code))) return error(404, "code not redeemed by this member");
        for (JsonElement e : arr(data, "redeemCodes")) {
            JsonObject c = e.getAsJsonObject();
            if (code.equals(str(c, "code"))) {
                boolean held = packagesOf(m).contains(num(c, "packageId", 0));
                return ok(obj("code", held ? 9010 : 9011, "message", held ? "redeemed" : "processing"));
            }
        }
        return error(404, "no such code");
    }

    // ------------------------------------------------------------------ events, shortener, IP

    private Reply event(Req r) {
        events.add(r.body);
        synchronized (events) {
            while (events.size() > 1000) events.remove(0);
        }
        return ok(obj("success", true, "received", events.size()));
    }

    /** Amplitude's HTTP API v2: {"api_key", "events": [...]}; it answers code 200 and the count taken. */
    private Reply amplitudeUpload(Req r) {
        // Takes any api_key, or none, and reports a payload size of 0. Amplitude's HTTP API v2
        // refuses an invalid key with 400 and reports the real size of the upload.
        JsonArray batch = r.body.has("events") ? r.body.getAsJsonArray("events") : new JsonArray();
        batch.forEach(amplitudeEvents::add);
        return ok(obj("code", 200, "events_ingested", batch.size(), "payload_size_bytes", 0,
                "server_upload_time", System.currentTimeMillis()));
    }

    private Reply shorten(Req r) {
        String auth = r.header("Authorization");
        if (auth == null || auth.isBlank()) return error(403, "FORBIDDEN");
        String longUrl = bodyStr(r, "long_url");
        if (longUrl == null || !longUrl.matches("(?i)https?://.+|[a-z][a-z0-9+.-]*://.+")) return error(400, "INVALID_ARG_LONG_URL");
        String id = Integer.toString(Math.abs(longUrl.hashCode()), 36);
        shortLinks.put(id, longUrl);
        // The link points at /s/{id}, which no route serves and so answers 404; unlike a URL
        // shortener, it never redirects to the long URL.
        return ok(obj("id", "stub.link/" + id, "link", r.base() + "/s/" + id, "long_url", longUrl));
    }

    private Reply ipApi(Req r) {
        // Every caller gets the data file's geo, whatever its address, where an IP look-up locates
        // the asking address; only "query" reflects the caller.
        JsonObject o = data.getAsJsonObject("geo").deepCopy();
        o.addProperty("status", "success");
        o.addProperty("query", r.ip());
        return ok(o);
    }
}
