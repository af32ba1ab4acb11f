/*
 * Provides the screen for creating a living hall. The user pages through four ranks in a
 * ViewPager, binds one of their memorials (loaded from the server at start), names the hall and
 * submits. Page selection sets currentRank, the rank name and the sale and original prices, which
 * later requests and dialogs read. Rank 1 is created at once. Higher ranks first ask the server
 * whether the user holds an upgrade ticket, then offer a choice between WeChat payment and ticket
 * redemption. Redemption leads straight to the create request, while a paid order is created from
 * onRestart after the pay activity sets its static success flag.
 */
package com.evvinix.mobile.module.livinghousenew;

import android.support.annotation.IdRes;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.dialog.BaseListDialog;
import com.evvinix.mobile.dialog.BasePopWindow;
import com.evvinix.mobile.module.livinghousenew.adapter.ViewPagerAdapter;
import com.evvinix.mobile.module.livinghousenew.bean.CemeteryBean;
import com.evvinix.mobile.module.livinghousenew.bean.LivePreviewBean;
import com.evvinix.mobile.module.memorial.MemorialDepartedCreateActivity;
import com.evvinix.mobile.module.personal.bean.WeiXinBean;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.utils.CheckFormatUtils;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.UIUtils;
import com.evvinix.mobile.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建新生活馆的页面
 *
 */
public class LivingCreateActivity extends BaseActivity {

    private EditText edt_living_name;
    private TextView txt_bind_memory;

    /**
     * 生活馆名称
     */
    String museum_name;
    /**
     * 生活馆等级名称
     */
    String mLiveClass;

    /**
     * 墓地馆列表
     */
    List<CemeteryBean> mCemeteryList = new ArrayList<>();

    /**
     * Memorial picked in the bind dialog. It stays null until the user picks one, and
     * createLivingHouse refuses to continue while it is null, so sureBuyLiving can read its id.
     */
    private CemeteryBean mCemeterBean;

    /**
     * 图片
     */
    private int mPosition;
    /**
     * The four rank preview images in page order, so index = rank - 1. The arrow handlers use its
     * length to wrap the page index.
     */
    private int[] mRes;
    private ViewPager viewPager_browse;
    private ImageButton ibtn_left, ibtn_right;

    /**
     * 弹窗依附的容器
     */
    private View layout_container;

    /**
     * 指示点
     */
    private ImageView[] mImageViews;

    private Button btn_bottom;
    /**
     * mPop is shared by the preview popup and the payment popup, and the touch handlers may set it
     * to null. pop_dialog holds the pay-or-ticket choice dialog, rebuilt each time chooseWayVip
     * runs.
     */
    private PopupWindow mPop, pop_dialog;
    private TextView tv_class;

    /**
     * Sale price and original price of the selected rank, set in onPageSelected and shown in the
     * choice dialog and the payment popup.
     */
    int mBuyMoney, mBackMoney;
    /**
     * A single field in the choice dialog that takes either a referrer phone or a ticket code,
     * depending on the selected radio button.
     */
    private EditText et_phone;

    /**
     * 有纪念馆和没有纪念馆的
     */
    View layout_have_memorial, layout_no_memorial;

    /**
     * 当前位置 1 初级 2中级 3高级 4vip
     */
    private int currentRank = 1;

    /**
     * Referrer phone taken in useMoney and sent with the create request. It stays empty for rank 1
     * and for ticket purchases.
     */
    private String phone = "";
    private boolean isBuyUseMoney = true;
    /**
     * Sent as quan_id by useTicket. It is only filled from the dialog when the server reported no
     * owned ticket.
     */
    private String mTicketCode = "";// 默认是没有劵的
    /**
     * The server's is_has value: 1 means a ticket is owned. It is forced to 0 when the ticket
     * check fails on the network.
     */
    private int mIsHasTicket;   // 默认是没有买过
    /**
     * WeChat API handle created in initData, and used only by WXpay to launch payment.
     */
    private IWXAPI api;
    /**
     * Set just before the pay request is sent, so onRestart creates the hall only after a payment
     * was started from this screen.
     */
    private boolean isWxPay;

    @Override
    public int getLayoutId() {
        return R.layout.activity_living_create;
    }

