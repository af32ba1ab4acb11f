/*
 * Runs the worship scene for one cemetery: it loads the offerings already placed there, draws each
 * at its stored position in a draggable layout, and reports every drag back to the server.
 * getOblationBox fetches the boxes on each onResume and before the bow and music dialogs. initBox
 * clears the layout and calls addNewFlower per box, which converts the stored coordinates to
 * screen pixels. Three offering buttons open WorshipShopActivity with different list URLs, so
 * coming back from that screen reloads the scene through onResume. The cemetery id from the intent
 * is sent with every request.
 */
package com.evvinix.mobile.module.eventhouse;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.base.BaseWorshipActivity;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.worship.BoxSizeUtils;
import com.evvinix.mobile.module.worship.WorshipShopActivity;
import com.evvinix.mobile.module.worship.bean.WorshipBoxBean;
import com.evvinix.mobile.module.worship.views.DragImageBean;
import com.evvinix.mobile.module.worship.views.VDHLayout;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.utils.ICDisplayUtils;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventWorshipActivity extends BaseWorshipActivity implements View.OnClickListener {
    private ImageView img_banner;
    private String mHeader;
    private String mCemetery_id;
    private ImageView layout_zhan;
    private ImageView living_house;
    private Button btn_flower;
    private Button btn_joss;
    private Button btn_tribute;
    private Button btn_worship;
    private Button btn_music;
    private Button btn_record;
    private RadioGroup main_radioGroup;
    private ImageView header;
    AnimationDrawable anim;

    @Override
    public int getLayoutId() {
        return R.layout.activity_worship_event;
    }

    @Override
    protected void initView() {
        super.initView();
        setFullScreen(true);
        ImageView img_left_bar = (ImageView) findViewById(R.id.img_left_bar);
        img_left_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layout_zhan = (ImageView) findViewById(R.id.layout_zhan);
        living_house = (ImageView) findViewById(R.id.living_house);
        btn_flower = (Button) findViewById(R.id.btn_flower);
        btn_joss = (Button) findViewById(R.id.btn_joss);
        btn_tribute = (Button) findViewById(R.id.btn_tribute);
        main_radioGroup = (RadioGroup) findViewById(R.id.main_radioGroup);
        btn_worship = (Button) findViewById(R.id.btn_worship);
        btn_music = (Button) findViewById(R.id.btn_music);
        btn_record = (Button) findViewById(R.id.btn_record);
        header = (ImageView) findViewById(R.id.imageView5);
        img_banner = (ImageView) findViewById(R.id.img_banner);
        // dragImageSurfaceView is inherited from BaseWorshipActivity; every method below that adds
        // or clears boxes works on this view.
        dragImageSurfaceView = (VDHLayout) findViewById(R.id.drag_image);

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
        // Sent as museum_id by the box fetch, by every move save and by the shop intent.
        mCemetery_id = getIntent().getStringExtra("Cemetery_id");
        mHeader = getIntent().getStringExtra("mHeader");
        Glide.with(mContext).load(mHeader).into(img_banner);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume redraws the scene after returning from the shop or from any
        // other screen.
        getOblationBox();
    }

    @Override
    public void onClick(View v) {
        // The intent is built up front but started only by the three offering cases; the other
        // cases return before startActivity.
        Intent it = new Intent(this, WorshipShopActivity.class);
        switch (v.getId()) {
            case R.id.btn_flower:
                // A non-empty uid counts as logged in; without one, a toast is shown and nothing
                // opens. The three offering cases differ only in the list URL.
                if (!TextUtils.isEmpty(BaseApplication.uid)) {
                    it.putExtra("url", "http://app.memorial-hall.example/home/offer/jilist2");
                    it.putExtra("museum_id", mCemetery_id);
                    it.putExtra("living_template_id", "1");
                    it.putExtra("生活馆", 2);
                } else {
                    ToastUtils.shortToast(mContext, "请先登录哟");
                    return;
                }

                break;
            case R.id.btn_joss:
                if (!TextUtils.isEmpty(BaseApplication.uid)) {
                    it.putExtra("url", "http://app.memorial-hall.example/home/offer/jilist4");
                    it.putExtra("museum_id", mCemetery_id);
                    it.putExtra("living_template_id", "1");
                    it.putExtra("生活馆", 2);
                } else {
                    ToastUtils.shortToast(mContext, "请先登录哟");
                    return;
                }

                break;
            case R.id.btn_tribute:
                if (!TextUtils.isEmpty(BaseApplication.uid)) {
                    it.putExtra("url", "http://app.memorial-hall.example/home/offer/jilist1");
                    it.putExtra("museum_id", mCemetery_id);
                    it.putExtra("living_template_id", "1");
                    it.putExtra("生活馆", 2);
                } else {
                    ToastUtils.shortToast(mContext, "请先登录哟");
                    return;
                }

                break;
            case R.id.btn_worship:
                // Refetches the boxes and calls hide() before showing the bow dialog; the music
                // case follows the same steps.
                getOblationBox();
                hide();
                showBowDialog(null);
                return;

            case R.id.btn_record:
                finish();
                return;

            case R.id.btn_music:
                getOblationBox();
                hide();
                showMusicDialog();
                return;
        }
        startActivity(it);
    }

    @Override
    public void getOblationBox() {
        // The progress dialog is dismissed in both callbacks, so every outcome closes it.
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("living_template_id", "1");
        params.put("museum_id", mCemetery_id);
        String url = "http://app.memorial-hall.example/home/three/shengfeizhan";
        sendNetRequest(url, params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                dismissProgressDialog();
                GsonParser<WorshipBoxBean> gsonParser = new GsonParser<>(WorshipBoxBean.class, response);
                DataTempList<WorshipBoxBean> dataTempList = gsonParser.fromJsonList();
                LogUtil.d("");
                if (dataTempList != null && dataTempList.getData() != null) {
                    if (dataTempList.getData() instanceof List) {

                    }
                    // initBox and hide() run only after every entry passes the instanceof check.
                    // An empty list still reaches initBox, which then just clears the layout.
                    List<WorshipBoxBean> boxList = dataTempList.getData();
                    for (int i = 0; i < boxList.size(); i++) {
                        if (boxList.get(i) instanceof WorshipBoxBean) {

                        } else {
                            LogUtil.d("名字"+boxList.get(i).getOffering_name()+"x-->"+boxList.get(i).getAxis_x()+"y--->>"+boxList.get(i).getAxis_y());
                            return;
                        }
                    }
                    initBox(boxList);
                    hide();
                }
            }

            @Override
            public void onErrorResponse(String error, boolean alert) {
                dismissProgressDialog();
            }
        });
    }

    public void initBox(List<WorshipBoxBean> boxList) {
        // Clearing both the bean list and the child views keeps the two in step, because
        // addNewFlower appends to each.
        if (dragImageSurfaceView != null) {
            // Each drag reported by the layout is forwarded to moveFlower, which saves the new
            // position.
            dragImageSurfaceView.setOnMoveListener(new VDHLayout.OnMoveListener() {
                @Override
                public void onMove(DragImageBean dragImageBean) {
                    moveFlower(dragImageBean);
                }
            });
            if (dragImageSurfaceView.imageList != null) {
                dragImageSurfaceView.imageList.clear();
            }

            if (dragImageSurfaceView != null) {
                dragImageSurfaceView.removeAllViews();
            }

            for (int i = 0; i < boxList.size(); i++) {
                addNewFlower(boxList.get(i));
            }
        }
    }

    //供奉移动
    public void moveFlower(DragImageBean flowerBean) {
        // The drop position is converted from screen pixels back to server coordinates by
        // ICDisplayUtils. The reply is not read, so the screen keeps the dragged position whatever
        // the server answers.
        Map<String, String> params = new HashMap<>();
        params.put("box_id", flowerBean.getBox_id());
        params.put("axis_x", "" + ICDisplayUtils.getPcX3D(this, (flowerBean.getX())));
        params.put("axis_y", "" + ICDisplayUtils.getPcY3D(this, flowerBean.getY()));
        params.put("offering_id", "" + flowerBean.getOffering_id());
        params.put("museum_id", "" + mCemetery_id);

        String url = "http://app.memorial-hall.example/home/offer/shenggaibiao";
        sendNetRequest(url, params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
            }

            @Override
            public void onErrorResponse(String error, boolean wangluocuowu) {

            }
        });
    }

    public void addNewFlower(WorshipBoxBean boxBean) {
        //根据id去设置image中的位置
        List<DragImageBean> imageList = dragImageSurfaceView.imageList;
        //一组flowerbean 组成完整的flow成员属性
        DragImageBean imageBean = new DragImageBean();
        imageBean.setImageUrl(boxBean.getOffering_img());
        // Server coordinates span 750 units across the screen width and are scaled to pixels. For
        // example, on a 1080-pixel-wide screen, axis_x 375 gives 375 × 1080 / 750 = 540. Both axes
        // divide by the width, so y scales by the same factor.
        imageBean.setX(boxBean.getAxis_x() * ICDisplayUtils.getWidth(this) / 750.0F);
        imageBean.setY(boxBean.getAxis_y() * ICDisplayUtils.getWidth(this) / 750.0F);
        imageBean.setOffering_id(boxBean.getOffering_id());
        imageBean.setBox_id(boxBean.getBox_id());
        imageBean.setCanMove(true);
        imageList.add(imageBean);
        //流成员坐标的转化
        int x = ICDisplayUtils.getRealX3D(this, boxBean.getAxis_x());
        int y = ICDisplayUtils.getRealY3D(this, boxBean.getAxis_y());
        ImageView textView = new ImageView(this);
        // Box size in dp depends on the offering's category and is converted to pixels, giving a
        // square view.
        int boxSize = BoxSizeUtils.getBoxSize(boxBean.getCategory_id());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ICDisplayUtils.dp2Px(mContext, boxSize), ICDisplayUtils.dp2Px(mContext, boxSize));
        layoutParams.setMargins(x, y, 0, 0);
        textView.setLayoutParams(layoutParams);
        Glide.with(mContext.getApplicationContext()).load(boxBean.getOffering_img()).into(textView);
        // The view carries the same box id as its DragImageBean.
        textView.setTag(boxBean.getBox_id());
        dragImageSurfaceView.addView(textView);
    }

    /**
     * Empties the layout the same way initBox does before it redraws.
     */
    public void cleanFlower() {
        if (dragImageSurfaceView.imageList != null) {
            dragImageSurfaceView.imageList.clear();
        }

        if (dragImageSurfaceView != null) {
            dragImageSurfaceView.removeAllViews();
        }

    }
}
