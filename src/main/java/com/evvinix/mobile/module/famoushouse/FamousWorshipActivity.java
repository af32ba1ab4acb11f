/*
 * Worship screen for a notable person, built on the shared worship base activity. initData reads
 * the cemetery id and portrait URL from the intent and loads the portrait with Glide. onResume
 * reloads the offerings box each time the screen returns. doClick routes the action buttons. Three
 * shop buttons need a logged-in user and open WorshipShopActivity with a list URL and the cemetery
 * id. Music and bow open dialogs after refreshing the box, and record closes the screen.
 */
package com.evvinix.mobile.module.famoushouse;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.base.BaseWorshipActivity;
import com.evvinix.mobile.module.worship.WorshipShopActivity;
import com.evvinix.mobile.utils.ToastUtils;
import com.evvinix.mobile.utils.image.GlideUtils;

/**
 * 名人供奉
 *
 */
public class FamousWorshipActivity extends BaseWorshipActivity {
    private ImageView photo;
    private String head_portrait;
    @Override
    public int getLayoutId() {
        return R.layout.activity_famous_worship;
    }

    @Override
    protected void initView() {
        // The base setup runs first; worshipPanel, declared in the base class, is read after it.
        super.initView();
        setFullScreen(true);
        photo=(ImageView)findViewById(R.id.img_famous_photo);
        int width = worshipPanel.getWidth();
        int height = worshipPanel.getHeight();
        hide();
        ImageView	img_left_bar=(ImageView)findViewById(R.id.img_left_bar);
        img_left_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent=getIntent();
        // cemetery_id is inherited and is set only after super.initData() has run. The portrait
        // URL that follows has its host prefix swapped by a plain string replace, which throws if
        // the extra is missing.
        cemetery_id=intent.getStringExtra("cemetery_id");
        //取出头像图片路径，并换成www域名
        head_portrait=intent.getStringExtra("head_portrait").replace("http://app.","http://www.");
        //加载名人的头像图片
        Glide.with(this).load(head_portrait)
                .apply(GlideUtils.photoOptions)
                .into(photo);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The box is refetched on every resume, including when the shop screen closes and this one
        // returns.
        getOblationBox();
    }

    /**
     * 点击事件处理
     *
     * @param view
     */
    public void doClick(View view) {

        // The intent is built before the switch but started only for the three shop buttons,
        // because the other listed cases return first. An id that matches no case also reaches
        // startActivity, with no url extra.
        Intent intent = new Intent(this, WorshipShopActivity.class);
        intent.putExtra("生活馆", 3);
        switch (view.getId()) {
            case R.id.btn_gongpin: // 贡品
                //如果未登入的话 就取出id，没有id跳出提示框
                if (TextUtils.isEmpty(BaseApplication.uid)) {
                    ToastUtils.shortToast(mContext, "请先登录哟");
                    return;
                } else {
                    // The three shop buttons differ only in the list URL they pass.
                    intent.putExtra("url", "http://app.memorial.example/home/offer/jilist1");
                    intent.putExtra("cemetery_id", cemetery_id);
                }
                break;
            case R.id.btn_flower: // 鲜花
                if (TextUtils.isEmpty(BaseApplication.uid)) {
                    ToastUtils.shortToast(mContext, "请先登录哟");
                    return;
                } else {
                    intent.putExtra("url", "http://app.memorial.example/home/offer/jilist2");
                    intent.putExtra("cemetery_id", cemetery_id);
                }
                break;
            case R.id.btn_joss:
                if (TextUtils.isEmpty(BaseApplication.uid)) {
                    ToastUtils.shortToast(mContext, "请先登录哟");
                    return;
                } else {
                    intent.putExtra("url", "http://app.memorial.example/home/offer/jilist4");
                    intent.putExtra("cemetery_id", cemetery_id);
                }
                break;
            case R.id.btn_music:
                 // Music and bow both refresh the box, open their dialog and call hide(), then
                 // return without starting the shop.
                 getOblationBox();//获取开光加持物品
                showMusicDialog();
                hide();
                return;

            case R.id.btn_worship:
                getOblationBox();//获取开光加持物品
                showBowDialog(null);
                hide();
                return;
            case R.id.btn_record:
                // Record just closes this screen.
                finish();
                return;
        }
        startActivity(intent);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
