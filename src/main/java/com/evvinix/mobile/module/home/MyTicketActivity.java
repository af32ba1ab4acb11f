/*
 * Shows the signed-in user's coupons as one list with no paging. getDataByPage posts the uid to
 * the coupons endpoint, and getDataTempList turns the reply into MyTicketBean rows or shows the
 * empty notice. The adapter built in getAdapter then binds each row, either as a usable coupon or
 * as an expired one, with a background chosen by the coupon's type. A usable row copies its code
 * on long press and has a button that goes back to the main screen's library tab.
 */
package com.evvinix.mobile.module.home;

import android.content.ClipboardManager;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import com.evvinix.mobile.MainActivity;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.base.BaseRecyclerNoPageActivity;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.home.bean.MyTicketBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Map;

public class MyTicketActivity extends BaseRecyclerNoPageActivity<MyTicketBean> {
    private SimpleDateFormat dateFormat;

    @Override
    public int getLayoutId() {
        return R.layout.base_refresh_recycler_with_title_day;
    }

    @Override
    protected void initView() {
        super.initView();
        setBarMode(BaseActivity.BarMode.LEFT_TITLE);
        setTitle("优惠券");

        // Created once here and reused by every bind, so convert relies on initView having run
        // before any row is drawn.
        dateFormat = new SimpleDateFormat("yyyy.MM.dd");

        swipeToLoadLayout.setLoadMoreEnabled(false);
    }

    @Override
    public void onLoadMore() {
        // Load-more is disabled in initView, so a load-more the layout still reports is just ended
        // here and no request is sent.
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    protected CommonAdapter<MyTicketBean> getAdapter() {
        mAdapter = new CommonAdapter<MyTicketBean>(mContext, R.layout.item_my_ticket, mList) {
            @Override
            protected void convert(ViewHolder holder, final MyTicketBean myTicketBean, int position) {
                // These defaults stay for a null or unknown type: a plain white colour for a
                // usable coupon and the basic expired drawable. Type "1" sets that same expired
                // drawable again but gives a different usable background.
                int bg = R.color.white, bg_gone = R.drawable.bg_item_my_ticket_none;
                if (myTicketBean.getType() != null) {
                    switch (myTicketBean.getType()) {// 2:高级版 3:中级版
                        case "1":
                            bg = R.drawable.bg_item_my_ticket;
                            bg_gone = R.drawable.bg_item_my_ticket_none;
                            break;
                        case "2":
                            bg = R.drawable.item_my_ticket_gaoji;
                            bg_gone = R.drawable.gone_gaoji;
                            break;
                        case "3":
                            bg = R.drawable.item_my_ticket_zhongji;
                            bg_gone = R.drawable.gone_zhongji;
                            break;
                    }
                }
                //Is_lasted:0=有效,1=过期
                if (myTicketBean.getIs_lasted() == 0) {
                    View view = holder.getView(R.id.layout_effective);
                    view.setVisibility(View.VISIBLE);

                    final TextView txt_ticket_code = (TextView) holder.getView(R.id.txt_ticket_code);
                    // The copied text is only the coupon code, without the label prefix set further
                    // down. Returning false leaves the long press unconsumed.
                    txt_ticket_code.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            cm.setText(String.valueOf(myTicketBean.getQuan_id()));
                            showToast("复制券码成功!");
                            return false;
                        }
                    });

                    View layout_gone = holder.getView(R.id.layout_gone);
                    layout_gone.setVisibility(View.GONE);
                    view.setBackgroundResource(bg);
                    holder.getView(R.id.view_use_now).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳转到馆藏页面
                            MainActivity.operateLeftMenu();
                            // These MainActivity fields are static and may not be set, hence the
                            // null checks. In day mode img_change is clicked in code before the
                            // library button is checked, and finish then closes this screen.
                            if(MainActivity.isDay && MainActivity.img_change != null) {
	                        	MainActivity.img_change.callOnClick();
	                        }
	                        if(MainActivity.btn_library != null) {
	                        	MainActivity.btn_library.setChecked(true);
	                        }
	                        
	                        finish();
                        }
                    });
                    holder.setText(R.id.txt_ticket_code, "劵码:  " + myTicketBean.getQuan_id());
                    // Times are numeric strings, and parseLong throws on a null or non-numeric
                    // value. DateFormat.format takes the Long as milliseconds since the epoch and
                    // prints it with the yyyy.MM.dd pattern.
                    long addtime = Long.parseLong(myTicketBean.getAdd_time());
                    long endtime = Long.parseLong(myTicketBean.getEnd_time());
                    holder.setText(R.id.txt_effective_time, "有效期: " + dateFormat.format(addtime) + "---" + dateFormat.format(endtime));
                } else {
                    // This branch mirrors the usable one but writes into the *_gone views and
                    // attaches no listeners.
                    View viewGone = holder.getView(R.id.layout_gone);
                    viewGone.setVisibility(View.VISIBLE);
                    viewGone.setBackgroundResource(bg_gone);

                    holder.getView(R.id.layout_effective).setVisibility(View.GONE);
                    holder.setText(R.id.txt_ticket_code_gone, "劵码:  " + myTicketBean.getQuan_id());
                    long addtime = Long.parseLong(myTicketBean.getAdd_time());
                    long endtime = Long.parseLong(myTicketBean.getEnd_time());
                    holder.setText(R.id.txt_effective_time_gone, "有效期: " + dateFormat.format(addtime) + "---" + dateFormat.format(endtime));
                }
            }
        };
        return mAdapter;
    }

    @Override
    public void getDataByPage(int pageId) {
        // pageId is not used: the request carries only the user id, and the reply comes back to
        // this activity as listener.
        Map<String, String> map = new ArrayMap<>();
        map.put("uid", BaseApplication.uid);
        sendNetRequest("http://app.example/home/userinfo/coupons", map, this);
    }

    @Override
    protected DataTempList<MyTicketBean> getDataTempList(String response) {
        DataTempList<MyTicketBean> dataTempList = null;
        //"state" =0 代表没有优惠券,为"1"表示正确
        DataTemplant dataTemplant = new GsonParser<String>(response).fromJsonNull();
        if (dataTemplant != null) {
            if (dataTemplant.getState() == 1) {
                dataTempList = new GsonParser<MyTicketBean>(MyTicketBean.class, response).fromJsonList();
                canLoadMoring = true;
            } else if (dataTemplant.getState() == 0) {
                // State 0 means the user has no coupons: the empty layout is shown with its lower
                // text replaced, and null is returned.
                layout_no_data.setVisibility(View.VISIBLE);
                TextView txt_no_data_down = (TextView) findViewById(R.id.txt_no_data_down);
                txt_no_data_down.setText("暂无优惠券");
            }
        }
        return dataTempList;
    }
}
