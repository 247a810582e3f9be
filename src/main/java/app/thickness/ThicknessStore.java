/*
 * Stores an Integer-id-to-Float-thickness map as a FlatBuffers ThicknessList in
 * ID_TO_THICKNESS.dat in the app's files directory, and reads it back into a HashMap.
 * saveThickness turns each map entry into a table through buildEntries, then wraps their offsets
 * in a vector and a root list table. loadThickness reads the file's bytes and rebuilds the map
 * through toThicknessMap. For example, saving {7 → 1.5} writes one entry table, a one-element
 * vector and the root table, and loading then returns {7 → 1.5}.
 */
package app.thickness;

import android.content.Context;

import com.google.flatbuffers.FlatBufferBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;

public abstract class ThicknessStore {

    public static boolean deleteThicknessFile(Context context) {
        File file = new File(context.getFilesDir(), "ID_TO_THICKNESS.dat");
        // Returns false both when the file is absent and when deletion fails.
        return file.exists() && file.delete();
    }

    public static HashMap loadThickness(Context context) {
        byte[] readFileBytes = readFileBytes(new File(context.getFilesDir(), "ID_TO_THICKNESS.dat"));
        // A null byte array means the file could not be opened, so the caller gets null rather
        // than an empty map.
        return readFileBytes == null ? null : toThicknessMap(ThicknessList.getRootAsThicknessList(ByteBuffer.wrap(readFileBytes)));
    }

    private static int[] buildEntries(FlatBufferBuilder builder, HashMap entries) {
        int[] entryOffsets = new int[entries.size()];
        // The AtomicInteger serves as a counter the lambda can advance, because captured locals
        // must be effectively final.
        AtomicInteger nextIndex = new AtomicInteger(0);
        // Each entry is a table with two fields: id and thickness.
        BiConsumer<Integer, Float> idToThickness = (id, thickness) -> {
            // Each table is finished before the next one starts, since FlatBuffers forbids
            // building tables inside one another. The map's iteration order sets the order of
            // entries in the file.
            builder.startTable(2);
            ThicknessEntry.addId(builder, id);
            ThicknessEntry.addThickness(builder, thickness);
            entryOffsets[nextIndex.getAndIncrement()] = ThicknessEntry.endEntry(builder);
        };
        entries.forEach(idToThickness);
        return entryOffsets;
    }

    private static HashMap toThicknessMap(ThicknessList list) {
        HashMap result = new HashMap();
        int entryCount = list.getCount();
        for (int i = 0; i < entryCount; i++) {
            ThicknessEntry entry = list.getEntries().getEntry(i);
            // Duplicate ids collapse to the last one read, and an empty or absent vector yields an
            // empty map.
            result.put(entry.getId(), entry.getThickness());
        }
        return result;
    }

    private static byte[] readFileBytes(File file) {
        FileInputStream inputStream = null;
        byte[] content = null;
        try {
            // A missing file throws here, before the array is allocated, so content stays null.
            inputStream = new FileInputStream(file);
            content = new byte[inputStream.available()];

            while (inputStream.read(content) > 0) {
            }
        } catch (IOException exception) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException exception) {
                }
            }
        }
        return content;
    }

    public static boolean saveThickness(Context context, HashMap entries) {
        ByteBuffer fileBytes;
        FlatBufferBuilder builder = new FlatBufferBuilder(0);
        // The entry tables and their vector must be finished before startList, because the root
        // table only stores their offset.
        int entriesVector = ThicknessList.createEntriesVector(builder, buildEntries(builder, entries));
        ThicknessList.startList(builder);
        ThicknessList.addEntries(builder, entriesVector);
        // finish writes the root offset that getRootAsThicknessList later reads at the buffer's
        // start.
        builder.finish(ThicknessList.endList(builder));
        // The duplicate shares the bytes but keeps its own position, which starts at the finished
        // data.
        fileBytes = builder.dataBuffer().duplicate();
        File file = new File(context.getFilesDir(), "ID_TO_THICKNESS.dat");

        // Opening without append replaces any earlier contents of the file.
        try (FileChannel fileChannel = (new FileOutputStream(file)).getChannel()) {
            fileChannel.write(fileBytes);
            fileBytes.rewind();
            return true;
        } catch (FileNotFoundException exception) {
            exception.printStackTrace();
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        return false;
    }
}
