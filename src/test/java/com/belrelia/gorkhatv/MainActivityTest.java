/*
 * Launches the activity in Robolectric with a VIEW intent aimed at a local socket, then checks the
 * fullscreen window, the player wiring and that the progress bar shows. It reads the HTTP request
 * the player sends to that socket, simulates the first video size to check the bar hides, and
 * checks that pausing the activity leaves the player idle.
 */
package com.belrelia.gorkhatv;

import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.exoplayer2.Player;

import java.net.ServerSocket;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensAndPlaysTheIntentStream() throws Exception {
        // Port 0 makes the system pick a free port; the socket never replies, so playback stays
        // loading.
        ServerSocket server = new ServerSocket(0);
        // Bounds the accept to 10 seconds, so a missing request fails the test instead of hanging
        // it.
        server.setSoTimeout(10000);
        Uri uri = Uri.parse("http://127.0.0.1:" + server.getLocalPort() + "/playlist.m3u8");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(
                MainActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup();
        MainActivity activity = controller.get();
        assertNull(activity.getActionBar());
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN,
                activity.getWindow().getDecorView().getSystemUiVisibility());
        assertSame(activity.player, activity.playerView.getPlayer());
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());

        Scanner request = new Scanner(server.accept().getInputStream());
        assertEquals("GET /playlist.m3u8 HTTP/1.1", request.nextLine());
        // A horizon of 0 searches the stream without limit; the dot is escaped because the pattern
        // is a regex.
        assertNotNull(request.findWithinHorizon("User-Agent: StreamTV/1\\.0 ", 0));

        // Calling the listener directly stands in for the first decoded 1280x720 frame.
        activity.onVideoSizeChanged(1280, 720, 0, 1f);
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        Player player = activity.player;
        controller.pause();
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
        controller.stop();
    }
}
