/*
 * An input-panel plugin with an @ icon. Tapping it opens SimpleActivity with screen code 30 for a
 * result, and when request 4444 comes back with RESULT_OK, the returned intent goes to the result
 * listener.
 */
package com.alex.e.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.alex.e.R;
import com.alex.e.activity.common.SimpleActivity;
import com.alex.app.base.BaseActivity;

public class AtUserPlugin extends InputPlugin {

    public AtUserPlugin(BaseActivity activity, InputPluginContainer container) {
        super(activity, container);
    }

    @Override
    protected Drawable getIcon() {
        Drawable drawable = loadDrawable(R.drawable.ic_plugin_at);
        return drawable;
    }

    @Override
    public void onClick(View v) {
        // startForResult launches from the host activity, so the result arrives there and must be
        // passed on to onPluginResult.
        Intent intent = SimpleActivity.createIntent(getActivity(), 30);
        startForResult(intent, 4444);
    }

    @Override
    public void onPluginResult(int requestCode, int resulCode, Intent data) {
        // Other request codes and non-OK results are ignored; if no listener is set, the data is
        // dropped.
        if (requestCode == 4444 && resulCode == Activity.RESULT_OK) {
            if (resultListener == null) {
                return;
            }
            resultListener.onResult(data, this);
        }
    }
}
