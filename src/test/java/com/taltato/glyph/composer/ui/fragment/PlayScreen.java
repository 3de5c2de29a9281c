package com.taltato.glyph.composer.ui.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Process;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.taltato.glyph.composer.R;
import com.taltato.glyph.composer.ui.MainActivity;
import fragments.BaseFragment;
import glyph.GlyphFile;
import host.HostStandIns;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The app started as Android starts it (with the host's stand-ins), and the way a person reaches
 * the play screen: a bundled sound, saved as a composition at the first start, opened from the
 * recordings list. Each test class gets its own process, so each test starts the app afresh.
 */
final class PlayScreen {
    final ActivityController<MainActivity> controller;
    final MainActivity activity;

    PlayScreen() {
        HostStandIns.install();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.taltato.glyph.composer", MainActivity.class.getName());
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = controller.get();
    }

    /** The welcome screen's start button if shown, the record screen's list button, the row. */
    PlayFragment open(String title) throws Exception {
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
            return current() instanceof RecordListFragment && row((RecordListFragment) current(), title) != null;
        });
        row((RecordListFragment) current(), title).performClick();
        waitFor(() -> current() instanceof PlayFragment);
        return (PlayFragment) current();
    }

    Fragment current() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main);
        return host == null ? null : host.getChildFragmentManager().getPrimaryNavigationFragment();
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

    static String description(View view) {
        return String.valueOf(view.getContentDescription());
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            HostStandIns.runFor(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private List<Fragment> allFragments() {
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        return all;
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

    private static ImageButton navButton(ViewGroup toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return (ImageButton) toolbar.getChildAt(i);
            }
        }
        return null;
    }
}
