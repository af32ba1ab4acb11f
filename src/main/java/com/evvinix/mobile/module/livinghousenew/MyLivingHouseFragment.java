/*
 * Shows one room of a living house: a background picture plus clickable fixed points fetched from
 * the server and laid out on three stacked layers. fixedPosition posts museum, type and room ids;
 * its listener sorts the returned rooms into toggleable overlays with marker GIFs (tracked in
 * list_p_room for the touch handler), bought points in the VDHLayout, and unbought points as GIFs
 * that open a purchase dialog. Rooms whose name contains "祭拜" also embed a child worship list,
 * show a sliding right drawer and fill offering slots from a second request in getOblationBox.
 * Arguments are read in onAttach, views are bound and points requested in initView, and offering
 * slots are rebuilt and refetched on each onResume. A purchase or clearAll empties all three
 * layers and list_p_room before requesting the points again, since the listener only appends.
 */
package com.evvinix.mobile.module.livinghousenew;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.base.BaseFragment;
import com.evvinix.mobile.data.DataFactory;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.data.UrlConstants;
import com.evvinix.mobile.dialog.BaseAlertDialog;
import com.evvinix.mobile.module.livinghousenew.bean.FixedPositionBean;
import com.evvinix.mobile.module.livinghousenew.bean.HouseBean;
import com.evvinix.mobile.module.livinghousenew.bean.LivingWorshipBean;
import com.evvinix.mobile.module.worship.WorshipListFragment;
import com.evvinix.mobile.module.worship.views.DragImageBean;
import com.evvinix.mobile.module.worship.views.VDHLayout;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.utils.ICDisplayUtils;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.UIUtils;
import com.evvinix.mobile.utils.image.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新的生活馆
 */

public class MyLivingHouseFragment extends BaseFragment implements LivingActivity.ClearAllListener {

    @Bind(R.id.img_living_house_bg)
    ImageView img_house_bg;
    @Bind(R.id.imageView5)
    ImageView header;

    /**
     * Bought fixed points: addFixedPositionBuy appends to its imageList and adds a matching child
     * view; cleanFixedPositionBuy empties both.
     */
    @Bind(R.id.VDHLayout_fixedPosition)
    VDHLayout VDHLayout_buyPosition;
    /**
     * Overlay layer: clickDynamic adds hidden full-size images and addGif adds small markers; the
     * touch listener set in initView toggles the overlays.
     */
    @Bind(R.id.layout_dynamic)
    RelativeLayout layout_dynamic;
    /**
     * Holds one clickable GIF per fixed point that is neither bought nor attached to a room_p
     * entry, and that has no parent type or is its own parent.
     */
    @Bind(R.id.layout_fixedPosition_tapered)
    RelativeLayout layout_tapered;

    @Bind(R.id.layout_container)
    RelativeLayout layout_container;
    @Bind(R.id.img_incense)
    ImageView img_incense;
    @Bind(R.id.img_candle_left)
    ImageView img_candle_left;
    @Bind(R.id.img_candle_right)
    ImageView img_candle_right;
    @Bind(R.id.img_wine_left)
    ImageView img_wine_left;
    @Bind(R.id.img_wine_right)
    ImageView img_wine_right;
    @Bind(R.id.img_food_left)
    ImageView img_food_left;
    @Bind(R.id.img_food_right)
    ImageView img_food_right;
    @Bind(R.id.img_flower_left)
    ImageView img_flower_left;
    @Bind(R.id.img_flower_right)
    ImageView img_flower_right;


