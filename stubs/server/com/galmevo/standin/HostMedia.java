package com.galmevo.standin;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;

/**
 * The phone's media decoder for the files a person picks (Robolectric's MediaMetadataRetriever knows no
 * file): an MP4 video's duration, width and height are read from its header boxes (moov/mvhd, trak/tkhd)
 * and handed to Robolectric's ShadowMediaMetadataRetriever with a frame of the video's size, which
 * getFrameAtTime() then gives back. Robolectric has no video codec, so the frame is a plain grey picture.
 * Other files are left alone: the retriever finds nothing for them, as a phone finds no video in them.
 */
public final class HostMedia {
    private HostMedia() {
    }

    public static void decode(File f) throws Exception {
        if (!f.getName().matches("(?i).*\\.(mp4|m4v|mov|3gp)")) {
            return;
        }
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(f.toPath()));
        long[] found = new long[3]; // duration ms, width, height
        boxes(b, 0, b.limit(), found);
        if (found[0] == 0 || found[1] == 0 || found[2] == 0) {
            return;
        }
        String path = f.getPath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(found[0]));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(found[1]));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(found[2]));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        Bitmap frame = Bitmap.createBitmap((int) found[1], (int) found[2], Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        // getFrameAtTime() asks the shadow for the frame at 1 us; -1 (any) and 0 are the other ways to ask for the first
        for (long t : new long[]{-1, 0, 1}) {
            ShadowMediaMetadataRetriever.addFrame(path, t, frame);
        }
    }

    /** Walks the boxes in [from, to): mvhd gives the duration, the first tkhd with a size the width and height. */
    private static void boxes(ByteBuffer b, int from, int to, long[] found) {
        for (int at = from; at + 8 <= to; ) {
            long size = b.getInt(at) & 0xffffffffL;
            String type = new String(new byte[]{b.get(at + 4), b.get(at + 5), b.get(at + 6), b.get(at + 7)});
            int head = 8;
            if (size == 1) {
                size = b.getLong(at + 8);
                head = 16;
            } else if (size == 0) {
                size = to - at;
            }
            if (size < head || at + size > to) {
                return;
            }
            int body = at + head;
            boolean v1 = b.get(body) == 1;
            if (type.equals("moov") || type.equals("trak")) {
                boxes(b, body, (int) (at + size), found);
            } else if (type.equals("mvhd")) {
                long scale = b.getInt(body + (v1 ? 20 : 12)) & 0xffffffffL;
                long dur = v1 ? b.getLong(body + 24) : b.getInt(body + 16) & 0xffffffffL;
                found[0] = scale == 0 ? 0 : dur * 1000 / scale;
            } else if (type.equals("tkhd") && found[1] == 0) {
                int dims = body + (v1 ? 88 : 76);
                found[1] = b.getInt(dims) >>> 16;
                found[2] = b.getInt(dims + 4) >>> 16;
            }
            at += size;
        }
    }
}
