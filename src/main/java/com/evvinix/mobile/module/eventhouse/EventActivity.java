/*
 * Shows a full-screen hall screen for one cemetery record named by intent extras, with a popup
 * menu that leads to its sub-screens. initData fills the title from the name extra and requests
 * the record's creation time, then formats the first returned item into txt_time. clickDragon
 * opens a full-size popup, loads the header image into it and wires each menu entry to onClick.
 * onClick starts the chosen activity with the cemetery id and name as extras, or closes the popup
 * or the activity.
 */
package com.evvinix.mobile.module.eventhouse;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.dialog.BasePopWindow;
import com.evvinix.mobile.module.eventhouse.bean.EventBean;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.TimeUtils;

import java.util.Map;

public class EventActivity extends BaseActivity implements View.OnClickListener {

    private PopupWindow popwindow = null;
    private TextView txt_title;
    private TextView txt_time;
    private RelativeLayout activity_event;
    private ImageView img_cancel_event;
    /**
     * These three are read in initData from the extras cemetery_name, cemetery_id and
     * head_portrait, and are passed on as Cemetery_name, Cemetery_id and mHeader.
     */
    private String mCemetery_name;
    private String mCemetery_id;
    private String mHeader;

    @Override
    public int getLayoutId() {
        return R.layout.activity_event;
    }

    @Override
    protected void initView() {
        setFullScreen(true);
        txt_title = (TextView) findViewById(R.id.txt_title_eventActivity);
        txt_time = (TextView) findViewById(R.id.txt_time_eventActivity);
        activity_event = (RelativeLayout) findViewById(R.id.layout_event);
        img_cancel_event = (ImageView) findViewById(R.id.img_cancel_event);

        img_cancel_event.setOnClickListener(this);
        // A tap anywhere on the root layout falls through to the default branch of onClick.
        activity_event.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mCemetery_name = getIntent().getStringExtra("cemetery_name");
        mCemetery_id = getIntent().getStringExtra("cemetery_id");
        mHeader = getIntent().getStringExtra("head_portrait");
        // With an empty name, the title keeps its layout text.
        if (!TextUtils.isEmpty(mCemetery_name)) {
            txt_title.setText(mCemetery_name);
        }

        //获取建事件馆时间
        Map<String, String> map = new ArrayMap<>();
        map.put("type", "1");
        map.put("cemeteryid", mCemetery_id);
        // Failures are only logged, and txt_time then keeps its layout text.
        sendNetRequest("http://app.memorial.example/home/cemsss/cemetery", map, new NetResponseListener() {

            @Override
            public void onErrorResponse(String error, boolean alert) {
                LogUtil.i("eventActivity的网络数据错误---->>>" + error);
            }

            @Override
            public void onSuccessResponse(String response) {
                LogUtil.i("json数据是"+response);
                DataTempList<EventBean> dataTempList = new GsonParser<>(EventBean.class, response).fromJsonList();
                if (dataTempList != null) {
                    LogUtil.i("dataTemplant!=null---->>>");
                    if (dataTempList.getState() == 1) {
                        LogUtil.i("state==1---->>>");
                        if (dataTempList.getData().size() > 0) {
                            // Only the first item is used. Its add_time is parsed with
                            // Long.parseLong before TimeUtils formats it, so a non-numeric value
                            // throws NumberFormatException here.
                            String time = TimeUtils.getDayTimeFromMillisecond(Long.parseLong(dataTempList.getData().get(0).getAdd_time()));
                            LogUtil.i("建事件馆时间---->>>>" + time);
                            String time1 = "本馆馆号:";
                            String time2 = "本馆由1001于";
                            String time3 = "创建";
                            // The text joins the fixed fragments with the cemetery id and the
                            // formatted time, in that order.
                            txt_time.setText(time1 + mCemetery_id + time2 + time + time3);
                        } else {
                            LogUtil.i("data没数据---->>>");
                        }
                    } else {
                        LogUtil.i("state!=1---->>>");
                    }
                } else {
                    LogUtil.i("dataTemplant==null---->>>");
                }
            }
        });

    }