    @Bind(R.id.img_vegetable_inner_left1)
    ImageView img_vegetable_inner_left1;
    @Bind(R.id.img_vegetable_inner_left2)
    ImageView img_vegetable_inner_left2;
    @Bind(R.id.img_vegetable_inner_right2)
    ImageView img_vegetable_inner_right2;
    @Bind(R.id.img_vegetable_inner_right1)
    ImageView img_vegetable_inner_right1;
    @Bind(R.id.img_vegetable_out_left1)
    ImageView img_vegetable_out_left1;
    @Bind(R.id.img_vegetable_out_left2)
    ImageView img_vegetable_out_left2;
    @Bind(R.id.img_vegetable_out_center)
    ImageView img_vegetable_out_center;
    @Bind(R.id.img_vegetable_out_right2)
    ImageView img_vegetable_out_right2;
    @Bind(R.id.img_vegetable_out_right1)
    ImageView img_vegetable_out_right1;
    /**
     * Offering table, shown only for rooms whose name contains "祭拜"; onStop hides it and onResume
     * shows it again.
     */
    @Bind(R.id.layout_worship)
    PercentRelativeLayout layout_worship;
    @Bind(R.id.img_header)
    ImageView img_header;

    @Bind(R.id.img_operation_pop)
    ImageView img_operation_pop;
    @Bind(R.id.layout_fragment)
    FrameLayout layout_fragment;
    /**
     * Slid 145 dp to the right by AnimCloseDrawer and back by AnimOpenDrawer; visible only in
     * worship rooms.
     */
    @Bind(R.id.drawer_right)
    LinearLayout drawer_right;//右侧弹框

    private String museum_id;//祭拜馆的id
    /**
     * Copy of mRoomId made in initData; the purchase request and getOblationBox send this one,
     * while fixedPosition sends mRoomId.
     */
    private String room_number_id;
    private String mFixed_type;
    String mCemetery_id;
    String living_template_id;
    String mBg;
    HouseBean mHouseBean;
    String mRoomId;

    /**
     * Rooms whose overlay can be toggled, with positions in a 1334 x 750 design space; filled by
     * fixedPositionListener, hit-tested by dynamicOnTouchListener and emptied by
     * cleanFixedPositionAll.
     */
    List<FixedPositionBean.RoomBean> list_p_room = new ArrayList<>();

    /**
     * Screen size from UIUtils; x is scaled against the 1334-unit design width and y against the
     * 750-unit design height.
     */
    Point displayInfomation;
    FragmentTransaction mFt;
    public WorshipListFragment worshipListFragment; //中间的祭品列表

    /**
     * Slot views for offerings; item i of a server list is drawn into view i, so the order set in
     * onResume decides placement.
     */
    List<ImageView> imageViewsVegetable = new ArrayList<>();//蔬菜贡品的容器
    List<ImageView> imageViewsFood = new ArrayList<>();//果品贡品的容器
    List<ImageView> imageViewsCandle = new ArrayList<>();//蜡烛贡品的容器
    List<ImageView> imageViewsWine = new ArrayList<>();//酒水贡品的容器
    List<ImageView> imageViewsFlower = new ArrayList<>();//鲜花贡品的容器

    /**
     * Offering lists from the latest getOblationBox response, read by initBox.
     */
    List<LivingWorshipBean.CaiBean> list_cai;//菜的数量
    List<LivingWorshipBean.HuaBean> list_hua;//花的数量
    List<LivingWorshipBean.XiangBean> list_xiang;//香的数量
    List<LivingWorshipBean.ZhuBean> list_zhu;//烛的数量
    List<LivingWorshipBean.ZhushiBean> list_zhushi;//祝食的数量
    List<LivingWorshipBean.YanjiuBean> list_yanjiu;//祭酒的数量
    String mName;
    String mHeadUrl = "";

