/*
 * Shows the paged list of questions left on one video, each with an optional teacher reply as text
 * or as voice clips, and lets the user reply or delete from that list or from a bottom popup.
 * getDataByPage requests a page for video_id, and getDataTempList parses the response into rows
 * that the adapter binds. A row's reply button stores the row index and question id in
 * mReplyPosition and mAsk_id, opens mPop, and initPreviewReply fills it. A typed reply goes
 * through replyWithWord to replyListener, and a recorded one goes through uploadVideo and then a
 * second reply request. Every success edits the affected bean in mList and redraws only that row
 * through updatePosition.
 */
package com.evvinix.mobile.module.gukhak;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.base.BaseRecyclerNoPageFragment;
import com.evvinix.mobile.data.DataCheckUtils;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.data.InterfaceUrl;
import com.evvinix.mobile.dialog.BaseAlertDialog;
import com.evvinix.mobile.dialog.BasePopWindow;
import com.evvinix.mobile.module.gukhak.adapter.VoiceAdapter;
import com.evvinix.mobile.module.gukhak.bean.GXVideoAskBean;
import com.evvinix.mobile.module.gukhak.bean.RecorderBean;
import com.evvinix.mobile.module.gukhak.bean.SendVoiceBean;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.net.upload.UploadVideoBean;
import com.evvinix.mobile.sendvoice.AudioManagerMp3;
import com.evvinix.mobile.sendvoice.MediaPlayerManager;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.UIUtils;
import com.evvinix.mobile.utils.image.GlideUtils;
import com.evvinix.mobile.view.AudioRecorderButtonMp3;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Acts as the delete callback for VoiceAdapter, the stop-playback listener and the refresh
 * listener; deleteVoice, stopPlayer and refreshAsk at the end of the class implement them.
 */
