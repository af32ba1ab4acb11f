/*
 * Shows a QR code built from the current uid and lets the user share a sign-up link or save the
 * code to the public pictures folder. initData picks one of two modes from the "type" extra: "0"
 * keeps the share icons and, for share status 3, shows an apply panel; any other value hides the
 * icons and encodes a different link. A long press on the code opens a popup that dims the window,
 * and its confirm and cancel buttons route back to onClick, which also handles the share icons and
 * the apply button. The activity is its own share callback.
 */
package com.evvinix.mobile.module.personal;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.LayoutRes;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.module.sharebuy.AddInformationActivity;
import com.evvinix.mobile.utils.CheckThirdpartyUtils;
import com.evvinix.mobile.utils.SDCardHelper;
import com.evvinix.mobile.utils.UIUtils;
import com.evvinix.mobile.zxing.encode.CodeCreator;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

public class PersonalJob extends BaseActivity implements View.OnClickListener, UMShareListener {
    private RelativeLayout layout_qr_code;
    private LinearLayout layout_share_icon, layout_apply_for;
    private ImageView img_qr_code0, img_qzone, img_wechat, img_sina, img_friendCircle;
    /**
     * Link encoded for type "0"; initData appends the uid and a fixed area_id of 1000 as query
     * parameters.
     */
    private String url_base_decode = "http://app.sample-host.example/fenxiao/fenxiaoregister/index?";
    /**
     * One popup is reused across long presses, while inflate always holds the content view
     * inflated by the most recent showPopWindow call, so the caller can look up its buttons right
     * after.
     */
    private PopupWindow popupWindow_alert;
    private View inflate;
    /**
     * Share status of the signed-in user, where 3 reveals the apply panel; it starts at 0 and is
     * re-read in onRestart.
     */
    private int shareStatus;
    int clickTag;
    SHARE_MEDIA way;
    private boolean isThreadStart;
    private Bitmap mBitmap_share;
    private Bitmap bitmap_qrCode;

    /**
     * Static handle to the live instance: initData sets it, and onDestroy clears it only if it
     * still points here, so an older instance's teardown cannot wipe a newer one.
     */
    public static PersonalJob personalJob;

    @Override
    public int getLayoutId() {
        return R.layout.personal_share_job;
    }