    @Override
    protected void initView() {
        setBarMode(BarMode.LEFT_TITLE);
        setTitle("创建生活馆");
        tv_class = (TextView) findViewById(R.id.tv_live_class);
        mPop = new PopupWindow();

        viewPager_browse = (ViewPager) findViewById(R.id.p_living_create_preview);
        edt_living_name = (EditText) findViewById(R.id.edt_living_name);
        txt_bind_memory = (TextView) findViewById(R.id.txt_bind_memory);
        ibtn_left = (ImageButton) findViewById(R.id.ibtn_left);
        ibtn_right = (ImageButton) findViewById(R.id.ibtn_right);
        // The first page has no left neighbour; onPageSelected keeps the same rule for page 0 by
        // showing only the right arrow.
        ibtn_left.setVisibility(View.INVISIBLE);

        ibtn_left.setOnClickListener(clickLeft);
        ibtn_right.setOnClickListener(clickright);


        // 初始化模板
        layout_container = findViewById(R.id.layout_container);
        // A placeholder array; getLivingPic resizes it to the number of preview images returned.
        mImageViews = new ImageView[2];
        btn_bottom = (Button) findViewById(R.id.btn_bottom);
        btn_bottom.setText("创建生活馆");

        txt_bind_memory.setOnClickListener(bindMomeryListener);

        // 根据有无纪念馆显示界面
        layout_have_memorial = findViewById(R.id.layout_have_memorial);
        layout_no_memorial = findViewById(R.id.layout_no_memorial);
    }

    @Override
    public void initData() {

        api = WXAPIFactory.createWXAPI(this, LivingEditActivity.AppID, false);
        // 各等级生活馆的浏览图片
        mRes = new int[]{R.drawable.bc_primary, R.drawable.bc_intermediate, R.drawable.bc_senior, R.drawable.bc_vip};
        // The adapter gets a null URL list plus local drawables here, while showPopPreview does
        // the opposite with server URLs.
        ViewPagerAdapter browseAdapter = new ViewPagerAdapter(null, mRes, false, mContext);
        viewPager_browse.setAdapter(browseAdapter);

        // 得到图片中当前的位置
        int currentPosition = getIntent().getIntExtra("start_position", 0);
        // The listener is registered before setCurrentItem below, so jumping to the start position
        // can already fill in the rank, name and prices.
        viewPager_browse.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ibtn_left.setVisibility(View.INVISIBLE);
                ibtn_right.setVisibility(View.INVISIBLE);
                LogUtil.d("被选中的位置--->>" + position);
                // Pages are 0-based and ranks 1-based. For example, page 2 gives currentRank 3,
                // "高级馆", price 598 and original price 5888.
                currentRank = position + 1;
                mPosition = position;
                switch (position) {
                    // Page 0 sets no prices, because rank 1 is created directly without the
                    // payment dialog.
                    case 0:
                        mLiveClass = "初级馆";
                        ibtn_right.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        mLiveClass = "中级馆";
                        mBuyMoney = 198;
                        mBackMoney = 1888;
                        ibtn_left.setVisibility(View.VISIBLE);
                        ibtn_right.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        mLiveClass = "高级馆";
                        mBuyMoney = 598;
                        mBackMoney = 5888;
                        ibtn_left.setVisibility(View.VISIBLE);
                        ibtn_right.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        mLiveClass = "VIP馆";
                        mBuyMoney = 998;
                        mBackMoney = 9888;
                        // On the last page only the left arrow stays visible, since both arrows
                        // were hidden at the top of this method.
                        ibtn_left.setVisibility(View.VISIBLE);
                        break;
                }
                tv_class.setText(mLiveClass);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The start page comes from the intent extra "start_position", which defaults to 0.
        viewPager_browse.setCurrentItem(currentPosition);

        // Loads the memorial list once. Its result decides which layout is shown, and it also
        // feeds the bind dialog.
        getMemoriaList();
    }


    /**
     * 点击预览生活馆
     */
    public void clickPreview(View view) {
        getLivingPic();
    }

