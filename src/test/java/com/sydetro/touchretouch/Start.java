package com.sydetro.touchretouch;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ScrollView;
import android.widget.TextView;

import app.editor.BridgeCommand;

import com.sydetro.photoeditor.PEAValue;
import com.sydetro.photoeditor.PhotoEditor;
import com.sydetro.photoeditor.PhotoEditorActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Starts the app as Android would, under Robolectric (a launcher, not a test): it grants the
 * storage permission a user grants, runs the manifest's launcher activity (given an image file,
 * through EditActivity as a photo shared from another app), creates the surface Android hands
 * the editor's surface view, idles the main looper, runs the screens the app opens, then prints
 * each screen with its visible texts and writes its screenshot to target/. README: "Start".
 */
public class Start {

    public static void main(String[] args) {
        if (args.length > 0 && !args[0].isEmpty())
            System.setProperty("start.image", new File(args[0]).getAbsolutePath());
        Result result = new JUnitCore().run(Request.method(Run.class, "start"));
        for (Failure failure : result.getFailures())
            System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Creates the surface of every surface view on the screen, then idles until the editor is ready. */
    static void createSurfaces(Activity activity) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        surfaces(activity.getWindow().getDecorView());
        if (activity instanceof PhotoEditorActivity)
            for (int i = 0; i < 200 && !((PhotoEditorActivity) activity).isGlReady(); i++)
                Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void surfaces(View view) {
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : holder.getCallbacks())
                callback.surfaceCreated(holder);
            holder.emitSurfaceChanged(PixelFormat.RGBA_8888, Math.max(1, view.getWidth()), Math.max(1, view.getHeight()));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                surfaces(((ViewGroup) view).getChildAt(i));
        }
    }

    /**
     * Calls PhotoEditor's callback as the native library does, on the render thread, waits for it,
     * then idles the main looper for what it posted there.
     */
    static void fromLibrary(PhotoEditorActivity editor, String callback, ClassParameter<?>... args) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        editor.runOnGlThread(() -> {
            try {
                ReflectionHelpers.callStaticMethod(PhotoEditor.class, callback, args);
            } finally {
                done.countDown();
            }
        });
        if (!done.await(10, TimeUnit.SECONDS)) throw new AssertionError("render thread did not run " + callback);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A bridge command from the native library: PhotoEditor.onAction on the render thread. */
    static void command(PhotoEditorActivity editor, BridgeCommand command, PEAValue value) throws InterruptedException {
        fromLibrary(editor, "onAction", ClassParameter.from(int.class, ReflectionHelpers.getField(command, "ordinal")),
                ClassParameter.from(PEAValue.class, value), ClassParameter.from(PEAValue.class, new PEAValue()));
    }

    /**
     * A finger's tap at the view's centre, sent through the window as a user's touch arrives, so
     * that a view off the screen, 0 px in size or covered by another does not get it. Where the
     * view lies outside the shown part of a scrolling panel, the finger first drags the panel until
     * the view's centre shows, as a user does.
     */
    static void tap(Activity activity, View view) {
        ViewParent scroller = view.getParent();
        while (scroller instanceof View && !(scroller instanceof ScrollView))
            scroller = scroller.getParent();
        for (int i = 0; scroller instanceof ScrollView && i < 10; i++) {
            float[] panel = centre((View) scroller);
            float off = centre(view)[1] - panel[1];
            if (Math.abs(off) < ((View) scroller).getHeight() / 2f)
                break;
            touch(activity, MotionEvent.ACTION_DOWN, 0, panel[0], panel[1]);
            // Half way, then all the way; lifted after a rest, so that the panel does not fling on.
            for (long time : new long[]{100, 200, 900})
                touch(activity, MotionEvent.ACTION_MOVE, time, panel[0], panel[1] - (time == 100 ? off / 2 : off));
            touch(activity, MotionEvent.ACTION_UP, 1000, panel[0], panel[1] - off);
        }
        float[] at = centre(view);
        touch(activity, MotionEvent.ACTION_DOWN, 0, at[0], at[1]);
        touch(activity, MotionEvent.ACTION_UP, 10, at[0], at[1]);
    }

    private static float[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new float[]{at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    private static void touch(Activity activity, int action, long time, float x, float y) {
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper while the app's worker and render threads do their part, until done
     * (at most 30 s), and a little after.
     */
    static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++)
            step();
        for (int i = 0; i < 10; i++)
            step();
    }

    private static void step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(50);
    }

    /** Frames as the device draws them: a pager's page scroll moves on with each until it settles. */
    static void drawFrames(Activity activity) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /** The activity an intent starts, the target of an activity-alias included. */
    @SuppressWarnings("unchecked")
    static Class<Activity> activityClass(Intent intent) throws ClassNotFoundException {
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
        return (Class<Activity>) Class.forName(info.targetActivity != null ? info.targetActivity : info.name);
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
            out.append("  ").append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), out);
    }

    private static void shoot(Activity activity) throws Exception {
        View view = activity.getWindow().getDecorView();
        int width = view.getResources().getDisplayMetrics().widthPixels, height = view.getResources().getDisplayMetrics().heightPixels;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screen-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder shown = new StringBuilder();
        texts(view, shown);
        System.out.print("Screen: " + activity.getClass().getSimpleName() + " (" + file + ")\n" + shown);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Run {
        @Test
        public void start() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            VideoClips.register(app);
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_MEDIA_LOCATION);
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            String image = System.getProperty("start.image");
            if (image != null) {
                Intent share = new Intent(Intent.ACTION_SEND).setClass(app, EditActivity.class).setType("image/*")
                        .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(image)));
                Robolectric.buildActivity(EditActivity.class, share).setup();
                intent = shadowOf(app).getNextStartedActivity();
            }
            Activity launcher = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            createSurfaces(launcher);
            settle(() -> image == null || ((PhotoEditorActivity) launcher).hasImageLoaded());
            shoot(launcher);
            // The screens the app opened over it, as Android would run them.
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                Class<Activity> screen;
                if (intent.getComponent() == null) {
                    System.out.println("Opens outside the app: " + intent);
                    continue;
                }
                try {
                    screen = activityClass(intent);
                } catch (ClassNotFoundException notInThisBuild) {
                    System.out.println("Not in this build: " + intent);
                    continue;
                }
                Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                shoot(activity);
            }
        }
    }
}
