/*
 * Plays one video lesson chosen by the int "id" extra, loads its details from the server and shows
 * three pages under the player: an abstract, questions with follow-ups, and comments. initView
 * wires the views and the bottom send bar, and initData requests the details. getVideoListener
 * then sets up the player, either as a trial or in full, and builds the three fragments, which
 * also serve as the listeners this activity calls to stop their audio and refresh their lists.
 * While a logged-in user plays, a one-second Timer counts ticks toward 80% of the duration.
 * Reaching that without seeking requests a reward and may complete a daily sign-in task whose
 * state is kept in SPUtils preferences. selectPosition, isAdd and the timer fields are shared by
 * these callbacks.
 */
package com.evvinix.mobile.module.gukhak;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.data.Constants;
import com.evvinix.mobile.data.DataCheckUtils;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.dialog.BaseAlertDialog;
import com.evvinix.mobile.jcpalyer.JCVideoPlayerTrial;
import com.evvinix.mobile.module.gukhak.adapter.AddAskBean;
import com.evvinix.mobile.module.gukhak.adapter.ItemAskAdapter;
import com.evvinix.mobile.module.gukhak.bean.AskAdditionalBean;
import com.evvinix.mobile.module.gukhak.bean.GXVideoDetailBean;
import com.evvinix.mobile.module.home.bean.SignBean;
import com.evvinix.mobile.module.user.BindPhoneActivity;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.sendvoice.MediaPlayerManager;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.SPUtils;
import com.evvinix.mobile.utils.UIUtils;
import com.evvinix.mobile.utils.image.GlideUtils;
import com.evvinix.mobile.view.MyScrollableLayout;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class GuoXueVideoActivity extends BaseActivity
        implements OnStopPlayerListener, ItemAskAdapter.AskChangeListener {

    private static final String TAG = "GuoXueVideoActivity";

    private TextView tv_guoxue_video_plays;
    private RadioButton rb_guoxue_video_like;
    private TabLayout tab_guoxue_video_detail;
    private ViewPager vp_guoxue_video_detail;
    /**
     * -1 means the "id" extra was missing; initData then makes no request at all.
     */
    private int video_id = -1;
    /**
     * Filled from the video details and sent by sendVideoStat; stays -1 until the details arrive.
     */
    private int teacher_id = -1;
    /**
     * Backing list for the pager adapter; it stays empty until the details load, and it is cleared
     * and refilled on every reload.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Set from is_like and after a successful like; while true, further like clicks only show a
     * toast.
     */
    private Boolean isLike = false;
    /**
     * Taken from is_buy == 1 in the details and passed to setUpTrail; it also decides whether the
     * trial overlay and its buttons are set up.
     */
    private Boolean isTrial = true;
    private LinearLayout layout_input;
    /**
     * Index of the selected page: 0 abstract, 1 questions, 2 comments. The send button posts only
     * on 1 or 2, and the scroll check reads it too.
     */
    private int selectPosition = 0;
    /**
     * Set by onForward. Once true, the watch timer stops on its next tick without a reward, and it
     * stays that way for the rest of this activity.
     */
    private boolean hasForward = false;
    private RelativeLayout layout_gxvideo_trail;

    /**
     * video组件对象
     */
    private JCVideoPlayerTrial jcVideoPlayer;
    private InputMethodManager imm;
    private Button btn_gxvideo_detail_trial;
    private Button btn_gxvideo_detail_pay;
    /**
     * Price read from the details and shown in the pay dialog text.
     */
    private double mClassPrice;
    /**
     * Like count from the details; the success path shows likes + 1 without storing it back.
     */
    private int likes;
    /**
     * Video length in whole seconds, taken when playback starts; the 80% reward threshold is
     * computed from it.
     */
    private int mediaDuration;
    /**
     * mAddPosition and mUserPosition are recorded by addAsk and handed back unchanged to
     * refreshAddAsk, so the fragment can place the new follow-up.
     */
    int mAddPosition;
    int mUserPosition;

    // 是否添加追问
    private boolean isAdd;
    /**
     * Item being followed up; its answer_id and reply_id are sent only while isAdd is true.
     */
    AskAdditionalBean.DataBean.MapBean mReplyAskBean;
    /**
     * Trimmed text of the last send; it is reused when the follow-up list is refreshed.
     */
    String mAskMsg;
    /**
     * Latest parsed details; the pay request reads its price, so payment relies on the details
     * having loaded.
     */
    private GXVideoDetailBean mVideoBean;

    /**
     * The comments fragment and the questions fragment, in that order; both are told to stop audio
     * when the video starts or goes fullscreen.
     */
    private OnStopPlayerListener mStopMp3Listener;
    private OnStopPlayerListener mStopMp3ListenerASK;
    /**
     * Created anew on each play start, because a java.util.Timer cannot schedule again once
     * cancelled.
     */
    private Timer watchTimer;
    private GXVideoDetailPagerAdapter mPagerAdapter;

    // 底部编辑栏
    EditText edit_ask_message;
    ImageButton ib_gxvideo_ask_send;

    /**
     * The questions fragment refreshes after a new question and the comments fragment after a new
     * comment; both are assigned when the details arrive.
     */
    RefreshAskListener mRefreshAskListener;
    RefreshAskListener mRefreshLeaveListener;

    /**
     * The questions fragment; it receives the follow-up result together with the recorded
     * positions.
     */
    RefreshAddAskListener mRefreshAddAskListener;

    /**
     * Its scrolling is switched on only for pages 1 and 2, and the child-at-top check comes from
     * the selected fragment.
     */
    MyScrollableLayout scrollable_layout;

    LinearLayout nested_scroll_view;

    /**
     * Screen height minus a 16:9 player height (width / 1.78) minus 30dp. For example, a 1920 by
     * 1080 screen gives 1080 / 1.78 ≈ 606.7; if 30dp is 90 px, the height is (int)(1920 - 606.7 -
     * 90) = 1223.
     */
    int firstFragmentHeight;
    /**
     * True when today's sign-list entry has a count that is a multiple of 7; it is recomputed for
     * each entry in getSignData.
     */
    boolean mIsContinueSeven;
    /**
     * Today's date as strings copied from Constants; they form the preference keys and the sign
     * and task request fields.
     */
    String mYear;
    String mMonth;
    String mDay;
    /**
     * Read from preferences and recomputed from the sign list; when true, gotoTask is called.
     */
    boolean mIsGotoTask = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gx_video_detail;
    }

    @Override
    public void initStateBar() {

    }

    @Override
    protected void initView() {
        // 计算出第一个fragment的高度
        firstFragmentHeight = (int) (UIUtils.getScreenHeight() - UIUtils.getScreenWidth() / 1.78
                - UIUtils.dp2px(mContext, 30));
        tv_guoxue_video_plays = (TextView) this.findViewById(R.id.tv_guoxue_video_plays);
        rb_guoxue_video_like = (RadioButton) this.findViewById(R.id.rb_guoxue_video_like);
        tab_guoxue_video_detail = (TabLayout) this.findViewById(R.id.tab_guoxue_video_detail);
        vp_guoxue_video_detail = (ViewPager) this.findViewById(R.id.vp_guoxue_video_detail);
        layout_gxvideo_trail = (RelativeLayout) this.findViewById(R.id.layout_gxvideo_trial);

        // 添加listener
        rb_guoxue_video_like.setOnClickListener(likeListener);
        // The player that reports state and trial events to this activity through stateListener
        // and trialEndListener.
        jcVideoPlayer = (JCVideoPlayerTrial) findViewById(R.id.video_guoxue_video_detail);

        // Bottom input bar; it is hidden on page 0 and shown on the other pages and when playback
        // stops.
        layout_input = (LinearLayout) this.findViewById(R.id.panel_activity);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        nested_scroll_view = (LinearLayout) findViewById(R.id.nested_scroll_view);
        nested_scroll_view.setOnClickListener(hideInputListener);

        // 第一页使用计算出的高度
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams
                .MATCH_PARENT, firstFragmentHeight);
        // The first page starts out at the computed height; onPageSelected switches to
        // MATCH_PARENT for the other pages.
        nested_scroll_view.setLayoutParams(lp);

        edit_ask_message = (EditText) findViewById(R.id.edit_gxvideo_ask_message);
        ib_gxvideo_ask_send = (ImageButton) findViewById(R.id.ib_gxvideo_ask_send);

        // 键盘收起时结束追问状态
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int
                    oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

                // Skips the first layout, where a bottom is 0. When the visible frame reaches the
                // decor bottom, the keyboard is closed, so a pending follow-up is dropped.
                if (bottom != 0 && oldBottom != 0 && bottom - rect.bottom <= 0) {

                    // Only a follow-up draft is cleared; a plain question or comment stays in the
                    // box after the keyboard closes.
                    if (isAdd && edit_ask_message != null) {
                        edit_ask_message.setText("");
                    }
                    isAdd = false;
                }
            }
        });

        scrollable_layout = (MyScrollableLayout) findViewById(R.id.scrollable_layout);
        ib_gxvideo_ask_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAskMsg = edit_ask_message.getText().toString().trim();

                // Login is checked before content, so an empty box while logged out still shows
                // the login message.
                if (TextUtils.isEmpty(BaseApplication.uid)) {
                    showToast("请先登录再进行评论");
                } else if (mAskMsg.equals("")) {
                    showToast("请输入内容!");
                } else {
                    Map<String, String> params = new HashMap<>();

                    // On page 0 neither branch runs, so a tap there sends nothing.
                    if (selectPosition == 2) {
                        // 留言,发表留言
                        String url = "http://api.guoxue-app.example/home/tradition/comment";
                        params.put("comment", mAskMsg);
                        params.put("uid", BaseApplication.uid);
                        params.put("video_id", "" + video_id);

                        sendNetRequest(url, params, commentListener);
                    } else if (selectPosition == 1) {
                        // 问答，请求添加评论

                        params.put("comment", mAskMsg);
                        params.put("uid", BaseApplication.uid);
                        // A top-level question sends empty answer_id and reply_id; a follow-up
                        // sends the ids of the item chosen in addAsk.
                        params.put("answer_id", isAdd ? "" + mReplyAskBean.getAnswer_id() : "");
                        params.put("reply_id", isAdd ? "" + mReplyAskBean.getReply_id() : "");
                        params.put("video_id", "" + video_id);

                        sendNetRequest("http://api.guoxue-app.example/home/tradition/addcomment",
                                params, askListener);
                    }
                }

            }
        });
    }

    // 点击追问的时候弹出输入法，记录参数
    @Override
    public void addAsk(AskAdditionalBean.DataBean.MapBean askItemItemBean, int userPosition,
                       int addPosition) {
        // Called by the questions adapter when a follow-up is tapped. The flag and positions set
        // here are read by the send button and by askListener, and the layout listener clears the
        // flag once the keyboard closes.
        isAdd = true;
        mUserPosition = userPosition;
        mAddPosition = addPosition;
        mReplyAskBean = askItemItemBean;
        // Opens the keyboard so the user can type the follow-up into the shared bottom box.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    // 留言之后回调
    private NetResponseListener commentListener = new NetResponseListener() {
        @Override
        public void onSuccessResponse(String response) {

            // A null result is treated as bad data, the same as a state other than 1.
            DataTemplant dataTemplant = new GsonParser(response).fromJsonNull();
            if (dataTemplant != null) {
                if (dataTemplant.getState() == 1) {
                    showToast("评论成功！");

                    edit_ask_message.clearFocus();
                    edit_ask_message.setText("");

                    // Asks the comments fragment to reload its list so the new comment appears.
                    mRefreshLeaveListener.refreshAsk();
                } else {
                    if (dataTemplant.getMsg() != null) {
                        showToast(dataTemplant.getMsg());
                    } else {
                        showToast("数据有误,请重试");
                    }
                }
            } else {
                showToast("数据有误,请重试");
            }
        }

        @Override
        public void onErrorResponse(String error, boolean alert) {
            showToast("网络有误,请重试");

            // On a network error the keyboard is hidden, but the text is kept for another try.
            imm.hideSoftInputFromWindow(getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
    };


    // 提问或者追问回调
    NetResponseListener askListener = new NetResponseListener() {
        @Override
        public void onSuccessResponse(String response) {
            DataTemplant<AddAskBean> dataTemplant = new GsonParser<AddAskBean>(AddAskBean.class, response).fromJson();
            // The success path runs only when checkFromJsonObj returns false for the parsed
            // result.
            if (!DataCheckUtils.checkFromJsonObj(mContext, dataTemplant)) {
                // isAdd is read before the keyboard hides. The hide later triggers the layout
                // listener, which resets the flag, so it still holds the choice made in addAsk
                // here.
                showToast(isAdd ? "追问成功!" : "提问成功!");
                imm.hideSoftInputFromWindow(getWindow().getDecorView()
                        .getWindowToken(), 0);

                // 清除底部的edittext中的内容
                edit_ask_message.setText("");

                if (isAdd) {
                    // 追问,刷新追问
                    mRefreshAddAskListener.refreshAddAsk(mUserPosition, mAddPosition,
                            mAskMsg, dataTemplant, mReplyAskBean);
                } else {
                    // 提问,重新刷新一下
                    mRefreshAskListener.refreshAsk();
                }
            }
        }

        @Override
        public void onErrorResponse(String error, boolean alert) {
            LogUtil.e("文字提问或者追问错误--->>" + error);
            // The draft is cleared even on failure, so the user has to type it again.
            if (edit_ask_message != null) {
                edit_ask_message.setText("");
            }
            showToast("网络有误,请重试!");
        }
    };


    /**
     * 设置video播放结束监听器
     */
    private JCVideoPlayerTrial.TrialEndListener trialEndListener = new JCVideoPlayerTrial
            .TrialEndListener() {
        @Override
        public void onTrialFinished() {
            // When the trial ends, the overlay with the trial and pay buttons is shown again.
            layout_gxvideo_trail.setVisibility(View.VISIBLE);
            showToast("试看已经结束");
        }

        @Override
        public void onTrialLimited() {
        }

        @Override
        public void onPaidSuccess() {
        }

        @Override
        public void onTrialPaused() {
            layout_gxvideo_trail.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTrialStarted() {
            // The overlay is hidden while trial playback runs and shown again on a trial pause.
            layout_gxvideo_trail.setVisibility(View.GONE);
        }
    };

    /**
     * Tick counter that starts at 1. It is not reset when playback restarts, so seconds watched
     * accumulate across pauses and replays within this activity.
     */
    private int watchedPosition = 1;
    /**
     * Set once the reward threshold is reached, so only one reward request is made per activity.
     */
    private boolean watchRewarded = false;
    private JCVideoPlayerTrial.StateListener stateListener = new JCVideoPlayerTrial
            .StateListener() {
        @Override
        public void onStarted() {
            // getDuration is in milliseconds, so this stores whole seconds; a 305400 ms video
            // gives 305.
            mediaDuration = jcVideoPlayer.getDuration() / 1000;

            // Stops audio in both fragments so it does not play over the video.
            mStopMp3ListenerASK.stopPlayer();
            mStopMp3Listener.stopPlayer();

            // Only logged-in users are timed; others never reach the reward path.
            if (BaseApplication.hasLogin()) {
                watchTimer = new Timer();

                TimerTask watchTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer thread once a second after a one-second delay; a seek
                        // or an earlier reward ends the timer without a request.
                        if (hasForward || watchRewarded) {
                            watchTimer.cancel();
                            watchTimer.purge();
                        } else {
                            // With a 300 s video the threshold is 240. watchedPosition climbs from
                            // 1 and reaches 240 after 239 ticks, so the reward fires on tick 240.
                            // With a duration of 0 the first tick already passes.
                            if (watchedPosition >= mediaDuration * 0.8) {
                                watchRewarded = true;
                                watchTimer.cancel();
                                watchTimer.purge();
                                // Called on the Timer thread; showBindPhoneDialog posts its dialog
                                // to the UI thread for that reason.
                                sendVideoWatcher();
                                checkIsGotoTask();
                            } else {
                                watchedPosition++;
                                Log.d(TAG, "run: watchedPosition=" + watchedPosition + "/mediaDuration=" + mediaDuration);
                            }
                        }
                    }
                };
                watchTimer.schedule(watchTask, 1000, 1000);
            }
        }

        @Override
        public void onPaused() {
            // Cancelling discards the timer; the next onStarted creates a new one and keeps
            // counting from watchedPosition.
            if (watchTimer != null) {
                watchTimer.cancel();
                watchTimer.purge();
            }
        }

        @Override
        public void onStopped() {
            // Playback stopping brings back the input bar and focus, whichever page is shown.
            layout_input.setVisibility(View.VISIBLE);
            layout_input.requestFocus();
            if (watchTimer != null) {
                watchTimer.cancel();
                watchTimer.purge();
            }
        }

        @Override
        public void onNewPlayStarted() {
            // Each new playback sends the play and online statistics once.
            sendVideoStat();
        }

        @Override
        public void onFullScreen() {
            // In fullscreen, fragment audio is stopped again in case it was started after play
            // began.
            mStopMp3Listener.stopPlayer();
            mStopMp3ListenerASK.stopPlayer();
        }

        @Override
        public void onExitFullScreen() {
            // A reward earned in fullscreen is shown only after leaving it. The one-second Timer
            // delay runs off the UI thread, so the dialog is posted back with runOnUiThread.
            if (isNeedShowCongratulations) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        showCongratulations();
                    }
                };
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(runnable);
                    }
                };
                Timer timer = new Timer();
                timer.schedule(task, 1000);
                // Cleared right away so that a later exit from fullscreen does not show the dialog
                // again.
                isNeedShowCongratulations = false;
            }
        }

        @Override
        public void onForward() {
            // Any seek marks the session; the watch timer then stops without a reward on its next
            // tick.
            hasForward = true;
        }
    };

    /**
     * 看视频结束，需要弹出恭喜获得xx卡对话框
     */
    private boolean isNeedShowCongratulations = false;
    /**
     * Request code for BindPhoneActivity, matched in onActivityResult to retry the reward request.
     */
    private int REQUEST_BIND_PHONE = 1203;

    private View.OnClickListener likeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unlike the trial and pay buttons, the like click goes on after hiding the keyboard.
            if (isInputShow) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView()
                        .getWindowToken(), 0);
            }

            if (TextUtils.isEmpty(BaseApplication.uid)) {
                showToast("请先登录再进行关注");
                // The RadioButton checks itself on click, so it is unchecked again when the like
                // is refused.
                rb_guoxue_video_like.setChecked(false);
            } else {
                if (isLike) {
                    showToast("已经赞过该视频了");
                } else {
                    String url = "http://api.guoxue-app.example/home/tradition/operate";
                    Map<String, String> params = new HashMap<>();
                    // Operation "2" on the operate endpoint is a like; sendVideoStat uses "1" on
                    // the same endpoint for a play.
                    params.put("operation", "2");
                    params.put("video_id", "" + video_id);
                    params.put("uid", BaseApplication.uid);

                    sendNetRequest(url, params, attentionListener);
                }
            }

        }
    };

    private NetResponseListener attentionListener = new NetResponseListener() {
        @Override
        public void onSuccessResponse(String response) {
            DataTemplant dataTemplant = new GsonParser(response).fromJsonNull();
            if (dataTemplant != null && dataTemplant.getState() == 1) {
                isLike = true;
                // Shows one more than the loaded count. The likes field keeps the old value, and
                // isLike blocks a second like.
                rb_guoxue_video_like.setText("" + (likes + 1));
                showToast("点赞成功");
            } else {
                // A refused like unchecks the button. It falls back to a generic message when
                // there is no parsed message.
                rb_guoxue_video_like.setChecked(false);
                showToast(dataTemplant != null && dataTemplant.getMsg() != null ? dataTemplant.getMsg() : "数据有误,请重试");
            }
        }

        @Override
        public void onErrorResponse(String error, boolean alert) {
            showToast(error);
        }
    };

    @Override
    public void initData() {
        Intent intent = getIntent();
        // The video id comes only from the "id" int extra.
        video_id = intent.getIntExtra("id", -1);

        if (video_id == -1) {
            showToast("视频地址不正确");
        } else {
            getVideoData();

            // The adapter starts with an empty fragments list; pages appear when getVideoListener
            // fills it and calls notifyDataSetChanged.
            mPagerAdapter = new GXVideoDetailPagerAdapter(getSupportFragmentManager());
            vp_guoxue_video_detail.setAdapter(mPagerAdapter);
            vp_guoxue_video_detail.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int
                        positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    int height = -1;
                    // Page 0 hides the input bar, returns to its fixed height and scrolls the
                    // header back to the top, so the abstract page sits under the player.
                    if (position == 0) {
                        layout_input.setVisibility(View.GONE);
                        height = firstFragmentHeight;

                        if (!scrollable_layout.isHeadTop()) {
                            scrollable_layout.scrollTo(0, 0);
                        }

                    } else {
                        layout_input.setVisibility(View.VISIBLE);
                        height = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    // The outer layout scrolls only on the question and comment pages.
                    scrollable_layout.setCanSrollable((position != 0));

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup
                            .LayoutParams
                            .MATCH_PARENT, height);
                    nested_scroll_view.setLayoutParams(lp);
                    // Updated last, so the send button and the scroll check see the new page from
                    // now on.
                    selectPosition = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Tab titles come from the adapter's getPageTitle.
            tab_guoxue_video_detail.setupWithViewPager(vp_guoxue_video_detail);
        }
    }

    private NetResponseListener getVideoListener = new NetResponseListener() {
        @Override
        public void onSuccessResponse(String response) {
            DataTemplant<GXVideoDetailBean> dataTemplant = new GsonParser<GXVideoDetailBean>
                    (GXVideoDetailBean.class, response).fromJson();

            if (dataTemplant != null) {
                mVideoBean = dataTemplant.getData();

                if (mVideoBean != null) {
                    // Without data, nothing is updated and no fragments are made; an unparsed
                    // response is ignored without a message.
                    tv_guoxue_video_plays.setText("" + mVideoBean.getPlays());
                    teacher_id = mVideoBean.getTeacher_id();

                    // Only checks the like button; an is_like of 0 leaves its current state
                    // unchanged.
                    if (mVideoBean.getIs_like() == 1) {
                        rb_guoxue_video_like.setChecked(true);
                    }

                    // isTrial is true when is_buy equals 1; the value drives setUpTrail and
                    // whether the trial overlay is set up.
                    isTrial = mVideoBean.getIs_buy() == 1;
                    isLike = (mVideoBean.getIs_like() == 1);
                    likes = mVideoBean.getLikes();
                    rb_guoxue_video_like.setText("" + likes);

                    // The player is set up before the fragments are built, with the same trial
                    // flag.
                    initVideo(mVideoBean.getVideopath(), mVideoBean.getVideoimg(), isTrial,
                            mVideoBean.getTitle());

                    // 在监听之前要设定一下OnCheckChildIsTopListener这个监听
                    final GXVideoQAFragment gxVideoQAFragment = new GXVideoQAFragment();
                    final GXVideoWordFragment gxVideoWDFragment = new GXVideoWordFragment();
                    // The outer layout asks whether the current list is scrolled to its top. Page
                    // 0 always answers false, and the fragments captured here are the ones shown
                    // in the pager.
                    scrollable_layout.setOnCheckChildIsTopListener(new MyScrollableLayout
                            .OnCheckChildIsTopListener() {
                        @Override
                        public boolean checkChildIsTop() {

                            return (selectPosition == 1 && gxVideoQAFragment.checkChildIsTop()) || (selectPosition == 2 && gxVideoWDFragment.checkChildIsTop());
                        }
                    });

                    // The same two fragment instances serve as pages and as listeners, so the
                    // refresh and stop calls reach the visible lists.
                    mStopMp3Listener = gxVideoWDFragment;
                    mStopMp3ListenerASK = gxVideoQAFragment;

                    mRefreshAddAskListener = gxVideoQAFragment;
                    mRefreshAskListener = gxVideoQAFragment;
                    mRefreshLeaveListener = gxVideoWDFragment;

                    final GXVideoAbstractFragment abstractFragment = new GXVideoAbstractFragment();
                    mClassPrice = mVideoBean.getClassprice();
                    // One Bundle is given to all three fragments; the extra keys are put in after
                    // the first two setArguments calls.
                    Bundle bundle = new Bundle();
                    bundle.putInt("video_id", video_id);
                    gxVideoQAFragment.setArguments(bundle);
                    gxVideoWDFragment.setArguments(bundle);
                    bundle.putString("teacher_abstract", mVideoBean.getVideo_adstract());
                    bundle.putString("avatar", mVideoBean.getAvartar());
                    bundle.putString("name", mVideoBean.getName());
                    bundle.putBoolean("is_together", false);
                    bundle.putInt("is_attention", mVideoBean.getIs_attention());

                    bundle.putSerializable("GXVideoDetailBean", mVideoBean);
                    abstractFragment.setArguments(bundle);


                    // Clearing before adding keeps exactly three pages when the details reload
                    // after a purchase.
                    fragments.clear();

                    fragments.add(abstractFragment);
                    fragments.add(gxVideoQAFragment);
                    fragments.add(gxVideoWDFragment);

                    // Together with getItemPosition returning POSITION_NONE, this makes the pager
                    // drop the old pages and build the new ones.
                    mPagerAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onErrorResponse(String error, boolean alert) {
            showToast(error);
        }
    };

    /**
     * Runs once after the watch reward is sent. When today's task 2 is not done yet, it either
     * sends the task request directly if today is already marked, or first checks the sign list.
     */
    private void checkIsGotoTask() {
        LogUtil.e("播放时间========>>" + watchedPosition);
        LogUtil.e("总时间========>>" + mediaDuration);
        if (BaseApplication.hasLogin()) {
            mYear = "" + Constants.mYear;
            mMonth = "" + Constants.mMonth;
            mDay = "" + Constants.mDay;

            // The preference keys join year-month-day-uid with a fixed suffix, so each user and
            // day has its own flags.
            boolean haveTask2 = SPUtils.getSPUtils().getBoolean(mYear + "-" + mMonth + "-" + mDay
                    + "-" + BaseApplication.uid + "haveTask2", false);
            mIsGotoTask = SPUtils.getSPUtils().getBoolean(mYear + "-" + mMonth + "-" + mDay + "-"
                    + BaseApplication.uid + "isGotoTask", false);

            // Once gotoTask records success, this day's later rewards skip the task check.
            if (!haveTask2) {
                if (!mIsGotoTask) {
                    getSignData();
                } else {
                    gotoTask();
                }
            }
        }
    }

    /**
     * Fetches this month's sign-in data for today's date and decides from it whether task 2 should
     * be completed.
     */
    private void getSignData() {
        Map<String, String> params = new ArrayMap<>();
        params.put("uid", BaseApplication.uid);
        params.put("year", "" + mYear);
        params.put("month", "" + mMonth);
        params.put("day", "" + mDay);

        sendNetRequest("http://api.guoxue-app.example/home/sign/signlist", params,
                new NetResponseListener() {
                    @Override
                    public void onSuccessResponse(String response) {
                        // Parsed straight with Gson into SignBean rather than through GsonParser.
                        SignBean signBean = new Gson().fromJson(response, SignBean.class);

                        if (signBean != null) {
                            if (signBean.getState() != 1) {
                                showToast(signBean.getMsg() == null ? "数据有误,请重试!" : signBean.getMsg());
                            } else {
                                // A count of 0 means no sign-ins, so nothing is checked.
                                if (!(signBean.getCount() == 0)) {
                                    List<SignBean.SignlistBean> signlist = signBean.getSignlist();

                                    boolean isTodaySigned = signBean.getIs_sign() == 1 ? true : false;
                                    for (SignBean.SignlistBean signlistBean : signlist) {
                                        // An entry counts only if its day is today's and its num
                                        // is a multiple of 7; for example today's entry with num
                                        // "14" gives 14 % 7 == 0. parseInt expects num to be
                                        // numeric.
                                        mIsContinueSeven = mDay.equals(signlistBean.getDay()) && Integer.parseInt(signlistBean.getNum()) % 7 == 0;

                                        // The task is met by a 7-multiple streak or a count of
                                        // exactly 15 or 30, and only if today is signed. The count
                                        // tests do not depend on the entry, so they pass on the
                                        // first one.
                                        mIsGotoTask = (mIsContinueSeven || signBean.getCount() == 15 || signBean.getCount() == 30) && isTodaySigned;

                                        if (mIsGotoTask) {
                                            gotoTask();
                                            // Stops at the first match so the task request is sent
                                            // once.
                                            break;
                                        }

                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(String error, boolean alert) {
                        showToast("网络有误,请重试!");
                        LogUtil.e("得到签到列表失败----->>" + error);
                    }
                });
    }

    // 更新任务为已经完成
    private void gotoTask() {
        // Posts task type "2" for today's date; only state 1 counts as done.
        android.support.v4.util.ArrayMap<String, String> params = new android.support.v4.util.ArrayMap<>();
        params.put("uid", BaseApplication.uid);
        params.put("year", "" + mYear);
        params.put("month", "" + mMonth);
        params.put("day", "" + mDay);
        params.put("type", "2");
        sendNetRequest("http://api.guoxue-app.example/home/sign/openchest", params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                LogUtil.e("完成任务的json--->>" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt gives 0 when "state" is missing, which is treated as not done.
                    int state = jsonObject.optInt("state");

                    if (state != 1) {
                        LogUtil.e("任务2没完成");
                    } else {
                        LogUtil.e("任务2完成");
                        // Marks today's task 2 as done for this user, so checkIsGotoTask skips it
                        // from then on.
                        SPUtils.getSPUtils().putBoolean(mYear + "-" + mMonth + "-" + mDay + "-" + BaseApplication.uid + "haveTask2", true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.e("解析错误--->>" + e.toString());
                }
            }

            @Override
            public void onErrorResponse(String error, boolean alert) {
                LogUtil.e("完成任务的错误--->>" + error);
            }
        });
    }

    /**
     * The reward needs a phone stored under "puti_username". Without one, the user is offered
     * phone binding, and onActivityResult calls this method again after binding.
     */
    private void sendVideoWatcher() {
        String phone = SPUtils.getSPUtils().getString("puti_username");
        if (TextUtils.isEmpty(phone)) {
            showBindPhoneDialog();
        } else {
            String url = "http://api.guoxue-app.example/home/offer/sendintegral";
            android.support.v4.util.ArrayMap<String, String> params = new android.support.v4.util.ArrayMap<>();
            params.put("phone", phone);
            params.put("uid", BaseApplication.uid);
            params.put("vid", "" + video_id);

            sendNetRequest(url, params, new NetResponseListener() {
                @Override
                public void onSuccessResponse(String response) {
                    DataTemplant templant = new GsonParser(response).fromJsonNull();
                    if (templant != null && 1 == templant.getState()) {
                        // In manual fullscreen the dialog is deferred to onExitFullScreen;
                        // otherwise it is shown right away.
                        if (jcVideoPlayer.isManualFullscreen) {
                            isNeedShowCongratulations = true;
                        } else {
                            showCongratulations();
                        }
                    }
                }

                @Override
                public void onErrorResponse(String error, boolean alert) {
                    // Uses showToastInUI, unlike the other error callbacks.
                    showToastInUI(error);
                }
            });
        }
    }

    private void showCongratulations() {
        // The single button only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("恭喜您")
                .setMessage("获得“壹缘通商城购物卡”，记得再接再厉，课课有奖哦！")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                }).create().show();
    }

    /**
     * Asks the user to bind a phone. "Bind" opens BindPhoneActivity for a result; the other button
     * just closes the dialog.
     */
    private void showBindPhoneDialog() {
        final DialogInterface.OnClickListener listener = new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case AlertDialog.BUTTON_NEGATIVE:
                        return;
                    case AlertDialog.BUTTON_POSITIVE:
                        Intent intent = new Intent(GuoXueVideoActivity.this, BindPhoneActivity
                                .class);
                        intent.putExtra("options", "bindPhone");
                        startActivityForResult(intent, REQUEST_BIND_PHONE);
                        break;
                }
            }
        };
        // Posted to the UI thread because this method can be reached from the watch Timer thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(GuoXueVideoActivity.this);
                builder.setPositiveButton("去绑定", listener)
                        .setNegativeButton("以后再说", listener)
                        .setMessage("“壹缘通商城购物卡”，需绑定手机领取")
                        .create();
                builder.show();
            }
        });
    }

    /**
     * Sends two statistics requests whose responses are ignored: a play count on the operate
     * endpoint and an online count for the video's teacher.
     */
    private void sendVideoStat() {
        String url = "http://api.guoxue-app.example/home/tradition/operate";
        Map<String, String> params = new HashMap<>();
        params.put("video_id", "" + video_id);
        params.put("operation", "1");

        sendNetRequest(url, params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {

            }

            @Override
            public void onErrorResponse(String error, boolean alert) {

            }
        });

        String url2 = "http://api.guoxue-app.example/teacher/teacher/insertonlinenumber";
        Map<String, String> params2 = new HashMap<>();
        params2.put("video_id", "" + video_id);
        params2.put("uid", BaseApplication.uid);
        // teacher_id is set from the details before initVideo runs, so it is filled in by the time
        // playback starts.
        params2.put("teacher_id", "" + teacher_id);
        sendNetRequest(url2, params2, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {

            }

            @Override
            public void onErrorResponse(String error, boolean alert) {

            }
        });
    }

    /**
     * Requests the video details; the response goes to getVideoListener. It is called at start and
     * again after a purchase to rebuild the page.
     */
    private void getVideoData() {
        android.support.v4.util.ArrayMap<String, String> params = new android.support.v4.util
                .ArrayMap<>();
        params.put("video_id", "" + video_id);
        String url = "http://api.guoxue-app.example/home/tradition/videodetail";

        // uid is sent only when present, so logged-out users still get the details.
        if (BaseApplication.uid != null) {
            params.put("uid", BaseApplication.uid);
        }
        sendNetRequest(url, params, getVideoListener);
    }

    /**
     * The state listener is attached before setUpTrail, so playback events reach stateListener
     * from the start.
     */
    private void initVideo(String videoPath, String coverPath, Boolean isTrial, String title) {
        /**
         * 设置jcvideoPlayer要播放的视频数据
         */
        jcVideoPlayer.setStateListener(stateListener);
        jcVideoPlayer.setUpTrail(videoPath, 0, isTrial, title);

        // Only the trial path wires the trial listener and buttons; otherwise the overlay is
        // hidden.
        if (isTrial) {
            initTrial();
        } else {
            layout_gxvideo_trail.setVisibility(View.GONE);
        }

        // The cover is loaded into the player's thumbnail with the application context.
        Glide.with(BaseApplication.getContext()).load(coverPath)
                .apply(GlideUtils.bgOptions)
                .into(jcVideoPlayer.thumbImageView);
    }

    /**
     * Shows the trial overlay and wires its buttons. It runs each time trial details are applied,
     * so the listeners are set again on a reload.
     */
    private void initTrial() {
        jcVideoPlayer.setTrialListener(trialEndListener);
        layout_gxvideo_trail.setVisibility(View.VISIBLE);
        btn_gxvideo_detail_trial = (Button) findViewById(R.id.btn_gxvideo_detail_trial);
        btn_gxvideo_detail_pay = (Button) findViewById(R.id.btn_gxvideo_detail_pay);

        btn_gxvideo_detail_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the keyboard flag is set, a tap only hides the keyboard; a second tap is
                // needed to pay.
                if (isInputShow) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView()
                            .getWindowToken(), 0);
                } else {
                    if (!BaseApplication.hasLogin()) {
                        showToast("请登录后再进行操作");
                    } else {
                        showPayDialog();
                    }
                }
            }
        });

        btn_gxvideo_detail_trial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInputShow) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView()
                            .getWindowToken(), 0);
                } else {
                    // Toggles playback, so after a trial pause this resumes the trial.
                    jcVideoPlayer.playOrPause();
                }
            }
        });
    }

    private void showPayDialog() {
        // The price shown is mClassPrice; the request itself sends the price from mVideoBean.
        BaseAlertDialog dialog = new BaseAlertDialog(mContext)
                .builder()
                .setTitle("付费通知")
                .setMsg("您将要消费" + mClassPrice + "缘宝")
                .setCancelable(true)
                .setCancelButton("取消", null)
                .setSureButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the confirm button sends the purchase; cancel just closes the
                        // dialog.
                        payVideoByTongBao();
                    }
                });
        dialog.show();
    }

    private void payVideoByTongBao() {
        String url = "http://api.guoxue-app.example/home/tradition/payvideo";
        Map<String, String> params = new HashMap<>();
        params.put("video_id", "" + video_id);
        if (TextUtils.isEmpty(BaseApplication.uid)) {
            showToast("未获取到登录信息，请重新登陆后再进行购买");
        }
        params.put("uid", BaseApplication.uid);
        params.put("amount", "" + mVideoBean.getClassprice());

        // The progress dialog is dismissed in both callbacks.
        showProgressDialog();
        sendNetRequest(url, params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                DataTemplant dataTemplant = new GsonParser(response).fromJsonNull();
                dismissProgressDialog();
                // Any state other than 1 is a failure. A message of "失败" is replaced by the
                // generic purchase-failed text.
                if (dataTemplant.getState() != 1) {
                    if (dataTemplant.getData() != null) {
                        showToast(dataTemplant.getMsg().equals("失败") ? "购买视频失败!" : dataTemplant.getMsg());
                    } else {
                        showToast("购买视频失败!");
                    }
                } else {
                    showToast("购买视频成功!");
                    // Reloading the details updates the trial flag and rebuilds the player and
                    // pages.
                    getVideoData();
                }
            }

            @Override
            public void onErrorResponse(String error, boolean alert) {
                dismissProgressDialog();
                showToast(error);
            }
        });
    }

    /**
     * Deleting a follow-up does nothing in this activity.
     */
    @Override
    public void deleteAsk(AskAdditionalBean.DataBean.MapBean askItemItemBean, int userPosition, int deleteAskPosition) {

    }

    /**
     * Serves pages from the shared fragments list, so its contents follow that list.
     */
    private class GXVideoDetailPagerAdapter extends FragmentPagerAdapter {

        public GXVideoDetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0, 1 and 2 are the abstract, questions and comments fragments, in the
            // order getVideoListener adds them.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        // 重新加载后fragments换成了新的页面,这里让ViewPager换掉已经显示的旧页面
        @Override
        public long getItemId(int position) {
            return fragments.get(position).hashCode();
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page counts as changed on notifyDataSetChanged, which makes the pager rebuild
            // all pages after a reload.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String s = "";
            // Titles follow the fixed page order; any other position falls back to the abstract
            // title.
            switch (position) {
                case 0:
                    s = "简介";
                    break;
                case 1:
                    s = "提问";
                    break;
                case 2:
                    s = "留言";
                    break;
                default:
                    s = "简介";
                    break;
            }
            return s;
        }
    }

    @Override
    public void onBackPressed() {
        show();
        // The activity closes only when the player does not handle the back press itself.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 这里保证是开始播放
        MediaPlayerManager.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the screen releases the player and pauses shared audio. The timer is cancelled,
        // so the watch count stops until playback starts again.
        JCVideoPlayer.releaseAllVideos();
        MediaPlayerManager.pause();
        if (watchTimer != null) {
            watchTimer.cancel();
            watchTimer.purge();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called by the fragments through OnStopPlayerListener when their audio starts.
     */
    @Override
    public void stopPlayer() {
        // 其他音频播放时，暂停当前视频并停止计时
        if (jcVideoPlayer != null && jcVideoPlayer.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING) {
            jcVideoPlayer.playOrPause();
        }

        // Stopping the timer keeps ticks from counting while the video is paused.
        if (watchTimer != null) {
            watchTimer.cancel();
            watchTimer.purge();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // BUTTON_POSITIVE is -1, the same value as RESULT_OK, so a finished phone binding triggers
        // the reward request again.
        if (resultCode == AlertDialog.BUTTON_POSITIVE && requestCode == REQUEST_BIND_PHONE) {
            sendVideoWatcher();
        }
    }
}
