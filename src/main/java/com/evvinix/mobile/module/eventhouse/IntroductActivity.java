/*
 * Shows the introduction page of one cemetery. It takes the id and name from the launching intent,
 * sets the name as the title, and requests the content once in initData. The reply is read as a
 * list envelope. When its state is 1 and the list is non-empty, the HTML content of the first item
 * is loaded into the WebView; any other outcome shows a retry toast.
 */
package com.evvinix.mobile.module.eventhouse;

import android.support.v4.util.ArrayMap;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.eventhouse.bean.EventBean;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.utils.LogUtil;

import java.util.Map;

public class IntroductActivity extends BaseActivity {
    TextView tv_event_introduct;
    WebView webView;
    String cemetery_id;
    String cemetery_name;
    String mContent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_event_introduct;
    }

    @Override
    protected void onResume() {
        hide();
        super.onResume();
    }

    @Override
    protected void initView() {
        tv_event_introduct = (TextView) findViewById(R.id.tv_event_introduct);
        webView = (WebView) findViewById(R.id.webview_introduct);
    }

    @Override
    public void initData() {
        cemetery_id = getIntent().getStringExtra("Cemetery_id");
        cemetery_name = getIntent().getStringExtra("Cemetery_name");
        setTitle(cemetery_name);
        Map<String, String> map_params = new ArrayMap<>();
        map_params.put("type", "1");
        map_params.put("cemeteryid", cemetery_id);
        sendNetRequest("http://app.memorial-hall.example/home/cemsss/cemeterycontent", map_params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                GsonParser<EventBean> gsonParser = new GsonParser<>(EventBean.class, response);
                DataTempList<EventBean> dataTempList = gsonParser.fromJsonList();
                if (dataTempList != null) {
                    LogUtil.d("dataTempList不是空");
                    // A missing envelope, a state of 0, and any other state without data each end
                    // in the same toast.
                    if (dataTempList.getState() != 0) {
                        LogUtil.d("dataTempList的state不是空");
                        if (dataTempList.getState() == 1 && dataTempList.getData() != null && dataTempList.getData().size() > 0) {
                            EventBean eventBean = dataTempList.getData().get(0);
                            mContent = eventBean.getContent();
                            // The HTML is loaded with a null base URL, so relative links and
                            // images in it have no page address to resolve against.
                            webView.loadDataWithBaseURL(null, mContent, "text/html", "utf-8", null);
                        } else {
                            showToast("查看数据失败 请重试");
                        }
                    } else {
                        showToast("查看数据失败 请重试");
                    }
                } else {
                    showToast("查看数据失败 请重试");
                }
            }

            @Override
            public void onErrorResponse(String error, boolean alert) {
                // A network failure is logged and reported with its own toast, and nothing is
                // loaded into the page.
                LogUtil.d(error);
                showToast("网络有误 请重试!");
            }
        });
    }

    public void clickCancel(View v) {
        this.finish();
    }
}
