/*
 * Shows the photos of one album in a four-column grid and opens a tapped photo in a large image
 * view over it. The album id and name come from the launching intent. getDataByPage posts the page
 * and album id, and getList reads the reply as a plain JSON array of photos. Image paths are
 * relative and get the site host prepended before Glide loads them. Tapping a grid item shows the
 * large view only while it is hidden, and clickPhotoItem hides it again.
 */
package com.evvinix.mobile.module.eventhouse;

import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseRecyclerListActivity;
import com.evvinix.mobile.module.archive.bean.PhotoBean;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.image.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;
import java.util.Map;

public class EventPhotoActivity extends BaseRecyclerListActivity<PhotoBean> {

    private ImageView img_photo;
    private String album_id;
    private boolean isScale;
    protected AlertDialog.Builder mAletDialog;
    private String album_img_id = "";

    @Override
    public int getLayoutId() {
        return R.layout.base_recyler_with_head;
    }

    @Override
    public void initData() {
        // album_id is set before delegating to super.initData(), so a page request made from there
        // already carries it.
        album_id = getIntent().getStringExtra("album_id");
        img_photo = (ImageView) findViewById(R.id.img_photo_item);
        super.initData();
    }

    @Override
    protected CommonAdapter<PhotoBean> getAdapter() {
        mAdapter = new CommonAdapter<PhotoBean>(mContext, R.layout.archives_photo_item, mList) {
            @Override
            public void convert(ViewHolder holder, PhotoBean photoBean, final int position) {
                album_img_id = mList.get(position).getAlbum_img_id();
                ImageView img_item_photo = (ImageView) holder.getView(R.id.img_item_photo);
                ImageButton imgbtn_items_photo = (ImageButton) holder.getView(R.id.imgbtn_delete_item_photo);
                // The shared item layout has a delete button, which is hidden here because this
                // screen offers no delete.
                imgbtn_items_photo.setVisibility(View.GONE);
                Glide.with(EventPhotoActivity.this).load("http://www.memorial-hall.example"+photoBean.getPath()).apply(GlideUtils.photoOptions).into(img_item_photo);
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                LogUtil.d("img是不是空-->>" + (img_photo == null));
                // A tap while the large view is already showing does nothing; it must first be
                // closed through clickPhotoItem.
                if (img_photo.getVisibility() == View.GONE) {
                    img_photo.setVisibility(View.VISIBLE);
                    Glide.with(EventPhotoActivity.this).load("http://www.memorial-hall.example"+mList.get(position).getPath()).into(img_photo);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        return mAdapter;
    }

    @Override
    public void getDataByPage(int page) {
        showProgressDialog();
        Map<String, String> map = new ArrayMap<>();
        map.put("page", "" + page);
        map.put("albumid", album_id);
        sendNetRequest("http://app.memorial-hall.example/home/cemsss/albumimg", map, this);
    }


    @Override
    protected List<PhotoBean> getList(String response) {
        // Unlike the other lists, the reply is parsed directly as an array, with no state envelope
        // around it.
        List<PhotoBean> mLits_PhotoBean = new Gson().fromJson(response, new TypeToken<List<PhotoBean>>() {
        }.getType());
        LogUtil.d("相册集合的数量--->>>" + mLits_PhotoBean.size());
        return mLits_PhotoBean;
    }

    @Override
    protected void initView() {
        setFullScreen(true);
        // Set before super.initView(), where the base list setup runs, giving a four-column grid.
        spanCount = 4;
        super.initView();
        // Appending an empty string turns a missing album_name extra into the text "null" rather
        // than passing null to setTitle.
        setTitle(getIntent().getStringExtra("album_name") + "");
    }

    public void clickCancel(View view) {
        this.finish();
    }


    public void clickPhotoItem(View view) {
        img_photo.setVisibility(View.GONE);
    }
}
