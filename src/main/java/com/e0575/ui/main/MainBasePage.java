/*
 * Base for pages shown inside MainActivity; it gives each page that activity's sliding menu and
 * fragment manager, and picks the menu's swipe area from the page index.
 */
package com.e0575.ui.main;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.e0575.base.BasePage;
import com.alex.e.thirdparty.slidingmenu.SlidingMenu;

public abstract class MainBasePage extends BasePage{

	protected SlidingMenu sm = null;

	protected FragmentManager fragManager = null;
	
	protected int pageIndex = 0;
	
	public MainBasePage(Context context) {
		super(context);
		// Any other context leaves both fields null, and setSlidingMenuMode then does nothing.
		if(context instanceof MainActivity){
			sm = ((MainActivity)context).getSlidingMenu();
			fragManager = ((MainActivity)context).getSupportFragmentManager();
		}
	}
	
	protected void setSlidingMenuMode(){
		if(sm != null){
			if(pageIndex == 0)
				sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			else
				sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		}
	}

}
