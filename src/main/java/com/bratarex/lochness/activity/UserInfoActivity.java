/*
 * Lets a logged-in user view and edit their profile: photo, nickname, job, sex, birthday and
 * address. The screen is filled from GlobalData.sUserInfo, and each edit is collected in mUserInfo
 * until the title-bar right text is clicked or a photo upload finishes; either one sends an
 * update. A successful update reply triggers a fresh user-info request, whose reply replaces the
 * global profile and refreshes the rows. The photo follows its own chain: action sheet, then
 * camera or album, then the system crop writing a file, then a write-permission check, then a
 * multipart upload whose returned URL goes into the update. Address choices come from a local JSON
 * file, and job choices come from a server list fetched when the screen starts.
 */
package com.bratarex.lochness.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.base.httplibrary.basedata.UserInfo;
import com.base.httplibrary.service.BaseRequest;
import com.base.httplibrary.service.RespParser;
import com.base.httplibrary.service.TokenRequestData;
import com.base.myandroidlibrary.activity.BaseActivity;
import com.base.myandroidlibrary.util.DateTimeUtil;
import com.base.myandroidlibrary.util.Logger;
import com.base.myandroidlibrary.util.StrUtil;
import com.base.myandroidlibrary.util.ToastUtil;
import com.base.myandroidlibrary.util.Utility;
import com.base.myandroidlibrary.view.ActionSheetDialog;
import com.base.myandroidlibrary.view.CircleImageView;
import com.base.myandroidlibrary.view.SelectTableView;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bratarex.lochness.GlobalData;
import com.bratarex.lochness.R;
import com.bratarex.lochness.basedata.ProvinceBean;
import com.bratarex.lochness.net.RespParser.ClassificationRespParser;
import com.bratarex.lochness.net.RespParser.UploadImageRespParser;
import com.bratarex.lochness.net.RespParser.UserInfoRespParser;
import com.bratarex.lochness.net.requestUrl.RequestJobListHttp;
import com.bratarex.lochness.net.requestUrl.RequestUpdateUserInfoHttp;
import com.bratarex.lochness.net.requestUrl.RequestUserInfoHttp;
import com.bratarex.lochness.net.requestdata.UpdateUserInfoRequestData;
import com.bratarex.lochness.net.requestdata.UserInfoRequestData;
import com.bratarex.lochness.util.FileUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request codes fall into three separate groups: request types for HTTP replies, activity-result
 * codes and permission codes. Because each group goes through its own callback, a number shared
 * between groups (1, 2, 4, 5) does not clash.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request types are matched in onResponseWork. A reply of any other type is treated as the
     * reply to a profile update.
     */
    private static final int REQ_USER_INFO = 1;
    private static final int REQ_JOB_LIST = 2;

    /**
     * Holds the crop result so the upload can resume in onRequestPermissionsResult once write
     * permission is granted.
     */
    private Intent mIntent;

    private CircleImageView mivUserPhoto;//用户头像
    private LinearLayout mllUserPhoto;//用户头像布局
    private SelectTableView mstvUserName;//用户昵称
    private SelectTableView mstvUserJob;//职业
    private SelectTableView mstvUserSex;//性别
    private SelectTableView mstvBirthday;//出生日期
    private SelectTableView mstvUserAddress;//居住地


    /**
     * A MediaStore row created before the camera starts. The camera writes the photo into it, and
     * the same URI is then handed to the crop.
     */
    private Uri mPhotoUri;
    /**
     * The fixed file the crop writes to. setViewAndGetFilePath reads it back when the crop result
     * carries no data URI.
     */
    private Uri mUriTempFile;

    private static final int START_ACTIVITY_REQCODE_CUT_PHOTO = 3;
    private static final int MY_PERMISSIONS_REQUEST_READ_FILE = 4;
    private static final int MY_PERMISSIONS_REQUEST_WRITE_FILE = 5;
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 6;

    public static final int START_ACTIVITY_REQCODE_TAKE_PHOTO = 1;
    public static final int START_ACTIVITY_REQCODE_OPEN_ALBUM = 2;
    private static final int START_GENDER = 5;

    /**
     * Starts empty and collects only the user's edits. updateUserInfo fills any field left blank
     * from the global profile before sending.
     */
    private UserInfo mUserInfo;//传递的用户信息
    private static final int STUDY_DATE_REQ_CODE = 4;  //选择日期的RequestCode
    /**
     * True while SelectDateActivity is open; cleared when it returns.
     */
    protected boolean mHavDialog;//是否已经开启了弹出框

    private BottomSheetDialog dialog;

    /**
     * Binds the rows and routes every click to onClick in this activity.
     */
    @Override
    protected void onInitLayout() {
        setContentView(R.layout.activity_user_info);

        mivUserPhoto = (CircleImageView) findViewById(R.id.iv_user_photo);
        mllUserPhoto = (LinearLayout) findViewById(R.id.ll_user_photo);
        mllUserPhoto.setOnClickListener(this);
        mstvUserName = (SelectTableView) findViewById(R.id.stv_name);
        mstvUserName.setOnClickListener(this);
        mstvUserJob = (SelectTableView) findViewById(R.id.stv_job);
        mstvUserJob.setOnClickListener(this);
        mstvUserSex = (SelectTableView) findViewById(R.id.stv_sex);
        mstvUserSex.setOnClickListener(this);
        mstvBirthday = (SelectTableView) findViewById(R.id.stv_birthday);
        mstvBirthday.setOnClickListener(this);
        mstvUserAddress = (SelectTableView) findViewById(R.id.stv_address);
        mstvUserAddress.setOnClickListener(this);

    }

    @Override
    protected void onInitWork(Bundle savedInstanceState) {
        super.onInitWork(savedInstanceState);

        // The VM policy is installed only on first creation, not when the activity is rebuilt from
        // saved state.
        if (savedInstanceState == null) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                builder.detectFileUriExposure();
            }
        }

        chooseAddress();
        mUserInfo = new UserInfo();
        setUserInfo();
        requestJobList();
    }

    /**
     * Does nothing when not logged in. Otherwise it shows the saved global values, not pending
     * edits, so after an update reply it discards the labels of any unsaved edits.
     */
    private void setUserInfo() {
        if (!GlobalData.sLogin) {
            return;
        }

        //从网络端加载头像
        RequestOptions options = new RequestOptions();
        options.error(R.mipmap.icon_default_avatar);
        options.centerCrop();
        options.dontAnimate();
        // If the photo URL fails to load, the default avatar is shown.
        Glide.with(this).load(GlobalData.sUserInfo.getPhotoUrl()).apply(options).into(mivUserPhoto);
        mstvUserName.setRightLabelText(GlobalData.sUserInfo.getNick());
        mstvUserJob.setRightLabelText(GlobalData.sUserInfo.getJob());
        // "1" shows as male (男); anything else, including null or "0", shows as female (女).
        mstvUserSex.setRightLabelText("1".equals(GlobalData.sUserInfo.getSex())?"男":"女");
        mstvBirthday.setRightLabelText(GlobalData.sUserInfo.getBirthday());
        mstvUserAddress.setRightLabelText(GlobalData.sUserInfo.getAddress());
    }

    /**
     * Each field of mUserInfo that StrUtil.isNull treats as blank is copied from the global
     * profile, so the server receives a full profile rather than blanks. Both callers pass
     * mUserInfo itself, so the filled object is the one sent.
     */
    private void updateUserInfo(UserInfo userInfo) {

        if (StrUtil.isNull(mUserInfo.getPhotoUrl())) {
            mUserInfo.setPhotoUrl(GlobalData.sUserInfo.getPhotoUrl());
        }

        if (StrUtil.isNull(mUserInfo.getNick())) {
            mUserInfo.setNick(GlobalData.sUserInfo.getNick());
        }

        if (StrUtil.isNull(mUserInfo.getJob())) {
            mUserInfo.setJob(GlobalData.sUserInfo.getJob());
        }

        if (StrUtil.isNull(mUserInfo.getSex())) {
            mUserInfo.setSex(GlobalData.sUserInfo.getSex());
        }

        if (StrUtil.isNull(mUserInfo.getBirthday())) {
            mUserInfo.setBirthday(GlobalData.sUserInfo.getBirthday());
        }

        if (StrUtil.isNull(mUserInfo.getAddress())) {
            mUserInfo.setAddress(GlobalData.sUserInfo.getAddress());
        }

        UpdateUserInfoRequestData reqData = new UpdateUserInfoRequestData();
        reqData.setUserInfo(userInfo);
        new RequestUpdateUserInfoHttp(reqData, this);
        httpRequestStart(reqData, false);
    }

    /**
     * Called only after a successful update reply, and reloads the profile for the current user
     * id.
     */
    private void requestUserInfo() {
        UserInfoRequestData reqData = new UserInfoRequestData();
        reqData.setUid(GlobalData.sUserId);
        reqData.setRequestType(REQ_USER_INFO);

        new RequestUserInfoHttp(reqData, this);
        httpRequestStart(reqData);
    }

    /**
     * Tagged REQ_JOB_LIST so its reply fills the three job lists used by selectJob.
     */
    private void requestJobList() {
        TokenRequestData reqData = new TokenRequestData();
        reqData.setRequestType(REQ_JOB_LIST);

        new RequestJobListHttp(reqData, this);
        httpRequestStart(reqData);
    }

    @Override
    protected void onResponseWork(BaseRequest req, String strResp) {
        super.onResponseWork(req, strResp);

        int reqType = req.getRequestType();

        if (reqType == REQ_USER_INFO) {
            UserInfoRespParser parser = new UserInfoRespParser();//用户信息
            if (parser.parse(this, strResp)) {//解析成功
                // Replacing the global profile means later blank-filling in updateUserInfo and the
                // nickname dialog's prefill both use the saved values. RESULT_OK tells the caller
                // that the profile changed.
                GlobalData.sUserInfo = parser.getUserInfo();//设置全局变量
                ToastUtil.shortShow(this, "保存信息成功");

                setUserInfo();
                setResult(RESULT_OK);
            }
        } else if (reqType == REQ_JOB_LIST) {

            ClassificationRespParser parser = new ClassificationRespParser();
            if (parser.parse(this, strResp)) {
                // Three parallel levels: job2 and job3 are indexed by the first-level and then
                // second-level position. They stay null until this reply is parsed.
                mJob1Items = parser.getJob1Items();
                mJob2Items = parser.getJob2Items();
                mJob3Items = parser.getJob3Items();
            }
        } else {
            // Replies of any other type, such as the one from updateUserInfo, which sets no type,
            // land here. A parsed OK reply leads to reloading the profile.
            RespParser parser = new RespParser();
            if (parser.parse(this, strResp)) {//解析成功
                if (parser.isOK()) {
                    requestUserInfo();
                }
            }

        }
    }

    /**
     * Offers three choices: camera, album or cancel. Only the camera path checks a permission
     * first.
     */
    private void updateHeadImageDialog() {

        new ActionSheetDialog(this).builder().setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getResources().getString(R
                                .string.label_take_photo), ActionSheetDialog.SheetItemColor.GreenBlue,
                        new ActionSheetDialog.OnSheetItemClickListener() {

                            @RequiresApi(api = Build.VERSION_CODES.M)
                            @Override
                            public void onClick(int which) {
                                // When camera permission is missing, the request is made and
                                // onRequestPermissionsResult calls takePhoto again if it is
                                // granted.
                                if (ContextCompat.checkSelfPermission(UserInfoActivity.this,
                                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(
                                            new String[]{Manifest.permission.CAMERA},
                                            MY_PERMISSIONS_REQUEST_CAMERA);
                                } else {
                                    // Permission has already been granted
                                    takePhoto();
                                }

                            }
                        })
                .addSheetItem(getResources().getString(R
                                .string.label_photo_album), ActionSheetDialog.SheetItemColor.GreenBlue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                openAlbum();
                            }
                        })
                .addSheetItem(getResources().getString(R
                                .string.cancel), ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {

                            @Override
                            public void onClick(int which) {
                            }
                        }).show();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void takePhoto() {
        if (!Utility.isSDcardOK()) {
            ToastUtil.shortShow(this, getResources().getString(R
                    .string.please_make_sure_sdcard));
            return;
        }

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // This request is made under the camera code, so a grant is routed to the camera
            // branch of onRequestPermissionsResult, which calls takePhoto again; that second call
            // finds the permission and creates the row.
            requestPermissions(
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_CAMERA);
        } else {
            mPhotoUri = getContentResolver().insert(MediaStore.Images
                    .Media.EXTERNAL_CONTENT_URI, new ContentValues
                    ());
        }

        // The camera starts only when a URI exists. If permission was only just requested and no
        // earlier URI is held, nothing starts on this call.
        if (mPhotoUri != null) {
            Intent intent = new Intent(MediaStore
                    .ACTION_IMAGE_CAPTURE);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);

            startActivityForResult(intent, START_ACTIVITY_REQCODE_TAKE_PHOTO);
        }
    }

    /**
     * Starts the system crop on the given image, asking for a 1:1 square scaled to 260×260 and
     * written to mUriTempFile. The result comes back under START_ACTIVITY_REQCODE_CUT_PHOTO.
     */
    public void beginCrop(Uri uri) {
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);//currently is 1/1
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 260);
        intent.putExtra("outputY", 260);

        mUriTempFile = Uri.parse("file:///" + Environment
                .getExternalStorageDirectory().getPath() + "/small.jpg");
        intent.putExtra("output", mUriTempFile);

        startActivityForResult(intent, START_ACTIVITY_REQCODE_CUT_PHOTO);
    }


    /**
     * 打开相册选择图片
     */
    public void openAlbum() {
        Intent openAblumIntent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(openAblumIntent, START_ACTIVITY_REQCODE_OPEN_ALBUM);
    }

    /**
     * Turns a crop result into a local file path. A data URI in the intent is used as it is.
     * Otherwise the cropped file is decoded and added to the gallery, and the content URI of that
     * new image is used. On an IOException the URI stays null, and Utility.getRealFilePath gets
     * null.
     */
    public String setViewAndGetFilePath(Intent data) {
        Uri imgSrc = null;
        if (data.getData() != null) {

            // Get the Uri of the selected file
            imgSrc = data.getData();
        } else {
            Bitmap bitMap = null;
            try (InputStream in = getContentResolver().openInputStream(mUriTempFile)) {
                bitMap = BitmapFactory.decodeStream(in);

                // insertImage returns the URI string of the new row, so each upload through this
                // branch adds another copy of the image to the gallery.
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitMap, null, null);

                imgSrc = Uri.parse(path);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return Utility.getRealFilePath(this, imgSrc);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == START_ACTIVITY_REQCODE_TAKE_PHOTO) {
            if (resultCode == RESULT_OK) {
                // The camera wrote into mPhotoUri through EXTRA_OUTPUT, so that URI, not the
                // returned intent, is cropped.
                beginCrop(mPhotoUri);
            }
        } else if (requestCode == START_ACTIVITY_REQCODE_OPEN_ALBUM) {
            if (resultCode == RESULT_OK) {
                //用户选中了相册 则获得Uri
                beginCrop(data.getData());
            }
        } else if (requestCode == START_ACTIVITY_REQCODE_CUT_PHOTO) {
            if (resultCode == RESULT_OK) {
                mIntent = data;
                // Write permission is checked before setViewAndGetFilePath may insert into
                // MediaStore. The crop intent was saved just above so the permission callback can
                // finish the job.
                if (ContextCompat.checkSelfPermission(UserInfoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_FILE);
                } else {
                    uploadFile(setViewAndGetFilePath(mIntent));
                }

            }
        } else if (requestCode == START_GENDER) {
            if(resultCode == RESULT_OK){

                // GenderActivity returning 1 means male. Any other value, including -1 when the
                // extra is missing, is recorded as "0" and shown as female.
                if (data.getIntExtra(GenderActivity.KEY_GENDER, -1) == 1) {
                    mstvUserSex.setRightLabelText("男");
                    mUserInfo.setSex(String.valueOf(1));
                } else {
                    mstvUserSex.setRightLabelText("女");
                    mUserInfo.setSex(String.valueOf(0));
                }
            }

        } else if (requestCode == STUDY_DATE_REQ_CODE) {
            // Cleared whether the date was picked or the picker was cancelled.
            mHavDialog = false;
            if (resultCode == RESULT_OK) {
                String dateStr = data.getStringExtra(SelectDateActivity.KEY_SELECTED_DATE);
                // The picked string is converted by DateTimeUtil, and the label shows the
                // converted value, so the label and the sent value match.
                mUserInfo.setBirthday(DateTimeUtil.longDate2Long_Date(dateStr));
                mstvBirthday.setRightLabelText(mUserInfo.getBirthday());
            }
        }
    }

    /**
     * Does nothing when there is no path (a crop whose file could not be read) or the file does not
     * exist. On a parsed reply it shows the new photo, stores
     * its URL and at once sends the profile update, together with any other pending edits.
     */
    private void uploadFile(final String uploadFilePath) {
        if (uploadFilePath == null) {
            return;
        }

        // 创建目标File对象
        final File uploadFile = new File(uploadFilePath);

        if (uploadFile.exists()) {
            OkHttpUtils.post()
                    .addFile("file_image", uploadFilePath, uploadFile)
                    .url(GlobalData.sConfig.getServerUrl() + "/File/uploadsImage")
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // Hands the whole body to onResponse as a string.
                            return response.body().string();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A failed upload only shows the exception text; the photo and
                            // mUserInfo are left unchanged.
                            ToastUtil.shortShow(UserInfoActivity.this, e.toString());
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            Logger.d("url", response.toString());//这个是服务器返回的结果
                            UploadImageRespParser parser = new UploadImageRespParser();
                            if (parser.parse(UserInfoActivity.this, response.toString())) {//解析成功
                                RequestOptions options = new RequestOptions();
                                options.error(R.mipmap.icon_default_avatar);
                                options.centerCrop();
                                options.dontAnimate();
                                Glide.with(UserInfoActivity.this).load(parser.getPhotoUrl()).apply(options).into(mivUserPhoto);
                                // The new URL is put into mUserInfo before the update so the
                                // server stores it instead of the old global URL.
                                mUserInfo.setPhotoUrl(parser.getPhotoUrl());


                                updateUserInfo(mUserInfo);
                            }

                        }
                    });
        }

    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is read, because each request here asks for a single permission.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA:
                if (grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                } else {
                    ToastUtil.shortShow(this, "Permission Denied");
                }
                // This case returns directly, so super is not called for it, unlike the other
                // cases.
                return;
            // On a grant this only creates the MediaStore row; it does not start the camera.
            case MY_PERMISSIONS_REQUEST_READ_FILE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mPhotoUri = getContentResolver().insert(MediaStore.Images
                            .Media.EXTERNAL_CONTENT_URI, new ContentValues
                            ());
                }
                break;
            case MY_PERMISSIONS_REQUEST_WRITE_FILE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Resumes the upload with the crop intent saved in onActivityResult.
                    uploadFile(setViewAndGetFilePath(mIntent));
                }
                break;

            default: {
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
    }

    //点击事件的监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_user_photo:
                updateHeadImageDialog();
                break;
            case R.id.stv_name:
                showReplyDialog();
                break;
            case R.id.stv_job:
                selectJob();
                break;
            case R.id.stv_sex:
                startActivityForResult(new Intent(this, GenderActivity.class), START_GENDER);
                break;
            case R.id.stv_birthday:
                selectDate();
                break;
            case R.id.stv_address:
                selectCity();
                break;
        }
    }

    /**
     * Address data as three parallel levels: provinces, the cities of each province, and the areas
     * of each city. The picker indexes them by the selected positions.
     */
    private ArrayList<ProvinceBean> mOptions1Items;
    private ArrayList<ArrayList<String>> mOptions2Items;
    private ArrayList<ArrayList<ArrayList<String>>> mOptions3Items;

    private ArrayList<String> mJob1Items;
    private ArrayList<ArrayList<String>> mJob2Items;
    private ArrayList<ArrayList<ArrayList<String>>> mJob3Items;

    /**
     * Reads the local JSON through FileUtil.InitData. It expects an array of provinces, each with
     * "name" and a "city" array whose entries have "name" and an "area" array. Each province id is
     * its array index. On malformed JSON, parsing stops and the lists keep whatever was added
     * before the error.
     */
    private void chooseAddress() {
        String json = FileUtil.InitData(this);
        mOptions1Items = new ArrayList<ProvinceBean>();
        mOptions2Items = new ArrayList<ArrayList<String>>();
        mOptions3Items = new ArrayList<ArrayList<ArrayList<String>>>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                ProvinceBean info = new ProvinceBean();
                info.setId(i);
                info.setName(jsonObject.optString("name"));
                mOptions1Items.add(info);

                ArrayList<String> provinceCityList = new ArrayList<String>();
                JSONArray jsonArray = jsonObject.getJSONArray("city");
                ArrayList<ArrayList<String>> provinceAreaList = new ArrayList<ArrayList<String>>();
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                    provinceCityList.add(jsonObject1.optString("name"));
                    JSONArray jsonArray1 = jsonObject1.getJSONArray("area");
                    ArrayList<String> cityAreaList = new ArrayList<String>();
                    for (int k = 0; k < jsonArray1.length(); k++) {
                        // toString is used so an area entry that is not a string still becomes
                        // text.
                        cityAreaList.add(jsonArray1.get(k).toString());
                    }
                    provinceAreaList.add(cityAreaList);
                }
                mOptions2Items.add(provinceCityList);
                mOptions3Items.add(provinceAreaList);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The last address picked; these are used only to build the label.
     */
    private String mProvince;
    private String mCity;
    private String mArea;

    private void selectCity() {
        // On confirm, the three positions are looked up in the parallel lists and joined with "-".
        // For example, positions (0,1,2) give province 0, its city 1 and that city's area 2. The
        // address is then read back from the label, so the value sent matches what is shown.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                mProvince = mOptions1Items.get(options1).getPickerViewText();
                mCity = mOptions2Items.get(options1).get(options2);
                mArea = mOptions3Items.get(options1).get(options2).get(options3);

                mstvUserAddress.setRightLabelText(mProvince + "-" + mCity + "-" + mArea);
                mUserInfo.setAddress(mstvUserAddress.getMtvRightLabelText());
            }
        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText("请选择地区")//标题
                .setSubCalSize(18)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setTitleColor(ContextCompat.getColor(this, R.color.gray))//标题文字颜色
                .setSubmitColor(0xFF3292F2)//确定按钮文字颜色
                .setCancelColor(ContextCompat.getColor(this, R.color.gray))//取消按钮文字颜色
                .setTitleBgColor(0xFFF2F1F1)//标题背景颜色 Night mode
                .setBgColor(Color.WHITE)//滚轮背景颜色 Night mode
                .setContentTextSize(18)//滚轮文字大小
                .setLineSpacingMultiplier(2.0f)//设置两横线之间的间隔倍数
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0, 0, 0)  //设置默认选中项
                .setOutSideCancelable(false)//点击外部dismiss default true
                .isDialog(false)//是否显示为对话框样式
                .build();

        // The picker opens at (0,0,0) and does not wrap.
        pvOptions.setPicker(mOptions1Items, mOptions2Items, mOptions3Items);//三级选择器
        pvOptions.show();
    }

    private void selectJob() {
        // Works like selectCity over the server job lists, but only the third-level name is shown
        // and stored. It depends on the REQ_JOB_LIST reply having filled the lists.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String job1 = mJob1Items.get(options1);
                String job2 = mJob2Items.get(options1).get(options2);
                String job3 = mJob3Items.get(options1).get(options2).get(options3);

                mstvUserJob.setRightLabelText(job3);
                mUserInfo.setJob(mstvUserJob.getMtvRightLabelText());
            }
        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText("请选择职业")//标题
                .setSubCalSize(18)//确定和取消文字大小
                .setTitleSize(16)//标题文字大小
                .setTitleColor(ContextCompat.getColor(this, R.color.gray))//标题文字颜色
                .setSubmitColor(0xFF3292F2)//确定按钮文字颜色
                .setCancelColor(ContextCompat.getColor(this, R.color.gray))//取消按钮文字颜色
                .setTitleBgColor(0xFFF2F1F1)//标题背景颜色 Night mode
                .setBgColor(Color.WHITE)//滚轮背景颜色 Night mode
                .setContentTextSize(18)//滚轮文字大小
                .setLineSpacingMultiplier(2.0f)//设置两横线之间的间隔倍数
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0, 0, 0)  //设置默认选中项
                .setOutSideCancelable(false)//点击外部dismiss default true
                .isDialog(false)//是否显示为对话框样式
                .build();

        pvOptions.setPicker(mJob1Items, mJob2Items, mJob3Items);//三级选择器
        pvOptions.show();
    }


    /**
     * Opens a bottom sheet prefilled with the saved global nickname, not with a pending edit.
     * Confirming changes only the label and mUserInfo; nothing is sent until the right text is
     * clicked.
     */
    private void showReplyDialog() {//修改昵称的Dialog
        dialog = new BottomSheetDialog(this);
        //使用inflate(int resource, ViewGroup root)
        //resource：资源id
        //root：设置给该view一个父容器，这里为null
        View commentView = LayoutInflater.from(this).inflate(
                R.layout.user_nick_dialog_layout, null);

        final EditText commentText = (EditText) commentView.findViewById(
                R.id.dialog_comment_et);
        final Button btComment = (Button) commentView.findViewById(
                R.id.dialog_comment_bt);
        commentText.setText(GlobalData.sUserInfo.getNick());
        commentText.setSelection(commentText.getText().length()); //将光标追踪到内容的最后


        dialog.setContentView(commentView);//完全覆盖dialog的布局

        btComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String replyContent = commentText.getText().toString().trim();
                // Input that is only whitespace trims to empty and is rejected with a toast,
                // leaving the dialog open.
                if (!TextUtils.isEmpty(replyContent)) {

                    dialog.dismiss();

                    mstvUserName.setRightLabelText(replyContent);
                    mUserInfo.setNick(replyContent);
                } else {
                    Toast.makeText(UserInfoActivity.this,"用户名不能为空",Toast.LENGTH_SHORT).show();
                }
            }
        });

        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                //在内容改变时判断字数是否为null，不为null根据字数改变按钮颜色
                if (!TextUtils.isEmpty(charSequence) && charSequence.length() > 2) {

                    btComment.setBackgroundColor(Color.parseColor("#3292f2"));
                } else {
                    btComment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        dialog.show();

    }

    @Override
    protected void onClickListenerRightText() {
        super.onClickListenerRightText();
        updateUserInfo(mUserInfo);
    }

    /**
     * Opens the date picker bounded by 1900-01-01 and today. It is preselected with the birthday
     * in mUserInfo, which is empty until a date has been picked or an update filled it.
     */
    private void selectDate() {
        mHavDialog = true;
        Intent selectIntent = new Intent(this, SelectDateActivity.class);
        selectIntent.putExtra(SelectDateActivity.KEY_MAX_DATE, DateTimeUtil.getNowDateTimeStr("yyyy-MM-dd"));
        selectIntent.putExtra(SelectDateActivity.KEY_SELECTED_DATE, mUserInfo.getBirthday());
        selectIntent.putExtra(SelectDateActivity.KEY_MIN_DATE, "1900-01-01");
        selectIntent.putExtra(SelectDateActivity.KEY_TITLE, R.string.title_dlg_date_please);
        startActivityForResult(selectIntent, STUDY_DATE_REQ_CODE);
    }
}
