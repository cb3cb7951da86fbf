package stubs.api;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import okio.Okio;

/**
 * Stand-in for the video site's HTTP API and for the hosts of its video files, images and live
 * stream, none of which can be reached here. It serves the paths of app.api.VideoApi, in the JSON
 * of the app's model classes, on a free loopback port, computing every answer from
 * stub-data.json: category and show filters, offset/limit paging with true totals, lookup by id,
 * saved progress per account. Every URL of that data points back at this server: video files
 * (generated PCM WAV audio as long as the video, with Range and HEAD), one-colour PNG images,
 * pages, and an HLS playlist for the live stream. The account link is a plain stand-in: a
 * non-empty link code gets a fresh API key, an empty one is refused. Nothing here grants premium.
 */
public final class StubApiServer {
    /** A video file is 8-bit mono PCM WAV at this rate (the lowest Android plays) for its length_seconds. */
    public static final int SAMPLE_RATE = 4000;
    private static final int WAV_HEADER_LENGTH = 44;
    private static final int SEGMENT_LENGTH = 1 << 16, SEGMENT_SECONDS = 6;
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private static final Pattern VIDEO = Pattern.compile("GET video/(\\d+)/");
    private static final Pattern PAGE = Pattern.compile("/pages/(videos|categories|shows)/(\\d+)");
    /** The form ZonedDateTimeAdapter reads, in the app's zone. */
    private static final DateTimeFormatter SAVED_ON =
            DateTimeFormatter.ofPattern("yyyy-MM-dd-H-m-s").withZone(ZoneId.of("America/Los_Angeles"));

    private final JsonAdapter<Object> json = new Moshi.Builder().build().adapter(Object.class);
    private final Map<String, Object> data;
    /** The length_seconds of the video of each file path. */
    private final Map<String, Integer> files = new HashMap<>();
    private final Set<String> accounts = ConcurrentHashMap.newKeySet();
    private final Map<String, Map<Integer, Object>> progress = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final long startMillis = System.currentTimeMillis();
    private final byte[] png;
    private HttpServer server;
    private ExecutorService executor;
    private String host;

    @SuppressWarnings("unchecked")
    public StubApiServer() throws IOException {
        try (InputStream in = StubApiServer.class.getResourceAsStream("/stub-data.json")) {
            data = (Map<String, Object>) copy(json.fromJson(Okio.buffer(Okio.source(in))), "");
        }
        for (Map<String, Object> video : items("videos")) {
            for (String quality : Arrays.asList("low_url", "high_url", "hd_url")) files.put((String) video.get(quality), (Integer) video.get("length_seconds"));
        }
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[320 * 180];
        Arrays.fill(pixels, 0x607D8B);
        image.setRGB(0, 0, 320, 180, pixels, 0, 320);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        png = out.toByteArray();
    }

    /** Starts serving on a free loopback port and returns the API's base URL. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-api");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        return host + "/api/";
    }

    public void shutdown() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The data's "categories" or "shows", or its "videos" newest (highest id) first; paths relative. */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> items(String kind) {
        List<Map<String, Object>> items = new ArrayList<>((List<Map<String, Object>>) data.get(kind));
        if (kind.equals("videos")) items.sort((a, b) -> (Integer) b.get("id") - (Integer) a.get("id"));
        return items;
    }

    private static byte fileByte(long position) {
        return (byte) (position * 31 + position / 4096);
    }

    /** The byte length of the file of a video lasting lengthSeconds. */
    public static long fileLength(int lengthSeconds) {
        return WAV_HEADER_LENGTH + (long) SAMPLE_RATE * lengthSeconds;
    }

    /** The whole file of a video lasting lengthSeconds, as the server sends it. */
    public static byte[] fileBytes(int lengthSeconds) {
        byte[] header = wavHeader(lengthSeconds), file = new byte[(int) fileLength(lengthSeconds)];
        for (int position = 0; position < file.length; position++) file[position] = fileByte(position, header);
        return file;
    }

    /** The byte at position of a file that starts with header, then has the samples {@link #fileByte(long)}. */
    private static byte fileByte(long position, byte[] header) {
        return position < header.length ? header[(int) position] : fileByte(position);
    }

