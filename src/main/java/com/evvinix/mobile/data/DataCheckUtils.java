/*
 * Checks a response already parsed into a DataTemplant and returns true when the caller should
 * treat it as a failure. A null template or a state other than 1 counts as failure. On failure
 * these checks log and show a long toast, which is the server's msg when present and otherwise a
 * generic retry message. The three checks differ only in whether the state toast can be suppressed
 * and whether a missing data payload also fails. checkHeadUrl is separate: it turns a relative
 * avatar path into a full URL.
 */
package com.evvinix.mobile.data;

import android.content.Context;
import android.widget.Toast;

import com.evvinix.mobile.utils.LogUtil;

public class DataCheckUtils {

    /**
     * 数据解析是否有误
     */
    public static boolean checkFromJsonNull(Context context ,DataTemplant dataTemplant){
        boolean isNull = false;
        if (dataTemplant == null) {
            isNull = true;
            Toast.makeText(context, "数据有误,请重试!", Toast.LENGTH_LONG).show();
            LogUtil.e("checkFromJsonNull--->>dataTemplant==null");
        } else if (dataTemplant.getState() != 1) {
            isNull = true;
            Toast.makeText(context, dataTemplant.getMsg() == null ? "数据有误,请重试!":dataTemplant.getMsg(), Toast.LENGTH_LONG).show();
            LogUtil.e("checkFromJsonNull--->>dataTemplant.getState()!=1");
        }

        return isNull;
    }

    /**
     * 数据解析是否有误
     */
    public static boolean checkFromJsonNull(Context context , DataTemplant dataTemplant, boolean isShowToast){
        boolean isNull = false;
        if (dataTemplant == null) {
            isNull = true;
            Toast.makeText(context, "数据有误,请重试!", Toast.LENGTH_LONG).show();
            LogUtil.e("checkFromJsonNull--->>dataTemplant==null");
        } else if (dataTemplant.getState() != 1) {
            isNull = true;
            if(isShowToast){
                Toast.makeText(context, dataTemplant.getMsg() == null ? "数据有误,请重试!":dataTemplant.getMsg(), Toast.LENGTH_LONG).show();
            }
            LogUtil.e("checkFromJsonNull--->>dataTemplant.getState()!=1");
        }

        return isNull;
    }
    /**
     * 数据解析是否有误
     */
    public static boolean checkFromJsonObj(Context context , DataTemplant dataTemplant){
        boolean isNull = false;
        if (dataTemplant == null) {
            isNull = true;
            Toast.makeText(context, "数据有误,请重试!", Toast.LENGTH_LONG).show();
            LogUtil.e("checkFromJsonNull--->>dataTemplant==null");
        } else if (dataTemplant.getState() != 1) {
            isNull = true;
            Toast.makeText(context, dataTemplant.getMsg() == null ? "数据有误,请重试!":dataTemplant.getMsg(), Toast.LENGTH_LONG).show();
            LogUtil.e("checkFromJsonNull--->>dataTemplant.getState()!=1");
        } else if (dataTemplant.getData() == null) {
            isNull = true;
            Toast.makeText(context, dataTemplant.getMsg() == null ? "数据有误,请重试!":dataTemplant.getMsg(), Toast.LENGTH_LONG).show();
        }

        return isNull;
    }

    /**
     *  头像解析是否完整
     */
    public static String checkHeadUrl(String userUrl){
        String url =  userUrl ;
        // The base is prepended only if it appears nowhere in the string. For example, "img/a.png"
        // becomes BASE_UR + "img/a.png", while a value already holding BASE_UR is returned
        // unchanged.
        if(!userUrl.contains(UrlConstants.BASE_UR)){
            url = UrlConstants.BASE_UR + userUrl ;
        }
        return url;
    }

}
