/*
 * Manages three launcher shortcuts, with ids open_from, continue_work and clear_cache, through the
 * platform ShortcutManager. Each shortcut launches the given activity with an ACTION_MAIN intent
 * carrying a true boolean extra named for its action. Ranks are fixed at 0 for clear cache, 1 for
 * continue and 2 for open gallery, and resetShortcutRanks pushes them back after shortcuts are
 * added. Setting shortcutsDisabled turns every method that touches the ShortcutManager into a
 * no-op, while getShortcutIds still answers.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ShortcutUtils {

    /**
     * The flag is public and static, so any code can switch shortcut handling off for the whole
     * process.
     */
    public static boolean shortcutsDisabled = false;

    public static void setShortcuts(Context context, Class activityClass) {

        if (shortcutsDisabled)
            return;

        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);

        ShortcutInfo shortcutOpenPhoto = buildOpenGalleryShortcut(context, activityClass);
        ShortcutInfo shortcutClearCache = buildClearCacheShortcut(context, activityClass);
        ShortcutInfo shortcutContinue = buildContinueShortcut(context, activityClass);

        // setDynamicShortcuts replaces the whole dynamic set, so any other dynamic shortcut is
        // dropped.
        shortcutManager.setDynamicShortcuts(Arrays.asList(shortcutClearCache, shortcutContinue, shortcutOpenPhoto));
    }

    public static void addShortcut(Context context, Class activityClass) {

        if (shortcutsDisabled)
            return;

        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        ShortcutInfo shortcutOpenPhoto = buildOpenGalleryShortcut(context, activityClass);
        // The current dynamic list is copied before removeAllDynamicShortcuts clears it. The copy,
        // with open_from appended, is then published.
        ArrayList<ShortcutInfo> shortcuts = new ArrayList<>(shortcutManager.getDynamicShortcuts());
        shortcuts.add(shortcutOpenPhoto);
        shortcutManager.removeAllDynamicShortcuts();
        shortcutManager.setDynamicShortcuts(shortcuts);
        resetShortcutRanks(context, shortcutManager);
    }

    private static ShortcutInfo buildOpenGalleryShortcut(Context context, Class activityClass) {
        // The same string resource serves as both the short and the long label.
        return new ShortcutInfo.Builder(context, "open_from")
              .setShortLabel(context.getResources().getString(2131820668))
              .setLongLabel(context.getResources().getString(2131820668))
              .setIcon(Icon.createWithResource(context, 2131231241))
              .setIntent(buildLaunchIntent("OPEN_GALLERY", context, activityClass))
              .setRank(2)
              .build();
    }

    private static ShortcutInfo buildContinueShortcut(Context context, Class activityClass) {
        return new ShortcutInfo.Builder(context, "continue_work")
              .setShortLabel(context.getResources().getString(2131820763))
              .setLongLabel(context.getResources().getString(2131820763))
              .setIcon(Icon.createWithResource(context, 2131231240))
              .setIntent(buildLaunchIntent("CONTINUE", context, activityClass))
              .setRank(1)
              .build();
    }

    private static ShortcutInfo buildClearCacheShortcut(Context context, Class activityClass) {
        return new ShortcutInfo.Builder(context, "clear_cache")
              .setShortLabel(context.getResources().getString(2131820782))
              .setLongLabel(context.getResources().getString(2131820782))
              .setIcon(Icon.createWithResource(context, 2131231242))
              .setIntent(buildLaunchIntent("CLEAR_CACHE", context, activityClass))
              .setRank(0)
              .build();
    }

    private static Intent buildLaunchIntent(String action, Context context, Class activityClass) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(context, activityClass);
        // The extra's key is the action string and its value is always true, so the launched
        // activity tells the shortcuts apart by which key is present.
        intent.putExtra(action, true);
        return intent;
    }

    public static void disableShortcuts(List<String> shortcutList, Context context, Class activityClass) {

        if (shortcutsDisabled)
            return;

        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        shortcutManager.disableShortcuts(shortcutList);
    }

    /**
     * Lists only continue_work and clear_cache, the two ids that addShortcuts can rebuild;
     * open_from is not included.
     */
    public static ArrayList getShortcutIds() {
        ArrayList shortcutIds = new ArrayList();
        shortcutIds.add("continue_work");
        shortcutIds.add("clear_cache");
        return shortcutIds;
    }

    public static void addShortcuts(ArrayList shortcutList, Context context, Class activityClass) {

        if (shortcutsDisabled)
            return;

        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);

        List<ShortcutInfo> shortcuts = new ArrayList<>();

        // Ids other than the two known ones are skipped silently, and an empty result still
        // reaches addDynamicShortcuts.
        for (int i = 0; i < shortcutList.size(); ++i) {
            if (((String) shortcutList.get(i)).equals("continue_work"))
                shortcuts.add(buildContinueShortcut(context, activityClass));
            else if (((String) shortcutList.get(i)).equals("clear_cache"))
                shortcuts.add(buildClearCacheShortcut(context, activityClass));
        }

        shortcutManager.addDynamicShortcuts(shortcuts);
        resetShortcutRanks(context, shortcutManager);
    }

    // Restores the fixed rank order of the three shortcuts.
    private static void resetShortcutRanks(Context context, ShortcutManager shortcutManager) {

        // The flag is checked here too, although every caller already returns early when it is
        // set.
        if (shortcutsDisabled)
            return;

        List<ShortcutInfo> shortcuts = new ArrayList<ShortcutInfo>();

        ShortcutInfo shortcut1 = new ShortcutInfo.Builder(context, "open_from")
                .setRank(2)
                .build();
        ShortcutInfo shortcut2 = new ShortcutInfo.Builder(context, "continue_work")
                .setRank(1)
                .build();
        ShortcutInfo shortcut3 = new ShortcutInfo.Builder(context, "clear_cache")
                .setRank(0)
                .build();

        shortcuts.add(shortcut1);
        shortcuts.add(shortcut2);
        shortcuts.add(shortcut3);

        // These builders carry only an id and a rank, and updateShortcuts changes just the fields
        // that are set. Labels, icons and intents of existing shortcuts therefore stay as they
        // were.
        shortcutManager.updateShortcuts(shortcuts);
    }

}
