/*
 * Opens LicenseActivity on a transparent 64x48 PNG that arrives as an ACTION_SEND share. A test
 * content provider serves both the photos-app authority and the media store. Setup creates the
 * editor's surfaces, waits for the image to load and clears NativeRenderer.received. Tests then
 * either replay the native library's calls through Start.fromLibrary and Start.command, or click
 * and touch views. They await what the editor recorded, which views are seen, which toasts showed,
 * or what exports wrote into Media.rows and the backing files. Media.rows and PurchaseManager's
 * static instance outlive a test, so openPhoto clears the rows and the @After method resets the
 * instance.
 */
package com.sydetro.touchretouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Spinner;
import android.widget.TextView;

import app.billing.PurchaseManager;
import app.editor.BridgeCommand;
import app.editor.EditAction;
import app.modes.RenderMode;

import brush.BrushSettings;

import com.sydetro.touchretouch.CustomViews.ProgressView;
import com.sydetro.touchretouch.CustomViews.SeekBarDoubleTap;

import com.sydetro.photoeditor.NativeRenderer;
import com.sydetro.photoeditor.PEAValue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The editor's tool controller in the launcher activity, with a 64x48 photo shared from the
 * photos app.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsMenuTest {

    /** The photos app's files and the media store, kept in memory and in files. */
    public static class Media extends ContentProvider {
        /**
         * Static and shared by both registered authorities; it keeps its rows across tests until
         * openPhoto clears it.
         */
        static final Map<Long, ContentValues> rows = new HashMap<>();

        /**
         * A "media" URI maps to the file media<id> in the cache directory. Any other authority
         * maps to the file whose path is the URI's last segment. For the shared photo URI, that
         * segment is the whole percent-encoded absolute path, decoded.
         */
        static File file(Uri uri) {
            return uri.getAuthority().equals("media")
                    ? new File(RuntimeEnvironment.getApplication().getCacheDir(), "media" + ContentUris.parseId(uri))
                    : new File(uri.getLastPathSegment());
        }

        /** The bytes of the media store's image with the id. */
        static byte[] image(long id) throws java.io.IOException {
            // The external images URI has the media store's "media" authority, so it resolves to
            // the cache file that openFile wrote through.
            return Files.readAllBytes(file(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)).toPath());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ids run 1, 2, 3… in insert order, because delete never removes a row. After openPhoto's
         * clear, the first export's row is id 1.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            long id = rows.size() + 1;
            rows.put(id, new ContentValues(values));
            return ContentUris.withAppendedId(uri, id);
        }

        /**
         * Merges the values into the existing row and always reports one row changed. An id that
         * was never inserted throws NullPointerException.
         */
        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            rows.get(ContentUris.parseId(uri)).putAll(values);
            return 1;
        }

        /**
         * Opens the backing file with the caller's mode string, so a writer's bytes land in the
         * same file that image() and file() read back.
         */
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private File photo;
    private LicenseActivity activity;

    @Before
    public void openPhoto() throws Exception {
        // Stores the current time as the last paywall info and saves it before the activity is
        // built, so the launcher sees it at creation.
        Settings.setLastPaywallInfo(app, String.valueOf(System.currentTimeMillis()));
        com.sydetro.photoeditor.Settings.save();
        LauncherTest.forgetExportFormat();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both authorities are served by Media: "media" for the exports and the photos authority
        // for the shared photo.
        Robolectric.setupContentProvider(Media.class, "media");
        Robolectric.setupContentProvider(Media.class, "com.google.android.apps.photos.content");
        Media.rows.clear();
        photo = new File(app.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The new bitmap's pixels are all transparent, which is why the JPEG export below asks
            // for a background.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Uri.encode also encodes slashes, so the whole file path becomes one last segment, which
        // Media.file turns back into the path.
        Uri shared = Uri.parse("content://com.google.android.apps.photos.content/0/" + Uri.encode(photo.getPath()));
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, shared);
        activity = Robolectric.buildActivity(LicenseActivity.class, send).setup().get();
        Start.createSurfaces(activity);
        Start.settle(activity::hasImageLoaded);
        // Clears everything recorded while the photo loaded, so the tests' checks see only the
        // calls their own steps cause.
        NativeRenderer.received.clear();
    }

    /**
     * Sets the static instance field to null through reflection, so a later test does not get this
     * test's PurchaseManager.
     */
    @After
    public void forgetPurchaseManager() throws Exception {
        Field instance = PurchaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Idles the main looper while the render thread works, until the condition holds. */
    private void await(BooleanSupplier condition) throws InterruptedException {
        // Allows at most 300 rounds, each 50 ms of looper time plus 10 ms of real sleep. That is
        // about 15 s of virtual time before the final assertion fails.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Matches a record whose first element is the call name and whose second element equals the
     * action's ordinal.
     */
    private boolean received(String call, EditAction action) {
        return NativeRenderer.received.stream().anyMatch(c -> c[0].equals(call) && c[1].equals(action.getOrdinal()));
    }

    /** The text view inside the view that shows the text, or null. */
    static View withText(View view, String text) {
        // Checks the view itself first and then its children depth-first, returning the first
        // exact text match.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * Clicks the matched text view's parent, the row that holds it. A text that is not found
     * throws NullPointerException.
     */
    private static void clickText(View view, String text) {
        ((View) withText(view, text).getParent()).performClick();
    }

    /** The tool bar's export button, as a user taps it. */
    private void openExportPanel() throws InterruptedException {
        activity.findViewById(R.id.tmExport).performClick();
        // Waits because the export panel's buttons exist only after the tap has been handled.
        await(() -> activity.findViewById(R.id.save_photo_btn) != null);
    }

    /**
     * Resets the toasts before clicking, so the await below ends only on a toast raised by this
     * export. Buttons are clicked in the given order, as a user steps through prompts.
     */
    private void export(int... buttons) throws InterruptedException {
        // The free plan exports once a day: each export here starts a new day.
        Settings.setLastETInfo(app, null);
        com.sydetro.photoeditor.Settings.save();
        ShadowToast.reset();
        for (int button : buttons)
            activity.findViewById(button).performClick();
        await(() -> ShadowToast.shownToastCount() > 0);
    }

    @Test
    public void canvasTouchReachesTheEditor() throws Exception {
        // The event goes straight to the surface view. The await then requires onTouch with the
        // same x and y, so the coordinates must reach the renderer unchanged.
        activity.findViewById(R.id.glSurfaceView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30f, 40f, 0));

        await(() -> NativeRenderer.received.stream().anyMatch(c -> c[0].equals("onTouch") && c[1].equals(30f) && c[2].equals(40f)));
    }

    /** A finger drawn across the bar, from its left end to its right end. */
    private static void drag(View bar) {
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
        // Steps by a whole eighth of the width. For a 400 px bar, x is 1, 51, …, 351, then 399
        // below. A bar under 8 px wide gives a step of 0, and the loop never ends.
        for (int x = 1; x <= bar.getWidth(); x += bar.getWidth() / 8)
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, bar.getWidth() - 1, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, bar.getWidth() - 1, y, 0));
    }

    @Test
    public void brushCommandOpensSlidersThatADragPostsAndStores() throws Exception {
        Start.fromLibrary(activity, "onActiveMenuChanged", ClassParameter.from(int.class, 3));
        Start.command(activity, BridgeCommand.showBrushModePannel, new PEAValue(64));
        SeekBarDoubleTap size = activity.findViewById(R.id.sb_brush_size);
        // Drag takes its positions from the bar's size, so the slider must already be laid out.
        assertTrue(size.getHeight() > 0);
        drag(size);

        // Dragging to the right end must post KSetBrushSize with 80 and store 80 as the brush size
        // for these two keys.
        await(() -> NativeRenderer.received.stream().anyMatch(c -> c[0].equals("postAction")
                && c[1].equals(EditAction.KSetBrushSize.getOrdinal()) && ((PEAValue) c[2]).getInt() == 80));
        assertEquals(80, activity.getBrushSettings().getParameterValue(3, 64, BrushSettings.BrushParameter.Size), 0);

        // Opened again, the sliders start at the stored size.
        Start.command(activity, BridgeCommand.hideBrushModePannel, new PEAValue());
        await(() -> activity.findViewById(R.id.sb_brush_size) == null);
        Start.command(activity, BridgeCommand.showBrushModePannel, new PEAValue(64));
        // The drag to the far end stored the top size, so the reopened slider starts at its
        // maximum.
        assertEquals(size.getMax(), ((SeekBarDoubleTap) activity.findViewById(R.id.sb_brush_size)).getProgress());
    }

    /** The view's text while it shows, else null: it and the views around it visible and not transparent. */
    private String seen(int id) {
        TextView text = activity.findViewById(id);
        // Climbs from the view through every parent view. One invisible or fully transparent
        // ancestor hides it, while partial alpha still counts as seen. A missing view skips the
        // loop and gives null.
        for (View view = text; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null)
            if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0)
                return null;
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void meshSearchShowsSearchingNotFoundAndFoundThenNavigateAndSearchHereTapsReachTheEditorAndThePhotoTakesAFinger() throws Exception {
        // Frames on the clock's vsync, as on a device. By default Robolectric runs each frame at
        // once, so idling never ends while the search slide loops.
        ShadowChoreographer.setPaused(true);
        Start.fromLibrary(activity, "onActiveMenuChanged", ClassParameter.from(int.class, 4));
        Start.command(activity, BridgeCommand.startLookingForMeshesAnimation, new PEAValue());
        await(() -> activity.getString(R.string.search_meshes).equals(seen(R.id.search_button)));
        // The search runs a while, and the slide with it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        Start.command(activity, BridgeCommand.showMeshNotFoundMessage, new PEAValue());
        await(() -> activity.getString(R.string.search_navigate).equals(seen(R.id.navigate_button)));
        // Start.tap goes through the window, so the tap lands only if the button is on screen and
        // uncovered.
        Start.tap(activity, activity.findViewById(R.id.navigate_button));
        await(() -> NativeRenderer.received.stream().anyMatch(c -> c[0].equals("postAction")
                && c[1].equals(EditAction.KSetPano360View.getOrdinal()) && ((PEAValue) c[2]).getBoolean()));

        Start.command(activity, BridgeCommand.showMeshFoundMessage, new PEAValue());
        await(() -> activity.getString(R.string.search_results_update_text).equals(seen(R.id.update_description)));
        // Once found is shown, the navigate button must be hidden or transparent, or gone.
        assertNull(seen(R.id.navigate_button));

        Start.command(activity, BridgeCommand.allowToOfferMeshesSearchOn360Pano, new PEAValue());
        await(() -> activity.getString(R.string.search_here).equals(seen(R.id.search_here_button)));
        Start.tap(activity, activity.findViewById(R.id.search_here_button));
        // The search-here tap must reach the editor as a synchronized post, not a plain
        // postAction.
        await(() -> received("postActionSynchronized", EditAction.KStartPreDelayedMeshesSearch));

        // The 360 view shows through the page, for the user to turn it to the part to search.
        Start.tap(activity, activity.findViewById(R.id.glSurfaceView));
        await(() -> NativeRenderer.received.stream().anyMatch(c -> c[0].equals("onTouch")));
    }

    @Test
    public void cloneModePanelOpensAtThePointSendsTheChosenModeThenTheHintShowsOnce() throws Exception {
        Start.command(activity, BridgeCommand.showCloneSourceOptions, new PEAValue(100f, 300f, RenderMode.Classic.ordinal()));
        // The bubble must sit at the given y of 300, which is the second value sent with the
        // command.
        await(() -> activity.findViewById(R.id.bubble) != null && activity.findViewById(R.id.bubble).getTranslationY() == 300f);
        activity.findViewById(R.id.texture_mode).performClick();
        // Choosing texture posts the mode and closes the panel, so the await also waits for the
        // option's view to be removed.
        await(() -> received("postAction", EditAction.KSetCloneModeTexture) && activity.findViewById(R.id.texture_mode) == null);

        // Animation frames wait for the clock, so that the hint's 3.5 s can be seen.
        ShadowChoreographer.setPaused(true);
        Start.command(activity, BridgeCommand.cloneSourceWasSelectedAtPos, new PEAValue(100f, 300f));
        // The first selection shows the ring at once, before any frame runs.
        assertTrue(activity.findViewById(R.id.ring_view).isShown());
        // The hint's animation ends after 3.5 s and hides it.
        await(() -> activity.findViewById(R.id.ring_view) == null);
        Start.command(activity, BridgeCommand.cloneSourceWasSelectedAtPos, new PEAValue(100f, 300f));
        // A second selection in the same session must not bring the hint back.
        assertNull(activity.findViewById(R.id.ring_view));
    }

    @Test
    public void okClosesTheBrushPanel() throws Exception {
        Start.fromLibrary(activity, "onActiveMenuChanged", ClassParameter.from(int.class, 3));
        Start.command(activity, BridgeCommand.showBrushModePannel, new PEAValue(68));
        activity.findViewById(R.id.btn_ok).performClick();
        // Well before the sliders close by themselves after 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // The OK tap removes the panel's button within 500 ms of looper time.
        assertNull(activity.findViewById(R.id.btn_ok));
    }

    @Test
    public void undoAndRedoFollowTheEditorAndPostTheirActions() throws Exception {
        View undo = activity.findViewById(R.id.tmUndo), redo = activity.findViewById(R.id.tmRedo);
        // The two flags set undo and redo enabled in that order. Each click is made while its
        // button is enabled.
        activity.setUndoRedoEnabled2(true, false);
        assertTrue(undo.isEnabled());
        assertFalse(redo.isEnabled());
        undo.performClick();
        activity.setUndoRedoEnabled2(false, true);
        assertFalse(undo.isEnabled());
        redo.performClick();

        // Both clicks must reach the editor as synchronized posts, in any order.
        await(() -> received("postActionSynchronized", EditAction.KEventUndo) && received("postActionSynchronized", EditAction.KEventRedo));
    }

    @Test
    public void theExportButtonSavesACopyInTheChosenFormatQualitySizeAndBackground() throws Exception {
        openExportPanel();
        clickText(activity.findViewById(R.id.format_switcher_widget), "JPEG");
        ((Spinner) activity.findViewById(R.id.quality_spinner)).setSelection(2);
        // The keyboard's Next key on the custom size sends its action without a key event.
        clickText(activity.findViewById(R.id.size_switcher), activity.getString(R.string.ImageSizeCustomLabel));
        activity.findViewById(R.id.size_hint_edittext).onCreateInputConnection(new EditorInfo()).performEditorAction(EditorInfo.IME_ACTION_NEXT);
        clickText(activity.findViewById(R.id.size_switcher), activity.getString(R.string.ImageSizeSmallLabel));
        // The photo is transparent, so a JPEG asks for its background first.
        export(R.id.save_photo_btn, R.id.white_background, R.id.save_copy_btn);

        // Row 1 is the first insert since openPhoto cleared the rows, so it is the saved copy.
        ContentValues copy = Media.rows.get(1L);
        // The copy must sit exactly one folder below Pictures.
        assertTrue(copy.getAsString(MediaStore.MediaColumns.RELATIVE_PATH).matches("Pictures/[^/]+"));
        // IS_PENDING must be back to 0, so the row was updated once the bytes were written.
        assertEquals(0, (int) copy.getAsInteger(MediaStore.MediaColumns.IS_PENDING));
        byte[] saved = Media.image(1);
        // The file must start with the JPEG start-of-image marker, not PNG's, so the chosen format
        // was applied.
        assertEquals((byte) 0xFF, saved[0]);
        assertEquals((byte) 0xD8, saved[1]);
        // Medium quality (70) scales the first step of the JPEG's luminance table to 10.
        int table = 2;
        while (saved[table] != (byte) 0xFF || saved[table + 1] != (byte) 0xDB) table++;
        // Offset 5 past the table marker skips the 2-byte marker, the 2-byte length and the
        // precision/id byte. The file must contain such a marker, or the scan above runs off the
        // array.
        assertEquals(10, saved[table + 5]);
        Bitmap image = BitmapFactory.decodeByteArray(saved, 0, saved.length);
        // The Small size turns the 64 px wide photo into 32 px.
        assertEquals(32, image.getWidth());
        // The transparent corner pixel comes out white because of the white background chosen in
        // the prompt.
        assertEquals(Color.WHITE, image.getPixel(0, 0));
        assertEquals(activity.getString(R.string.photo_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.upgrade_panel).getVisibility());
        ProgressView progress = activity.findViewById(R.id.progressView);
        // The bar is fully opaque right after the toast, then must reach 100 and fade.
        assertEquals(1f, progress.getAlpha(), 0);
        // Each frame draws the bar at its current progress; once full, it fades out.
        await(() -> progress.getProgress() == 100 && progress.getAlpha() == 0);
    }

    @Test
    public void exportOverwritesOpensInAndCopies() throws Exception {
        openExportPanel();
        clickText(activity.findViewById(R.id.size_switcher), activity.getString(R.string.ImageSizeSmallLabel));
        // The choose-photo export writes over the original file, which the width check reads back.
        export(R.id.choose_photo_btn);
        assertEquals(32, BitmapFactory.decodeFile(photo.getPath()).getWidth());

        export(R.id.open_in_btn);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the share intent in EXTRA_INTENT, and the shared image's URI is that
        // intent's stream extra.
        Uri sent = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared copy is a separate media-store row whose folder ends in share.
        assertTrue(Media.rows.get(ContentUris.parseId(sent)).getAsString(MediaStore.MediaColumns.RELATIVE_PATH).endsWith("/share"));
        assertEquals(activity.getString(R.string.photo_exported), ShadowToast.getTextOfLatestToast());

        export(R.id.copy_to_clipboard_btn);
        Uri copied = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getUri();
        // The clipboard holds a URI rather than bytes, and Media.file maps it to a file that must
        // not be empty.
        assertTrue(Media.file(copied).length() > 0);
        assertEquals(activity.getString(R.string.photo_copied), ShadowToast.getTextOfLatestToast());
    }
}
