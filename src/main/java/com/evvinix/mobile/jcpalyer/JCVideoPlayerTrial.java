/*
 * Extends the standard player view so that playback can run as a time-limited trial and report
 * playback and fullscreen changes to two optional listeners. setUpTrail must be called before
 * playback. It picks audio or video from the URL suffix, routes the URL through a cache proxy, and
 * shows or hides the top bar and start button according to the trial flag. Every progress update
 * passes through setProgressAndText, which ends a trial once the position reaches one minute by
 * pausing the shared media player and running the completion path. Entering fullscreen builds a
 * second instance of this class by reflection and copies the URL, trial flag, state and listeners
 * into it, so listener calls can come from either instance.
 */
package com.evvinix.mobile.jcpalyer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.Toast;

import com.evvinix.mobile.R;
import com.evvinix.mobile.utils.CacheUtils;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCUserAction;
import fm.jiecao.jcvideoplayer_lib.JCUtils;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.lang.reflect.Constructor;

public class JCVideoPlayerTrial extends JCVideoPlayerStandard {

    /**
     * Receives trial start, pause and end events; null means no one is notified, since every call
     * site checks for null first.
     */
    private TrialEndListener trialEndListener ;
    /**
     * Optional receiver of playback and fullscreen events; it is copied into the fullscreen
     * instance and handed back to the current player when fullscreen is left.
     */
    private StateListener stateListener ;

    /**
     * When true, the one-minute cutoff in setProgressAndText applies and the top bar and start
     * button stay hidden; setUpTrail overwrites it on every setup.
     */
    public Boolean isTrail =true;
    /**
     * Set again on completion and cleared once onNewPlayStarted fires, so that callback runs once
     * per fresh play rather than on every resume.
     */
    private Boolean isNewPlaying = true;
    /**
     * True only while fullscreen was entered with the fullscreen button; completion uses it to
     * report onExitFullScreen and restore the system bars.
     */
    public Boolean isManualFullscreen = false;
    /**
     * Null until setUpTrail runs; it decides whether the thumbnail stays visible and whether the
     * fullscreen button does anything.
     */
    public MediaType mediaType ;

    enum MediaType{
        Audio,Video
    }

    public interface TrialEndListener {
        void onTrialStarted();
        void onTrialFinished();
        void onTrialPaused();
        void onTrialLimited();
        void onPaidSuccess();

    }

    public interface StateListener {
        void onStarted();
        void onPaused();
        void onForward();
        void onStopped();

        void onFullScreen();
        void onExitFullScreen();

        void onNewPlayStarted();
    }


    /**
     * Hides the battery/time, tiny-back, back and start views, requests landscape for fullscreen
     * and makes the thumbnail a start or toggle control; startWindowFullscreen calls this
     * constructor by reflection.
     */
    public JCVideoPlayerTrial(Context context) {
        super(context);
        batteryTimeLayout.setVisibility(GONE);
        tinyBackImageView.setVisibility(GONE);
        backButton.setVisibility(GONE);
        startButton.setVisibility(GONE);
        FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        thumbImageView.setOnClickListener(thumbListener);

    }