public class GXVideoWordFragment extends BaseRecyclerNoPageFragment<GXVideoAskBean> implements VoiceAdapter.DeleteVoiceListener,
        OnStopPlayerListener,RefreshAskListener{

    /**
     * Thirty seconds in milliseconds, used for the connect, write and read timeouts of the upload
     * client built in uploadVideo.
     */
    private static final long TIME_OUT = 30000;
    /**
     * Stays -1 when the arguments carry no "video_id", and getDataByPage then sends no request at
     * all.
     */
    private int video_id = -1;
    private View layout_gxvideo_ask_replay,layout_gxvideo_ask_replay_preview;
    private SimpleDateFormat dateFormat;
    private EditText edit_gxvideo_reply_message;
    private View layout_container,layout_input_words,layout_input_words_preview,layout_replay,layout_comment_reply_words;
    private InputMethodManager imm;
    /**
     * When true, the popup shows the recorder button and hides the text input. The toggle button
     * flips it, initPreviewReply forces it to match an existing reply, and uploadVideo resets it
     * to false.
     */
    private boolean isVoice;
    private Button send_reply;
    private Button btn_choose_way_comment;
    private RecyclerView list_reply_voice,list_reply_voice_pop;
    /**
     * mVoiceAdapter is replaced each time a row with voice clips is bound and carries that row's
     * position. mVoiceAdapterPop belongs to the popup and gets -1 as its position.
     */
    private VoiceAdapter mVoiceAdapter,mVoiceAdapterPop;
    /**
     * Reassigned on every convert call, so they always point at the views of the row being bound;
     * itemInitEvent depends on that and must run after they are set.
     */
    private ImageView img_reply_comment,img_delete_comment;
    private ImageView img_teacher_preview;
    private TextView txt_reply_words_preview,txt_teacher_name,txt_reply_date;
    /**
     * Read from the "is_together" argument. It picks which list endpoint getDataByPage calls and
     * whether reply requests carry a uid.
     */
    private boolean isTogehter;

    /**
     * Static handle to the live instance. initView sets it, and onDestroy clears it only if it
     * still points at this fragment, so a newer instance's handle is not wiped.
     */
    public static GXVideoWordFragment qaFragment;
    /**
     * Server-side path returned by the upload. It is sent in the voice reply request and stored in
     * the RecorderBean added to the row afterwards.
     */
    String mVoicePath;
    /**
     * Recording length as a whole-second string, truncated rather than rounded, so 3.8 seconds is
     * sent as "3".
     */
    String mTime;

    private PopupWindow mPop;
    private OnStopPlayerListener mStopPlayerListener;
    private AudioRecorderButtonMp3 btn_recorder_mp3;
    /**
     * Index in mList of the question being answered. It is set by the reply click and read by
     * initPreviewReply, replyListener and the voice success callback; it stays -1 until the first
     * click.
     */
    private int mReplyPosition = -1;
    private SendVoiceBean sendVoiceBean;
    /**
     * Id of the question being answered. replyWithWord leaves ask_id out while it is -1, but
     * uploadVideo sends it as it stands.
     */
    private int mAsk_id = -1;
    /**
     * Set in the confirm handler just before deleteMyComment; the success callback removes the row
     * at this index.
     */
    private int deletePosition = -1;
    /**
     * Reply text as sent. It is kept here because replyListener clears the edit box but still
     * needs the text to update the row and the popup.
     */
    String mMsgReply;
    String mMsgComment;
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_gx_video_ask;
    }

    @Override
    protected void initData() {
        // Formats epoch-millisecond values as year-month-day plus 24-hour hour:minute, for both
        // comment times and reply times.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        video_id = getArguments().getInt("video_id",-1);
        isTogehter = getArguments().getBoolean("is_together");
        // Arguments are read before super.initData() so that video_id and isTogehter are already
        // set when any base-class work inside it runs.
        super.initData();
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        qaFragment = this;
        // The popup is created once and reused for every reply click; only its content is laid out
        // again on each show.
        if(mPop == null){
            mPop = new PopupWindow(mContext);
        }
        mPop.setAnimationStyle(R.style.pray_pop_anim_style);
        mPop.setOutsideTouchable(true);
        mPop.setFocusable(true);
        mPop.setTouchable(true);
        mPop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The host activity must implement OnStopPlayerListener, otherwise this cast throws
        // ClassCastException.
        mStopPlayerListener = (OnStopPlayerListener) getActivity();
        layout_container = rootView.findViewById(R.id.layout_container);
        layout_input_words = rootView.findViewById(R.id.layout_input_words);
        // Used by showBottomInput to hide the keyboard when the popup switches to voice mode.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected CommonAdapter<GXVideoAskBean> getAdapter() {
        // Each row is bound from mList at the given position; the inner methods write into the
        // fragment's shared view fields.
        mAdapter = new CommonAdapter<GXVideoAskBean>(mContext, R.layout.item_gxvideo_detail_ask, mList) {
            @Override
            protected void convert(ViewHolder holder, GXVideoAskBean gxVideoAskBean, final int position) {
                ImageView avatar = (ImageView) holder.getView(R.id.img_gxvideo_ask_avatar);
                img_delete_comment = (ImageView) holder.getView(R.id.img_delete_comment);
                img_reply_comment = (ImageView) holder.getView(R.id.img_reply_comment);
                // The delete icon shows when is_delcomment is 1. The reply icon needs is_reply 1
                // and is_delcomment 0, so a row never shows both icons at once.
                img_delete_comment.setVisibility(mList.get(position).getIs_delcomment()  == 1 ? View.VISIBLE : View.GONE);
                img_reply_comment.setVisibility((mList.get(position).getIs_reply() == 1 && mList.get(position).getIs_delcomment() == 0) ?  View.VISIBLE : View.GONE);
                // Must come after the two icon fields are assigned above, because the listeners
                // are attached to whatever those fields hold.
                itemInitEvent(mList.get(position),position);
                Glide.with(BaseApplication.getContext()).load(DataCheckUtils.checkHeadUrl(mList.get(position).getHead_portrait()))
                        .apply(new RequestOptions().circleCrop().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)).into(avatar);
                // A null nickname is shown as a fixed guest label.
                holder.setText(R.id.txt_gxvideo_ask_name,(mList.get(position).getNick_name() == null ? "游客" : mList.get(position).getNick_name()));
                holder.setText(R.id.txt_gxvideo_ask_question,mList.get(position).getComment());
                // comment_time is expected to be a string of epoch milliseconds; a non-numeric
                // value throws NumberFormatException and the row is not bound.
                Long timeMills = Long.parseLong(mList.get(position).getComment_time());
                if(timeMills instanceof Long){
                    holder.setText(R.id.txt_gxvideo_ask_date,dateFormat.format(timeMills));
                }
                layout_gxvideo_ask_replay = holder.getView(R.id.layout_gxvideo_teacher_reply);
                final String textRepay = gxVideoAskBean.getReply();
                final List<RecorderBean> voiceReply= gxVideoAskBean.getReply_voice();
                // The whole teacher-reply block is hidden when there is no text reply and the
                // voice list is null or empty.
                if(TextUtils.isEmpty(textRepay) && (voiceReply == null || voiceReply.size() == 0)){
                    layout_gxvideo_ask_replay.setVisibility(View.GONE);
                }else{
                    layout_gxvideo_ask_replay.setVisibility(View.VISIBLE);
                    holder.setText(R.id.txt_teacher_name_reply,gxVideoAskBean.getTeacher_name());
                    // The reply date is written only when reply_time is non-empty, so a row can
                    // show a reply without a date.
                    if(!TextUtils.isEmpty(gxVideoAskBean.getReply_time())){
                        Long replyDateMills = Long.valueOf(gxVideoAskBean.getReply_time());
                        if(replyDateMills instanceof Long){
                            holder.setText(R.id.txt_gxvideo_reply_date,dateFormat.format(replyDateMills));
                        }
                    }
                    ImageView img_teacher = (ImageView) holder.getView(R.id.img_header_teacher_reply);
                    String teacherAvatar = DataCheckUtils.checkHeadUrl(gxVideoAskBean.getTeacher_avartar());
                    Glide.with(BaseApplication.getContext()).load(teacherAvatar).apply(GlideUtils.roundOptionHead).into(img_teacher);
                    TextView txt_reply_words = (TextView) holder.getView(R.id.txt_comment_reply_words);
                    list_reply_voice = (RecyclerView) holder.getView(R.id.listview_conment_reply_voice);
                    layout_comment_reply_words = holder.getView(R.id.layout_comment_reply_words);
                    // Text takes priority while binding rows: when the reply text is non-empty,
                    // the voice list is hidden even if clips exist.
                    if(!gxVideoAskBean.getReply().equals("")){
                        layout_comment_reply_words.setVisibility(View.VISIBLE);
                        list_reply_voice.setVisibility(View.GONE);
                        txt_reply_words.setText("  "+gxVideoAskBean.getReply());
                        View dele_reply = holder.getView(R.id.img_delete_reply_words);
                        // The delete-reply icon follows is_delreply, which replyListener and the
                        // voice callback set to 1 after the user's own reply.
                        dele_reply.setVisibility(mList.get(position).getIs_delreply() == 1 ? View.VISIBLE : View.GONE);
                        dele_reply.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BaseAlertDialog dialog = new BaseAlertDialog(mContext).builder().setMsg("确定删除这回复论么?").setCancelable(true).setCancelButton("取消", null)
                                        .setSureButton("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                deleteMyReply(position);
                                            }
                                        });
                                dialog.show();
                            }
                        });
                    }else {
                        // A new VoiceAdapter is built for each binding and given this row's
                        // position, so a clip deleted inside it can be reported back through
                        // deleteVoice with that row index.
                        if(gxVideoAskBean.getReply_voice().size() != 0){
                            layout_comment_reply_words.setVisibility(View.GONE);
                            list_reply_voice.setVisibility(View.VISIBLE);
                            mVoiceAdapter = new VoiceAdapter(mContext,GXVideoWordFragment.this,gxVideoAskBean,true,position);
                            LinearLayoutManager manager = new LinearLayoutManager(mContext);
                            list_reply_voice.setLayoutManager(manager);
                            list_reply_voice.setAdapter(mVoiceAdapter);
                        }
                    }
                }
            }

            // Position and bean are captured as finals so each row's listeners act on their own
            // row even though the icon fields are shared.
            private void itemInitEvent(final GXVideoAskBean gxVideoAskBean, final int position) {
                img_reply_comment.setOnClickListener(new View.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onClick(View v) {
                        // The index and id are stored before the popup opens, because
                        // initPreviewReply and both reply paths read them from these fields.
                        mReplyPosition = position;
                        mAsk_id = gxVideoAskBean.getId();
                        // Any clip that is playing is stopped before the popup covers the list.
                        mStopPlayerListener.stopPlayer();
                        // Full screen width, 530dp tall, anchored to the bottom of
                        // layout_container. initPreviewReply reads its views from
                        // BasePopWindow.mInflate, so it runs after this call.
                        BasePopWindow.showPopWindow(getActivity(),mPop,R.layout.layout_preview_teacher_reply,UIUtils.getScreenWidth(), UIUtils.dp2px(mContext, 530),
                                layout_container,0,0, Gravity.BOTTOM);
                        initPreviewReply();
                    }
                });
                img_delete_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseAlertDialog dialog = new BaseAlertDialog(mContext).builder().setMsg("确定删除这条评论么?").setCancelable(true).setCancelButton("取消", null)
                                .setSureButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The index is recorded only once the user confirms, so
                                        // cancelling leaves deletePosition as it was.
                                        deletePosition = position;
                                        deleteMyComment(gxVideoAskBean);
                                    }
                                });
                        dialog.show();
                    }
                });
            }
        };
        return mAdapter;
    }

    /**
     * Asks the server to delete the text reply of the row at position. On success it clears the
     * reply text and sets is_reply back to 1, so the reply icon returns when is_delcomment is 0;
     * the voice list and is_delreply are left unchanged.
     */
    private void deleteMyReply(final int position) {
        Map<String,String> map = new ArrayMap<>();
        map.put("ask_id",""+mList.get(position).getId());
        sendNetRequest("http://app.example/home/tradition/deletetext", map, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                DataTemplant dataTemplant = new GsonParser<>(response).fromJsonNull();
                // A response that is unparseable, has no message or has a state other than 1 stops
                // here with a toast, and the row is not changed.
                if(dataTemplant == null){
                    showToast("数据有误请重试!");
                    return;
                }
                if(dataTemplant.getMsg() == null){
                    showToast("数据有误请重试!");
                    return;
                }
                if(dataTemplant.getState() != 1){
                    showToast(dataTemplant.getMsg());
                    return;
                }
                showToast("删除成功");
                AudioRecorderButtonMp3.mAudioManager.release();
                GXVideoAskBean gxVideoAskBean = mList.get(position);
                // The empty text makes convert fall through to the voice branch, or hide the reply
                // block when there are no clips.
                gxVideoAskBean.setReply("");
                gxVideoAskBean.setIs_reply(1);
                updatePosition(position,gxVideoAskBean);
                LogUtil.d("删除的东西在第几页??-->>"+page);
            }

            @Override
            public void onErrorResponse(String error, boolean alert) {
                showToast("网络有误,请重试!");
                LogUtil.d("错误---->>"+error);
            }
        });
    }


    /**
     * Fills the popup for the row at mReplyPosition. It wires the recorder, send, dismiss, toggle
     * and close handlers, then shows the question and any existing reply, and locks the input mode
     * when a reply is already there.
     */
    private void initPreviewReply() {
        final GXVideoAskBean askBean = mList.get(mReplyPosition);
        btn_choose_way_comment = (Button) BasePopWindow.mInflate.findViewById(R.id.btn_choose_way_comment_preview);
        ImageView img_header = (ImageView) BasePopWindow.mInflate.findViewById(R.id.img_preview_ask_avatar);
        TextView ask_name = (TextView) BasePopWindow.mInflate.findViewById(R.id.txt_preview_ask_name);
        TextView ask_date = (TextView) BasePopWindow.mInflate.findViewById(R.id.txt_preview_ask_date);
        TextView ask_question = (TextView) BasePopWindow.mInflate.findViewById(R.id.txt_preview_ask_question);
        layout_gxvideo_ask_replay_preview = BasePopWindow.mInflate.findViewById(R.id.layout_preview_ask_replay);
        btn_recorder_mp3 = (AudioRecorderButtonMp3) BasePopWindow.mInflate.findViewById(R.id.id_recorder_button_mp3);
        layout_replay = BasePopWindow.mInflate.findViewById(R.id.layout_preview_ask_replay);
        View close = BasePopWindow.mInflate.findViewById(R.id.img_close_preview);
        send_reply = (Button) BasePopWindow.mInflate.findViewById(R.id.ib_gxvideo_reply_send);
        layout_input_words_preview = BasePopWindow.mInflate.findViewById(R.id.layout_input_preview_words);
        edit_gxvideo_reply_message = (EditText) BasePopWindow.mInflate.findViewById(R.id.edit_gxvideo_reply_message);
        txt_teacher_name = (TextView) BasePopWindow.mInflate.findViewById(R.id.txt_teacher_name_reply_preview);
        txt_reply_date = (TextView) BasePopWindow.mInflate.findViewById(R.id.txt_gxvideo_ask_reply_preview);
        txt_reply_words_preview = (TextView) BasePopWindow.mInflate.findViewById(R.id.txt_comment_reply_words_preview);
        img_teacher_preview = (ImageView) BasePopWindow.mInflate.findViewById(R.id.img_header_teacher_reply_preview);
        list_reply_voice_pop = (RecyclerView) BasePopWindow.mInflate.findViewById(R.id.listview_conment_reply_voice_preview);
        // When recording finishes, the length is stored in mTime before the upload starts, because
        // the upload callback reads it later.
        btn_recorder_mp3.setFinishRecorderCallBack(new AudioRecorderButtonMp3.AudioFinishRecorderCallBack() {
            @Override
            public void onFinish(float seconds, String filePath) {
                mTime = ""+(int) seconds;
                uploadVideo(filePath);
            }
        });
        send_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = edit_gxvideo_reply_message.getText().toString();
                // The login check comes first. After it, a message must contain a non-whitespace
                // character, so "   " trims to length 0 and only shows a toast.
                if(TextUtils.isEmpty(BaseApplication.uid)){
                    showToast("请先登录再进行评论");
                }else{
                    if(TextUtils.isEmpty(message) || message.equals("") || message.trim().length() < 1){
                        showToast("输入内容不能为空");
                    }else {
                        replyWithWord(message);
                    }
                }
            }
        });
        // A tap on the existing-reply area closes the popup just as the close button does.
        layout_gxvideo_ask_replay_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dimissPop();
            }
        });
        // Whenever the popup closes, the activity window is reset to full opacity and both the
        // recorder and the player are released.
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp=getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                AudioManagerMp3.release();
                MediaPlayerManager.release();
            }
        });
        btn_choose_way_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between text and voice input; showBottomInput then swaps the icon and the
                // visible controls.
                isVoice = !isVoice;
                showBottomInput();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dimissPop();
            }
        });
        Glide.with(mContext).load(DataCheckUtils.checkHeadUrl(askBean.getHead_portrait()))
                .apply(new RequestOptions().circleCrop().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)).into(img_header);
        ask_name.setText(askBean.getNick_name());
        ask_question.setText(askBean.getComment());
        Long timeMills = Long.parseLong(askBean.getComment_time());
        if(timeMills instanceof Long){
            ask_date.setText(dateFormat.format(timeMills));
        }
        // The reply area starts hidden and is shown only in the branch below, where a reply
        // exists.
        layout_replay.setVisibility(View.GONE);
        // With no reply yet the toggle stays enabled and isVoice keeps its previous value.
        if(askBean.getReply().equals("") && (askBean.getReply_voice() == null || askBean.getReply_voice().size() == 0)){
            btn_choose_way_comment.setEnabled(true);
        }else {
            String teacherAvatar = DataCheckUtils.checkHeadUrl(askBean.getTeacher_avartar());
            Glide.with(mContext).load(teacherAvatar).apply(GlideUtils.roundOptionHead).into(img_teacher_preview);
            // The date label is shown as the formatted reply time followed by the reply text.
            if(!askBean.getReply_time().equals("")){
                Long timeMills1 = Long.parseLong(askBean.getReply_time());
                txt_reply_date.setText(dateFormat.format(timeMills1)+"  "+askBean.getReply());
            }
            layout_replay.setVisibility(View.VISIBLE);
            txt_teacher_name.setText(""+askBean.getTeacher_name());
            // When a row has both text and clips, the voice check below runs second and wins. The
            // text is hidden, the list is shown and isVoice ends as true, which is the reverse of
            // the priority used in convert.
            if(!askBean.getReply().equals("")){
                txt_reply_words_preview.setVisibility(View.VISIBLE);
                list_reply_voice_pop.setVisibility(View.GONE);
                txt_reply_words_preview.setText("  "+askBean.getReply());
                isVoice = false;
                send_reply.setEnabled(false);
            }
            if(askBean.getReply_voice().size() != 0){
                LogUtil.d("---->>有老师语音回复");
                txt_reply_words_preview.setVisibility(View.GONE);
                list_reply_voice_pop.setVisibility(View.VISIBLE);
                LogUtil.d("传入的集合长度---->>"+askBean.getReply_voice().size());
                LinearLayoutManager manager = new LinearLayoutManager(mContext);
                list_reply_voice_pop.setLayoutManager(manager);
                mVoiceAdapterPop = new VoiceAdapter(mContext,GXVideoWordFragment.this,askBean,false,-1);
                list_reply_voice_pop.setAdapter(mVoiceAdapterPop);
                isVoice = true;
            }
            // The mode chosen above is applied first, and then the toggle is disabled so the user
            // cannot switch away from it.
            showBottomInput();
            btn_choose_way_comment.setEnabled(false);
        }
    }
    /**
     * Closes the popup only when it is showing, so a repeated call does nothing.
     */
    private void dimissPop(){
        if(mPop != null && mPop.isShowing()){
            mPop.dismiss();
        }
    }

    /**
     * Deletes the whole comment on the server. On success it removes the row at deletePosition
     * rather than looking up this bean, then redraws the full list.
     */
    private void deleteMyComment(GXVideoAskBean gxVideoAskBean){
        Map<String,String> map = new ArrayMap<>();
        map.put("ask_id",""+gxVideoAskBean.getId());
        sendNetRequest("http://app.example/home/tradition/deletecomment", map, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                DataTemplant dataTemplant = new GsonParser<>(response).fromJsonNull();
                // Only a parsed response with state 1 counts as success; every other response gets
                // the same failure toast.
                if(dataTemplant != null && dataTemplant.getState() == 1){
                    showToast("删除成功!");
                    AudioManagerMp3.release();
                    LogUtil.d("删除的东西在第几页??-->>"+page);
                    mList.remove(deletePosition);
                    mAdapter.notifyDataSetChanged();
                    return;
                }
                showToast("删除失败,请重试");
            }

            @Override
            public void onErrorResponse(String error, boolean alert) {
                showToast("网络有误,请重试");
                LogUtil.d("错误--->>"+error);
            }
        });
    }

    @Override
    public void getDataByPage(int page) {
        if(video_id != -1) {
            String s;
            if(isTogehter){
                s = "http://app.example/home/tradition/videoask1";//一起学
            }else{
                s = "http://app.example/home/tradition/videoask";
            }
            Map<String, String> params = new HashMap<>();
            params.put("video_id", ""+video_id);
            if(!TextUtils.isEmpty(BaseApplication.uid)){
                params.put("uid",BaseApplication.uid);
            }
            params.put("page", ""+page);
            sendNetRequest(s,params,this);
        }
    }

    @Override
    protected DataTempList<GXVideoAskBean> getDataTempList(String response) {
        DataTempList<GXVideoAskBean> list = null;
        DataTemplant dataTemplant = new GsonParser<>(response).fromJsonNull();
        if(dataTemplant == null){
            showToast("数据有误,请重试");
            return list;
        }
        if(dataTemplant.getState() == 0){
            // State 0 means no more rows. The end-of-list toast appears only for pages after the
            // first, so an empty first page stays silent.
            if(page != 1){
                showToast("到底了!");
            }
            return list;
        }
        if(dataTemplant.getState() != 1){
            showToast(dataTemplant.getMsg() == null ? "数据有误,请重试" : dataTemplant.getMsg());
            return list;
        }
        list = new GsonParser<>(GXVideoAskBean.class,response).fromJsonList();
        return list;
    }

    /**
     * Handles the text reply result. On state 1 it sets is_reply 0 so the reply icon hides, sets
     * is_delreply 1 so the delete-reply icon shows, and stores mMsgReply as the reply. It then
     * redraws the popup with the new reply and disables the toggle and send buttons.
     */
    NetResponseListener replyListener = new NetResponseListener() {
        @Override
        public void onSuccessResponse(String response) {
            DataTemplant dataTemplant = new GsonParser<>(response).fromJsonNull();
            if(dataTemplant != null){
                if(dataTemplant.getState() == 1){
                    showToast("回复成功！");
                    GXVideoAskBean gxVideoAskBean = mList.get(mReplyPosition);
                    gxVideoAskBean.setIs_reply(0);
                    gxVideoAskBean.setIs_delreply(1);
                    gxVideoAskBean.setReply(mMsgReply);
                    updatePosition(mReplyPosition,gxVideoAskBean);
                    // The edit box is cleared here, which is why the sent text had to be saved in
                    // mMsgReply beforehand.
                    edit_gxvideo_reply_message.clearFocus();
                    edit_gxvideo_reply_message.setText("");
                    layout_replay.setVisibility(View.VISIBLE);
                    txt_reply_words_preview.setVisibility(View.VISIBLE);
                    // Guarded because the popup list is looked up by id and may not have been
                    // found.
                    if(list_reply_voice_pop != null){
                        list_reply_voice_pop.setVisibility(View.GONE);
                    }
                    txt_teacher_name.setText(""+mList.get(mReplyPosition).getTeacher_name());
                    LogUtil.d("---->>有老师文字回复");
                    txt_reply_words_preview.setText("  "+mMsgReply);
                    txt_teacher_name.setText(""+mList.get(mReplyPosition).getTeacher_name());
                    String headUrl = DataCheckUtils.checkHeadUrl(mList.get(mReplyPosition).getTeacher_avartar());
                    Glide.with(mContext).load(headUrl).apply(GlideUtils.roundOptionHead).into(img_teacher_preview);
                    btn_choose_way_comment.setEnabled(false);
                    send_reply.setEnabled(false);
                }else{
                    if(dataTemplant.getMsg() != null){
                        showToast(dataTemplant.getMsg());
                    }else {
                        showToast("数据有误,请重试");
                    }
                }
            }else{
                showToast("数据有误,请重试");
            }
        }

        @Override
        public void onErrorResponse(String error, boolean alert) {
            showToast("网络有误,请重试");
            LogUtil.d("错误---->>"+error);
        }
    };
    private void replyWithWord(String message) {
        mMsgReply = message;
        Map<String,String> map = new ArrayMap<>();
        // ask_id is left out when no question has been selected yet.
        if(mAsk_id != -1)
        map.put("ask_id",""+mAsk_id);
        map.put("reply",message);
        if(isTogehter){
            // In together mode the uid is always sent, as an empty string when the user is not
            // logged in.
            map.put("uid",BaseApplication.hasLogin() ? BaseApplication.uid : "");
        }
        sendNetRequest("http://app.example/home/tradition/replytext",map,replyListener);
    }

    /**
     * Puts the bean back at the same index and redraws only that row. The list size does not
     * change, and position must be within range or remove throws IndexOutOfBoundsException.
     */
    private void updatePosition(int position,GXVideoAskBean replyBean){
        mList.remove(position);
        mList.add(position,replyBean);
        mAdapter.notifyItemChanged(position);
    }


    /**
     * Uses the popup views that initPreviewReply looks up, so it must not run before the popup has
     * been filled once.
     */
    private void showBottomInput() {
        if(btn_choose_way_comment != null && layout_input_words != null){
            btn_choose_way_comment.setBackgroundResource(isVoice ? R.mipmap.ic_guoxue_video_message : R.mipmap.ic_change_voice);

        }
        layout_input_words_preview.setVisibility(isVoice ? View.GONE : View.VISIBLE);
        btn_recorder_mp3.setVisibility(isVoice ? View.VISIBLE : View.GONE);
        if(isVoice){
            // The keyboard is hidden only on entering voice mode; switching back to text does not
            // open it.
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Uploads the recorded file, then posts the voice reply. A new OkHttp client with the
     * 30-second timeouts and a new Retrofit instance are built on each call. The file goes as
     * multipart part "img" under its own name; the work runs on the io scheduler and results
     * arrive on the main thread.
     */
    public void uploadVideo(String path){
        final File file = new File(path);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT,TimeUnit.MILLISECONDS)
                .writeTimeout(TIME_OUT,TimeUnit.MILLISECONDS)
                .readTimeout(TIME_OUT,TimeUnit.MILLISECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://app.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client).build();
        InterfaceUrl interfaceUrl = retrofit.create(InterfaceUrl.class);
        RequestBody videoRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part voice = MultipartBody.Part.createFormData("img", file.getName(), videoRequestBody);
        Flowable<UploadVideoBean> observable =  interfaceUrl.uploadVoice(voice);
        observable.subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Subscriber<UploadVideoBean>() {
                      @Override
                      public void onSubscribe(Subscription s) {
                          // Requests unbounded demand so that every emitted item is delivered.
                          s.request(Long.MAX_VALUE);
                      }

                      @Override
                      public void onNext(UploadVideoBean uploadVideoBean) {
                          LogUtil.d("state--->"+uploadVideoBean.getState()+"msg---->"+uploadVideoBean.getMsg());
                          // The stored path comes from the upload response and is used for both
                          // the reply request and the local RecorderBean.
                          mVoicePath = uploadVideoBean.getData().getLujing();
                          LogUtil.d("上传后返回的路径--->"+mVoicePath);
                          Map<String,String> map = new ArrayMap<>();
                          map.put("ask_id",""+mAsk_id);
                          map.put("voice_long",mTime);
                          map.put("reply_voice",mVoicePath);
                          if(isTogehter){
                              map.put("uid",BaseApplication.hasLogin() ? BaseApplication.uid : "");
                          }
                          // The popup is closed before the second request, and a progress dialog
                          // covers the wait until either callback closes it.
                          dimissPop();
                          showProgressDialog("正在上传语音回复");
                          sendNetRequest("http://app.example/home/tradition/replyvoice", map, new NetResponseListener() {
                              @Override
                              public void onSuccessResponse(String response) {
                                  dismissProgressDialog();
                                  LogUtil.d("语音回复成功---->>"+response);
                                  sendVoiceBean = new Gson().fromJson(response,SendVoiceBean.class);
                                  if(sendVoiceBean == null){
                                      showToast("数据有误,请重试!");
                                      return;
                                  }
                                  if(sendVoiceBean.getState() != 1){
                                      if(sendVoiceBean.getMsg() == null){
                                          showToast("数据有误,请重试!");
                                          return;
                                      }
                                      showToast(sendVoiceBean.getMsg());
                                      return;
                                  }
                                  showToast("语音回复成功");
                                  LogUtil.d("mvoicePath--->>"+mVoicePath+"mtime--->>"+mTime);
                                  // On success the new clip is appended locally to the row's voice
                                  // list instead of reloading the page.
                                  RecorderBean recorderBean = new RecorderBean(mVoicePath,mTime);
                                  GXVideoAskBean voiceAskBean = mList.get(mReplyPosition);
                                  voiceAskBean.getReply_voice().add(recorderBean);
                                  // A server reply count of 10 sets is_reply to 0, which hides the
                                  // reply icon; a count of 1, the first clip, sets is_delreply to
                                  // 1.
                                  if(sendVoiceBean.getReply_count() == 10){
                                      voiceAskBean.setIs_reply(0);
                                  }
                                  if(sendVoiceBean.getReply_count() == 1){
                                      voiceAskBean.setIs_delreply(1);
                                  }
                                  updatePosition(mReplyPosition,voiceAskBean);

                              }
                              @Override
                              public void onErrorResponse(String error, boolean alert) {
                                  dismissProgressDialog();
                                  showToast("网络有误,请重试");
                                  LogUtil.d("回复语音错误--->>"+error);
                              }
                          });
                          LogUtil.d("onNext--->路径"+uploadVideoBean.getData().getLujing());
                          // Returns the popup to text mode right after the reply request is sent,
                          // without waiting for its result.
                          isVoice = false;
                          showBottomInput();
                      }

                      @Override
                      public void onError(Throwable e) {
                          dismissProgressDialog();
                          showToast("网络有误,请重试");
                          LogUtil.d("onError--->"+e.toString());
                          // An upload failure also resets the popup to text mode so the recorder
                          // button is hidden.
                          isVoice = false;
                          showBottomInput();
                      }

                      @Override
                      public void onComplete() {
                          LogUtil.d("onComplete");
                      }
                  });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(!isVisibleToUser){
            MediaPlayerManager.pause();
            AudioManagerMp3.release();
        }else {
            MediaPlayerManager.resume();
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MediaPlayerManager.release();
        AudioManagerMp3.release();
        // The static handle is cleared only when it still points at this instance.
        if(qaFragment == this){
            qaFragment = null;
        }
    }

    @Override
    public void deleteVoice(int number,int bigPosition,GXVideoAskBean askBean) {
        updatePosition(bigPosition,askBean);
    }

    @Override
    public void stopPlayer() {
        if (VoiceAdapter.animView != null && VoiceAdapter.isPlaying
                && VoiceAdapter.playPosition != -1) {
            VoiceAdapter.animView.setImageResource(R.mipmap.ic_voice_stop);
            VoiceAdapter.playPosition = -1;
        }
        MediaPlayerManager.release();

    }

    @Override
    public void refreshAsk() {
        onRefresh();
    }
    /**
     * Counts a missing RecyclerView as being at the top; otherwise returns true only when the list
     * cannot scroll further up, which is direction -1.
     */
    public boolean checkChildIsTop() {
        if(mRecyclerView == null || !mRecyclerView.canScrollVertically(-1)){//检查RecyclerView是否滑动到顶部
            return true;
        }
        return false;
    }
}
