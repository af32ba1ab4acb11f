/*
 * Plays one video, given by the "path" extra, in a CommonVideoView. The screen closes at once with
 * a toast when the extra is missing or empty. Playback pauses when the screen leaves the
 * foreground and is stopped before the activity is destroyed.
 */
package com.evvinix.mobile.module.moments;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.view.CommonVideoView;

/**
 * 播放视频：extra "path" 为本地文件路径或网络地址
 */
public class PlayVideoActivity extends BaseActivity {

    private CommonVideoView videoView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_play_video;
    }

    @Override
    protected void initView() {
        setBarMode(BarMode.LEFT_ONLY);
        videoView = (CommonVideoView) findViewById(R.id.video_play);
    }

    @Override
    public void initData() {
        String path = getIntent().getStringExtra("path");
        // Both null and "" are rejected, so start is only called with a non-empty path.
        if (path == null || path.isEmpty()) {
            showToast("视频地址有误");
            finish();
            return;
        }
        videoView.start(path);
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // stopPlayback is called before super.onDestroy.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
