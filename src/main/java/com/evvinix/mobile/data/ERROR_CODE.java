/*
 * Integer result codes with fixed meanings. 200, 204, 400 and 401 cover success, no data and
 * request or parameter errors. Codes 601 to 605 cover verification codes and whether a phone
 * number is registered. Codes 901 and 902 cover login state.
 */
package com.evvinix.mobile.data;

public class ERROR_CODE {

    public static final int SUCCESS = 200;
    public static final int NO_DATA = 204;
    public static final int ERROR_OPERATE = 400; // 操作错误
    public static final int ERROR_PARAMS = 401; // 参数解析错误
    public static final int ERROR_MESSAGE_CODE = 603;// 验证码错误
    public static final int ERROR_NO_ALIVE_MESSAGE_CODE = 601;// 未获取验证码
    public static final int ERROR_MESSAGE_SEND_ERROR = 604;// 验证码发送错误
    public static final int ERROR_MOBILE_HAS_IN_USE = 602;// 该手机号码已经被注册
    public static final int ERROR_MOBILE_NOT_IN_USE = 605;// 该手机号码未注册
    public static final int ERROR_NO_LOGIN = 901;// 未登录
    public static final int ERROR_USERNAME_OR_PASSWORD = 902;// 登录失败

}
