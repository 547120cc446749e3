/*
 * Stand-in for UpdateAppUtils' prompt screen (see UpdateAppUtils): the custom layout with the
 * title, the content and the two buttons that the library's custom layouts carry.
 */
package update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class UpdateAppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final UpdateAppUtils update = UpdateAppUtils.getInstance();
        setContentView(update.uiConfig.getCustomLayoutId());
        ((TextView) findViewById(R.id.tv_update_title)).setText(update.updateTitle);
        ((TextView) findViewById(R.id.tv_update_content)).setText(update.updateContent);
        findViewById(R.id.btn_update_cancel).setVisibility(update.updateConfig.isForce() ? View.GONE : View.VISIBLE);
        findViewById(R.id.btn_update_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_update_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The library downloads the APK inside the app, while this stub passes the address
                // to whatever app handles ACTION_VIEW and then closes.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.apkUrl)));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (!UpdateAppUtils.getInstance().updateConfig.isForce()) super.onBackPressed();
    }
}
