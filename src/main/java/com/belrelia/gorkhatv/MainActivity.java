/*
 * Plays an HLS live stream full screen with ExoPlayer. onCreate looks up the player view and
 * spinner and builds the user agent once. Each onResume builds a new player, shows the spinner,
 * loads the playlist from the intent's data URI or a built-in address, and starts playback. The
 * first video size report hides the spinner, and onPause releases the player and clears the field.
 */
package com.belrelia.gorkhatv;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;

public class MainActivity extends Activity implements VideoListener{

    public SimpleExoPlayer player;
    public String userAgent;
    public Uri streamUri;
    public ProgressBar progressBar;

    public PlayerView playerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // This flag hides the status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        playerView = findViewById(R.id.player_view);
        progressBar = findViewById(R.id.progress_bar);

        userAgent = Util.getUserAgent(this,"StreamTV");
    }


    @Override
    public void onResume() {
        super.onResume();
        player = new SimpleExoPlayer.Builder(this).build();
        playerView.setPlayer(player);

        progressBar.setVisibility(View.VISIBLE);

        streamUri = Uri.parse("http://203.0.113.10/live-stream/tvstream/playlist.m3u8");
        // A data URI on the launching intent replaces the built-in address.
        if (getIntent().getData() != null) {
            streamUri = getIntent().getData();
        }

        // Playlist and segment requests use the HTTP factory with the user agent from onCreate.
        HlsMediaSource mediaSource= new HlsMediaSource.Factory(
                new DefaultDataSourceFactory(this,null,
                        new DefaultHttpDataSourceFactory(userAgent,null)))
                .createMediaSource(streamUri);

        player.prepare(mediaSource);
        player.setPlayWhenReady(true);

        // Each resume makes a new player, so the listener is registered on that player.
        player.addVideoListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // A size report means video has started decoding, so the spinner can go.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onRenderedFirstFrame() {

    }
}
