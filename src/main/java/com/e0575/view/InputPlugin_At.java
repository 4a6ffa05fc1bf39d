/*
 * Adds an @-mention plugin: clicking it opens the user-selection screen, and a successful result
 * under its own request code goes to the plugin's result listener.
 */
package com.e0575.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alex.e.R;
import com.e0575.base.BaseActivity;
import com.e0575.ui.activity.UserAtSelectActivity;

public class InputPlugin_At extends InputPluginBase{
	
	private static final int AT_REQUSET_CODE=4444;
	
	public InputPlugin_At(BaseActivity act, InputPluginContainer parent) {
		super(act, parent);
	}

	@Override
	protected Drawable getIconDrawable() {
		return act.getResources().getDrawable(R.drawable.ic_input_plugin_at);
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent(act, UserAtSelectActivity.class);
		startActivityForResult(intent, AT_REQUSET_CODE);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==AT_REQUSET_CODE){
			if(resultCode==Activity.RESULT_OK){
				// Without a listener the method returns here and the base onActivityResult is
				// skipped; other codes and non-OK results still reach it.
				if(resultListener==null)return;
				resultListener.onResult(data, this);
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

}
