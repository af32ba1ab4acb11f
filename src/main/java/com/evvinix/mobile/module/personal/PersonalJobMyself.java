/*
 * Shows a distributor's earnings screen. It loads account figures, then team counts, then today's
 * income list through three chained network requests, each started from the previous one's success
 * callback. A share popup under the title-bar button offers social sharing through Umeng
 * ShareAction and a QR-code popup whose image can be saved to the public Pictures folder. A
 * withdrawal panel first fetches a server time, then posts a request signed with that time. Popups
 * live in fields, several of them static, that dismissPop clears; the back key closes popups
 * first, then the withdrawal panel, then the activity.
 */
package com.evvinix.mobile.module.personal;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.dialog.BaseAlertDialog;
import com.evvinix.mobile.module.personal.adapter.IncomeTodayAdapter;
import com.evvinix.mobile.module.personal.bean.InComeTodayBean;
import com.evvinix.mobile.module.personal.bean.MoneyNowBean;
import com.evvinix.mobile.module.personal.bean.RefuseMsgBean;
import com.evvinix.mobile.module.personal.bean.ShareInfoBean;
import com.evvinix.mobile.module.personal.bean.ShareTeamBean;
import com.evvinix.mobile.module.personal.bean.TimeBean;
import com.evvinix.mobile.module.sharebuy.AddInformationActivity;
import com.evvinix.mobile.module.sharebuy.HelpActivity;
import com.evvinix.mobile.module.sharebuy.MyFrindesActivity;
import com.evvinix.mobile.module.sharebuy.PersonalIncomeEvence;
import com.evvinix.mobile.module.sharebuy.UserDetailActivity;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.utils.CheckFormatUtils;
import com.evvinix.mobile.utils.CheckThirdpartyUtils;
import com.evvinix.mobile.utils.ICDisplayUtils;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.SDCardHelper;
import com.evvinix.mobile.utils.UIUtils;
import com.evvinix.mobile.utils.image.MD5Utils;
import com.evvinix.mobile.zxing.encode.CodeCreator;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for the screen's buttons and for views inside its popups, and as
 * the Umeng share callback that every ShareAction built here is given through setCallback(this).
 */
public class PersonalJobMyself extends BaseActivity implements View.OnClickListener, UMShareListener {
    private static final String TAG = PersonalJobMyself.class.getSimpleName();


    private RecyclerView rv_income_today;
    private LinearLayout layout_income_today_nodata;
    private IncomeTodayAdapter mAdapter_income;
    /**
     * Replaced wholesale by the server list on a successful income response; the adapter is then
     * rebuilt around the new list rather than notified.
     */
    private List<InComeTodayBean.DataBean> mList_today = new ArrayList<>();
    /**
     * Overwritten by each account-info response; a null parse result leaves the views showing
     * their previous values.
     */
    private ShareInfoBean shareInfoBean = new ShareInfoBean();
    /**
     * Share-menu popup, built lazily by popShare and reused until dismissPop sets it back to null,
     * which makes the next popShare call rebuild its content.
     */
    PopupWindow popupWindow; //分享数据
    public static Bitmap mBitmap_share;
    public static String url_decode = "http://app.shareapp.example/fenxiao/fenxiaoregister/index?";
    /**
     * Status banners: initData hides both, then shows the applying one for sharestatus "2" or the
     * refusal one for "4"; other values leave both hidden.
     */
    private LinearLayout layout_refusal_cause, layout_applying;
    private EditText et_money_num;
    private InputMethodManager imm;
    /**
     * Withdrawal input panel, toggled between GONE and VISIBLE by the withdrawal click, a tap on
     * the panel itself, the back key and a successful withdrawal.
     */
    private RelativeLayout layout_want_money_now;
    /**
     * Root layout used as the parent view when showPopWindow places its popups at the centre of
     * the screen.
     */
    private RelativeLayout activity_share_job;
    /**
     * Content view of the latest showPopWindow call; callers look up child views through it right
     * after showing, so it must be read before another popup replaces it. onDestroy clears it.
     */
    static View inflate;
    int clickTag;
    private TextView teamMine, teamFirst, teamSecond; //团队信息
    private TextView incomeRemaining, incomeTotal, incomeToday;
    /**
     * money_now is a field so the nested network callbacks of a withdrawal can read the amount
     * that was typed when the button was pressed.
     */
    private String sharestatus, money_now;
    private ShareTeamBean teamBean = new ShareTeamBean();
    private SHARE_MEDIA way;
    /**
     * Both values come from the account-info response; openId is also copied into
     * BaseApplication.user, where the withdrawal click checks it for 0.
     */
    public static int menpai;
    public static int openId;
    /**
     * Sent as the "openid" parameter of a withdrawal; it is not part of the signed string.
     */
    private String openId2;
    /**
     * Single popup reused for the QR, notify and refusal layouts; showPopWindow swaps its content
     * on each call.
     */
    public static PopupWindow popupWindow_alert;
    public static PopupWindow popupWindow_dialog;
    /**
     * Last QR bitmap generated by the QR share button; saveQrCode writes this bitmap to storage.
     */
    public static Bitmap qrCode;

