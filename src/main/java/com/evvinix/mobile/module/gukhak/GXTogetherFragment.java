/*
 * Shows the posts for one video as a list of text, video and voice rows under a header that holds
 * a teacher abstract, loading them from a server request built from the fragment arguments. All
 * voice rows share one lazily created MediaPlayer, and playPosition records which row is playing
 * so that each redraw can pick the animated or the stopped icon. When is_ask is set, a Handler
 * reruns a runnable every 20 seconds and refreshes the list once it has been scrolled to the
 * bottom; each successful response schedules the next run. Becoming visible starts this polling
 * and becoming hidden or detached cancels it, while pausing stops audio and destroying releases
 * the player.
 */
package com.evvinix.mobile.module.gukhak;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.base.BaseRecyclerHeadFragment;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.data.UrlConstants;
import com.evvinix.mobile.module.gukhak.bean.TogetherBean;
import com.evvinix.mobile.module.moments.PlayVideoActivity;
import com.evvinix.mobile.sendvoice.MediaPlayerManager;
import com.evvinix.mobile.utils.CacheUtils;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.UIUtils;
import com.evvinix.mobile.utils.image.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Map;

/**
 * Supplies the adapter, request and parser hooks of the header-aware recycler base class, and
 * receives refreshAsk calls through RefreshAskListener.
 */
public class GXTogetherFragment extends BaseRecyclerHeadFragment<TogetherBean> implements RefreshAskListener {


    /**
     * Replaced in initData by the "video_id" argument; a value of -1 makes getDataByPage show an
     * error instead of sending a request.
     */
    int video_id = -1;
    TextView txt_product;
    boolean isAsk, isPulish;
    private SimpleDateFormat dateFormat;
    private MediaPlayer mediaPlayer;
    /**
     * Adapter position of the row whose audio is loaded, or -1 when no row is playing; it is only
     * set after the player exists.
     */
    int playPosition = -1;
    int mTimer;
    ImageView animView;
    private boolean isFragmentShowed;
    /**
     * Server state from the last parsed response; it stays -1 until a response parses.
     */
    int dataState = -1;
    /**
     * Null while the fragment is hidden or detached; getInstanceHandler recreates it on demand.
     */
    Handler handler;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    protected void initData() {
        // Later given the add_time value as a Long, which SimpleDateFormat reads as epoch
        // milliseconds.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The arguments are read before the base class setup runs, so these fields are already set
        // when it does.
        video_id = getArguments().getInt("video_id");
        isPulish = getArguments().getBoolean("is_publish");
        isAsk = getArguments().getBoolean("is_ask");
        getInstanceHandler();
        super.initData();
    }

    private void getInstanceHandler() {
        if (handler == null)
            handler = new Handler();
    }

