/*
 * Shows the photos of one album in a three-column grid, reusing the create layout with the name
 * field hidden. initData reads the extras and requests the album's images with this activity as
 * the listener; onSuccessResponse fills two parallel lists, the beans that set the cell count and
 * the URLs that Glide loads. Tapping a photo opens MomentPhotoViewer with every URL and the tapped
 * index. The trash button confirms, then deletes the record named by the "del_id" extra and
 * returns RESULT_OK with the original intent.
 */
package com.evvinix.mobile.module.moments;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.dialog.BaseAlertDialog;
import com.evvinix.mobile.module.moments.bean.MomentPhotoBean;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.utils.ICDisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MomentAlbumDetail extends BaseActivity {
   private RecyclerView rv_moment_album;
    private SimpleAlbumAdapter simpleAlbumAdapter;
    /**
     * Stays null when the "album_id" extra is absent, and is sent as-is in the request.
     */
    String albumId;
    private int viewWidth;
    /**
     * Kept in the same order as photoBeans, one URL per bean, so a cell index is valid in both
     * lists.
     */
    private ArrayList<String> urls = new ArrayList<>();
    private List<MomentPhotoBean> photoBeans = new ArrayList<>();
    String album_cover;

    @Override
    public int getLayoutId() {
        return R.layout.activity_moment_album_create;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("album_id")) {
            albumId = intent.getStringExtra("album_id");
        }
        if (intent.hasExtra("title")) {
            setTitle(intent.getStringExtra("title"));
        }
        if (intent.hasExtra("album_cover")) {
            album_cover = intent.getStringExtra("album_cover");
        }

        // Cell side in pixels: a third of the screen width minus 1, so 1080 pixels gives 359.
        viewWidth = ICDisplayUtils.getWidth(this) / 3 - 1;



        String url = "http://app.evvinix.com/home/friend/getalbumimg";
        Map<String, String> params = new HashMap<>();
        params.put("album_id", albumId);
        // Passing this routes the reply to the onSuccessResponse and onErrorResponse overrides
        // below.
        sendNetRequest(url, params, this);
    }

    @Override
    public void onSuccessResponse(String response) {
        super.onSuccessResponse(response);
        DataTempList<MomentPhotoBean> dataTempList = new GsonParser<>(MomentPhotoBean.class, response).fromJsonList();
        // Appends rather than replaces, so each further response adds to what is already shown.
        photoBeans.addAll(dataTempList.getData());
        for (MomentPhotoBean photoBean : dataTempList.getData()) {
            urls.add(photoBean.getImg_url());
        }
        // The adapter is created in initView, so it must exist before this response arrives.
        simpleAlbumAdapter.notifyDataSetChanged();
    }

    @Override
    public void onErrorResponse(String error, boolean reLogin) {
        // Error handling is left entirely to the base class.
        super.onErrorResponse(error, reLogin);
    }

    @Override
    protected void initView() {
        // The shared layout includes the album-name input, which has no use when viewing.
        findViewById(R.id.input_moment_album_name).setVisibility(View.GONE);
        rv_moment_album = (RecyclerView) findViewById(R.id.rv_moment_album);
        setBarMode(BarMode.LEFT_TITLE_ADD);
        setRightIB(R.mipmap.ic_dustbin, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });

        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        rv_moment_album.setLayoutManager(manager);
        simpleAlbumAdapter = new SimpleAlbumAdapter();
        rv_moment_album.setAdapter(simpleAlbumAdapter);


    }

    private void showDeleteDialog() {
        BaseAlertDialog baseAlertDialog = new BaseAlertDialog(mContext);
        baseAlertDialog.builder().setMsg("是否删除这条记录？").setSureButton("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        }).setCancelButton("取消", null).show();
    }

    private void delete() {

        String url = "http://app.evvinix.com/home/friend/dellist";
        Map<String, String> params = new HashMap<>();
        // The id to delete comes from the "del_id" extra, not from albumId.
        params.put("id", getIntent().getStringExtra("del_id"));


        sendNetRequest(url, params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                showToast("删除成功");
                // Hands the caller back its own intent, so it can tell which record was removed.
                setResult(Activity.RESULT_OK, getIntent());
                finish();
            }

            @Override
            public void onErrorResponse(String error, boolean reLogin) {
                showToast(error);
            }
        });

    }



    private class SimpleAlbumHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public SimpleAlbumHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img_item_simple_album);
        }
    }

    private class SimpleAlbumAdapter extends RecyclerView.Adapter<SimpleAlbumHolder> {

        @Override
        public SimpleAlbumHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_simple_album, parent, false);
            view.setLayoutParams(new ViewGroup.LayoutParams(viewWidth, viewWidth));
            return new SimpleAlbumHolder(view);
        }

        @Override
        public void onBindViewHolder(SimpleAlbumHolder holder, final int position) {
            Glide.with(MomentAlbumDetail.this).load(urls.get(position)).into(holder.imageView);

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cell's offset in pixels within the RecyclerView, passed so the viewer
                    // knows where the tapped photo sat.
                    int left = v.getLeft();
                    int top = v.getTop();


                    Intent intent = new Intent(MomentAlbumDetail.this.mContext, MomentPhotoViewer.class);
                    intent.putExtra("start_position", position);
                    intent.putExtra("top", top);
                    intent.putExtra("left", left);
                    intent.putExtra("start_position", position);
                    // The full list is passed so the viewer can move between all photos, starting
                    // at the tapped index.
                    intent.putStringArrayListExtra("urls", urls);

                    startActivity(intent);
                }
            });


        }

        @Override
        public int getItemCount() {
            // The count follows photoBeans, which grows in step with urls in onSuccessResponse.
            return photoBeans.size();
        }

    }

}
