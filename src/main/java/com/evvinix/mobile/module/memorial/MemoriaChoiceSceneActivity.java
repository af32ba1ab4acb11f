/*
 * Lets the user pick a scene (backdrop) from a four-column grid and then sends the request that
 * creates the memorial. The scene list is loaded through the base list class: getDataByPage starts
 * the request with this activity as the listener, and getDataTempList parses the reply into
 * SceneBean items. Tapping a tile stores its index in selectIndex and redraws the grid. The next
 * button then calls goToNextView, which posts the name, the ids passed in by the previous screen
 * and the chosen backdrop_id. On success it finishes the earlier wizard screens it can reach and
 * then itself.
 */
package com.evvinix.mobile.module.memorial;

import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.base.BaseRecyclerActivity;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.memorial.bean.SceneBean;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.ToastUtils;
import com.evvinix.mobile.utils.image.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Map;

/**
 * 创建灵位界面 选择场景
 */

public class MemoriaChoiceSceneActivity extends BaseRecyclerActivity<SceneBean> {
    /**
     * Values copied from the launching intent; all four are sent again in the create request.
     */
    private String cemetery_name, tombstone_type, cemetery_id, tombstone_id;
    private EditText edit_memorial_name;

    private TextView choose;

    private Button btn_next_two;

    /**
     * Position of the chosen tile in mList, or -1 while nothing is chosen; the next button only
     * proceeds when it is 0 or more.
     */
    private int selectIndex = -1;

    @Override
    public int getLayoutId() {
        return R.layout.memorial_activity_create_tombstone;
    }

    @Override
    public void initData() {
        super.initData();
        tombstone_type = getIntent().getStringExtra("tombstone_type");
        cemetery_id = getIntent().getStringExtra("cemetery_id");
        cemetery_name = getIntent().getStringExtra("cemetery_name");
        tombstone_id = getIntent().getStringExtra("tombstone_id");
        // edit_memorial_name is assigned in initView, so this prefill depends on initView having
        // already run.
        if (!TextUtils.isEmpty(cemetery_name)) {
            edit_memorial_name.setText(cemetery_name);

        } else {
            ToastUtils.shortToast(mContext, "请输入纪念馆名称");
        }

        btn_next_two = (Button) findViewById(R.id.btn_next_two);
        btn_next_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectIndex >= 0) {
                    goToNextView();
                }else {
                    showToast("请选择墓碑");
                }
            }
        });
    }

    @Override
    protected void initView() {
        // Set before super.initView() so the value is in place when the base setup runs.
        spanCount = 4;
        InputMethodManager methodManager = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard state as the screen opens.
        methodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        super.initView();

        choose = (TextView) findViewById(R.id.choose);
        choose.setText("选择场景：");

        setTitle("选择场景");
        edit_memorial_name = (EditText) findViewById(R.id.edit_memorial_name);

    }

    private void goToNextView() {
        // The name is read again at tap time, so edits made after the prefill are the ones sent.
        cemetery_name = edit_memorial_name.getText().toString();
        if(TextUtils.isEmpty(cemetery_name)){
            showToast("请输入纪念馆名称");
        }else{
            showProgressDialog();
            String url = "http://api.example/home/miss/createprocemetery";
            // Concatenating with "" turns a null extra into the text "null" instead of leaving the
            // value null; for example, a missing tombstone_id is sent as "null".
            Map<String, String> map = new ArrayMap<>();
            map.put("uid",BaseApplication.uid);
            map.put("cemetery_id",""+cemetery_id);
            map.put("tombstone_id",""+tombstone_id);
            // selectIndex is at least 0 here because the button handler checks it, and it indexes
            // the same mList the grid shows.
            map.put("backdrop_id",""+mList.get(selectIndex).getBackdrop_id());
            map.put("tombstone_type",""+tombstone_type);
            map.put("cemetery_name",""+cemetery_name);
            sendNetRequest(url, map, new NetResponseListener() {
                @Override
                public void onSuccessResponse(String response) {
                    dismissProgressDialog();
                    DataTemplant data = new GsonParser<DataTemplant>(response).fromJsonNull();
                    // Only a parsed reply whose state equals 1 counts as success; a reply that
                    // fails to parse or any other state shows the parse-failure toast and keeps
                    // the screen open.
                    if (data != null && data.getState() == 1) {
                        showToast("创建成功");
                        // Closes the earlier wizard screens through their static references, where
                        // they are still set, so the user does not go back into a finished flow.
                        if (MemorialDepartedCreateActivity.mCreateMemorialFirst != null) {
                            MemorialDepartedCreateActivity.mCreateMemorialFirst.finish();
                        }
                        if(MemoriaChoiceTombstoneActivity.mCreateMemorialSecond != null){
                            MemoriaChoiceTombstoneActivity.mCreateMemorialSecond.finish();
                        }
                        finish();
                    } else {
                        showToast("创建信息解析失败");

                    }
                }

                @Override
                public void onErrorResponse(String error, boolean isDialogShow) {
                    // The progress dialog is dismissed on both paths, so it never stays on screen
                    // after the request ends.
                    dismissProgressDialog();
                    showToast("创建失败");
                }
            });
        }

    }

    @Override
    protected CommonAdapter getAdapter() {
        mAdapter = new CommonAdapter<SceneBean>(mContext, R.layout.memorial_item_tombstone_image, mList) {
            @Override
            public void convert(ViewHolder viewHolder, SceneBean scene, int pos) {
                ImageView img_tombstone = (ImageView) viewHolder.getView(R.id.img_tombstone);
                Glide.with(MemoriaChoiceSceneActivity.this).load(""+scene.getPath()).apply(GlideUtils.avatarOptions).into(img_tombstone);
                ImageView img_top = (ImageView) viewHolder.getView(R.id.img_top);
                // Every bind recomputes the overlay from selectIndex. Recycled views are therefore
                // always corrected, and only the chosen tile shows img_top.
                if (selectIndex == pos) {
                    img_top.setVisibility(View.VISIBLE);
                } else {
                    img_top.setVisibility(View.GONE);
                }
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // For example, tapping the third tile sets selectIndex to 2. notifyDataSetChanged
                // then rebinds all tiles, which hides the old overlay and shows the new one.
                selectIndex = position;
                closeKeyboard();
                mAdapter.notifyDataSetChanged();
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
        LogUtil.i("--------------getDataByPage---------------");
        String url = "http://api.example/home/miss/cemeterybackdrop";
        Map<String, String> map = new ArrayMap<>();
        sendNetRequest(url, map, this);
    }

    @Override
    protected DataTempList<SceneBean> getDataTempList(String response) {
        LogUtil.i("=============response=========" + response);
        // The parsed list is also stored in the inherited dataTempList field before it is returned
        // to the base class.
        dataTempList = new GsonParser<SceneBean>(SceneBean.class, response).fromJsonList();
        return dataTempList;
    }

    private void closeKeyboard(){
        // peekDecorView returns null if the window has no decor view yet. In that case there is no
        // token to hide the keyboard with, so the step is skipped.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            //收起软键盘
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
