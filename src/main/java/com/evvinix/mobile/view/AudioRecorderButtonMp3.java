/*
 * A press-and-hold record button driven by touch events. Pressing down asks the shared
 * AudioManagerMp3 to prepare recording. Sliding more than 50 px above the button switches to
 * cancel mode. Lifting the finger then cancels, drops a recording shorter than a second, or
 * releases the recorder and passes the length and file path to the callback. Every lift or cancel
 * ends in reset, which restores the idle label and clears both flags.
 */
package com.evvinix.mobile.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toast;

import com.evvinix.mobile.sendvoice.AudioManagerMp3;

/**
 * 按住说话的录音按钮：按下开始录音，松开结束并回调录音时长和文件路径；
 * 上滑松开取消，不足 1 秒的录音丢弃。
 */
public class AudioRecorderButtonMp3 extends AppCompatButton {

    /** 录音时长下限（秒） */
    private static final float MIN_SECONDS = 1f;
    /** 手指上移超过这个距离（px）松开即取消 */
    private static final int DISTANCE_Y_CANCEL = 50;

    /**
     * A static field assigned in every constructor, so it holds whatever getInstance returned most
     * recently, for all buttons.
     */
    public static AudioManagerMp3 mAudioManager;

    private boolean isRecording;
    private boolean wantToCancel;
    private AudioFinishRecorderCallBack mCallBack;

    public interface AudioFinishRecorderCallBack {
        void onFinish(float seconds, String filePath);
    }

    public AudioRecorderButtonMp3(Context context) {
        this(context, null);
    }

    public AudioRecorderButtonMp3(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("按住 说话");
        // Recordings go under the "voice" subfolder of the app's cache directory.
        mAudioManager = AudioManagerMp3.getInstance(context.getCacheDir() + "/voice");
    }

    public void setFinishRecorderCallBack(AudioFinishRecorderCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                wantToCancel = false;
                // isRecording takes prepareAudio's result. When preparation fails, the move and
                // lift branches leave the manager alone and only reset runs.
                isRecording = mAudioManager.prepareAudio();
                if (isRecording) {
                    setText("松开 结束");
                } else {
                    Toast.makeText(getContext(), "无法录音，请检查录音权限", Toast.LENGTH_SHORT).show();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRecording) {
                    // Y is relative to the button's top, so values above it are negative: -60
                    // means cancel mode, and -40 does not.
                    wantToCancel = event.getY() < -DISTANCE_Y_CANCEL;
                    setText(wantToCancel ? "松开手指，取消发送" : "松开 结束");
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isRecording) {
                    // The length is read before cancel or release. For example, 0.8 s is under
                    // MIN_SECONDS, so the recording is dropped with a toast.
                    float seconds = mAudioManager.getRecordSeconds();
                    if (wantToCancel) {
                        mAudioManager.cancel();
                    } else if (seconds < MIN_SECONDS) {
                        mAudioManager.cancel();
                        Toast.makeText(getContext(), "录音时间过短", Toast.LENGTH_SHORT).show();
                    } else {
                        // release is called on the class before the callback, and the path is then
                        // read from the same manager instance.
                        AudioManagerMp3.release();
                        if (mCallBack != null) {
                            mCallBack.onFinish(seconds, mAudioManager.getCurrentFilePath());
                        }
                    }
                }
                reset();
                break;
            // A cancelled gesture always discards a recording that is in progress.
            case MotionEvent.ACTION_CANCEL:
                if (isRecording) {
                    mAudioManager.cancel();
                }
                reset();
                break;
        }
        return super.onTouchEvent(event);
    }

    private void reset() {
        isRecording = false;
        wantToCancel = false;
        setText("按住 说话");
    }
}
