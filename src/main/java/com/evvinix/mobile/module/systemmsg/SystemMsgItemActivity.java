/*
 * Lists system announcements and opens the detail screen for a tapped row. The base recycler
 * activity supplies mList, mAdapter and dataTempList. This class builds the adapter, sends the
 * list request with itself as the listener, and turns a response into a DataTempList of
 * SystemMsgItemBean.
 */
package com.evvinix.mobile.module.systemmsg;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseRecyclerActivity;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.systemmsg.bean.SystemMsgItemBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class SystemMsgItemActivity extends BaseRecyclerActivity {

    TextView txt_title_bar;

    @Override
    protected void initView() {
        // The base initView runs first, so whatever setup it does is in place before the title is
        // set.
        super.initView();
        setTitle("系统公告");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_msglist;
    }

    @Override
    protected CommonAdapter getAdapter() {
        mAdapter = new CommonAdapter<SystemMsgItemBean>(mContext, R.layout.item_system_message_item, mList) {
            @Override
            protected void convert(ViewHolder holder, final SystemMsgItemBean systemMsgItemBean, int position) {

                holder.setText(R.id.tv_system_message_title,systemMsgItemBean.getTitle());
                holder.setText(R.id.tv_system_message_time, systemMsgItemBean.getAt_time1());
                // Each row's listener captures that row's bean through the final parameter, so the
                // id sent matches the tapped row.
                holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SystemMsgItemActivity.this, SystemMsgDetailActivity.class);
                        // The key "messageId" must match the one SystemMsgDetailActivity reads in
                        // initData.
                        intent.putExtra("messageId",systemMsgItemBean.getId());
                        startActivity(intent);
                    }
                });



            }
        };
        return mAdapter;
    }



    @Override
    public void getDataByPage(int page) {
        String url = "http://app.service.example/home/first/xixiaoxi";
        sendNetRequest(url,null,this);
    }

    @Override
    protected DataTempList<SystemMsgItemBean> getDataTempList(String response) {
        // Stores the parsed result in the inherited dataTempList field as well as returning it.
        dataTempList = new GsonParser<SystemMsgItemBean>(SystemMsgItemBean.class,response).fromJsonList();
        return dataTempList;
    }


}
