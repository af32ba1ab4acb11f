/*
 * Lets the user edit an existing memorial received through the launching Intent: rename it, change
 * its picture, make it open or password-limited, then save it, upgrade it, open a departed
 * person's details or delete it. Each server action builds a parameter map and passes it to
 * sendNetRequest with an anonymous NetResponseListener whose callbacks dismiss the progress dialog
 * and then toast, start another screen or finish. Saving has two stages when a new picture was
 * picked: uploadPhoto stores the returned URL in head_portrait and then calls uploadMemorialInfo.
 * Deletion is a chain in which deleteItem, on success, calls searchAndDeleteMuseum, which calls
 * deleteLiving only when a museum id comes back.
 */
package com.evvinix.mobile.module.memorial;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.dialog.BaseAlertDialog;
import com.evvinix.mobile.dialog.HumanSelectDialog;
import com.evvinix.mobile.module.memorial.bean.HumanBean;
import com.evvinix.mobile.module.memorial.bean.MemorialEditBean;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.net.upload.UploadPhotoUtils;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.ToastUtils;
import com.evvinix.mobile.utils.image.GlideUtils;
import com.evvinix.mobile.utils.imgselector.view.ImageSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles its own button clicks through onClick; the radio group and the delete action in the
 * title bar use their own anonymous listeners.
 */
