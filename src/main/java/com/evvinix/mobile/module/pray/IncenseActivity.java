/*
 * Runs a screen for buying incense for one prayer column: a full-screen background, a scrolling
 * barrage of messages, and a container whose two faces are swapped by a two-stage 3D flip.
 * initData reads the column tag, builds a fixed catalogue of seven incense types and fetches the
 * barrage and the background. Tapping a price tile picks the matching incense, confirms it in a
 * dialog and posts the purchase. On success the code adds a barrage line, then clears and redraws
 * the incense the server reports, which it also does on each restart. The field index records
 * which face is showing and is flipped together with every applyRotation call.
 */
package com.evvinix.mobile.module.pray;

import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.dialog.BaseAlertDialog;
import com.evvinix.mobile.module.pray.bean.BarrageBean;
import com.evvinix.mobile.module.pray.bean.BuyIncenseBean;
import com.evvinix.mobile.module.pray.bean.GetIncenseBean;
import com.evvinix.mobile.module.pray.bean.IncenseBean;
import com.evvinix.mobile.module.pray.bean.PrayAllBean;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.UIUtils;
import com.evvinix.mobile.utils.image.GlideUtils;
import com.evvinix.mobile.utils.image.Rotate3D;
import com.evvinix.mobile.view.BarrageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//购买的香的视图  0是未翻转 1是翻转
public class IncenseActivity extends BaseActivity {
    /**
     * Front face, made visible again when a flip returns to index 1; relativeLayout2 is the face
     * shown at index 2.
     */
    private RelativeLayout relativeLayout1;
    private LinearLayout relativeLayout2;

    private FrameLayout flContainer;//切换的容器

    private Button btnRotateBuy;//点击翻转的按钮

    /**
     * Each handler sets it right after starting a rotation, so it holds the target face even while
     * the animation is still running.
     */
    private int index = 1;//记录当前位置 1还原位置  2翻转位置

    private android.view.View view_free;
    private android.view.View view10;
    private android.view.View view38;
    private android.view.View view75;
    private android.view.View view110;
    private android.view.View view168;
    private android.view.View view200;
    private ImageView img_background;
    private BarrageView layout_bullet;//弹幕的布局

    /**
     * Fixed catalogue filled in initData; getIncense matches server offering ids against it to
     * decide which images to draw.
     */
    private List<IncenseBean> mList_incense = new ArrayList<>();//存放香的集合
    /**
     * Replaced by the list from getBarrage, then appended to after each purchase; the list is
     * handed to the BarrageView again after every change.
     */
    private List<String> mList_barrage = new ArrayList<>();  //存放弹幕的集合

    /**
     * Holds the last tapped tile; the confirm and success callbacks read this field when they run.
     */
    private IncenseBean incenseBean;
    private RelativeLayout layout_recense;
    /**
     * Sent as the column parameter with the purchase, background and search requests, and mapped
     * to a wish text by getColum.
     */
    private String mTag;//从上个界面传过来的栏目

    @Override
    public int getLayoutId() {
        return R.layout.activity_incense;
    }

