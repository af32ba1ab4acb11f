/*
 * Screen that trims a local video to at most ten seconds without re-encoding it. initData reads
 * the length, starts playback and sizes a seek bar whose value is the clip start in whole seconds;
 * moving it updates startSecond, the range label and the playback position. The finish button
 * calls cut. On a background thread, cut copies the chosen samples with MediaExtractor and
 * MediaMuxer into a new mp4 and saves a JPEG frame. It then opens CreateVideoActivity with both
 * paths on the UI thread, or reports failure.
 */
package com.evvinix.mobile.module.moments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.view.CommonVideoView;
import com.mabeijianxi.smallvideorecord2.JianXiCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 剪辑视频：从 extra "path" 的视频中选出不超过 10 秒的一段（拖动选择开始时间），
 * 点“完成”剪出这一段（不重新编码）并截取首帧，然后去发布界面（is_local、is_cut 为 true）
 */
public class EditVideoActivity extends BaseActivity {

    /** 可发布视频的最长时长（毫秒） */
    private static final int MAX_CLIP_MS = 10 * 1000;

    private String path;
    private long durationMs;
    /**
     * Clip start in whole seconds, assigned only by the seek bar; endMs derives the clip end from
     * it.
     */
    private int startSecond;

    private CommonVideoView videoView;
    private TextView txtRange;
    private SeekBar seekStart;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_video;
    }

    @Override
    protected void initView() {
        setBarMode(BarMode.LEFT_TITLE_TEXT);
        setTitle("剪辑视频");
        videoView = (CommonVideoView) findViewById(R.id.video_edit);
        txtRange = (TextView) findViewById(R.id.txt_edit_video_range);
        seekStart = (SeekBar) findViewById(R.id.seek_edit_video_start);
        setRightTV("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cut();
            }
        });
    }

    @Override
    public void initData() {
        path = getIntent().getStringExtra("path");
        durationMs = readDuration(path);
        // readDuration returns 0 both for a null path and for any read failure, so this single
        // check covers both.
        if (path == null || durationMs <= 0) {
            showToast("无法读取该视频");
            finish();
            return;
        }
        videoView.start(path);
        // The start can go no later than ten seconds before the end, truncated to whole seconds. A
        // 25300 ms video gives a max of 15, while any video of ten seconds or less gives 0, which
        // fixes the start at 0.
        int maxStart = (int) (Math.max(0, durationMs - MAX_CLIP_MS) / 1000);
        seekStart.setMax(maxStart);
        seekStart.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                startSecond = progress;
                showRange();
                // Runs for both user drags and programmatic changes; the player seeks in
                // milliseconds.
                videoView.seekTo(progress * 1000);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        showRange();
    }

    private long endMs() {
        // The end is ten seconds after the start, clamped to the video length. Start 15 on a 25300
        // ms video gives min(25300, 25000) = 25000, and start 0 on an 8000 ms video gives 8000.
        return Math.min(durationMs, startSecond * 1000L + MAX_CLIP_MS);
    }

    private void showRange() {
        // End seconds are truncated, so an 8500 ms video is labelled as ending at 8.
        txtRange.setText("已选 " + startSecond + " 秒 - " + (endMs() / 1000) + " 秒");
    }

    private static long readDuration(String path) {
        if (path == null) {
            return 0;
        }
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(path);
            String ms = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration is a millisecond string. A malformed value throws
            // NumberFormatException, which is a RuntimeException, so it yields 0 like any other
            // failure.
            return ms == null ? 0 : Long.parseLong(ms.trim());
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                mmr.release();
            } catch (Exception ignored) {
            }
        }
    }

    private void cut() {
        showProgressDialog("正在剪辑");
        // The bounds are turned into microseconds on the UI thread before the worker starts, so
        // later seek bar moves do not change this cut.
        final long startUs = startSecond * 1000000L;
        final long endUs = endMs() * 1000L;
        new Thread() {
            @Override
            public void run() {
                File dir = outputDir();
                // The timestamp in the name gives each cut its own pair of files.
                String name = "cut" + System.currentTimeMillis();
                final File video = new File(dir, name + ".mp4");
                final File screenshot = new File(dir, name + ".jpg");
                // Because of &&, the frame is saved only after a successful cut. It is taken from
                // the source video at the selected start.
                final boolean ok = cutTo(startUs, endUs, video) && saveFrame(startUs, screenshot);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        if (!ok) {
                            video.delete();
                            showToast("剪辑失败,请重试");
                            return;
                        }
                        Intent intent = new Intent(mContext, CreateVideoActivity.class);
                        intent.putExtra("video_uri", video.getAbsolutePath());
                        intent.putExtra("video_screenshot", screenshot.getAbsolutePath());
                        intent.putExtra("is_local", true);
                        intent.putExtra("is_cut", true);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        }.start();
    }

    private File outputDir() {
        String cache = JianXiCamera.getVideoCachePath();
        // Uses JianXiCamera's video cache path first, then external cache, then internal cache,
        // and creates the directory if it is missing.
        File dir = cache != null ? new File(cache) : getExternalCacheDir();
        if (dir == null) {
            dir = getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** 把 [startUs, endUs] 内的音视频采样原样写入新的 mp4 */
    private boolean cutTo(long startUs, long endUs, File out) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(path);
            int trackCount = extractor.getTrackCount();
            muxer = new MediaMuxer(out.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // trackMap turns an extractor track index into the muxer's track index. It holds -1
            // for tracks that are neither audio nor video and so are never selected.
            int[] trackMap = new int[trackCount];
            // One buffer must hold the largest sample, so it starts at 1 MiB and grows to any
            // larger KEY_MAX_INPUT_SIZE a track declares.
            int bufferSize = 1024 * 1024;
            boolean hasTrack = false;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                trackMap[i] = -1;
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    trackMap[i] = muxer.addTrack(format);
                    hasTrack = true;
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                }
            }
            if (!hasTrack) {
                return false;
            }
            muxer.start();
            // Without re-encoding, the video must begin on a sync frame. Reading therefore starts
            // at the last sync frame at or before startUs, so the clip can begin slightly early.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long firstUs = -1;
            while (true) {
                int size = extractor.readSampleData(buffer, 0);
                if (size < 0) {
                    break;
                }
                long timeUs = extractor.getSampleTime();
                // Stops once samples pass endUs or the clip spans more than ten seconds from its
                // first sample. For example, a 12 s start that snaps to a sync frame at 10.5 s,
                // with an end of 22 s, stops after 20.5 s, which keeps the ten-second cap.
                if (timeUs > endUs || (firstUs >= 0 && timeUs - firstUs > MAX_CLIP_MS * 1000L)) {
                    break;
                }
                if (firstUs < 0) {
                    firstUs = timeUs;
                }
                int track = trackMap[extractor.getSampleTrackIndex()];
                if (track >= 0) {
                    // Timestamps are shifted so the new file starts at zero; offset 0 and size
                    // cover the whole sample in the buffer.
                    info.set(0, size, timeUs - firstUs, extractor.getSampleFlags());
                    muxer.writeSampleData(track, buffer, info);
                }
                extractor.advance();
            }
            muxer.stop();
            // A run that wrote no sample counts as a failure.
            return firstUs >= 0;
        } catch (IOException | RuntimeException e) {
            LogUtil.e("剪辑失败--->>" + e);
            return false;
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (RuntimeException ignored) {
                }
            }
        }
    }

    private boolean saveFrame(long timeUs, File jpg) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        FileOutputStream out = null;
        try {
            mmr.setDataSource(path);
            // The one-argument getFrameAtTime picks a sync frame near timeUs, which matches the
            // sync-frame start of the cut.
            Bitmap frame = mmr.getFrameAtTime(timeUs);
            if (frame == null) {
                return false;
            }
            out = new FileOutputStream(jpg);
            return frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            try {
                mmr.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops playback when the screen closes, including when initData finished early.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
