/*
 * Shows one prayer item's web page and lets the user give a flower, buy a blessing or share the
 * page. initView reads the title and picture extras, binds the bottom buttons and configures two
 * popup windows; initData loads the url extra into a WebView and asks the server whether this user
 * already gave a flower. The flower button toggles that state through a request, the pray button
 * opens a purchase popup whose options lead through a confirm dialog to a purchase request, and
 * the share button opens a popup that hands a web link to the Umeng share SDK. Both popups are
 * closed together by dismissPop.
 */
package com.evvinix.mobile.module.pray;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.dialog.BaseAlertDialog;
import com.evvinix.mobile.dialog.BasePopWindow;
import com.evvinix.mobile.module.pray.bean.BuyBlessingBean;
import com.evvinix.mobile.module.pray.bean.CheckFlowerBean;
import com.evvinix.mobile.module.user.bean.UserBean;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.utils.CheckThirdpartyUtils;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.UIUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Map;

/**
 * Acts as its own click handler for the bottom buttons and as the share callback passed to every
 * ShareAction it builds.
 */
public class PrayDetailActivity extends BaseActivity implements View.OnClickListener, UMShareListener {

    private ImageView img_bless_gif;
    private WebView webView;
    private PopupWindow mPopBless;
    private PopupWindow mPopShare;
    private ImageView img_goto_flower;
    private ImageView img_goto_pray;
    private ImageView img_goto_share;
    /**
     * Item id taken from the "qId" extra; sent as "aid" in the flower check, flower toggle and
     * blessing purchase requests.
     */
    private String aId;
    /**
     * Whether the current user has given a flower to this item; showFlower turns it into the
     * flower icon.
     */
    private boolean isFlower;
    private String mBalance;
    /**
     * Balance label inside the purchase popup; it is only assigned once that popup has been shown.
     */
    private TextView txt_money;
    String title;
    /**
     * Bottom bar used as the anchor view for both popups.
     */
    private View parent;
    private View layout_pray_detail;
    private String mPic;
    private String mUrl;
    private String mUrlShare;
    /**
     * Blessing picked in the purchase popup; the confirm dialog and the purchase request both read
     * it.
     */
    private BuyBlessingBean buyBlessingBean;


    @Override
    public int getLayoutId() {
        return R.layout.activity_pray_detail;
    }

