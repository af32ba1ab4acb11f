/*
 * Runs the detail screen for one course video. It reads the id from the launching intent, loads
 * the video's details, and then fills a three-tab pager (course, questions, messages) whose
 * fragments also act as refresh callbacks. Users can like the video and can post questions,
 * follow-up questions or messages through the ask bar. They can also publish text, recorded voice
 * or recorded video through the together panel, where media is uploaded first and the returned
 * server path is then posted. Shared fields such as selectPosition, isAdd and the
 * is_ask/is_publish flags decide which request a send makes and which panels show.
 */
package com.evvinix.mobile.module.gukhak;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mabeijianxi.smallvideorecord2.DeviceUtils;
import com.mabeijianxi.smallvideorecord2.JianXiCamera;
import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;
import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.data.DataCheckUtils;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.gukhak.adapter.AddAskBean;
import com.evvinix.mobile.module.gukhak.adapter.ItemAskAdapter;
import com.evvinix.mobile.module.gukhak.bean.AskAdditionalBean;
import com.evvinix.mobile.module.gukhak.bean.TogetherDetailBean;
import com.evvinix.mobile.module.home.day.MomentsFragment;
import com.evvinix.mobile.module.moments.CreateVideoActivity;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.net.upload.UploadPhotoUtils;
import com.evvinix.mobile.net.upload.UploadVideoBean;
import com.evvinix.mobile.net.upload.UploadVideoUtils;
import com.evvinix.mobile.net.upload.UploadVoiceUtils;
import com.evvinix.mobile.sendvoice.MediaPlayerManager;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.UIUtils;
import com.evvinix.mobile.utils.image.GlideUtils;
import com.evvinix.mobile.view.AudioRecorderButtonMp3;
import com.evvinix.mobile.view.MyScrollableLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnStopPlayerListener with an empty stopPlayer, and AskChangeListener so that a
 * question item can start a follow-up through addAsk.
 */
public class GuoXueTogetherActivity extends BaseActivity implements OnStopPlayerListener, ItemAskAdapter.AskChangeListener {

    private static final String TAG = "GuoXueVideoActivity";
    private ViewPager vp_guoxue_video_detail;
    private TabLayout tab_guoxue_video_detail;
    private TextView tv_guoxue_video_plays;
    private RadioButton rb_guoxue_video_like;
    ImageView btn_choose_way_together, img_title;
    ImageButton ib_gxvideo_together_send, ib_gxvideo_ask_send;

    /**
     * -1 marks a missing id; initData checks for it before it makes any request or builds the
     * pager.
     */
    private int video_id = -1;
    /**
     * Index of the visible tab: 0 course, 1 questions, 2 messages. It is static, so every instance
     * shares it, and initView resets it to 0 each time the activity is created. The ask send
     * button and checkChildIsTop both branch on it.
     */
    public static int selectPosition = 0;

    private List<Fragment> fragments = new ArrayList<>();
    PopupWindow mPopTogether;

    /**
     * Becomes true when the detail response has is_like 1 or after a successful like; while it is
     * true, the like button only shows a toast and sends nothing.
     */
    private Boolean isLike = false;
    private GuoXueTogetherActivity mActivity;
    private TogetherDetailBean mTogetherDetailBean;
    View layout_input_together_words, panel_together, layout_panel;

