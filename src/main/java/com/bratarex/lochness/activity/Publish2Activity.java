/*
 * Hosts a web-based editor in a WebView and bridges it to the device's camera and gallery. The
 * editor page loads with the session token and an optional editor id, and a JavaScript bridge
 * named "android" lets the page close this screen or open the next publishing step. When the page
 * asks for a file, the chrome client stores the pending callback in one of two fields and shows an
 * action sheet offering camera, album or cancel. The chosen path goes through permission checks
 * and an activity started for result. onActivityResult then passes the captured or picked Uri to
 * whichever callback is waiting and nulls it, while cancel, denial or a non-OK result go to
 * clearUpload, which answers with null.
 */
package com.bratarex.lochness.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.base.myandroidlibrary.activity.BaseActivity;
import com.base.myandroidlibrary.util.Logger;
import com.base.myandroidlibrary.util.StrUtil;
import com.base.myandroidlibrary.util.ToastUtil;
import com.base.myandroidlibrary.util.Utility;
import com.base.myandroidlibrary.view.ActionSheetDialog;
import com.base.myandroidlibrary.view.SimpleHorizontalProgressbar;
import com.bratarex.lochness.GlobalData;
import com.bratarex.lochness.R;

public class Publish2Activity extends BaseActivity {

    /**
     * Each key is the fully qualified class name with the suffix appended directly, with no
     * separator.
     */
    public static final String KEY_ARTICLE_ID = Publish2Activity.class.getName() + "ArticleId";
    public static final String KEY_EDITOR_ID = Publish2Activity.class.getName() + "EditorId";

    private WebView mWebView;

    /**
     * Built when the field is initialized, so GlobalData.sConfig must already be set when this
     * activity is created; the trailing "token=" is completed in onInitWork.
     */
    private String mUrl = GlobalData.sConfig.getServerUrl() + "/editor/index.html?token=";

