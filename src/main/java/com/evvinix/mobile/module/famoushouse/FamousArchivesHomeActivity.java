/*
 * Hosts a notable person's archive as pages of fragments in one container, switched by a row of
 * buttons, while two buttons open other activities instead. initData reads cemetery_id,
 * departed_id and head_portrait from the launching intent and shows the home page. onClick maps
 * each button to a fragment index or starts the album or worship activity. showPageByIndex creates
 * a fragment lazily through createFragment and caches it in mFragment. It then hides every cached
 * fragment and shows the chosen one, all in a single transaction.
 */
package com.evvinix.mobile.module.famoushouse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.base.BaseFragment;
import com.evvinix.mobile.module.archive.ArchivesAlbumActivity;
import com.evvinix.mobile.module.archive.fragment.ArchivesClosedFragment;
import com.evvinix.mobile.module.archive.fragment.ArchivesDaoWenFragment;
import com.evvinix.mobile.module.archive.fragment.ArchivesHomeFragment;
import com.evvinix.mobile.module.archive.fragment.ArchivesMessageFragment;
import com.evvinix.mobile.module.archive.fragment.ArchivesPhotoFragment;
import com.evvinix.mobile.module.archive.fragment.ArchivesRongYaoFragment;

/**
 *
 * 名人页面
 */

public class FamousArchivesHomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These are read once in initData and are null if the launcher omitted them.
     */
    private String cemetery_id,departed_id;
    private Button btn_worship;//供奉
    private Button btn_words;//留言
    private Button btn_home;//主页
    private Button btn_photo;//影集
    private Button btn_memorial;//道文
    private Button btn_glory;//荣耀
    private String head_portrait;


    private int index=0;
    @Override
    public int getLayoutId() {
        return R.layout.archives_book;
    }
    /**
     * mManager is set in initData, so showPageByIndex must not run before that.
     */
    private FragmentManager mManager;
    /**
     * This transaction is shared between showPageByIndex and hideAllFrag. hideAllFrag adds its
     * hides to the transaction that showPageByIndex just began, so it only works inside that call.
     */
    private FragmentTransaction mTransaction;
    @Override
    protected void initView() {
        setFullScreen(true);
        ImageView backs=(ImageView)findViewById(R.id.backs);
        backs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_worship=(Button)findViewById(R.id.btn_worship);
        btn_words=(Button)findViewById(R.id.btn_words);
        btn_home=(Button)findViewById(R.id.btn_home);
        btn_photo=(Button)findViewById(R.id.btn_photo);
        btn_memorial=(Button)findViewById(R.id.btn_memorial);
        btn_glory=(Button)findViewById(R.id.btn_glory);

        btn_glory.setOnClickListener(this);
        btn_memorial.setOnClickListener(this);
        btn_worship.setOnClickListener(this);
        btn_words.setOnClickListener(this);
        btn_home.setOnClickListener(this);
        btn_photo.setOnClickListener(this);

    }

    @Override
    public void initData() {

        mManager = getSupportFragmentManager();

        Intent intent=getIntent();
        cemetery_id=intent.getStringExtra("cemetery_id");
        departed_id=intent.getStringExtra("departed_id");
        head_portrait=intent.getStringExtra("head_portrait");
        showPageByIndex(0);

    }
    @Override
    protected void onResume() {
        hide();
        super.onResume();
    }
    @Override
    public void onClick(View v) {
        // hide() runs on every button tap, before the page switch.
        hide();
        switch (v.getId()) {

            // Buttons map to pages as glory 3, home 0, memorial 2 and words 4. Indexes 1 and 5 are
            // never chosen here, because the photo button starts the album activity instead.
            case R.id.btn_glory:
                showPageByIndex(3);

                break;

            case R.id.btn_home:

                showPageByIndex(0);

                break;
            case R.id.btn_memorial:
                showPageByIndex(2);

                break;
            case R.id.btn_photo:


                //影集
                Intent intent_photo=new Intent(mContext,ArchivesAlbumActivity.class);
                // The album opens in "public" mode keyed only by cemetery_id.
                intent_photo.putExtra("start_mode", "public");
                intent_photo.putExtra("cemetery_id", cemetery_id);
                startActivity(intent_photo);

                break;
            case R.id.btn_words:

                showPageByIndex(4);
                break;
            case R.id.btn_worship:
                //供奉
                Intent intent_worship=new Intent(mContext,FamousWorshipActivity.class);
                // FamousWorshipActivity calls replace on the portrait string, so a null
                // head_portrait here makes that screen throw when it starts.
                intent_worship.putExtra("cemetery_id",cemetery_id);
                intent_worship.putExtra("head_portrait",head_portrait);
                startActivity(intent_worship);

                break;
            // Any other id falls back to the home page.
            default:
                showPageByIndex(0);

        }

    }