    @Override
    public int getLayoutId() {
        return R.layout.personal_share_job_myself;
    }

    @Override
    protected void initView() {
        // Puts a share icon in the title bar whose listener opens the share menu through popShare.
        setBarMode(BarMode.LEFT_TITLE_ADD);
        setTitle("本月收益情况");
        setRightIB(R.mipmap.ic_top_share, popShareListener);
    }

    @Override
    public void initData() {
        // Callers must supply this extra: it is dereferenced with equals below and again in the
        // withdrawal click.
        sharestatus = getIntent().getStringExtra("sharestatus");
        TextView txt_extract_money_evidence = (TextView) findViewById(R.id.txt_extract_money_evidence);
        TextView txt_want_extract_money = (TextView) findViewById(R.id.txt_want_extract_money);
        txt_extract_money_evidence.setOnClickListener(this);
        txt_want_extract_money.setOnClickListener(this);


        /**
         *  查看更多
         */
        TextView txt_more = (TextView) findViewById(R.id.txt_more);
        txt_more.setOnClickListener(this);
        /**
         *  想要立刻提现
         */
        layout_want_money_now = (RelativeLayout) findViewById(R.id.layout_want_money_now);
        TextView txt_action_money_now = (TextView) findViewById(R.id.txt_action_money_now);
        txt_action_money_now.setOnClickListener(this);

        layout_want_money_now.setOnClickListener(this);
        et_money_num = (EditText) findViewById(R.id.et_money_num);
        /**
         * 设置账户信息
         */
        incomeRemaining = (TextView) findViewById(R.id.txt_share_person_balance);
        incomeTotal = (TextView) findViewById(R.id.txt_share_income_total);
        incomeToday = (TextView) findViewById(R.id.txt_share_income_today);

        teamMine = (TextView) findViewById(R.id.txt_share_team_mine);
        teamFirst = (TextView) findViewById(R.id.txt_share_team_first);
        teamSecond = (TextView) findViewById(R.id.txt_share_team_second);
        LinearLayoutManager manager_income = new LinearLayoutManager(this);
        rv_income_today = (RecyclerView) findViewById(R.id.rv_myincome_today);
        layout_income_today_nodata = (LinearLayout) findViewById(R.id.layout_myincome_today_nodata);
        activity_share_job = (RelativeLayout) findViewById(R.id.activity_share_job);

        rv_income_today.setLayoutManager(manager_income);
        TextView txt_share_team_first = (TextView) findViewById(R.id.txt_share_team_first);
        TextView txt_share_team_second = (TextView) findViewById(R.id.txt_share_team_second);
        TextView txt_icon_help = (TextView) findViewById(R.id.txt_icon_help);
        txt_icon_help.setOnClickListener(this);
        txt_share_team_first.setOnClickListener(this);
        txt_share_team_second.setOnClickListener(this);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        layout_refusal_cause = (LinearLayout) findViewById(R.id.layout_refusal_cause);
        layout_refusal_cause.setOnClickListener(this);
        layout_applying = (LinearLayout) findViewById(R.id.layout_aplaying);
        // Hiding both banners first means only the one matching sharestatus ends up visible.
        initLayout();
        if (sharestatus.equals("2")) {
            layout_applying.setVisibility(View.VISIBLE);
        } else if (sharestatus.equals("4")) {
            layout_refusal_cause.setVisibility(View.VISIBLE);
        }

        //获取我的信息
        initAccountInfo();

    }

