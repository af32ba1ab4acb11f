/*
 * Loads a cemetery's offerings from the server and places each one as a draggable image, scaling
 * positions between a 705x410 server canvas and the device screen, then sends moved positions
 * back. It also fetches a list of background tracks, lets the user pick one in a ListDialog, and
 * binds MusicPlayService with the chosen URL. A broadcast receiver registered in initData shows
 * buffering progress and tracks whether the service is running. A bow dialog picks one of two
 * frame animations and hides the worship panel while the animation plays three times, then
 * restores the panel and notifies a BowListener. initView must run before offerings, music
 * progress or bows touch its views, and onDestroy unregisters the receiver created in initData.
 */
package com.evvinix.mobile.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evvinix.mobile.R;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.data.UrlConstants;
import com.evvinix.mobile.dialog.ListDialog;
import com.evvinix.mobile.module.memorial.bean.BGMusicBean;
import com.evvinix.mobile.module.worship.BoxSizeUtils;
import com.evvinix.mobile.module.worship.bean.WorshipBoxBean;
import com.evvinix.mobile.module.worship.views.DragImageBean;
import com.evvinix.mobile.module.worship.views.VDHLayout;
import com.evvinix.mobile.module.worship.views.VDHRangeLayout;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.receiver.MusicPlayControlReceiver;
import com.evvinix.mobile.service.MusicPlayService;
import com.evvinix.mobile.utils.ICDisplayUtils;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.UIUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseWorshipActivity extends BaseActivity {
    /**
     * Static, so the values set by the latest initView are shared by every instance; height_group
     * is 50dp converted to pixels.
     */
    public static int height_group;
    public static int height_screen;
    /**
     * The bow animation last started, kept so the delayed task and onStop can stop it.
     */
    AnimationDrawable anim;
    public String cemetery_id;
    public VDHLayout dragImageSurfaceView;
    protected ImageView imgFrameBow;
    private FrameLayout musicBufferLayout;
    private ProgressBar musicBufferProgress;
    private TextView musicBufferTex;
    private MusicControlReceiver musicControlReceiver;
    /**
     * Created lazily on the first track choice and then reused, with its res_path extra
     * overwritten each time.
     */
    private Intent musicServiceIntent;
    /**
     * Its callbacks do nothing; it exists so that bindService and unbindService share one
     * connection object.
     */
    private ServiceConnection serviceConnection;
    public VDHRangeLayout vdhRangeLayout;
    public RadioGroup worshipPanel;
    /**
     * Set true only by the service-prepared broadcast and false by the service-destroyed
     * broadcast; onPause and startMusicService unbind only while it is true.
     */
    private Boolean isMusicServiceRunning = false;
    /**
     * True from the start of playBowFrame until its delayed task ends the animation.
     */
    public Boolean isBowing = false;
    /**
     * Handles the offering-box response by closing the progress dialog, parsing a WorshipBoxBean
     * list and rebuilding the drag layer through initBox; a null result or null data leaves the
     * layer unchanged.
     */
    private NetResponseListener netResponseListener = new NetResponseListener() {
        public void onSuccessResponse(String response) {
            BaseWorshipActivity.this.dismissProgressDialog();
            DataTempList<WorshipBoxBean> result = new GsonParser<>(WorshipBoxBean.class, response).fromJsonList();
            if (result != null && result.getData() != null) {
                List<WorshipBoxBean> boxList = result.getData();
                // If any element is not a WorshipBoxBean the method returns without drawing, so
                // one such entry drops the whole list.
                for (int i = 0; i < boxList.size(); i++) {
                    if (!(boxList.get(i) instanceof WorshipBoxBean)) {
                        return;
                    }
                }
                BaseWorshipActivity.this.initBox(boxList);
            }
        }

        // Closes the progress dialog and shows a failure toast; fromCache is not used.
        public void onErrorResponse(String error, boolean fromCache) {
            BaseWorshipActivity.this.dismissProgressDialog();
            BaseWorshipActivity.this.showToast("祭品获取失败");
        }
    };

    /**
     * Receives broadcasts on the music action registered in initData and reflects them in the
     * buffer overlay, in toasts and in isMusicServiceRunning.
     */
    private class MusicControlReceiver extends MusicPlayControlReceiver {
        protected void onProgressUpdate(int percent) {
            Log.i("MusicControlReceiver", "onProgressUpdate:" + percent + "%");
            // At exactly 100 the overlay is hidden and a completion toast is shown; any other
            // value, e.g. 42, shows the overlay with the bar at 42 and the text "42%".
            if (percent == 100) {
                BaseWorshipActivity.this.musicBufferLayout.setVisibility(View.GONE);
                BaseWorshipActivity.this.showToast("音乐缓存完成");
                return;
            }
            BaseWorshipActivity.this.musicBufferLayout.setVisibility(View.VISIBLE);
            BaseWorshipActivity.this.musicBufferProgress.setProgress(percent);
            BaseWorshipActivity.this.musicBufferTex.setText(percent + "%");
        }

        protected void onMusicServicePrepared() {
            BaseWorshipActivity.this.isMusicServiceRunning = true;
        }

        protected void onMusicServiceDestroyed() {
            BaseWorshipActivity.this.musicBufferLayout.setVisibility(View.GONE);
            BaseWorshipActivity.this.isMusicServiceRunning = false;
        }

        /**
         * Shows the buffer overlay before any progress arrives, together with a toast that music
         * is loading from the network.
         */
        protected void onMediaPlayerPrepared() {
            BaseWorshipActivity.this.musicBufferLayout.setVisibility(View.VISIBLE);
            BaseWorshipActivity.this.showToast("正在联网加载音乐");
        }

        protected void onMediaPlayerStarted() {
            BaseWorshipActivity.this.showToast("开始播放音乐");
        }
    }

    /**
     * Called by playBowFrame: onBowStarted right after the animation starts, onBowFinished after
     * three full cycles.
     */
    public interface BowListener {
        void onBowFinished();

        void onBowStarted();
    }

    public int getLayoutId() {
        return 0;
    }

    /**
     * Looks up the views that the buffer overlay, the bow animation and the offering layer use
     * later, and records the screen height and the group height in the static fields.
     */
    protected void initView() {
        height_screen = ICDisplayUtils.getHeight(this);
        height_group = UIUtils.dp2px(this, 50.0f);
        this.imgFrameBow = (ImageView) findViewById(R.id.img_worship_bow);
        this.musicBufferLayout = (FrameLayout) findViewById(R.id.layout_worship_music_progress);
        this.musicBufferProgress = (ProgressBar) findViewById(R.id.progressBar_music_buffer);
        this.musicBufferTex = (TextView) findViewById(R.id.txt_music_buffer_progress);
        this.worshipPanel = (RadioGroup) findViewById(R.id.main_radioGroup);
        LogUtil.d("group的h-->" + UIUtils.dp2px(this.mContext, 50.0f) + "group的h-->");
        // findViewById gives null when the layout lacks this id; initBox checks for that.
        this.vdhRangeLayout = (VDHRangeLayout) findViewById(R.id.drag_image_range);
    }

    public void initData() {
        // The callbacks are empty, so the activity learns the service state only from broadcasts
        // and never from the binder.
        this.serviceConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        };
        this.musicControlReceiver = new MusicControlReceiver();
        // Only broadcasts with this action reach MusicControlReceiver.
        IntentFilter filter = new IntentFilter("com.evvinix.mobile.music.receiver");
        registerReceiver(this.musicControlReceiver, filter);
    }

    protected void onRestart() {
        super.onRestart();
    }

    protected void onResume() {
        hide();
        super.onResume();
    }

    /**
     * Releases the binding while the service is reported running, so no connection is held while
     * the activity is paused.
     */
    protected void onPause() {
        if (this.isMusicServiceRunning) {
            unbindService(this.serviceConnection);
        }
        super.onPause();
    }

    protected void onDestroy() {
        unregisterReceiver(this.musicControlReceiver);
        super.onDestroy();
    }

    /**
     * Sends cemetery_id as currently set; the reply goes to netResponseListener.
     */
    public void getOblationBox() {
        Map<String, String> params = new HashMap<>();
        params.put("cemetery_id", this.cemetery_id);
        sendNetRequest("http://api.example/home/offer/jijipin", params, this.netResponseListener);
    }

    /**
     * Does nothing when the range layout is missing; otherwise it installs the move listener,
     * clears the old image list and views, and adds one view per box in list order.
     */
    private void initBox(List<WorshipBoxBean> boxList) {
        if (this.vdhRangeLayout != null) {
            this.vdhRangeLayout.setOnMoveListener(new VDHRangeLayout.OnMoveListener() {
                public void onMove(DragImageBean imageBean) {
                    BaseWorshipActivity.this.moveFlower(imageBean);
                }
            });
            // The image list and the child views are cleared together so that list entries and
            // views stay in step for the new boxes.
            if (this.vdhRangeLayout.imageList != null) {
                this.vdhRangeLayout.imageList.clear();
            }
            this.vdhRangeLayout.removeAllViews();
            for (int i = 0; i < boxList.size(); i++) {
                addNewFlower(boxList.get(i));
            }
        }
    }

    // Positions are sent to the server scaled to a 705x410 reference canvas.
    private void moveFlower(DragImageBean flowerBean) {
        // Called after a drag; both callbacks of the request are empty, so the reply has no effect
        // on the screen.
        Map<String, String> params = new HashMap<>();
        params.put("box_id", flowerBean.getBox_id());
        // Example: on a 1410px-wide screen an image at x=200 is sent as 200*705/1410 = 100.0; y is
        // scaled the same way using the screen height and 410.
        params.put("axis_x", "" + ((flowerBean.getX() * 705.0f) / ICDisplayUtils.getWidth(this)));
        params.put("axis_y", "" + ((flowerBean.getY() * 410.0f) / ICDisplayUtils.getHeight(this)));
        // axis_z is always sent as 0.
        params.put("axis_z", "0");
        sendNetRequest("http://api.example/home/offer/wuweizhi", params, new NetResponseListener() {
            public void onSuccessResponse(String result) {
            }

            public void onErrorResponse(String error, boolean fromCache) {
            }
        });
    }

    /**
     * Builds the DragImageBean and the ImageView for one box, converts the server position back to
     * screen pixels, and adds both to vdhRangeLayout.
     */
    private void addNewFlower(WorshipBoxBean boxBean) {
        List<DragImageBean> mImageList = this.vdhRangeLayout.imageList;
        DragImageBean mImage = new DragImageBean();
        mImage.setImageUrl(boxBean.getOffering_img());
        // Inverse of moveFlower: axis_x 100 on a 1410px-wide screen becomes 100*1410/705 = 200px.
        mImage.setX((boxBean.getAxis_x() * ICDisplayUtils.getWidth(this)) / 705.0f);
        mImage.setY((boxBean.getAxis_y() * ICDisplayUtils.getHeight(this)) / 410.0f);
        mImage.setBox_id(boxBean.getBox_id());
        mImage.setCanMove(true);
        mImage.setCategory_id(boxBean.getCategory_id());
        mImageList.add(mImage);
        // Truncated to int for the margins, so a stored position under one pixel becomes 0.
        int mImageY = (int) mImage.getY();
        int x = (int) mImage.getX();
        int y = mImageY;
        String category_id = boxBean.getCategory_id();
        // Integer arithmetic truncates the category's base size times screen width over 1430, and
        // dp2Px then treats the result as dp; e.g. a base of 143 on a 1000px screen gives 100.
        int boxSize_w = (BoxSizeUtils.getBoxSize_w(boxBean.getCategory_id()) * ICDisplayUtils.getWidth(this)) / 1430;
        int boxSize_h = (BoxSizeUtils.getBoxSize_h(boxBean.getCategory_id()) * ICDisplayUtils.getHeight(this)) / 840;
        RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(ICDisplayUtils.dp2Px(this.mContext, boxSize_w), ICDisplayUtils.dp2Px(this.mContext, boxSize_h));
        // No stored position: fall back to the category's default spot
        if (x == 0 && y == 0) {
            // The fallback applies only when both truncated coordinates are 0; the list entry
            // keeps its 0,0 position while the view is placed at the default.
            x = BoxSizeUtils.getBoxSize_x(category_id, this);
            y = BoxSizeUtils.getBoxSize_y(category_id, this);
        }
        LogUtil.d("getBoxSize_x--->>" + x + "getBoxSize_y--->>" + y);
        // The left and top margins position the view inside the relative layout.
        vlp.setMargins(x, y, 0, 0);
        ImageView img = new ImageView(this);
        img.setLayoutParams(vlp);
        String picPath = boxBean.getOffering_img();
        // Categories 20, 6, 24 and 30 load as animated GIFs by swapping ".png" for ".gif" in the
        // URL; all others load the URL as given.
        if (boxBean.getCategory_id().equals("20") || boxBean.getCategory_id().equals("6") || boxBean.getCategory_id().equals("24") || boxBean.getCategory_id().equals("30")) {
            // Using the application context ties the Glide load to the app rather than to this
            // activity's lifecycle.
            Glide.with(this.mContext.getApplicationContext()).asGif().load(picPath.replace(".png", ".gif")).into(img);
        } else {
            Glide.with(this.mContext.getApplicationContext()).load(picPath).into(img);
        }
        // The tag lets code that holds only the view find its box_id and category_id.
        Map<String, String> map_tag = new ArrayMap<>();
        map_tag.put("box_id", boxBean.getBox_id());
        map_tag.put("category_id", boxBean.getCategory_id());
        img.setTag(map_tag);
        this.vdhRangeLayout.addView(img);
    }

    /**
     * Shows a progress dialog, fetches the system music list and offers the track names in a
     * ListDialog; picking one starts playback through startMusicService.
     */
    public void showMusicDialog() {
        showProgressDialog("音乐列表获取中");
        sendNetRequest("http://api.example/home/first/systemmusic", null, new NetResponseListener() {
            public void onSuccessResponse(String result) {
                BaseWorshipActivity.this.dismissProgressDialog();
                DataTempList<BGMusicBean> parsed = new GsonParser<>(BGMusicBean.class, result).fromJsonList();
                final List<BGMusicBean> musicBeans = parsed != null ? parsed.getData() : null;
                // A null parse, null data or an empty list ends with a toast and no dialog.
                if (musicBeans == null || musicBeans.size() <= 0) {
                    BaseWorshipActivity.this.showToast("没有获取到音乐资源");
                    return;
                }
                List<String> items = new ArrayList<>();
                for (BGMusicBean bean : musicBeans) {
                    items.add(bean.getMusic_name());
                }
                ListDialog.OnItemClickListener onItemClickListener = new ListDialog.OnItemClickListener() {
                    public void onItemClick(int itemPosition) {
                        // itemPosition indexes musicBeans, which matches items because both follow
                        // the same order; the track path is appended to UrlConstants.BASE_UR.
                        BaseWorshipActivity.this.startMusicService(UrlConstants.BASE_UR + musicBeans.get(itemPosition).getPath());
                    }
                };
                new ListDialog.Builder(BaseWorshipActivity.this.mContext).setTitle("请选择要播放的曲目").setListener(onItemClickListener).setItems(items).create().show();
            }

            public void onErrorResponse(String error, boolean fromCache) {
                BaseWorshipActivity.this.dismissProgressDialog();
                BaseWorshipActivity.this.showToast("音乐资源获取失败");
            }
        });
    }

    /**
     * Binds MusicPlayService with the chosen URL in the res_path extra, unbinding first when the
     * service is reported running.
     */
    private void startMusicService(String musicPath) {
        if (this.musicServiceIntent == null) {
            this.musicServiceIntent = new Intent(this, MusicPlayService.class);
        }
        // Limits the intent to this app's own package.
        this.musicServiceIntent.setPackage(getPackageName());
        if (this.isMusicServiceRunning) {
            unbindService(this.serviceConnection);
        }
        this.musicServiceIntent.putExtra("res_path", musicPath);
        // BIND_AUTO_CREATE: binding creates the service if it is not running.
        bindService(this.musicServiceIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Offers two choices; the chosen index is passed to playBowFrame as sex.
     */
    public void showBowDialog(final BowListener bowListener) {
        ListDialog.OnItemClickListener onItemClickListener = new ListDialog.OnItemClickListener() {
            public void onItemClick(int itemPosition) {
                BaseWorshipActivity.this.playBowFrame(itemPosition, bowListener);
            }
        };
        // Index 0 is the first item and 1 the second; playBowFrame uses bow_anim only for 1 and
        // bow_f_anim otherwise.
        new ListDialog.Builder(this.mContext).setTitle("请选择祭拜者性别").setListener(onItemClickListener).setItems(Arrays.asList("女", "男")).create().show();
    }

    private void playBowFrame(int sex, final BowListener listener) {
        System.gc();
        this.imgFrameBow.setVisibility(View.VISIBLE);
        if (sex == 1) {
            this.imgFrameBow.setBackgroundResource(R.drawable.bow_anim);
        } else {
            this.imgFrameBow.setBackgroundResource(R.drawable.bow_f_anim);
        }
        // The background set just above is cast to AnimationDrawable, so both drawable resources
        // must be animation lists.
        this.anim = (AnimationDrawable) this.imgFrameBow.getBackground();
        this.imgFrameBow.setVisibility(View.VISIBLE);
        // The worship panel stays hidden for the whole animation and is shown again by the delayed
        // task.
        this.worshipPanel.setVisibility(View.GONE);
        this.anim.start();
        this.isBowing = true;
        if (listener != null) {
            listener.onBowStarted();
        }
        // Sums one cycle's frame durations; e.g. 20 frames of 100 ms give 2000 ms, so the delayed
        // task runs after 6000 ms.
        int duration = 0;
        for (int i = 0; i < this.anim.getNumberOfFrames(); i++) {
            duration += this.anim.getDuration(i);
        }
        // The animation plays three times before the panel comes back
        new Handler().postDelayed(new Runnable(){
            public void run() {
            // Stops the animation, then clears the bow image, shows the panel and resets isBowing
            // before onBowFinished is called.
            anim.stop();
            runOnUiThread(new Runnable() {
                public void run() {
                    // Replacing the background with a transparent colour detaches the animation
                    // from the view.
                    imgFrameBow.setBackgroundResource(R.color.transparent);
                    imgFrameBow.setVisibility(View.GONE);
                    System.gc();
                    worshipPanel.setVisibility(View.VISIBLE);
                    isBowing = false;
                    if (listener != null) {
                        listener.onBowFinished();
                    }
                }
            });
        }}, ((long) duration) * 3);
    }

    protected void onStop() {
        super.onStop();
        // The last bow animation is stopped. Its frame bitmaps are shared through the resource
        // cache, so they are left alone. Clearing the callbacks means the frames no longer
        // reference the view.
        if (this.anim != null) {
            this.anim.stop();
            for (int i = 0; i < this.anim.getNumberOfFrames(); i++) {
                Drawable frame = this.anim.getFrame(i);
                frame.setCallback(null);
            }
            this.anim.setCallback(null);
        }
    }
}
