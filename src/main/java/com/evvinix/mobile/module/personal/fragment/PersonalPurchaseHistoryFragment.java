/*
 * Lists the user's purchase history. getDataByPage posts the uid with the fragment as the response
 * listener, and getDataTempList logs the raw response and parses it into PurchaseHistoryBean rows.
 * Each row shows the content, the amount with a unit suffix and the added time; rows have no click
 * handling.
 */
package com.evvinix.mobile.module.personal.fragment;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.base.BaseRecyclerFragment;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.personal.bean.PurchaseHistoryBean;
import com.evvinix.mobile.utils.LogUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * 购买历史 Fragment
 */
public class PersonalPurchaseHistoryFragment extends BaseRecyclerFragment<PurchaseHistoryBean> {

    @Override
    protected CommonAdapter<PurchaseHistoryBean> getAdapter() {
        mAdapter = new CommonAdapter<PurchaseHistoryBean>(mContext, R.layout.personal_purchar_item, mList) {
            @Override
            protected void convert(ViewHolder holder, PurchaseHistoryBean purchaseHistoryBean, int position) {
                // Concatenating with an empty string makes a null content show as the text "null"
                // instead of throwing.
                holder.setText(R.id.txt_item_title, "" + purchaseHistoryBean.getCon_content());
                // Unlike the deposit list, no sign is added, so an amount of 30 shows as "30缘宝".
                holder.setText(R.id.txt_item_money, purchaseHistoryBean.getAmount() + "缘宝");
                holder.setText(R.id.txt_item_date, "" + purchaseHistoryBean.getAdd_time());
            }
        };
        return mAdapter;
    }

    @Override
    public void getDataByPage(int pageNum) {
        String url = "http://app.service-host.example/home/userinfo/xiaofei";
        Map<String, String> map = new HashMap<>();
        map.put("uid", BaseApplication.uid);
        sendNetRequest(url, map, this);
    }

    @Override
    protected DataTempList<PurchaseHistoryBean> getDataTempList(String result) {
        LogUtil.i("-----------------response-------------------" + result);
        // The parsed list is stored in the inherited dataTempList field as well as being returned.
        dataTempList = new GsonParser<PurchaseHistoryBean>(PurchaseHistoryBean.class, result).fromJsonList();
        return dataTempList;
    }
}
