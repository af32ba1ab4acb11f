/*
 * Shows the photos of one album in a four-column grid and lets the user enlarge, add or delete
 * them. The album id and name come from the launching intent, and the id keys every list, add and
 * delete request. Adding runs as a chain: the header action opens the image selector,
 * onActivityResult takes the first chosen path, uploadPhoto sends the file, and addDeparted
 * registers the returned URL in the album before reloading page 1. Deleting goes through a
 * confirmation dialog that posts the id held in album_img_id.
 */
package com.evvinix.mobile.module.archive;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.base.BaseRecyclerActivity;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.archive.bean.PhotoBean;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.net.upload.UploadPhotoUtils;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.image.GlideUtils;
import com.evvinix.mobile.utils.imgselector.view.ImageSelectorActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 介绍: 档案册相册中的相片 ->> 展示与 添加
 */

public class ArchivesPhotoActivity extends BaseRecyclerActivity<PhotoBean> {
    /**
     * Id of the photo that a delete will target. It is written during binding and written again by
     * each delete button just before the dialog opens.
     */
    String album_img_id = "";
    String album_id;
    /**
     * Full-size view shown over the grid when an item is tapped, and hidden again by
     * clickPhotoItem.
     */
    private ImageView img_photo;

    @Override
    public int getLayoutId() {
        return R.layout.base_recyler_with_head;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        album_id = intent.getStringExtra("album_id");
        super.initData();
    }


    @Override
    protected void onResume() {
        hide();
        super.onResume();
    }

