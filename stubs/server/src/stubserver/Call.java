// Stand-in for the app's backend: one request as the route handlers see it. Query parameters,
// url-encoded form fields (Volley POSTs) and multipart/form-data fields and files (uploads) are
// parsed here.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Call {

    /** A file sent in a multipart/form-data request. */
    public static final class Upload {
        public final String field;
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        Upload(String field, String filename, String contentType, byte[] bytes) {
            this.field = field;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        /** Lower-case extension of the file name without the dot, "" when it has none. */
        public String extension() {
            String n = filename == null ? "" : filename;
            int slash = Math.max(n.lastIndexOf('/'), n.lastIndexOf('\\'));
            n = n.substring(slash + 1);
            int dot = n.lastIndexOf('.');
            return dot >= 0 && dot < n.length() - 1 ? n.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
        }
    }

    private final StubServer server;
    private final HttpExchange exchange;
    private final String path;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, Upload> files = new LinkedHashMap<>();

    private Call(StubServer server, HttpExchange exchange, String path) {
        this.server = server;
        this.exchange = exchange;
        this.path = path;
    }

    static Call read(StubServer server, HttpExchange ex, String path) throws IOException {
        Call c = new Call(server, ex, path);
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            parseUrlEncoded(query, StandardCharsets.UTF_8, c.params);
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String lower = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (body.length > 0) {
            if (lower.startsWith("multipart/")) {
                String boundary = attribute(type, "boundary");
                if (boundary == null) {
                    throw new IOException("multipart request without boundary");
                }
                parseMultipart(body, boundary, c.params, c.files);
            } else if (lower.isEmpty() || lower.startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(new String(body, StandardCharsets.ISO_8859_1), charset(type), c.params);
            }
        }
        return c;
    }

    /** The named parameter (query, form or multipart field), "" when absent. */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** The named parameter as an int, {@code def} when absent or not a number. */
    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** True when the parameter was sent (even empty). */
    public boolean has(String name) {
        return params.containsKey(name);
    }

    public Map<String, String> params() {
        return Collections.unmodifiableMap(params);
    }

    /** The uploaded file of that form field, null when none was sent. */
    public Upload file(String field) {
        return files.get(field);
    }

    public Map<String, Upload> files() {
        return Collections.unmodifiableMap(files);
    }

    /** Normalised path key, e.g. "home/userinfo/gexinxi". */
    public String path() {
        return path;
    }

    public String method() {
        return exchange.getRequestMethod();
    }

    /** Request header value, null when absent. */
    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public Store store() {
        return server.store();
    }

    public StubServer server() {
        return server;
    }

    // ---- parsing -------------------------------------------------------------------------------

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Charset charset(String contentType) {
        String cs = attribute(contentType, "charset");
        try {
            return cs == null ? StandardCharsets.UTF_8 : Charset.forName(cs);
        } catch (RuntimeException e) {
            return StandardCharsets.UTF_8;
        }
    }

    /** Value of {@code name=value} (optionally quoted) in a header such as Content-Type. */
    static String attribute(String header, String name) {
        if (header == null) {
            return null;
        }
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + Pattern.quote(name) + "\\s*=\\s*(\"([^\"]*)\"|[^;\\s]*)")
                .matcher(header);
        if (!m.find()) {
            return null;
        }
        return m.group(2) != null ? m.group(2) : m.group(1);
    }

    private static void parseUrlEncoded(String text, Charset cs, Map<String, String> into)
            throws UnsupportedEncodingException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq >= 0 ? pair.substring(0, eq) : pair;
            String v = eq >= 0 ? pair.substring(eq + 1) : "";
            into.put(URLDecoder.decode(k, cs.name()), URLDecoder.decode(v, cs.name()));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
                                       Map<String, Upload> files) throws IOException {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        if (pos < 0) {
            throw new IOException("multipart body without its boundary");
        }
        while (true) {
            int p = pos + delim.length;
            if (p + 1 < body.length && body[p] == '-' && body[p + 1] == '-') {
                return; // closing delimiter
            }
            p = skipLineEnd(body, p);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), p);
            int contentStart;
            if (headersEnd >= 0) {
                contentStart = headersEnd + 4;
            } else {
                headersEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), p);
                if (headersEnd < 0) {
                    throw new IOException("multipart part without headers end");
                }
                contentStart = headersEnd + 2;
            }
            String headers = new String(body, p, headersEnd - p, StandardCharsets.UTF_8);
            int next = indexOf(body, delim, contentStart);
            if (next < 0) {
                throw new IOException("multipart part without closing boundary");
            }
            int contentEnd = next;
            if (contentEnd - 1 >= contentStart && body[contentEnd - 1] == '\n') {
                contentEnd--;
                if (contentEnd - 1 >= contentStart && body[contentEnd - 1] == '\r') {
                    contentEnd--;
                }
            }
            byte[] content = new byte[contentEnd - contentStart];
            System.arraycopy(body, contentStart, content, 0, content.length);

            String disposition = null;
            String partType = null;
            for (String line : headers.split("\r?\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String h = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                if (h.equals("content-disposition")) {
                    disposition = line.substring(colon + 1).trim();
                } else if (h.equals("content-type")) {
                    partType = line.substring(colon + 1).trim();
                }
            }
            String name = attribute(disposition, "name");
            String filename = attribute(disposition, "filename");
            if (name != null) {
                if (filename != null) {
                    files.put(name, new Upload(name, filename, partType, content));
                } else {
                    params.put(name, new String(content, charset(partType)));
                }
            }
            pos = next;
        }
    }

    private static int skipLineEnd(byte[] b, int p) {
        if (p < b.length && b[p] == '\r') {
            p++;
        }
        if (p < b.length && b[p] == '\n') {
            p++;
        }
        return p;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
