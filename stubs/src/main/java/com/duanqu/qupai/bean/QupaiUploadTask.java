// Stands in for the Qupai video SDK QupaiUploadTask (what to upload).
package com.duanqu.qupai.bean;

import java.io.File;

public class QupaiUploadTask {
    public final String uuid;
    public final File video;
    public final File thumbnail;

    public QupaiUploadTask(String uuid, File video, File thumbnail) {
        this.uuid = uuid;
        this.video = video;
        this.thumbnail = thumbnail;
    }
}
