/*
 * Hosts a QR-code scanner fragment and reacts to codes that contain "cemeteryid=": it sends one
 * request with that ID and the current user's uid, whose reply only yields a log line or a toast,
 * and a second request that fetches memorial details and then opens RecordActivity and closes this
 * screen. Every decode also sets the activity result to the raw text, with result_type 1 on
 * success and 2 on failure. Codes without the marker show their text in a dialog whose button
 * resumes scanning. map_params is shared between the decode callback and gotoMemorial, so the ID
 * must be stored there before gotoMemorial runs.
 */
package com.evvinix.mobile.module.scan;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.google.gson.Gson;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.record.RecordActivity;
import com.evvinix.mobile.module.scan.bean.ScanBean;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.utils.LogUtil;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.Map;

/**
 * Description: 扫描界面
 */
public class ScanActivity extends BaseActivity {

    /**
     * Created in initView; the error handler and the dialog button call continuePreview on it, so
     * they rely on initView having run.
     */
    private CaptureFragment captureFragment;
    private AlertDialog mAlertDialog;
    /**
     * Passed as the Context for the Intent inside the anonymous listener, where "this" would refer
     * to the listener instead.
     */
    public ScanActivity scanActivity = this;
    /**
     * Holds only "cemeteryid", overwritten by each successful scan, and is what gotoMemorial
     * sends.
     */
    Map<String, String> map_params = new ArrayMap<String, String>();
    private String departed_id1;
    private String departed_id2;
    private String living_template_id;
    private String single_double;
    private String museum_id;
    /**
     * Text after the "cemeteryid=" marker of the last scan; forwarded to RecordActivity unchanged.
     */
    String cemetery_id;
    // 是否继续扫一扫
    private boolean isContinue;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    protected void initView() {
        captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
        // analyzeCallback is a field initializer, so it is already set when initView runs and the
        // fragment's first decode reaches it.
        captureFragment.setAnalyzeCallback(analyzeCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
    }

    @Override
    public void initData() {

    }

    /**
     * Reads map_params, so "cemeteryid" must be put there first. A null body or null data closes
     * the screen without opening RecordActivity. A network error keeps the scanner open, shows a
     * toast and resumes the preview.
     */
    private void gotoMemorial() {
        sendNetRequest("http://app.memorial.example/fenxiao/fenxiao/infos", map_params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                ScanBean scanBean = new Gson().fromJson(response, ScanBean.class);
                if (scanBean == null || scanBean.getData() == null){
                    finish();
                    return;
                }
                // Concatenating with "" turns the int into a String; a key missing from the reply
                // leaves the int at 0, which becomes "0".
                departed_id1 = "" + scanBean.getData().getDeparted_id1();
                living_template_id = "" + scanBean.getData().getLiving_template_id();
                museum_id = "" + scanBean.getData().getMuseum_id();
                int num = scanBean.getData().getSingle_double();
                Intent intent = new Intent(scanActivity, RecordActivity.class);
                intent.putExtra("cemetery_id", cemetery_id);
                intent.putExtra("departed_id1", departed_id1);
                intent.putExtra("living_template_id", living_template_id);
                intent.putExtra("museum_id", museum_id);
                intent.putExtra("single_double", num);
                // departed_id2 is only read and sent when single_double is above 1, so for 1
                // RecordActivity sees a null departed_id2.
                if (num>1){
                    departed_id2 = ""+scanBean.getData().getDeparted_id2();
                    intent.putExtra("departed_id2", departed_id2);
                }
                startActivity(intent);
                // Finishing after starting RecordActivity removes the scanner from the back stack.
                finish();
            }

            @Override
            public void onErrorResponse(String error, boolean alert) {
                LogUtil.w("错误----->>" + error);
                showToast("网络有误,请重试!");
                // Resumes the camera preview so the user can scan again after the toast.
                captureFragment.continuePreview();
            }
        });
    }

    /**
     * 二维码解析回调函数
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            LogUtil.d("解析结果-------------->>" + result);
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 1);
            bundle.putString("result_string", result);
            resultIntent.putExtras(bundle);
            // Set before the code is parsed, so the caller receives the raw text whichever branch
            // below is taken.
            setResult(RESULT_OK, resultIntent);

            try {
                // Takes the part after the first marker: "a?cemeteryid=12" splits into ["a?",
                // "12"], giving "12". With no marker, or with the marker at the very end (split
                // drops trailing empty strings), the array has one element, and [1] throws
                // ArrayIndexOutOfBoundsException, a subclass of the IndexOutOfBoundsException
                // caught below.
                cemetery_id = result.split("cemeteryid=")[1];

                LogUtil.d("cemetery_id-------------->>" + cemetery_id);

                // A separate map is built here because this request also needs uid, while
                // map_params must hold only cemeteryid for gotoMemorial.
                Map<String, String> map_collect = new ArrayMap<String, String>();
                map_params.put("cemeteryid", cemetery_id);
                map_collect.put("cemeteryid", cemetery_id);
                map_collect.put("uid", BaseApplication.uid);
                // Its result is not awaited; gotoMemorial is called right after, so both requests
                // are sent one after the other without waiting.
                sendNetRequest("http://app.memorial.example/home/userinfo/xing1", map_collect, new NetResponseListener() {
                    @Override
                    public void onSuccessResponse(String response) {
                        DataTemplant dataTemplant = new GsonParser<DataTemplant>(response).fromJsonNull();
                        if (dataTemplant == null) {
                            LogUtil.d("dataTemplant==null");
                        } else if (dataTemplant.getState() != 1) {
                            LogUtil.d("dataTemplant.getState()!=1");
                            showToast(dataTemplant.getMsg());
                        } else {
                            LogUtil.d("关注成功");
                        }
                    }

                    @Override
                    public void onErrorResponse(String error, boolean alert) {
                        showToast("网络有误,关注馆失败!");
                        LogUtil.d("error--->>" + error);
                    }
                });

                // Called only after map_params.put above, since gotoMemorial reads cemeteryid from
                // that map.
                gotoMemorial();

            } catch (IndexOutOfBoundsException e) {
                // Codes without the marker show their raw text, and the button's listener resumes
                // the preview instead of closing the screen.
                mAlertDialog = new AlertDialog.Builder(mContext)
                        .setTitle("扫描结果")
                        .setMessage(result)
                        .setPositiveButton("确定", sureOnClickListener)
                        .create();
                mAlertDialog.show();
            } catch (Resources.NotFoundException e) {
                // Handled exactly like a code without the marker.
                mAlertDialog = new AlertDialog.Builder(mContext)
                        .setTitle("扫描结果")
                        .setMessage(result)
                        .setPositiveButton("确定", sureOnClickListener)
                        .create();
                mAlertDialog.show();
            }
        }

        @Override
        public void onAnalyzeFailed() {
            // A failed decode reports result_type 2 with an empty string and closes the screen
            // rather than rescanning.
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 2);
            bundle.putString("result_string", "");
            resultIntent.putExtras(bundle);
            setResult(RESULT_OK, resultIntent);

            showToast("解析失败");
            finish();
        }
    };

    // 确定按钮点击
    DialogInterface.OnClickListener sureOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Besides setting the flag, restarts scanning after the raw-result dialog is
            // confirmed.
            isContinue = true;
            captureFragment.continuePreview();
        }
    };

    /**
     * 取消
     */
    public void clickCancel(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
