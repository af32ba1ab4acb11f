/*
 * Pager adapter that shows one full-size image per page. Images come either from a list of
 * addresses loaded with Glide or from an array of drawable resource ids. The fromUrls flag, fixed
 * at construction, picks the source both for the page count and for each page's content.
 */
package com.evvinix.mobile.module.livinghousenew.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 生活馆等级图片的翻页：fromUrls 为 true 时显示网络图片(urls)，否则显示本地图片(resIds)
 */
public class ViewPagerAdapter extends PagerAdapter {

    private List<String> mUrls;
    private int[] mResIds;
    private boolean mFromUrls;
    private Context mContext;

    public ViewPagerAdapter(List<String> urls, int[] resIds, boolean fromUrls, Context context) {
        mUrls = urls;
        mResIds = resIds;
        mFromUrls = fromUrls;
        mContext = context;
    }

    @Override
    public int getCount() {
        // Only the chosen source is counted, and a null source counts as zero pages, so the pager
        // shows nothing instead of crashing.
        if (mFromUrls) {
            return mUrls == null ? 0 : mUrls.size();
        }
        return mResIds == null ? 0 : mResIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity check is
        // enough here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (mFromUrls) {
            Glide.with(mContext).load(mUrls.get(position)).into(imageView);
        } else {
            imageView.setImageResource(mResIds[position]);
        }
        container.addView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