    @Override
    protected CommonAdapter<TogetherBean> getAdapter() {
        mAdapter = new CommonAdapter<TogetherBean>(mContext, R.layout.item_together_words, mList) {
            @Override
            protected void convert(ViewHolder holder, final TogetherBean together, final int position) {
                // 由于添加的Header和Footer也占了position,所以添加header和footer以后的position要对数据进行处理
                final TogetherBean bean = mList.get(position - 1);
                Glide.with(BaseApplication.getContext())
                        .load(bean.getAvartar())
                        .apply(GlideUtils.roundOptionHead)
                        .into((ImageView) holder.getView(R.id.img_header_teacher));
                // Throws NumberFormatException if add_time is not a whole number.
                long add_time = Long.parseLong(bean.getAdd_time());
                holder.setText(R.id.txt_time_together, dateFormat.format(add_time));
                holder.setText(R.id.txt_name_together, bean.getName());
                // Type 1 is a text post and type 2 a video; every other value is treated as voice.
                // Each branch sets the visibility of all four content views because rows are
                // recycled.
                if (bean.getType() == 1) {
                    holder.getView(R.id.txt_words_together).setVisibility(View.VISIBLE);
                    holder.getView(R.id.layout_voice_together).setVisibility(View.GONE);
                    holder.getView(R.id.layout_choose_video_h).setVisibility(View.GONE);
                    holder.getView(R.id.layout_choose_video_w).setVisibility(View.GONE);
                    holder.setText(R.id.txt_words_together, bean.getPublish());
                } else if (bean.getType() == 2) {
                    holder.getView(R.id.txt_words_together).setVisibility(View.GONE);
                    holder.getView(R.id.layout_voice_together).setVisibility(View.GONE);
                    ImageView videoAnim = null;
                    // "1" selects the tall video layout; any other value selects the wide one.
                    // Both branches set videoAnim, so the image load below always has a target.
                    if (bean.getIs_height().equals("1")) {
                        videoAnim = (ImageView) holder.getView(R.id.img_video_together_h);
                        holder.getView(R.id.layout_choose_video_h).setVisibility(View.VISIBLE);
                        holder.getView(R.id.layout_choose_video_w).setVisibility(View.GONE);
                        holder.setText(R.id.txt_video_time_h, bean.getLongtime() + "");
                    } else {
                        videoAnim = (ImageView) holder.getView(R.id.img_video_together_w);
                        holder.getView(R.id.layout_choose_video_h).setVisibility(View.GONE);
                        holder.getView(R.id.layout_choose_video_w).setVisibility(View.VISIBLE);
                        holder.setText(R.id.txt_video_time_w, bean.getLongtime() + "");
                    }

                    Glide.with(BaseApplication.getContext())
                            .load("http://app.host.example/" + bean.getVideoimg())
                            .apply(GlideUtils.bgOptions)
                            .into(videoAnim);
                    final View.OnClickListener videoListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, PlayVideoActivity.class);
                            intent.putExtra("path", UrlConstants.BASE_UR + bean.getPublish());
                            startActivity(intent);
                        }
                    };
                    videoAnim.setOnClickListener(videoListener);
                } else {
                    holder.getView(R.id.txt_words_together).setVisibility(View.GONE);
                    holder.getView(R.id.layout_voice_together).setVisibility(View.VISIBLE);
                    holder.getView(R.id.layout_choose_video_h).setVisibility(View.GONE);
                    holder.getView(R.id.layout_choose_video_w).setVisibility(View.GONE);
                    // A long time of 12 shows as 12''.
                    holder.setText(R.id.id_recorder_time, bean.getLongtime() + "''");
                    holder.getView(R.id.img_delete_voice).setVisibility(View.GONE);
                    final ImageView imageView = (ImageView) holder.getView(R.id.id_recorder_anim);
                    // Icon state comes only from playPosition and the player state, so the redraw
                    // triggered by the prepared, completion and stop callbacks updates every row.
                    if (position == playPosition) {
                        if (mediaPlayer.isPlaying()) {
                            Glide.with(GXTogetherFragment.this)
                                    .load(R.drawable.anim_voice_playing)
                                    .into(imageView);
                        } else {
                            imageView.setImageResource(R.mipmap.ic_voice_stop);
                        }
                    } else {
                        imageView.setImageResource(R.mipmap.ic_voice_stop);
                    }
                    holder.getView(R.id.layout_voice_together).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mediaPlayer == null) {
                                initMediaPlayer();
                            }
                            // Tapping the row that is playing stops it and clears playPosition;
                            // any other tap loads this row's audio instead.
                            if (position == playPosition && mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                                mHeaderAndFooterWrapper.notifyDataSetChanged();
                                playPosition = -1;
                            } else {
                                try {
                                    // reset stops whatever row was playing before, which lets the
                                    // player take a new source.
                                    mediaPlayer.reset();
                                    playPosition = position;
                                    // The server URL is passed through the cache server's proxy
                                    // URL instead of being given to the player directly.
                                    mediaPlayer.setDataSource(CacheUtils.getServer(mContext).getProxyUrl(UrlConstants.BASE_UR + bean.getPublish()));
                                    // Playback is not started here; the OnPreparedListener set in
                                    // initMediaPlayer calls start. If the source cannot be set, the
                                    // player stays unstarted and no row animates.
                                    mediaPlayer.prepareAsync();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    playPosition = -1;
                                    showToast("音频加载失败,请重试!");
                                }
                            }
                        }
                    });
                }
            }
        };
        return mAdapter;
    }

    /**
     * Creates the shared player; both listeners redraw the list so that the row icons follow the
     * playback state.
     */
    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                // Redraws through the header wrapper so that adapter positions keep counting the
                // header row.
                mHeaderAndFooterWrapper.notifyDataSetChanged();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mHeaderAndFooterWrapper.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void getDataByPage(int page) {
        Map<String, String> map = new ArrayMap<>();
        if (video_id==-1){
            showToast("视频数据有误,请重试!");
        }else {
            map.put("video_id", video_id + "");
            // Sends an empty uid when the user is not logged in.
            map.put("uid", BaseApplication.hasLogin() ? BaseApplication.uid : "");
            sendNetRequest("http://app.host.example/home/tradition/getpublish", map, this);
        }
    }

    @Override
    protected DataTempList<TogetherBean> getDataTempList(String string) {
        DataTemplant dataTemplant;
        DataTempList<TogetherBean> list = null;
        dataTemplant = new GsonParser<TogetherBean>(string).fromJsonNull();
        if (dataTemplant != null) {
            dataState = dataTemplant.getState();
            if (dataTemplant.getState() == 1) {
                // Also stored in the inherited dataTempList field as well as being returned.
                dataTempList = new GsonParser<TogetherBean>(TogetherBean.class, string).fromJsonList();
                list = dataTempList;
            }
        }
        return list;
    }

    @Override
    public void onLoadMore() {
        // Loading more reloads the whole list through the refresh path.
        onRefresh();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Pull-to-refresh is turned off; new data arrives through polling or load-more.
        swipeToLoadLayout.setRefreshEnabled(false);
        // The recycler takes only its content height inside the swipe layout.
        SwipeToLoadLayout.LayoutParams layoutParams = new SwipeToLoadLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mRecyclerView.setLayoutParams(layoutParams);
    }

    @Override
    public View getHeadView() {
        headView = LayoutInflater.from(mContext).inflate(R.layout.item_prduct, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headView.setLayoutParams(layoutParams);
        txt_product = (TextView) headView.findViewById(R.id.txt_product);
        String teacher_abstract = getArguments().getString("teacher_abstract");
        // Concatenating with "" shows the text "null" when the argument is missing, instead of
        // throwing.
        txt_product.setText("" + teacher_abstract);

        return headView;
    }


    /**
     * Refreshes only while the fragment is visible, the activity's selected tab is 0 and the list
     * cannot scroll further down. A refresh does not reschedule here; onSuccessResponse posts the
     * next run, while any other case reposts after 20 seconds.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() { // 定时器，每隔20秒检查一次，列表到底时刷新
            // mTimer grows by 20 on each run, for example to 60 after three runs.
            mTimer += 20;
            LogUtil.e("runnable里的日recyclerview到底没--------->>" + !mRecyclerView.canScrollVertically(1));
            if (isFragmentShowed && GuoXueTogetherActivity.selectPosition == 0 && !mRecyclerView.canScrollVertically(1)) {
                refreshAsk();
            } else {
                handler.postDelayed(this, 20000);
            }
        }
    };

    @Override
    public void refreshAsk() {
        onRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops audio when the screen pauses and redraws so that no row keeps the playing
        // animation.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mHeaderAndFooterWrapper.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // isPlaying can throw IllegalStateException in some player states; it is caught so
            // that release still runs.
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                // 播放器状态异常时忽略，直接释放
            }
            mediaPlayer.release();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isFragmentShowed = isVisibleToUser;
        // Hiding the fragment cancels polling and drops the handler; showing it recreates the
        // handler and starts a 20-second countdown if is_ask is set.
        if (!isVisibleToUser) {
            removeHandler();
        } else {
            MediaPlayerManager.resume();
            if (isAsk) {
                getInstanceHandler();
                handler.postDelayed(runnable, 20000);
            }
        }
    }

    @Override
    public void onSuccessResponse(String response) {
        super.onSuccessResponse(response);
        // Removing pending callbacks before posting keeps a single timer when setUserVisibleHint
        // has already posted one.
        if (isAsk) {
            getInstanceHandler();
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 20000);
            // Scrolls the outer layout by the screen width divided by 1.78; a screen 1080 pixels
            // wide gives 606 pixels after the int cast.
            GuoXueTogetherActivity.scrollable_layout.scrollTo(0, (int) (UIUtils.getScreenWidth() / 1.78));
            // Scrolls to the last row so that the newest posts show.
            mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount());
        }
        // A state of 0 on the first page means there are no posts, so the empty view is shown.
        if (page == 1 && dataState == 0) {
            layout_no_data.setVisibility(View.VISIBLE);
        }
    }

    public boolean checkChildIsTop() {
        // canScrollVertically(-1) is false when the list cannot scroll further up, which means it
        // is at the top.
        if (mRecyclerView.canScrollVertically(-1)) {
            return false;
        }
        return true;
    }

    public boolean checkChildIsBottom() {
        if (mRecyclerView.canScrollVertically(1)) {
            return false;
        }
        return true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        removeHandler();
    }

    private void removeHandler() {
        // removeCallbacksAndMessages(null) clears everything queued on the handler; setting it to
        // null makes the next use create a new one.
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.removeCallbacksAndMessages(null);
            handler = null;
            LogUtil.e("release Handler success");
        }
    }
}
