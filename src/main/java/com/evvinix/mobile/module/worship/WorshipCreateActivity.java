/*
 * Runs the full-screen worship scene for one cemetery. Each time the screen resumes, it fetches
 * the tombstone image, the backdrop image and the departed names and portraits from three
 * endpoints keyed by cemetery_id, and draws them into the views found in initView. initData must
 * run first, because every request and every outgoing intent reads the ids copied from the
 * launching intent. Buttons routed through doClick either open the shop, living or record screens
 * carrying those ids, or run the inherited dialogs. Buying a burnable offering returns through
 * onActivityResult and plays a ten-second burning animation, after which the views are reset for
 * the next burn.
 */
package com.evvinix.mobile.module.worship;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.base.BaseWorshipActivity;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.livinghousenew.LivingActivity;
import com.evvinix.mobile.module.record.RecordActivity;
import com.evvinix.mobile.module.worship.bean.DepartedBean;
import com.evvinix.mobile.module.worship.bean.TombSceneBean;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.utils.ICDisplayUtils;
import com.evvinix.mobile.utils.SPUtils;
import com.evvinix.mobile.utils.ToastUtils;
import com.evvinix.mobile.utils.UIUtils;

import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class WorshipCreateActivity extends BaseWorshipActivity {
    private ImageView img_tombstone;
    private ImageView img_background;
    private ImageView imgFirPot;
    /**
     * initView binds imgBurningOblation and ivBurningOblation to the same view id, so both names
     * drive one view.
     */
    private ImageView imgBurningOblation;
    private ImageView ivBurningOblation;

    /**
     * The fire animation is visible only while an offering burns: fireOblation shows it and its
     * end listener hides it again.
     */
    private GifImageView gifWorshipFire;

    private String museum_id;
    private String living_template_id;
    private String departed1;
    private String departed2;
    /**
     * Holds the single_double extra, default 0, which is passed unchanged to the living and record
     * screens.
     */
    private int num;


    /**
     * Vertical mark of the inscription on a reference height of 750, taken from mark_y in the
     * cemeterymess response. bottomMark is filled from the bottom field of the same response.
     */
    int topMark;
    int bottomMark;
    //文字纵坐标
    private LinearLayout tombWordLayout;
    /**
     * Request code that links the oblation shop's result back to onActivityResult, where only this
     * code is handled.
     */
    private final int BUY_BURNING_OBLATION = 3001;



    @Override
    public int getLayoutId() {
        return R.layout.worship_create;
    }


    @Override
    protected void initView() {
        super.initView();
        setFullScreen(true);
        img_background = (ImageView) findViewById(R.id.img_background);
        // The back arrow only finishes this screen and returns to whichever screen started it.
        ImageView img_left_bar = (ImageView) findViewById(R.id.img_left_bar);
        img_left_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_tombstone = (ImageView) findViewById(R.id.img_tombstone);
        ivBurningOblation = (ImageView) findViewById(R.id.img_worship_create_burning_oblation);
        imgBurningOblation = (ImageView) findViewById(R.id.img_worship_create_burning_oblation);
        imgFirPot = (ImageView) findViewById(R.id.img_worship_fire_pot);
        gifWorshipFire = (GifImageView) findViewById(R.id.gif_worship_fire);


        tombWordLayout= (LinearLayout) findViewById(R.id.layout_departed_all);


    }

    @Override
    public void initData() {
        super.initData();
        // Overwrites the flower_img preference with an empty string each time data is initialised,
        // replacing any value left from an earlier visit.
        SPUtils.getSPUtils().putString("flower_img", "");

        Intent intent = getIntent();
        museum_id = intent.getStringExtra("museum_id");
        living_template_id = intent.getStringExtra("living_template_id");
        departed1 = intent.getStringExtra("departed_id1");
        departed2 = intent.getStringExtra("departed_id2");
        cemetery_id = intent.getStringExtra("cemetery_id");
        // A missing single_double extra defaults to 0.
        num = intent.getIntExtra("single_double", 0);
    }

    /**
     * Fetches the cemetery's departed info, positions the inscription layout from its mark, and
     * fills names and portraits. On a failed request or an unusable body nothing changes, and the
     * layout keeps its previous visibility.
     */
    private void departed() {

        String url = "http://app.memorial-service.example/home/offer/cemeterymess";
        Map<String, String> map = new ArrayMap<>();
        map.put("cemetery_id", cemetery_id);
        sendNetRequest(url, map, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                DataTemplant<TombDepartedBean> tombDepartedBean = new
                        GsonParser<TombDepartedBean>(TombDepartedBean.class
                        , response).fromJson();
                // Only a parsed TombDepartedBean payload is used; anything else leaves the views
                // untouched.
                if (tombDepartedBean != null && tombDepartedBean.getData() != null && tombDepartedBean.getData() instanceof TombDepartedBean) {

                    topMark=tombDepartedBean.getData().getMark_y();
                    bottomMark=tombDepartedBean.getData().getBottom();

                    //用椭圆纵坐标来算的距离像素
                    float translationY = ICDisplayUtils.getHeight(WorshipCreateActivity.this) * topMark / 750 ;
                    // The layout's top edge is set to mark_y scaled from a 750-unit height to the
                    // screen height. For example, on a 1500-pixel screen a mark of 375 puts it at
                    // 750 pixels, halfway down.
                    tombWordLayout.setY(translationY);
                    tombWordLayout.setVisibility(View.VISIBLE);
                    // showDepartView needs a non-null list here.
                    showDepartView(tombDepartedBean.getData().getDeparted());
                }
            }

            @Override
            public void onErrorResponse(String response, boolean isCache) {
            }
        });


    }

    /**
     * Fills one or two departed slots from the list; only the first two entries are ever shown. An
     * empty list leaves both slots unchanged.
     */
    private void showDepartView(List<DepartedBean> departed) {
        if (departed.size() > 0) {
            View layout_departed_2 = findViewById(R.id.layout_departed_2);
            // With two or more entries the second slot is shown and filled from index 1. With
            // exactly one entry it is hidden, so an earlier two-person render does not linger.
            if (departed.size() >= 2) {
                layout_departed_2.setVisibility(View.VISIBLE);
                TextView txt_departed_name_2 = (TextView) findViewById(R.id.txt_departed_name_2);
                txt_departed_name_2.setText(departed.get(1).getDeparted_name());
                ImageView img_departed_name_2 = (ImageView) findViewById(R.id.img_departed_name_2);
                // A portrait string equal to the bare site root is not loaded, and the view keeps
                // its current drawable.
                if(!departed.get(1).getHead_portrait().equals("http://app.memorial-service.example/")){

                    Glide.with(BaseApplication.getContext()).load(departed.get(1).getHead_portrait()).into(img_departed_name_2);

                }


            }
            if (departed.size() == 1) {
                layout_departed_2.setVisibility(View.GONE);

            }

            // The first slot is filled whenever the list is non-empty.
            TextView txt_departed_name_1 = (TextView) findViewById(R.id.txt_departed_name_1);
            txt_departed_name_1.setText(departed.get(0).getDeparted_name());
            ImageView img_departed_name_1 = (ImageView) findViewById(R.id.img_departed_name_1);
            if(!departed.get(0).getHead_portrait().equals("http://app.memorial-service.example/")){

                Glide.with(BaseApplication.getContext()).load(departed.get(0).getHead_portrait()).into(img_departed_name_1);

            }



        }

    }

    //墓碑
    private void tombstone() {
        //墓碑
        showProgressDialog();
        //墓碑 墓地信息场景
        String url = "http://app.memorial-service.example/home/offer/cemeterymess3";
        Map<String, String> map = new ArrayMap<>();
        map.put("cemetery_id", cemetery_id);
        // The progress dialog opened above is not closed in this listener. The background
        // request's callbacks dismiss it, which depends on onResume issuing both requests
        // together.
        sendNetRequest(url, map, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                //墓碑
                DataTemplant<TombSceneBean> tombDepartedBean = new
                        GsonParser<TombSceneBean>(TombSceneBean.class
                        , response).fromJson();
                // On failure or an empty payload, the tombstone view keeps whatever image it
                // already shows.
                if (tombDepartedBean != null && tombDepartedBean.getData() != null) {
                    Glide.with(getApplicationContext())
                            .load(tombDepartedBean.getData().getTombstone())
                            .into(img_tombstone);
                }
            }

            @Override
            public void onErrorResponse(String response, boolean isCache) {

            }
        });


    }

    //背景
    private void background() {
        //背景
        String url = "http://app.memorial-service.example/home/offer/cemeterymess2";
        Map<String, String> map = new ArrayMap<>();
        map.put("cemetery_id", cemetery_id);
        sendNetRequest(url, map, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                DataTemplant<TombSceneBean> tombDepartedBean = new
                        GsonParser<TombSceneBean>(TombSceneBean.class
                        , response).fromJson();
                if (tombDepartedBean != null && tombDepartedBean.getData() != null) {
                    Glide.with(getApplicationContext())
                            .load(tombDepartedBean.getData().getBackgrop())
                            .into(img_background);
                }
                // Dismissed on both success and error, closing the dialog that tombstone() opened.
                dismissProgressDialog();

            }

            @Override
            public void onErrorResponse(String response, boolean isCache) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Click handler for the scene's buttons. Cases that only fill extras break out to the final
     * startActivity, which opens WorshipShopActivity. Every other case launches its own screen or
     * dialog and returns. An unmatched id also falls through and opens the shop with no extras.
     */
    public void doClick(View view) {

        Intent intent = new Intent(this, WorshipShopActivity.class);
        switch (view.getId()) {
            //创建生活馆
            case R.id.btn_live:
                Intent intent4 = new Intent(this, LivingActivity.class);

                Log.d("WorshipCreateActivity", "最后一层" + museum_id);
                Log.d("WorshipCreateActivity", "最后一层" + living_template_id);

                intent4.putExtra("museum_id", museum_id);
                intent4.putExtra("living_template_id", living_template_id);
                intent4.putExtra("departed_id1", departed1);
                intent4.putExtra("departed_id2", departed2);
                intent4.putExtra("single_double", num);
                intent4.putExtra("cemetery_id", cemetery_id);
                // A null template id is let through. A value that parses to 0 shows a toast
                // instead, so "0" blocks and "12" opens. A non-numeric string makes parseInt throw
                // NumberFormatException.
                if (living_template_id == null || Integer.parseInt(living_template_id) != 0) {
                    startActivity(intent4);
                } else {
                    showToast("还未创建对应的生活馆");
                }
                return;
            //录音机
            case R.id.btn_record:
                Intent intent2 = new Intent(this, RecordActivity.class);
                intent2.putExtra("museum_id", museum_id);
                intent2.putExtra("living_template_id", living_template_id);
                intent2.putExtra("departed_id1", departed1);
                intent2.putExtra("departed_id2", departed2);
                intent2.putExtra("cemetery_id", cemetery_id);
                intent2.putExtra("single_double", num);
                startActivity(intent2);
                // Unlike the other screens, opening the recorder also finishes this one, so
                // backing out of the recorder does not return here.
                finish();
                return;
            //供品
            case R.id.btn_gongpin:
                // The offering, flower, burnable and joss-money shops all need a logged-in uid. An
                // empty or null uid shows a login toast and opens nothing.
                if (TextUtils.isEmpty(BaseApplication.uid)) {
                    ToastUtils.shortToast(mContext, "请先登录哟");
                    return;
                } else {
                    // The shop gets the list url for this category plus cemetery_id.
                    intent.putExtra("url", "http://app.memorial-service.example/home/offer/jilist1");
                    intent.putExtra("cemetery_id", cemetery_id);
                }
                break;

            //鲜花
            case R.id.btn_flower:
                if (TextUtils.isEmpty(BaseApplication.uid)) {
                    ToastUtils.shortToast(mContext, "请先登录哟");
                    return;
                } else {
                    intent.putExtra("url", "http://app.memorial-service.example/home/offer/jilist2");
                    intent.putExtra("cemetery_id", cemetery_id);
                }
                break;

            //焚化燃烧物 添加参数
            case R.id.btn_oblation:
                if (TextUtils.isEmpty(BaseApplication.uid)) {
                    ToastUtils.shortToast(mContext, "请先登录哟");
                    return;
                } else {
                    intent.putExtra("url", "http://app.memorial-service.example/home/offer/jilist3");
                    intent.putExtra("cemetery_id", cemetery_id);

                    intent.putExtra("isForBurning", true);

                    // Unlike the other shop cases, this one is launched for a result and flagged
                    // for burning. It returns here instead of reaching the plain startActivity at
                    // the end.
                    startActivityForResult(intent, BUY_BURNING_OBLATION);
                }
                return;

            //冥币
            case R.id.btn_joss:
                if (TextUtils.isEmpty(BaseApplication.uid)) {
                    ToastUtils.shortToast(mContext, "请先登录哟");
                    return;
                } else {
                    intent.putExtra("url", "http://app.memorial-service.example/home/offer/jilist4");
                    intent.putExtra("cemetery_id", cemetery_id);
                }
                break;
            //换背景
            case R.id.btn_backdrop:
                Intent intent1 = new Intent(this, SceneShopActivity.class);

                intent1.putExtra("cemetery_id", cemetery_id);

                startActivity(intent1);
                return;

            case R.id.btn_tombstone://墓碑
                Intent intent3 = new Intent(this, StoneShopActivity.class);
                intent3.putExtra("cemetery_id", cemetery_id);
                startActivity(intent3);

                return;
            case R.id.btn_music://点击音符
                // The music and bow buttons both call the inherited getOblationBox before their
                // dialog and hide after it, in the same order as onResume.
                getOblationBox();
                showMusicDialog();
                hide();
                return;
            case R.id.btn_worship://点击手印
                getOblationBox();
                showBowDialog(null);
                hide();
                return;

            default:
                break;

        }
        // Reached only by the break cases and the default, using the shop intent built at the top.
        startActivity(intent);
    }


    @Override
    protected void onResume() {
        // All three requests are issued on every resume, so the scene is fetched again after
        // returning from any screen opened by doClick, such as the backdrop or tombstone shop.
        // tombstone relies on background running too, because only background's callbacks dismiss
        // the dialog tombstone shows.
        tombstone();
        departed();
        background();
        getOblationBox();
        hide();
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are considered, and only BUY_BURNING_OBLATION is handled; in that case
        // data must be non-null. The burn starts only when the shop returned an oblationImgPath,
        // which is loaded into the oblation view first.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case BUY_BURNING_OBLATION:
                    if (data.hasExtra("oblationImgPath")) {
                        Glide.with(mContext)
                                .load(data.getStringExtra("oblationImgPath"))
                                .into(imgBurningOblation);
                        fireOblation();
                    }
                    // super.onActivityResult is reached only for an OK result with this request
                    // code.
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    /**
     * Shows the oblation, fire gif and pot, then animates them together for 10 seconds from the
     * oblation's current translation.
     */
    private void fireOblation() {
        ivBurningOblation.setVisibility(View.VISIBLE);
        gifWorshipFire.setVisibility(View.VISIBLE);
        gifWorshipFire.setImageResource(R.mipmap.worship_fire);
        imgFirPot.setVisibility(View.VISIBLE);
        imgFirPot.setImageResource(R.mipmap.bg_fire_pot);
        float translationY = imgBurningOblation.getTranslationY();
        // 50 dp converted to pixels. At density 2.0 the target is 100 pixels below the view's
        // laid-out position.
        float targetY = 50 * UIUtils.getDensity();
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animFloat1 = ObjectAnimator.ofFloat(imgBurningOblation, "translationY", new float[] { translationY, targetY });
        ObjectAnimator animFloat2 = ObjectAnimator.ofFloat(imgBurningOblation, "alpha", new float[] {  1f,0f });
        ObjectAnimator animFloat3 = ObjectAnimator.ofFloat(imgFirPot, "alpha", new float[] {  1f,0f });
        ObjectAnimator animFloat4 = ObjectAnimator.ofFloat(gifWorshipFire, "alpha", new float[] {  1f,0f });
        // All four animations end together at 10000 ms. The oblation fades over the last 3 s, the
        // fire gif over the last 1 s and the pot over the last 0.5 s.
        animFloat1.setDuration(10000);
        animFloat2.setDuration(3000);
        animFloat2.setStartDelay(7000);
        animFloat3.setDuration(500);
        animFloat3.setStartDelay(9500);
        animFloat4.setDuration(1000);
        animFloat4.setStartDelay(9000);
        // with() starts every animation at the same moment; the staggering comes only from the
        // start delays.
        animatorSet.play(animFloat1).with(animFloat2).with(animFloat3).with(animFloat4);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the fire and pot and makes the oblation invisible. The 100 ms reset below
                // then returns its translation to 0 and every alpha to 1, so the next fireOblation
                // starts from the original position at full opacity. The oblation stays invisible
                // until fireOblation makes ivBurningOblation, the same view, visible again.
                gifWorshipFire.setImageResource(R.mipmap.ic_arrow);
                gifWorshipFire.setVisibility(View.GONE);
                imgFirPot.setImageResource(R.color.transparent);
                imgFirPot.setVisibility(View.GONE);
                imgBurningOblation.setVisibility(View.INVISIBLE);


                // Reads the translation from ivBurningOblation, which is the same view as
                // imgBurningOblation.
                float curTranslationY2 = ivBurningOblation.getTranslationY();
                AnimatorSet animatorSet2 = new AnimatorSet();
                ObjectAnimator animFloat3 = ObjectAnimator.ofFloat(imgBurningOblation, "translationY", new float[] { curTranslationY2, 0 });
                ObjectAnimator animFloat4 = ObjectAnimator.ofFloat(imgBurningOblation, "alpha", new float[] {  0f,1f });
                ObjectAnimator animFloat5 = ObjectAnimator.ofFloat(imgFirPot, "alpha", new float[] {  0f,1f });
                ObjectAnimator animFloat6 = ObjectAnimator.ofFloat(gifWorshipFire, "alpha", new float[] {  0f,1f });
                animatorSet2.play(animFloat4).with(animFloat3).with(animFloat5).with(animFloat6);
                // setDuration on the set applies 100 ms to all four child animations.
                animatorSet2.setDuration(100);

                animatorSet2.start();

                System.gc();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

}
