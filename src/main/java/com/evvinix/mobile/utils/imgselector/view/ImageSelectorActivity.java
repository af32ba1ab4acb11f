/*
 * Lists the device's images from MediaStore, newest first, in a three-column grid, and hands the
 * chosen paths back to the caller of start through setResult. initView reads the launch extras and
 * builds the title bar and adapter; initData then loads the images once storage read permission is
 * present or granted. Every tap goes through toggle: single mode finishes at once, and multiple
 * mode edits the selected list up to maxSelectNum and refreshes the done count. A photo taken from
 * the camera cell is sent to the media scanner, put at the top of the grid and selected as if
 * tapped.
 */
package com.evvinix.mobile.utils.imgselector.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择手机里的图片（通过 MediaStore 列出）。多选模式点“完成”返回，单选模式点中即返回；
 * 结果：requestCode 66，extra "outputList" 为所选图片路径的 ArrayList&lt;String&gt;。
 * showCamera 时第一格为“拍照”，拍到的照片作为选中的图片。预览、裁剪不提供（enablePreview / enableCrop 只保存）。
 */
public class ImageSelectorActivity extends BaseActivity {

    /**
     * The caller matches its onActivityResult on REQUEST_IMAGE, because start launches with it.
     */
    public static final int REQUEST_IMAGE = 66;
    /**
     * The request code this activity passes to the camera app, and checks again in
     * onActivityResult.
     */
    public static final int REQUEST_CAMERA = 67;
    public static final String REQUEST_OUTPUT = "outputList";

    /**
     * toggle finishes at once only for MODE_SINGLE, and the done button is added only for
     * MODE_MULTIPLE.
     */
    public static final int MODE_MULTIPLE = 1;
    public static final int MODE_SINGLE = 2;

    public static final String EXTRA_MAX_SELECT_NUM = "MaxSelectNum";
    public static final String EXTRA_SELECT_MODE = "SelectMode";
    public static final String EXTRA_SHOW_CAMERA = "ShowCamera";
    public static final String EXTRA_ENABLE_PREVIEW = "EnablePreview";
    public static final String EXTRA_ENABLE_CROP = "EnableCrop";

    /**
     * Request code for the storage read permission prompt, matched in onRequestPermissionsResult.
     */
    private static final int PERMISSION_READ = 68;

    private int maxSelectNum;
    private int selectMode;
    private boolean showCamera;
    private boolean enablePreview;
    private boolean enableCrop;

    /**
     * images holds grid paths in display order, and selected holds chosen paths in tap order; the
     * done button returns selected.
     */
    private final List<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private ImageAdapter adapter;
    /**
     * Path of the file the camera was told to write. onActivityResult checks this path, not the
     * result Intent, to find the photo.
     */
    private String cameraPath;

