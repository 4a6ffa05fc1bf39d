/*
 * A custom-layout toast that every call reuses. The first call builds it from the application
 * context with the text, an optional icon, a position 150 dp above the bottom and the duration;
 * later calls replace only the text and the duration.
 */
package com.e0575.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alex.e.R;
import com.e0575.util.UiUtil;

public class MyToast extends Toast {
	private static MyToast result;
	public MyToast(Context context) {
		super(context);
	}

	public static Toast makeText(Context context, CharSequence text, int duration) {
		return makeText(context, -1, text, duration);
	}

	public static Toast makeText(Context context, int resourceId, CharSequence text, int duration) {
		if(result == null){
			result = new MyToast(context.getApplicationContext());
			
			LayoutInflater inflate = (LayoutInflater) context.getApplicationContext().getSystemService
					(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflate.inflate(R.layout.my_toast, null);
			TextView tv = v.findViewById(R.id.toast_text);
			// -1 means no icon. The icon and position chosen on the first call stay for every
			// later toast.
			if(resourceId!=-1){
				ImageView imView = v.findViewById(R.id.toast_image);
				imView.setImageResource(resourceId);
			}
			tv.setText(text);
			
			result.setView(v);
			result.setGravity(Gravity.BOTTOM,0,UiUtil.dip2px(context, 150));
			result.setDuration(duration);
		}else{
			// Reuse the single toast instance, only updating its text
			TextView tv = (TextView)result.getView().findViewById(R.id.toast_text);
			tv.setText(text);
			result.setDuration(duration);
		}
		return result;
	}
}
