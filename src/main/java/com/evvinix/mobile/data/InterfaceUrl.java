/*
 * Retrofit service with two multipart POST uploads, one for voice and one for video. Each sends a
 * single file part and emits the server's reply, parsed as UploadVideoBean, through an RxJava
 * Flowable.
 */
package com.evvinix.mobile.data;

import com.evvinix.mobile.net.upload.UploadVideoBean;

import io.reactivex.Flowable;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface InterfaceUrl {

    /**
     * 上传语音到服务器帖子
     */
    @Multipart
    @POST("home/tradition/voice")
    Flowable<UploadVideoBean> uploadVoice(@Part MultipartBody.Part video);

    /**
     * 上传视频到服务器帖子
     */
    @Multipart
    @POST("home/userinfo/video")
    Flowable<UploadVideoBean> uploadVedio(@Part MultipartBody.Part video);
}
