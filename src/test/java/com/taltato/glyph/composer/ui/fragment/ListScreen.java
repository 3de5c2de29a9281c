package com.taltato.glyph.composer.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Process;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import app.sound.MediaDbSource;
import com.taltato.glyph.composer.R;
import com.taltato.glyph.composer.ui.MainActivity;
import fragments.BaseFragment;
import glyph.GlyphFile;
import host.HostStandIns;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives the app from its start to the recordings list as a person would (tests' helper): the
 * welcome screen's start button if shown, the record screen's list button, taps, swipes, menus and
 * dialogs, and on to the play screen of a row; the host draws a frame of the window after each
 * step, as the display would. Each test class gets its own process, so each test starts the app afresh.
 */
final class ListScreen {
    final ActivityController<MainActivity> controller;
    final MainActivity activity;

    /** Starts the app as the launcher does, once the bundled sounds of its first start are saved. */
    ListScreen() throws Exception {
        HostStandIns.install();
        // The bundled sounds are saved by the work the Application queued at the app's start.
        waitFor(() -> {
            try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaDbSource.AUDIO_PROJECTION,
                    "relative_path LIKE ? AND composer LIKE ?", MediaDbSource.COMPOSITION_SELECTION_ARGS, null)) {
                return cursor != null && cursor.getCount() >= 2;
            } catch (RuntimeException stillBeingWritten) {
                return false;
            }
        });
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.taltato.glyph.composer", MainActivity.class.getName());
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = controller.get();
    }

    // The app's start up to the list: the welcome screen's start button if shown, then, once the
    // bundled sounds are saved, the record screen's list button.
    RecordListFragment openList() throws Exception {
        waitFor(() -> current() instanceof RecordFragment || current() instanceof WelcomeFragment);
        if (current() instanceof WelcomeFragment) {
            current().requireView().findViewById(R.id.btn_start).performClick();
            waitFor(() -> current() instanceof RecordFragment);
        }
        waitFor(() -> {
            if (current() instanceof RecordFragment) {
                ImageButton button = navButton(((BaseFragment) current()).getToolbar());
                if (button != null && button.isEnabled()) {
                    button.performClick();
                }
            }
            return current() instanceof RecordListFragment && rows((RecordListFragment) current()).size() >= 2;
        });
        RecordListFragment list = (RecordListFragment) current();
        frame();
        return list;
    }

    /** The list, then the row showing the title. */
    PlayFragment openPlay(String title) throws Exception {
        RecordListFragment list = openList();
        waitFor(() -> row(list, title) != null);
        row(list, title).performClick();
        waitFor(() -> current() instanceof PlayFragment);
        return (PlayFragment) current();
    }

    Fragment current() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main);
        return host == null ? null : host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static ImageButton navButton(ViewGroup toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return (ImageButton) toolbar.getChildAt(i);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static List<GlyphFile> rows(RecordListFragment list) {
        return new ArrayList<>((List<GlyphFile>) (List<?>) list.getListAdapter().getCurrentList());
    }

    View row(RecordListFragment list, int position) throws Exception {
        frame();
        RecyclerView.ViewHolder holder = list.getBinding().list.findViewHolderForLayoutPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    private static View row(RecordListFragment list, String title) {
        RecyclerView rows = list.getBinding().list;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(R.id.title);
            if (text != null && text.getText().toString().equals(title)) {
                return rows.getChildAt(i).findViewById(R.id.content);
            }
        }
        return null;
    }

    String title(int count) {
        return activity.getString(R.string.list_choice_mode_title, count);
    }

    void menu(RecordListFragment list, int id) throws Exception {
        ActionMode mode = list.getActionMode();
        MenuItem item = mode.getMenu().findItem(id);
        list.getActionModeCallback().onActionItemClicked(mode, item);
        HostStandIns.runFor(100);
    }

    /** A light file of a composition, as the app keeps it (title.dot, title.csv). */
    static File glyphFile(RecordListFragment list, String name) {
        return new File(list.getRecordListViewModel().getRepository().getLocalFileSource().glyphDir, name);
    }

    /** The same, made if the app has not written it yet. */
    File localFile(RecordListFragment list, String name) throws Exception {
        File file = glyphFile(list, name);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        return file;
    }

    /** The composition's title in the media store, null once it is gone. */
    String title(GlyphFile file) {
        try (Cursor cursor = activity.getContentResolver().query(file.uri, new String[] {MediaStore.Audio.Media.TITLE}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** Whether the app may change system settings (WRITE_SETTINGS is granted through app ops). */
    void writeSettings(int mode) {
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), mode);
    }

    /** A shown dialog of the play screen by its tag, or, for null, another shown one (PermissionX's). */
    DialogFragment waitForDialog(PlayFragment play, String tag) throws Exception {
        DialogFragment[] found = new DialogFragment[1];
        waitFor(() -> {
            for (Fragment f : tag != null ? play.getChildFragmentManager().getFragments() : allFragments()) {
                boolean match = tag != null ? tag.equals(f.getTag()) : !"rename".equals(f.getTag()) && !"delete".equals(f.getTag());
                if (match && f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                        && ((DialogFragment) f).getDialog().isShowing()) {
                    found[0] = (DialogFragment) f;
                    return true;
                }
            }
            return false;
        });
        assertNotNull(found[0]);
        return found[0];
    }

    private List<Fragment> allFragments() {
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        return all;
    }

    static String description(View view) {
        return String.valueOf(view.getContentDescription());
    }

    DialogFragment waitForDialog(String tag) throws Exception {
        DialogFragment[] found = new DialogFragment[1];
        waitFor(() -> {
            Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main);
            found[0] = (DialogFragment) host.getChildFragmentManager().findFragmentByTag(tag);
            return found[0] != null && found[0].getDialog() != null && found[0].getDialog().isShowing();
        });
        return found[0];
    }

    void clickPositive(String tag) throws Exception {
        DialogFragment dialog = waitForDialog(tag);
        ((AlertDialog) dialog.requireDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        HostStandIns.runFor(100);
    }

    void pick(RecordListFragment list, Uri uri) throws Exception {
        list.getBinding().toolbar.getMenu().performIdentifierAction(R.id.menu_import, 0);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertEquals("audio/*", picker.getType());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        HostStandIns.runFor(100);
    }

    void swipe(float fromX, float y, float toX) throws Exception {
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, fromX, y);
        for (int i = 1; i <= 10; i++) {
            HostStandIns.runFor(16);
            touch(down, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10f, y);
            frame();
        }
        HostStandIns.runFor(300);
        touch(down, MotionEvent.ACTION_UP, toX, y);
        for (int i = 0; i < 30; i++) {
            HostStandIns.runFor(16);
            frame();
        }
    }

    void tap(float x, float y) throws Exception {
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, x, y);
        HostStandIns.runFor(30);
        touch(down, MotionEvent.ACTION_UP, x, y);
        for (int i = 0; i < 30; i++) {
            HostStandIns.runFor(16);
            frame();
        }
    }

    void touch(long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    // The host draws a frame of the window, as the display would after an invalidate.
    void frame() throws Exception {
        HostStandIns.runFor(20);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            HostStandIns.runFor(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
