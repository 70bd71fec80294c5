/*
 * Shows the logged-in user's avatar and nickname from GlobalData, plus a settings list for profile
 * editing, cache clearing, about, bind and logout. Profile edits come back through
 * onActivityResult, which reloads the header and passes RESULT_OK on to this activity's caller.
 * Clearing caches wipes Glide's disk and memory caches, an external image cache folder, and
 * WebView databases and folders. After a delay it measures the internal image cache again for the
 * label. Logout sends a request tagged REQ_LOGOUT, and onResponseWork routes by that tag; on
 * success it clears the global session and opens the login screen.
 */
package com.bratarex.lochness.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.httplibrary.service.BaseRequest;
import com.base.httplibrary.service.RespParser;
import com.base.myandroidlibrary.activity.BaseActivity;
import com.base.myandroidlibrary.util.Logger;
import com.base.myandroidlibrary.view.CircleImageView;
import com.base.myandroidlibrary.view.DialogView;
import com.base.myandroidlibrary.view.SelectTableView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bratarex.lochness.GlobalData;
import com.bratarex.lochness.R;
import com.bratarex.lochness.net.requestUrl.RequestLogoutHttp;
import com.bratarex.lochness.net.requestdata.LogoutRequestData;

import java.io.File;
import java.math.BigDecimal;

