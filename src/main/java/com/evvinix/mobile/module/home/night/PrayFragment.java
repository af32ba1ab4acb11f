/*
 * Shows a list of prayer articles and opens a detail page for the one tapped. The inherited list
 * base calls getDataByPage, which sends a page request with this fragment as the listener. getList
 * then turns the response text into MsgBean rows. Those rows fill the shared mList, which the
 * CommonAdapter from getAdapter draws. A tap reads the row at that position, keeps its id in qId
 * and starts PrayDetailActivity with the row's fields as string extras.
 */
package com.evvinix.mobile.module.home.night;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseFragment;
import com.evvinix.mobile.base.BaseNoPageListFragment;
import com.evvinix.mobile.module.pray.PrayDetailActivity;
import com.evvinix.mobile.module.pray.bean.PrayListBean;
import com.evvinix.mobile.utils.LogUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 祈福
 */

public class PrayFragment extends BaseNoPageListFragment<PrayListBean.MsgBean> {


    /**
     * Holds the id of the last tapped row and stays 0 until a tap. It is only read when it is
     * packed into the intent.
     */
    int qId = 0;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_praylist;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        setBarMode(BarMode.LEFT_TITLE);
        setLeftIB(R.mipmap.icon_personal_center, getLeftFragmentListener);
        setTitle("祈福");
    }

    @Override
    protected CommonAdapter<PrayListBean.MsgBean> getAdapter() {
        // The adapter wraps the inherited mList itself, so clearing or refilling that list changes
        // what the adapter shows.
        mAdapter = new CommonAdapter<PrayListBean.MsgBean>(mContext, R.layout.item_blessing, mList) {

            @Override
            protected void convert(ViewHolder holder, PrayListBean.MsgBean blessingBean, int position) {
                ImageView img_item_blessing_head = holder.getView(R.id.iv_item_head);
                // The placeholder and the error image are the same drawable, so a missing or
                // failed pic looks the same as one still loading.
                RequestOptions mRequestOptions = new RequestOptions().centerCrop().placeholder(R.drawable.zhuyehuodong).error(R.drawable.zhuyehuodong);
                Glide.with(mContext).load(mList.get(position).getPic()).apply(mRequestOptions).into(img_item_blessing_head);
                holder.setText(R.id.txt_flower_num, "送花人数:" + mList.get(position).getXianhua());
                holder.setText(R.id.txt_pray_num, "祈福人数:" + mList.get(position).getQifu());
                // This runs on every bind, so the progress dialog closes as soon as the first row
                // is drawn.
                dismissProgressDialog();
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                qId = mList.get(position).getId();
                Intent mIntent = new Intent(mContext, PrayDetailActivity.class);
                Log.i("集合长度----->>>>", mList.size() + "");
                // Every extra is sent as a String, and null fields become the text "null". For
                // example, qId 12 is sent as "12", and a null url is sent as "null".
                mIntent.putExtra("qId", qId + "");
                mIntent.putExtra("url", mList.get(position).getUrl() + "");
                mIntent.putExtra("url_share", mList.get(position).getUrl2() + "");
                mIntent.putExtra("title", mList.get(position).getTitle() + "");
                mIntent.putExtra("pic", mList.get(position).getPic() + "");
                startActivity(mIntent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        return mAdapter;

    }

    @Override
    public void getDataByPage(int page) {
        // Page 1 starts a fresh load, so old rows are cleared and the adapter is refreshed at
        // once. The null check covers a call made before getAdapter has created mAdapter.
        if (page == 1) {
            mList.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
        LogUtil.i("--------------getDataByPage+bless---------------");
        Map<String, String> map = new ArrayMap<>();
        // The page number travels as text, so page 2 is sent as "2".
        map.put("page", page + "");
        sendNetRequest("http://app.memorial-service.example/qifu/qifu/articlelist", map, this);
    }

    @Override
    protected List<PrayListBean.MsgBean> getList(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int state = jsonObject.getInt("state");
            String msg = null;
            if (state == 0) {
                PrayListBean mPrayListBean = new Gson().fromJson(result, PrayListBean.class);
                if (mPrayListBean != null) {
                    // If the JSON has no msg array, Gson leaves the field null, and null is
                    // returned.
                    return mPrayListBean.getMsg();
                }
            } else {
                msg = jsonObject.getString("msg");
                showToast(msg);
                LogUtil.d("state!=1--------->" + msg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.d("错误-->" + e);
        }
        // Reached for a non-zero state, for malformed JSON (the JSONException path) and when Gson
        // yields no bean. In each case the caller receives null instead of a list.
        return null;
    }
}
