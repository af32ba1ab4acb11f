/*
 * Edits an existing living hall. It loads the hall's current rank and bound memorial from the
 * server, lets the user page through four rank tiers, rename the hall, rebind a memorial, delete
 * it, or upgrade it. Saving posts straight to the server, unless the previewed rank is above the
 * current one. In that case it first asks the server whether an upgrade ticket exists, then offers
 * a ticket or a WeChat Pay purchase. After payment, the save is re-sent when the activity
 * restarts. The steps share state through fields: currentRank, previewRank, mLiveClass, mBuyMoney
 * and mBackMoney. Each popup is built by BasePopWindow, and its inflated view is read from the
 * static BasePopWindow.mInflate right after each show call.
 */
package com.evvinix.mobile.module.livinghousenew;

import android.graphics.Color;
import android.os.Build;
import android.support.annotation.IdRes;
import android.support.annotation.RequiresApi;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.evvinix.mobile.dialog.BaseAlertDialog;
import com.evvinix.mobile.dialog.BaseListDialog;
import com.evvinix.mobile.dialog.BasePopWindow;
import com.evvinix.mobile.module.livinghousenew.adapter.ViewPagerAdapter;
import com.evvinix.mobile.module.livinghousenew.bean.CemeteryBean;
import com.evvinix.mobile.module.livinghousenew.bean.EditLivingBean;
import com.evvinix.mobile.module.livinghousenew.bean.LivePreviewBean;
import com.evvinix.mobile.module.personal.bean.WeiXinBean;
import com.evvinix.mobile.net.NetResponseListener;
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

public class LivingEditActivity extends BaseActivity {

    private ImageButton ibtn_left, ibtn_right;
    private TextView txt_bind_memory;
    private ImageView[] mImageViews;
    private ViewPager viewPager_browse;
    private EditText edt_living_name;
    private PopupWindow mPop, pop_dialog;
    private IWXAPI api;
    private int[] mRes;
    private Button btn_bottom;
    private Button btn_bottom_haved;
    private View layout_container;
    /**
     * Static, so one value is shared by every instance. The load response sets it to black for
     * rank 1 and to a dark red for any other rank, and the delete popup uses it as its message
     * colour.
     */
    private static int deleteColor;
    /**
     * cemetery_id starts as the id from the load response. Picking an entry in the memorial list
     * replaces it, and saveLive sends it. museum_id and museum_name come from the launching
     * intent.
     */
    private String cemetery_id, museum_id, cemetery_name, museum_name;
    private TextView tv_class;
    String mCurrentLiveClass;
    private BaseAlertDialog dialog;
    /**
     * Becomes true only in WXpay, just before the payment request is sent. onRestart uses it to
     * tell a return from WeChat apart from other restarts.
     */
    private boolean isWxPay;// 是否已经调起了微信支付

    /**
     * Text of the bound-memorial label, captured each time saveLive sends a request.
     */
    private String save_cemetery_name;// 保存时绑定的纪念馆名字

    /**
     * Set only by clickNext. keepNetListener reads it to decide whether a successful save closes
     * the screen or stays open on a completed VIP upgrade.
     */
    private boolean isUpdateClass;// 是否是升级操作


    /**是不是有优惠券直接升级 ,useticket()*/
    int mIsHasTicket,mBuyMoney,mBackMoney;
    /**
     * App id passed to WXAPIFactory when the WeChat API handle is created in initView.
     */
    public static String AppID = "YOUR_WX_APP_ID";

    /**
     * Message for the delete confirmation. It is filled in by the load response, so it stays null
     * until that response arrives.
     */
    String deleteDilog;// 删除弹窗信息

    // 绑定的纪念馆是否修改过 0 未修改 1 修改
    private int mSave;

    /**
     * Page index from 0 to 3. It mirrors the ViewPager's selected page and is the base for the
     * arrow buttons' wrap-around.
     */
    private int mPosition;
    PopupWindow popDelete;


    /**
     * Shares the layout used for creating a hall. initView swaps the create button for the
     * owned-tier button.
     */
    public int getLayoutId() {
        return R.layout.activity_living_create;
    }