    /**
     * True matches a freshly created drawer at translationX 0; apart from initView, only
     * AnimCloseDrawer and AnimOpenDrawer change it.
     */
    boolean isDrawerRightOpened = true;//监听右侧弹框

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_living_house;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments must carry a serializable houseBean with a non-null name, since mName.contains
        // is called from later lifecycle methods and callbacks.
        mHouseBean = (HouseBean) getArguments().getSerializable("houseBean");
        mName = mHouseBean.getName();
        // Appending an empty string turns the room id into the String that the requests send.
        mRoomId = mHouseBean.getRoom_number_id() + "";
        displayInfomation = UIUtils.getDisplayInfomation(getActivity());
        museum_id = getArguments().getString("museum_id");
        mFixed_type = getArguments().getString("mFixed_type");
        mCemetery_id = getArguments().getString("mCemetery_id");
        living_template_id = getArguments().getString("living_template_id");
        mHeadUrl = getArguments().getString("head");
        LogUtil.e("背景----------------->>" + mHouseBean.getBackground());
        worshipListFragment = new WorshipListFragment();
        FragmentManager supportFragmentManager = getChildFragmentManager();
        mFt = supportFragmentManager.beginTransaction();
        // Only worship rooms get the child list: the room and museum ids go in a serialized map
        // under params, with the list's endpoint under url, and the transaction adds it into
        // layout_fragment.
        if (mName.contains("祭拜")) {
            String room_number_id = mHouseBean.getRoom_number_id() + "";
            //告诉中间的祭拜页面，需要显示那个房间的祭拜物品
            HashMap<String, String> params = new HashMap<>();
            params.put("room_num", room_number_id);
            params.put("museum_id", museum_id);
            Bundle bundle = new Bundle();
            bundle.putSerializable("params", params);
            bundle.putString("url", "http://app.memorial.example/home/offer/slidelist2");
            worshipListFragment.setArguments(bundle);
            mFt.add(R.id.layout_fragment, worshipListFragment);
            mFt.commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputed on each resume because onStop hides the table for worship rooms.
        layout_worship.setVisibility(mName.contains("祭拜") ? View.VISIBLE : View.GONE);
        /**
         * 祭拜馆
         */
        if (mName.contains("祭拜")) {
            // Each list is cleared first so repeated resumes do not grow it. Order matters: with
            // three vegetable items, initBox fills out_center, inner_left2 and inner_right2, and
            // later items spread outward in left/right pairs.
            imageViewsVegetable.clear();
            imageViewsVegetable.add(img_vegetable_out_center);
            imageViewsVegetable.add(img_vegetable_inner_left2);
            imageViewsVegetable.add(img_vegetable_inner_right2);
            imageViewsVegetable.add(img_vegetable_inner_left1);
            imageViewsVegetable.add(img_vegetable_inner_right1);

            imageViewsVegetable.add(img_vegetable_out_left2);
            imageViewsVegetable.add(img_vegetable_out_right2);
            imageViewsVegetable.add(img_vegetable_out_left1);
            imageViewsVegetable.add(img_vegetable_out_right1);

            imageViewsFood.clear();
            imageViewsFood.add(img_food_left);
            imageViewsFood.add(img_food_right);

            imageViewsCandle.clear();
            imageViewsCandle.add(img_candle_left);
            imageViewsCandle.add(img_candle_right);

            imageViewsWine.clear();
            imageViewsWine.add(img_wine_left);
            imageViewsWine.add(img_wine_right);

            imageViewsFlower.clear();
            imageViewsFlower.add(img_flower_left);
            imageViewsFlower.add(img_flower_right);

            LogUtil.e("头像------------->>" + mHeadUrl);
            // getString yields null when the head argument is missing, which replaces the empty
            // default, so the avatar load is skipped in that case.
            if (mHeadUrl != null) {
                Glide.with(BaseApplication.getContext()).load(appendUrl(mHeadUrl)).into(img_header);
            }

            // Offerings are refetched on every resume, so the table is redrawn from the server
            // each time the fragment returns to the foreground.
            getOblationBox();

        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mName.contains("祭拜")) {
            layout_worship.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        setFullScreen(true);
        room_number_id = mRoomId;
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        // Binding comes first because every line below reads a bound field.
        ButterKnife.bind(this, itemView);

        // Reset to open on each new view, matching the drawer's untranslated start; the icon shows
        // the close image while the drawer is open.
        isDrawerRightOpened = true;
        img_operation_pop.setImageResource(isDrawerRightOpened ? R.mipmap.icon_drawer_close : R.mipmap.icon_drawer_open);
        drawer_right.setVisibility(mName.contains("祭拜") ? View.VISIBLE : View.GONE);
        if (mName.contains("祭拜")) {
            // AnimCloseDrawer and AnimOpenDrawer flip isDrawerRightOpened before returning, so the
            // icon update below reads the new state.
            img_operation_pop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isDrawerRightOpened) {
                        AnimCloseDrawer(drawer_right);
                    } else {
                        AnimOpenDrawer(drawer_right);
                    }
                    img_operation_pop.setImageResource(isDrawerRightOpened ? R.mipmap.icon_drawer_close : R.mipmap.icon_drawer_open);
                }
            });
        }

        Glide.with(BaseApplication.getContext())
                .load(mHouseBean.getBackground())
                .apply(GlideUtils.bgOptions)
                .into(img_house_bg);
        layout_dynamic.setVisibility(View.VISIBLE);
        layout_tapered.setVisibility(View.VISIBLE);
        VDHLayout_buyPosition.setVisibility(View.VISIBLE);
        // The listener returns true, consuming every event so that the later ACTION_UP of a
        // gesture reaches it.
        layout_dynamic.setOnTouchListener(dynamicOnTouchListener);
        // Sends mRoomId (set in onAttach): initData, which copies it into room_number_id, runs
        // after initView.
        fixedPosition();//所有的定点

    }

    /**
     * The requests in this class pass their own listeners, so these base callbacks do nothing.
     */
    @Override
    public void onSuccessResponse(String response) {

    }

    @Override
    public void onErrorResponse(String error, boolean alert) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super nulls every bound field; callbacks that arrive later see null
        // views.
        ButterKnife.unbind(this);
    }

    /**定点*/
    private void fixedPosition() {
        // The dialog is dismissed by fixedPositionListener on both success and error.
        showProgressDialog("正在加载中");
        Map<String, String> prams = new ArrayMap<>();
        prams.put("museum_id", museum_id);
        prams.put("fixed_type", mFixed_type);
        prams.put("room_id", mRoomId);
        sendNetRequest("http://app.memorial.example/home/three/dingdiangoumai2", prams, fixedPositionListener);
    }

    /**动态的定点*/
    private void clickDynamic(FixedPositionBean.RoomBean roomBean) {
        // Builds a full-size overlay for a room, hidden at first. Its view id is set to fixed_id
        // so dynamicOnTouchListener can find it through rootView.findViewById and switch it
        // between VISIBLE and GONE.
        ImageView imageView = new ImageView(mContext);
        RelativeLayout.LayoutParams image_params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(image_params);

        // fixed_img is a path appended to UrlConstants.BASE_UR.
        String pic_png = UrlConstants.BASE_UR + roomBean.getFixed_img();
        Glide.with(mContext.getApplicationContext())
                .load(pic_png)
                .into(imageView);
        imageView.setVisibility(View.INVISIBLE);
        imageView.setTag(roomBean.getFixed_id());
        imageView.setId(roomBean.getFixed_id());
        // 绑定 子类型 与用户行为
        if (!roomBean.getFixed_id_type().equals("")) {
            imageView.bringToFront();
        }
        if (layout_dynamic != null) {
            layout_dynamic.addView(imageView);
        }
    }

    /**进行添加动态的点*/
    private void addGif(FixedPositionBean.RoomBean roomBean) {
        ImageView imageView = new ImageView(mContext);
        // Places a square marker whose top-left corner sits at the room's centre. Example on a
        // 1920 x 1080 screen: side 15 * 1080 / 750 = 21; a room at x 100, w 200, y 50, h 100 has
        // centre 200, 100 in design units, giving margins 200 * 1920 / 1334 = 287 and 100 * 1080 /
        // 750 = 144.
        int gif_x = 15;
        int gifs_x = gif_x * displayInfomation.y / 750;
        RelativeLayout.LayoutParams image_params = new RelativeLayout.LayoutParams(gifs_x, gifs_x);
        int x_w = roomBean.getW() / 2;
        int y_h = roomBean.getH() / 2;
        x_w = (x_w + roomBean.getX()) * displayInfomation.x / 1334;
        y_h = (y_h + roomBean.getY()) * displayInfomation.y / 750;
        image_params.setMargins(x_w, y_h, 0, 0);
        imageView.setLayoutParams(image_params);
        Point displayInfomation = UIUtils.getDisplayInfomation(getActivity());

        Glide.with(mContext.getApplicationContext()).load(R.drawable.icon_dynamic).into(imageView);

        if (layout_dynamic != null) {
            layout_dynamic.addView(imageView);
        }
    }

    /**添加固定定点进行购买*/
    private void addFixedPositionBuy(FixedPositionBean.RoomBean roomBean) {

        // Registers the point twice: as a fixed DragImageBean in the layout's imageList, with
        // position scaled from the 1334 x 750 design space (x 667 on a 1920-pixel width gives
        // 960), and as a full-size image tagged with fixed_id.
        if (VDHLayout_buyPosition != null) {

            // The list is the layout's own field, so adding to it changes the layout's state
            // directly.
            List<DragImageBean> imageList_position = VDHLayout_buyPosition.imageList;
            DragImageBean imageBean = new DragImageBean();
            imageBean.setImageUrl(roomBean.getFixed_img());
            imageBean.setX(roomBean.getX() * ICDisplayUtils.getWidth(getActivity()) / 1334);
            imageBean.setY(roomBean.getY() * ICDisplayUtils.getHeight(getActivity()) / 750);
            imageBean.setOffering_id(roomBean.getFixed_id() + "");
            imageBean.setCanMove(false);
            imageList_position.add(imageBean);

            ImageView textView = new ImageView(mContext);
            RelativeLayout.LayoutParams image_params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            textView.setLayoutParams(image_params);

            String pic_png = UrlConstants.BASE_UR + roomBean.getFixed_img();
            Glide.with(mContext.getApplicationContext())
                    .load(pic_png)
                    .into(textView);
            textView.setTag(roomBean.getFixed_id());
            VDHLayout_buyPosition.addView(textView);
        }
    }

    /**添加购买蜡烛*/
    private void addTaperedRe(FixedPositionBean.RoomBean roomBean) {
        ImageView img = new ImageView(mContext);

        // Position scales with the screen, but size is converted from dp, so a point with w 40 and
        // h 40 is a 40 dp square wherever it sits.
        int x = roomBean.getX() * ICDisplayUtils.getWidth(getActivity()) / 1334;
        int y = roomBean.getY() * ICDisplayUtils.getHeight(getActivity()) / 750;
        int h = ICDisplayUtils.dp2Px(mContext, roomBean.getH());
        int w = ICDisplayUtils.dp2Px(mContext, roomBean.getW());

        Glide.with(BaseApplication.getContext())
                .asGif()
                .load(R.mipmap.tapered)
                .into(img);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
        lp.setMargins(x, y, 0, 0);
        img.setLayoutParams(lp);

        img.setTag(roomBean.getFixed_id());
        if (layout_tapered != null) {
            layout_tapered.addView(img);
        }

        // Tapping unchecks the activity's room switcher and asks for confirmation with name and
        // price; the purchase is only sent when a user is logged in.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LivingActivity.tbRoomSwitcher.setChecked(false);
                new BaseAlertDialog(mContext)
                        .builder()
                        .setMsg(roomBean.getFixed_name() + "\n价格:" + roomBean.getPrice() + "缘宝" + "\n是否购买?")
                        .setSureButton("购买", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (BaseApplication.hasLogin()) {
                                    sureBuyFixedPosition(roomBean, null);
                                } else {
                                    showToast("未登录不能购买!");
                                }
                            }
                        })
                        .setCancelButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                hide();
                            }
                        })
                        .show();
            }
        });
    }

    /**购买定点*/
    private void sureBuyFixedPosition(final FixedPositionBean.RoomBean roomBean, final String dismissTag) {
        // Posts the user, cemetery, museum, room and fixed point ids.
        showProgressDialog("加载中...");
        Map<String, String> map_sure = new ArrayMap<>();
        map_sure.put("uid", BaseApplication.uid);
        map_sure.put("cemetery_id", mCemetery_id);
        map_sure.put("museum_id", museum_id);
        map_sure.put("room_id", room_number_id);
        map_sure.put("fixed_id", roomBean.getFixed_id() + "");
        sendNetRequest("http://app.memorial.example/home/three/insfixedlog", map_sure, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                DataTemplant dataTemplant = new GsonParser<>(response).fromJsonNull();
                if (dataTemplant != null) {
                    // State 1 means success: all layers are cleared before fixedPosition runs
                    // again, because its listener only appends views and list entries; worship
                    // rooms also reload offerings. Other states show the server message when there
                    // is one.
                    if (dataTemplant.getState() == 1) {
                        showToast("购买成功");
                        cleanFixedPositionAll();
                        layout_worship.setVisibility(mName.contains("祭拜") ? View.VISIBLE : View.GONE);
                        if (mName.contains("祭拜")) {
                            getOblationBox();
                        }
                        fixedPosition();
                    } else if (dataTemplant.getMsg() != null) {
                        showToast(dataTemplant.getMsg());
                    }
                }

                dismissProgressDialog();
            }

            @Override
            public void onErrorResponse(String error, boolean alert) {
                dismissProgressDialog();
                showToast("网络有误,请重试");
            }
        });
    }

    /**清理所有定点*/
    private void cleanFixedPositionAll() {
        // 清理蜡烛
        cleanTapered();
        // 清理购买点拍摄过得点位
        cleanFixedPositionBuy();
        // 清理动态定点
        cleanDynamic();
        list_p_room.clear();
    }

    /**清理装有购买定点的容器*/
    private void cleanFixedPositionBuy() {
        if (VDHLayout_buyPosition.imageList != null) {
            VDHLayout_buyPosition.imageList.clear();
        }
        if (VDHLayout_buyPosition != null) {
            VDHLayout_buyPosition.removeAllViews();
        }
    }

    /**清理已经布置好的蜡烛*/
    private void cleanTapered() {
        if (layout_tapered.getChildCount() > 0) {
            layout_tapered.removeAllViews();
        }
    }

    /**移除动态的定点*/
    private void cleanDynamic() {
        if (layout_dynamic.getChildCount() > 0) {
            layout_dynamic.removeAllViews();
        }
    }

    /**获取供奉的香火情况*/
    public void getOblationBox() {
        // Requests the offerings of room_number_id; on success the lists are stored, initBox draws
        // them and, in worship rooms, the child list refreshes. Both paths close the dialog.
        showProgressDialog("记载中...");
        Map<String, String> params = new HashMap<>();
        params.put("room_num", room_number_id);
        params.put("museum_id", museum_id);
        String url = "http://app.memorial.example/home/offer/find2";
        sendNetRequest(url, params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                dismissProgressDialog();
                LogUtil.e("生活馆的json解析数据------------>>" + response);
                LivingWorshipBean livingWorshipBean = DataFactory.getInstanceByJson(LivingWorshipBean.class, response);
                list_cai = livingWorshipBean.getCai();
                list_hua = livingWorshipBean.getHua();
                list_xiang = livingWorshipBean.getXiang();
                list_yanjiu = livingWorshipBean.getYanjiu();
                list_zhu = livingWorshipBean.getZhu();
                list_zhushi = livingWorshipBean.getZhushi();
                initBox();//初始化供品贡品读取数量多少来判断
                if (mName.contains("祭拜")) {
                    if (worshipListFragment != null) {
                        worshipListFragment.onRefresh();
                    }
                }
            }

            @Override
            public void onErrorResponse(String error, boolean alert) {
                dismissProgressDialog();
            }
        });


    }

    /**
     * Maps each list to its slots: cai to vegetables, hua to flowers, zhushi to food, zhu to
     * candles, yanjiu to wine, and only the first xiang item to the incense view. Item i goes to
     * slot i, so a list longer than its slots (9 vegetables, 2 of each other kind) throws
     * IndexOutOfBoundsException; slots beyond a list's length keep their current image.
     */
    private void initBox() {
        if (list_cai != null && list_cai.size() > 0) {
            for (int i = 0; i < list_cai.size(); i++) {
                glideInto(appendUrl(list_cai.get(i).getOffering_img()), imageViewsVegetable.get(i));
            }
        }
        if (list_hua != null && list_hua.size() > 0) {
            for (int i = 0; i < list_hua.size(); i++) {
                glideInto(appendUrl(list_hua.get(i).getOffering_img()), imageViewsFlower.get(i));
            }
        }
        if (list_zhushi != null && list_zhushi.size() > 0) {
            for (int i = 0; i < list_zhushi.size(); i++) {
                glideInto(appendUrl(list_zhushi.get(i).getOffering_img()), imageViewsFood.get(i));
            }
        }
        if (list_zhu != null && list_zhu.size() > 0) {
            for (int i = 0; i < list_zhu.size(); i++) {
                glideInto(appendUrl(list_zhu.get(i).getOffering_img()), imageViewsCandle.get(i));
            }
        }
        if (list_yanjiu != null && list_yanjiu.size() > 0) {
            for (int i = 0; i < list_yanjiu.size(); i++) {
                glideInto(appendUrl(list_yanjiu.get(i).getOffering_img()), imageViewsWine.get(i));
            }
        }
        if (list_xiang != null && list_xiang.size() > 0) {
            glideInto(appendUrl(list_xiang.get(0).getOffering_img()), img_incense);
        }
    }

    private void glideInto(String url, ImageView imageView) {
        // A .gif suffix switches Glide to asGif so the offering animates; other URLs load as still
        // images.
        if (url.endsWith(".gif")) {
            Glide.with(BaseApplication.getContext()).asGif().load(appendUrl(url)).into(imageView);
        } else {
            Glide.with(BaseApplication.getContext()).load(appendUrl(url)).into(imageView);
        }
    }


    /**
     * Turns the server's room list into views. First pass: a room whose fixed_id_type is set and
     * differs from its own id is marked dynamic, and any room listed in room_p is marked roomed
     * and gets an overlay, a marker and a place in list_p_room.
     */
    NetResponseListener fixedPositionListener = new NetResponseListener() {
        @Override
        public void onSuccessResponse(String response) {
            DataTemplant<FixedPositionBean> data = new GsonParser<>(FixedPositionBean.class, response).fromJson();
            // Nothing is drawn unless state is 1 and data is present; the dialog is closed in
            // every case.
            if (data != null && data.getState() == 1 && data.getData() != null) {
                List<FixedPositionBean.RoomBean> list_room = data.getData().getRoom();
                List<FixedPositionBean.BuyRoomBean> list_room_buy = data.getData().getBuy_room();
                List<FixedPositionBean.RoomPBean> list_room_p = data.getData().getRoom_p();
                for (int i = 0; i < list_room.size(); i++) {
                    // 绑定 父类型 与用户行为
                    if (!list_room.get(i).getFixed_id_type().equals("")
                            && !list_room.get(i).getFixed_id_type().equals("" + list_room.get(i).getFixed_id())) {
                        list_room.get(i).setDynamic(true);
                    }
                    for (int j = 0; j < list_room_p.size(); j++) {
                        if (list_room.get(i).getFixed_id() == list_room_p.get(j).getFixed_id()) {
                            list_room.get(i).setRoomed(true);
                            list_p_room.add(list_room.get(i));
                            clickDynamic(list_room.get(i));
                            addGif(list_room.get(i));
                        }
                    }
                }
                // Second pass: a room listed in buy_room is marked bought and added to the
                // VDHLayout; a room whose fixed_id_type equals a bought room's id, other than its
                // own, gets an overlay and marker as the child of a bought parent.
                for (int i = 0; i < list_room.size(); i++) {
                    for (int j = 0; j < list_room_buy.size(); j++) {
                        if (list_room_buy.get(j).getFixed_id() == list_room.get(i).getFixed_id()) {
                            list_room.get(i).setBuy(true);
                            addFixedPositionBuy(list_room.get(i));
                        }
                        // 绑定 子类型 与用户行为
                        if (("" + list_room_buy.get(j).getFixed_id()).equals(list_room.get(i).getFixed_id_type())
                                && list_room_buy.get(j).getFixed_id() != list_room.get(i).getFixed_id()) {
                            list_p_room.add(list_room.get(i));
                            clickDynamic(list_room.get(i));
                            addGif(list_room.get(i));
                        }
                    }
                    // Remaining rooms become purchase GIFs only when they have no parent type or
                    // are their own parent. Example: room 5 with type "" stays buyable until
                    // bought; room 6 with type "5" never gets a GIF and shows as an overlay once 5
                    // is bought.
                    if (!list_room.get(i).isBuy() && !list_room.get(i).isRoomed()) {
                        if (list_room.get(i).getFixed_id_type().equals("")) {
                            addTaperedRe(list_room.get(i));
                        } else if (list_room.get(i).getFixed_id_type().equals(list_room.get(i).getFixed_id() + "")) {
                            addTaperedRe(list_room.get(i));
                        }
                    }
                }
            }
            dismissProgressDialog();
        }

        @Override
        public void onErrorResponse(String error, boolean alert) {
            showToast("网络有误,请重试");
            dismissProgressDialog();
            LogUtil.d(error);
        }
    };


    /**点击动态定点区域时切换对应图层的显示*/
    View.OnTouchListener dynamicOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Every event unchecks the room switcher; only ACTION_UP toggles overlays.
            LivingActivity.tbRoomSwitcher.setChecked(false);
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                int x_action = (int) motionEvent.getX();
                int y_action = (int) motionEvent.getY();

                // Converts the touch to design units. Example: on 1920 x 1080, a touch at 960, 540
                // becomes 667, 375, which lies inside a room at x 600, w 100, y 300, h 100 (bounds
                // inclusive). Every matching room toggles, so overlapping rooms switch together.
                int x_action_relate = x_action * 1334 / displayInfomation.x;
                int y_action_relate = y_action * 750 / displayInfomation.y;

                if (list_p_room != null && list_p_room.size() > 0) {
                    for (int i = 0; i < list_p_room.size(); i++) {
                        FixedPositionBean.RoomBean roomBean = list_p_room.get(i);
                        if (x_action_relate >= roomBean.getX()
                                && x_action_relate - roomBean.getX() <= roomBean.getW()
                                && y_action_relate - roomBean.getY() <= roomBean.getH()
                                && y_action_relate >= roomBean.getY()) {
                            roomBean.setOpen(!roomBean.isOpen());
                            // The view carries fixed_id as its id from clickDynamic; a room
                            // without such a view only flips its flag.
                            if (rootView.findViewById(roomBean.getFixed_id()) != null) {
                                rootView.findViewById(roomBean.getFixed_id())
                                        .setVisibility(roomBean.isOpen() ? View.VISIBLE : View.GONE);
                            }
                        }
                    }
                }
            }
            return true;
        }
    };


    @Override
    public void clearAll() {
        cleanFixedPositionAll();
        fixedPosition();
    }


    /**
     * 关闭右侧选项框
     *
     * @param view
     */
    public void AnimCloseDrawer(View view) {
        // The flag changes before the animation starts so the caller's icon update sees it.
        // Closing slides the drawer 145 dp to the right over 300 ms.
        isDrawerRightOpened = false;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view,
                "translationX", 0, UIUtils.dp2px(mContext, 145));
        objectAnimator.setDuration(300).start();
    }

    /**
     * 打开右侧选项框
     *
     * @param view
     */
    public void AnimOpenDrawer(View view) {
        // Reverses the close animation, bringing the drawer from 145 dp back to its place.
        isDrawerRightOpened = true;
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view,
                "translationX", UIUtils.dp2px(mContext, 145), 0);
        objectAnimator.setDuration(300).start();
    }


}
