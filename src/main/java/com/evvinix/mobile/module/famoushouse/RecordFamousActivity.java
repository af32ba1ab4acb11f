/*
 * Cover screen for a notable person's archive. It shows two book images loaded with Glide. When
 * the first one is tapped, it opens FamousArchivesHomeActivity with the same cemetery_id,
 * departed_id and head_portrait it was started with.
 */
package com.evvinix.mobile.module.famoushouse;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;

/**
 *
 * RecordFamousActivity    名人档案封面，点击进入名人页面
 */
public class RecordFamousActivity extends BaseActivity implements View.OnClickListener{
private  String cemetery_id,departed_id;
    private String head_portrait;
    @Override
    public int getLayoutId() {
        return R.layout.archives;
    }

    @Override
    protected void initView() {
        setFullScreen(true);
        ImageView img_left_bar=(ImageView)findViewById(R.id.img_left_bar);
        img_left_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void initData() {
        Intent intent=getIntent();
        // The ids are copied from the launching intent and forwarded unchanged in onClick; a
        // missing extra stays null.
        cemetery_id=intent.getStringExtra("cemetery_id");
        departed_id=intent.getStringExtra("departed_id");
        head_portrait=intent.getStringExtra("head_portrait");
        ImageView imageBook1= (ImageView) findViewById(R.id.img_gif_1);
        ImageView imageBook2=(ImageView)findViewById(R.id.img_gif_2);

        imageBook1.setVisibility(View.VISIBLE);
        Glide.with(this).load(R.mipmap.shu_xie2).into(imageBook1);
        imageBook2.setVisibility(View.VISIBLE);
        Glide.with(this).load(R.mipmap.shu).into(imageBook2);
        // Only imageBook1 gets the listener, so onClick ignores which view fired and tapping the
        // second image does nothing.
        imageBook1.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // hide() runs on every resume, before the base resume logic.
        hide();
        super.onResume();
    }

    @Override
    public void onClick(View view) {
            Intent intent=new Intent(this,FamousArchivesHomeActivity.class);
        intent.putExtra("cemetery_id",cemetery_id);
        intent.putExtra("departed_id",departed_id);
        intent.putExtra("head_portrait",head_portrait);
            startActivity(intent);
    }
}
