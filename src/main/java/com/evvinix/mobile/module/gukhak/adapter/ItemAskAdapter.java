/*
 * Shows the questions of one user's group (a MapBean list) as rows with the asker's avatar, name,
 * time and text, plus an optional teacher reply that is either text or a nested list of voice
 * replies. Clicks on reply, delete, follow-up question and delete-reply go to the hosting fragment
 * or its activity through listener interfaces, each call carrying askUserPosition, the outer index
 * given at construction, and the row's own position. Deleting a text reply is handled here: after
 * confirmation it posts to the server, then clears the reply in the bean and refreshes the row.
 * Binding writes shared fields (askItemItemBean, list_reply_voice and the two icon fields) before
 * itemInitEvent reads them, so that order must be kept.
 */
package com.evvinix.mobile.module.gukhak.adapter;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.base.BaseFragment;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.data.UrlConstants;
import com.evvinix.mobile.dialog.BaseAlertDialog;
import com.evvinix.mobile.module.gukhak.OnStopPlayerListener;
import com.evvinix.mobile.module.gukhak.bean.AskAdditionalBean;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.RecyclerViewAdapterHelper;
import com.evvinix.mobile.utils.image.GlideUtils;
import com.evvinix.mobile.view.AudioRecorderButtonMp3;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

public class ItemAskAdapter extends RecyclerViewAdapterHelper<AskAdditionalBean.DataBean.MapBean> {

    OnStopPlayerListener mStopPlayerListener;
    AskChangeListener mAskChangeListener;
    /**
     * Same interface as mAskChangeListener, but cast from the hosting activity; only addAsk is
     * called on it here, while deleteAsk goes through the fragment.
     */
    AskChangeListener addAskListener;
    /**
     * Overwritten on every bind with the current row's voice list; listeners must copy it at bind
     * time, as itemInitEvent does, or they would see a later row's list.
     */
    private RecyclerView list_reply_voice;
    /**
     * Holds the bean of the row bound most recently, not of any particular holder.
     */
    AskAdditionalBean.DataBean.MapBean askItemItemBean;

    private View view;


    private SimpleDateFormat dateFormat;

    private BaseFragment mFragment;
    ImageView img_delete_comment, img_reply_comment;

    //用户点击的大位置和小位置
    private int askUserPosition = 0;
    private int deletePosition = 0;

