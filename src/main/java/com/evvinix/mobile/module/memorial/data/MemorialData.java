/*
 * Supplies the memorial relation choices, read from the bundled memorial_relation.json asset.
 */
package com.evvinix.mobile.module.memorial.data;

import android.content.Context;

import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.memorial.bean.MemorialRalationBean;
import com.evvinix.mobile.utils.AssetsUtils;

import java.util.List;

/**
 * 和纪念馆相关的数据提供类
 */

public class MemorialData {
    /**
     * Re-reads and re-parses the asset on every call, so each caller gets a fresh list. The parsed
     * list must be non-null and mutable, because add(0, ...) is called on it.
     */
    public static List<MemorialRalationBean> getMemorialRelation(Context mContext){
        String s = new AssetsUtils().getFromAsset(mContext, "memorial_relation.json");
        DataTempList<MemorialRalationBean> dataTempList = new GsonParser<>(MemorialRalationBean.class, s).fromJsonList();
        List<MemorialRalationBean> list = dataTempList.getData();
        // Placeholder with an empty id and the prompt 请选择 at index 0, so real relations start at
        // index 1.
        MemorialRalationBean ralationBean = new MemorialRalationBean();
        ralationBean.setRelation_id("");
        ralationBean.setRelation_name("请选择");
        list.add(0,ralationBean);
        return list;
    }
}
