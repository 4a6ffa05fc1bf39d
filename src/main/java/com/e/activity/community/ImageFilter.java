package com.e.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.e.R;
import com.e.utils.ImageUtils;
import com.e0575.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 编辑图片: 传入 pickimage = ["", 图片] 与 realimage = [原图] ("cn.example." 或 "cn.justin." 前缀)。
 * 完成: RESULT_OK, pickimage 第一项为编辑后的图片; 删除: RESULT_CANCELED 且 pickimage 为空。
 */
public class ImageFilter extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.tv_back)
	private TextView mTvBack;
	@ViewInject(R.id.tv_title)
	private TextView mTvTitle;
	@ViewInject(R.id.tv_ok)
	private TextView mTvOk;
	@ViewInject(R.id.tv_delete)
	private TextView mTvDelete;
	@ViewInject(R.id.iv_image)
	private ImageView mIvImage;

	/**
	 * The caller picks the key prefix: "cn.example." when its pickimage extra is present,
	 * otherwise "cn.justin.". Results are written under the same prefix.
	 */
	private String mPrefix = "cn.justin.";
	private String mImage;
	private ArrayList<String> mRealImages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_image_filter);
		ViewUtils.inject(this);
		Intent intent = getIntent();
		if (intent.hasExtra("cn.example.pickimage")) {
			mPrefix = "cn.example.";
		}
		ArrayList<String> images = intent.getStringArrayListExtra(mPrefix + "pickimage");
		mRealImages = intent.getStringArrayListExtra(mPrefix + "realimage");
		// With more than one pickimage entry, the last one is used, so ["", "/a.jpg"] gives
		// "/a.jpg". Otherwise the first realimage is used. With neither, nothing is displayed.
		if (images != null && images.size() > 1) {
			mImage = images.get(images.size() - 1);
		} else if (mRealImages != null && mRealImages.size() > 0) {
			mImage = mRealImages.get(0);
		}
		mTvTitle.setText("编辑图片");
		mTvBack.setOnClickListener(this);
		mTvOk.setOnClickListener(this);
		mTvDelete.setOnClickListener(this);
		if (mImage != null) {
			ImageUtils.imageLoader.displayImage("file://" + mImage, mIvImage, ImageUtils.optionsLocPic);
		}
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		ArrayList<String> result = new ArrayList<String>();
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			return;
		case R.id.tv_ok:
			// Finishes without setResult, so the caller gets RESULT_CANCELED with null data.
			if (mImage == null) {
				finish();
				return;
			}
			result.add(mImage);
			data.putStringArrayListExtra(mPrefix + "pickimage", result);
			// realimage goes back exactly as received and may be null.
			data.putStringArrayListExtra(mPrefix + "realimage", mRealImages);
			setResult(RESULT_OK, data);
			break;
		case R.id.tv_delete:
			// An empty pickimage with RESULT_CANCELED lets the caller tell a delete from a back
			// press, which returns no data.
			data.putStringArrayListExtra(mPrefix + "pickimage", result);
			setResult(RESULT_CANCELED, data);
			break;
		default:
			return;
		}
		finish();
	}
}
