/*
 * Shows a set of rooms as pages of a ViewPager, one MyLivingHouseFragment per room, and lets the
 * user switch rooms from a grid in a popup and make offerings from a bottom bar. initData picks
 * grid and popup settings from living_template_id, then sends two requests in parallel: one for
 * the departed's portrait URL and one for the room list. Each reply calls setUpHousePager, which
 * builds the pager only after the portrait has replied and the room adapter exists, so every
 * fragment receives the portrait URL. After that, page swipes, taps in the room grid and the
 * switch toggle all pass through indexPanelSelected and the page listener, which keep the title,
 * drawer, radio group and grid in step.
 */
package com.evvinix.mobile.module.livinghousenew;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.base.BaseWorshipActivity;
import com.evvinix.mobile.data.DataCheckUtils;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.livinghousenew.bean.FixedPositionBean;
import com.evvinix.mobile.module.livinghousenew.bean.HouseBean;
import com.evvinix.mobile.module.record.RecordActivity;
import com.evvinix.mobile.module.worship.WorshipShopActivity;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.SpacesItemDecoration;
import com.evvinix.mobile.utils.ToastUtils;
import com.evvinix.mobile.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生活馆
 */
public class LivingActivity extends BaseWorshipActivity implements View.OnClickListener {


    @Bind(R.id.viewPager_house)
    ViewPager viewPager_house;
    @Bind(R.id.layout_zhan)
    ImageView layout_zhan;
    @Bind(R.id.txt_living_room_name)
    TextView txtLivingName;
    @Bind(R.id.imageView5)
    ImageView header;

    @Bind(R.id.progressBar_music_buffer)
    ProgressBar progressBar_music_buffer;
    @Bind(R.id.txt_music_buffer_progress)
    TextView txt_music_buffer_progress;
    @Bind(R.id.layout_worship_music_progress)
    FrameLayout layout_worship_music_progress;
    @Bind(R.id.img_worship_bow)
    ImageView img_worship_bow;
    @Bind(R.id.btn_flower)
    RadioButton btn_flower;
    @Bind(R.id.btn_joss)
    RadioButton btn_joss;
    @Bind(R.id.btn_tribute)
    RadioButton btn_tribute;
    @Bind(R.id.btn_worship)
    RadioButton btn_worship;
    @Bind(R.id.btn_music)
    RadioButton btn_music;
    @Bind(R.id.btn_record)
    RadioButton btn_record;
    @Bind(R.id.main_radioGroup)
    RadioGroup main_radioGroup;
    @Bind(R.id.layout_container)
    RelativeLayout layout_container;
    private int indexPanelSelected = 0;//选择的房间位置
    /**
     * This value is multiplied by the switch's height to give the popup's y offset, and negative
     * values lift the panel above the switch's bottom edge.
     */
    private int panelHeightRatio = -3;//弹窗下移 的偏移因子
    private int panelXoffset = 0;//弹窗x轴上的偏移量

    private List<HouseBean> mList = new ArrayList<>();
    private LivingPanelAdapter livingPanelAdapter;
    /**
     * The field is static, so it is shared across instances of this activity, and onDestroy clears
     * it only while it still holds this instance's view.
     */
    public static ToggleButton tbRoomSwitcher;
    RecyclerView rvSwitcherPanel;
    private HouseAdapter mHousePagerAdapter;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    /**
     * Set when the portrait request has answered, whether it succeeded or failed; this is one of
     * the two conditions setUpHousePager waits for.
     */
    private boolean isHeadReplied = false;
    /**
     * 是否成功获取逝者头像
     */
    boolean isSuccessGetHead = false;
    /**
     * 底部栏是否处于展开状态
     */
    boolean isPanelUp = true;
    @Bind(R.id.ib_tomb_panel_bottom)
    ImageButton ib_tomb_panel_bottom;
    @Bind(R.id.layout_bottom_drawer)
    LinearLayout bottom_drawer;
    @Bind(R.id.view_praying)
    View viewPraying;

    View view_praying, popupView;
    @Bind(R.id.view_close_panel)
    View viewClosePanel;
    @Bind(R.id.img_left_bar)
    ImageView imgLeftBar;

