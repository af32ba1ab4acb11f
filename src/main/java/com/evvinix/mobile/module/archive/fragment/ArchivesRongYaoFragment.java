/*
 * Lists the honor records of one cemetery and lets a user add, edit and delete them, reusing
 * MessageBean rows with a title and content. initView reads cemetery_id from the arguments and
 * hides the add button when start_mode is "public", and the list request asks for article_type
 * "0". Tapping a row stores its article_id and position and shows its title, time and content. The
 * buttons then switch between that detail panel and an editor with title and content fields.
 * btn_save checks both fields and, depending on isEdit, posts a new record or an edit; each reply
 * with state 1 reloads the list.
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
import com.evvinix.mobile.utils.LogUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.Map;

/**
 *荣耀记录
 */

public class ArchivesRongYaoFragment extends BaseRecyclerNoRefreshFragment<MessageBean> implements View.OnClickListener{

    /**
     * Set by btn_editor and cleared by btn_add; btn_save reads it to pick editMessage or
     * addMessage.
     */
    private boolean isEdit = false;
    /**
     * cemetery_id comes from the arguments; article_id is the server id of the last tapped row and
     * is sent by edit and delete.
     */
    private String cemetery_id,article_id;
    private EditText edit_title,edit_message;
    private Button btn_add, btn_delete, btn_editor, btn_save;
    private TextView txt_title,txt_time,txt_message;
    /**
     * Position of the selected row in mList, or -1 after add, delete or save; btn_editor needs it
     * to prefill the editor.
     */
    private int index;

    @Override
    protected int getLayoutResId() {
        return R.layout.archives_rongyao;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        edit_title = (EditText) rootView.findViewById(R.id.edit_title);
        edit_message = (EditText) rootView.findViewById(R.id.edit_message);
        txt_time = (TextView) rootView.findViewById(R.id.txt_time);
        txt_message= (TextView) rootView.findViewById(R.id.txt_message);
        txt_title = (TextView) rootView.findViewById(R.id.txt_title);
        btn_add = (Button) rootView.findViewById(R.id.btn_add);
        btn_delete = (Button) rootView.findViewById(R.id.btn_delete);
        btn_editor = (Button) rootView.findViewById(R.id.btn_editor);
        btn_save = (Button) rootView.findViewById(R.id.btn_save);
        btn_add.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        btn_editor.setOnClickListener(this);
        btn_save.setOnClickListener(this);

        // getArguments() must be non-null here. Only the exact value "public" hides the add
        // button; any other or missing start_mode keeps it visible.
        Bundle bundle=getArguments();
        if("public".equals(bundle.getString("start_mode"))){
            btn_add.setVisibility(View.GONE);
        }
        cemetery_id=bundle.getString("cemetery_id");
    }

