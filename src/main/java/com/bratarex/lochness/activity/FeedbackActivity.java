/*
 * Lets the user write a feedback message, attach one image and send both to the server. Tapping
 * either image view opens a chooser for camera or album, and both routes pass through a 3:2 crop.
 * The cropped file is then uploaded as a multipart POST, and the URL the server returns is kept in
 * mImageUrl and shown in mivImage. Submitting sends the trimmed text together with that URL, and a
 * successful response closes the screen. Permission callbacks restart the flow where it stopped:
 * the camera code calls takePhoto again, and the write code resumes the upload from the crop
 * result saved in mIntent.
 */
package com.bratarex.lochness.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.base.httplibrary.service.BaseRequest;
import com.base.httplibrary.service.RespParser;
import com.base.myandroidlibrary.activity.BaseActivity;
import com.base.myandroidlibrary.util.Logger;
import com.base.myandroidlibrary.util.StrUtil;
import com.base.myandroidlibrary.util.ToastUtil;
import com.base.myandroidlibrary.util.Utility;
import com.base.myandroidlibrary.view.ActionSheetDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bratarex.lochness.GlobalData;
import com.bratarex.lochness.R;
import com.bratarex.lochness.net.RespParser.UploadImageRespParser;
import com.bratarex.lochness.net.requestUrl.RequestFeedbackHttp;
import com.bratarex.lochness.net.requestdata.FeedbackRequestData;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @Description:意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener{
	
	private EditText metContent;
	private ImageView mivAddImage,mivImage;
	/**
	 * Crop result saved here so that onRequestPermissionsResult can run the upload after write
	 * permission is granted.
	 */
	private Intent mIntent;
	/**
	 * Request codes for requestPermissions, matched again in onRequestPermissionsResult to decide
	 * how the flow resumes.
	 */
	private static final int MY_PERMISSIONS_REQUEST_READ_FILE = 4;
	private static final int MY_PERMISSIONS_REQUEST_WRITE_FILE = 5;
	private static final int MY_PERMISSIONS_REQUEST_CAMERA = 6;
	public static final int START_ACTIVITY_REQCODE_TAKE_PHOTO = 1;	// 拍照
	public static final int START_ACTIVITY_REQCODE_OPEN_ALBUM = 2;	// 开启相册
	private static final int START_ACTIVITY_REQCODE_CUT_PHOTO = 3;	// 剪切图片
	/**
	 * Created in the media store before the camera is launched; the camera writes the full photo
	 * here, and onActivityResult hands it to the crop step.
	 */
	private Uri mPhotoUri;													// 拍照后的图片地址
	/**
	 * File the crop writes to, always small.jpg on external storage, so each crop replaces the
	 * last one. It is read back when the crop result has no data URI.
	 */
	private Uri mUriTempFile;	
	/**
	 * Server URL of the uploaded image. It stays null until an upload succeeds, and whatever value
	 * it holds is sent as the attachment.
	 */
	private String mImageUrl;
	
	@Override
	protected void onInitLayout() {
		setContentView(R.layout.activity_feedback);
		metContent = (EditText) findViewById(R.id.et_content);
		mivAddImage = (ImageView) findViewById(R.id.iv_add_image);
		// Both image views open the same chooser, so an already uploaded image can be replaced.
		mivAddImage.setOnClickListener(this);
		mivImage = (ImageView) findViewById(R.id.iv_image);
		mivImage.setOnClickListener(this);
		((Button)findViewById(R.id.btn_submit)).setOnClickListener(this);
	}

	@Override
	protected void onInitWork(Bundle savedInstanceState) {
		super.onInitWork(savedInstanceState);
	}
	
	private void updateHeadImageDialog() {

		// Three-item sheet: take photo (checks camera permission first), album, and a cancel item
		// that does nothing beyond closing the sheet.
		new ActionSheetDialog(this).builder()
				.setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem(getResources().getString(R.string.label_take_photo),
						ActionSheetDialog.SheetItemColor.GreenBlue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							 @RequiresApi(api = Build.VERSION_CODES.M)
							 @Override
							public void onClick(int which) {

								if (ContextCompat.checkSelfPermission(FeedbackActivity.this,
										Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
									// The grant comes back with MY_PERMISSIONS_REQUEST_CAMERA, and
									// onRequestPermissionsResult then calls takePhoto.
									requestPermissions(new String[] { Manifest.permission.CAMERA },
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
								openAlbum(); // 相册
							}
						})
				.addSheetItem(getResources().getString(R.string.cancel), ActionSheetDialog.SheetItemColor.Red,
						new ActionSheetDialog.OnSheetItemClickListener() {

							@Override
							public void onClick(int which) {
							}
						}).show();
	}
	

	@RequiresApi(api = Build.VERSION_CODES.M)
	private void takePhoto() {
		// With no usable SD card the user gets a toast and no camera or permission request is
		// made.
		if (!Utility.isSDcardOK()) {
			ToastUtil.shortShow(FeedbackActivity.this,
					getResources().getString(R.string.please_make_sure_sdcard));
			return;
		}
		if (ContextCompat.checkSelfPermission(FeedbackActivity.this,
				Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// 授权后经由相机权限回调重新进入拍照流程
			requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
					MY_PERMISSIONS_REQUEST_CAMERA);
		} else {
			// Inserting empty ContentValues creates a new image row, and the returned URI is where
			// the camera will write.
			mPhotoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		}
		// The camera starts only when a target URI exists, since the photo is written to
		// EXTRA_OUTPUT rather than returned in the result.
		if (mPhotoUri != null) {
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
			startActivityForResult(intent, START_ACTIVITY_REQCODE_TAKE_PHOTO);
		}
	}

	/**
	 * 跳转到裁剪图片页面
	 * 
	 * @param data
	 */
	public void beginCrop(Uri data) {
		// Camera and album results both come here. The crop is fixed at a 3:2 aspect ratio and its
		// result arrives under START_ACTIVITY_REQCODE_CUT_PHOTO.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 2);
		mUriTempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mUriTempFile);
		startActivityForResult(intent, START_ACTIVITY_REQCODE_CUT_PHOTO);
	}

	public void openAlbum() {

		// ACTION_PICK on the images collection returns the chosen image's content URI in
		// data.getData().
		Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, START_ACTIVITY_REQCODE_OPEN_ALBUM);
	}

	/*****
	 * 获取图片的路径 path.
	 * 
	 * @param data
	 *            the data intent
	 * 
	 * @return the string path
	 */
	public String setViewAndGetFilePath(Intent data) {

		// Uses the data URI from the crop result if it has one. Otherwise it decodes small.jpg,
		// inserts it into the media store and uses the new entry's URI.
		Uri selectedImage = null;

		if (data.getData() != null) {
			selectedImage = data.getData(); // 相册
		} else { // 拍照
			try (InputStream in = getContentResolver().openInputStream(mUriTempFile)) {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				// insertImage returns the new entry's URI as a string; title and description are
				// left null.
				String url = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
				selectedImage = Uri.parse(url);
			} catch (IOException e) {
				// On a read error selectedImage stays null and is passed on unchanged.
				e.printStackTrace();
			}
		}

		return Utility.getRealFilePath(this, selectedImage); // 获取图片的真实路径

	}

	@RequiresApi(api = Build.VERSION_CODES.M)
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Each step ignores results that are not RESULT_OK, so a cancel at any stage simply ends
		// the flow.
		if (requestCode == START_ACTIVITY_REQCODE_TAKE_PHOTO) {

			// 拍照
			if (resultCode == Activity.RESULT_OK) {
				// The camera result carries no image of its own, so the URI created before launch
				// is cropped.
				beginCrop(mPhotoUri);

			}

		} else if (requestCode == START_ACTIVITY_REQCODE_OPEN_ALBUM) {

			// 相册
			if (resultCode == Activity.RESULT_OK) {
				beginCrop(data.getData());
			}

		} else if (requestCode == START_ACTIVITY_REQCODE_CUT_PHOTO) {
			if (resultCode == RESULT_OK) {
				// Kept so the upload can run later if write permission has to be requested first.
				mIntent = data;
				if (ContextCompat.checkSelfPermission(FeedbackActivity.this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
							MY_PERMISSIONS_REQUEST_WRITE_FILE);
				} else {
						uploadFile(setViewAndGetFilePath(mIntent));
				}
			}
		}
	}

	private void uploadFile(String filePath) {
		// A crop whose file could not be read gives no path: nothing is uploaded.
		if (filePath == null) {
			return;
		}
		File file = new File(filePath);
		// If the file is missing, nothing is sent and no message is shown.
		if (file.exists()) {
			// Sends the file in form field "file_image" to the server URL with
			// "/File/uploadsImage" appended.
			OkHttpUtils.post().addFile("file_image", filePath, file)
					.url(GlobalData.sConfig.getServerUrl() + "/File/uploadsImage")
					.build()
					.execute(new Callback() {

						@Override
						public Object parseNetworkResponse(Response response,int id) throws Exception {
							// The raw body string becomes the Object passed to onResponse.
							return response.body().string();
						}

						@Override
						public void onError(Call call, Exception e, int id) {
							// A failed request shows the exception text as a toast.
							ToastUtil.shortShow(FeedbackActivity.this,e.toString());
						}

						@Override
						public void onResponse(Object response, int id) {

							Logger.d("url", response.toString());
							UploadImageRespParser mRespParser = new UploadImageRespParser();
							// Only a successful parse stores the photo URL and shows it; otherwise
							// the previous image stays.
							if (mRespParser.parse(FeedbackActivity.this, response.toString())) {
								mImageUrl = mRespParser.getPhotoUrl();
								setImage();
							}

						}
					});
		}
	}
	
	/**
	 * The attachment may be null when no image was uploaded. The RequestFeedbackHttp instance is
	 * not kept; the same data object is handed to httpRequestStart, and the reply arrives in
	 * onResponseWork.
	 */
	private void submitFeedback(){
		FeedbackRequestData mRequestData = new FeedbackRequestData();
		mRequestData.setContentFeedback(metContent.getText().toString().trim());
		mRequestData.setAttachmentUrl(mImageUrl);
		new RequestFeedbackHttp(mRequestData, this);
		httpRequestStart(mRequestData);
	}
	
	@Override
	protected void onResponseWork(BaseRequest request, String response) {
		super.onResponseWork(request, response);
		RespParser mRespParser = new RespParser();
		// Both the parse and isOK must succeed. Only then does a toast appear and the screen
		// close; otherwise the user can retry.
		if (mRespParser.parse(this, response) && mRespParser.isOK()) {
			ToastUtil.shortShow(this, "提交成功");
			finish();
		}
	}
	
	@RequiresApi(api = Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		// A camera-code grant reruns takePhoto, which may ask for read permission under this same
		// code. Either way the method returns here without calling super.
		if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				takePhoto();
			} else {
			ToastUtil.shortShow(FeedbackActivity.this,"Permission Denied");
			}
			return;
		} else if (requestCode == MY_PERMISSIONS_REQUEST_READ_FILE) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				mPhotoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
			}
		} else if (requestCode == MY_PERMISSIONS_REQUEST_WRITE_FILE) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Resumes the upload with the crop result saved before the permission prompt.
				uploadFile(setViewAndGetFilePath(mIntent));
			}
		}
		// Reached by every request code except the camera code.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_add_image:
		case R.id.iv_image:
			updateHeadImageDialog();
			break;
		case R.id.btn_submit:
			// Text that is empty after trimming blocks submission; the image is optional.
			if(StrUtil.isNull(metContent.getText().toString().trim())){
				ToastUtil.shortShow(this,"请输入反馈意见！");
				return;
			}
			submitFeedback();
			break;
		default:
			break;
		}
	}
	
	private void setImage() {
		// Swaps the add button for the image view, which shows the uploaded URL centre-cropped,
		// without animation, and with icon_no_image if loading fails.
		mivAddImage.setVisibility(View.GONE);
		mivImage.setVisibility(View.VISIBLE);
		RequestOptions options = new RequestOptions();
		options.error(R.mipmap.icon_no_image);
		options.centerCrop();
		options.dontAnimate();
		Glide.with(this).load(mImageUrl).apply(options).into(mivImage);
	}
	
}