    private static byte[] wavHeader(int lengthSeconds) {
        int dataLength = SAMPLE_RATE * lengthSeconds;
        return ByteBuffer.allocate(WAV_HEADER_LENGTH).order(ByteOrder.LITTLE_ENDIAN)
                .put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataLength)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE) // PCM, mono, bytes per second
                .putShort((short) 1).putShort((short) 8) // block align, bits per sample
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataLength).array();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                params.putAll(params(Okio.buffer(Okio.source(exchange.getRequestBody())).readUtf8()));
            }
            Matcher page = PAGE.matcher(path);
            if (path.startsWith("/api/")) {
                api(exchange, exchange.getRequestMethod() + " " + path.substring(5), params);
            } else if (files.containsKey(path)) {
                bytes(exchange, "audio/wav", fileLength(files.get(path)), wavHeader(files.get(path)));
            } else if (path.equals("/live/stream.m3u8")) {
                long sequence = (System.currentTimeMillis() - startMillis) / 1000 / SEGMENT_SECONDS;
                StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:")
                        .append(SEGMENT_SECONDS).append("\n#EXT-X-MEDIA-SEQUENCE:").append(sequence).append('\n');
                for (long segment = sequence; segment < sequence + 3; segment++) {
                    playlist.append("#EXTINF:").append(SEGMENT_SECONDS).append(".0,\n").append(segment).append(".ts\n");
                }
                send(exchange, 200, "application/vnd.apple.mpegurl", playlist.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.matches("/live/\\d+\\.ts")) {
                // Each live segment is 65 536 generated bytes with no header, served as video/mp2t
                // although it is not made of MPEG transport-stream packets, as HLS segments of
                // that type are.
                bytes(exchange, "video/mp2t", SEGMENT_LENGTH, new byte[0]);
            } else if (path.matches("/images/[\\w-]+\\.png")) {
                send(exchange, 200, "image/png", png);
            } else if (page.matches() && find(page.group(1), page.group(2)) != null) {
                Map<String, Object> item = find(page.group(1), page.group(2));
                Object title = item.containsKey("name") ? item.get("name") : item.get("title");
                String html = "<!doctype html><title>" + title + "</title><h1>" + title + "</h1><p>" + item.get("deck");
                send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (IllegalArgumentException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void api(HttpExchange exchange, String route, Map<String, String> params) throws IOException {
        String key = params.getOrDefault("api_key", "");
        Matcher video = VIDEO.matcher(route);
        if (key.isEmpty()) {
            respond(exchange, 401, envelope(100, "Invalid API Key", 0, 0, 0, 0, Collections.emptyList()));
        } else if (route.equals("GET video_categories/")) {
            page(exchange, items("categories"), params);
        } else if (route.equals("GET video_shows/")) {
            page(exchange, items("shows"), params);
        } else if (route.equals("GET videos/")) {
            List<Map<String, Object>> videos = new ArrayList<>();
            for (Map<String, Object> candidate : items("videos")) {
                if (matches(candidate, params)) videos.add(candidate);
            }
            page(exchange, videos, params);
        } else if (video.matches()) {
            Map<String, Object> found = find("videos", video.group(1));
            if (found == null) respond(exchange, 404, envelope(101, "Object Not Found", 0, 0, 0, 0, Collections.emptyList()));
            else respond(exchange, 200, envelope(1, "OK", 0, 1, 1, 1, copy(found, host)));
        } else if (route.equals("GET live_stream/")) {
            respond(exchange, 200, map("video", copy(data.get("live"), host)));
        } else if (route.endsWith(" saved_progress/") && !accounts.contains(key)) {
            respond(exchange, 401, map("success", 0));
        } else if (route.equals("GET saved_progress/")) {
            Map<Integer, Object> saved = progress.getOrDefault(key, Collections.emptyMap());
            respond(exchange, 200, map("success", 1, "savedTimes", new ArrayList<>(saved.values())));
        } else if (route.equals("POST saved_progress/")) {
            int videoId = Integer.parseInt(params.get("videoId")), seconds = Integer.parseInt(params.get("savedTime"));
            if (find("videos", String.valueOf(videoId)) == null || seconds < 0) throw new IllegalArgumentException("videoId, savedTime");
            progress.computeIfAbsent(key, k -> new ConcurrentHashMap<>()).put(videoId,
                    map("videoId", videoId, "savedTime", String.valueOf(seconds), "savedOn", SAVED_ON.format(Instant.now())));
            respond(exchange, 200, map("success", 1));
        } else if (route.equals("POST account/link/")) {
            if (params.getOrDefault("code", "").trim().isEmpty()) {
                respond(exchange, 200, map("regToken", "", "status", "error"));
                return;
            }
            String apiKey = new BigInteger(160, random).toString(16);
            accounts.add(apiKey);
            respond(exchange, 200, map("regToken", apiKey, "status", "success"));
        } else {
            respond(exchange, 404, envelope(101, "Object Not Found", 0, 0, 0, 0, Collections.emptyList()));
        }
    }

    /** A video passes when it has each filter given: id, video_categories, video_show, query. */
    private static boolean matches(Map<String, Object> video, Map<String, String> params) {
        for (String filter : Arrays.asList("id", "video_categories", "video_show")) {
            if (!params.containsKey(filter)) continue;
            Integer wanted = Integer.valueOf(params.get(filter));
            Object value = video.get(filter);
            if (value instanceof List ? !((List<?>) value).contains(wanted) : !wanted.equals(value)) return false;
        }
        String query = params.getOrDefault("query", "").toLowerCase();
        return (video.get("name") + " " + video.get("deck")).toLowerCase().contains(query);
    }

    private void page(HttpExchange exchange, List<Map<String, Object>> all, Map<String, String> params) throws IOException {
        int offset = Integer.parseInt(params.getOrDefault("offset", "0"));
        int limit = Math.min(Integer.parseInt(params.getOrDefault("limit", "100")), 100);
        if (offset < 0 || limit < 0) throw new IllegalArgumentException("offset, limit");
        List<Object> results = new ArrayList<>();
        for (int i = offset; i < Math.min(all.size(), offset + limit); i++) results.add(copy(all.get(i), host));
        respond(exchange, 200, envelope(1, "OK", offset, limit, results.size(), all.size(), results));
    }

    private static Map<String, Object> envelope(int status, String error, int offset, int limit, int count, int total, Object results) {
        return map("status_code", status, "limit", limit, "offset", offset, "number_of_page_results", count,
                "number_of_total_results", total, "error", error, "version", "1.0", "results", results);
    }

    private Map<String, Object> find(String kind, String id) {
        for (Map<String, Object> item : items(kind)) {
            if (String.valueOf(item.get("id")).equals(id)) return item;
        }
        return null;
    }

    /** Answers with header then generated bytes, whole or those of a Range header (206). */
    private static void bytes(HttpExchange exchange, String type, long length, byte[] header) throws IOException {
        long from = 0, to = length - 1;
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (range != null) {
            Matcher matcher = RANGE.matcher(range);
            if (!matcher.matches()) throw new IllegalArgumentException(range);
            from = Long.parseLong(matcher.group(1));
            if (!matcher.group(2).isEmpty()) to = Math.min(to, Long.parseLong(matcher.group(2)));
            if (from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                send(exchange, 416, type, new byte[0]);
                return;
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        if (head(exchange, status, to - from + 1)) return;
        OutputStream out = exchange.getResponseBody();
        byte[] buffer = new byte[8192];
        for (long position = from; position <= to; ) {
            int count = (int) Math.min(buffer.length, to - position + 1);
            for (int i = 0; i < count; i++) buffer[i] = fileByte(position + i, header);
            out.write(buffer, 0, count);
            position += count;
        }
    }

    private void respond(HttpExchange exchange, int status, Object body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (!head(exchange, status, body.length)) exchange.getResponseBody().write(body);
    }

    /** Sends the headers; true when no body follows (HEAD, or nothing to send). */
    private static boolean head(HttpExchange exchange, int status, long length) throws IOException {
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        if (head) exchange.getResponseHeaders().set("Content-Length", String.valueOf(length));
        exchange.sendResponseHeaders(status, head || length == 0 ? -1 : length);
        return head || length == 0;
    }

    private static Map<String, String> params(String raw) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (raw == null || raw.isEmpty()) return params;
        for (String pair : raw.split("&")) {
            int equals = pair.indexOf('=');
            params.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8"),
                    equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
        }
        return params;
    }

    /** A deep copy with whole numbers as Integers and every path ("/...") prefixed by host. */
    private static Object copy(Object value, String host) {
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) return ((Double) value).intValue();
        if (value instanceof String && ((String) value).startsWith("/")) return host + value;
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) list.add(copy(item, host));
            return list;
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) map.put((String) entry.getKey(), copy(entry.getValue(), host));
            return map;
        }
        return value;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }
}
