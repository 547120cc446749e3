/*
 * Starts the Qiniu upload of the first selected video's file under uploadKeys[0], using the token
 * VideoPickCallback received. The result goes to a VideoUploadCallback holding this task.
 * Connections time out after 20 s, responses after 100 s, and HTTPS is used.
 */
package com.cs.activity;

import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

class VideoUploadTask implements Runnable {
    final VideoPickCallback pickCallback;

    VideoUploadTask(VideoPickCallback pickCallback) {
        this.pickCallback = pickCallback;
    }

    @Override
    public void run() {
        Configuration config = new Configuration.Builder()
                .connectTimeout(20)           // 链接超时
                .useHttps(true)               // 是否使用https上传域名
                .responseTimeout(100)          // 服务器响应超时
                .build();
        UploadManager uploadManager = new UploadManager(config, 3);

        uploadManager.put(pickCallback.activity.selectedVideos.get(0).getPath(), pickCallback.activity.uploadKeys.get(0), pickCallback.imgToken,
                new VideoUploadCallback(this), null);
    }
}
