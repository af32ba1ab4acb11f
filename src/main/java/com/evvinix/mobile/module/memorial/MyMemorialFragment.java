/*
 * Shows the signed-in user's memorials as a paged list and sends each row to one of three screens.
 * getDataByPage posts the uid and page number with the fragment itself as listener, and the base
 * class turns the reply into rows through getDataTempList. onResume reloads page 1 each time the
 * fragment returns while logged in, and empties the list when not. In each row, the edit button
 * first fetches the memorial's edit data and opens the edit screen only if parsing gives a
 * non-null payload. The worship button opens the tomb screen, and a tap on the row opens the
 * record screen, all keyed by the row's ids.
 */
package com.evvinix.mobile.module.memorial;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.base.BaseRecyclerFragment;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.memorial.bean.MemorialBean;
import com.evvinix.mobile.module.memorial.bean.MemorialEditBean;
import com.evvinix.mobile.module.record.RecordActivity;
import com.evvinix.mobile.module.worship.TombActivity;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.utils.ToastUtils;
import com.evvinix.mobile.utils.image.GlideRoundTransform;
import com.evvinix.mobile.utils.image.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.Map;

public class MyMemorialFragment extends BaseRecyclerFragment<MemorialBean> {
    /**
     * Built once per fragment instance by adding a rounded-corner transform, with argument 3, to
     * the shared avatar options, and reused for every row's header image.
     */
    RequestOptions avatarOptions = GlideUtils.avatarOptions.transform(new GlideRoundTransform(mContext, 3));

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    protected CommonAdapter<MemorialBean> getAdapter() {
        // The adapter reads mList directly, so any change to mList must be followed by a notify
        // call on mAdapter before the rows update. The field is assigned here because onResume
        // calls it.
        mAdapter = new CommonAdapter<MemorialBean>(mContext, R.layout.item_my_jng, mList) {

            @Override
            public void convert(ViewHolder holder, final MemorialBean articleBean, final int position) {
                holder.setText(R.id.txt_item_title, articleBean.getCemetery_name());
                holder.setText(R.id.tvCreateName, articleBean.getCname());
                holder.setText(R.id.tvTime, articleBean.getAdd_time());
                ImageView img_item_photo = holder.getView(R.id.img_header);
                // Loads through the application context, so the request is tied to the application
                // rather than to this fragment's lifecycle.
                Glide.with(BaseApplication.getContext()).load(articleBean.getHead_portrait()).apply(avatarOptions).into(img_item_photo);
                //编辑
                Button btnEdit = holder.getView(R.id.btn_item_memorial_edit);
                btnEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = "http://app.memorial.example/home/miss/editjn";
                        Map<String, String> params = new HashMap();
                        // The id is read from mList at the position captured when the row was
                        // bound, not from articleBean, so both must still point at the same item
                        // when the button is clicked.
                        params.put("cemetery_id", String.valueOf(mList.get(position).getCemetery_id()));
                        // The dialog is shown before the request, and each of the two callbacks
                        // dismisses it first, so it closes on success and on failure.
                        showProgressDialog("请求数据");
                        sendNetRequest(url, params, new NetResponseListener() {
                            @Override
                            public void onSuccessResponse(String response) {
                                dismissProgressDialog();
                                GsonParser<MemorialEditBean> gsonParser = new GsonParser<MemorialEditBean>(MemorialEditBean.class, response);
                                DataTemplant<MemorialEditBean> dataTemplant = gsonParser.fromJson();
                                // A failed parse and a reply whose data part is null give the same
                                // failure toast. Only a non-null MemorialEditBean opens the edit
                                // screen.
                                if (dataTemplant == null) {
                                    ToastUtils.shortToast(mContext, "数据请求失败");
                                } else {
                                    MemorialEditBean memorialEditBean = dataTemplant.getData();
                                    if (memorialEditBean == null) {
                                        ToastUtils.shortToast(mContext, "数据请求失败");
                                    } else {
                                        Intent intent = new Intent(mContext, MemorialEditActivity.class);
                                        // Passed as a Serializable extra, which is why
                                        // MemorialEditBean and its nested TanBean implement
                                        // Serializable.
                                        intent.putExtra("memorialEditBean", memorialEditBean);
                                        startActivity(intent);
                                    }
                                }
                            }

                            @Override
                            public void onErrorResponse(String response, boolean isNetError) {
                                dismissProgressDialog();
                                // isNetError is ignored, so network errors and server errors show
                                // the same toast.
                                ToastUtils.shortToast(mContext, "数据请求失败");
                            }
                        });
                    }
                });
                //祭拜
                Button btnWorship = holder.getView(R.id.btn_item_memorial_worship);
                btnWorship.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, TombActivity.class);
                        // Int ids are turned into Strings by concatenation with an empty string,
                        // so museum_id 12 becomes "12". single_double stays an int extra, so the
                        // receiver must read each extra with the matching type.
                        intent.putExtra("museum_id", "" + articleBean.getMuseum_id());
                        intent.putExtra("living_template_id", "" + articleBean.getLiving_template_id());
                        intent.putExtra("departed_id1", "" + articleBean.getDeparted_id1());
                        intent.putExtra("departed_id2", "" + articleBean.getDeparted_id2());
                        intent.putExtra("cemetery_id", "" + articleBean.getCemetery_id());
                        intent.putExtra("single_double", articleBean.getSingle_double());
                        intent.putExtra("startFrom", "fragment");
                        startActivity(intent);
                    }
                });
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The row tap sends the same ids as the worship button, without startFrom. Each id
                // is looked up in mList by the position the adapter supplies at click time.
                Intent intent = new Intent(mContext, RecordActivity.class);
                intent.putExtra("departed_id1", "" + mList.get(position).getDeparted_id1());
                intent.putExtra("departed_id2", "" + mList.get(position).getDeparted_id2());
                intent.putExtra("single_double", mList.get(position).getSingle_double());
                intent.putExtra("museum_id", "" + mList.get(position).getMuseum_id());
                intent.putExtra("living_template_id", "" + mList.get(position).getLiving_template_id());
                intent.putExtra("cemetery_id", "" + mList.get(position).getCemetery_id());
                getActivity().startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        return mAdapter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page 1 is fetched on every resume, so returning from the edit or tomb screen reloads the
        // list.
        if (BaseApplication.hasLogin()) {
            getDataByPage(1);
        } else {
            mList.clear();
            mAdapter.notifyDataSetChanged();
            // When logged out, the list is emptied and the no-data layout is also hidden, so the
            // screen shows neither rows nor the empty placeholder.
            layout_no_data.setVisibility(View.GONE);
        }
    }

    @Override
    public void getDataByPage(int page) {
        String url = "http://app.memorial.example/home/miss/procemeter";
        Map<String, String> map = new ArrayMap<>();
        map.put("uid", BaseApplication.uid);
        map.put("page", page + "");
        // Passing this makes the base class the response handler, which parses the reply through
        // getDataTempList.
        sendNetRequest(url, map, this);
    }

    @Override
    protected DataTempList<MemorialBean> getDataTempList(String response) {
        GsonParser<MemorialBean> parser = new GsonParser<MemorialBean>(MemorialBean.class, response);
        // The parsed result is also kept in the inherited dataTempList field before it is
        // returned.
        dataTempList = parser.fromJsonList();
        return dataTempList;
    }
}
