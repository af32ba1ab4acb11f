/*
 * Shows a teacher's page: a header image, a follow button and a paged list of the teacher's
 * videos. initView reads the teacher id from the "id" intent extra and wires the buttons. initData
 * fetches the teacher detail, sets the image and follow state, and swaps in a TeacherAdapter that
 * carries the teacher's abstract. getDataByPage loads video pages. Following needs a login and a
 * successful detail load. followListener flips isFollow on success and otherwise puts the button
 * back to the stored state. The activity finishes itself once it stops.
 */
package com.evvinix.mobile.module.gukhak;

import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.bumptech.glide.Glide;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.base.BaseRecyclerAdapterActivity;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.gukhak.adapter.TeacherAdapter;
import com.evvinix.mobile.module.gukhak.bean.GukhakListBean;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.RecyclerViewAdapterHelper;
import com.evvinix.mobile.utils.image.GlideUtils;

import java.util.Map;

public class TeacherActivity extends BaseRecyclerAdapterActivity<GukhakListBean> {
    private String mTeacher_id;
    private String mImgPath;
    /**
     * Holds 0 for not followed and 1 for followed, as reported by the detail response and flipped
     * after each successful follow request.
     */
    private int isFollow = 0;
    private ImageView img_heander;
    private RadioButton rbtn_goto_follow;
    private String mTeacherProduct;
    private String mId;
    /**
     * Set only when the teacher detail loaded with data. Until then the follow button refuses to
     * send requests, because the server's follow state is unknown.
     */
    private boolean isSuccess;
    GukhakListBean teacherBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_teacher;
    }

    @Override
    public void initData() {
        showProgressDialog();
        Map<String, String> params = new ArrayMap<>();
        if (BaseApplication.hasLogin()) {
            params.put("uid", BaseApplication.uid);
            // For logged-in users, the follow state starts at "not followed" until the detail
            // response supplies the real value.
            isFollow = 0;
        }
        params.put("teacher_id", mTeacher_id);
        String url = "http://app.example/home/tradition/teacherdetail";
        sendNetRequest(url, params, new NetResponseListener() {

            @Override
            public void onSuccessResponse(String responseInfo) {
                DataTemplant<GukhakListBean> dataTemplant = new GsonParser<GukhakListBean>(GukhakListBean.class, responseInfo).fromJson();
                if (dataTemplant != null) {
                    if (dataTemplant.getState() == 1) {
                        if (dataTemplant.getData() != null) {
                            teacherBean = dataTemplant.getData();
                            isSuccess = true;
                            mImgPath = dataTemplant.getData().getImgpath();
                            mTeacherProduct = dataTemplant.getData().getTeacher_abstract();
                            Glide.with(BaseApplication.getContext()).load(mImgPath).apply(GlideUtils.bgOptions).into(img_heander);
                            isFollow = dataTemplant.getData().getIs_attention();
                            rbtn_goto_follow.setChecked(isFollow == 1);
                            // A new adapter is built with the abstract now known, over the same
                            // mList, and it replaces the one currently on the list.
                            mAdapter = new TeacherAdapter(mContext, mList, mTeacherProduct);
                            mRecyclerView.setAdapter(mAdapter);
                        } else {
                            showToast("数据有误,请重试");
                            isSuccess =false;
                        }
                    } else {
                        showToast(dataTemplant.getMsg());
                        isSuccess =false;
                    }
                } else {
                    showToast("数据有误,请重试");
                    isSuccess =false;
                }
                // The progress dialog is dismissed on every success path and in onErrorResponse,
                // so it never stays open after the detail request finishes.
                dismissProgressDialog();
            }

            @Override
            public void onErrorResponse(String errorMsg, boolean isShowWaitView) {
                dismissProgressDialog();
                isSuccess =false;
                showToast("网络有误,请重试");
            }
        });
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        showProgressDialog();
        // The teacher id from this extra is sent by both the detail request and every page
        // request.
        mTeacher_id = getIntent().getStringExtra("id");
        img_heander = (ImageView) findViewById(R.id.img_header_teacher);
        rbtn_goto_follow = (RadioButton) findViewById(R.id.rbtn_goto_follow);
        ImageView img_finish = (ImageView) findViewById(R.id.img_finish);
        img_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rbtn_goto_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseApplication.hasLogin()) {
                    showToast("请登录后关注");
                    rbtn_goto_follow.setChecked(false);
                } else {
                    if (!isSuccess) {
                        showToast("网络有误,请重试");
                        // The button is reset to the stored state, because the click may have
                        // checked it even though nothing was sent.
                        rbtn_goto_follow.setChecked(isFollow == 1);
                    } else {
                        Map<String, String> params = new ArrayMap<>();
                        params.put("uid", BaseApplication.uid);
                        params.put("teacher_id", mTeacher_id);
                        // isFollow + 1 gives "1" (follow) when not yet followed and "2" (unfollow)
                        // when already followed.
                        params.put("is_attention", isFollow + 1 + "");
                        String url = "http://app.example/home/tradition/attente";
                        sendNetRequest(url, params, followListener);
                    }
                }
            }
        });
    }

    @Override
    protected RecyclerViewAdapterHelper<GukhakListBean> getAdapter() {
        mAdapter = new TeacherAdapter(mContext, mList, mTeacherProduct);
        return mAdapter;
    }

    @Override
    public void getDataByPage(int page1) {
        Map<String, String> map = new ArrayMap<>();
        map.put("teacher_id", mTeacher_id);
        map.put("page", page1 + "");
        if (BaseApplication.hasLogin()) {

            map.put("uid", BaseApplication.uid);
        }
        String url = "http://app.example/home/tradition/teachervideo1";
        sendNetRequest(url, map, this);
    }

    @Override
    protected DataTempList<GukhakListBean> getDataTempList(String responseInfo) {
        // Only state 1 yields a list. State 0, another state, or a response that will not parse
        // returns null.
        DataTempList<GukhakListBean> dataTempList = null;
        DataTemplant<GukhakListBean> dataTemplant = new GsonParser<GukhakListBean>(responseInfo).fromJsonNull();
        if (dataTemplant != null) {
            int state = dataTemplant.getState();
            if (state == 1) {
                dataTempList = new GsonParser<GukhakListBean>(GukhakListBean.class, responseInfo)
                        .fromJsonList();
            } else if (state == 0) {
                //数据为空
            }
        }
        return dataTempList;
    }

    NetResponseListener followListener = new NetResponseListener() {
        @Override
        public void onSuccessResponse(String responseInfo) {
            DataTemplant<GukhakListBean> dataTemplant = new GsonParser<GukhakListBean>(responseInfo).fromJsonNull();
            if (dataTemplant != null) {
                if (dataTemplant.getState() == 1) {
                    // Only 0 and 1 are flipped; any other value is left as it is.
                    switch (isFollow) {
                        case 0:
                            isFollow = 1;
                            break;
                        case 1:
                            isFollow = 0;
                            break;
                    }
                    rbtn_goto_follow.setChecked(isFollow == 1 ? true : false);
                    showToast(isFollow == 1 ? "关注成功" : "取消关注成功");
                } else {
                    // On a failed or unparsable response the button goes back to the stored state,
                    // which undoes the check change made by the click.
                    rbtn_goto_follow.setChecked(isFollow == 1);
                    showToast("数据有误,请重试");
                }
            } else {
                rbtn_goto_follow.setChecked(isFollow == 1);
                showToast("数据有误,请重试");
            }
        }

        @Override
        public void onErrorResponse(String errorMsg, boolean isShowWaitView) {
            rbtn_goto_follow.setChecked(isFollow == 1);
            showToast("网络有误,请重试");
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e("onResume()---------------------->>");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e("onPause()---------------------->>");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any stop, such as another activity covering this one, closes the screen, so coming back
        // later starts a new instance.
        finish();
    }
}