public class MemorialEditActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout layoutContainer;
    private ImageView imgBtnUpload;
    private RadioGroup groupPrivacy;
    private RadioButton rbOpen;
    private RadioButton rbLimit;
    private Button btnEdit;
    private Button btnConfirm;
    private Button btnUpdate;
    private EditText editName, inputPassword, redoPassword;


    private LinearLayout layoutPassword;
    /**
     * Read from the Intent in initView and used by every action; handlers read getTan().get(0),
     * and also get(1) when getSingle_double() is 2, so the list must hold that many entries.
     */
    private MemorialEditBean bean;
    /**
     * Tracks which privacy button is checked. It starts false, so a save sends no "pwd" until the
     * user taps the limited option.
     */
    private Boolean hasPassword = false;

    @Override
    public int getLayoutId() {
        return R.layout.memorial_activity_edit;
    }


    /**
     * Binds every view, wires the listeners and fills the name and portrait from the memorial
     * bean, so the bean extra must be present before this runs.
     */
    @Override
    protected void initView() {
        setBarMode(BarMode.LEFT_TITLE_TEXT);
        setTitle("纪念馆编辑");
        // The title-bar text asks for confirmation first; only the sure button starts the delete
        // chain, and cancel passes no listener.
        setRightTV("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BaseAlertDialog(mContext).builder().setMsg("是否删除").setSureButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteItem(String.valueOf(bean.getCemetery_id()));
                    }
                }).setCancelButton("取消", null).show();

            }
        });
        layoutContainer = (RelativeLayout) findViewById(R.id.layout_container);
        btnUpdate = (Button) findViewById(R.id.btn_edit_memorial_update);
        imgBtnUpload = (ImageView) findViewById(R.id.img_edit_memorial_upload);
        layoutPassword = (LinearLayout) findViewById(R.id.layout_edit_memorial_password);

        inputPassword = (EditText) findViewById(R.id.input_edit_memorial_password);
        // Single-line mode keeps the name and both password entries on one line each.
        inputPassword.setSingleLine();
        redoPassword = (EditText) findViewById(R.id.redo_edit_memorial_password);
        redoPassword.setSingleLine();
        editName = (EditText) findViewById(R.id.input_edit_memorial_name);
        editName.setSingleLine();
        groupPrivacy = (RadioGroup) findViewById(R.id.rg_edit_memorial_privacy);
        rbOpen = (RadioButton) findViewById(R.id.rb_edit_memorial_open);
        rbLimit = (RadioButton) findViewById(R.id.rb_edit_memorial_limit);
        btnUpdate.setOnClickListener(this);

        btnEdit = (Button) findViewById(R.id.btn_edit_memorial_detail);
        btnEdit.setOnClickListener(this);
        btnConfirm = (Button) findViewById(R.id.btn_edit_memorial_save);
        btnConfirm.setOnClickListener(this);


        //设置数据
        bean = (MemorialEditBean) getIntent().getSerializableExtra("memorialEditBean");
        // Shows the memorial's current portrait from its remote URL until the user picks a local
        // image in onActivityResult.
        Glide.with(mContext).load(bean.getHead_portrait()).apply(GlideUtils.avatarOptions).into(imgBtnUpload);
        editName.setText(bean.getCemetery_name());


        imgBtnUpload.setOnClickListener(this);
        // Hides the keyboard, records the choice in hasPassword and shows the password row only
        // for the limited option. Moving focus to the chosen radio button takes it off the
        // password fields.
        groupPrivacy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                hideImeAll();
                switch (checkedId) {
                    case R.id.rb_edit_memorial_open:
                        hasPassword = false;
                        rbOpen.requestFocus();
                        layoutPassword.setVisibility(View.GONE);
                        break;
                    case R.id.rb_edit_memorial_limit:
                        hasPassword = true;
                        rbLimit.requestFocus();
                        layoutPassword.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }


    @Override
    public void initData() {

    }

    /**
     * Posts the user id with two sets of departed-person fields, all sent as empty strings, and
     * passes the activity itself as the response listener.
     */
    public void addDeparted() {
        String url = "http://api.memorial-app.example/home/miss/adddeparted";

        Map<String, String> map = new ArrayMap<>();
        map.put("uid", BaseApplication.uid);
        map.put("departed_name1", "");
        map.put("relation_id1", "");
        map.put("birthday1", "");
        map.put("deathday1", "");
        map.put("head_portrait1", "");
        map.put("departed_name2", "");
        map.put("relation_id2", "");
        map.put("birthday2", "");
        map.put("deathday2", "");
        map.put("head_portrait2", "");
        sendNetRequest(url, map, this);
    }

    /**
     * The keyboard is hidden first so it does not stay over a dialog or the next screen.
     */
    @Override
    public void onClick(View view) {
        hideImeAll();
        switch (view.getId()) {
            case R.id.btn_edit_memorial_detail:
                // A value of 2 marks a two-person memorial. The user picks in a dialog showing
                // both portraits: the positive button opens the first person, the negative button
                // the second. A one-person memorial goes straight to the first entry.
                if (bean.getSingle_double() == 2) {
                    HumanSelectDialog.Builder builder = new HumanSelectDialog.Builder(mContext);
                    builder.setUrlLeft(bean.getTan().get(0).getHead_portrait());
                    builder.setUrlRight(bean.getTan().get(1).getHead_portrait());
                    builder.setTitle("请选择要编辑的逝者").setPositiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    requestHumanBean(bean.getTan().get(0).getDeparted_id());
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    requestHumanBean(bean.getTan().get(1).getDeparted_id());
                                    break;
                            }
                            // Dismisses the dialog for either button once the request has been
                            // started.
                            dialog.dismiss();
                        }
                    }).setPositiveText("编辑").create().show();
                } else {
                    requestHumanBean(bean.getTan().get(0).getDeparted_id());
                }
                break;
            case R.id.btn_edit_memorial_save:
                // photoPathLocal is set only after an image is picked. With no new image the
                // details are saved at once; otherwise the image is uploaded first and the save
                // follows from the upload callback.
                if (TextUtils.isEmpty(photoPathLocal)) {
                    uploadMemorialInfo();
                } else {
                    uploadPhoto(photoPathLocal);
                }
                break;
            case R.id.btn_edit_memorial_update:
                // An upgrade is refused when the memorial already holds two people.
                if (bean.getSingle_double() == 2) {
                    ToastUtils.shortToast(mContext, "已经是双人馆，不能再升级了");
                    return;
                }
                String updateUrl = "http://api.memorial-app.example/home/miss/shengjiye";
                Map<String, String> params = new HashMap<>();
                params.put("cemetery_id", String.valueOf(bean.getCemetery_id()));
                // The upgrade call returns the current host's data, which is passed with the
                // memorial id and action "update" to the create screen. A reply with no data ends
                // the callback silently, and network errors are ignored.
                sendNetRequest(updateUrl, params, new NetResponseListener() {
                    @Override
                    public void onSuccessResponse(String response) {
                        DataTemplant<HumanBean> data = new GsonParser<>(HumanBean.class, response).fromJson();
                        if (data == null || data.getData() == null) {
                            return;
                        }
                        HumanBean humanBean = data.getData();
                        Intent intent = new Intent(MemorialEditActivity.this, MemorialDepartedCreateActivity.class);
                        intent.putExtra("action", "update");
                        intent.putExtra("host_name", humanBean.getDeparted_name());
                        intent.putExtra("host_birth_date", humanBean.getBirthday());
                        intent.putExtra("host_death_date", humanBean.getDeathday());
                        intent.putExtra("host_relation_id", humanBean.getRelation_id());
                        intent.putExtra("host_cemetery_id", String.valueOf(bean.getCemetery_id()));
                        startActivity(intent);
                    }

                    @Override
                    public void onErrorResponse(String error, boolean alert) {

                    }
                });

                break;
            case R.id.img_edit_memorial_upload:
                Log.i("", "");
                // single-image selection mode
                ImageSelectorActivity.start(MemorialEditActivity.this, 1, ImageSelectorActivity.MODE_SINGLE, true, true, true);
                break;
            default:
                break;
        }
    }


    /**
     * Fetches one departed person by id and opens the detail screen with the result; the progress
     * dialog spans the request.
     */
    void requestHumanBean(int departed_id) {
        String url = "http://api.memorial-app.example/home/miss/editsz";
        Map<String, String> params = new ArrayMap<>();
        params.put("departed_id", String.valueOf(departed_id));

        showProgressDialog();
        sendNetRequest(url, params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                dismissProgressDialog();
                DataTemplant<HumanBean> dataTemplant = new GsonParser<>(HumanBean.class, response).fromJson();
                // When parsing fails, the empty HumanBean is passed on. Navigation stops only when
                // a parsed template holds null data.
                HumanBean bean = new HumanBean();
                if (dataTemplant != null) {
                    bean = dataTemplant.getData();
                }

                if (bean != null) {
                    Intent intent = new Intent(MemorialEditActivity.this, MemorialDetailActivity.class);
                    intent.putExtra("humanBean", bean);
                    startActivity(intent);
                }
            }

            @Override
            public void onErrorResponse(String error, boolean alert) {
                dismissProgressDialog();
                // Toasts the error text exactly as the network layer reports it.
                ToastUtils.shortToast(mContext, error);
            }
        });
    }


    /**
     * Only a successful result from the image picker is handled; the first path in "outputList"
     * replaces the preview and is kept for the next save, and an empty list changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == ImageSelectorActivity.REQUEST_IMAGE) {
                ArrayList<String> images = (ArrayList<String>) data.getSerializableExtra("outputList");
                if (images != null && images.size() > 0) {
                    photoPathLocal = images.get(0);
                    Glide.with(this).load(photoPathLocal).into(imgBtnUpload);
                }

            }

        }

    }

    /**
     * Local path of the picked image; it stays null until a pick, which makes the save button skip
     * the upload.
     */
    String photoPathLocal;
    /**
     * Remote URL returned by the upload; while empty, the save leaves out "head_portrait" so the
     * server keeps the current picture.
     */
    String head_portrait = "";

    /**
     * Wraps the single path in a list for UploadPhotoUtils. Only the first returned URL is used,
     * then the details save runs. An empty or null list and an upload error show the same failure
     * toast.
     */
    public void uploadPhoto(String photo_path) {
        List<String> photo_path_list = new ArrayList<String>();
        photo_path_list.add(photo_path);
        showProgressDialog("图片上传中");

        UploadPhotoUtils.uploadPhoto(photo_path_list, new UploadPhotoUtils.UploadPhotoListener() {
            @Override
            public List<String> uploadSuccess(List<String> urlList) {
                LogUtil.i("=============urlList===" + urlList);
                dismissProgressDialog();
                if (urlList != null && urlList.size() > 0) {
                    head_portrait = urlList.get(0);
                    uploadMemorialInfo();
                    LogUtil.i("图片上传成功");
                } else {
                    LogUtil.i("图片上传失败");
                    showToast("图片上传失败，请稍后再试");
                }
                // The URL list is returned unchanged to the upload utility.
                return urlList;
            }

            @Override
            public void uploadError(String error) {
                dismissProgressDialog();
                showToast("图片上传失败，请稍后再试");
            }
        });
    }


    /**
     * 隐藏键盘
     *
     * @param v EditText
     */
    private void hideIme(View v) {
        // Uses the given view's window token, and asks the service to hide input only while it
        // reports itself active.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

    }

    /**
     * Hides the keyboard for each of the three text fields in turn.
     */
    private void hideImeAll() {
        hideIme(editName);
        hideIme(inputPassword);
        hideIme(redoPassword);
    }


    /**
     * Shows the progress dialog and posts the user id with the memorial id; the id comes from
     * String.valueOf of an int in the confirm handler.
     */
    private void deleteItem(String cemetery_id) {
        if (TextUtils.isEmpty(cemetery_id)) {
            showToast("请选择纪念馆");
        } else {
            showProgressDialog("删除中...");

            String addMessageUrl = "http://api.memorial-app.example/home/miss/deljn";
            Map<String, String> map = new HashMap<>();
            map.put("uid", BaseApplication.uid);
            map.put("cemetery_id", cemetery_id);
            sendNetRequest(addMessageUrl, map, new NetResponseListener() {
                @Override
                public void onSuccessResponse(String response) {
                    dismissProgressDialog();
                    DataTemplant dataTemplant = new GsonParser<DataTemplant>(response).fromJsonNull();
                    // A parsed state of 1 counts as success and continues the chain with the first
                    // departed person's id; any other reply, including an unparsed one, shows the
                    // failure toast.
                    if (dataTemplant != null && dataTemplant.getState() == 1) {
                        searchAndDeleteMuseum(bean.getTan().get(0).getDeparted_id() + "");
                    } else {
                        showToast("删除失败，请稍后再试");
                    }
                }

                @Override
                public void onErrorResponse(String error, boolean isShowToast) {
                    dismissProgressDialog();
                    showToast("网络异常，请稍后再试");
                }
            });
        }
    }


    /**
     * Museum id found for the first departed person; when it is present, its living record is
     * deleted after the memorial.
     */
    private String museumId;

    /**
     * Uses the same lookup as requestHumanBean, but reads only the museum id. With no id the
     * screen closes at once; otherwise deleteLiving runs. A reply that cannot be parsed leaves the
     * screen open.
     */
    private void searchAndDeleteMuseum(String departedId) {
        showProgressDialog();
        String url = "http://api.memorial-app.example/home/miss/editsz";
        Map<String, String> params = new ArrayMap<>();
        params.put("departed_id", String.valueOf(departedId));

        showProgressDialog();
        sendNetRequest(url, params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                dismissProgressDialog();
                DataTemplant<HumanBean> dataTemplant = new GsonParser<>(HumanBean.class, response).fromJson();
                if (dataTemplant != null) {
                    // Null data and an empty id both count as no museum.
                    museumId = dataTemplant.getData() == null ? null : (String) dataTemplant.getData().getMuseum_id();
                    if (TextUtils.isEmpty(museumId)) {
                        finish();
                    } else {
                        deleteLiving(museumId);
                    }

                }

            }

            @Override
            public void onErrorResponse(String error, boolean isShowToast) {
                dismissProgressDialog();
                ToastUtils.shortToast(mContext, error);
            }
        });

    }

    /**
     * Any success reply counts as deleted: it shows the success toast and closes the screen
     * without reading the response body.
     */
    private void deleteLiving(String museumId) {
        showProgressDialog();

        String url = "http://api.memorial-app.example/home/index/dellivecemetery";
        Map<String, String> map = new ArrayMap<>();
        map.put("museum_id", museumId);
        sendNetRequest(url, map, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                dismissProgressDialog();
                showToast("删除成功");
                finish();
            }

            @Override
            public void onErrorResponse(String error, boolean alert) {
                dismissProgressDialog();
                showToast(error);
            }
        });
    }

    /**
     * When a password is required, both fields must be filled and equal: "abc" and "abd" stop with
     * a mismatch toast and nothing is sent. An open memorial sends no "pwd" key.
     */
    private void uploadMemorialInfo() {
        Map<String, String> map = new ArrayMap<>();
        if (hasPassword) {
            String password = String.valueOf(inputPassword.getText());
            String rePassword = String.valueOf(redoPassword.getText());
            if (TextUtils.isEmpty(password)) {
                ToastUtils.shortToast(mContext, "请输入密码");
                return;
            }
            if (TextUtils.isEmpty(rePassword)) {
                ToastUtils.shortToast(mContext, "请输入密码");
                return;
            }
            if (!password.equals(rePassword)) {
                ToastUtils.shortToast(mContext, "两次输入的密码不相同");
                return;
            }
            map.put("pwd", password);

        }

        // The name is trimmed, so "  Garden " is sent as "Garden".
        String cemetery_name = editName.getText().toString().trim();
        String url = "http://api.memorial-app.example/home/miss/updatejn";

        map.put("cemetery_id", String.valueOf(bean.getCemetery_id()));
        map.put("cemetery_name", cemetery_name);
        // The portrait key is added only after a successful upload, so saving without a new image
        // keeps the current one.
        if (!TextUtils.isEmpty(head_portrait)) {
            map.put("head_portrait", head_portrait);
        }
        // Any success reply shows the saved toast and closes the screen; the body is not read.
        sendNetRequest(url, map, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                ToastUtils.shortToast(mContext, "保存成功");
                dismissProgressDialog();
                finish();

            }

            // An error only dismisses the dialog, so the screen stays open with the user's input.
            @Override
            public void onErrorResponse(String error, boolean alert) {
                dismissProgressDialog();
            }
        });
    }
}
