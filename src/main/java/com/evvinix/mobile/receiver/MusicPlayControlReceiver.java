/*
 * Turns music broadcasts into typed callbacks. onReceive reads the integer event extra and calls
 * the matching abstract method, which a subclass implements. A broadcast without the event extra
 * reads as 0, and that value or any other outside 1 to 5 is ignored.
 */
package com.evvinix.mobile.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收 MusicPlayService 发出的播放状态广播，按事件分发
 */
public abstract class MusicPlayControlReceiver extends BroadcastReceiver {
    /**
     * A subclass receives nothing unless it is registered with an intent filter for this action
     * string.
     */
    public static final String ACTION = "com.evvinix.mobile.music.receiver";
    public static final String EXTRA_EVENT = "event";
    public static final String EXTRA_PERCENT = "percent";

    public static final int EVENT_PROGRESS = 1;
    public static final int EVENT_SERVICE_PREPARED = 2;
    public static final int EVENT_SERVICE_DESTROYED = 3;
    public static final int EVENT_PLAYER_PREPARED = 4;
    public static final int EVENT_PLAYER_STARTED = 5;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only EVENT_PROGRESS reads a second extra, and a missing percent is reported as 0.
        switch (intent.getIntExtra(EXTRA_EVENT, 0)) {
            case EVENT_PROGRESS:
                onProgressUpdate(intent.getIntExtra(EXTRA_PERCENT, 0));
                break;
            case EVENT_SERVICE_PREPARED:
                onMusicServicePrepared();
                break;
            case EVENT_SERVICE_DESTROYED:
                onMusicServiceDestroyed();
                break;
            case EVENT_PLAYER_PREPARED:
                onMediaPlayerPrepared();
                break;
            case EVENT_PLAYER_STARTED:
                onMediaPlayerStarted();
                break;
        }
    }

    protected abstract void onProgressUpdate(int percent);

    protected abstract void onMusicServicePrepared();

    protected abstract void onMusicServiceDestroyed();

    protected abstract void onMediaPlayerPrepared();

    protected abstract void onMediaPlayerStarted();
}
