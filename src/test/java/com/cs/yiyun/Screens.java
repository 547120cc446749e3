package com.cs.yiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.cs.activity.Login_GetCode_Activity;
import com.cs.backend.Backend;
import com.tencent.qcloud.tim.uikit.R;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** What the tests share: waiting as a user waits, and signing in by SMS code on the real screen. */
class Screens {

    /** The server stand-in, fresh for each test. */
    static class Server extends ExternalResource {
        Backend backend;

        @Override
        protected void before() {
            backend = Backend.start();
        }

        @Override
        protected void after() {
            backend.shutdown();
        }
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(50);
        }
        assertTrue("waited five seconds", condition.call());
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The next screen that the activity started, by class. */
    static Intent next(Activity activity, Class<?> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** Signs in with the code the stand-in texted to the phone; returns the sign-in screen. */
    static Login_GetCode_Activity signIn(final Backend backend, final String phone) throws Exception {
        final Login_GetCode_Activity screen = open(Login_GetCode_Activity.class);
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        screen.findViewById(R.id.btn_getcode).performClick();
        waitFor(() -> backend.smsCode(phone) != null);
        ((EditText) screen.findViewById(R.id.et_code)).setText(backend.smsCode(phone));
        screen.findViewById(R.id.btn_login).performClick();
        waitFor(screen::isFinishing);
        return screen;
    }
}
