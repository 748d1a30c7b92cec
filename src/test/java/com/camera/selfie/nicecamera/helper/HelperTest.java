/*
 * Exercises helper classes that need Android: list adapters, the countdown timer, settings,
 * rotation and text-width rules, the swipe listener, the image saver, the drawable loader and the
 * animation helpers. Time-driven code is moved forward by idling Robolectric's main looper for set
 * durations rather than by waiting. The media store is replaced by a MediaRows provider whose
 * cursor the test swaps between queries. Lists are read only once they sit in a live window, so
 * their item animations can finish.
 */
package com.camera.selfie.nicecamera.helper;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.camera.selfie.nicecamera.AppTestCase;
import com.camera.selfie.nicecamera.R;
import com.camera.selfie.nicecamera.adapter.StickerAdapter;
import com.camera.selfie.nicecamera.adapter.ThumbAdapter;
import com.camera.selfie.nicecamera.app.AppConstants;
import com.camera.selfie.nicecamera.app.ImageSaver;
import com.camera.selfie.nicecamera.app.SwipeTouchListener;
import com.camera.selfie.nicecamera.model.Sticker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class HelperTest extends AppTestCase {

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Each call makes its own activity, so lists never share a window.
     */
    private static RecyclerView list(RecyclerView.Adapter adapter) {
        RecyclerView list = new RecyclerView(context());
        list.setLayoutManager(new LinearLayoutManager(context()));
        list.setAdapter(adapter);
        // In a window, so that the item animator's animations run and end.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(list);
        return list;
    }

    @Test
    public void stickerAndThumbStripsReportTaps() {
        final List<Object> reported = new ArrayList<>();
        StickerAdapter stickers = new StickerAdapter(Arrays.asList(new Sticker("sticker/a.png"), new Sticker("sticker/b.png")), context());
        stickers.setOnStickerClickListener(new StickerAdapter.OnStickerClickListener() {
            @Override
            public void onStickerClick(String path) {
                reported.add(path);
            }
        });
        // Tapping the second sticker reports its asset path, once.
        item(list(stickers), 1).performClick();
        assertEquals(Arrays.<Object>asList("sticker/b.png"), reported);

        reported.clear();
        List<Drawable> drawables = Arrays.<Drawable>asList(new ColorDrawable(Color.RED), new ColorDrawable(Color.BLUE));
        // A tap on item 0, the index given to the constructor, reports nothing, while a tap on
        // item 1 reports 1.
        ThumbAdapter thumbs = new ThumbAdapter(0, context(), drawables);
        thumbs.setOnThumbSelectedListener(new ThumbAdapter.OnThumbSelectedListener() {
            @Override
            public void onThumbSelected(int index) {
                reported.add(index);
            }
        });
        RecyclerView list = list(thumbs);
        item(list, 0).findViewById(R.id.thumbview).performClick();
        assertTrue(reported.isEmpty());
        item(list, 1).findViewById(R.id.thumbview).performClick();
        assertEquals(Arrays.<Object>asList(1), reported);
        // item lets the item animator's change animations end first.
        assertEquals(0.5f, item(list, 1).findViewById(R.id.thumbview).getAlpha(), 0f);
        // The newly chosen thumb is at half alpha and the other back at full.
        assertEquals(1.0f, item(list, 0).findViewById(R.id.thumbview).getAlpha(), 0f);
    }

    @Test
    public void countdownTicksToZeroThenFinishes() {
        final List<String> events = new ArrayList<>();
        // Starting from 2, the listener must see ticks 2, 1 and 0, then a single finish; ten idle
        // seconds leave ample time.
        CountdownTimer timer = new CountdownTimer(2, new CountdownTimer.CountdownListener() {
            @Override
            public void onTick(int secondsRemaining) {
                events.add("tick " + secondsRemaining);
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        });
        timer.restart();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Arrays.asList("tick 2", "tick 1", "tick 0", "finish"), events);
    }

    @Test
    public void settingsSurviveANewStoreAndStartAtTheirDefaults() {
        SettingsStore store = new SettingsStore(context());
        // Defaults: auto shot by face on; touch shot, flash and ConShot off.
        assertTrue(store.getAutoShotFace());
        assertFalse(store.getTouchToShot() || store.getFlashState() || store.getConShot());
        store.setTouchToShot(true);
        store.setFlashState(true);
        store.setConShot(true);
        store.setAutoShotFace(false);
        // A second store on the same context reads back what the first wrote, so the values are
        // kept outside the instance.
        SettingsStore again = new SettingsStore(context());
        assertTrue(again.getTouchToShot() && again.getFlashState() && again.getConShot());
        assertFalse(again.getAutoShotFace());
    }

    @Test
    public void rotationAndTextWidthRules() {
        assertEquals(Rotation.NORMAL, Rotation.fromDegrees(0));
        assertEquals(Rotation.ROTATION_90, Rotation.fromDegrees(90));
        assertEquals(Rotation.ROTATION_180, Rotation.fromDegrees(180));
        assertEquals(Rotation.ROTATION_270, Rotation.fromDegrees(270));
        // 360 wraps round to NORMAL; a value that is not a right angle, such as 45, throws
        // IllegalStateException.
        assertEquals(Rotation.NORMAL, Rotation.fromDegrees(360));
        try {
            Rotation.fromDegrees(45);
            fail();
        } catch (IllegalStateException expected) {
        }
        // Expected widths: three plain letters give 2, two give 1, and two accented letters plus
        // one plain give 3.
        assertEquals(2, TextWidthUtils.computeTextWidth("abc"));
        assertEquals(1, TextWidthUtils.computeTextWidth("ab"));
        assertEquals(3, TextWidthUtils.computeTextWidth("\u00e9\u00e8a"));
    }

    @Test
    public void swipesNeedDistanceAndSpeedAndATapIsATap() {
        final List<String> events = new ArrayList<>();
        SwipeTouchListener listener = new SwipeTouchListener(context()) {
            @Override
            public void onSwipeLeft() {
                events.add("left");
            }

            @Override
            public void onSwipeDown() {
                events.add("down");
            }

            @Override
            public void onTap() {
                events.add("tap");
            }
        };
        View view = new View(context());
        // 300 px left in 50 ms reports left; 300 px down in 50 ms reports down; 50 px right with
        // 10 px down reports nothing here.
        drag(listener, view, 400, 100, 100, 110, 50);
        drag(listener, view, 100, 100, 110, 400, 50);
        drag(listener, view, 100, 100, 150, 110, 50);
        assertEquals(Arrays.asList("left", "down"), events);
        // A press and release at one point within 10 ms is reported as a tap.
        drag(listener, view, 100, 100, 100, 100, 10);
        assertEquals(Arrays.asList("left", "down", "tap"), events);
    }

    /**
     * Sends DOWN at the start, one MOVE at the midpoint halfway through the time if the finger
     * moves, and UP at the end, all sharing one down time; a still press gets no MOVE. Idling a
     * second afterwards lets any callback the listener posts with a delay run before the next
     * check.
     */
    private static void drag(SwipeTouchListener listener, View view, float x1, float y1, float x2, float y2, long millis) {
        long start = android.os.SystemClock.uptimeMillis();
        listener.onTouch(view, MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x1, y1, 0));
        if (x1 != x2 || y1 != y2) {
            listener.onTouch(view, MotionEvent.obtain(start, start + millis / 2, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        }
        listener.onTouch(view, MotionEvent.obtain(start, start + millis, MotionEvent.ACTION_UP, x2, y2, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void imageSaverWritesAJpegIntoTheAppFolderAndCapturesAView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout view = new FrameLayout(activity);
        view.setBackgroundColor(Color.GREEN);
        activity.setContentView(view);
        view.measure(View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 30, 20);
        // Capturing a laid-out 30x20 view gives a bitmap of that size painted with its background.
        Bitmap captured = ImageSaver.getInstance().captureView(view);
        assertEquals(30, captured.getWidth());
        assertEquals(Color.GREEN, captured.getPixel(15, 10));

        final File[] saved = new File[1];
        // With prefix shot and false, the file is shot.jpg in the folder named after the app; the
        // listener has already run when the call returns.
        ImageSaver.getInstance().saveBitmap(activity, captured, "shot", false, new ImageSaver.OnImageSavedListener() {
            @Override
            public void onImageSaved(File file) {
                saved[0] = file;
            }
        });
        assertEquals("shot.jpg", saved[0].getName());
        assertEquals(AppConstants.appName, saved[0].getParentFile().getName());
        assertEquals(30, android.graphics.BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
    }

    @Test
    public void drawableLoaderCropsListsTheNewestImagesAndDeletes() throws Exception {
        Bitmap wide = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.BLUE);
        for (int y = 0; y < 200; y++) {
            wide.setPixel(0, y, Color.RED);
            wide.setPixel(100, y, Color.RED);
        }
        Bitmap square = DrawableLoader.centerCrop(wide, 100, 100);
        assertEquals(100, square.getWidth());
        assertEquals(100, square.getHeight());
        // Drawn 200x100 from x = -50: source column 100 lands on column 0, and column 0 is cut off.
        assertEquals(Color.RED, square.getPixel(0, 50));
        // Column 99 maps back to source column (99 + 50) × 2 = 298, which is blue.
        assertEquals(Color.BLUE, square.getPixel(99, 50));

        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        MatrixCursor rows = new MatrixCursor(columns);
        rows.addRow(new Object[]{1, "old", "/p/old.jpg", "p"});
        rows.addRow(new Object[]{2, "mid", "/p/mid.jpg", "p"});
        rows.addRow(new Object[]{3, "new", "/p/new.jpg", "p"});
        MediaRows media = new MediaRows();
        media.rows = rows;
        // Registers MediaRows under the media store's authority, so the loader's query reaches it.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        // Rows are added oldest first; the loader returns two paths, newest first, and leaves out
        // the oldest.
        assertEquals(Arrays.asList("/p/new.jpg", "/p/mid.jpg"), Arrays.asList(DrawableLoader.latestImagePaths(context())));
        MatrixCursor one = new MatrixCursor(columns);
        one.addRow(new Object[]{1, "only", "/p/only.jpg", "p"});
        media.rows = one;
        String[] single = DrawableLoader.latestImagePaths(context());
        assertEquals("/p/only.jpg", single[0]);
        // With only one row, the second slot of the array stays null.
        assertNull(single[1]);

        File file = new File(context().getCacheDir(), "gone.jpg");
        assertTrue(file.createNewFile());
        // deleteAndRescan removes the file from disk.
        DrawableLoader.deleteAndRescan(context(), file);
        assertFalse(file.exists());
    }

    /**
     * The media store's image rows, in the order asked for.
     */
    public static class MediaRows extends ContentProvider {
        /**
         * The cursor handed to every query; the test replaces it to change what the loader sees.
         */
        MatrixCursor rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the projection, selection and sort order and returns the current rows as
            // they stand.
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void slideAndFadeEndInTheirVisibility() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        final View panel = new View(activity);
        final View badge = new View(activity);
        root.addView(panel, new FrameLayout.LayoutParams(100, 100));
        root.addView(badge, new FrameLayout.LayoutParams(50, 50));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        // slideOut ends with the panel GONE once its animation has run.
        AnimUtils.slideOut(panel);
        runAnimations(root);
        assertEquals(View.GONE, panel.getVisibility());
        // slideIn makes the panel visible at once, before its animation, and it stays visible at
        // the end.
        AnimUtils.slideIn(panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        runAnimations(root);
        assertEquals(View.VISIBLE, panel.getVisibility());

        final List<Integer> seen = new ArrayList<>();
        // The done callback runs once, after the fade, by which time the badge is already GONE.
        AnimUtils.fadeOutThen(badge, new AnimUtils.AnimationDoneListener() {
            @Override
            public void onDone() {
                seen.add(badge.getVisibility());
            }
        });
        runAnimations(root);
        assertEquals(Arrays.asList(View.GONE), seen);
    }

    /**
     * Redraws the window frame by frame for three seconds, which moves its animations to the end.
     */
    private static void runAnimations(View root) {
        // 200 frames of 16 ms make 3.2 seconds; invalidating before each frame makes the view
        // animations advance as the window redraws.
        for (int i = 0; i < 200; i++) {
            root.invalidate();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}
