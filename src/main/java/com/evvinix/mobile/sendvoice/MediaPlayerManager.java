/*
 * Plays one voice clip at a time through a single static MediaPlayer shared by every caller.
 * playSound creates the player on first use or resets the existing one, which stops whatever was
 * playing, then prepares the new source asynchronously and starts it once prepared. pause and
 * resume work on that same player, and the isPause flag records that playback was halted by pause
 * rather than finished. release frees the player and nulls it, so the next playSound builds a
 * fresh one, and pause or resume do nothing until then.
 */
package com.evvinix.mobile.sendvoice;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.evvinix.mobile.utils.LogUtil;

/**
 * 播放语音（提问、留言里老师的语音回复，一起学里的语音）：全局只有一个 MediaPlayer，
 * 新的播放会停掉上一段。
 */
public class MediaPlayerManager {

    private static MediaPlayer mMediaPlayer;
    /** 被 pause() 暂停过，resume() 才会接着播 */
    private static boolean isPause;

    /**
     * 播放一段语音（网络地址或本地路径），准备好后开始播放，播完回调 onCompletionListener
     */
    public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogUtil.e("语音播放出错---->>" + what + "," + extra);
                    // Resetting returns the player to the idle state so the next playSound can set
                    // a new data source on it.
                    mp.reset();
                    return false;
                }
            });
        } else {
            // reset is required before setDataSource can be called again on a used player, and it
            // also stops the clip now playing.
            mMediaPlayer.reset();
        }
        // A new clip clears any earlier pause, so resume does not call start on a player that is
        // still preparing.
        isPause = false;
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mMediaPlayer.setDataSource(filePath);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtil.e("语音播放失败---->>" + e);
            // Leaves the player idle after a bad path or a call made in the wrong state, so the
            // next playSound can start over.
            mMediaPlayer.reset();
        }
    }

    public static void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            isPause = true;
        }
    }

    public static void resume() {
        // Only resumes a clip halted by pause; a clip that finished or was never started is not
        // restarted here.
        if (mMediaPlayer != null && isPause) {
            mMediaPlayer.start();
            isPause = false;
        }
    }

    public static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        isPause = false;
    }
}
