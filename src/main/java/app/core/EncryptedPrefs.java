/*
 * Keeps one process-wide encrypted preferences store. ensureOpen creates it lazily with a master
 * key, and reads go straight to it. Writes pile up in one shared editor opened by beginEdit until
 * commitPending saves them synchronously. If opening fails, the stored file is cleared and
 * deleted, and the open is retried once.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydetro.photoeditor.SystemOperations;

import java.io.File;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

public abstract class EncryptedPrefs {

  private static String prefsName = new String(
        new char[]{'E', 'I', 'n', 'A', 'p', 'p', 'P', 'r', 'e', 'f', 's'});

  private static String fileExtension = new String(new char[]{'.', 'x', 'm', 'l'});
  private static String prefsDirectory =
        new String(new char[]{'s', 'h', 'a', 'r', 'e', 'd', '_', 'p', 'r', 'e', 'f', 's', '/'});

  private static SharedPreferences prefs;

  private static SharedPreferences.Editor editor;

  private static boolean pendingWrite;

  /**
   * This flag is set on the first failed open and never cleared, so the wipe-and-retry happens at
   * most once per process.
   */
  private static boolean resetTried;

  private static void clearPrefs(Context context) {
    // Clears through the plain preferences API under the same name, which wipes the stored entries
    // before the backing file is deleted.
    context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
          .edit().clear()
          .apply();
  }

  public static boolean commitPending() {
    // Returns false both when nothing was queued and when the commit fails, so callers cannot tell
    // the two apart.
    if (editor != null && pendingWrite) {
      pendingWrite = false;
      boolean result = editor.commit();
      if (!result) {
        SystemOperations.logWarning(String.format("%s %s aren't saved.", prefsName, editor.toString()));
      }
      // The editor is dropped in either case, so the next beginEdit starts a fresh one.
      editor = null;
      return result;
    }
    return false;
  }

  private static void resetPrefs(Context context) {
    try {
      File prefs = new File(context.getApplicationInfo().dataDir, prefsDirectory + prefsName +
            fileExtension);
      clearPrefs(context);
      if (prefs.exists()) {
        boolean result = prefs.delete();
        SystemOperations.logWarning(String.format("%s file [ %s ] deleted = [ %s ]", prefsName, prefs, result));
      } else {
        SystemOperations.logWarning(String.format("%s file [ %s ] doesn't exists.", prefsName, prefs));
      }
    } catch (Exception e) {
      SystemOperations.logWarning
            (String.format("%s Error occurred while trying to reset: %s", prefsName, e));
    }
  }

  public static void beginEdit(Context context) {
    ensureOpen(context);
    // Reusing the open editor lets several puts land in one commit.
    if (editor == null) {
      editor = prefs.edit();
    }
    pendingWrite = true;
  }

  // On failure the stored file is wiped and opening is retried once; a second failure is thrown.
  private static void ensureOpen(Context context) {
    if (prefs == null) {
      try {
        String alias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);
        prefs = EncryptedSharedPreferences.create(
              prefsName,
              alias,
              context,
              EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
              EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
      } catch (Exception e) {
        if (resetTried) {
          throw new IllegalStateException(e);
        }
        resetTried = true;
        resetPrefs(context);
        ensureOpen(context);
      }
    }
  }

  public static String getString(Context context, String key, String def) {
    ensureOpen(context);
    return prefs.getString(key, def);
  }

  public static void putString(Context context, String key, String value) {
    beginEdit(context);
    // The value is not saved until commitPending runs.
    editor.putString(key, value);
  }
}