    /**
     * Binds the views and wires three flip triggers: the button and the back face toggle between
     * faces, while the background only flips back from face 2 to face 1.
     */
    @Override
    protected void initView() {
        //设置全屏
        setFullScreen(true);


        img_background = (ImageView) findViewById(R.id.img_background_incense);
        layout_recense = (RelativeLayout) findViewById(R.id.layout_incense);//可购买香的容器
        layout_bullet = (BarrageView) findViewById(R.id.layout_bullet_screen_incense);//弹幕类

        //初始化旋转相关
        flContainer = (FrameLayout) findViewById(R.id.framelayout);
        relativeLayout1 = (RelativeLayout) findViewById(R.id.relative_layout_one);
        relativeLayout2 = (LinearLayout) findViewById(R.id.relative_layout_two);


        //点击付款的布局
        view_free = findViewById(R.id.layout_incense_free);
        view10 = findViewById(R.id.layout_incense10);
        view38 = findViewById(R.id.layout_incense38);
        view75 = findViewById(R.id.layout_incense75);
        view110 = findViewById(R.id.layout_incense110);
        view168 = findViewById(R.id.layout_incense168);
        view200 = findViewById(R.id.layout_incense200);


        //设置购买香的监听
        view_free.setOnClickListener(buyIncenseListener);
        view10.setOnClickListener(buyIncenseListener);
        view38.setOnClickListener(buyIncenseListener);
        view75.setOnClickListener(buyIncenseListener);
        view110.setOnClickListener(buyIncenseListener);
        view168.setOnClickListener(buyIncenseListener);
        view200.setOnClickListener(buyIncenseListener);


        btnRotateBuy = (Button) findViewById(R.id.btn_goto_incense);
        // Going to the back passes tag 1 and turns the container 0 to 90 degrees; going back
        // passes tag 0 and turns 0 to -90, after which SwapViews finishes the turn on the other
        // face.
        btnRotateBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (index == 1) {
                    applyRotation(1, 0, 90);
                    index = 2;
                } else {
                    applyRotation(0, 0, -90);
                    index = 1;
                }
            }
        });
        relativeLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (index == 1) {
                    applyRotation(1, 0, 90);
                    index = 2;
                } else {
                    applyRotation(0, 0, -90);
                    index = 1;
                }
            }
        });


        // Tapping the background never opens the back face, it only closes it.
        img_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index == 2) {
                    applyRotation(0, 0, -90);
                    index = 1;
                }
            }
        });
    }

    //点击购买香的监听
    View.OnClickListener buyIncenseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Each case builds the same entry as in mList_incense (name, money, time, offering id,
            // image); only these seven views carry this listener, so one case always matches.
            switch (v.getId()) {
                case R.id.layout_incense_free:
                    incenseBean = new IncenseBean("随缘香", "0", "0.5", "1294", R.drawable.incense_free);
                    break;
                case R.id.layout_incense10:
                    incenseBean = new IncenseBean("修身香", "10", "1", "1295", R.drawable.incense10);
                    break;
                case R.id.layout_incense38:
                    incenseBean = new IncenseBean("养心香", "38", "4", "1296", R.drawable.incense38);
                    break;
                case R.id.layout_incense75:
                    incenseBean = new IncenseBean("静灵香", "75", "8", "1297", R.drawable.incense75);
                    break;
                case R.id.layout_incense110:
                    incenseBean = new IncenseBean("参悟香", "110", "12", "1298", R.drawable.incense11);
                    break;
                case R.id.layout_incense168:
                    incenseBean = new IncenseBean("观心香", "168", "18", "1299", R.drawable.incense168);
                    break;
                case R.id.layout_incense200:
                    incenseBean = new IncenseBean("知见香", "200", "24", "1300", R.drawable.incense200);
                    break;
            }
            // The dialog only shows name and price; the request is sent from the sure button
            // alone, and cancel just dismisses.
            new BaseAlertDialog(mContext).builder()
                    .setMsg("确定购买" + incenseBean.getName() + "\n花费" + incenseBean.getMoney() + "缘宝么?")
                    .setSureButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // type is fixed to "1" here and in getIncense, so purchases and the
                            // later search use the same kind.
                            Map<String, String> map = new ArrayMap<>();
                            map.put("uid", BaseApplication.uid);
                            map.put("column", mTag);
                            map.put("money", incenseBean.getMoney());
                            map.put("time", incenseBean.getTime());
                            map.put("offering_id", incenseBean.getOffering_id());
                            map.put("type", "1");
                            sendNetRequest("http://api.example/qifu/qifu/insert", map, new NetResponseListener() {
                                @Override
                                public void onSuccessResponse(String response) {
                                    LogUtil.d("json解析--->>" + response);

                                    BuyIncenseBean buyIncenseBean = new Gson().fromJson(response, BuyIncenseBean.class);
                                    if (buyIncenseBean != null) {
                                        if (buyIncenseBean.getData() != null) {

                                            // State 1 means the purchase went through; any other
                                            // state shows the server's message, and a null body or
                                            // null data is ignored without feedback.
                                            if (buyIncenseBean.getData().getState() == 1) {
                                                showToast("购买成功");

                                                // Example: with tag "5" the line ends in 祈求财运;
                                                // getColum gives an empty string for tags outside
                                                // "1" to "6".
                                                mList_barrage.add(BaseApplication.user.getNick_name()+"上了一柱"+incenseBean.getName()+",祈求"+getColum());
                                                layout_bullet.setmList_text(mList_barrage);

                                                //重新获得一下香的数量
                                                cleanIncense();
                                                getIncense();
                                            } else {
                                                showToast(buyIncenseBean.getData().getMsg());
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onErrorResponse(String error, boolean unNetwork) {
                                    LogUtil.d("错误--->>" + error);
                                }
                            });


                        }
                    }).setCancelable(true).setCancelButton("取消", null).show();
        }
    };

    @Override
    public void initData() {
        // Read before any request, because every request built below and getColum depend on it.
        mTag = getIntent().getStringExtra("tag");


        //初始化集合 请求受购买的香
        mList_incense.add(new IncenseBean("随缘香", "0", "0.5", "1294", R.drawable.incense_free));
        mList_incense.add(new IncenseBean("修身香", "10", "1", "1295", R.drawable.incense10));
        mList_incense.add(new IncenseBean("养心香", "38", "4", "1296", R.drawable.incense38));
        mList_incense.add(new IncenseBean("静灵香", "75", "8", "1297", R.drawable.incense75));
        mList_incense.add(new IncenseBean("参悟香", "110", "12", "1298", R.drawable.incense11));
        mList_incense.add(new IncenseBean("观心香", "168", "18", "1299", R.drawable.incense168));
        mList_incense.add(new IncenseBean("知见香", "200", "24", "1300", R.drawable.incense200));

        // Only uid and column are sent here; the barrage request passes no parameters at all.
        Map<String, String> map_params = new ArrayMap<>();
        map_params.put("column", mTag);
        map_params.put("uid", BaseApplication.uid);

        //请求弹幕
        getBarrage();

        //获得背景的信息
        sendNetRequest("http://api.example/qifu/qifu/background", map_params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                LogUtil.d("得到弹幕和背景json--->>" + response);
                PrayAllBean prayAllBean = new Gson().fromJson(response, PrayAllBean.class);
                // Only the b2 field of the background is loaded; a null parse result or a state
                // other than 1 shows the data-error toast.
                if (prayAllBean != null && prayAllBean.getState() == 1) {//数据状态正常
                    //设置背景
                    if (prayAllBean.getBackground() != null) {
                        Glide.with(mContext).load(prayAllBean.getBackground().getB2()).apply(GlideUtils.bgOptions).into(img_background);
                    }


                } else {
                    showToast("数据错误,请重试");
                }
            }

            @Override
            public void onErrorResponse(String error, boolean unNetwork) {
                showToast("网络错误,请重试");
                LogUtil.d("错误--->" + error);
            }
        });
    }

    /**
     * Fetches the message list and hands it to the BarrageView; failures are ignored, leaving the
     * current list in place.
     */
    private void getBarrage() {
        sendNetRequest("http://api.example/qifu/qifu/barrage", null, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                BarrageBean barrageBean = new Gson().fromJson(response, BarrageBean.class);
                if (barrageBean != null) {
                    if (barrageBean.getMessages() != null) {
                        // The field now points at the server's list, so later purchase lines are
                        // appended to it.
                        mList_barrage = barrageBean.getMessages();

                        LogUtil.d("集合长度--->>" + mList_barrage.size());
                        layout_bullet.setmList_text(mList_barrage);
                    }
                }
            }

            @Override
            public void onErrorResponse(String error, boolean unNetwork) {

            }
        });
    }

    /**
     * Maps column tags "1" to "6" to wish text for the barrage line; mTag must be non-null, since
     * a switch on a null String throws NullPointerException.
     */
    private String getColum() {
        String column = "";
        switch (mTag) {
            case "1":
                column = "学业进步!";
                break;
            case "2":
                column = "子女";
                break;
            case "3":
                column = "事业";
                break;
            case "4":
                column = "平安";
                break;
            case "5":
                column = "财运";
                break;
            case "6":
                column = "姻缘";
                break;
        }

        return column;
    }


    /**
     * For every id the server returns it scans the catalogue and draws one image per match. An id
     * repeated in the list is drawn again, and ids not in the catalogue draw nothing. Example:
     * [1295, 1295, 1300] draws two 修身香 and one 知见香.
     */
    private void getIncense() {
        Map<String, String> map = new ArrayMap<>();
        map.put("uid", BaseApplication.uid);
        map.put("column", mTag);
        map.put("type", "1");

        sendNetRequest("http://api.example/qifu/qifu/search", map, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                LogUtil.d("得到香的json--->>" + response);
                GetIncenseBean getIncenseBean = new Gson().fromJson(response, GetIncenseBean.class);
                if (getIncenseBean != null) {
                    if (getIncenseBean.getData() != null) {
                        GetIncenseBean.DataBean dataBean = getIncenseBean.getData();
                        // Any state other than 1 is only logged and draws nothing.
                        if (dataBean.getState() == 1) {
                            List<Integer> list_incense = dataBean.getList();
                            for (int i = 0; i < list_incense.size(); i++) {
                                for (int j = 0; j < mList_incense.size(); j++) {
                                    // The server sends integers while the catalogue stores
                                    // strings, so each id is turned into its decimal string before
                                    // comparing.
                                    if (mList_incense.get(j).getOffering_id().equals("" + String.valueOf(list_incense.get(i)))) {
                                        IncenseBean incenseBean = mList_incense.get(j);
                                        addIncense(incenseBean);
                                    }
                                }
                            }
                        } else {
                            LogUtil.d("state--->" + dataBean.getState());
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(String error, boolean unNetwork) {
                LogUtil.d("错误--->" + error);
                showToast("网络有误,请重试");
            }
        });
    }

    /**
     * Null check guards calls made before initView has bound the container.
     */
    public void cleanIncense() {
        if (layout_recense != null) {//清空可以购买香的控件
            layout_recense.removeAllViews();
        }
    }

    /**
     * Redraws from the server each time the screen comes back, using the same clear-then-fetch
     * order as after a purchase.
     */
    @Override protected void onRestart() {
        super.onRestart();
        //清空原本的香的显示
        cleanIncense();
        //重新获取一次香的集合
        getIncense();
    }

    /**
     * Places one image at a random spot near the bottom of layout_recense via left and top
     * margins. It relies on the container already being laid out; before that its size is 0 and
     * the margins come out negative.
     */
    private void addIncense(IncenseBean incenseBean) {
        ImageView imageView = new ImageView(mContext);
        //让图片出现在随机位置

        int img_w = UIUtils.dp2px(mContext, 73);  //img_w图片宽
        int img_h = UIUtils.dp2px(mContext, 80);  //img_h图片高

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(img_w, img_h);

        int layout_width = layout_recense.getWidth();  //图片可显示的范围宽
        int layout_height = layout_recense.getHeight();  //图片可显示的范围高

        // x lies in [img_w, width - img_w), leaving one image width free on the left and keeping
        // the right edge inside. Example: 1080 px wide with img_w 219 gives x from 219 up to 860.
        int x_max = layout_width - img_w;  //最大x值
        int x_min = img_w;  //最小x值

        int y_max = layout_height - img_h;  //最大y
        // y lies in a band 13 dp tall just above the bottom, so the bottom edge stays within the
        // container. Example: height 1500, img_h 240 gives y_max 1260 and y from about 1221 up to
        // 1259.
        int y_min = y_max - UIUtils.dp2px(mContext, 13);//最小y值

        // Math.random is below 1 and the cast truncates, so the upper bound itself is never
        // reached.
        int y = y_min + (int) ((y_max - y_min) * Math.random());
        int x = x_min + (int) ((x_max - x_min) * Math.random());

        lp.setMargins(x, y, 0, 0);

        imageView.setLayoutParams(lp);
        imageView.setImageResource(incenseBean.getPic());
        layout_recense.addView(imageView);
    }


    /**
     * Takes a View so it can act as a click handler; it just closes the screen.
     */
    public void clickCancel(View v) {
        finish();
    }


    /**
     * 设置旋转角度,360为转一圈回到原始状态
     * 竖直
     */
    private void applyRotation(int tag, float start, float end) {
        // 计算中心点  
        final float centerX = flContainer.getWidth() / 2.0f;
        final float centerY = flContainer.getHeight() / 2.0f;
        final Rotate3D rotation = new Rotate3D(start, end, centerX, centerY, 500, true);
        rotation.setDuration(300);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new DisplayNextView(tag));
        flContainer.startAnimation(rotation);
    }

    /**
     * 这个类提供了这个动画视图交换显示时
     * 内容反过来
     */
    private final class DisplayNextView implements Animation.AnimationListener {
        private final int tag;

        private DisplayNextView(int tag) {
            this.tag = tag;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Posting puts the swap on the container's message queue, so it runs after this
            // callback returns instead of inside it.
            flContainer.post(new SwapViews(tag));
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * 这个类跟踪两个视图之间的动画
     * 完成后旋转
     */
    private final class SwapViews implements Runnable {
        private final int tag;

        public SwapViews(int position) {
            this.tag = position;
        }

        public void run() {
            // tag 0 brings back relativeLayout1 turning from 90 to 0, tag 1 shows relativeLayout2
            // turning from -90 to 0; each second half picks up from the opposite edge-on angle, so
            // the turn continues in the same direction.
            if (tag == 0) {
                showView(relativeLayout1, relativeLayout2, 90, 0);

            } else if (tag == 1) {
                showView(relativeLayout2, relativeLayout1, -90, 0);
            }
        }
    }

    /**
     * Second half of the flip: swaps visibility and turns back from edge-on to flat over 300 ms,
     * slowing down.
     */
    private void showView(ViewGroup showView, ViewGroup hiddenView, int startDegree, int endDegree) {
        float centerX = showView.getWidth() / 2.0f;
        float centerY = showView.getHeight() / 2.0f;
        float centerZ = 500f;

        boolean NEED_EFFECTIVE = false;

        // A face that was GONE may report zero size; measure(0, 0) uses unspecified specs and
        // gives its wanted size instead.
        if (centerX == 0 || centerY == 0) {
            // 如果直接获取中心点为0，则用这种方法获取
            showView.measure(0, 0);
            centerX = showView.getMeasuredWidth() / 2.0f;
            centerY = showView.getMeasuredHeight() / 2.0f;
        }

        // Visibility changes before the animation starts so the entering face is the one drawn
        // during the second half.
        hiddenView.setVisibility(View.GONE);
        showView.setVisibility(View.VISIBLE);
        // 创建一个新的旋转
        Rotate3D rotation = new Rotate3D(startDegree, endDegree, centerX, centerY, centerZ, NEED_EFFECTIVE);
        rotation.setDuration(300);
        rotation.setInterpolator(new DecelerateInterpolator());
        // The animation runs on flContainer, using centers taken from the face being shown.
        flContainer.startAnimation(rotation);
    }
}
