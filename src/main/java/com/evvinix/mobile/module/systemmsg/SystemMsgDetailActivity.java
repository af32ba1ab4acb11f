/*
 * Loads and shows one system announcement. initView looks up the four display views. initData
 * reads the message id from the launching intent and posts it to the detail endpoint. On success
 * it fills title, time, content and image from the first element of the parsed data list; a
 * missing or empty list shows a failure toast instead.
 */
package com.evvinix.mobile.module.systemmsg;

import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.systemmsg.bean.SystemMsgDetailBean;
import com.evvinix.mobile.net.NetResponseListener;

import java.util.HashMap;
import java.util.Map;

public class SystemMsgDetailActivity extends BaseActivity {

    private TextView title,time,content;
    private ImageView imageView;

    private int messageId;


    private TextView txt_title_bar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_msg_detail;
    }

    @Override
    protected void initView() {
        setTitle("系统公告");
        title = (TextView)findViewById(R.id.tv_sys_message_detail_title);
        time = (TextView)findViewById(R.id.tv_sys_message_detail_time);
        content = (TextView)findViewById(R.id.tv_sys_message_detail_content);
        imageView = (ImageView) findViewById(R.id.iv_sys_message_detail);
    }

    @Override
    public void initData() {
        // SystemMsgItemActivity supplies this extra; when it is absent the default -1 is used and
        // sent as the string "-1".
        messageId = getIntent().getIntExtra("messageId",-1);

        String url = "http://app.service.example/home/first/xixiaoxi2";
        Map<String,String> params = new HashMap<>();
        Log.d("SystemMsgDetailActivity", "messageId:" + messageId);
        params.put("gonggao_id", String.valueOf(messageId));
        sendNetRequest(url, params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                // The response is parsed as a list wrapper even though only its first entry is
                // shown.
                DataTempList<SystemMsgDetailBean> bean = new GsonParser<SystemMsgDetailBean>(SystemMsgDetailBean.class,response).fromJsonList();

                if (bean.getData() != null && !bean.getData().isEmpty()){
                    title.setText(bean.getData().get(0).getTitle());
                    time.setText(bean.getData().get(0).getAt_time1());
                    content.setText(bean.getData().get(0).getNei());
                    // Glide is given the application context rather than this activity, and loads
                    // the image URL straight into the ImageView.
                    Glide.with(BaseApplication.getContext()).load(bean.getData().get(0).getImg()).into(imageView);
                }else {
                    showToast("失败");
                }

            }

            // Network errors are not acted on here, so the views keep whatever the layout gave
            // them.
            @Override
            public void onErrorResponse(String error, boolean alert) {

            }
        });
    }
}
