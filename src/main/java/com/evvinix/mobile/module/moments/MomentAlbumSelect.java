/*
 * Lists the current user's albums, showing the cover, name, date and photo count in each row.
 * Tapping a row returns its "selected_name" and "selected_id" as a RESULT_OK result and finishes;
 * MomentAlbumCreate uses this to fill its album name. The title-bar action opens an input dialog.
 * The typed name is stored in newName, and confirming posts it as a new album and reloads the
 * list. Loading, parsing and list handling are driven by BaseRecyclerActivity through
 * getDataByPage and getDataTempList.
 */
package com.evvinix.mobile.module.moments;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.base.BaseRecyclerActivity;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.dialog.InputDialog;
import com.evvinix.mobile.module.moments.bean.MomentAlbumBean;
import com.evvinix.mobile.net.NetResponseListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.Map;

public class MomentAlbumSelect extends BaseRecyclerActivity<MomentAlbumBean> {
    /**
     * Set by the dialog's input callback and read by createNewAlbum; stays null if confirm is
     * pressed before any input is reported.
     */
    private String newName;


    @Override
    protected CommonAdapter<MomentAlbumBean> getAdapter() {

        // Binds rows from mList, the list the base class fills from getDataTempList.
        mAdapter = new CommonAdapter<MomentAlbumBean>(mContext, R.layout.item_moment_album_list, mList) {
            @Override
            protected void convert(ViewHolder holder, MomentAlbumBean momentAlbumBean, int position) {

                ImageView cover = (ImageView) holder.getView(R.id.img_album_list_cover);
                Glide.with(mContext).load(mList.get(position).getAlbum_img()).into(cover);
                holder.setText(R.id.txt_album_list_name, momentAlbumBean.getAlbum_name());
                holder.setText(R.id.txt_album_list_date, momentAlbumBean.getAdd_time());
                // The count is turned into text before it is set.
                holder.setText(R.id.txt_album_list_count, String.valueOf(momentAlbumBean.getCount()));

            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent();
                intent.putExtra("selected_name", mList.get(position).getAlbum_name());
                // Appending "" turns the id into a string extra.
                intent.putExtra("selected_id", mList.get(position).getId() + "");
                setResult(Activity.RESULT_OK, intent);
                finish();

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
    public int getLayoutId() {
        return R.layout.base_refresh_recycler_with_title;
    }


    @Override
    public void getDataByPage(int page) {
        String url = "http://app.evvinix.com/home/friend/getalbum";
        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.uid);

        sendNetRequest(url, params, this);
    }

    @Override
    protected void initView() {
        setBarMode(BarMode.LEFT_TITLE_TEXT);
        setTitle("上传到");
        setRightTV("新建相册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNewAlbumDialog();
            }
        });
        // The base class setup runs after the title bar and its action are configured.
        super.initView();
    }

    @Override
    protected DataTempList<MomentAlbumBean> getDataTempList(String response) {
        // Stores the parsed list in the inherited field and returns it to the base class.
        dataTempList = new GsonParser<>(MomentAlbumBean.class, response).fromJsonList();
        return dataTempList;
    }


    private void showNewAlbumDialog() {
        InputDialog input_dialog = new InputDialog(mContext);
        input_dialog.builder().setContent("相册").setHint("请输入相册名称")
                .setCancelButton("取消", null).setInputCallback(new InputDialog.InputCallback() {
            @Override
            public void inputFinished(String content) {
                newName = content;
            }
        }).setSureButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                createNewAlbum();
            }
        }).show();
    }


    private void createNewAlbum() {
        String url = "http://app.evvinix.com/home/friend/insertalbum";
        Map<String, String> params = new HashMap<>();
        params.put("uid", BaseApplication.uid);
        params.put("album_name", newName);
        params.put("album_img", "");

        sendNetRequest(url, params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                showToast("相册创建成功");
                // Reloads page 1 so the new album appears in the list.
                getDataByPage(1);
            }

            @Override
            public void onErrorResponse(String error, boolean reLogin) {
                showToast(error);
            }
        });
    }





}
