/*
 * Full-screen viewer that pages through image URLs handed in by the launching intent, one zoomable
 * Glide-loaded page each, opening at a given index. Tapping an image closes the screen. The save
 * button fetches the page on screen at full size, writes it as a JPEG into the public Pictures
 * directory and asks the media scanner to index it. initData builds the pager adapter, and
 * saveBitmap reads the pager's current item at click time, so it relies on both the urls list and
 * the pager being set up first.
 */
package com.evvinix.mobile.module.moments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.utils.SDCardHelper;
import com.evvinix.mobile.view.ZoomImageView;

import java.io.File;
import java.util.ArrayList;

public class MomentPhotoViewer extends BaseActivity
{
    private static final String TAG = "MomentPhotoViewer";

    private ArrayList<String> urls;

    private ViewPager mViewPager;

    /**
     * Page views by position, sized to urls in initData, filled by instantiateItem and read by
     * destroyItem to find the view to remove.
     */
    private ImageView[] mImageViews;

    private int mLeft;

    private int mTop;

    private RelativeLayout layout_photo_viewer_bar;
    private View           txt_save;

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_photo_viewer;
    }

    @Override
    protected void initView()
    {
        setFullScreen(true);
        mViewPager = findViewById(R.id.vp_photo_viewer);
        txt_save = findViewById(R.id.txt_save);

    }

    @Override
    public void initData()
    {
        // The intent must carry a "urls" string list: both the view array size and the page count
        // come from it, so initData cannot run without it.
        urls = getIntent().getStringArrayListExtra("urls");
        mTop = getIntent().getIntExtra("top", 0);
        mLeft = getIntent().getIntExtra("left", 0);

        mImageViews = new ImageView[urls.size()];
        mViewPager.setAdapter(new PagerAdapter()
        {
            @Override
            public Object instantiateItem(ViewGroup container, int position)
            {
                ZoomImageView view = new ZoomImageView(getApplicationContext());
                String url = urls.get(position);
                view.setOnClickZoomListener(new ZoomImageView.OnClickZoomListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        finish();
                    }
                });
                Glide.with(mContext).load(url).into(view);
                // The same save listener is set again for every page built, which does no harm
                // because it holds no position; saveBitmap looks up the current page only when
                // clicked.
                txt_save.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        saveBitmap();
                    }
                });
                container.addView(view);
                // Stored by position so destroyItem can remove exactly this view when the pager
                // drops the page.
                mImageViews[position] = view;
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object)
            {
                container.removeView(mImageViews[position]);
            }

            @Override
            public boolean isViewFromObject(View view, Object o)
            {
                // instantiateItem returns the page view itself as the key, so identity comparison
                // is enough.
                return view == o;
            }

            @Override
            public int getCount()
            {
                return urls.size();
            }
        });

        // Set after setAdapter because the pager needs an adapter to move to a page; ViewPager
        // clamps the index to the page range, so 5 with three URLs opens the last page.
        int currentPosition = getIntent().getIntExtra("start_position", 0);
        mViewPager.setCurrentItem(currentPosition);
    }

    private void saveBitmap()
    {
        int position = mViewPager.getCurrentItem();
        String url = urls.get(position);
        Log.e(TAG, "saveBitmap: 保存的图片路径：" + url + ",position:" + position);
        // Without a mounted card nothing is loaded and no toast appears.
        if (SDCardHelper.isSDCardMounted())
        {

            // SIZE_ORIGINAL makes Glide decode at the image's source dimensions rather than a
            // view-sized copy, so the saved file keeps full resolution.
            Glide.with(mContext)
                    .asBitmap()
                    .load(url)
                    .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition)
                        {
                            if (resource != null)
                            {
                                // The timestamp is taken once so that the file written and the
                                // path rebuilt below for the scan share one name.
                                String time = System.currentTimeMillis() + "";
                                boolean saveSuccess = SDCardHelper.saveBitmapToSDCardPublicDir(resource,
                                        Environment.DIRECTORY_PICTURES,
                                        "zhcc" + time + ".jpg");
                                String path =
                                        SDCardHelper.getSDCardPublicDir(Environment.DIRECTORY_PICTURES)
                                                + File.separator + "zhcc" + time + ".jpg";

                                final Intent intent =
                                        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                final Uri uri = Uri.fromFile(new File(path));
                                intent.setData(uri);
                                // The scan broadcast lets the gallery pick up the new file; it
                                // goes out before the save result is checked.
                                mContext.sendBroadcast(intent);
                                if (saveSuccess)
                                {
                                    showToast("图片已保存在" + SDCardHelper.getSDCardPublicDir(Environment.DIRECTORY_PICTURES) + "文件夹");
                                } else
                                {
                                    showToast("保存失败,请重试");
                                }
                            } else
                            {
                                showToast("保存失败,请重试");
                            }
                        }
                    });
        }
    }

    /**
     * Flips layout_photo_viewer_bar between visible and gone and calls hide or show to match the
     * new state.
     */
    private void toggleBars()
    {
        if (layout_photo_viewer_bar.getVisibility() == View.VISIBLE)
        {
            layout_photo_viewer_bar.setVisibility(View.GONE);
            hide();
        } else
        {
            layout_photo_viewer_bar.setVisibility(View.VISIBLE);
            show();
        }
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
