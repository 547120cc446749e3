/*
 * Receives the video picker's result and starts the upload of the first picked video. Clips over
 * 10999 ms are rejected with a toast. Otherwise it resets the activity's key list, keeps the
 * picked list, shows a loading dialog and adds one key of "postVideo_" plus 8 random characters.
 * It then posts a VideoUploadTask to the main thread, and the activity, token, context and strip
 * it holds are read from there down the chain.
 */
package com.cs.activity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.cs.utils.PublicUtils;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;

class VideoPickCallback implements Action<ArrayList<AlbumFile>> {
    final Activity_UserUp activity;
    final String imgToken;
    final Context context;
    final RecyclerView recyclerView;

    VideoPickCallback(Activity_UserUp activity , String imgToken , Context context  , RecyclerView recyclerView) {
        this.activity = activity;
        this.imgToken = imgToken;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onAction(@NonNull ArrayList<AlbumFile> result) {
        // Only the first item is used, since pickVideo limits the picker to one video.
        long duration = result.get(0).getDuration();
        // Durations are in milliseconds: 10999 passes and 11000 is rejected, leaving no upload or
        // dialog.
        if(duration > 10999){
            Toast.makeText(activity,"请上传10秒内的视频",Toast.LENGTH_SHORT).show();
            return;
        }
        // A fresh list, so index 0 is this video's key for both the upload and addAlbum.
        activity.uploadKeys = new ArrayList<>();
        activity.selectedVideos = new ArrayList<>();
        activity.selectedVideos = result;
        activity.loadingDialog = new LoadingDialog(activity);
        LoadingDialog dialog = activity.loadingDialog;
        dialog.setLoadingText("上传中");
        dialog.setInterceptBack(false);
        dialog.withoutSuccessAnimation();
        dialog.setSpeed(1);
        dialog.show();
        String randomString = PublicUtils.getRandomString(8);
        activity.uploadKeys.add("postVideo_" + randomString);
        activity.runOnUiThread(new VideoUploadTask(this));
    }
}
