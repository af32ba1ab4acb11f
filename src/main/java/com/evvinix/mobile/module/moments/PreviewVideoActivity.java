/*
 * Previews a local video file named by the "path" extra and offers next steps based on its length.
 * It plays the file and reads its duration in milliseconds from the file's metadata. The more_max
 * view shows for clips longer than ten whole seconds, and the edit button always opens
 * EditVideoActivity on the same path. Clips shorter than ten whole seconds also get a right-hand
 * button that compresses the file on a worker thread and passes the result to CreateVideoActivity.
 * The latest instance is kept in a static field until it is destroyed.
 */
package com.evvinix.mobile.module.moments;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.View;

import com.mabeijianxi.smallvideorecord2.LocalMediaCompress;
import com.mabeijianxi.smallvideorecord2.model.AutoVBRMode;
import com.mabeijianxi.smallvideorecord2.model.LocalMediaConfig;
import com.mabeijianxi.smallvideorecord2.model.OnlyCompressOverBean;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.view.CommonVideoView;

import java.io.File;
import java.io.IOException;

public class PreviewVideoActivity extends BaseActivity
{
    /**
     * Holds the most recently created instance; onDestroy clears it only if it still points to the
     * instance being destroyed.
     */
    public static PreviewVideoActivity activity;
    String path;

    private CommonVideoView vedio;

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_preview_video;
    }

    @Override
    public void initData()
    {

    }

    @Override
    protected void initView()
    {
        activity = this;
        path = getIntent().getStringExtra("path");

        LogUtil.d("地址--->>" + path);
        setBarMode(BarMode.LEFT_TITLE);
        vedio = (CommonVideoView) findViewById(R.id.videoView);
        vedio.start(path);
        final View moreMax = findViewById(R.id.more_max);
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(path);
        String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);//时长(毫秒)
        try
        {
            // release declares IOException, so it is caught and only printed; the duration has
            // already been read by then.
            mmr.release();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        LogUtil.d("接受到的path--->>" + path);
        LogUtil.d("接受到的path时长--->>" + duration);
        // parseInt needs the duration string, so a file whose metadata has no duration makes it
        // throw here.
        int picDuration = Integer.parseInt(duration);
        LogUtil.d("接受到的path时长int型--->>" + picDuration);
        // Whole-second division: 11000 ms gives 11 and shows the view, while 10999 ms gives 10 and
        // hides it.
        moreMax.setVisibility(Integer.parseInt(duration) / 1000 > 10 ? View.VISIBLE : View.GONE);
        View tv_edit_vedio = findViewById(R.id.tv_edit_vedio);
        tv_edit_vedio.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent1 = new Intent(PreviewVideoActivity.this, EditVideoActivity.class);
                intent1.putExtra("path", path);
                startActivity(intent1);
            }
        });
        // Durations from 10000 to 10999 ms divide to exactly 10 and match neither this test nor
        // the one above, so such a clip gets neither the view nor the done button.
        if (Integer.parseInt(duration) / 1000 < 10)
        {
            setBarMode(BarMode.LEFT_TITLE_TEXT);
            setRightTV("完成", new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showProgressDialog();
                    LocalMediaConfig.Buidler buidler = new LocalMediaConfig.Buidler();
                    // Builds an H.264 compression job with automatic variable bitrate, 15 frames
                    // per second and unchanged scale, and asks it for a thumbnail as well.
                    final LocalMediaConfig config = buidler
                            .setVideoPath(path)
                            .captureThumbnailsTime(1)
                            .setVideoPath(path)
                            .doH264Compress(new AutoVBRMode())
                            .setFramerate(15)
                            .setScale(1.0f)
                            .build();
                    // The compression runs off the main thread, so the progress dialog shows
                    // meanwhile. A failed compression is reported; otherwise its video and
                    // thumbnail paths go to CreateVideoActivity.
                    new Thread()
                    {
                        @Override
                        public void run()
                        {
                            final OnlyCompressOverBean onlyCompressOverBean = new LocalMediaCompress(config).startCompress();
                            // The result is handled on the main thread because it closes a dialog,
                            // shows toasts and starts an activity.
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    dismissProgressDialog();
                                    LogUtil.e("压缩成功没--->>" + onlyCompressOverBean.isSucceed());
                                    if (!onlyCompressOverBean.isSucceed())
                                    {
                                        showToast("压缩失败,请重试");
                                        return;
                                    }
                                    LogUtil.e("压缩后路径--->>" + onlyCompressOverBean.getVideoPath());
                                    LogUtil.e("压缩后路径大小--->>" + new File(onlyCompressOverBean.getVideoPath()).length());
                                    Intent intent1 = new Intent(mContext, CreateVideoActivity.class);
                                    intent1.putExtra("video_uri", onlyCompressOverBean.getVideoPath());
                                    intent1.putExtra("video_screenshot", onlyCompressOverBean.getPicPath());
                                    intent1.putExtra("is_local", true);
                                    intent1.putExtra("is_cut", false);
                                    startActivity(intent1);
                                }
                            });
                        }
                    }.start();
                }
            });

        }

    }

    @Override
    protected void onDestroy()
    {
        // A newer instance may already have replaced the static reference; clearing it only when
        // it matches keeps the newer one in place.
        if (activity == this)
        {
            activity = null;
        }
        super.onDestroy();
    }
}
