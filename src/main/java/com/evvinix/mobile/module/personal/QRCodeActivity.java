/*
 * Shows the user's share picture. initData puts up a progress dialog and finds the image view,
 * then initView starts a worker thread that builds the picture with SharePictureCreator from the
 * user's head portrait and url_decode. The worker reports back through a Handler. The finished
 * picture travels through the static bitmap field rather than inside the message. The handler uses
 * img_qr_code, so initData must have run before the worker finishes.
 */
package com.evvinix.mobile.module.personal;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.zxing.encode.SharePictureCreator;

import java.util.concurrent.ExecutionException;

public class QRCodeActivity extends BaseActivity {

    ImageView img_qr_code;
    EditText et_content;
    String url_decode = "http://www.service.example/query_index?";
    Bitmap qrCodeShare;
    /**
     * Static, so the worker thread writes it and the handler reads it, and it outlives any single
     * activity instance.
     */
    static Bitmap bitmap;

    String url_heander = "https://image.baidu.com/search/detail?ct=503316480&z=0&ipn=" +
            "d&word=dilireba&step_word=&hs=0&pn=3&spn=0&di=89307582351&pi=0&rn=1" +
            "&tn=baiduimagedetail&is=0%2C0&istype=2&ie=utf-8&oe=utf-8&in=&cl=2&lm=" +
            "-1&st=-1&cs=1223960236%2C2035802182&os=4045378181%2C3088244445&simid=" +
            "0%2C0&adpicid=0&lpn=0&ln=1992&fr=&fmq=1495083391047_R&fm=result&ic=0" +
            "&s=undefined&se=&sme=&tab=0&width=&height=&face=undefined&ist=&jit=&" +
            "cg=&bdtype=11&oriquery=&objurl=http%3A%2F%2Fpic.nen.com.cn%2F003%2F" +
            "003%2F201%2F00300320121_i1000600000600ae_1e621f60.jpg&fromurl=ippr_" +
            "z2C%24qAzdH3FAzdH3Fgjof_z%26e3Bgjg_z%26e3Bv54_z%26e3BvgAzdH3Ffyfpj4A" +
            "zdH3Fda80AzdH3Fa9AzdH3F8nAzdH3Fa8l0lalc9_88_z%26e3Bfip4s&gsm=0&rpstart=" +
            "0&rpnum=0";

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_code;
    }

    @Override
    protected void initView() {
         // thread is one Thread object per activity, so it can be started only once; a second
         // start would throw IllegalThreadStateException.
         thread.start();
    }


    @Override
    public void initData() {
        showProgressDialog();
        img_qr_code = (ImageView) findViewById(R.id.img_qr_code);
    }

    // Builds the share picture off the main thread, then hands it to the handler
    Thread thread = new Thread(new Runnable() {
        // Marks run as needing KitKat or later.
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void run() {
            try {
                bitmap = SharePictureCreator.drawPiture(QRCodeActivity.this,
                        BaseApplication.user.getHead_portrait(),url_decode);
                // The message carries no data. A message with what 0 means the bitmap is ready to
                // show; what 1 means building it failed.
                handelr.sendEmptyMessage(0);
            } catch (ExecutionException e) {
                e.printStackTrace();
                handelr.sendEmptyMessage(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
                handelr.sendEmptyMessage(1);
            }
        }
    });
    /**
     * Created with no Looper argument while the activity is constructed, so it is bound to that
     * thread's looper and handleMessage runs there.
     */
    Handler handelr = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                img_qr_code.setImageBitmap(bitmap);
            }
            // The dialog closes for both outcomes, and on failure (what 1) the image view is left
            // unchanged.
            dismissProgressDialog();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Closes the screen without waiting for the worker thread.
     */
    public void clickCancel(View v){
        finish();
    }
}
