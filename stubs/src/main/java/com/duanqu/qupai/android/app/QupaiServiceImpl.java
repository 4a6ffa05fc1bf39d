// Stands in for the Qupai video SDK QupaiServiceImpl: no recorder is present, the record page does not open
// (as if the user cancelled at once).
package com.duanqu.qupai.android.app;

import android.app.Activity;
import android.util.Log;

import com.duanqu.qupai.recorder.EditorCreateInfo;

public class QupaiServiceImpl {
    public static class Builder {
        private EditorCreateInfo info;

        public Builder setEditorCreateInfo(EditorCreateInfo info) {
            this.info = info;
            return this;
        }

        public QupaiServiceImpl build() {
            return new QupaiServiceImpl();
        }
    }

    public void showRecordPage(Activity activity, int requestCode) {
        Log.w("Qupai", "video recorder unavailable");
    }
}
