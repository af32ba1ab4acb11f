/*
 * Shows the questions viewers asked about one video as a paged list from the server, where each
 * outer row holds its own inner list of a question and its follow-ups. Tapping a question opens a
 * reusable bottom popup in which a teacher reads the question and replies by text or by a recorded
 * voice clip. A voice clip is uploaded first, and the returned path is then posted as the reply.
 * After each successful server response the matching bean inside mList is edited in place and only
 * that row is redrawn through updateItem. The item adapters call back with row and item positions,
 * which showPop stores in fields; the later network callbacks read those fields, so showPop must
 * run before a reply is sent.
 */
package com.evvinix.mobile.module.gukhak;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.base.BaseRecyclerAdapterFragment;
import com.evvinix.mobile.data.DataCheckUtils;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.dialog.BasePopWindow;
import com.evvinix.mobile.module.gukhak.adapter.AddAskBean;
import com.evvinix.mobile.module.gukhak.adapter.ItemAskAdapter;
import com.evvinix.mobile.module.gukhak.adapter.VoiceAskAdapter;
import com.evvinix.mobile.module.gukhak.bean.AskAdditionalBean;
import com.evvinix.mobile.module.gukhak.bean.SendVoiceBean;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.net.upload.UploadVideoBean;
import com.evvinix.mobile.net.upload.UploadVoiceUtils;
import com.evvinix.mobile.sendvoice.AudioManagerMp3;
import com.evvinix.mobile.sendvoice.MediaPlayerManager;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.RecyclerViewAdapterHelper;
import com.evvinix.mobile.utils.UIUtils;
import com.evvinix.mobile.utils.image.GlideUtils;
import com.evvinix.mobile.view.AudioRecorderButtonMp3;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the outer list page and as the listener for the nested question and voice adapters, so
 * all edits to mList go through this class.
 */
