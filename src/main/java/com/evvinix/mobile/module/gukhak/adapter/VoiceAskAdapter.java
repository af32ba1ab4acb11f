/*
 * Displays one reply's recorded voice clips as RecyclerView rows, each with a seconds label, a
 * tap-to-play control and an optional delete icon. Playback state sits in static fields, so every
 * instance of this adapter shares one playing position, one owning adapter and one animated icon.
 * Starting a clip first resets the old icon and asks the host activity to stop its own player.
 * Deleting asks for confirmation, sends a 1-based clip index with the answer and reply ids, then
 * hands the response to one shared handler that reports back to the fragment.
 */
package com.evvinix.mobile.module.gukhak.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseFragment;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.data.UrlConstants;
import com.evvinix.mobile.dialog.BaseAlertDialog;
import com.evvinix.mobile.module.gukhak.OnStopPlayerListener;
import com.evvinix.mobile.module.gukhak.bean.AskAdditionalBean;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.sendvoice.MediaPlayerManager;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.RecyclerViewAdapterHelper;

import java.util.Map;

/**
 * Row positions index into mList for the label and into gxVideoAskBean.getReply_voice() for
 * playback, so both are expected to hold the same clips in the same order.
 */
public class VoiceAskAdapter extends RecyclerViewAdapterHelper<AskAdditionalBean.DataBean.MapBean.ReplyVoiceBean> {
    private OnStopPlayerListener mStopListener;
    private AskAdditionalBean.DataBean.MapBean gxVideoAskBean;
    /**
     * Taken from the bean's is_delreply being 1; the delete icon shows only when this and
     * isShowDelete are both true.
     */
    private boolean isCanDelete;
    private boolean isShowDelete;
    /**
     * userPosition and askItemPosition are not read here except to be passed back unchanged
     * through deleteVoice, so the fragment can find the outer rows this adapter belongs to.
     */
    private int userPosition;
    private int askItemPosition;
    private BaseFragment fragment;
    /**
     * Index of the clip chosen for deletion; set on the delete tap and again when the server
     * answers, and sent to the server as deletePosition + 1.
     */
    private int deletePosition;

    public interface DeleteASKVoiceListener {
        void deleteVoice(int userPosition, int askItemPosition, int voicePosition, AskAdditionalBean.DataBean.MapBean mapBean);
    }
    /**
     * Handles every delete response for this adapter. A parsed state of 1 counts as success; any
     * other state shows the server's message, or a fallback toast when it has none, and a body
     * that fails to parse shows the fallback too.
     */
    NetResponseListener netResponseListener = new NetResponseListener() {
        @Override
        public void onSuccessResponse(String s) {
            DataTemplant result = new GsonParser<DataTemplant>(s).fromJsonNull();
            if (result != null) {
                if (result.getState() == 1) {
                    fragment.showToast("删除成功!");
                    // After a successful delete, if the bean's list still holds exactly 10
                    // entries, is_reply is set to 1 before the listener runs; this handler never
                    // changes the list itself.
                    if (gxVideoAskBean.getReply_voice().size() == 10) {
                        gxVideoAskBean.setIs_reply(1);
                    }
                    // deletePosition is set to the index of the request being answered just before
                    // this runs, so the index reported matches the voice the server deleted.
                    mAskListener.deleteVoice(userPosition, askItemPosition, deletePosition,gxVideoAskBean);
                } else {
                    if (result.getMsg() != null) {
                        fragment.showToast(result.getMsg());
                    } else {
                        fragment.showToast("数据有误,请重试!");
                    }
                }
            } else {
                fragment.showToast("数据有误,请重试");
            }
        }

        // A network failure only shows a toast and logs the message; the bean and deletePosition
        // stay as they were.
        @Override
        public void onErrorResponse(String s, boolean b) {
            fragment.showToast("网络有误,请重试");
            LogUtil.e("错误---->>" + s);
        }
    };
    /**
     * Filled in by the constructor's cast of the fragment; it is public, so outside code can also
     * replace it.
     */
    public DeleteASKVoiceListener mAskListener;

    /**
     * Both casts throw ClassCastException unless the fragment implements DeleteASKVoiceListener
     * and its activity implements OnStopPlayerListener. The bean is kept so later plays and
     * deletes can read its ids and clip list.
     */
    public VoiceAskAdapter(Context mContext, BaseFragment fragment, AskAdditionalBean.DataBean.MapBean gxVideoAskBean, boolean isShowDelete,int userPosition,int askItemPosition) {
        super(mContext, gxVideoAskBean.getReply_voice());
        this.isCanDelete = gxVideoAskBean.getIs_delreply()==1;
        this.gxVideoAskBean = gxVideoAskBean;
        this.isShowDelete = isShowDelete;
        mAskListener = (DeleteASKVoiceListener) fragment;
        mStopListener = (OnStopPlayerListener) fragment.getActivity();
        this.askItemPosition=askItemPosition;
        this.userPosition = userPosition;
        this.fragment=fragment;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup viewGroup, int i) {
        // The view field only carries the newly inflated row into the holder.
        view = mInflater.inflate(R.layout.item_layout_reply_voice, viewGroup, false);
        return new MyHoloder(view);
    }

