// Stand-in for JieCaoVideoPlayer (fm.jiecao:jiecaovideoplayer): only the members the app calls.
// A FrameLayout with a play button, a seek bar and a TextureView, playing through the shared
// JCMediaManager (android.media.MediaPlayer). While playing, a main-thread timer calls
// setProgressAndText(progress, position, duration) every PROGRESS_INTERVAL ms.
package fm.jiecao.jcvideoplayer_lib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evvinix.mobile.R;

import java.lang.reflect.Constructor;

public abstract class JCVideoPlayer extends FrameLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, View.OnTouchListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    public static final int SCREEN_LAYOUT_NORMAL = 0;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;

    /** id of the fullscreen copy added to the activity's content view */
    public static final int FULLSCREEN_ID = 33797;
    static final int PROGRESS_INTERVAL = 300;
    private static final int SEEK_THRESHOLD = 80;

    public static int FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
    public static int NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    public static boolean WIFI_TIP_DIALOG_SHOWED = false;
    public static long CLICK_QUIT_FULLSCREEN_TIME = 0;

    public int currentState = -1;
    public int currentScreen = -1;
    public String url = "";
    public Object[] objects = null;

    public ImageView startButton;
    public SeekBar progressBar;
    public ImageView fullscreenButton;
    public TextView currentTimeTextView, totalTimeTextView;
    public ViewGroup textureViewContainer;
    public ViewGroup topContainer, bottomContainer;

    protected boolean mTouchingProgressBar;
    protected boolean mChangePosition;
    protected int mSeekTimePosition;
    private float mDownX;
    private int mDownPosition;

    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
                int position = getCurrentPositionWhenPlaying();
                int duration = getDuration();
                int progress = position * 100 / (duration == 0 ? 1 : duration);
                setProgressAndText(progress, position, duration);
            }
            if (currentState == CURRENT_STATE_PLAYING) {
                mHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public JCVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public int getLayoutId() {
        return R.layout.jc_layout_standard;
    }

    protected void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        startButton = (ImageView) findViewById(R.id.start);
        fullscreenButton = (ImageView) findViewById(R.id.fullscreen);
        progressBar = (SeekBar) findViewById(R.id.bottom_seek_progress);
        currentTimeTextView = (TextView) findViewById(R.id.current);
        totalTimeTextView = (TextView) findViewById(R.id.total);
        bottomContainer = (ViewGroup) findViewById(R.id.layout_bottom);
        textureViewContainer = (ViewGroup) findViewById(R.id.surface_container);
        topContainer = (ViewGroup) findViewById(R.id.layout_top);

        startButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(this);
        textureViewContainer.setOnClickListener(this);
        textureViewContainer.setOnTouchListener(this);
    }

    public void setUp(String url, int screen, Object... objects) {
        this.url = url;
        this.objects = objects;
        this.currentScreen = screen;
        setState(CURRENT_STATE_NORMAL);
    }

    public void setState(int state) {
        switch (state) {
            case CURRENT_STATE_NORMAL:
                onStateNormal();
                break;
            case CURRENT_STATE_PREPARING:
                onStatePreparing();
                break;
            case CURRENT_STATE_PLAYING:
                onStatePlaying();
                break;
            case CURRENT_STATE_PAUSE:
                onStatePause();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                onStateAutoComplete();
                break;
            case CURRENT_STATE_ERROR:
                onStateError();
                break;
            default:
                break;
        }
    }

    public void onStateNormal() {
        currentState = CURRENT_STATE_NORMAL;
        cancelProgressTimer();
    }

    public void onStatePreparing() {
        currentState = CURRENT_STATE_PREPARING;
        resetProgressAndTime();
    }

    public void onStatePlaying() {
        currentState = CURRENT_STATE_PLAYING;
        startProgressTimer();
    }

    public void onStatePause() {
        currentState = CURRENT_STATE_PAUSE;
        cancelProgressTimer();
    }

    public void onStateAutoComplete() {
        currentState = CURRENT_STATE_AUTO_COMPLETE;
        cancelProgressTimer();
        progressBar.setProgress(100);
        currentTimeTextView.setText(totalTimeTextView.getText());
    }

    public void onStateError() {
        currentState = CURRENT_STATE_ERROR;
        cancelProgressTimer();
    }

    /** Starts loading the URL; playback begins when the media is prepared. */
    public void startVideo() {
        JCVideoPlayerManager.completeAll();
        JCVideoPlayerManager.setFirstFloor(this);
        addTextureView();
        setState(CURRENT_STATE_PREPARING);
        JCMediaManager.instance().prepare(url);
    }

    public void addTextureView() {
        View textureView = JCMediaManager.obtainTextureView(getContext());
        if (textureView.getParent() != null) {
            ((ViewGroup) textureView.getParent()).removeView(textureView);
        }
        textureViewContainer.addView(textureView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** Called by JCMediaManager when the media is prepared and started. */
    public void onPrepared() {
        setState(CURRENT_STATE_PLAYING);
    }

    /** The media played to its end (or was cut off): back to the start, player released. */
    public void onAutoCompletion() {
        onEvent(JCUserAction.ON_AUTO_COMPLETE);
        setState(CURRENT_STATE_AUTO_COMPLETE);
        removeTextureView();
        JCMediaManager.instance().release();
    }

    /** Another player took over, or all players were released. */
    public void onCompletion() {
        setState(CURRENT_STATE_NORMAL);
        removeTextureView();
    }

    public void onError(int what, int extra) {
        setState(CURRENT_STATE_ERROR);
        JCMediaManager.instance().release();
    }

    private void removeTextureView() {
        if (JCMediaManager.textureView != null && JCMediaManager.textureView.getParent() == textureViewContainer) {
            textureViewContainer.removeView(JCMediaManager.textureView);
        }
    }

    /** User actions are reported to no one in this stand-in. */
    public void onEvent(int type) {
    }

    public int getDuration() {
        return JCMediaManager.instance().getDuration();
    }

    public int getCurrentPositionWhenPlaying() {
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
            return JCMediaManager.instance().getCurrentPosition();
        }
        return 0;
    }

    public void startProgressTimer() {
        cancelProgressTimer();
        mHandler.postDelayed(progressTask, PROGRESS_INTERVAL);
    }

    public void cancelProgressTimer() {
        mHandler.removeCallbacks(progressTask);
    }

    public void setProgressAndText(int progress, int position, int duration) {
        if (!mTouchingProgressBar && progress != 0) {
            progressBar.setProgress(progress);
        }
        if (position != 0) {
            currentTimeTextView.setText(JCUtils.stringForTime(position));
        }
        totalTimeTextView.setText(JCUtils.stringForTime(duration));
    }

    public void resetProgressAndTime() {
        progressBar.setProgress(0);
        currentTimeTextView.setText(JCUtils.stringForTime(0));
        totalTimeTextView.setText(JCUtils.stringForTime(0));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start) {
            if (currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_ERROR
                    || currentState == CURRENT_STATE_AUTO_COMPLETE) {
                startVideo();
            } else if (currentState == CURRENT_STATE_PLAYING) {
                onEvent(JCUserAction.ON_CLICK_PAUSE);
                JCMediaManager.instance().mediaPlayer.pause();
                onStatePause();
            } else if (currentState == CURRENT_STATE_PAUSE) {
                onEvent(JCUserAction.ON_CLICK_RESUME);
                JCMediaManager.instance().mediaPlayer.start();
                onStatePlaying();
            }
        } else if (id == R.id.fullscreen) {
            if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
                backPress();
            } else {
                onEvent(JCUserAction.ON_ENTER_FULLSCREEN);
                startWindowFullscreen();
            }
        }
    }

    /** A horizontal drag over the picture seeks; the new position is applied on release. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() != R.id.surface_container) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownPosition = getCurrentPositionWhenPlaying();
                mChangePosition = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getX() - mDownX;
                if (!mChangePosition && Math.abs(deltaX) > SEEK_THRESHOLD && currentState == CURRENT_STATE_PLAYING) {
                    mChangePosition = true;
                    cancelProgressTimer();
                }
                if (mChangePosition) {
                    int duration = getDuration();
                    int width = Math.max(getWidth(), 1);
                    mSeekTimePosition = Math.max(0, Math.min(duration, (int) (mDownPosition + deltaX * duration / width)));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mChangePosition) {
                    onEvent(JCUserAction.ON_SEEK_POSITION);
                    JCMediaManager.instance().mediaPlayer.seekTo(mSeekTimePosition);
                    startProgressTimer();
                    mChangePosition = false;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            currentTimeTextView.setText(JCUtils.stringForTime(progress * getDuration() / 100));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = true;
        cancelProgressTimer();
        ViewParent parent = getParent();
        while (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
            parent = parent.getParent();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = false;
        onEvent(JCUserAction.ON_SEEK_POSITION);
        startProgressTimer();
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
            JCMediaManager.instance().mediaPlayer.seekTo(seekBar.getProgress() * getDuration() / 100);
        }
    }

    /** Shows a copy of this player over the whole activity, playing the same media. */
    public void startWindowFullscreen() {
        hideSupportActionBar(getContext());
        Activity activity = JCUtils.scanForActivity(getContext());
        activity.setRequestedOrientation(FULLSCREEN_ORIENTATION);
        ViewGroup vp = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        View old = vp.findViewById(FULLSCREEN_ID);
        if (old != null) {
            vp.removeView(old);
        }
        textureViewContainer.removeView(JCMediaManager.textureView);
        try {
            Constructor<? extends JCVideoPlayer> constructor = getClass().getConstructor(Context.class);
            JCVideoPlayer player = constructor.newInstance(getContext());
            player.setId(FULLSCREEN_ID);
            vp.addView(player, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            player.setUp(url, SCREEN_WINDOW_FULLSCREEN, objects);
            player.setState(currentState);
            player.addTextureView();
            JCVideoPlayerManager.setSecondFloor(player);
            CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Removes the fullscreen copy (if any) and gives the picture back to the page's player. */
    public void clearFullscreenLayout() {
        quitFullscreen();
    }

    /** @return true when a fullscreen copy was closed (the back press is used up) */
    public static boolean backPress() {
        // Unlike the library, which returns false without closing anything when the last
        // fullscreen enter or quit was only a moment ago, this stub closes the fullscreen copy at
        // once and only stamps CLICK_QUIT_FULLSCREEN_TIME.
        if (JCVideoPlayerManager.getSecondFloor() == null) {
            return false;
        }
        CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();
        quitFullscreen();
        return true;
    }

    private static void quitFullscreen() {
        JCVideoPlayer second = JCVideoPlayerManager.getSecondFloor();
        if (second == null) {
            return;
        }
        second.cancelProgressTimer();
        second.removeTextureView();
        Activity activity = JCUtils.scanForActivity(second.getContext());
        if (second.getParent() != null) {
            ((ViewGroup) second.getParent()).removeView(second);
        }
        JCVideoPlayerManager.setSecondFloor(null);
        JCVideoPlayer first = JCVideoPlayerManager.getFirstFloor();
        if (first != null) {
            first.addTextureView();
            first.setState(second.currentState);
        }
        if (activity != null) {
            activity.setRequestedOrientation(NORMAL_ORIENTATION);
            showSupportActionBar(activity);
        }
    }

    /** Stops and releases every player. */
    public static void releaseAllVideos() {
        JCVideoPlayerManager.completeAll();
        JCMediaManager.instance().release();
    }

    public static void hideSupportActionBar(Context context) {
        AppCompatActivity activity = JCUtils.getAppCompActivity(context);
        if (activity != null) {
            ActionBar ab = activity.getSupportActionBar();
            if (ab != null) {
                ab.hide();
            }
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void showSupportActionBar(Context context) {
        AppCompatActivity activity = JCUtils.getAppCompActivity(context);
        if (activity != null) {
            ActionBar ab = activity.getSupportActionBar();
            if (ab != null) {
                ab.show();
            }
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
