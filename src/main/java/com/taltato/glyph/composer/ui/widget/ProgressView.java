/*
 * A view that draws a horizontal track, one dot per DotInfo and a cursor at the current playback
 * time, mirrored in right-to-left layouts. Callers set totalTime, progressTime, progressType and
 * dotInfoList from outside. onMeasure computes the track's vertical position and the cursor's
 * size, and onDraw relies on those values, so drawing depends on a prior measure pass. A dot's
 * horizontal position comes from its time over the total, and its row comes from its keyIndex.
 */
package com.taltato.glyph.composer.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.taltato.glyph.composer.R;

import androidx.core.content.ContextCompat;

import glyph.DotInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.math.MathKt;

public final class ProgressView extends View {

    public final Drawable cursorDrawable;
    public final Drawable progressBg;
    public final Paint paint;
    public final int btnBgColor;
    public final int accentColor;
    public final int disableColor;
    public final int recordSize;
    public final int cursorWidth;
    public final float dotRadius;
    public final float dotInterval;
    /**
     * Read once at construction, so a later change of layout direction is not picked up by this
     * instance.
     */
    public final boolean isRtl;
    public final Rect cursorRect;
    /**
     * Starts empty and is replaced outright by ProgressControllerView.updateRecordState.
     */
    public List<DotInfo> dotInfoList;
    /**
     * Keeps its last value whenever totalTime is 0, so the cursor stays where it was, starting at
     * 0.
     */
    public int cursorX;
    public int cursorY;
    public long progressTime;
    /**
     * 0 while recording and 1 during playback, as ProgressControllerView sets it. It drives both
     * the dot colors and the cursor tint.
     */
    public int progressType;
    public long totalTime;

    public ProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0, 0);
        this.isRtl = getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        // getDrawable can return null, hence the null checks before each drawable is used.
        this.progressBg = ContextCompat.getDrawable(getContext(), R.drawable.progress_bg);
        this.cursorDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_progress_cursor);
        this.recordSize = getResources().getDimensionPixelOffset(R.dimen.record_progress_size);
        this.cursorWidth = getResources().getDimensionPixelOffset(R.dimen.play_progress_cursor_width);
        this.dotRadius = getResources().getDimension(R.dimen.play_progress_dot_size) / 2;
        this.dotInterval = getResources().getDimension(R.dimen.play_progress_dot_interval);
        this.accentColor = ContextCompat.getColor(getContext(), R.color.accent_color);
        this.btnBgColor = ContextCompat.getColor(getContext(), R.color.btn_bg_color);
        this.disableColor = ContextCompat.getColor(getContext(), R.color.progress_disable_color);
        Rect rect = new Rect();
        this.cursorRect = rect;
        Paint paint = new Paint();
        this.paint = paint;
        this.dotInfoList = new ArrayList<>();
        Drawable drawable = this.progressBg;
        if (drawable != null) {
            drawable.setTint(ContextCompat.getColor(getContext(), R.color.btn_normal_bg_color));
        }
        paint.setAntiAlias(true);
        paint.setColor(this.accentColor);
        paint.setStyle(Paint.Style.FILL);
    }

    public final int getProgressType() {
        return this.progressType;
    }

    public final long getTotalTime() {
        return this.totalTime;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no width yet there is nothing to scale against, so nothing is drawn.
        if (getWidth() <= 0) {
            return;
        }
        Drawable drawable = this.progressBg;
        if (drawable != null) {
            // The track is a band recordSize tall whose top is cursorY, which onMeasure centres
            // vertically.
            drawable.setBounds(0, this.cursorY, getWidth(), this.recordSize + this.cursorY);
            drawable.draw(canvas);
        }
        long total = this.totalTime;
        if (total > 0) {
            // For example, progress 2500 of total 10000 gives 0.25. With width 400 and cursorWidth
            // 20, cursorX is round(380 × 0.25) = 95, or 285 in right-to-left layouts. A progress
            // past the total is not clamped and moves the cursor past the end.
            float fraction = ((float) this.progressTime) / ((float) total);
            if (this.isRtl) {
                fraction = 1.0f - fraction;
            }
            this.cursorX = MathKt.roundToInt((float) (getWidth() - this.cursorWidth) * fraction);
        }
        for (DotInfo dotInfo : this.dotInfoList) {
            long dotTime = dotInfo.duration;
            int keyIndex = dotInfo.keyIndex;
            long dotTotal = this.totalTime;
            if (dotTotal > 0) {
                // Clamping keeps a dot whose time exceeds the total at the end of the track.
                if (dotTime > dotTotal) {
                    dotTime = dotTotal;
                }
                float dotFraction = ((float) dotTime) / ((float) dotTotal);
                if (this.isRtl) {
                    dotFraction = 1.0f - dotFraction;
                }
                // Subtracting one diameter keeps whole dots inside the view. For width 400 and
                // radius 5, a fraction of 0.5 gives x = 390 × 0.5 + 5 = 200.
                float width = ((float) getWidth()) - (this.dotRadius * 2.0f);
                float radius = this.dotRadius;
                float x = (width * dotFraction) + radius;
                // Each key row is one diameter plus dotInterval tall. With keyIndex 2, radius 5
                // and interval 10, y = 20 + 5 + 20 = 45.
                float y = (keyIndex * 2 * radius) + radius + (this.dotInterval * keyIndex);
                Paint paint = this.paint;
                // During playback, dots already reached are highlighted and the rest shown disabled
                paint.setColor(this.progressType == 0 ? this.accentColor : (dotTime > this.progressTime || this.progressTime == 0) ? this.disableColor : this.btnBgColor);
                canvas.drawCircle(x, y, this.dotRadius, paint);
            }
        }
        // onMeasure sized the rect to cursorWidth by the full height, so only its left edge moves
        // here.
        this.cursorRect.offsetTo(this.cursorX, 0);
        Drawable cursor = this.cursorDrawable;
        if (cursor != null) {
            cursor.setBounds(this.cursorRect);
            cursor.draw(canvas);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, height 60 and recordSize 20 put the track from 20 to 40.
        this.cursorY = (getMeasuredHeight() / 2) - (this.recordSize / 2);
        this.cursorRect.set(0, 0, this.cursorWidth, getMeasuredHeight());
    }

    /**
     * Only this setter invalidates. setTotalTime and setProgressType take effect on the next
     * redraw.
     */
    public final void setProgress(long time) {
        this.progressTime = time;
        invalidate();
    }

    public final void setProgressType(int type) {
        this.progressType = type;
        Drawable drawable = this.cursorDrawable;
        if (drawable != null) {
            // The cursor takes the button background color during playback (type 1) and the accent
            // color otherwise.
            drawable.setTint(this.progressType == 1 ? this.btnBgColor : this.accentColor);
        }
    }

    public final void setTotalTime(long time) {
        this.totalTime = time;
    }
}