    @Override
    protected void initView() {
        setBarMode(BarMode.LEFT_TITLE);
        img_qr_code0 = (ImageView) findViewById(R.id.img_qr_code0);
        img_qzone = (ImageView) findViewById(R.id.img_qr_zone);
        img_wechat = (ImageView) findViewById(R.id.img_wchart);
        img_sina = (ImageView) findViewById(R.id.img_sina);
        img_friendCircle = (ImageView) findViewById(R.id.img_friend_cricle);
        layout_apply_for = (LinearLayout) findViewById(R.id.layout_apply_for);
        layout_apply_for.setVisibility(View.GONE);
        layout_qr_code = (RelativeLayout) findViewById(R.id.layout_qr_code);
        layout_share_icon = (LinearLayout) findViewById(R.id.layout_share_icon);
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void initData() {
        personalJob = this;
        // Every path through both branches below dismisses this dialog, whether or not encoding
        // succeeds.
        showProgressDialog();
        // Callers must supply the "type" extra; if it is absent, the equals call below throws a
        // NullPointerException.
        String type = getIntent().getStringExtra("type");
        Button btn_apply_now = (Button) findViewById(R.id.btn_apply_now);
        btn_apply_now.setOnClickListener(this);

        img_qzone.setOnClickListener(this);
        img_wechat.setOnClickListener(this);
        img_sina.setOnClickListener(this);
        img_friendCircle.setOnClickListener(this);

        if (type.equals("0")) {
            setTitle("分享兼职");

            // With no user object, shareStatus keeps its last value, which is 0 on the first run,
            // so the apply panel stays hidden.
            if (BaseApplication.user != null) {
                shareStatus = BaseApplication.user.getSharestatus();
            }
            switch (shareStatus) {
                case 3://未申请兼职

                    layout_apply_for.setVisibility(View.VISIBLE);

                    break;
            }
            try {
                // For uid 42 the encoded text is the base link plus "uid=42&area_id=1000", drawn
                // as a square of 200dp converted to pixels for the screen density.
                bitmap_qrCode = CodeCreator.createQRCode(this, url_base_decode + "uid=" +
                        BaseApplication.uid + "&area_id=1000", UIUtils.dp2px(mContext, 200), UIUtils.dp2px(mContext, 200));
                dismissProgressDialog();
                img_qr_code0.setImageBitmap(bitmap_qrCode);
                img_qr_code0.setOnLongClickListener(qrCodeOnLongClickListener);
            } catch (WriterException e) {
                dismissProgressDialog();
                e.printStackTrace();
            }
        } else {
            // Other types show only the code: the share icons are hidden and the encoded link
            // carries the uid as parentuid instead.
            layout_share_icon.setVisibility(View.GONE);
            setTitle("二维码");
            try {
                bitmap_qrCode = CodeCreator.createQRCode(this, "http://app.sample-host.example/fenxiao/zhifu?parentuid=" + BaseApplication.uid, UIUtils.dp2px(mContext, 200), UIUtils.dp2px(mContext, 200));
            } catch (WriterException e) {
                e.printStackTrace();
            }
            // This runs even if encoding failed; the view then gets whatever bitmap_qrCode already
            // held, which is null on a first run.
            dismissProgressDialog();
            img_qr_code0.setImageBitmap(bitmap_qrCode);
            img_qr_code0.setOnLongClickListener(qrCodeOnLongClickListener);
        }

    }

    /**
     * Reuses one PopupWindow but inflates a fresh content view on every call. Showing the popup
     * sets the activity window's alpha to 0.4, and the dismiss listener sets it back to 1.0, so
     * the dim is undone however the popup closes. x and y are offsets from the position chosen by
     * the gravity.
     */
    public void showPopWindow(@LayoutRes int layout, int width, int height, View parent, int x, int y, int grivaty) {
        if (popupWindow_alert == null) {
            popupWindow_alert = new PopupWindow(mContext);
        }

        inflate = LayoutInflater.from(mContext).inflate(layout, null);
        popupWindow_alert.setWidth(width);
        popupWindow_alert.setHeight(height);
        popupWindow_alert.setContentView(inflate);
        popupWindow_alert.setFocusable(true);
        popupWindow_alert.setTouchable(true);
        popupWindow_alert.setOutsideTouchable(true);
        popupWindow_alert.showAtLocation(parent, grivaty, x, y);
        //设置背景
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        popupWindow_alert.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Builds a web card with a fixed title, description and the launcher icon as thumbnail, then
     * calls share(); progress is reported to the callback already set on the action.
     */
    private void prepareShareWeb(String url, ShareAction action) {
        UMImage image_share = new UMImage(this, R.mipmap.ic_launcher);
        UMWeb web = new UMWeb(url);
        web.setTitle("注册送豪礼");//标题
        web.setThumb(image_share);  //缩略图
        web.setDescription("中华传承分享达人限量招募 ！");//描述
        action.withMedia(web).share();
    }
    /**
     * Opens a 300dp-wide confirmation popup centered in the window. Its buttons use this activity
     * as listener, so the user's choice is handled in onClick.
     */
    View.OnLongClickListener qrCodeOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            showPopWindow(R.layout.dialog_alert, UIUtils.dp2px(mContext, 300), ViewGroup.LayoutParams.WRAP_CONTENT, v, 0, 0, Gravity.CENTER);
            Button btn_dialog_sure = (Button) inflate.findViewById(R.id.btn_dialog_sure);
            Button btn_dialog_cancel = (Button) inflate.findViewById(R.id.btn_dialog_cancel);

            TextView txt_dialog_msg = (TextView) inflate.findViewById(R.id.txt_dialog_msg);
            txt_dialog_msg.setText("二维码确定要保存到相册么?");

            btn_dialog_sure.setOnClickListener(PersonalJob.this);
            btn_dialog_cancel.setOnClickListener(PersonalJob.this);
            // Returning false reports the long press as not consumed.
            return false;
        }
    };

