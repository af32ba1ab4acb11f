// Stand-in for JieCaoVideoPlayer (fm.jiecao:jiecaovideoplayer): only the members the app calls.
// Adds the thumbnail, title, loading spinner, thin bottom progress bar and the Wi-Fi question.
package fm.jiecao.jcvideoplayer_lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvinix.mobile.R;

/**
 * Standard player skin in which each state callback sets its top and bottom bars, start button,
 * spinner, thumbnail and bottom progress bar through one visibility helper, and a handler task
 * posted 2500 ms into playback hides the controls again.
 */
public class JCVideoPlayerStandard extends JCVideoPlayer {

    private static final int DISMISS_CONTROL_DELAY = 2500;

    public ImageView thumbImageView;
    public ImageView backButton;
    public ImageView tinyBackImageView;
    public ProgressBar bottomProgressBar;
    public ProgressBar loadingProgressBar;
    public LinearLayout batteryTimeLayout;
    public TextView titleTextView;

    private final Runnable dismissControlTask = new Runnable() {
        @Override
        public void run() {
            if (currentState == CURRENT_STATE_PLAYING) {
                topContainer.setVisibility(View.INVISIBLE);
                bottomContainer.setVisibility(View.INVISIBLE);
                startButton.setVisibility(View.INVISIBLE);
                bottomProgressBar.setVisibility(View.VISIBLE);
            }
        }
    };

    public JCVideoPlayerStandard(Context context) {
        super(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        thumbImageView = (ImageView) findViewById(R.id.thumb);
        backButton = (ImageView) findViewById(R.id.back);
        tinyBackImageView = (ImageView) findViewById(R.id.back_tiny);
        bottomProgressBar = (ProgressBar) findViewById(R.id.bottom_progress);
        loadingProgressBar = (ProgressBar) findViewById(R.id.loading);
        batteryTimeLayout = (LinearLayout) findViewById(R.id.battery_time_layout);
        titleTextView = (TextView) findViewById(R.id.title);
        thumbImageView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        tinyBackImageView.setOnClickListener(this);
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        super.setUp(url, screen, objects);
        if (objects != null && objects.length > 0 && objects[0] != null) {
            titleTextView.setText(objects[0].toString());
        }
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        setAllControlsVisible(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE,
                View.VISIBLE, View.INVISIBLE);
        startButton.setImageResource(R.drawable.jc_click_play_selector);
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        setAllControlsVisible(View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE,
                View.VISIBLE, View.INVISIBLE);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        setAllControlsVisible(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE,
                View.INVISIBLE, View.INVISIBLE);
        startButton.setImageResource(R.drawable.jc_click_pause_selector);
        startDismissControlViewTimer();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        setAllControlsVisible(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE,
                View.INVISIBLE, View.INVISIBLE);
        startButton.setImageResource(R.drawable.jc_click_play_selector);
        cancelDismissControlViewTimer();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        setAllControlsVisible(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE,
                View.VISIBLE, View.INVISIBLE);
        startButton.setImageResource(R.drawable.jc_click_play_selector);
        cancelDismissControlViewTimer();
        bottomProgressBar.setProgress(100);
    }

    @Override
    public void onStateError() {
        super.onStateError();
        setAllControlsVisible(View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE,
                View.VISIBLE, View.INVISIBLE);
        startButton.setImageResource(R.drawable.jc_click_play_selector);
    }

    /**
     * This stub accepts the coverImg argument but ignores it, whereas the JieCaoVideoPlayer
     * library also uses it to set the visibility of the cover image view.
     */
    public void setAllControlsVisible(int topCon, int bottomCon, int startBtn, int loadingPro,
                                      int thumbImg, int coverImg, int bottomPro) {
        topContainer.setVisibility(topCon);
        bottomContainer.setVisibility(bottomCon);
        startButton.setVisibility(startBtn);
        loadingProgressBar.setVisibility(loadingPro);
        thumbImageView.setVisibility(thumbImg);
        bottomProgressBar.setVisibility(bottomPro);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.thumb) {
            if (currentState == CURRENT_STATE_NORMAL) {
                if (!url.startsWith("file") && !url.startsWith("/")
                        && !JCUtils.isWifiConnected(getContext()) && !WIFI_TIP_DIALOG_SHOWED) {
                    showWifiDialog(JCUserAction.ON_CLICK_START_ICON);
                } else {
                    startVideo();
                }
            } else {
                onClickUiToggle();
            }
        } else if (id == R.id.surface_container) {
            onClickUiToggle();
            startDismissControlViewTimer();
        } else if (id == R.id.back || id == R.id.back_tiny) {
            backPress();
        } else {
            super.onClick(v);
        }
    }

    /** Shows or hides the top and bottom bars. */
    public void onClickUiToggle() {
        boolean shown = bottomContainer.getVisibility() == View.VISIBLE;
        int state = shown ? View.INVISIBLE : View.VISIBLE;
        topContainer.setVisibility(state);
        bottomContainer.setVisibility(state);
        startButton.setVisibility(state);
        bottomProgressBar.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
    }

    public void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        mHandler.postDelayed(dismissControlTask, DISMISS_CONTROL_DELAY);
    }

    public void cancelDismissControlViewTimer() {
        mHandler.removeCallbacks(dismissControlTask);
    }

    @Override
    public void setProgressAndText(int progress, int position, int duration) {
        super.setProgressAndText(progress, position, duration);
        if (progress != 0) {
            bottomProgressBar.setProgress(progress);
        }
    }

    @Override
    public void resetProgressAndTime() {
        super.resetProgressAndTime();
        bottomProgressBar.setProgress(0);
    }

    /** Asks before playing over a mobile network; once accepted it is not asked again. */
    public void showWifiDialog(int action) {
        new AlertDialog.Builder(getContext())
                .setMessage(getResources().getString(R.string.tips_not_wifi))
                .setPositiveButton(getResources().getString(R.string.tips_not_wifi_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                WIFI_TIP_DIALOG_SHOWED = true;
                                startVideo();
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.tips_not_wifi_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .create().show();
    }
}
