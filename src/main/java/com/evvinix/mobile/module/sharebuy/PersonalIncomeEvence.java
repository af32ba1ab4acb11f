/*
 * Shows a list of cashing receipts for the current user and lets the user share an invitation link
 * from a share popup in the title bar. getDataByPage sends the user id to the voucher endpoint,
 * getDataTempList parses the JSON array into beans, and the adapter binds each row's time and
 * amount. One onClick handles the row detail links, the share popup buttons and the save-dialog
 * buttons by view id. After the switch, the dispop flag decides whether the share popup is closed
 * after a 300 ms delay. The QR bitmap built for sharing is kept in mQrcode, so the save paths can
 * later write it to the public Pictures directory.
 */
package com.evvinix.mobile.module.sharebuy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.dialog.BaseAlertDialog;
import com.evvinix.mobile.dialog.BasePopWindow;
import com.evvinix.mobile.module.sharebuy.bean.CashingReceiptBean;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The base class supplies the list, mList, mAdapter and dataTempList; this class supplies the
 * layout, row binding, request and parsing, and acts as click listener for every view it wires up.
 */
public class PersonalIncomeEvence extends BaseRecyclerActivity<CashingReceiptBean> implements View.OnClickListener {
    private int mPosition = 0;
    /**
     * Share menu popup, built once in popShare and then reused; the close view and the delayed
     * handler in onClick dismiss it.
     */
    private PopupWindow popupWindow;
    /**
     * Popup holding the generated QR image; a new instance is assigned each time the QR share
     * button is tapped.
     */
    private PopupWindow popupWindow_alert;
    /**
     * Save-confirmation popup; the dialog buttons and both save paths dismiss it only if it is
     * showing.
     */
    private PopupWindow popupWindow_dialog;
    private int clickTag;
    private LinearLayout activity;
    /**
     * Set by each onClick branch: false only for the title-bar share button, so the popup it just
     * opened is not closed; true for every other handled id. An id that no case handles leaves the
     * previous value in place.
     */
    boolean dispop;
    /**
     * QR bitmap from the most recent QR share tap; it stays null until that branch succeeds, and
     * saving while null reports failure.
     */
    private Bitmap mQrcode;
    private boolean isThreadStart;

    @Override
    public int getLayoutId() {
        return R.layout.base_refresh_recycler_with_title_day;
    }

    @Override
    protected void initView() {
        setHiddingListCutline(true);
        super.initView();
        setBarMode(BaseActivity.BarMode.LEFT_TITLE_ADD);
        setTitle("提现凭证");
        // Passes this activity as listener, so the share button's taps arrive in onClick.
        setRightIB(R.mipmap.ic_top_share, this);
        // Root layout used as the parent for the centered QR and save popups.
        activity = (LinearLayout) findViewById(R.id.activity_base_refresh_with_title);
    }

    @Override
    protected CommonAdapter<CashingReceiptBean> getAdapter() {
        // Rows are bound from the inherited mList.
        mAdapter = new CommonAdapter<CashingReceiptBean>(mContext, R.layout.item_money_evidence, mList) {
            @Override
            protected void convert(final ViewHolder holder, final CashingReceiptBean s, final int position) {
                holder.setText(R.id.txt_deposit_time_change,s.getTime());
                // The amount is shown with a yuan sign prefix.
                holder.setText(R.id.txt_money_evidence,"￥"+s.getMoney());
                // Every row's detail link shares one listener and carries no position, so any row
                // opens the same detail screen.
                holder.getView(R.id.txt_detail).setOnClickListener(PersonalIncomeEvence.this);
            }
        };
        return mAdapter;
    }

    @Override
    public void getDataByPage(int page) {
        String url= "http://app.example/fenxiao/fenxiao/voucher";
        Map<String,String>params=new HashMap<>();
        params.put("uid", BaseApplication.uid);
        // Hands the request to the base class with this activity as callback.
        sendNetRequest(url,params,this);
    }

