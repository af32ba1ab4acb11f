/*
 * Shows a paged, pull-to-refresh timeline of moments (articles, photo albums and videos) fetched
 * from a server, and lets a logged-in user add or delete entries. The shared list moments feeds
 * MomentsAdapter, the scroll listener that updates the date header, and the delete path. The field
 * page selects which page a request fetches and which page onSuccessResponse merges into the list:
 * page 0 replaces the list and later pages append to it. Add actions go through two popups: the
 * add menu, and for video a second popup choosing between recording and picking a file. Video
 * recording first needs runtime permissions, which then set up the recorder cache path and the
 * static config.
 */
package com.evvinix.mobile.module.home.day;

import android.Manifest;
import android.app.Activity;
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
import com.evvinix.mobile.module.moments.PreviewVideoActivity;
import com.evvinix.mobile.module.moments.SelectorActivity;
import com.evvinix.mobile.module.moments.bean.MomentBean;
import com.evvinix.mobile.module.moments.bean.VideoBean;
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
 * The fragment is its own click, refresh and load-more listener, and getDataByPage passes it to
 * sendNetRequest as the response listener, so onSuccessResponse and onErrorResponse handle list
 * pages only; deletes use a separate anonymous listener.
 */
public class MomentsFragmentNew extends BaseFragment implements View.OnClickListener,OnRefreshListener,OnLoadMoreListener {
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerContent;
    private MomentsAdapter mAdapter;

    /**
     * Backing list for the adapter, the scroll header and deleteItem; adapter positions index
     * straight into it. When there is nothing to show it holds only guideItem.
     */
    private List<MomentBean> moments = new ArrayList<>();

    private ImageButton btnTopRight;
    /**
     * Built once by popAddMoments and reused; onClick dismisses it after each add action.
     */
    PopupWindow addMomentPop;
    /**
     * Recreated on every video-add click and dismissed by either of its two buttons.
     */
    PopupWindow mPop;
    private TextView tvTime;

    /**
     * Anchor view that centers the video-choice popup.
     */
    View layout_container ;

    //各种布局的标记
    private final int GUIDE_TYPE = 0;
    /**
     * These values are the view types that getItemViewType returns and onCreateViewHolder switches
     * on, so the two methods must stay in step.
     */
    private final int ARTICLE_TYPE = 1;
    private final int PHOTO_TYPE = 2;
    private final int VIDEO_TYPE = 3;

    private LinearLayout layout_moment_time_flag;

    private LinearLayout layout_no_data;

    /**
     * Placeholder row of type "app" shown when the first page is empty or the last entry is
     * deleted. It has no add_time, so the scroll header keeps its old text while it is on top.
     */
    private MomentBean guideItem;

