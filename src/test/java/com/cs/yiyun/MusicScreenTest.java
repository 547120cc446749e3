/*
 * Drives the Test4 screen's play, pause, resume and stop buttons under Robolectric and checks the
 * shadow MediaPlayer state after each tap. A create listener collects every shadow player as it is
 * made, so the count of players shows whether a tap built one. The media info provider gives each
 * source a 1000 ms length so the shadow can prepare and start it. The last part checks that
 * destroying the activity ends a player that is still running.
 */
package com.cs.yiyun;

import static org.junit.Assert.assertEquals;

import android.media.MediaPlayer;

import com.cs.activity.Test4;
import com.tencent.qcloud.tim.uikit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicScreenTest {

    @Test
    public void playsPausesResumesAndStopsTheAssetSound() {
        // Filled by the create listener in creation order; index 1 is the player made by the
        // second play tap.
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Set before setup() so that a player made while the activity is built is also caught.
        ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(shadow));
        // The shadow player cannot prepare a source that has no media info; this one gives a
        // duration of 1000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<Test4> controller = Robolectric.buildActivity(Test4.class).setup();
        Test4 screen = controller.get();
        screen.findViewById(R.id.btnStop).performClick();  // nothing plays yet: nothing happens
        screen.findViewById(R.id.btnPause).performClick();
        screen.findViewById(R.id.btnResume).performClick();
        // No players at all shows that stop, pause and resume on an idle screen neither build a
        // player nor throw.
        assertEquals(0, players.size());

        screen.findViewById(R.id.btnPlay).performClick();
        assertEquals(1, players.size());
        ShadowMediaPlayer player = players.get(0);
        assertEquals(State.STARTED, player.getState());
        screen.findViewById(R.id.btnPause).performClick();
        assertEquals(State.PAUSED, player.getState());
        screen.findViewById(R.id.btnResume).performClick();
        assertEquals(State.STARTED, player.getState());
        screen.findViewById(R.id.btnStop).performClick();
        // END is the state after release(), not STOPPED, so a later play must make a fresh player,
        // as the second play tap does.
        assertEquals(State.END, player.getState());

        screen.findViewById(R.id.btnPlay).performClick();
        // Destroying the activity while the second player runs must release that player too.
        controller.destroy();
        assertEquals(State.END, players.get(1).getState());
    }
}
