/*
 * Checks where the two splash activities lead by advancing the paused main looper past each delay
 * and reading the intent started next. The "login" key in the "user" preferences decides the
 * target: if it is absent the splash goes to LoginActivity, and if it is set it goes to
 * MainActivity.
 */
package com.cs.yiyun;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cs.activity.Activity_Splash;
import com.cs.activity.LoginActivity;
import com.cs.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void newUserGoesToTheSignInEntrance() throws Exception {
        Activity_Splash splash = Screens.open(Activity_Splash.class);
        // 1100 ms of looper time lets this splash's delay run, so the next intent exists only
        // after this idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Screens.next(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void signedInUserGoesToTheMainScreen() throws Exception {
        // Written before opening, so the splash finds it when its delay ends.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("login", "tuer").commit();
        Activity_Splash splash = Screens.open(Activity_Splash.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // MainActivity is opened too, so the exitFlag checked next has been set by it.
        Screens.open(MainActivity.class, Screens.next(splash, MainActivity.class));
        assertTrue(MainActivity.exitFlag);
    }

    @Test
    public void secondSplashGoesOnAsTheFirstDoes() throws Exception {
        SplashActivity splash = Screens.open(SplashActivity.class);
        // This splash gets a longer idle of 1600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Screens.next(splash, LoginActivity.class);
        // A second run of the same activity after login is stored shows that the choice is read
        // each time, not fixed.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("login", "tuer").commit();
        splash = Screens.open(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Screens.next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }
}
