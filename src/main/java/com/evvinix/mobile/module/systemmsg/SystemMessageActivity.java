/*
 * Shows the system announcement screen and routes its three buttons: one opens the announcement
 * list, the other two only show a toast.
 */
package com.evvinix.mobile.module.systemmsg;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;

/**
 * 系统消息
 *
 */
public class SystemMessageActivity extends BaseActivity {


    private Button btnSystemInfo;


    private TextView txt_title_bar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_message;
    }

    @Override
    protected void initView() {
        setTitle("系统公告");
    }

    @Override
    public void initData() {

    }

    /**
     * Branches on the clicked view's id; the info button starts SystemMsgItemActivity, and any id
     * other than the three listed falls through and does nothing.
     */
    public void clickMsg(View view) {
        switch (view.getId()) {
            case R.id.btn_system_info:
               startActivity(new Intent(this,SystemMsgItemActivity.class));
                break;
            case R.id.btn_system_sent:
                showToast("您没发出消息");
                break;
            case R.id.btn_system_message:

                showToast("暂时没有消息");

                break;




        }
    }
}
