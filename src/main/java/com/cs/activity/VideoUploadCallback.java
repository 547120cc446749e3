/*
 * Handles the end of a video upload. On success it closes the loading dialog, registers the key
 * with type 2 through addAlbum and shows the picked video in the strip with a VideoAdapter. On
 * failure it shows a network-error toast and finishes the activity. All shared state is reached
 * through uploadTask.pickCallback.
 */
package com.cs.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.widget.Toast;

import com.cs.adapter.VideoAdapter;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.util.Collections;

import org.json.JSONObject;

class VideoUploadCallback implements UpCompletionHandler {
    final VideoUploadTask uploadTask;

    VideoUploadCallback(VideoUploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject res) {
        if (info.isOK()) {
            if (uploadTask.pickCallback.activity.loadingDialog != null) {
                uploadTask.pickCallback.activity.loadingDialog.close();
                uploadTask.pickCallback.activity.loadingDialog.withoutSuccessAnimation();
            }
            // Set before addAlbum, which reads uploadType when it builds its request body.
            uploadTask.pickCallback.activity.uploadType = 2;
            uploadTask.pickCallback.activity.addAlbum(Collections.singletonList(uploadTask.pickCallback.activity.uploadKeys.get(0)));
            // This local view of the video lasts until the reload started by addAlbum installs the
            // server's album.
            VideoAdapter videoAdapter = new VideoAdapter(uploadTask.pickCallback.context, uploadTask.pickCallback.activity.selectedVideos);
            Log.i("播放时间", "" + uploadTask.pickCallback.activity.selectedVideos.get(0).getDuration());
            uploadTask.pickCallback.recyclerView.setLayoutManager(new LinearLayoutManager(uploadTask.pickCallback.context, LinearLayoutManager.HORIZONTAL, false));
            uploadTask.pickCallback.recyclerView.setAdapter(videoAdapter);
            Toast.makeText(uploadTask.pickCallback.context, "上传成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(uploadTask.pickCallback.context,"网络链接异常请重新上传",Toast.LENGTH_SHORT).show();
            // A failed upload closes the whole profile page, not just the dialog.
            uploadTask.pickCallback.activity.finish();
            Log.i("qiniu", info.error + "----" + String.valueOf(info));
        }
    }
}
