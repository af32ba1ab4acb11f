/*
 * Uploads one local audio file as a multipart part named "img" through the service's uploadVoice
 * call, and hands the decoded reply or the error text to this class's own listener type. Each call
 * builds a new OkHttp client with 30-second timeouts and a new Retrofit instance. The network work
 * runs on RxJava's io scheduler, and the callbacks run on the Android main thread.
 */
package com.evvinix.mobile.net.upload;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.evvinix.mobile.data.InterfaceUrl;
import com.evvinix.mobile.utils.LogUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 上传语音的工具类
 */

public class UploadVoiceUtils {

    public static void uploadVideo(String path, final UploadFileListener upLoadFilelistener) {
        // The File constructor throws NullPointerException on a null path before any request is
        // built; a nonexistent file logs a length of 0.
        File file = new File(path);
        LogUtil.d("file是否为空---->>"+(file==null));
        LogUtil.d("file的大小---->>"+file.length());
        LogUtil.d("file的名字---->>"+file.getName());

        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30000, TimeUnit.MILLISECONDS).writeTimeout(30000, TimeUnit.MILLISECONDS).readTimeout(30000, TimeUnit.MILLISECONDS).build();

        //构建Retrofit对象
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://api.service.example/")
                //使用Gson解析返回数据
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
        //得到Api对象
        InterfaceUrl interfaceUrl = retrofit.create(InterfaceUrl.class);
        //创建请求体
        RequestBody videoRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        //创建语音的part部分
        MultipartBody.Part voice = MultipartBody.Part.createFormData("img", file.getName(), videoRequestBody);
        //开始异步上传
        Flowable<UploadVideoBean> observable = interfaceUrl.uploadVoice(voice);
        // The upload starts only on subscribe; the chain moves the call to an io thread and
        // delivers its result back on the main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UploadVideoBean>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // An unbounded request, since the call produces at most one reply and
                        // nothing needs to be held back.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(UploadVideoBean uploadVideoBean) {
                        upLoadFilelistener.uploadSuccess(uploadVideoBean);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Every failure, including HTTP error codes and bodies Gson cannot decode,
                        // is reported only as toString text, so the caller cannot tell these cases
                        // apart by type.
                        upLoadFilelistener.uploadError(t.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A type of its own, separate from UploadVideoUtils.UploadFileListener even though its methods
     * match, so a listener written for one cannot be passed to the other.
     */
    public interface UploadFileListener{
        void uploadError(String errorMessage);
        void  uploadSuccess(UploadVideoBean uploadVoiceBean);
    }
}