    /**
     * Wires the title bar actions (delete and save), the tier pager, the arrows and the memorial
     * label. It must run before initData, which writes into the views found here.
     */
    protected void initView() {
        setBarMode(BarMode.LEFT_TITLE_DOUBLE);
        setRightTV2("删除", clickDelete);
        setRightTV("保存", saveListener);

        // The handle used later by WXpay to send the payment request to WeChat.
        api = WXAPIFactory.createWXAPI(this, AppID, false);

        // Tier images in rank order: primary, intermediate, senior, VIP. Page index plus one
        // equals the rank. The array length sets the wrap bound for both arrows.
        mRes = new int[]{R.drawable.bc_primary, R.drawable.bc_intermediate, R.drawable.bc_senior, R.drawable.bc_vip};
        // Reused for the full-screen preview and for the payment sheet. It is left non-focusable
        // so key events still reach onKeyDown.
        mPop = new PopupWindow();
        mPop.setFocusable(false);
        tv_class = (TextView) findViewById(R.id.tv_live_class);
        viewPager_browse = (ViewPager) findViewById(R.id.p_living_create_preview);
        edt_living_name = (EditText) findViewById(R.id.edt_living_name);
        txt_bind_memory = (TextView) findViewById(R.id.txt_bind_memory);
        ibtn_left = (ImageButton) findViewById(R.id.ibtn_left);
        // The pager opens on page 0, so there is nothing to the left yet.
        ibtn_left.setVisibility(View.INVISIBLE);
        ibtn_right = (ImageButton) findViewById(R.id.ibtn_right);
        ibtn_left.setOnClickListener(clickLeft);
        ibtn_right.setOnClickListener(clickRight);
        layout_container = findViewById(R.id.layout_container);
        // Sized again in getLivingPic to match the number of preview images returned.
        mImageViews = new ImageView[2];
        btn_bottom = (Button) findViewById(R.id.btn_bottom);
        btn_bottom.setVisibility(View.GONE);
        btn_bottom_haved = (Button) findViewById(R.id.btn_bottom_haved);
        btn_bottom_haved.setVisibility(View.VISIBLE);
        txt_bind_memory.setOnClickListener(bindMomeryListener);

        layout_have_memorial = findViewById(R.id.layout_have_memorial);
        layout_no_memorial = findViewById(R.id.layout_no_memorial);

        // Every page change recomputes the previewed tier, its name, its prices, which arrows
        // show, and which bottom button is visible.
        viewPager_browse.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // 隐藏左右按钮
                ibtn_left.setVisibility(View.INVISIBLE);
                ibtn_right.setVisibility(View.INVISIBLE);
                mPosition = position;
                // Converts the index to a rank. For example, page 2 becomes rank 3, the senior
                // tier.
                previewRank = position + 1;
                // 切换不同等级的名字以及价格
                switch (position) {
                    case 0:
                        // 0 -->primary
                        mLiveClass = "初级馆";
                        ibtn_right.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        // 1 ->intermediate
                        mLiveClass = "中级馆";
                        ibtn_right.setVisibility(View.VISIBLE);
                        ibtn_left.setVisibility(View.VISIBLE);
                        mBuyMoney = 198;
                        mBackMoney = 1888;
                        break;
                    case 2:
                        // 2 ->senior
                        mLiveClass = "高级馆";
                        mBuyMoney = 598;
                        mBackMoney = 5888;
                        ibtn_right.setVisibility(View.VISIBLE);
                        ibtn_left.setVisibility(View.VISIBLE);

                        break;
                    case 3:
                        // 3 -->vip
                        mBuyMoney=998;
                        mBackMoney=9888;
                        mLiveClass = "VIP馆";
                        ibtn_left.setVisibility(View.VISIBLE);
                        break;
                }
                tv_class.setText(mLiveClass);
                // Only tiers above the owned rank offer an upgrade. Example with currentRank 2:
                // page 3 shows an upgrade button for the VIP tier, page 1 shows that the
                // intermediate tier is already owned, and page 0 shows that a higher tier is
                // already owned.
                if (previewRank > currentRank) {
                    // 下一级
                    btn_bottom_haved.setVisibility(View.GONE);
                    btn_bottom.setVisibility(View.VISIBLE);
                    btn_bottom.setText("升级" + mLiveClass);
                } else {
                    // 已经拥有的等级
                    btn_bottom.setVisibility(View.GONE);
                    btn_bottom_haved.setVisibility(View.VISIBLE);
                    btn_bottom_haved.setText(previewRank == currentRank ? "已经拥有"
                            + mLiveClass : "已经拥有更高级别馆");

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    public void initData() {
        // Both extras are needed: museum_id keys every server request here, and museum_name seeds
        // the editable name field.
        museum_name = getIntent().getStringExtra("museum_name");
        LogUtil.d("museum_name--->>"+museum_name);
        museum_id = getIntent().getStringExtra("museum_id");
        edt_living_name.setText(museum_name);
        // The request is asynchronous. The adapter below is set before the response arrives, and
        // currentRank stays at 1 until it does.
        getEdiLivingNet();
        // Feeds the pager the local tier drawables rather than a URL list.
        ViewPagerAdapter browseAdapter = new ViewPagerAdapter(null, mRes,
                false, mContext);
        viewPager_browse.setAdapter(browseAdapter);
    }

    /**
     * Posts museum_id to fetch the hall's current rank and bound memorial. The result goes to
     * editNetListener.
     */
    private void getEdiLivingNet() {
        Map<String, String> map = new ArrayMap<>();
        map.put("museum_id", museum_id);
        sendNetRequest("http://api.memorialhall.example/home/index/shengbian", map, editNetListener);
    }

    /**
     * 请求数据动态的填充网络信息-----------------------------------------------------------
     */

    NetResponseListener editNetListener = new NetResponseListener() {

        @Override
        public void onSuccessResponse(String json) {

            DataTemplant<EditLivingBean> dataTemplant = new GsonParser<EditLivingBean>(
                    EditLivingBean.class, json).fromJson();
            if (dataTemplant != null && dataTemplant.getData() != null) {
                EditLivingBean editLivingBean = dataTemplant.getData();
                // The empty-string prefix turns the id into the String form that the request maps
                // expect.
                cemetery_id = "" + editLivingBean.getCemetery_id();
                Log.i("获取的纪念馆id----->>>", "" + cemetery_id);
                cemetery_name = editLivingBean.getCemetery_name();
                Log.i("获取的纪念馆名字----->>>", "" + cemetery_name);
                txt_bind_memory.setText(cemetery_name);

                // saveListener compares the label text against this snapshot to decide whether the
                // memorial was rebound.
                first_cemetery_name = cemetery_name;

                // 修改当前等级
                currentRank = editLivingBean.getRank();

                // Rank 1 gets a plain confirmation. Any higher rank gets a warning that the money
                // paid for that tier is not refunded, naming the tier through getCurrentClass.
                switch (currentRank) {
                    case 1:
                        btn_bottom_haved
                                .setText("已经拥有初级馆");
                        deleteDilog = "确认删除当前馆么?";
                        deleteColor = Color.argb(255, 0, 0, 0);
                        break;

                    default:
                        deleteDilog = "删除" + getCurrentClass(currentRank)
                                + "后不会返还购买时所充值的人民币，是否继续删除？";
                        btn_bottom_haved.setText("已经拥有更高级别馆");
                        deleteColor = Color.argb(255, 155, 39, 3);
                        break;

                }

            }else {
                showToast("网络不好请重新再试.....");
                finish();
            }

            dismissProgressDialog();
        }

        @Override
        public void onErrorResponse(String msg, boolean isConnect) {
            dismissProgressDialog();
            Log.i("什么错误----->>>", "" + msg);
        }
    };

    // 左右切换-----------------------------------------------------------------------------------------------
    View.OnClickListener clickLeft = new View.OnClickListener() {

		@RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
        @Override
        public void onClick(View v) {
            mPosition = mPosition - 1;
            if (mPosition < 0) {
                mPosition = mRes.length - 1;
            }
            viewPager_browse.setCurrentItem(mPosition);
        }
    };

    /**
     * Steps one page right and wraps from the last page back to page 0. For example, from page 3
     * it goes to page 0.
     */
    View.OnClickListener clickRight = new View.OnClickListener() {

		@RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
        @Override
        public void onClick(View v) {

            mPosition = mPosition + 1;
            if (mPosition > mRes.length - 1) {
                mPosition = 0;
            }
            viewPager_browse.setCurrentItem(mPosition);

        }

    };

    // 保存
    private String name;// 你编辑产生的名字

    /**
     * The memorial name as loaded from the server. It stays null until the load response arrives.
     */
    private String first_cemetery_name;
    /**
     * Rejects an empty name, though a name of only spaces passes. It records whether the memorial
     * was rebound, then sends previewed tiers above the owned rank to the ticket check and
     * everything else to a plain save.
     */
    View.OnClickListener saveListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            name = edt_living_name.getText().toString();
            if (name.equals("")) {
                showToast("名字不能为空");
            } else {
                // mSave is 0 when the label still equals the loaded name and 1 otherwise. Picking
                // a memorial with the same name yields 0.
                mSave = TextUtils.equals(first_cemetery_name, txt_bind_memory.getText().toString()) ? 0 : 1;
                LogUtil.e("currentRank当前等级--->>" + currentRank
                        +"previewRank预览等级--->>"+previewRank);
                // Example: owned rank 2 while previewing page 3 (rank 4) starts the ticket check.
                // Previewing rank 2 saves directly, and saveLive still refuses any previewed rank
                // below the owned rank.
                if(currentRank<previewRank){
                    LogUtil.e("走的uploadClass();");
                    uploadClass();
				}else {
                    LogUtil.e("走的 saveLive(mSave);,mSave--->>"+mSave);
                    saveLive(mSave + "");
				}
            }
        }
    };