    private View view;
    /**
     * fPosition belongs to this adapter and is overwritten on each tap, so it always names the row
     * tapped last.
     */
    private int fPosition;
    public static int playPosition = -1;
    public static boolean isPlaying = false;
    /**
     * Records which adapter owns playPosition, because the same position number appears in every
     * adapter.
     */
    private static VoiceAskAdapter playAdapter = null;
    /**
     * The icon currently animating, from any adapter; the next tap anywhere sets it back to the
     * stop image and clears it.
     */
    public static ImageView animView = null;

    @Override
    public void onBindMyViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        if (viewHolder instanceof MyHoloder) {
            ((MyHoloder) viewHolder).img_delete.setVisibility((isCanDelete && isShowDelete) ? View.VISIBLE : View.GONE);
            //语音点击播放
            LogUtil.d("getVoice_long--->>" + mList.get(i).getVoice_long());
            // voice_long is a decimal string cut down to whole seconds, e.g. "12.7" shows 12''.
            // Text that is not a number is shown raw. A null value clears the label.
            try{
                float ftime = Float.parseFloat(mList.get(i).getVoice_long());
                LogUtil.d("float的时间是???---->>" + ftime);
                int time = (int) ftime;
                LogUtil.d("int的时间是???---->>" + time);
                ((MyHoloder) viewHolder).id_recoder_time.setText(time + "''");
            }catch(NumberFormatException e){
                ((MyHoloder) viewHolder).id_recoder_time.setText(mList.get(i).getVoice_long() + "''");
            }catch(NullPointerException e){
                ((MyHoloder) viewHolder).id_recoder_time.setText("");
            }
            ((MyHoloder) viewHolder).img_voice.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    fPosition = i;
                    // Any running animation is stopped first, whichever adapter started it.
                    if (animView != null) {
                        animView.setImageResource(R.mipmap.ic_voice_stop);
                        animView = null;
                    }
                    // A tap on the clip that is already playing in this adapter stops it. For
                    // example, tapping row 2 sets playPosition to 2 and isPlaying to true; a
                    // second tap on row 2 matches all three checks, releases the player and resets
                    // both values.
                    if (playAdapter == VoiceAskAdapter.this && playPosition == fPosition && isPlaying) {
                        ((MyHoloder) viewHolder).img_anim.setImageResource(R.mipmap.ic_voice_stop);
                        MediaPlayerManager.release();// 释放资源
                        playPosition = -1;
                        isPlaying = false;
                    } else {
                        animView = ((MyHoloder) viewHolder).img_anim;
                        Glide.with(mContext).asGif().load(R.drawable.anim_voice_playing).into(animView);
                        isPlaying = true;
                        playPosition = fPosition;
                        playAdapter = VoiceAskAdapter.this;
                        // The host activity is asked to stop its own player before this clip
                        // starts, so two sounds never overlap.
                        mStopListener.stopPlayer();
                        // The clip address is UrlConstants.BASE_UR followed by the stored path of
                        // the tapped entry.
                        MediaPlayerManager.playSound(UrlConstants.BASE_UR + gxVideoAskBean.getReply_voice().get(fPosition).getReply_voice(), new MediaPlayer.OnCompletionListener() {

                            // On completion the icon and the isPlaying and playPosition values are
                            // reset, but animView and playAdapter still point at this row until
                            // the next tap clears them.
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                ((MyHoloder) viewHolder).img_anim.setImageResource(R.mipmap.ic_voice_stop);
                                isPlaying = false;
                                playPosition = -1;
                            }
                        });
                    }
                }
            });
            ((MyHoloder) viewHolder).img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deletePosition=i;
                    // The cancel button has no listener, so closing the dialog sends no request;
                    // only the confirm button sends the delete.
                    BaseAlertDialog alertDialog = new BaseAlertDialog(mContext).builder()
                            .setCancelable(true)
                            .setMsg("确定删除这语音回复么?")
                            .setCancelButton("取消", null)
                            .setSureButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Map<String, String> map = new ArrayMap<>();
                                    map.put("answer_id", gxVideoAskBean.getAnswer_id() + "");
                                    map.put("reply_id", gxVideoAskBean.getReply_id() + "");
                                    //第几个录音
                                    map.put("reply_voice", (deletePosition+1) + "");
                                    fragment.sendNetRequest("http://app.app-vendor.example/home/tradition/adddeletevoice", map, new NetResponseListener() {
                                        @Override
                                        public void onSuccessResponse(String s) {
                                            deletePosition = i;
                                            netResponseListener.onSuccessResponse(s);
                                        }

                                        @Override
                                        public void onErrorResponse(String s, boolean b) {
                                            netResponseListener.onErrorResponse(s, b);
                                        }
                                    });
                                }
                            });
                    alertDialog.show();

                }
            });
        }
    }

    public class MyHoloder extends RecyclerView.ViewHolder {
        View img_voice;
        View img_delete;
        ImageView img_anim;
        TextView id_recoder_time;

        public MyHoloder(View itemView) {
            super(itemView);
            // img_delete and img_voice stay plain Views because only their visibility and click
            // listeners are used; img_anim and id_recoder_time are cast so an image or text can be
            // set on them.
            img_delete = itemView.findViewById(R.id.img_delete_voice);
            img_voice = itemView.findViewById(R.id.id_recorder_length);
            img_anim = (ImageView) itemView.findViewById(R.id.id_recorder_anim);
            id_recoder_time = (TextView) itemView.findViewById(R.id.id_recorder_time);
        }
    }
}
