/*
 * Shows one cemetery's tomb scene: background, tombstone, names and photos of the departed, and
 * the offerings placed there. Entry points lead to the living, record and shop screens. initData
 * reads the ids passed in the Intent and adds a WorshipListFragment. Each onResume sends four
 * requests keyed by cemetery_id, and their responses fill the views independently, in whatever
 * order they arrive. requestOblations hands its parsed result to initScene, which resets and
 * reloads each offering slot through glideInto. Buying a burnable offering comes back through
 * onActivityResult to fireOblation, which plays a burn-and-fade animation.
 */
package com.evvinix.mobile.module.worship;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.base.BaseWorshipActivity;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.livinghousenew.LivingActivity;
import com.evvinix.mobile.module.memorial.bean.TombOblationsBean;
import com.evvinix.mobile.module.record.RecordActivity;
import com.evvinix.mobile.module.worship.bean.DepartedBean;
import com.evvinix.mobile.module.worship.bean.TombSceneBean;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.utils.ICDisplayUtils;
import com.evvinix.mobile.utils.UIUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * cemetery_id, mContext, sendNetRequest, showToast, hide, appendUrl and the dialog methods are not
 * declared here, so they come from BaseWorshipActivity.
 */
public class TombActivity extends BaseWorshipActivity {
    @Bind(R.id.img_tomb_bg)
    ImageView imgTombBg;//背景
    @Bind(R.id.img_oblation_fire)
    ImageView imgOblationFire;//贡品火光
    @Bind(R.id.img_oblation_incense)
    ImageView imgIncense;//香
    @Bind(R.id.img_fire_pot)
    ImageView imgFirePot;//火盆
    @Bind(R.id.img_oblation_tree_left)
    ImageView imgOblationTreeLeft;//左边树
    @Bind(R.id.img_oblation_tree_right)
    ImageView imgOblationTreeRight;//右边树
    @Bind(R.id.img_flowers_bouquet_right)
    ImageView imgFlowersBouquetRight;//右边花束
    @Bind(R.id.img_flowers_bouquet_left)
    ImageView imgFlowersBouquetLeft;//左边花束
    @Bind(R.id.img_oblation_candle_right)
    ImageView imgOblationCandleRight;//右边蜡烛
    @Bind(R.id.img_oblation_candle_left)
    ImageView imgOblationCandleLeft;//左边蜡烛
    /**
     * initScene clears this container and updateFood adds up to five food images to it.
     */
    @Bind(R.id.layout_oblation_food)
    LinearLayout layoutOblationFood;
    @Bind(R.id.img_oblation_drink_left)
    ImageView imgOblationDrinkLeft;//左边酒水
    @Bind(R.id.img_oblation_drink_right)
    ImageView imgOblationDrinkRight;//右边水
    @Bind(R.id.img_oblation_fruit_left)
    ImageView imgOblationFruitLeft;//左边水果
    @Bind(R.id.img_oblation_fruit_right)
    ImageView imgOblationFruitRight;//右边水果
    @Bind(R.id.img_potted_flowers_left)
    ImageView imgPottedFlowersLeft;//左边盆栽花
    @Bind(R.id.img_potted_flowers_right)
    ImageView imgPottedFlowersRight;//右边盆栽
    /**
     * Holds the cooking images at list indexes 0 to 4. layoutOblationCooking2 holds indexes 5 to
     * 9.
     */
    @Bind(R.id.layout_oblation_cooking1)
    LinearLayout layoutOblationCooking1;
    @Bind(R.id.layout_oblation_cooking2)
    LinearLayout layoutOblationCooking2;

    @Bind(R.id.img_tomb_fg)
    ImageView imgTombFg;//前景
    @Bind(R.id.img_tomb_stone)
    ImageView imgTombstone;//墓碑
    @Bind(R.id.img_operation_pop)
    ImageView imgOperationPop;//pop
    /**
     * Slid along X by AnimOpenDrawer and AnimCloseDrawer; isDrawerOpened records which way it went
     * last.
     */
    @Bind(R.id.drawer_right)
    LinearLayout viewPop;//pop

