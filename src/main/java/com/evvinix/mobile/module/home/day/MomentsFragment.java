/*
 * Shows a paged timeline of moments (articles, albums and videos) fetched from a remote endpoint,
 * with pull-to-refresh, load-more, per-item delete and a menu for adding new content.
 * getDataByPage sends the current page number, and the fragment's own onSuccessResponse and
 * onErrorResponse merge the reply into the shared moments list, which MomentsAdapter binds through
 * one holder class per moment type. The page field is shared by onResume, onRefresh, onLoadMore
 * and both response handlers: it is reset to 0 to replace the list and stepped back when a later
 * page yields nothing or fails. When no moments arrive for page 0, the list holds only a locally
 * built guide entry. Adding a video runs initPopVideoWay, then a runtime permission check, then
 * initSmallVideo and initConfig before the chooser popup is shown, and the recorder later reads
 * the static config that initConfig builds.
 */
package com.evvinix.mobile.module.home.day;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.mabeijianxi.smallvideorecord2.DeviceUtils;
import com.mabeijianxi.smallvideorecord2.JianXiCamera;
import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;
import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.base.BaseFragment;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.dialog.BaseAlertDialog;
import com.evvinix.mobile.dialog.BasePopWindow;
import com.evvinix.mobile.module.moments.CreateVideoActivity;
import com.evvinix.mobile.module.moments.MomentAddArticle;
import com.evvinix.mobile.module.moments.MomentAlbumDetail;
import com.evvinix.mobile.module.moments.MomentArticleDetail;
import com.evvinix.mobile.module.moments.PlayVideoActivity;
import com.evvinix.mobile.module.moments.SelectorActivity;
import com.evvinix.mobile.module.moments.bean.MomentBean;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.utils.ICDisplayUtils;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.UIUtils;
import com.evvinix.mobile.utils.imgselector.view.ImageSelectorActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click, refresh, load-more and network listener, so a single onClick switch
 * routes taps from the top bar, the add menu and the video chooser by view id.
 */
public class MomentsFragment extends BaseFragment implements View.OnClickListener,OnRefreshListener,OnLoadMoreListener {

