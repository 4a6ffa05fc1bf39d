package com.e.activity.community;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.e.R;
import com.e.utils.ImageUtils;
import com.e0575.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 相册选图: 最多选 imagenum 张, 返回压缩图 (pickimage) 与原图 (realimage) 两组对齐的路径。
 * 调用方用 "cn.example." 或 "cn.justin." 两种前缀, 结果按调用方的前缀返回。
 */
public class ImagePicker extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.tv_back)
	private TextView mTvBack;
	@ViewInject(R.id.tv_title)
	private TextView mTvTitle;
	@ViewInject(R.id.tv_ok)
	private TextView mTvOk;
	@ViewInject(R.id.gv_images)
	private GridView mGvImages;

	/**
	 * The prefix comes from the caller: "cn.example." if its imagenum extra is present, otherwise
	 * "cn.justin.". Results use the same prefix.
	 */
	private String mPrefix = "cn.justin.";
	private int mMaxNum = 9;
	private ArrayList<String> mAll = new ArrayList<String>();
	private ArrayList<String> mSelected = new ArrayList<String>();
	private ImageAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_image_picker);
		ViewUtils.inject(this);
		Intent intent = getIntent();
		if (intent.hasExtra("cn.example.imagenum")) {
			mPrefix = "cn.example.";
		}
		// Without the extra, the limit is 9.
		mMaxNum = intent.getIntExtra(mPrefix + "imagenum", 9);
		mTvBack.setOnClickListener(this);
		mTvOk.setOnClickListener(this);
		loadImages();
		mGvImages.setAdapter(mAdapter = new ImageAdapter());
		mGvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = mAll.get(position);
				// A click toggles the image. At the limit, a toast shows and the selection stays
				// unchanged. mSelected keeps click order, which is also the result order.
				if (mSelected.contains(path)) {
					mSelected.remove(path);
				} else if (mSelected.size() >= mMaxNum) {
					showToast("最多只能选" + mMaxNum + "张");
					return;
				} else {
					mSelected.add(path);
				}
				updateTitle();
				mAdapter.notifyDataSetChanged();
			}
		});
		updateTitle();
	}

	private void updateTitle() {
		mTvTitle.setText("已选" + mSelected.size() + "/" + mMaxNum);
	}

	private void loadImages() {
		Cursor cursor = null;
		try {
			// Newest first by DATE_ADDED, reading only the file path column. Null paths are
			// skipped. On an exception, mAll keeps whatever was read before it. The cursor is
			// always closed.
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_ADDED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path != null) {
					mAll.add(path);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_ok:
			// With nothing selected, the activity finishes without a result.
			if (mSelected.size() == 0) {
				finish();
			} else {
				showLoadingView();
				compress(0, new ArrayList<String>());
			}
			break;
		default:
			break;
		}
	}

	/** 依次压缩所选图片, 全部完成后返回 */
	private void compress(final int index, final ArrayList<String> smallImages) {
		// Each compression starts only in the previous one's callback, so smallImages[i] belongs
		// to mSelected[i]. For 3 images, indexes 0, 1 and 2 run, and index 3 returns the result.
		if (index == mSelected.size()) {
			dismissLoadingView();
			Intent data = new Intent();
			data.putStringArrayListExtra(mPrefix + "pickimage", smallImages);
			// A copy in the same order, so pickimage and realimage line up entry for entry.
			data.putStringArrayListExtra(mPrefix + "realimage", new ArrayList<String>(mSelected));
			setResult(RESULT_OK, data);
			finish();
			return;
		}
		String path = mSelected.get(index);
		ImageUtils.getSmallPic(new ImageUtils.onCompressListener() {
			@Override
			public void OnCompressComplete(String small) {
				smallImages.add(small);
				compress(index + 1, smallImages);
			}
		}, path, ImageUtils.CACHE_IMAGE_WIDTH, ImageUtils.readPictureDegree(path), ctx);
	}

	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mAll.size();
		}

		@Override
		public Object getItem(int position) {
			return mAll.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView iv = (ImageView) convertView;
			if (iv == null) {
				iv = new ImageView(ctx);
				// Cells are one third of the grid width tall. Before layout the width is 0, so the
				// height falls back to wrap_content. Recycled cells keep their first height.
				int size = parent.getWidth() / 3;
				iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						size > 0 ? size : AbsListView.LayoutParams.WRAP_CONTENT));
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			String path = mAll.get(position);
			boolean selected = mSelected.contains(path);
			// Selected cells get 8 px padding over the theme colour, which shows as a frame.
			// Colour 0 is transparent.
			iv.setPadding(selected ? 8 : 0, selected ? 8 : 0, selected ? 8 : 0, selected ? 8 : 0);
			iv.setBackgroundColor(selected ? getResources().getColor(R.color.theme_orange) : 0);
			ImageUtils.imageLoader.displayImage("file://" + path, iv, ImageUtils.optionsLocPic);
			return iv;
		}
	}
}
