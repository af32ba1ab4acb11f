/*
 * Lets the user pick one video from the device's media store and sends it onward based on its
 * length. getVideoFile reads every video row into mList, which a three-column grid adapter shows.
 * The selection is the static mSelectPosition, shared with MySelectorAdapter and reset to -1
 * whenever the screen's view is built. On done, clips over ten whole seconds go to
 * PreviewVideoActivity with their path. Shorter clips have a frame saved as a JPEG in the public
 * Pictures directory and go straight to CreateVideoActivity, and the picker then closes.
 */
package com.evvinix.mobile.module.moments;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.module.moments.bean.VideoBean;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.SDCardHelper;
import com.evvinix.mobile.utils.SpacesItemDecoration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SelectorActivity extends BaseActivity
{
    RecyclerView          mRecyclerView;
    MySelectorAdapter     mAdapter;
    List<VideoBean>       mList      = new ArrayList<>();
    /**
     * Static so that MySelectorAdapter can read and write it; -1 means nothing is chosen.
     */
    public static int mSelectPosition = -1;
    VideoBean mSelectBean;
    int mTime;

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_selector;
    }

    @Override
    protected void initView()
    {
        // Reset because a static field keeps the previous screen's choice, which could point past
        // the end of a new list.
        mSelectPosition = -1;
        setBarMode(BarMode.LEFT_TITLE_TEXT);
        setRightTV("完成", new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mSelectPosition == -1)
                {
                    showToast("请选择一个视频!");
                } else
                {
                    // 时长超过10s去预览界面，否则截取首帧后直接去发帖界面
                    mSelectBean = mList.get(mSelectPosition);
                    // Whole seconds from the row's millisecond duration: 10500 ms gives 10 and
                    // takes the direct route, while 11000 ms gives 11 and goes to preview.
                    mTime = (int) (mSelectBean.getDuration() / 1000);
                    Intent intent = new Intent(SelectorActivity.this, mTime > 10 ? PreviewVideoActivity.class : CreateVideoActivity.class);
                    if (mTime > 10)
                    {
                        intent.putExtra("path", mSelectBean.getPath());
                    } else
                    {
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        media.setDataSource(mSelectBean.getPath());
                        // With no time argument the retriever picks a representative frame of its
                        // own choosing.
                        Bitmap bitmap = media.getFrameAtTime();
                        try {
                            media.release();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Named after the display name, so "clip.mp4" becomes "clip.mp4.jpg", and
                        // picking the same video again writes the same name.
                        String filename = mSelectBean.getDisplayName() + ".jpg";
                        LogUtil.e("图片地址--->>" + filename);
                        boolean b = SDCardHelper.saveBitmapToSDCardPublicDir(
                                bitmap,
                                Environment.DIRECTORY_PICTURES,
                                filename
                        );
                        // If writing the screenshot fails, the picker stays open and says so.
                        if (b)
                        {
                            // Rebuilt from the same directory and file name that were passed to
                            // the save call above.
                            final String path =
                                    SDCardHelper.getSDCardPublicDir(Environment.DIRECTORY_PICTURES) + File.separator + filename;
                            intent.putExtra("video_uri", mSelectBean.getPath());
                            intent.putExtra("video_screenshot", path);
                            intent.putExtra("is_local", true);
                            intent.putExtra("is_cut", false);
                        } else
                        {
                            showToast("视频截图保存失败,请重试");
                            return;
                        }

                    }
                    startActivity(intent);
                    // Finishing removes the picker from the back stack, so Back from the next
                    // screen does not return here.
                    finish();

                }

            }
        });

        mRecyclerView = findViewById(R.id.recycler);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(5));
        // The adapter gets the same mList instance that getVideoFile appends to, so rows added
        // later need only a refresh.
        mRecyclerView.setAdapter(new MySelectorAdapter(mContext, mList));
    }

    @Override
    public void initData()
    {
        // The query runs on the calling thread, so the dialog is shown before it and dismissed
        // after it.
        showProgressDialog();
        getVideoFile();
        if (mAdapter != null)
        {
            mAdapter.notifyDataSetChanged();
        }
        dismissProgressDialog();
    }


    /**
     * Appends one VideoBean per media-store video to mList, without clearing the list first.
     */
    public void getVideoFile()
    {
        // ContentProvider展现数据类似一个单个数据库表
        // ContentResolver实例带的方法可实现找到指定的ContentProvider并获取到ContentProvider的数据
        ContentResolver resolver = mContext.getContentResolver();
        // 获取外部的Video图片路径的url
        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // 在ContentProvider中查询数据类似数据库查询操作
        Cursor cursor = resolver.query(videoUri, null, null, null, null);
        // 遍历cursor得到数据
        try
        {
            // On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
            // skipped and mList stays as it was.
            cursor.moveToFirst();
            while (!cursor.isAfterLast())
            {
                // 媒体库中的id
                int id = cursor.getInt(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                // 标题
                String title = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                // 专辑
                String album = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM));
                // 艺术家
                String artist = cursor
                        .getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST));
                // 显示名称
                String displayName = cursor
                        .getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                // 视频资源类型
                String mime_type = cursor
                        .getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
                // 视频资源路径
                String path = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                // 视频时长
                long duration = cursor
                        .getInt(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                // 视频大小
                long size = cursor
                        .getLong(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                // 视频分辨率
                String resolution = cursor
                        .getString(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION));
                // The duration stored here was read with getInt and widened to long.
                mList.add(new VideoBean(id, displayName, album, artist, title,
                        mime_type, path, size, duration));
                cursor.moveToNext();
            }

        } catch (Exception e)
        {
            // Any error, such as a missing column, ends the loop and keeps the rows added so far.
            e.printStackTrace();
        } finally
        {
            // Closing in finally releases the cursor whether or not the loop finished.
            cursor.close();
            dismissProgressDialog();
            if (mAdapter != null)
            {
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