    @Override
    protected DataTempList<CashingReceiptBean> getDataTempList(String response) {
        // TypeToken keeps the List element type so Gson builds CashingReceiptBean objects; the
        // response must be a top-level JSON array, and an empty response gives null data.
        Type type = new TypeToken<List<CashingReceiptBean>>(){}.getType();
        List<CashingReceiptBean> data = new Gson().fromJson(response,  type);
        // A fresh wrapper on each parse replaces the inherited field.
        dataTempList = new DataTempList<>();
        dataTempList.setData(data);
        return dataTempList;
    }
    public void clickCancel(View view){
        finish();
    }

    @Override
    public void onClick(View view) {


        // Each branch sets dispop first, so the code after the switch knows whether to close the
        // share popup.
        switch (view.getId()) {
            case R.id.btn_dialog_cancel:
                dispop=true;
                showToast("取消保存");
                if (popupWindow_dialog != null && popupWindow_dialog.isShowing())
                    popupWindow_dialog.dismiss();
                break;
            case R.id.btn_dialog_sure:
                dispop=true;
                showToast("确定保存");
                // If external storage is not mounted, nothing is saved and only the earlier toast
                // appears.
                if (SDCardHelper.isSDCardMounted()) {
                    // The millisecond timestamp makes each file name distinct, in the form
                    // myqrCode<millis>.png.
                    String time = System.currentTimeMillis()+"";
                    if(mQrcode!=null) {
                        boolean b = SDCardHelper.saveBitmapToSDCardPublicDir(mQrcode, Environment.DIRECTORY_PICTURES, "myqrCode"+time+".png");
                        // The path is rebuilt from the same directory and name so the scanner
                        // broadcast points at the file just written; the broadcast is sent even
                        // when the write failed.
                        String path = SDCardHelper.getSDCardPublicDir(Environment.DIRECTORY_PICTURES) + File.separator + "myqrCode"+time+".png";
                        // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index the file
                        // so it shows in the device gallery.
                        Intent intent_savecode = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(new File(path));
                        intent_savecode.setData(uri);
                        mContext.sendBroadcast(intent_savecode);
                        if (b) {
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
                    }else{
                        showToast("保存失败,请重新保存");
                        if (popupWindow_dialog != null && popupWindow_dialog.isShowing()) {
                            popupWindow_dialog.dismiss();
                        }
                    }
                }
                break;
            // Opens the share popup; dispop false stops the delayed handler below from closing it
            // at once.
            case R.id.ib_bar_right:
                dispop=false;
                popShare(view);
                break;
            // Moments share sends the invitation link carrying the user's uid as parentuid, and
            // only when WeChat is installed; otherwise it shows a toast.
            case R.id.ibt_pop_share_monments:
                dispop=true;
                popIcon(view);
                if(CheckThirdpartyUtils.isWeixinAvilible(mContext))
                    prepareShareWeb("http://app.example/fenxiao/zhifu?parentuid=" + BaseApplication.uid, new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener));
                else
                    showToast("您没安装微信,请安装后分享");
                break;
            case R.id.ibt_pop_share_qr: {
                dispop=true;
                popIcon(view);
                // The popup is rebuilt on each tap rather than reused.
                popupWindow_alert = new PopupWindow(mContext);
                BasePopWindow.showPopWindow(this, popupWindow_alert, R.layout.pop_layout_qrcode, UIUtils.dp2px(mContext, 294), UIUtils.dp2px(mContext, 360), activity, 0, 0, Gravity.CENTER);
                // BasePopWindow.mInflate is read right after showPopWindow, so it must hold the
                // view just inflated for this popup.
                ImageView img_qr_code_pop = (ImageView) BasePopWindow.mInflate.findViewById(R.id.img_qr_code_pop);
                try {
                    // Encodes the same link the WeChat branches share; on WriterException the
                    // image stays empty and mQrcode keeps its previous value.
                    mQrcode = CodeCreator.createQRCode(this,"http://app.example/fenxiao/zhifu?parentuid=" + BaseApplication.uid);
                    img_qr_code_pop.setImageBitmap(mQrcode);
                    // Touching the QR image opens the save confirmation dialog.
                    img_qr_code_pop.setOnTouchListener(qrCodeOnTouchListener);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.ibt_pop_share_qzone:
                dispop=true;
                popIcon(view);
                // QZone and Weibo share a different invitation link than the WeChat branches, with
                // the same parentuid parameter.
                if(CheckThirdpartyUtils.isQQClientAvailable(mContext))
                    prepareShareWeb("https://xcx.example/home/loginin/fenxiang?parentuid=" + BaseApplication.uid, new ShareAction(this).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener));
                else
                    showToast("您没安装QQ,请安装后分享");
                break;
            case R.id.ibt_pop_share_wchart:
                dispop=true;
                popIcon(view);
                if(CheckThirdpartyUtils.isWeixinAvilible(mContext))
                    prepareShareWeb("http://app.example/fenxiao/zhifu?parentuid=" + BaseApplication.uid, new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener));
                else
                    showToast("您没安装微信,请安装后分享");
                break;
            case R.id.ibt_pop_share_weibo:
                dispop=true;
                popIcon(view);
                if(CheckThirdpartyUtils.isSinaClientAvailable(mContext))
                    prepareShareWeb("https://xcx.example/home/loginin/fenxiang?parentuid=" + BaseApplication.uid, new ShareAction(this).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener));
                else
                    showToast("您没安装新浪,请安装后分享");
                break;
            // Row detail link wired in the adapter.
            case R.id.txt_detail:
                dispop=true;
                startActivity(UserDetailActivity.class);
                break;
        }
        // A new Handler is created on each click; when dispop is true, a message sent 300 ms later
        // closes the share popup if it is still showing.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (popupWindow != null && popupWindow.isShowing())
                    popupWindow.dismiss();
            }
        };
        if(dispop) {
           handler.sendEmptyMessageDelayed(0,300);
        }
    }

    /**
     * On return from another screen, hides any progress dialog that shareListener.onStart left
     * open and resets clickTag.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        dismissProgressDialog();
        clickTag=0;
    }
    private Bitmap mBitmap_share;
    /**
     * Closes the share popup and shares mBitmap_share as a scaled image after 300 ms; the bitmap
     * field is read when the runnable runs, not when it is posted.
     */
    private void prepareShare(final ShareAction action) {
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popupWindow != null && popupWindow.isShowing())
                    popupWindow.dismiss();
                UMImage image_share=new UMImage(PersonalIncomeEvence.this,mBitmap_share);
                image_share.compressStyle=UMImage.CompressStyle.SCALE;
                action.withMedia(image_share).setCallback(shareListener).share();
            }
        },300);
    }
    /**
     * Same save steps as the btn_dialog_sure case, reached through the confirmation dialog opened
     * by touching the QR image.
     */
    private void saveQrCode() {
        if (SDCardHelper.isSDCardMounted()) {
            String time = System.currentTimeMillis()+"";
            if(mQrcode!=null) {
                // The returned flag tells whether the write succeeded; the scanner is notified
                // either way, and the toast reports the flag.
                boolean b = SDCardHelper.saveBitmapToSDCardPublicDir(mQrcode, Environment.DIRECTORY_PICTURES, "myqrCode"+time+".png");
                String path = SDCardHelper.getSDCardPublicDir(Environment.DIRECTORY_PICTURES) + File.separator + "myqrCode"+time+".png";
                Intent intent_savecode = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(path));
                intent_savecode.setData(uri);
                mContext.sendBroadcast(intent_savecode);
                if (b) {
                    showToast("保存成功");
                    if (popupWindow_dialog != null && popupWindow_dialog.isShowing())
                        popupWindow_dialog.dismiss();
                } else {
                    showToast("保存失败,请重新保存");
                    if (popupWindow_dialog != null && popupWindow_dialog.isShowing())
                        popupWindow_dialog.dismiss();
                }
            }else{
                showToast("保存失败,请重新保存");
                if (popupWindow_dialog != null && popupWindow_dialog.isShowing())
                    popupWindow_dialog.dismiss();
            }
        }
    }
    /**
     * Wraps the link in a web card with the launcher icon as thumbnail and a fixed title and
     * description, then shares it to the platform and callback already set on shareAction.
     */
    private void prepareShareWeb(String shareUrl, ShareAction shareAction) {
        UMImage image_share = new UMImage(this, R.mipmap.ic_launcher);
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle("注册送豪礼");//标题
        web.setThumb(image_share);  //缩略图
        web.setDescription("中华传承分享达人限量招募 ！");//描述
        // Progress and outcome come back through the listener set on the action.
        shareAction.withMedia(web).share();
    }

    View.OnTouchListener qrCodeOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Builds a confirm dialog on each touch event the image receives; returning false
            // leaves the event unconsumed.
            BaseAlertDialog dialog = new BaseAlertDialog(mContext).builder()
                    .setCancelButton("取消", null)
                    .setSureButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The confirm button writes mQrcode via saveQrCode; the cancel button
                            // is given no listener.
                            saveQrCode();
                        }
                    })
                    .setMsg("确定将二维码保存到相册么?").setCancelable(true);
            dialog.show();
            return false;
        }
    };

    /**
     * Builds the share popup and attaches its listeners only on the first call; later calls reuse
     * it and just show it again.
     */
    public void popShare(View view) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow();
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_share_income, null);
            ImageButton ibShareVirWeibo = (ImageButton) contentView.findViewById(R.id.ibt_pop_share_weibo);//微博
            ImageButton ibShareVirQzone = (ImageButton) contentView.findViewById(R.id.ibt_pop_share_qzone);//QQ空间
            ImageButton ibShareVirWeixin = (ImageButton) contentView.findViewById(R.id.ibt_pop_share_wchart);//微信
            ImageButton ibShareVirQR = (ImageButton) contentView.findViewById(R.id.ibt_pop_share_qr);//二维码
            ImageButton ibShareVirMoments = (ImageButton) contentView.findViewById(R.id.ibt_pop_share_monments);//朋友圈

            // The close view dismisses the popup directly, without going through onClick.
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
            popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
        }
        int offsetX = 0;
        // A negative 38 dp offset moves the popup up so it overlaps the anchor instead of starting
        // below it.
        int offsetY = ICDisplayUtils.dp2Px(mContext, -38);
        popupWindow.showAsDropDown(view, offsetX, offsetY);
    }

    /**
     * Shows a centered save dialog whose buttons route to the btn_dialog_sure and
     * btn_dialog_cancel cases in onClick.
     */
    View.OnClickListener qrCodeOnLongClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            popupWindow_dialog = new PopupWindow();
            if (popupWindow_dialog == null) {
                popupWindow_dialog = new PopupWindow(mContext);
            }
            // Inflated fresh each time, so the buttons are looked up and wired again on every
            // show.
            View inflate_code = LayoutInflater.from(mContext).inflate(R.layout.dialog_alert_codesave, null);
            popupWindow_dialog.setWidth(UIUtils.dp2px(mContext, 300));
            popupWindow_dialog.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow_dialog.setContentView(inflate_code);
            popupWindow_dialog.setOutsideTouchable(true);
            popupWindow_dialog.showAtLocation(activity, Gravity.CENTER, 0, 0);
            Button btn_dialog_sure = (Button) inflate_code.findViewById(R.id.btn_dialog_sure);
            Button btn_dialog_cancel = (Button) inflate_code.findViewById(R.id.btn_dialog_cancel);
            TextView txt_dialog_msg = (TextView) inflate_code.findViewById(R.id.txt_dialog_msg);
            txt_dialog_msg.setText("二维码确定要保存到相册么?");
            btn_dialog_sure.setOnClickListener(PersonalIncomeEvence.this);
            btn_dialog_cancel.setOnClickListener(PersonalIncomeEvence.this);
        }
    };
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so it receives the results of client apps it
        // launched from here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shared by all share actions: onStart shows a progress dialog, and each of the three end
     * callbacks dismisses it and shows a toast with the outcome.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.i("==============", "分享开始");
            showProgressDialog("分享内容准备中...");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            dismissProgressDialog();
            showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            dismissProgressDialog();
            // The toast appends the throwable's toString to the failure text.
            showToast("分享失败" + t.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            dismissProgressDialog();
            showToast("分享已取消");
        }
    };

}
