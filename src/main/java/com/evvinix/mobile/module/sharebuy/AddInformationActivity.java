/*
 * Collects the user's real name, ID number, sex and one ID-card photo, uploads the photo, and then
 * hands the uploaded URL and the form values to FranchiseAgreementActivity. initData binds the
 * views and tracks the sex radio group. clickUploadIdentity opens the image picker, and
 * onActivityResult stores the picked path and shows a preview. clickSubmitPersonMsg validates the
 * form before upload runs, and a successful upload opens the next screen and finishes this one.
 * The static addInformationActivity field holds the live instance so that FranchiseResultActivity
 * can finish it later in the flow.
 */
package com.evvinix.mobile.module.sharebuy;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.bumptech.glide.Glide;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.net.upload.UploadPhotoUtils;
import com.evvinix.mobile.utils.CheckFormatUtils;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.imgselector.view.ImageSelectorActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户填写真实信息
 */
public class AddInformationActivity extends BaseActivity {
    ImageView img_codeidentity_card1;
    private RadioGroup radioGroup;
    /**
     * Set in initData and cleared in onDestroy, so other screens can reach the instance that is
     * currently showing.
     */
    public static AddInformationActivity addInformationActivity = null;
    EditText et_identityNumber;
    EditText et_true_name;
    String photo_path1;
    String identity_num;
    String name;
    /**
     * Sex code forwarded to the agreement screen: "0" for the man button and "1" for the woman
     * button; it stays "0" if the group is never changed.
     */
    String sex = "0";
    boolean isFrist = false;

    /**
     * Holds at most one local path, because onActivityResult clears it before adding, so picking
     * again replaces the earlier photo.
     */
    List<String> mList_path_photo = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_information;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void initData() {
        setTitle("完善个人信息");
        img_codeidentity_card1 = (ImageView) findViewById(R.id.img_codeidentity_card1);
        et_true_name = (EditText) findViewById(R.id.et_true_name_addInformationActivity);
        et_identityNumber = (EditText) findViewById(R.id.et_identityNumber_addInformationActivity);
        radioGroup = (RadioGroup) findViewById(R.id.rg_sex_addInformation_activity);

        addInformationActivity = this;
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves the current sex value unchanged.
                switch (checkedId) {
                    case R.id.rbt_man:
                        sex = "0";
                        break;
                    case R.id.rbt_woman:
                        sex = "1";
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void clickCancel(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the reference only while it still points to this instance, so destroying an older
        // instance cannot wipe a newer one's registration.
        if (addInformationActivity == this) {
            addInformationActivity = null;
        }
    }

    public void clickUploadIdentity(View view) {
        // Opens the picker in single-selection mode; the chosen path comes back through
        // onActivityResult under REQUEST_IMAGE.
        ImageSelectorActivity.start(AddInformationActivity.this, 1, ImageSelectorActivity.MODE_SINGLE, true, true, false);
    }

    public void clickSubmitPersonMsg(View view) {
        name = et_true_name.getText().toString();
        identity_num = et_identityNumber.getText().toString();
        // Checks run in a fixed order (name, ID number, ID format via CheckFormatUtils, then
        // photo); the first failure shows its toast and stops, so upload starts only when all of
        // them pass.
        if (name.equals("") || name == null) {
            showToast("姓名不能为空");
        } else if (identity_num.equals("") || identity_num == null) {
            showToast("身份证号不能为空");
        } else {
            if (!CheckFormatUtils.personIdValidation(identity_num)) {
                showToast("请输入符合正确的身份证号");
            } else if (mList_path_photo.size() < 1) {
                showToast("请上传身份证正面照片");
            } else {
                // The dialog stays up until an upload callback dismisses it, in either the failure
                // or the success branch.
                showProgressDialog("正在上传中...");
                upload();
            }
        }
    }

    /**
     * 上传身份证图片
     */
    public void upload() {

        UploadPhotoUtils.uploadPhoto(mList_path_photo, new UploadPhotoUtils.UploadPhotoListener() {
            @Override
            public List<String> uploadSuccess(List<String> urlList) {
                LogUtil.i("=============urlList===" + urlList);
                // A null or empty URL list is handled like uploadError: the dialog is dismissed
                // and a retry toast is shown.
                if (urlList == null || urlList.size() <= 0) {
                    LogUtil.i("图片上传失败");
                    dismissProgressDialog();
                    showToast("图片上传失败，请稍后再试");
                } else {
                    LogUtil.i("图片上传成功");
                    LogUtil.i("图片集合长度--->>>" + urlList.size());
                    if (urlList.size() >= 1) {
                        LogUtil.i("图片集合长度--->>>" + urlList.size());
                    }
                    // Only the first returned URL is forwarded, as path_photo1, together with the
                    // ID number, sex and name read at submit time.
                    Intent intent = new Intent(mContext, FranchiseAgreementActivity.class);
                    intent.putExtra("path_photo1", urlList.get(0));
                    intent.putExtra("identity_num", identity_num);
                    LogUtil.i("add的sex是---->>>" + sex);
                    intent.putExtra("sex", sex);
                    intent.putExtra("name", name);
                    startActivity(intent);
                    dismissProgressDialog();
                    // Finishing here keeps Back from returning to the filled form.
                    finish();
                }
                return null;
            }

            @Override
            public void uploadError(String message) {
                dismissProgressDialog();
                showToast("图片上传失败，请稍后再试");

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves any previously chosen photo in place.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            // 图片选择返回
            case ImageSelectorActivity.REQUEST_IMAGE:
                // The picker returns its paths under the "outputList" extra.
                ArrayList<String> images = (ArrayList<String>) data.getSerializableExtra("outputList");
                if (images != null && images.size() > 0) {
                    LogUtil.i("==============images.get(0) = " + images.get(0));
                    // Assigns photo_path1 inline while loading the preview into the ID-card image
                    // view.
                    Glide.with(AddInformationActivity.this).load(photo_path1 = images.get(0)).into(img_codeidentity_card1);
                    mList_path_photo.clear();
                    mList_path_photo.add(photo_path1);
                    LogUtil.i("第一个照片---->>> " + images.get(0));

                }
                break;
        }
    }
}
