/*
 * Shows a paged shop of offerings grouped into categories and buys the chosen one for the place
 * named by the launching intent. initData loads the category list from the intent's url, then
 * selectCategory loads the current page of the selected category into a six-column grid. The
 * paging buttons and the category radio buttons change mPage and categoryIndex, then reload
 * through selectCategory. Tapping an offering opens a quantity dialog or a confirm dialog, chosen
 * by an integer intent extra, and buyOblations sends the purchase to one of four methods. After
 * some successful purchases, checkIsGotoTask may read the sign-in list and report a daily task,
 * recording completion in shared preferences keyed by date and uid.
 */
package com.evvinix.mobile.module.worship;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.data.Constants;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.dialog.BaseAlertDialog;
import com.evvinix.mobile.dialog.BuyDialog;
import com.evvinix.mobile.module.home.bean.SignBean;
import com.evvinix.mobile.module.user.bean.UserBean;
import com.evvinix.mobile.module.worship.bean.OblationBean;
import com.evvinix.mobile.module.worship.bean.WorshipCategoryBean;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.net.NetUtils;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.SPUtils;
import com.evvinix.mobile.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WorshipShopActivity extends BaseActivity {

    private ImageButton btnClose;
    private TextView tvYuanbaoCount;
    private TextView tvPageIndex;
    private RecyclerView recyclerCategory;
    private RecyclerView recyclerGoods;
    /**
     * Category list from the first request. It stays null until that response arrives, and
     * CategoryAdapter.getItemCount reports zero items while it is null.
     */
    private List<WorshipCategoryBean> categoryBeans;
    private CategoryAdapter categoryAdapter;
    /**
     * Position of the checked category in categoryBeans. The paging listener reloads the category
     * at this position, and onBindViewHolder checks only the radio button at it.
     */
    private int categoryIndex = 0;
    /**
     * Offerings of the page currently shown. Each successful selectCategory response replaces it
     * before a new OblationAdapter reads it.
     */
    private List<OblationBean> list_oblationBeen;
    private OblationAdapter oblationAdapter;
    /**
     * Id of the last requested category, as a string. It is set before the request is sent, and
     * OblationAdapter compares it with a fixed set of ids to decide whether to load images as
     * GIFs.
     */
    private String category_id;


    /**
     * Quantity last reported by BuyDialog's count listener, and 0 until the dialog sets it. The
     * confirm-dialog path and buyOblationInFamous read this field as it stands.
     */
    private int count;

    /**
     * Becomes true when the launching intent carries an isForBurning extra of any value. It
     * selects the burning endpoint for cemetery purchases, and it makes a successful purchase
     * return a result to the caller before finishing.
     */
    private Boolean isForBurning = false;
    /**
     * These three fields are filled by ButterKnife.bind(this) in initView through the generated
     * binder, which fails if any of these ids is missing from the layout.
     */
    @Bind(R.id.btn_previous_page)
    Button btn_previous_page;
    @Bind(R.id.tv_page_index)
    TextView tv_page_index;
    @Bind(R.id.btn_next_page)
    Button btn_next_page;

    /**
     * 总共页数
     */
    int mTotalPage;

    /**
     * Moves mPage one step, keeping it within 1..mTotalPage, then reloads the checked category. At
     * either end it returns before sending any request. For example, on page 3 of 3 a next tap
     * does nothing, while a previous tap loads page 2.
     */
    View.OnClickListener pagingListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_previous_page:
                    //如果是第一页,则无法再往前(说明已经小于第一页)
                    if (mPage > 1) {
                        mPage--;
                    } else {
                        return;
                    }
                    break;

                case R.id.btn_next_page:
                    //如果是最后一页,则无法再往后(说明已经大于最后一页)
                    if (mPage < mTotalPage) {
                        mPage++;
                    } else {
                        return;
                    }
                    break;
            }
            // This is reached only after mPage has changed. The page label changes only when the
            // reload's response arrives.
            selectCategory(categoryBeans.get(categoryIndex).getCategory_id());
        }
    };

    /**
     * 当前页面的索引
     */
    int mPage = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_worship_shop;
    }

    @Override
    protected void initView() {
        setFullScreen(true);
        // This must run before the setOnClickListener calls below, because btn_next_page and
        // btn_previous_page stay null until binding.
        ButterKnife.bind(this);
        btnClose = (ImageButton) findViewById(R.id.btn_shop_close);
        tvYuanbaoCount = (TextView) findViewById(R.id.tv_yuanbao_count);

        // tvPageIndex refers to the same view as the bound tv_page_index, and the page label is
        // written through tv_page_index.
        tvPageIndex = (TextView) findViewById(R.id.tv_page_index);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_next_page.setOnClickListener(pagingListener);
        btn_previous_page.setOnClickListener(pagingListener);
    }

    @Override
    protected void onResume() {
        hide();
        super.onResume();
    }

    /**
     * Starts two independent requests: the category list, which chains into the first page of the
     * first category, and the user's balance. Either response can arrive first.
     */
    @Override
    public void initData() {
        recyclerCategory = (RecyclerView) findViewById(R.id.recycler_shop_top);
        recyclerGoods = (RecyclerView) findViewById(R.id.recycler_shop_detail);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Categories scroll in one horizontal row. The grid's layout manager for offerings is
        // created later, on each selectCategory response.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerCategory.setLayoutManager(linearLayoutManager);
        // The adapter is created here but is attached only after the categories arrive.
        categoryAdapter = new CategoryAdapter();
        Intent intent = getIntent();

        //判断是否为焚烧跳转过来的
        if (intent.hasExtra("isForBurning")) {
            isForBurning = true;
        }

        //请求的数据
        String url = intent.getStringExtra("url");
        LogUtil.e("购买祭品的url---->>" + url);

        //显示菊花对话框
        showProgressDialog();

        //获取祭品类别列表
        sendNetRequest(url, null, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                // Parses the response as a list envelope. The first element's id picks the initial
                // category, which matches categoryIndex starting at 0.
                DataTempList<WorshipCategoryBean> data = new GsonParser<>(WorshipCategoryBean.class, response).fromJsonList();
                categoryBeans = data.getData();
                recyclerCategory.setAdapter(categoryAdapter);
                categoryAdapter.notifyDataSetChanged();
                Log.d("WorshipShopActivity", "categoryBeans.get(0).getCategory_id():" + categoryBeans.get(0).getCategory_id());
                // The progress dialog shown above is not dismissed here. The callbacks of
                // selectCategory close it.
                selectCategory(categoryBeans.get(0).getCategory_id());
            }

            @Override
            public void onErrorResponse(String error, boolean alert) {
                LogUtil.i("=====================onErrorResponse==================");
                // On failure no category request follows, so the shop stays empty and only the
                // toast is shown.
                dismissProgressDialog();
                showToast("网络有误,请重试!");
            }
        });

        //更新缘宝数量
        getUserInfo();
    }

    /**
     * Requests one page of offerings for categoryID at the current mPage. On success it stores the
     * list and the total page count, shows mPage/total, and installs a fresh six-column grid with
     * a new OblationAdapter. Callers set mPage first: a category tap resets it to 1 and the paging
     * buttons step it by one.
     */
    private void selectCategory(int categoryID) {

        Map<String, String> params = new HashMap<>();
        // This is assigned before the request so that OblationAdapter, which binds after the
        // response, checks the id of this request.
        category_id = String.valueOf(categoryID);
        params.put("category_id", category_id);
        // The page is sent as its decimal string; for example, mPage 2 becomes "2".
        params.put("page", "" + mPage);
        Log.d("类别ID ======>>", category_id);
        //获取该类别当前页的祭品列表
        String url = "http://app.memorial.example/home/offer/jixiangqing";
        sendNetRequest(url, params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                DataTempList<OblationBean> data = new GsonParser<>(OblationBean.class, response).fromJsonList();

                dismissProgressDialog();
                list_oblationBeen = new ArrayList<>();
                list_oblationBeen = data.getData();
                // mTotalPage is the upper bound for the next-page button. For example, a total of
                // 4 with mPage 2 shows the label 2/4, and next is refused once mPage reaches 4.
                mTotalPage = data.getTotal_page();
                tv_page_index.setText(mPage + "/" + mTotalPage);

                // Re-attaching and notifying the category adapter redraws the radio buttons, so
                // the checked one follows categoryIndex.
                recyclerCategory.setAdapter(categoryAdapter);
                categoryAdapter.notifyDataSetChanged();
                //这里是展示祭品的recycler
                GridLayoutManager layoutManager = new GridLayoutManager(WorshipShopActivity.this, 6);
                recyclerGoods.setLayoutManager(layoutManager);
                oblationAdapter = new OblationAdapter();
                recyclerGoods.setAdapter(oblationAdapter);

            }

            @Override
            public void onErrorResponse(String error, boolean alert) {
                // Only the progress dialog is closed here; the grid and the page label keep their
                // earlier content.
                dismissProgressDialog();
            }
        });


    }

    /**
     * Dispatches on the purchase kind read from the intent in OblationAdapter. Kinds 0 and 1 pass
     * the chosen quantity, kinds 2 and 3 buy without one, and any other key sends nothing.
     */
    private void buyOblations(int key, OblationBean bean, int count) {
        switch (key) {
            case 0://墓地
                buyOblationInCemetery(bean, count);
                break;
            case 1://生活馆
                buyOblationInLiving(bean, count);
                break;
            case 2://纪念馆
                buyOblationInEvent(bean);
                break;
            case 3://追思圈
                buyOblationInFamous(bean);
                break;
        }
    }


    /**
     * 追思圈,购买祭品
     */
    private void buyOblationInFamous(final OblationBean bean) {
        //显示菊花对话框
        showProgressDialog();
        // Posts a single-item purchase for the intent's cemetery_id. A missing extra is sent as
        // the text "null", because the string concatenation below turns null into "null".
        String cemetery_id = getIntent().getStringExtra("cemetery_id");
        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.uid);
        params.put("offering_id", "" + bean.getOffering_id());
        params.put("price", "" + bean.getPrice());
        params.put("cemetery_id", "" + cemetery_id);
        params.put("type", "2");
        String url = "http://app.memorial.example/home/offer/jimai1";
        sendNetRequest(url, params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                dismissProgressDialog();
                // In the burning flow, state 1 hands the offering's image path and a count back
                // through setResult, then finishes. Any other state shows the server message and
                // the shop stays open.
                if (isForBurning) {
                    //焚烧过来的
                    DataTemplant dataTemplant = new GsonParser<>(response).fromJsonNull();
                    if (dataTemplant == null) { showToast("购买失败"); return; }
                    if (dataTemplant.getState() == 1) {
                        //购买成功
                        Intent intent = new Intent();
                        intent.putExtra("oblationImgPath", bean.getOffering_img());
                        // This reads the count field, not a parameter, so it holds the last
                        // BuyDialog quantity or 0. For example, a stored 3 is returned as 2.
                        intent.putExtra("count", WorshipShopActivity.this.count - 1);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        showToast(dataTemplant.getMsg());
                    }
                } else {

                    // Outside the burning flow, state 1 finishes. State 2 re-parses the body as a
                    // list envelope only to show its message. Any other non-zero state shows the
                    // envelope's own message. State 0, or a body that does not parse, is only
                    // logged.
                    DataTemplant dataTemplant = new GsonParser<>(response).fromJsonNull();
                    if (dataTemplant != null) {
                        //不是null
                        if (dataTemplant.getState() != 0) {
                            switch (dataTemplant.getState()) {
                                case 1://购买成功
                                    finish();
                                    break;
                                case 2:
                                    DataTempList<OblationBean> dataTempList = new GsonParser<>(OblationBean.class, response).fromJsonList();

                                    if (dataTempList != null) {
                                        if (!TextUtils.isEmpty(dataTempList.getMsg())) {
                                            showToast(dataTempList.getMsg());
                                        }
                                    }
                                    break;
                                default: // 其他异常
                                    if (!TextUtils.isEmpty(dataTemplant.getMsg())) {
                                        showToast(dataTemplant.getMsg());
                                    }
                                    break;
                            }
                        }
                        else {
                            LogUtil.w("买完东西解析的数据是0dataTemplant-------->>");
                        }
                    }
                    else {
                        LogUtil.w("买完东西解析的数据是空dataTemplant-------->>");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error, boolean alert) {
                dismissProgressDialog();
                // Network or request failures keep the shop open with a fixed failure toast.
                ToastUtils.shortToast(mContext, "购买失败");
            }
        });

    }

    /**
     * 墓地,购买祭品
     */
    private void buyOblationInCemetery(OblationBean oblationBean, final int count) {
        //显示菊花对话框
        showProgressDialog();
        // Sends the same fields as buyOblationInFamous plus num, the quantity passed in from the
        // dialog.
        String cemetery_id = getIntent().getStringExtra("cemetery_id");
        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.uid);
        params.put("offering_id", "" + oblationBean.getOffering_id());
        params.put("price", "" + oblationBean.getPrice());
        params.put("cemetery_id", "" + cemetery_id);
        params.put("type", "2");
        params.put("num", String.valueOf(count));
        //根据不同状态购买祭品url
        String url = "http://app.memorial.example/" + (isForBurning ? "home/offer/jimai2" : "home/offer/buy");
        sendNetRequest(url, params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                dismissProgressDialog();
                if (isForBurning) {
                    //焚烧过来的
                    DataTemplant dataTemplant = new GsonParser<>(response).fromJsonNull();
                    if (dataTemplant == null) { showToast("购买失败"); return; }
                    if (dataTemplant.getState() == 1) {
                        //购买成功
                        Intent intent = new Intent();
                        intent.putExtra("oblationImgPath", oblationBean.getOffering_img());
                        // This uses the final count parameter captured by the callback; for
                        // example, buying 5 returns 4.
                        intent.putExtra("count", count - 1);
                        setResult(RESULT_OK, intent);
                        // In this method, both flows call checkIsGotoTask only when state is 1,
                        // before the activity finishes.
                        checkIsGotoTask();
                        finish();
                    } else {
                        showToast(dataTemplant.getMsg());
                    }
                } else {

                    DataTemplant dataTemplant = new GsonParser<>(response).fromJsonNull();
                    if (dataTemplant != null) {
                        //不是null
                        if (dataTemplant.getState() != 0) {
                            switch (dataTemplant.getState()) {
                                case 1://购买成功
                                    // The daily-task check starts here on a plain successful
                                    // purchase, just as in the burning branch.
                                    checkIsGotoTask();
                                    finish();
                                    break;
                                case 2:
                                    DataTempList<OblationBean> dataTempList = new GsonParser<>(OblationBean.class, response).fromJsonList();

                                    if (dataTempList != null) {
                                        if (!TextUtils.isEmpty(dataTempList.getMsg())) {
                                            showToast(dataTempList.getMsg());
                                        }
                                    }
                                    break;
                                default: // 其他异常
                                    if (!TextUtils.isEmpty(dataTemplant.getMsg())) {
                                        showToast(dataTemplant.getMsg());
                                    }
                                    break;
                            }
                        }
                        else {
                            LogUtil.w("买完东西解析的数据是0dataTemplant-------->>");
                        }
                    }
                    else {
                        LogUtil.w("买完东西解析的数据是空dataTemplant-------->>");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error, boolean alert) {
                dismissProgressDialog();
                ToastUtils.shortToast(mContext, "购买失败");
            }
        });

    }

    /**
     * 生活馆,购买祭品
     */
    private void buyOblationInLiving(OblationBean oblationBean, int count) {

        // Sends the museum, template and room ids from the intent along with the quantity. There
        // is no burning branch, so the result is never returned through setResult.
        showProgressDialog();

        String museum_id = getIntent().getStringExtra("museum_id");
        String living_template_id = getIntent().getStringExtra("living_template_id");
        String room_number_id = getIntent().getStringExtra("room_number_id");
        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.uid);
        params.put("offering_id", "" + oblationBean.getOffering_id());
        params.put("price", "" + oblationBean.getPrice());
        params.put("museum_id", "" + museum_id);
        params.put("living_template_id", "" + living_template_id);
        params.put("room_number_id", "" + room_number_id);
        params.put("num", "" + count);
        String url = "http://app.memorial.example/home/offer/shengjimaip2";
        sendNetRequest(url, params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                LogUtil.i("==============response===============" + response);
                // The body is parsed before the dialog is closed. The states are then handled as
                // in the non-burning branch of buyOblationInCemetery, including checkIsGotoTask on
                // state 1.
                DataTemplant dataTemplant = new GsonParser<>(response).fromJsonNull();
                dismissProgressDialog();
                if (dataTemplant != null) {
                    LogUtil.w("买完东西解析的数据不是空dataTemplant-------->>");
                    //不是null
                    if (dataTemplant.getState() != 0) {
                        LogUtil.w("买完东西解析的数据不是0dataTemplant-------->>");
                        switch (dataTemplant.getState()) {
                            case 1://购买成功
                                // Only a state of 1 triggers the daily-task check and closes the
                                // shop.
                                checkIsGotoTask();
                                finish();
                                break;
                            case 2:
                                DataTempList<OblationBean> dataTempList = new GsonParser<>(OblationBean.class, response).fromJsonList();

                                if (dataTempList != null) {
                                    LogUtil.w("买完东西解析的数据不是状态是2的情况下,解析dataTempList不是空-------->>");
                                    if (!TextUtils.isEmpty(dataTempList.getMsg())) {
                                        showToast(dataTempList.getMsg());
                                    }
                                } else {
                                    LogUtil.w("买完东西解析的数据不是状态是2的情况下,解析dataTempList是空-------->>");
                                }
                                break;
                            default: // 其他异常
                                if (!TextUtils.isEmpty(dataTemplant.getMsg())) {
                                    showToast(dataTemplant.getMsg());
                                }
                                break;
                        }
                    }
                    else {
                        LogUtil.w("买完东西解析的数据是0dataTemplant-------->>");
                    }
                }
                else {
                    LogUtil.w("买完东西解析的数据是空dataTemplant-------->>");
                }

            }

            @Override
            public void onErrorResponse(String error, boolean alert) {
                dismissProgressDialog();
                ToastUtils.shortToast(mContext, "购买失败");
            }
        });
    }

    /**
     * 纪念馆,购买祭品
     */
    private void buyOblationInEvent(OblationBean oblationBean) {
        // Posts a single-item purchase for the intent's museum_id with living_template_id fixed to
        // 1. The local named cemetery_id holds the museum_id extra.
        showProgressDialog();

        String cemetery_id = getIntent().getStringExtra("museum_id");
        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.uid);
        params.put("offering_id", "" + oblationBean.getOffering_id());
        params.put("price", "" + oblationBean.getPrice());
        params.put("museum_id", "" + cemetery_id);
        params.put("living_template_id", "1");
        String url = "http://app.memorial.example/home/offer/shengjimai";
        sendNetRequest(url, params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                LogUtil.i("==============response===============" + response);
                DataTemplant dataTemplant = new GsonParser<>(response).fromJsonNull();
                dismissProgressDialog();
                if (dataTemplant != null) {
                    LogUtil.w("买完东西解析的数据不是空dataTemplant-------->>");
                    //不是null
                    if (dataTemplant.getState() != 0) {
                        LogUtil.w("买完东西解析的数据不是0dataTemplant-------->>");
                        switch (dataTemplant.getState()) {
                            // On success this kind finishes without the daily-task check.
                            case 1://购买成功
                                finish();
                                break;
                            case 2:
                                DataTempList<OblationBean> dataTempList = new GsonParser<>(OblationBean.class, response).fromJsonList();

                                if (dataTempList != null) {
                                    LogUtil.w("买完东西解析的数据不是状态是2的情况下,解析dataTempList不是空-------->>");
                                    if (!TextUtils.isEmpty(dataTempList.getMsg())) {
                                        showToast(dataTempList.getMsg());
                                    }
                                } else {
                                    LogUtil.w("买完东西解析的数据不是状态是2的情况下,解析dataTempList是空-------->>");
                                }
                                break;
                            default: // 其他异常
                                if (!TextUtils.isEmpty(dataTemplant.getMsg())) {
                                    showToast(dataTemplant.getMsg());
                                }
                                break;
                        }
                    }
                    else {
                        LogUtil.w("买完东西解析的数据是0dataTemplant-------->>");
                    }
                }
                else {
                    LogUtil.w("买完东西解析的数据是空dataTemplant-------->>");
                }
            }

            @Override
            public void onErrorResponse(String error, boolean alert) {
                dismissProgressDialog();
                ToastUtils.shortToast(mContext, "购买失败");
            }
        });

    }

    /**
     * Shows one radio button per category. The checked state comes from categoryIndex, not from
     * the button itself, so every rebind leaves only that position checked.
     */
    private class CategoryAdapter extends RecyclerView.Adapter<CategoryHolder> {


        @Override
        public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(WorshipShopActivity.this).inflate(R.layout.item_shop_category, parent, false);
            CategoryHolder holder = new CategoryHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(CategoryHolder holder, final int position) {
            final WorshipCategoryBean bean = categoryBeans.get(position);
            holder.rb.setText(bean.getCategory_name());
            // This must set the checked state both ways, because recycled holders keep the state
            // of their previous position.
            holder.rb.setChecked(categoryIndex == position);
            holder.rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new category always starts at page 1. notifyDataSetChanged moves the check
                    // before the request is sent.
                    mPage = 1;
                    int id = categoryBeans.get(position).getCategory_id();
                    categoryIndex = position;
                    categoryAdapter.notifyDataSetChanged();
                    selectCategory(id);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns zero items while categoryBeans is null or empty, so the adapter can be
            // attached before or without data.
            return categoryBeans != null && categoryBeans.size() > 0 ? categoryBeans.size() : 0;
        }
    }

    private class CategoryHolder extends RecyclerView.ViewHolder {

        private RadioButton rb;

        public CategoryHolder(View itemView) {
            super(itemView);
            rb = (RadioButton) itemView.findViewById(R.id.rb_shop_category);
        }
    }

    /**
     * Caches the views of one offering cell; layoutItem is the click target for the whole cell.
     */
    private class OblationHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView name;
        private TextView price;
        private TextView validity;
        private View layoutItem;

        public OblationHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.goods_item_image);
            name = (TextView) itemView.findViewById(R.id.goods_item_name);
            price = (TextView) itemView.findViewById(R.id.goods_item_price);
            validity = (TextView) itemView.findViewById(R.id.goods_item_validity);
            layoutItem = itemView.findViewById(R.id.layout_item);
        }
    }

    /**
     * Binds list_oblationBeen into the grid and opens a purchase dialog on tap. A new instance is
     * created in selectCategory only after that list has been set.
     */
    private class OblationAdapter extends RecyclerView.Adapter<OblationHolder> {
        @Override
        public OblationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(WorshipShopActivity.this).inflate(R.layout.item_shop_goods, parent, false);
            OblationHolder holder = new OblationHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(OblationHolder holder, int position) {
            final OblationBean bean = list_oblationBeen.get(position);
            String imgUrl = bean.getOffering_img();

            // For these category ids the image is loaded as an animated GIF. A URL ending in .png
            // has every occurrence of .png replaced by .gif, so a/b.png becomes a/b.gif; any other
            // URL is used unchanged.
            if (category_id.equals("20") || category_id.equals("6") || category_id.equals("24") || category_id.equals("30")) {//这些类别显示gif动图
                String pic_gif;
                if (imgUrl.endsWith(".png")) {
                    pic_gif = imgUrl.replace(".png", ".gif");
                } else {
                    pic_gif = imgUrl;
                }
                Glide.with(WorshipShopActivity.this).asGif().load(pic_gif).into(holder.imageView);
            } else {
                Glide.with(WorshipShopActivity.this).load(imgUrl).into(holder.imageView);
            }

            holder.name.setText(bean.getOffering_name());
            holder.price.setText("价格：" + bean.getPrice());
            // end_time is parsed as whole hours. 24 or more is shown as whole days by integer
            // division, so 50 hours shows 2天, while 23 shows 23小时.
            int longTime = Integer.parseInt(bean.getEnd_time());
            holder.validity.setText("时长：" + (longTime >= 24 ? (longTime / 24 + "天") : (longTime + "小时")));


            holder.layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The launcher passes the purchase kind under this extra key. Without the
                    // extra it defaults to 0, which takes the quantity-dialog path.
                    final int key = getIntent().getIntExtra("生活馆", 0);
                    if (key == 0 || key == 1) {//需要选择数量
                        DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE: // 确认
                                        // count is the activity field that countListener updates
                                        // while the dialog is open, so confirming buys the last
                                        // quantity reported.
                                        buyOblations(key, bean, count);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE: // 取消
                                        hide();
                                        break;
                                    default:
                                        break;
                                }

                            }
                        };
                        //购买数量的监听
                        BuyDialog.CountListener countListener = new BuyDialog.CountListener() {
                            @Override
                            public void onCountSet(int count) {
                                WorshipShopActivity.this.count = count;
                            }
                        };
                        BuyDialog.Builder builder = new BuyDialog.Builder(mContext).setButtonListener(dialogListener)
                                .setCountLister(countListener);
                        // Caps the quantity at the balance divided by the price truncated to int;
                        // for example, a balance of 100 and a price of 30 allow 3. The cap is
                        // skipped when no user is loaded or the truncated price is 0, which also
                        // keeps the division away from zero.
                        if (BaseApplication.user != null && ((int)(bean.getPrice())) > 0)
                                builder.setMaxNum(Integer.parseInt(BaseApplication.user.getBalance()) / ((int)(bean.getPrice())));
                                // This statement runs in every case; only the setMaxNum call above
                                // depends on the condition.
                                builder.create().show();

                    } else {
                        new BaseAlertDialog(mContext).builder().setMsg("确认购买此商品？").setSureButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The confirm path passes the count field unchanged, since no
                                // quantity is chosen here.
                                buyOblations(key, bean, count);
                            }
                        }).setCancelButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hide();
                            }
                        }).show();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // list_oblationBeen is set in the same response handler that creates this adapter,
            // just before the adapter is created.
            return list_oblationBeen.size();
        }
    }

    /**
     * 更新用户信息（获取缘宝的接口）
     */
    private void getUserInfo() {
        // Stores the parsed user in BaseApplication.user, which OblationAdapter uses for the
        // quantity cap, and shows its balance. Parse failures are only logged, and the balance
        // label then keeps its earlier text.
        LogUtil.i("=================用户信息请求==============");
        Map<String, String> params = new HashMap<>();
        params.put("uid", "" + BaseApplication.uid);
        NetUtils.sendRequest(this, "http://app.memorial.example/home/userinfo/gexinxi", params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                LogUtil.i("=================用户信息成功==============");
                //解析
                DataTemplant<UserBean> dataTemplant = new GsonParser<>(UserBean.class, response).fromJson();
                if (dataTemplant != null && dataTemplant.getData() != null) {
                    if (dataTemplant.getData() instanceof UserBean) {//根据data抽象,判断类型
                        BaseApplication.user = dataTemplant.getData();
                        LogUtil.i("========解析成功========");
                        if (tvYuanbaoCount != null && BaseApplication.user != null)
                            tvYuanbaoCount.setText(" 您当前的缘宝：" + BaseApplication.user.getBalance());
                    } else {
                        LogUtil.e("========解析失败====response======" + response);
                    }
                } else {
                    LogUtil.e("========解析失败==========" + response);
                }
            }

            @Override
            public void onErrorResponse(String error, boolean alert) {
                LogUtil.i("error=" + error);
            }
        });
    }
    /**
     * Date parts kept as strings for the preference keys and the sign requests. checkIsGotoTask
     * fills them before getSignData or gotoTask reads them.
     */
    String mYear, mMonth, mDay;
    /**
     * mIsGotoTask holds either the stored flag for today or the result of the last sign-list entry
     * checked.
     */
    boolean mIsContinueSeven, mIsGotoTask;
    /**
     * 检查今天是否需要完成任务3
     */
    private void checkIsGotoTask() {
        // Does nothing unless a user is logged in. Once today's haveTask3 flag is set for this
        // uid, no request is sent. Otherwise, today's isGotoTask flag reports the task at once,
        // and without that flag the sign list is checked first.
        if (BaseApplication.hasLogin()) {
            mYear = Constants.mYear + "";
            mMonth = Constants.mMonth + "";
            mDay = Constants.mDay + "";
            // Each key joins year, month and day with hyphens, adds a hyphen and the uid, then
            // appends the flag name, giving the form Y-M-D-<uid>haveTask3.
            boolean haveTask3 = SPUtils.getSPUtils().getBoolean(mYear + "-" +mMonth+ "-" + mDay + "-" + BaseApplication.uid + "haveTask3", false);
            mIsGotoTask = SPUtils.getSPUtils().getBoolean(mYear + "-" +mMonth+ "-" + mDay + "-" + BaseApplication.uid + "isGotoTask", false);
            if (!haveTask3) {
                if (!mIsGotoTask) {
                    getSignData();
                } else {
                    gotoTask();
                }
            }
        }
    }
    /**
     * 获取签到表数据 , 用于遍历 ,找到当天签到数据及是否连续七日签到
     */
    private void getSignData() {
        // Requests the sign-in list for the stored date. Its entries are scanned to decide whether
        // the task is due today.
        Map<String, String> params = new ArrayMap<>();
        params.put("uid", BaseApplication.uid);
        params.put("year", mYear + "");
        params.put("month", mMonth + "");
        params.put("day", mDay + "");

        sendNetRequest("http://app.memorial.example/home/sign/signlist", params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                SignBean signBean = new Gson().fromJson(response, SignBean.class);
                if (signBean != null) {
                    if (signBean.getState() == 1) {
                        if (signBean.getCount() != 0) {
                            List<SignBean.SignlistBean> signlist = signBean.getSignlist();
                            // An is_sign of 1 means today is signed. Without that, no entry can
                            // make mIsGotoTask true.
                            boolean isTodaySigned = signBean.getIs_sign() == 1 ? true : false;
                            for (SignBean.SignlistBean signlistBean : signlist) {
                                //是否为当天,且连续签到为七的倍数
                                mIsContinueSeven = mDay.equals(signlistBean.getDay()) && Integer.parseInt(signlistBean.getNum()) % 7 == 0;
                                mIsGotoTask = (mIsContinueSeven || signBean.getCount() == 15 || signBean.getCount() == 30)  && isTodaySigned;
                                if (mIsGotoTask) {
                                    // The first qualifying entry calls gotoTask once and stops the
                                    // scan.
                                    gotoTask();
                                    break;
                                }
                            }
                        }
                    } else {
                        // A state other than 1 shows the server message, or a fixed retry message
                        // when none is given.
                        showToast(signBean.getMsg() == null ? "数据有误,请重试!" : signBean.getMsg());
                    }
                }
            }

            @Override
            public void onErrorResponse(String error, boolean alert) {
                showToast("网络有误,请重试!");
                LogUtil.e("得到签到列表失败----->>" + error);
            }
        });
    }

    /**
     * Reports task type 3 for the stored date. Only a JSON state of 1 sets today's haveTask3 flag,
     * which makes later checkIsGotoTask calls send nothing for this user on that day. Other
     * states, bodies that do not parse and request errors are only logged.
     */
    private void gotoTask() {
        Map<String, String> params = new android.support.v4.util.ArrayMap<>();
        params.put("uid", BaseApplication.uid);
        params.put("year", mYear + "");
        params.put("month", mMonth + "");
        params.put("day", mDay + "");
        params.put("type", 3 + "");
        sendNetRequest("http://app.memorial.example/home/sign/openchest", params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {

                LogUtil.e("完成任务的json--->>" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt yields 0 when state is missing or is not a number, so such a body
                    // counts as not completed.
                    int state = jsonObject.optInt("state");
                    if (state != 1) {
                        LogUtil.e("任务3没完成");
                    } else {
                        LogUtil.e("任务3完成");
                        SPUtils.getSPUtils().putBoolean(mYear +"-" +mMonth+ "-" + mDay + "-" + BaseApplication.uid + "haveTask3", true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.e("解析错误--->>" +  e.toString());
                }
            }

            @Override
            public void onErrorResponse(String error, boolean alert) {
                LogUtil.e("完成任务的错误--->>"+error);
            }
        });
    }
}
