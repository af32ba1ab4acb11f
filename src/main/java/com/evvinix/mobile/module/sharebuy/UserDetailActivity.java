/*
 * Shows the user's account detail entries and lets the user share an invite link or its QR code.
 * Each list page is fetched by posting the user's uid, parsed with Gson into ShareIncomeDetailBean
 * items and drawn with green amounts for debits and red for credits. The title bar's share button
 * opens a drop-down popup, and this activity is the click listener for that popup's buttons and
 * for the save dialog's buttons, so every choice is routed through onClick. Platform buttons first
 * check that the matching client app is installed, then hand a web card with the uid appended as
 * parentuid to the Umeng share SDK. The QR option renders the same link as a bitmap in a centered
 * popup, from which it can be saved to the public Pictures folder.
 */
package com.evvinix.mobile.module.sharebuy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.WriterException;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.base.BaseRecyclerActivity;
import com.evvinix.mobile.base.BaseWebviewActivity;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.dialog.BaseAlertDialog;
import com.evvinix.mobile.dialog.BasePopWindow;
import com.evvinix.mobile.module.sharebuy.bean.ShareIncomeDetailBean;
import com.evvinix.mobile.utils.CheckThirdpartyUtils;
import com.evvinix.mobile.utils.ICDisplayUtils;
import com.evvinix.mobile.utils.SDCardHelper;
import com.evvinix.mobile.utils.UIUtils;
import com.evvinix.mobile.zxing.encode.CodeCreator;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paged list screen built on BaseRecyclerActivity. It also acts as the single View.OnClickListener
 * for the title share button, the five share-popup buttons and the QR save dialog buttons.
 */
public class UserDetailActivity extends BaseRecyclerActivity<ShareIncomeDetailBean> implements View.OnClickListener {
    private LinearLayout activity;
    private PopupWindow popupWindow_dialog;
    /**
     * Set by each onClick branch before the switch ends; when true, onClick schedules the share
     * popup to close 300 ms later.
     */
    boolean dispop;
    /**
     * Last QR bitmap built by the QR branch; saveQrCode saves it, and a null value makes the save
     * report failure.
     */
    private Bitmap mQrcode;
    /**
     * Holds the list parsed from the most recent response, replaced on every getDataTempList call.
     */
    private ArrayList<ShareIncomeDetailBean> mlist_bean;
    private Bitmap mBitmap_share;
    private PopupWindow popupWindow;
    private int mPosition = 0;
    private boolean isThreadStart;
    /**
     * Created once in initView and reused by BasePopWindow each time the QR popup is shown.
     */
    private PopupWindow popupWindow_alert;
    /**
     * Reset to 0 in onRestart.
     */
    private int clickTag;

    @Override
    public int getLayoutId() {
        return R.layout.base_refresh_recycler_with_title_day;
    }

    @Override
    protected void initView() {
        super.initView();
        setBarMode(BaseActivity.BarMode.LEFT_TITLE_ADD);
        setTitle("账户明细");
        // Registers this activity as the right button's listener, so its click reaches onClick as
        // R.id.ib_bar_right.
        setRightIB(R.mipmap.ic_top_share,this);
        // Root layout used as the anchor for the centered QR popup and save dialog.
        activity = (LinearLayout) findViewById(R.id.activity_base_refresh_with_title);
        popupWindow_alert = new PopupWindow(mContext);
    }

    @Override
    protected CommonAdapter<ShareIncomeDetailBean> getAdapter() {

        // The adapter binds mList, the list owned by the base class, not mlist_bean.
        mAdapter = new CommonAdapter<ShareIncomeDetailBean>(mContext, R.layout.item_user_detail, mList) {
            @Override
            protected void convert(ViewHolder holder, ShareIncomeDetailBean bean, int position) {

                holder.setText(R.id.txt_title_item_user_detail, bean.getContent());
                holder.setText(R.id.txt_time_item_user_detail, bean.getTime());
                TextView txt_money = (TextView) holder.getView(R.id.txt_money_item_user_detail);
                txt_money.setText(bean.getMoney());
                // A minus sign anywhere in the money text selects green, so "-10.00" is green
                // while "10.00" is red; a null money string would throw here.
                if (bean.getMoney().contains("-")) {
                    txt_money.setTextColor(ContextCompat.getColor(mContext, R.color.forest_green));
                } else
                    txt_money.setTextColor(Color.RED);

            }
        };
        return mAdapter;
    }