    @Override
    protected CommonAdapter<MessageBean> getAdapter() {
        mAdapter = new CommonAdapter<MessageBean>(mContext,R.layout.message,mList) {
            @Override
            public void convert(ViewHolder holder, MessageBean messageListBean, int position) {
                // Rows show only the title; the detail panel shows content and time after a tap.
                holder.setText(R.id.txt_item_title,""+messageListBean.getTitle());
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A tap selects the row: its article_id and index are kept, its fields fill the
                // detail panel, and both editor fields are hidden.
                article_id=""+mList.get(position).getArticle_id();
                index = position;
                txt_message.setText(mList.get(position).getContent());
                txt_time.setText(mList.get(position).getAdd_time());
                txt_title.setText(mList.get(position).getTitle());
                txt_title.setVisibility(View.VISIBLE);
                txt_time.setVisibility(View.VISIBLE);
                txt_message.setVisibility(View.VISIBLE);

                edit_message.setVisibility(View.GONE);
                edit_title.setVisibility(View.GONE);

                String uid = "" + mList.get(position).getUid();
                btn_save.setVisibility(View.GONE);
                // Delete appears for any logged-in user, and edit only when the row's uid equals
                // BaseApplication.uid; an empty app uid leaves the delete button's visibility
                // unchanged.
                if (!TextUtils.isEmpty(BaseApplication.uid)) {
                    btn_delete.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(uid) && uid.equals(BaseApplication.uid)) {
                    btn_editor.setVisibility(View.VISIBLE);
                } else btn_editor.setVisibility(View.GONE);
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
        getMessagelist();
    }
    private void getMessagelist() {
        Map<String,String> map=new ArrayMap<>();
        map.put("cemetery_id",cemetery_id);
        // article_type "0" is sent both here and by addMessage, so added records fall in the list
        // this screen requests.
        map.put("article_type","0");
        sendNetRequest("http://app.memorial.example/home/lzx/zuopin",map);
    }

    @Override
    protected DataTempList<MessageBean> getDataTempList(String response) {
        // Parses the list reply into MessageBean rows and keeps it in the inherited dataTempList
        // field.
        return dataTempList=new GsonParser<>(MessageBean.class,response).fromJsonList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                // Add mode drops the selection and isEdit, shows both editor fields and the save
                // button, and hides the detail panel and row buttons.
                index = -1;
                isEdit = false;
                edit_message.setVisibility(View.VISIBLE);
                edit_title.setVisibility(View.VISIBLE);
                btn_save.setVisibility(View.VISIBLE);
                btn_delete.setVisibility(View.GONE);
                btn_editor.setVisibility(View.GONE);
                txt_time.setVisibility(View.GONE);
                txt_message.setVisibility(View.GONE);
                txt_title.setVisibility(View.GONE);
                break;

            case R.id.btn_delete:
                // Delete is async: index clears now, article_id stays set until another tap, and
                // the panels hide only on a successful reply.
                deleteMessage();
                btn_editor.setVisibility(View.GONE);
                index=-1;
                break;
            case R.id.btn_editor:
                // break here has the same effect as return, because nothing follows the switch.
                if (index<0){
                    showToast("请选择荣耀");
                    break;
                }
                isEdit=true;
                edit_title.setVisibility(View.VISIBLE);
                edit_message.setVisibility(View.VISIBLE);
                // Prefills both editor fields from the selected row so btn_save can send them with
                // article_id.
                edit_message.setText(""+mList.get(index).getContent());
                edit_title.setText(""+mList.get(index).getTitle());
                btn_save.setVisibility(View.VISIBLE);
                btn_delete.setVisibility(View.GONE);
                txt_time.setVisibility(View.GONE);
                txt_message.setVisibility(View.GONE);
                txt_title.setVisibility(View.GONE);
                break;
            case R.id.btn_save:
                // These checks use the untrimmed text. A field made only of spaces passes here, is
                // trimmed to empty by addMessage or editMessage, and is sent unless the other
                // field is also empty.
                if(TextUtils.isEmpty(edit_title.getText().toString())){
                    showToast("标题不能为空");
                    break;
                }
                if (TextUtils.isEmpty(edit_message.getText().toString())){
                    showToast("内容不能为空");
                    break;
                }
                // Unlike add and delete, the editor stays open until a successful reply hides it,
                // so a failed save can be retried with the same text.
                index=-1;
                if (isEdit) {
                    editMessage();
                } else addMessage();
                break;
        }
    }

    private void addMessage() {
        String content = edit_message.getText().toString().trim();
        String title = edit_title.getText().toString().trim();
        // The non-short-circuit & evaluates both checks, and the toast shows only when trimmed
        // content and title are both empty; for example, title "a" with empty content is still
        // sent.
        if (TextUtils.isEmpty(content) & TextUtils.isEmpty(title)) {
            showToast("内容不能为空");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("uid", BaseApplication.uid);
            map.put("cemetery_id", cemetery_id);
            map.put("title",title);
            map.put("content", "" + content);
            map.put("article_type", "0");
            // The reply is handled here rather than through getDataTempList, and only a non-null
            // result with state 1 is treated as success.
            sendNetRequest("http://app.memorial.example/home/lzx/zuopinadd", map, new NetResponseListener() {
                @Override
                public void onSuccessResponse(String response) {
                    DataTemplant dataTemplant = new GsonParser(response).fromJsonNull();
                    if (dataTemplant != null && dataTemplant.getState() == 1) {
                        showToast("添加荣耀成功");
                        // Reloads the list, then clears and hides the editor so the next add
                        // starts empty.
                        getMessagelist();
                        edit_title.setText("");
                        edit_message.setText("");
                        edit_title.setVisibility(View.GONE);
                        edit_message.setVisibility(View.GONE);
                        btn_save.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onErrorResponse(String error, boolean isEmpty) {
                    // The raw error is only logged; the user sees a fixed network-failure toast
                    // instead.
                    LogUtil.e("error== " + error);
                    showToast("网络异常，请稍后再试");
                }
            });
        }
    }

    private void editMessage() {
        String content = edit_message.getText().toString().trim();
        String title = edit_title.getText().toString().trim();
        if (TextUtils.isEmpty(content) & TextUtils.isEmpty(title)) {
            showToast("内容不能为空");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("uid", BaseApplication.uid);
            // article_id comes from the last row tapped before btn_editor.
            map.put("article_id",article_id);
            map.put("title",title);
            map.put("content", "" + content);
            sendNetRequest("http://app.memorial.example/home/lzx/zuopinedit", map, new NetResponseListener() {
                @Override
                public void onSuccessResponse(String response) {
                    DataTemplant dataTemplant = new GsonParser(response).fromJsonNull();
                    if (dataTemplant != null && dataTemplant.getState() == 1) {
                        showToast("修改成功");
                        getMessagelist();
                        // On success the editor is cleared and hidden, but the detail panel stays
                        // hidden until another row is tapped.
                        edit_title.setText("");
                        edit_message.setText("");
                        edit_title.setVisibility(View.GONE);
                        edit_message.setVisibility(View.GONE);
                        btn_save.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onErrorResponse(String error, boolean isEmpty) {
                    showToast(error);
                }
            });
        }
    }

    private void deleteMessage() {
        // article_id is null until a row is tapped, and isEmpty then blocks the request with a
        // toast.
        if (TextUtils.isEmpty(article_id)) {
            showToast("请选择荣耀");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("uid", BaseApplication.uid);
            map.put("article_id", article_id);
            sendNetRequest("http://app.memorial.example/home/lzx/zuopindel", map, new NetResponseListener() {
                @Override
                public void onSuccessResponse(String response) {
                    DataTemplant dataTemplant = new GsonParser(response).fromJsonNull();
                    if (dataTemplant != null && dataTemplant.getState() == 1) {
                        showToast("删除荣耀成功");
                        // A successful delete hides every panel, because the shown record is gone,
                        // and then reloads the list.
                        edit_title.setVisibility(View.GONE);
                        edit_message.setVisibility(View.GONE);
                        btn_save.setVisibility(View.GONE);
                        btn_delete.setVisibility(View.GONE);
                        txt_time.setVisibility(View.GONE);
                        txt_message.setVisibility(View.GONE);
                        txt_title.setVisibility(View.GONE);
                        getMessagelist();
                    }
                }
                @Override
                public void onErrorResponse(String error, boolean isEmpty) {
                    showToast(error);
                }
            });
        }
    }

}
