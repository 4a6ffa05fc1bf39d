/*
 * Shows a grid of input plugins inside this frame and sends activity results back to the right
 * plugin. setInputPlugins binds the caller's list to the grid through the inner adapter, which
 * draws each plugin's icon, badge and listeners. The list order is the index used by
 * getPluginIndex and by result routing. Plugins may add their own views to this frame, and
 * backToToolsGridView brings back the grid alone.
 */
package com.e0575.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.alex.e.R;
import com.e0575.base.JustinBaseAdapter;
import com.e0575.util.UiUtil;

import java.util.List;

public class InputPluginContainer extends FrameLayout{
	
	private Context ctx;
	
	public static final int REQUEST_CODE_INPUT_PLUGINS=99999;
	
	private List<InputPluginBase> mPlugins; 

	private LayoutInflater mInflater;
	
	private GridView mGvMain;
	
	private MainGridViewAdapter mAdapter;

	public InputPluginContainer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.ctx=context;
		mInflater=LayoutInflater.from(ctx);
		initView();
	}

	public InputPluginContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ctx=context;
		mInflater=LayoutInflater.from(ctx);
		initView();
	}

	public InputPluginContainer(Context context) {
		super(context);
		this.ctx=context;
		mInflater=LayoutInflater.from(ctx);
		initView();
	}
	
	/**
	 * Keeps the passed list itself rather than a copy, and builds a fresh adapter on each call.
	 */
	public void setInputPlugins(List<InputPluginBase> inputPlugins){
		mPlugins=inputPlugins;
		mGvMain.setAdapter(
		mAdapter=new MainGridViewAdapter(mPlugins, R.layout.input_plugin_item, ctx));
	}
	
	/**
	 * List.indexOf matches by equals and yields -1 for a plugin that is not in the list.
	 */
	public int getPluginIndex(InputPluginBase plugin){
		return mPlugins.indexOf(plugin);
	}
	
	private View rootView;
	private void initView(){
		
		rootView=mInflater.inflate(R.layout.input_plugin_main_gridview, null);
		mGvMain=(GridView) rootView.findViewById(R.id.gv_main);
		addView(rootView);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// the upper 16 bits hold the plugin index + 1, the lower 16 bits the plugin's own request code
		int index=requestCode>>16;
		
		// A zero upper half means no plugin index was encoded, so the result is ignored.
		if (index != 0) {
			index--;
			// No list yet, or an index outside it, is logged with the code in hex and dropped.
			if (mPlugins== null || index < 0 || index >= mPlugins.size()) {
				System.out.println(
						"Activity result fragment index out of range: 0x"
								+ Integer.toHexString(requestCode));
				return;
			}
			InputPluginBase plugin = mPlugins.get(index);
			if (plugin == null) {
				System.out.println(
						"Activity result no fragment exists for index: 0x"
								+ Integer.toHexString(requestCode));
				return;
			}
			plugin.onActivityResult(requestCode & 0xffff, resultCode, data);
		}


	}
	
	public void destory(){
		for(InputPluginBase plugin:mPlugins){
			plugin.onDestory();
		}
	}
	
	/**
	 * Does nothing before setInputPlugins creates the adapter; otherwise it re-runs bindView so
	 * badge changes show.
	 */
	public void notifyDataSetChanged(){
		if(mAdapter!=null)
			mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * The grid root must be detached before it is re-added, because a view that already has a
	 * parent cannot be added again.
	 */
	public void backToToolsGridView(){
		removeAllViews();
		addView(rootView);
	}
	
	private class MainGridViewAdapter extends JustinBaseAdapter<InputPluginBase>{

		public MainGridViewAdapter(List<InputPluginBase> data, int ResItemLauout,
				Context ctx) {
			super(data, ResItemLauout, ctx);
		}

		@SuppressLint("NewApi") @Override
		public void bindView(View convertView, InputPluginBase data,
				int position) {
			ImageView ivBg=findViewById(convertView, R.id.iv_bg);
			ImageView ivBtn=findViewById(convertView, R.id.iv_button);
			ivBg.setBackgroundDrawable(data.getIconDrawable());
			
			// The badge is cached in the icon's tag, so a recycled item view reuses its badge
			// instead of getting a new one on every bind.
			BadgeView badge=(BadgeView) ivBg.getTag();
			if(badge==null){
				badge=new BadgeView(InputPluginContainer.this.ctx, ivBg);
				badge.setBadgePosition(2);
				ivBg.setTag(badge);
			}
			
			String strBadgeContent=data.getBadgeContent();
			// Null content hides the badge. An empty string still shows it with smaller text and a
			// wider margin, and any other text gets larger text with tighter spacing.
			if(strBadgeContent==null){
				badge.hide();
			}else{
				if("".equals(strBadgeContent)){
					badge.setTextSize(7.5f);
					badge.setBadgeMargin(UiUtil.dip2px(6));
					int padding=UiUtil.dip2px(5);
					badge.setPadding(padding, 0, padding, 0);
				}else{
					badge.setTextSize(10);
					badge.setBadgeMargin(UiUtil.dip2px(3));
					int padding=UiUtil.dip2px(4);
					badge.setPadding(padding, 0, padding, 0);
				}
				badge.setText(strBadgeContent);
				badge.show();
			}
			
			ivBtn.setOnClickListener(data.getPluginClickListener());
			ivBtn.setOnTouchListener(data.getPluginTouchListener());
		}
		
	}
}
