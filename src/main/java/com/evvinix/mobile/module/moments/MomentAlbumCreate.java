/*
 * Shows the images passed in the "images_selected" extra in a three-column grid, with a trailing
 * add tile while there are fewer than 9. Publishing uploads them all, then saves the returned URLs
 * under the album name typed in or chosen from MomentAlbumSelect (request code 67). The images
 * list is shared by the adapter, the image-selector result and the upload, so pictures added from
 * the selector are included in the next publish. On a successful save it broadcasts the moments
 * receiver action with RESULT_OK and finishes.
 */
package com.evvinix.mobile.module.moments;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.dialog.InputDialog;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.net.upload.UploadPhotoUtils;
import com.evvinix.mobile.utils.ICDisplayUtils;
import com.evvinix.mobile.utils.imgselector.view.ImageSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:创建相册，并创建开始选中的图片
 */
public class MomentAlbumCreate extends BaseActivity {

    private final int ALBUM_SELECT_INDEX = 9001;

    /**
     * Assigned in initData and read by the adapter and upload; onActivityResult appends to it.
     * Callers must supply the extra, since getItemCount reads its size.
     */
    private ArrayList<String> images;

    private RecyclerView recycler_selected;
    private AlbumAdapter albumAdapter;
    /**
     * Side length in pixels of each square cell, a third of the screen width minus 2; for example,
     * a 1080-pixel-wide screen gives 360 - 2 = 358.
     */
    private int childWidth;

    private EditText input_moment_album_name;


    @Override
    public int getLayoutId() {
        return R.layout.activity_moment_album_create;
    }

