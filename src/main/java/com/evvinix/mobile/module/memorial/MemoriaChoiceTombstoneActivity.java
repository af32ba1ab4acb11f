/*
 * Shows tombstone templates of the type passed in by the caller in a four-column grid and records
 * the one the user taps. It works in two modes chosen by the "mode" extra. In update mode the next
 * button returns the chosen tombstone_id and the typed name to the caller and finishes. Otherwise
 * the button starts MemoriaChoiceSceneActivity with the ids and name, and this screen stays open.
 * The static mCreateMemorialSecond lets that later screen finish this one after a successful
 * create. onDestroy clears the reference only when it still points to this instance.
 */
package com.evvinix.mobile.module.memorial;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseRecyclerActivity;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.memorial.bean.TombstoneBean;
import com.evvinix.mobile.utils.ToastUtils;
import com.evvinix.mobile.utils.image.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Map;

/**
 * 创建灵位界面 选择墓碑
 */

public class MemoriaChoiceTombstoneActivity extends BaseRecyclerActivity<TombstoneBean> {
    /**
     * Refers to the live instance from initData until onDestroy. MemoriaChoiceSceneActivity calls
     * finish on it when it is not null.
     */
    public static MemoriaChoiceTombstoneActivity mCreateMemorialSecond;
    private String cemetery_name, tombstone_type, cemetery_id;

    private Button btn_next_two;

    private EditText edit_memorial_name;

    /**
     * Index of the chosen template in mList, or -1 when none is chosen; it gates the next button.
     */
    private int selectIndex = -1;
    // 为 true 时只修改墓碑，结果返回给调用方
    private Boolean isUpdateStone = false;

    @Override
    public int getLayoutId() {
        return R.layout.memorial_activity_create_tombstone;
    }

    @Override
    public void initData() {
        // Registered before super.initData(), so the reference exists as soon as this screen
        // starts loading.
        mCreateMemorialSecond = this;
        Intent intent = getIntent();
        tombstone_type = intent.getStringExtra("tombstone_type");
        cemetery_id = intent.getStringExtra("cemetery_id");
        if (intent.hasExtra("mode")) {
            if ("update_stone".equals(intent.getStringExtra("mode"))) {
                isUpdateStone = true;
                // btn_next_two is assigned in initView, so changing its label here depends on
                // initView having run first.
                btn_next_two.setText("确定");
            }
        }
        super.initData();
    }

    @Override
    protected void initView() {
        spanCount = 4;
        super.initView();
        setTitle("选择墓碑");
        edit_memorial_name = (EditText) findViewById(R.id.edit_memorial_name);

        btn_next_two = (Button) findViewById(R.id.btn_next_two);
        // The button does nothing but show a toast until a tile has been tapped.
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

    private void goToNextView() {
        if (isUpdateStone){ // 只修改墓碑
            Intent intent = new Intent();
            // In update mode nothing is sent to the server. The caller gets the tombstone_id and
            // the current text, which may be empty because the name is not checked on this path.
            intent.putExtra("tombstone_id", mList.get(selectIndex).getTombstone_id());
            intent.putExtra("cemetery_name", edit_memorial_name.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            cemetery_name = edit_memorial_name.getText().toString();
            edit_memorial_name = (EditText) findViewById(R.id.edit_memorial_name);
            // The scene screen is only opened when the name is non-empty. Tapping again opens
            // another scene screen each time, because this activity does not finish here.
            if (!TextUtils.isEmpty(cemetery_name))

            {
                edit_memorial_name.setText(cemetery_name);
                Intent intent = new Intent(mContext, MemoriaChoiceSceneActivity.class);
                intent.putExtra("tombstone_type", "" + tombstone_type);
                intent.putExtra("cemetery_id", "" + cemetery_id);
                // The tombstone_id comes from the tapped item; prefixing "" turns null values into
                // the text "null".
                intent.putExtra("tombstone_id", "" + mList.get(selectIndex).getTombstone_id());
                intent.putExtra("cemetery_name", "" + cemetery_name);
                startActivity(intent);
            } else

            {
                ToastUtils.shortToast(mContext, "请输入纪念馆名称");
            }
        }


    }

    @Override
    protected CommonAdapter getAdapter() {
        mAdapter = new CommonAdapter<TombstoneBean>(mContext, R.layout.memorial_item_tombstone_image, mList) {
            @Override
            public void convert(ViewHolder viewHolder, TombstoneBean tombstone, int pos) {
                ImageView img_tombstone = (ImageView) viewHolder.getView(R.id.img_tombstone);
                Glide.with(MemoriaChoiceTombstoneActivity.this).load(""+tombstone.getPath()).apply(GlideUtils.baseOptions.
                        placeholder(R.drawable.icon_tomb_stone_bg)).into(img_tombstone);
                ImageView img_top = (ImageView) viewHolder.getView(R.id.img_top);
                // The selection overlay is rebuilt from selectIndex on every bind, so only the
                // chosen tile shows it.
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
                // notifyDataSetChanged rebinds every tile so the previous overlay is cleared.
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
        String url = "http://api.example/home/miss/tombstonetemplate";
        Map<String, String> map = new ArrayMap<>();
        // Only types "1" and "2" trigger a request. Any other value, null included, shows an error
        // toast, no request is sent and the grid stays empty.
        if ("1".equals(tombstone_type) || "2".equals(tombstone_type)) {
            map.put("tombstone_type", "" + tombstone_type);
            sendNetRequest(url, map, this);
        } else {
            showToast("参数错误。请修改页面！");
        }
    }

    @Override
    protected DataTempList<TombstoneBean> getDataTempList(String response) {
        dataTempList = new GsonParser<TombstoneBean>(TombstoneBean.class, response).fromJsonList();
        return dataTempList;
    }

    @Override
    protected void onDestroy() {
        // The identity check keeps a newer instance registered if this older one is destroyed
        // later.
        if (mCreateMemorialSecond == this) {
            mCreateMemorialSecond = null;
        }
        super.onDestroy();
    }

    private void closeKeyboard() {
        // Skips hiding the keyboard when the window has no decor view yet.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            //收起软键盘
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
