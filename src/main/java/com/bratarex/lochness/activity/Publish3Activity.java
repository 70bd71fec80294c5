/*
 * Collects the final settings for an article (a cover image, one target channel and three
 * permission switches) and sends them either as a new article, draft or published, or as an update
 * to an existing draft. On start it fetches the channel list; once that arrives and an article id
 * came in the intent, it fetches that draft and fills the form from it. A cover comes from the
 * camera or gallery, passes through the system crop screen and is uploaded, and the returned URL
 * becomes the cover. Both save paths refuse to send until a cover URL and a channel id are set.
 */
package com.bratarex.lochness.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.base.httplibrary.service.BaseRequest;
import com.base.httplibrary.service.RespParser;
import com.base.httplibrary.service.TokenRequestData;
import com.base.myandroidlibrary.activity.BaseActivity;
import com.base.myandroidlibrary.util.Logger;
import com.base.myandroidlibrary.util.StrUtil;
import com.base.myandroidlibrary.util.ToastUtil;
import com.base.myandroidlibrary.util.Utility;
import com.base.myandroidlibrary.view.ActionSheetDialog;
import com.base.myandroidlibrary.view.ListViewForScrollView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bratarex.lochness.GlobalData;
import com.bratarex.lochness.R;
import com.bratarex.lochness.basedata.ArticleEditor;
import com.bratarex.lochness.basedata.SubscribeData;
import com.bratarex.lochness.net.RespParser.AttentionRespParser;
import com.bratarex.lochness.net.RespParser.UploadImageRespParser;
import com.bratarex.lochness.net.RespParser.UserArticleEditorRespParser;
import com.bratarex.lochness.net.requestUrl.RequestAttentionHttp;
import com.bratarex.lochness.net.requestUrl.RequestCreateArticleHttp;
import com.bratarex.lochness.net.requestUrl.RequestUpdateUserArticleHttp;
import com.bratarex.lochness.net.requestUrl.RequestUserArticleEditorHttp;
import com.bratarex.lochness.net.requestdata.CreateArticleRequestData;
import com.bratarex.lochness.net.requestdata.UpdateUserArticleRequestData;
import com.bratarex.lochness.net.requestdata.UserArticleEditorRequestData;
import com.bratarex.lochness.view.SubscribeChannelView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class Publish3Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Request types tagging each server call; onResponseWork switches on them to choose the parser
     * and what happens on success.
     */
    private static final int REQ_SAVE_ARTICLE = 1;
    private static final int REQ_CREATE_ARTICLE = 2;
    private static final int REQ_ARTICLE_DETAIL = 3;
    private static final int REQ_UP_ARTICLE_DETAIL = 4;

    // 请求权限
    private static final int MY_PERMISSIONS_REQUEST_READ_FILE = 4;
    /**
     * Permission request codes matched in onRequestPermissionsResult; they are separate from the
     * request types and activity result codes, so sharing numbers with them does not clash. The
     * camera code is also used for the storage request in takePhoto, so granting either one
     * re-enters takePhoto.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_FILE = 5;
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 6;

    /// startActivityForResult()方法的请求码
    public static final int START_ACTIVITY_REQCODE_TAKE_PHOTO = 1;
    /**
     * Result codes for startActivityForResult; onActivityResult chains them as camera or album,
     * then crop, then upload.
     */
    public static final int START_ACTIVITY_REQCODE_OPEN_ALBUM = 2;
    private static final int START_ACTIVITY_REQCODE_CUT_PHOTO = 3;

    /**
     * Intent extra keys; a non-empty article id switches the screen into editing an existing
     * draft.
     */
    public static final String KEY_ARTICLE_ID = Publish2Activity.class.getName() + "ArticleId";
    public static final String KEY_EDITOR_ID = Publish3Activity.class.getName() + ".EditorId";

    private Switch mswReprint;
    private Switch mswAnonymity;
    private Switch mswComment;
    private ImageView mivCover;
    private ImageView mivAddImage;
    private ListViewForScrollView mListView;
    /**
     * Gallery entry created in takePhoto for the camera to write into; it is then handed to the
     * crop screen.
     */
    private Uri mPhotoUri;
    /**
     * Crop result kept so the upload can resume from onRequestPermissionsResult once write
     * permission is granted.
     */
    private Intent mIntent;

    /**
     * Channels from the server, also read by the adapter; the SubscribeData check flag marks the
     * chosen one.
     */
    private ArrayList<SubscribeData> mSubscribeArrayList;
    /**
     * Comes from the intent and is replaced by the draft's own editor id when draft details load.
     */
    private String mEditorId;
    /**
     *  存放剪辑后图片的临时文件
     */
    private Uri mUriTempFile;
    /**
     * Server URL of the uploaded cover; set by uploadFile or a loaded draft and required before
     * any save.
     */
    private String mPhotoUrl;
    /**
     * Id of the single selected channel; also required before any save.
     */
    private String mTopicId;
    private MyAdapter mAdapter;
    /**
     * Non-empty when an existing draft is being edited, which makes the save button update instead
     * of create.
     */
    private String mArticleId;

    @Override
    protected void onInitLayout() {
        setContentView(R.layout.activity_publish3);
        mivCover = (ImageView) findViewById(R.id.iv_cover);
        mivCover.setOnClickListener(this);
        mswReprint = (Switch) findViewById(R.id.sw_reprint);
        mswAnonymity = (Switch) findViewById(R.id.sw_anonymity);
        mswComment = (Switch) findViewById(R.id.sw_comment);
        mivAddImage = (ImageView) findViewById(R.id.iv_add_image);
        mivAddImage.setOnClickListener(this);
        mListView = (ListViewForScrollView) findViewById(R.id.lv_data);
        // Single choice: every channel is unchecked before the tapped one is checked, and its id
        // becomes the target channel.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SubscribeChannelView subscribeView = (SubscribeChannelView) view;
                SubscribeData subscribeData = subscribeView.getItemData();
                for (SubscribeData data : mSubscribeArrayList) {
                    data.setCheck(false);
                }
                if (!subscribeData.isCheck()) {
                    subscribeData.setCheck(true);
                }
                mTopicId = subscribeData.getId();
                // The rows draw from the check flag, so they must be redrawn after it changes.
                mAdapter.notifyDataSetChanged();
            }
        });
        TextView tvSave = (TextView) findViewById(R.id.tv_save);
        tvSave.setOnClickListener(this);
    }

    @Override
    protected void onInitWork(Bundle savedInstanceState) {
        super.onInitWork(savedInstanceState);
        mEditorId = getIntent().getStringExtra(KEY_EDITOR_ID);
        // The channel list is requested first; its handler reads mArticleId to decide whether to
        // load the draft, so the id has to be in place before that response is handled.
        requestAttention();
        // The article id is taken from the intent, which keeps it when the activity is restored.
        mArticleId = getIntent().getStringExtra(KEY_ARTICLE_ID);
    }

    /**
     * requestAttention  Post 数据
     */
    private void requestAttention() {
        // No request type is set here, so this response is handled by the default branch of
        // onResponseWork.
        TokenRequestData requestData = new TokenRequestData();
        new RequestAttentionHttp(requestData, this);
        httpRequestStart(requestData);
    }

    /**
     * Sends a new article; type picks the response branch and status the audit state. The save
     * button passes REQ_SAVE_ARTICLE with "0" (draft) and the publish action passes
     * REQ_CREATE_ARTICLE with "1".
     */
    private void createArticle(int type, String status) {
        // A missing cover or channel only shows a toast; nothing is sent.
        if (StrUtil.isNull(mPhotoUrl)) {
            ToastUtil.shortShow(this, "请上传封面图片");
            return;
        }
        if (StrUtil.isNull(mTopicId)) {
            ToastUtil.shortShow(this, "请选择投放频道");
            return;
        }
        CreateArticleRequestData requestData = new CreateArticleRequestData();
        requestData.setEditorId(mEditorId);
        requestData.setArticlePic(mPhotoUrl);
        requestData.setTopicId(mTopicId);
        // Each switch maps to "1" when on and "0" when off, e.g. comments on, reprint off,
        // anonymity off gives "1", "0", "0".
        requestData.setComments_permissions(mswComment.isChecked() ? "1" : "0");
        requestData.setShare_permissions(mswReprint.isChecked() ? "1" : "0");
        requestData.setAuthor_permissions(mswAnonymity.isChecked() ? "1" : "0");
        requestData.setAuditStatus(status);
        requestData.setRequestType(type);
        new RequestCreateArticleHttp(requestData, this);
        httpRequestStart(requestData);
    }

    /**
     * Same checks and fields as createArticle plus the article id, so the existing draft is
     * changed; the response is always handled as REQ_UP_ARTICLE_DETAIL.
     */
    private void updateUserArticle(String status) {
        if (StrUtil.isNull(mPhotoUrl)) {
            ToastUtil.shortShow(this, "请上传封面图片");
            return;
        }
        if (StrUtil.isNull(mTopicId)) {
            ToastUtil.shortShow(this, "请选择投放频道");
            return;
        }
        UpdateUserArticleRequestData requestData = new UpdateUserArticleRequestData();
        requestData.setEditorId(mEditorId);
        requestData.setArticlePic(mPhotoUrl);
        requestData.setTopicId(mTopicId);
        requestData.setComments_permissions(mswComment.isChecked() ? "1" : "0");
        requestData.setShare_permissions(mswReprint.isChecked() ? "1" : "0");
        requestData.setAuthor_permissions(mswAnonymity.isChecked() ? "1" : "0");
        requestData.setAuditStatus(status);
        requestData.setArticleId(mArticleId);
        requestData.setRequestType(REQ_UP_ARTICLE_DETAIL);
        new RequestUpdateUserArticleHttp(requestData, this);
        httpRequestStart(requestData);
    }

    /**
     * 获取草稿详情
     */
    private void requestArticleDetail() {
        // Called only after the channel list is shown, since showArticleData marks the matching
        // channel in that list.
        UserArticleEditorRequestData requestData = new UserArticleEditorRequestData();
        requestData.setArticleId(mArticleId);
        requestData.setRequestType(REQ_ARTICLE_DETAIL);
        new RequestUserArticleEditorHttp(requestData, this);
        httpRequestStart(requestData);
    }

    @Override
    protected void onResponseWork(BaseRequest request, String response) {
        super.onResponseWork(request, response);
        // Save and update close the screen with RESULT_OK, publish with result code 20; a failed
        // parse or a non-OK reply leaves the screen open.
        switch (request.getRequestType()) {
            case REQ_SAVE_ARTICLE: {
                RespParser parser = new RespParser();
                if (parser.parse(this, response) && parser.isOK()) {
                    ToastUtil.shortShow(this, "保存草稿成功");
                    setResult(RESULT_OK);
                    finish();
                }
            }
            break;
            case REQ_CREATE_ARTICLE: {
                RespParser parser = new RespParser();
                if (parser.parse(this, response) && parser.isOK()) {
                    ToastUtil.shortShow(this, "发布成功");
                    setResult(20);
                    finish();
                }
            }
            break;
            case REQ_ARTICLE_DETAIL: {
                UserArticleEditorRespParser parser = new UserArticleEditorRespParser();
                if (parser.parse(this, response)) {
                    ArticleEditor articleEditorData = parser.getArticleEditor();
                    showArticleData(articleEditorData);
                }
            }
            break;
            case REQ_UP_ARTICLE_DETAIL: {
                RespParser parser = new RespParser();
                if (parser.parse(this, response) && parser.isOK()) {
                    ToastUtil.shortShow(this, "更新草稿成功");
                    setResult(RESULT_OK);
                    finish();
                }
            }
            break;
            // Channel list response.
            default: {
                AttentionRespParser parser = new AttentionRespParser();
                if (parser.parse(this, response)) {
                    mSubscribeArrayList = parser.getSubscribeDataArrayList();
                    if (!mSubscribeArrayList.isEmpty()) {
                        for (SubscribeData data : mSubscribeArrayList) {
                            // Drops the first channel with this fixed title so it cannot be
                            // chosen; the break is required because removing from an ArrayList
                            // inside a for-each and then continuing would throw
                            // ConcurrentModificationException.
                            if ("深度专题".equals(data.getTitle())) {
                                mSubscribeArrayList.remove(data);
                                break;
                            }
                        }
                    }
                    setData();
                    // Only when editing a draft: its details are fetched now that the channel list
                    // they refer to exists.
                    if (!StrUtil.isNull(mArticleId)) {
                        requestArticleDetail();
                    }
                }
            }
            break;
        }
    }

    /**
     * Fills the form from a loaded draft: editor id, cover, checked channel and the three
     * switches, where "1" turns a switch on and anything else, null included, turns it off.
     */
    private void showArticleData(ArticleEditor articleEditorData) {
        mEditorId = articleEditorData.getEditorId();
        mPhotoUrl = articleEditorData.getArticleImg();
        setCover();
        // Marks the draft's channel without clearing others; if its topic id matches no channel,
        // no row is checked but mTopicId is still set, so saving remains possible.
        for (SubscribeData data : mSubscribeArrayList) {
            if (data.getId().equals(articleEditorData.getTopic_id())) {
                data.setCheck(true);
                mAdapter.notifyDataSetChanged();
            }
        }
        mTopicId = articleEditorData.getTopic_id();
        mswReprint.setChecked("1".equals(articleEditorData.getSharePermissions()));
        mswAnonymity.setChecked("1".equals(articleEditorData.getAuthorPermissions()));
        mswComment.setChecked("1".equals(articleEditorData.getCommentsPermissions()));
    }

    /**
     * A null or empty list hides the rows but keeps their space (INVISIBLE). The adapter is built
     * once over mSubscribeArrayList; later calls only redraw it.
     */
    private void setData() {
        if (mSubscribeArrayList == null || mSubscribeArrayList.isEmpty()) {
            mListView.setVisibility(View.INVISIBLE);
            return;
        }
        mListView.setVisibility(View.VISIBLE);
        if (mAdapter == null) {
            mAdapter = new MyAdapter(this);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onClickListenerRightText() {
        super.onClickListenerRightText();
        // The base activity's right-hand title action publishes, with audit status "1".
        createArticle(REQ_CREATE_ARTICLE, "1");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_image:
            // Both the placeholder and the cover open the picker, so a chosen cover can be
            // replaced.
            case R.id.iv_cover:
                updateHeadImageDialog();
                break;
            case R.id.tv_save: {
                // Editing a draft updates it; otherwise a new draft is created, both with status
                // "0".
                if (!StrUtil.isNull(mArticleId)) {
                    updateUserArticle("0");
                } else {
                    createArticle(REQ_SAVE_ARTICLE, "0");
                }
            }
            break;
        }
    }

    /**
     * 选择封面图片的对话框
     */
    private void updateHeadImageDialog() {
        // Offers camera, album and cancel; the cancel item's handler does nothing.
        new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem(getResources().getString(R.string.label_take_photo), ActionSheetDialog.SheetItemColor.GreenBlue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            @RequiresApi(api = Build.VERSION_CODES.M)
                            public void onClick(int which) {
                                // Without camera permission the request goes out, and takePhoto
                                // runs from onRequestPermissionsResult once it is granted.
                                if (ContextCompat.checkSelfPermission(Publish3Activity.this, Manifest.permission.CAMERA)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
                                } else {
                                    takePhoto();
                                }
                            }
                        })
                .addSheetItem(getResources().getString(R.string.label_photo_album), ActionSheetDialog.SheetItemColor.GreenBlue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                openAlbum();
                            }
                        }).addSheetItem(getResources().getString(R.string.cancel), ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {

            }
        }).show();
    }

    /**
     * take photo by phone camera
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void takePhoto() {
        // Utility.isSDcardOK decides whether external storage can be used; if not, only a toast is
        // shown.
        if (!Utility.isSDcardOK()) {
            ToastUtil.shortShow(this, getResources().getString(R.string.please_make_sure_sdcard));
            return;
        }
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Asked under the camera code, so granting it calls takePhoto again, which then gets
            // past this check.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_CAMERA);
            return;
        } else {
            // An empty gallery entry gives the camera a Uri to write the full-size photo into; if
            // the insert returns null, no camera is started.
            mPhotoUri = getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());

        }
        if (mPhotoUri != null) {
            Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
            startActivityForResult(imageCaptureIntent,
                    START_ACTIVITY_REQCODE_TAKE_PHOTO);
        }
    }

    /**
     * 裁切照片
     *
     * @param uri 照片Uri
     */
    public void beginCrop(Uri uri) {
        // Hands the image to the system crop screen through its extras; aspectX 3 and aspectY 2
        // fix a 3:2 frame, e.g. 300 by 200.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 2);

        // The crop output goes to small.jpg at the external storage root; setViewAndGetFilePath
        // reads it back when the crop result carries no Uri.
        mUriTempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUriTempFile);
        startActivityForResult(intent, START_ACTIVITY_REQCODE_CUT_PHOTO);
    }

    /**
     * 打开相册
     */
    public void openAlbum() {
        // The picked image's Uri comes back in onActivityResult and goes straight to cropping.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, START_ACTIVITY_REQCODE_OPEN_ALBUM);
    }

    /**
     * 照片裁剪后获取图片Uri，并返回图片的路径
     *
     * @param intent 裁剪结果
     */
    public String setViewAndGetFilePath(Intent intent) {
        // A Uri in the result is used as is; otherwise the file at mUriTempFile is decoded and
        // inserted into the gallery to get one. If reading fails, photoUri stays null and
        // Utility.getRealFilePath receives null.
        Uri photoUri = null;
        if (intent.getData() != null) {
            photoUri = intent.getData();
        } else {
            //部分机型没有返回图片Uri，把裁剪后的图片写入了在storage定义的uri的文件中，此时需要手动从uri中读取
            try (InputStream in = getContentResolver().openInputStream(mUriTempFile)) {
                Bitmap bm = BitmapFactory.decodeStream(in);
                // 新的图片插入到系统图库
                ContentResolver cr = this.getContentResolver();
                // insertImage returns the new gallery entry's content Uri as a string.
                String photo = MediaStore.Images.Media.insertImage(cr, bm, null, null);
                photoUri = Uri.parse(photo);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return Utility.getRealFilePath(this, photoUri);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and album results both go to cropping; a step that does not end with RESULT_OK
        // ends the flow silently.
        if (requestCode == START_ACTIVITY_REQCODE_TAKE_PHOTO) {
            if (resultCode == RESULT_OK) {
                beginCrop(mPhotoUri);
            }
        } else if (requestCode == START_ACTIVITY_REQCODE_OPEN_ALBUM) {//打开相册
            if (resultCode == RESULT_OK) {
                beginCrop(data.getData());
            }
        } else if (requestCode == START_ACTIVITY_REQCODE_CUT_PHOTO) {//截图结果
            if (resultCode == RESULT_OK) {
                // Saved so the upload can run later from onRequestPermissionsResult if write
                // permission has to be asked first.
                mIntent = data;
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_FILE);
                } else {
                    uploadFile(setViewAndGetFilePath(mIntent));
                }
            }
        }
    }

    /**
     * A null imagePath (a crop whose file could not be read) or a missing file uploads nothing and
     * shows nothing.
     */
    private void uploadFile(String imagePath) {
        if (imagePath == null) {
            return;
        }
        File file = new File(imagePath);
        if (file.exists()) {
            // Multipart POST of the file under the field name file_image to the configured server
            // URL plus /File/uploadsImage.
            OkHttpUtils.post()
                    .addFile("file_image", imagePath, file)
                    .url(GlobalData.sConfig.getServerUrl() + "/File/uploadsImage")
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // Runs before onResponse and turns the body into the string that
                            // onResponse parses.
                            return response.body().string();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A network failure shows the exception text; the cover stays as it
                            // was.
                            ToastUtil.shortShow(Publish3Activity.this, e.toString());
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            Logger.d("url", response.toString());
                            UploadImageRespParser respParser = new UploadImageRespParser();
                            if (respParser.parse(Publish3Activity.this, response.toString())) {
                                // The returned URL replaces the cover and is what later saves
                                // send.
                                mPhotoUrl = respParser.getPhotoUrl();
                                setCover();
                            }
                        }
                    });
        }
    }

    /**
     * Each request here asks for one permission, so only grantResults[0] is read; an interrupted
     * request delivers none and counts as denied.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // This code covers both the camera request and the storage request from takePhoto; this
        // branch returns before calling super.
        if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                ToastUtil.shortShow(this, "Permission Denied");
            }
            return;
        } else if (requestCode == MY_PERMISSIONS_REQUEST_READ_FILE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Creates the camera target entry when read access is granted under this code.
                mPhotoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            }
        } else if (requestCode == MY_PERMISSIONS_REQUEST_WRITE_FILE) {
            // Resumes the upload of the crop result held in mIntent.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                uploadFile(setViewAndGetFilePath(mIntent));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Swaps the add placeholder for the cover and loads mPhotoUrl with Glide: center-cropped, no
     * fade, and a fallback icon if loading fails.
     */
    private void setCover() {
        mivAddImage.setVisibility(View.GONE);
        mivCover.setVisibility(View.VISIBLE);
        RequestOptions options = new RequestOptions();
        options.error(R.mipmap.icon_no_image);
        options.centerCrop();
        options.dontAnimate();
        Glide.with(this).load(mPhotoUrl).apply(options).into(mivCover);
    }

    /**
     * Rows for the channel list; getView reads the activity's list directly, so it sees the same
     * items the click handler checks.
     */
    private class MyAdapter extends ArrayAdapter<SubscribeData> {

        MyAdapter(Context context) {
            // Resource id 0 is never inflated because getView builds its own rows.
            super(context, 0, mSubscribeArrayList);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            SubscribeData data = mSubscribeArrayList.get(position);
            View itemView;
            SubscribeChannelView itemDataView;
            // A recycled view is reused only if it is a SubscribeChannelView; anything else gets a
            // fresh one.
            if (convertView == null || !(convertView instanceof SubscribeChannelView)) {
                itemDataView = new SubscribeChannelView(getContext());
                itemView = itemDataView;
            } else {
                itemView = convertView;
                itemDataView = (SubscribeChannelView) itemView;
            }
            // bindData is what lets the click handler read the item back through getItemData.
            itemDataView.bindData(data);
            return itemView;
        }
    }
}
