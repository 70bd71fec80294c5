/*
 * Hosts a web editor page in a WebView and bridges it to native photo picking and to the publish
 * flow. The page is loaded from the server URL, EDITOR_PATH and the global token. When the page
 * asks for a file, the chrome client stores its callback in uploadFile or uploadFiles and opens an
 * action sheet offering camera, album or cancel. onActivityResult hands the captured or picked Uri
 * to whichever callback is stored and then clears it, while cancels and refused permissions
 * deliver null through clearUpload. The page's android.showToast call opens Publish3Activity; that
 * activity's result reloads the editor, opens a draft or audit list and fires the back listener.
 */
package com.bratarex.lochness.fragment;

import android.Manifest;
import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.base.myandroidlibrary.fragment.BaseFragment;
import com.base.myandroidlibrary.util.Logger;
import com.base.myandroidlibrary.util.ToastUtil;
import com.base.myandroidlibrary.util.Utility;
import com.base.myandroidlibrary.view.ActionSheetDialog;
import com.base.myandroidlibrary.view.SimpleHorizontalProgressbar;
import com.bratarex.lochness.GlobalData;
import com.bratarex.lochness.R;
import com.bratarex.lochness.activity.AuditListActivity;
import com.bratarex.lochness.activity.DraftListActivity;
import com.bratarex.lochness.activity.Publish3Activity;

/**
 * 写作页面
 */
public class PublishFragment extends BaseFragment {
    /**
     * Request codes for startActivityForResult and requestPermissions; onActivityResult tells
     * camera, album and publish results apart by them.
     */
    private static final int START_ACTIVITY_REQCODE_OPEN_ALBUM = 2;
    public static final int START_ACTIVITY_REQCODE_TAKE_PHOTO = 1;
    private static final int MY_PERMISSIONS_REQUEST_READ_FILE = 4;
    private static final int MY_PERMISSIONS_REQUEST_WRITE_FILE = 5;
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 6;
    private static final int ACT_PUBLISH = 3;
    private static final int STUDY_DATE_REQ_CODE = 4;
    /**
     * Content Uri created in the media store before the camera starts. The camera writes to it,
     * and it is what the page receives on success.
     */
    private Uri mPhotoUri;
    private static final String EDITOR_PATH = "/editor/index.html?token=";
    private String mUrl;
    private WebView mWebView;
    private SimpleHorizontalProgressbar mHorizontalProgressbar;

    /**
     * Pending page callbacks: uploadFile comes from the openFileChooser forms and uploadFiles from
     * onShowFileChooser. Each is given one value and then nulled, so a non-null field means a
     * request is still open.
     */
    private ValueCallback<Uri> uploadFile;
    private ValueCallback<Uri[]> uploadFiles;

    private String mEditorId;
    private String mArticleId;//草稿的Id

    /**
     * Implemented by the host to leave this page. It is called on the page's backPage request and
     * after a publish or audit result.
     */
    public interface onClickBackListener {
        void onClickBack();
    }

    private onClickBackListener mOnClickBackListener;

    public void setOnClickBackListener(onClickBackListener l) {
        this.mOnClickBackListener = l;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.fragment_publish, container, false);

        this.initWaitView(fragmentView);
        this.mWebView = (WebView) fragmentView.findViewById(R.id.web_view);
        // Exposes AndroidClient to the page's JavaScript under the name android, so the page can
        // call its @JavascriptInterface methods.
        this.mWebView.addJavascriptInterface(new AndroidClient(), "android");
        this.mHorizontalProgressbar = (SimpleHorizontalProgressbar) fragmentView.findViewById(R.id.horizontal_pbr);
        WebSettings webSettings = this.mWebView.getSettings();

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置缓存相关 api
        webSettings.setJavaScriptEnabled(true);//设置网页支持 JS 功能
        webSettings.setDomStorageEnabled(true);//使用缓存
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//设置是否通过 JS 打开新窗口

        // The token is appended as is after "token=". mUrl is kept so that later results reload
        // the same editor page.
        mUrl = GlobalData.sConfig.getServerUrl() + EDITOR_PATH + GlobalData.sTokenId;
        this.mWebView.loadUrl(mUrl);//加载 URL

        //设置 webview 可以加载的进度,用于页面的加载进度
        this.mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides. Any lower value shows it again if it is hidden, so a
                // reload after publishing brings the bar back.
                if (newProgress == 100) {
                    mHorizontalProgressbar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == mHorizontalProgressbar.getVisibility()) {
                        mHorizontalProgressbar.setVisibility(View.VISIBLE);
                    }
                    mHorizontalProgressbar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            // Single-Uri file request form. The callback is stored for onActivityResult and the
            // source is chosen in the action sheet; acceptType is not read, so every request
            // offers the same choices.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                Log.i("test", "openFileChooser 1");

