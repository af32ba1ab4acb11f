/*
 * Wraps a Volley string request so callers get one pair of callbacks: the raw body on success, but
 * only when it is non-empty and parses as JSON, and otherwise a fixed Chinese error message.
 * sendRequest builds both Volley listeners and hands them, with the caller's map, to NetUtilsBack,
 * which queues a POST; Volley then calls back exactly one of the two listeners. sessionID is
 * shared with NetUtilsBack, which fills it from responses and sends it back as a cookie.
 */
package com.evvinix.mobile.net;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.evvinix.mobile.utils.LogUtil;

import java.util.Map;

public class NetUtils {
    /**
     * 用户session id
     */
    public static String sessionID = "";

    /**
     * @param context
     * @param url
     * @param params
     * @param netResponseListener
     */
    public static void sendRequest(Context context, String url, Map<String, String> params, final NetResponseListener netResponseListener) {

        // Every Volley failure, timeouts and HTTP error codes included, reaches the caller with
        // the same message and isNetworkError set to false.
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("===获取数据失败=====" + error);
                if (error != null) {
                    LogUtil.e("===获取数据失败=====" + error.getMessage() + "  /  " + error.networkResponse);
                    if (error.networkResponse != null) {
                        LogUtil.e("===获取数据失败=====" + error.networkResponse.headers + "  /  " + error.networkResponse.data);
                    }
                }
                netResponseListener.onErrorResponse("网络异常，获取数据失败", false);


            }
        };

        Response.Listener<String> responseListener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // A successful HTTP response can still be rejected here: an empty or non-JSON body
                // goes to onErrorResponse, so onSuccessResponse only ever receives text that
                // parses as JSON.
                if (TextUtils.isEmpty(response)) {
                    netResponseListener.onErrorResponse("数据为空，特殊异常处理", false);
                    LogUtil.e("response接收成功==========数据为空，特殊异常处理=====" + response);
                } else {
                    if (!isJson(response)) {
                        LogUtil.e("response接收成功==========数据格式不正确，非json格式，特殊异常处理=====" + response);
                        netResponseListener.onErrorResponse("数据格式不正确，非json格式，特殊异常处理", false);
                    } else {
                        netResponseListener.onSuccessResponse(response);
                    }
                }

            }
        };

        NetUtilsBack.sendRequest(context,url,params,responseListener,errorListener);

    }

    /**
     * 判断是否为json格式
     *
     * @param content 内容
     * @return 是否为json格式
     */
    public static boolean isJson(String content) {
        JsonParser parser;
        boolean isJson = false;

        // Null or empty content returns false without parsing; text that Gson's parser accepts,
        // such as "{}" or "[1,2]", returns true.
        if (!TextUtils.isEmpty(content)) {
            try {
                parser = new JsonParser();
                parser.parse(content);
                isJson = true;
            } catch (JsonParseException e) {
                LogUtil.e("不正确格式 json: " + content);
            }
        }
        return isJson;
    }

}
