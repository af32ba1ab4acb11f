/*
 * Runs the main screen: a left drawer holding LeftFragment, and a bottom RadioGroup whose checked
 * id picks the tab fragment shown in layout_main_content. A check change calls showTab, which
 * hides the current fragment and then either shows the one already tagged "tab"+id or builds it
 * with createTab, so each tab is created once and then kept. The swap button flips isDay, and
 * showTabSet swaps which buttons are visible and checks the first button of the new set. Static
 * fields expose the drawer, some buttons and the day flag to other classes.
 */
package com.evvinix.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.module.home.LeftFragment;
import com.evvinix.mobile.module.home.day.HomeNewFragment;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.base.BaseFragment;
import com.evvinix.mobile.base.BaseTabFragment;
import com.evvinix.mobile.module.home.day.MomentsFragment;
import com.evvinix.mobile.module.home.day.CultureFragment;
import com.evvinix.mobile.module.home.day.GukhakFragment;
import com.evvinix.mobile.module.home.night.FamilyFragment;
import com.evvinix.mobile.module.home.night.PrayFragment;
import com.evvinix.mobile.module.home.night.RecommendFragment;
import com.evvinix.mobile.module.livinghousenew.LivingCreateActivity;
import com.evvinix.mobile.module.livinghousenew.MyLivingFragment;
import com.evvinix.mobile.module.memorial.MemorialDepartedCreateActivity;
import com.evvinix.mobile.module.memorial.MyMemorialFragment;
import com.evvinix.mobile.module.moments.MomentAlbumCreate;
import com.evvinix.mobile.module.user.LoginActivity;
import com.evvinix.mobile.utils.imgselector.view.ImageSelectorActivity;
import com.evvinix.mobile.module.pray.IncenseActivity;

import java.util.ArrayList;

/**
 * 主界面：侧滑菜单 + 底部 Tab，白天（首页、文化、国学、血脉）和夜晚（馆藏、推荐、祈福、宗祠）两组 Tab
 */
public class MainActivity extends BaseActivity {
    /**
     * Broadcast action this activity listens for while it is alive; receiving it refreshes the
     * moments tab, if that tab was ever opened, and the drawer's user info.
     */
    public static final String ACTION_MOMENTS = "com.evvinix.mobile.moments.receiver";

    /**
     * Set in initView and set back to null in onDestroy, so they are null whenever no MainActivity
     * holds them.
     */
    public static RadioButton btn_gukhak, btn_culture, btn_moment, btn_library;
    public static View img_change;
    /**
     * Reset to true in initView; true means the DAY_TABS buttons are shown, false means the
     * NIGHT_TABS ones.
     */
    public static boolean isDay = true;
    /** 渠道名，来自 manifest 的 UMENG_CHANNEL */
    public static String channelName = "";
    public static boolean mIsHideVideo;

    /**
     * Static so operateLeftMenu can work without an instance; it is null before initView and after
     * this activity's onDestroy.
     */
    private static DrawerLayout drawerLayout;

    /**
     * Order matters: index 0 of each array is the tab that gets checked when showTabSet switches
     * to that set.
     */
    private static final int[] DAY_TABS = {R.id.btn_home, R.id.btn_culture, R.id.btn_gukhak, R.id.btn_moment};
    private static final int[] NIGHT_TABS = {R.id.btn_library, R.id.btn_recommend, R.id.btn_pray, R.id.btn_family};

    private RadioGroup rgMainTab;
    /**
     * The fragment showTab last put on screen; it is null before the first showTab or when
     * createTab returned null for the id.
     */
    private Fragment currentFragment;
    private LeftFragment leftFragment;