//      Fragment创建，这个方法根据position创建不同的Fragment类
    private void createFragment(int position) {
        // Each page gets its own Bundle. Home gets start_mode "public", cemetery_id and
        // departed_id. Memorial and glory get start_mode and cemetery_id, messages get only
        // cemetery_id and photos get an empty bundle. Any other index, such as 5, builds the
        // closed fragment.
        BaseFragment base_fragment;
        Bundle bundle = new Bundle();
        switch (position) {
            case 0:

                bundle.putString("start_mode", "public");
                bundle.putString("cemetery_id", cemetery_id);
                bundle.putString("departed_id", departed_id);
                base_fragment = new ArchivesHomeFragment();
                break;

            case 1:
                base_fragment=new ArchivesPhotoFragment();
                break;
            case 2:
                bundle.putString("start_mode", "public");
                bundle.putString("cemetery_id", cemetery_id);
                base_fragment=new ArchivesDaoWenFragment();
                break;

            case 3:
                bundle.putString("start_mode", "public");
                bundle.putString("cemetery_id", cemetery_id);
                base_fragment=new ArchivesRongYaoFragment();
                break;
            case 4:
                bundle.putString("cemetery_id", cemetery_id);
                base_fragment=new ArchivesMessageFragment();
                break;
            default:
                base_fragment=new ArchivesClosedFragment();
                break;
        }
        base_fragment.setArguments(bundle);
        // The new fragment is only cached here; showPageByIndex adds it to the container.
        mFragment[position]=base_fragment;
    }
//        非常重要 两个功能———— 1，show page当前的fragment。   2，在没有的时候创建并添加fragment
    private void showPageByIndex(int position) {
        // Trace for a first glory tap: mFragment[3] is null, so it is created and added, every
        // cached fragment including 3 is hidden, and then 3 is shown. The later show wins within
        // the same transaction. On a second tap only the hide-all and show steps run.
        mTransaction = mManager.beginTransaction();
        if (mFragment[position] == null) {
            createFragment(position);
            mTransaction.add(R.id.layout_fragment,mFragment[position]);
        }
//        先隐藏所有的fragment
        hideAllFrag();
        mTransaction.show(mFragment[position]);
        // hide and show do not run the fragment's lifecycle onResume, so it is called directly on
        // each switch.
        mFragment[position].onResume();
        // commitAllowingStateLoss lets the switch go through after the activity state was saved,
        // but the change is lost if that state is restored.
        mTransaction.commitAllowingStateLoss();
        index=position;

    }

    /**
     * The six slots match createFragment's cases 0 to 5. A position of 6 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    private BaseFragment[] mFragment = new BaseFragment[6];
    /**
     * fragment隐藏
     */
    private void hideAllFrag() {
        //一、隐藏所有的
        for (int i = 0; i < mFragment.length; i++) {
            // Null slots are pages never opened; skipping them keeps null out of hide.
            if (mFragment[i] != null) {
                mTransaction.hide(mFragment[i]);
            }
        }
    }
}
