/*
 * Checks that resolveAccess unwraps two forms of photos-provider content URI. When the path after
 * /0/ encodes a local file path, the result is that file's URI, writable and not recoverable. When
 * the path between /0/1/ and /ORIGINAL/NONE carries an encoded media-store URI, that media URI is
 * returned and is not writable. Uri.encode keeps each inner path or URI as a single path segment.
 */
package com.sydetro.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaUriResolverTest {

    @Test
    public void photosUrisResolveToTheirFileOrMediaEntry() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "a.jpg");
        // The file must exist for the local case.
        file.createNewFile();

        MediaUriResolver.UriAccessInfo local = MediaUriResolver.resolveAccess(context,
                Uri.parse("content://com.google.android.apps.photos.content/0/" + Uri.encode(file.getPath())));
        assertEquals(Uri.fromFile(file), local.resolvedUri);
        assertTrue(local.writable && !local.recoverable);

        Uri media = Uri.parse("content://media/external/images/media/42");
        MediaUriResolver.UriAccessInfo wrapped = MediaUriResolver.resolveAccess(context,
                Uri.parse("content://com.google.android.apps.photos.contentprovider/0/1/" + Uri.encode(media.toString()) + "/ORIGINAL/NONE"));
        assertEquals(media, wrapped.resolvedUri);
        assertFalse(wrapped.writable);
    }
}
