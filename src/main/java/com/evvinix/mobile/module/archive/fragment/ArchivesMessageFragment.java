/*
 * Shows the message board for one cemetery and lets a logged-in user add, edit and delete
 * messages. The list is fetched with the cemetery_id from the fragment arguments and parsed into
 * MessageBean rows. Tapping a row fills the read-only detail views and records the row's review_id
 * and position. The four buttons then switch the screen between that detail panel and the
 * edit_message editor, and isEdit decides whether btn_save posts a new message or an edit. Each
 * write request reloads the list when the reply has state 1.
 */
package com.evvinix.mobile.module.archive.fragment;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.base.BaseRecyclerNoRefreshFragment;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.archive.bean.MessageBean;
import com.evvinix.mobile.net.NetResponseListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * 留言板
 */

public class ArchivesMessageFragment extends BaseRecyclerNoRefreshFragment<MessageBean> implements View.OnClickListener {

    private EditText edit_message;
    private TextView txt_time, txt_name, txt_message;
    private Button btn_add, btn_delete, btn_editor, btn_save;
    /**
     * Server id of the last tapped message; editMessage and deleteMessage send it, and only an
     * item click sets it.
     */
    private String review_id;
    /**
     * Set to true by btn_editor and to false by btn_add; btn_save reads it to choose between
     * editMessage and addMessage.
     */
    private boolean isEdit = false;
    /**
     * Read once from the fragment arguments in initData and sent with the list and add requests.
     */
    private String cemetery_id;
    /**
     * Position in mList of the tapped message, or -1 after add, delete or save; btn_editor uses it
     * to refuse editing with no selection and to prefill the editor.
     */
    private int index;

    @Override
    protected int getLayoutResId() {
        return R.layout.archives_message;
    }