    @Override
    public void getDataByPage(int page) {
        // The request carries only the uid parameter, so the page argument does not change what is
        // posted.
        String url = "http://app.shopsite.example/fenxiao/fenxiao/more";
        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.uid);
        sendNetRequest(url, params, this);
    }

    @Override
    protected DataTempList<ShareIncomeDetailBean> getDataTempList(String response) {
        // The anonymous TypeToken subclass keeps the generic List<ShareIncomeDetailBean> type for
        // Gson. Gson builds an ArrayList for a List target, which is what makes the cast work. An
        // empty or "null" response yields null, which is passed to setData unchanged.
        Type type = new TypeToken<List<ShareIncomeDetailBean>>() {
        }.getType();
        mlist_bean = (ArrayList<ShareIncomeDetailBean>) new Gson().fromJson(response, type);
        dataTempList = new DataTempList<>();

        dataTempList.setData(mlist_bean);
        return dataTempList;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_bar_right:// 点击分享
                // Leaving dispop false keeps the just-opened popup from being closed by the
                // delayed handler below.
                dispop = false;
                popShare(view);
                break;
            case R.id.ibt_pop_share_weibo:// 微博
                dispop = true;
                popIcon(view);
                if (CheckThirdpartyUtils.isSinaClientAvailable(mContext)) {
                    // The share goes ahead only if the Sina client is installed, and shareListener
                    // receives its progress and outcome.
                    prepareShareWeb("https://xcx.shopsite.example/home/loginin/fenxiang?parentuid=" + BaseApplication.uid, new ShareAction(this)
                            .setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener));
                } else
                    showToast("您没安装新浪,请安装后分享");
                break;
            case R.id.ibt_pop_share_wchart:// 微信
                dispop = true;
                popIcon(view);

                if (CheckThirdpartyUtils.isWeixinAvilible(mContext)) {
                    // The WeChat, Moments and QR branches share one link base, while the Weibo and
                    // QZone branches share another.
                    prepareShareWeb("http://app.shopsite.example/fenxiao/zhifu?parentuid=" + BaseApplication.uid, new ShareAction(this)
                            .setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener));
                } else
                    showToast("您没安装微信,请安装后分享");
                break;
            case R.id.ibt_pop_share_qr:// 二维码
                dispop = true;

                popIcon(view);
                //二维码分享
                BasePopWindow.showPopWindow(this, popupWindow_alert, R.layout.pop_layout_qrcode,
                        UIUtils.dp2px(mContext, 294), UIUtils.dp2px(mContext, 360), activity, 0, 0, Gravity.CENTER);
                // The lookup reads BasePopWindow.mInflate right after showPopWindow, so it expects
                // that field to hold the QR layout just shown.
                ImageView img_qr_code_pop = (ImageView) BasePopWindow.mInflate.findViewById(R.id.img_qr_code_pop);
                try {
                    // If encoding throws WriterException, mQrcode keeps its previous value and the
                    // image view stays empty.
                    mQrcode = CodeCreator.createQRCode(this,"http://app.shopsite.example/fenxiao/zhifu?parentuid="+ BaseApplication.uid);
                    img_qr_code_pop.setImageBitmap(mQrcode);
                    img_qr_code_pop.setOnTouchListener(qrCodeOnTouchListener);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ibt_pop_share_qzone:// 空间
                dispop = true;
                popIcon(view);

                if (CheckThirdpartyUtils.isQQClientAvailable(mContext)) {
                    prepareShareWeb("https://xcx.shopsite.example/home/loginin/fenxiang?parentuid=" + BaseApplication.uid, new ShareAction(this)
                            .setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener));

                } else
                    showToast("您没安装QQ,请安装后分享");
                break;
            case R.id.ibt_pop_share_monments: // 朋友圈
                dispop = true;
                popIcon(view);
                if (CheckThirdpartyUtils.isWeixinAvilible(mContext)) {
                    prepareShareWeb("http://app.shopsite.example/fenxiao/zhifu?parentuid=" + BaseApplication.uid, new ShareAction(this)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener));
                } else
                    showToast("您没安装微信,请安装后分享");

                break;
            // These two ids belong to the dialog_alert_codesave layout that
            // qrCodeOnLongClickListener wires to this activity.
            case R.id.btn_dialog_cancel:// 取消
                dispop = true;
                showToast("取消保存");
                if (popupWindow_dialog != null && popupWindow_dialog.isShowing())
                    popupWindow_dialog.dismiss();
                break;
            case R.id.btn_dialog_sure:// 保存二维码
                dispop = true;

                showToast("确定保存");
                saveQrCode();

                break;
        }
        // A new Handler is built on each click and bound to the UI thread's looper, since onClick
        // runs there. It closes the share popup 300 ms after a platform or dialog button is
        // tapped.
        Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        };
        if (dispop) {
            handler.sendEmptyMessageDelayed(0, 300);
        }
    }

    /**
     * Each touch event delivered to the QR image, down and up alike, builds and shows a new
     * confirm dialog. Returning false leaves the event unconsumed.
     */
    View.OnTouchListener qrCodeOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            final BaseAlertDialog dialog = new BaseAlertDialog(mContext).builder().setCancelButton("取消", null).setSureButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveQrCode();

                }
            }).setMsg("确定将二维码保存到相册么?").setCancelable(true);

            dialog.show();
            return false;
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        // Closes a "preparing" dialog that shareListener.onStart may have left open when the user
        // returns from a platform app without a callback.
        dismissProgressDialog();
        clickTag = 0;
    }

    /**
     * Does nothing, with no toast, when external storage is not mounted. The single timestamp
     * string names the saved file and also builds the scan path, so both refer to the same file.
     */
    private void saveQrCode() {
        //保存图片到相册的文件夹
        if (SDCardHelper.isSDCardMounted()) {
            String time = System.currentTimeMillis() + "";

            if (null != mQrcode) {
                boolean saveQrcode = SDCardHelper.saveBitmapToSDCardPublicDir(mQrcode, Environment.DIRECTORY_PICTURES, "myqrCode" + time + ".png");

                // This path is rebuilt independently and must match the file name passed to
                // saveBitmapToSDCardPublicDir above.
                String path = SDCardHelper.getSDCardPublicDir(Environment.DIRECTORY_PICTURES) + File.separator + "myqrCode" + time + ".png";
                // 通知媒体库扫描该文件，使相册能显示新图片
                Intent intent_savecode = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(path));
                intent_savecode.setData(uri);
                mContext.sendBroadcast(intent_savecode);
                // Success and both failure cases all close the save dialog if it is showing.
                if (saveQrcode) {
                    showToast("保存成功");
                    if (null != popupWindow_dialog && popupWindow_dialog.isShowing()) {
                        popupWindow_dialog.dismiss();
                    }

                } else {
                    showToast("保存失败,请重新保存");
                    if (null != popupWindow_dialog && popupWindow_dialog.isShowing()) {
                        popupWindow_dialog.dismiss();
                    }
                }
            } else {
                showToast("保存失败,请重新保存");
                if (null != popupWindow_dialog && popupWindow_dialog.isShowing()) {
                    popupWindow_dialog.dismiss();
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /***
     * 准备分享第三方
     *  @param url    分享的链接
     * @param action
     */
    private void prepareShareWeb(String url, ShareAction action) {
        UMImage image_share = new UMImage(this, R.mipmap.ic_launcher);
        UMWeb web = new UMWeb(url);
        web.setTitle("注册送豪礼");//标题
        web.setThumb(image_share);  //缩略图
        web.setDescription("中华传承分享达人限量招募 ！");//描述
        action.withMedia(web).share();

    }

    /****
     * 显示弹出
     *
     * @param view
     */
    public void popShare(View view) {
        // The popup and its listeners are built only on the first call, and later calls just show
        // the same instance again.
        if (popupWindow == null) {
            popupWindow = new PopupWindow();
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_share_income, null);
            ImageButton ibShareVirWeibo = (ImageButton) contentView.findViewById(R.id.ibt_pop_share_weibo);
            ImageButton ibShareVirQzone = (ImageButton) contentView.findViewById(R.id.ibt_pop_share_qzone);
            ImageButton ibShareVirWeixin = (ImageButton) contentView.findViewById(R.id.ibt_pop_share_wchart);
            ImageButton ibShareVirQR = (ImageButton) contentView.findViewById(R.id.ibt_pop_share_qr);
            ImageButton ibShareVirMoments = (ImageButton) contentView.findViewById(R.id.ibt_pop_share_monments);

            View view_close_pop = contentView.findViewById(R.id.view_close_pop);
            view_close_pop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupWindow != null && popupWindow.isShowing())
                        popupWindow.dismiss();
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
        // -36 - 2 gives -38 dp, converted to pixels, which moves the popup up over the anchor
        // button.
        int offsetY = ICDisplayUtils.dp2Px(mContext, -36 - 2);
        popupWindow.showAsDropDown(view, 0, offsetY);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results coming back from platform apps are forwarded to UMShareAPI so it can complete
        // the share and report it to shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /***
     * 准备分享第三方
     *
     * @param action
     */
    private void prepareShare(final ShareAction action) {
        // After 300 ms this closes the share popup and then shares the static
        // BaseWebviewActivity.mUrl with the given action.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissPop();
                prepareShareWeb(BaseWebviewActivity.mUrl, action);

            }
        }, 300);


    }

    private void dismissPop() {
        if (popupWindow != null & popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.i("==============", "分享开始");
            // Each of the three outcome callbacks below dismisses this progress dialog.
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
            // The failure toast appends the throwable's text to the message.
            showToast("分享失败" + throwable.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            dismissProgressDialog();
            showToast("分享已取消");

        }
    };
    View.OnClickListener qrCodeOnLongClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A fresh PopupWindow replaces any earlier dialog on every click, so
            // popupWindow_dialog always refers to the latest dialog.
            popupWindow_dialog = new PopupWindow();
            if (null == popupWindow_dialog)
                popupWindow_dialog = new PopupWindow(mContext);
            View inflate_code = LayoutInflater.from(mContext).inflate(R.layout.dialog_alert_codesave, null);
            popupWindow_dialog.setWidth(UIUtils.dp2px(mContext, 300));
            popupWindow_dialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow_dialog.setContentView(inflate_code);
            popupWindow_dialog.setOutsideTouchable(true);
            // The dialog is shown first and its buttons are wired afterwards; both buttons route
            // to onClick, where btn_dialog_sure calls saveQrCode.
            popupWindow_dialog.showAtLocation(activity, Gravity.CENTER, 0, 0);

            Button btn_dialog_sure = (Button) inflate_code.findViewById(R.id.btn_dialog_sure);
            Button btn_dialog_cancel = (Button) inflate_code.findViewById(R.id.btn_dialog_cancel);
            TextView txt_msg = (TextView) inflate_code.findViewById(R.id.txt_dialog_msg);
            txt_msg.setText("二维码确定要保存到相册么?");
            btn_dialog_sure.setOnClickListener(UserDetailActivity.this);
            btn_dialog_cancel.setOnClickListener(UserDetailActivity.this);

        }
    };
}
