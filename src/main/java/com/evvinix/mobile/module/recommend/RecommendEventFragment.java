/*
 * Lists event halls from the shared cemetery list endpoint, queried with type 1, and opens
 * EventActivity for the row the user taps. getDataByPage sends the request with this fragment as
 * listener. getDataTempList checks the reply's state, parses the rows and sets canLoadMore, which
 * the base no-page fragment reads. The adapter binds each row's portrait, name and effect text,
 * and the click handler copies that row's fields into the intent extras.
 */
package com.evvinix.mobile.module.recommend;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseRecyclerNoPageFragment;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.eventhouse.EventActivity;
import com.evvinix.mobile.module.recommend.bean.RecommendEventBean;
import com.evvinix.mobile.utils.image.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Map;

/**
 * 事件厅，租事件厅点击进入事件厅；
 */
public class RecommendEventFragment extends BaseRecyclerNoPageFragment<RecommendEventBean> {

    private RelativeLayout layout_star, layout_star_red;
    /**
     * Fields of the most recently tapped row; onItemClick fills them just before sending them as
     * extras.
     */
    String eventeffect,head_portrait,cemetery_name,content,cemetery_id;

    @Override
    protected CommonAdapter<RecommendEventBean> getAdapter() {
        mAdapter = new CommonAdapter<RecommendEventBean>(mContext,
                R.layout.item_event_list, mList) {
            @Override
            protected void convert(ViewHolder holder, final RecommendEventBean eventBean, final int position) {
                // A null row is left as bound, with nothing set on its views.
                if (eventBean != null) {
                    ImageView imag_header = holder.getView(R.id.img_header);
                    Glide.with(mContext).load(eventBean.getHead_portrait()).apply(GlideUtils.bgOptionsEvent).into(imag_header);
                    holder.setText(R.id.txt_title, eventBean.getCemetery_name());
                    holder.setText(R.id.txt_person, eventBean.getEventeffect());

                }
            }

        };

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                head_portrait = mList.get(position).getHead_portrait();
                content = mList.get(position).getContent();
                cemetery_name = mList.get(position).getCemetery_name();
                // The numeric id is sent as a string, so 42 becomes "42".
                cemetery_id = mList.get(position).getCemetery_id() + "";
                eventeffect = mList.get(position).getEventeffect();

                Intent intent = new Intent(mContext, EventActivity.class);
                intent.putExtra("head_portrait", head_portrait);
                intent.putExtra("content", content);
                intent.putExtra("cemetery_name", cemetery_name);
                intent.putExtra("cemetery_id", cemetery_id);
                intent.putExtra("eventeffect", eventeffect);

                mContext.startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view,RecyclerView.ViewHolder holder,int position) {
                return false;
            }
        });

        return mAdapter;
    }


    @Override
    public void getDataByPage(int page) {
        Map<String, String> map = new ArrayMap<>();
        // Type "1" selects event halls from this endpoint; RecommendFamousFragment sends "0" to
        // the same URL.
        map.put("type", "1");
        map.put("page", page + "");
        sendNetRequest("http://app.memorial.example/home/cemsss/cemeterylist", map, this);

    }

    @Override
    protected DataTempList<RecommendEventBean> getDataTempList(String response) {
        DataTempList<RecommendEventBean> list = null;
        // This first parse is only used to read the reply's state.
        DataTemplant dataTemplant = new GsonParser<RecommendEventBean>(response).fromJsonNull();
        if (dataTemplant != null) {
            // On state 1 the reply is parsed a second time with the row class, kept in the base
            // field dataTempList and returned. Any other state turns off loading more and returns
            // null. If the first parse gives null, the method returns null and canLoadMore stays
            // as it was.
            if (dataTemplant.getState() == 1) {
                dataTempList = new GsonParser<RecommendEventBean>(RecommendEventBean.class, response).fromJsonList();
                canLoadMore = true;
                list = dataTempList;
            } else {
                canLoadMore = false;
            }
        }
        return list;
    }

}
