/*
 * Shows the logged-in user's living entries as a paged list and opens other screens from each row.
 * onResume decides between loading page 1 through getDataByPage and emptying the list.
 * getDataByPage posts uid and page to a fixed endpoint through the inherited sendNetRequest, and
 * getDataTempList parses a response string into LivingHouseBean items. getAdapter binds each row's
 * image, name, creator and add time. Its edit button opens LivingEditActivity, and a row tap opens
 * LivingActivity with ids drawn from the item and its first cemetery.
 */
package com.evvinix.mobile.module.livinghousenew;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.base.BaseRecyclerFragment;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.livinghousenew.bean.LivingHouseBean;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.SPUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;
import java.util.Map;

/*
* **************************************************
* Description：我的生活馆
* **************************************************
*/
public class MyLivingFragment extends BaseRecyclerFragment<LivingHouseBean> {

    /**
     * Living template id of the row last tapped, held as a String; it is written only in
     * onItemClick.
     */
    private String id;
    /**
     * Museum id of the row last tapped, as a String; the edit listener's local int of the same
     * name shadows it.
     */
    private String museum_id;

    @Override
    protected CommonAdapter<LivingHouseBean> getAdapter() {
        // Binds rows from the inherited mList with the item_living layout; it is kept in mAdapter
        // so onResume can refresh it.
        mAdapter = new CommonAdapter<LivingHouseBean>(mContext, R.layout.item_living, mList) {
            @Override
            public void convert(ViewHolder holder, LivingHouseBean livingHouseBean, final int position) {
                //设置编辑点击事件
                Button btnLivingEdit = holder.getView(R.id.btn_edit_item_living);
                // On click, the listener reads the row at the bound position from mList and passes
                // its name and id to the edit screen.
                View.OnClickListener editItemLivingListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String museum_name = mList.get(position).getMuseum_name();
                        int museum_id = mList.get(position).getMuseum_id();
                        Intent intent = new Intent(mContext, LivingEditActivity.class);
                        intent.putExtra("museum_name", museum_name);
                        // The int id is sent as a String extra by appending an empty string, so 12
                        // becomes "12".
                        intent.putExtra("museum_id", museum_id + "");
                        startActivity(intent);
                    }
                };
                btnLivingEdit.setOnClickListener(editItemLivingListener);
                btnLivingEdit.setOnClickListener(editItemLivingListener);

                ImageView img_item_header = holder.getView(R.id.img_header);
                String path = livingHouseBean.getPath();
                // Glide is given the application context rather than the fragment, so the load
                // follows the application's lifecycle.
                Glide.with(BaseApplication.getContext()).load(path).into(img_item_header);

                holder.setText(R.id.txt_title, livingHouseBean.getMuseum_name());
                // Creator and add time are shown after fixed label prefixes.
                holder.setText(R.id.txt_person, "创建人: " + livingHouseBean.getNick_name());
                holder.setText(R.id.txt_time, "添加时间: " + livingHouseBean.getAdd_time());
            }

        };

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The template id and museum id go into the fields and are turned into Strings
                // before they are put into the intent.
                id = mList.get(position).getLiving_template_id() + "";
                Log.d("MyLivingFragment", id);
                museum_id = mList.get(position).getMuseum_id() + "";
                LivingHouseBean livingHouseBean = mList.get(position);

                Intent intent = new Intent(mContext, LivingActivity.class);
                List<LivingHouseBean.CemeteryBean> cemeteryList = livingHouseBean.getCemetery();
                // The check guards the get(0) call: an item whose cemetery list is null or empty
                // sends no cemetery_id extra.
                if (cemeteryList != null && cemeteryList.size() > 0) {
                    intent.putExtra("cemetery_id", "" + cemeteryList.get(0).getCemetery_id());
                }
                intent.putExtra("living_template_id", id);
                intent.putExtra("museum_id", museum_id);
                LogUtil.i("点击的位置---->>>" + position + "点击的museum_id---->>>" + mList.get(position)
                        .getMuseum_id());

                // The first cemetery's id is also stored in SPUtils under "cemetery_id", so it
                // outlives this intent. departed_id1 is set only when that cemetery holds at least
                // one sizhe entry.
                if (mList.get(position).getCemetery() != null && !mList.get(position).getCemetery().isEmpty()) {
                    SPUtils.getSPUtils().putString("cemetery_id", "" + (mList.get
                            (position).getCemetery().get(0).getCemetery_id()));
                    if (!mList.get(position).getCemetery().get(0).getSizhe().isEmpty()) {
                        intent.putExtra("departed_id1", "" + (mList.get
                                (position).getCemetery().get(0).getSizhe().get(0).getDeparted_id()));
                    }
                    // single_double starts at 1 and becomes 2 only when a second sizhe entry
                    // exists. Two entries give departed_id1, departed_id2 and 2. One entry gives
                    // departed_id1 and 1. None gives only single_double 1.
                    intent.putExtra("single_double", 1);
                    if (mList.get(position).getCemetery().get(0).getSizhe().size() > 1) {
                        intent.putExtra("departed_id2", "" + (mList.get(position)
                                .getCemetery()
                                .get(0)
                                .getSizhe().get(1).getDeparted_id()));
                        intent.putExtra("single_double", 2);
                    }
                }
                mContext.startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled by this adapter.
                return false;
            }
        });
        return mAdapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A logged-in user reloads from page 1 every time the fragment resumes.
        if (BaseApplication.hasLogin()) {
            getDataByPage(1);
        } else {
            // When logged out, the list is emptied and the adapter notified, and the no-data
            // layout is hidden too, which leaves a blank screen.
            mList.clear();
            mAdapter.notifyDataSetChanged();
            layout_no_data.setVisibility(View.GONE);
        }
    }

    @Override
    public void getDataByPage(int page) {
        String url = "http://api.memorial-app.example/home/index/woshenghuoguan";
        Map<String, String> map = new ArrayMap<>();
        // Both values are Strings because the request map is String to String; uid comes from the
        // static field on BaseApplication.
        map.put("uid", BaseApplication.uid);
        map.put("page", "" + page);
        sendNetRequest(url, map, this);
    }

    @Override
    protected DataTempList<LivingHouseBean> getDataTempList(String result) {
        // The parsed list is stored in the inherited dataTempList field as well as returned.
        dataTempList = new GsonParser<>(LivingHouseBean.class, result).fromJsonList();
        return dataTempList;
    }

}