    /**
     * 显示生活馆的图片
     */
    private void showPopPreview(List<String> dataList) {
        // The preview popup reuses mPop at full screen over layout_container.
        BasePopWindow.showPopWindow(this, mPop, R.layout.pop_preview_living,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, layout_container, 0, 0, Gravity.CENTER);
        // Views are looked up through BasePopWindow.mInflate right after showPopWindow, which the
        // code treats as the layout of the popup just shown.
        ImageView img_close = (ImageView) BasePopWindow.mInflate.findViewById(R.id.img_close);
        ViewPager viewPager = (ViewPager) BasePopWindow.mInflate.findViewById(R.id.viewPager_preview_living);
        // 滑动的滑动窗口
        ViewPagerAdapter previewAdapter = new ViewPagerAdapter(dataList, null, true, mContext);
        viewPager.setAdapter(previewAdapter);

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPop != null && mPop.isShowing()) {
                    mPop.dismiss();
                }
            }
        });
    }

    /**
     * 获取生活馆的预览图
     */
    private void getLivingPic() {
        String bannerUrl = "http://app.lifehall.example/home/choose/livepreview";
        Map<String, String> map = new ArrayMap<>();
        // The template id sent is the current rank number, so page 2 asks for template "3".
        map.put("living_template_id", "" + currentRank);
        sendNetRequest(bannerUrl, map, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                LivePreviewBean livePreviewBean = new Gson().fromJson(response, LivePreviewBean.class);
                if (livePreviewBean != null) {
                    // Here the preview reply's state is a string, and "1" means success; any other
                    // state shows the server's msg.
                    if (livePreviewBean.getState().equals("1")) {
                        /** 拿到图片的数据的集合 */
                        if (livePreviewBean.getData() != null) {
                            // The indicator array is resized to match the image count before the
                            // popup is built.
                            mImageViews = new ImageView[livePreviewBean.getData().size()];
                            showPopPreview(livePreviewBean.getData());
                        } else {
                            showToast("数据有误,请重试");
                            LogUtil.d("集合是空");
                        }
                    } else {
                        showToast(livePreviewBean.getMsg());
                        LogUtil.d("dataTempList的state!=1");
                    }

                } else {
                    showToast("数据有误,请重试");
                    LogUtil.d("dataTempList==null");
                }
            }

            @Override
            public void onErrorResponse(String error, boolean alert) {
                showToast("网络有误,请重试");
                LogUtil.d("错误--->>" + error);
            }
        });
    }

    /**
     * 获取墓地馆的列表
     */
    private void getMemoriaList() {
        // The progress dialog is dismissed only on the success path. Every failure path finishes
        // the activity instead.
        showProgressDialog("请等待...");
        String bannerUrl = "http://app.lifehall.example/home/index/mudijia";
        Map<String, String> map = new HashMap<>();
        map.put("uid", BaseApplication.uid);
        sendNetRequest(bannerUrl, map, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                DataTempList<CemeteryBean> dataTempList = new GsonParser<>(CemeteryBean.class, response).fromJsonList();
                if (dataTempList != null && dataTempList.getData() != null) {
                    List<CemeteryBean> bannerList = dataTempList.getData();
                    for (int i = 0; i < bannerList.size(); i++) {
                        // Every element must parse as CemeteryBean; one bad element aborts the
                        // screen with a toast.
                        if (!(bannerList.get(i) instanceof CemeteryBean)) {
                            showToast("网络异常，请稍后再试");
                            finish();
                            return;
                        }
                    }
                    // An empty list is accepted here, and chooseView then shows the no-memorial
                    // layout.
                    mCemeteryList = bannerList;
                    chooseView();
                    dismissProgressDialog();
                } else {
                    showToast("网络异常，请稍后再试");
                    finish();
                    return;
                }
            }

            @Override
            public void onErrorResponse(String error, boolean alert) {
                LogUtil.e("error== " + error);
                showToast("网络异常，请稍后再试");
                finish();
            }
        });
    }

    private void chooseView() {
        // A null or empty list shows layout_no_memorial; one or more entries shows
        // layout_have_memorial.
        if (mCemeteryList == null || mCemeteryList.size() == 0) {
            layout_no_memorial.setVisibility(View.VISIBLE);
            layout_have_memorial.setVisibility(View.GONE);
        } else {
            layout_no_memorial.setVisibility(View.GONE);
            layout_have_memorial.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 创建墓馆的点击事件
     */
    public void clickCreatMemorial(View view) {
        // Opens the memorial creation screen and closes this one, so the user comes back through a
        // fresh start.
        startActivity(MemorialDepartedCreateActivity.class);
        finish();
    }

    /**
     * 点击进入下一步
     */
    public void clickNext(View view) {
        createLivingHouse();
    }

    /**
     * 先判断有没有买过劵
     */
    private void createLivingHouse() {
        // Checks run in order: memorial selected, then a non-blank name, then the rank decides the
        // path.
        if (mCemeterBean == null) {
            showToast("请选择逝者");
        } else {
            // Spaces are trimmed before the emptiness check, so a name of only spaces is rejected.
            museum_name = edt_living_name.getText().toString().trim();
            if (TextUtils.isEmpty(museum_name)) {
                showToast("请输入生活馆名称");
            } else {
                if (mCemeteryList.size() == 0) {

                }
                // Rank 1 skips the ticket check and payment and goes straight to the create
                // request.
                if (currentRank == 1) {
                    showProgressDialog("请等待...");
                    sureBuyLiving();
                } else {
                    String url = "http://app.lifehall.example/home/userinfo/judgeticket";
                    Map<String, String> map = new ArrayMap<>();
                    map.put("uid", BaseApplication.uid);
                    // The ticket type counts down from VIP. For example, rank 2 sends 3, rank 3
                    // sends 2 and rank 4 sends 1.
                    map.put("type", "" + (5 - currentRank));
                    sendNetRequest(url, map, new NetResponseListener() {
                        @Override
                        public void onSuccessResponse(String response) {
                            LogUtil.d("json--->>" + response);
                            DataTemplant dataTemplant = new GsonParser(response).fromJsonNull();
                            // The choice dialog opens only when state is 0 and data is present;
                            // other replies leave the screen unchanged.
                            if (dataTemplant.getState() == 0) {
                                if (dataTemplant.getData() != null) {
                                    int is_has = 0;
                                    try {
                                        JSONObject jo = new JSONObject(response);
                                        // is_has is read with optInt, so a missing key gives 0,
                                        // meaning no ticket owned.
                                        is_has = jo.optJSONObject("data").optInt("is_has");
                                        chooseWayVip(is_has);
                                    } catch (JSONException e) {
                                        LogUtil.e("错误-------->>" + e.toString());
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onErrorResponse(String error, boolean alert) {
                            LogUtil.d("检查是否有劵的接口错误--->>" + error);
                            // On network failure the dialog still opens, treating the user as
                            // holding no ticket, so a code can be typed.
                            chooseWayVip(0);
                            showToast("网络有误,请重试");
                        }
                    });
                }
            }
        }
    }

    private void chooseWayVip(int is_has) {
        // The value is stored for creatListener and for the radio listener's visibility rule.
        mIsHasTicket = is_has;
        pop_dialog = new PopupWindow(mContext);
        pop_dialog.setFocusable(true);
        // The choice dialog is 300dp wide and focusable, and it is centred over layout_container.
        BasePopWindow.showPopWindow(this, pop_dialog, R.layout.pop_dialog_upload_class, UIUtils.dp2px(mContext, 300), WindowManager.LayoutParams.WRAP_CONTENT, layout_container, 0, 0, Gravity.CENTER);
        RadioGroup rg_upload_class = (RadioGroup) BasePopWindow.mInflate.findViewById(R.id.rg_upload_class);
        RadioButton rbtn_buy = (RadioButton) BasePopWindow.mInflate.findViewById(R.id.rbtn_buy);
        RadioButton rbtn_code = (RadioButton) BasePopWindow.mInflate.findViewById(R.id.rbtn_code);
        // Button labels use the rank name and price of the current page, for example "充值598购买高级馆".
        rbtn_code.setText("使用" + mLiveClass + "升级劵");
        rbtn_buy.setText("充值" + mBuyMoney + "购买" + mLiveClass);
        Button btn_cancel = (Button) BasePopWindow.mInflate.findViewById(R.id.btn_dialog_cancel);
        Button btn_sure = (Button) BasePopWindow.mInflate.findViewById(R.id.btn_dialog_sure);
        et_phone = (EditText) BasePopWindow.mInflate.findViewById(R.id.et_phone);
        rg_upload_class.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rbtn_buy:
                        LogUtil.d("用钱买");
                        isBuyUseMoney = true;
                        break;
                    case R.id.rbtn_code:
                        LogUtil.d("用劵买");
                        isBuyUseMoney = false;
                        break;
                }
                // The same field is relabelled for the chosen method: referrer phone for money, or
                // ticket code for a ticket.
                et_phone.setHint(isBuyUseMoney ? "请输入推荐人手机号" : "请输入升级券券码");
                // The field is hidden only when paying by ticket with is_has 1, because the owned
                // ticket is used without a code.
                et_phone.setVisibility((isBuyUseMoney || mIsHasTicket == 0) ? View.VISIBLE : View.GONE);
            }
        });
        TextView tv_msg = (TextView) BasePopWindow.mInflate.findViewById(R.id.txt_dialog_msg);
        // For rank 4 this reads "限时特价998(原价9888)" with "购买VIP馆" on a second line.
        tv_msg.setText("限时特价" + mBuyMoney + "(原价" + mBackMoney + ")\n购买" + mLiveClass);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop();
            }
        });
        btn_sure.setOnClickListener(creatListener);
    }

    /**
     * Closes whichever of the two popups is showing. Each field is null-checked, since mPop may
     * have been cleared by a touch.
     */
    private void dismissPop() {
        if (mPop != null && mPop.isShowing()) {
            mPop.dismiss();
        }
        if (pop_dialog != null && pop_dialog.isShowing()) {
            pop_dialog.dismiss();
        }
    }

    View.OnClickListener clickLeft = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Moving left from index 0 gives -1, which wraps to mRes.length - 1 = 3, the VIP page.
            mPosition--;
            if (mPosition < 0) {
                mPosition = mRes.length - 1;
            }
            viewPager_browse.setCurrentItem(mPosition);
        }
    };

    View.OnClickListener clickright = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPosition++;
            // Moving right from index 3 gives 4, which wraps to page 0.
            if (mPosition > mRes.length - 1) {
                mPosition = 0;
            }
            viewPager_browse.setCurrentItem(mPosition);
        }
    };


    /**
     * Creates the hall. It relies on mCemeterBean and museum_name already set by
     * createLivingHouse, including when it is called later from onRestart.
     */
    private void sureBuyLiving() {
        String bannerUrl = "http://app.lifehall.example/home/index/shenghuoguan";
        Map<String, String> map = new HashMap<>();
        map.put("uid", BaseApplication.uid);
        map.put("museum_name", museum_name);
        // rank and living_template_id both carry currentRank, so the template follows the page the
        // user chose.
        map.put("rank", "" + currentRank);
        map.put("living_template_id", "" + currentRank);
        map.put("cemetery_id1", "" + mCemeterBean.getCemetery_id());
        map.put("phone", phone);

        sendNetRequest(bannerUrl, map, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                DataTemplant dataTemplant = new GsonParser(response).fromJsonNull();
                // Only state 1 counts as created; on any other state nothing is shown.
                if (dataTemplant != null && dataTemplant.getState() == 1) {
                    dismissProgressDialog();
                    showToast("创建成功");
                    finish();
                }
            }

            @Override
            public void onErrorResponse(String error, boolean alert) {
                LogUtil.e("error== " + error);
                showToast("网络异常，请稍后再试");
                finish();
            }
        });
    }

    View.OnClickListener bindMomeryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            /** 获取集合  判断集合的数量的个数显示显示对话框*/
            if (mCemeteryList == null || mCemeteryList.size() == 0) {
                showToast("未获取到纪念馆");
            } else {
                // Blank names are listed as "未设置", so the list indexes stay aligned with
                // mCemeteryList for the click callback.
                List<String> list = new ArrayList<>();
                for (int i = 0; i < mCemeteryList.size(); i++) {
                    String txt = mCemeteryList.get(i).getCemetery_name();
                    if (!TextUtils.isEmpty(txt)) {
                        list.add(txt);

                    } else {
                        list.add("未设置");
                    }
                }
                BaseListDialog.createDialog(mContext, "选择纪念馆", list, new BaseListDialog.OnDialogItemClick() {
                    @Override
                    public void onClick(int index) {
                        // The index maps straight back into mCemeteryList because one label was
                        // added per entry, in order.
                        mCemeterBean = mCemeteryList.get(index);
                        txt_bind_memory.setText(mCemeterBean.getCemetery_name());
                    }
                });
            }
        }
    };

    /**
     * 支付弹出框的点击事件
     */
    View.OnClickListener payListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_close_pay:
                    dismissPop();
                    break;
                case R.id.tv_sure_pay:
                    // The amount comes from mBuyMoney, the price of the rank on screen.
                    wxPayNet(mBuyMoney + "");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 创建页面的点击事件
     */
    View.OnClickListener creatListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // isBuyUseMoney follows the radio group. Its initial value is true, so confirming
            // without a change takes the money path.
            if (isBuyUseMoney) {
                LogUtil.d("如果用钱买");
                useMoney();
            } else {
                LogUtil.d("如果用劵买");
                // With an owned ticket (is_has 1), useTicket runs with mTicketCode as it is,
                // because the code field is hidden in that case.
                if (mIsHasTicket == 1) {
                    // 有购买过
                    useTicket();
                } else {
                    // 还没有购买过 劵的接口
                    mTicketCode = et_phone.getText().toString().trim();
                    if (mTicketCode.equals("")) {
                        showToast("请输入升级券码");
                        return;
                    } else {
                        useTicket();
                    }
                }
            }
        }
    };

    public void wxPayNet(String money) {
        showProgressDialog("正在进入微信支付...");
        String url = "http://app.lifehall.example/home/userinfo/weixin";
        Map<String, String> map = new ArrayMap<>();
        // The order amount is taken from mBuyMoney, for example 198 for the intermediate rank.
        map.put("amount", "" + mBuyMoney);
        map.put("uid", BaseApplication.uid);
        map.put("body", "购买生活馆");
        map.put("is_upgrade", "0");
        sendNetRequest(url, map, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                DataTemplant<WeiXinBean> dataTemplant = new GsonParser<>(WeiXinBean.class, response).fromJson();
                LogUtil.e("bleessDetail----->>>dataTemplant" + dataTemplant.toString());
                // The progress dialog is dismissed only when data is present; an empty reply shows
                // "请求失败" and leaves it showing.
                if (dataTemplant != null && dataTemplant.getData() != null) {
                    if (dataTemplant.getData() instanceof WeiXinBean) {
                        LogUtil.e("=======解析成功======response==========blessDetail");
                        WeiXinBean data = dataTemplant.getData();
                        LogUtil.i("解析成功后的data---->>>" + data.toString());
                        LogUtil.i("解析成功后的prepayId---->>>" + data.getPrepayid());
                        LogUtil.i("解析成功后的getNonce_str---->>>" + data.getNoncestr());
                        LogUtil.i("解析成功后的appId---->>>" + data.getAppid());
                        LogUtil.i("解析成功后的Mch_id---->>>" + data.getPartnerid());


                        if (data != null) {
                            WXpay(data);
                        }
                    } else {
                        showToast("请求失败");
                        LogUtil.e("=======解析失败2======response==========" + response);
                    }
                    dismissProgressDialog();
                } else {
                    showToast("请求失败");
                    LogUtil.e("=======解析失败1======response==========" + response);
                }


            }

            @Override
            public void onErrorResponse(String error, boolean alert) {
                dismissProgressDialog();
            }
        });
    }

    private void WXpay(WeiXinBean resBody) {
        // Popups are closed before WeChat takes over the screen.
        dismissPop();
        Log.i("weixinPay------->>>>", "" + resBody.getPrepayid());
        PayReq req = new PayReq();
        req.appId = resBody.getAppid();
        req.partnerId = resBody.getPartnerid();
        req.nonceStr = resBody.getNoncestr();
        // The server's timestamp is converted to the String the PayReq field expects.
        req.timeStamp = String.valueOf(resBody.getTimestamp());
        req.prepayId = resBody.getPrepayid();
        req.sign = resBody.getSign();
        req.packageValue = resBody.getPackageX();
        // Set before sendReq so that onRestart, which runs on return from WeChat, knows a payment
        // was started here.
        isWxPay = true;
        api.sendReq(req);
        Log.i("wwwwwchat", resBody.toString());
    }

    /**
     * 用劵购买
     */
    private void useTicket() {
        showProgressDialog();
        String urlstr = "http://app.lifehall.example/home/userinfo/upgrade";
        Map<String, String> map = new ArrayMap<>();
        map.put("uid", BaseApplication.uid);
        // Ticket redemption still sends the rank price as amount, with is_upgrade "0", as the
        // payment request does.
        map.put("amount", "" + mBuyMoney);
        map.put("is_upgrade", "0");

        map.put("quan_id", mTicketCode);
        sendNetRequest(urlstr, map, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                dismissProgressDialog();
                LogUtil.d("用劵升级的json---->>" + response);
                DataTemplant dataTemplant = new GsonParser<>(response).fromJsonNull();
                // Redemption succeeds on state 0 and goes on directly to create the hall.
                // Otherwise the server message is shown, with a generic fallback.
                if (dataTemplant.getState() == 0) {
                    sureBuyLiving();
                } else {
                    if (dataTemplant.getMsg() != null) {
                        showToast(dataTemplant.getMsg());
                    } else {
                        showToast("数据有误,请重试");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error, boolean alert) {
                dismissProgressDialog();
                showToast("网络有误,请重试");
                LogUtil.d("错误--->>" + error);
            }
        });
    }

    public void useMoney() {
        // The referrer phone is optional. It is only validated when non-empty, so an empty value
        // passes through to the create request.
        phone = et_phone.getText().toString();
        if (!phone.equals("")) {
            if (!CheckFormatUtils.isMobile(phone)) {
                showToast("电话格式不对!");
                return;
            }
        }

        // The choice dialog must be gone before the payment popup takes its place over
        // layout_container.
        dismissPop(); // 关闭原有的弹窗
        // 触摸时弹窗可能已被置空
        if (mPop == null) {
            mPop = new PopupWindow();
        }
        mPop.setFocusable(false); // 不关闭
        BasePopWindow.showPopWindow(this, mPop, R.layout.pop_pay_way_wx, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, layout_container, 0, 0, Gravity.CENTER);
        TextView txt_pay_money = (TextView) BasePopWindow.mInflate.findViewById(R.id.txt_pay_money);
        // The payment popup shows the sale price with a yuan sign, for example "￥598".
        txt_pay_money.setText("￥" + mBuyMoney);
        TextView tv_sure_pay = (TextView) BasePopWindow.mInflate.findViewById(R.id.tv_sure_pay);
        ImageView iv_close_pay = (ImageView) BasePopWindow.mInflate.findViewById(R.id.iv_close_pay);
        // Both views share payListener, which branches on the view id.
        tv_sure_pay.setOnClickListener(payListener);
        iv_close_pay.setOnClickListener(payListener);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch reaching the activity closes the shared popup and clears the field; later users
        // recreate it or null-check it.
        if (mPop != null && mPop.isShowing()) {
            mPop.dismiss();
            mPop = null;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 点击空白界面让PopWindow消失,防止内存泄露；
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mPop != null && mPop.isShowing()) {
            mPop.dismiss();
            mPop = null;
            // The event is consumed, so the touch that closes the popup does not also act on views
            // below.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press while either popup is showing only closes the popups.
        if ((mPop != null && mPop.isShowing()) || (pop_dialog != null && pop_dialog.isShowing())) {
            dismissPop();
            return false;
        } else if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        } else {
            // Back with no popup open finishes the screen, and the key is not passed to the
            // superclass.
            finish();
            return false;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Both the local flag and WXPayEntryActivity's static result must be true before the hall
        // is created, so returning to the screen without a started payment creates nothing.
        if (isWxPay && WXPayEntryActivity.isPaysucceed) {
            sureBuyLiving();
        }
        LogUtil.d("isPaysucceed的值---->" + WXPayEntryActivity.isPaysucceed);
    }
}