    @Override
    protected CommonAdapter<PhotoBean> getAdapter() {
        mAdapter = new CommonAdapter<PhotoBean>(mContext, R.layout.archives_photo_item, mList) {

            @Override
            public void convert(ViewHolder holder, final PhotoBean photoBean, final int position) {
                // This runs on every bind, so the field ends up holding the id of the last bound
                // item rather than of a chosen one.
                album_img_id = mList.get(position).getAlbum_img_id();
                ImageView img_item_photo = holder.getView(R.id.img_item_photo);
                ImageButton imgbtn_delete_item_photo = holder.getView(R.id.imgbtn_delete_item_photo);

                imgbtn_delete_item_photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                         // The id is read again from the captured photoBean at tap time, because
                         // binding overwrites the field; this is what makes the dialog delete the
                         // tapped photo.
                         album_img_id = photoBean.getAlbum_img_id();
                         deleteAlertDialog();
                    }
                });
                Glide.with(ArchivesPhotoActivity.this)
                        .load(photoBean.getPath())
                        .apply(GlideUtils.photoOptions)
                        .into(img_item_photo);
            }
        };

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                LogUtil.d("img是不是空-->>" + (img_photo == null));

                // A photo is enlarged only when the view is hidden. While one is showing, further
                // item taps do nothing until clickPhotoItem hides it.
                if (img_photo.getVisibility() == View.GONE) {
                    img_photo.setVisibility(View.VISIBLE);
                    Glide.with(ArchivesPhotoActivity.this)
                            .load(mList.get(position).getPath())
                            .into(img_photo);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        return mAdapter;
    }

    @Override
    public void getDataByPage(int page) {
        // The page argument is not used; each call posts the same album_id with this activity as
        // the listener.
        showProgressDialog();
        Map<String, String> map = new ArrayMap<>();
        map.put("album_id", album_id);
        sendNetRequest("http://app.memorial.example/home/lzx/xiangcenei", map, this);
        hide();
    }

    @Override
    protected DataTempList<PhotoBean> getDataTempList(String json) {
        dataTempList = new GsonParser<>(PhotoBean.class, json).fromJsonList();
        return dataTempList;
    }

    @Override
    protected void initView() {
        setFullScreen(true);
        // Assigned before super.initView() so the column count is already 4 when the base view
        // setup runs.
        spanCount = 4;
        super.initView();
        setBarMode(BarMode.LEFT_TITLE_TEXT);
        // Concatenation turns a missing album_name extra into the text "null".
        setTitle("" + getIntent().getStringExtra("album_name"));
        setRightTV("添加", selectListener);
        img_photo = (ImageView) findViewById(R.id.img_photo_item);
    }

    /**
     * 处理图片选择结果,上传选中的第一张图片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for the image-selector request code is handled; other results
        // are ignored.
        if (resultCode == RESULT_OK && requestCode == ImageSelectorActivity.REQUEST_IMAGE) {
            ArrayList<String> images = (ArrayList<String>) data.getSerializableExtra("outputList");
            if (images != null && images.size() > 0) {
                // Only the first returned path is uploaded; any further paths in outputList are
                // dropped.
                String url = images.get(0);
                uploadPhoto(url);
                hide();
            }
        }
    }

    /**
     * 上传照片(只上传一张)
     */
    private void uploadPhoto(String url) {
        List<String> photo_path_list = new ArrayList<>();
        // An empty path returns before the progress dialog is shown, so nothing has to be
        // dismissed.
        if (TextUtils.isEmpty(url))
            return;
        photo_path_list.add(url);
        showProgressDialog();
        UploadPhotoUtils.uploadPhoto(photo_path_list, new UploadPhotoUtils.UploadPhotoListener() {
            @Override
            public List<String> uploadSuccess(List<String> photo_url) {
                // On success the progress dialog stays showing while addDeparted continues with
                // the first uploaded URL. The dialog is dismissed only when that request ends, or
                // here when no URL came back.
                if (photo_url != null && photo_url.size() >= 1) {
                    addDeparted(photo_url.get(0));
                } else {
                    dismissProgressDialog();
                    showToast("图片上传错误");
                }
                // The URL list is returned to the upload helper unchanged.
                return photo_url;
            }

            @Override
            public void uploadError(String json) {
                dismissProgressDialog();
                showToast("图片上传失败，请稍后再试");
            }
        });
    }

    /**
     * view.OnClickListener 监听器
     */
    private View.OnClickListener selectListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            hide();
            // Opens the selector from this activity so that its result arrives in
            // onActivityResult.
            ImageSelectorActivity.start(ArchivesPhotoActivity.this, 1, ImageSelectorActivity.MODE_SINGLE, true, true, false);
        }
    };

    /**
     * 调接口添加照片到相册
     *
     * @param url 照片网址
     */
    public void addDeparted(String url) {
        // After an upload the dialog is already showing, so it is not shown again; it is shown
        // only when a dialog object exists and is hidden.
        if (progressDialog != null && !progressDialog.isShowing()) {
            showProgressDialog("添加照片....");
        }
        Map<String, String> map = new ArrayMap<>();
        map.put("uid", BaseApplication.uid);
        // Concatenating with "" sends the text "null" rather than a null value when album_id or
        // url is missing.
        map.put("album_id", album_id + "");
        // Every added photo gets this same fixed name.
        map.put("album_img_name", "照片名称");
        map.put("path", url + "");

        sendNetRequest("http://app.memorial.example/home/lzx/photoadd", map, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String json) {
                // The add response is not parsed; any successful reply reloads page 1 so the new
                // photo appears.
                hide();
                getDataByPage(1);
                dismissProgressDialog();
            }

            @Override
            public void onErrorResponse(String error, boolean alert) {
                dismissProgressDialog();
                showToast("添加照片失败");
            }
        });
    }


    /**
     * deleteAlertDialog builds and shows its dialog only while this field is null.
     */
    protected AlertDialog.Builder mAletDialog;

    /**
     * 删除相片确认弹出框
     */
    private void deleteAlertDialog() {
        if (mAletDialog == null) {
            new AlertDialog.Builder(mContext).
                    setTitle("确定要删除相片?").
                    setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            hide();
                            Map<String, String> map = new ArrayMap<>();
                            // album_img_id is read when the user confirms, so it holds the id set
                            // by the delete button that was tapped.
                            map.put("album_img_id", album_img_id);
                            map.put("uid", BaseApplication.uid);
                            sendNetRequest("http://app.memorial.example/home/lzx/xiangcedel", map, new NetResponseListener() {
                                @Override
                                public void onSuccessResponse(String json) {

                                    DataTemplant dataTemplant = new GsonParser<>(json).fromJsonNull();
                                    // State 1 reloads page 1, any other state shows the server's
                                    // msg, and a reply that cannot be parsed shows nothing.
                                    if (dataTemplant != null) {
                                        if (dataTemplant.getState() == 1) {
                                            showToast("删除成功");
                                            getDataByPage(1);
                                        } else {
                                            showToast(dataTemplant.getMsg());
                                        }
                                    }
                                    hide();
                                }

                                @Override
                                public void onErrorResponse(String error, boolean alert) {
                                    showToast("删除失败");
                                    hide();
                                }
                            });
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            hide();
                        }
                    }).create().show();
        }
    }

    /**
     * Hides the enlarged photo so the next item tap can show another.
     */
    public void clickPhotoItem(View view) {
        img_photo.setVisibility(View.GONE);
    }
}
