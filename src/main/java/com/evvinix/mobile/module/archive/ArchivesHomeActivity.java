/*
 * Hosts the tabbed archive page for one memorial, where a row of buttons either swaps a fragment
 * into the shared container or launches another activity. Ids read from the intent in initData go
 * to every fragment as arguments and are passed on to the worship and album activities. Fragments
 * are created by index only when first needed and are cached in a six-slot array. Switching back
 * to a tab therefore reuses the same instance, and the home page at index 0 is shown first.
 */
package com.evvinix.mobile.module.archive;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.base.BaseFragment;
import com.evvinix.mobile.module.archive.fragment.ArchivesClosedFragment;
import com.evvinix.mobile.module.archive.fragment.ArchivesDaoWenFragment;
import com.evvinix.mobile.module.archive.fragment.ArchivesHomeFragment;
import com.evvinix.mobile.module.archive.fragment.ArchivesMessageFragment;
import com.evvinix.mobile.module.archive.fragment.ArchivesPhotoFragment;
import com.evvinix.mobile.module.archive.fragment.ArchivesRongYaoFragment;
import com.evvinix.mobile.module.worship.TombActivity;

/**
 * 介绍:  显示档案馆    -  墓   各标签页
 */
public class ArchivesHomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Index of the page last shown by showPageByIndex.
     */
    private int index = 0;
    // fragment存放的数组,用于重用fragment,避免重新加载
    private BaseFragment[] fragmentArray = new BaseFragment[6];
    /**
     * Transaction of the latest page switch; a new one is begun for each call.
     */
    private FragmentTransaction mTransaction;
    private Button btn_worship;
    private Button btn_words;
    private Button btn_home;
    private Button btn_photo;
    private Button btn_memorial;
    private Button btn_glory;
    private String living_template_id;
    private String departed1;
    private String departed2;
    private String museum_id;
    /**
     * Value of the single_double extra, or 0 when the intent lacks it; it is passed on unchanged
     * to the worship activity.
     */
    private int num;
    private String departed_id;
    private String cemetery_id;

    private String startFrom;

    @Override
    public int getLayoutId() {
        return R.layout.archives_book;
    }

    @Override
    protected void initView() {
        setFullScreen(true);

        ImageView backs = (ImageView) findViewById(R.id.backs);
        backs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_worship = (Button) findViewById(R.id.btn_worship);
        btn_words = (Button) findViewById(R.id.btn_words);
        btn_home = (Button) findViewById(R.id.btn_home);
        btn_photo = (Button) findViewById(R.id.btn_photo);
        btn_memorial = (Button) findViewById(R.id.btn_memorial);
        btn_glory = (Button) findViewById(R.id.btn_glory);

        btn_glory.setOnClickListener(this);
        btn_memorial.setOnClickListener(this);
        btn_worship.setOnClickListener(this);
        btn_words.setOnClickListener(this);
        btn_home.setOnClickListener(this);
        btn_photo.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        museum_id = intent.getStringExtra("museum_id");
        living_template_id = intent.getStringExtra("living_template_id");
        departed1 = intent.getStringExtra("departed_id1");
        departed2 = intent.getStringExtra("departed_id2");
        num = intent.getIntExtra("single_double", 0);
        cemetery_id = intent.getStringExtra("cemetery_id");
        departed_id = intent.getStringExtra("departed_id");

        startFrom = intent.getStringExtra("start_from");

        showPageByIndex(0);
    }

    @Override
    public void onClick(View v) {
        // hide() runs before any branch, so it applies both to page switches and to activity
        // launches.
        hide();
        switch (v.getId()) {
            case R.id.btn_worship:
                // The worship button opens TombActivity with the ids received from the intent;
                // departed_id and start_from are not passed on.
                Intent intent2 = new Intent();
                intent2.setClass(mContext, TombActivity.class);
                intent2.putExtra("museum_id", museum_id);
                intent2.putExtra("living_template_id", living_template_id);
                intent2.putExtra("departed_id1", departed1);
                intent2.putExtra("departed_id2", departed2);
                intent2.putExtra("single_double", num);
                intent2.putExtra("cemetery_id", cemetery_id);
                startActivity(intent2);
                break;

            case R.id.btn_words:
                showPageByIndex(4);
                break;

            case R.id.btn_home:
                showPageByIndex(0);
                break;
            // The photo button opens ArchivesAlbumActivity with the cemetery id instead of
            // swapping in a page, so the current index stays as it was.
            case R.id.btn_photo:
                //相册
                Intent intent = new Intent(mContext, ArchivesAlbumActivity.class);
                intent.putExtra("cemetery_id", cemetery_id);
                startActivity(intent);
                break;

            case R.id.btn_memorial:
                showPageByIndex(2);
                break;

            case R.id.btn_glory:
                showPageByIndex(3);
                break;
            // Unknown view ids fall back to the home page.
            default:
                showPageByIndex(0);
                break;
        }

    }

    /**
     * 根据index创建fragment
     */
    private void createFragment(int index) {
        // Every fragment gets the same two ids, and its arguments are set here at creation, before
        // any transaction adds it.
        BaseFragment fragment;
        Bundle bundle = new Bundle();
        bundle.putString("cemetery_id", cemetery_id);
        bundle.putString("departed_id", departed_id);
        switch (index) {
            case 0:
                //首页
                fragment = new ArchivesHomeFragment();
                break;

            case 1:
                //相册
                fragment = new ArchivesPhotoFragment();
                break;

            case 2:
                //道文
                fragment = new ArchivesDaoWenFragment();
                break;

            case 3:
                //荣耀
                fragment = new ArchivesRongYaoFragment();
                break;

            case 4:
                //留言
                fragment = new ArchivesMessageFragment();
                break;

            // Indices other than 0 to 4 produce the closed-page fragment. The caller's index must
            // still be 0 to 5, because it also indexes the six-slot array.
            default:
                //已封闭页面
                fragment = new ArchivesClosedFragment();
                break;
        }

        fragment.setArguments(bundle);

        // Caching the instance lets showPageByIndex reuse it, so the fragment keeps the arguments
        // from its first creation.
        fragmentArray[index] = fragment;
    }


    /**
     * 根据index 替换Fragment
     */
    private void showPageByIndex(int index) {
        mTransaction = getSupportFragmentManager().beginTransaction();
        // For example, a first tap on the memorial button (index 2) finds slot 2 empty and creates
        // the fragment; a later tap finds it and only replaces the container contents.
        if (fragmentArray[index] == null) {
            //缓存中没有fragment，然后创建一个并添加进缓存
            createFragment(index);
        }
        mTransaction.replace(R.id.layout_fragment, fragmentArray[index]);
        // Commits even after the activity's state has been saved, where a plain commit() would
        // throw; the switch can then be lost if the activity is restored.
        mTransaction.commitAllowingStateLoss();
        this.index = index;
    }


    @Override
    protected void onResume() {
        super.onResume();
        hide();
    }
}