    /**
     * layout_no_data is hidden once any page returns entries; layout_moment_time_flag, the sticky
     * date header, is shown while real moments are listed and hidden whenever the list falls back
     * to the guide entry.
     */
    private LinearLayout layout_no_data,layout_moment_time_flag;
    private SwipeToLoadLayout swipeToLoadLayout;
    private MomentsAdapter mAdapter;
    private RecyclerView recyclerContent;
    /**
     * The adapter's only data source; each change to it is followed by notifyDataSetChanged. After
     * page 0 is loaded or the last entry is deleted, it holds the guide entry rather than being
     * left empty.
     */
    private List<MomentBean> moments=new ArrayList<>();
    /**
     * Only its type and content are set, in initView; the same instance is reused each time the
     * list falls back to it.
     */
    private MomentBean guideItem;
    /**
     * View-type codes that getItemViewType returns for the type strings "app", "article", "album"
     * and "video", and that onCreateViewHolder switches on.
     */
    private final int GUIDE_TYPE=0;private final int ARTICLE_TYPE=1;private final int PHOTO_TYPE=2;private final int VIDEO_TYPE=3;
    /**
     * timeFormat renders the hour and minute shown before each author name, while dateFormat
     * renders the day in the sticky header; both format add_time parsed as epoch milliseconds,
     * using the device's default time zone.
     */
    private SimpleDateFormat timeFormat=new SimpleDateFormat("HH:mm");
    private SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Zero-based number of the page most recently requested; the response handlers read it to
     * choose between replacing and appending, and to step it back.
     */
    private int page=0;
    private ImageButton btnTopRight;
    private TextView tvTime;
    /**
     * Anchor view used to centre the video-source chooser popup.
     */
    View layout_container;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_moments;
    }

    @Override
    public void onResume() {
        // Reloading page 0 on every resume replaces the list, so returning from any detail or add
        // screen started here shows a fresh first page.
        page=0;
        getDataByPage(page);
        super.onResume();
    }

    @Override
    protected void initData() {
        // Only the page is reset here; the first fetch happens in onResume.
        super.initData();
        page=0;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void initView(View itemView) {
        // The left button uses a listener supplied by the base class; the right "+" button routes
        // to onClick, which checks login before opening the add menu.
        setBarMode(BarMode.LEFT_TITLE_ADD);
        setTitle("血脉");
        setLeftIB(R.mipmap.icon_personal_center,getLeftFragmentListener);
        setRightIB(R.mipmap.ic_add_normal,this);
        layout_container=itemView.findViewById(R.id.layout_container);
        layout_moment_time_flag=(LinearLayout)itemView.findViewById(R.id.layout_moment_time_flag);
        layout_no_data=(LinearLayout)itemView.findViewById(R.id.layout_no_data);
        swipeToLoadLayout = (SwipeToLoadLayout) itemView.findViewById(R.id.swipeToLoadLayout);
        recyclerContent=(RecyclerView)itemView.findViewById(R.id.swipe_target);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // The top bar's right button, later used as the anchor for the add menu popup.
        btnTopRight=(ImageButton)itemView.findViewById(R.id.ib_bar_right);
        recyclerContent=(RecyclerView)itemView.findViewById(R.id.swipe_target);
        LinearLayoutManager manager=new LinearLayoutManager(mContext);
        recyclerContent.setLayoutManager(manager);
        mAdapter=new MomentsAdapter();
        recyclerContent.setAdapter(mAdapter);
        // Sticky header text, rewritten by the scroll listener below with the date of the topmost
        // visible moment.
        tvTime=(TextView)itemView.findViewById(R.id.txt_item_moment_top);
        recyclerContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The topmost attached child gives the adapter position at the top of the screen,
                // so the header date follows scrolling.
                View firstView=recyclerView.getChildAt(0);
                if(firstView==null){
                    return;
                }
                int index=recyclerView.getChildLayoutPosition(firstView);
                // Positions outside the list are ignored, for instance while it has just been
                // cleared and refilled.
                if(index<0||index>=moments.size()){
                    return;
                }
                // add_time is read as a string of epoch milliseconds; a null value leaves the
                // header text unchanged.
                String timeMills=moments.get(index).getAdd_time();
                if(timeMills!=null){
                    String time=dateFormat.format(Long.parseLong(timeMills));
                    tvTime.setText(time);
                    super.onScrolled(recyclerView, dx, dy);
                }

            }
        });


        // This entry stands in for content when page 0 brings no moments or the last moment is
        // deleted; its type "app" makes getItemViewType pick GUIDE_TYPE.
        guideItem=new MomentBean();
        guideItem.setType("app");
        guideItem.setContent("欢迎使用时光轴，点击右上角“+”添加内容");
    }


    private void getDataByPage(int page){
        String url = "http://api.example/home/friend/friendlist";
        Map<String ,String> map =new ArrayMap<>();
        // Logged-out users send uid "-1" instead of omitting the key, so every request carries
        // both uid and page, for example page 2 goes as "2".
        if(BaseApplication.hasLogin()){
            map.put("uid", BaseApplication.uid);
        }else{
            map.put("uid", "-1");
        }
        map.put("page",String.valueOf(page));
        // Passing the fragment itself routes the reply to onSuccessResponse or onErrorResponse
        // below.
        sendNetRequest(url, map, this);
    }

    @Override
    public void onSuccessResponse(String response) {
        // If the view has gone, nothing is updated, the page counter included.
        if(swipeToLoadLayout !=null){
            // Both indicators are stopped before the result is inspected, whichever gesture
            // started the request.
            if(swipeToLoadLayout.isRefreshing()){
                swipeToLoadLayout.setRefreshing(false);
            }
            if(swipeToLoadLayout.isLoadingMore()){
                swipeToLoadLayout.setLoadingMore(false);
            }
            DataTempList<MomentBean> data =new GsonParser<>(MomentBean.class, response).fromJsonList();
            if(data!=null&&data.getData()!=null){
                List<MomentBean> list=data.getData();
                // An empty list on page 0 means there are no moments, so only the guide entry is
                // shown; on a later page the counter steps back, so if page 3 comes back empty,
                // page returns to 2 and the next load-more asks for 3 again.
                if(list.size()==0){
                    if(page==0){
                        moments.clear();
                        moments.add(guideItem);
                        mAdapter.notifyDataSetChanged();
                        layout_moment_time_flag.setVisibility(View.GONE);
                    }else{
                        page--;
                    }

                }else{
                    // Page 0 replaces the list and later pages append in server order; refresh and
                    // load-more are enabled after any non-empty page.
                    layout_no_data.setVisibility(View.GONE);
                    layout_moment_time_flag.setVisibility(View.VISIBLE);
                    if(page==0){
                        moments.clear();
                    }
                    moments.addAll(list);
                    mAdapter.notifyDataSetChanged();
                    swipeToLoadLayout.setLoadMoreEnabled(true);
                    swipeToLoadLayout.setRefreshEnabled(true);
                    mAdapter.notifyDataSetChanged();
                }
            }else{
                // A reply that fails to parse or has no data list is handled exactly like an empty
                // page.
                if(page==0){
                    moments.clear();
                    moments.add(guideItem);
                    mAdapter.notifyDataSetChanged();
                    layout_moment_time_flag.setVisibility(View.GONE);
                }else{
                    page--;
                }
            }
        }
    }



    @Override
    public void onErrorResponse(String error, boolean alert) {
        // On failure the refresh and load-more indicators stop, and a failed later page is
        // requested again on the next load-more. The list keeps its current contents.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
        if (page > 0) {
            page--;
        }
    }

    @Override
    public void onLoadMore() {
        // The counter advances before the request so the handlers see the page being fetched; an
        // empty or failed reply steps it back.
        page++;
        getDataByPage(page);
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the reply replace the list instead of appending to it.
        page=0;
        getDataByPage(page);
    }

    /**
     * Binds moments directly; getItemViewType picks the holder class per position, and
     * onBindViewHolder tells the holders apart with instanceof.
     */
    private class MomentsAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                // Guide and article entries share the text item layout; the guide binder hides its
                // delete button and fills no author line.
                case GUIDE_TYPE:
                    View view = LayoutInflater.from(mContext).inflate(R.layout.item_moment_text, parent, false);
                    holder = new MomentGuideHolder(view);
                    break;
                case ARTICLE_TYPE:
                    View view1 = LayoutInflater.from(mContext).inflate(R.layout.item_moment_text, parent, false);
                    holder = new MomentArticleHolder(view1);
                    break;
                case PHOTO_TYPE:
                    View view2 = LayoutInflater.from(mContext).inflate(R.layout.item_moment_album, parent, false);
                    holder = new MomentPhotoHolder(view2);
                    break;
                case VIDEO_TYPE:
                    View view3 = LayoutInflater.from(mContext).inflate(R.layout.item_moment_video, parent, false);
                    holder = new MomentVideoHolder(view3);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The listeners below capture this bind-time position and pass it to detail screens
            // and to showDeleteDialog, which later uses it as the index to remove.
            final MomentBean momentBean = moments.get(position);
            if (holder instanceof MomentGuideHolder) {
                // The guide entry shows the launcher icon as its avatar instead of a downloaded
                // picture.
                Glide.with(mContext).load(R.mipmap.ic_launcher).into(((MomentGuideHolder) holder).avatar);
                ((MomentGuideHolder) holder).tvContent.setText(momentBean.getContent());
                ((MomentGuideHolder) holder).delete.setVisibility(View.GONE);
            } else if (holder instanceof MomentArticleHolder) {
                String imgUrl = momentBean.getHead_portrait();
                Glide.with(mContext).load(imgUrl).into(((MomentArticleHolder) holder).avatar);
                ((MomentArticleHolder) holder).tvContent.setText(momentBean.getContent());
                // Time prefix plus author: an article added at 14:05 local time shows "14:05", a
                // space, then the real_name value.
                String from=timeFormat.format(Long.parseLong(momentBean.getAdd_time()))+" "+momentBean.getReal_name();
                ((MomentArticleHolder) holder).tvFrom .setText(from);
                // The tap-to-open listener is wired for every article. The delete button is wired
                // only when the list holds more than one entry; for a lone article it is hidden.
                ((MomentArticleHolder) holder).content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id and del_id go as strings by concatenation with an empty string,
                        // while position goes as an int extra.
                        Intent intent=new Intent(getActivity(), MomentArticleDetail.class);
                        intent.putExtra("moment_id",""+momentBean.getId());
                        intent.putExtra("content",momentBean.getContent());
                        intent.putExtra("del_id",""+momentBean.getDel_id());
                        intent.putExtra("position",position);
                        getActivity().startActivity(intent);
                    }
                });
                if(moments.size()==1){
                    ((MomentArticleHolder) holder).delete.setVisibility(View.GONE);
                }else{
                    ((MomentArticleHolder) holder).delete.setVisibility(View.VISIBLE);
                    ((MomentArticleHolder) holder).delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDeleteDialog(momentBean.getDel_id(), position);
                        }
                    });
                }
            } else if (holder instanceof MomentPhotoHolder) {
                // The album cover URL is both the displayed image and the album_cover extra given
                // to the detail screen.
                String imgUrl = momentBean.getAlbum_img();
                Glide.with(mContext).load(imgUrl).into(((MomentPhotoHolder) holder).imgContent);
                String from=timeFormat.format(Long.parseLong(momentBean.getAdd_time()))+" "+momentBean.getReal_name();
                ((MomentPhotoHolder) holder).tvFrom .setText(from);
                String words=momentBean.getAlbum_name();
                // An empty or null album name hides the caption; because views are recycled, the
                // else branch is needed to hide a caption left visible by an earlier binding.
                if(!TextUtils.isEmpty(words)){
                    ((MomentPhotoHolder) holder).tvWords.setVisibility(View.VISIBLE);
                    ((MomentPhotoHolder) holder).tvWords.setText(words);
                }else{
                    ((MomentPhotoHolder) holder).tvWords.setVisibility(View.GONE);
                }
                ((MomentPhotoHolder) holder).imgContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getActivity(), MomentAlbumDetail.class);
                        intent.putExtra("album_id",""+momentBean.getId());
                        intent.putExtra("title",momentBean.getAlbum_name());
                        intent.putExtra("album_cover",momentBean.getAlbum_img());
                        intent.putExtra("del_id",""+momentBean.getDel_id());
                        intent.putExtra("position",position);
                        getActivity().startActivity(intent);
                    }
                });
                ((MomentPhotoHolder) holder).delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteDialog(momentBean.getDel_id(),position);
                    }
                });
            } else if (holder instanceof MomentVideoHolder) {
                // url_video is handed to Glide as the preview source and, unchanged, to
                // PlayVideoActivity as the playback path.
                String videoPreview = momentBean.getUrl_video();
                Glide.with(mContext).load(videoPreview).into(( (MomentVideoHolder) holder).imgPreview);
                String from=timeFormat.format(Long.parseLong(momentBean.getAdd_time()))+" "+momentBean.getReal_name();
                ((MomentVideoHolder) holder).tvFrom .setText(from);
                String words=momentBean.getVideo_name();
                if(!TextUtils.isEmpty(words)){
                    ((MomentVideoHolder) holder).tvWords.setVisibility(View.VISIBLE);
                    ((MomentVideoHolder) holder).tvWords.setText(words);
                }else{
                    ((MomentVideoHolder) holder).tvWords.setVisibility(View.GONE);
                }


                ((MomentVideoHolder) holder).imgPreview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts playback through the fragment's own startActivity, unlike the
                        // article and album taps, which go through the activity.
                        Intent intent=new Intent(getActivity(), PlayVideoActivity.class);
                        intent.putExtra("path",momentBean.getUrl_video());
                        startActivity(intent);
                    }
                });
                ((MomentVideoHolder) holder).delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteDialog(momentBean.getDel_id(),position);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Every element of moments is bound, the last one included.
            return moments.size();
        }

        @Override
        public int getItemViewType(int position) {
            int type=-1;
            // Maps the server's type string to a view-type code; the guide entry's "app" type is
            // set locally in initView.
            String typeName = moments.get(position).getType();
            switch (typeName) {
                case "app":
                    type = GUIDE_TYPE;
                    break;
                case "article":
                    type = ARTICLE_TYPE;
                    break;
                case "album":
                    type = PHOTO_TYPE;
                    break;
                case "video":
                    type = VIDEO_TYPE;
                    break;
            }
            return type;
        }
    }
    /**
     * Holders cache the views their layout provides; the guide holder still looks up the delete
     * button so the binder can hide it.
     */
    private class MomentGuideHolder extends RecyclerView.ViewHolder {
        TextView tvContent, delete;
        ImageView avatar;

        public MomentGuideHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.txt_item_moment_content);
            avatar = (ImageView) itemView.findViewById(R.id.img_item_moment_avatar);
            delete = (TextView) itemView.findViewById(R.id.txt_item_moment_delete);

        }
    }
    /**
     * content is the card whose tap opens the article detail screen.
     */
    private class MomentArticleHolder extends RecyclerView.ViewHolder {
        TextView tvContent, delete,tvFrom;
        ImageView avatar;
        CardView content;

        public MomentArticleHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.txt_item_moment_content);
            tvFrom=(TextView)itemView.findViewById(R.id.txt_item_moment_name);
            avatar = (ImageView) itemView.findViewById(R.id.img_item_moment_avatar);
            delete = (TextView) itemView.findViewById(R.id.txt_item_moment_delete);
            content=(CardView)itemView.findViewById(R.id.layout_item_moment_content);

        }
    }
    private class MomentPhotoHolder extends RecyclerView.ViewHolder {
        ImageView imgContent;
        TextView tvFrom,delete,tvWords;

        public MomentPhotoHolder(View itemView) {
            super(itemView);
            imgContent = (ImageView) itemView.findViewById(R.id.img_item_moment_content);
            tvFrom=(TextView)itemView.findViewById(R.id.txt_item_moment_name);
            delete = (TextView) itemView.findViewById(R.id.txt_item_moment_delete);
            tvWords=(TextView)itemView.findViewById(R.id.txt_moment_words);
        }
    }
    private class MomentVideoHolder extends RecyclerView.ViewHolder {
        TextView tvFrom, delete,tvWords;
        ImageView imgPreview;

        public MomentVideoHolder(View itemView) {
            super(itemView);
            tvFrom=(TextView)itemView.findViewById(R.id.txt_item_moment_name);
            imgPreview = (ImageView) itemView.findViewById(R.id.img_item_moment_preview);
            delete = (TextView) itemView.findViewById(R.id.txt_item_moment_delete);
            tvWords=(TextView)itemView.findViewById(R.id.txt_moment_words);
        }
    }

    /**
     * Confirmation comes before any server call: only the confirm button calls delete, and cancel
     * just closes the dialog.
     */
    private void showDeleteDialog(final int delId, final int position){
        new BaseAlertDialog(mContext).builder()
                .setMsg("是否删除这条记录？")
                .setSureButton("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete(delId,position);
                    }
                })
                .setCancelButton("取消",null).show();
    }

    /**
     * Removes the entry at position from the local list; delete calls it after the server reports
     * success, and -1 leaves the list unchanged. Removing the last entry puts the guide entry back
     * and hides the date header.
     */
    public void deleteItem(int position){
        if(position!=-1){
            moments.remove(position);
            if(moments.size()==0){
                moments.add(guideItem);
                layout_moment_time_flag.setVisibility(View.GONE);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private void delete(final int delId, final int position){
        String url = "http://api.example/home/friend/dellist";
        Map<String ,String> params =new HashMap<>();
        // The server request is keyed by del_id, while the local removal that follows uses the
        // list position.
        params.put("id" ,""+delId);
        // The progress dialog is dismissed in both outcomes of the request.
        showProgressDialog("正在删除数据");
        sendNetRequest(url, params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                dismissProgressDialog();
                showToast("删除成功");
                deleteItem(position);
            }

            @Override
            public void onErrorResponse(String error, boolean alert) {
                dismissProgressDialog();
                // A failed delete only shows the error text; the list stays as it is.
                showToast(error);
            }
        });
    }

    /**
     * Created on first use by popAddMoments and reused afterwards.
     */
    PopupWindow addMomentPop;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_bar_right:
                // Adding content needs a login; otherwise only a toast is shown.
                if(BaseApplication.hasLogin()){
                    popAddMoments();
                }else{
                    showToast("请先登录后再进行操作");
                }
                break;
            case R.id.btn_pop_add_album:
                // Opens the image selector in multiple-selection mode, then closes the add menu.
                ImageSelectorActivity.start(getActivity(), 9, ImageSelectorActivity.MODE_MULTIPLE, true, true, false);
                addMomentPop.dismiss();
                break;
            case R.id.btn_pop_add_article:
                Intent intent=new Intent(getActivity(), MomentAddArticle.class);
                getActivity().startActivity(intent);
                addMomentPop.dismiss();
                break;
            case R.id.btn_pop_add_video:
                // Order matters: initPopVideoWay builds mPop before recordPermissionCheck, which
                // may show it at once when all permissions are already held.
                initPopVideoWay();
                recordPermissionCheck();
                addMomentPop.dismiss();
                break;
            case R.id.recorder_vedio:
                LogUtil.e(" recorder_vedio--->>>");
                boolean res = mPop==null ? false:true;
                // Dismissing the chooser first also restores window opacity through its dismiss
                // listener.
                if (res & mPop.isShowing()) {
                    LogUtil.e(" if (mPop != null & mPop.isShowing()--->>>");
                    mPop.dismiss();
                }
                // Starts the recorder with the class name of CreateVideoActivity and the static
                // config, which initConfig set on the path that opened this chooser.
                MediaRecorderActivity.goSmallVideoRecorder(getActivity(), CreateVideoActivity.class.getName(),config);
                break;
            case R.id.choose_recorded_vedio:
                LogUtil.e(" choose_recorded_vedio--->>>");
                boolean res1 = mPop==null ? false:true;
                if (res1 & mPop.isShowing()) {
                    LogUtil.e(" if (mPop != null & mPop.isShowing()--->>>");
                    mPop.dismiss();
                }
                // Picking an existing video opens SelectorActivity instead of the recorder.
                Intent intent_vedio = new Intent(getActivity(), SelectorActivity.class);
                startActivity(intent_vedio);
                break;
        }
    }

    private void popAddMoments(){
        if(addMomentPop==null){
            // The menu window and its button listeners are built only on the first call; later
            // calls reuse the same window.
            addMomentPop=new PopupWindow(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
            View popView= LayoutInflater.from(mContext).inflate(R.layout.pop_add_moment,null);
            Button addAlbum=(Button)popView.findViewById(R.id.btn_pop_add_album);
            addAlbum.setOnClickListener(this);
            Button addArticle=(Button)popView.findViewById(R.id.btn_pop_add_article);
            addArticle.setOnClickListener(this);
            Button addVideo=(Button)popView.findViewById(R.id.btn_pop_add_video);
            addVideo.setOnClickListener(this);
            View view_close_pop=popView.findViewById(R.id.view_close_pop);
            view_close_pop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(addMomentPop!=null&&addMomentPop.isShowing()){
                        addMomentPop.dismiss();
                    }
                }
            });
            addMomentPop.setContentView(popView);
            addMomentPop.setClippingEnabled(true);
            // Setting a background drawable together with outside touchability lets a touch
            // outside the menu dismiss it.
            addMomentPop.setBackgroundDrawable(new ColorDrawable());
            addMomentPop.setOutsideTouchable(true);
            if(addMomentPop.isShowing()){
                addMomentPop.dismiss();
                return;
            }
        }
        // The x offset is the negated dp2Px result for 60 and the y offset the result for -38;
        // showAsDropDown applies both relative to the lower-left corner of the "+" button.
        int offsetX=-ICDisplayUtils.dp2Px(mContext,60);
        int offsetY=ICDisplayUtils.dp2Px(mContext,-38);
        addMomentPop.showAsDropDown(btnTopRight,offsetX,offsetY);
    }


    /*
////////////////////////支持短视频相关//////////////////////////////////////////
*/
    PopupWindow mPop;
    /**
     * Request code matched in onRequestPermissionsResult; all four permissions below must be
     * granted before the video chooser opens.
     */
    public static final int PERMISSION_REQUEST_CODE = 1;
    public static final String[] permissionManifest = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public static final int REQUEST_VEDIO = 1001;
    /**
     * Static, so every instance of this fragment shares it; initConfig replaces it each time the
     * chooser is about to open.
     */
    public static MediaRecorderConfig config;

    private void recordPermissionCheck() {
        // Below API 23 permissions are granted at install time, so the chooser opens directly.
        if(Build.VERSION.SDK_INT>=23){
            boolean permissionState = true;
            // Every permission is checked, and one missing is enough to request all four; the
            // outcome arrives in onRequestPermissionsResult.
            for (String permission : permissionManifest) {
                if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                    LogUtil.e("  if (ContextCompat.checkSelfPermission(getActivity(), permission)!= PackageManager.PERMISSION_GRANTED)=======================");
                    permissionState = false;
                }
            }
            if (!permissionState) {
                LogUtil.e("  if (!permissionState)=======================");
                requestPermissions(permissionManifest, PERMISSION_REQUEST_CODE);
            }else{
                LogUtil.e("  if (permissionState)=======================");
                initSmallVideo();
                initConfig();
                // Centres the chooser over the window holding layout_container, with no offset.
                mPop.showAtLocation(layout_container, Gravity.CENTER, 0, 0);
            }
        }else{
            initSmallVideo();
            initConfig();
            mPop.showAtLocation(layout_container, Gravity.CENTER, 0, 0);
        }
    }
    /**
     * mPop is created once, but its content is inflated again on each call into the static
     * BasePopWindow.mInflate, so the buttons wired below always belong to the current view.
     */
    private void initPopVideoWay() {
        if (mPop == null){
            mPop =  new PopupWindow(mContext);
        }
        BasePopWindow.mInflate = LayoutInflater.from(mContext).inflate(R.layout.pop_layout_choose_way_vedio, null);
        // Fixed chooser size of 300 by 100 dp, converted to pixels by UIUtils.dp2px.
        mPop.setWidth(UIUtils.dp2px(mContext,300));
        mPop.setHeight(UIUtils.dp2px(mContext,100));
        mPop.setContentView(BasePopWindow.mInflate);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // The activity window is dimmed to 40% opacity right away, before the popup shows; the
        // dismiss listener restores full opacity, and the denied-permission branch restores it
        // itself because the popup then never opens or closes.
        lp.alpha = 0.4f;
        getActivity().getWindow().setAttributes(lp);
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        // Focusability and a background drawable let back presses and outside touches close the
        // chooser, which triggers the opacity restore.
        mPop.setFocusable(true);
        mPop.setTouchable(true);
        mPop.setBackgroundDrawable(new ColorDrawable(0));
        mPop.setOutsideTouchable(true);

        View recorder = BasePopWindow.mInflate.findViewById(R.id.recorder_vedio);
        View choose_recorded = BasePopWindow.mInflate.findViewById(R.id.choose_recorded_vedio);
        recorder.setOnClickListener(this);
        choose_recorded.setOnClickListener(this);

        // Also closes the add menu, which onClick dismisses again right after this returns.
        addMomentPop.dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.e("onRequestPermissionsResult----------------->>");
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                boolean allGranted = true;
                for (int i = 0; i < permissions.length; i++) {
                    // A single denied permission keeps the chooser closed, and only the window
                    // opacity is restored in that case.
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        allGranted = false;
                        break;
                    }
                }
                // Runs the same three steps as the already-granted branch of
                // recordPermissionCheck.
                if (allGranted) {
                    LogUtil.e(" if (allGranted)----------------->>");
                    initSmallVideo();
                    initConfig();
                    mPop.showAtLocation(layout_container, Gravity.CENTER, 0, 0);
                } else {
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 1f;
                    getActivity().getWindow().setAttributes(lp);
                }
                break;
        }
    }
    private void initSmallVideo() {
        //设置拍摄视频缓存路径
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Recordings are cached in a zhcc folder under the public DCIM directory; when
        // DeviceUtils.isZte() is true and DCIM does not exist, "/sdcard/" in the path becomes
        // "/sdcardext/", so "/sdcard/DCIM" turns into "/sdcardext/DCIM/zhcc/". In every branch the
        // cache path is set before JianXiCamera.initialize runs.
        if (DeviceUtils.isZte()) {
            if (dcim.exists()) {
                JianXiCamera.setVideoCachePath(dcim + "/zhcc/");
            } else {
                JianXiCamera.setVideoCachePath(dcim.getPath().replace("/sdcard/", "/sdcardext/") + "/zhcc/");
            }
        } else {
            JianXiCamera.setVideoCachePath(dcim + "/zhcc/");
        }
        //初始化拍摄
        JianXiCamera.initialize(true, null);

    }

    /**
     * Recording settings: not full screen, width 480 and height 360, at most 20 frames per second,
     * a bitrate of 600000, and clips between 3 and 11 seconds, given as 3 * 1000 and 11 * 1000
     * milliseconds.
     */
    private void initConfig() {
        config = new MediaRecorderConfig.Buidler()
                .fullScreen(false)
                .smallVideoWidth(480)
                .smallVideoHeight(360)
                .recordTimeMax(11 * 1000)
                .recordTimeMin(3 * 1000)
                .maxFrameRate(20)
                .videoBitrate(600000)
                .captureThumbnailsTime(1)
                .build();
    }


}