    @Override
    protected void onInitLayout() {
        setContentView(R.layout.activity_publish2);
        mWebView = (WebView) findViewById(R.id.web_view);
        // Page scripts reach this object as window.android, and only its methods marked
        // @JavascriptInterface can be called.
        mWebView.addJavascriptInterface(new AndroidClient(), "android");
        mHorizontalProgressbar = (SimpleHorizontalProgressbar) findViewById(R.id.horizontal_pbr);
        WebSettings settings = mWebView.getSettings();
        // LOAD_NO_CACHE makes every load go to the network instead of any cached copy.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    @Override
    protected void onInitWork(Bundle savedInstanceState) {
        super.onInitWork(savedInstanceState);
        // Example: ".../editor/index.html?token=" plus the token, then "&editorId=" plus the id
        // when one was passed.
        mUrl += GlobalData.sTokenId;
        // The intent keeps its extras when the activity is recreated.
        mArticleId = getIntent().getStringExtra(KEY_ARTICLE_ID);
        mEditorId = getIntent().getStringExtra(KEY_EDITOR_ID);
        if(!StrUtil.isNull(mEditorId)){
            mUrl += "&editorId=" + mEditorId;
        }
        mWebView.loadUrl(mUrl);
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value shows it again and sets it, so a new
                // navigation makes the bar reappear.
                if(newProgress == 100) {
                    mHorizontalProgressbar.setVisibility(View.INVISIBLE);
                } else {
                    if(View.INVISIBLE == mHorizontalProgressbar.getVisibility()) {
                        mHorizontalProgressbar.setVisibility(View.VISIBLE);
                    }
                    mHorizontalProgressbar.setProgress(newProgress);
                }

                super.onProgressChanged(view, newProgress);
            }

            // These overloads carry no @Override because they match hidden callbacks that older
            // WebView versions invoke by signature; both store the single-Uri callback.
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
                Log.i("test", "openFileChooser 1");
                Publish2Activity.this.uploadFile = uploadFile;
                updateHeadImageDialog();
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                Log.i("test", "openFileChooser 3");
                Publish2Activity.this.uploadFile = uploadFile;
                updateHeadImageDialog();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadFiles, FileChooserParams fileChooserParams) {
                Log.i("test", "openFileChooser 4:" + uploadFiles.toString());
                Publish2Activity.this.uploadFiles = uploadFiles;
                updateHeadImageDialog();
                return true;
            }
        });
    }

    @Override
    protected void onClickListenerRightText() {
        super.onClickListenerRightText();
    }

    public class AndroidClient{

        @JavascriptInterface
        public void backPage(){
            finish();
        }

        @JavascriptInterface
        public void showToast(String editorId){
            Intent intent = new Intent(Publish2Activity.this, Publish3Activity.class);
            intent.putExtra(Publish3Activity.KEY_EDITOR_ID, editorId);
            intent.putExtra(Publish3Activity.KEY_ARTICLE_ID, mArticleId);
            startActivityForResult(intent, ACT_PUBLISH);
        }
    }

    @Override
    protected int getToolbarId() {
        return 0;
    }

    @Override
    protected void onClickListenerLeftText() {
        // The left toolbar action walks back through the WebView history and closes the activity
        // only when there is no page to go back to.
        if(mWebView.canGoBack()){
            mWebView.goBack();
        }else{
            finish();
        }
    }

    /**
     * A non-null value here or in uploadFiles marks a chooser request still waiting for an answer;
     * each is set to null once answered so it receives only one value.
     */
    private ValueCallback<Uri> uploadFile;
    private ValueCallback<Uri[]> uploadFiles;
    /**
     * Content Uri of the empty MediaStore row that the camera writes into, read back when the
     * capture result arrives.
     */
    private Uri mPhotoUri;
    private SimpleHorizontalProgressbar mHorizontalProgressbar;

    private String mArticleId;

    private String mEditorId;

    private void updateHeadImageDialog() {
        // Tapping outside, the back key and the Cancel item all end in clearUpload, so dismissing
        // the sheet still answers the page.
        new ActionSheetDialog(this)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        clearUpload();
                    }
                })
                .addSheetItem(getResources().getString(R.string.label_take_photo), ActionSheetDialog.SheetItemColor.GreenBlue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.M)
                            @Override
                            public void onClick(int which) {
                                // If CAMERA is missing it is requested, and
                                // onRequestPermissionsResult calls takePhoto again once it is
                                // granted.
                                if (PackageManager.PERMISSION_GRANTED !=
                                        ContextCompat.checkSelfPermission(Publish2Activity.this,
                                                Manifest.permission.CAMERA)) {
                                    //申请CAMERA权限
                                    requestPermissions(new String[]{Manifest.permission.CAMERA},
                                            MY_PERMISSIONS_REQUEST_CAMERA);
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
                        })
                .addSheetItem(getResources().getString(R.string.cancel), ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                clearUpload();
                            }
                        })
                .show();
    }

    /**
     * Codes 1 and 2 tell camera and album results apart in onActivityResult; 3 is used for the
     * next publishing step.
     */
    private static final int START_ACTIVITY_REQCODE_OPEN_ALBUM = 2;//打开相册
    public static final int START_ACTIVITY_REQCODE_TAKE_PHOTO = 1;//拍照
    private static final int MY_PERMISSIONS_REQUEST_READ_FILE = 4;
    private static final int MY_PERMISSIONS_REQUEST_WRITE_FILE = 5;
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 6;

    private static final int STUDY_DATE_REQ_CODE = 4;
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void takePhoto() {
        if (!Utility.isSDcardOK()) {
            ToastUtil.shortShow(this, getResources()
                    .getString(R.string.please_make_sure_sdcard));
            return;
        }
        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            //申请READ_EXTERNAL_STORAGE权限
            // A grant comes back under the camera code and re-enters takePhoto.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_CAMERA);
            return;
        } else {
            // Inserting empty ContentValues creates a new image row and returns its Uri; passing
            // that as EXTRA_OUTPUT makes the camera store the full image there, and insert can
            // return null, which the next check handles.
            mPhotoUri = getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new ContentValues());
        }
        if (mPhotoUri != null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
            // 启动相机程序
            startActivityForResult(intent,
                    START_ACTIVITY_REQCODE_TAKE_PHOTO);
        }
    }

    public void openAlbum() {
        // ACTION_PICK on the image collection returns the chosen item's Uri through
        // data.getData().
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, START_ACTIVITY_REQCODE_OPEN_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either RESULT_OK or the literal 20 counts as success; any other code, including a
        // cancelled camera or picker, answers the pending callback with null.
        if(resultCode == RESULT_OK || resultCode == 20){
            if (requestCode == ACT_PUBLISH) {
                setResult(RESULT_OK);
                finish();
            }else if (requestCode == START_ACTIVITY_REQCODE_TAKE_PHOTO) {
                Logger.d("photoFilePath", "pic file path:=======");
                if (uploadFile != null) {
                    uploadFile.onReceiveValue(mPhotoUri);
                    uploadFile = null;
                }
                if(uploadFiles != null){
                    uploadFiles.onReceiveValue(new Uri[]{mPhotoUri});
                    uploadFiles = null;
                }
            } else if (requestCode == START_ACTIVITY_REQCODE_OPEN_ALBUM) {
                if (uploadFile != null) {
                    // If no intent came back, the single-Uri callback gets null, and below, the
                    // array callback gets a one-element array holding null.
                    Uri result = data == null ? null : data.getData();
                    uploadFile.onReceiveValue(result);
                    uploadFile = null;
                }
                if(uploadFiles != null){
                    Uri result = data == null ? null : data.getData();
                    uploadFiles.onReceiveValue(new Uri[]{result});
                    uploadFiles = null;
                }
            }
        }else{
            clearUpload();
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A grant here reruns takePhoto, which checks the next permission, so CAMERA and then
        // storage can be granted one after the other; only the first result in the array is
        // checked.
        if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                clearUpload();
            }
            return;
        }
        // Results for any other request code are passed on to the base class.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 回调为空
     */
    private void clearUpload() {
        // Null tells WebView the chooser was dismissed; setting the fields to null afterwards
        // keeps a callback from being answered twice.
        if (uploadFile != null) {
            uploadFile.onReceiveValue(null);
            uploadFile = null;
        }
        if(uploadFiles != null){
            uploadFiles.onReceiveValue(null);
            uploadFiles = null;
        }
    }

    /**
     * Request code for the next publishing step, different from the camera and album codes so
     * onActivityResult can tell the results apart.
     */
    private static final int ACT_PUBLISH = 3;
}