                uploadFile = valueCallback;
                updateHeadImageDialog();
            }

            // Same as the two-argument form; capture is not read either.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                Log.i("test", "openFileChooser 3");

                uploadFile = valueCallback;
                updateHeadImageDialog();


            }

            // Returning true tells the WebView that this request is handled here, so
            // filePathCallback must later get a value, which onActivityResult or clearUpload
            // provides.
            @Override
            public boolean onShowFileChooser(WebView webView,ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams){

                Log.i("test", "openFileChooser 4:"+filePathCallback.toString());
                uploadFiles= filePathCallback;
                updateHeadImageDialog();
                return true;

           }


        });


        return fragmentView;
    }

    /**
     * Builds the source choice sheet. Cancelling the sheet and choosing its Cancel item both call
     * clearUpload, which completes the pending callbacks with null.
     */
    private void updateHeadImageDialog() {

        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this.getContext()).builder()
                .setCancelable(true).setCanceledOnTouchOutside(true)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        clearUpload();
                    }
                });
        actionSheetDialog.addSheetItem(getResources().getString(R.string.label_take_photo),
                ActionSheetDialog.SheetItemColor.GreenBlue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    @Override
                    public void onClick(int which) {
                        // Without camera permission the request goes out, and
                        // onRequestPermissionsResult calls takePhoto on a grant or clearUpload on
                        // a refusal.
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA},
                                    MY_PERMISSIONS_REQUEST_CAMERA);
                        } else {
                            takePhoto();
                        }

                    }
                });
        actionSheetDialog.addSheetItem(getResources().getString(R.string.label_photo_album),
                ActionSheetDialog.SheetItemColor.GreenBlue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        openAlbum();
                    }
                });
        actionSheetDialog.addSheetItem(getResources().getString(R.string.cancel),
                ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        clearUpload();
                    }
                });
        actionSheetDialog.show();

    }

    /**
     * When Utility.isSDcardOK() fails, only a toast is shown. Otherwise, once read permission is
     * held, an empty media-store row is inserted to get the output Uri; if that insert yields
     * null, no camera is started.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void takePhoto() {
        if (Utility.isSDcardOK()) {
            if (ContextCompat.checkSelfPermission(PublishFragment.this.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // A grant comes back under the camera code and re-enters takePhoto.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_CAMERA);
                return;
            } else {
                mPhotoUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new ContentValues());
            }
            // EXTRA_OUTPUT makes the camera save the image to mPhotoUri, so the result intent's
            // data is not used for this request code.
            if (mPhotoUri != null) {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
                startActivityForResult(intent, START_ACTIVITY_REQCODE_TAKE_PHOTO);
            }
        } else {
            ToastUtil.shortShow(this.getContext(), getResources()
                    .getString(R.string.please_make_sure_sdcard));
        }

    }

    /**
     * Picks from the external image collection; the chosen item's Uri comes back as the result
     * intent's data.
     */
    public void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, START_ACTIVITY_REQCODE_OPEN_ALBUM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);


        if (Activity.RESULT_OK == resultCode) {
            // After a publish, reloading mUrl resets the editor; then the draft list opens and the
            // host is told to go back.
            if (ACT_PUBLISH == requestCode) {
                mWebView.loadUrl(mUrl);
                startActivity(new Intent(PublishFragment.this.getContext(), DraftListActivity.class));
                if(mOnClickBackListener!=null){
                    mOnClickBackListener.onClickBack();
                }
            } else {
                Uri result;


                if (START_ACTIVITY_REQCODE_TAKE_PHOTO == requestCode) {


                    String photoFilePath = "pic file path:=======";
                    Logger.d("photoFilePath", photoFilePath);
                    // Both callback kinds are checked because the page may have used either
                    // request form. Each receives mPhotoUri, as a single Uri or as a one-element
                    // array.
                    if (null != this.uploadFile) {
                        result = mPhotoUri;
                        this.uploadFile.onReceiveValue(result);
                        this.uploadFile = null;
                    }
                    if (uploadFiles != null) {
                        Uri[] uris = new Uri[]{mPhotoUri};
                        uploadFiles.onReceiveValue(uris);
                        uploadFiles = null;
                    }


                } else if (START_ACTIVITY_REQCODE_OPEN_ALBUM == requestCode) {
                    // A null intent gives a null Uri, or an array holding one null for
                    // uploadFiles.
                    if (this.uploadFile != null) {
                        result = data == null ? null : data.getData();
                        this.uploadFile.onReceiveValue(result);
                        this.uploadFile = null;
                    }
                    if (this.uploadFiles != null) {
                        Uri[] uris = new Uri[]{data == null ? null : data.getData()};
                        this.uploadFiles.onReceiveValue(uris);
                        this.uploadFiles = null;
                    }
                }
            }


        } else if (resultCode == 20) {//跳转审核列表

            // Result code 20 from any activity started here reloads the editor, opens the audit
            // list and tells the host to go back.
            mWebView.loadUrl(mUrl);
            startActivity(new Intent(PublishFragment.this.getContext(), AuditListActivity.class));
            if(mOnClickBackListener!=null){
                mOnClickBackListener.onClickBack();
            }

        } else {
            // Any other result, such as a cancelled camera or picker, completes the pending
            // callbacks with null so the page's request ends.
            clearUpload();
        }

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the camera code is handled here. An empty grantResults, which happens when the
        // request is interrupted, counts as a refusal.
        if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                clearUpload();
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Sends null to each pending callback and forgets it; calling it with nothing pending does
     * nothing.
     */
    private void clearUpload() {
        if (null != this.uploadFile) {
            this.uploadFile.onReceiveValue(null);
            this.uploadFile = null;
        }
        if (uploadFiles != null) {
            uploadFiles.onReceiveValue(null);
            uploadFiles = null;
        }
    }


    /**
     * Bridge object behind the page's android name. backPage forwards the page's back request to
     * the host listener.
     */
    public class AndroidClient {
        @JavascriptInterface
        public void backPage() {
            if (mOnClickBackListener != null) {
                mOnClickBackListener.onClickBack();
            }
        }

        /**
         * Opens Publish3Activity with the editor id from the page and mArticleId, with the result
         * handled under ACT_PUBLISH.
         */
        @JavascriptInterface
        public void showToast(String editorId) {//跳转发布页面
            Intent intent = new Intent(PublishFragment.this.getContext(), Publish3Activity.class);

            intent.putExtra(Publish3Activity.KEY_EDITOR_ID, editorId);
            intent.putExtra(Publish3Activity.KEY_ARTICLE_ID, mArticleId);
            startActivityForResult(intent, ACT_PUBLISH);
        }


    }


}