    /**
     * timeFormat labels each row with its hour and minute; dateFormat fills the sticky header with
     * the day. Both read add_time as epoch milliseconds in a string.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Index of the page last requested; 0 is the first page and means "replace the list" when its
     * response arrives.
     */
    private int page = 0;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_moments;
    }

    /**
     * Reloads from the first page on every resume, so the list also refreshes after returning from
     * activities this fragment starts.
     */
    @Override
    public void onResume() {
        page = 0;
        getDataByPage(page);
        super.onResume();
    }

    @Override
    protected void initData() {
        super.initData();
        page = 0;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void initView(View itemView) {

        // Toolbar setup; the right button is wired to this fragment's onClick, which then checks
        // login before showing the add menu.
        setBarMode(BarMode.LEFT_TITLE_ADD);
        setTitle("血脉");
        setLeftIB(R.mipmap.icon_personal_center, getLeftFragmentListener);
        setRightIB(R.mipmap.ic_add_normal,this);

        layout_container = itemView.findViewById(R.id.layout_container);

        layout_moment_time_flag = (LinearLayout)itemView.findViewById(R.id.layout_moment_time_flag);

        layout_no_data = (LinearLayout)itemView.findViewById(R.id.layout_no_data);

        swipeToLoadLayout = (SwipeToLoadLayout)itemView.findViewById(R.id.swipeToLoadLayout);
        recyclerContent = (RecyclerView)itemView.findViewById(R.id.swipe_target);

        // Pull-down calls onRefresh and pull-up calls onLoadMore; both end in getDataByPage.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        btnTopRight = (ImageButton) itemView.findViewById(R.id.ib_bar_right);

        recyclerContent = (RecyclerView) itemView.findViewById(R.id.swipe_target);

        // A vertical list; one adapter serves all four row layouts through view types.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerContent.setLayoutManager(manager);

        //设置Adapter
         mAdapter = new MomentsAdapter();
        recyclerContent.setAdapter(mAdapter);

        tvTime = (TextView)itemView.findViewById(R.id.txt_item_moment_top);
        // Keeps the date header in sync with the top visible row while scrolling.
        recyclerContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // getChildAt(0) is the first attached child, and getChildLayoutPosition maps it
                // back to its index in moments.
                View firstView = recyclerView.getChildAt(0); //获取屏幕第一个view
                if(firstView == null){
                    return;
                }
                int index = recyclerView.getChildLayoutPosition(firstView);//获取对应的view的在数据集合中的位置
                // Guards against a position outside the list, for example while the list is being
                // cleared and refilled.
                if(index < 0 || index >= moments.size()){
                    return;
                }
                // Example: add_time "0" parses to 0 ms and formats as the epoch date in the device
                // time zone. A null time, as on guideItem, leaves the header unchanged.
                String timeMills = moments.get(index).getAdd_time();
                if(timeMills != null ){
                    String time = dateFormat.format(Long.parseLong(timeMills));
                    tvTime.setText(time);
                    super.onScrolled(recyclerView, dx, dy);
                }

            }
        });

        // Built once here and reused by every reset, so the list can hold this same instance again
        // after a clear.
        guideItem = new MomentBean();
        guideItem.setType("app");
        guideItem.setContent("欢迎使用时光轴，点击右上角“+”添加内容");


    }

    //拿到数据，刷新列表
    private void getDataByPage(int page){
        // The page parameter shadows the field, but callers always pass the field itself, so the
        // request and the response handler agree on the page.
        String url = "http://api.example/home/friend/friendlist";

        Map<String,String> map =  new ArrayMap<>();
        // Users who are not logged in are sent uid "-1" instead of a real id.
        if(BaseApplication.hasLogin()){
            map.put("uid",BaseApplication.uid);
        }else{
            map.put("uid","-1");
        }

        // The page is sent as a decimal string; for example, after two load-mores it is "2".
        map.put("page",String.valueOf(page));
        sendNetRequest(url,map,this);
    }

    /**
     * Stops whichever spinner is running, then merges the parsed page according to the field page.
     */
    @Override
    public void onSuccessResponse(String response) {
        // Skips all work if the view was never set up, since this callback can arrive later than
        // the view.
        if(swipeToLoadLayout != null ){
            if(swipeToLoadLayout.isRefreshing()) {
                swipeToLoadLayout.setRefreshing(false);
            }

            if(swipeToLoadLayout.isLoadingMore()) {
                swipeToLoadLayout.setLoadingMore(false);
            }

            // The JSON is parsed into a wrapper whose data is a list of MomentBean.
            DataTempList<MomentBean> data = new GsonParser<>(MomentBean.class,response).fromJsonList();

            // On a missing or unparsable list, the first page resets the screen to the guide row
            // and hides the date header. For a later page the current list is kept as it is.
            if (null == data||data.getData() == null) {
                if(page == 0){
                    moments.clear();

                    moments.add(guideItem);

                    mAdapter.notifyDataSetChanged();

                    layout_moment_time_flag.setVisibility(View.GONE);
                }
                return;
            }
            //解析数据List数据
            List<MomentBean> list = data.getData();
            // An empty list is handled the same way as missing data: page 0 falls back to the
            // guide row, while later pages leave the list alone.
            if (list.size() == 0) {
                if(page == 0){
                    moments.clear();

                    moments.add(guideItem);

                    mAdapter.notifyDataSetChanged();

                    layout_moment_time_flag.setVisibility(View.GONE);
                }
                return;
            }else{

                // Real data hides the empty-state view and shows the date header again.
                layout_no_data.setVisibility(View.GONE);
                layout_moment_time_flag.setVisibility(View.VISIBLE);
                // Only the first page clears the list, so that guideItem and older rows are
                // dropped. Load-more pages append; for example, 10 rows plus a 10-row page 1 gives
                // 20.
                if(page == 0){
                    moments.clear();
                }
                moments.addAll(list);
                mAdapter.notifyDataSetChanged();

                // Re-enables both gestures once a page with rows has arrived.
                swipeToLoadLayout.setLoadMoreEnabled(true);
                swipeToLoadLayout.setRefreshEnabled(true);

                mAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Stops the spinners and rolls back a load-more page number so that the same page is fetched
     * again.
     */
    @Override
    public void onErrorResponse(String error, boolean alert) {
        if(swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }

        if(swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
        //失败的页下次加载更多时重新请求
        if(page > 0){
            // Example: page 2 fails, page drops to 1, and the next onLoadMore raises it back to 2.
            // A failed refresh stays at 0.
            page--;
        }
    }

    /**
     * The page number is raised before the request, and onErrorResponse lowers it again if the
     * request fails.
     */
    @Override
    public void onLoadMore() {
        page ++;
        getDataByPage(page);
    }

    /**
     * A pull-down always restarts at the first page, which replaces the list on success.
     */
    @Override
    public void onRefresh() {
        page = 0;
        getDataByPage(page);
    }


    /**
     * Asks for confirmation; only the sure button goes on to the server delete, and cancel does
     * nothing.
     */
    private void showDeleteDialog(final int delId,final int position){
        new BaseAlertDialog(mContext).builder()
                .setMsg("是否删除这条记录？")
                .setSureButton("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete(delId,position);
                    }
                })
                .setCancelButton("取消",null)
                .show();
    }

    /**
     * Removes a row locally after a server delete. A position of -1 is ignored. If the list
     * becomes empty, guideItem is reinserted and the date header is hidden, so the list never
     * shows zero rows.
     */
    public void deleteItem(int position){
        if(position != -1 ){
            moments.remove(position);

            if(moments.size() == 0){
                moments.add(guideItem);
                layout_moment_time_flag.setVisibility(View.GONE);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the server id, shows a progress dialog, and removes the row at position only after the
     * server confirms. On error the list is left unchanged and the error text is toasted.
     */
    private void delete(final int delId , final int position){
        String url = "http://api.example/home/friend/dellist";

        Map<String ,String> params = new HashMap<>();
        // The id goes out as a string; for example, 42 becomes "42".
        params.put("id",""+delId);

        showProgressDialog("正在删除数据");

        // An anonymous listener is used so that this response does not reach the list-page
        // handlers on the fragment.
        sendNetRequest(url, params,  new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                dismissProgressDialog();
                showToast("删除成功");
                deleteItem(position);
            }

            @Override
            public void onErrorResponse(String error, boolean alert) {
                dismissProgressDialog();
                showToast(error);
            }
        });
    }


    /**
     * Binds moments to one of four layouts, chosen by each bean's type string.
     */
    private class MomentsAdapter extends RecyclerView.Adapter{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder holder = null;
            View view;

            // The guide and article rows share the text layout but use different holders, so
            // binding can tell them apart with instanceof.
            switch (viewType){
                case GUIDE_TYPE:
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_moment_text, parent, false);
                    holder = new MomentGuideHolder(view);
                    break;
                case ARTICLE_TYPE:
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_moment_text, parent, false);
                    holder = new MomentArticleHolder(view);
                    break;
                case PHOTO_TYPE:
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_moment_album, parent, false);
                    holder = new MomentPhotoHolder(view);
                    break;
                case VIDEO_TYPE:
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_moment_video, parent, false);
                    holder = new MomentVideoHolder(view);
                    break;
                default:
                    break;
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


            // The bean and position are captured by the click listeners set up below.
            final MomentBean momentBean = moments.get(position);



            // The guide row shows the app icon and the welcome text, and never has a delete
            // button.
            if(holder instanceof MomentGuideHolder){
                //设置图片
                Glide.with(mContext)
                        .load(R.mipmap.ic_launcher)
                        .into(((MomentGuideHolder)holder).avatar);

                //设置文字
                ((MomentGuideHolder)holder).tvContent.setText(momentBean.getContent());

                //删除按钮
                ((MomentGuideHolder)holder).delete.setVisibility(View.GONE);

            }else  if(holder instanceof MomentArticleHolder){

                //设置图片
                String imgUrl = momentBean.getHead_portrait();
                // Article rows show the author's avatar from head_portrait.
                Glide.with(mContext)
                        .load(imgUrl)
                        .into(((MomentArticleHolder)holder).avatar);

                //设置文字
                ((MomentArticleHolder)holder).tvContent.setText(momentBean.getContent());
                // The row label is the hour and minute followed by the author's name; for example,
                // a post at 14:05 by a user named Li reads "14:05 Li".
                String from = timeFormat.format(Long.parseLong(momentBean.getAdd_time())) + " " + momentBean.getReal_name();
                ((MomentArticleHolder)holder).tvFrom.setText(from);

                ((MomentArticleHolder)holder).content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail screen receives ids as strings, plus the position, for the
                        // entry it shows.
                        Intent intent = new Intent(getActivity(),MomentArticleDetail.class);
                        intent.putExtra("moment_id",""+momentBean.getId());
                        intent.putExtra("content",momentBean.getContent());
                        intent.putExtra("del_id",""+momentBean.getDel_id());
                        intent.putExtra("position",position);
                        getActivity().startActivity(intent);
                    }
                });

                // When the article is the only row, its delete button is hidden.
                if(moments.size() == 1){
                    ((MomentArticleHolder)holder).delete.setVisibility(View.GONE);
                }else{
                    ((MomentArticleHolder)holder).delete.setVisibility(View.VISIBLE);
                    //删除按钮
                    ((MomentArticleHolder)holder).delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            showDeleteDialog(momentBean.getDel_id(), position);
                        }
                    });
                }

            }else if(holder instanceof MomentPhotoHolder){
                //设置图片
                String imgUrl = momentBean.getAlbum_img();
                // Album rows show the album cover image, and the caption is shown only when
                // album_name is non-empty.
                Glide.with(mContext)
                        .load(imgUrl)
                        .into(((MomentPhotoHolder)holder).imgContent);

                String from = timeFormat.format(Long.parseLong(momentBean.getAdd_time())) + " " + momentBean.getReal_name();
                ((MomentPhotoHolder)holder).tvFrom.setText(from);

                //设置文字
                String words = momentBean.getAlbum_name();
                // An empty or null name hides the caption view, so no blank gap is left in a
                // recycled row.
                if(!TextUtils.isEmpty(words)){
                    ((MomentPhotoHolder)holder).tvWords.setVisibility(View.VISIBLE);
                    ((MomentPhotoHolder)holder).tvWords.setText(words);
                }else{
                    ((MomentPhotoHolder)holder).tvWords.setVisibility(View.GONE);
                }

                //图片
                ((MomentPhotoHolder)holder).imgContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the album with its id, title, cover, delete id and position.
                        Intent intent = new Intent(getActivity(),MomentAlbumDetail.class);
                        intent.putExtra("album_id",""+momentBean.getId());
                        intent.putExtra("title",momentBean.getAlbum_name());
                        intent.putExtra("album_cover",momentBean.getAlbum_img());
                        intent.putExtra("del_id",""+momentBean.getDel_id());
                        intent.putExtra("position",position);
                        getActivity().startActivity(intent);
                    }
                });
                //删除按钮
                ((MomentPhotoHolder)holder).delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showDeleteDialog(momentBean.getDel_id(), position);
                    }
                });



            }else if(holder instanceof MomentVideoHolder){
                //设置图片
                String videoPreview = momentBean.getUrl_video();
                // The video URL itself is passed to Glide as the preview image source.
                Glide.with(mContext)
                        .load(videoPreview)
                        .into(((MomentVideoHolder)holder).imgPreview);

               String from =  timeFormat.format(Long.parseLong(momentBean.getAdd_time())) + " " + momentBean.getReal_name();
                ((MomentVideoHolder)holder).tvFrom.setText(from);

                //设置文字
                String words = momentBean.getVideo_name();
                if(!TextUtils.isEmpty(words)){
                    ((MomentVideoHolder)holder).tvWords.setVisibility(View.VISIBLE);
                    ((MomentVideoHolder)holder).tvWords.setText(words);
                }else{
                    ((MomentVideoHolder)holder).tvWords.setVisibility(View.GONE);
                }

                ((MomentVideoHolder)holder).imgPreview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Plays the video at url_video in a separate activity.
                        Intent intent = new Intent(getActivity(),PlayVideoActivity.class);
                        intent.putExtra("path",momentBean.getUrl_video());
                        startActivity(intent);
                    }
                });

                //删除按钮
                ((MomentVideoHolder)holder).delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteDialog(momentBean.getDel_id(), position);
                    }
                });


            }

        }

        @Override
        public int getItemCount() {
            return moments.size();
        }

        /**
         * Maps the bean's type string to a view type: "app" to 0, "article" to 1, "album" to 2 and
         * "video" to 3. Any other string leaves -1.
         */
        @Override
        public int getItemViewType(int position) {

            //确定是哪一种类型的type

            int type = -1;

            // This must agree with the strings set on guideItem and those sent by the server.
            String typeName = moments.get(position).getType();

            switch (typeName){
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
                default:
                    break;
            }
            return type;
        }
    }

    /**
     * The guide holder keeps only avatar, text and delete, because the guide row has no author
     * line or detail click.
     */
    private class MomentGuideHolder extends RecyclerView.ViewHolder{

        ImageView avatar;
        TextView tvContent;
        TextView delete;

        public MomentGuideHolder(View itemView) {
            super(itemView);

            tvContent = (TextView)itemView.findViewById(R.id.txt_item_moment_content);
            avatar = (ImageView)itemView.findViewById(R.id.img_item_moment_avatar);
            delete = (TextView)itemView.findViewById(R.id.txt_item_moment_delete);

        }

    }

    /**
     * The article holder adds the author line and the card used as the tap target for the detail
     * screen.
     */
    private class MomentArticleHolder extends RecyclerView.ViewHolder{

        ImageView avatar;
        TextView tvContent;
        TextView tvFrom;
        TextView delete;
        CardView content;

        public MomentArticleHolder(View itemView) {
            super(itemView);
            tvContent = (TextView)itemView.findViewById(R.id.txt_item_moment_content);
            tvFrom = (TextView)itemView.findViewById(R.id.txt_item_moment_name);
            avatar = (ImageView)itemView.findViewById(R.id.img_item_moment_avatar);
            delete = (TextView)itemView.findViewById(R.id.txt_item_moment_delete);
            content = (CardView) itemView.findViewById(R.id.layout_item_moment_content);
        }
    }

    /**
     * The photo holder keeps the cover image, caption, author line and delete button.
     */
    private class MomentPhotoHolder extends RecyclerView.ViewHolder{

        ImageView imgContent;
        TextView tvWords;
        TextView tvFrom;
        TextView delete;
        public MomentPhotoHolder(View itemView) {
            super(itemView);
            imgContent = (ImageView) itemView.findViewById(R.id.img_item_moment_content);
            tvFrom = (TextView)itemView.findViewById(R.id.txt_item_moment_name);
            delete = (TextView)itemView.findViewById(R.id.txt_item_moment_delete);
            tvWords = (TextView)itemView.findViewById(R.id.txt_moment_words);
        }
    }

    /**
     * The video holder keeps the preview image, caption, author line and delete button.
     */
    private class MomentVideoHolder extends RecyclerView.ViewHolder{

        ImageView imgPreview;
        TextView tvWords;
        TextView tvFrom;
        TextView delete;
        public MomentVideoHolder(View itemView) {
            super(itemView);
            tvFrom = (TextView)itemView.findViewById(R.id.txt_item_moment_name);
            imgPreview = (ImageView) itemView.findViewById(R.id.img_item_moment_preview);
            delete = (TextView)itemView.findViewById(R.id.txt_item_moment_delete);
            tvWords = (TextView)itemView.findViewById(R.id.txt_moment_words);
        }
    }

    /**
     * One handler serves the toolbar add button, the three add-menu buttons and the two
     * video-choice buttons, and dispatches on the view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ib_bar_right:

                //判断目前是否登录
                if(!BaseApplication.hasLogin()){
                    // Users who are not logged in get a toast and no menu.
                    showToast("请先登录后再进行操作");
                    return;
                }

                //添加弹窗
                popAddMoments();
                break;
            case R.id.btn_pop_add_article:
                //添加文章
                Intent intent  = new Intent(getActivity(), MomentAddArticle.class);
                // The add-article screen opens, and the menu is dismissed after the activity
                // starts.
                getActivity().startActivity(intent);
                addMomentPop.dismiss();
                break;
            case R.id.btn_pop_add_album:
                // Opens the multi-image picker for a new album with the arguments given here, then
                // closes the menu.
                ImageSelectorActivity.start(getActivity(), 9, ImageSelectorActivity.MODE_MULTIPLE, true, true, false);
                addMomentPop.dismiss();
                break;
            case R.id.btn_pop_add_video:
                //添加视频
                recordPermissionCheck();
                // The permission check runs first; if permissions are already granted, it sets up
                // the recorder and config before a choice can be made.
                mPop = new PopupWindow(mContext);
                addMomentPop.dismiss();
                    BasePopWindow.showPopWindow(getActivity(), mPop, R.layout.pop_layout_choose_way_vedio,
                            UIUtils.dp2px(mContext, 300), UIUtils.dp2px(mContext, 100), layout_container,
                            0, 0, Gravity.CENTER);

                    // The buttons are looked up through BasePopWindow.mInflate only after
                    // showPopWindow has run, and they are wired back to this onClick.
                    View recorder = BasePopWindow.mInflate.findViewById(R.id.recorder_vedio);

                    View choose_recorded = BasePopWindow.mInflate.findViewById(R.id.choose_recorded_vedio);

                    recorder.setOnClickListener(this);
                    choose_recorded.setOnClickListener(this);

                addMomentPop.dismiss();
                break;

            case R.id.recorder_vedio:
                mPop.dismiss();
                // Starts the recorder with the static config and names CreateVideoActivity as its
                // follow-up screen.
                MediaRecorderActivity.goSmallVideoRecorder(getActivity(), CreateVideoActivity.class.getName(), config);
                break;

            case R.id.choose_recorded_vedio:
                mPop.dismiss();
                // Opens the picker for choosing an already recorded video.
                Intent intent1 = new Intent(getActivity(),SelectorActivity.class);
                startActivity(intent1);
                break;
        }
    }


    /**
     * 显示更多面板
     */

    private void popAddMoments() {

        // The menu is inflated and wired only on first use; later calls just show it again.
        if (addMomentPop == null) {

            // The window wraps its content, so its size follows the inflated menu layout.
            addMomentPop = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            View popView = LayoutInflater.from(mContext).inflate(R.layout.pop_add_moment, null);

            Button addAlbum = (Button) popView.findViewById(R.id.btn_pop_add_album);
            addAlbum.setOnClickListener(this);
            Button addArticle = (Button) popView.findViewById(R.id.btn_pop_add_article);
            addArticle.setOnClickListener(this);
            Button addVideo = (Button) popView.findViewById(R.id.btn_pop_add_video);
            addVideo.setOnClickListener(this);

            View view_close_pop = (View)popView.findViewById(R.id.view_close_pop);
            view_close_pop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(addMomentPop != null && addMomentPop.isShowing()){
                        addMomentPop.dismiss();
                    }
                }
            });


            addMomentPop.setContentView(popView);
            addMomentPop.setClippingEnabled(true);
            // Setting a background drawable together with outside-touchable lets a touch outside
            // the window dismiss it.
            addMomentPop.setBackgroundDrawable(new ColorDrawable());
            addMomentPop.setOutsideTouchable(true);

            if (addMomentPop.isShowing()) {
                addMomentPop.dismiss();
                return;
            }
        }

        // The menu is placed 60dp to the left of and 38dp above the add button's lower-left
        // corner, converted to pixels for the screen density.
        int offsetX = -ICDisplayUtils.dp2Px(mContext, 60);
        int offsetY = ICDisplayUtils.dp2Px(mContext, -38);

        addMomentPop.showAsDropDown(btnTopRight, offsetX, offsetY);

    }


    /**
     * 文件读取、相机权限
     */
    public static final String[] permissionManifest = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Matched in onRequestPermissionsResult to tell this request apart from any others.
     */
    public static final int PERMISSION_REQUEST_CODE = 0x01;

    /**
     * 录制配置
     */
    public static MediaRecorderConfig config;

    //跳转相册操作
    public static final int REQUEST_VEDIO = 1001;
    /**
     * Only this request code, with RESULT_OK, is handled in onActivityResult.
     */
    public static final int REQUEST_MEDIA = 100;

    private void recordPermissionCheck(){

        // Runtime permission checks apply only from API 23 (M); older versions hold manifest
        // permissions from install, so setup runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean permissionState = true;
            // Checks all four permissions; if any one is missing, the whole set is requested
            // again.
            for (String permission : permissionManifest) {
                if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionState = false;
                }
            }
            if (!permissionState) {
                // Setup is deferred to onRequestPermissionsResult when permissions are missing.
                LogUtil.e("if (!permissionState)=============");
                //结果回到本页的onRequestPermissionsResult,授权后再初始化
                requestPermissions(permissionManifest, PERMISSION_REQUEST_CODE);
            } else {
                //这里表示权限拿到了
                LogUtil.e("if (permissionState)=============");
                initSmallVideo();
                initConfig();
            }
        } else {
            initSmallVideo();
            initConfig();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any single denial returns without setting up the recorder; only a result with every
        // permission granted runs setup.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    return;
                }
            }
            initSmallVideo();
            initConfig();
        }
    }

    private void initSmallVideo(){
        // 设置拍摄视频缓存路径
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // On devices matched by DeviceUtils.isZte(), the path falls back to one with "/sdcard/"
        // replaced by "/sdcardext/" when DCIM does not exist; every other device uses DCIM as it
        // is.
        if (DeviceUtils.isZte()) {
            if (dcim.exists()) {
                JianXiCamera.setVideoCachePath(dcim + "/zhcc/");
            } else {
                JianXiCamera.setVideoCachePath(dcim.getPath().replace("/sdcard/", "/sdcardext/") + "/zhcc/");
            }
        } else {
            JianXiCamera.setVideoCachePath(dcim + "/zhcc/");
        }
        // 初始化拍摄
        JianXiCamera.initialize(true,null);
    }

    // 检测权限后的初始化
    private void initConfig(){
            // A square 480x480 video of 3 to 11 seconds (3 * 1000 and 11 * 1000 ms), at most 20
            // frames per second and a bitrate of 600000. The result is stored in the static config
            // used when recording starts.
            config = new MediaRecorderConfig.Buidler()
                    .fullScreen(false)
                    .smallVideoWidth(480)
                    .smallVideoHeight(480)
                    .recordTimeMax(11 * 1000)
                    .recordTimeMin(3 * 1000)
                    .maxFrameRate(20)
                    .videoBitrate(600000)
                    .captureThumbnailsTime(1)
                    .build();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("回到momentsfragment的onactivityresult里没?----->>");

        // Only a successful result for REQUEST_MEDIA is read; any other result is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_MEDIA) {
            LogUtil.e("resultCode == RESULT_OK && requestCode == REQUEST_MEDIA--------->>");
            // The result is expected to carry a Serializable VideoBean under "videoBean", whose
            // path is logged and forwarded.
            VideoBean videoBean = (VideoBean) data.getSerializableExtra("videoBean");

            LogUtil.e("返回的path---->>" + videoBean.getPath());
            addImages(videoBean);
        }

    }


    private void addImages(VideoBean videoBean) {
        // Opens the preview screen with the video's path and duration taken from the bean.
        Intent intent = new Intent(getActivity(),PreviewVideoActivity.class);
        intent.putExtra("path",videoBean.getPath());
        intent.putExtra("duration",videoBean.getDuration());
        startActivity(intent);

    }

}
