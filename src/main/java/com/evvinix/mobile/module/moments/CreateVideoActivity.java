/*
 * Lets the user publish a recorded or picked video with a title of at most 12 characters. The
 * intent supplies the local video and screenshot paths and the is_local and is_cut flags, and
 * initData shows the screenshot, or a frame of the video when that file is missing. Publishing
 * runs uploadVideo, then uploadPhoto, then createVideo, each started from the previous step's
 * success callback, and whichever step ends the chain closes the progress dialog opened at
 * publish. mVideoPath and mPicPath carry the server paths between these steps. Leaving via back or
 * the bar's left button goes through a confirm dialog.
 */
package com.evvinix.mobile.module.moments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.data.InterfaceUrl;
import com.evvinix.mobile.module.home.day.MomentsFragment;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.net.upload.UploadPhotoUtils;
import com.evvinix.mobile.net.upload.UploadVideoBean;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.SDCardHelper;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CreateVideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Milliseconds. The same 30-second limit applies to connect, write and read on the video
     * upload client.
     */
    private static final int TIME_OUT = 30000;
    /**
     * Server path of the uploaded video, set only by a successful video upload. Once it is
     * non-null, a later publish skips straight to the screenshot upload.
     */
    private String mVideoPath;
    /**
     * Server URL of the uploaded screenshot, taken from the first entry the photo upload returns
     * and sent as img_url.
     */
    private String mPicPath;
    private String videoUri; //视频文件路径
    private String videoScreenshot;//视频截图路径
    private ImageView img_play;
    private EditText et_send_content;
    private String mContent;
    private int mLength;

    private ImageView iv_video_screenshot;
    private ImageView iv_cancel;
    private TextView tv_send;
    private AlertDialog dialog;
    /**
     * From the is_cut extra. When true, the local file at videoUri is deleted after a successful
     * upload or when the user gives up on the video.
     */
    private boolean mIsCut;
    /**
     * From the is_local extra. When false, giving up reopens the recorder; when true, it just
     * closes this screen.
     */
    private boolean mIsLocal;

    private void initEvent() {
        et_send_content.setOnClickListener(this);
        iv_video_screenshot.setOnClickListener(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_moment_video_create;
    }

    @Override
    protected void initView() {
        // Shown here and closed at the end of initData, once the preview bitmap is set.
        showProgressDialog();
        setBarMode(BarMode.LEFT_TITLE_TEXT);
        setLeftIB(this);
        setRightTV("发布", this);
        img_play = (ImageView) findViewById(R.id.img_play);
        et_send_content = (EditText) findViewById(R.id.input_moment_video_content);
        iv_video_screenshot = (ImageView) findViewById(R.id.img_moment_video_preview);
        img_play.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        videoUri = intent.getStringExtra("video_uri");
        videoScreenshot = intent.getStringExtra("video_screenshot");
        mIsLocal = intent.getBooleanExtra("is_local", false);
        mIsCut = intent.getBooleanExtra("is_cut", false);
        // The video_screenshot extra must be present, because new File(null) throws a
        // NullPointerException before the fallback is reached.
        File file_pic = new File(videoScreenshot);
        Bitmap bitmap = null;
        if (file_pic.exists()) {
            bitmap = BitmapFactory.decodeFile(videoScreenshot);
        } else {
            // 没有截图文件时取视频的一帧作为预览
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            // Falls back to a frame of the video itself; getFrameAtTime() with no argument lets
            // the platform pick the frame and returns null when none can be read, which leaves the
            // preview empty.
            media.setDataSource(videoUri);
             bitmap = media.getFrameAtTime();
            try {
                // The catch exists only because release() is declared to throw IOException.
                media.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        LogUtil.d("bitmap是不是空--->>" + (bitmap == null));
        iv_video_screenshot.setImageBitmap(bitmap);
        dismissProgressDialog();
        LogUtil.e("视频地址--->>" + videoUri);
        LogUtil.e("图片地址--->>" + videoScreenshot);

        initEvent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_bar_left:
                hesitate();
                break;
            case R.id.txt_bar_right:
                //发布视频
                mContent = et_send_content.getText().toString();
                // length() counts UTF-16 units, so each common Chinese character counts as one: 12
                // characters pass, and 13 are rejected before anything is uploaded.
                mLength = mContent.length();
                if (mLength > 12) {
                    showToast("标题最多不能超过12字");
                } else {
                    showProgressDialogOnUi("上传视频中.....");
                    // A non-null mVideoPath means an earlier attempt already uploaded the video,
                    // so a retry only re-sends the screenshot and then posts. Otherwise the full
                    // chain starts with the video.
                    if (mVideoPath != null) {
                        uploadPhoto(videoScreenshot);
                    } else {
                        uploadVideo(videoUri);
                    }
                }
                break;
            case R.id.img_play:
                //视频预览功能
                Intent intent = new Intent(this, PlayVideoActivity.class);
                // Passes the local videoUri, not the uploaded server path, under the path extra.
                intent.putExtra("path", videoUri);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Last step of the chain: posts uid, both server paths and the title as a form map. It is
     * reached only from uploadPhoto's success, so mPicPath is set by then. On state 1 it
     * broadcasts RESULT_OK on the moments receiver action, closes PreviewVideoActivity if that is
     * still open, and finishes this screen.
     */
    private void createVideo() {
        Map<String, String> map = new ArrayMap<>();
        map.put("uid", BaseApplication.uid);
        map.put("url_video", mVideoPath);
        map.put("img_url", mPicPath);
        map.put("video_name", mContent);
        sendNetRequest("http://app.memorial.example/home/friend/insertvideo", map, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                dismissProgressDialog();
                DataTemplant dataTemplant = new GsonParser(response).fromJsonNull();
                if (dataTemplant != null) {
                    if (dataTemplant.getState() == 1) {
                        showToast("上传成功");
                        Intent intent = new Intent("com.evvinix.mobile.moments.receiver");
                        intent.putExtra("result_code", Activity.RESULT_OK);
                        sendBroadcast(intent);
                        if (PreviewVideoActivity.activity != null) {
                            PreviewVideoActivity.activity.finish();
                        }
                        finish();
                    } else {
                        // Shows the server's msg when present and a generic retry message
                        // otherwise. The screen stays open so the user can publish again.
                        if (dataTemplant.getMsg() != null) {
                            showToast(dataTemplant.getMsg());
                        } else {
                            showToast("数据有误,请重试!");
                        }
                    }
                } else {
                    showToast("数据有误,请重试!");
                }
            }

            @Override
            public void onErrorResponse(String error, boolean isNetError) {
                dismissProgressDialog();
                showToast("网络有误,请重试");
                LogUtil.d("错误----->>" + error);
            }
        });
    }

    /**
     * Routes back to the same confirm dialog as the bar's left button instead of finishing at
     * once.
     */
    @Override
    public void onBackPressed() {
        hesitate();
    }

    /**
     * Builds the dialog once and reuses it after that. The confirm label 确定 sits on the negative
     * button and 取消 on the positive one, whose null listener only dismisses, and
     * setCancelable(false) stops back or outside taps from closing it. Confirming reopens the
     * recorder for a recorded video, or deletes the cut copy of a local one, and then finishes.
     */
    private void hesitate() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this).setTitle("提示")
                    .setMessage("是否放弃这段视频？")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!mIsLocal) {
                                MediaRecorderActivity.goSmallVideoRecorder(CreateVideoActivity.this, CreateVideoActivity.class.getName(), MomentsFragment.config);
                            } else {
                                if (mIsCut)
                                {
                                    boolean b = SDCardHelper.removeFileFromSDCard(videoUri);
                                    LogUtil.e("删除剪切的mp4是否成功---------------->>>>"+ b);
                                }
                            }
                            finish();
                        }
                    }).setPositiveButton("取消", null).setCancelable(false).show();
        } else {
            dialog.show();
        }
    }


    /**
     * First step of the chain: sends the file at path as one multipart part named img to the
     * uploadVedio endpoint, on an io thread, and handles the result on the main thread. A new
     * OkHttpClient and Retrofit instance are built on each call.
     */
    public void uploadVideo(final String path) {
        LogUtil.e("上传视频文件地址====>>" + path);
        LogUtil.e("这个视频文件是否存在====>>" + SDCardHelper.isFileExist(path));
        File file = new File(path);

        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS).build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://app.memorial.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();

        InterfaceUrl interfaceUrl = retrofit.create(InterfaceUrl.class);
        RequestBody videoRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part video = MultipartBody.Part.createFormData("img", file.getName(), videoRequestBody);


        Flowable<UploadVideoBean> observable = interfaceUrl.uploadVedio(video);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UploadVideoBean>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        LogUtil.e("onSubscribe--->");
                        // A reactive-streams Subscriber receives nothing until it requests. Asking
                        // for Long.MAX_VALUE removes the limit so the response can reach onNext.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(UploadVideoBean uploadVideoBean) {
                        LogUtil.e("state->>>" + uploadVideoBean.getState());
                        // Comparing the string form accepts a state of 1 whether it arrives as a
                        // number or as the text 1.
                        if (String.valueOf(uploadVideoBean.getState()).equals("1")) {
                            // If the response lacks data or lujing, mVideoPath is left as it was,
                            // yet the chain still moves on to the screenshot.
                            if (uploadVideoBean.getData() != null && uploadVideoBean.getData().getLujing() != null) {
                                mVideoPath = uploadVideoBean.getData().getLujing();
                            }
                            // The cut file is deleted only after the server accepts the upload, so
                            // a failed upload leaves it in place for a retry.
                            if (mIsCut){
                                boolean b = SDCardHelper.removeFileFromSDCard(path);
                                LogUtil.e("删除剪切的mp4是否成功---------------->>>>"+ b);
                            }
                            uploadPhoto(videoScreenshot);
                        } else {
                            LogUtil.e("上传视频state!=1");
                            dismissProgressDialog();
                            showToast("数据有误,请重试!");
                        }

                        LogUtil.e("onNext--->" + "路径" + (uploadVideoBean.getData() != null ? uploadVideoBean.getData().getLujing() : null));
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                        showToast("网络有误,请重试");
                        LogUtil.e("上传视频onError--->" + e.toString());
                    }

                    @Override
                    public void onComplete() {
                        // Runs after onNext. The dialog is closed by the later steps, so it stays
                        // up while the screenshot upload and post are running.
                    }
                });
    }


    /**
     * Middle step: uploads the screenshot as a one-item list. A non-empty result stores the first
     * URL in mPicPath and calls createVideo. An empty or null result, or an error, closes the
     * dialog and asks the user to retry.
     */
    public void uploadPhoto(String photo_path) {
        List<String> photo_path_list = new ArrayList<>();
        photo_path_list.add(photo_path);
        UploadPhotoUtils.uploadPhoto(photo_path_list, new UploadPhotoUtils.UploadPhotoListener() {
            @Override
            public List<String> uploadSuccess(List<String> urlList) {
                LogUtil.i("=============urlList===" + urlList);
                if (urlList != null && urlList.size() > 0) {
                    mPicPath = urlList.get(0);
                    LogUtil.e("图片上传成功");
                    LogUtil.e("图片集合长度--->>>" + urlList.size());
                    LogUtil.e("图片路径--->>>" + urlList.get(0));
                    createVideo();
                } else {
                    dismissProgressDialog();
                    showToast("图片上传失败,请重试");
                    LogUtil.e("图片上传失败");
                    // Set to null for an empty list, so the listener's return value is null rather
                    // than an empty list.
                    urlList = null;
                }
                return urlList;
            }

            @Override
            public void uploadError(String error) {
                dismissProgressDialog();
                showToast("图片上传失败，请稍后再试");
                LogUtil.e("图片上传失败====>>" + error);

            }
        });
    }

}
