/*
 * Uploads a list of local image files one after another on a new background thread and reports
 * either the list of server paths or a single error message. Input is checked on the calling
 * thread first, so an empty list or any empty path fails before any upload starts.
 */
package com.evvinix.mobile.net.upload;

import android.text.TextUtils;

import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片
 */

public class UploadPhotoUtils {
    public static void uploadPhoto(final List<String> photo_path, final UploadPhotoListener uploadPhotoListener) {
        // With a null listener the call returns at once, and nothing is checked or uploaded.
        if(uploadPhotoListener==null){
            return;
        }
        if(photo_path==null||photo_path.size()==0){
            uploadPhotoListener.uploadError("图片不能为空");
            return;
        }
        for(int i=0;i<photo_path.size();i++) {
            String path = photo_path.get(i);
            if (TextUtils.isEmpty(path)) {
                uploadPhotoListener.uploadError("图片路径不能为空");
                return;
            }
        }
        new Thread() {
            @Override
            public void run() {
                List<String> photo_url_list=new ArrayList<>();
                // Files are uploaded in input order, and the loop stops at the first bad reply;
                // files already sent stay uploaded. For paths [a, b, c] where b fails, uploadError
                // is called once and uploadSuccess never is. Both callbacks run on this worker
                // thread, not the UI thread.
                for(int i=0;i<photo_path.size();i++){
                    String path=photo_path.get(i);
                    String json = UploadPhotoUtilBack
                            .uploadFile(new File(path), "http://api.service.example/home/userinfo/tupian", "img");
                    DataTemplant<UploadPicBean> dataTemplant = new GsonParser<>(UploadPicBean.class,json).fromJson();
                    if (dataTemplant == null || dataTemplant.getData() == null) {
                        uploadPhotoListener.uploadError("请求失败");
                        return;
                    }

                    if(!(dataTemplant.getData() instanceof UploadPicBean)){
                        uploadPhotoListener.uploadError("请求失败");
                        return;
                    }
                    UploadPicBean departedBean = dataTemplant.getData();
                    photo_url_list.add(departedBean.getLujing());
                }
                // The listener's return value is ignored; the URLs are in the same order as
                // photo_path.
                uploadPhotoListener.uploadSuccess(photo_url_list);
            }
        }.start();
    }

    public interface UploadPhotoListener{
        void uploadError(String errorMessage);
        List<String>  uploadSuccess(List<String> photo_url_list);
    }
}
