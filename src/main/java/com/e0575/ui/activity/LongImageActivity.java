/*
 * Shows one image, whose path or URL arrives as the "image" string extra, center-cropped in an
 * ImageView; tapping the image closes the activity. initView must run before initData, since the
 * Glide load targets the view that initView looks up.
 */
package com.e0575.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alex.e.R;
import com.bumptech.glide.Glide;
import com.e0575.base.BaseActivity;

public class LongImageActivity extends BaseActivity {

	private ImageView imageView ;
	private String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_longimage);
		initView();
		initData();
	}

	private void initData() {
		imagePath = getIntent().getStringExtra("image");
		if(imagePath != null){
			Glide.with(this).load(imagePath).centerCrop().into(imageView);
		}
	}

	private void initView() {
		imageView = (ImageView) findViewById(R.id.large_imageview_local);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
