// Stands in for the Qupai video SDK QupaiUploadListener.
package com.duanqu.qupai.upload;

public interface QupaiUploadListener {
    void onUploadComplte(String serverUrl, int type, String vuid);

    void onUploadError(String serverUrl, int type, String vuid);

    void onUploadProgress(String vuid, long uploaded, long fullSize);
}
