/*
 * Lists the user's deposit records. getDataByPage posts the uid with the fragment as the response
 * listener, and getDataTempList logs the raw response and parses it into DepositBean rows. Each
 * row shows the order number and a signed amount. Tapping a row opens
 * PersonalDepositDetailActivity with that record's recharge_id.
 */
package com.evvinix.mobile.module.personal.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.base.BaseRecyclerFragment;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.personal.PersonalDepositDetailActivity;
import com.evvinix.mobile.module.personal.bean.DepositBean;
import com.evvinix.mobile.utils.LogUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * 会员充值fragment
 */
public class PersonalDepositRecordFragment extends BaseRecyclerFragment<DepositBean> {
    @Override
    protected int getLayoutResId() {
        // Picks fragment_personal_deposit as the layout resource for this fragment.
        return R.layout.fragment_personal_deposit;
    }

    @Override
    protected CommonAdapter<DepositBean> getAdapter() {
        mAdapter = new CommonAdapter<DepositBean>(mContext, R.layout.personal_deposit_item, mList) {
            @Override
            protected void convert(ViewHolder holder, DepositBean depositBean, int position) {
                // Concatenating with an empty string turns the order number into text whatever its
                // type; a null value shows as "null" rather than throwing.
                holder.setText(R.id.txt_item_title, "" + depositBean.getOrder_number());
                // The amount gets a leading plus and a unit suffix, for example an amount of 50
                // shows as "+50缘宝".
                holder.setText(R.id.txt_item_money, "+" + depositBean.getAmount() + "缘宝");
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(mContext, PersonalDepositDetailActivity.class);
                // The id is sent as a String extra, so the detail activity has to read it as a
                // string, not as a number.
                intent.putExtra("recharge_id", "" + mList.get(position).getRecharge_id());
                mContext.startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

                return false;
            }
        });
        return mAdapter;
    }

    @Override
    public void getDataByPage(int pageNum) {
        String url = "http://app.service-host.example/home/userinfo/chongzhi";
        Map<String, String> map = new HashMap<>();
        map.put("uid", BaseApplication.uid);
        sendNetRequest(url, map, this);
    }

    @Override
    protected DataTempList<DepositBean> getDataTempList(String result) {
        LogUtil.i("-----------------response-------------------" + result);
        // The parsed list is stored in the inherited dataTempList field as well as being returned.
        dataTempList = new GsonParser<DepositBean>(DepositBean.class, result).fromJsonList();
        return dataTempList;
    }
}
