/*
 * Plays looping background music for as long as a client stays bound. onBind reads the res_path
 * extra, announces the service, and prepares a MediaPlayer asynchronously; onPrepared starts
 * playback, buffering progress is forwarded, and onDestroy releases the player. Every state change
 * goes out through send as a broadcast restricted to this app's own package. Each broadcast
 * carries an event code and a percentage that is 0 except for progress events.
 */
package com.evvinix.mobile.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.evvinix.mobile.receiver.MusicPlayControlReceiver;
import com.evvinix.mobile.utils.LogUtil;

/**
 * 祭拜背景音乐：绑定时播放 res_path 指向的音乐（循环），解绑时停止；状态以广播通知界面
 */
public class MusicPlayService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener {
    private MediaPlayer mediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        String path = intent.getStringExtra("res_path");
        // Sent before the player exists, so receivers learn the service is up even when the source
        // later fails to prepare.
        send(MusicPlayControlReceiver.EVENT_SERVICE_PREPARED, 0);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setLooping(true);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtil.e("音乐播放失败: " + e);
        }
        // A plain Binder exposes no calls, so clients cannot control playback through it; the
        // player is released in onDestroy once the service goes away.
        return new Binder();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        send(MusicPlayControlReceiver.EVENT_PLAYER_PREPARED, 0);
        mp.start();
        send(MusicPlayControlReceiver.EVENT_PLAYER_STARTED, 0);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // percent is the buffered share of the stream, from 0 to 100, as MediaPlayer reports it.
        send(MusicPlayControlReceiver.EVENT_PROGRESS, percent);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtil.e("音乐播放出错: " + what + "/" + extra);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call a
        // completion listener.
        return true;
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        send(MusicPlayControlReceiver.EVENT_SERVICE_DESTROYED, 0);
        super.onDestroy();
    }

    private void send(int event, int percent) {
        Intent intent = new Intent(MusicPlayControlReceiver.ACTION);
        // Setting the package keeps the broadcast inside this app.
        intent.setPackage(getPackageName());
        intent.putExtra(MusicPlayControlReceiver.EXTRA_EVENT, event);
        intent.putExtra(MusicPlayControlReceiver.EXTRA_PERCENT, percent);
        sendBroadcast(intent);
    }
}
