// Stand-in for lib_zxing (com.uuzuche.lib_zxing:activity.CaptureFragment), which no registry serves.
// There is no camera here: the "camera frame" is the image file named by the system property
// lib_zxing.camera.frame (e.g. -Dlib_zxing.camera.frame=/tmp/qr.png). When the preview starts
// (onResume) or continues (continuePreview) that file, if set and present, is decoded with zxing core
// (CodeUtils) and the result goes to the AnalyzeCallback. With no frame set nothing is reported, as
// a camera that sees no code reports nothing.
package com.uuzuche.lib_zxing.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;

public class CaptureFragment extends Fragment {

    /** System property naming the image file that stands in for the camera frame. */
    public static final String FRAME_PROPERTY = "lib_zxing.camera.frame";

    private CodeUtils.AnalyzeCallback analyzeCallback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean previewing;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        int layoutId = args == null ? -1 : args.getInt(CodeUtils.LAYOUT_ID, -1);
        if (layoutId != -1) {
            return inflater.inflate(layoutId, container, false);
        }
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        startPreview();
    }

    @Override
    public void onPause() {
        previewing = false;
        handler.removeCallbacks(analyzeFrame);
        super.onPause();
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    public CodeUtils.AnalyzeCallback getAnalyzeCallback() {
        return analyzeCallback;
    }

    /** Scans again (after a result was handled). */
    public void continuePreview() {
        startPreview();
    }

    private void startPreview() {
        previewing = true;
        handler.removeCallbacks(analyzeFrame);
        handler.post(analyzeFrame);
    }

    private final Runnable analyzeFrame = new Runnable() {
        @Override
        public void run() {
            if (!previewing || !isResumed()) {
                return;
            }
            String frame = System.getProperty(FRAME_PROPERTY);
            if (frame == null || frame.isEmpty() || !new File(frame).isFile()) {
                return;
            }
            // one result per preview, as the library stops decoding until continuePreview()
            previewing = false;
            CodeUtils.analyzeBitmap(frame, analyzeCallback);
        }
    };
}
