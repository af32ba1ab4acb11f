/*
 * Records microphone audio into a new file for push-to-talk. prepareAudio stops any earlier
 * recording and starts a new one, release stops it and keeps the file, and cancel stops it and
 * deletes the file. The recorder, file path and start time are static, so all instances share
 * them. getInstance only changes which directory the next recording goes to.
 */
package com.evvinix.mobile.sendvoice;

import android.media.MediaRecorder;

import com.evvinix.mobile.utils.LogUtil;

import java.io.File;

/**
 * 录音（按住说话）：全局一个录音器，录到 dir 下的新文件里。
 * 系统的 MediaRecorder 没有 MP3 编码器，这里录成 AAC（MPEG-4 封装），播放端 MediaPlayer 同样能播。
 */
public class AudioManagerMp3 {

    private static AudioManagerMp3 mInstance;
    private static MediaRecorder mMediaRecorder;
    private static String mCurrentFilePath;
    private static long mStartTime;

    private final String mDir;

    private AudioManagerMp3(String dir) {
        mDir = dir;
    }

    public static synchronized AudioManagerMp3 getInstance(String dir) {
        // A different directory replaces the instance but not the static recorder, so a recording
        // in progress keeps writing to its old file until it is released.
        if (mInstance == null || !mInstance.mDir.equals(dir)) {
            mInstance = new AudioManagerMp3(dir);
        }
        return mInstance;
    }

    /**
     * 开始录音，成功返回 true
     */
    public boolean prepareAudio() {
        // Stopping any running recording first means two recorders never hold the microphone at
        // once; the earlier file is kept, not deleted.
        release();
        try {
            File dir = new File(mDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Naming each file by the current millisecond gives every recording its own file, for
            // example voice_1000.m4a.
            File file = new File(dir, "voice_" + System.currentTimeMillis() + ".m4a");
            mCurrentFilePath = file.getAbsolutePath();
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setOutputFile(mCurrentFilePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            mStartTime = System.currentTimeMillis();
            return true;
        } catch (Exception e) {
            LogUtil.e("录音失败---->>" + e);
            // On failure the half-built recorder is released and the path cleared, so
            // getCurrentFilePath returns null rather than a file that was never written.
            release();
            mCurrentFilePath = null;
            return false;
        }
    }

    /** 已录的秒数 */
    public float getRecordSeconds() {
        // For example, a recording started 2500 ms ago gives 2.5; after release the recorder is
        // null and the result is 0.
        return mMediaRecorder == null ? 0 : (System.currentTimeMillis() - mStartTime) / 1000f;
    }

    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }

    /**
     * 停止录音，保留文件
     */
    public static void release() {
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                LogUtil.e("录音停止失败---->>" + e);
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * 停止录音并删掉这次的文件
     */
    public void cancel() {
        release();
        if (mCurrentFilePath != null) {
            new File(mCurrentFilePath).delete();
            // Clearing the path after the delete means a second cancel, or a later
            // getCurrentFilePath, does not point at the deleted file.
            mCurrentFilePath = null;
        }
    }
}