    public void clickDragon(View v) {
        //点击龙头，事件弹出层
        if (popwindow == null) {
            popwindow = new PopupWindow();
        }

        // Width and height both match the parent, so the popup covers the root layout.
        BasePopWindow.showPopWindow(this, popwindow,
                R.layout.activity_event_introduce, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, activity_event,
                0, 0, Gravity.CENTER);

        // These views are read from BasePopWindow.mInflate right after the popup is shown, so they
        // belong to the layout just inflated for it.
        TextView tv_worship = (TextView) BasePopWindow.mInflate.findViewById(R.id.txt_worshipOnline_eventActivity);
        TextView tv_event = (TextView) BasePopWindow.mInflate.findViewById(R.id.txt_eventIntroduct_eventActivity);
        TextView tv_photo = (TextView) BasePopWindow.mInflate.findViewById(R.id.txt_photos_eventActivity);
        TextView tv_memoryArticle = (TextView) BasePopWindow.mInflate.findViewById(R.id.txt_memoryArticle_eventActivity);
        TextView tv_thikWord = (TextView) BasePopWindow.mInflate.findViewById(R.id.txt_thinkWord_eventActivity);
        ImageView img_header = (ImageView) BasePopWindow.mInflate.findViewById(R.id.img_header_eventActivity);
        ImageView img_close = (ImageView) BasePopWindow.mInflate.findViewById(R.id.img_close_introduce);
        img_close.setOnClickListener(this);
        RelativeLayout layout_pop = (RelativeLayout) BasePopWindow.mInflate.findViewById(R.id.layout_pop_eventIntroduce);

        // The header image comes from the head_portrait extra.
        Glide.with(mContext).load(mHeader).into(img_header);

        tv_worship.setOnClickListener(this);
        tv_event.setOnClickListener(this);
        tv_photo.setOnClickListener(this);
        tv_memoryArticle.setOnClickListener(this);
        tv_thikWord.setOnClickListener(this);
        // The popup background is wired as well, so taps on it reach the default branch of
        // onClick.
        layout_pop.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Every branch gets the same two extras and only the target class differs; the worship
        // screen also gets mHeader.
        Intent intent = new Intent();
        intent.putExtra("Cemetery_id", mCemetery_id);
        intent.putExtra("Cemetery_name", mCemetery_name);
        switch (view.getId()) {
            //事件馆介绍
            case R.id.txt_eventIntroduct_eventActivity:
                intent.setClass(mContext, IntroductActivity.class);
                startActivity(intent);
                break;
            //相册
            case R.id.txt_photos_eventActivity:
                intent.setClass(mContext, EventAlbumActivity.class);
                startActivity(intent);
                break;
            //回忆文章
            case R.id.txt_memoryArticle_eventActivity:
                intent.setClass(mContext, MemoryArticleActivity.class);
                startActivity(intent);
                break;
            //在线祭祀
            case R.id.txt_worshipOnline_eventActivity:
                intent.putExtra("mHeader",mHeader);
                intent.setClass(mContext, EventWorshipActivity.class);
                startActivity(intent);
                break;
            //追忆祭语
            case R.id.txt_thinkWord_eventActivity:
                intent.setClass(mContext, EventLeaveWordActivity.class);
                startActivity(intent);
                break;
            //关闭popwindow
            case R.id.img_close_introduce:
                // hide() runs only if the popup was actually showing.
                if (popwindow != null && popwindow.isShowing()) {
                    popwindow.dismiss();
                    this.hide();
                }
                break;
            //关闭整个Activity
            case R.id.img_cancel_event:
                this.hide();
                finish();
            // Any other click, including on the root layout and the popup background, only calls
            // hide().
            default:
                this.hide();
                break;

        }
    }
}
