/*
 * Lists the voice replies to one question as rows that can play, stop and delete recordings. Each
 * question row gets its own VoiceAdapter, but the playback state is static and shared: a reply
 * counts as playing only when isPlaying is set and both playAskId and playPosition match. So
 * starting one reply stops the animation of another, even one in a different adapter. Tapping a
 * voice view either releases the player, or calls the activity's stopPlayer and then starts the
 * clip. Deleting asks for confirmation in a dialog, then posts the ask id and a one-based reply
 * index. On success it removes the reply from the bean and hands the updated bean to the fragment
 * through DeleteVoiceListener.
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
import com.evvinix.mobile.module.gukhak.bean.GXVideoAskBean;
import com.evvinix.mobile.module.gukhak.bean.RecorderBean;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.sendvoice.MediaPlayerManager;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.RecyclerViewAdapterHelper;

import java.util.List;
import java.util.Map;

public class VoiceAdapter extends RecyclerViewAdapterHelper<RecorderBean> {
    /**
     * The fragment passed to the constructor, cast to this interface; it receives the bean after a
     * successful delete.
     */
    public DeleteVoiceListener mListener;
    public static int playPosition = -1; //当前播放的语音位
    public static boolean isPlaying = false; //播放与否
    public static ImageView animView = null; //播放语音动画图片
    /** Ask whose reply list playPosition indexes; each ask row has its own VoiceAdapter. */
    private static int playAskId = -1;

    private View view;
    /**
     * True when the bean's is_delreply is 1; the delete icon shows only when this and isShowDelete
     * are both true.
     */
    private boolean isCanDelete;
    private OnStopPlayerListener mStopListener;
    /**
     * Row index of the last tap on a voice view; it picks the clip and is compared against
     * playPosition.
     */
    private int fPosition;
    /**
     * Index of the reply being deleted, shared by every row of this adapter; netResponseListener
     * removes that entry and reports it.
     */
    private int deletePosition;
    private boolean isShowDelete;
    /**
     * Caller-supplied value passed back unchanged through deleteVoice.
     */
    private int bigPosition;
    private BaseFragment fragment;
    private GXVideoAskBean gxVideoAskBean;

    /**
     * The adapter's list is the bean's own reply_voice list. act must implement
     * DeleteVoiceListener and its activity must implement OnStopPlayerListener, or these casts
     * throw ClassCastException.
     */
    public VoiceAdapter(Context context, BaseFragment act, GXVideoAskBean gxVideoAskBean,boolean isShowDelete, int bigPosition) {
        super(context, gxVideoAskBean.getReply_voice());
        this.isCanDelete = gxVideoAskBean.getIs_delreply()==1;
        this.gxVideoAskBean=gxVideoAskBean;
        this.isShowDelete=isShowDelete;
        mListener = (DeleteVoiceListener) act;
        this.mStopListener = (OnStopPlayerListener) act.getActivity();
        this.bigPosition = bigPosition;
        this.fragment = act;

    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        view = mInflater.inflate(R.layout.item_layout_reply_voice, parent, false);
        return new MyHoloder(view);
    }

    @Override
    public void onBindMyViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof MyHoloder) {
            ((MyHoloder) holder).img_delete.setVisibility(isCanDelete&&isShowDelete ? View.VISIBLE : View.GONE);
            // Rebinding the playing row, for example after it scrolls back into view, points
            // animView at this row's image, so later stop and completion updates reach the visible
            // view.
            if (isPlaying && playPosition == i && playAskId == gxVideoAskBean.getId()) {
                animView = ((MyHoloder) holder).img_anim;
                Glide.with(mContext).asGif().load(R.drawable.anim_voice_playing).into(animView);
            } else {
                // A recycled view that last showed the playing row gives up animView, so stop
                // updates do not land on a row now showing another reply.
                if (animView == ((MyHoloder) holder).img_anim) {
                    animView = null;
                }
                // Cancels any GIF load on this image first, so the static stop icon set next is
                // not replaced by the animation.
                Glide.with(mContext).clear(((MyHoloder) holder).img_anim);
                ((MyHoloder) holder).img_anim.setImageResource(R.mipmap.ic_voice_stop);
            }
            LogUtil.d("getVoice_long--->>" + mList.get(i).getVoice_long());
            try{
                // Durations are stored as text: "12.7" parses to 12.7 and is cast down to 12,
                // shown as 12''. Non-numeric text is shown as is, with the marks added. A null
                // value makes Float.parseFloat throw NullPointerException, which leaves the label
                // empty.
                float ftime=Float.parseFloat(mList.get(i).getVoice_long());
                LogUtil.d("float的时间是???---->>"+ftime);
                int time=(int)ftime;
                LogUtil.d("int的时间是???---->>"+time);
                ((MyHoloder) holder).id_recoder_time.setText(time + "''");

            }catch (NumberFormatException e){

                ((MyHoloder) holder).id_recoder_time.setText(mList.get(i).getVoice_long() + "''");

            }catch (NullPointerException e){
                ((MyHoloder) holder).id_recoder_time.setText("");
            }

            ((MyHoloder) holder).img_voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fPosition = i;
                    // Resets whichever row is animating, in this or another adapter, before
                    // deciding whether to stop or to start.
                    if (animView != null) {
                        animView.setImageResource(R.mipmap.ic_voice_stop);
                        animView = null;
                    }

                    // A second tap on the clip that is playing stops it; any other tap starts this
                    // clip in place of whatever was playing.
                    if (playAskId == gxVideoAskBean.getId() && playPosition == fPosition && isPlaying) { //停止

                        ((MyHoloder) holder).img_anim.setImageResource(R.mipmap.ic_voice_stop);

                        MediaPlayerManager.release();
                        // playAskId is kept, but with playPosition at -1 no row passes the playing
                        // test.
                        playPosition = -1;
                        isPlaying = false;

                    } else {    //播放

                        animView = ((MyHoloder) holder).img_anim;
                        Glide.with(mContext).asGif().load(R.drawable.anim_voice_playing).into(animView);
                        isPlaying = true;
                        playPosition = fPosition;
                        playAskId = gxVideoAskBean.getId();

                        // Called before playSound, so the activity's player is stopped before this
                        // clip starts.
                        mStopListener.stopPlayer();

                        // The URL is BASE_UR plus the reply's stored path. On completion the
                        // animating row's icon and the shared state are reset.
                        MediaPlayerManager.playSound(UrlConstants.BASE_UR + gxVideoAskBean.getReply_voice().get(fPosition).getReply_voice(), new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                if (animView != null) {
                                    animView.setImageResource(R.mipmap.ic_voice_stop);
                                    animView = null;
                                }
                                isPlaying = false;
                                playPosition = -1;
                            }
                        });
                    }
                }
            });

            ((MyHoloder) holder).img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    deletePosition = i;
                    BaseAlertDialog alertDialog = new BaseAlertDialog(mContext).builder()
                            .setCancelable(true)
                            .setMsg("确定删除这语音回复么?")
                            .setCancelButton("取消", null)
                            .setSureButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {


                                    Map<String,String> map=new ArrayMap<>();
                                    map.put("ask_id",""+gxVideoAskBean.getId());
                                    // The server index is one-based: deleting the first reply (row
                                    // 0) sends "1".
                                    map.put("reply_voice",""+(deletePosition+1));
                                    fragment.sendNetRequest("http://api.example/home/tradition/deletevoice", map, new NetResponseListener() {
                                        @Override
                                        public void onSuccessResponse(String s) {
                                            // Sets this row's index again before the shared
                                            // handler removes the entry, because every row writes
                                            // to deletePosition.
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

    /**
     * Implemented by the fragment passed to the constructor. It receives the removed row index,
     * the caller's bigPosition, and the bean whose reply list no longer holds that reply.
     */
    public interface DeleteVoiceListener {
        void deleteVoice(int position, int bigPosition, GXVideoAskBean gxVideoAskBean);
    }

    /**
     * View cache for item_layout_reply_voice; img_voice takes the taps, and img_anim shows either
     * the stop icon or the playing animation.
     */
    public class MyHoloder extends RecyclerView.ViewHolder {

        View img_delete, img_voice;
        ImageView img_anim;
        TextView id_recoder_time;

        public MyHoloder(View itemView) {
            super(itemView);

            img_delete = itemView.findViewById(R.id.img_delete_voice);
            img_voice = itemView.findViewById(R.id.id_recorder_length);
            img_anim = (ImageView) itemView.findViewById(R.id.id_recorder_anim);
            id_recoder_time = (TextView) itemView.findViewById(R.id.id_recorder_time);
        }
    }

    /**
     * Handles every delete response from this adapter. A body that does not parse, or a state
     * other than 1, only shows a toast and leaves the list untouched.
     */
    NetResponseListener netResponseListener = new NetResponseListener() {
        @Override
        public void onSuccessResponse(String response) {

            DataTemplant dataTemplant = new GsonParser<DataTemplant>(response).fromJsonNull();
            if (dataTemplant != null) {
                if (dataTemplant.getState() == 1) {
                    fragment.showToast("删除成功!");

                    // Checked before the removal: a list of 10 replies sets is_reply to 1, then
                    // drops to 9.
                    if(gxVideoAskBean.getReply_voice().size()==10){
                       gxVideoAskBean.setIs_reply(1);
                    }
                    List<RecorderBean> reply_voice=gxVideoAskBean.getReply_voice();
                    // No notify call is made here; the shortened list reaches the screen through
                    // mListener.deleteVoice.
                    reply_voice.remove(deletePosition);
                    gxVideoAskBean.setReply_voice(reply_voice);
                    mListener.deleteVoice(deletePosition,bigPosition,gxVideoAskBean);
                } else {
                    // Shows the server's message when there is one, otherwise a generic retry
                    // message.
                    if (dataTemplant.getMsg() != null){
                        fragment.showToast(dataTemplant.getMsg());
                    }else {
                        fragment.showToast("数据有误,请重试!");

                    }
                }
            } else {
                fragment.showToast("数据有误,请重试");
            }

        }

        @Override
        public void onErrorResponse(String error, boolean isConnected) {
            // On a network failure the reply stays in the list; only a toast and a log entry
            // result.
            fragment.showToast("网络有误,请重试");
            LogUtil.d("错误---->>" + error);
        }
    };

}
