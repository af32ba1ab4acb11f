/*
 * Shows one or two images chosen by the "single_double" extra and, when a clickable image is
 * tapped, opens ArchivesHomeActivity with the IDs this screen received in its own intent. initData
 * sets visibility, loads images and attaches listeners on the views that initView looks up, so it
 * needs initView to have run first. onClick builds the outgoing intent from the fields that
 * initData filled in.
 */
package com.evvinix.mobile.module.record;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.ant.liao.GifView;
import com.bumptech.glide.Glide;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.module.archive.ArchivesHomeActivity;

public class RecordActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img_gif_1;
    private ImageView img_gif_2;

    private GifView gf1;
    private GifView gf2;
    /**
     * Read from "departed_id1" and "departed_id2"; id2 is null whenever the sender left that extra
     * out, as ScanActivity does when single_double is not above 1.
     */
    private String id1, id2;
    /**
     * Value of the "single_double" extra, defaulting to 0 when absent, in which case neither
     * branch in initData runs and no image gets a click listener.
     */
    private int num;
    private String museum_id;//博物馆id
    private String cemetery_id;//墓地id
    private String living_template_id;//相面id
    private String departed_id;
    private String startFrom;//开启页面来源
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.archives;
    }

    @Override
    protected void initView() {
        setFullScreen(true);

        ImageView img_left_bar = (ImageView) findViewById(R.id.img_left_bar);
        img_left_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_gif_1 = (ImageView) findViewById(R.id.img_gif_1);
        img_gif_2 = (ImageView) findViewById(R.id.img_gif_2);
    }

    @Override
    public void initData() {

        Intent intent = getIntent();
        num = intent.getIntExtra("single_double", 0);
        museum_id = intent.getStringExtra("museum_id");
        id1 = intent.getStringExtra("departed_id1");
        id2 = intent.getStringExtra("departed_id2");
        cemetery_id = intent.getStringExtra("cemetery_id");
        living_template_id = intent.getStringExtra("living_template_id");
        startFrom = intent.getStringExtra("start_from");

        // With 1, both images are shown but only img_gif_1 is clickable, so only id1 can be opened
        // from here.
        if (num == 1) {
            img_gif_1.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.mipmap.shu_xie2).into(img_gif_1);
            img_gif_2.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.mipmap.shu).into(img_gif_2);
            img_gif_1.setOnClickListener(this);
        } else if (num == 2) {
            img_gif_1.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.mipmap.shu_xie2).into(img_gif_1);
            img_gif_1.setOnClickListener(this);
            img_gif_2.setVisibility(View.VISIBLE);
            Glide.with(this).load(R.mipmap.shu_zhi2).into(img_gif_2);
            img_gif_2.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(this, ArchivesHomeActivity.class);
        intent.putExtra("museum_id", museum_id);
        intent.putExtra("living_template_id", living_template_id);
        intent.putExtra("single_double", num);
        intent.putExtra("cemetery_id", cemetery_id);
        // Both images pass both IDs plus start_from, and "departed_id" carries only the tapped
        // one: img_gif_1 gives id1, img_gif_2 gives id2. The default branch still starts the
        // activity with only the shared extras.
        switch (v.getId()) {
            case R.id.img_gif_1:
                intent.putExtra("departed_id", id1);
                intent.putExtra("departed_id1", id1);
                intent.putExtra("departed_id2", id2);
                intent.putExtra("start_from", startFrom);
                break;
            case R.id.img_gif_2:
                intent.putExtra("departed_id", id2);
                intent.putExtra("departed_id1", id1);
                intent.putExtra("departed_id2", id2);
                intent.putExtra("start_from", startFrom);
                break;
            default:
                break;
        }
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        hide();
    }
}