public class GXVideoQAFragment extends BaseRecyclerAdapterFragment<AskAdditionalBean.DataBean>
        implements OnStopPlayerListener, ItemAskAdapter.ShowPopReplyListener,
        ItemAskAdapter.AskChangeListener,
        VoiceAskAdapter.DeleteASKVoiceListener, RefreshAddAskListener, RefreshAskListener {

    /**
     * Set in initData and cleared in onDestroy only while it still points to this instance, so
     * destroying an older fragment does not wipe a newer one's reference.
     */
    public static GXVideoQAFragment mFragment;
    private Button btn_choose_way_comment;
    private EditText edit_gxvideo_reply_message;
    private AudioRecorderButtonMp3 btn_recorder_mp3;
    private View layout_input_words_preview;
    private RecyclerView list_reply_voice;
    View close_pop_preview;
    private Button preview_send_reply;
    private int mDeleteAskUserPosition;
    /**
     * Reassigned on every bind, so it holds the inner adapter of whichever row was bound most
     * recently.
     */
    private ItemAskAdapter mAskAdapter;
    private VoiceAskAdapter mVoiceAdapterPop;
    String mMessage;
    private SendVoiceBean sendVoiceBean;
    /**
     * Read from the arguments with -1 when the key is absent, and sent as a decimal string with
     * every page request.
     */
    private int video_id;
    private boolean isFragmentShow;
    /**
     * Outer row index of the question open in the popup; the text and voice reply handlers both
     * use it to find the DataBean in mList.
     */
    int mReplyPosition;
    private View layout_replay;
    private TextView txt_reply_date;
    private TextView txt_reply_words_preview;
    private TextView txt_teacher_name;
    private PopupWindow mPop;
    private View layout_ask_replay_preview;
    private InputMethodManager imm;
    private SimpleDateFormat dateFormat;
    private ImageView img_teacher_preview;
    /**
     * Index of the open question within that row's map list; the text reply handler replaces the
     * entry at this index.
     */
    int mReplyItemPosition;
    /**
     * True shows the recorder button and hides the text box. The choose-way button flips it, and
     * initPreviewReply sets it from the kind of reply the teacher already gave.
     */
    private boolean isVoice;
    //是否一起学习
    private boolean isTogehter;
    /**
     * The question bean currently open in the popup or targeted by addAsk; the voice reply handler
     * mutates it and writes it back into the row.
     */
    private AskAdditionalBean.DataBean.MapBean mReplyAskBean;
    private RecyclerView list_reply_voice_pop;
    /**
     * Holds the uploaded clip path between the upload callback and uploadNextListener, which
     * builds the new voice entry from it.
     */
    private String mVoicePath;
    /**
     * Whole seconds of the last recording as a string, kept for the same two-step upload as
     * mVoicePath.
     */
    private String mTime;
    private int mAddUserPosition;
    private View layout_container;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_gx_video_ask;
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // The empty-state view starts hidden and is shown again only when deleteAsk removes the
        // last row.
        layout_no_data.setVisibility(View.INVISIBLE);
        // Formats millisecond timestamps to minute precision; comment_time and reply_time are
        // parsed as millisecond longs before being passed to it.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only one PopupWindow is created and reused by every showPop; the content each open shows
        // comes from the layout passed to BasePopWindow.
        if (mPop == null)
            mPop = new PopupWindow(mContext);
        mPop.setAnimationStyle(R.style.pray_pop_anim_style);
        mPop.setOutsideTouchable(true);
        mPop.setFocusable(true);
        mPop.setTouchable(true);
        //底部弹出pop是,使popwindow自动适配软键盘
        mPop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        //activity适配软键盘
        mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // On every dismissal the window's full opacity is restored, and the recorder and the
        // player are released so audio started in the popup stops with it.
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
                AudioManagerMp3.release();
                MediaPlayerManager.release();
                LogUtil.d("走没走pop消失时候,将语音清空---->>>");
            }
        });
        // The anchor view that showPop attaches the popup to.
        layout_container = rootView.findViewById(R.id.layout_container);
    }


    @Override
    protected RecyclerViewAdapterHelper<AskAdditionalBean.DataBean> getAdapter() {
        // Each outer row is a nested RecyclerView showing one DataBean's map list of question
        // entries.
        mAdapter = new RecyclerViewAdapterHelper<AskAdditionalBean.DataBean>(mContext, mList) {

            @Override
            public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
                View view = mInflater.inflate(R.layout.recyclerview, parent, false);
                return new RecyclerHolder(view);
            }

            @Override
            public void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
                // A fresh LinearLayoutManager and ItemAskAdapter are built on every bind, and the
                // row position is passed to the inner adapter with this fragment as its listener.
                LinearLayoutManager manager = new LinearLayoutManager(mContext);
                RecyclerView rv = ((RecyclerHolder) holder).rv;
                rv.setLayoutManager(manager);
                AskAdditionalBean.DataBean dataBean = mList.get(position);
                List<AskAdditionalBean.DataBean.MapBean> list_map = dataBean.getMap();
                // A null map only logs, and no new adapter is set on the inner list.
                if (list_map != null) {
                    mAskAdapter = new ItemAskAdapter(mContext, list_map, GXVideoQAFragment.this, position);
                    rv.setAdapter(mAskAdapter);
                } else {
                    LogUtil.e("--->>map集合是空");
                }
            }

            class RecyclerHolder extends RecyclerView.ViewHolder {
                RecyclerView rv;

                public RecyclerHolder(View itemView) {
                    super(itemView);
                    rv = (RecyclerView) itemView.findViewById(R.id.rv);
                }
            }
        };
        return mAdapter;
    }

    @Override
    public void getDataByPage(int page) {
        // uid is added only for a logged-in user; video_id and page are sent as strings, so page 2
        // becomes "2".
        Map<String, String> map = new ArrayMap<>();
        if (BaseApplication.hasLogin())
            map.put("uid", BaseApplication.uid);
        map.put("video_id", video_id + "");
        map.put("page", page + "");
        // The endpoint is chosen by isTogehter, and this fragment handles the response as the
        // listener.
        sendNetRequest(isTogehter ? "http://app.example/home/tradition/videoanswer1"
                : "http://app.example/home/tradition/videoanswer", map, this);
    }

    @Override
    protected DataTempList<AskAdditionalBean.DataBean> getDataTempList(String response) {
        // The response is parsed loosely first to read state and msg, and is parsed as a DataBean
        // list only when state is 1; every other case returns null.
        DataTemplant dataTemplant = new GsonParser<>(response).fromJsonNull();
        if (dataTemplant == null) {
            showToast("数据有误,请重试");
        } else if (dataTemplant.getState() == 0) {
            // State 0 on page 1 means there are no questions and gives no toast; on a later page
            // it means the end of the list has been reached.
            if (page != 1) {
                showToast("到底了!");
            }
        } else if (dataTemplant.getState() == 1) {
            return new GsonParser<>(AskAdditionalBean.DataBean.class, response).fromJsonList();
        } else {
            // Any other state shows the server's msg, or a generic retry message when msg is null.
            showToast(dataTemplant.getMsg() == null ? "数据有误,请重试" : dataTemplant.getMsg());
        }
        return null;
    }

    @Override
    protected void initData() {
        // getArguments is dereferenced directly, so the fragment must be created with a Bundle.
        Bundle bundle = getArguments();
        video_id = bundle.getInt("video_id", -1);
        isTogehter = bundle.getBoolean("is_together");
        // The arguments and the static reference are set before super.initData is called.
        mFragment = this;
        super.initData();
    }

    @Override
    public void stopPlayer() {
        // Resets the shared play state of ItemAskAdapter.mVoiceAdapter only while it is playing a
        // real position. The icon goes back to the stop image, isPlaying becomes false, and
        // playPosition returns to the -1 sentinel.
        if (ItemAskAdapter.mVoiceAdapter.animView != null
                && ItemAskAdapter.mVoiceAdapter.isPlaying
                && ItemAskAdapter.mVoiceAdapter.playPosition != -1) {
            ItemAskAdapter.mVoiceAdapter.animView.setImageResource(R.mipmap.ic_voice_stop);
            ItemAskAdapter.mVoiceAdapter.isPlaying = false;
            ItemAskAdapter.mVoiceAdapter.playPosition = -1;
        }
        // The player is released whether or not the animation state was reset.
        MediaPlayerManager.release();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer instance's registration when an older one is destroyed.
        if (mFragment == this) {
            mFragment = null;
        }
    }

    @OnClick(R.id.layout_preview_teacher_reply)
    public void onViewClicked() {

    }

    @Override
    public void showPop(int position, int askUserPosition,
                        AskAdditionalBean.DataBean.MapBean videoReplyAskBean,
                        RecyclerView rv_reply_voice) {
        // The positions and the bean are stored first because the popup's send and record handlers
        // read them later, for example askUserPosition 3 and position 1 mean row 3 and item 1.
        mReplyPosition = askUserPosition;
        mReplyAskBean = videoReplyAskBean;
        mReplyItemPosition = position;
        list_reply_voice = rv_reply_voice;
        // Bottom popup the width of the screen and 530 dp high, anchored to layout_container.
        BasePopWindow.showPopWindow(getActivity(), mPop, R.layout.layout_preview_teacher_reply,
                UIUtils.getScreenWidth(), UIUtils.dp2px(mContext, 530.0F), layout_container,
                0, 0, Gravity.BOTTOM);
        // Called after showPopWindow because it looks up the popup's views through
        // BasePopWindow.mInflate.
        initPreviewReply();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page is hidden, playback is paused and the recorder is released; when it
        // becomes visible again, playback resumes and the whole list reloads.
        if (!isVisibleToUser) {//切换页面 页面不可见
            MediaPlayerManager.pause();
            AudioManagerMp3.release();
        } else {
            MediaPlayerManager.resume();
            onRefresh();
        }
    }

    /**
     * The views are looked up again on every open and the fields are overwritten, so the listeners
     * and the state below apply to the popup content just shown.
     */
    private void initPreviewReply() {
        btn_choose_way_comment = (Button) BasePopWindow.mInflate.findViewById(R.id.btn_choose_way_comment_preview);
        ImageView img_header = (ImageView) BasePopWindow.mInflate.findViewById(R.id.img_preview_ask_avatar);
        TextView ask_name = (TextView) BasePopWindow.mInflate.findViewById(R.id.txt_preview_ask_name);
        TextView ask_date = (TextView) BasePopWindow.mInflate.findViewById(R.id.txt_preview_ask_date);
        TextView ask_question = (TextView) BasePopWindow.mInflate.findViewById(R.id.txt_preview_ask_question);
        layout_ask_replay_preview = BasePopWindow.mInflate.findViewById(R.id.layout_preview_ask_replay);
        btn_recorder_mp3 = (AudioRecorderButtonMp3) BasePopWindow.mInflate.findViewById(R.id.id_recorder_button_mp3);
        layout_replay = BasePopWindow.mInflate.findViewById(R.id.layout_preview_ask_replay);
        close_pop_preview = BasePopWindow.mInflate.findViewById(R.id.img_close_preview);
        preview_send_reply = (Button) BasePopWindow.mInflate.findViewById(R.id.ib_gxvideo_reply_send);
        layout_input_words_preview = BasePopWindow.mInflate.findViewById(R.id.layout_input_preview_words);
        edit_gxvideo_reply_message = (EditText) BasePopWindow.mInflate.findViewById(R.id.edit_gxvideo_reply_message);
        txt_teacher_name = (TextView) BasePopWindow.mInflate.findViewById(R.id.txt_teacher_name_reply_preview);
        txt_reply_date = (TextView) BasePopWindow.mInflate.findViewById(R.id.txt_gxvideo_ask_reply_preview);
        txt_reply_words_preview = (TextView) BasePopWindow.mInflate.findViewById(R.id.txt_comment_reply_words_preview);
        img_teacher_preview = (ImageView) BasePopWindow.mInflate.findViewById(R.id.img_header_teacher_reply_preview);
        list_reply_voice_pop =
                (RecyclerView) BasePopWindow.mInflate.findViewById(R.id.listview_conment_reply_voice_preview);
        //老师头像
        Glide.with(mContext).load(appendUrl(mReplyAskBean.getTeacher_avartar())).apply(GlideUtils.roundOptionHead).into(img_teacher_preview);

        // Listeners are attached before the code below decides which input mode and buttons to
        // enable.
        initPreviewReplyEvent();
        //提问用户头像
        Glide.with(mContext).load(DataCheckUtils.checkHeadUrl(mReplyAskBean.getHead_portrait())).apply(new RequestOptions().circleCrop().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)).into(img_header);
        //提问用户名称
        ask_name.setText(mReplyAskBean.getNick_name());
        //提问内容
        ask_question.setText(mReplyAskBean.getComment());
        // comment_time must be a numeric millisecond string; anything else throws
        // NumberFormatException here.
        Long timeMills = Long.parseLong(mReplyAskBean.getComment_time());
        if (timeMills instanceof Long) {
            ask_date.setText(dateFormat.format(timeMills));
        }
        // The teacher reply panel is hidden by default and is shown only in the already-replied
        // branch.
        layout_replay.setVisibility(View.GONE);
        //判断老师是否已经回复过,若已经回复,则显示回复内容,不需要再回复
        if (mReplyAskBean.getReply().equals("")
                && (mReplyAskBean.getReply_voice() == null || mReplyAskBean.getReply_voice().size() == 0)) {//老师既没有文字回复也没有语音回复
            btn_choose_way_comment.setEnabled(true);
        } else {//老师已经回复
            // In the replied branch the panel is filled with the teacher's name and with the date
            // followed by the reply text. The reply is then shown as text or as a voice list.
            Glide.with(mContext).load(DataCheckUtils.checkHeadUrl(mReplyAskBean.getHead_portrait())).apply(GlideUtils.roundOptionHead).load(img_teacher_preview);
            LogUtil.d("---->>有老师回复");
            LogUtil.d("gxVideoAskBean.getReply_voice() 是不是null--->>" + (mReplyAskBean.getReply_voice() == null));
            //老师回复时间
            if (!mReplyAskBean.getReply_time().equals("")) {
                Long timeMills1 = Long.parseLong(mReplyAskBean.getReply_time());
                txt_reply_date.setText(dateFormat.format(timeMills1) + "  " + mReplyAskBean.getReply());
            }
            //老师姓名
            layout_replay.setVisibility(View.VISIBLE);
            txt_teacher_name.setText(mReplyAskBean.getTeacher_name() + "");
            //判断老师回复的是文字还是语音
            if (!mReplyAskBean.getReply().equals("")) {//是文字怎么处理
                LogUtil.d("---->>有老师文字回复");
                txt_reply_words_preview.setVisibility(View.VISIBLE);
                list_reply_voice_pop.setVisibility(View.GONE);
                //老师文字回复
                txt_reply_words_preview.setText("  " + mReplyAskBean.getReply());
                isVoice = false;
                preview_send_reply.setEnabled(false);
            }
            // When voice clips exist, this block runs after the text block, so the voice list wins
            // visibility and isVoice ends true even if text also exists.
            if (mReplyAskBean.getReply_voice() != null && mReplyAskBean.getReply_voice().size() != 0) {
                txt_reply_words_preview.setVisibility(View.GONE);
                list_reply_voice_pop.setVisibility(View.VISIBLE);   //语音部分根据需求动态隐藏显示效果
                LinearLayoutManager manager = new LinearLayoutManager(mContext);//指定RecyclerView的子控件排列方式
                list_reply_voice_pop.setLayoutManager(manager);//使用自己指定的排列方式
                // Built with false and -1 positions for this popup-only list, with this fragment
                // as the delete listener.
                mVoiceAdapterPop = new VoiceAskAdapter(mContext, this,
                        mReplyAskBean, false, -1, -1);
                list_reply_voice_pop.setAdapter(mVoiceAdapterPop);
                isVoice = true;
            }
            // The input area is matched to isVoice and the mode button is disabled, so an answered
            // question cannot be switched to the other input.
            showBottomInput();
            btn_choose_way_comment.setEnabled(false);
        }
    }

    private void initPreviewReplyEvent() {
        close_pop_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop();
            }
        });
        //语音录制完毕
        btn_recorder_mp3.setFinishRecorderCallBack(new AudioRecorderButtonMp3.AudioFinishRecorderCallBack() {
            @Override
            public void onFinish(float seconds, String filePath) {
                mTime = (int) seconds + "";
                //上传老师回复的语音素材
                UploadVoiceUtils.uploadVideo(filePath, new UploadVoiceUtils.UploadFileListener() {
                    @Override
                    public void uploadSuccess(UploadVideoBean uploadVideoBean) {
                        // The path comes from the upload response data and is kept in a field
                        // because uploadNextListener builds the local voice entry from it.
                        mVoicePath = uploadVideoBean.getData().getLujing();
                        LogUtil.d("上传后返回的路径--->" + mVoicePath);
                        Map<String, String> map = new ArrayMap<String, String>();
                        //reply_id（用户reply_id）
                        map.put("reply_id", mReplyAskBean.getReply_id() + "");
                        //answer_id
                        map.put("answer_id", mReplyAskBean.getAnswer_id() + "");
                        //voice_long   (语音时间 多少秒)
                        map.put("voice_long", mTime);
                        //reply_voice  (语音路径)
                        map.put("reply_voice", mVoicePath);
                        //一起学习时需要传uid
                        if (isTogehter) {
                            map.put("uid", BaseApplication.hasLogin() ? BaseApplication.uid : "");
                        }
                        // The popup is dismissed before the post, which also releases the recorder
                        // and the player through the dismiss listener. The progress dialog stays
                        // until uploadNextListener closes it.
                        dismissPop();
                        showProgressDialog("正在上传语音回复");
                        sendNetRequest("http://app.example/home/tradition/addreplyvoice", map, uploadNextListener);
                        // Switches the popup state back to text input once the voice post has been
                        // sent.
                        isVoice = false;
                        //将弹框属性切换为文字输入状态(切换输入状态,隐藏语音输入)
                        showBottomInput();
                    }

                    @Override
                    public void uploadError(String error) {
                        LogUtil.e("上传文件错误---->>" + error);
                        showToast("网络有误,请重试!");
                    }
                });
            }
        });
        preview_send_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check uses only an empty uid. The message must contain at least one
                // non-space character, so "  " trims to length 0 and is rejected.
                mMessage = edit_gxvideo_reply_message.getText().toString();
                if (TextUtils.isEmpty(BaseApplication.uid)) {
                    showToast("请先登录再进行评论");
                    return;
                }
                if (!(TextUtils.isEmpty(mMessage)) && !mMessage.equals("")
                        && mMessage.trim().length() >= 1) {//字数大于0
                    Map<String, String> map = new ArrayMap<>();
                    map.put("answer_id", mReplyAskBean.getAnswer_id() + "");
                    map.put("reply_id", mReplyAskBean.getReply_id() + "");
                    map.put("reply", mMessage + "");
                    //一起学习时需要传uid
                    if (isTogehter) {
                        map.put("uid", BaseApplication.hasLogin() ? BaseApplication.uid : "");
                    }
                    // Posts the text reply for the stored answer_id and reply_id, with uid added
                    // when studying together.
                    sendNetRequest("http://app.example/home/tradition/addreplytext", map, new NetResponseListener() {
                        @Override
                        public void onSuccessResponse(String response) {
                            DataTemplant dataTemplant = new GsonParser<DataTemplant>(response).fromJsonNull();
                            if (dataTemplant == null) {
                                showToast("数据有误请重试!");
                            } else if (!(dataTemplant.getState() == 1)) {
                                showToast(dataTemplant.getMsg() == null ? "数据有误,请重试!" : dataTemplant.getMsg());
                            } else {
                                showToast("回复成功!");
                                // On state 1 the question at mReplyItemPosition in row
                                // mReplyPosition is marked replied, gets the text, and is redrawn.
                                // The popup then shows the reply and disables both buttons.
                                AskAdditionalBean.DataBean dataBean = mList.get(mReplyPosition);
                                // These logs read entry 0, so the row's map must not be empty
                                // here.
                                LogUtil.e("老师名字---------->>" + dataBean.getMap().get(0).getTeacher_name());
                                LogUtil.e("老师头像---------->>" + dataBean.getMap().get(0).getTeacher_avartar());
                                List<AskAdditionalBean.DataBean.MapBean> list_mapreply = dataBean.getMap();
                                //取出想要修改的map
                                AskAdditionalBean.DataBean.MapBean mapBean = list_mapreply.get(mReplyItemPosition);
                                mapBean.setIs_reply(0);
                                mapBean.setIs_delreply(1);
                                mapBean.setReply(mMessage);
                                // Removing and re-adding at the same index keeps the order; with
                                // [a, b, c] and index 1 the list becomes [a, b', c].
                                list_mapreply.remove(mReplyItemPosition);
                                list_mapreply.add(mReplyItemPosition, mapBean);
                                dataBean.setMap(list_mapreply);
                                mAdapter.updateItem(mReplyPosition, dataBean);
                                edit_gxvideo_reply_message.clearFocus();
                                edit_gxvideo_reply_message.setText("");
                                layout_replay.setVisibility(View.VISIBLE);
                                txt_reply_words_preview.setVisibility(View.VISIBLE);
                                // list_reply_voice is the row's voice list passed to showPop; it
                                // is hidden because this reply is text.
                                if (list_reply_voice != null) {
                                    list_reply_voice.setVisibility(View.GONE);
                                }
                                txt_teacher_name.setText(mapBean.getTeacher_name() + "");
                                txt_reply_words_preview.setText("  " + mMessage);
                                String url = DataCheckUtils.checkHeadUrl(mapBean.getTeacher_avartar());
                                Glide.with(mContext).load(url).apply(GlideUtils.roundOptionHead).into(img_teacher_preview);
                                btn_choose_way_comment.setEnabled(false);
                                preview_send_reply.setEnabled(false);
                            }
                        }

                        @Override
                        public void onErrorResponse(String error, boolean alert) {
                            LogUtil.e("以文字形式回复错误---->>" + error);
                            showToast("网络有误,请重试!");
                        }
                    });
                } else {
                    showToast("输入内容不能为空");
                }
            }
        });
        // Tapping the reply panel closes the popup, as the close icon does.
        layout_ask_replay_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop();
            }
        });
        // Flips between text and voice input and reapplies the visibility.
        btn_choose_way_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isVoice = !isVoice;
                showBottomInput();
            }
        });
    }

    private void dismissPop() {
        // Guards against calls made when the popup was never created or is already closed.
        if (mPop != null && mPop.isShowing()) {
            mPop.dismiss();
        }
    }

    //交替改变输入状态
    private void showBottomInput() {
        // Voice mode hides the text box and shows the recorder, and the keyboard is closed using
        // the decor view's window token.
        btn_choose_way_comment.setBackgroundResource(isVoice ? R.mipmap.ic_guoxue_video_message : R.mipmap.ic_change_voice);
        layout_input_words_preview.setVisibility(isVoice ? View.GONE : View.VISIBLE);
        btn_recorder_mp3.setVisibility(isVoice ? View.VISIBLE : View.GONE);
        if (isVoice)
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void addAsk(AskAdditionalBean.DataBean.MapBean askItemItemBean,
                       int userPosition, int addPosition) {
        // Records the target bean and row and toggles the soft keyboard; no request is sent here.
        mAddUserPosition = userPosition;
        mReplyAskBean = askItemItemBean;
        //打开软键盘
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    @Override
    public void deleteAsk(AskAdditionalBean.DataBean.MapBean askItemItemBean, int userPosition, int deleteAskPosition) {
        LogUtil.e("----->>走没走删除自己的问题???要删除的userposition--->>" + userPosition +
                "\n要删除的小位置--->>" + deleteAskPosition);
        // Asks the server to delete the entry identified by answer_id and reply_id, and changes
        // mList only on state 1.
        Map<String, String> map = new ArrayMap<>();
        map.put("answer_id", askItemItemBean.getAnswer_id() + "");
        map.put("reply_id", askItemItemBean.getReply_id() + "");
        sendNetRequest("http://app.example/home/tradition/adddeletecomment", map, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                DataTemplant dataTemplant = new GsonParser<DataTemplant>(response).fromJsonNull();
                if (dataTemplant == null) {
                    showToast("数据有误,请重试!");
                    LogUtil.e("checkFromJsonNull--->>dataTemplant==null");
                } else if (!(dataTemplant.getState() == 1)) {
                    showToast(dataTemplant.getMsg() == null ? "数据有误,请重试!" : dataTemplant.getMsg());
                    LogUtil.e("checkFromJsonNull--->>dataTemplant.getState()!=1");
                } else {
                    showToast("删除成功!");
                    //判断是父item还是子item[判断是否删除的是自己的问题]!
                    if (deleteAskPosition == 0) {//删除的是第一次的提问
                        LogUtil.e("删除第一次的提问--->删除前数据的长度" + mList.size());
                        // The size is checked before removal, so deleting the only row shows the
                        // empty-state view.
                        if (mList.size() == 1) {
                            layout_no_data.setVisibility(View.VISIBLE);
                        }
                        mList.remove(userPosition);
                        LogUtil.e("删除第一次的提问--->删除后数据的长度" + mList.size());
                        // A full refresh is used because every row after the removed one shifts
                        // down by one.
                        mAdapter.notifyDataSetChanged();
                    } else {//删除的是后面的提问[把最上面的标题条显示]
                        // The row's map must hold at least two entries. The next-to-last entry
                        // gets is_add set to 1 and the last entry is removed, so a map of 3 keeps
                        // entries 0 and 1 with entry 1 flagged.
                        AskAdditionalBean.DataBean dataBean = mList.get(userPosition);
                        List<AskAdditionalBean.DataBean.MapBean> list_del_ask = dataBean.getMap();
                        //将问题列表顶部显示的问题取出,将is_add设置为1,显示出该div
                        AskAdditionalBean.DataBean.MapBean delAskTop = list_del_ask.get(list_del_ask.size() - 2);
                        delAskTop.setIs_add(1);
                        list_del_ask.remove(list_del_ask.size() - 1);//将现有最前的问题(即后面问题)移除
                        dataBean.setMap(list_del_ask);
                        mAdapter.updateItem(userPosition, dataBean);
                    }

                }
            }

            @Override
            public void onErrorResponse(String error, boolean alert) {
                LogUtil.e("提问问答的错误--->>" + error);
                showToast("网络有误,请重试!");
            }
        });
    }


    @Override
    public void deleteVoice(int userPosition, int askItemPosition, int deleteVoicePosition, AskAdditionalBean.DataBean.MapBean gxVideoAskBean) {
        //删除语音片段,更新整个数据
        MediaPlayerManager.release();
        AskAdditionalBean.DataBean dataBean = mList.get(userPosition);
        List<AskAdditionalBean.DataBean.MapBean> list_map = dataBean.getMap();
        // reply_voice must not be null; the clip at deleteVoicePosition is removed, and the bean
        // is put back at askItemPosition in the same row.
        List<AskAdditionalBean.DataBean.MapBean.ReplyVoiceBean> reply_voice = gxVideoAskBean.getReply_voice();
        //将数据中的reply_voice修改
        reply_voice.remove(deleteVoicePosition);
        gxVideoAskBean.setReply_voice(reply_voice);
        list_map.remove(askItemPosition);
        list_map.add(askItemPosition, gxVideoAskBean);
        dataBean.setMap(list_map);
        mAdapter.updateItem(userPosition, dataBean);
    }

    @Override
    public void refreshAddAsk(int userPosition, int addPosition, String mAskMsg, DataTemplant<AddAskBean> dataTemplant, AskAdditionalBean.DataBean.MapBean replyAskBean) {
        // Appends the new follow-up to the end of the row's map list, using the reply_id and time
        // the server returned and the asker's avatar and name from replyAskBean.
        AskAdditionalBean.DataBean dataBean = mList.get(userPosition);
        //取出该提问,将追问添加到该提问之下,并且把确定按钮当做数据的最后一项更新到几面上
        List<AskAdditionalBean.DataBean.MapBean> list_add_ask = mList.get(userPosition).getMap();
        AskAdditionalBean.DataBean.MapBean mapBean = new AskAdditionalBean.DataBean.MapBean();
        // The current last entry has its flags cleared before the new one is added; for example,
        // with a map of 2, entry 1 is updated and the new entry becomes index 2.
        AskAdditionalBean.DataBean.MapBean mapBeanTop = list_add_ask.get(list_add_ask.size() - 1);
        mapBeanTop.setIs_delreply(0);//当发起一个新的提问之后,repyly设置为0,这样老师的回复内容不在其中显示
        mapBeanTop.setIs_add(0);
        mapBean.setReply_id(dataTemplant.getData().getReply_id() + "");
        // The new entry is flagged with is_delcomment 1 before it is appended.
        mapBean.setIs_delcomment(1);
        mapBean.setComment(mAskMsg);
        mapBean.setHead_portrait(replyAskBean.getHead_portrait());
        mapBean.setNick_name(replyAskBean.getNick_name());
        mapBean.setComment_time(dataTemplant.getData().getTime());
        list_add_ask.add(mapBean);
        dataBean.setMap(list_add_ask);
        mAdapter.updateItem(userPosition, dataBean);
    }

    @Override
    public void refreshAsk() {
        // Reloads the whole list from the first page.
        onRefresh();
    }

    /**
     * Handles the voice reply post. Every success branch closes the progress dialog, and the error
     * branch closes it and only logs.
     */
    NetResponseListener uploadNextListener = new NetResponseListener() {
        @Override
        public void onSuccessResponse(String response) {
            //添加语音回复
            LogUtil.e("添加语音回复返回json----->>" + response);
            DataTemplant dataTemplant = new GsonParser<DataTemplant>(response).fromJsonNull();
            if (dataTemplant == null) {
                dismissProgressDialog();
                showToast("数据有误,请重试!");
            } else if (!(dataTemplant.getState() == 1)) {
                dismissProgressDialog();
                showToast(dataTemplant.getMsg() == null ? "数据有误,请重试!" : dataTemplant.getMsg());
            } else {
                //更新数据,刷新页面
                LogUtil.d("mvoicePath--->>" + mVoicePath + "mtime--->>" + mTime);
                // The local voice entry is built from the path and seconds saved by the recorder
                // callback.
                AskAdditionalBean.DataBean.MapBean.ReplyVoiceBean addRecorder = new AskAdditionalBean.DataBean.MapBean.ReplyVoiceBean(mVoicePath, mTime);
                List<AskAdditionalBean.DataBean.MapBean.ReplyVoiceBean> reply_voice = mReplyAskBean.getReply_voice();
                // The new clip is appended to mReplyAskBean's reply_voice, which starts as an
                // empty list when it is null.
                if (reply_voice == null) {
                    reply_voice = new ArrayList<>();
                }
                reply_voice.add(addRecorder);
                // Only these two counts change flags: a reply_count of 10 clears is_reply and a
                // count of 1 sets is_delreply, while any other count changes neither.
                if (dataTemplant.getReply_count() == 10) {
                    mReplyAskBean.setIs_reply(0);
                }
                if (dataTemplant.getReply_count() == 1) {
                    mReplyAskBean.setIs_delreply(1);
                }
                mReplyAskBean.setReply_voice(reply_voice);
                // The last entry of row mReplyPosition is replaced with mReplyAskBean, so the open
                // question is expected to be that row's final entry.
                AskAdditionalBean.DataBean dataBean = mList.get(mReplyPosition);
                List<AskAdditionalBean.DataBean.MapBean> map = dataBean.getMap();
                map.remove(map.size() - 1);
                map.add(mReplyAskBean);
                dataBean.setMap(map);
                // The dialog is closed before the row is redrawn.
                dismissProgressDialog();
                mAdapter.updateItem(mReplyPosition, dataBean);
            }
        }

        @Override
        public void onErrorResponse(String error, boolean alert) {
            dismissProgressDialog();
            LogUtil.e("添加语音回复返回错误----->" + error);
        }
    };

    //检测是否滑动到顶部,外部进行调用
    public boolean checkChildIsTop() {
        // Returns true when the list does not exist yet or cannot scroll toward the top, direction
        // -1 meaning upward.
        if (mRecyclerView == null) return true;
        return !mRecyclerView.canScrollVertically(-1);
    }
}