    /**
     * The five arguments become extras, which initView reads back; the defaults there apply only
     * when an extra is absent.
     */
    public static void start(Activity activity, int maxSelectNum, int mode, boolean isShow, boolean enablePreview, boolean enableCrop) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(EXTRA_MAX_SELECT_NUM, maxSelectNum);
        intent.putExtra(EXTRA_SELECT_MODE, mode);
        intent.putExtra(EXTRA_SHOW_CAMERA, isShow);
        intent.putExtra(EXTRA_ENABLE_PREVIEW, enablePreview);
        intent.putExtra(EXTRA_ENABLE_CROP, enableCrop);
        activity.startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_selector;
    }

    @Override
    protected void initView() {
        // Clamped to at least 1, so a zero or negative limit still allows one image; the default
        // is 9.
        maxSelectNum = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_SELECT_NUM, 9));
        selectMode = getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_MULTIPLE);
        showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        enablePreview = getIntent().getBooleanExtra(EXTRA_ENABLE_PREVIEW, true);
        enableCrop = getIntent().getBooleanExtra(EXTRA_ENABLE_CROP, false);

        if (selectMode == MODE_MULTIPLE) {
            setBarMode(BarMode.LEFT_TITLE_TEXT);
            // The label starts as the zero count, e.g. "(0/9)", and toggle rewrites it after each
            // change.
            setRightTV(doneText(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selected.isEmpty()) {
                        showToast("请选择图片");
                    } else {
                        finishWith(selected);
                    }
                }
            });
        } else {
            setBarMode(BarMode.LEFT_TITLE);
        }
        setTitle("选择图片");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_image_selector);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ImageAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // On API 23 and above, the read permission needs a runtime grant; below that, images load
        // straight away.
        if (Build.VERSION.SDK_INT >= 23
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_READ);
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_READ) {
            // Only the first result is checked, since a single permission was asked for. On
            // denial, images stay empty and only the camera cell shows, if it is enabled.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else {
                showToast("没有读取图片的权限");
            }
        }
    }

    /** 按添加时间倒序读出 MediaStore 里的图片路径 */
    private void loadImages() {
        // Clearing first means a repeated call rebuilds the list instead of appending duplicates.
        images.clear();
        Cursor cursor = null;
        try {
            // Only the DATA column, which holds the file path, is read, sorted by DATE_ADDED
            // descending so the newest images come first.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(column);
                    // Rows with a null path, or whose file no longer exists, are skipped.
                    if (path != null && new File(path).isFile()) {
                        images.add(path);
                    }
                }
            }
        } catch (RuntimeException e) {
            showToast("读取图片失败");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Notifies even after a failure, so the grid shows the partial or empty list.
        adapter.notifyDataSetChanged();
    }

    private String doneText() {
        return "完成(" + selected.size() + "/" + maxSelectNum + ")";
    }

    private void finishWith(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putExtra(REQUEST_OUTPUT, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Single mode returns the tapped path at once as a one-item list. In multiple mode, tapping a
     * selected path removes it, and adding one past the limit only shows a toast and changes
     * nothing.
     */
    private void toggle(String path) {
        if (selectMode == MODE_SINGLE) {
            ArrayList<String> one = new ArrayList<>();
            one.add(path);
            finishWith(one);
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxSelectNum) {
            showToast("最多只能选择" + maxSelectNum + "张图片");
            return;
        } else {
            selected.add(path);
        }
        // Rewriting the count and rebinding every cell keeps the check boxes in step with
        // selected.
        txt_bar_right.setText(doneText());
        adapter.notifyDataSetChanged();
    }

    /** 拍照：照片存到公共 Pictures 目录 */
    private void openCamera() {
        // The photo goes into the shared Pictures folder, which is created if missing, under the
        // name IMG_ plus the current time in milliseconds plus .jpg.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // Set before launching, so it names the last attempted file even if capture is cancelled;
        // onActivityResult then requires the file to exist.
        cameraPath = photo.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        // resolveActivity checks that some app handles image capture before startActivityForResult
        // is called.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            showToast("没有可用的相机");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo is accepted only with RESULT_OK and an existing file at cameraPath.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraPath != null && new File(cameraPath).isFile()) {
            // The scan broadcast asks for the new file to be indexed, so later loads from
            // MediaStore can list it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(cameraPath))));
            // In multiple mode, a full selection skips the new photo entirely, so it is neither
            // shown nor selected. In single mode, toggle returns it and finishes.
            if (selectMode == MODE_SINGLE || selected.size() < maxSelectNum) {
                images.add(0, cameraPath);
                toggle(cameraPath);
            }
        }
    }

    /**
     * Grid adapter over images, with an extra leading camera cell when showCamera is set. offset()
     * is that shift, so grid position p shows images[p - offset()].
     */
    private class ImageAdapter extends RecyclerView.Adapter<ImageHolder> {

        private int offset() {
            return showCamera ? 1 : 0;
        }

        @Override
        public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_image_selector, parent, false);
            return new ImageHolder(view);
        }

        @Override
        public void onBindViewHolder(ImageHolder holder, int position) {
            // Holders are recycled, so each kind of cell resets the views the other kind uses: the
            // camera cell clears the image and hides the check box, and image cells hide the
            // camera label.
            if (position < offset()) {
                holder.camera.setVisibility(View.VISIBLE);
                holder.check.setVisibility(View.GONE);
                holder.image.setImageDrawable(null);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCamera();
                    }
                });
                return;
            }
            final String path = images.get(position - offset());
            holder.camera.setVisibility(View.GONE);
            // The check box shows only in multiple mode. Its state is taken from selected on every
            // bind, not from the view.
            holder.check.setVisibility(selectMode == MODE_MULTIPLE ? View.VISIBLE : View.GONE);
            holder.check.setChecked(selected.contains(path));
            Glide.with(mContext).load(path).into(holder.image);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(path);
                }
            });
        }

        @Override
        public int getItemCount() {
            // For example, 10 images with the camera shown give 11 cells.
            return images.size() + offset();
        }
    }

    /**
     * Holds one cell's image, camera label and check box, looked up once per inflated view.
     */
    private static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView camera;
        CheckBox check;

        ImageHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.img_image_selector);
            camera = (TextView) itemView.findViewById(R.id.txt_image_selector_camera);
            check = (CheckBox) itemView.findViewById(R.id.cb_image_selector);
        }
    }
}
