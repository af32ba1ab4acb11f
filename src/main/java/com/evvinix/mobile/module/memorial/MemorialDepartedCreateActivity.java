/*
 * Collects details for one or two departed persons (name, relation, birth and death dates,
 * optional portrait), checks them, uploads any chosen portraits, then either creates the departed
 * entry or, when started with an "action" extra, runs an upgrade flow. In create mode the path is
 * check, uploadPhoto, addDeparted, then onSuccessResponse, which opens the tombstone chooser. In
 * upgrade mode it is check, uploadPhoto, updateStone, the chooser's result in onActivityResult,
 * then editMemorial when a first portrait URL exists, and finally updateMemorial, which closes the
 * screen. Fields carry form state across these asynchronous steps, chiefly indexPhotoState, the
 * two head URLs and the checked date strings.
 */
package com.evvinix.mobile.module.memorial;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.memorial.bean.MemorialDepartedBean;
import com.evvinix.mobile.module.memorial.bean.MemorialRalationBean;
import com.evvinix.mobile.module.memorial.data.MemorialData;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.net.upload.UploadPhotoUtils;
import com.evvinix.mobile.utils.ToastUtils;
import com.evvinix.mobile.utils.imgselector.view.ImageSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemorialDepartedCreateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Block for the second departed; shown by the add button or by upgrade mode, hidden by the
     * delete button.
     */
    private View layout_obituary_2;

    private EditText edit_obituary_name_1;
    private EditText edit_obituary_name_2;

    private Spinner spinner_obituary_relation_1;
    private Spinner spinner_obituary_relation_2;

    private TextView txt_obituary_birthday_1;
    private TextView txt_obituary_birthday_2;

    private TextView txt_obituary_die_1;
    private TextView txt_obituary_die_2;

    private ImageView img_memorial_header_1;
    private ImageView img_memorial_header_2;

    private ImageView img_add_obituary;
    private ImageView img_delete_obituary;

    private Button btn_next_one;

    /**
     * When false, the second block's fields are neither checked by check nor sent by addDeparted,
     * and its photo is left out of the upload.
     */
    private boolean twoDeparted = false;

    /**
     * Slot (1 or 2) that the next image selector result fills; set in onClick just before the
     * selector starts and read in onActivityResult.
     */
    private int imageClickIndex = 0;

    /**
     * Local file paths chosen in the image selector; uploadPhoto sends them and the server URLs
     * land in head_url_1 and head_url_2.
     */
    private String photo_path_1;
    private String photo_path_2;

    public TextView tv_date;
    /**
     * Static reference to the most recently initialised instance of this screen, cleared when
     * that instance is destroyed.
     */
    public static MemorialDepartedCreateActivity mCreateMemorialFirst;

    private List<MemorialRalationBean> mRelationList;
    /**
     * Both start as the first relation's id in initData, so check finds a value even if the user
     * never touches a spinner.
     */
    private String mRelationId1;
    private String mRelationId2;

    /**
     * The four date strings are filled only inside check, so addDeparted and updateMemorial send
     * whatever the last passing check read from the text views.
     */
    private String obituary_birthday_1;

    private String obituary_die_1;
    private String obituary_birthday_2;

    private String obituary_die_2;
    /**
     * Holds the last date picked in any of the four pickers, or the host birth date in upgrade
     * mode; each pick overwrites it.
     */
    public String date;
    /**
     * Server URLs from a successful upload; a non-null head_url_1 makes onActivityResult run
     * editMemorial before updateMemorial.
     */
    private String head_url_1;
    private String head_url_2;
    private boolean isUpdateMode = false;

    @Override
    public int getLayoutId() {
        return R.layout.memorial_activity_create_departed;
    }

    @Override
    public void initData() {
        mCreateMemorialFirst = this;
        // Must be assigned before initSpanner below, because initSpanner calls closeKeyboard,
        // which uses imm.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // The relation list must hold at least one entry, since index 0 is read directly.
        mRelationList = MemorialData.getMemorialRelation(mContext); // 关系
        mRelationId1 = mRelationList.get(0).getRelation_id();
        mRelationId2 = mRelationList.get(0).getRelation_id();

        initSpanner(spinner_obituary_relation_1, 1);
        initSpanner(spinner_obituary_relation_2, 2);

        // 如果有这个extra,说明是升级墓碑来的
        if (getIntent().hasExtra("action")) {
            // Upgrade mode always turns on the second block, so check skips the first person's
            // fields and checks only the second.
            isUpdateMode = true;
            twoDeparted = true;
            layout_obituary_2.setVisibility(View.VISIBLE);
            Intent intent = getIntent();
            edit_obituary_name_1.setText(intent.getStringExtra("host_name"));
            date = intent.getStringExtra("host_birth_date");
            txt_obituary_birthday_1.setText(intent.getStringExtra("host_birth_date"));
            txt_obituary_die_1.setText(intent.getStringExtra("host_death_date"));
            int relationShipId = intent.getIntExtra("host_relation_id", 0);
            // The spinner position is the passed relation id plus one; with the extra absent the
            // id defaults to 0 and position 1 is chosen.
            spinner_obituary_relation_1.setSelection(relationShipId + 1);
            btn_next_one.setText("升级墓碑");
        }
    }

    @Override
    protected void initView() {
        setTitle("逝者信息");
        layout_obituary_2 = findViewById(R.id.layout_obituary_2);

        edit_obituary_name_1 = (EditText) findViewById(R.id.edit_obituary_name_1);
        edit_obituary_name_2 = (EditText) findViewById(R.id.edit_obituary_name_2);

        spinner_obituary_relation_1 = (Spinner) findViewById(R.id.spinner_obituary_relation_1);
        spinner_obituary_relation_2 = (Spinner) findViewById(R.id.spinner_obituary_relation_2);

        txt_obituary_birthday_1 = (TextView) findViewById(R.id.txt_obituary_birthday_1);
        txt_obituary_birthday_2 = (TextView) findViewById(R.id.txt_obituary_birthday_2);

        txt_obituary_die_1 = (TextView) findViewById(R.id.txt_obituary_die_1);
        txt_obituary_die_2 = (TextView) findViewById(R.id.txt_obituary_die_2);

        img_memorial_header_1 = (ImageView) findViewById(R.id.img_memorial_header_1);
        img_memorial_header_2 = (ImageView) findViewById(R.id.img_memorial_header_2);
        img_add_obituary = (ImageView) findViewById(R.id.img_add_obituary);
        img_delete_obituary = (ImageView) findViewById(R.id.img_delete_obituary);
        btn_next_one = (Button) findViewById(R.id.btn_next_one);

        img_memorial_header_1.setOnClickListener(this);
        img_memorial_header_2.setOnClickListener(this);
        img_add_obituary.setOnClickListener(this);
        img_delete_obituary.setOnClickListener(this);
        btn_next_one.setOnClickListener(this);

        txt_obituary_birthday_1.setOnClickListener(this);
        txt_obituary_birthday_2.setOnClickListener(this);
        txt_obituary_die_1.setOnClickListener(this);
        txt_obituary_die_2.setOnClickListener(this);
    }

    /**
     * Which portraits are being uploaded: 0 none, 1 first only, 2 second only, 3 both; set in
     * uploadPhoto and read by the upload callback and by addDeparted to pick URL fields.
     */
    int indexPhotoState = 0;

    /**
     * Opens a date picker seeded from the text already in textView and writes the picked date back
     * as year/month/day, for example 1985/3/7.
     */
    public void initDate(final TextView textView) {

        closeKeyboard();
        DatePickerDialog.OnDateSetListener datelistener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months run from 0, so March arrives as 2 and is stored as 3.
                date = year + "/" + (month + 1) + "/" + day;
                textView.setText(date);
            }
        };

        // The neutral button writes the unknown label instead of a date; check treats that label
        // as filled in.
        DialogInterface.OnClickListener dateoclicklitener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                switch (which) {
                    case DialogInterface.BUTTON_NEUTRAL:
                        textView.setText("不详");
                        break;
                }
            }
        };

        DatePickerDialog dialog;
        String time = textView.getText().toString();
        int year = 1960;
        int month = 0;
        int day = 1;
        // Text without a slash, such as an empty field or the unknown label, keeps the 1960-01-01
        // default; "1985/3/7" seeds year 1985, month 2, day 7.
        if (time.contains("/")) {
            year = Integer.parseInt(time.split("/")[0]);
            month = Integer.parseInt(time.split("/")[1]) - 1;
            day = Integer.parseInt(time.split("/")[2]);

        }
        dialog = new DatePickerDialog(mContext,
                datelistener
                , //在这 new DatePickerDialog.OnDateSetListener()一样
                year, month, day);
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "不详", dateoclicklitener);
        dialog.show();
    }

    /**
     * Fills the spinner with the relation list; index tells the listener whether a selection
     * updates mRelationId1 (1) or mRelationId2 (2).
     */
    public void initSpanner(Spinner spinner, final int index) {

        closeKeyboard();
        ArrayAdapter<MemorialRalationBean> adapter = new ArrayAdapter<MemorialRalationBean>(mContext, android.R.layout.simple_spinner_item, mRelationList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (index == 1) {
                    // pos indexes mRelationList directly because the adapter is built from that
                    // same list.
                    mRelationId1 = mRelationList.get(pos).getRelation_id();
                } else if (index == 2) {
                    mRelationId2 = mRelationList.get(pos).getRelation_id();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }


    @Override
    public void onClick(View v) {
        // Routes every click on this screen: submit, add or remove the second block, choose a
        // portrait, or open one of the four date pickers.
        final int id = v.getId();
        switch (id) {
            case R.id.btn_next_one:
                // Upload starts only once check passes; check also fills the date fields that
                // later requests read.
                if (check()) {
                    uploadPhoto();
                }
                break;

            case R.id.img_add_obituary:
                twoDeparted = true;
                layout_obituary_2.setVisibility(View.VISIBLE);
                break;

            case R.id.img_delete_obituary:
                // Only hides the block; the second person's entered values and photo path remain
                // in the fields.
                layout_obituary_2.setVisibility(View.INVISIBLE);
                twoDeparted = false;
                break;

            case R.id.img_memorial_header_1:
                imageClickIndex = 1;
                ImageSelectorActivity.start(MemorialDepartedCreateActivity.this, 1, ImageSelectorActivity.MODE_SINGLE, true, true, true);
                break;

            case R.id.img_memorial_header_2:
                imageClickIndex = 2;
                ImageSelectorActivity.start(MemorialDepartedCreateActivity.this, 1, ImageSelectorActivity.MODE_SINGLE, false, true, false);
                break;

            case R.id.txt_obituary_birthday_1:
                initDate(txt_obituary_birthday_1);
                break;

            case R.id.txt_obituary_birthday_2:
                initDate(txt_obituary_birthday_2);
                break;

            case R.id.txt_obituary_die_1:
                initDate(txt_obituary_die_1);
                break;

            case R.id.txt_obituary_die_2:
                initDate(txt_obituary_die_2);
                break;
        }
    }

    /**
     * 检查是否输入了合法信息
     */
    private boolean check() {
        // Returns false after showing a toast for the first empty field. In create mode the first
        // person is checked, and the second only when twoDeparted; in upgrade mode only the second
        // is checked.
        if (!isUpdateMode) {
            if (TextUtils.isEmpty(edit_obituary_name_1.getText().toString().trim())) {
                showToast("逝者名称不能为空");
                return false;
            }

            obituary_birthday_1 = txt_obituary_birthday_1.getText().toString().trim();
            if (TextUtils.isEmpty(obituary_birthday_1)) {
                showToast("逝者生辰不能为空");
                return false;
            }

            obituary_die_1 = txt_obituary_die_1.getText().toString().trim();
            if (TextUtils.isEmpty(obituary_die_1)) {
                showToast("逝者忌日不能为空");
                return false;
            }

            if (TextUtils.isEmpty(mRelationId1)) {
                showToast("请选择逝者关系");
                return false;
            }


            if (!twoDeparted) {
                return true;
            }
        }


        // Reached in upgrade mode, or in create mode with two departed persons.
        if (TextUtils.isEmpty(edit_obituary_name_2.getText().toString().trim())) {
            showToast("第二名逝者名称不能为空");
            return false;
        }

        obituary_birthday_2 = txt_obituary_birthday_2.getText().toString().trim();
        if (TextUtils.isEmpty(obituary_birthday_2)) {
            showToast("第二名逝者生辰不能为空");
            return false;
        }

        obituary_die_2 = txt_obituary_die_2.getText().toString().trim();
        if (TextUtils.isEmpty(obituary_die_2)) {
            showToast("第二名逝者忌日不能为空");
            return false;
        }

        if (TextUtils.isEmpty(mRelationId2)) {
            showToast("请选择逝者第二名关系");
            return false;
        }

        return true;
    }

    /**
     * Builds the list of photos to send and sets indexPhotoState. Example: photo_path_1 set,
     * photo_path_2 set, twoDeparted false gives state 1 with only path 1 sent; with twoDeparted
     * true it is state 3 with both, first then second.
     */
    private void uploadPhoto() {

        List<String> photo_path_list = new ArrayList<String>();

        // A second photo counts only while twoDeparted is true, which is why each branch tests it
        // alongside the path.
        if (TextUtils.isEmpty(photo_path_1) && (TextUtils.isEmpty(photo_path_2) || !twoDeparted)) {
            indexPhotoState = 0;
        } else if (!TextUtils.isEmpty(photo_path_1) && !TextUtils.isEmpty(photo_path_2) && twoDeparted) {
            photo_path_list.add(photo_path_1);
            photo_path_list.add(photo_path_2);
            indexPhotoState = 3;
        } else if (!TextUtils.isEmpty(photo_path_1) && (TextUtils.isEmpty(photo_path_2) || !twoDeparted)) {
            photo_path_list.add(photo_path_1);
            indexPhotoState = 1;
        } else if (TextUtils.isEmpty(photo_path_1) && !TextUtils.isEmpty(photo_path_2) && twoDeparted) {
            photo_path_list.add(photo_path_2);
            indexPhotoState = 2;
        }


        if (photo_path_list.size() > 0) {
            showProgressDialog();
            UploadPhotoUtils.uploadPhoto(photo_path_list, new UploadPhotoUtils.UploadPhotoListener() {
                @Override
                public List<String> uploadSuccess(List<String> data) {
                    dismissProgressDialog();
                    if (indexPhotoState == 1) {

                        if (data != null && data.size() >= 1) {
                            head_url_1 = data.get(0);
                        } else {
                            showToast("服务器返回错误参数");
                            return data;
                        }
                    } else if (indexPhotoState == 2) {

                        if (data != null && data.size() >= 1) {
                            head_url_2 = data.get(0);
                        } else {
                            showToast("服务器返回错误参数");
                            return data;
                        }
                    } else if (indexPhotoState == 3) {

                        if (data != null && data.size() >= 2) {
                            head_url_1 = data.get(0);
                            head_url_2 = data.get(1);
                        } else {
                            showToast("服务器返回错误参数");
                            return data;
                        }
                    }
                    // The next step is the same as when no photo is chosen, but it runs only after
                    // the upload succeeds.
                    if (isUpdateMode) {
                        updateStone();
                    } else {
                        addDeparted();
                    }
                    return data;
                }

                @Override
                public void uploadError(String error) {
                    dismissProgressDialog();
                    showToast("图片上传失败，请稍后再试");
                }
            });
        } else {
            if (isUpdateMode) {
                updateStone();
            } else {
                addDeparted();
            }
        }
    }

    //升级墓碑
    private void updateStone() {
        // Opens the tombstone chooser for the host cemetery; its reply comes back to
        // onActivityResult under UPDATE_MEMORIAL_STONE carrying a tombstone id.
        Intent intent = new Intent(this, MemoriaChoiceTombstoneActivity.class);
        intent.putExtra("tombstone_type", "2");
        intent.putExtra("cemetery_id", getIntent().getStringExtra("host_cemetery_id"));
        intent.putExtra("mode", "update_stone");
        startActivityForResult(intent, UPDATE_MEMORIAL_STONE);
    }

    //编辑纪念馆
    private void editMemorial(final String stoneId) {
        // Renames the cemetery to the first name field and, if uploaded, sets the first portrait.
        // Only on success does it continue to updateMemorial, so an error here stops the upgrade
        // before the second person is sent.
        String url = "http://app.memorial.example/home/miss/updatejn";
        Map<String, String> params = new HashMap<String, String>();
        params.put("cemetery_id", getIntent().getStringExtra("host_cemetery_id"));
        params.put("cemetery_name", edit_obituary_name_1.getText().toString().trim());
        if (!TextUtils.isEmpty(head_url_1)) {
            params.put("head_portrait", head_url_1);
        }

        showProgressDialog("正在更新纪念馆信息");

        sendNetRequest(url, params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                ToastUtils.shortToast(mContext, "更新成功");
                dismissProgressDialog();
                updateMemorial(stoneId);
            }

            @Override
            public void onErrorResponse(String error, boolean isNetError) {
                dismissProgressDialog();
                showToast(error);
            }
        });
    }

    //升级接口
    private void updateMemorial(String stoneId) {
        String url = "http://app.memorial.example/home/miss/shengji";
        Map<String, String> params = new HashMap<>();
        // The portrait field is added only when a second local photo was picked, and it carries
        // the uploaded URL for that photo.
        if (photo_path_2 != null) {
            params.put("head_portrait", head_url_2);
        }
        params.put("cemetery_id", getIntent().getStringExtra("host_cemetery_id"));
        params.put("departed_name", edit_obituary_name_2.getText().toString().trim());
        params.put("relation_id", mRelationId2);
        params.put("birthday", obituary_birthday_2);
        params.put("deathday", obituary_die_2);
        // The tombstone id comes from the chooser's result in onActivityResult.
        params.put("tombstone_id", stoneId);

        showProgressDialog("正在升级纪念馆");

        sendNetRequest(url, params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                dismissProgressDialog();
                showToast("升级成功");
                MemorialDepartedCreateActivity.this.finish();
            }

            @Override
            public void onErrorResponse(String error, boolean isNetError) {
                dismissProgressDialog();
                showToast(error);
            }
        });
    }

    //添加逝者
    public void addDeparted() {
        String url = "http://app.memorial.example/home/miss/adddeparted";
        // The empty-string prefix turns a null value into the text null rather than a missing
        // value.
        Map<String, String> params = new ArrayMap<String, String>();
        params.put("uid", BaseApplication.uid);
        params.put("departed_name1", "" + edit_obituary_name_1.getText().toString().trim());
        params.put("relation_id1", "" + mRelationId1);
        params.put("birthday1", "" + obituary_birthday_1);
        params.put("deathday1", "" + obituary_die_1);

        // Portrait fields follow indexPhotoState from the latest uploadPhoto, so only slots that
        // were actually uploaded are sent.
        if (indexPhotoState == 1) {
            params.put("head_portrait1", head_url_1);
        } else if (indexPhotoState == 2) {
            params.put("head_portrait2", head_url_2);
        } else if (indexPhotoState == 3) {
            params.put("head_portrait1", head_url_1);
            params.put("head_portrait2", head_url_2);
        }

        if (twoDeparted) {
            params.put("departed_name2", "" + edit_obituary_name_2.getText().toString().trim());
            params.put("relation_id2", "" + mRelationId2);
            params.put("birthday2", "" + obituary_birthday_2);
            params.put("deathday2", "" + obituary_die_2);
        }

        // This activity is the listener, so the reply is handled by onSuccessResponse below.
        sendNetRequest(url, params, this);
    }

    @Override
    public void onSuccessResponse(String response) {
        super.onSuccessResponse(response);
        GsonParser<MemorialDepartedBean> parser = new GsonParser<MemorialDepartedBean>(MemorialDepartedBean.class, response);
        DataTemplant<MemorialDepartedBean> dataTemplant = parser.fromJson();
        if (dataTemplant != null && dataTemplant.getData() != null) {
            if (dataTemplant.getData() instanceof MemorialDepartedBean) {
                MemorialDepartedBean departedBean = dataTemplant.getData();

                Intent intent = new Intent(this, MemoriaChoiceTombstoneActivity.class);
                intent.putExtra("tombstone_type", departedBean.getTombstone_type());
                intent.putExtra("cemetery_id", departedBean.getCemetery_id());
                startActivity(intent);
            } else {
                showToast("请求失败");
            }
        } else {
            showToast("请求失败");
        }
    }

    /**
     * Request code for the tombstone chooser launched by updateStone and matched in
     * onActivityResult.
     */
    private final int UPDATE_MEMORIAL_STONE = 9001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; a cancelled selector or chooser leaves all state
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == ImageSelectorActivity.REQUEST_IMAGE) {
                // The selector returns its picks as a serializable list under "outputList"; single
                // mode means only the first entry is used.
                ArrayList<String> images = (ArrayList<String>) data.getSerializableExtra("outputList");
                if (images != null && images.size() > 0) {
                    if (imageClickIndex == 1) {
                        photo_path_1 = images.get(0);
                        Glide.with(this).load(photo_path_1).into(img_memorial_header_1);
                    } else if (imageClickIndex == 2) {
                        photo_path_2 = images.get(0);
                        Glide.with(this).load(photo_path_2).into(img_memorial_header_2);
                    }
                }
            }
            if (requestCode == UPDATE_MEMORIAL_STONE) {
                String stoneId = data.getStringExtra("tombstone_id");
                // A first portrait URL means the cemetery record is updated first, and
                // editMemorial then calls updateMemorial itself.
                if (head_url_1 != null) {
                    editMemorial(stoneId);
                } else {
                    updateMemorial(stoneId);
                }
                btn_next_one.setText("升级");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points here, so a newer instance is not
        // cleared when an older one is destroyed.
        if (mCreateMemorialFirst == this) {
            mCreateMemorialFirst = null;
        }
        super.onDestroy();
    }

    InputMethodManager imm;

    /**
     * peekDecorView can return null before the window has a decor view, in which case there is no
     * keyboard to hide.
     */
    private void closeKeyboard() {
        View localView = getWindow().peekDecorView();
        if (null != localView) {
            imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);
        }

    }


}
