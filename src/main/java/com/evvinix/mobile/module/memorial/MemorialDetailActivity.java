/*
 * Edits the record of a deceased person that arrives in the Intent. initData fills the form from
 * that record and then calls initSpinner, which builds two cascading province/city/district
 * spinner chains, one for native place and one for birthplace; getCityBean loads each level from
 * the server. The date buttons open a picker that writes its result back into the button text, and
 * that text is what gets saved. On save, a newly picked photo is uploaded first so its URL can be
 * included, then updateInfo posts the filled-in fields and closes the screen on success.
 */
package com.evvinix.mobile.module.memorial;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.memorial.bean.CityBean;
import com.evvinix.mobile.module.memorial.bean.HumanBean;
import com.evvinix.mobile.module.memorial.bean.MemorialRalationBean;
import com.evvinix.mobile.module.memorial.data.MemorialData;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.net.upload.UploadPhotoUtils;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.ToastUtils;
import com.evvinix.mobile.utils.imgselector.view.ImageSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//逝者编辑界面
public class MemorialDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Record taken from the "humanBean" extra. initData reads it without a null check, so the
     * screen needs that extra, and updateInfo always sends its departed id.
     */
    private HumanBean bean;

    private EditText editName;
    private RadioGroup groupSex;
    private Button btnBirthDate;
    private Button btnDeathDate;
    private TextView tv_date;
    private Button btnSave;
    /**
     * Last date picked, as "year/month/day" text. The local variable of the same name in initDate
     * hides it.
     */
    private String date;

    private Spinner spRegionProvince;
    private Spinner spRegionCity;
    private Spinner spRegionDistrict;

    private Spinner spBirthProvince;
    private Spinner spBirthCity;
    private Spinner spBirthDistrict;
    private Spinner spNation;
    private Spinner spRelationShip;

    /**
     * Each adapter wraps one of the lists below directly, so getCityBean and resetToFirst change
     * the list in place and then call notifyDataSetChanged to redraw the spinner.
     */
    private ArrayAdapter<CityBean> birthCityAdapter;
    private ArrayAdapter<CityBean> birthDistrictAdapter;
    private ArrayAdapter<CityBean> provinceAdapter;
    private ArrayAdapter<CityBean> regionDistrictAdapter;
    private ArrayAdapter<CityBean> regionCityAdapter;
    private List<MemorialRalationBean> relationList;

    /**
     * These lists start empty. Each refill puts firstBean at index 0 and the server items after
     * it, so position 0 is always the placeholder.
     */
    private List<CityBean> birthCityList = new ArrayList<>();
    private List<CityBean> birthDistrictList = new ArrayList<>();
    private List<CityBean> provinceList = new ArrayList<>();
    private List<CityBean> regionDistrictList = new ArrayList<>();
    private List<CityBean> regionCityList = new ArrayList<>();
    /**
     * One shared "请选择" placeholder with id -1, set up in initData and added to all five lists.
     * getCityBean returns at once for a negative id, so selecting the placeholder never requests a
     * child level.
     */
    private CityBean firstBean = new CityBean();

    /**
     * Filled by initData from the stored dates. They stay 0 when a date is empty or "不详".
     */
    private int birthYear;
    private int birthMonth;
    private int birthDate;
    private int deathYear;
    private int deathMonth;
    private int deathDate;
    private String sex;

    //日期选择标识，0为出生日期，1为死亡日期
    int dataTag = 0;

    /**
     * These are not Activity request codes. getCityBean only uses them to decide which list a
     * response refills, so they just need to be distinct.
     */
    private final int PROVINCE_LIST_REQUEST = 100;
    private final int BIRTH_CITY_REQUEST = 111;
    private final int BIRTH_DISTRICT_REQUEST = 112;
    private final int REGION_CITY_REQUEST = 101;
    private final int REGION_DISTRICT_REQUEST = 102;

    private ImageView imgUpload;
    /**
     * URL returned by a successful upload. It stays empty otherwise, and updateInfo only sends it
     * when it is non-empty.
     */
    private String head_portrait = "";
    /**
     * Local path picked in the image selector. If it is non-empty, save uploads the photo before
     * calling updateInfo.
     */
    private String photoPath = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_memorail_detail;
    }

    /**
     * initData uses editName, groupSex and the date buttons bound here, so these lookups must run
     * before it.
     */
    @Override
    protected void initView() {
        setTitle("逝者详细编辑");
        editName = (EditText) findViewById(R.id.edit_detail_memorial_name);
        editName.setSingleLine();
        btnBirthDate = (Button) findViewById(R.id.btn_detail_memorial_birthdate);
        btnBirthDate.setOnClickListener(this);
        btnDeathDate = (Button) findViewById(R.id.btn_detail_memorial_death);
        btnDeathDate.setOnClickListener(this);
        btnSave = (Button) findViewById(R.id.btn_detail_memorial_save);
        btnSave.setOnClickListener(this);
        groupSex = (RadioGroup) findViewById(R.id.rg_detail_memorial_name);
    }

    /**
     * The listeners below use adapters that are created further down in this method. By the time a
     * spinner reports a selection, all of them are assigned.
     */
    private void initSpinner() {
        spRelationShip = (Spinner) findViewById(R.id.spinner_detail_memorial_relationship);
        // The relationship spinner shows each bean's text form. updateInfo later sends that text
        // unless it reads "请选择".
        ArrayAdapter<MemorialRalationBean> relationAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, relationList);
        relationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spRelationShip.setAdapter(relationAdapter);

        spRegionProvince = (Spinner) findViewById(R.id.spinner_detail_memorial_province);
        provinceAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, provinceList);
        // Picking a native province clears city and district back to the placeholder, then asks
        // for that province's cities. Picking the placeholder (id -1) stops after the reset.
        bindSpinnerAdapter(spRegionProvince, provinceAdapter);
        spRegionProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                resetToFirst(regionCityList, regionCityAdapter);
                resetToFirst(regionDistrictList, regionDistrictAdapter);
                getCityBean(provinceList.get(position).getId(), REGION_CITY_REQUEST);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spBirthProvince = (Spinner) findViewById(R.id.spinner_detail_memorial_province_b);
        // The birth province spinner shares provinceAdapter and provinceList with the native
        // province spinner, so one province fetch fills both.
        bindSpinnerAdapter(spBirthProvince, provinceAdapter);
        spBirthProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same cascade as the native chain, but it refills the birthplace city and
                // district lists.
                resetToFirst(birthCityList, birthCityAdapter);
                resetToFirst(birthDistrictList, birthDistrictAdapter);
                getCityBean(provinceList.get(position).getId(), BIRTH_CITY_REQUEST);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spRegionCity = (Spinner) findViewById(R.id.spinner_detail_memorial_city);
        regionCityAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, regionCityList);
        bindSpinnerAdapter(spRegionCity, regionCityAdapter);
        spRegionCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A new city invalidates the districts, so they are reset before the districts for
                // that city's id are requested.
                resetToFirst(regionDistrictList, regionDistrictAdapter);
                getCityBean(regionCityList.get(position).getId(), REGION_DISTRICT_REQUEST);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spRegionDistrict = (Spinner) findViewById(R.id.spinner_detail_memorial_district);
        regionDistrictAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, regionDistrictList);
        bindSpinnerAdapter(spRegionDistrict, regionDistrictAdapter);
        // Nothing happens on district selection; updateInfo reads the selected district when the
        // user saves.
        spRegionDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spBirthCity = (Spinner) findViewById(R.id.spinner_detail_memorial_city_b);
        birthCityAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, birthCityList);
        bindSpinnerAdapter(spBirthCity, birthCityAdapter);
        spBirthCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing the birth city resets the birth districts and requests the districts
                // under the chosen city's id.
                resetToFirst(birthDistrictList, birthDistrictAdapter);
                getCityBean(birthCityList.get(position).getId(), BIRTH_DISTRICT_REQUEST);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spBirthDistrict = (Spinner) findViewById(R.id.spinner_detail_memorial_district_b);
        birthDistrictAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, birthDistrictList);
        bindSpinnerAdapter(spBirthDistrict, birthDistrictAdapter);
        spBirthDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Starts the chain: upid 0 asks for the top-level provinces, which fill provinceList for
        // both province spinners.
        getCityBean(0, PROVINCE_LIST_REQUEST);
    }

    /** Leaves only the 请选择 entry in a list below a changed choice, so none of the old entries stay. */
    private void resetToFirst(List<CityBean> list, ArrayAdapter<CityBean> adapter) {
        list.clear();
        // The placeholder is put back so the spinner keeps one row and position 0 still maps to id
        // -1.
        list.add(firstBean);
        adapter.notifyDataSetChanged();
    }

    private void bindSpinnerAdapter(Spinner spinner, ArrayAdapter<CityBean> adapter) {
        // Both the relationship spinner and these city spinners use the same platform dropdown
        // layout.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }


    @Override
    public void initData() {
        // The record must be Serializable and present, because every line below reads from it.
        bean = (HumanBean) getIntent().getSerializableExtra("humanBean");
        relationList = MemorialData.getMemorialRelation(mContext);
        // The placeholder is configured before initSpinner runs, since every list puts this
        // instance first.
        firstBean.setId(-1);
        firstBean.setName("请选择");
        firstBean.setUpid(0);
        if (bean.getSex() != null) {
            // The stored sex is read as a Double. For example, 1.0 becomes (int) 1, then "1",
            // which checks female. Only "0" checks male.
            sex = String.valueOf((int) ((Double) bean.getSex()).doubleValue());
            if (sex.equals("0")) {
                groupSex.check(R.id.rb_detail_memorial_male);
            } else {
                groupSex.check(R.id.rb_detail_memorial_female);
            }
        }
        spNation = (Spinner) findViewById(R.id.spinner_detail_memorial_nation);

        if (!TextUtils.isEmpty(bean.getBirthday())) {
            // Dashes become slashes, so "YYYY-M-D" is parsed the same way as "YYYY/M/D". The year
            // is the first four characters; x and y are the first and second slashes (x is 4 for a
            // four-digit year); the month lies between them and the day follows y.
            String birthString = bean.getBirthday().replace("-", "/");
            if (!birthString.equals("不详")) {
                birthYear = Integer.valueOf(birthString.substring(0, 4)).intValue();
                int x = birthString.indexOf("/");
                int y = birthString.indexOf("/", x + 1);
                birthMonth = Integer.valueOf(birthString.substring(x + 1, y)).intValue();
                birthDate = Integer.valueOf(birthString.substring(y + 1)).intValue();
            }
        }
        if (!TextUtils.isEmpty(bean.getDeathday())) {
            String deathString = bean.getDeathday().replace("-", "/");
            // "不详" means the date is unknown and skips parsing. Any other non-empty text must have
            // three numeric parts or the Integer.valueOf calls throw.
            if (!deathString.equals("不详")) {
                int x = deathString.indexOf("/");
                int y = deathString.indexOf("/", x + 1);
                deathYear = Integer.valueOf(deathString.substring(0, 4)).intValue();
                deathMonth = Integer.valueOf(deathString.substring(x + 1, y)).intValue();
                deathDate = Integer.valueOf(deathString.substring(y + 1)).intValue();
            }
        }

        if (!TextUtils.isEmpty(bean.getDeparted_name())) {
            editName.setText(bean.getDeparted_name());
        }
        if (!TextUtils.isEmpty(bean.getBirthday())) {
            // The raw stored string is shown, including "不详". updateInfo sends the button text
            // back unchanged unless the user picks a new date.
            btnBirthDate.setText(bean.getBirthday());
        }
        if (!TextUtils.isEmpty(bean.getDeathday())) {
            btnDeathDate.setText(bean.getDeathday());
        }

        imgUpload = (ImageView) findViewById(R.id.img_detail_memorial_upload);
        imgUpload.setOnClickListener(this);
        if (bean.getHead_portrait() != null) {
            // centerCrop fills the square view, and the default avatar is shown while the stored
            // portrait loads.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.bg_default_avatar);
            Glide.with(mContext)
                    .load(bean.getHead_portrait())
                    .apply(options)
                    .into(imgUpload);
        }
        // The spinners are built last because they need firstBean and relationList, which are set
        // above.
        initSpinner();
    }

    //日期选择器
    public void initDate(TextView textView) {
        // The clicked button is kept in tv_date so both listeners below write to the button that
        // opened the dialog.
        tv_date = textView;

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Only the neutral "不详" button changes the text. Other buttons just close the
                // dialog, and a picked date arrives through listener2.
                switch (which) {
                    case DialogInterface.BUTTON_NEUTRAL:
                        tv_date.setText("不详");
                        break;
                }
            }
        };


        DatePickerDialog.OnDateSetListener listener2 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months count from zero, so picking the third month gives monthOfYear
                // 2, which is stored as "3".
                date = year + "/" + (monthOfYear + 1) + "/" + dayOfMonth;
                tv_date.setText(date);
            }
        };

        // The picker opens on the date already in the button. For example, "YYYY/3/5" splits into
        // year, month 3-1=2 (zero-based) and day 5. Text without a slash, such as empty or "不详",
        // falls back to January 1, 1960.
        String date = textView.getText().toString().replace("-", "/");
        int year;
        int month;
        int day;

        if (date.contains("/")) {
            year = Integer.parseInt(date.split("/")[0]);
            month = Integer.parseInt(date.split("/")[1]) - 1;
            day = Integer.parseInt(date.split("/")[2]);
        } else {
            year = 1960;
            month = 0;
            day = 1;
        }

        DatePickerDialog dialog = new DatePickerDialog(mContext, listener2, year, month, day);
        // The neutral button offers "不详" as an answer besides a real date.
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "不详", listener);
        dialog.show();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_detail_memorial_birthdate://出生日期
                dataTag = 0;
                initDate((TextView) v);
                break;
            case R.id.btn_detail_memorial_death:
                dataTag = 1;
                initDate((TextView) v);
                break;
            case R.id.btn_detail_memorial_save:
                // With a new photo, upload() calls updateInfo from its success callback. Without
                // one, the form is saved directly with no portrait field.
                if (!TextUtils.isEmpty(photoPath)) {
                    upload();
                } else {
                    updateInfo(); //更新详细编辑资料
                }
                break;
            case R.id.img_detail_memorial_upload: //头像
                // The chosen image comes back through onActivityResult with
                // ImageSelectorActivity.REQUEST_IMAGE.
                ImageSelectorActivity.start(this, 1, ImageSelectorActivity.MODE_SINGLE, true, true, true);
                break;
        }
    }

    //联动请求接口
    private void getCityBean(int id, final int requestCode) {

        // A negative id comes from the placeholder. Skipping the request leaves the lists below as
        // the reset left them.
        if (id < 0) {
            return;
        }

        showProgressDialog();

        String url = "http://app.memorial.example/home/miss/option";

        HashMap<String, String> params = new HashMap<String, String>();
        // The server returns the children of the given upid: 0 for provinces, or a province or
        // city id for the next level down.
        params.put("upid", String.valueOf(id));

        sendNetRequest(url, params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                dismissProgressDialog();
                GsonParser<CityBean> parser = new GsonParser<>(CityBean.class, response);
                DataTempList<CityBean> cityList = parser.fromJsonList();
                // If parsing gives null, every list keeps its earlier contents.
                if (cityList != null) {
                    // requestCode picks the list to rebuild. Each case clears it, puts firstBean
                    // at index 0 and appends the server items, keeping position 0 on the
                    // placeholder.
                    switch (requestCode) {
                        case PROVINCE_LIST_REQUEST:
                            provinceList.clear();
                            provinceList.add(0, firstBean);
                            provinceList.addAll(cityList.getData());
                            provinceAdapter.notifyDataSetChanged();
                            break;
                        case REGION_CITY_REQUEST:
                            regionCityList.clear();
                            regionCityList.add(0, firstBean);
                            regionCityList.addAll(cityList.getData());
                            regionCityAdapter.notifyDataSetChanged();
                            break;
                        case REGION_DISTRICT_REQUEST:
                            regionDistrictList.clear();
                            regionDistrictList.add(0, firstBean);
                            regionDistrictList.addAll(cityList.getData());
                            regionDistrictAdapter.notifyDataSetChanged();
                            break;
                        case BIRTH_CITY_REQUEST:
                            birthCityList.clear();
                            birthCityList.add(0, firstBean);
                            birthCityList.addAll(cityList.getData());
                            birthCityAdapter.notifyDataSetChanged();
                            break;
                        case BIRTH_DISTRICT_REQUEST:
                            birthDistrictList.clear();
                            birthDistrictList.add(0, firstBean);
                            birthDistrictList.addAll(cityList.getData());
                            birthDistrictAdapter.notifyDataSetChanged();
                            break;
                    }
                }
            }

            @Override
            public void onErrorResponse(String errorMsg, boolean isNetWorkError) {
                // On failure, the message is shown and the list stays at the single placeholder
                // that the parent selection left.
                dismissProgressDialog();
                showToast(errorMsg);
            }
        });
    }

    //选择图片页面回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 图片选择结果回调
        if (resultCode == RESULT_OK && requestCode == ImageSelectorActivity.REQUEST_IMAGE) {
            // Only the first returned path is used. The preview shows at once, but the upload
            // waits until save.
            ArrayList<String> images = (ArrayList<String>) data.getSerializableExtra("outputList");
            if (images != null && images.size() > 0) {
                photoPath = images.get(0);

                Glide.with(mContext).load(photoPath).into(imgUpload);
            }
        }
    }

    //上传图片
    public void upload() {
        // The uploader takes a list, so the single photo is wrapped in a one-element list.
        List<String> photo_path_list = new ArrayList<>();
        photo_path_list.add(photoPath);
        showProgressDialog("图片上传中");
        UploadPhotoUtils.uploadPhoto(photo_path_list, new UploadPhotoUtils.UploadPhotoListener() {
            @Override
            public List<String> uploadSuccess(List<String> urlList) {

                // updateInfo runs even when the URL list is empty; in that case the other fields
                // are saved without a portrait.
                dismissProgressDialog();
                if (urlList != null && urlList.size() > 0) {
                    head_portrait = urlList.get(0);
                    LogUtil.i("图片上传成功");
                } else {
                    LogUtil.i("图片上传失败");
                }
                updateInfo();
                return urlList;
            }

            @Override
            public void uploadError(String errorMsg) {
                // The save stops here, but photoPath is kept, so the next save attempts the upload
                // again.
                dismissProgressDialog();
                showToast("图片上传失败，请稍后再试");
            }
        });
    }

    //详细编辑保存按钮
    private void updateInfo() {

        // departed_id is always sent. Every other field is added only when it has a value, so any
        // field left out stays unchanged.
        Map<String, String> params = new ArrayMap<>();
        params.put("departed_id", String.valueOf(bean.getDeparted_id()));
        if (!TextUtils.isEmpty(editName.getText())) {
            params.put("departed_name", editName.getText().toString());
        }
        // If neither radio button is checked, no sex field is sent.
        if (groupSex.getCheckedRadioButtonId() == R.id.rb_detail_memorial_male) {
            params.put("sex", "0");
        }
        if (groupSex.getCheckedRadioButtonId() == R.id.rb_detail_memorial_female) {
            params.put("sex", "1");
        }
        // The date is sent as the button's text: "不详", the stored format, or "year/month/day" from
        // the picker.
        if (!TextUtils.isEmpty(btnDeathDate.getText())) {
            params.put("deathday", btnDeathDate.getText().toString());
        }
        if (!TextUtils.isEmpty(btnBirthDate.getText())) {
            params.put("birthday", btnBirthDate.getText().toString());
        }
        // Placeholder choices are recognized by comparing the selected item's text with "请选择".
        if (spNation.getSelectedItem() != null && !spNation.getSelectedItem().toString().equals("请选择")) {
            params.put("nation", spNation.getSelectedItem().toString());
        }
        // A place is sent only when its district is chosen. A province and city without a district
        // sends nothing for that place.
        if (spBirthDistrict.getSelectedItem() != null && !spBirthDistrict.getSelectedItem().toString().equals("请选择")) {
            params.put("birthplace_shen", spBirthProvince.getSelectedItem().toString());
            params.put("birthplace_shi", spBirthCity.getSelectedItem().toString());
            params.put("birthplace_qu", spBirthDistrict.getSelectedItem().toString());
        }
        // Same rule for native place: all three levels are sent together, or none are.
        if (spRegionDistrict.getSelectedItem() != null && !spRegionDistrict.getSelectedItem().toString().equals("请选择")) {
            params.put("native_shen", spRegionProvince.getSelectedItem().toString());
            params.put("native_shi", spRegionCity.getSelectedItem().toString());
            params.put("native_qu", spRegionDistrict.getSelectedItem().toString());
        }
        if (spRelationShip.getSelectedItem() != null && !spRelationShip.getSelectedItem().toString().equals("请选择")) {
            params.put("relation_name", spRelationShip.getSelectedItem().toString());
        }
        if (!TextUtils.isEmpty(head_portrait)) {
            params.put("head_portrait", head_portrait);
        }

        String url = "http://app.memorial.example/home/miss/updatesz";

        showProgressDialog("信息正在保存");

        // On success the screen shows a toast and closes. On error it stays open with the entries
        // intact, so the user can save again.
        sendNetRequest(url, params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                dismissProgressDialog();
                ToastUtils.shortToast(mContext, "保存成功");
                finish();
            }

            @Override
            public void onErrorResponse(String errorMsg, boolean isNetWorkError) {
                dismissProgressDialog();
                ToastUtils.shortToast(mContext, errorMsg);
            }
        });
    }
}