    /**
     * Stays empty when the portrait request fails, and the fragments then receive an empty head
     * argument.
     */
    String mHeadUrl = "";
    private String departed_id1;
    private String departed_id2;
    private int single_double;
    private String living_template_id;
    private String museum_id;
    private PopupWindow popLivingPanel;
    private String room_number_id;
    /**
     * Column count of the room grid, set per template in initData.
     */
    private int mCount;
    /**
     * Passed unchanged to every room fragment as mFixed_type.
     */
    private String mFixed_type;


    @Override
    public int getLayoutId() {
        return R.layout.living_house;
    }

    /**
     * Popup width in dp; it is read only when the popup is first created.
     */
    private int mWidth_popPanel;
    private String mCemetery_id;

    /**
     * 初始化控件
     */
    protected void initView() {
        setFullScreen(true);
        Intent intent = getIntent();
        // The cemetery id is kept only when present and non-empty, in mCemetery_id and in the
        // base's cemetery_id (which getOblationBox posts). Otherwise both stay null.
        if (intent.hasExtra("cemetery_id") && !TextUtils.isEmpty(intent.getStringExtra("cemetery_id"))) {
            mCemetery_id = cemetery_id = intent.getStringExtra("cemetery_id");
            LogUtil.e("livingActivity的cametery_id------>>" + mCemetery_id);
        }
        // cemetery_id is assigned before super.initView runs, so the base already holds it at that
        // point.
        super.initView();

        // The view fields are usable only from here on. The drawer and radio group start hidden,
        // and onPageSelected shows them for rooms whose name contains 祭拜.
        ButterKnife.bind(this);
        bottom_drawer.setVisibility(View.GONE);
        main_radioGroup.setVisibility(View.GONE);
        /**
         * 读取intent传入的参数
         */
        living_template_id = intent.getStringExtra("living_template_id");
        museum_id = intent.getStringExtra("museum_id");
        departed_id1 = intent.getStringExtra("departed_id1");
        departed_id2 = intent.getStringExtra("departed_id2");
        // single_double defaults to 0 when the extra is absent.
        single_double = intent.getIntExtra("single_double", 0);
        ib_tomb_panel_bottom.setSelected(isPanelUp);
        mPop_sure_fixedPositionBuy = new PopupWindow();
        layout_container = (RelativeLayout) findViewById(R.id.layout_container);
        // The switch is looked up directly rather than bound, and the result is stored in the
        // static field.
        tbRoomSwitcher = (ToggleButton) findViewById(R.id.tb_living_switch);
        // The popup's content is inflated with no parent, and its grid is filled once the room
        // list arrives.
        popupView = LayoutInflater.from(this).inflate(R.layout.pop_living_panel, null, false);
        rvSwitcherPanel = (RecyclerView) popupView.findViewById(R.id.rv_living_popup);
        view_praying = findViewById(R.id.view_praying);
        view_praying.setOnClickListener(this);
        // Tapping the overlay unchecks the switch, and the switch's listener then hides both the
        // overlay and the popup.
        viewClosePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tbRoomSwitcher.setChecked(false);
            }
        });
        // The listener is kept in mPageChangeListener so that setUpHousePager can call
        // onPageSelected directly for the starting page.
        viewPager_house.addOnPageChangeListener(mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                hide();

            }

            @Override
            public void onPageSelected(int position) {
                // The order is: reset the overlay and drawer, update the title and room id, then
                // refresh the grid so its checked button follows indexPanelSelected. Example: with
                // rooms "Hall" and "祭拜 room", selecting position 1 sets that title, shows the
                // radio group and drawer, and raises the drawer if it was lowered.
                indexPanelSelected = position;
                viewClosePanel.setVisibility(View.GONE);
                bottom_drawer.setVisibility(View.GONE);
                // position is always below mList.size(), because the pager's count is
                // mList.size().
                txtLivingName.setText(mList.get(position).getName());
                livingPanelAdapter.notifyDataSetChanged();
                room_number_id = mList.get(position).getRoom_number_id() + "";
                main_radioGroup.setVisibility(mList.get(position).getName().contains("祭拜") ? View.VISIBLE : View.GONE);
                // Only rooms whose name contains 祭拜 get the offering bar. For them the switch is
                // unchecked, the drawer is shown, and the toggle button's click listener is
                // installed again on each such selection.
                if (mList.get(position).getName().contains("祭拜")) {
                    tbRoomSwitcher.setChecked(false);
                    bottom_drawer.setVisibility(View.VISIBLE);
                    if (!isPanelUp) {
                        isPanelUp = true;
                        AnimUpPanel();
                    }
                    ib_tomb_panel_bottom.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The direction comes from isPanelUp, which both Anim methods update.
                            if (isPanelUp) {
                                AnimDownPanel();
                            } else {
                                AnimUpPanel();
                            }
                        }
                    });
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                hide();
            }
        });

    }


    @Override
    public void initData() {
        super.initData();
        btn_record.setOnClickListener(this);
        btn_worship.setOnClickListener(this);
        btn_music.setOnClickListener(this);
        btn_flower.setOnClickListener(this);
        btn_joss.setOnClickListener(this);
        btn_tribute.setOnClickListener(this);

        Map<String, String> map = new ArrayMap<>();
        // living_template_id must be non-null here, because a switch on a null String throws
        // NullPointerException. Template 1 gives a 4-column grid 325 dp wide. Templates 2, 3 and 4
        // share a 6-column grid 485 dp wide, shifted 30 px right, and differ only in mFixed_type.
        // Any other id leaves mCount at 0, mFixed_type null and the width at 0.
        switch (living_template_id) {
            case "1":
                mFixed_type = "c";//点位购买固定字段
                mCount = 4;
                panelHeightRatio = -3;
                mWidth_popPanel = 325;
                break;
            case "2":
                mFixed_type = "z";
                mCount = 6;
                panelXoffset = 30;
                panelHeightRatio = -4;
                mWidth_popPanel = 485;
                break;
            case "3":
                mFixed_type = "g";
                mCount = 6;
                panelXoffset = 30;
                panelHeightRatio = -4;
                mWidth_popPanel = 485;
                break;
            case "4":
                mFixed_type = "v";
                mCount = 6;
                panelXoffset = 30;
                panelHeightRatio = -4;
                mWidth_popPanel = 485;
                break;
            default:
                break;
        }
        map.put("living_template_id", living_template_id);

        // Only the room request's reply and onDestroy close this dialog.
        showProgressDialog();
        // The head request and the room request run in parallel with no ordering. The pager is
        // set up only once both have replied, so fragments get the head URL.
        getDeathHead(false);
        sendNetRequest("http://app.example/home/three/livingroomfixed",
                map, roomFixedListener);
    }

    /**
     * 获取逝者头像
     */
    private void getDeathHead(final boolean refreshFragment) {
        Map<String, String> params = new ArrayMap<>();
        params.put("museum_id", museum_id);
        sendNetRequest("http://app.example/home/three/shengsitu", params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                try {
                    DataTemplant dataTemplant = new GsonParser<DataTemplant>(response).fromJsonNull();
                    // A true result from checkFromJsonNull counts as a failed reply; only
                    // otherwise is the data object read and head_portrait taken. A JSONException
                    // leaves mHeadUrl unchanged, but the reply is still marked as received.
                    boolean b = DataCheckUtils.checkFromJsonNull(mContext, dataTemplant, false);
                    if (b) {
                        isSuccessGetHead = false;
                    } else {
                        isSuccessGetHead = true;
                        JSONObject data = new JSONObject(response).optJSONObject("data");
                        mHeadUrl = data.optString("head_portrait");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Both the success and error paths mark the reply as received, so a failed
                // portrait request never blocks the pager, which is then built with whatever
                // mHeadUrl holds.
                isHeadReplied = true;
                setUpHousePager();
            }

            @Override
            public void onErrorResponse(String error, boolean alert) {
                isSuccessGetHead = false;
                showToast("网络有误,获取逝者头像失败");
                LogUtil.e("error--->>" + error);
                isHeadReplied = true;
                setUpHousePager();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Every click first closes the room popup and unchecks the switch. The shop intent is
        // built up front but started only by cases that break out of the switch; cases that return
        // never start it.
        Intent intent = new Intent(LivingActivity.this, WorshipShopActivity.class);
        hideRoomPanel();
        tbRoomSwitcher.setChecked(false);
        switch (view.getId()) {
            case R.id.btn_record:
                // The cemetery id is sent as an empty string when none was received.
                Intent in = new Intent(mContext, RecordActivity.class);
                in.putExtra("museum_id", museum_id);
                in.putExtra("living_template_id", living_template_id);
                in.putExtra("departed_id1", departed_id1);
                in.putExtra("departed_id2", departed_id2);
                in.putExtra("single_double", single_double);
                in.putExtra("start_from", "living");
                in.putExtra("cemetery_id",mCemetery_id!=null?mCemetery_id:"");
                mContext.startActivity(in);
                return;
            case R.id.btn_worship:
                getOblationBox();
                hide();
                // While the bow plays, the praying overlay covers the screen and the switch is
                // hidden; both are restored when the bow finishes.
                showBowDialog(new BowListener() {
                    @Override
                    public void onBowStarted() {
                        view_praying.setVisibility(View.VISIBLE);
                        tbRoomSwitcher.setVisibility(View.GONE);
                    }

                    @Override
                    public void onBowFinished() {
                        view_praying.setVisibility(View.GONE);
                        tbRoomSwitcher.setVisibility(View.VISIBLE);
                    }
                });
                return;
            case R.id.btn_music:
                getOblationBox();
                hide();
                showMusicDialog();
                return;
            case R.id.btn_flower:
                // An empty uid stops here with a toast, and no screen opens.
                if (TextUtils.isEmpty(BaseApplication.uid)) {
                    ToastUtils.shortToast(mContext, "请先登录哟");
                    return;
                }
                intent.putExtra("url", "http://app.example/home/offer/jilist2new");
                intent.putExtra("museum_id", museum_id);
                intent.putExtra("room_number_id", room_number_id);
                intent.putExtra("living_template_id", living_template_id);
                intent.putExtra("生活馆", 1);
                break;
            case R.id.btn_joss:
                if (TextUtils.isEmpty(BaseApplication.uid)) {
                    ToastUtils.shortToast(mContext, "请先登录哟");
                    return;
                }
                intent.putExtra("url", "http://app.example/home/offer/jilist4");
                intent.putExtra("museum_id", museum_id);
                intent.putExtra("room_number_id", room_number_id);
                intent.putExtra("living_template_id", living_template_id);
                intent.putExtra("生活馆", 1);
                break;
            case R.id.btn_tribute:
                if (TextUtils.isEmpty(BaseApplication.uid)) {
                    ToastUtils.shortToast(mContext, "请先登录哟");
                    return;
                }
                intent.putExtra("url", "http://app.example/home/offer/jilist1new");
                intent.putExtra("museum_id", museum_id);
                intent.putExtra("room_number_id", room_number_id);
                intent.putExtra("living_template_id", living_template_id);
                intent.putExtra("生活馆", 1);
                break;
            // Clicks on the praying overlay are consumed with no action beyond the common closing
            // of the popup.
            case R.id.view_praying:
                return;
            case R.id.btn_dialog_sure_codesave:
                return;
            case R.id.btn_dialog_cancel_codesave:
                if (mPop_sure_fixedPositionBuy != null && mPop_sure_fixedPositionBuy.isShowing()) {
                    mPop_sure_fixedPositionBuy.dismiss();
                }
                return;
            // Any other id opens the shop without a url extra.
            default:
                hide();
                break;
        }
        startActivity(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.e("livingActivity的onRestart");
        hide();
    }

    private PopupWindow mPop_sure_fixedPositionBuy;

    /**
     * Clears the drag surface's image list and then its child views; each step is skipped when the
     * surface or its list is null.
     */
    public void cleanFlower() {
        if (dragImageSurfaceView != null && dragImageSurfaceView.imageList != null) {
            dragImageSurfaceView.imageList.clear();
        }
        if (dragImageSurfaceView != null) {
            dragImageSurfaceView.removeAllViews();
        }
    }

    /**
     * 隐藏房间切换面板
     */
    private void hideRoomPanel() {
        // Dismisses only a popup that exists and is showing, so it is harmless to call before the
        // first show.
        if (popLivingPanel != null && popLivingPanel.isShowing()) {
            popLivingPanel.dismiss();
        }
    }

    /**
     * 显示房间切换面板
     */
    private void showRoomPanel() {
        if (txtLivingName.getText().toString().contains("祭拜")) {
        }
        // The popup is created once and reused, so its width is fixed from mWidth_popPanel at the
        // first show, and initData must have set that width before the switch is first checked.
        if (popLivingPanel == null) {
            popLivingPanel = new PopupWindow(UIUtils.dp2px(mContext, mWidth_popPanel), WindowManager.LayoutParams.WRAP_CONTENT);
            popLivingPanel.setContentView(popupView);
            popLivingPanel.setClippingEnabled(true);
            popLivingPanel.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (txtLivingName.getText().toString().contains("祭拜")) {
                        main_radioGroup.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        // The popup sits past the switch's right edge plus panelXoffset, moved vertically by
        // panelHeightRatio switch heights. Example: template 2 with a switch 100 px wide and 40 px
        // tall gives offsets (130, -160).
        popLivingPanel.showAsDropDown(tbRoomSwitcher, tbRoomSwitcher.getWidth() + panelXoffset, panelHeightRatio * tbRoomSwitcher.getHeight());
        // The radio group is hidden while the popup shows, and the dismiss listener restores it
        // for 祭拜 rooms.
        main_radioGroup.setVisibility(View.GONE);
        popLivingPanel.setOutsideTouchable(true);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    private void setUpHousePager() {
        // Both guards are needed: the portrait reply sets isHeadReplied, and a non-empty room list
        // creates livingPanelAdapter. Whichever arrives second builds the pager, and if the room
        // list fails or is empty the pager is never built.
        if (isHeadReplied && livingPanelAdapter != null) {
            mHousePagerAdapter = new HouseAdapter(getSupportFragmentManager());
            viewPager_house.setAdapter(mHousePagerAdapter);
            // Calling onPageSelected by hand sets up the title, drawer and radio group for the
            // current page without waiting for a page change.
            mPageChangeListener.onPageSelected(viewPager_house.getCurrentItem());
        }
    }

    private NetResponseListener roomFixedListener = new NetResponseListener() {
        @Override
        public void onSuccessResponse(String response) {
            // The dialog is closed on any successful reply, before the data is checked.
            dismissProgressDialog();
            DataTempList<HouseBean> dataTempList = new GsonParser<HouseBean>
                    (HouseBean.class, response).fromJsonList();
            // A null parse result, a state other than 1, or an empty list each end in a toast and
            // leave the pager unbuilt.
            if (dataTempList == null || dataTempList.getState() != 1) {
                showToast("数据有误,请重试!");
            } else {
                mList = dataTempList.getData();
                if (mList.size() <= 0) {
                    showToast("数据有误,请重试!");
                } else {
                    // The room id comes from the first room, which matches indexPanelSelected's
                    // starting value of 0.
                    room_number_id = mList.get(0).getRoom_number_id() + "";
                    txtLivingName.setText(mList.get(indexPanelSelected).getName());
                    // The grid has mCount columns, as chosen by template in initData.
                    GridLayoutManager layoutManger = new GridLayoutManager(LivingActivity.this, mCount);
                    rvSwitcherPanel.addItemDecoration(new SpacesItemDecoration(5));
                    rvSwitcherPanel.setLayoutManager(layoutManger);
                    livingPanelAdapter = new LivingPanelAdapter();
                    rvSwitcherPanel.setAdapter(livingPanelAdapter);
                    // Checking the switch opens the room popup, with the closing overlay shown
                    // only on 祭拜 rooms; unchecking hides both. The overlay tap, onClick and
                    // onPageSelected close the popup by unchecking the switch, which leads here.
                    tbRoomSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (mList.get(indexPanelSelected).getName().contains("祭拜")) {
                            }
                            if (isChecked) {
                                if (mList.get(indexPanelSelected).getName().contains("祭拜")) {
                                    viewClosePanel.setVisibility(View.VISIBLE);
                                }
                                showRoomPanel();
                            } else {
                                viewClosePanel.setVisibility(View.GONE);
                                hideRoomPanel();
                            }
                        }
                    });
                    setUpHousePager();
                }
            }

        }

        @Override
        public void onErrorResponse(String error, boolean alert) {
            showToast("网络有误,请重试!");
            LogUtil.e("错误---->>" + error);
            dismissProgressDialog();
        }
    };
    List<FixedPositionBean.RoomBean> list_p_room = new ArrayList<>();

    protected void onDestroy() {
        super.onDestroy();
        if (mPop_sure_fixedPositionBuy != null) {
            mPop_sure_fixedPositionBuy = null;
        }
        // tbRoomSwitcher is static, so it is cleared only if it is still this activity's view; a
        // newer instance that has already replaced it keeps its own.
        if (tbRoomSwitcher == findViewById(R.id.tb_living_switch)) {
            tbRoomSwitcher = null;
        }
        // Closes the progress dialog in case the room request never replied.
        dismissProgressDialog();
    }

    /**
     * 收起底部栏
     */
    public void AnimDownPanel() {
        // Slides the drawer down 55 dp over 300 ms. The state is recorded in isPanelUp and in the
        // toggle button's selected state, and the button's click handler reads isPanelUp to choose
        // the next direction.
        isPanelUp = false;
        ObjectAnimator.ofFloat(bottom_drawer, "translationY", 0, UIUtils.dp2px(mContext, 55f))
                .setDuration(300).start();
        ib_tomb_panel_bottom.setSelected(false);
    }

    /**
     * 展开底部栏
     */
    public void AnimUpPanel() {
        // This is the reverse of AnimDownPanel: the drawer moves from 55 dp back to 0, and
        // isPanelUp and the selected state are set to true.
        isPanelUp = true;
        ObjectAnimator.ofFloat(bottom_drawer, "translationY", UIUtils.dp2px(mContext, 55f), 0)
                .setDuration(300).start();
        ib_tomb_panel_bottom.setSelected(true);
    }

    /**
     * FragmentPagerAdapter keeps the fragments it has created, so each fragment holds the
     * arguments, including the portrait URL, that it received when getItem first ran for its
     * position.
     */
    public class HouseAdapter extends FragmentPagerAdapter {

        public HouseAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            MyLivingHouseFragment myLivingHouseFragment = new MyLivingHouseFragment();
            Bundle bundle = new Bundle();
            // HouseBean goes in as a Serializable. mCemetery_id is added only when it is
            // non-empty, so in that case the fragment finds no key rather than an empty value.
            bundle.putSerializable("houseBean", mList.get(position));
            bundle.putString("head", mHeadUrl);
            bundle.putString("living_template_id", living_template_id);
            bundle.putString("museum_id", museum_id);
            bundle.putString("mFixed_type", mFixed_type);
            if (mCemetery_id != null && !mCemetery_id.equals("")) {
                bundle.putString("mCemetery_id",mCemetery_id!=null?mCemetery_id:"");
            }
            myLivingHouseFragment.setArguments(bundle);
            return myLivingHouseFragment;
        }

        @Override
        public int getCount() {
            // The page count follows mList, which the room reply replaces.
            return mList.size();
        }

    }

    private class LivingPanelAdapter extends RecyclerView.Adapter<LivingPanelHolder> {


        @Override
        public LivingPanelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(LivingActivity.this).inflate(R.layout.item_living_panel, parent, false);
            LivingPanelHolder mLivingPanelHolder = new LivingPanelHolder(view);
            return mLivingPanelHolder;
        }

        @Override
        public void onBindViewHolder(final LivingPanelHolder holder, final int position) {
            // list_holder is padded with nulls up to position so that set() stays in range. For
            // example, binding position 3 into an empty list adds four nulls and then stores the
            // holder at index 3.
            while (list_holder.size() <= position) {
                list_holder.add(null);
            }
            list_holder.set(position, holder);
            // The checked button marks the current room, and the notifyDataSetChanged call in
            // onPageSelected rebinds the grid so the mark moves.
            holder.rbRoomName.setChecked(indexPanelSelected == position);
            holder.rbRoomName.setText(mList.get(position).getName());
            holder.rbRoomName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the current room does nothing. Tapping another room updates the
                    // index and moves the pager, whose listener then refreshes the title, drawer
                    // and grid.
                    if (indexPanelSelected != position) {
                        indexPanelSelected = position;
                        viewPager_house.setCurrentItem(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    List<ImageView> mList_TaperedWorship = new ArrayList<>();
    List<LivingPanelHolder> list_holder = new ArrayList<>();

    /**
     * Holds the single radio button of a grid cell, which shows one room's name.
     */
    private class LivingPanelHolder extends RecyclerView.ViewHolder {
        private RadioButton rbRoomName;

        public LivingPanelHolder(View itemView) {
            super(itemView);
            rbRoomName = (RadioButton) itemView.findViewById(R.id.rb_living_panel_item);
        }
    }

    /**
     * Callback with one method, clearAll, which takes no arguments and returns nothing.
     */
    interface ClearAllListener {
        void clearAll();
    }
}
