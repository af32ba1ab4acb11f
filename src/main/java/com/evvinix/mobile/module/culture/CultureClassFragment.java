/*
 * Shows one category of culture articles as a paged list and opens the tapped article in
 * CultureContentActivity. initData picks the category from the fragment arguments before handing
 * over to the base class. getDataByPage posts the category and page number with this fragment as
 * the callback. getDataTempList turns each JSON response into the list model. getAdapter binds
 * each CultureBean to a row with its title, header image and date.
 */
package com.evvinix.mobile.module.culture;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.base.BaseRecyclerFragment;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.culture.bean.CultureBean;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.TimeUtils;
import com.evvinix.mobile.utils.image.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Map;

/**
 * 描述:文化fragment中部分分类
 */

public class CultureClassFragment extends BaseRecyclerFragment<CultureBean> {

    private boolean isVisble;
    String mCategory_id = "30";

    @Override
    protected void initData() {
        // The argument overrides the default category only when present; a missing key keeps "30".
        if (getArguments().getString("category_id") != null) {
            mCategory_id = getArguments().getString("category_id");
        }
        LogUtil.e("CultureClassFragment的mCategory_id==========>>"+mCategory_id);
        // mCategory_id is assigned before the base class runs, so any page request made from there
        // already carries the chosen category.
        super.initData();
    }

    /**
     * 文化中包含多个模块
     */
    @Override
    protected CommonAdapter<CultureBean> getAdapter() {
        mAdapter = new CommonAdapter<CultureBean>(mContext, R.layout.item_culture, mList) {
            @Override
            protected void convert(ViewHolder holder, CultureBean cultureBean, int position) {
                holder.setText(R.id.txt_title, cultureBean.getTitle());
                ImageView img_item_header = holder.getView(R.id.img_header);
                Glide.with(BaseApplication.getContext()).load(cultureBean.getTitle_pic()).apply(GlideUtils.photoOptions).into(img_item_header);
                // add_time holds epoch milliseconds as a string; the date line is cleared when it
                // is absent.
                if (cultureBean.getAdd_time() != null) {
                    // add_time must parse as a long. Otherwise Long.valueOf throws
                    // NumberFormatException while the row binds.
                    String date = TimeUtils.getDayTimeFromMillisecond(Long.valueOf(cultureBean.getAdd_time()));
                    holder.setText(R.id.txt_name, date);
                } else {
                    holder.setText(R.id.txt_name, "");
                }
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewholder, int position) {
                Intent intent = new Intent(mContext, CultureContentActivity.class);
                LogUtil.d("fragment里的article_id--->>" + mList.get(position).getArticle_id());
                // Concatenating with "" turns the id into a String extra. CultureContentActivity
                // reads it with getStringExtra, which returns null for an extra of another type.
                intent.putExtra("article_id", "" + mList.get(position).getArticle_id());
                intent.putExtra("title", mList.get(position).getTitle());
                intent.putExtra("pic", mList.get(position).getTitle_pic());
                mContext.startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewholder, int position) {
                // Returning false leaves long clicks unconsumed.
                return false;
            }
        });
        return mAdapter;
    }

    @Override
    public void getDataByPage(int page) {
        showProgressDialog();
        LogUtil.d("分类id----->>" + mCategory_id);
        String url2 = "http://api.heritage-app.example/home/first/culturelist2";
        Map<String, String> map2 = new ArrayMap<>();
        map2.put("category_id", mCategory_id);
        // The request map holds only strings, so the page number is sent as text, for example 2
        // becomes "2".
        map2.put("page", page + "");
        sendNetRequest(url2, map2, this);
    }

    @Override
    protected DataTempList<CultureBean> getDataTempList(String response) {
        // This pairs with showProgressDialog in getDataByPage, so the dialog closes once a
        // response reaches parsing. The parsed result is also kept in the dataTempList field.
        dismissProgressDialog();
        return dataTempList = new GsonParser<CultureBean>(CultureBean.class, response).fromJsonList();
    }

}
