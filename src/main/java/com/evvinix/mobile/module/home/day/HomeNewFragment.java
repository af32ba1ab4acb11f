/*
 * Builds a home screen: a header with four menu tiles, an auto-rotating image banner and three
 * teacher covers, placed above a list of activity cards fetched from the server. getHeadView
 * inflates the header, finds its views through initGXView, sends its clicks to this fragment's
 * onClick, and then asks for header data with getGXData. A successful header response fills the
 * covers and names, stores the ids that onClick later sends, and refills list_images before
 * restarting the banner. getDataByPage, getDataTempList and getAdapter turn the list response into
 * cards that each open a web page.
 */
package com.evvinix.mobile.module.home.day;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evvinix.mobile.MainActivity;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.base.BaseFragment;
import com.evvinix.mobile.base.BaseRecyclerHeadFragment;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.gukhak.TeacherActivity;
import com.evvinix.mobile.module.home.HomeWebView;
import com.evvinix.mobile.module.home.bean.HomeBean;
import com.evvinix.mobile.module.home.bean.HomeGXBean;
import com.evvinix.mobile.module.home.sign.SignActivity;
import com.evvinix.mobile.module.scan.ScanActivity;
import com.evvinix.mobile.module.user.LoginActivity;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.utils.GlideImageLoader;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.image.GlideUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Works on HomeBean items and acts as the shared click listener for the header tiles and the three
 * teacher covers.
 */
public class HomeNewFragment extends BaseRecyclerHeadFragment<HomeBean> implements View.OnClickListener {
    /**
     * Request code passed to startActivityForResult when the scan screen is opened.
     */
    public static final int REQUEST_CODE = 111;
    private ImageView img_gxjt_home;
    private TextView nameTeacher1, nameTeacher2, nameTeacher3;
    private ImageButton buttonMenu;
    private ImageView btnScanQr, cover_teacher1, cover_teacher2, cover_teacher3;
    /**
     * A value of -1 means no teacher is set, and the large image click does nothing while it holds
     * that value.
     */
    private int mTeacherId = -1;
    private View view_gx, view_culture, view_moments, view_business;
    Banner mBanner;


