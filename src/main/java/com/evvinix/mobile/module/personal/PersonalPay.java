/*
 * Recharges the logged-in user's account through WeChat Pay. The user picks a preset amount or
 * types one, clickRecharge validates it and reveals a confirmation panel, and clickSurePay sends
 * the amount to the server, parses the returned order fields into a WeiXinBean and hands them to
 * the WeChat SDK as a PayReq. The money field carries the amount from the pickers and the text box
 * to the request. The layout_recharge panel's visibility is the other shared state: clickRecharge
 * raises it, and clickClosePay and the back key lower it. initData must run before any click
 * handler, since it creates the IWXAPI and looks up the views they use.
 */
package com.evvinix.mobile.module.personal;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.home.HomeWebView;
import com.evvinix.mobile.module.personal.bean.WeiXinBean;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.utils.CheckFormatUtils;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.image.GlideCircleTransform;
import com.evvinix.mobile.utils.image.GlideUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * Registered as a WeChat event handler, but onReq and onResp only toast the openId they receive.
 */
public class PersonalPay extends BaseActivity implements IWXAPIEventHandler {

    private RadioButton rbtn_alipay;
    private RadioButton rbtn_wxpay;
    private RadioGroup rg_pay_way;
    private EditText edit_money;
    private ImageView iv_button;

    private FrameLayout layout_recharge;
    private TextView txt_pay_money;

    @Override
    public int getLayoutId() {
        return R.layout.personal_pay;
    }

    @Override
    public void initData() {

        // The API object is created and registered with the same static AppID. A failed
        // registration is only logged, and the pay flow still sends requests through it.
        api = WXAPIFactory.createWXAPI(this, AppID, false);
        boolean registerApp = api.registerApp(AppID);
        LogUtil.i("payActivity------->>>>是否注册成功" + registerApp);

        layout_recharge = (FrameLayout) findViewById(R.id.layout_recharge);
        edit_money = (EditText) findViewById(R.id.edit_money);

        txt_pay_money = (TextView) findViewById(R.id.txt_pay_money);

    }

    @Override
    protected void initView() {
        setBarMode(BarMode.LEFT_TITLE);
        setTitle("充值");
        final ImageView img_user_header = (ImageView) findViewById(R.id.img_user_header);
        TextView txt_user_name = (TextView) findViewById(R.id.txt_user_name);
        TextView txt_user_balance = (TextView) findViewById(R.id.txt_user_balance);
        // The confirmation panel starts hidden, and this runs before the user check so it is
        // hidden even when no one is logged in.
        findViewById(R.id.layout_recharge).setVisibility(View.GONE);
        // With no logged-in user, the name, balance and avatar views keep whatever the layout
        // gives them.
        if (BaseApplication.user == null) {
            return;
        }
        String userName = "账户:" + BaseApplication.user.getNick_name();
        txt_user_name.setText(userName);
        txt_user_balance.setText("账户余额:" + BaseApplication.user.getBalance());
        Glide.with(mContext)
                .load(BaseApplication.user.getHead_portrait())
                .apply(GlideUtils.baseOptions.transform(new GlideCircleTransform(mContext)))
                .into(img_user_header);

    }


    /**
     * Used both to create the IWXAPI and to register it, so both calls use the same ID.
     */
    public static String AppID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;


