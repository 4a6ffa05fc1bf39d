// Stand-in for the LiteAV UGC demo TCVideoPickerActivity (camera, native encoder and renderer, not served here).
package com.tencent.liteav.demo.videoediter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Closes at once as cancelled: there is no video engine to work with. */
public class TCVideoPickerActivity extends Activity {
    public static Intent newIntent(Context context) {
        return new Intent(context, TCVideoPickerActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
