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

/**
 * Hosts progress_controller_layout and keeps its progress bar, timer text and stop/play button in
 * step with recording and playback.
 */
public final class ProgressControllerView extends FrameLayout {

    public static final int DEFAULT_STATE = 0;
    public Function0<Unit> onBtnClickListener;
    public final ProgressControllerBinding binding;

    public ProgressControllerView(Context c, AttributeSet attributeSet) {
        super(Checks.checkContext(c), attributeSet, 0, 0);
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.progress_controller_layout, this, false);
        addView(inflate);
        // i always holds the ID being looked up, so the exception below names the first missing
        // view.
        int i = R.id.progress;
        ProgressView progressView = (ProgressView) ViewBindings.findChildViewById(inflate, R.id.progress);
        if (progressView != null) {
            i = R.id.stop;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, R.id.stop);
            if (imageView != null) {
                i = R.id.timer;
                TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.timer);
                if (textView != null) {
                    this.binding = new ProgressControllerBinding((ConstraintLayout) inflate, progressView, imageView, textView);
                    imageView.setOnClickListener(new ClickListener(9, this));
                    return;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    /**
     * j is a duration in milliseconds, shown in whole seconds. Recording sets progress type 0 and
     * the stop icon. Otherwise it sets type 1 and the play icon.
     */
    public final void updateRecordState(long j, List<DotInfo> list, boolean isRecording) {
        ProgressControllerBinding progressControllerBinding = this.binding;
        TextView textView = progressControllerBinding.timer;
        Context context = getContext();
        int I = MathKt.roundToInt(((float) j) / 1000.0f);
        // Anything longer than 100 ms is shown as at least one second
        if (I == 0 && j > 100) {
            I = 1;
        }
        textView.setText(context.getString(R.string.duration_format, Integer.valueOf(I)));
        ((ProgressView) progressControllerBinding.progress).setProgressType(!isRecording ? 1 : 0);
        // This clears the caller's own list. The same list object is then handed to the progress
        // view, so no dots are drawn while recording.
        if (isRecording) {
            list.clear();
        }
        ((ImageView) progressControllerBinding.stop).setImageResource(isRecording ? R.drawable.ic_record_stop_btn : R.drawable.ic_media_play);
        ((ImageView) progressControllerBinding.stop).setContentDescription(getContext().getString(isRecording ? R.string.stop_record_description : R.string.play_description));
        ((ProgressView) progressControllerBinding.progress).setTotalTime(j);
        ProgressView progressView = (ProgressView) progressControllerBinding.progress;
        progressView.dotInfoList = list;
        progressView.invalidate();
    }

    public final void setPlayPauseState(int state) {
        ImageView imageView = (ImageView) this.binding.stop;
        // Only state 2 shows the pause icon; every other value shows play.
        imageView.setImageResource(state == 2 ? R.drawable.ic_media_pause : R.drawable.ic_media_play);
        imageView.setContentDescription(imageView.getContext().getString(state == 2 ? R.string.pause_description : R.string.play_description));
    }

    public final void setOnBtnClickListener(Function0<Unit> function0) {
        this.onBtnClickListener = function0;
    }

    public final void setProgress(long j) {
        ProgressControllerBinding progressControllerBinding = this.binding;
        TextView textView = progressControllerBinding.timer;
        Context context = getContext();
        // The timer counts down. A total of 5000 ms with j = 2000 leaves 3000 ms, shown as 3
        // seconds, under the same 100 ms rule as above.
        long totalTime = ((ProgressView) progressControllerBinding.progress).getTotalTime() - j;
        int I = MathKt.roundToInt(((float) totalTime) / 1000.0f);
        if (I == 0 && totalTime > 100) {
            I = 1;
        }
        textView.setText(context.getString(R.string.duration_format, Integer.valueOf(I)));
        ((ProgressView) progressControllerBinding.progress).setProgress(j);
    }
}
