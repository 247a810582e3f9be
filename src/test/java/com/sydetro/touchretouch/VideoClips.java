package com.sydetro.touchretouch;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.TypedValue;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

/**
 * Robolectric's media shadows decode no video: this tells them about every raw .mp4 clip of the
 * app as a device reports it (each placeholder clip is 1 s of 160x90 video), under both URI forms
 * a device resolves: android.resource://package/id and android.resource://package/raw/name.
 * Robolectric forgets the registrations after each test, so tests call this before they start
 * a screen; the start launcher calls it once.
 */
public final class VideoClips {

    public static void register(Context context) throws IllegalAccessException {
        Bitmap frame = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
        for (Field field : R.raw.class.getFields()) {
            TypedValue file = new TypedValue();
            context.getResources().getValue(field.getInt(null), file, true);
            if (!file.string.toString().endsWith(".mp4"))
                continue;
            String base = "android.resource://" + context.getPackageName() + "/";
            for (String uri : new String[]{base + field.getInt(null), base + "raw/" + field.getName()}) {
                DataSource source = DataSource.toDataSource(uri);
                ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
                // getFrameAtTime() asks the shadow for the frame at 1 microsecond.
                ShadowMediaMetadataRetriever.addFrame(source, 1, frame);
                ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(1000, 0));
            }
        }
    }
}
