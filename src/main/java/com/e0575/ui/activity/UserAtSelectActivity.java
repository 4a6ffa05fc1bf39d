/*
 * Lets the user choose friends, filter them by name, and return the chosen usernames to the
 * caller. The friend list comes from Util.getFriendList and is shown through UserListAdapter, and
 * typing in the search box swaps in a filtered adapter. Selection is kept as usernames in
 * mSelectUserName rather than as row positions, so it survives switching between the full and the
 * filtered list. Both the row click handler and bindView ask isSelected to decide which check icon
 * to draw. The done button returns the names as a string ArrayList extra under EXTRA_RESULT_NAME
 * with RESULT_OK.
 */
package com.e0575.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alex.e.R;
import com.e.entity.Friend;
import com.e.utils.ImageUtils;
import com.e.utils.Util;
import com.e0575.base.BaseActivity;
import com.e0575.base.JustinBaseAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class UserAtSelectActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.tv_back)
	private TextView mTvBack;
	@ViewInject(R.id.tv_title)
	private TextView mTvTitle;
	@ViewInject(R.id.tv_ok)
	private TextView mTvOk;
	@ViewInject(R.id.et_search)
	private EditText mEtSearch;
	@ViewInject(R.id.lv_main)
	private ListView mLvMain;

	private List<Friend> mData;
	private List<Friend> mSearchData;
	
	/**
	 * Chosen usernames in the order they were tapped, with no duplicates, because add runs only
	 * when isSelected finds no match. It is declared as an ArrayList because onClick casts it to
	 * ArrayList for putStringArrayListExtra.
	 */
	private List<String> mSelectUserName = new ArrayList<String>();
	// 最大选择人数
	private static final int MAX_SELECT_NUMBER = Integer.MAX_VALUE;
	
	/**
	 * Key under which the caller reads the selected usernames from the result intent.
	 */
	public static final String EXTRA_RESULT_NAME = "at_result";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_at);
		ViewUtils.inject(this);
		initView();
		initData();
	}

	private void initData() {
		// mData stays the unfiltered source: search() scans it, and an empty search box restores
		// it as the list.
		mData = Util.getFriendList();
		mLvMain.setAdapter(new UserListAdapter(mData, R.layout.item_user_picker,
				ctx));
	}

	private void initView() {
		mTvBack.setOnClickListener(this);
		mTvTitle.setVisibility(View.VISIBLE);
		mTvTitle.setText("选择好友");
		mTvOk.setOnClickListener(this);
		
		mLvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Friend item = (Friend) parent.getAdapter().getItem(position);
				// The icon is changed directly on the tapped row instead of rebuilding the
				// adapter. bindView redraws the same state when rows are recycled, because it
				// reads mSelectUserName too.
				ImageView ivSelected=view.findViewById(R.id.iv_selected);
				if (item != null) {
					// A non-negative index means this username is already chosen, so the tap
					// deselects it by removing that index.
					int i = isSelected(item.getUsername());
					if (i > -1) {
						mSelectUserName.remove(i);
						ivSelected.setImageResource(R.drawable.book_unbook);
					} else {
						if (mSelectUserName.size() < MAX_SELECT_NUMBER) {
							mSelectUserName.add(item.getUsername());
							ivSelected.setImageResource(R.drawable.book_booked);
						} else {
							showToast("已达到最大人数");
						}
					}

					// The label shows the current count; with two names chosen it reads 完成(2), and
					// with none it returns to plain 完成.
					mTvOk.setText(mSelectUserName.size() == 0 ? "完成"
							: "完成(" + mSelectUserName.size() + ")");
				}
			}
		});

		mEtSearch.addTextChangedListener(textWatcher);
	}
	 
	  private TextWatcher textWatcher = new TextWatcher() {
		 
		  @Override
		  public void onTextChanged(CharSequence s, int start, int before, int count) {
		  }
		   
		  @Override
		  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		  }
		   
		  @Override
		  public void afterTextChanged(Editable s) {
			  System.out.println(s.toString());
			  // Runs after every edit. Non-empty text replaces the list only when search finds at
			  // least one match; otherwise the previous list stays on screen. Clearing the box
			  // shows the full list again.
			  if(s.length()>0){
				  mSearchData = search(s.toString());
				  if(mSearchData.size()>0)
					  mLvMain.setAdapter(new UserListAdapter(mSearchData, R.layout.item_user_picker, ctx));
			  }else{
				  mLvMain.setAdapter(new UserListAdapter(mData, R.layout.item_user_picker, ctx));
			  }
		  }
	  };
	  
	/**
	 * Case-sensitive substring match on the username in mData order; for example the keyword "an"
	 * matches both "zhang" and "anna".
	 */
	private List<Friend> search(String keyWord){
		List<Friend> result = new ArrayList<Friend>();
		for(Friend f:mData){
			if(f.getUsername().contains(keyWord)){
				result.add(f);
			}
		}
		return result;
	}
	private class UserListAdapter extends JustinBaseAdapter<Friend> {
		public UserListAdapter(List<Friend> data, int resItemLayout, Context ctx) {
			super(data, resItemLayout, ctx);
		}

		@Override
		public void bindView(View convertView, Friend data, int position) {
			ImageView ivIcon = findViewById(convertView, R.id.iv_icon);
			TextView tvUserName = findViewById(convertView, R.id.tv_username);
			ImageView ivSelect = findViewById(convertView, R.id.iv_selected);
			ImageUtils.imageLoader.displayImage(data.getIcon(), ivIcon,
					ImageUtils.optionsIcon);
			tvUserName.setText(data.getUsername());
			
			// Chosen users get the booked icon and all others the unbooked one, so recycled rows
			// never keep a stale icon.
			if(isSelected(data.getUsername())>-1)
				ivSelect.setImageResource(R.drawable.book_booked);
			else
				ivSelect.setImageResource(R.drawable.book_unbook);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_ok:
			// Nothing is returned to the caller until at least one friend is chosen.
			if(mSelectUserName.size()==0){
				showToast("请选择好友");
			}else{
				Intent result = new Intent();
				result.putStringArrayListExtra(EXTRA_RESULT_NAME, (ArrayList<String>) mSelectUserName);
				setResult(RESULT_OK, result);
				finish();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Linear scan returning the index of the first username equal to name, or -1 when it is
	 * absent; a null name always gives -1.
	 */
	private int isSelected(String name) {
		int isSelected = -1;
		if (name != null) {
			for (int i = 0; i < mSelectUserName.size(); i++) {
				String username = mSelectUserName.get(i);
				if (name.equals(username)) {
					isSelected = i;
					break;
				}
			}
		}
		return isSelected;
	}
}
