// Stand-in for the unserved small-video-record2 library: its recorder screen, started as the app
// starts it. There is no camera here: the "camera" is the video file named by the system property
// smallvideorecord2.camera (what a device's camera would record). Without it the screen says that
// no camera is available and records nothing. Tapping 录制 takes that clip as the recording: it is
// written to JianXiCamera's cache folder with a screenshot, then handed on like the library does
// (extras video_uri, video_screenshot, output_directory) to the over-activity, or returned as the
// result for goSmallVideoRecorderForResult.
package com.mabeijianxi.smallvideorecord2;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;

import java.io.File;

public class MediaRecorderActivity extends Activity {

    /** System property naming the video file the stand-in camera records. */
    public static final String CAMERA_PROPERTY = "smallvideorecord2.camera";

    public static final String VIDEO_URI = "video_uri";
    public static final String VIDEO_SCREENSHOT = "video_screenshot";
    public static final String OUTPUT_DIRECTORY = "output_directory";
    public static final String OVER_ACTIVITY_NAME = "over_activity_name";
    public static final String MEDIA_RECORDER_CONFIG_KEY = "media_recorder_config_key";
    public static final String FOR_RESULT = "for_result";
    public static final int REQUEST_CODE_RECORD = 2050;

    private MediaRecorderConfig config;

    /** Opens the recorder; the recording then goes to the activity named overGoActivityClassName. */
    public static void goSmallVideoRecorder(Activity activity, String overGoActivityClassName, MediaRecorderConfig config) {
        activity.startActivity(intent(activity, overGoActivityClassName, config, false));
    }

    /** Opens the recorder; the recording comes back to {@code activity} as its result (extras video_uri, video_screenshot, duration). */
    public static void goSmallVideoRecorderForResult(Activity activity, String overGoActivityClassName, MediaRecorderConfig config) {
        activity.startActivityForResult(intent(activity, overGoActivityClassName, config, true), REQUEST_CODE_RECORD);
    }

    private static Intent intent(Activity activity, String over, MediaRecorderConfig config, boolean forResult) {
        Intent intent = new Intent(activity, MediaRecorderActivity.class);
        intent.putExtra(OVER_ACTIVITY_NAME, over);
        intent.putExtra(MEDIA_RECORDER_CONFIG_KEY, config);
        intent.putExtra(FOR_RESULT, forResult);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (MediaRecorderConfig) getIntent().getSerializableExtra(MEDIA_RECORDER_CONFIG_KEY);
        final File camera = camera();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView status = new TextView(this);
        status.setGravity(Gravity.CENTER);
        Button record = new Button(this);
        if (camera == null) {
            status.setText("没有可用的摄像头");
            record.setText("返回");
        } else {
            status.setText("摄像头已就绪");
            record.setText("录制");
        }
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (camera == null) {
                    setResult(RESULT_CANCELED);
                    finish();
                } else {
                    record(camera);
                }
            }
        });
        root.addView(status);
        root.addView(record);
        setContentView(root);
    }

    private static File camera() {
        String path = System.getProperty(CAMERA_PROPERTY);
        if (path == null || path.isEmpty()) {
            return null;
        }
        File file = new File(path);
        return file.isFile() ? file : null;
    }

    private void record(File camera) {
        File dir = LocalMediaCompress.outputDir(getCacheDir());
        String name = String.valueOf(System.currentTimeMillis());
        File video = new File(dir, name + ".mp4");
        File screenshot = new File(dir, name + ".jpg");
        if (!LocalMediaCompress.copy(camera, video)) {
            Toast.makeText(this, "录制失败", Toast.LENGTH_SHORT).show();
            return;
        }
        int second = config != null ? config.getCaptureThumbnailsTime() : 1;
        // the screenshot is a frame the camera saw
        LocalMediaCompress.saveFrame(camera.getAbsolutePath(), second, screenshot);

        Intent out = new Intent();
        out.putExtra(VIDEO_URI, video.getAbsolutePath());
        out.putExtra(VIDEO_SCREENSHOT, screenshot.getAbsolutePath());
        out.putExtra(OUTPUT_DIRECTORY, dir.getAbsolutePath());
        out.putExtra("duration", duration(camera.getAbsolutePath()));
        if (getIntent().getBooleanExtra(FOR_RESULT, false)) {
            setResult(RESULT_OK, out);
        } else {
            String over = getIntent().getStringExtra(OVER_ACTIVITY_NAME);
            if (over != null) {
                out.setClassName(this, over);
                startActivity(out);
            }
        }
        finish();
    }

    /** Length of the clip in ms, 0 when the platform can't tell. */
    private static int duration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Integer.parseInt(ms.trim());
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
