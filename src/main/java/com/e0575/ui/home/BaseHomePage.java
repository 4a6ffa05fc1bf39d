/*
 * Base for home-screen pages, with empty initData() and loadCacheData() defaults for subclasses to
 * override.
 */
package com.e0575.ui.home;

import android.content.Context;

import com.e0575.base.BasePage;

public abstract class BaseHomePage extends BasePage {
	public BaseHomePage(Context context) {
		super(context);
	}
	@Override
	public void initData() {
	}
	
	public void loadCacheData(){
	}
}
