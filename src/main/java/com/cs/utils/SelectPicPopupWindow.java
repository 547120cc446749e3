/*
 * Activity shown as a pick-picture panel: the pick button opens the gallery for a result, and
 * cancel just closes the panel. When the gallery returns an image, onActivityResult turns its Uri
 * into a file path and hands it back; the activity finishes afterwards in every case.
 */
package com.cs.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.tencent.qcloud.tim.uikit.R;

/**
 * A bottom panel to pick a picture from the gallery. Its path comes back with result code 69 and
 * the extra "img".
 */
public class SelectPicPopupWindow extends Activity {
    /**
     * Request code that onActivityResult matches to recognise the gallery's answer.
     */
    private static final int PICK_IMAGE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_select_pic);
        findViewById(R.id.tv_pick_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pick.setType("image/*");
                startActivityForResult(pick, PICK_IMAGE);
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request or empty data skips setResult, so the caller receives
        // the default RESULT_CANCELED.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            String path = uri.getPath();
            // A file Uri already carries the path; any other Uri is resolved through the
            // MediaStore DATA column. If the query returns no cursor or no row, the Uri's own path
            // part is kept.
            if (!"file".equals(uri.getScheme())) {
                Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) path = cursor.getString(0);
                    cursor.close();
                }
            }
            // The result code is 69, not RESULT_OK, so the caller must check for 69.
            setResult(69, new Intent().putExtra("img", path));
        }
        finish();
    }
}
