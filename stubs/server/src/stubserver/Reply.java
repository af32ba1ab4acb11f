// Stand-in for the app's backend: builders for the JSON envelopes the app's parsers read
// (data.DataTemplant / data.DataTempList / GsonParser), plus raw byte answers for served files.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Reply {

    private Reply() {
    }

    /** A non-JSON answer (image, audio, video...). */
    public static final class Raw {
        public final int status;
        public final String contentType;
        public final byte[] bytes;

        Raw(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** {"state":1,"msg":"","data":data} */
    public static Map<String, Object> ok(Object data) {
        return state(1, "", data);
    }

    /** {"state":0,"msg":msg} */
    public static Map<String, Object> fail(String msg) {
        return state(0, msg, null);
    }

    /** {"state":state,"msg":msg,"data":data}; a null data is left out (the app then reads data as null). */
    public static Map<String, Object> state(int state, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", state);
        m.put("msg", msg == null ? "" : msg);
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    /** {"state":1,"msg":"","page":page,"total_page":totalPage,"data":[...]} */
    public static Map<String, Object> page(int page, int totalPage, List<?> data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", 1);
        m.put("msg", "");
        m.put("page", page);
        m.put("total_page", totalPage);
        m.put("data", data == null ? new ArrayList<Object>() : data);
        return m;
    }

    /** An empty JSON array, for envelopes whose "data" must be a list even when nothing is in it. */
    public static List<Object> emptyList() {
        return new ArrayList<>();
    }

    /** An ordered JSON object from key/value pairs: obj("a", 1, "b", "x") gives {"a":1,"b":"x"}. */
    public static Map<String, Object> obj(Object... keysAndValues) {
        if (keysAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("obj() needs key/value pairs");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return m;
    }

    /** Bytes sent as they are, with status 200. */
    public static Raw raw(String contentType, byte[] bytes) {
        return new Raw(200, contentType, bytes);
    }

    /** Bytes sent as they are, with the given HTTP status. */
    public static Raw raw(int status, String contentType, byte[] bytes) {
        return new Raw(status, contentType, bytes);
    }
}