    /**
     * Same setup as the single-argument constructor, used when the view is inflated with
     * attributes.
     */
    public JCVideoPlayerTrial(Context context, AttributeSet attrs) {
        super(context, attrs);
        tinyBackImageView.setVisibility(GONE);
        batteryTimeLayout.setVisibility(GONE);
        backButton.setVisibility(GONE);
        startButton.setVisibility(GONE);
        FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        thumbImageView.setOnClickListener(thumbListener);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When the finger lifts on the surface while mChangePosition is set, the bottom bar is set
        // to the target as a percent: mSeekTimePosition 30000 with duration 120000 gives 25. A
        // zero duration is treated as 1 to avoid dividing by zero, and the event still reaches the
        // superclass afterwards.
        if (v.getId() == R.id.surface_container) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    startDismissControlViewTimer();
                    if (mChangePosition) {
                        int duration = getDuration();
                        int progress = mSeekTimePosition * 100 / (duration == 0 ? 1 : duration);
                        bottomProgressBar.setProgress(progress);
                        if(stateListener != null) stateListener.onForward();
                    }
                    break;
            }
        }
        return super.onTouch(v,event);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        onEvent(JCUserAction.ON_SEEK_POSITION);
        startProgressTimer();
        // Every ancestor is allowed to intercept touches again once the drag ends.
        ViewParent vpup = getParent();
        while (vpup != null) {
            vpup.requestDisallowInterceptTouchEvent(false);
            vpup = vpup.getParent();
        }
        // Seeks only while playing or paused; progress is a percent, so 40 on a 200000 ms duration
        // seeks to 80000 ms.
        if (currentState == CURRENT_STATE_PLAYING ||
                currentState == CURRENT_STATE_PAUSE) {
            int time = seekBar.getProgress() * getDuration() / 100;
            JCMediaManager.instance().mediaPlayer.seekTo(time);
            if(stateListener != null) stateListener.onForward();
        }
    }


    /**
     * Each argument is a View visibility constant applied straight to the matching control.
     */
    @Override
    public void setAllControlsVisible(int topCon, int bottomCon, int startBtn, int loadingPro,
                                      int thumbImg, int coverImg, int bottomPro) {
        topContainer.setVisibility(topCon);
        bottomContainer.setVisibility(bottomCon);
        startButton.setVisibility(startBtn);
        loadingProgressBar.setVisibility(loadingPro);
        // audio keeps the thumbnail visible as its artwork
        if (mediaType == MediaType.Audio){
            thumbImageView.setVisibility(View.VISIBLE);
        } else {
            thumbImageView.setVisibility(thumbImg);
        }
        bottomProgressBar.setVisibility(bottomPro);
    }

    public void setUpTrail(String url, int screen, Boolean isTrail, Object... objects) {
        this.isTrail = isTrail;
        // Only a lowercase .mp3 suffix marks audio; any other URL, including one ending in .MP3,
        // counts as video.
        if (url.endsWith(".mp3")) {
            mediaType = MediaType.Audio;
        } else {
            mediaType = MediaType.Video;
        }
        // The player is given the proxy URL instead of the original, so saved progress is cleared
        // under that same string, the one passed to setUp.
        String catchUrl = CacheUtils.getServer(getContext()).getProxyUrl(url);
        super.setUp(catchUrl, screen, objects);
        JCUtils.clearSavedProgress(getContext(), catchUrl);
        // Runs after setUp, so these visibilities are the last ones this method applies.
        if (isTrail) {
            topContainer.setVisibility(View.GONE);
            startButton.setVisibility(View.GONE);
        } else {
            topContainer.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Notifies the trial listener first, then pauses the shared media player, runs the pause
     * callbacks, resets progress and time and runs the completion path; the two controls are
     * hidden only after completion has run.
     */
    private void finishedTrail() {
        if (trialEndListener != null) {
            trialEndListener.onTrialFinished();
        }
        JCMediaManager.instance().mediaPlayer.pause();
        onStatePause();
        resetProgressAndTime();
        onAutoCompletion();
        topContainer.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);
    }

    /**
     * Re-arms isNewPlaying so the next start reports onNewPlayStarted; if fullscreen came from the
     * button, it also reports the exit and restores the system bars.
     */
    @Override
    public void onAutoCompletion() {
        isNewPlaying = true;
        super.onAutoCompletion();
        if (stateListener != null) stateListener.onStopped();
        if (isManualFullscreen) {
            if (stateListener != null) stateListener.onExitFullScreen();
            isManualFullscreen = false;
            showNavAndSta();
        }
    }

    @Override
    public void setProgressAndText(int progress, int position, int duration) {
        // trial playback is limited to the first minute
        if (isTrail && position >= 60 * 1000 && progress != 0) {
            finishedTrail();
        } else {
            super.setProgressAndText(progress, position, duration);
        }

    }

    /**
     * From the normal state it starts playback, first offering the mobile-data dialog for a remote
     * URL when there is no Wi-Fi and the dialog has not been accepted; in the playing or
     * auto-complete state it toggles the controls, and other states are ignored.
     */
    OnClickListener thumbListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(getContext(), getResources().getString(R.string.no_url), Toast.LENGTH_SHORT).show();
            } else {
                if (currentState == CURRENT_STATE_NORMAL) {
                    // URLs starting with file or / count as local and skip the Wi-Fi check.
                    if (!url.startsWith("file") && !url.startsWith("/") &&
                            !JCUtils.isWifiConnected(getContext()) && !WIFI_TIP_DIALOG_SHOWED) {
                        showWifiDialog(101);
                    } else {
                        onEvent(101);
                        startVideo();
                    }
                } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
                    onClickUiToggle();
                } else if (currentState == CURRENT_STATE_PLAYING) {
                    onClickUiToggle();
                }
            }
        }
    };

    /**
     * Moves the start button through the states: normal or error starts, playing pauses, paused
     * resumes, auto-complete restarts; any other state does nothing.
     */
    public void playOrPause() {
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(getContext(), getResources().getString(R.string.no_url), Toast.LENGTH_SHORT).show();
        } else {
            if (currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_ERROR) {
                if (!url.startsWith("file") && !url.startsWith("/") &&
                        !JCUtils.isWifiConnected(getContext()) && !WIFI_TIP_DIALOG_SHOWED) {
                    showWifiDialog(JCUserAction.ON_CLICK_START_ICON);
                } else {
                    startVideo();
                    if (trialEndListener != null && isTrail)
                        trialEndListener.onTrialStarted();
                    // currentState is read after startVideo has run, so the error action is
                    // reported only if the state is still error at that point.
                    onEvent((currentState == CURRENT_STATE_ERROR) ?
                            JCUserAction.ON_CLICK_START_ERROR : JCUserAction.ON_CLICK_START_ICON);
                }
            } else if (currentState == CURRENT_STATE_PLAYING) {
                onEvent(JCUserAction.ON_CLICK_PAUSE);
                JCMediaManager.instance().mediaPlayer.pause();
                onStatePause();
                // In trial mode a pause also toggles the control overlay.
                if (isTrail)
                    onClickUiToggle();
            } else if (currentState == CURRENT_STATE_PAUSE) {
                onEvent(JCUserAction.ON_CLICK_RESUME);
                JCMediaManager.instance().mediaPlayer.start();
                onStatePlaying();
            } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
                onEvent(JCUserAction.ON_CLICK_START_AUTO_COMPLETE);
                // onNewPlayStarted fires here before startVideo and the flag is cleared, so
                // onStatePlaying does not fire it again for this play.
                if (stateListener != null && isNewPlaying) {stateListener.onNewPlayStarted(); isNewPlaying = false;}
                startVideo();
                if (trialEndListener != null && isTrail)
                    trialEndListener.onTrialStarted();
            }
        }
    }

    /**
     * Confirming starts playback and sets WIFI_TIP_DIALOG_SHOWED, so later starts skip the dialog.
     * Cancelling, or dismissing with back, leaves playback stopped and, from fullscreen, also
     * clears the fullscreen layout.
     */
    @Override
    public void showWifiDialog(final int action) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getResources().getString(R.string.tips_not_wifi));
        builder.setPositiveButton(getResources().getString(R.string.tips_not_wifi_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onEvent(101);
                startVideo();
                WIFI_TIP_DIALOG_SHOWED = true;
                if (trialEndListener != null && isTrail)
                    trialEndListener.onTrialStarted();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.tips_not_wifi_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
                    dialog.dismiss();
                    clearFullscreenLayout();
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
                    dialog.dismiss();
                    clearFullscreenLayout();
                }
            }
        });
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.fullscreen) {
            // The fullscreen button is ignored for audio and after playback has completed.
            if(mediaType == MediaType.Audio || currentState == CURRENT_STATE_AUTO_COMPLETE) return;
            if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
                isManualFullscreen = false;
                ((JCVideoPlayerTrial) JCVideoPlayerManager.getCurrentJcvd()).setStateListener(stateListener);
                if (stateListener != null) stateListener.onExitFullScreen();
                showNavAndSta();
                backPress();
            } else {
                isManualFullscreen = true;
                onEvent(JCUserAction.ON_ENTER_FULLSCREEN);
                startWindowFullscreen();
            }
        } else if (i == R.id.back) {
            showNavAndSta();
            isManualFullscreen = false;
            backPress();
            if(stateListener != null) {
                ((JCVideoPlayerTrial) JCVideoPlayerManager.getCurrentJcvd()).setStateListener(stateListener);
                stateListener.onExitFullScreen();
            }
        } else if (i == R.id.back_tiny) {
            showNavAndSta();
            isManualFullscreen = false;
            if(stateListener != null) {
                ((JCVideoPlayerTrial) JCVideoPlayerManager.getCurrentJcvd()).setStateListener(stateListener);
                stateListener.onExitFullScreen();
            }
            backPress();
        } else if (i == R.id.start) {
            // The start button goes through playOrPause instead of the base class handling.
            playOrPause();
        }else {
            super.onClick(v);
        }
    }

    public void setTrialListener( TrialEndListener trailListener ) {
        this.trialEndListener = trailListener;
    }

    public void setStateListener( StateListener stateListener ) {
        this.stateListener = stateListener;
    }

    @Override
    public void onStatePlaying() {
        // Listeners hear the change before the base class applies it; onTrialStarted can fire here
        // again after playOrPause has already sent it.
        if(stateListener != null) stateListener.onStarted();
        if (isNewPlaying && stateListener != null) {stateListener.onNewPlayStarted(); isNewPlaying = false;}
        if (trialEndListener != null && isTrail)
            trialEndListener.onTrialStarted();
        super.onStatePlaying();
    }

    @Override
    public void onStatePause() {
        // Both listeners are told before the base class applies the pause.
        if(stateListener != null) stateListener.onPaused();
        if (trialEndListener != null && isTrail)
            trialEndListener.onTrialPaused();
        super.onStatePause();
    }

    public void showNavAndSta(){
        ViewGroup vp = (ViewGroup) JCUtils.scanForActivity(getContext()).findViewById(Window.ID_ANDROID_CONTENT);
        // Replaces the content view's flags with only the two layout flags, dropping the hide and
        // immersive flags set by startWindowFullscreen so the system bars show again.
        vp.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public void startWindowFullscreen() {
        // The listener hears onFullScreen before the layout changes, then the action bar is hidden
        // and the orientation requested.
        if (stateListener != null) stateListener.onFullScreen();
        hideSupportActionBar(getContext());
        JCUtils.getAppCompActivity(getContext()).setRequestedOrientation(FULLSCREEN_ORIENTATION);

        ViewGroup vp = (ViewGroup) JCUtils.scanForActivity(getContext())
                .findViewById(Window.ID_ANDROID_CONTENT);
        vp.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Any view already holding FULLSCREEN_ID is removed, so the content view holds at most one
        // fullscreen player.
        final View old = vp.findViewById(JCVideoPlayer.FULLSCREEN_ID);

        if (old != null) {
            vp.removeView(old);
        }

        // The shared texture view is detached here so the new instance can attach it through
        // addTextureView.
        textureViewContainer.removeView(JCMediaManager.textureView);
        try {
            // getClass is used, so a subclass gets a fullscreen copy of its own type and must
            // provide a public Context constructor; any exception is only printed.
            Constructor<JCVideoPlayerTrial> constructor = (Constructor<JCVideoPlayerTrial>) JCVideoPlayerTrial.this.getClass().getConstructor(Context.class);
            final JCVideoPlayerTrial jcVideoPlayer = constructor.newInstance(getContext());
            // id of the fullscreen player view
            jcVideoPlayer.setId(JCVideoPlayer.FULLSCREEN_ID);
            jcVideoPlayer.setTrialListener(trialEndListener);
            LayoutParams lp = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            vp.addView(jcVideoPlayer, lp);
            // The copy reuses this player's URL, which setUpTrail passes through the proxy again,
            // along with the same trial flag and extra objects.
            jcVideoPlayer.setUpTrail(url, JCVideoPlayer.SCREEN_WINDOW_FULLSCREEN, isTrail, objects);
            // The copy takes this player's state before the texture view, then becomes the
            // manager's second floor.
            jcVideoPlayer.setState(currentState);
            jcVideoPlayer.addTextureView();
            if(stateListener!=null) jcVideoPlayer.setStateListener(stateListener);
            JCVideoPlayerManager.setSecondFloor(jcVideoPlayer);

            // Stores the current time in milliseconds in CLICK_QUIT_FULLSCREEN_TIME.
            CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
