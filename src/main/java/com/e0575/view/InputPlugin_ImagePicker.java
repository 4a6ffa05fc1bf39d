/*
 * Adds an image-attachment plugin that keeps up to nine images in two index-aligned lists, mImages
 * for display and mRealImages alongside it. It shows them in a panel that is added to the parent
 * container. Clicks open the picker to add images or the filter screen to change one, and their
 * results update the lists. Every change goes through notifyDataSetChanged, which rebuilds the
 * panel and reports the list and a count badge to the result listener.
 */
package com.e0575.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alex.e.R;
import com.e.activity.community.ImageFilter;
import com.e.activity.community.ImagePicker;
import com.e.utils.ImageUtils;
import com.e0575.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class InputPlugin_ImagePicker extends InputPluginBase{
	
	private View rootView;
	private TextView textviewDesc;
	private LinearLayout imagesContainer;
	public static final int REQUEST_CODE_CHANGE = 2;
	public static final int REQUEST_CODE_ADD= 3;
	protected List<String> mImages = new ArrayList<String>();
	public static final String RESULT_NAME = "result_images";
	private List<String> mRealImages = new ArrayList<String>();
	/**
	 * Index of the image sent to the filter screen; both the change result and the cancel result
	 * apply to this position.
	 */
	private int clickImagePosition = 0;
	
	public InputPlugin_ImagePicker(BaseActivity act, InputPluginContainer parent) {
		super(act, parent);

		// Runs after the field initializers, so the lists and the click listener already exist
		// when the first rebuild reads them.
		initView();
	}
	
	private void initView(){
		rootView=layoutInflater.inflate(R.layout.input_plugin_image_picker_root, null);
		imagesContainer = (LinearLayout) rootView.findViewById(R.id.ll_container);
		textviewDesc = (TextView) rootView.findViewById(R.id.tv_desc);
		
		notifyDataSetChanged();
	}
	
	public void notifyDataSetChanged(){
		// Rebuilds every tile so each tag matches its current list position after removals. For
		// example, three images give three tiles plus an add tile tagged -1, with the text
		// 已选3张,还剩6张可选 and badge 3.
		imagesContainer.removeAllViews();
		for (int position = 0; position < mImages.size(); position++) {
			View viewItem = layoutInflater.inflate(R.layout.item_input_plugin_image_picker, null);
			ImageView ivImage = viewItem.findViewById(R.id.iv_image);
			View vClose = viewItem.findViewById(R.id.v_close);
			vClose.setVisibility(View.VISIBLE);
			vClose.setTag(position);
			vClose.setOnClickListener(clickListener);
			ivImage.setBackgroundResource(R.drawable.bg_add_photo);
			ivImage.setTag(position);
			ivImage.setOnClickListener(clickListener);
			ImageUtils.imageLoader.displayImage("file:/" + mImages.get(position), ivImage, ImageUtils.optionsLocPic);
			imagesContainer.addView(viewItem);
		}
		// 如果小于9 加号
		if (mImages.size() < 9) {
			View viewItem = layoutInflater.inflate(R.layout.item_input_plugin_image_picker, null);
			ImageView ivImage = viewItem.findViewById(R.id.iv_image);
			ivImage.setBackgroundResource(R.drawable.btn_add_photo_selector);
			ivImage.setTag(-1);
			ivImage.setOnClickListener(clickListener);
			imagesContainer.addView(viewItem);
		}
		int size = mImages.size();
		textviewDesc.setText("已选" + size + "张,还剩" + (9 - size) + "张可选");
		
		if(resultListener!=null){
			Intent result=new Intent();
			// The cast holds because mImages is created as an ArrayList; an empty list clears the
			// badge instead of showing 0.
			result.putStringArrayListExtra(RESULT_NAME, (ArrayList<String>) mImages);
			if (mImages.size() != 0) {
				setBadgeContent(mImages.size() + "");
			} else {
				setBadgeContent(null);
			}
			resultListener.onResult(result, this);
		}
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			switch (v.getId()) {
			case R.id.iv_image:
				if (position == -1) {
					Intent intent = new Intent(act, ImagePicker.class);
					// The picker is asked only for the free slots, nine minus the images already
					// held.
					intent.putExtra("cn.justin.imagenum", 9 - mRealImages.size());
					startActivityForResult(intent, REQUEST_CODE_ADD);
				} else {
					clickImagePosition = position;
					Intent intent = new Intent(act, ImageFilter.class);
					ArrayList<String> list = new ArrayList<String>();
					ArrayList<String> realImage = new ArrayList<String>();
					// The filter screen gets an empty first entry followed by the chosen path,
					// plus the matching entry from mRealImages.
					list.add("");
					list.add(mImages.get(position));
					realImage.add(mRealImages.get(position));
					intent.putStringArrayListExtra("cn.justin.pickimage", list);
					intent.putStringArrayListExtra("cn.justin.realimage", realImage);
					startActivityForResult(intent, REQUEST_CODE_CHANGE);
				}
				break;
			case R.id.v_close:
				// Both lists drop the same index so they stay aligned before the rebuild.
				mImages.remove(position);
				mRealImages.remove(position);
				notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected Drawable getIconDrawable() {
		return act.getResources().getDrawable(R.drawable.ic_input_plugin_image);
	}
	
	@Override
	public void onClick(View v) {
		// With no images yet the picker opens at once; the panel is added to the container either
		// way.
		if(mImages.size()==0){
			startImagePicker();
		}
		
		parent.addView(rootView);
	}
	
	/**启动图片选择界面
	 * 
	 */
	public void startImagePicker(){
		Intent intent = new Intent(act, ImagePicker.class);
		intent.putExtra("cn.justin.imagenum", 9 - mRealImages.size());
		startActivityForResult(intent, REQUEST_CODE_ADD);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==Activity.RESULT_OK){
			switch(requestCode){
			case REQUEST_CODE_CHANGE:
				if (data != null) {
					// Only the display path is replaced; mRealImages keeps its entry at this
					// index.
					mImages.set(clickImagePosition, data.getStringArrayListExtra("cn.justin.pickimage").get(0));
					notifyDataSetChanged();
					break;
				}
				// A null intent returns without calling the base method, while a handled result
				// breaks out and reaches it at the end.
				return;
			case REQUEST_CODE_ADD:
				if (data != null) {
					List<String> returnImages = data.getStringArrayListExtra("cn.justin.pickimage");
					List<String> returnRealImages = data.getStringArrayListExtra("cn.justin.realimage");
					mImages.addAll(returnImages);
					mRealImages.addAll(returnRealImages);
					notifyDataSetChanged();
					break;
				}
				return;
			}
		}
		if(resultCode==Activity.RESULT_CANCELED){
			switch(requestCode){
			case REQUEST_CODE_CHANGE:
				if (data != null) {
					// A cancelled change that comes back with an empty list removes the edited
					// image from both lists.
					if (data.getStringArrayListExtra("cn.justin.pickimage").size() == 0) {
						mImages.remove(clickImagePosition);
						mRealImages.remove(clickImagePosition);
						notifyDataSetChanged();
					}
					break;
				}
				return;
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

}