    /**
     * Registered at the end of initView and unregistered in onDestroy, so it only fires while this
     * activity exists.
     */
    private final BroadcastReceiver momentsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses the same "tab"+id tag that showTab gives new fragments; null means the moments
            // tab was never opened, so there is nothing to refresh.
            Fragment moments = getSupportFragmentManager().findFragmentByTag("tab" + R.id.btn_moment);
            if (moments != null) {
                ((MomentsFragment) moments).onRefresh();
            }
            //登录、退出等之后刷新侧滑菜单里的用户信息
            if (leftFragment != null) {
                leftFragment.refreshUser();
                leftFragment.getUserInfo();
                leftFragment.getUserJiFen();
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        rgMainTab = (RadioGroup) findViewById(R.id.rg_main_tab);
        btn_culture = (RadioButton) findViewById(R.id.btn_culture);
        btn_gukhak = (RadioButton) findViewById(R.id.btn_gukhak);
        btn_moment = (RadioButton) findViewById(R.id.btn_moment);
        btn_library = (RadioButton) findViewById(R.id.btn_library);
        img_change = findViewById(R.id.img_change);
        channelName = readChannel();
        mIsHideVideo = false;
        isDay = true;

        img_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDay = !isDay;
                showTabSet();
            }
        });
        rgMainTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // RadioGroup reports -1 when the check is cleared, and in that case no tab is
                // shown.
                if (checkedId != -1) {
                    showTab(checkedId);
                }
            }
        });
        leftFragment = new LeftFragment();
        // Committed synchronously so the fragment is already attached when setDrawerLayout is
        // called on it on the next line.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_left_menu, leftFragment).commitNowAllowingStateLoss();
        leftFragment.setDrawerLayout(drawerLayout);
        registerReceiver(momentsReceiver, new IntentFilter(ACTION_MOMENTS));
    }

    @Override
    public void initData() {
        // The first tab is shown directly rather than by checking its button, so the listener is
        // not involved here.
        showTab(R.id.btn_home);
    }

    /** 切换白天/夜晚的 Tab 组，并选中该组第一个 */
    private void showTabSet() {
        // Only visibility changes here; the checked button changes on the last line.
        for (int id : DAY_TABS) {
            findViewById(id).setVisibility(isDay ? View.VISIBLE : View.GONE);
        }
        for (int id : NIGHT_TABS) {
            findViewById(id).setVisibility(isDay ? View.GONE : View.VISIBLE);
        }
        // check fires the listener set in initView, which calls showTab; RadioGroup skips the
        // callback if that id is already checked.
        rgMainTab.check(isDay ? DAY_TABS[0] : NIGHT_TABS[0]);
    }

    private void showTab(int id) {
        // The tag is "tab" followed by the int value of the button id, for example the int of
        // R.id.btn_moment; momentsReceiver looks the fragment up the same way.
        String tag = "tab" + id;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            // The fragment is hidden, not removed, so each tab keeps its fragment and state
            // between switches.
            transaction.hide(currentFragment);
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        // First visit to this tab: build and add it; an id unknown to createTab adds nothing.
        if (fragment == null) {
            fragment = createTab(id);
            if (fragment != null) {
                transaction.add(R.id.layout_main_content, fragment, tag);
            }
        } else {
            transaction.show(fragment);
        }
        // Set even when null, so the next call has nothing to hide.
        currentFragment = fragment;
        // Runs the transaction at once and does not throw if state has already been saved.
        transaction.commitNowAllowingStateLoss();
    }

    private Fragment createTab(int id) {
        // Maps each of the eight tab button ids to a new fragment; any other id gives null.
        switch (id) {
            case R.id.btn_home:
                return new HomeNewFragment();
            case R.id.btn_family:
                return new FamilyFragment();
            case R.id.btn_pray:
                return new PrayFragment();
            case R.id.btn_culture:
                return new CultureFragment();
            case R.id.btn_gukhak:
                return new GukhakFragment();
            case R.id.btn_moment:
                return new MomentsFragment();
            case R.id.btn_library:
                return new LibraryFragment();
            case R.id.btn_recommend:
                return new RecommendFragment();
            default:
                return null;
        }
    }

    /**
     * 祈福 Tab（PrayFragment 用 activity_praylist 布局）里主题按钮的 android:onClick="clickPray"：
     * 与 PrayListActivity.clickPray 一样，带主题进入上香
     */
    public void clickPray(View view) {
        // Stays empty for any view id other than the two listed, and that empty tag is still sent
        // to IncenseActivity.
        String tag = "";
        switch (view.getId()) {
            case R.id.img_xueye:
                tag = "1";
                break;
            case R.id.img_pingan:
                tag = "4";
                break;
        }
        Intent intent = new Intent(this, IncenseActivity.class);
        intent.putExtra("tag", tag);
        startActivity(intent);
    }

    /** 打开/关闭侧滑菜单 */
    public static void operateLeftMenu() {
        // Does nothing when no MainActivity currently holds a drawer.
        if (drawerLayout == null) {
            return;
        }
        // Toggles the start-side drawer: it closes the drawer if it is open, otherwise it opens
        // it.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Reads the UMENG_CHANNEL meta-data string; it returns "" when the meta-data or the key is
     * missing or the package lookup fails.
     */
    private String readChannel() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("UMENG_CHANNEL") != null) {
                return info.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker result with at least one path opens the album upload screen with those paths.
        // Requests started through a support Fragment carry its index in the upper 16 bits and
        // super already routes them, so only plain activity requests, with upper bits 0, are
        // passed to the visible fragment.
        if (requestCode == ImageSelectorActivity.REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
            // 血脉 Tab 选好的图片：进入上传相册
            ArrayList<String> images = data.getStringArrayListExtra(ImageSelectorActivity.REQUEST_OUTPUT);
            if (images != null && images.size() > 0) {
                Intent intent = new Intent(this, MomentAlbumCreate.class);
                intent.putStringArrayListExtra("images_selected", images);
                startActivity(intent);
            }
        } else if ((requestCode >> 16) == 0 && currentFragment != null) {
            // 其他由 getActivity() 发起的请求，结果交给当前显示的 Fragment
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters first, matching the registration in initView.
        unregisterReceiver(momentsReceiver);
        // Static fields are cleared only if they still hold this instance's views, so a newer
        // MainActivity that has already set its own is not wiped out.
        if (drawerLayout == findViewById(R.id.drawer_layout)) {
            drawerLayout = null;
        }
        if (img_change == findViewById(R.id.img_change)) {
            img_change = null;
            btn_gukhak = null;
            btn_culture = null;
            btn_moment = null;
            btn_library = null;
        }
        super.onDestroy();
    }

    /**
     * 馆藏：我的纪念馆、我的生活馆；右上角“+”按当前页新建纪念馆或生活馆
     */
    public static class LibraryFragment extends BaseTabFragment {

        @Override
        protected void initView(View itemView) {
            super.initView(itemView);
            // Shows the title and the right add button.
            setBarMode(BarMode.LEFT_TITLE_ADD);
            setTitle("馆藏");
            // The left button opens or closes the drawer through MainActivity.operateLeftMenu.
            setLeftIB(R.mipmap.icon_personal_center, getLeftFragmentListener);
            setRightIB(R.mipmap.ic_add_normal, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Users who are not logged in go to login first; otherwise page 0 opens
                    // MemorialDepartedCreateActivity and any other page opens
                    // LivingCreateActivity.
                    if (!BaseApplication.hasLogin()) {
                        startActivity(LoginActivity.class);
                    } else if (viewPager.getCurrentItem() == 0) {
                        startActivity(MemorialDepartedCreateActivity.class);
                    } else {
                        startActivity(LivingCreateActivity.class);
                    }
                }
            });
        }

        @Override
        protected BaseFragment getFragment(int position) {
            // Position 0 is the memorial list and every other position gives the living list,
            // matching the two titles.
            return position == 0 ? new MyMemorialFragment() : new MyLivingFragment();
        }

        @Override
        protected String[] getTitles() {
            // Also stores the array in the inherited titles field before returning it.
            return titles = new String[]{"我的纪念馆", "我的生活馆"};
        }
    }
}