    /**
     * Resets both status banners to GONE so initData can reveal at most one.
     */
    private void initLayout() {
        layout_refusal_cause.setVisibility(View.GONE);
        layout_applying.setVisibility(View.GONE);
    }



    /**
     * Fetches the income list for the current uid. Status 0, or status 1 with an empty list, shows
     * the no-data view; status 1 with, for example, 3 entries hides it and binds a new adapter
     * with 3 rows; a null parse or any other status shows an error toast.
     */
    private void initIncomeToday() {
        String url = "http://app.shareapp.example/fenxiao/fenxiao/income";
        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.uid);
        sendNetRequest(url, params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                InComeTodayBean incomeTodyBean = new Gson().fromJson(response, InComeTodayBean.class);
                if (incomeTodyBean != null && incomeTodyBean.getStatus() == 0) {
                    layout_income_today_nodata.setVisibility(View.VISIBLE);
                } else if (incomeTodyBean != null && incomeTodyBean.getStatus() == 1) {
                    mList_today = incomeTodyBean.getData();
                    if (mList_today.size() > 0) {
                        layout_income_today_nodata.setVisibility(View.GONE);
                        mAdapter_income = new IncomeTodayAdapter(PersonalJobMyself.this, mList_today);
                        rv_income_today.setAdapter(mAdapter_income);
                    } else {
                        layout_income_today_nodata.setVisibility(View.VISIBLE);
                    }
                } else {
                    showToast("网络有错误");
                }
            }

