/*
 * Turns one JSON response string into DataTemplant, DataTempList or DataTempListJson. The generic
 * type is bound at runtime to the element class given to the constructor. type() builds the
 * parameterized type Gson needs, because the class argument is otherwise erased. fromJsonList
 * first tries fromPuti, which reshapes a nested paged layout into the flat list layout, and only
 * then parses directly. fromJson also copies any session id into the shared static
 * NetUtils.sessionID. Most failures are logged and returned as null instead of thrown.
 */
package com.evvinix.mobile.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvinix.mobile.net.NetUtils;
import com.evvinix.mobile.utils.LogUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonParser<T> {
    /**
     * Left null by the one-argument constructor. fromJsonNull is the only method that never reads
     * it.
     */
    private Class cls;
    private String json;

    public GsonParser(String json) {
        this.json = json;
    }

    public GsonParser(Class<T> cls, String json) {
        this.cls = cls;
        this.json = json;
    }


    public DataTemplant fromJsonNull() {
        Gson gson = new Gson();
        // Parses with no element class, so only the envelope fields are typed. This method catches
        // nothing, so malformed JSON throws to the caller.
        Type type = new TypeToken<DataTemplant>() {
        }.getType();
        DataTemplant jsonBean = gson.fromJson(json, type);
        return jsonBean;
    }

    static DataTempList commonListFromJson(String json, Class clazz) {
        Gson gson = new Gson();
        Type objectType = type(DataTempList.class, clazz);
        return (DataTempList) gson.fromJson(json, objectType);
    }

    static DataTemplant commonFromJson(String json, Class clazz) {
        Gson gson = new Gson();
        Type objectType = type(DataTemplant.class, clazz);
        return (DataTemplant) gson.fromJson(json, objectType);
    }

    static DataTempListJson commonListFromJsonForPuti(String json, Class clazz) {
        Gson gson = new Gson();
        Type objectType = type(DataTempListJson.class, clazz);
        return gson.fromJson(json, objectType);
    }

    /**
     * Builds a type such as DataTempList<clazz> by hand, so Gson can fill the generic data field
     * with instances of clazz. The owner is null because the raw classes are top-level.
     */
    static ParameterizedType type(final Class raw, final Type... args) {
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }

            public Type[] getActualTypeArguments() {
                return args;
            }

            public Type getOwnerType() {
                return null;
            }
        };
    }


    /**
     * The direct parse runs only when fromPuti returns null, which happens when there is no
     * data.page object or parsing fails.
     */
    public DataTempList<T> fromJsonList() {
        DataTempList<T> data = null;
        data = fromPuti();
        if (data == null) {
            try {
                data = commonListFromJson(json, cls);
            } catch (Exception e) {
                data = null;
                LogUtil.e("错误-------->>" + e.toString());
                e.printStackTrace();
            }
        }
        return data;
    }


    /**
     * Skips the fromPuti reshaping and expects the DataTempListJson layout as is.
     */
    public DataTempListJson<T> fromJsonListPuti() {
        DataTempListJson<T> data = null;
        try {
            data = commonListFromJsonForPuti(json, cls);
        } catch (Exception e) {
            data = null;
            LogUtil.e("错误-------->>" + e.toString());
            e.printStackTrace();
        }
        return data;
    }


    /**
     * First parses with cls as the element type. A non-empty session_id is stored globally only on
     * this path.
     */
    public DataTemplant<T> fromJson() {

        DataTemplant<T> data = null;
        try {
            data = commonFromJson(json, cls);
            if (data != null) {
                if (!TextUtils.isEmpty(data.getSession_id())) {
                    NetUtils.sessionID = data.getSession_id();
                }
                return data;
            }
        } catch (Exception e) {
            LogUtil.e("错误-------->>" + e.toString());
            e.printStackTrace();
        }
        // Reached when the typed parse threw or returned null. It retries with DataTemplant as the
        // element type, so state and msg can still be read when data does not fit cls. This
        // fallback never updates the session id.
        try {
            data = commonFromJson(json, DataTemplant.class);
        } catch (Exception e) {
            data = null;
            LogUtil.e("错误-------->>" + e.toString());
            e.printStackTrace();
        }

        return data;
    }

    public DataTempList<T> fromPuti() {
        JSONObject jsonAll;
        try {
            jsonAll = new JSONObject(json);
            // optInt and optString return 0 and "" for missing keys, so absent fields do not throw
            // here.
            int state = jsonAll.optInt("state");
            String msg = jsonAll.optString("msg");
            JSONObject data = jsonAll.optJSONObject("data");
            if (data != null) {
                String shop = data.optString("shop");
                String article = data.optString("article");
                JSONObject page = data.optJSONObject("page");

                if (page != null) {
                    int page_page = page.optInt("page");
                    int zhongye = page.optInt("zhongye");
                    // Uses shop if non-empty, otherwise article, otherwise an empty array. This
                    // keeps the rebuilt text valid JSON when neither key is present.
                    if (TextUtils.isEmpty(shop)) {
                        if (TextUtils.isEmpty(article)) {
                            shop = "[]";
                        } else {
                            shop = article;
                        }
                    }

                    // Rebuild the paged response into the flat DataTempList layout
                    String mdata = "{\"state\":\"" + state + "\",\"msg\":" + JSONObject.quote(msg) + ",\"total_page\":" + zhongye + ",\"page\":" + page_page + ",\"data\": " + shop + " }";
                    // Rebuilding the text as the flat layout lets the normal list parser read it.
                    // For example, state 1 with page {"page":2,"zhongye":5} becomes total_page 5
                    // and page 2. Any parse error lands in the catch below and yields null.
                    return commonListFromJson(mdata, cls);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when the text is not a JSON object, has no data.page object or cannot be parsed.
        return null;
    }


}
