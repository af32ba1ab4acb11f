/*
 * Shows one departed person's record for a cemetery: name, nation, birth and death days, a
 * portrait and an HTML life summary. initView reads cemetery_id, departed_id and start_mode from
 * the arguments and calls refresh. The response lands in onSuccessResponse, which fills the views
 * from the first record. Outside "public" mode, tapping the summary swaps it for an edit box with
 * save and cancel buttons. Save posts the trimmed text and, on any success callback, restores the
 * read view and calls refresh again.
 */
package com.evvinix.mobile.module.archive.fragment;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.base.BaseFragment;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.archive.bean.InfoBean;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.utils.ToastUtils;
import com.evvinix.mobile.utils.h5utils.MxgsTagHandler;
import com.evvinix.mobile.utils.image.GlideRoundTransform;

import java.util.Map;

/**
 * 档案主页
 */
public class ArchivesHomeFragment extends BaseFragment {

    private TextView txt_departed_name;
    private TextView txt_birthday;
    private TextView txt_deathday;
    private TextView txt_nation;
    private ImageView imageView;
    private EditText edit_jianjie;
    private Button btn_save;
    private String cemetery_id;
    private String departed_id;
    private TextView txt_jianjie;
    private Button btn_quxiao;
    /**
     * Holds start_mode; onSuccessResponse uses it to decide whether to rewrite the portrait URL.
     */
    private String mTag = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.archives_book_home;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        txt_departed_name = (TextView) contentView.findViewById(R.id.txt_departed_name);
        txt_deathday = (TextView) contentView.findViewById(R.id.txt_deathday);
        txt_nation = (TextView) contentView.findViewById(R.id.txt_nation);
        txt_birthday = (TextView) contentView.findViewById(R.id.txt_birthdays);
        imageView = (ImageView) contentView.findViewById(R.id.imageView3);
        edit_jianjie = (EditText) contentView.findViewById(R.id.edit_jianjie);
        btn_save = (Button) contentView.findViewById(R.id.btn_save);
        txt_jianjie = (TextView) contentView.findViewById(R.id.txt_jianjie);
        btn_quxiao = (Button) contentView.findViewById(R.id.btn_quxiao);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
                // The dialog is dismissed in both callbacks, so either outcome of the save request
                // closes it.
                showProgressDialog("加载中...");
                String s = edit_jianjie.getText().toString().trim();
                Map<String, String> map = new ArrayMap<String, String>();
                map.put("uid", BaseApplication.uid);
                map.put("content", s);
                map.put("cemetery_id", cemetery_id);
                map.put("departed_id", departed_id);
                sendNetRequest("http://app.memorial.example/home/lzx/shengping", map, new NetResponseListener() {

                    @Override
                    public void onSuccessResponse(String result) {
                        // No state code is checked here: any response reaching the success
                        // callback is reported as saved and the summary is reloaded from the
                        // server.
                        dismissProgressDialog();
                        ToastUtils.shortToast(mContext, "保存成功");
                        btn_save.setVisibility(View.GONE);
                        edit_jianjie.setVisibility(View.GONE);
                        btn_quxiao.setVisibility(View.GONE);
                        txt_jianjie.setVisibility(View.VISIBLE);
                        refresh();
                    }

                    @Override
                    public void onErrorResponse(String result, boolean isReLogin) {
                        hide();
                        dismissProgressDialog();
                        ToastUtils.shortToast(mContext, "保存失败");
                    }
                });
            }
        });
        Bundle bundle = getArguments();
        mTag = bundle.getString("start_mode");
        // The edit and cancel listeners are attached only outside "public" mode, so in that mode
        // the summary cannot be opened for editing.
        if (!"public".equals(bundle.getString("start_mode"))) {
            cemetery_id = bundle.getString("cemetery_id");
            txt_jianjie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hide();
                    btn_save.setVisibility(View.VISIBLE);
                    edit_jianjie.setVisibility(View.VISIBLE);
                    btn_quxiao.setVisibility(View.VISIBLE);
                    txt_jianjie.setVisibility(View.GONE);
                }
            });
            btn_quxiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hide();
                    btn_save.setVisibility(View.GONE);
                    edit_jianjie.setVisibility(View.GONE);
                    btn_quxiao.setVisibility(View.GONE);
                    txt_jianjie.setVisibility(View.VISIBLE);
                }
            });
        }
        // Assigned again for all modes, so the assignment inside the branch above has no extra
        // effect.
        cemetery_id = bundle.getString("cemetery_id");
        departed_id = bundle.getString("departed_id");
        // Starts the first load as soon as the views exist; the result arrives in
        // onSuccessResponse.
        refresh();
    }

    @Override
    public void onSuccessResponse(String result) {
        hide();
        DataTempList<InfoBean> list = new GsonParser(InfoBean.class, result).fromJsonList();
        // Reads only the first element of data, so a state-1 response must carry at least one
        // record; getContent is cast to String.
        if (list.getState() == 1) {
            txt_nation.setText(list.getData().get(0).getNation());
            txt_birthday.setText(list.getData().get(0).getBirthday());
            txt_deathday.setText(list.getData().get(0).getDeathday());
            txt_departed_name.setText(list.getData().get(0).getDeparted_name());
            String s = (String) list.getData().get(0).getContent();
            MxgsTagHandler tagHandler = new MxgsTagHandler(mContext);
            // With a null image getter, img tags load no images; tags that Html does not recognise
            // are passed to MxgsTagHandler.
            Spanned spann = Html.fromHtml(s, null, tagHandler);
            txt_jianjie.setText(TextUtils.concat("生平简介: \n", spann));

            String head_portrait = list.getData().get(0).getHead_portrait();
            if ("public".equals(mTag)) {
                head_portrait = head_portrait.replace("http://app.", "http://www.");
            }
            // Rounded with radius 5 by GlideRoundTransform, and the same default drawable shows
            // while loading and on failure.
            RequestOptions requestOptions = new RequestOptions().
                    transform(new GlideRoundTransform(mContext, 5))
                    .placeholder(R.drawable.bg_default_photo)
                    .error(R.drawable.bg_default_photo);
            // Loading through the application context means Glide does not tie this request to the
            // fragment's lifecycle.
            Glide.with(BaseApplication.getContext()).load(head_portrait).apply(requestOptions).into(imageView);
        }
    }

    @Override
    public void onErrorResponse(String result, boolean isReLogin) {
        hide();
    }

    /**
     * Requests the record list for the current cemetery_id and departed_id; both may be null if
     * the arguments lacked them.
     */
    private void refresh() {
        hide();
        Map<String, String> map = new ArrayMap<>();
        map.put("cemetery_id", cemetery_id);
        map.put("departed_id", departed_id);
        sendNetRequest("http://app.memorial.example/home/lzx/danganlist", map);
    }

    /**
     * Only delegates to the base class; data is not reloaded on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
