/*
 * A VideoView that loops one path and toggles between pause and play on tap. start(path) registers
 * a prepared listener that turns on looping, sets the path and starts playback. Every touch is
 * consumed, and each finger lift goes through performClick, which flips between pause and start.
 */
package com.evvinix.mobile.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.VideoView;

/**
 * 播放一个本地文件或网络地址的视频：start(path) 开始循环播放，点击暂停/继续
 */
public class CommonVideoView extends VideoView {

    public CommonVideoView(Context context) {
        super(context);
    }

    public CommonVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 播放 path（文件路径或 http 地址），播完从头再播 */
    public void start(String path) {
        // Registered before setVideoPath so it is in place when preparation finishes; looping is
        // set on the prepared player.
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        setVideoPath(path);
        start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        // Returning true for every action keeps the whole gesture here so ACTION_UP arrives. Every
        // lift counts as a click, even after the finger has moved.
        return true;
    }

    @Override
    public boolean performClick() {
        // Calling super first keeps click listeners and accessibility events working.
        super.performClick();
        if (isPlaying()) {
            pause();
        } else {
            start();
        }
        return true;
    }
}