    @SuppressWarnings("deprecation")
    @Override
    protected void initData() {
        super.initData();
        // getArguments() must return a bundle, or the getString call throws; the caller must
        // supply "cemetery_id" before this runs, because getMessageList sends it.
        Bundle bundle = getArguments();
        cemetery_id = bundle.getString("cemetery_id");
        getMessageList();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        hide();
        edit_message = (EditText) rootView.findViewById(R.id.edit_message);
        txt_time = (TextView) rootView.findViewById(R.id.txt_time);
        txt_name = (TextView) rootView.findViewById(R.id.txt_name);
        txt_message = (TextView) rootView.findViewById(R.id.txt_message);
        btn_add = (Button) rootView.findViewById(R.id.btn_add);
        btn_delete = (Button) rootView.findViewById(R.id.btn_delete);
        btn_editor = (Button) rootView.findViewById(R.id.btn_editor);
        btn_save = (Button) rootView.findViewById(R.id.btn_save);
        btn_add.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        btn_editor.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    @Override
    protected CommonAdapter<MessageBean> getAdapter() {
        mAdapter = new CommonAdapter<MessageBean>(mContext, R.layout.message, mList) {
            @Override
            public void convert(ViewHolder holder, MessageBean messageListBean, int position) {
                // Prefixing with "" turns null content into the text "null" instead of failing.
                holder.setText(R.id.txt_item_title, "" + messageListBean.getContent());
            }
        };

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The tapped row becomes the selection: its review_id and position are kept for a
                // later edit or delete, its text fills the detail panel, and the editor is hidden.
                review_id = "" + mList.get(position).getReview_id();
                index = position;
                txt_message.setText(mList.get(position).getContent());
                txt_name.setText("留言人: " + mList.get(position).getNick_name());
                txt_time.setText(mList.get(position).getAdd_time());
                txt_time.setVisibility(View.VISIBLE);
                txt_name.setVisibility(View.VISIBLE);
                txt_message.setVisibility(View.VISIBLE);

                edit_message.setVisibility(View.GONE);

                String uid = "" + mList.get(position).getUid();
                btn_save.setVisibility(View.GONE);
                // Delete appears for any logged-in user, but edit appears only for the author. For
                // example, with BaseApplication.uid "12", a row whose uid is 12 shows both
                // buttons, while a row with uid 7 shows delete only.
                if (!TextUtils.isEmpty(BaseApplication.uid)) {
                    btn_delete.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(uid) && uid.equals(BaseApplication.uid)) {
                    btn_editor.setVisibility(View.VISIBLE);
                } else btn_editor.setVisibility(View.GONE);
                hide();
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
        getMessageList();
    }

    private void getMessageList() {
        Map<String, String> map = new ArrayMap<>();
        map.put("cemetery_id", cemetery_id);
        // No listener is passed here, unlike the write requests below; getDataTempList is the
        // override that parses a list reply.
        sendNetRequest("http://app.memorial.example/home/lzx/liuyan", map);
    }

    @Override
    protected DataTempList<MessageBean> getDataTempList(String response) {
        // Parses the reply into a list of MessageBean and also stores it in the inherited
        // dataTempList field.
        return dataTempList = new GsonParser<>(MessageBean.class, response).fromJsonList();
    }

    @Override
    public void onClick(View view) {
        hide();
        // Every button requires a login; without one, none of the cases below run.
        if (!BaseApplication.hasLogin()) {
            showToast("请先登录!");
            return;
        }

        switch (view.getId()) {
            case R.id.btn_add:
                // Add mode clears the selection and isEdit, shows the empty editor and save
                // button, and hides the detail panel and the row buttons.
                index = -1;
                isEdit = false;
                edit_message.setVisibility(View.VISIBLE);
                btn_save.setVisibility(View.VISIBLE);
                btn_delete.setVisibility(View.GONE);
                btn_editor.setVisibility(View.GONE);
                txt_time.setVisibility(View.GONE);
                txt_name.setVisibility(View.GONE);
                txt_message.setVisibility(View.GONE);
                break;

            case R.id.btn_delete:
                // The request is async, so the selection index is cleared right away while
                // review_id stays set; the panel is hidden only when the delete reply succeeds.
                deleteMessage();
                btn_editor.setVisibility(View.GONE);
                index = -1;
                break;

            case R.id.btn_editor:
                // index is -1 after add, delete or save, so editing needs a fresh tap on a row
                // first.
                if (index < 0) {
                    showToast("请选择留言");
                    return;
                }
                isEdit = true;
                edit_message.setVisibility(View.VISIBLE);
                // Prefills the editor from the selected row; isEdit makes btn_save send an edit
                // for review_id.
                edit_message.setText("" + mList.get(index).getContent());
                btn_save.setVisibility(View.VISIBLE);
                btn_delete.setVisibility(View.GONE);
                txt_time.setVisibility(View.GONE);
                txt_name.setVisibility(View.GONE);
                txt_message.setVisibility(View.GONE);
                break;

            case R.id.btn_save:
                // All panels are hidden before sending. Hiding edit_message keeps its text, so
                // addMessage and editMessage still read what was typed.
                btn_editor.setVisibility(View.GONE);
                edit_message.setVisibility(View.GONE);
                btn_delete.setVisibility(View.GONE);
                txt_time.setVisibility(View.GONE);
                txt_name.setVisibility(View.GONE);
                txt_message.setVisibility(View.GONE);
                btn_save.setVisibility(View.GONE);
                index = -1;
                if (isEdit) {
                    editMessage();
                } else addMessage();
                break;
        }
    }

    private void addMessage() {
        // The trimmed text is checked, so input made only of spaces is rejected with a toast and
        // no request is sent.
        String content = edit_message.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("内容不能为空");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("uid", BaseApplication.uid);
            map.put("cemetery_id", cemetery_id);
            map.put("content", "" + content);
            sendNetRequest("http://app.memorial.example/home/lzx/liuyanadd", map, new NetResponseListener() {
                @Override
                public void onSuccessResponse(String response) {
                    hide();
                    DataTemplant dataTemplant = new GsonParser(response).fromJsonNull();
                    // Only a parsed reply with state 1 counts as success; any other state gives no
                    // toast and leaves the editor text in place.
                    if (dataTemplant != null && dataTemplant.getState() == 1) {
                        showToast("留言成功");
                        // Reloads the list so the new message appears, then clears and hides the
                        // editor for the next add.
                        getMessageList();
                        edit_message.setText("");
                        edit_message.setVisibility(View.GONE);
                        btn_save.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onErrorResponse(String error, boolean isEmpty) {
                    hide();
                    showToast(error);
                }
            });
        }
    }

    private void editMessage() {
        String content = edit_message.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("内容不能为空");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("uid", BaseApplication.uid);
            // review_id comes from the last row tapped before btn_editor.
            map.put("review_id", review_id);
            map.put("content", "" + content);
            sendNetRequest("http://app.memorial.example/home/lzx/liuyanedit", map, new NetResponseListener() {
                @Override
                public void onSuccessResponse(String response) {
                    DataTemplant dataTemplant = new GsonParser(response).fromJsonNull();
                    if (dataTemplant != null && dataTemplant.getState() == 1) {
                        showToast("修改成功");
                        // Reloads the list to show the changed text; btn_save has already hidden
                        // the editor.
                        getMessageList();
                        hide();
                    }
                }

                @Override
                public void onErrorResponse(String error, boolean isEmpty) {
                    showToast(error);
                    hide();
                }
            });
        }
    }

    private void deleteMessage() {
        // review_id is null until a row is tapped, and isEmpty treats null as empty, so nothing is
        // sent.
        if (TextUtils.isEmpty(review_id)) {
            showToast("请选择留言");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("uid", BaseApplication.uid);
            map.put("review_id", review_id);
            sendNetRequest("http://app.memorial.example/home/lzx/liuyandel", map, new NetResponseListener() {
                @Override
                public void onSuccessResponse(String response) {
                    DataTemplant dataTemplant = new GsonParser(response).fromJsonNull();
                    if (dataTemplant != null && dataTemplant.getState() == 1) {
                        showToast("删除留言成功");
                        // On success both the editor and the detail panel are hidden before the
                        // list reloads, because the shown row no longer exists.
                        edit_message.setVisibility(View.GONE);
                        btn_save.setVisibility(View.GONE);
                        btn_delete.setVisibility(View.GONE);
                        txt_time.setVisibility(View.GONE);
                        txt_name.setVisibility(View.GONE);
                        txt_message.setVisibility(View.GONE);
                        getMessageList();
                        hide();
                    }
                }

                @Override
                public void onErrorResponse(String error, boolean isEmpty) {
                    showToast(error);
                    hide();
                }
            });
        }
    }
}
