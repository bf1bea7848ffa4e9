package com.galmevo.standin;

import com.galmevo.bts.AppController;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/**
 * The host's side of the app's start (the phone's part that a JVM cannot play): a JVM has no native
 * library loader for Android's .so files, so Facebook's SoLoader is switched to its in-JVM mode before
 * the app's own onCreate runs, and the default EventBus calls subscribers as Android does (HostEventBus).
 * The phone's media player plays the MP4 videos the stand-in server serves (at their https URL) and the MP4
 * files on the phone (at their path or file: URL, e.g. a video the app downloaded): Robolectric's MediaPlayer
 * learns each one's length from its movie header (mvhd) when the app sets it as a data source.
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

    private void registerMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            State state = ApiServer.state();
            for (String key : state.fileKeys()) {
                if (key.endsWith(".mp4") && source.equals(DataSource.toDataSource("https://" + key))) {
                    return length(state.file(key).bytes);
                }
            }
            try (Stream<Path> files = Files.walk(getDataDir().toPath())) {
                for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                    if (source.equals(DataSource.toDataSource(f.toString()))
                            || source.equals(DataSource.toDataSource("file://" + f))) {
                        return length(Files.readAllBytes(f));
                    }
                }
            } catch (IOException e) {
                return null;
            }
            return null;
        });
    }

    /** An MP4's length from its movie header (mvhd: time scale, then duration); null for a file without one. */
    private static ShadowMediaPlayer.MediaInfo length(byte[] mp4) {
        int at = new String(mp4, StandardCharsets.ISO_8859_1).indexOf("mvhd") + 16;
        if (at < 16 || at + 8 > mp4.length) {
            return null;
        }
        ByteBuffer b = ByteBuffer.wrap(mp4);
        return new ShadowMediaPlayer.MediaInfo((int) (b.getInt(at + 4) * 1000L / b.getInt(at)), 0);
    }
}
