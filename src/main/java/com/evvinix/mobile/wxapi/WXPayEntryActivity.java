/*
 * Receives WeChat Pay results through the WeChat Open SDK and reports them with toasts. Creation
 * builds the API object with the app ID from PersonalPayZTJ. It then passes the launching intent
 * to handleIntent, which dispatches to onReq or onResp, and a reused instance does the same for
 * each new intent. The outcome is stored in the static isPaysucceed.
 */
package com.evvinix.mobile.wxapi;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.evvinix.mobile.module.personal.PersonalPayZTJ;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

	private IWXAPI api;
	private String TAG="微信支付结果";
	public static boolean isPaysucceed;
	public static WXPayEntryActivity activity;
	TextView text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, PersonalPayZTJ.AppID);
        api.handleIntent(getIntent(), this);
        activity=this;
		getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls see this delivery rather than
		// the launching one.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	protected void onDestroy() {
		// Clears the field only when it holds this instance, so destroying an older instance
		// leaves a newer one's reference in place.
		if (activity == this) {
			activity = null;
		}
		super.onDestroy();
	}

	@Override
	public void onReq(BaseReq req) {
        Toast.makeText(getApplicationContext(), "onReq", Toast.LENGTH_SHORT).show();

	}


    @Override
    public void onResp(BaseResp resp) {
        int result = resp.errCode;
        // 0代表充值成功，-1充值失败-2为取消支付
        if(result==0){
            isPaysucceed=true;
            Log.i(TAG, "onResp: yes");
            Toast.makeText(this, "充值成功", Toast.LENGTH_SHORT).show();
            finish();
        }
        if(result==-1){
            isPaysucceed=false;
            Log.i(TAG, "onResp: no");
            Toast.makeText(this, "充值失败", Toast.LENGTH_SHORT).show();
        }
        // Runs for every result code. finish only schedules closing, so the cancel branch below
        // still shows its toast, and other codes leave isPaysucceed unchanged.
        finish();
        if(result==-2){
            isPaysucceed=false;
            Log.i(TAG, "onResp: userno");
            Toast.makeText(this, "取消付款", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