    // 重新保存
    NetResponseListener keepNetListener = new NetResponseListener() {

        @Override
        public void onSuccessResponse(String json) {
            dismissProgressDialog();
            DataTemplant dataLiving = new GsonParser(json).fromJsonNull();
            if (dataLiving != null) {
                switch (dataLiving.getState()) {
                    case 1:
                        // 是否升级,如果不升级直接关闭
                        if (!isUpdateClass) {
                            finish();
                            showToast("保存成功");
                        } else {
                                // Only an upgrade to rank 4 keeps the screen open. It marks VIP as
                                // owned and swaps the bottom buttons. Upgrades to lower tiers
                                // close the screen like a plain save.
                                showToast(previewRank == 4 ? "升级成功" : "保存成功");
                            if (previewRank == 4) {
                                // 更新当前等级
                                currentRank = 4;
                                isUpdateClass = false;
                                // 设置底部的按钮
                                btn_bottom.setVisibility(View.GONE);
                                btn_bottom_haved.setVisibility(View.VISIBLE);
                                btn_bottom_haved.setText("已拥有VIP馆");

                                // 关闭弹窗
                                if (!rbtn_buy.isChecked()) {
                                    dismissPop();
                                }
                            } else {
                                finish();
                            }
                        }

                        break;
                    default:
                        showToast("保存失败,请稍后再试");
                        break;
                }
            } else {
                showToast("网络有误,请稍后再试");
            }
        }

        @Override
        public void onErrorResponse(String msg, boolean isConnect) {
            dismissProgressDialog();

            showToast("网络错误,请重新保存...");

        }
    };

