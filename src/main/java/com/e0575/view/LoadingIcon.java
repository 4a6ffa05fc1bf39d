/*
 * A view that shows a loading drawable with a looping animation. show() starts the animation and
 * makes the view visible; hide() marks it hidden at once but stops and hides it only 500 ms later,
 * and only if no show() came in between. bShow holds the requested state and bStart whether the
 * animation runs.
 */
package com.e0575.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alex.e.R;

public class LoadingIcon extends View {
	private Animation mAnim;
	private boolean bStart = false;
	private boolean bShow = true;

	public LoadingIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setBackgroundResource(R.drawable.list_loading_more);
		mAnim = AnimationUtils.loadAnimation(context, R.anim.list_loading_more);
		if (this.getVisibility() == LoadingIcon.VISIBLE) {
			bShow = true;
		} else {
			bShow = false;
		}
	}

	public boolean isShow() {
		return bShow;
	}

	public void start() {
		if (!this.bStart) {
			this.startAnimation(mAnim);
			this.bStart = true;
		}
	}

	public void stop() {
		if (this.bStart) {
			this.clearAnimation();
			this.bStart = false;
		}
	}

	public void show() {
		if (!bShow) {
			// After a hide() that was cancelled within 500 ms, bStart is still true, so this call
			// does nothing and the running animation carries on.
			this.start();
			this.setVisibility(LoadingIcon.VISIBLE);
			this.bShow = true;
		}
	}

	public void hide() {
		if (this.bShow) {
			Handler mHandler = new Handler();
			// Delay hiding so that a quick show() right after can cancel it
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (bShow == false) {
						stop();
						setVisibility(LoadingIcon.INVISIBLE);
					}
				}

			}, 500);
			this.bShow = false;
		}
	}
}
