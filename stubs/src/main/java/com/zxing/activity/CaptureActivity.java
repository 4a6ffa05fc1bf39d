// Stands in for the zxing demo module's CaptureActivity (com.zxing.activity): no camera here, so the scan
// is cancelled at once (RESULT_CANCELED, no "result" extra).
package com.zxing.activity;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
