package com.galmevo.standin;

import com.galmevo.bts.AppController;

/**
 * The host's side of the app's start (the phone's part that a JVM cannot play): a JVM has no native
 * library loader for Android's .so files, so Facebook's SoLoader is switched to its in-JVM mode before
 * the app's own onCreate runs, and the default EventBus calls subscribers as Android does (HostEventBus).
 * The phone's media player plays what the stand-in server serves: each MP4 file it holds is made known to
 * Robolectric's MediaPlayer with the length its movie header (mvhd) gives.
 * Everything else is the app's AppController as the manifest names it.
 * Tests and AppShell use it through robolectric.properties.
 */
public class HostApplication extends AppController {

    @Override
    public void onCreate() {
        com.facebook.soloader.SoLoader.setInTestMode();
        HostEventBus.install();
        registerMedia();
        super.onCreate();
    }

    private static void registerMedia() {
        State state = ApiServer.state();
        for (String key : state.fileKeys()) {
            byte[] mp4 = state.file(key).bytes;
            if (!key.endsWith(".mp4")) {
                continue;
            }
            java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(mp4);
            int at = new String(mp4, java.nio.charset.StandardCharsets.ISO_8859_1).indexOf("mvhd") + 16;
            int ms = (int) (b.getInt(at + 4) * 1000L / b.getInt(at));
            org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                    org.robolectric.shadows.util.DataSource.toDataSource("https://" + key),
                    new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(ms, 0));
        }
    }
}
