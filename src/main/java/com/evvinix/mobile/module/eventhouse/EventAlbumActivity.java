/*
 * Lists the photo albums of one cemetery record and opens an album's photos on tap. getDataByPage
 * requests a page with this activity as the response listener. getList parses a reply into
 * AlbumBean items, and getAdapter binds the items in mList to photo tiles and handles taps.
 */
package com.evvinix.mobile.module.eventhouse;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseRecyclerListActivity;
import com.evvinix.mobile.module.archive.bean.AlbumBean;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.image.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;
import java.util.Map;

/**
 * 事件馆内的  相册
 */
public class EventAlbumActivity extends BaseRecyclerListActivity<AlbumBean> {

    @Override
    public int getLayoutId() {
        return R.layout.base_recyler_with_head;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected CommonAdapter<AlbumBean> getAdapter() {
        // The delete button is hidden in every tile; the name and the image both come from the
        // item at this position.
        mAdapter = new CommonAdapter<AlbumBean>(mContext, R.layout.archives_photo_item, mList) {
            @Override
            public void convert(ViewHolder holder, AlbumBean albumBean, int position) {
                TextView txt_albumName_item_photo = holder.getView(R.id.txt_albumName_item_photo);
                ImageView img_item_photo = holder.getView(R.id.img_item_photo);
                ImageButton imgbtn_delete_item_photo = holder.getView(R.id.imgbtn_delete_item_photo);

                imgbtn_delete_item_photo.setVisibility(View.GONE);
                txt_albumName_item_photo.setText("" + mList.get(position).album_name);
                // Album paths are relative, so each one is appended to the server root before
                // loading.
                Glide.with(EventAlbumActivity.this).load("http://app.memorial.example/" + albumBean.getPath()).apply(GlideUtils
                        .photoOptions).into(img_item_photo);
            }
        };

        //相册点击
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(mContext, EventPhotoActivity.class);
                // The photo screen receives the album's id and name.
                intent.putExtra("album_id", mList.get(position).getAlbum_id());
                intent.putExtra("album_name", mList.get(position).getAlbum_name());
                mContext.startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        return mAdapter;
    }

    @Override
    public void getDataByPage(int page) {
        // Page 1 marks the request as a refresh in the inherited state.
        if (page == 1) {
            isRefreshing = true;
        }
        showProgressDialog();

        // The id is read from the Cemetery_id extra on every page request.
        String cemetery_id = getIntent().getStringExtra("Cemetery_id");

        Map<String, String> map = new ArrayMap<>();
        map.put("page", "" + page);
        map.put("cemeteryid", cemetery_id);
        map.put("type", "" + 1);
        sendNetRequest("http://app.memorial.example/home/cemsss/albumlist", map, this);
    }

    @Override
    public void onErrorResponse(String error, boolean alert) {
        super.onErrorResponse(error, alert);
        // The progress dialog shown in getDataByPage is closed after the base handling.
        dismissProgressDialog();
    }

    @Override
    protected List<AlbumBean> getList(String response) {
        // The whole response must be a JSON array of albums.
        List<AlbumBean> mLits_AlbumBean = new Gson().fromJson(response, new TypeToken<List<AlbumBean>>() {
        }.getType());

        LogUtil.d("相册集合的数量--->>>" + mLits_AlbumBean.size());

        return mLits_AlbumBean;
    }

    @Override
    protected void initView() {
        setFullScreen(true);
        // Set before super.initView() so the value is already in place when the base initView
        // runs.
        spanCount = 4;
        super.initView();
        setTitle("相册");
    }

    @Override
    protected void onResume() {
        // hide() runs before the base onResume each time the activity resumes.
        this.hide();
        super.onResume();
    }

    public void clickCancel(View view) {
        finish();
    }
}