    @Override
    protected void initView() {
        // A progress dialog is shown here and dismissed at the end of initData.
        showProgressDialog();
        title = getIntent().getStringExtra("title");
        mPic = getIntent().getStringExtra("pic");
        setTitle(title);
        webView = (WebView) findViewById(R.id.webview_pray_detail);
        img_bless_gif = (ImageView) findViewById(R.id.img_bless_gif);
        img_goto_flower = (ImageView) findViewById(R.id.img_goto_flower);
        img_goto_pray = (ImageView) findViewById(R.id.img_goto_pray);
        img_goto_share = (ImageView) findViewById(R.id.img_goto_share);
        img_goto_pray.setOnClickListener(this);
        img_goto_flower.setOnClickListener(this);
        img_goto_share.setOnClickListener(this);
        // Both popups get a transparent background, focus and outside touch, so a tap outside or
        // the back key can close them.
        mPopBless = new PopupWindow();
        mPopShare = new PopupWindow();
        mPopBless.setOutsideTouchable(true);
        mPopBless.setFocusable(true);
        mPopShare.setFocusable(true);
        mPopShare.setTouchable(true);
        mPopBless.setTouchable(true);
        mPopShare.setOutsideTouchable(true);
        mPopShare.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopBless.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopBless.setAnimationStyle(R.style.pray_pop_anim_style);
        mPopShare.setAnimationStyle(R.style.pray_pop_anim_style);
        parent = findViewById(R.id.layout_bottom);
        layout_pray_detail = findViewById(R.id.layout_pray_detail);
        layout_pray_detail.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The extra key "qId" feeds the field aId; keep the caller's key in step with this line.
        aId = getIntent().getStringExtra("qId");
        mUrl = getIntent().getStringExtra("url");
        mUrlShare = getIntent().getStringExtra("url_share");
        // 加载需要显示的网页
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(mUrl);
        // Links opened inside the page are loaded into the same WebView rather than handed to
        // another app.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 使网页不跳转到系统浏览器，而是直接在当前的WebView中跳转
                view.loadUrl(url);
                // The url has already been loaded above; the return value is whatever the default
                // client gives.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        //判断是否已经献花,然后展示图片
        Map<String,String> map=new ArrayMap<>();
        // The flower check is keyed by the logged-in uid and this item's id.
        map.put("uid",BaseApplication.uid);
        map.put("aid",aId);
        sendNetRequest("http://app.blessing.example/qifu/qifu/xianhuainfo", map, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                CheckFlowerBean checkFlowerBean = new Gson().fromJson(response, CheckFlowerBean.class);
                if (checkFlowerBean != null) {
                    if (checkFlowerBean.getState() != null) {
                        // Only state "1" marks the item as flowered; any other state, or a null
                        // bean or state, changes neither the flag nor the icon.
                        if (checkFlowerBean.getState().equals("1")) {
                            isFlower = true;
                            showFlower();
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(String error, boolean alert) {
                showToast("网络错误");
                LogUtil.d("错误--->"+error);
                // On failure the icon is drawn from isFlower, which is still false at this point
                // unless an earlier response set it.
                showFlower();
            }
        });
        dismissProgressDialog();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_goto_flower: //进入献花功能
                Map<String,String> mapFlower=new ArrayMap<>();
                mapFlower.put("uid",BaseApplication.uid);
                mapFlower.put("aid",aId);
                // The same endpoint both gives and takes back a flower; the reply message tells
                // which happened.
                sendNetRequest("http://app.blessing.example/qifu/qifu/xianhua", mapFlower, new NetResponseListener() {
                    @Override
                    public void onSuccessResponse(String response) {
                        CheckFlowerBean gotoFlowerBean = new Gson().fromJson(response, CheckFlowerBean.class);
                        if (gotoFlowerBean != null) {
                            if (gotoFlowerBean.getMsg() != null) {
                                // "献花成功" sets the flag and "取消献花" clears it; any other message is
                                // shown as a toast and leaves the flag as it was. Whenever msg is
                                // non-null the icon is then redrawn.
                                if (gotoFlowerBean.getMsg().equals("献花成功")) {
                                    isFlower = true;
                                }else if(gotoFlowerBean.getMsg().equals("取消献花")){
                                    isFlower = false;
                                }else{
                                    showToast(gotoFlowerBean.getMsg());
                                }
                                showFlower();
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(String error, boolean alert) {
                        showToast("网络有误请重试!");
                        LogUtil.d("错误--->>" + error);
                    }
                });
                break;
            case R.id.img_goto_pray:  //进入祈福功能
                // The balance request is sent before the popup is inflated, and its success
                // callback writes to txt_money, which this case assigns a few lines below.
                getMyMoney();
                int width = UIUtils.getScreenWidth();
                // The purchase popup spans the screen width and is 300dp tall, anchored at the
                // bottom of the layout_bottom bar.
                BasePopWindow.showPopWindow(this, mPopBless,R.layout.pop_pray_buy, width, UIUtils.dp2px(mContext, 300.0F), parent, 0, 0, Gravity.BOTTOM);
                mPopBless.setOutsideTouchable(true);
                // These lookups read BasePopWindow.mInflate, which holds the view that
                // showPopWindow has just inflated, so they must come after that call.
                View jk = BasePopWindow.mInflate.findViewById(R.id.layout_jiankang);
                View hp = BasePopWindow.mInflate.findViewById(R.id.layout_heping);
                View ws = BasePopWindow.mInflate.findViewById(R.id.layout_wanshou);
                View qj = BasePopWindow.mInflate.findViewById(R.id.layout_quanjia);
                View fxgz = BasePopWindow.mInflate.findViewById(R.id.layout_fuxinggaozhao);
                View fstc = BasePopWindow.mInflate.findViewById(R.id.layout_fushoutiancheng);
                View fstq = BasePopWindow.mInflate.findViewById(R.id.layout_fushoutianqi);
                View txdy = BasePopWindow.mInflate.findViewById(R.id.layout_numberone);
                View cancle = BasePopWindow.mInflate.findViewById(R.id.view_close);
                txt_money = (TextView) BasePopWindow.mInflate.findViewById(R.id.txt_money);
                jk.setOnClickListener(buyPrayListener);
                hp.setOnClickListener(buyPrayListener);
                ws.setOnClickListener(buyPrayListener);
                qj.setOnClickListener(buyPrayListener);
                fxgz.setOnClickListener(buyPrayListener);
                fstc.setOnClickListener(buyPrayListener);
                fstq.setOnClickListener(buyPrayListener);
                txdy.setOnClickListener(buyPrayListener);
                cancle.setOnClickListener(buyPrayListener);
                break;
            case R.id.img_goto_share:
                // The share popup is built the same way as the purchase popup, at full width and
                // wrap-content height, and its views are read from mInflate after the call.
                BasePopWindow.showPopWindow(this, mPopShare,R.layout.pop_pray_share, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, parent, 0, 0, Gravity.BOTTOM);
                View qq = BasePopWindow.mInflate.findViewById(R.id.txt_share_pray_QQ);
                View wchart = BasePopWindow.mInflate.findViewById(R.id.txt_share_pray_wchart);
                View qzone = BasePopWindow.mInflate.findViewById(R.id.txt_share_pray_qzone);
                View wmoments = BasePopWindow.mInflate.findViewById(R.id.txt_share_pray_wmoments);
                View sina = BasePopWindow.mInflate.findViewById(R.id.txt_share_pray_sina);
                View share_cancle = BasePopWindow.mInflate.findViewById(R.id.btn_share_pray_cancle);
                qq.setOnClickListener(sharePrayListener);
                wchart.setOnClickListener(sharePrayListener);
                qzone.setOnClickListener(sharePrayListener);
                wmoments.setOnClickListener(sharePrayListener);
                sina.setOnClickListener(sharePrayListener);
                share_cancle.setOnClickListener(sharePrayListener);
                break;
            case R.id.webview_pray_detail:
                showToast("点击web没");
                dismissPop();
                break;
        }
    }

    /**
     * Each platform option first checks that the matching client app is installed and only then
     * starts a share; QZone reuses the QQ check and WeChat Moments reuses the WeChat check.
     */
    View.OnClickListener sharePrayListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popIcon(v);
            switch (v.getId()) {
                case R.id.txt_share_pray_QQ:
                    if (CheckThirdpartyUtils.isQQClientAvailable(mContext)) {
                        prepareShare(new ShareAction(PrayDetailActivity.this).setPlatform(SHARE_MEDIA.QQ).setCallback(PrayDetailActivity.this));
                    } else {
                        showToast("您没安装QQ,请安装后分享");
                    }
                    break;
                case R.id.txt_share_pray_wchart:
                    if (CheckThirdpartyUtils.isWeixinAvilible(mContext)) {
                        prepareShare(new ShareAction(PrayDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(PrayDetailActivity.this));
                    } else {
                        showToast("您没安装微信,请安装后分享");
                    }
                    break;
                case R.id.txt_share_pray_qzone:
                    if (CheckThirdpartyUtils.isQQClientAvailable(mContext)) {
                        prepareShare(new ShareAction(PrayDetailActivity.this).setPlatform(SHARE_MEDIA.QZONE).setCallback(PrayDetailActivity.this));

                    } else {
                        showToast("您没安装QQ,请安装后分享");
                    }
                    break;
                case R.id.txt_share_pray_wmoments:
                    if (CheckThirdpartyUtils.isWeixinAvilible(mContext)) {
                        prepareShare(new ShareAction(PrayDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(PrayDetailActivity.this));

                    } else {
                        showToast("您没安装微信,请安装后分享");
                    }
                    break;
                case R.id.txt_share_pray_sina:
                    if (CheckThirdpartyUtils.isSinaClientAvailable(mContext)) {
                        prepareShare(new ShareAction(PrayDetailActivity.this).setPlatform(SHARE_MEDIA.SINA).setCallback(PrayDetailActivity.this));
                    } else {
                        showToast("您没安装新浪,请安装后分享");
                    }
                    break;
                case R.id.btn_share_pray_cancle:
                    dismissPop();
                    break;

            }
        }
    };

    //准备开始分享
    private void prepareShare(final ShareAction shareAction) {
        // Both popups are closed at once; the share itself starts 300 ms later, after dismissPop
        // has been called a second time, so neither popup is showing when the share SDK takes
        // over.
        dismissPop();
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissPop();
                // The link shared is the "url_share" extra, not the url loaded in the WebView.
                prepareShareWeb(mUrlShare,shareAction);
            }
        },300);
    }

    /**
     * Each option fixes an id, a name, a price in 缘宝 and a drawable. For example, tapping
     * layout_heping picks id "1287" and price "500", so the dialog reads "确认购买和平福" / "花费500缘宝吗?"
     * and, on confirm, the request sends fid=1287.
     */
    View.OnClickListener buyPrayListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_jiankang:
                    buyBlessingBean = new BuyBlessingBean("1286", "健康福", "100", R.drawable.bless01);
                    break;
                case R.id.layout_heping:
                    buyBlessingBean = new BuyBlessingBean("1287", "和平福", "500", R.drawable.bless02);
                    break;
                case R.id.layout_wanshou:
                    buyBlessingBean = new BuyBlessingBean("1288", "万寿福", "1000", R.drawable.bless03);
                    break;
                case R.id.layout_quanjia:
                    buyBlessingBean = new BuyBlessingBean("1289", "全家福", "2000", R.drawable.bless04);
                    break;
                case R.id.layout_fuxinggaozhao:
                    buyBlessingBean = new BuyBlessingBean("1290", "福星高照", "5000", R.drawable.bless05);
                    break;
                case R.id.layout_fushoutiancheng:
                    buyBlessingBean = new BuyBlessingBean("1291", "福寿天成", "10000", R.drawable.bless06);
                    break;
                case R.id.layout_fushoutianqi:
                    buyBlessingBean = new BuyBlessingBean("1292", "福寿天齐", "20000", R.drawable.bless07);
                    break;
                case R.id.layout_numberone:
                    buyBlessingBean = new BuyBlessingBean("1293", "天下第一副", "50000", R.drawable.bless08);
                    break;
                case R.id.view_close:
                    dismissPop();
                    // The close view returns here so that it never reaches the confirm dialog
                    // below.
                    return;
            }
            new BaseAlertDialog(mContext).builder().setTitle("确认购买" + buyBlessingBean.getName()).setMsg("花费" + buyBlessingBean.getMoney() + "缘宝吗?")
                    .setSureButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The purchase request carries the uid, this item's aid and the chosen
                            // blessing's id as fid.
                            Map<String,String> map=new ArrayMap<>();
                            map.put("uid",BaseApplication.uid);
                            map.put("aid",aId);
                            map.put("fid",buyBlessingBean.getId());
                            sendNetRequest("http://app.blessing.example/qifu/qifu/qifu",map,new NetResponseListener(){
                                @Override
                                public void onSuccessResponse(String response) {
                                    DataTemplant templant = new GsonParser(response).fromJsonNull();
                                    if (templant != null) {
                                        // On state 1 the blessing image is loaded into
                                        // img_bless_gif and the popup is closed. A message is sent
                                        // with a 4500 ms delay, and its handler hides the image
                                        // again.
                                        if (templant.getState() == 1) {
                                            img_bless_gif.setVisibility(View.VISIBLE);
                                            Glide.with(mContext).load(buyBlessingBean.getHeader_gif()).into(img_bless_gif);
                                            dismissPop();
                                            new Handler() {
                                                @Override
                                                public void handleMessage(Message msg) {
                                                    super.handleMessage(msg);
                                                    img_bless_gif.setVisibility(View.GONE);
                                                }
                                            }.sendEmptyMessageDelayed(0, 4500);
                                        } else {
                                            // Any other state shows the server's message; a null
                                            // parse result shows nothing.
                                            showToast(templant.getMsg());
                                        }
                                    }
                                }

                                @Override
                                public void onErrorResponse(String error, boolean alert) {
                                    showToast("网络有误,请重试");
                                    LogUtil.d("错误--->>"+error);
                                }
                            });
                        }
                    }).setCancelable(true).setCancelButton("取消", null)
                    .show();
        }
    };

    /**
     * Pressed icon when the user has given a flower, default icon otherwise.
     */
    private void showFlower() {
        if (isFlower) {
            img_goto_flower.setImageResource(R.mipmap.icon_flower_pressed);
        } else {
            img_goto_flower.setImageResource(R.mipmap.icon_flower_default);
        }
    }

    public void clickCancel(View v) {
        finish();
    }

    /**
     * Each popup is dismissed only if it exists and is showing, so this can be called at any time,
     * including twice in a row as prepareShare does.
     */
    public void dismissPop() {
        if (mPopBless != null) {
            if (mPopBless.isShowing()) {
                mPopBless.dismiss();
            }
        }
        if (mPopShare != null) {
            if (mPopShare.isShowing()) {
                mPopShare.dismiss();
            }
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this activity, for example after a share app, clears a progress dialog that
        // onStart may have left open.
        dismissProgressDialog();
    }

    public void getMyMoney() {
        Map<String, String> mapMoney = new ArrayMap<String, String>();
        mapMoney.put("uid", BaseApplication.uid);
        sendNetRequest("http://app.blessing.example/home/userinfo/gexinxi", mapMoney, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                // Success needs both a parsed template and state 1; the balance is then shown as
                // "缘宝币:" followed by the value.
                DataTemplant<UserBean> templant=new GsonParser(UserBean.class,response).fromJson();
                if (templant!=null&&templant.getState() == 1) {
                    mBalance = templant.getData().getBalance();
                    txt_money.setText("缘宝币:" + mBalance);
                }
            }

            @Override
            public void onErrorResponse(String error, boolean alert) {

            }
        });
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        Log.i("==============", "分享开始");
        // The progress dialog opened when a share starts is closed by each of the result, error
        // and cancel callbacks below, or by onRestart.
        showProgressDialog("分享内容准备中...");
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        dismissProgressDialog();
        showToast("分享成功");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        dismissProgressDialog();
        showToast("分享失败" + throwable.toString());
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        dismissProgressDialog();
        showToast("分享已取消");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed to UMShareAPI so the share SDK can finish a share that went through
        // another app and call back into this activity's listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void prepareShareWeb(String url, ShareAction shareAction) {
        UMImage thumb;
        // When no "pic" extra was passed, the app launcher icon is used as the thumbnail instead.
        if (mPic == null) {
            thumb = new UMImage(this, R.mipmap.ic_launcher);
        } else {
            thumb = new UMImage(this, mPic);
        }
        UMWeb web= new UMWeb(url);
        web.setTitle("祈福");//标题
        web.setThumb(thumb);  //缩略图
        // The fixed title "祈福" is shared with the "title" extra as its description, together with
        // the thumbnail chosen above.
        web.setDescription(title);//描述
        shareAction.withMedia(web).share();
    }


}
