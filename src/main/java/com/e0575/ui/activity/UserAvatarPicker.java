/*
 * Lets the user change their avatar in three ways: tap a server-provided system avatar, pick one
 * gallery image, or take a camera photo. A system avatar is posted by URL straight away. Both
 * local paths converge in onActivityResult: the gallery result (request 0) or the compressed
 * camera photo (request 1) is sent to Crop for a square crop into cropped.jpg in the cache
 * directory. The crop result is then uploaded as a file. Both upload methods post to the same
 * endpoint, show the upload percentage in mTvOther, and finish the activity on success. theLarge
 * carries the camera file path from takePhoto to the camera result branch.
 */
package com.e0575.ui.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alex.e.R;
import com.alibaba.fastjson.JSON;
import com.e.activity.community.ImagePicker;
import com.e.utils.ImageUtils;
import com.e.utils.StringUtils;
import com.e0575.base.BaseActivity;
import com.e0575.base.JustinBaseAdapter;
import com.e0575.bean.UserAvastar;
import com.e0575.view.MyToast;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UserAvatarPicker extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.tv_back)
	private TextView mTvBack;
	@ViewInject(R.id.tv_title)
	private TextView mTvTitle;
	@ViewInject(R.id.gv_main)
	private GridView mGvMain;
	@ViewInject(R.id.tv_other)
	private TextView mTvOther;
	@ViewInject(R.id.ll_camera)
	private LinearLayout mLLCamera;
	@ViewInject(R.id.ll_imagepicker)
	private LinearLayout mLLImagePicker;

	/**
	 * Stays null until the system-avatar request succeeds; onFailure does nothing, so the grid
	 * stays empty when that request fails.
	 */
	private List<UserAvastar> mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_avatar_picker);
		ViewUtils.inject(this);
		initView();
		initData();
	}

	private void initData() {
		loadData(HttpRequest.HttpMethod.GET, "http://client.portal.example/app.php?c=user&a=faceSystemInfos", null,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String strResult = parseResult(responseInfo.result);
						// parseResult strips BaseActivity's response wrapper, and fastjson maps
						// the remaining JSON array onto UserAvastar objects for the grid.
						mData = JSON
								.parseArray(strResult, UserAvastar.class);

						mGvMain.setAdapter(new AvatarAdapter(mData,
								R.layout.item_user_avatar, ctx));
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	private void initView() {
		mTvBack.setOnClickListener(this);
		mLLCamera.setOnClickListener(this);
		mLLImagePicker.setOnClickListener(this);
		
		mTvTitle.setText("头像选择");
		mTvOther.setVisibility(View.VISIBLE);
		mGvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				UserAvastar item = (UserAvastar) parent.getAdapter().getItem(
						position);

				// System avatars skip cropping and are sent by URL only.
				updateUrlAvatar(item.getUrl());
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // A cancelled or failed result skips every branch, but super.onActivityResult is still
		 // called below.
		 if (resultCode == RESULT_OK) {
			 switch (requestCode) {
			// The cropped file is read back from Crop's output URI and uploaded as a file.
			case Crop.REQUEST_CROP:
				Uri uri = Crop.getOutput(data);
				System.out.println(uri.getPath());
				File crop = new File(uri.getPath());
				uploadLocalAvatar(crop);
				break;
			// Result of pickImage; the first path is used because the picker was asked for exactly
			// one image. The extra key must match the one ImagePicker writes.
			case 0:
				if (data != null) {
					List<String> returnImages = data
							.getStringArrayListExtra("cn.justin.pickimage");
					File file = new File(returnImages.get(0));
					if (file.exists()) {
						Uri source = Uri.fromFile(file);
						Uri destination = Uri.fromFile(new File(getCacheDir(),
								"cropped.jpg"));
						Crop.of(source, destination).asSquare()
								.start(UserAvatarPicker.this);
					}
				} else {
					// no picker result: skip the super call
					return;
				}
				// A missing file is ignored silently, leaving the screen unchanged.
				break;
			// Result of takePhoto. The camera wrote to theLarge because of EXTRA_OUTPUT, so the
			// returned intent is not read here.
			case 1:
				File targetFile = new File(theLarge);
				if (targetFile.exists()) {
					// Registers the new photo in MediaStore as a JPEG so it is listed with the
					// device's other images.
					ContentValues contentvalues = new ContentValues();
					contentvalues.put(MediaStore.Images.Media.DATA,
							targetFile.getAbsolutePath());
					contentvalues.put(MediaStore.Images.Media.MIME_TYPE,
							"image/jpeg");
					getContentResolver().insert(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							contentvalues);
				}

				// The orientation read from the original photo is passed to getSmallPic along with
				// CACHE_IMAGE_WIDTH. The compressed file it reports, not the original, is what
				// gets cropped.
				int rotato = ImageUtils.readPictureDegree(theLarge);
				ImageUtils.getSmallPic(
						new ImageUtils.onCompressListener() {
							@Override
							public void OnCompressComplete(String strFile) {
								File file = new File(strFile);
								if (file.exists()) {
									// Every crop writes the same cropped.jpg in the cache
									// directory, so each new pick overwrites the previous one.
									Uri source = Uri.fromFile(file);
									Uri destination = Uri.fromFile(new File(
											getCacheDir(), "cropped.jpg"));
									Crop.of(source, destination).asSquare()
											.start(UserAvatarPicker.this);
								}
							}
						}, theLarge, ImageUtils.CACHE_IMAGE_WIDTH, rotato,
						ctx);
				break;
			default:
				break;
			}
		 }
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Posts the chosen system avatar's URL as systemUrl; unlike uploadLocalAvatar it sends no
	 * file.
	 */
	private void updateUrlAvatar(String strFile) {
		RequestParams params = new RequestParams("gb2312");
		params.addBodyParameter("systemUrl", strFile);
		loadData(HttpRequest.HttpMethod.POST, "http://client.portal.example/app.php?c=user&a=faceAdd", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String strResult = parseResult(responseInfo.result);
						System.out.println(strResult);
						finish();
					}

					// 文件上传进度通知
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// Percentage of bytes sent; for example 512 of 2048 gives 25 and shows
						// "25%". The range check keeps 0 and out-of-range values off the label.
						int p = (int) (current * 100 / total);
						if (p > 0 && p <= 100)
							mTvOther.setText(p + "%");
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showToast("网络异常,请重新上传");
					}
				});
	}

	/**
	 * Same request and callbacks as updateUrlAvatar, except that the cropped file is sent as the
	 * multipart body parameter image.
	 */
	private void uploadLocalAvatar(File file) {
		RequestParams params = new RequestParams("gb2312");
		params.addBodyParameter("image", file);
		loadData(HttpRequest.HttpMethod.POST, "http://client.portal.example/app.php?c=user&a=faceAdd", params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String strResult = parseResult(responseInfo.result);
						System.out.println(strResult);
						finish();
					}

					// 文件上传进度通知
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						int p = (int) (current * 100 / total);
						if (p > 0 && p <= 100)
							mTvOther.setText(p + "%");
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showToast("网络异常,请重新上传");
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.ll_camera:
			takePhoto();
			break;
		case R.id.ll_imagepicker:
			pickImage();
			break;
		default:
			break;
		}
	}

	private void pickImage() {
		Intent intent = new Intent(ctx, ImagePicker.class);
		// Asks the picker for a single image, which is why the request 0 branch reads only index
		// 0.
		intent.putExtra("cn.justin.imagenum", 1);
		startActivityForResult(intent, 0);
	}

	/**
	 * Absolute path of the photo the camera is told to write; set in takePhoto and read when
	 * request 1 returns.
	 */
	private String theLarge;

	private void takePhoto() {
		// savePath stays empty unless external storage is mounted, and the empty value is what
		// triggers the toast below.
		String savePath = "";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			savePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/DCIM/Camera/";
			File savedir = new File(savePath);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}

		}
		if (StringUtils.isEmpty(savePath)) {
			MyToast.makeText(this, "无法保存照片，请检查SD卡是否加载", Toast.LENGTH_SHORT)
					.show();
			return;
		} else {
			// The yyyyMMddHHmmss pattern gives 14 digits, so files are named app_ followed by
			// those digits and .jpg in the DCIM/Camera folder.
			String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
					.format(new Date());
			String fileName = "app_" + timeStamp
					+ ".jpg";// 照片命名
			File out = new File(savePath, fileName);
			Uri uri = Uri.fromFile(out);
			theLarge = savePath + fileName;// 该照片的绝对路径
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera save the full-size image at uri, matching the path
			// kept in theLarge.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * Shows each system avatar's image in the grid; the grid's click listener reads the same
	 * UserAvastar back to get its URL.
	 */
	private class AvatarAdapter extends JustinBaseAdapter<UserAvastar> {
		public AvatarAdapter(List<UserAvastar> data, int resItemLayout,
				Context ctx) {
			super(data, resItemLayout, ctx);
		}

		@Override
		public void bindView(View convertView, UserAvastar data, int position) {
			ImageView ivIcon = findViewById(convertView, R.id.iv_icon);
			ImageUtils.imageLoader.displayImage(data.getUrl(), ivIcon,
					ImageUtils.options);
		}

	}

}
