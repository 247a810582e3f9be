package com.sydetro.photoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Builds fake session folders under the sessions directory and checks that cleanCorruptedSessions
 * keeps only the complete one. Session 3 has the current version string and its undo file. Session
 * 4 has an older version string, session 6 has no undodata file, and session 7 is empty. All three
 * are deleted, leaving only id 3.
 */
@RunWith(RobolectricTestRunner.class)
public class UndoDataManagerTest {

    /**
     * Writes identical main.xml and active.xml files that list undo files 1 and 5 as active, then
     * creates the named empty files; the files argument decides which data is present.
     */
    private static File session(Context context, int id, String version, String... files) throws Exception {
        File dir = new File(UndoDataManager.getSessionsDirectory(context), "session" + id);
        dir.mkdirs();
        String xml = "<TouchRetouch version=\"" + version + "\"><active_undo_files type=\"set(int)\" value=\"(1 5)\"/></TouchRetouch>";
        Files.write(new File(dir, "main.xml").toPath(), xml.getBytes());
        Files.write(new File(dir, "active.xml").toPath(), xml.getBytes());
        for (String name : files) new File(dir, name).createNewFile();
        return dir;
    }

    @Test
    public void onlyCompleteSessionsOfThisVersionSurviveCleaning() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // setActiveSession returns the session's folder path, which is the sessions directory
        // joined with "session" and the id.
        assertEquals(new File(UndoDataManager.getSessionsDirectory(context), "session3").getPath(),
                UndoDataManager.setActiveSession(context, 3));
        session(context, 3, "5.1.0", "undodata5");
        File oldVersion = session(context, 4, "4.0.0", "undodata5");
        File missingUndo = session(context, 6, "5.1.0", "thumb.png");
        File empty = new File(UndoDataManager.getSessionsDirectory(context), "session7");
        empty.mkdirs();

        // Runs after every folder is written, so each session's state is fixed when it is judged.
        UndoDataManager.cleanCorruptedSessions(context);

        assertArrayEquals(new int[]{3}, UndoDataManager.getAvailableSessionsIds(context));
        assertFalse(oldVersion.exists() || missingUndo.exists() || empty.exists());
    }
}
