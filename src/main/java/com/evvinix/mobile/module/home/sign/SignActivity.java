/*
 * Shows a check-in calendar for the current month, lets a logged-in user check in for today, and
 * offers a chest reward whose three tasks are tracked per day. initView builds a 7-column grid of
 * placeholder and per-day entries from local date math. Each onResume refills the header, fetches
 * the lunar suit and avoid text and, for a logged-in user, fetches the sign list; the returned
 * entries are spliced into the grid, and the chest and task flags are derived from them. Tapping
 * check-in posts to the server and reloads the list. The chest button opens a task popup whose
 * share task reports back through the Umeng share callbacks implemented here, and per-day state is
 * kept in SPUtils under keys built from year, month, day and uid.
 */
package com.evvinix.mobile.module.home.sign;

import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.evvinix.mobile.MainActivity;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.data.Constants;
import com.evvinix.mobile.dialog.BasePopWindow;
import com.evvinix.mobile.module.home.bean.SignBean;
import com.evvinix.mobile.module.personal.PersonalAccountNew;
import com.evvinix.mobile.module.user.LoginActivity;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.utils.CheckThirdpartyUtils;
import com.evvinix.mobile.utils.DateUtils;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.LunarCalendarUtil;
import com.evvinix.mobile.utils.SPUtils;
import com.evvinix.mobile.utils.ShareUtils;
import com.evvinix.mobile.utils.UIUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到页面
 */
public class SignActivity extends BaseActivity implements UMShareListener {