    @Bind(R.id.worship_panel)
    LinearLayout worshipPanel;
    @Bind(R.id.ib_tomb_panel_bottom)
    ImageButton ibPanelBottom;
    @Bind(R.id.txt_name_left)
    TextView nameLeft;
    @Bind(R.id.txt_name_right)
    TextView nameRight;
    @Bind(R.id.img_photo_left)
    ImageView photoLeft;
    @Bind(R.id.img_photo_right)
    ImageView photoRight;

    /**
     * Shows the purchased offering while fireOblation moves it down and then hides it.
     */
    @Bind(R.id.img_burning_oblation)
    ImageView imgBurning;
    /**
     * Request code for the burnable-offering shop; onActivityResult matches it to start the burn
     * animation.
     */
    private final int BUY_BURNING_OBLATION = 3001;

    /**
     * Both flags start true in initView, so the first tap closes the drawer and the first panel
     * tap lowers the panel.
     */
    boolean isDrawerOpened;
    boolean isPanelUp;

    private WorshipListFragment worshipListFragment;

    private String living_template_id;
    private String museum_id;
    private String departed1;
    private String departed2;
    /**
     * Value of the single_double extra, 0 when absent. It is only passed on to the living and
     * record screens.
     */
    private int num;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tomb;
    }

    @Override
    protected void initView() {
        super.initView();
        // Binding here fills the @Bind fields before the listeners below use them.
        ButterKnife.bind(this);
        setFullScreen(true);

        isDrawerOpened = true;
        isPanelUp = true;
        imgOperationPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDrawerOpened)
                    AnimCloseDrawer(viewPop);
                else
                    AnimOpenDrawer(viewPop);
                // The Anim method has already flipped isDrawerOpened, so the icon shows the new
                // state: after a close it shows icon_drawer_close.
                imgOperationPop.setImageResource(isDrawerOpened ? R.mipmap.icon_drawer_close : R.mipmap.icon_drawer_open);
            }
        });
        ibPanelBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles on isPanelUp, which AnimDownPanel and AnimUpPanel flip, so repeated taps
                // alternate down and up.
                if (isPanelUp)
                    AnimDownPanel();
                else
                    AnimUpPanel();
            }
        });

    }

    @Override
    public void initData() {
        super.initData();

        Intent intent = getIntent();
        // Any of these extras may be null if the caller did not put it. They are stored so they
        // can be forwarded to the living and record screens.
        museum_id = intent.getStringExtra("museum_id");
        departed1 = intent.getStringExtra("departed_id1");
        departed2 = intent.getStringExtra("departed_id2");
        living_template_id = intent.getStringExtra("living_template_id");
        cemetery_id = intent.getStringExtra("cemetery_id");
        num = intent.getIntExtra("single_double", 0);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        worshipListFragment = new WorshipListFragment();
        Bundle bundle = new Bundle();
        HashMap<String, String> params = new HashMap<>();
        // A null cemetery_id is replaced so the fragment's parameter map never holds null.
        params.put("cemetery_id", cemetery_id == null ? "" : cemetery_id);
        // HashMap is Serializable, which is what lets the map travel in the Bundle through
        // putSerializable.
        bundle.putSerializable("params", params);
        bundle.putString("url", "http://app.memorial.example/home/offer/slidelist");
        worshipListFragment.setArguments(bundle);
        // The fragment goes into R.id.layout_fragment. requestOblations later calls its onRefresh,
        // so the fragment must exist before onResume sends that request.
        ft.add(R.id.layout_fragment, worshipListFragment);
        ft.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // All four requests run again on every resume, so returning from a shop, scene or stone
        // screen redraws the scene with the new data.
        requestOblations();
        requestBg();
        requestStone();
        requestDeparted();
    }

    /**
     * Dispatches on the clicked view's id. Each shop branch passes cemetery_id so that screen
     * works on the same tomb.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.btn_live:
                Intent intent = new Intent(TombActivity.this, LivingActivity.class);
                intent.putExtra("museum_id", museum_id);
                intent.putExtra("living_template_id", living_template_id);
                intent.putExtra("departed_id1", departed1);
                intent.putExtra("departed_id2", departed2);
                intent.putExtra("single_double", num);
                intent.putExtra("cemetery_id", cemetery_id);
                // A living_template_id of "0" means no living screen exists, so only a toast is
                // shown. A null id skips this check and opens the screen.
                if (living_template_id != null && Integer.parseInt(living_template_id) == 0) {
                    showToast("还未创建对应的生活馆");
                } else {
                    startActivity(intent);
                }

                break;
            case R.id.btn_worship:
                // The panel is hidden while the bow runs and shown again when it finishes.
                showBowDialog(new BowListener() {
                    @Override
                    public void onBowStarted() {
                        worshipPanel.setVisibility(View.GONE);
                    }

                    @Override
                    public void onBowFinished() {
                        worshipPanel.setVisibility(View.VISIBLE);
                    }
                });
                hide();
                break;
            case R.id.btn_music:
                showMusicDialog();
                hide();
                break;
            case R.id.btn_record:
                Intent recordIntent = new Intent(TombActivity.this, RecordActivity.class);
                recordIntent.putExtra("museum_id", museum_id);
                recordIntent.putExtra("living_template_id", living_template_id);
                recordIntent.putExtra("departed_id1", departed1);
                recordIntent.putExtra("departed_id2", departed2);
                recordIntent.putExtra("cemetery_id", cemetery_id);
                recordIntent.putExtra("single_double", num);
                startActivity(recordIntent);
                // The record screen replaces this one, while the other destinations open on top of
                // it.
                finish();
                break;
            case R.id.btn_oblation:
                // TextUtils.isEmpty is true for a null or zero-length uid, so a user who is not
                // logged in gets a toast and no shop opens.
                if (TextUtils.isEmpty(BaseApplication.uid)) {
                    showToast("请先登录哟");
                    return;
                }
                Intent oblationsIntent = new Intent(TombActivity.this, WorshipShopActivity.class);
                oblationsIntent.putExtra("url", "http://app.memorial.example/home/offer/jilist3");
                oblationsIntent.putExtra("cemetery_id", cemetery_id);
                // Only this shop is opened for a result and flagged isForBurning. Its result
                // reaches onActivityResult under BUY_BURNING_OBLATION, while purchases in the
                // other shops show up through the onResume refresh.
                oblationsIntent.putExtra("isForBurning", true);
                startActivityForResult(oblationsIntent, BUY_BURNING_OBLATION);
                break;

            case R.id.btn_gongpin:

                if (TextUtils.isEmpty(BaseApplication.uid)) {
                    showToast("请先登录哟");
                    return;
                }
                Intent gongpinIntent = new Intent(TombActivity.this, WorshipShopActivity.class);
                gongpinIntent.putExtra("url", "http://app.memorial.example/home/offer/jilist1new");
                gongpinIntent.putExtra("cemetery_id", cemetery_id);
                startActivity(gongpinIntent);
                break;
            case R.id.btn_joss:

                if (TextUtils.isEmpty(BaseApplication.uid)) {
                    showToast("请先登录哟");
                    return;
                }
                Intent jossIntent = new Intent(TombActivity.this, WorshipShopActivity.class);
                jossIntent.putExtra("url", "http://app.memorial.example/home/offer/jilist4");
                jossIntent.putExtra("cemetery_id", cemetery_id);
                startActivity(jossIntent);
                break;
            case R.id.btn_flower:

                if (TextUtils.isEmpty(BaseApplication.uid)) {
                    showToast("请先登录哟");
                    return;
                }
                Intent flowerIntent = new Intent(TombActivity.this, WorshipShopActivity.class);
                flowerIntent.putExtra("url", "http://app.memorial.example/home/offer/jilist2");
                flowerIntent.putExtra("cemetery_id", cemetery_id);
                startActivity(flowerIntent);
                break;
            case R.id.btn_backdrop:
                Intent i = new Intent(TombActivity.this, SceneShopActivity.class);
                i.putExtra("cemetery_id", cemetery_id);
                startActivity(i);
                break;
            case R.id.btn_tombstone:
                Intent intent8 = new Intent(TombActivity.this, StoneShopActivity.class);
                intent8.putExtra("cemetery_id", cemetery_id);
                startActivity(intent8);
                break;

        }
    }

    /**
     * Unlike the other three requests, this one parses the whole response straight into
     * TombOblationsBean with Gson, without the DataTemplant wrapper.
     */
    private void requestOblations() {
        Map<String, String> params = new HashMap<>();
        params.put("cemetery_id", cemetery_id);
        String url = "http://app.memorial.example/home/offer/find";
        sendNetRequest(url, params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                // The list fragment is refreshed before parsing and again on error, so it updates
                // whether or not the scene data can be used.
                worshipListFragment.onRefresh();
                Gson gson = new Gson();
                Type type = new TypeToken<TombOblationsBean>() {
                }.getType();
                TombOblationsBean oblationsBean = gson.fromJson(response, type);
                initScene(oblationsBean);

            }

            @Override
            public void onErrorResponse(String error, boolean show) {
                worshipListFragment.onRefresh();
            }
        });
    }

    /**
     * Fills the names and photos. Errors are ignored, so on failure the views keep whatever they
     * showed before.
     */
    private void requestDeparted() {
        String url = "http://app.memorial.example/home/offer/cemeterymess";
        Map<String, String> map = new ArrayMap<>();
        map.put("cemetery_id", cemetery_id);
        sendNetRequest(url, map, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {

                DataTemplant<TombDepartedBean> dataTemplant = new GsonParser<>(TombDepartedBean.class, response).fromJson();
                // instanceof is also false for null, so this check, together with the null checks
                // before it, guards the getDeparted call.
                if (dataTemplant != null && dataTemplant.getData() != null &&
                        dataTemplant.getData() instanceof TombDepartedBean) {
                    TombDepartedBean tombDepartedBean = dataTemplant.getData();
                    showDepartView(tombDepartedBean.getDeparted());
                }
            }

            @Override
            public void onErrorResponse(String error, boolean show) {

            }
        });
    }

    /**
     * An empty list leaves every view as it was. Exactly two entries show both sides. Any other
     * count shows only the first entry and hides the right photo and name.
     */
    private void showDepartView(List<DepartedBean> departedBeans) {
        if (departedBeans.size() > 0) {
            Glide.with(getApplicationContext()).load(departedBeans.get(0).getHead_portrait()).into(photoLeft);
            nameLeft.setText(departedBeans.get(0).getDeparted_name());
            if (departedBeans.size() == 2) {
                photoRight.setVisibility(View.VISIBLE);
                nameRight.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(departedBeans.get(1).getHead_portrait()).into(photoRight);
                nameRight.setText(departedBeans.get(1).getDeparted_name());
            } else {
                photoRight.setVisibility(View.GONE);
                nameRight.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Uses only the backgrop field of the scene bean, for the background. An error dismisses the
     * progress dialog.
     */
    private void requestBg() {
        String url = "http://app.memorial.example/home/offer/cemeterymess2";
        Map<String, String> map = new ArrayMap<>();
        map.put("cemetery_id", cemetery_id);
        sendNetRequest(url, map, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {

                DataTemplant<TombSceneBean> dataTemplant = new GsonParser<>(TombSceneBean.class, response).fromJson();
                if (dataTemplant == null || dataTemplant.getData() == null) {
                    return;
                }
                TombSceneBean tombDepartedBean = dataTemplant.getData();
                Glide.with(getApplicationContext()).load(tombDepartedBean.getBackgrop()).into(imgTombBg);
            }

            @Override
            public void onErrorResponse(String error, boolean show) {

                dismissProgressDialog();
            }
        });
    }

    /**
     * Same request shape as requestBg, but on its own endpoint, and it uses only the tombstone
     * field.
     */
    private void requestStone() {
        String url = "http://app.memorial.example/home/offer/cemeterymess3";
        Map<String, String> map = new ArrayMap<>();
        map.put("cemetery_id", cemetery_id);
        sendNetRequest(url, map, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {

                DataTemplant<TombSceneBean> dataTemplant = new GsonParser<>(TombSceneBean.class, response).fromJson();
                if (dataTemplant == null || dataTemplant.getData() == null) {
                    return;
                }
                TombSceneBean tombDepartedBean = dataTemplant.getData();
                Glide.with(getApplicationContext()).load(tombDepartedBean.getTombstone()).into(imgTombstone);
            }

            @Override
            public void onErrorResponse(String error, boolean show) {

            }
        });
    }

    /**
     * Each category is drawn only when its status equals 1 and its list is not empty. Single-image
     * slots are first reset to transparent so that a removed offering disappears.
     */
    private void initScene(TombOblationsBean oblationsBean) {
        if (1 == oblationsBean.getCai_status() &&
                oblationsBean.getCai().size() > 0) {
            List<TombOblationsBean.CaiBean> list = oblationsBean.getCai();
            // The cooking rows are cleared only inside this check. Items go five per row and
            // anything past index 9 is dropped; with 7 items, indexes 0 to 4 fill row one and 5 to
            // 6 fill row two.
            layoutOblationCooking1.removeAllViews();
            layoutOblationCooking2.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                String url = list.get(i).getOffering_img();
                if (i < 5) {
                    updateCooking1(url);
                } else if (i >= 5 && i < 10) {
                    updateCooking2(url);
                }

            }
        }


        if (1 == oblationsBean.getZhushi_status() &&
                oblationsBean.getZhushi().size() > 0) {
            layoutOblationFood.removeAllViews();
            List<TombOblationsBean.ZhushiBean> list = oblationsBean.getZhushi();
            // The loop runs over the whole list, but only indexes 0 to 4 add an image, so at most
            // five food items appear.
            for (int i = 0; i < list.size(); i++) {
                String url = list.get(i).getOffering_img();
                if (i < 5) {
                    updateFood(url);
                }
            }
        }

        imgIncense.setImageResource(R.color.transparent);
        if (1 == oblationsBean.getXiang_status() &&
                oblationsBean.getXiang() != null && oblationsBean.getXiang().size() > 0) {
            glideInto(oblationsBean.getXiang().get(0).getOffering_img(), imgIncense);
        }

        imgPottedFlowersLeft.setImageResource(R.color.transparent);
        imgPottedFlowersRight.setImageResource(R.color.transparent);
        // The first potted flower goes to the left slot and a second to the right. Any further
        // entries are ignored, and the candle, bouquet, drink, tree and fruit blocks follow the
        // same pattern.
        if (1 == oblationsBean.getHualan_status() &&
                oblationsBean.getHualan().size() > 0) {
            glideInto(oblationsBean.getHualan().get(0).getOffering_img(), imgPottedFlowersLeft);
            if (oblationsBean.getHualan().size() >= 2)
                glideInto(oblationsBean.getHualan().get(1).getOffering_img(), imgPottedFlowersRight);
        }

        imgOblationCandleLeft.setImageResource(R.color.transparent);
        imgOblationCandleRight.setImageResource(R.color.transparent);
        if (1 == oblationsBean.getZhu_status() &&
                oblationsBean.getZhu().size() > 0) {
            glideInto(oblationsBean.getZhu().get(0).getOffering_img(), imgOblationCandleLeft);
            if (oblationsBean.getZhu().size() >= 2)
                glideInto(oblationsBean.getZhu().get(1).getOffering_img(), imgOblationCandleRight);
        }
        imgFlowersBouquetLeft.setImageResource(R.color.transparent);
        imgFlowersBouquetRight.setImageResource(R.color.transparent);
        if (1 == oblationsBean.getHuashu_status() &&
                oblationsBean.getHuashu().size() > 0) {
            glideInto(oblationsBean.getHuashu().get(0).getOffering_img(), imgFlowersBouquetLeft);
            if (oblationsBean.getHuashu().size() >= 2)
                glideInto(oblationsBean.getHuashu().get(1).getOffering_img(), imgFlowersBouquetRight);
        }

        imgOblationDrinkLeft.setImageResource(R.color.transparent);
        imgOblationDrinkRight.setImageResource(R.color.transparent);
        if (1 == oblationsBean.getYanjiu_status() &&
                oblationsBean.getYanjiu().size() > 0) {
            glideInto(oblationsBean.getYanjiu().get(0).getOffering_img(), imgOblationDrinkLeft);
            if (oblationsBean.getYanjiu().size() >= 2)
                glideInto(oblationsBean.getYanjiu().get(1).getOffering_img(), imgOblationDrinkRight);
        }

        imgOblationTreeLeft.setImageResource(R.color.transparent);
        imgOblationTreeRight.setImageResource(R.color.transparent);
        if (1 == oblationsBean.getShu_status() &&
                oblationsBean.getShu().size() > 0) {
            glideInto(oblationsBean.getShu().get(0).getOffering_img(), imgOblationTreeLeft);
            if (oblationsBean.getShu().size() >= 2)
                glideInto(oblationsBean.getShu().get(1).getOffering_img(), imgOblationTreeRight);
        }

        imgOblationFruitLeft.setImageResource(R.color.transparent);
        imgOblationFruitRight.setImageResource(R.color.transparent);
        if (1 == oblationsBean.getShuiguo_status() &&
                oblationsBean.getShuiguo().size() > 0) {
            glideInto(oblationsBean.getShuiguo().get(0).getOffering_img(), imgOblationFruitLeft);
            if (oblationsBean.getShuiguo().size() >= 2)
                glideInto(oblationsBean.getShuiguo().get(1).getOffering_img(), imgOblationFruitRight);
        }

    }

    /**
     * Each item is sized from the screen: 8% of width by 9% of height. Multiplying before dividing
     * keeps the integer truncation to one step, so a 1080x1920 screen gives 86x172 pixels.
     */
    private void updateCooking1(String url) {
        int minWidth = ICDisplayUtils.getWidth(TombActivity.this) * 8 / 100;
        int minHeight = ICDisplayUtils.getHeight(TombActivity.this) * 9 / 100;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(minWidth, minHeight);
        fillImagesInContainer(url, layoutOblationCooking1, params);
    }

    /**
     * Items in the second row use 9% by 10%, so a 1080x1920 screen gives 97x192 pixels.
     */
    private void updateCooking2(String url) {
        int minWidth = ICDisplayUtils.getWidth(TombActivity.this) * 9 / 100;
        int minHeight = ICDisplayUtils.getHeight(TombActivity.this) * 10 / 100;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(minWidth, minHeight);
        fillImagesInContainer(url, layoutOblationCooking2, params);
    }

    /**
     * Food items use 7% by 6%, so a 1080x1920 screen gives 75x115 pixels.
     */
    private void updateFood(String url) {
        int minWidth = ICDisplayUtils.getWidth(TombActivity.this) * 7 / 100;
        int minHeight = ICDisplayUtils.getHeight(TombActivity.this) * 6 / 100;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(minWidth, minHeight);
        fillImagesInContainer(url, layoutOblationFood, params);
    }

    /**
     * Creates a new ImageView on each call and appends it to the end of the container, so images
     * appear in list order.
     */
    private void fillImagesInContainer(String url, LinearLayout container, LinearLayout.LayoutParams params) {

        ImageView image = new ImageView(this);
        image.setLayoutParams(params);
        // Setting a click listener marks the image clickable, even though the handler does
        // nothing.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        glideInto(url, image);
        container.addView(image);
    }

    /**
     * A url ending in .gif is loaded as an animated GIF, and any other url as a still image. Both
     * go through appendUrl, unlike the url that fireOblation loads.
     */
    private void glideInto(String url, ImageView into) {
        if (url.endsWith(".gif"))
            Glide.with(getApplicationContext()).asGif().load(appendUrl(url)).into(into);
        else
            Glide.with(getApplicationContext()).load(appendUrl(url)).into(into);
    }

    /**
     * The flag is set before the animation starts. The slide always runs from 0 to 145dp right
     * over 300 ms, whatever the drawer's current offset.
     */
    public void AnimCloseDrawer(View v) {
        isDrawerOpened = false;
        ObjectAnimator.ofFloat(v, "translationX", 0, UIUtils.dp2px(mContext, 145)).setDuration(300).start();
    }

    /**
     * Runs the reverse of AnimCloseDrawer, from 145dp back to 0.
     */
    public void AnimOpenDrawer(View v) {
        isDrawerOpened = true;
        ObjectAnimator.ofFloat(v, "translationX", UIUtils.dp2px(mContext, 145), 0).setDuration(300).start();
    }

    public void AnimDownPanel() {
        ObjectAnimator.ofFloat(worshipPanel, "translationY", 0, UIUtils.dp2px(mContext, 55)).setDuration(300).start();
        // setSelected runs before the flag flips, so the button is selected exactly while the
        // panel is down. AnimUpPanel, called while isPanelUp is false, unselects it.
        ibPanelBottom.setSelected(isPanelUp);
        isPanelUp = false;

    }

    public void AnimUpPanel() {
        // Slides the panel from 55dp below back to 0 over 300 ms.
        ObjectAnimator.ofFloat(worshipPanel, "translationY", UIUtils.dp2px(mContext, 55), 0).setDuration(300).start();
        ibPanelBottom.setSelected(isPanelUp);
        isPanelUp = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Only RESULT_OK results are handled. super.onActivityResult is reached only in the
     * BUY_BURNING_OBLATION case, and a missing count extra counts as 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case BUY_BURNING_OBLATION:
                    if (data.hasExtra("oblationImgPath")) {
                        fireOblation(data.getStringExtra("oblationImgPath"), data.getIntExtra("count", 1));
                    }
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }


    /**
     * times is the repeat count, so the drop plays times + 1 runs of 5000 ms each. A count of 1
     * gives two drops and 10 seconds before the fade.
     */
    private void fireOblation(String url, int times) {
        imgBurning.setVisibility(View.VISIBLE);
        imgFirePot.setVisibility(View.VISIBLE);
        // Alpha is reset here because the fade at the end of an earlier burn leaves the pot and
        // the fire at 0.
        imgFirePot.setAlpha(1f);
        imgOblationFire.setVisibility(View.VISIBLE);
        imgOblationFire.setAlpha(0.8f);

        Glide.with(getApplicationContext()).load(url).into(imgBurning);
        Glide.with(getApplicationContext()).asGif().load(R.mipmap.worship_fire).into(imgOblationFire);
        // The drop starts from the current offset, which the fade at the end of an earlier burn
        // returns to 0. Each repeat restarts at that value and moves down to 50dp.
        float curTranslationY = imgBurning.getTranslationY();
        float targetY = ICDisplayUtils.dp2Px(mContext, 50);
        final ObjectAnimator animator = ObjectAnimator.ofFloat(imgBurning, "translationY", curTranslationY, targetY);
        animator.setDuration(5000).setRepeatCount(times);
        // Declared before burnListener because burnListener attaches it to the fade set. It runs
        // after the 500 ms fade, hides the fire and pot, and clears the fire image.
        Animator.AnimatorListener allEndListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                imgOblationFire.setImageResource(R.color.transparent);
                imgOblationFire.setVisibility(View.GONE);
                imgFirePot.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };
        Animator.AnimatorListener burnListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The offering is hidden first, so its return to offset 0 is not seen. The next
                // fireOblation makes it visible again.
                imgBurning.setVisibility(View.INVISIBLE);
                float viewY = imgBurning.getTranslationY();
                AnimatorSet set = new AnimatorSet();
                ObjectAnimator anim1 = ObjectAnimator.ofFloat(imgBurning, "translationY", viewY, 0);
                ObjectAnimator anim2 = ObjectAnimator.ofFloat(imgOblationFire, "alpha", 0.8f, 0);
                ObjectAnimator anim3 = ObjectAnimator.ofFloat(imgFirePot, "alpha", 1f, 0);
                // The offering returns to 0 while the fire fades from 0.8 and the pot from 1 to 0,
                // all three over the same 500 ms.
                set.play(anim1).with(anim2).with(anim3);
                set.setDuration(500);
                set.addListener(allEndListener);
                set.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        };
        animator.addListener(burnListener);
        animator.start();
    }
}