    @Override
    protected void initView() {
        input_moment_album_name = (EditText) findViewById(R.id.input_moment_album_name);
        setTitle("上传图片");
        setRightTV("发表", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        recycler_selected = (RecyclerView) findViewById(R.id.rv_moment_album);
    }

    /**
     * Publishing only starts the upload; the album name is read later, in putPhotoToAlbum.
     */
    private void publish() {
        upload();
    }

    @Override
    public void initData() {
        images = getIntent().getStringArrayListExtra("images_selected");
        // Three columns, matching the width division in childWidth.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        recycler_selected.setLayoutManager(layoutManager);
        albumAdapter = new AlbumAdapter();
        recycler_selected.setAdapter(albumAdapter);
        childWidth = ICDisplayUtils.getWidth(this) / 3 - 2;
    }

    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.txt_select_album:
                // The result comes back in onActivityResult under case 67 and fills the album name
                // field.
                startActivityForResult(new Intent(mContext, MomentAlbumSelect.class), 67);
                break;
            default:
                break;
        }
    }

    private void showNewAlbumDialog() {
        InputDialog input_dialog = new InputDialog(mContext);
        input_dialog.builder().setContent("相册").setHint("请输入相册名称")
                .setCancelButton("取消", null).setInputCallback(new InputDialog.InputCallback() {
            @Override
            public void inputFinished(String content) {

            }
        }).setSureButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                createNewAlbum();

            }
        }).show();


    }

    /**
     * Posts the user id with an empty cover image; on success it broadcasts the moments receiver
     * action and finishes, all inside runOnUiThread.
     */
    private void createNewAlbum() {
        String url = "http://app.evvinix.com/home/friend/insertalbum";
        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.uid);
        params.put("album_img", "");

        sendNetRequest(url, params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                // The toast, broadcast and finish touch the UI, so they are posted to the main
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("相册创建成功");
                        // Any receiver registered for this action gets RESULT_OK under
                        // "result_code"; it is sent before finish so the screen closes last.
                        Intent intent = new Intent("com.evvinix.mobile.moments.receiver");
                        intent.putExtra("result_code", Activity.RESULT_OK);
                        sendBroadcast(intent);
                        finish();

                    }
                });

            }

            @Override
            public void onErrorResponse(String error, boolean reLogin) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(error);
                    }
                });

            }
        });
    }

    public void upload() {
        //upload
        showProgressDialog("图片上传中");
        UploadPhotoUtils.uploadPhoto(images, new UploadPhotoUtils.UploadPhotoListener() {
            @Override
            public List<String> uploadSuccess(final List<String> urlList) {
                // Only a non-empty URL list moves on to saving; a null or empty list ends the flow
                // with a failure toast.
                if (urlList != null && urlList.size() > 0) {
                    //空间表中添加数
                    putPhotoToAlbum(urlList);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("图片上传成功");
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            showToast("图片上传失败");
                        }
                    });
                }
                // Returns the same list unchanged to the uploader.
                return urlList;
            }

            @Override
            public void uploadError(final String message) {
                dismissProgressDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(message);
                    }
                });
            }
        });
    }

    /**
     * Joins the URLs with "^" and posts them with the user id and album name. For example, ["a",
     * "b", "c"] becomes "a^b^c". urlList must hold at least one element, because get(0) runs
     * unconditionally; upload only calls this when the size is above 0.
     */
    public void putPhotoToAlbum(List<String> urlList) {
        StringBuffer imageUrls = new StringBuffer();
        imageUrls.append(urlList.get(0));
        if (urlList.size() > 1) {
            for (int i = 1; i < urlList.size(); i++) {
                imageUrls.append("^" + urlList.get(i));
            }
        }

        String url = "http://app.evvinix.com/home/friend/insertimgurls";
        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.uid);
        // Whatever the field holds is sent, including an empty string if no album was typed in or
        // selected.
        params.put("album_name", input_moment_album_name.getText().toString());
        params.put("img_url", imageUrls.toString());

        sendNetRequest(url, params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                // A success ends the whole publish: close the progress dialog, notify receivers
                // through the same broadcast as createNewAlbum, and close this screen.
                dismissProgressDialog();
                showToast("照片添加成功");
                Intent intent = new Intent("com.evvinix.mobile.moments.receiver");
                intent.putExtra("result_code", Activity.RESULT_OK);
                sendBroadcast(intent);
                finish();
            }

            @Override
            public void onErrorResponse(String error, boolean reLogin) {
                dismissProgressDialog();
                showToast(error);
            }
        });

    }


    /**
     * Binds one cell per image, plus a trailing add tile while fewer than 9 images are present.
     */
    private class AlbumAdapter extends RecyclerView.Adapter<AlbumHolder> {

        @Override
        public AlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_simple_album, parent, false);
            // Forces each cell to a childWidth square, whatever the item layout declares.
            view.setLayoutParams(new ViewGroup.LayoutParams(childWidth, childWidth));
            return new AlbumHolder(view);
        }

        @Override
        public void onBindViewHolder(AlbumHolder holder, final int position) {
            if (position < images.size()) {
                // Clears any add-tile listener the recycled holder may still carry, so tapping a
                // photo does nothing.
                holder.imageView.setOnClickListener(null);
                Glide.with(mContext).load(images.get(position)).into(holder.imageView);
            } else {
                holder.imageView.setImageResource(R.mipmap.icon_add_photo);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Limits the selector to the free slots; for example, with 4 images the
                        // user may pick up to 9 - 4 = 5 more.
                        ImageSelectorActivity.start(MomentAlbumCreate.this, 9 - images.size(), ImageSelectorActivity.MODE_MULTIPLE, true, true, false);
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // The extra cell is the add tile, so 5 images give 6 cells and 9 images give 9.
            return images.size() < 9 ? images.size() + 1 : images.size();
        }
    }

    private class AlbumHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        public AlbumHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img_item_simple_album);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ImageSelectorActivity.REQUEST_IMAGE:
                    // The selector returns its picks as a serializable list under "outputList";
                    // they are appended after the existing images, and the grid is refreshed.
                    ArrayList<String> selectList = (ArrayList<String>) data.getSerializableExtra("outputList");
                    if (selectList != null && selectList.size() > 0) {
                        images.addAll(selectList);
                        albumAdapter.notifyDataSetChanged();
                    }
                    break;
                case 67:
                    // Fills the name field from the album that MomentAlbumSelect returned.
                    input_moment_album_name.setText(data.getStringExtra("selected_name"));
                    break;
                default:
                    break;
            }
        }
    }
}