    @Bind(R.id.txt_year_month)
    TextView txt_year_month;
    @Bind(R.id.txt_today)
    TextView txt_today;
    @Bind(R.id.txt_lunar)
    TextView txt_lunar;
    @Bind(R.id.rv_calendar)
    RecyclerView rv_calendar;
    @Bind(R.id.txt_total_sign_day)
    TextView txt_total_sign_day;
    @Bind(R.id.layout_container)
    LinearLayout layout_container;
    @Bind(R.id.btn_goto_task)
    Button btn_goto_task;
    @Bind(R.id.layout_can_task)
    LinearLayout layout_can_task;
    @Bind(R.id.img_alert_chest)
    ImageView img_alert_chest;
    @Bind(R.id.btn_goto_sign_today)
    Button btn_goto_sign_today;
    @Bind(R.id.txt_lunar_detail)
    TextView txt_lunar_detail;
    /**
     * Today's date, copied from Constants in initView. mMonth is 1-based, because
     * getDayOfMonthFormatList subtracts one before handing it to Calendar.
     */
    int mYear;
    int mMonth;
    int mDay;
    /**
     * Today's lunar month and day, filled by initLocalDateData only when the util returns at least
     * three values; 0 means they were never filled.
     */
    int mLunarMonth;
    int mLunarDay;
    CalenderAdapter mAdapter;
    /**
     * One entry per grid cell: leading placeholders for the weekdays before the 1st, then one
     * entry per day. initNetData swaps server entries in at the indexes of the signed days.
     */
    List<SignBean.SignlistBean> mDayOfMonthFormatList = new ArrayList<>();
    /**
     * daysOfFirstWeek is Calendar.DAY_OF_WEEK of the 1st (Sunday = 1) and is written as a side
     * effect of getDayOfMonthFormatList; mTodayPosition is today's index in that list.
     */
    int daysOfFirstWeek, mTodayPosition;
    /**
     * A single popup is reused for every alert, rule and chest dialog, so showing one replaces
     * whatever it held; mPopShare is recreated on each share.
     */
    PopupWindow mPopAlert;
    PopupWindow mPopShare;
    String mDescribe = "中华传承是一个传播优秀民族文化，打造环保祭祀的网络服务平台";
    int mTotalSignDays;
    /**
     * Set from the sign list: isContinueSeven when the last entry's num is a multiple of 7,
     * isTodayTask when today may open the chest, and isSignToday from is_sign.
     */
    boolean isContinueSeven, isTodayTask, isSignToday;
    /**
     * The three task flags come from today's cell. mIsGotoTask is read back from preferences, or
     * recomputed by getSignData, after a share.
     */
    boolean mIsCompleteTask1, mIsCompleteTask2, mIsCompleteTask3, mIsGotoTask;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sgin;
    }

    @Override
    public void initData() {

    }

    /**
     * Builds the calendar grid from local date math alone; server data is merged into it later by
     * initNetData.
     */
    @Override
    protected void initView() {
        setBarMode(BarMode.LEFT_TITLE_TEXT);
        setTitle("签到");
        setRightTV("签到规则", signRuleListener);
        mYear = Constants.mYear;
        mMonth = Constants.mMonth;
        mDay = Constants.mDay;
        txt_bar_right.setTextSize(UIUtils.sp2px(mContext, 5));
        // Must run before the first use of any @Bind field, starting with rv_calendar below.
        ButterKnife.bind(this);
        // This call must come first because it sets daysOfFirstWeek, which the position formula
        // needs. Today's index is the padding count (daysOfFirstWeek - 1) plus mDay - 1. For
        // example, a month starting on Wednesday (DAY_OF_WEEK 4) puts day 10 at 10 + 4 - 2 = 12.
        mDayOfMonthFormatList = getDayOfMonthFormatList(mYear, mMonth);
        //根据当前time ，得到对应在布局中显示的position

        mTodayPosition = mDay + daysOfFirstWeek - 2;
        //由于按照list的postion返回要调用adapt，所以需要传入对应的日期list
        mAdapter = new CalenderAdapter(mContext, mDayOfMonthFormatList, mDay, daysOfFirstWeek);
        // Seven columns, one per weekday, with Sunday first, since the padding count is
        // DAY_OF_WEEK - 1.
        rv_calendar.setLayoutManager(new GridLayoutManager(mContext, 7));
        rv_calendar.setAdapter(mAdapter);
        mPopAlert = new PopupWindow();
    }

    /**
     * Re-runs on every return to the screen, so after logging in or coming back from a share the
     * header, lunar text and sign state are reloaded. The sign list is requested only for a
     * logged-in user.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //初始化日历头部的简略信息
        initLocalDateData();
        initLunarNetData();

        //初始化数据
        if (BaseApplication.hasLogin()) {
            initNetData();
        }
    }



    /**
     * Asks the server for today's suit and avoid items and writes them as two labelled lines.
     * Failures are only logged, which leaves the previous text in place.
     */
    private void initLunarNetData() {
        Map<String, String> params = new ArrayMap<>();
        params.put("year", mYear + "");
        params.put("month", mMonth + "");
        params.put("day", mDay + "");
        sendNetRequest("http://app.signin.example/home/sign/sendyiji", params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int state = jsonObject.optInt("state");
                    String suit = jsonObject.optString("suit");
                    String avoid = jsonObject.optString("avoid");
                    // optString yields an empty part for a missing key instead of throwing, so
                    // both labels still show.
                    txt_lunar_detail.setText("宜:" + suit + "\n忌:" + avoid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error, boolean isShowDialog) {
                LogUtil.e("获取农历信息失败---->>" + error);
            }
        });
    }

    /**
     * Loads this month's signed days for the user and turns them into grid cells, button state,
     * chest visibility, today's task flags and per-day preferences. The progress dialog opened
     * here is closed in both callbacks.
     */
    private void initNetData() {
        //得到签到列表的json
        showProgressDialog();
        if (BaseApplication.hasLogin()) {
            Map<String, String> params = new ArrayMap<>();
            params.put("uid", BaseApplication.uid);
            params.put("year", mYear + "");
            params.put("month", mMonth + "");
            params.put("day", mDay + "");
            sendNetRequest("http://app.signin.example/home/sign/signlist", params, new NetResponseListener() {
                @Override
                public void onSuccessResponse(String response) {
                    dismissProgressDialog();
                    //得到gson转化后的object
                    SignBean signBean = new Gson().fromJson(response, SignBean.class);
                    int state = signBean.getState();
                    // Any state other than 1 is treated as a failure and shows the server's msg,
                    // or a fallback text when msg is absent.
                    if (state != 1) {
                        String msg = signBean.getMsg();
                        showToast(msg == null ? "数据有误,请重试!" : msg);
                    } else {
                        //获取当月签到总天数
                        mTotalSignDays = signBean.getCount();
                        txt_total_sign_day.setText(mTotalSignDays + "");
                        // With a count of 0, the check-in button, chest row and task flags keep
                        // their previous values; only the total is updated.
                        if (signBean.getCount() == 0) {
                            //这里什么都不做，按照上面默认得到的list显示，在postion<7的都是空对象，不显示
                        } else {
                            LogUtil.e("今天签完到的position---->>" + mTodayPosition);
                            //记录今天是否签到成功
                            isSignToday = signBean.getIs_sign() == 1;
                            // A signed day disables the button and gives it the grey background
                            // drawable; otherwise it stays tappable with the white background and
                            // red text.
                            btn_goto_sign_today.setEnabled(!isSignToday);
                            btn_goto_sign_today.setText(isSignToday ? "已签到" : "签到");
                            btn_goto_sign_today.setTextColor(isSignToday ? Color.WHITE : Color.rgb(230, 81, 83));
                            btn_goto_sign_today.setBackgroundResource(isSignToday ? R.drawable.bg_btn_normal_grey_round : R.drawable.bg_btn_normal_white_round);
                            //返回已经签到的具体天数
                            List<SignBean.SignlistBean> signList = signBean.getSignlist();
                            //如果当前可以领取礼品的话,就显示,否则隐藏
                            if (signList.get(signList.size() - 1).getNum() != null) {
                                // For example, a last num of 14 gives 14 % 7 == 0, so
                                // isContinueSeven is true and, with today signed, isTodayTask
                                // shows the chest row. A total of 15 or 30 also sets isTodayTask,
                                // even when the streak is 3.
                                isContinueSeven = Integer.parseInt(signList.get(signList.size() - 1).getNum()) % 7 == 0;
                                //今天已签到且连续签到7的倍数天或累计签到15、30天时，才可以开宝箱
                                isTodayTask = (isSignToday && (isContinueSeven || mTotalSignDays == 15 || mTotalSignDays == 30));
                                layout_can_task.setVisibility(isTodayTask ? View.VISIBLE : View.GONE);
                                mAdapter.setHaveChest(isTodayTask);
                            }
                            //遍历当前所有已签到的天数
                            for (SignBean.SignlistBean signlistBean : signList) {
                                //获取对应的天数
                                int signDay = Integer.parseInt(signlistBean.getDay());
                                //把对应签到天数的position对应到时间list中,并替换掉
                                int signPosition = signDay + daysOfFirstWeek - 2;
                                // Day d sits at d + daysOfFirstWeek - 2, the same formula used for
                                // mTodayPosition. Removing and then adding keeps the list length
                                // fixed, so the indexes of later days never shift. For example,
                                // with the 1st on a Tuesday (3), day 5 replaces index 6.
                                mDayOfMonthFormatList.remove(signPosition);
                                mDayOfMonthFormatList.add(signPosition, signlistBean);
                                //对应替换过以后，把haveSign置为true
                                mDayOfMonthFormatList.get(signPosition).setHaveSign(true);
                            }
                            //读取今天三个任务的完成状态
                            mIsCompleteTask1 = mDayOfMonthFormatList.get(mTodayPosition).getTask1().equals("1");
                            mIsCompleteTask2 = mDayOfMonthFormatList.get(mTodayPosition).getTask2().equals("1");
                            mIsCompleteTask3 = mDayOfMonthFormatList.get(mTodayPosition).getTask3().equals("1");
                            // Today's task flags come from whichever entry sits at mTodayPosition:
                            // the server entry when the list includes today, otherwise the locally
                            // built one. On a chest day they are saved under keys made of
                            // year-month-day-uid plus a suffix, which onResult reads later.
                            if (isTodayTask) {
                                SPUtils.getSPUtils().putBoolean(mYear + "-" + mMonth + "-" + mDay + "-" + BaseApplication.uid + "isGotoTask", true);
                                SPUtils.getSPUtils().putBoolean(mYear + "-" + mMonth + "-" + mDay + "-" + BaseApplication.uid + "haveTask1", mIsCompleteTask1);
                                SPUtils.getSPUtils().putBoolean(mYear + "-" + mMonth + "-" + mDay + "-" + BaseApplication.uid + "haveTask2", mIsCompleteTask2);
                                SPUtils.getSPUtils().putBoolean(mYear + "-" + mMonth + "-" + mDay + "-" + BaseApplication.uid + "haveTask3", mIsCompleteTask3);
                            }
                            // With all three tasks done on a chest day, the chest image and button
                            // switch to the received state. The congratulation popup shows once
                            // per day per user, guarded by a preference that defaults to true and
                            // is cleared after the popup is shown.
                            if (isTodayTask && mIsCompleteTask1 && mIsCompleteTask2 && mIsCompleteTask3) {
                                img_alert_chest.setImageResource(R.drawable.alert_today_chest_have_receive);
                                btn_goto_task.setBackgroundResource(R.drawable.bg_btn_normal_base_grey_round_little);
                                btn_goto_task.setText("已领取");
                                btn_goto_task.setEnabled(false);
                                boolean isShowCongratulation = SPUtils.getSPUtils().getBoolean(mYear + "-" + mMonth + "-" + mDay + "-" + BaseApplication.uid + "isShowCongratulation", true);
                                if (isShowCongratulation) {
                                    showPopTxt(R.layout.pop_sign_task_complete, -1, 220);
                                    SPUtils.getSPUtils().putBoolean(mYear + "-" + mMonth + "-" + mDay + "-" + BaseApplication.uid + "isShowCongratulation", false);
                                }
                            }
                            // Marks today's cell, which after the splice may be a server entry,
                            // then redraws the whole grid.
                            mDayOfMonthFormatList.get(mTodayPosition).setTodaySign(isSignToday);
                            //通知列表更新
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onErrorResponse(String error, boolean isShowDialog) {
                    // Closes the dialog opened before the request, so a network failure does not
                    // leave it showing.
                    dismissProgressDialog();
                    showToast("网络有误,请重试!");

                }
            });
        }
    }

    /**
     * 得到一个月中每天的时间List
     *
     * @param year
     * @param month
     * @return
     */
    private List<SignBean.SignlistBean> getDayOfMonthFormatList(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based, hence month - 1; DAY_OF_WEEK is read from this date below.
        calendar.set(year, month - 1, 1);
        List<SignBean.SignlistBean> listDateBean = new ArrayList<>();
        //星期天是1 所以周一--每月1号在recycleview里面的position本应该是postion0，但是因为是星期日，所以给多少个空对象
        //我们的要求，星期日-7   所以要做一个差值计算
        daysOfFirstWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int daysOfMonth = DateUtils.getDaysOfMonth(year, month);
        DateUtils.getLastDaysOfMonth(year, month);
        // One instance fills every leading cell, so a change made through one placeholder shows in
        // all of them.
        SignBean.SignlistBean dateBean = new SignBean.SignlistBean("", "", "", null, "", "", "", "", false, false);
        // Adds daysOfFirstWeek - 1 placeholders: none when the 1st is a Sunday (1), six when it is
        // a Saturday (7).
        for (int i = 0; i < daysOfFirstWeek - 1; i++) {
            listDateBean.add(dateBean);
        }
        for (int i = 0; i < daysOfMonth; i++) {
            // Real cells hold year, month and a 1-based day as strings; for example, i = 0 gives
            // day "1".
            SignBean.SignlistBean dateBeanReal = new SignBean.SignlistBean(year + "", month + "", (i + 1) + "", null, "", "", "", "", false, false);
            listDateBean.add(dateBeanReal);
        }
        return listDateBean;
    }

    /**
     * 初始化日历布局中的头部简略数据
     */
    private void initLocalDateData() {
        // The header is built from local fields only, so it shows even before, or without, any
        // network reply.
        txt_year_month.setText(mYear + "年" + mMonth + "月");
        txt_today.setText(mDay + "");
        //得到农历日期,数组中[1]为农历月,[2]为农历日
        int[] ints = LunarCalendarUtil.solarToLunar(mYear, mMonth, mDay);
        LogUtil.e("ints的长度---〉〉" + ints.length);
        // Fewer than three values leaves the lunar fields unchanged, so they stay 0 on a first
        // call.
        if (ints.length >= 3) {
            mLunarMonth = ints[1];
            mLunarDay = ints[2];
        }
        // Either part being 0 blanks the text. Otherwise chineseNumber is indexed by lunar month -
        // 1, so lunar month 1 reads element 0.
        txt_lunar.setText(mLunarDay == 0 || mLunarMonth == 0 ? "" : LunarCalendarUtil.chineseNumber[mLunarMonth - 1] + "月" + LunarCalendarUtil.getChinaDayString(mLunarDay));
    }

    /**
     * Without a login this opens the login screen instead, and onResume reloads the data when the
     * user comes back.
     */
    @OnClick(R.id.btn_goto_sign_today)
    public void clickSignToday() {
        if (BaseApplication.hasLogin() == false) {
            startActivity(LoginActivity.class);
        } else {
            Map<String, String> params = new ArrayMap<>();
            params.put("uid", BaseApplication.uid);
            params.put("year", mYear + "");
            params.put("month", mMonth + "");
            params.put("day", mDay + "");
            sendNetRequest("http://app.signin.example/home/sign/appsign", params, new NetResponseListener() {
                @Override
                public void onSuccessResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int state = jsonObject.optInt("state");
                        // Only state 1 counts as success: it shows the success popup and reloads
                        // the list, which disables the button. Any other state is ignored without
                        // a message.
                        if (state == 1) {
                            showPopTxt(R.layout.pop_sign_alert, R.string.sign_success, 220);
                            initNetData();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onErrorResponse(String error, boolean isShowDialog) {
                    LogUtil.e("签到失败----->>" + error);
                    showToast("网络有误,请重试!");
                }
            });
        }


    }

    /**
     * 显示提示弹框
     */
    private void showPopTxt(@LayoutRes int layoutId, int alert, int height) {
        // Every popup is 250dp wide, with the given height in dp, centred over layout_container in
        // the shared mPopAlert. The lookups that follow read BasePopWindow.mInflate, so they must
        // come after this call.
        BasePopWindow.showPopWindow(this, mPopAlert, layoutId, UIUtils.dp2px(mContext, 250), UIUtils.dp2px(mContext, height), layout_container, 0, 0, Gravity.CENTER);
        View img_close_pop = BasePopWindow.mInflate.findViewById(R.id.img_close_pop);
        img_close_pop.setOnClickListener(closeSignListener);
        // -1 means no message resource; otherwise the message is set on txt_sign_alert, which the
        // layout must contain.
        if (alert != -1) {
            TextView txt_sign_alert = (TextView) BasePopWindow.mInflate.findViewById(R.id.txt_sign_alert);
            txt_sign_alert.setText(alert);
        }
        // The congratulation layout lists the three chest rules and shows only the ones met: the
        // 7-day streak, 15 total days or 30 total days.
        if (layoutId == R.layout.pop_sign_task_complete) {

            View task7 = BasePopWindow.mInflate.findViewById(R.id.txt_sign_alert7);
            View task15 = BasePopWindow.mInflate.findViewById(R.id.txt_sign_alert15);
            View task30 = BasePopWindow.mInflate.findViewById(R.id.txt_sign_alert30);
            task7.setVisibility(isContinueSeven ? View.VISIBLE : View.GONE);
            task15.setVisibility(mTotalSignDays == 15 ? View.VISIBLE : View.GONE);
            task30.setVisibility(mTotalSignDays == 30 ? View.VISIBLE : View.GONE);
        }
        // The button in the bind-phone layout opens the account screen and closes the popup.
        if (layoutId == R.layout.pop_sign_bind_phone) {
            View gotoBind = BasePopWindow.mInflate.findViewById(R.id.btn_goto_bind_phone);
            gotoBind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(PersonalAccountNew.class);
                    dismissPop();
                }
            });
        }
    }

    /**
     * Does nothing for a popup that is null or not showing.
     */
    private void dismissPop() {
        if (mPopAlert != null && mPopAlert.isShowing()) {
            mPopAlert.dismiss();
        }

        if (mPopShare != null && mPopShare.isShowing()) {
            mPopShare.dismiss();
        }

    }

    /**
     * 点击宝箱
     */
    @OnClick(R.id.btn_goto_task)
    public void onViewClicked() {
        // On a 7-day streak, a stored username is required first; without one the bind-phone popup
        // is shown and the chest popup is not opened.
        if (isContinueSeven) {
            String phone = SPUtils.getSPUtils().getString("puti_username");
            if (phone == null || TextUtils.isEmpty(phone)) {
                showPopTxt(R.layout.pop_sign_bind_phone, -1, 220);
                return;
            }
        }
        // Replaces the content of the shared popup with the chest layout, 250dp square, then
        // labels each task button from its flag.
        BasePopWindow.showPopWindow(this, mPopAlert, R.layout.pop_complete_task_obtain_chest, UIUtils.dp2px(mContext, 250), UIUtils.dp2px(mContext, 250), layout_container, 0, 0, Gravity.CENTER);
        View img_close_pop = BasePopWindow.mInflate.findViewById(R.id.img_close_pop);
        img_close_pop.setOnClickListener(closeSignListener);
        Button btn_share_app = (Button) BasePopWindow.mInflate.findViewById(R.id.btn_share_app);
        Button btn_goto_gx_video = (Button) BasePopWindow.mInflate.findViewById(R.id.btn_goto_gx_video);
        Button btn_goto_worship = (Button) BasePopWindow.mInflate.findViewById(R.id.btn_goto_worship);
        btn_share_app.setText(getTaskText(mIsCompleteTask1));
        btn_goto_gx_video.setText(getTaskText(mIsCompleteTask2));
        btn_goto_worship.setText(getTaskText(mIsCompleteTask3));

        // Finished tasks are disabled and greyed, so only open tasks can be tapped.
        btn_share_app.setEnabled(!mIsCompleteTask1);
        btn_goto_gx_video.setEnabled(!mIsCompleteTask2);
        btn_goto_worship.setEnabled(!mIsCompleteTask3);
        btn_share_app.setTextColor(getTaskColor(mIsCompleteTask1));
        btn_goto_gx_video.setTextColor(getTaskColor(mIsCompleteTask2));
        btn_goto_worship.setTextColor(getTaskColor(mIsCompleteTask3));
        // One listener routes all three buttons by id. Sharing starts from this screen, while the
        // video and worship tasks select a tab through MainActivity's static views and then finish
        // this screen.
        View.OnClickListener gotoCompleteTaskListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_share_app:
                        dismissPop();
                        shareApp();
                        break;
                    case R.id.btn_goto_gx_video:
                        // The static view may be null, so it is checked before use; finish runs
                        // either way.
                        if (MainActivity.btn_gukhak != null) {
                            MainActivity.btn_gukhak.setChecked(true);
                        }
                        finish();
                        break;
                    case R.id.btn_goto_worship:
                        if (MainActivity.img_change != null) {
                            MainActivity.btn_library.setChecked(true);
                            MainActivity.img_change.callOnClick();
                        }
                        finish();
                        break;
                }
            }
        };
        btn_share_app.setOnClickListener(gotoCompleteTaskListener);
        btn_goto_gx_video.setOnClickListener(gotoCompleteTaskListener);
        btn_goto_worship.setOnClickListener(gotoCompleteTaskListener);

    }

    private String getTaskText(boolean isCompleteTask) {
        return isCompleteTask ? "已完成" : "去完成";
    }

    /**
     * Opens a share sheet in a new PopupWindow. Each platform is offered only if its client app is
     * installed; otherwise a toast asks the user to install it.
     */
    private void shareApp() {

        mPopShare = new PopupWindow();
        BasePopWindow.showSharePopDown(mPopShare, layout_container, this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popIcon(v);
                switch (v.getId()) {
                    case R.id.txt_share_pray_sina:
                        if (CheckThirdpartyUtils.isSinaClientAvailable(mContext) == false) {
                            showToast("您没安装新浪,请安装后分享");
                        } else {
                            prepareShare(new ShareAction(SignActivity.this).setPlatform(SHARE_MEDIA.SINA).setCallback(SignActivity.this));
                        }
                        break;
                    case R.id.txt_share_pray_wchart:
                        if (CheckThirdpartyUtils.isWeixinAvilible(mContext) == false) {
                            showToast("您没安装微信,请安装后分享");
                        } else {
                            prepareShare(new ShareAction(SignActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(SignActivity.this));
                        }
                        break;
                    case R.id.txt_share_pray_wmoments:
                        if (CheckThirdpartyUtils.isWeixinAvilible(mContext) == false) {
                            showToast("您没安装微信,请安装后分享");
                        } else {
                            prepareShare(new ShareAction(SignActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(SignActivity.this));
                        }
                        break;
                    case R.id.txt_share_pray_QQ:
                        if (CheckThirdpartyUtils.isQQClientAvailable(mContext) == false) {
                            showToast("您没安装QQ,请安装后分享");
                        } else {
                            prepareShare(new ShareAction(SignActivity.this).setPlatform(SHARE_MEDIA.QQ).setCallback(SignActivity.this));
                        }
                        break;
                    case R.id.txt_share_pray_qzone:
                        if (CheckThirdpartyUtils.isQQClientAvailable(mContext) == false) {
                            showToast("您没安装QQ,请安装后分享");
                        } else {
                            prepareShare(new ShareAction(SignActivity.this).setPlatform(SHARE_MEDIA.QZONE).setCallback(SignActivity.this));
                        }
                        break;
                    case R.id.btn_share_pray_cancle:
                        dismissPop();
                        break;
                }
            }
        });

    }

    /**
     * Closes the popups at once. After 300 ms, on a Handler bound to the calling thread's looper,
     * it closes them again and starts a web share with the app title, mDescribe and a download
     * link. Results come back to this activity's UMShareListener methods.
     */
    private void prepareShare(final ShareAction shareAction) {
        dismissPop();
        //延时300毫秒后再发起分享
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissPop();
                String head = null;
                ShareUtils.prepareShareWeb(shareAction, SignActivity.this, "中华传承", mDescribe, "http://download.signin.example", head);
            }
        }, 300);

    }


    /**
     * The right-hand bar text opens the rules popup, 250dp tall.
     */
    View.OnClickListener signRuleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showPopTxt(R.layout.pop_sign_rule, -1, 250);
        }
    };
    /**
     * Finished tasks get grey (182,182,182) and open ones (104,95,161), matching the enabled state
     * set alongside.
     */
    private int getTaskColor(boolean isTrue) {
        return isTrue ? Color.rgb(182,182,182) : Color.rgb(104, 95, 161);
    }
    View.OnClickListener closeSignListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissPop();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every @Bind field through the generated binder.
        ButterKnife.unbind(this);
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

        // Stays up for the whole share; each of the other three callbacks closes it.
        showProgressDialog("分享内容准备中...");
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        dismissProgressDialog();
        showToast("分享成功");
        // These keys match the ones written in initNetData and gotoTask. Task 1 is claimed only if
        // the preference says it is not yet done. When today was recorded as a chest day, gotoTask
        // claims it directly; otherwise getSignData first re-checks the streak with the server.
        boolean haveTask1 = SPUtils.getSPUtils().getBoolean(mYear + "-" + mMonth + "-" + mDay + "-" + BaseApplication.uid + "haveTask1",false);
        mIsGotoTask = SPUtils.getSPUtils().getBoolean(mYear + "-" + mMonth + "-" + mDay + "-" + BaseApplication.uid + "isGotoTask", false);

        if (!haveTask1) {
            if (!mIsGotoTask) {
                getSignData();
            } else {
                gotoTask();
            }

        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        dismissProgressDialog();
        showToast("分享失败,请稍后再试");
        LogUtil.e("分享失败" + throwable.toString());
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        dismissProgressDialog();
        showToast("分享已取消");
    }

    /**
     * Reports task 1 (type 1) as done for today through the openchest request. On state 1 only the
     * haveTask1 preference is set, so mIsCompleteTask1 and the chest popup change only after the
     * next initNetData.
     */
    private void gotoTask() {

        Map<String, String> params = new android.support.v4.util.ArrayMap<>();
        params.put("uid", BaseApplication.uid);
        params.put("year", mYear + "");
        params.put("month", mMonth + "");
        params.put("day", mDay + "");
        params.put("type", "1");
        sendNetRequest("http://app.signin.example/home/sign/openchest", params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                LogUtil.e("完成任务的json--->>" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int state = jsonObject.optInt("state");
                    if (state != 1) {
                        LogUtil.e("任务1没完成");
                    } else {
                        LogUtil.e("任务1完成");
                        SPUtils.getSPUtils().putBoolean(mYear + "-" + mMonth + "-" + mDay + "-" + BaseApplication.uid + "haveTask1", true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.e("解析错误--->>" + e.toString());
                }
            }

            @Override
            public void onErrorResponse(String error, boolean isShowDialog) {
                LogUtil.e("完成任务1的错误--->>"+error);
            }
        });
    }


    /**
     * 得到签到列表,判断今天是否可以开宝箱
     */
    private void getSignData() {
        // Fetches the sign list again without touching the grid or the dialog. It calls gotoTask
        // when today's own entry closes a 7-day streak and today is signed; the 15-day and 30-day
        // totals are not checked here.
        Map<String, String> params = new ArrayMap<>();
        params.put("uid", BaseApplication.uid);
        params.put("year", mYear + "");
        params.put("month", mMonth + "");
        params.put("day", mDay + "");
        sendNetRequest("http://app.signin.example/home/sign/signlist", params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                SignBean signBean = new Gson().fromJson(response, SignBean.class);
                // Gson's fromJson returns null for an empty body, hence this check.
                if (signBean != null) {
                    int state = signBean.getState();
                    if (state != 1) {
                        String msg = signBean.getMsg();
                        showToast(msg == null ? "数据有误,请重试!" : msg);
                    } else {
                        if (signBean.getCount() != 0) {
                            List<SignBean.SignlistBean> signList = signBean.getSignlist();
                            boolean isTodaySign;
                            isTodaySign = signBean.getIs_sign() == 1 ? true : false;
                            for (SignBean.SignlistBean signlistBean : signList) {
                                // mIsGotoTask is rewritten for every entry, so it ends false
                                // unless a match stops the loop. For example, mDay 14 matches day
                                // "14", and num "7" gives 7 % 7 == 0, so with today signed
                                // gotoTask runs once and the loop breaks.
                                mIsGotoTask = (mDay + "").equals(signlistBean.getDay()) && signlistBean.getNum() != null && Integer.parseInt(signlistBean.getNum()) % 7 == 0 && isTodaySign;
                                if (mIsGotoTask) {
                                    //这个只能调用一次
                                    gotoTask();
                                    break;
                                }
                            }
                        }
                    }

                }
            }

            @Override
            public void onErrorResponse(String error, boolean isShowDialog) {
                showToast("网络有误,请重试!");
                LogUtil.e("得到签到列表失败----->>" + error);
            }
        });

    }
}
