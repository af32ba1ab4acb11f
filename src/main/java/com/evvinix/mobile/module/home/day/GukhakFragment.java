/*
 * Shows the classics section as a swipeable ViewPager with a TabLayout whose tabs come from a
 * navigation request. initMyData fills mListData and the shared title list mList_title, sizes the
 * fragments array and notifies the adapter. The adapter counts and labels pages from that list and
 * makes a GukhukListFragment per page, passing the item's type_id. Each page it creates or
 * reattaches is recorded in fragments, so a page selection can call onFragmentShow on the matching
 * instance.
 */
package com.evvinix.mobile.module.home.day;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.evvinix.mobile.MainActivity;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.base.BaseFragment;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.dialog.BasePopWindow;
import com.evvinix.mobile.module.gukhak.GukhukListFragment;
import com.evvinix.mobile.module.gukhak.bean.NavigationBean;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class GukhakFragment extends BaseFragment {

	/**
	 * Stays 1 until the navigation reply arrives; getFragment overwrites it for each page it
	 * builds, so it holds the type of the last page created.
	 */
	private int type_id = 1;
	protected BaseFragment[] fragments;
	protected String[] titles;
	protected BaseTabPagerAdapter tabPagerAdapter;
	private View view_no_open, view_gx;
	protected ViewPager viewPager;
	protected TabLayout tabLayout;


	private Button btn_i_know;
	private View layout_parent, layout_pop_gx_help;
	private PopupWindow mPopHelp;
	
	
	@Override
	public int getLayoutResId() {
		return R.layout.recommend_fragment;
	}

	@Override
	public void onSuccessResponse(String json) {

	}

	@Override
	public void onErrorResponse(String error, boolean alert) {

	}

	@Override
	protected void initView(View itemView) {
		super.initView(itemView);

		setBarMode(BarMode.LEFT_TITLE_ADD);
		setTitle("国学");
		setLeftIB(R.mipmap.icon_personal_center, getLeftFragmentListener);
		setRightIB(R.mipmap.icon_gx_help, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showGxHelpPop();
			}
		});

		mPopHelp = new PopupWindow(mContext);
		layout_parent = rootView.findViewById(R.id.layout_container);

		viewPager = (ViewPager) itemView.findViewById(R.id.main_vp);

		tabLayout = (TabLayout) itemView.findViewById(R.id.main_tab_layout);
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

		view_no_open = itemView.findViewById(R.id.tv_no_open);
		view_gx = itemView.findViewById(R.id.layout_gx);

		// For a channel name containing baidu, only the visibility switch driven by mIsHideVideo
		// runs: no pager adapter is set and no navigation request is sent.
		if (MainActivity.channelName.contains("baidu")) {
			view_no_open.setVisibility(MainActivity.mIsHideVideo ? View.VISIBLE : View.GONE);
			view_gx.setVisibility(MainActivity.mIsHideVideo ? View.GONE : View.VISIBLE);
		} else {
			view_no_open.setVisibility(View.GONE);
			view_gx.setVisibility(View.VISIBLE);

			if (BaseApplication.isFirstRun()) {
				if (!(MainActivity.channelName.contains("baidu") && MainActivity.mIsHideVideo)) {
					showGxHelpPop();
				}
			}

			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {
					// The checks cover a selection before the data arrives (fragments still null)
					// and a page whose fragment has not been instantiated yet.
					if (fragments != null && position < fragments.length && fragments[position] != null) {
						fragments[position].onFragmentShow();
					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});

			// The adapter keeps the mList_title list object itself, so initMyData can refill that
			// list and notify the adapter rather than build a new one.
			tabPagerAdapter = new BaseTabPagerAdapter(getChildFragmentManager(), mList_title);
			viewPager.setAdapter(tabPagerAdapter);

			initMyData();
		}
	}
	private void showGxHelpPop() {
		BasePopWindow.showPopWindow(getActivity(), mPopHelp, R.layout.pop_alert_gx_help,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, layout_parent, 0, 0, Gravity.CENTER);

		// mInflate is read from BasePopWindow right after showPopWindow, so these lookups depend
		// on that call having just inflated this popup's layout. Both the button and the whole
		// layout close the popup.
		btn_i_know = (Button) BasePopWindow.mInflate.findViewById(R.id.btn_i_know);
		layout_pop_gx_help = BasePopWindow.mInflate.findViewById(R.id.layout_pop_gx_help);
		btn_i_know.setOnClickListener(dismissGxPopListener);
		layout_pop_gx_help.setOnClickListener(dismissGxPopListener);
	}

	View.OnClickListener dismissGxPopListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismissGxPop();
		}
	};

	private void dismissGxPop() {
		LogUtil.e("dismissGxPop()--------------->>");
		LogUtil.e("mPopHelp==null---->>" + (mPopHelp == null));
		LogUtil.e("mPopHelp.isShowing()---->>" + mPopHelp.isShowing());
		if (mPopHelp != null && mPopHelp.isShowing()) {
			LogUtil.e(" if (mPopHelp != null && mPopHelp.isShowing())--------------->>");
			mPopHelp.dismiss();
		}
	}

	private void initMyData() {
		showProgressDialog("加载中");
		sendNetRequest("http://app.example/home/tradition/navigation", null, new NetResponseListener() {
			@Override
			public void onSuccessResponse(String json) {
				LogUtil.d("解析---->>" + json);
				DataTempList<NavigationBean> navigationTempList = new GsonParser<NavigationBean>(NavigationBean.class, json).fromJsonList();
				if (navigationTempList.getState() == 1) {
					// Titles are cleared only on state 1; any other state keeps the current tabs
					// and shows the server's message or a generic one.
					mList_title.clear();
					if (navigationTempList.getData() != null) {
						mListData = navigationTempList.getData();
						// Sized to the new page count but left empty; instantiateItem fills each
						// slot as the pager creates or reattaches a page.
						fragments = new BaseFragment[mListData.size()];

						if (mListData.size() > 0) {
							type_id = mListData.get(0).getType_id();
						}
						for (int i = 0; i < mListData.size(); i++) {
							mList_title.add(mListData.get(i).getName());
						}
						// getCount reads the size of mList_title, so the pager only learns of the
						// new pages once it is notified.
						tabPagerAdapter.notifyDataSetChanged();//***** 必须要的操作 *****//*****//
						// More than five tabs scroll, and five or fewer share the width: 6 titles
						// give MODE_SCROLLABLE, 5 give MODE_FIXED.
						tabLayout.setTabMode(mList_title.size() > 5 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
					} else {
						showToast("数据有误,请重试");
					}
				} else {
					if (navigationTempList.getMsg() != null) {
						showToast("" + navigationTempList.getMsg());
					} else {
						showToast("数据有误,请重试");
					}
				}
				// The progress dialog is closed here for a reply with any state, and in
				// onErrorResponse on failure.
				dismissProgressDialog();
			}

			@Override
			public void onErrorResponse(String error, boolean alert) {
				dismissProgressDialog();
				showToast("网络有误,请重试");
				LogUtil.d("错误---->>>" + error);
			}
		});
	}


	List<NavigationBean> mListData = new ArrayList<NavigationBean>();
	List<String> mList_title = new ArrayList<String>();

	protected BaseFragment getFragment(int position) {
		BaseFragment fragment = new GukhukListFragment();

		if (mListData.size() > 0) {
			// position indexes mListData directly, so it relies on initMyData filling mList_title,
			// which sets the page count, from the same data. With an empty list the current
			// type_id is reused.
			type_id = mListData.get(position).getType_id();
		}

		Bundle bundle = new Bundle();
		bundle.putString("type_id", "" + type_id);
		fragment.setArguments(bundle);
		return fragment;
	}

	protected String[] getiTitles() {
		titles = new String[mListData.size()];
		for (int i = 0; i < mListData.size(); i++) {
			titles[i] = mListData.get(i).getName();
		}
		return titles;
	}

	public class BaseTabPagerAdapter extends FragmentPagerAdapter {
		protected String[] titles;
		protected List<String> list;

		public BaseTabPagerAdapter(FragmentManager fm, List<String> mlist) {
			super(fm);
			this.titles = titles;
			list = mlist;
		}

		@Override
		public Fragment getItem(int position) {
			LogUtil.i("getItem======" + position);
			return getFragment(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// FragmentPagerAdapter calls getItem only when the fragment manager has no fragment
			// for this position; otherwise super returns the existing one. Storing super's result
			// keeps fragments pointing at the live instance either way, and slots are skipped
			// until initMyData has sized the array.
			Object item = super.instantiateItem(container, position);
			if (fragments != null && position < fragments.length) {
				fragments[position] = (BaseFragment) item;
			}
			return item;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Labels come from mList_title, the same list passed in as mlist, so they match the
			// page count.
			return mList_title.get(position);
		}
	}

}