    View layout_have_memorial, layout_no_memorial;

    // 删除----------------------------------------------------------------------
    View.OnClickListener clickDelete = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            popDelete = new PopupWindow(mContext);

            BasePopWindow.showPopWindow(LivingEditActivity.this, popDelete,
                    R.layout.dialog_alert, LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, layout_container, 0, 0, Gravity.CENTER);

            // mInflate is static and holds the view of the most recent popup. These lookups must
            // come right after the show call and before any other popup is shown.
            BasePopWindow.mInflate.findViewById(R.id.txt_dialog_title)
                    .setVisibility(View.GONE);
            TextView tv_msg = (TextView) BasePopWindow.mInflate
                    .findViewById(R.id.txt_dialog_msg);
            tv_msg.setText(deleteDilog);
            tv_msg.setTextColor(deleteColor);
            // 取消
            BasePopWindow.mInflate.findViewById(R.id.btn_dialog_cancel)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissPop();
                        }
                    });
            // 确定
            BasePopWindow.mInflate.findViewById(R.id.btn_dialog_sure)
                    .setOnClickListener(AlertSureListener);

        }
    };

    //弹窗的确定
    View.OnClickListener AlertSureListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showProgressDialog("删除中....");
            // 请求数据
            Map<String, String> map = new ArrayMap<String, String>();
            map.put("museum_id", museum_id);
            sendNetRequest("http://api.memorialhall.example/home/index/dellivecemetery", map, deleteLivingListener);

        }
    };

    /**
     * State 1 closes the activity. Any other state, or a transport error, leaves it open with a
     * failure toast.
     */
    NetResponseListener deleteLivingListener = new NetResponseListener() {

        @Override
        public void onSuccessResponse(String json) {
            DataTemplant dataTemplant = new GsonParser(json).fromJsonNull();
            if (dataTemplant != null && dataTemplant.getState() == 1) {
                showToast("删除成功!!");
                finish();
            } else {
                showToast("删除失败,请重试!!");
            }
            dismissProgressDialog();
        }

        @Override
        public void onErrorResponse(String msg, boolean isConnect) {
            showToast("网络错误,删除失败");
            dismissProgressDialog();
        }
    };

    // 绑定纪念馆---------------------------------------------------------

    List<CemeteryBean> mCemeteryList = new ArrayList<CemeteryBean>();// 所有的馆

    private CemeteryBean mCemeterBean;// 当前的

    /**
     * Fetches the memorial list from the server again on every tap, then shows it for selection.
     */
    View.OnClickListener bindMomeryListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            getMemoriaList();

        }
    };

    /**
     * Posts the user id. Any failure closes the whole activity: a transport error, a null body, or
     * an element that is not a CemeteryBean.
     */
    private void getMemoriaList() {
        showProgressDialog("请等待...");
        String bannerUrl = "http://api.memorialhall.example/home/index/mudijia";
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", BaseApplication.uid);
        sendNetRequest(bannerUrl, map, new NetResponseListener() {

            @Override
            public void onSuccessResponse(String json) {

                DataTempList dataTempList = new GsonParser<CemeteryBean>(
                        CemeteryBean.class, json).fromJsonList();
                if (dataTempList != null && dataTempList.getData() != null) {
                    List<CemeteryBean> bannerList = dataTempList.getData();
                    for (int i = 0; i < bannerList.size(); i++) {
                        // Checks the runtime type of each element, because the list is received
                        // without a checked element type.
                        if (!(bannerList.get(i) instanceof CemeteryBean)) {
                            showToast("网络异常，请稍后再试");
                            finish();
                            return;
                        }
                    }
                    mCemeteryList = bannerList;
                    showMemoriaList();
                    dismissProgressDialog();

                } else {
                    showToast("网络异常，请稍后再试");
                    finish();

                }

            }

            @Override
            public void onErrorResponse(String msg, boolean isConnect) {
                LogUtil.e("error== " + msg);
                showToast("网络异常，请稍后再试");
                finish();

            }
        });

    }

    /**
     * Builds one label per memorial, using a placeholder for blank names. This keeps label
     * positions identical to list positions, so the tapped index maps straight back into
     * mCemeteryList.
     */
    private void showMemoriaList() {
        if (mCemeteryList == null || mCemeteryList.size() == 0) {
            showToast("未获取到纪念馆");
        } else {
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < mCemeteryList.size(); i++) {
                String txt = mCemeteryList.get(i).getCemetery_name();
                if (!TextUtils.isEmpty(txt)) {
                    list.add(txt);
                } else {
                    list.add("未设置");
                }
            }
            BaseListDialog.createDialog(mContext, "选择纪念馆", list,
                    new BaseListDialog.OnDialogItemClick() {
                        @Override
                        public void onClick(int Position) {
                            // Updates both the id sent on save and the label text that
                            // saveListener compares to decide mSave.
                            mCemeterBean = mCemeteryList.get(Position);
                            cemetery_id = "" + mCemeterBean.getCemetery_id();
                            txt_bind_memory.setText(mCemeterBean
                                    .getCemetery_name());

                        }
                    });
        }

    }

    /**
     * Referrer phone entered in the purchase popup. It stays empty unless the user typed one, and
     * saveLive always sends it.
     */
    private String phone = "";// 用来存放手机号

    /**
     * 保存生活馆信息, xiugai 表示绑定的纪念馆是否修改过
     */
    public void saveLive(String xiugai) {
        name = edt_living_name.getText().toString();
        if (previewRank < currentRank) {
            showToast("不能降低生活馆等级");
        } else {
            showProgressDialog("玩命保存中....");
            // 请求数据
            Map<String, String> map = new ArrayMap<String, String>();
            map.put("museum_id", museum_id);
            map.put("museum_name", "" + name);
            map.put("cemetery_id", cemetery_id);
            // The previewed rank is sent as both rank and template id. For example, page 2 sends 3
            // for each.
            map.put("rank", "" + previewRank);
            map.put("living_template_id", "" + previewRank);
            map.put("phone", phone);


            save_cemetery_name = txt_bind_memory.getText().toString();

            map.put("xiugai", xiugai);

            sendNetRequest("http://api.memorialhall.example/home/index/shengbianti", map, keepNetListener);
        }
    }

    /**
     * Closes the screen without saving.
     */
    public void clickCancel(View view) {
        finish();
    }

    /**
     * Requests preview images for the currently previewed tier, then shows them full-screen.
     */
    public void clickPreview(View view) {
        // 请求图
        getLivingPic();
    }

    // 升级
    public void clickNext(View view) {
        isUpdateClass = true;
        uploadClass();
    }

    /**
     * Asks whether the user holds an upgrade ticket for the previewed tier, then opens the
     * purchase/ticket chooser.
     */
    private void uploadClass() {
        // 判断是否有升级券
        Map<String, String> map = new ArrayMap<String, String>();
        map.put("uid", BaseApplication.uid);
        // The type counts down from the rank: rank 2 sends 3, rank 3 sends 2, rank 4 sends 1.
        map.put("type", (5 - previewRank) + "");
        sendNetRequest("http://api.memorialhall.example/home/userinfo/judgeticket", map, new NetResponseListener() {

            @Override
            public void onSuccessResponse(String result) {
                DataTemplant dataTemplant = new GsonParser(result)
                        .fromJsonNull();
                // Here, state 0 with data present is the success case. is_has is read from the raw
                // JSON because the envelope is parsed without a data type. optInt yields 0 when
                // the key is absent.
                if (dataTemplant.getState() == 0 && dataTemplant.getData() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int is_has = jsonObject.optJSONObject("data").optInt("is_has");
                        LogUtil.e("返回有没有券啊???--->>"+(is_has==1?true:false));
                        chooseWayVip(is_has);
                    } catch (JSONException e) {
                        LogUtil.e("错误-------->>"+e.toString());
                        e.printStackTrace();
                    }

                }
            }

            // A failed ticket check still opens the chooser, treating the user as holding no
            // ticket.
            @Override
            public void onErrorResponse(String msg, boolean isConnect) {
                // 检查是否有券的接口错误(默认没有券 使用钱支付)
                LogUtil.d("检查是否有劵的接口错误--->>" + msg);
                chooseWayVip(0);
				showToast("网络有误,请重试");
            }
        });

    }

    String mDialogMsg = "";

    /**
     * Shows the upgrade chooser, with a purchase option and a ticket option labelled with the
     * previewed tier and price. Example on page 2: the message offers the senior tier at 598, with
     * a list price of 5888.
     */
    private void chooseWayVip(int is_has) {
        mIsHasTicket = is_has;
        LogUtil.e("chooseWayVip返回有没有券啊???mIsHasTicket==--->>"+mIsHasTicket);
        	pop_dialog = new PopupWindow(mContext);
		pop_dialog.setFocusable(true);
		BasePopWindow.showPopWindow(this, pop_dialog,
				R.layout.pop_dialog_upload_class,
				UIUtils.dp2px(mContext, 300.0F), LayoutParams.WRAP_CONTENT,
				layout_container, 0, 0, Gravity.CENTER);
		RadioGroup vg_choose_way = (RadioGroup) BasePopWindow.mInflate
				.findViewById(R.id.rg_upload_class);
        rbtn_buy = (RadioButton) BasePopWindow.mInflate
                .findViewById(R.id.rbtn_buy);
		RadioButton rbtn_code = (RadioButton) BasePopWindow.mInflate
				.findViewById(R.id.rbtn_code);

        rbtn_code.setText("使用" + mLiveClass + "升级劵");
        rbtn_buy.setText("充值" + mBuyMoney + "购买" + mLiveClass);

        Button btn_cancel = (Button) BasePopWindow.mInflate
                .findViewById(R.id.btn_dialog_cancel);
        Button btn_sure = (Button) BasePopWindow.mInflate
                .findViewById(R.id.btn_dialog_sure);
        et_phone = (EditText) BasePopWindow.mInflate.findViewById(R.id.et_phone);
        TextView tv_msg = (TextView) BasePopWindow.mInflate.findViewById(R.id.txt_dialog_msg);
        tv_msg.setText("限时特价" + mBuyMoney + "(原价" + mBackMoney + ")\n购买" + mLiveClass);
        // One input serves two purposes. It asks for a referrer phone when purchase is chosen, and
        // for a ticket code when the ticket option is chosen and the user holds no ticket. With a
        // held ticket and the ticket option chosen, it is hidden.
        vg_choose_way.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                et_phone.setVisibility((rbtn_buy.isChecked() || mIsHasTicket == 0 ? View.VISIBLE : View.GONE));
                et_phone.setHint(rbtn_buy.isChecked() ? "请输入推荐人手机号" : "请输入升级券券码");
            }
        });
        // 取消按钮
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop();
            }
        });
        // 确定
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Purchase goes to the payment sheet. The ticket option needs a typed code only
                // when no ticket is held. With a held ticket, useTicket sends whatever mTicketCode
                // already contains, which is empty by default.
                if (rbtn_buy.isChecked()) {
                    // 支付
					useMoney();
				} else {
					// 使用升级券
                    if (mIsHasTicket==0) {
                        mTicketCode = et_phone.getText().toString().trim();
                        if (mTicketCode.equals("")) {
                            showToast("请填写升级券码");
                            return;
                        }
				}
					useTicket();
				}
			}
		});

    }

    /**
     * Shows the full-screen preview in mPop and pages through the image URLs returned by the
     * server.
     */
    private void showPopPreview(List<String> list) {
        BasePopWindow.showPopWindow(this, mPop, R.layout.pop_preview_living,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                layout_container, 0, 0, Gravity.CENTER);
        ImageView img_close = (ImageView) BasePopWindow.mInflate
                .findViewById(R.id.img_close);
        ViewPager viewPager = (ViewPager) BasePopWindow.mInflate
                .findViewById(R.id.viewPager_preview_living);
        ViewPagerAdapter previewAdapter;
        previewAdapter = new ViewPagerAdapter(list, null, true, mContext);
        viewPager.setAdapter(previewAdapter);
        // 关闭
        img_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 关闭
                dismissPop();
            }
        });

    }

    // 当前等级和预览的等级
    private int currentRank = 1;
    private int previewRank = 1;

    // 获取生活馆等级及图片
    private void getLivingPic() {
        // 请求数据
        Map<String, String> map = new ArrayMap<String, String>();
        map.put("living_template_id", "" + previewRank);
        sendNetRequest("http://api.memorialhall.example/home/choose/livepreview", map, new NetResponseListener() {

            @Override
            public void onSuccessResponse(String result) {

                LivePreviewBean livePreviewBean = new Gson().fromJson(result,
                        LivePreviewBean.class);
                if (livePreviewBean != null) {
                    if (livePreviewBean.getState().equals("1")) {
                        if (livePreviewBean.getData() != null) {
                            // 更新数据
                            mImageViews = new ImageView[livePreviewBean
                                    .getData().size()];
                            // 更新
                            showPopPreview(livePreviewBean.getData());
                        } else {
                            showToast("数据有误,请重试");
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
            public void onErrorResponse(String msg, boolean isConnect) {
                showToast("网络有误,请重试");
                LogUtil.d("错误--->>" + msg);

            }
        });

    }

    // 支付方式的方法--------------------------------------------------------------------------------------

    // 该方法用来关闭弹窗
    private void dismissPop() {
        if (mPop != null && mPop.isShowing()) {
            mPop.dismiss();
        }
        if (pop_dialog != null && pop_dialog.isShowing()) {
            pop_dialog.dismiss();
        }
        if (popDelete != null && popDelete.isShowing()) {
            popDelete.dismiss();
        }
    }

    /**
     * Reassigned each time the chooser opens. keepNetListener also reads it after an upgrade.
     */
    RadioButton rbtn_buy;

    /**
     * The input inside the chooser popup, holding either a referrer phone or a ticket code.
     */
    EditText et_phone;

	/**
	 * Set in onPageSelected. The chooser's labels and the payment flow read it.
	 */
	String mLiveClass;// 当前预览的生活馆等级名字

	/**
	 * Handles both buttons of the payment sheet. Close only dismisses it. Confirm dismisses it,
	 * then requests a WeChat order for mBuyMoney.
	 */
	View.OnClickListener payListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_close_pay:
				dismissPop();
				break;
			case R.id.tv_sure_pay:
				dismissPop();
                wxPayNet(mBuyMoney + "");
				break;
			}

		}
	};

	/**
	 * Same phone check and payment sheet as useMoney, plus dismissing the progress dialog first.
	 */
	View.OnClickListener moneyListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismissProgressDialog();
			if (rbtn_buy.isChecked()) {
				phone = et_phone.getText().toString();
				if (!phone.equals("") && phone.length() != 11) {
					showToast("电话格式不对!");
				} else {
					dismissPop();
					mPop.setFocusable(false);
					BasePopWindow.showPopWindow(LivingEditActivity.this, mPop, R.layout.pop_pay_way_wx,
							LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
							layout_container, 0, 0, Gravity.CENTER);
					TextView txt_pay_money = (TextView) BasePopWindow.mInflate
							.findViewById(R.id.txt_pay_money);
					txt_pay_money.setText("￥" + mBuyMoney);
					TextView tv_sure_pay = (TextView) BasePopWindow.mInflate
							.findViewById(R.id.tv_sure_pay);
					ImageView iv_close_pay = (ImageView) BasePopWindow.mInflate
							.findViewById(R.id.iv_close_pay);
					tv_sure_pay.setOnClickListener(payListener);
					iv_close_pay.setOnClickListener(payListener);
				}
			}
		}
	};

	/**
	 * Same upgrade request as useTicket, but without a ticket code. State 0 leads to a save with
	 * the rebind flag "0".
	 */
	View.OnClickListener ticketListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showProgressDialog();
			Map<String, String> map = new ArrayMap<String, String>();
			map.put("uid", BaseApplication.uid);
			map.put("amount", "" + mBuyMoney);
			map.put("is_upgrade", "1");
			sendNetRequest("http://api.memorialhall.example/home/userinfo/upgrade", map, new NetResponseListener() {

				@Override
				public void onSuccessResponse(String json) {
					LogUtil.d("用劵升级的json---->>" + json);
					dismissProgressDialog();
					DataTemplant dataTemplant = new GsonParser(json).fromJsonNull();
					if (dataTemplant.getState() == 0) {
						saveLive("0");
					} else if (dataTemplant.getMsg() != null) {
						showToast(dataTemplant.getMsg());
					} else {
						showToast("数据有误,请重试");
					}
				}

				@Override
				public void onErrorResponse(String msg, boolean isConnect) {
					dismissProgressDialog();
					showToast("网络有误,请重试");
					LogUtil.d("错误--->>" + msg);
				}
			});
		}
	};

    /**
     * Asks the server for WeChat Pay order parameters. The amount comes from mBuyMoney, and the
     * request is flagged as an upgrade. A valid WeChatBean response goes to WXpay.
     */
    public void wxPayNet(String money) {
        showProgressDialog("正在进入微信支付...");
        String url = "http://api.memorialhall.example/home/userinfo/weixin";
        // 请求服务器获取微信支付参数
        Map<String, String> map = new ArrayMap<>();
        map.put("amount", "" + mBuyMoney);//金额
        map.put("uid", BaseApplication.uid);//用户id
        map.put("body", "购买生活馆");//标题
        map.put("is_upgrade", "1");//是否是升级馆传1
        sendNetRequest(url, map, new NetResponseListener() {

            @Override
            public void onSuccessResponse(String json) {
                LogUtil.d("解析string--->>" + json);
                DataTemplant<WeiXinBean> dataTemplant = new GsonParser<>(WeiXinBean.class, json).fromJson();
                if (dataTemplant != null && dataTemplant.getData() != null) {
                    // The type check guards against a response whose data did not parse into the
                    // expected bean.
                    if (dataTemplant.getData() instanceof WeiXinBean) {
                        WeiXinBean resBody = dataTemplant.getData();
                        if (resBody != null) {
                            WXpay(resBody);
                        }
                    } else {
                        showToast("请求失败");
                    }
                    dismissProgressDialog();
                } else {
                    showToast("请求失败");
                }
            }

            @Override
            public void onErrorResponse(String msg, boolean isConnect) {
                dismissProgressDialog();
                showToast("网络有误,请重试");
                LogUtil.d("错误---->>" + msg);
            }
        });
    }

    /**
     * Copies the server-signed order fields into a PayReq. The numeric timestamp becomes a String,
     * which PayReq expects. isWxPay is set before the request goes out, so onRestart can recognise
     * the return trip.
     */
    private void WXpay(WeiXinBean resBody) {
        dismissProgressDialog();
        Log.i("weixinPay------->>>>" , resBody.getPrepayid() + "");
        PayReq req = new PayReq();
        req.appId = resBody.getAppid();
        req.partnerId = resBody.getPartnerid();
        req.nonceStr = resBody.getNoncestr();
        req.timeStamp = String.valueOf(resBody.getTimestamp());
        req.prepayId = resBody.getPrepayid();
        req.sign = resBody.getSign();
        req.packageValue = resBody.getPackageX();
        isWxPay = true;
        api.sendReq(req);
        Log.i("wwwwwchat", resBody.toString());
    }

    /**
     * Runs when the user comes back to this screen, for example after WeChat Pay. Only a prior
     * payment launch combined with the payment activity's success flag triggers the save. An
     * upgrade sends rebind flag "0", and a plain edit sends the stored mSave.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.d("isWxPay-->"+isWxPay);
        LogUtil.e("currentRank--->>"+currentRank);
        LogUtil.e("previewRank--->>"+previewRank);
        dismissProgressDialog();
        // isWxPay 在调起微信支付后才会被赋值
        if (isWxPay&& WXPayEntryActivity.isPaysucceed) {
			name = museum_name;
			saveLive(isUpdateClass ? "0" : mSave + "");
		}
			LogUtil.d("isPaysucceed的值---->" + WXPayEntryActivity.isPaysucceed);
		}

	// 优惠券值
	String mTicketCode = "";

	/**
	 * Redeems the ticket through the upgrade endpoint. State 0 means it was accepted and is
	 * followed by a save with rebind flag "0". Otherwise, the server message is shown when it has
	 * one.
	 */
	private void useTicket() {
		showProgressDialog();
        Map<String, String> map = new ArrayMap<String, String>();
        map.put("uid", BaseApplication.uid);
        map.put("amount", "" + mBuyMoney);
        map.put("is_upgrade", "1");
		map.put("quan_id", mTicketCode);
		sendNetRequest("http://api.memorialhall.example/home/userinfo/upgrade", map, new NetResponseListener() {

			@Override
			public void onSuccessResponse(String json) {
				dismissProgressDialog();
				LogUtil.d("用劵升级的json---->>" + json);
                DataTemplant dataTemplant = new GsonParser(json).fromJsonNull();
                if (dataTemplant.getState() == 0) {
                    saveLive("0");
                } else if (dataTemplant.getMsg() != null) {
                    showToast(dataTemplant.getMsg());
                } else {
                    showToast("数据有误,请重试");
                }
			}

			@Override
			public void onErrorResponse(String msg, boolean isConnect) {
				dismissProgressDialog();
				showToast("网络有误,请重试");
				LogUtil.d("错误--->>" + msg);
			}
		});

	}

	// 使用money
	public void useMoney() {
		phone = et_phone.getText().toString();
		if (!phone.equals("") && phone.length() != 11) {
			showToast("电话格式不对!");
		} else {
			dismissPop();
			mPop.setFocusable(false);
			mPop.setOutsideTouchable(true);
			BasePopWindow.showPopWindow(this, mPop, R.layout.pop_pay_way_wx,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
					layout_container, 0, 0, Gravity.CENTER);
			TextView txt_pay_money = (TextView) BasePopWindow.mInflate
					.findViewById(R.id.txt_pay_money);
            txt_pay_money.setText("￥" + mBuyMoney);
			TextView tv_sure_pay = (TextView) BasePopWindow.mInflate
					.findViewById(R.id.tv_sure_pay);
			ImageView iv_close_pay = (ImageView) BasePopWindow.mInflate
					.findViewById(R.id.iv_close_pay);
			tv_sure_pay.setOnClickListener(payListener);
			iv_close_pay.setOnClickListener(payListener);
		}
	}

	/**
	 * While the preview, payment or chooser popup is showing, any key closes the popups and is
	 * consumed. The delete popup is not checked here. Back otherwise finishes the activity, and
	 * other keys fall through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isRet;
		if ((mPop != null && mPop.isShowing())
				|| (pop_dialog != null && pop_dialog.isShowing())) {
			dismissPop();
			isRet = false;
		} else if (keyCode != KeyEvent.KEYCODE_BACK) {
			isRet = super.onKeyDown(keyCode, event);
		} else {
			finish();
			isRet = false;
		}
		return isRet;
	}
	/**
	 * Maps ranks 1 to 4 to tier names. Any other value, such as 0 or 5, falls back to the primary
	 * tier name.
	 */
	public String getCurrentClass(int currentRank) {
		String currentClass;
		switch (currentRank) {
		case 1:
			currentClass = "初级馆";
			break;
		case 2:
			currentClass = "中级馆";
			break;
		case 3:
			currentClass = "高级馆";
			break;
		case 4:
			currentClass = "VIP馆";
			break;
		default:
			currentClass = "初级馆";
			break;
		}
		return currentClass;
	}

}