            @Override
            public void onErrorResponse(String error, boolean alert) {
                showToast(error);
            }
        });
    }

    /**
     * Second link of the load chain: fetches team counts and writes them into the three team
     * labels.
     */
    private void initTeamData() {
        String url = "http://app.shareapp.example/fenxiao/fenxiao/friends";
        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.uid);
        sendNetRequest(url, params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                // Started before parsing, so the income request goes out even when the team body
                // parses to null.
                initIncomeToday();
                teamBean = new Gson().fromJson(response, ShareTeamBean.class);
                if (teamBean != null) {
                    teamMine.setText("用户统计：" + teamBean.getTeam() + "人");
                    teamFirst.setText("业务员：" + teamBean.getFirst() + "人");
                    teamSecond.setText("用户：" + teamBean.getSecond() + "人");
                }
            }

            @Override
            public void onErrorResponse(String error, boolean alert) {
                showToast(error);
            }
        });
    }

    /**
     * First link of the load chain. It also runs again after a successful withdrawal, which
     * refreshes the team counts and income list too.
     */
    private void initAccountInfo() {
        String url = "http://app.shareapp.example/fenxiao/fenxiao/accountinfo";
        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.uid);
        sendNetRequest(url, params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                // Started before parsing, so team data loads even if this response parses to null.
                initTeamData();
                Gson g = new Gson();
                LogUtil.i("解析----->>>>" + response);
                shareInfoBean = g.fromJson(response, ShareInfoBean.class);
                if (shareInfoBean != null) {
                    incomeRemaining.setText(shareInfoBean.getBalance());
                    incomeTotal.setText(String.valueOf(shareInfoBean.getAccumulatedIncome()));
                    incomeToday.setText(String.valueOf(shareInfoBean.getEarningsToday()));
                    // Storing the id both statically and on the shared user object lets the
                    // withdrawal click decide whether the account is bound without another
                    // request.
                    openId = shareInfoBean.getOpenid();
                    BaseApplication.user.setOpenId(openId);
                    openId2 = shareInfoBean.getOpenid2();
                    menpai = shareInfoBean.getMenpai();
                }
            }

            @Override
            public void onErrorResponse(String error, boolean alert) {
                showToast(error);
            }
        });
    }

    /**
     * Shows a layout in the shared static popup at the given gravity and offset inside parent, and
     * dims the activity window to 40% alpha until the popup is dismissed. The popup object is
     * reused; only its content view is replaced.
     */
    public void showPopWindow(@LayoutRes int layout, int width, int height, View parent, int x, int y, int gravity) {
        if (popupWindow_alert == null) {
            popupWindow_alert = new PopupWindow(PersonalJobMyself.this);
        }
        // Inflated with a null root, so the layout's own root size is ignored and the width and
        // height set next decide the popup size.
        inflate = LayoutInflater.from(PersonalJobMyself.this).inflate(layout, null);
        popupWindow_alert.setWidth(width);
        popupWindow_alert.setHeight(height);
        popupWindow_alert.setContentView(inflate);
        // Lets a touch outside the popup dismiss it, which also fires the listener below that
        // restores the dim.
        popupWindow_alert.setOutsideTouchable(true);
        popupWindow_alert.showAtLocation(parent, gravity, x, y);
        android.view.WindowManager.LayoutParams lp = getWindow()
                .getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        // Replaced on every call, so only the latest showing restores the window alpha to fully
        // opaque.
        popupWindow_alert.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibt_pop_share_monments: //微信朋友圈
                popIcon(view);
                // Shares only when the installed-client check passes; the link carries the current
                // uid as parentuid.
                if (CheckThirdpartyUtils.isWeixinAvilible(PersonalJobMyself.this)) {
                    LogUtil.d("mBitmap_share是不是空?--->>>" + (mBitmap_share == null));
                    prepareShareWeb("http://app.shareapp.example/fenxiao/zhifu?parentuid="+BaseApplication.uid, new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(this));
                } else {
                    showToast("您没安装微信,请安装后分享");
                }
                break;
            case R.id.ibt_pop_share_qr: //二维码
                popIcon(view);
                // Shows a 294×360 dp popup, then reads the QR image view through the static
                // inflate field that this call just set.
                showPopWindow(R.layout.pop_layout_qrcode, UIUtils.dp2px(this, 294), UIUtils.dp2px(this, 360), activity_share_job, 0, 0, Gravity.CENTER);
                ImageView img_qr_code_pop = (ImageView) inflate.findViewById(R.id.img_qr_code_pop);
                try {
                    // The QR encodes the same link that the WEIXIN and WEIXIN_CIRCLE cases share.
                    // If encoding throws, the popup stays open with no image.
                    qrCode = CodeCreator.createQRCode(this, "http://app.shareapp.example/fenxiao/zhifu?parentuid="+BaseApplication.uid);
                    img_qr_code_pop.setImageBitmap(qrCode);
                    img_qr_code_pop.setOnTouchListener(qrCodeOnTouchListener);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ibt_pop_share_qzone: //QQ空间
                popIcon(view);
                if (CheckThirdpartyUtils.isQQClientAvailable(PersonalJobMyself.this)) {
                    // QZONE and SINA get a different share link from the WEIXIN cases, still
                    // carrying the uid as parentuid.
                    prepareShareWeb("https://xcx.shareapp.example/home/loginin/fenxiang?parentuid="+BaseApplication.uid, new ShareAction(this).setPlatform(SHARE_MEDIA.QZONE).setCallback(this));
                } else {
                    showToast("您没安装QQ,请安装后分享");
                }

                break;
            case R.id.ibt_pop_share_wchart: //微信好友
                popIcon(view);
                if (CheckThirdpartyUtils.isWeixinAvilible(PersonalJobMyself.this)) {
                    prepareShareWeb("http://app.shareapp.example/fenxiao/zhifu?parentuid="+BaseApplication.uid, new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(this));
                } else {
                    showToast("您没安装微信,请安装后分享");
                }
                break;
            case R.id.ibt_pop_share_weibo: //微博
                popIcon(view);
                if (CheckThirdpartyUtils.isSinaClientAvailable(PersonalJobMyself.this)) {
                    prepareShareWeb("https://xcx.shareapp.example/home/loginin/fenxiang?parentuid="+BaseApplication.uid, new ShareAction(this).setPlatform(SHARE_MEDIA.SINA).setCallback(this));
                } else {
                    showToast("您没安装微博,请安装后分享");
                }
                break;
            case R.id.txt_want_extract_money: //想要提现
                // Withdrawal is allowed only when sharestatus is "1". An openId of 0 brings up a
                // popup whose button opens the WEIXIN client; otherwise the share menu closes and
                // the input panel opens.
                if (sharestatus.equals("1")) {
                    if (BaseApplication.user.getOpenId() == 0) {
                        showPopWindow(R.layout.pop_layout_notify_wchart, UIUtils.dp2px(this, 256), UIUtils.dp2px(this, 320), activity_share_job, 0, 0, Gravity.CENTER);
                        Button btn_goto_wx = (Button) inflate.findViewById(R.id.btn_goto_wchart);
                        btn_goto_wx.setOnClickListener(this);
                    } else {
                        if (layout_want_money_now.getVisibility() == View.GONE) {
                            if (popupWindow != null && popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                            layout_want_money_now.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    showToast("审核中,暂时不能提现!!");
                }
                break;
            case R.id.txt_extract_money_evidence: //提现凭证
                Intent intentIncome = new Intent(this, PersonalIncomeEvence.class);
                startActivity(intentIncome);
                break;
            case R.id.txt_more: //查看更多
                Intent intentDetail = new Intent(this, UserDetailActivity.class);
                startActivity(intentDetail);
                break;
            case R.id.txt_action_money_now: //提现操作
                // The button stays disabled while the request runs; each exit path below,
                // validation or network, turns it back on.
                view.setEnabled(false);
                money_now = et_money_num.getText().toString();
                // A null result is handled like empty input. For example "9" passes parsing but
                // fails the minimum of 10, while "10" goes on to the time request.
                Integer amount = CheckFormatUtils.parseAmount(money_now);
                if (money_now.equals("")) {
                    showToast("请输入金额");
                    view.setEnabled(true);
                } else if (amount == null) {
                    showToast("请输入金额");
                    view.setEnabled(true);
                } else if (amount < 10) {
                    showToast("提现最小金额10元");
                    view.setEnabled(true);
                } else {
                    String url = "http://app.shareapp.example/fenxiao/fenxiao/time";
                    // The server time is fetched first so the signature and the request both carry
                    // the same time value.
                    sendNetRequest(url, null, new NetResponseListener() {
                        @Override
                        public void onSuccessResponse(String response) {
                            TimeBean timeBean = new Gson().fromJson(response, TimeBean.class);
                            if (timeBean != null) {
                                String time = timeBean.getTime();
                                // Signed string in a fixed order, e.g. money "20", time T and uid
                                // U give "money=20&time=T&uid=U&key=…"; it is hashed by
                                // MD5Utils.hashKeyForDisk and upper-cased to form the sign
                                // parameter.
                                String params_money_now = "money=" + money_now + "&time=" + time + "&uid=" + BaseApplication.uid + "&key=SIGN_KEY_PLACEHOLDER";
                                String md5_money_now = MD5Utils.hashKeyForDisk(params_money_now).toUpperCase();
                                String url_now_money = "http://app.shareapp.example/fenxiao/fenxiao/withdrawals";
                                Map<String, String> map_params = new ArrayMap<>();
                                map_params.put("money", money_now);
                                map_params.put("uid", BaseApplication.uid);
                                map_params.put("openid", openId2);
                                map_params.put("time", time);
                                map_params.put("sign", md5_money_now);
                                sendNetRequest(url_now_money, map_params, new NetResponseListener() {
                                    @Override
                                    public void onSuccessResponse(String response) {
                                        MoneyNowBean mondyNowBean = new Gson().fromJson(response, MoneyNowBean.class);
                                        if (mondyNowBean != null) {
                                            // Status "1" clears the input, hides the panel and
                                            // reloads the account chain; "0" shows the server's
                                            // getMs2 text when present, else a generic retry
                                            // toast; any other value shows the generic toast.
                                            switch (mondyNowBean.getStaus()) {
                                                case "1":
                                                    showToast("红包已经成功发送，请查收");
                                                    et_money_num.setText("");
                                                    view.setEnabled(true);
                                                    if (layout_want_money_now.getVisibility()==View.VISIBLE){
                                                        layout_want_money_now.setVisibility(View.GONE);
                                                    }
                                                    initAccountInfo();
                                                    break;
                                                case "0":
                                                    view.setEnabled(true);
                                                    if (mondyNowBean.getMs2() != null) {
                                                        showToast(mondyNowBean.getMs2());
                                                    } else {
                                                        showToast("请求失败,请重试!!");
                                                    }
                                                    break;
                                                default:
                                                    view.setEnabled(true);
                                                    showToast("请求失败,请重试!!");
                                                    break;
                                            }
                                        } else {
                                            view.setEnabled(true);
                                            showToast("请求失败,请重试!!");
                                        }
                                    }

                                    @Override
                                    public void onErrorResponse(String error, boolean alert) {
                                        view.setEnabled(true);
                                        showToast("网络错误,请重试");                                    }
                                });
                            } else {
                                view.setEnabled(true);
                                showToast("网络错误,请重试");
                            }
                        }

                        @Override
                        public void onErrorResponse(String error, boolean alert) {  
                            view.setEnabled(true);      
                        }
                    });
                }
                break;
            // Tapping the panel's own background closes it and hides the soft keyboard.
            case R.id.layout_want_money_now:
                if (layout_want_money_now.getVisibility() == View.VISIBLE) {
                    layout_want_money_now.setVisibility(View.GONE);
                    imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
                }
                break;
            case R.id.btn_goto_wchart: //去微信
                // Reached from the button in the notify popup, which the withdrawal case wires to
                // this listener.
                goToWX();
                break;
            // Opens the friends list with friendscale "firstlist" or "secondlist"; the return
            // skips the delayed share-menu dismissal at the end of onClick.
            case R.id.txt_share_team_first: {
                Intent intent_friends = new Intent(this, MyFrindesActivity.class);
                intent_friends.putExtra("friendscale", "firstlist");
                startActivity(intent_friends);
                return;
            }
            case R.id.txt_share_team_second: {
                Intent intent_friend = new Intent(this, MyFrindesActivity.class);
                intent_friend.putExtra("friendscale", "secondlist");
                startActivity(intent_friend);
                return;
            }

            case R.id.layout_refusal_cause: {//拒绝原因
                Map<String, String> map = new ArrayMap<>();
                map.put("uid", BaseApplication.uid);
                // Fetches the refusal message and then shows the refuse popup. A missing message,
                // or a state other than 1, still shows the popup, with a toast instead of the
                // message text.
                sendNetRequest("http://app.shareapp.example/home/userinfo/message", map, new NetResponseListener() {
                    @Override
                    public void onSuccessResponse(String response) {
                        showPopWindow(R.layout.pop_layout_refuse, UIUtils.dp2px(PersonalJobMyself.this, 256), UIUtils.dp2px(PersonalJobMyself.this, 320), activity_share_job, 0, 0, Gravity.CENTER);
                        TextView txt_goto_approve = (TextView) inflate.findViewById(R.id.txt_goto_approve);
                        TextView txt_refuse_pop = (TextView) inflate.findViewById(R.id.txt_refuse_pop);
                        // This button is handled by the txt_goto_approve case, which opens
                        // AddInformationActivity.
                        txt_goto_approve.setOnClickListener(PersonalJobMyself.this);
                        DataTemplant<RefuseMsgBean> dataTemplant = new GsonParser<RefuseMsgBean>(RefuseMsgBean.class, response).fromJson();
                        if (dataTemplant != null && dataTemplant.getState()==1 && dataTemplant.getData()!=null && dataTemplant.getData().getMessage()!=null){
                            txt_refuse_pop.setText(dataTemplant.getData().getMessage());
                        }else {
                            showToast("正在审批,请稍后");
                        }
                    }

                    @Override
                    public void onErrorResponse(String error, boolean alert) {
                        showToast("网络有误,请重试!");
                        LogUtil.i("网络有误,请重试!" + error);
                    }
                });
                break;
            }
            case R.id.txt_goto_approve: {//去认证

                Intent intent = new Intent(this, AddInformationActivity.class);
                startActivity(intent);
                break;
            }

            case R.id.txt_icon_help: {
                Intent intentHelp = new Intent(this, HelpActivity.class);
                startActivity(intentHelp);
                break;
            }

        }
        // The default Handler binds to the UI thread's looper, so the share menu is dismissed on
        // the main thread 300 ms after the click has been handled.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

            }
        }.sendEmptyMessageDelayed(0, 300);

    }

    /**
     * Runs only when storage is mounted; otherwise nothing happens and no toast appears. Each save
     * gets a file name from the current milliseconds, so saves never overwrite each other. The
     * path is rebuilt from the same name for the media-scan broadcast that makes the file visible
     * to the gallery; the broadcast goes out whether or not the write succeeded.
     */
    private void saveQrCode() {
        if (SDCardHelper.isSDCardMounted()) {
            String time = "" + System.currentTimeMillis();
            if (qrCode != null) {
                boolean saveQrcode = SDCardHelper.saveBitmapToSDCardPublicDir(qrCode, Environment.DIRECTORY_PICTURES, "myqrCode" + time + ".png");
                String path = SDCardHelper.getSDCardPublicDir(Environment.DIRECTORY_PICTURES) + File.separator + "myqrCode" + time + ".png";
                Intent intent_savecode = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(path));
                intent_savecode.setData(uri);
                sendBroadcast(intent_savecode);
                if (saveQrcode) {
                    showToast("保存成功");
                    if (popupWindow_dialog != null && popupWindow_dialog.isShowing()) {
                        popupWindow_dialog.dismiss();
                    }
                } else {
                    showToast("保存失败,请重新保存");
                    if (popupWindow_dialog != null && popupWindow_dialog.isShowing()) {
                        popupWindow_dialog.dismiss();
                    }
                }
            } else {
                showToast("保存失败,请重新保存");
                if (popupWindow_dialog != null && popupWindow_dialog.isShowing()) {
                    popupWindow_dialog.dismiss();
                }
            }
        }
    }

    /**
     * Touching the QR image opens a confirmation dialog whose confirm button calls saveQrCode.
     * Returning false leaves the touch event unconsumed.
     */
    View.OnTouchListener qrCodeOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            BaseAlertDialog dialog = new BaseAlertDialog(PersonalJobMyself.this).builder()
                    .setCancelButton("取消", null)
                    .setSureButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            saveQrCode();
                        }
                    }).setMsg("确定将二维码保存到相册么?")
                    .setCancelable(true);
            dialog.show();
            return false;
        }
    };

    /**
     * Held in a field so initView can pass it to setRightIB as the title-bar button's listener.
     */
    private View.OnClickListener popShareListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            popShare(view);
        }
    };

    /**
     * @param view icon的弹出popwindow
     */
    public void popShare(View view) {
        // Builds the menu content only once. The close view dismisses every popup through
        // dismissPop, and each share button routes to onClick.
        if (popupWindow == null) {
            popupWindow = new PopupWindow();
            View contentView = LayoutInflater.from(this).inflate(R.layout.popup_share_income, null);
            ImageButton ibShareVirWeibo = (ImageButton) contentView.findViewById(R.id.ibt_pop_share_weibo);
            ImageButton ibShareVirQzone = (ImageButton) contentView.findViewById(R.id.ibt_pop_share_qzone);
            ImageButton ibShareVirWeixin = (ImageButton) contentView.findViewById(R.id.ibt_pop_share_wchart);
            ImageButton ibShareVirQR = (ImageButton) contentView.findViewById(R.id.ibt_pop_share_qr);
            ImageButton ibShareVirMoments = (ImageButton) contentView.findViewById(R.id.ibt_pop_share_monments);
            View view_close_pop = contentView.findViewById(R.id.view_close_pop);
            view_close_pop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPop();
                }
            });
            ibShareVirQR.setOnClickListener(this);
            ibShareVirWeibo.setOnClickListener(this);
            ibShareVirQzone.setOnClickListener(this);
            ibShareVirWeixin.setOnClickListener(this);
            ibShareVirMoments.setOnClickListener(this);
            popupWindow.setContentView(contentView);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
        }
        //计算偏移量
        int offsetY = ICDisplayUtils.dp2Px(this, -38);
        // The negative 38 dp vertical offset shifts the menu upward so it overlaps the bottom of
        // the anchor button.
        popupWindow.showAsDropDown(view, 0, offsetY);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so that shares that switch to another app can report
        // back through the callbacks below.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Launches the launcher activity named by the component below in a new task; if no such
     * activity exists, a toast asks the user to install the client.
     */
    private void goToWX() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissPop();
        inflate = null;
        if (mBitmap_share != null && !mBitmap_share.isRecycled()) {
            mBitmap_share.recycle();
        }
    }

    /**
     * Dismisses and nulls each popup that exists. Nulling popupWindow makes popShare rebuild its
     * content, and nulling popupWindow_alert makes showPopWindow create a new popup.
     */
    private void dismissPop() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
        if (popupWindow_alert != null) {
            if (popupWindow_alert.isShowing()) {
                popupWindow_alert.dismiss();
            }
            popupWindow_alert = null;
        }
        if (popupWindow_dialog != null) {
            if (popupWindow_dialog.isShowing()) {
                popupWindow_dialog.dismiss();
            }
            popupWindow_dialog = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        clickTag = 0;
    }

    /**
     * Wraps the link in a UMWeb with a fixed title, the launcher icon as thumbnail and a fixed
     * description, then starts the share. Progress and result then arrive through onStart,
     * onResult, onError and onCancel.
     */
    private void prepareShareWeb(String url, ShareAction action) {
        UMImage image_share = new UMImage(this, R.mipmap.ic_launcher);
        UMWeb web = new UMWeb(url);
        web.setTitle("注册送豪礼");//标题
        web.setThumb(image_share);  //缩略图
        web.setDescription("中华传承分享达人限量招募 ！");//描述
        action.withMedia(web).share();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            ret = super.onKeyDown(keyCode, event);
        } else {
            if (((popupWindow_alert != null && popupWindow_alert.isShowing()) ||
                    (popupWindow != null && popupWindow.isShowing()) ||
                    (popupWindow_dialog != null && popupWindow_dialog.isShowing()))) {
                dismissPop();
            } else {
                if (layout_want_money_now.getVisibility() == View.VISIBLE) {
                    layout_want_money_now.setVisibility(View.GONE);
                } else {
                    finish();
                }
            }
        }
        return ret;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        Log.i("==============", "分享开始");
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
}