    /**
     * Pulses the tapped icon: X and Y scale run together from 1 to 1.2 and back to 1 over 300 ms.
     */
    @Override
    public void popIcon(View view) {
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f, 1f);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animatorX).with(animatorY);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        dismissProgressDialog();
        // Coming back from another screen, such as the apply form, re-reads the share status into
        // the field; the apply panel's visibility is only set in initData.
        clickTag = 0;
        if (BaseApplication.user != null) {
            shareStatus = BaseApplication.user.getSharestatus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (personalJob == this) {
            personalJob = null;
        }
        // Each bitmap is recycled only while it is still live, then nulled so later code sees no
        // bitmap.
        if (mBitmap_share != null && !mBitmap_share.isRecycled()) {
            mBitmap_share.recycle();
            mBitmap_share = null;
        }
        if (bitmap_qrCode != null && !bitmap_qrCode.isRecycled()) {
            bitmap_qrCode.recycle();
            bitmap_qrCode = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBitmap_share != null && !mBitmap_share.isRecycled()) {
            mBitmap_share.recycle();
            mBitmap_share = null;
        }
        if (bitmap_qrCode != null && bitmap_qrCode.isRecycled()) {
            bitmap_qrCode.recycle();
            bitmap_qrCode = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // QZone sharing goes ahead only when the QQ client is installed, and it uses a
            // different host and path than the WeChat branches.
            case R.id.img_qr_zone:
                popIcon(v);
                //调用QQ分享,默认调手机QQ

                if (CheckThirdpartyUtils.isQQClientAvailable(mContext)) {
                     String url="https://xcx.sample-host.example/home/loginin/fenxiang?parentuid="+ BaseApplication.uid;
                     prepareShareWeb(url, new ShareAction(this).setPlatform(SHARE_MEDIA.QZONE).setCallback(this));
                } else {
                    showToast("您没安装QQ,请安装后分享");
                }

                break;
            case R.id.img_sina:
                //调用新浪分享,默认调手机新浪
                if (CheckThirdpartyUtils.isSinaClientAvailable(mContext)) {
                    String url="https://xcx.sample-host.example/home/loginin/fenxiang?parentuid="+ BaseApplication.uid;
                    prepareShareWeb(url, new ShareAction(this).setPlatform(SHARE_MEDIA.SINA).setCallback(this));
                } else {
                    showToast("您没安装新浪,请安装后分享");
                }
                break;
            // Both WeChat targets share the same parentuid link; they differ only in platform,
            // chat here and Moments below.
            case R.id.img_wchart:
                popIcon(v);
                if (CheckThirdpartyUtils.isWeixinAvilible(mContext)) {
                    String url = "http://app.sample-host.example/fenxiao/zhifu?parentuid=" + BaseApplication.uid;
                    prepareShareWeb(url, new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(this));
                } else {
                    showToast("您没安装微信,请安装后分享");
                }

                break;
            case R.id.img_friend_cricle:
                popIcon(v);
                if (CheckThirdpartyUtils.isWeixinAvilible(mContext)) {
                    String url = "http://app.sample-host.example/fenxiao/zhifu?parentuid=" + BaseApplication.uid;
                    prepareShareWeb(url, new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(this));
                } else {
                    showToast("您没安装微信,请安装后分享");
                }
                break;
            // With no mounted storage, only the first toast shows and the popup stays open. The
            // file name carries the current time in milliseconds so repeated saves do not
            // overwrite one another, e.g. myqrCode1234.png.
            case R.id.btn_dialog_sure:
                showToast("确定保存");
                if (SDCardHelper.isSDCardMounted()) {
                    String time = System.currentTimeMillis() + "";
                    if(bitmap_qrCode!=null) {
                        boolean saveQrcode = SDCardHelper.saveBitmapToSDCardPublicDir(bitmap_qrCode, Environment.DIRECTORY_PICTURES, "myqrCode" + time+".png");
                        // The path is rebuilt from the same folder and name passed to the save
                        // call, so the scanner broadcast points at that file; it is sent whether
                        // or not the save succeeded.
                        String path = SDCardHelper.getSDCardPublicDir(Environment.DIRECTORY_PICTURES) + File.separator + "myqrCode" + time+".png";
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(new File(path));
                        intent.setData(uri);
                        mContext.sendBroadcast(intent);
                        // Success and failure both close the popup; only the toast differs.
                        if (saveQrcode) {
                            showToast("保存成功");
                            if (popupWindow_alert != null && popupWindow_alert.isShowing()) {
                                popupWindow_alert.dismiss();
                            }
                        } else {
                            showToast("保存失败,请重新保存");
                            if (popupWindow_alert != null && popupWindow_alert.isShowing()) {
                                popupWindow_alert.dismiss();
                            }
                        }
                    }else{
                        showToast("保存失败,请重新保存");
                        if (popupWindow_alert != null && popupWindow_alert.isShowing()) {
                            popupWindow_alert.dismiss();
                        }
                    }
                }
                break;
            case R.id.btn_dialog_cancel:
                if (popupWindow_alert != null && popupWindow_alert.isShowing()) {
                    popupWindow_alert.dismiss();
                }
                break;
            // Opens the application form; on return, onRestart refreshes the share status.
            case R.id.btn_apply_now:
                Intent intent=new Intent(mContext,AddInformationActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * onStart opens a progress dialog, and each of result, error and cancel closes it before its
     * toast, so it is closed however the share ends.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {
        Log.i("==============","分享开始");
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
        // The toast appends the throwable's toString, which gives its class name and message.
        showToast("分享失败" + throwable.toString());
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        dismissProgressDialog();
        showToast("分享已取消");
    }
}