    @Override
    public void onReq(BaseReq req) {
        Toast.makeText(this, "openid = " + req.openId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResp(BaseResp resp) {
        Toast.makeText(this, "openid = " + resp.openId, Toast.LENGTH_SHORT).show();
    }


    /**
     * Amount as text, shared by the picker, the validator and the request. It is sent exactly as
     * stored, e.g. "100" after tapping layout_ten and confirming.
     */
    String money = "";

    //选择充值的金额
    public void clickPayPlants(View v) {
        // Each preset area maps to a fixed amount, e.g. layout_ten gives "100" and layout_five
        // gives "50". A view id not listed leaves money as it was, and that value is still written
        // back into the text box.
        switch (v.getId()) {
            case R.id.layout_one:
                money = "10";
                break;
            case R.id.layout_ten:
                money = "100";
                break;
            case R.id.layout_twenty:
                money = "200";
                break;
            case R.id.layout_thirty:
                money = "300";
                break;
            case R.id.layout_fifty:
                money = "500";
                break;
            case R.id.layout_five:
                money = "50";
                break;
        }
        edit_money.setText(money);

    }

    //校验金额后显示支付确认面板
    public void clickRecharge(View v) {
        // The typed text overrides any preset, so a picked "100" edited to "150" sends "150". A
        // null from parseAmount is handled like empty input, and anything under 10 is refused: "9"
        // shows the minimum message, while "10" opens the panel showing "￥10".
        money = edit_money.getText().toString().trim();
        Integer amount = CheckFormatUtils.parseAmount(money);
        if (money.equals("")) {
            showToast("请输入充值金额");
        } else if (amount == null) {
            showToast("请输入充值金额");
        } else if (amount < 10) {
            showToast("输入最小金额为10元");
        } else {
            txt_pay_money.setText("￥" + money);
            layout_recharge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the in-app web view, passing the page address under the "WebView" extra.
     */
    public void clickWeb(View v) {
        Intent intent = new Intent(this, HomeWebView.class);
        intent.putExtra("WebView", "http://www.portal.example");
        startActivity(intent);
    }

    public void clickCancel(View v) {
        finish();
    }

    //确认支付
    public void clickSurePay(View v) {
        // The dialog is shown before the request starts, and each branch of the response listener
        // dismisses it.
        showProgressDialog("正在进入微信支付...");
        sendPayServlet();

    }

    /**
     * Sends amount, uid and a fixed description to the server. The reply is parsed as JSON whose
     * data object holds the WeChat order fields.
     */
    private void sendPayServlet() {

        String url_payServlet = "https://app.service.example/home/userinfo/weixin";
        Map<String, String> parameter = new ArrayMap<>();
        parameter.put("amount", money);
        parameter.put("uid", BaseApplication.uid);
        parameter.put("body", "示例应用充值");

        sendNetRequest(url_payServlet, parameter, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                GsonParser<WeiXinBean> aPayResultBeanGsonParser = new GsonParser<>(WeiXinBean.class, response);
                DataTemplant<WeiXinBean> aPayResultBeanDataTemplant = aPayResultBeanGsonParser.fromJson();
                // A reply that fails to parse, or parses with no data, gets the failure toast, and
                // the raw response is logged.
                if (aPayResultBeanDataTemplant != null && aPayResultBeanDataTemplant.getData() != null) {
                    if (aPayResultBeanDataTemplant.getData() instanceof WeiXinBean) {
                        LogUtil.e("=======解析成功======response==========blessDetail");

                        final WeiXinBean data = aPayResultBeanDataTemplant.getData();
                        LogUtil.i("解析成功后的data---->>>" + data.toString());
                        LogUtil.i("解析成功后的prepayId---->>>" + data.getPrepayid());
                        LogUtil.i("解析成功后的getNonce_str---->>>" + data.getNoncestr());
                        LogUtil.i("解析成功后的appId---->>>" + data.getAppid());
                        LogUtil.i("解析成功后的Mch_id---->>>" + data.getPartnerid());

                        if (data != null) {
                            WXpay(data);
                        }
                    } else {
                        showToast("请求失败");
                        LogUtil.e("=======解析失败2======response==========" + response);
                    }
                    // Dismissed after WXpay has handed the request to WeChat, so the dialog covers
                    // both parsing and the hand-off.
                    dismissProgressDialog();
                } else {
                    dismissProgressDialog();
                    showToast("请求失败");
                    LogUtil.e("=======解析失败1======response==========" + response);
                }
            }

            @Override
            public void onErrorResponse(String error, boolean isOffline) {
                // Network errors close the dialog without a toast, leaving the confirmation panel
                // open for another try.
                dismissProgressDialog();
            }
        });

    }

    /**
     * Hiding the panel leaves money and the text box as they are, so tapping recharge again reuses
     * the same amount.
     */
    public void clickClosePay(View v) {
        if (layout_recharge.getVisibility() == View.VISIBLE) {
            layout_recharge.setVisibility(View.GONE);
        }
    }


    /**
     * Copies the server's fields into the PayReq unchanged, except that the timestamp is turned
     * into a string. The boolean that sendReq returns is not checked.
     */
    private void WXpay(WeiXinBean resBody) {
        Log.i("weixinPay------->>>>", "" + resBody.getPrepayid());
        PayReq req = new PayReq();
        req.appId = resBody.getAppid();  //微信开放平台的应用APPID
        req.partnerId = resBody.getPartnerid();  //商户号
        req.nonceStr = resBody.getNoncestr(); //随机字符串
        req.timeStamp = String.valueOf(resBody.getTimestamp());  //时间戳
        req.prepayId = resBody.getPrepayid();//预支付交易会话ID
        req.sign = resBody.getSign();  //签名
        req.packageValue = resBody.getPackageX();  //扩展字段
        api.sendReq(req);
        Log.i("wwwwwchat", resBody.toString());
    }


    /**
     * Back first closes an open confirmation panel and only finishes the activity when the panel
     * is already hidden. In both cases it returns false without calling super, while all other
     * keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isEventHandled;

        switch (keyCode) {
            default:
                isEventHandled = super.onKeyDown(keyCode, event);
                break;
            case KeyEvent.KEYCODE_BACK:
                if (layout_recharge.getVisibility() == View.VISIBLE) {
                    layout_recharge.setVisibility(View.GONE);
                } else {
                    finish();
                }
                isEventHandled = false;
                break;
        }

        return isEventHandled;
    }
}
