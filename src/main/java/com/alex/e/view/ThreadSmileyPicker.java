/*
 * Grid of expression images that inserts an expression's name into the edit text at the cursor
 * when its cell is tapped. The constructor runs loadExpressions, which reads the expression list
 * from ApkIntentUtil, maps each name to a file name derived from its URL, and keeps the names in
 * load order. SmileyAdapter shows one cell per name and loads its image from a folder in the app's
 * files directory.
 */
package com.alex.e.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alex.e.R;
import com.alex.e.bean.community.Expression;
import com.alex.app.util.ApkIntentUtil;
import com.alex.app.util.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThreadSmileyPicker extends BaseSmileyPicker{
	/**
	 * A name that appears twice keeps only its later file name here, while expressionNames holds
	 * it twice, so both cells show the same image.
	 */
	private HashMap<String, String> nameToUrl = new HashMap<>();
	private List<String> expressionNames = new ArrayList<>();
	private LayoutInflater inflater;
	private GridView gridView;
	private String expressionDir;

	public ThreadSmileyPicker(Context context) {
		this(context, null);
	}

	public ThreadSmileyPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		loadExpressions();
	}

	private void loadExpressions() {
		// Inflated without a parent; the layout params are supplied when the view is added.
		View faceView = inflater.inflate(R.layout.view_thread_smiley_picker, null);
		for(Expression e:ApkIntentUtil.loadThreadExpressions()){
			String name=e.name;
			String url=ApkIntentUtil.getFileNameFromUrl(e.url,false);
			nameToUrl.put(name, url);
			expressionNames.add(name);
		}

		// Ends with a separator so the mapped file name can be appended directly.
		expressionDir = getContext().getFilesDir() + "/ThreadExpression" + File.separator;

		gridView = (GridView) faceView.findViewById(R.id.gv_face);
		gridView.setAdapter(new SmileyAdapter());
		addView(faceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private final class SmileyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return expressionNames.size();
		}

		@Override
		public Object getItem(int position) {
			return expressionNames.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells skip inflation, but bindView always runs and replaces the click
			// listener, so a reused cell never inserts its old name.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_thread_smiley, null);
			}
			bindView(position, convertView);
			return convertView;
		}

		private void bindView(int position, View convertView) {
			ImageView ivFace = convertView.findViewById(R.id.iv_item_face);
			TextView tvName = convertView.findViewById(R.id.tv_item_name);
			ivFace.setVisibility(View.VISIBLE);
			// INVISIBLE hides the name label but keeps its space in the cell layout.
			tvName.setVisibility(View.INVISIBLE);

			final String name = expressionNames.get(position);

			// File URI made of the files-directory folder, the mapped file name and a trailing
			// ".".
			String target = "file://" + expressionDir + nameToUrl.get(name)+".";
			ImageUtil.loadImage(target, ivFace);
			
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The name goes in at the selection start, which is the cursor position when
					// nothing is selected.
					int start=ThreadSmileyPicker.this.getEditText().getSelectionStart();
					ThreadSmileyPicker.this.getEditText().getText().insert(start,name);
				}
			});
		}
	}
}
