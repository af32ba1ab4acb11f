/*
 * Shows a four-column grid of the albums that belong to one cemetery id, which comes from the
 * launching intent. Each cell shows the album name and cover image. The list is fetched again on
 * every resume, so coming back from the album-creation screen refreshes it. A header action opens
 * album creation unless the screen was started in public mode. Tapping an album opens its photo
 * screen with the album id and name.
 */
package com.evvinix.mobile.module.archive;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseRecyclerActivity;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.archive.bean.AlbumBean;
import com.evvinix.mobile.utils.image.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Map;

/**
 * 介绍:档案册相册
 */

public class ArchivesAlbumActivity extends BaseRecyclerActivity<AlbumBean> {
    /**
     * Cemetery id from the launching intent, read in initData before super.initData(). It is sent
     * with every list request and passed on to album creation.
     */
    String mCemetery_id;
    @Override
    public int getLayoutId() {
        return R.layout.base_recyler_with_head;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // The create action is hidden only when start_mode is exactly "public"; a missing extra or
        // any other value shows it.
        if (intent.hasExtra("start_mode") && "public".equals(intent.getStringExtra("start_mode"))) {
            //公众浏览,不显示创建相册
        }else {
            setRightTV("创建相册", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createAlbum(v);
                }
            });
        }

        mCemetery_id = intent.getStringExtra("cemetery_id");
        super.initData();

    }


    @Override
    protected CommonAdapter<AlbumBean> getAdapter() {
        mAdapter = new CommonAdapter<AlbumBean>(mContext, R.layout.archives_photo_item, mList) {

            @Override
            public void convert(ViewHolder holder, AlbumBean albumBean, int position) {
                TextView txt_albumName_item_photo = holder.getView(R.id.txt_albumName_item_photo);
                ImageView img_item_photo = holder.getView(R.id.img_item_photo);
                ImageButton imgbtn_delete_item_photo = holder.getView(R.id.imgbtn_delete_item_photo);
                // Albums reuse the photo cell layout, so that layout's delete button is hidden
                // here.
                imgbtn_delete_item_photo.setVisibility(View.GONE);
                // Concatenating with "" always passes a String to setText, so a null album name
                // shows as "null".
                txt_albumName_item_photo.setText(""+mList.get(position).getAlbum_name());
                Glide.with(ArchivesAlbumActivity.this)
                        .load(albumBean.getPath())
                        .apply(GlideUtils.photoOptions)
                        .into(img_item_photo);
            }
        };

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                Intent intent = new Intent(mContext,ArchivesPhotoActivity.class);
                // ArchivesPhotoActivity reads these two extras: the id for its list request and
                // the name for its title.
                intent.putExtra("album_id",mList.get(position).getAlbum_id());
                intent.putExtra("album_name",mList.get(position).getAlbum_name());
                mContext.startActivity(intent);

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
        // The page argument is not used; each call posts the same cemetery_id and passes this
        // activity as the response listener.
        showProgressDialog();
        Map<String,String> map = new ArrayMap<>();
        map.put("cemetery_id",mCemetery_id);
        sendNetRequest("http://app.memorial.example/home/lzx/xiangce",map,this);
    }

    @Override
    protected DataTempList<AlbumBean> getDataTempList(String json) {
        // Parses the response into a list of AlbumBean, stores it in the inherited dataTempList
        // and also returns it.
        dataTempList = new GsonParser<>(AlbumBean.class,json).fromJsonList();
        return dataTempList;
    }

    @Override
    protected void initView() {
        setFullScreen(true);
        // Assigned before super.initView() so the column count is already 4 when the base view
        // setup runs.
        spanCount = 4;
        super.initView();
        setBarMode(BarMode.LEFT_TITLE_TEXT);
        setTitle("相册");
    }


    @Override
    protected void onResume() {
        hide();
        super.onResume();
        // Reloading page 1 here refreshes the grid whenever the screen comes back, for example
        // after a new album is created and the creation screen finishes.
        getDataByPage(1);
    }

    public void createAlbum(View view) {
        Intent intent = new Intent(mContext,ArchivesAlbumCreateActivity.class);
        intent.putExtra("cemetery_id",mCemetery_id);
        startActivity(intent);
    }

}