    /**
     * The fragment must implement ShowPopReplyListener and AskChangeListener, and its activity
     * must implement OnStopPlayerListener and AskChangeListener; otherwise a ClassCastException is
     * thrown here at construction.
     */
    public ItemAskAdapter(Context context, List<AskAdditionalBean.DataBean.MapBean> list, BaseFragment fragment, int position) {
        super(context, list);
        this.mFragment = fragment;
        mPopListener = (ShowPopReplyListener) fragment;
        // Formats epoch milliseconds in the device's default time zone, e.g. 0 becomes 1970-01-01
        // 00:00 on a UTC device.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        askUserPosition = position;
        mStopPlayerListener = (OnStopPlayerListener) fragment.getActivity();
        mAskChangeListener = (AskChangeListener) fragment;
        addAskListener = (AskChangeListener) fragment.getActivity();
    }

    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup viewGroup, int position) {
        view = mInflater.inflate(R.layout.item_gxvideo_add_ask, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindMyViewHolder(RecyclerView.ViewHolder holder, final int position) {
        askItemItemBean = mList.get(position);
        if (holder instanceof MyViewHolder) {
            ImageView avatar = ((MyViewHolder) holder).img_avatar;
            img_delete_comment = ((MyViewHolder) holder).img_delete_comment;
            img_reply_comment = ((MyViewHolder) holder).img_reply_comment;
            //只有是自己的才显示删除
            img_delete_comment.setVisibility(mList.get(position).getIs_delcomment() == 1 ? View.VISIBLE : View.GONE);

            //能回复，是自己的就不给回复
            img_reply_comment.setVisibility(mList.get(position).getIs_reply() == 1 && mList.get(position).getIs_delcomment() == 0 ? View.VISIBLE : View.GONE);
            list_reply_voice = ((MyViewHolder) holder).listview_reply_voice;
            itemInitEvent(askItemItemBean, position);

            //设置头像
            Glide.with(BaseApplication.getContext())
                    .load(askItemItemBean.getHead_portrait())
                    .apply(new RequestOptions().circleCrop().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher))
                    .into(avatar);
            //设置名字
            ((MyViewHolder) holder).txt_name.setText(askItemItemBean.getNick_name() == null ? "游客" : askItemItemBean.getNick_name());
            //提问内容
            ((MyViewHolder) holder).txt_question.setText(askItemItemBean.getComment() + "");

            // comment_time is treated as epoch milliseconds; a null or non-numeric value makes
            // parseLong throw NumberFormatException, and the raw value is then shown as text.
            try {
                Long aLong = Long.parseLong(askItemItemBean.getComment_time());
                if (aLong instanceof Long) {
                    ((MyViewHolder) holder).txt_ask_date.setText(dateFormat.format(aLong) + "");
                }
            } catch (NumberFormatException e) {
                ((MyViewHolder) holder).txt_ask_date.setText(askItemItemBean.getComment_time() + "");
            }

            View layout_teacher_reply = ((MyViewHolder) holder).layout_teacher_reply;
            String textRepay = askItemItemBean.getReply();
            List<AskAdditionalBean.DataBean.MapBean.ReplyVoiceBean> voiceReply = askItemItemBean.getReply_voice();

            // The reply block stays hidden only when the text reply is empty and the voice list is
            // null or empty; either kind of reply alone shows it.
            if (TextUtils.isEmpty(textRepay) && (voiceReply == null || voiceReply.size() == 0)) {
                //文字评论都没有，直接取消显示
                layout_teacher_reply.setVisibility(View.GONE);
            } else {
                //追问显示隐藏
                TextView txt_add_ask = ((MyViewHolder) holder).txt_add_ask;
                txt_add_ask.setVisibility(askItemItemBean.getIs_add() == 1 ? View.VISIBLE : View.GONE);
                txt_add_ask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the bean from mList at click time, so the listener gets the
                        // current item at that index, with the outer and inner positions.
                        addAskListener.addAsk(mList.get(position), askUserPosition, position);
                    }
                });
                //有文字评论和语音评论
                layout_teacher_reply.setVisibility(View.VISIBLE);

                //设置老师名字
                ((MyViewHolder) holder).txt_teacher_name.setText(askItemItemBean.getTeacher_name());
                // A numeric reply_time is formatted; non-numeric text is shown as it is.
                if (!TextUtils.isEmpty(askItemItemBean.getReply_time())) {
                    try {
                        Long valueOf = Long.valueOf(askItemItemBean.getReply_time());
                        if (valueOf instanceof Long) {
                            ((MyViewHolder) holder).txt_reply_date.setText(dateFormat.format(valueOf) + "");
                        }
                    } catch (NumberFormatException e) {
                        ((MyViewHolder) holder).txt_reply_date.setText(askItemItemBean.getReply_time() + "");
                    }
                }

                //设置老师头像
                ImageView img_teacher = ((MyViewHolder) holder).img_header_teacher;
                String teacherAvatar;
                // Teacher avatar must be non-null, since contains is called on it; a value without
                // the full host is treated as relative and prefixed with UrlConstants.BASE_UR.
                if (askItemItemBean.getTeacher_avartar().contains("app.example")) {
                    //已是完整地址
                    teacherAvatar = askItemItemBean.getTeacher_avartar() + "";
                } else {
                    teacherAvatar = UrlConstants.BASE_UR + askItemItemBean.getTeacher_avartar();
                }
                Glide.with(BaseApplication.getContext())
                        .load(teacherAvatar)
                        .apply(GlideUtils.roundOptionHead)
                        .into(img_teacher);

                //文字回复
                TextView txt_reply_words = ((MyViewHolder) holder).txt_reply_words;
                //语音回复
                list_reply_voice = ((MyViewHolder) holder).listview_reply_voice;

                //reply属性可能是文字或空字符串，文字回复和语音回复是互斥的，这里就要判断
                View layout_comment_reply_words = ((MyViewHolder) holder).layout_reply_words;
                // When both kinds of reply are present, text wins and the voice list is hidden.
                if (!TextUtils.isEmpty(askItemItemBean.getReply())) {
                    //移除音频列表
                    layout_comment_reply_words.setVisibility(View.VISIBLE);
                    list_reply_voice.setVisibility(View.GONE);
                    //设置文字
                    txt_reply_words.setText("  " + askItemItemBean.getReply());
                    //显示删除图标
                    View dele_reply = ((MyViewHolder) holder).img_delete_reply_words;
                    // The delete icon for the text reply follows is_delreply, independent of the
                    // comment's own delete flag.
                    dele_reply.setVisibility(mList.get(position).getIs_delreply() == 1 ? View.VISIBLE : View.GONE);
                    dele_reply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the confirm button triggers deleteMyReply; cancel just closes
                            // the dialog.
                            BaseAlertDialog baseAlertDialog = new BaseAlertDialog(mContext)
                                    .builder()
                                    .setMsg("确定删除这回复论么?")
                                    .setCancelable(true)
                                    .setCancelButton("取消", null)
                                    .setSureButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            deleteMyReply(position);
                                        }
                                    });
                            baseAlertDialog.show();
                        }
                    });

                } else if (askItemItemBean.getReply_voice().size() != 0) {
                    //移除文本显示的view
                    layout_comment_reply_words.setVisibility(View.GONE);
                    list_reply_voice.setVisibility(View.VISIBLE);
                    // A new VoiceAskAdapter is built on each bind and stored in the static field,
                    // so that field refers to the voice adapter of the row bound last, across all
                    // ItemAskAdapter instances.
                    mVoiceAdapter = new VoiceAskAdapter(mContext, mFragment, askItemItemBean, true, askUserPosition, position);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                    list_reply_voice.setLayoutManager(linearLayoutManager);
                    list_reply_voice.setAdapter(mVoiceAdapter);
                }
            }
        }
    }

    /**
     * Static, so it is shared by every ItemAskAdapter and overwritten on each voice-reply bind.
     */
    public static VoiceAskAdapter mVoiceAdapter;

    private int bigPosition;
    //回调显示回复窗口
    ShowPopReplyListener mPopListener;

    public interface ShowPopReplyListener {
        /**
         * bigPosition receives the row index and userPosition the outer index; listview is the
         * row's voice-reply list as captured at bind time.
         */
        void showPop(int bigPosition, int userPosition, AskAdditionalBean.DataBean.MapBean askItemItemBean, RecyclerView listview);
    }

    /**
     * Each listener captures the bean, position and voice list of its own bind.
     */
    private void itemInitEvent(final AskAdditionalBean.DataBean.MapBean gxVideoAskBean, final int position) {
        // A final local copy pins this row's list, so later binds that overwrite list_reply_voice
        // don't change what this click passes.
        final RecyclerView replyList = list_reply_voice;
        //回复可以直接点击
        img_reply_comment.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = 21)
            @Override
            public void onClick(View v) {
                LogUtil.e("userPosition--->>" + askUserPosition + "\n" + "itemPosition" + position);

                // Note the argument order: row position first, then the outer user position.
                mPopListener.showPop(position, askUserPosition, gxVideoAskBean, replyList);
            }
        });

        //设置删除的点击事件
        img_delete_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("----->>走没走点击删除的userposition--->>" + askUserPosition + "\n要删除的小位置" + "--->>" + position);
                BaseAlertDialog baseAlertDialog = new BaseAlertDialog(mContext)
                        .builder()
                        .setMsg("确定删除这条评论么?")
                        .setCancelable(true)
                        .setCancelButton("取消", null)
                        .setSureButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The adapter does not remove the row itself; the fragment
                                // receives the bean and both positions and handles the deletion.
                                mAskChangeListener.deleteAsk(gxVideoAskBean, askUserPosition, position);
                            }
                        });
                baseAlertDialog.show();
            }
        });

    }


    /**
     * Fields are package-private so the binder in this package can assign them; ButterKnife fills
     * them in the constructor.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        //head
        @Bind(R.id.img_gxvideo_ask_avatar)
        ImageView img_avatar;
        @Bind(R.id.txt_gxvideo_ask_name)
        TextView txt_name;
        @Bind(R.id.txt_gxvideo_ask_date)
        TextView txt_ask_date;
        @Bind(R.id.txt_gxvideo_ask_question)
        TextView txt_question;
        @Bind(R.id.img_delete_comment)
        ImageView img_delete_comment;//可删除
        @Bind(R.id.img_reply_comment)
        ImageView img_reply_comment;//可回复
        @Bind(R.id.layout_related_comment)
        LinearLayout layout_related_comment;
        @Bind(R.id.img_header_teacher_reply)
        ImageView img_header_teacher;
        @Bind(R.id.txt_teacher_name_reply)
        TextView txt_teacher_name;
        @Bind(R.id.txt_gxvideo_reply_date)
        TextView txt_reply_date;
        //这个是评论视频回复的结果，和下面的视频回复语音列表，只会显示一个
        @Bind(R.id.txt_comment_reply_words)
        TextView txt_reply_words;
        @Bind(R.id.img_delete_reply_words)
        ImageView img_delete_reply_words;
        @Bind(R.id.layout_comment_reply_words)
        LinearLayout layout_reply_words;
        @Bind(R.id.listview_conment_reply_voice)
        RecyclerView listview_reply_voice;
        @Bind(R.id.layout_gxvideo_teacher_reply)
        View layout_teacher_reply;
        @Bind(R.id.txt_add_ask)
        TextView txt_add_ask;//追问按钮显示隐藏


        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Sends answer_id and reply_id of the row at position; the values are turned into strings with
     * + "", so a null becomes the text null.
     */
    private void deleteMyReply(final int position) {
        Map<String, String> mapReply = new ArrayMap<>();
        mapReply.put("answer_id", mList.get(position).getAnswer_id() + "");
        mapReply.put("reply_id", mList.get(position).getReply_id() + "");
        mFragment.sendNetRequest("http://app.example/home/tradition/adddeletetext", mapReply, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                // The checks run in order: an unparsable body or a missing msg gives a generic
                // toast, a state other than 1 shows the server's msg, and only state 1 counts as
                // success.
                DataTemplant dataTemplant = new GsonParser<DataTemplant>(response).fromJsonNull();
                if (dataTemplant == null) {
                    mFragment.showToast("数据有误请重试!");
                } else if (dataTemplant.getMsg() == null) {
                    mFragment.showToast("数据有误请重试!");
                } else if (dataTemplant.getState() != 1) {
                    mFragment.showToast(dataTemplant.getMsg());
                } else {
                    mFragment.showToast("删除成功");
                    // Releases the shared audio manager of AudioRecorderButtonMp3 before the row
                    // is refreshed.
                    AudioRecorderButtonMp3.mAudioManager.release();
                    //刷新指定位置
                    AskAdditionalBean.DataBean.MapBean askItemItemBean = mList.get(position);
                    // Clearing the reply and setting is_reply to 1 lets the rebind hide the text
                    // reply and show the reply icon again when is_delcomment is 0; the reply block
                    // stays hidden if the voice list is also empty.
                    askItemItemBean.setReply("");
                    askItemItemBean.setIs_reply(1);
                    updateItem(position, askItemItemBean);
                }
            }

            @Override
            public void onErrorResponse(String error, boolean msg) {
                // Network errors only log and toast; the bean and row are left unchanged.
                LogUtil.e("提问删除文字的错误--->>" + error);
                mFragment.showToast("网络有误,请重试!");
            }
        });
    }

    //删除评论 追问 回调
    public interface AskChangeListener {
        void deleteAsk(AskAdditionalBean.DataBean.MapBean gxVideoAskBean, int userPosition, int position);

        void addAsk(AskAdditionalBean.DataBean.MapBean gxVideoAskBean, int userPosition, int position);
    }
}
