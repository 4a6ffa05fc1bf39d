/*
 * Full-screen pager over remote images, started with a list of URLs in the "images" extra and a
 * starting page in "index". Each page is a zoomable PhotoView filled through the shared image
 * loader, a counter shows the 1-based page over the total, and the pager's lock flag survives
 * recreation through the saved-state bundle. The download button copies the current image's file
 * out of the loader's disk cache into a folder on external storage and registers the copy with the
 * media store.
 */
package com.e0575.ui.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alex.e.R;
import com.e.utils.ImageUtils;
import com.e0575.base.BaseActivity;
import com.e0575.view.HackyViewPager;
import com.e0575.view.MyToast;
import com.alex.e.thirdparty.photoview.PhotoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览器
 *
 */
public class PhotoViewActivity extends BaseActivity {
    /**
     * Bundle key under which the pager's lock flag is saved and restored.
     */
    private static final String ISLOCKED_ARG = "isLocked";
    private ViewPager mViewPager;
    private TextView mTvCount;
    private ImageView mIvCancal;
    private ImageView mIvDownload;
    private RelativeLayout mRlParent;

    private ArrayList<String> mImages;

    /**
     * Page shown first; defaults to 0 when the extra is absent.
     */
    private int mIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoview);

        Intent intent = getIntent();
        mImages = intent.getStringArrayListExtra("images");
        mIndex = intent.getIntExtra("index", 0);

        initView();

        // Restores the lock flag saved by onSaveInstanceState; on a fresh start the pager keeps
        // its default.
        if (savedInstanceState != null) {
            boolean isLocked = savedInstanceState.getBoolean(ISLOCKED_ARG, false);
            ((HackyViewPager)mViewPager).setLocked(isLocked);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();;
    }

    private void initView() {
        mIvCancal = (ImageView) findViewById(R.id.iv_cancel);
        mTvCount = (TextView) findViewById(R.id.tv_count);
        mIvDownload = (ImageView) findViewById(R.id.iv_download);

        mIvCancal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        mIvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // downloadImage rethrows anything it catches, so errors end here and are only
                // printed.
                try {
					downloadImage();
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        });

        mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
        mViewPager.setAdapter(new PhotoPagerAdapter(mImages));
        // Keeps up to three pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setCurrentItem(mIndex);
        // The counter is 1-based: starting at index 0 of 5 images shows "1/5".
        mTvCount.setText((mIndex + 1) + "/" + mImages.size());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int currentPosition) {
                mTvCount.setText((currentPosition + 1) + "/" + mImages.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mRlParent = (RelativeLayout) findViewById(R.id.rl_parent);
    }

    /**
     * True only when the pager is set and is a HackyViewPager, the type whose lock flag can be
     * read.
     */
    private boolean isViewPagerActive() {
        return (mViewPager != null && mViewPager instanceof HackyViewPager);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (isViewPagerActive()) {
            outState.putBoolean(ISLOCKED_ARG, ((HackyViewPager) mViewPager).isLocked());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Creates one PhotoView per URL as the pager asks for it and removes it when the pager drops
     * it; the view itself is the page key, which is why isViewFromObject compares identity.
     */
    class PhotoPagerAdapter extends PagerAdapter {

        private List<String> mData;

        public PhotoPagerAdapter(List<String> images) {
            mData = images;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            container.addView(photoView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            ImageUtils.imageLoader.displayImage(mData.get(position), photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
    
    /**
     * 下载到相册
     */
    private void downloadImage() {

		try {
			// Uses the pager's current item rather than mIndex, which holds only the starting
			// page.
			String currentPath = mImages.get(mViewPager.getCurrentItem());
			String picName = "";
			// The extension is the first of "jpg", "jpeg", "gif", "png" found anywhere in the URL,
			// with .jpg otherwise; the file name is the current time in milliseconds plus that
			// extension.
			if (currentPath.contains("jpg")) {
				picName = System.currentTimeMillis() + ".jpg";
			} else if (currentPath.contains("jpeg")) {
				picName = System.currentTimeMillis() + ".jpeg";
			} else if (currentPath.contains("gif")) {
				picName = System.currentTimeMillis() + ".gif";
			} else if (currentPath.contains("png")) {
				picName = System.currentTimeMillis() + ".png";
			} else {
				picName = System.currentTimeMillis() + ".jpg";
			}
	
			String strDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/E0575/favourite/";
			// Requires mounted external storage; otherwise the user is told and nothing is
			// written.
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				MyToast.makeText(this, "保存失败，请检查SD卡。", Toast.LENGTH_SHORT).show();
				return;
			} else {
				File destFile = new File(strDir, picName);
				// An existing file with the same name is never overwritten; the user is told the
				// image is already saved.
				if (destFile != null && !destFile.exists()) {
					// Only images the loader has already written to its disk cache can be saved;
					// nothing is fetched here, so an image not yet shown gets the "wait until it
					// is displayed" message.
					File srcFile = ImageUtils.imageLoader.getDiskCache().get(currentPath);
					if (srcFile != null && srcFile.exists()) {
						final int BUFFER_SIZE = 1024;
						File file = new File(strDir);
						// Creates the folder, parents included, on the first save.
						if (!file.exists()) {
							file.mkdirs();
						}
						FileInputStream inputStream = null;
						FileOutputStream outputStream = null;
						try {
							inputStream = new FileInputStream(srcFile);
							outputStream = new FileOutputStream(destFile);
							byte[] buffer = new byte[BUFFER_SIZE];
							int len = 0;
							// Copies 1024 bytes at a time; read returns -1 at the end of the
							// stream.
							while ((len = inputStream.read(buffer)) != -1) {
								outputStream.write(buffer, 0, len);
							}
							inputStream.close();
							outputStream.close();
						} catch (Exception e) {
							MyToast.makeText(this, "保存图片出错，请检查内存卡", Toast.LENGTH_SHORT).show();
							// the copy failed, so nothing is registered as saved
							return;
						} finally {
							// Closes whichever streams were opened, covering the path where an
							// exception skipped the closes above.
							if (inputStream != null) {
								try {
									inputStream.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							if (outputStream != null) {
								try {
									outputStream.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
		
						// Inserting the file's absolute path under DATA into the media store makes
						// the copy visible to gallery apps.
						ContentValues localContentValues = new ContentValues();
						localContentValues.put(MediaStore.Images.Media.DATA, destFile.getAbsolutePath());
						localContentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
						getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, localContentValues);
		
						MyToast.makeText(this, "已经成功保存图片,路径为 " + destFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
					} else {
						MyToast.makeText(this, "请等图片显示后再保存哦", Toast.LENGTH_SHORT).show();
					}
				} else {
					MyToast.makeText(this, "您已经保存了这张图片。", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			throw e;
		}
    }
}