    /**
     * Banner image addresses; each successful header response clears this list before adding to
     * it, so repeated refreshes do not stack duplicates.
     */
    List<String> list_images = new ArrayList<>();

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        setBarMode(BaseFragment.BarMode.LEFT_TITLE_TEXT);
        // The right text button opens the sign-in screen with no login check.
        setRightTV("签到", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SignActivity.class);
                startActivity(intent);
            }
        });
        setTitle("中华传承");
        setLeftIB(R.mipmap.icon_personal_center, getLeftFragmentListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides any progress dialog each time the fragment comes back to the foreground.
        dismissProgressDialog();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home_new;
    }

    @Override
    public View getHeadView() {
        // The header is stored in the headView field before initGXView runs, because initGXView
        // and getGXData both look up views through that field.
        headView = LayoutInflater.from(mContext).inflate(R.layout.layout_home_menu, null);
        initGXView();
        view_gx = headView.findViewById(R.id.view_gx);
        view_culture = headView.findViewById(R.id.view_culture);
        view_moments = headView.findViewById(R.id.view_moments);
        view_business = headView.findViewById(R.id.view_business);
        view_culture.setOnClickListener(this);
        view_gx.setOnClickListener(this);
        view_business.setOnClickListener(this);
        view_moments.setOnClickListener(this);
        // Requested only after every header view is found, because the response callback writes
        // into those views.
        getGXData();
        return headView;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Several views share this listener, so the case is chosen by the clicked view's id.
        switch (view.getId()) {
            case R.id.view_gx:
                // Guests who tap this tile are sent to login, while guests who tap the moments
                // tile only get a toast.
                if (BaseApplication.hasLogin())
                    MainActivity.btn_gukhak.setChecked(true);
                else
                    startActivity(LoginActivity.class);
                break;
            case R.id.view_culture:
                MainActivity.btn_culture.setChecked(true);
                break;
            case R.id.view_moments:
                if (!BaseApplication.hasLogin())
                    showToast("请先登录再进行查看");
                else
                    MainActivity.btn_moment.setChecked(true);
                break;
            case R.id.img_left_bar:
                intent = new Intent(mContext, ScanActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.img_home_teacher_cover1:
                Intent intent11 = new Intent(mContext, TeacherActivity.class);
                // teacherId1 keeps its default of 0 until the header data arrives, so a tap before
                // that sends the string "0".
                intent11.putExtra("id", String.valueOf(teacherId1));
                startActivity(intent11);
                break;
            case R.id.img_home_teacher_cover2:
                Intent intent12 = new Intent(mContext, TeacherActivity.class);
                intent12.putExtra("id", String.valueOf(teacherId2));
                startActivity(intent12);
                break;
            case R.id.img_home_teacher_cover3:
                Intent intent13 = new Intent(mContext, TeacherActivity.class);
                intent13.putExtra("id", String.valueOf(teacherId3));
                startActivity(intent13);
                break;
            case R.id.view_business:
                Intent intent2 = new Intent(mContext, HomeWebView.class);
                intent2.putExtra("WebView", "http://www.sample-shop.example/mobile");
                intent2.putExtra("title", "示例商店");
                startActivity(intent2);

                break;
        }
    }

    /**
     * Filled from the first three teachers in the header response and sent as the "id" extra when
     * a cover is tapped.
     */
    int teacherId1, teacherId2, teacherId3;

    @Override
    protected CommonAdapter getAdapter() {
        // Each card shows the item's name, description and picture, and opens the item's web
        // address with its name as the title.
        mAdapter = new CommonAdapter<HomeBean>(mContext, R.layout.item_home_down, mList) {
            @Override
            protected void convert(ViewHolder holder, final HomeBean o, int position) {
                holder.setText(R.id.txt_item_title, o.getName());
                holder.setText(R.id.txt_item_des, o.getDescribe());
                ImageView img_item_header = (ImageView) holder.getView(R.id.img_item_header);
                // The application context ties this image load to the application rather than to
                // this fragment, and the placeholder drawable shows until the picture is ready.
                Glide.with(BaseApplication.getContext())
                        .load(o.getPic())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.zhuyehuodong))
                        .into(img_item_header);
                final CardView relativeLayout = (CardView) holder.getView(R.id.home_item);
                // A new listener is attached on each bind, so a recycled card opens the item now
                // bound to it and not an earlier one.
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, HomeWebView.class);
                        intent.putExtra("WebView", o.getWeb());
                        intent.putExtra("title", o.getName());
                        mContext.startActivity(intent);
                    }
                });


            }
        };
        return mAdapter;
    }


    @Override
    public void getDataByPage(int page) {
        // The page argument is not used, so every page asks for the same address with no
        // parameters.
        String urlStr = "http://app.sample-api.example/home/first/huodong";
        sendNetRequest(urlStr, null, this);
    }

    @Override
    protected DataTempList<HomeBean> getDataTempList(String data) {
        // Parses the response as a list of HomeBean and also keeps the result in the dataTempList
        // field.
        dataTempList = new GsonParser<>(HomeBean.class, data).fromJsonList();
        return dataTempList;
    }


    private void initGXView() {
        img_gxjt_home = (ImageView) headView.findViewById(R.id.img_gxjt_home);
        initBanner();
        cover_teacher1 = (ImageView) headView.findViewById(R.id.img_home_teacher_cover1);
        cover_teacher2 = (ImageView) headView.findViewById(R.id.img_home_teacher_cover2);
        cover_teacher3 = (ImageView) headView.findViewById(R.id.img_home_teacher_cover3);

        nameTeacher1 = (TextView) headView.findViewById(R.id.name_home_teacher1);
        nameTeacher2 = (TextView) headView.findViewById(R.id.name_home_teacher2);
        nameTeacher3 = (TextView) headView.findViewById(R.id.name_home_teacher3);

        img_gxjt_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTeacherId != -1) {
                    Intent i = new Intent(mContext, TeacherActivity.class);
                    i.putExtra("id", "" + mTeacherId);
                    startActivity(i);
                }
            }
        });

        // When the channel name contains "baidu" and mIsHideVideo is true, all three covers are
        // disabled, so tapping them opens nothing.
        if (MainActivity.channelName.contains("baidu")) {
            cover_teacher1.setEnabled(MainActivity.mIsHideVideo ? false : true);
            cover_teacher2.setEnabled(MainActivity.mIsHideVideo ? false : true);
            cover_teacher3.setEnabled(MainActivity.mIsHideVideo ? false : true);
        }

        // Click listeners are set whether or not the covers were disabled just above.
        cover_teacher1.setOnClickListener(this);
        cover_teacher2.setOnClickListener(this);
        cover_teacher3.setOnClickListener(this);
    }

    private void initBanner() {
        mBanner = (Banner) headView.findViewById(R.id.banner_home);

        // Sets the banner style and other settings once. Images are supplied later by getGXData.
        mBanner.setBannerStyle(1);
//设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
//设置banner动画效果
        mBanner.setBannerAnimation(Transformer.DepthPage);
//设置自动轮播
        mBanner.isAutoPlay(true);
//设置轮播时间
        mBanner.setDelayTime(2000);
//设置指示器位置（当banner模式中有指示器时）
        mBanner.setIndicatorGravity(6);

    }

    /**
     * Loads the header data. A null parse result, a state other than 1, or a null data field each
     * shows a toast and leaves the header unchanged.
     */
    private void getGXData() {
        String urlStr = "http://app.sample-api.example/home/tradition/index3";
        sendNetRequest(urlStr, null, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                DataTemplant<HomeGXBean> dataTemplant = new GsonParser<>(HomeGXBean.class, response).fromJson();
                if (dataTemplant == null) {
                    showToast("数据有误,请重试");
                } else if (dataTemplant.getState() != 1) {
                    // The server message is shown when present, otherwise the generic retry
                    // message.
                    showToast((dataTemplant.getMsg() == null) ? "数据有误,请重试" : dataTemplant.getMsg());
                } else if (dataTemplant.getData() == null) {
                    showToast("数据有误,请重试");
                    LogUtil.d("-->>data是空");
                } else {
                    if (dataTemplant.getData().getTeacher() != null && dataTemplant.getData().getTeacher().size() != 0) {
                        for (int i = 0; i < dataTemplant.getData().getTeacher().size(); i++) {
                            // The image path is passed through appendUrl before Glide loads it.
                            String url = appendUrl(dataTemplant.getData().getTeacher().get(i).getImgpath());

                            // Only indexes 0, 1 and 2 have a slot. Extra teachers are skipped, and
                            // if fewer than three arrive, the unused slots keep their earlier
                            // image, name and id.
                            switch (i) {
                                case 0:
                                    Glide.with(mContext).load(url).apply(GlideUtils.bgOptions).into(cover_teacher1);
                                    teacherId1 = dataTemplant.getData().getTeacher().get(0).getVideo_id();
                                    nameTeacher1.setText(dataTemplant.getData().getTeacher().get(0).getName());
                                    break;
                                case 1:
                                    Glide.with(mContext).load(url).apply(GlideUtils.bgOptions).into(cover_teacher2);
                                    teacherId2 = dataTemplant.getData().getTeacher().get(1).getVideo_id();
                                    nameTeacher2.setText(dataTemplant.getData().getTeacher().get(1).getName());
                                    break;
                                case 2:
                                    Glide.with(mContext).load(url).apply(GlideUtils.bgOptions).into(cover_teacher3);
                                    teacherId3 = dataTemplant.getData().getTeacher().get(2).getVideo_id();
                                    nameTeacher3.setText(dataTemplant.getData().getTeacher().get(2).getName());
                                    break;
                            }
                        }
                    }

                    list_images.clear();
                    // A null image list leaves list_images empty, yet the banner is still given
                    // that list and started.
                    if (dataTemplant.getData().getImage() != null) {
                        for (int i = 0; i < dataTemplant.getData().getImage().size(); i++) {
                            list_images.add(dataTemplant.getData().getImage().get(i).getImg());
                        }
                    }
                    // The images are set before start so the banner rotates over the new list.
                    mBanner.setImages(list_images);
                    mBanner.start();
                }
            }

            @Override
            public void onErrorResponse(String error, boolean isNoNet) {
                // Failures are only logged, and the header keeps whatever it showed before.
                LogUtil.d("是首页国学");
            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Header data is not part of the list request, so a refresh calls the base refresh and
        // then sends its own header request.
        getGXData();

    }
}
