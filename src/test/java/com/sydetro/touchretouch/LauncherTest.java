/*
 * Drives LicenseActivity, the app's launcher and editor, end to end under Robolectric. It covers
 * the first start and paywall, opening photos from the picker, shares and shortcuts, back
 * navigation, rotation and font scaling. It also covers permission denial and exporting, including
 * failed writes, the free plan's daily limit and the rate prompt. Before each test, static state
 * kept across tests is cleared by reflection; each controller goes into started and is destroyed
 * afterwards. start builds the activity; launch also stores a paywall time and grants storage;
 * withPhoto launches with a shared JPEG and waits for it. save, openExport and failToExport tap
 * through the window with Start.tap and wait with Start.settle.
 */
package com.sydetro.touchretouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.app.RemoteAction;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.billing.PurchaseManager;
import app.editor2.ExportPanel;

import com.revenuecat.purchases.Purchases;

import com.sydetro.photoeditor.SystemOperations;
import com.sydetro.photoeditor.UndoDataManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<LicenseActivity>> started = new ArrayList<>();

    @Before
    public void forgetEarlierTests() throws Exception {
        // Tests run on the free plan unless they set this flag themselves.
        Purchases.answerPaidForTests = false;
        // Process-wide: PurchaseManager keeps the application of its first test, the settings its
        // preferences and SystemOperations its directories.
        for (Field field : new Field[]{PurchaseManager.class.getDeclaredField("instance"),
                com.sydetro.photoeditor.Settings.class.getDeclaredField("preferences"),
                com.sydetro.photoeditor.Settings.class.getDeclaredField("editor"),
                SystemOperations.class.getDeclaredField("filesDirPath"),
                SystemOperations.class.getDeclaredField("cacheDirPath"),
                SystemOperations.class.getDeclaredField("externalDirPath")}) {
            // All six fields are static, so each is cleared with a null receiver.
            field.setAccessible(true);
            field.set(null, null);
        }
        forgetExportFormat();
    }

    /** A new start: the export panel forgets the format that an earlier test's panel kept when its screen changed. */
    static void forgetExportFormat() throws Exception {
        // Static and package-visible, so other tests in this package can also reset the kept
        // format to -1.
        Field format = ExportPanel.class.getDeclaredField("savedFormatIndex");
        format.setAccessible(true);
        format.setInt(null, -1);
    }

    @After
    public void closeTheApp() {
        // Destroying the editors ends their render threads.
        for (ActivityController<LicenseActivity> controller : started)
            controller.pause().stop().destroy();
    }

    private LicenseActivity start(Intent intent) {
        // setup() runs create, start and resume, so the activity's start logic, such as opening
        // the paywall or the picker, has run before it returns.
        ActivityController<LicenseActivity> controller = Robolectric.buildActivity(LicenseActivity.class, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** A start after the paywall was closed today, with the storage permission granted. */
    private LicenseActivity launch(Intent intent) throws Exception {
        // A stored paywall time of now keeps the start from opening the paywall, which happens
        // when no time is stored. Committing makes the stored value visible to the new activity.
        Settings.setLastPaywallInfo(app, String.valueOf(System.currentTimeMillis()));
        com.sydetro.photoeditor.Settings.commitPreferences();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LicenseActivity activity = start(intent);
        Start.createSurfaces(activity);
        return activity;
    }

    /** A file in the app's files: a 64x48 JPEG photo, or text that is no image. */
    static Uri file(String name, boolean image) throws Exception {
        // Written to the real files directory, so Uri.fromFile gives a file URI the app can read.
        // A file of the same name is overwritten.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An all-zero 64x48 bitmap, compressed as a JPEG at quality 90.
            if (image)
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            else
                out.write("not an image".getBytes());
        }
        return Uri.fromFile(file);
    }

    /** The launcher's intent for a file opened from another app, as EditActivity passes it on. */
    static Intent shared(Uri uri) {
        // Starting EditActivity with a VIEW intent makes it start the launcher; the application's
        // shadow records that start, and the helper returns its intent.
        Robolectric.buildActivity(EditActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private LicenseActivity withPhoto() throws Exception {
        LicenseActivity activity = launch(shared(file("photo.jpg", true)));
        Start.settle(activity::hasImageLoaded);
        return activity;
    }

    @Test
    public void firstStartOpensThePaywallAndClosingItShowsTheStartPanel() {
        LicenseActivity activity = start(new Intent(Intent.ACTION_MAIN));
        // With no stored paywall time, the first start opens PaywallActivity.
        Intent paywall = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaywallActivity.class.getName(), paywall.getComponent().getClassName());

        // Cancelling the paywall must still store its time and show the start panel.
        shadowOf(activity).receiveResult(paywall, Activity.RESULT_CANCELED, null);

        assertNotNull(Settings.getLastPaywallInfo(activity));
        assertTrue(activity.findViewById(R.id.start_panel).isShown());
    }

    @Test
    public void aPickedPhotoOpensWithItsSessionThumbnailAndShortcuts() throws Exception {
        LicenseActivity activity = launch(new Intent(Intent.ACTION_MAIN));
        // start_open launches a picker; the test feeds its result back by hand, with the photo's
        // URI as the data.
        activity.findViewById(R.id.start_open).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();

        Uri photo = file("photo.jpg", true);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
        Start.settle(activity::hasImageLoaded);

        assertTrue(activity.hasImageLoaded());
        assertFalse(activity.findViewById(R.id.start_panel).isShown());
        // The session is read with index -1, and it must hold the picked photo's URI.
        assertEquals(photo, com.sydetro.photoeditor.Settings.getSessionInfo(activity, -1).getInputImageUri());
        assertNotNull(UndoDataManager.getThumbnail(activity));
        // Both dynamic shortcuts must be registered; other shortcuts may also exist.
        assertTrue(app.getSystemService(ShortcutManager.class).getDynamicShortcuts().stream().map(ShortcutInfo::getId)
                .collect(Collectors.toList()).containsAll(List.of("continue_work", "clear_cache")));
    }

    @Test
    public void aPhotoSharedFromAnotherAppOpens() throws Exception {
        assertTrue(withPhoto().hasImageLoaded());
    }

    @Test
    public void theOpenGalleryShortcutOpensThePicker() throws Exception {
        LicenseActivity activity = launch(new Intent(Intent.ACTION_MAIN).putExtra("OPEN_GALLERY", true));

        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void theContinueShortcutRestoresTheLastSession() throws Exception {
        // A first launch with a photo leaves a session for the CONTINUE shortcut to restore; both
        // activities stay in started.
        withPhoto();
        LicenseActivity activity = launch(new Intent(Intent.ACTION_MAIN).putExtra("CONTINUE", true));
        Start.settle(activity::hasImageLoaded);

        assertTrue(activity.hasImageLoaded());
        assertFalse(activity.findViewById(R.id.start_panel).isShown());
    }

    @Test
    public void theClearCacheShortcutClearsTheImage() throws Exception {
        LicenseActivity activity = withPhoto();
        // onNewIntent delivers the shortcut to the editor that is already running, with its photo
        // loaded.
        activity.onNewIntent(new Intent(Intent.ACTION_MAIN).putExtra("CLEAR_CACHE", true));
        Start.settle(() -> !activity.hasImageLoaded());

        assertFalse(activity.hasImageLoaded());
        assertTrue(activity.findViewById(R.id.start_panel).isShown());
        // With the cache cleared, there is no session left, so the continue button is hidden.
        assertFalse(activity.findViewById(R.id.start_continue).isShown());
    }

    @Test
    public void backClosesThePanelThenShowsTheStartPanelThenLeaves() throws Exception {
        LicenseActivity activity = withPhoto();
        activity.findViewById(R.id.tmExport).performClick();
        Start.settle(() -> activity.findViewById(R.id.save_photo_btn) != null);

        // Three presses: the first closes the export panel and keeps the editor; the second shows
        // the start panel with continue; the third finishes the activity.
        activity.onBackPressed();
        Start.settle(() -> activity.findViewById(R.id.save_photo_btn) == null);
        assertNull(activity.findViewById(R.id.save_photo_btn));
        assertFalse(activity.findViewById(R.id.start_panel).isShown());

        activity.onBackPressed();
        Start.settle(() -> true);
        assertTrue(activity.findViewById(R.id.start_continue).isShown());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void turningThePhoneKeepsTheEditorThePhotoAndTheExportPanel() throws Exception {
        LicenseActivity activity = withPhoto();
        activity.findViewById(R.id.tmExport).performClick();
        Start.settle(() -> activity.findViewById(R.id.save_photo_btn) != null);

        // "+land" adds landscape to the current qualifiers. configurationChange hands it to the
        // running activity, and assertSame checks that the activity was not recreated.
        RuntimeEnvironment.setQualifiers("+land");
        started.get(0).configurationChange(app.getResources().getConfiguration());
        Start.settle(() -> true);

        assertSame(activity, started.get(0).get());
        assertTrue(activity.hasImageLoaded());
        // Saving after the turn must work, through the export panel that was opened before it.
        save(activity);
        assertEquals(1, com.sydetro.photoeditor.Settings.getSavedImages(activity));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void theExportPanelSavesWithThePhoneHeldSideways() throws Exception {
        LicenseActivity activity = withPhoto();
        save(activity);

        assertEquals(1, com.sydetro.photoeditor.Settings.getSavedImages(activity));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void heldSidewaysTheSettingsSheetTakesPngAndClosesOnTheDimmedAreaAboveIt() throws Exception {
        // ToolsMenuTest.Media serves the "media" authority with its rows cleared, so image(1) is
        // the first image saved.
        Robolectric.setupContentProvider(ToolsMenuTest.Media.class, "media");
        ToolsMenuTest.Media.rows.clear();
        LicenseActivity activity = withPhoto();
        openExport(activity);
        View sheet = activity.findViewById(R.id.bottom_panel);
        Start.tap(activity, activity.findViewById(R.id.settings_row));
        Start.settle(() -> sheet.getAlpha() == 1);
        // Picks PNG in the sheet's format switcher by tapping the view with that text.
        Start.tap(activity, ToolsMenuTest.withText(activity.findViewById(R.id.format_switcher_widget), "PNG"));

        // The dimmed area above the sheet lies over the panel's header.
        Start.tap(activity, activity.findViewById(R.id.panel_header));
        Start.settle(() -> sheet.getAlpha() == 0);
        assertEquals(0, sheet.getAlpha(), 0);
        save(activity);
        // Bytes 1 to 3 of a PNG file read "PNG", after the signature's first byte, so this checks
        // the format of the written file.
        assertEquals("PNG", new String(ToolsMenuTest.Media.image(1), 1, 3));
    }

    @Test
    @Config(fontScale = 2f)
    public void aLargeSystemFontIsCappedOnEveryStart() throws Exception {
        // Two launches in a row: the 1.3 cap must hold on the second start as well. scaledDensity
        // must follow it; at density 2 that gives 2.6 rather than 4.
        for (int i = 0; i < 2; i++) {
            LicenseActivity activity = launch(new Intent(Intent.ACTION_MAIN));
            assertEquals(1.3f, activity.getResources().getConfiguration().fontScale, 0.001f);
            assertEquals(1.3f * activity.getResources().getDisplayMetrics().density, activity.getResources().getDisplayMetrics().scaledDensity, 0.001f);
        }
    }

    @Test
    public void aFileThatIsNoImageShowsTheErrorToast() throws Exception {
        // A text file named .jpg gets past the name and fails only when decoded.
        LicenseActivity activity = launch(shared(file("notes.jpg", false)));
        Start.settle(() -> ShadowToast.shownToastCount() > 0);

        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(activity.hasImageLoaded());
        assertTrue(activity.findViewById(R.id.start_panel).isShown());
    }

    /** The user denies the storage permission, as the system reports it. */
    private void deny(LicenseActivity activity, boolean rationale) {
        // Reads the last permission request the activity made, so deny must follow a start that
        // asked for storage.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The rationale flag decides what the app does next; this test expects an explaining
        // dialog when it is true and the settings page when it is false.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, rationale);
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Sends an all-denied result for every requested permission, on the request's own code,
        // through the "@android:requestPermissions:" route for permission results.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK,
                new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, denied));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void acceptDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDeniedPermissionIsExplainedThenLeadsToTheSettings() throws Exception {
        // Uses start, not launch, so no permission is granted and the activity asks for it.
        LicenseActivity activity = start(shared(file("photo.jpg", true)));

        // First denial, with rationale: accepting the dialog asks again. Second denial, without
        // rationale: accepting must open the app's details page in the settings.
        deny(activity, true);
        acceptDialog();
        deny(activity, false);
        acceptDialog();

        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** Taps the tool bar's export button through the window, unless the panel is open, and waits for the panel. */
    private static void openExport(LicenseActivity activity) throws InterruptedException {
        // Skips the tap when the panel is already open, as after a rotation or an earlier export.
        if (activity.findViewById(R.id.save_photo_btn) == null)
            Start.tap(activity, activity.findViewById(R.id.tmExport));
        Start.settle(() -> activity.findViewById(R.id.save_photo_btn) != null);
    }

    /** Taps "save" in the export panel through the window and waits for the saved image or the paywall. */
    private void save(LicenseActivity activity) throws Exception {
        // The count before the tap, so the wait can see it rise.
        int saved = com.sydetro.photoeditor.Settings.getSavedImages(activity);
        openExport(activity);
        Start.tap(activity, activity.findViewById(R.id.save_photo_btn));
        // Ends on whichever comes first: a count above the earlier one, or any activity started,
        // such as the paywall.
        Start.settle(() -> com.sydetro.photoeditor.Settings.getSavedImages(activity) > saved || shadowOf(activity).peekNextStartedActivity() != null);
    }

    /** Waits until the editor has answered an export it cannot write: it stays open, with nothing saved. */
    private static void failedExportAnswered(LicenseActivity activity) throws InterruptedException {
        // Ends once the overlay is gone or a dialog is shown. The checks then require no dialog,
        // an open editor and nothing saved.
        Start.settle(() -> activity.findViewById(R.id.canvasOverlay).getVisibility() == View.GONE || ShadowDialog.getLatestDialog() != null);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
        assertEquals(0, com.sydetro.photoeditor.Settings.getSavedImages(activity));
    }

    /** Taps the export panel's button through the window for an export that cannot be written. */
    private static void failToExport(LicenseActivity activity, int button) throws InterruptedException {
        openExport(activity);
        Start.tap(activity, activity.findViewById(button));
        failedExportAnswered(activity);
    }

    @Test
    public void aNewImageThatCannotBeWrittenLeavesTheEditorWorking() throws Exception {
        Robolectric.setupContentProvider(ToolsMenuTest.Media.class, "media");
        ToolsMenuTest.Media.rows.clear();
        LicenseActivity activity = withPhoto();
        // The media store's first three new images cannot be opened for writing.
        for (int id = 1; id <= 3; id++)
            assertTrue(new File(app.getCacheDir(), "media" + id).mkdirs());

        failToExport(activity, R.id.save_photo_btn);
        failToExport(activity, R.id.open_in_btn);
        // A failed open-in starts no activity, and a failed copy leaves the clipboard empty.
        assertNull(shadowOf(activity).getNextStartedActivity());
        failToExport(activity, R.id.copy_to_clipboard_btn);
        assertFalse(app.getSystemService(ClipboardManager.class).hasPrimaryClip());

        save(activity);
        assertEquals(1, com.sydetro.photoeditor.Settings.getSavedImages(activity));
    }

    /** Another app's photo, which Android 10 and later let the app overwrite only once the user agrees. */
    public static class OthersPhoto extends ToolsMenuTest.Media {
        static File photo;
        static boolean agreed;

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Any write mode fails until agreed is set, with a RecoverableSecurityException. Its
            // RemoteAction is built from a one-byte icon, empty texts and an immutable
            // PendingIntent.
            if (mode.contains("w") && !agreed)
                throw new RecoverableSecurityException(new SecurityException(), "", new RemoteAction(Icon.createWithData(new byte[1], 0, 1), "", "",
                        PendingIntent.getActivity(getContext(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE)));
            // Reads, and writes once agreed, go to the one static photo file, whatever the URI, in
            // the mode parsed from the string.
            return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Test
    public void overwritingAPhotoThatIsGoneLeavesTheEditorWorking() throws Exception {
        Robolectric.setupContentProvider(OthersPhoto.class, "com.android.providers.media.documents");
        Robolectric.setupContentProvider(ToolsMenuTest.Media.class, "media");
        ToolsMenuTest.Media.rows.clear();
        File album = new File(app.getFilesDir(), "album");
        assertTrue(album.mkdirs());
        OthersPhoto.photo = new File(album, "photo.jpg");
        OthersPhoto.agreed = false;
        // The JPEG is moved into the album, where OthersPhoto serves it for any URI on its
        // authority.
        assertTrue(new File(file("photo.jpg", true).getPath()).renameTo(OthersPhoto.photo));
        LicenseActivity activity = launch(shared(Uri.parse("content://com.android.providers.media.documents/document/image%3A7")));
        Start.settle(activity::hasImageLoaded);

        openExport(activity);
        Start.tap(activity, activity.findViewById(R.id.choose_photo_btn));
        // The refused write makes the editor ask the user through an intent sender; this waits for
        // that request.
        Start.settle(() -> shadowOf(activity).getLastIntentSenderRequest() != null);
        // The photo is deleted while the user is asked, then the user agrees.
        assertTrue(OthersPhoto.photo.delete() && album.delete());
        OthersPhoto.agreed = true;
        // Delivers the user's agreement as RESULT_OK for that request's code.
        shadowOf(activity).internalCallDispatchActivityResult(null, shadowOf(activity).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, null);
        failedExportAnswered(activity);

        // A second overwrite of the missing photo must fail the same way, and a save to the media
        // store must still work.
        failToExport(activity, R.id.choose_photo_btn);
        save(activity);
        assertEquals(1, com.sydetro.photoeditor.Settings.getSavedImages(activity));
    }

    @Test
    public void saveEndsWhenTheMediaStoreRefusesTheImage() throws Exception {
        // The media store answers no new image, as with its storage full.
        ShadowContentResolver.registerProviderInternal("media", new ToolsMenuTest.Media() {
            int asked;

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                // Fails the test once insert has been called 100 times, so an export that keeps
                // asking cannot loop forever.
                assertTrue("asked without end", ++asked < 100);
                return null;
            }
        });
        LicenseActivity activity = withPhoto();
        failToExport(activity, R.id.save_photo_btn);
        failToExport(activity, R.id.open_in_btn);
        failToExport(activity, R.id.copy_to_clipboard_btn);
    }

    @Test
    public void theFreePlanExportsOnceADayThenOpensThePaywall() throws Exception {
        LicenseActivity activity = withPhoto();
        save(activity);
        assertEquals(1, com.sydetro.photoeditor.Settings.getSavedImages(activity));
        // The first free save opens nothing, not even the paywall.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A second save on the same day leaves the count at 1 and starts the paywall.
        save(activity);
        assertEquals(1, com.sydetro.photoeditor.Settings.getSavedImages(activity));
        assertEquals(PaywallActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPaidPlanExportsWithoutLimit() throws Exception {
        // Set before launch, so the plan is paid from the start.
        Purchases.answerPaidForTests = true;
        LicenseActivity activity = withPhoto();
        save(activity);
        save(activity);

        assertEquals(2, com.sydetro.photoeditor.Settings.getSavedImages(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theRatePromptShowsAfterTheFirstExportAndNeverAgain() throws Exception {
        LicenseActivity activity = withPhoto();
        save(activity);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.rate_prompt_text), ((TextView) prompt.findViewById(R.id.dialog_text)).getText().toString());
        prompt.findViewById(R.id.yes).performClick();
        // Accepting the prompt opens the store page for this app's package.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());

        // The free plan exports once a day: the second export starts a new day.
        Settings.setLastETInfo(app, null);
        com.sydetro.photoeditor.Settings.commitPreferences();
        save(activity);
        assertEquals(2, com.sydetro.photoeditor.Settings.getSavedImages(activity));
        // Only the prompt from the first export was ever shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