    /**
     * Copies of is_publish and is_ask from the detail response. The together panel shows only when
     * both are true, and mIsAsk also gates both send buttons.
     */
    private boolean mIsPulish, mIsAsk;
    /**
     * One LayoutParams instance reused for the scrollable layout; its bottom margin is 50dp when a
     * bottom bar is shown and 0 otherwise.
     */
    private RelativeLayout.LayoutParams mLp;
    /**
     * Like count from the detail response. A successful like displays likes + 1 without changing
     * this field.
     */
    private int likes;
    /**
     * Flipped on each open or close of the chooser, and forced to false when the popup window is
     * dismissed.
     */
    private boolean mIsPopShow;
    /**
     * Shared by the chooser button, the together send button and the chooser options. The first
     * branch opens or closes the chooser; the second handles a send or an option pick.
     */
    View.OnClickListener layoutTogetherListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (view.getId() == R.id.btn_choose_way_together || view.getId() == R.id.view_choose) {
                // Clicking while the chooser is open closes it and puts the default icon back.
                if (chooseTogetherWay.getVisibility() == View.VISIBLE) {
                    mIsPopShow = mIsPopShow ? false : true;
                    dismissPop();
                    btn_choose_way_together.setImageResource(R.mipmap.ic_choose_default);
                } else {
                    chooseTogetherWay.setVisibility(View.VISIBLE);
                    View tv_choose_words = findViewById(R.id.img_choose_words);
                    View tv_choose_voice = findViewById(R.id.img_choose_voice);
                    View tv_choose_video = findViewById(R.id.img_choose_video);
                    // The option matching the current mode is hidden, so state 1 (text) offers
                    // voice and video and state 2 (voice) offers text and video; video is always
                    // offered.
                    tv_choose_words.setVisibility(chooseTogetherState == 1 ? View.GONE : View.VISIBLE);
                    tv_choose_voice.setVisibility(chooseTogetherState == 2 ? View.GONE : View.VISIBLE);
                    // The options get this same listener, so their clicks reach the else branch
                    // below.
                    tv_choose_words.setOnClickListener(this);
                    tv_choose_voice.setOnClickListener(this);
                    tv_choose_video.setOnClickListener(this);
                    switch (chooseTogetherState) {
                        case 1:
                            btn_choose_way_together.setImageResource(R.mipmap.ic_choose_words);
                            break;
                        case 2:
                            btn_choose_way_together.setImageResource(R.mipmap.ic_choose_voice);
                            break;
                    }
                    mIsPopShow = mIsPopShow ? false : true;
                }
            } else {
                if (view.getId() == R.id.ib_gxvideo_together_send) {
                    mAskMsg = edit_gxvideo_together_message.getText().toString().trim();
                    // Login is checked first, then whether the course has started, then empty
                    // text, so each click gives at most one toast.
                    if (TextUtils.isEmpty(BaseApplication.uid)) {
                        showToast("请先登录再进行评论");
                        return;
                    }

                    if (!mIsAsk) {
                        showToast("课程还未开始,暂不能评论");
                        return;
                    }

                    if (mAskMsg.equals("")) {
                        showToast("请输入内容!");
                        return;
                    }

                    showProgressDialog();
                    // type 1 marks a text publish; voice uses 3 and video uses 2. All three post
                    // to the same publish address and are handled by commitTogetherListener.
                    Map<String, String> map = new ArrayMap<>();
                    map.put("video_id", "" + video_id);
                    map.put("publish", mAskMsg);
                    map.put("type", "1");
                    map.put("uid", BaseApplication.hasLogin() ? BaseApplication.uid : "");
                    sendNetRequest("http://app.tradition-demo.example/home/tradition/publish", map, commitTogetherListener);
                }
                // Any option click runs the permission check. When permissions are granted, that
                // check rebuilds MomentsFragment.config before the video case below launches the
                // recorder with it. When permissions are missing, only the request is made and the
                // config is not rebuilt here.
                if (view.getId() != R.id.ib_gxvideo_together_send) {
                    recordPermissionCheck();
                }
                // For the send button no case matches, so it falls through to the same icon and
                // chooser reset.
                switch (view.getId()) {
                    case R.id.img_choose_words:
                        chooseTogetherState = 1;
                        break;
                    case R.id.img_choose_voice:
                        chooseTogetherState = 2;
                        break;
                    case R.id.img_choose_video:
                        MediaRecorderActivity.goSmallVideoRecorderForResult(mActivity, CreateVideoActivity.class.getName(), MomentsFragment.config);
                        break;
                }
                LogUtil.e("chooseTogetherState--->>" + chooseTogetherState);
                // chooseWayPic runs while the chooser is still visible, so it swaps the text and
                // voice inputs; dismissPop then hides the chooser and resets the icon to the
                // default.
                chooseWayPic();
                dismissPop();
            }
        }
    };

    EditText edit_gxvideo_together_message, edit_ask_message;
    /**
     * Input mode of the together panel: 1 shows the text field, 2 shows the voice record button.
     * It starts in text mode.
     */
    private int chooseTogetherState = 1;

    private InputMethodManager imm;
    /**
     * Handles a message sent from tab 2. On state 1 it clears the field and asks the messages
     * fragment to reload; otherwise it shows the server's message, or a generic retry toast when
     * there is none or the response did not parse.
     */
    private NetResponseListener commentListener = new NetResponseListener() {
        @Override
        public void onSuccessResponse(String response) {
            DataTemplant data = new GsonParser<Object>(response).fromJsonNull();
            if (data != null) {
                if (data.getState() == 1) {
                    showToast("评论成功！");
                    edit_ask_message.clearFocus();
                    edit_ask_message.setText("");
                    mRefreshLeaveListener.refreshAsk();
                } else {
                    if (data.getMsg() != null) {
                        showToast(data.getMsg());
                    } else {
                        showToast("数据有误,请重试");
                    }

                }
            } else {
                showToast("数据有误,请重试");
            }
        }

        @Override
        public void onErrorResponse(String error, boolean jsonNull) {
            showToast(error);
            LogUtil.d("错误---->>" + error);
            // Only the error path hides the keyboard here; on success the field just loses focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    };

    LinearLayout nested_scroll_view;
    /**
     * Intent extra keys that onActivityResult reads for the recorded video's path and its
     * screenshot.
     */
    public static final String VIDEO_URI = "video_uri";
    public static final String VIDEO_SCREENSHOT = "video_screenshot";
    public static final String OUTPUT_DIRECTORY = "output_directory";
    private LinearLayout layout_input;
    private View chooseTogetherWay;
    /**
     * Public and static, so it is shared by every instance of this class; its child-is-top check
     * is delegated to the visible tab's fragment.
     */
    public static MyScrollableLayout scrollable_layout;
    /**
     * True between addAsk and the keyboard closing. While it is true, the ask send posts a
     * follow-up carrying answer and reply ids instead of a new question.
     */
    private boolean isAdd;
    /**
     * Item positions passed in by addAsk and handed back to the questions fragment after a
     * successful follow-up.
     */
    int mAddPosition, mUserPosition;
    private FragmentPagerAdapter mPagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gx_video_teacher;
    }

    /**
     * Finds the views, resets selectPosition and installs the keyboard watcher, then calls
     * initEvent, which needs the views found here to attach its listeners.
     */
    @Override
    protected void initView() {
        mActivity = this;
        selectPosition = 0;
        // The chooser shown by the buttons is the in-layout view chooseTogetherWay; this popup's
        // dismiss callback clears mIsPopShow and restores the default icon.
        mPopTogether = new PopupWindow();
        mPopTogether.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mIsPopShow = false;
                btn_choose_way_together.setImageResource(R.mipmap.ic_choose_default);
            }
        });

        scrollable_layout = (MyScrollableLayout) findViewById(R.id.scrollable_layout);
        panel_together = findViewById(R.id.panel_together);
        layout_panel = findViewById(R.id.layout_panel);
        layout_input_together_words = findViewById(R.id.layout_input_together_words);
        btn_choose_way_together = (ImageView) findViewById(R.id.btn_choose_way_together);
        img_title = (ImageView) findViewById(R.id.img_title);
        edit_gxvideo_together_message = (EditText) findViewById(R.id.edit_gxvideo_together_message);
        ib_gxvideo_together_send = (ImageButton) findViewById(R.id.ib_gxvideo_together_send);
        recorder_button_mp3 = (AudioRecorderButtonMp3) findViewById(R.id.recorder_button_mp3);
        tv_guoxue_video_plays = (TextView) findViewById(R.id.tv_guoxue_video_plays);
        rb_guoxue_video_like = (RadioButton) findViewById(R.id.rb_guoxue_video_like);
        tab_guoxue_video_detail = (TabLayout) findViewById(R.id.tab_guoxue_video_detail);
        vp_guoxue_video_detail = (ViewPager) findViewById(R.id.vp_guoxue_video_detail);
        rb_guoxue_video_like.setOnClickListener(likeListener);

        layout_input = (LinearLayout) findViewById(R.id.panel_activity);


        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        nested_scroll_view = (LinearLayout) findViewById(R.id.nested_scroll_view);
        edit_ask_message = (EditText) findViewById(R.id.edit_gxvideo_ask_message);
        ib_gxvideo_ask_send = (ImageButton) findViewById(R.id.ib_gxvideo_ask_send);
        chooseTogetherWay = findViewById(R.id.layout_pop_choose_together);
        mLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Reset the follow-up question state once the soft keyboard has been closed
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {
                // r receives the part of the window that is not covered by system bars or the soft
                // keyboard.
                Rect r = new Rect();
                View decorView = getWindow().getDecorView();
                decorView.getWindowVisibleDisplayFrame(r);
                // A zero bottom occurs on a view's first layout pass, and that pass is skipped.
                if (bottom != 0 && oldBottom != 0) {
                    // When the layout bottom is at or above the visible frame's bottom, nothing
                    // covers the window and the keyboard counts as closed. For example, bottom
                    // 1920 and r.bottom 1920 give 0, but with the keyboard open r.bottom might be
                    // 1100 and the branch is skipped.
                    if ((bottom - r.bottom) <= 0) {
                        if (isAdd && edit_ask_message != null) {
                            edit_ask_message.setText("");
                        }
                        isAdd = false;
                    }
                }
            }
        });
        scrollable_layout.setCanSrollable(true);
        initEvent();
    }

    @Override
    public void initStateBar() {

    }

    /**
     * Wires the ask send button, the together chooser and send buttons, and the voice recorder's
     * finish callback.
     */
    private void initEvent() {
        ib_gxvideo_ask_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAskMsg = edit_ask_message.getText().toString().trim();
                if (TextUtils.isEmpty(BaseApplication.uid)) {
                    showToast("请先登录再进行评论");
                    return;
                }

                if (!mIsAsk) {
                    showToast("课程还未开始,暂时不能评论!");
                    return;

                }
                if (mAskMsg.equals("")) {
                    showToast("请输入内容!");
                    return;
                }
                Map<String, String> map = new HashMap<>();
                // Tab 2 posts a plain message; tab 1 posts a question, or a follow-up when isAdd
                // is set. On tab 0 onPageSelected hides the ask bar, and this branch sends nothing
                // for it.
                if (selectPosition == 2) {
                    String url = "http://app.tradition-demo.example/home/tradition/comment";
                    map.put("comment", mAskMsg);
                    map.put("uid", BaseApplication.uid);
                    map.put("video_id", "" + video_id);
                    sendNetRequest(url, map, commentListener);
                } else if (selectPosition == 1) {
                    map.put("comment", mAskMsg);
                    map.put("uid", BaseApplication.uid);
                    // Both ids come from the item chosen in addAsk; for a new question they go as
                    // empty strings.
                    map.put("answer_id", isAdd ? "" + mReplyAskBean.getAnswer_id() : "");
                    map.put("reply_id", isAdd ? "" + mReplyAskBean.getReply_id() : "");
                    map.put("video_id", "" + video_id);
                    String url = "http://app.tradition-demo.example/home/tradition/addcomment";
                    sendNetRequest(url, map, askListener);
                }
            }
        });
        btn_choose_way_together.setOnClickListener(layoutTogetherListener);
        ib_gxvideo_together_send.setOnClickListener(layoutTogetherListener);
        recorder_button_mp3.setFinishRecorderCallBack(new AudioRecorderButtonMp3.AudioFinishRecorderCallBack() {
            // The float length is truncated, so 4.7 seconds is sent as 4. The file is uploaded
            // first, and its returned server path is then published with type 3.
            public void onFinish(float seconds, String filePath) {
                mTime = "" + (int) seconds;
                showProgressDialog("发布语音中....");
                UploadVoiceUtils.uploadVideo(filePath, new UploadVoiceUtils.UploadFileListener() {

                    @Override
                    public void uploadSuccess(UploadVideoBean uploadVideoBean) {
                        LogUtil.d("state--->" + uploadVideoBean.getState() + "msg---->" + uploadVideoBean.getMsg());
                        mVoicePath = uploadVideoBean.getData().getLujing();
                        LogUtil.d("上传后返回的路径--->" + mVoicePath);
                        Map<String, String> map = new ArrayMap<>();
                        map.put("video_id", "" + video_id);
                        map.put("uid", "" + BaseApplication.uid);
                        map.put("longtime", "" + mTime);
                        map.put("type", "3");
                        map.put("publish", "" + mVoicePath);
                        LogUtil.d("onNext--->路径" + uploadVideoBean.getData().getLujing());
                        String url = "http://app.tradition-demo.example/home/tradition/publish";
                        sendNetRequest(url, map, commitTogetherListener);
                    }

                    @Override
                    public void uploadError(String error) {
                        LogUtil.e("上传文件错误---->>" + error);
                        dismissProgressDialog();
                        showToast(error);
                    }
                });
            }
        });
    }
    String mAskMsg;
    /**
     * On Android 6.0 and later, every permission in MomentsFragment.permissionManifest must be
     * granted before the recorder cache path and config are set up. If any is missing, the whole
     * list is requested with request code 1. Older versions skip the check and run the setup
     * directly.
     */
    private void recordPermissionCheck() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            boolean isAddPermission = true;
            for (String anArr : MomentsFragment.permissionManifest) {
                if (ContextCompat.checkSelfPermission(mActivity, anArr)
                        != PackageManager.PERMISSION_GRANTED) {
                    isAddPermission = false;
                }
            }
            if (!isAddPermission) {
                ActivityCompat.requestPermissions(mActivity, MomentsFragment.permissionManifest, 1);
            } else {
                initSmallVideo();
                initConfig();
            }
        } else {
            initSmallVideo();
            initConfig();
        }
    }

    /**
     * Replaces the shared MomentsFragment.config that is used to launch the recorder: 360 by 480
     * frames, clips between 3000 and 11000 ms, at most 20 fps, and 600000 bits per second.
     */
    private void initConfig() {
        MomentsFragment.config = new MediaRecorderConfig.Buidler()
                .fullScreen(false)
                .smallVideoWidth(360)
                .smallVideoHeight(480)
                .recordTimeMax(11 * 1000)
                .recordTimeMin(3 * 1000)
                .maxFrameRate(20)
                .videoBitrate(600000)
                .captureThumbnailsTime(1)
                .build();
    }

    /**
     * Applies chooseTogetherState to the input area only while the chooser is visible; values
     * other than 1 or 2 change nothing, and a hidden chooser just gets the default icon.
     */
    private void chooseWayPic() {
        if (chooseTogetherWay.getVisibility() == View.VISIBLE) {
            switch (chooseTogetherState) {
                case 1:
                    btn_choose_way_together.setImageResource(R.mipmap.ic_choose_words);
                    layout_input_together_words.setVisibility(View.VISIBLE);
                    recorder_button_mp3.setVisibility(View.GONE);
                    break;
                case 2:
                    btn_choose_way_together.setImageResource(R.mipmap.ic_choose_voice);
                    layout_input_together_words.setVisibility(View.GONE);
                    recorder_button_mp3.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            btn_choose_way_together.setImageResource(R.mipmap.ic_choose_default);
        }
    }

    /**
     * Handles a new question or a follow-up from tab 1; when checkFromJsonObj reports an error, it
     * returns without touching the field. On success, a follow-up passes its positions, text,
     * parsed response and replied item to refreshAddAsk, while a new question reloads the list
     * through refreshAsk.
     */
    NetResponseListener askListener = new NetResponseListener() {
        @Override
        public void onSuccessResponse(String response) {
            DataTemplant<AddAskBean> template = new GsonParser<AddAskBean>(AddAskBean.class, response).fromJson();
            boolean isError = DataCheckUtils.checkFromJsonObj(mContext, template);

            if (isError)
                return;

            showToast(isAdd ? "追问成功!" : "提问成功!");
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            edit_ask_message.setText("");
            LogUtil.e("追问的userPosition--->>" + mUserPosition);
            if (isAdd)
                mRefreshAddAskListener.refreshAddAsk(mUserPosition, mAddPosition, mAskMsg, template, mReplyAskBean);
            else
                mRefreshAskListener.refreshAsk();
        }

        @Override
        public void onErrorResponse(String error, boolean jsonNull) {
            LogUtil.e("文字提问或者追问错误--->>" + error);
            // The field is cleared on failure too, so the typed text is not kept for a retry.
            if (edit_ask_message != null)
                edit_ask_message.setText("");
            showToast(error);
        }
    };

    private NetResponseListener attentionListener = new NetResponseListener() {
        @Override
        public void onSuccessResponse(String response) {
            DataTemplant data = new GsonParser<Object>(response).fromJsonNull();
            boolean isError = DataCheckUtils.checkFromJsonNull(mContext, data);
            if (isError)
                return;
            // Setting isLike stops repeat requests; the shown count is likes + 1, so 12 becomes
            // 13.
            isLike = true;
            rb_guoxue_video_like.setText("" + (likes + 1));
            showToast("点赞成功");
        }

        @Override
        public void onErrorResponse(String error, boolean jsonNull) {
            showToast(error);
        }
    };

    /**
     * Clicking a RadioButton checks it, so without a login it is unchecked again. Operation 2 is
     * the like request, sent with the video id and the user id.
     */
    private View.OnClickListener likeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (TextUtils.isEmpty(BaseApplication.uid)) {
                showToast("请先登录再进行关注");
                rb_guoxue_video_like.setChecked(false);
            } else {
                if (isLike) {
                    showToast("已经赞过该视频了");
                } else {
                    String url = "http://app.tradition-demo.example/home/tradition/operate";
                    Map<String, String> map = new HashMap<>();
                    map.put("operation", "2");
                    map.put("video_id", "" + video_id);
                    map.put("uid", BaseApplication.uid);
                    sendNetRequest(url, map, attentionListener);
                }
            }
        }
    };

    /**
     * Loads the detail once per initData. It sets the flags, counts and cover image, then builds
     * the three fragments and wires them as refresh callbacks and as the scroll-top check.
     */
    private NetResponseListener getVideoListener = new NetResponseListener() {
        @Override
        public void onSuccessResponse(String response) {
            dismissProgressDialog();
            DataTemplant<TogetherDetailBean> data = new GsonParser<TogetherDetailBean>(TogetherDetailBean.class, response).fromJson();
            boolean isError = DataCheckUtils.checkFromJsonObj(mContext, data);
            if (isError)
                return;

            mTogetherDetailBean = data.getData();
            mIsAsk = mTogetherDetailBean.getIs_ask() == 1 ? true : false;
            rb_guoxue_video_like.setChecked(mTogetherDetailBean.getIs_like() == 1 ? true : false);
            isLike = mTogetherDetailBean.getIs_like() == 1;
            likes = mTogetherDetailBean.getLikes();
            rb_guoxue_video_like.setText(String.valueOf(likes));
            tv_guoxue_video_plays.setText("" + mTogetherDetailBean.getPlays());
            Glide.with(BaseApplication.getContext()).load(mTogetherDetailBean.getVideoimg()).apply(GlideUtils.bgOptions).into(img_title);
            mIsPulish = mTogetherDetailBean.getIs_publish() == 1 ? true : false;
            // The together panel and a 50dp bottom margin appear only when is_publish and is_ask
            // are both 1; onPageSelected applies the same rule on each tab change.
            panel_together.setVisibility(mIsPulish && mIsAsk ? View.VISIBLE : View.GONE);
            mLp.setMargins(0, 0, 0, mIsPulish && mIsAsk ? UIUtils.dp2px(mContext, 50) : 0);
            scrollable_layout.setLayoutParams(mLp);
            // 初始化Fragment
            final GXVideoQAFragment gxVideoQAFragment = new GXVideoQAFragment();
            final GXVideoWordFragment gxVideoWDFragment = new GXVideoWordFragment();

            final GXTogetherFragment togetherFragment = new GXTogetherFragment();
            // The scrollable layout asks whether the visible tab's list is at its top; an index
            // outside 0 to 2 answers false.
            scrollable_layout.setOnCheckChildIsTopListener(new MyScrollableLayout.OnCheckChildIsTopListener() {
                @Override
                public boolean checkChildIsTop() {
                    boolean result = false;
                    if (selectPosition == 0) {
                        if (togetherFragment.checkChildIsTop()) {
                            result = true;
                        }
                    } else if (selectPosition == 1) {
                        if (gxVideoQAFragment.checkChildIsTop()) {
                            result = true;
                        }
                    } else if (selectPosition == 2) {
                        if (gxVideoWDFragment.checkChildIsTop()) {
                            result = true;
                        }
                    }
                    return result;
                }
            });
            // The fragments double as refresh callbacks, so later send handlers reload the tab
            // that the post belongs to.
            mRefreshAddAskListener = gxVideoQAFragment;
            mRefreshAskListener = gxVideoQAFragment;
            mRefreshLeaveListener = gxVideoWDFragment;
            mRefreshTogether = togetherFragment;
            // One Bundle is given to the question and message fragments, then extended with the
            // abstract and the flags before it is given to the course fragment, with is_together
            // set to true.
            Bundle bundle = new Bundle();
            bundle.putInt("video_id", video_id);
            gxVideoQAFragment.setArguments(bundle);
            gxVideoWDFragment.setArguments(bundle);

            bundle.putString("teacher_abstract", mTogetherDetailBean.getVideo_adstract());
            bundle.putBoolean("is_publish", mTogetherDetailBean.getIs_publish() == 1 ? true : false);
            bundle.putBoolean("is_ask", mTogetherDetailBean.getIs_ask() == 1 ? true : false);
            bundle.putBoolean("is_together", true);
            togetherFragment.setArguments(bundle);

            // This order sets the tab indices (0 course, 1 questions, 2 messages) and matches
            // getPageTitle and every selectPosition check. Clearing first keeps the list at three
            // entries if the handler runs again.
            fragments.clear();
            fragments.add(togetherFragment);
            fragments.add(gxVideoQAFragment);
            fragments.add(gxVideoWDFragment);

            // The adapter reads this same list, so notifying it makes the pager show the new
            // fragments.
            mPagerAdapter.notifyDataSetChanged();
        }

        @Override
        public void onErrorResponse(String error, boolean jsonNull) {
            dismissProgressDialog();
            showToast(error);
        }
    };
    private String mVoicePath;
    private String mTime;
    private String mVideoPath, mPicPath;
    private String mPicPathLocal;
    private String mVideoPathLocal;
    private int mVideoTime;
    /**
     * The item being followed up, set by addAsk; its answer and reply ids go into the follow-up
     * request.
     */
    AskAdditionalBean.DataBean.MapBean mReplyAskBean;
    RefreshAddAskListener mRefreshAddAskListener;
    /**
     * Set in getVideoListener to the questions, messages and course fragments.
     */
    RefreshAskListener mRefreshAskListener, mRefreshLeaveListener, mRefreshTogether;
    AudioRecorderButtonMp3 recorder_button_mp3;

    @Override
    public void initData() {
        // getIntExtra returns -1 when the intent lacks an id; in that case only a toast is shown,
        // and no request or pager is set up.
        video_id = getIntent().getIntExtra("id", -1);
        LogUtil.d("点击确定" + video_id);
        if (video_id == -1) {
            showToast("视频地址不正确");
        } else {
            getVideoData();
            mPagerAdapter = new GXVideoDetailPagerAdapter(getSupportFragmentManager());
            vp_guoxue_video_detail.setAdapter(mPagerAdapter);
            vp_guoxue_video_detail.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Each tab change also recomputes the bottom bars. Tab 0 shows the together
                    // panel when publishing and asking are both allowed, and tabs 1 and 2 show the
                    // ask bar instead.
                    selectPosition = position;
                    panel_together.setVisibility(position == 0 && mIsPulish && mIsAsk ? View.VISIBLE : View.GONE);
                    // Margin examples: tab 0 with either flag off gives 0, tab 0 with both flags
                    // on gives 50dp, and tabs 1 and 2 always give 50dp for the ask bar.
                    mLp.setMargins(0, 0, 0, position == 0 && (!mIsPulish || !mIsAsk) ? 0 : UIUtils.dp2px(mContext, 50));
                    scrollable_layout.setLayoutParams(mLp);
                    layout_input.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                    if (position != 0 && !mIsAsk) {
                        showToast("暂未开课!");
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Builds the tabs from the adapter's page titles.
            tab_guoxue_video_detail.setupWithViewPager(vp_guoxue_video_detail);
        }
    }

    /**
     * Sends the video id and, when logged in, the user id; for guests the uid is an empty string.
     */
    private void getVideoData() {
        Map<String, String> map = new ArrayMap<>();
        map.put("video_id", "" + video_id);
        map.put("uid", BaseApplication.hasLogin() ? BaseApplication.uid : "");
        showProgressDialog();
        String url = "http://app.tradition-demo.example/home/tradition/videodetail1";
        sendNetRequest(url, map, getVideoListener);
    }

    /**
     * Shared by the text, voice and video publishes. The text field is cleared and the keyboard
     * hidden only while the text input is visible, and then the course fragment reloads.
     */
    NetResponseListener commitTogetherListener = new NetResponseListener() {
        @Override
        public void onSuccessResponse(String response) {
            dismissProgressDialog();
            DataTemplant data = new GsonParser<Object>(response).fromJsonNull();
            boolean isError = DataCheckUtils.checkFromJsonNull(mContext, data);
            if (isError)
                return;
            if (edit_gxvideo_together_message.getVisibility() == View.VISIBLE) {
                LogUtil.e("发送的是文字--->>");
                edit_gxvideo_together_message.setText("");
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            mRefreshTogether.refreshAsk();
        }

        @Override
        public void onErrorResponse(String error, boolean jsonNull) {
            dismissProgressDialog();
            showToast(error);
        }
    };

    @Override
    public void addAsk(AskAdditionalBean.DataBean.MapBean beanItemItem, int position, int beanPosition) {
        isAdd = true;
        mUserPosition = position;
        mAddPosition = beanPosition;
        mReplyAskBean = beanItemItem;
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void deleteAsk(AskAdditionalBean.DataBean.MapBean item, int position, int deleteAskPosition) {

    }


    @Override
    public void onBackPressed() {
        show();
        super.onBackPressed();
    }

    /**
     * Playback through MediaPlayerManager resumes here and pauses in onPause, following the
     * activity's visible lifetime.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MediaPlayerManager.resume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        MediaPlayerManager.pause();
    }

    @Override
    public void stopPlayer() {
    }

    /**
     * Each step checks state first, so calling this with nothing open only resets the icon.
     */
    private void dismissPop() {
        if (null != mPopTogether && mPopTogether.isShowing()) {
            mPopTogether.dismiss();
        }
        if (null != chooseTogetherWay && chooseTogetherWay.getVisibility() == View.VISIBLE) {
            chooseTogetherWay.setVisibility(View.GONE);
        }
        btn_choose_way_together.setImageResource(R.mipmap.ic_choose_default);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //录制
        if (resultCode == RESULT_OK) {
            showProgressDialog("上传视频中...");
            mVideoPathLocal = data.getStringExtra(VIDEO_URI);
            mPicPathLocal = data.getStringExtra(VIDEO_SCREENSHOT);
            mVideoTime = data.getIntExtra("duration", 0) / 1000;
            LogUtil.e("视频路径--->>" + mVideoPathLocal);
            LogUtil.e("图片路径--->>" + mPicPathLocal);
            LogUtil.e("视频市场--->>" + mVideoTime);

            List<String> strings = new ArrayList<>();
            strings.add(mPicPathLocal);
            UploadPhotoUtils.uploadPhoto(strings, new UploadPhotoUtils.UploadPhotoListener() {
                @Override
                public List<String> uploadSuccess(List<String> imgUrl) {
                    // With an empty upload result, mPicPath keeps its earlier value.
                    if (imgUrl != null && imgUrl.size() > 0) {
                        mPicPath = imgUrl.get(0);
                    }
                    UploadVideoUtils.uploadVideo(mVideoPathLocal, new UploadVideoUtils.UploadFileListener() {

                        @Override
                        public void uploadSuccess(UploadVideoBean uploadVideoBean) {
                            // The state is compared as text, so only a state of 1 continues. A
                            // state of 1 with no data stops with the server's message or a retry
                            // toast.
                            if (String.valueOf(uploadVideoBean.getState()).equals("1")) {
                                if (null == uploadVideoBean.getData()) {
                                    dismissProgressDialog();
                                    showToast(uploadVideoBean.getMsg() == null ? "数据有误,请重试!" : uploadVideoBean.getMsg());
                                    return;
                                }
                                mVideoPath = uploadVideoBean.getData().getLujing();
                                Map<String, String> map = new ArrayMap<>();
                                map.put("video_id", "" + video_id);
                                map.put("uid", BaseApplication.hasLogin() ? BaseApplication.uid : "");
                                map.put("videoimg", "" + mPicPath);

                                map.put("publish", "" + mVideoPath);
                                map.put("type", "2");
                                map.put("longtime", "" + mVideoTime);
                                String url = "http://app.tradition-demo.example/home/tradition/publish";
                                sendNetRequest(url, map, commitTogetherListener);
                            } else {
                                dismissProgressDialog();
                                showToast(uploadVideoBean.getMsg() == null ? "数据有误,请重试!" : uploadVideoBean.getMsg());
                            }
                        }

                        @Override
                        public void uploadError(String error) {
                            dismissProgressDialog();
                            showToast("上传视频有误");
                        }
                    });
                    // The return value is null; the nested video upload carries on in its own
                    // callback.
                    return null;
                }

                @Override
                public void uploadError(String error) {
                    dismissProgressDialog();
                    showToast("上传图片错误,请重试!");
                }
            });


        }
    }


    /**
     * Sets the recorder's cache folder under DCIM and initializes the recorder;
     * recordPermissionCheck runs it before any recorder launch from the chooser.
     */
    public static void initSmallVideo() {
        // 设置拍摄视频缓存路径
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // When DeviceUtils.isZte() holds and DCIM does not exist, the path moves to the external
        // card, so /sdcard/DCIM becomes /sdcardext/DCIM/zhcc/.
        if (DeviceUtils.isZte()) {
            if (dcim.exists()) {
                JianXiCamera.setVideoCachePath(dcim + "/zhcc/");
            } else {
                JianXiCamera.setVideoCachePath(dcim.getPath().replace("/sdcard/",
                        "/sdcardext/") + "/zhcc/");
            }
        } else {
            JianXiCamera.setVideoCachePath(dcim + "/zhcc/");
        }
        // 初始化拍摄
        JianXiCamera.initialize(true, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (chooseTogetherWay != null && chooseTogetherWay.getVisibility() == View.VISIBLE) {
            dismissPop();
        } else {
            finish();
        }
        return false;
    }

    /**
     * Serves the fragments list, which stays empty until the detail response fills it, so the
     * pager starts with no pages. Titles are fixed by position, and any unknown position gets the
     * course title.
     */
    private class GXVideoDetailPagerAdapter extends FragmentPagerAdapter {
        public GXVideoDetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            switch (position) {
                case 0:
                    title = "课程";
                    break;
                case 1:
                    title = "提问";
                    break;
                case 2:
                    title = "留言";
                    break;
                default:
                    title = "课程";
                    break;

            }
            return title;
        }
    }
}
