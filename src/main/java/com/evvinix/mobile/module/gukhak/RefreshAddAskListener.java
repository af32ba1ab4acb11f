/*
 * Callback that hands a size, a position, a string, a parsed AddAskBean response and a map bean to
 * refreshAddAsk.
 */
package com.evvinix.mobile.module.gukhak;

import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.module.gukhak.adapter.AddAskBean;
import com.evvinix.mobile.module.gukhak.bean.AskAdditionalBean;

public interface RefreshAddAskListener {

    void refreshAddAsk(int size, int position, String str, DataTemplant<AddAskBean> data, AskAdditionalBean.DataBean.MapBean mapBean);
}
