/*
 * A frame layout that inflates a progress bar, a stop/play button and a timer label, and holds
 * them in a binding. updateRecordState sets the total length, the dot list, the button icon and
 * the timer text. setProgress then moves the playback position and shows the seconds left. It
 * measures against the total that the last updateRecordState stored in ProgressView, so that call
 * must come first or the count is computed from zero. setPlayPauseState only swaps the button's
 * icon and description.
 */
package com.taltato.glyph.composer.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.Checks;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.click.ClickListener;

import com.taltato.glyph.composer.R;

import databinding.ProgressControllerBinding;

import glyph.DotInfo;

import java.util.List;

import kotlin.Unit;

import kotlin.math.MathKt;

import kotlin.jvm.functions.Function0;

public final class ProgressControllerView extends FrameLayout {

    public static final int DEFAULT_STATE = 0;
    /**
     * Null until setOnBtnClickListener assigns it.
     */
    public Function0<Unit> onBtnClickListener;
    /**
     * Assigned only on the constructor's success path, and every other path throws, so a built
     * instance always has all three child views.
     */
    public final ProgressControllerBinding binding;

    public ProgressControllerView(Context context, AttributeSet attributeSet) {
        super(Checks.checkContext(context), attributeSet, 0, 0);
        // The layout is inflated with attachToRoot false, so it is added by hand on the next line,
        // while this view still supplies its layout params.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.progress_controller_layout, this, false);
        addView(layout);
        // id always holds the ID being looked up, so the exception below names the first missing
        // view.
        int id = R.id.progress;
        ProgressView progress = ViewBindings.findChildViewById(layout, R.id.progress);
        if (progress != null) {
            id = R.id.stop;
            ImageView stop = ViewBindings.findChildViewById(layout, R.id.stop);
            if (stop != null) {
                id = R.id.timer;
                TextView timer = ViewBindings.findChildViewById(layout, R.id.timer);
                if (timer != null) {
                    // The cast requires the layout's root to be a ConstraintLayout; any other root
                    // throws ClassCastException here.
                    this.binding = new ProgressControllerBinding((ConstraintLayout) layout, progress, stop, timer);
                    // Stop-button clicks go to a ClickListener built with this view.
                    stop.setOnClickListener(new ClickListener(9, this));
                    return;
                }
            }
        }
        // getResourceName gives the full package:type/name of the first view that was not found.
        throw new NullPointerException("Missing required view with ID: ".concat(layout.getResources().getResourceName(id)));
    }

    /**
     * duration is the length in milliseconds, shown in whole seconds. Recording sets progress type 0 and
     * the stop icon. Otherwise it sets type 1 and the play icon.
     */
    public final void updateRecordState(long duration, List<DotInfo> dotInfos, boolean isRecording) {
        ProgressControllerBinding progressControllerBinding = this.binding;
        TextView timer = progressControllerBinding.timer;
        Context context = getContext();
        // roundToInt rounds halves up. For example, 1499 ms becomes 1 and 1500 ms becomes 2, while
        // 400 ms rounds to 0 and is raised to 1 by the rule below. 80 ms stays 0.
        int seconds = MathKt.roundToInt(((float) duration) / 1000.0f);
        // Anything longer than 100 ms is shown as at least one second
        if (seconds == 0 && duration > 100) {
            seconds = 1;
        }
        timer.setText(context.getString(R.string.duration_format, Integer.valueOf(seconds)));
        // ProgressView draws every dot in the accent color for type 0, and compares each dot
        // against the playback position for type 1.
        progressControllerBinding.progress.setProgressType(!isRecording ? 1 : 0);
        if (isRecording) {
            // This clears the caller's own list. That same emptied instance is then handed to
            // ProgressView, so the caller and the view share one list, and later additions show on
            // the next redraw.
            dotInfos.clear();
        }
        progressControllerBinding.stop.setImageResource(isRecording ? R.drawable.ic_record_stop_btn : R.drawable.ic_media_play);
        progressControllerBinding.stop.setContentDescription(getContext().getString(isRecording ? R.string.stop_record_description : R.string.play_description));
        // setTotalTime does not redraw by itself; the invalidate below covers both the total and
        // the new dot list.
        progressControllerBinding.progress.setTotalTime(duration);
        ProgressView progress = progressControllerBinding.progress;
        progress.dotInfoList = dotInfos;
        progress.invalidate();
    }

    /**
     * Only state 2 gives the pause icon and description; any other value, DEFAULT_STATE included,
     * gives play.
     */
    public final void setPlayPauseState(int state) {
        ImageView stop = this.binding.stop;
        stop.setImageResource(state == 2 ? R.drawable.ic_media_pause : R.drawable.ic_media_play);
        stop.setContentDescription(stop.getContext().getString(state == 2 ? R.string.pause_description : R.string.play_description));
    }

    public final void setOnBtnClickListener(Function0<Unit> listener) {
        this.onBtnClickListener = listener;
    }

    public final void setProgress(long time) {
        ProgressControllerBinding progressControllerBinding = this.binding;
        TextView timer = progressControllerBinding.timer;
        Context context = getContext();
        // The timer counts down. A total of 5000 ms with time = 2000 leaves 3000 ms, shown as 3
        // seconds, under the same 100 ms rule as above.
        long remainingTime = progressControllerBinding.progress.getTotalTime() - time;
        int seconds = MathKt.roundToInt(((float) remainingTime) / 1000.0f);
        if (seconds == 0 && remainingTime > 100) {
            seconds = 1;
        }
        timer.setText(context.getString(R.string.duration_format, Integer.valueOf(seconds)));
        // ProgressView.setProgress stores the time and invalidates, so the cursor and dot colors
        // redraw.
        progressControllerBinding.progress.setProgress(time);
    }
}
