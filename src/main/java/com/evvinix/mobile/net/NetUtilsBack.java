/*
 * Sends form-encoded POST requests through one shared Volley queue and cancels them by URL.
 * sendRequest always ends in sendRequestByMethod, which builds a StringRequest subclass. That
 * subclass supplies the form parameters, a fixed 30-second retry policy, a session cookie header
 * built from NetUtils.sessionID, and a response hook that stores a new session id taken from
 * Set-Cookie. The queue is created from the first caller's context and then reused; each request
 * is tagged with its URL so that cancleRequest can find it.
 */
package com.evvinix.mobile.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evvinix.mobile.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 访问网络的工具类
 */
class NetUtilsBack {


    /**
     * 请求队列
     */
    public static RequestQueue queue = null;


    /**
     * 发送请求
     *
     * @param context
     * @param url
     * @param params
     * @param responseListener
     * @param errorListener
     */
    public static void sendRequest(Context context,
                                      String url, Map<String, String> params,
                                      Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        // A null map becomes an empty one, so the request is sent with no form fields instead of
        // failing; both branches below send a POST.
        if (params == null) {
            params = new HashMap<>();
        }
        if (params != null && params.size() > 0) {
            sendRequestByMethod(context,Request.Method.POST,url,params,responseListener,errorListener);
        } else {
            sendRequestByMethod(context,Request.Method.POST,url,params,responseListener,errorListener);
        }
    }

    /**
     * 根据请求的类型进行发送数据
     *
     * @param context
     * @param method
     * @param url
     * @param params
     * @param responseListener
     * @param errorListener
     */
    private static void sendRequestByMethod(Context context,
                                               int method, final String url, final Map<String, String> params,
                                               Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        // Volley calls these overrides itself: getParams and getHeaders while the request is sent,
        // and parseNetworkResponse on its worker thread once the reply arrives, before the
        // listener is delivered on the main thread.
        StringRequest request = new StringRequest(method, url, responseListener, errorListener) {

            // data部分的封装
            @Override
            protected Map<String, String> getParams() {

                LogUtil.e("url:" + url);
                LogUtil.e("params:" + params);
                // Volley form-encodes this map as the POST body; sendRequest already guarantees
                // that it is non-null.
                return params == null ? new HashMap<String, String>() : params;
            }

            private RetryPolicy retryPolicy;

            // 失败重连的策略
            @Override
            public RetryPolicy getRetryPolicy() {
                // 30s超时时间，最多重连3次，退避系数为0
                if (retryPolicy == null) {
                    // Starts with a 30000 ms timeout and allows up to 3 retries; with a multiplier
                    // of 0 the timeout never grows (30000 + 30000 × 0 = 30000), so there are at
                    // most four 30-second attempts. The policy is created lazily so that every
                    // retry of this request shares one instance and its retry count.
                    retryPolicy = new DefaultRetryPolicy(
                            30 * 1000, 3, 0f);
                }
                return retryPolicy;
            }

            // header部分的封装
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> header = new HashMap<String, String>();
                // 如果有session的话就拿过来继续用
                if (!TextUtils.isEmpty(NetUtils.sessionID)) {
                    // Sends the stored id as PHPSESSID; while sessionID is empty, no Cookie header
                    // goes out, so the first request carries no session.
                    header.put("Cookie", "PHPSESSID=" + NetUtils.sessionID
                            + "; Path=/; HttpOnly");
                }
                return header;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                Response<String> superResponse = super.parseNetworkResponse(response);

                // 客户端接收到服务器返回数据时，会在head中包含Set-Cookie头，需要将其保持起来，并且保存。
                String rawCookies = response.headers.get("Set-Cookie");
                LogUtil.d("rawCookies是不是空-->>" + (rawCookies == null));
                // Takes the text between the first '=' and the first ';', so "PHPSESSID=ab12;
                // path=/" yields "ab12". A header without ';' leaves the old id in place, and the
                // body parsed by super is returned unchanged either way.
                if (rawCookies != null && rawCookies.indexOf(";") >= 0) {
                    NetUtils.sessionID = rawCookies.substring(rawCookies.indexOf("=") + 1, rawCookies.indexOf(";"));
                    Log.w("sessionId", "sessionId----------------updated");
                    Log.w("rawCookies", "rawCookies----------------received");
                }
                return superResponse;

            }

        };

        // 30s超时时间;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(30 * 1000, 3, 0f);
        request.setRetryPolicy(retryPolicy);
        // The URL tag is what cancleRequest matches on, so every pending request to the same URL
        // shares it.
        request.setTag(url);
        // 首次使用时创建队列
        if (queue == null) {
            // The queue keeps the context given on first use; later calls reuse the same queue
            // whatever context they pass.
            queue = Volley.newRequestQueue(context);
            queue.start();
        }

        queue.add(request);
    }

    /**
     * 取消网络请求
     *
     * @param context
     * @param url
     */
    public static void cancleRequest(Context context, final String url) {
        // A null context or an empty URL cancels nothing, and nothing is cancelled before the
        // first request has created the queue.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (queue != null) {
            queue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    // Tags are compared with equals, so the URL must be exactly the string that
                    // was passed to sendRequest; requests that don't match keep running and are
                    // only logged.
                    if (url.equals(request.getTag())) {
                        LogUtil.e("cancelRequest:" + url);
                        return true;
                    }
                    LogUtil.e("cancelAll:" + url);
                    return false;
                }
            });
        }
    }
}
