package com.sydetro.touchretouch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import app.billing.PurchaseManager;
import app.editor2.ToolsMenu;

import com.sydetro.photoeditor.SystemOperations;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void save(LicenseActivity activity) throws Exception {
        // The free plan exports once a day: each export here starts a new day.
        Settings.setLastETInfo(app, null);
        com.sydetro.photoeditor.Settings.commitPreferences();
        int saved = com.sydetro.photoeditor.Settings.getSavedImages(activity);
        if (activity.findViewById(R.id.save_photo_btn) == null)
            ((ToolsMenu) activity.getToolController()).showExportPanel();
        Start.settle(() -> activity.findViewById(R.id.save_photo_btn) != null);
        activity.findViewById(R.id.save_photo_btn).performClick();
        Start.settle(() -> com.sydetro.photoeditor.Settings.getSavedImages(activity) > saved);
    }

    @Test
    public void theRatePromptShowsAfterTheFirstExportAndNeverAgain() throws Exception {
        // Process-wide state of earlier tests: the billing client's application, the preferences, the
        // directories.
        for (Field field : new Field[]{PurchaseManager.class.getDeclaredField("instance"),
                com.sydetro.photoeditor.Settings.class.getDeclaredField("preferences"),
                com.sydetro.photoeditor.Settings.class.getDeclaredField("editor"),
                SystemOperations.class.getDeclaredField("filesDirPath"),
                SystemOperations.class.getDeclaredField("cacheDirPath"),
                SystemOperations.class.getDeclaredField("externalDirPath")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
        Settings.setLastPaywallInfo(app, String.valueOf(System.currentTimeMillis()));
        com.sydetro.photoeditor.Settings.commitPreferences();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(app.getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Robolectric.buildActivity(EditActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(photo))).setup();
        ActivityController<LicenseActivity> controller = Robolectric.buildActivity(LicenseActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        LicenseActivity activity = controller.get();
        Start.createSurfaces(activity);
        Start.settle(activity::hasImageLoaded);

        save(activity);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.rate_prompt_text), ((TextView) prompt.findViewById(R.id.dialog_text)).getText().toString());
        prompt.findViewById(R.id.yes).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());

        save(activity);
        controller.pause().stop().destroy();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
