/*
 * Drives the app's left navigation drawer. It shows the signed-in user's avatar, nickname, sex
 * icon, balance and shopping-card points, sends each menu item to its screen, and checks a version
 * endpoint for updates. User state lives in the static BaseApplication.uid and
 * BaseApplication.user fields; onResume, drawer opening and avatar taps refetch it through
 * getUserInfo and getUserJiFen, and refreshUser repaints the header from those fields. Taps on the
 * upgrade item feed a counter and a 300 ms Timer, so a pause runs the normal check and a quick
 * burst opens the detailed version dialog. setDrawerLayout must be called for drawer-open
 * refreshes to happen and for the logged-out avatar tap to close the drawer.
 */
package com.evvinix.mobile.module.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.base.BaseFragment;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.data.UrlConstants;
import com.evvinix.mobile.dialog.BaseAlertDialog;
import com.evvinix.mobile.module.home.bean.VersionInfoBean;
import com.evvinix.mobile.module.personal.PersonalAccountNew;
import com.evvinix.mobile.module.personal.PersonalBill;
import com.evvinix.mobile.module.personal.PersonalCollectActivity;
import com.evvinix.mobile.module.personal.PersonalJob;
import com.evvinix.mobile.module.personal.PersonalJobMyself;
import com.evvinix.mobile.module.personal.PersonalPasswordActivity;
import com.evvinix.mobile.module.personal.PersonalPay;
import com.evvinix.mobile.module.personal.bean.ShareStatusBean;
import com.evvinix.mobile.module.systemmsg.SystemMessageActivity;
import com.evvinix.mobile.module.user.LoginActivity;
import com.evvinix.mobile.module.user.bean.UserBean;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.net.NetUtils;
import com.evvinix.mobile.service.UpdateService;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.SPUtils;
import com.evvinix.mobile.utils.image.GlideCircleTransform;
import com.evvinix.mobile.utils.image.GlideUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LeftFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Number of upgrade taps that arrived within 300 ms of each other; onResume, ClickTask and the
     * burst-completing tap all reset it to 0.
     */
    int count;
    /**
     * Holds the pending ClickTask; timerClick cancels and replaces it on each later tap, so only
     * the task from the most recent tap can fire.
     */
    Timer timer;
    /**
     * Runs on the main looper and maps message what 1 to showing the update-check progress dialog
     * and what 2 to dismissing it.
     */
    Handler showProgressHandler;
    /**
     * Set from the "username" preference in initView, but getUserJiFen overwrites it from
     * "puti_username" before each points request.
     */
    String mPhone;
    /**
     * Points value as the server's string; null until the first successful points request
     * (refreshUser then shows 0.00) and "0.0" when the server answers with state 0.
     */
    String mJifen;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onResume() {
        // Runs on every return to the fragment: the tap counter is cleared, the header is painted
        // from cached data at once, then points and, only with a stored uid, the profile are
        // refetched.
        super.onResume();
        //左侧菜单刷新
        count = 0;
        refreshUser();
        getUserJiFen();
        if (!TextUtils.isEmpty(BaseApplication.uid)) {
            getUserInfo();
        }
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        View layout_user = itemView.findViewById(R.id.layout_user);
        layout_user.setOnClickListener(avatarListener);
        layout_menu_pay = itemView.findViewById(R.id.txt_drawer_menu_pay);
        layout_menu_bill = itemView.findViewById(R.id.txt_drawer_menu_bill);
        layout_menu_job = itemView.findViewById(R.id.txt_drawer_menu_share);
        layout_menu_attention = itemView.findViewById(R.id.txt_drawer_menu_attention);
        layout_menu_upgrade = itemView.findViewById(R.id.txt_drawer_menu_upgrade);
        layout_menu_qrCode = itemView.findViewById(R.id.txt_drawer_menu_qrCode);
        layout_menu_change_password = itemView.findViewById(R.id.txt_drawer_menu_password);
        layout_menu_upgrade = itemView.findViewById(R.id.txt_drawer_menu_upgrade);
        layout_menu_customer_service = rootView.findViewById(R.id.txt_drawer_menu_customer_service);
        layout_menu_ticket_code = rootView.findViewById(R.id.txt_drawer_menu_ticket);

        layout_menu_pay.setOnClickListener(this);
        layout_menu_bill.setOnClickListener(this);
        layout_menu_job.setOnClickListener(this);
        layout_menu_upgrade.setOnClickListener(this);
        layout_menu_attention.setOnClickListener(this);
        layout_menu_attention.setOnClickListener(this);
        layout_menu_qrCode.setOnClickListener(this);
        layout_menu_change_password.setOnClickListener(this);
        layout_menu_customer_service.setOnClickListener(this);
        layout_menu_ticket_code.setOnClickListener(this);

        updateFlag = itemView.findViewById(R.id.img_has_new_version);
        // This value is only a starting one; getUserJiFen reads a different preference key before
        // it uses the field.
        mPhone = SPUtils.getSPUtils().getString("username");
        // Paints the header as soon as the view exists, before any network data arrives.
        refreshUser();
        // Each time the view is built, a version check runs quietly with no dialog or toast.
        checkNewVersionSilence();
        // The what codes 1 and 2 set here match the cases in showProgressHandler below.
        showDialogMsg = new Message();
        showDialogMsg.what = 1;
        dismissDialogMsg = new Message();
        dismissDialogMsg.what = 2;
        showProgressHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        showProgressDialog("正在联网检测更新");
                        break;
                    case 2:
                        dismissProgressDialog();
                        break;
                }
                super.handleMessage(msg);
            }
        };
        ImageView img_center_msg = itemView.findViewById(R.id.img_center_msg);
        img_center_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SystemMessageActivity.class);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.menu_home_new;
    }

    /**
     * Only onDrawerOpened does work; with a null drawer no listener is attached and no refresh
     * happens on open.
     */
    public void setDrawerLayout(DrawerLayout drawer_layout) {
        this.drawer_layout = drawer_layout;
        if (this.drawer_layout != null) {
            this.drawer_layout.addDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {

                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    // Opening the drawer refreshes profile and points only when a uid is stored,
                    // so logged-out users trigger no requests.
                    if (!TextUtils.isEmpty(BaseApplication.uid)) {
                        getUserInfo();
                        getUserJiFen();
                    }
                }

                @Override
                public void onDrawerClosed(View drawerView) {

                }

                @Override
                public void onDrawerStateChanged(int newState) {

                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.txt_drawer_menu_attention://我的关注
                if (!BaseApplication.hasLogin()) {
                    showToast("请先登录");
                    return;
                }
                intent.setClass(context, PersonalCollectActivity.class);
                break;
            case R.id.txt_drawer_menu_bill://我的账单
                if (!BaseApplication.hasLogin()) {
                    showToast("请先登录");
                    return;
                }
                intent.setClass(context, PersonalBill.class);
                break;
            case R.id.txt_drawer_menu_share://分享赚钱
                if (!BaseApplication.hasLogin()) {
                    showToast("请先登录");
                    return;
                }
                // A cached share status of 1 opens the member page straight away, with no network
                // request.
                if (BaseApplication.user.getSharestatus() == 1) {   //会员
                    Intent i = new Intent(context, PersonalJobMyself.class);
                    i.putExtra("sharestatus", BaseApplication.user.getSharestatus() + "");
                    getActivity().startActivity(i);
                    return;
                }
                Map<String, String> params = new ArrayMap<>();
                params.put("uid", BaseApplication.uid);
                // Asks the server for the current share status. Server status 1, or a cached local
                // status of 2 or 4, opens PersonalJobMyself with the cached status. Any other
                // result stores the server value in the cached user and opens PersonalJob with
                // type "0". Example: cached 0, server 3 leads to PersonalJob, and the cached
                // status becomes 3. An unparseable response or a network error shows the same
                // toast.
                NetUtils.sendRequest(context, "http://app.portal.example/home/userinfo/gsharestatus", params, new NetResponseListener() {
                    @Override
                    public void onSuccessResponse(String response) {
                        DataTemplant<ShareStatusBean> dataTemplant = new GsonParser<ShareStatusBean>(ShareStatusBean.class, response).fromJson();
                        if (dataTemplant != null) {
                            if (dataTemplant.getData().getSharestatus() == 1 || BaseApplication.user.getSharestatus() == 2 || BaseApplication.user.getSharestatus() == 4) {   //会员
                                Intent i = new Intent(context, PersonalJobMyself.class);
                                i.putExtra("sharestatus", BaseApplication.user.getSharestatus() + "");
                                getActivity().startActivity(i);
                            } else {
                                BaseApplication.user.setSharestatus(dataTemplant.getData().getSharestatus());
                                Intent i = new Intent(context, PersonalJob.class);
                                i.putExtra("type", "0");
                                getActivity().startActivity(i);
                                BaseApplication.user.setSharestatus(dataTemplant.getData().getSharestatus());
                            }
                        } else {
                            showToast("网络有误,暂未获取您当前的等级");
                        }
                    }

                    @Override
                    public void onErrorResponse(String error, boolean alert) {
                        showToast("网络有误,暂未获取您当前的等级");
                    }
                });
                return;
            case R.id.txt_drawer_menu_qrCode://二维码邀请
                if (!BaseApplication.hasLogin()) {
                    showToast("请先登录");
                    return;
                }
                // The QR invite reuses PersonalJob, with type "1" in place of the share flow's
                // "0".
                Intent i = new Intent(context, PersonalJob.class);
                i.putExtra("type", "1");
                startActivity(i);
                return;
            case R.id.txt_drawer_menu_password:
                if (!BaseApplication.hasLogin()) {
                    showToast("请先登录");
                    return;
                }
                intent.setClass(context, PersonalPasswordActivity.class);
                break;
            case R.id.txt_drawer_menu_pay://我的缘宝
                if (!BaseApplication.hasLogin()) {
                    showToast("请先登录");
                    return;
                }
                intent.setClass(context, PersonalPay.class);
                break;
            case R.id.txt_drawer_menu_upgrade:  //软件升级
                // No check runs here; timerClick decides after the tap burst whether a normal or a
                // detailed check runs.
                timerClick();
                return;
            case R.id.txt_drawer_menu_customer_service:  //客服中心
                // Shows the service number and lets the user cancel. The call button sends
                // ACTION_CALL, which Android dials directly and gates behind the CALL_PHONE
                // permission.
                new BaseAlertDialog(mContext).builder().setMsg("400-123-4567")
                        .setCancelButton("取消", null)
                        .setSureButton("呼叫", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent_call = new Intent();
                                intent_call.setAction(Intent.ACTION_CALL);
                                intent_call.setData(Uri.parse("tel:4001234567"));
                                startActivity(intent_call);
                            }
                        }).setCancelable(true).show();
                return;
            // Tickets open MyTicketActivity from this same package through the shared intent
            // below.
            case R.id.txt_drawer_menu_ticket:  //我的票券
                if (!BaseApplication.hasLogin()) {
                    showToast("请先登录");
                    return;
                }
                intent.setClass(context, MyTicketActivity.class);
                break;
        }
        context.startActivity(intent);
    }

    public void refreshUser() {
        // Returns quietly if the view has not been created yet, so callbacks that arrive early do
        // nothing.
        if (rootView == null)
            return;
        ImageView img_user_header = rootView.findViewById(R.id.img_user_header);
        TextView txt_user_name = rootView.findViewById(R.id.txt_user_name);
        ImageView img_user_sex = rootView.findViewById(R.id.img_user_sex);
        TextView txt_user_balance = rootView.findViewById(R.id.txt_user_balance);
        TextView txt_user_jifen = (TextView) rootView.findViewById(R.id.txt_user_jifen);
        // With no cached user the header falls back to the launcher icon and login prompt, with
        // sex, balance and points hidden.
        if (BaseApplication.user == null) {
            img_user_header.setImageResource(R.mipmap.ic_launcher_round);
            txt_user_name.setText("注册/登录");
            img_user_sex.setVisibility(View.INVISIBLE);
            txt_user_balance.setVisibility(View.INVISIBLE);
            txt_user_jifen.setVisibility(View.INVISIBLE);
        } else {
            UserBean userBean = BaseApplication.user;
            txt_user_balance.setVisibility(View.VISIBLE);
            txt_user_balance.setText("缘宝:" + userBean.getBalance());

            txt_user_jifen.setVisibility(View.VISIBLE);
            // Reads the mJifen field as it is now; a newer points value shows only on the next
            // call to this method.
            txt_user_jifen.setText(mJifen == null ? "商城购物卡:" + "0.00元" : "商城购物卡:" + mJifen + "元");
            txt_user_name.setText(userBean.getNick_name());
            img_user_sex.setVisibility(View.VISIBLE);
            // Only the exact strings for male and female pick an icon; any other value, including
            // null, hides the sex icon.
            if ("男".equals(userBean.getSex())) {
                img_user_sex.setImageResource(R.mipmap.user_sex_male);
            } else if ("女".equals(userBean.getSex())) {
                img_user_sex.setImageResource(R.mipmap.user_sex_female);
            } else {
                img_user_sex.setVisibility(View.INVISIBLE);
            }
            // An empty nickname replaces the text set a few lines above with a placeholder prompt.
            if (TextUtils.isEmpty(userBean.getNick_name())) {
                txt_user_name.setText("昵称未设置");
            } else {
                txt_user_name.setText(userBean.getNick_name());
            }
            String avatarPath = userBean.getHead_portrait();
            // Loads the avatar only when the path is non-empty and differs from the server's
            // default member image under HEADER_BASE_URL. Before loading, each ".." becomes ".",
            // so "a..jpg" loads as "a.jpg". The image is clipped to a circle and drawn without
            // animation.
            if (!TextUtils.isEmpty(avatarPath) && !avatarPath.equals(UrlConstants.HEADER_BASE_URL + "upload/headportrait/member/morenyonghu.jpg")) {
                Glide.with(BaseApplication.getContext()).
                        load(avatarPath.replace("..", ".")).
                        apply(GlideUtils.roundOptionHead.dontAnimate().transform(new GlideCircleTransform
                                (context))).
                        into(img_user_header);
            } else {
                img_user_header.setImageResource(R.mipmap.ic_launcher_round);
            }
        }
    }

    /**
     * Without a uid nothing is sent. On success with data, the returned user replaces
     * BaseApplication.user and the header repaints. An unparseable response or missing data clears
     * the stored uid, which logs the user out. Network errors are only logged, and the cached user
     * stays.
     */
    public void getUserInfo() {
        if (!TextUtils.isEmpty(BaseApplication.uid)) {
            Map<String, String> params = new HashMap<>();//注意要传用户ID
            params.put("uid", "" + BaseApplication.uid);
            NetUtils.sendRequest(getActivity(), "http://app.portal.example/home/userinfo/gexinxi", params, new NetResponseListener() {
                @Override
                public void onSuccessResponse(String response) {
                    DataTemplant<UserBean> dataTemplant = new GsonParser<UserBean>(UserBean.class, response).fromJson();
                    if (dataTemplant != null && dataTemplant.getData() != null) {
                        if (dataTemplant.getData() instanceof UserBean) {
                            BaseApplication.user = dataTemplant.getData();
                            refreshUser();
                        } else {
                            BaseApplication.clearUid();
                        }
                    } else {
                        BaseApplication.clearUid();
                    }

                }

                @Override
                public void onErrorResponse(String error, boolean alert) {
                    LogUtil.i("error=" + error);
                }
            });
        }
    }

    /**
     * Left empty; every request in this class passes its own listener.
     */
    @Override
    public void onSuccessResponse(String response) {

    }

    @Override
    public void onErrorResponse(String error, boolean alert) {

    }

    /**
     * Compares the server's version code with BaseApplication.versionCode and stores the download
     * URL, version name and notes in fields that downloadListener also reads. Example: server 12
     * against installed 11 shows the badge and starts UpdateService with is_silence true; server
     * 11 hides the badge. Bad payloads and errors are ignored.
     */
    public void checkNewVersionSilence() {
        sendNetRequest("http://app.portal.example/home/cem/aversiom", new HashMap<String, String>(), new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                DataTemplant<VersionInfoBean> dataTemplant = new GsonParser<VersionInfoBean>(VersionInfoBean.class, response).fromJson();
                if (dataTemplant == null || dataTemplant.getData() == null) {
                    return;
                }
                int versionCode = dataTemplant.getData().getVersion();
                apkUrl = dataTemplant.getData().getDownload();
                versionName = dataTemplant.getData().getVersion_name();
                whatsNew = dataTemplant.getData().getContent();
                if (versionCode > BaseApplication.versionCode) {
                    updateFlag.setVisibility(View.VISIBLE);
                    Intent downloadService = new Intent(getActivity(), UpdateService.class);
                    downloadService.setPackage(getActivity().getPackageName());
                    downloadService.putExtra("apk_url", apkUrl);
                    downloadService.putExtra("version_name", versionName);
                    downloadService.putExtra("is_silence", true);
                    downloadService.putExtra("what_is_new", whatsNew);
                    getActivity().startService(downloadService);
                } else {
                    updateFlag.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(String error, boolean alert) {
            }
        });
    }

    /**
     * Runs from ClickTask after a tap burst ends without reaching the detailed check. A newer code
     * shows a dialog with the notes and a download button; otherwise a toast says the app is
     * current. Either way the badge follows the result.
     */
    public void checkNewVersion() {

        sendNetRequest("http://app.portal.example/home/cem/aversiom", new HashMap<String, String>(), new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                // Re-enables the upgrade item before parsing, so it is enabled again even when the
                // payload turns out empty.
                layout_menu_upgrade.setEnabled(true);
                DataTemplant<VersionInfoBean> dataTemplant = new GsonParser<VersionInfoBean>(VersionInfoBean.class, response).fromJson();
                if (dataTemplant == null || dataTemplant.getData() == null) {
                    return;
                }
                int versionCode = dataTemplant.getData().getVersion();

                apkUrl = dataTemplant.getData().getDownload();
                whatsNew = dataTemplant.getData().getContent();
                if (versionCode > BaseApplication.versionCode) {
                    new BaseAlertDialog(mContext).builder().setMsg(whatsNew)
                            .setTitle("软件更新")
                            .setSureButton("下载更新", downloadListener)
                            .setCancelButton("以后再说", null).show();
                    updateFlag.setVisibility(View.VISIBLE);
                } else {
                    updateFlag.setVisibility(View.GONE);
                    showToast("当前软件版本为最新版本");
                }
            }

            @Override
            public void onErrorResponse(String error, boolean alert) {
                showToast(error);
                layout_menu_upgrade.setEnabled(true);
            }
        });
    }

    /**
     * Opened by the burst-completing tap. It always shows installed and latest version codes and
     * names with the notes, even when the server version is not newer. Both outcomes dismiss the
     * progress dialog and re-enable the upgrade item.
     */
    private void updateForced() {
        sendNetRequest("http://app.portal.example/home/cem/aversiom", new HashMap<String, String>(), new NetResponseListener() {

            @Override
            public void onSuccessResponse(String response) {
                dismissProgressDialog();
                layout_menu_upgrade.setEnabled(true);
                DataTemplant<VersionInfoBean> dataTemplant = new GsonParser<VersionInfoBean>(VersionInfoBean.class, response).fromJson();
                if (dataTemplant == null || dataTemplant.getData() == null) {
                    return;
                }
                apkUrl = dataTemplant.getData().getDownload();
                versionName = dataTemplant.getData().getVersion_name();
                new BaseAlertDialog(mContext).builder().setMsg("当前VersionCode：" + BaseApplication.versionCode +
                        "\n当前VersionName：" + BaseApplication.versionName +
                        "\n最新VersionCode：" + dataTemplant.getData().getVersion() +
                        "\n最新VersionName：" + versionName + "\n\n" +
                        dataTemplant.getData().getContent()).setSureButton("下载", downloadListener)
                        .setCancelButton("取消", null).show();
            }

            @Override
            public void onErrorResponse(String error, boolean alert) {
                dismissProgressDialog();
                showToast(error);
                layout_menu_upgrade.setEnabled(true);
            }
        });
    }

    /**
     * Points are looked up by the phone stored under "puti_username"; with none stored, nothing is
     * sent.
     */
    public void getUserJiFen() {
        mPhone = SPUtils.getSPUtils().getString("puti_username");
        if (TextUtils.isEmpty(mPhone)) {
            return;
        }
        Map<String, String> param_phone = new HashMap<>();
        param_phone.put("phone", mPhone);
        NetUtils.sendRequest(getActivity(), "http://app.portal.example/home/userinfo/shopjifen", param_phone, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                DataTemplant dataTemplant = new GsonParser(response).fromJsonNull();
                if (dataTemplant == null) {
                    LogUtil.e("checkFromJsonNull--->>dataTemplant==null-> 积分数据有误");
                    return;
                }
                // State 0 counts as "no points" and stores "0.0". Any other state except 1 shows
                // the server message or a generic one. State 1 with null data shows a long toast.
                if (dataTemplant.getState() == 0) {//数据错误
                    mJifen = "0.0";
                    return;
                } else if (dataTemplant.getState() != 1) {
                    showToast(dataTemplant.getMsg() == null ? "数据有误,请重试!" : dataTemplant.getMsg());
                    LogUtil.e("checkFromJsonNull--->>dataTemplant.getState()!=1");
                    return;
                }
                if (dataTemplant.getData() == null) {
                    Toast.makeText(context, dataTemplant.getMsg() == null ? "数据有误,请重试!" : dataTemplant.getMsg(), Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    // The typed parse does not expose the points, so the raw response is parsed
                    // again to read data.pay_points as a string.
                    JSONObject data = new JSONObject(response).optJSONObject("data");
                    mJifen = data.optString("pay_points");
                    LogUtil.e("积分----------->>" + mJifen);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error, boolean alert) {
                LogUtil.e("错误--->>" + error);
            }
        });

    }

    /**
     * Fires 300 ms after the last upgrade tap when no further tap replaced it. It runs on the
     * Timer's background thread, resets the counter and starts the normal check.
     */
    private class ClickTask extends TimerTask {

        @Override
        public void run() {
            count = 0;
            checkNewVersion();
        }
    }

    /**
     * 快速连续点击第六次时进行强制更新
     */
    private void timerClick() {
        // Taps one to five each raise count and replace the pending ClickTask with a fresh 300 ms
        // one. A tap that finds count already at 5 runs updateForced and cancels the timer.
        // Example: three quick taps then a pause give count 3, and the task fires 300 ms after the
        // third tap, resets count to 0 and runs checkNewVersion.
        if (count == 5) {
            updateForced();
            count = 0;
            timer.cancel();
            timer.purge();
        } else {
            count++;
            // The first tap of a burst has no earlier timer to cancel, so it only creates one.
            if (count == 1) {
                timer = new Timer();
                timer.schedule(new ClickTask(), 300);
            } else {
                timer.cancel();
                timer.purge();
                timer = new Timer();
                timer.schedule(new ClickTask(), 300);
            }

        }

    }

    /**
     * A cached user opens the account screen. A uid without a cached user only retries loading
     * profile and points. With neither, the login screen opens and the left drawer closes, which
     * needs setDrawerLayout to have been called.
     */
    private View.OnClickListener avatarListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (BaseApplication.user != null) {
                startActivity(PersonalAccountNew.class);
            } else if (!TextUtils.isEmpty(BaseApplication.uid)) {
                getUserInfo();
                getUserJiFen();
            } else {
                getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                drawer_layout.closeDrawer(Gravity.LEFT);
                return;
            }
        }
    };
    /**
     * Starts UpdateService as a visible download, using whatever URL and version name the latest
     * check stored; unlike the silent check, it sends no notes extra.
     */
    private View.OnClickListener downloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent downloadService = new Intent(getActivity(), UpdateService.class);
            downloadService.setPackage(getActivity().getPackageName());
            downloadService.putExtra("apk_url", apkUrl);
            downloadService.putExtra("version_name", versionName);
            downloadService.putExtra("is_silence", false);
            getActivity().startService(downloadService);
        }
    };
    private DrawerLayout drawer_layout;
    private View layout_menu_pay;
    private View layout_menu_bill;
    private View layout_menu_job;
    /**
     * Re-enabled by every path of checkNewVersion and updateForced that reaches the network
     * callbacks.
     */
    private View layout_menu_upgrade;
    private View layout_menu_attention;
    private View layout_menu_qrCode;
    private View layout_menu_change_password;
    private View layout_menu_customer_service;
    private View layout_menu_ticket_code;
    private Context context;
    /**
     * Shared by all three version checks and downloadListener; each check overwrites it before its
     * dialog or service start.
     */
    private String apkUrl;
    private String versionName;
    private String whatsNew;
    /**
     * Built once in initView with what 1, matching the handler's show-progress case.
     */
    private Message showDialogMsg;
    /**
     * Built once in initView with what 2, matching the handler's dismiss case.
     */
    private Message dismissDialogMsg;
    /**
     * New-version badge, shown or hidden by the version check results.
     */
    private ImageView updateFlag;

}
