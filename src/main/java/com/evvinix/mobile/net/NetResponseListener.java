package com.evvinix.mobile.net;

public interface NetResponseListener {

    void onSuccessResponse(String string);

    /**
     * 异常处理
     *
     * @param string
     * @param isNetworkError
     */
    void onErrorResponse(String string, boolean isNetworkError);

}
