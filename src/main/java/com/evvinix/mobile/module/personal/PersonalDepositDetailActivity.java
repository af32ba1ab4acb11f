/*
 * Shows the details of one recharge record. initData reads the recharge_id extra and, if it is
 * present, sends it with the user's uid to the server. The base class's request helper reports the
 * reply to onSuccessResponse, which parses it into a DepositBean and writes four fields into text
 * views. A missing id closes the screen at once with a toast, and a failed or empty reply only
 * shows a toast.
 */
package com.evvinix.mobile.module.personal;

import android.text.TextUtils;
import android.widget.TextView;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.personal.bean.DepositBean;

import java.util.HashMap;
import java.util.Map;

public class PersonalDepositDetailActivity  extends BaseActivity{
    String recharge_id;

    @Override
    public int getLayoutId() {
        return R.layout.personal_deposit_detail;
    }

    @Override
    public void initData() {
        setTitle("充值详情");
        recharge_id=getIntent().getStringExtra("recharge_id");
        // finish() does not return early, so it is the else branch that keeps getData from running
        // when the id is null or empty.
        if(TextUtils.isEmpty(recharge_id)){
            showToast("参数错误");
            finish();
        }else{
            getData();
        }

    }
    public void getData( ){
        String url = "http://app.sample-host.example/home/userinfo/chongzhinei";
        Map<String, String> map = new HashMap<>();
        map.put("uid", BaseApplication.uid);
        map.put("recharge_id", recharge_id);

        // This activity is passed as the listener, so the reply arrives in onSuccessResponse
        // below.
        sendNetRequest(url, map, this);
    }
    @Override
    protected void initView() {

    }
    @Override
    public void onSuccessResponse(String response) {
        DataTemplant<DepositBean> dataTemplant = new GsonParser<DepositBean>(DepositBean.class, response).fromJson();
        // A null parse result, or a reply with no data object, shows the failure toast and leaves
        // the views unchanged.
        if (dataTemplant ==null ||dataTemplant.getData() == null) {
            showToast("请求失败");
            return;
        }

        if (dataTemplant.getData() instanceof DepositBean) {
            DepositBean  depositBean= dataTemplant.getData();
            setView(depositBean);

        } else {
            showToast("请求失败");
        }
    }

    private void setView(DepositBean depositBean) {

        if (depositBean!=null){
            TextView txt_order_id= (TextView) findViewById(R.id.txt_order_id);
            TextView txt_order_date= (TextView) findViewById(R.id.txt_order_date);
            TextView txt_order_money= (TextView) findViewById(R.id.txt_order_money);
            TextView txt_order_state=(TextView) findViewById(R.id.txt_order_state);


            // Concatenating with an empty string turns the value into text whatever its type; a
            // null becomes the text "null".
            txt_order_id.setText(""+depositBean.getOrder_number());
            txt_order_date.setText(""+depositBean.getAdd_time());
            txt_order_money.setText(depositBean.getAmount()+"元");
            // Only status 1 reads as recharged; every other value, 0 included, shows as not
            // recharged.
            txt_order_state.setText(depositBean.getStatus()==1?"已充值":"未充值");
        }

    }
}