public class MyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * REQ_LOGOUT tags network requests and ACT_USER_INFO is an activity request code; they share
     * the value 1 but are compared in different places.
     */
    private static final int REQ_LOGOUT = 1;
    private static final int ACT_USER_INFO = 1;

    private CircleImageView mivUserPhoto;
    private TextView mtvName;
    private ImageView mivEditUserInfo;
    private SelectTableView mstvCleanData, mstvAbout, mstvRecommend, mstvBind, mstvLogout;

    private Intent mIntent;
    private Uri mPhotoUri;
    private Handler handler;

    @Override
    protected void onInitLayout() {
        setContentView(R.layout.activity_my);

        mivUserPhoto = (CircleImageView) findViewById(R.id.iv_user_photo);
        mtvName = (TextView) findViewById(R.id.tv_author_name);
        mivEditUserInfo = (ImageView) findViewById(R.id.iv_edit_user_info);
        mstvCleanData = (SelectTableView) findViewById(R.id.stv_clean_data);
        mstvAbout = (SelectTableView) findViewById(R.id.stv_about);
        mstvRecommend = (SelectTableView) findViewById(R.id.stv_recommend);
        mstvBind = (SelectTableView) findViewById(R.id.stv_bind);
        mstvLogout = (SelectTableView) findViewById(R.id.stv_logout);

        mivEditUserInfo.setOnClickListener(this);
        mstvCleanData.setOnClickListener(this);
        mstvAbout.setOnClickListener(this);
        mstvRecommend.setOnClickListener(this);
        mstvBind.setOnClickListener(this);
        mstvLogout.setOnClickListener(this);
        // Created here on the main thread, so the delayed label refresh posted through it also
        // runs on the main thread.
        handler = new Handler();
    }

    @Override
    protected void onInitWork(Bundle savedInstanceState) {
        super.onInitWork(savedInstanceState);
        // The label is the clean-data text followed by the size in full-width brackets; an empty
        // size string leaves the brackets empty.
        mstvCleanData.setLeftLabel(getString(R.string.label_clean_data) + "（" + getCacheSize() + "）");

        setUserInfo();
    }

    @Override
    public void onClick(View v) {
        // One intent is built up front, and only the branches that start an activity give it a
        // target.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_edit_user_info: {
                //跳转至个人信息
                intent.setClass(this, UserInfoActivity.class);
                startActivityForResult(intent, ACT_USER_INFO);
                break;
            }
            case R.id.stv_clean_data: {
                //清理缓存
                DialogView dialog = new DialogView(this);
                dialog.showDialog("清除缓存");
                dialog.setOnEventListener(new DialogView.OnEventListener() {
                    @Override
                    public void ok(int index) {
                        clearImageAllCache();
                        clearWebViewCache();
                        // The disk clear runs on its own thread and nothing waits for it; 1500 ms
                        // later the label is recomputed from whatever is left on disk at that
                        // moment.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mstvCleanData.setLeftLabel(getString(R.string.label_clean_data) + "（" + getCacheSize() + "）");
                            }
                        }, 1500);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            }
            case R.id.stv_about: {
                //关于我们
                intent.setClass(this, AboutActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.stv_bind: {
                intent.setClass(this, BingActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.stv_logout: {
                //注销账户
                DialogView dialog = new DialogView(this);
                dialog.showDialog("是否注销账户");
                dialog.setOnEventListener(new DialogView.OnEventListener() {
                    @Override
                    public void ok(int index) {
                        // Logout starts only after the user confirms; cancel does nothing.
                        logout();
                    }

                    @Override
                    public void cancel() {

                    }
                });

                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK from the user info screen triggers a refresh; passing RESULT_OK up lets
        // this activity's own caller refresh too.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ACT_USER_INFO: {
                    setUserInfo();
                    setResult(RESULT_OK);
                    break;
                }
            }
        }
    }

    /**
     * 设置个人信息
     */
    private void setUserInfo() {
        // Nothing is drawn when not logged in. When logged in, GlobalData.sUserInfo must be set,
        // because its photo URL and nickname are read directly.
        if (GlobalData.sLogin) {
            RequestOptions options = new RequestOptions();
            // A failed load shows the default avatar; centerCrop fills the round view and
            // dontAnimate skips Glide's fade.
            options.error(R.mipmap.icon_default_avatar);
            options.centerCrop();
            options.dontAnimate();
            Glide.with(this).load(GlobalData.sUserInfo.getPhotoUrl())
                    .apply(options)
                    .into(mivUserPhoto);
            mtvName.setText(GlobalData.sUserInfo.getNick());
        }
    }

    /**
     * 注销账户
     */
    private void logout() {
        final LogoutRequestData reqData = new LogoutRequestData();
        // onResponseWork checks this request type to send the response to the logout branch.
        reqData.setRequestType(REQ_LOGOUT);
        new RequestLogoutHttp(reqData, this);
        httpRequestStart(reqData, false);
    }

    @Override
    protected void onResponseWork(final BaseRequest request, final String response) {
        super.onResponseWork(request, response);

        // Any response whose type is not REQ_LOGOUT goes to the else branch and is handled as a
        // profile change.
        if (request.getRequestType() == REQ_LOGOUT) {
            //注销账户成功，跳至登录界面
            RespParser respParser = new RespParser();
            // Both parse and isOK must return true; otherwise global state is left as it was.
            if (respParser.parse(this, response)) {
                if (respParser.isOK()) {
                    // The login flag, token and user id are cleared before the login screen
                    // starts; this activity is not finished here.
                    GlobalData.sLogin = false;
                    GlobalData.sSystemData.setTokenID("");
                    GlobalData.sUserId = "";
                    startActivity(new Intent(this, LoginActivity.class));
                }
            }
        } else {
            //修改个人信息成功，返回上级页面，刷新数据
            RespParser respParser = new RespParser();
            if (respParser.parse(this, response)) {
                if (respParser.isOK()) {
                    // Clearing the bitmap first drops the old avatar before Glide loads the URL
                    // again.
                    mivUserPhoto.setImageBitmap(null);
                    Glide.with(this).load(GlobalData.sUserInfo.getPhotoUrl()).into(mivUserPhoto);
                    this.setResult(RESULT_OK);
                }
            }
        }
    }

    /**
     * 清理Glide磁盘图片缓存
     *
     * @param context
     */
    public void clearImageDiskCache(final Context context) {
        try {
            // Glide's clearDiskCache must run off the main thread. On the main thread the call
            // moves to a new thread and this method returns before the clear finishes; on any
            // other thread it runs in place.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(context).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(context).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清理Clide内存缓存
     *
     * @param context
     */
    public void clearImageMemoryCache(Context context) {
        try {
            // Glide's clearMemory must run on the main thread; from any other thread this method
            // does nothing.
            if (Looper.myLooper() == Looper.getMainLooper()) { //只能在主线程执行
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清理Glide所有图片缓存，并删除外部缓存目录中的图片缓存
     */
    public void clearImageAllCache() {
        // The disk clear may still be running on its thread when the folder delete below starts.
        clearImageDiskCache(this);
        clearImageMemoryCache(this);
        String imageExternalCacheDir = getExternalCacheDir() + "/image_manager_disk_cache";
        // true also removes the folder itself, once it is empty.
        deleteFolderFile(imageExternalCacheDir, true);
    }

    /**
     * 获取图片缓存大小
     *
     * @return
     */
    public String getCacheSize() {
        try {
            // Measures image_manager_disk_cache under the internal cache dir; any exception from
            // the measuring or formatting yields an empty string.
            return getFormatSize(getFolderSize(new File(getCacheDir() + "/image_manager_disk_cache")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 取得文件夹大小
     *
     * @param f
     * @return
     * @throws Exception
     */
    private long getFolderSize(File f) throws Exception {
        // Sums file lengths and recurses into subfolders. When listFiles returns null, for example
        // for a missing folder, the loop throws; the exception is caught and the size summed so
        // far is returned, so a missing folder reports 0.
        long size = 0;
        try {
            File[] flist = f.listFiles();
            for (File file : flist) {
                if (file.isDirectory()) {
                    size = size + getFolderSize(file);
                } else {
                    size = size + file.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 递归删除目录下的所有文件及子目录下所有文件
     *
     * @param filePath
     * @param deleteThisPath true清理该目录下所有文件并删除空目录本身，false只清理该目录下文件而保留该目录
     */
    private void deleteFolderFile(String filePath, boolean deleteThisPath) {
        // An empty path does nothing. Children are always deleted with true, so only the top
        // directory follows deleteThisPath. A directory is removed only once it is empty.
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.isDirectory()) {
                    File files[] = file.listFiles();
                    for (File file1 : files) {
                        deleteFolderFile(file1.getAbsolutePath(), true);
                    }
                }
                if (deleteThisPath) {
                    if (!file.isDirectory()) {
                        file.delete();
                    } else {
                        // listFiles is read again after the children were handled, so a folder
                        // keeps existing if any child could not be removed.
                        if (file.listFiles().length == 0) {
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Formats a content size to be in the form of bytes,
     * kilobytes, megabytes, etc.
     *
     * @param size Size to be formatted.
     * @return The formatted string representing the size.
     */
    private static String getFormatSize(double size) {
        // Each step divides by 1024, and the first unit whose value is under 1 is used. For
        // example, 1536 bytes is 1.5 KB and prints as "1.50KB", and 5242880 bytes prints as
        // "5.00MB". Below 1024 the raw double is printed, so 500 becomes "500.0Byte".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString gives BigDecimal the short decimal form of the double,
            // not its full binary expansion, before HALF_UP rounding to two places.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        // The terabyte value goes to BigDecimal as a double without Double.toString; setScale
        // still rounds it to two places.
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

    /**
     * 清除Webview缓存
     */
    public void clearWebViewCache() {
        try {
            // deleteDatabase removes the named databases from this app's database folder and
            // returns false for a name that is not there.
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // WebView 缓存文件
        File appCacheDir = new File(getFilesDir().getAbsolutePath() + APP_CACHE_DIRNAME);
        Logger.e("webViewCache", "appCacheDir path=" + appCacheDir.getAbsolutePath());

        File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");
        Logger.e("webViewCache", "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());

        // 删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            // deleteFile removes the folder's contents before the folder itself.
            deleteFile(webviewCacheDir);
        }
        // 删除webview 缓存 缓存目录
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
    }

    /**
     * Begins with a slash because it is appended directly to the files dir path, which gives
     * "<filesDir>/webcache".
     */
    private static final String APP_CACHE_DIRNAME = "/webcache";

    /**
     * 递归删除 文件/文件夹
     *
     * @param file
     */
    public void deleteFile(File file) {
        Logger.i("webViewCache", "delete file path=" + file.getAbsolutePath());

        // A file is deleted at once, and a folder is emptied recursively first. A path that does
        // not exist is only logged.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    this.deleteFile(files[i]);
                }
            }
            // Removes a folder after its contents are gone; for a plain file, already deleted
            // above, nothing is left to remove.
            file.delete();
        } else {
            Logger.e("webViewCache", "delete file no exists " + file.getAbsolutePath());
        }
    }
}
