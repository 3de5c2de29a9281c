/*
 * Sets a text view's line height from its text appearance style, unless the view's own attributes
 * already give one, and does so only while the theme flag textAppearanceLineHeightEnabled resolves
 * to true, which is its default. The constructor checks attribute indices 1 and 2 of the view's
 * styled attributes through resolveDimension. If neither gives a size, it takes the style id at
 * index 0 and passes it to applyLineHeightStyle. setTextAppearance runs that same step again each
 * time the appearance changes.
 */
package app.textview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.resources.MaterialAttributes;

import com.taltato.glyph.composer.R;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public final class LineHeightTextView extends AppCompatTextView {
    public LineHeightTextView(Context context, AttributeSet attributeSet) {
        // The context is wrapped in a Material theme overlay, so getContext() below returns the
        // themed context.
        super(MaterialThemeOverlay.wrap(context, attributeSet, android.R.attr.textViewStyle, 0), attributeSet, android.R.attr.textViewStyle);
        Context themedContext = getContext();
        // Stays 1 unless both indices 1 and 2 resolve to -1.
        int hasLineHeight = 1;
        if (MaterialAttributes.resolveBoolean(themedContext, R.attr.textAppearanceLineHeightEnabled, true)) {
            Resources.Theme theme = themedContext.getTheme();
            int[] styleable = R.styleable.MaterialTextView;
            TypedArray attributes = theme.obtainStyledAttributes(attributeSet, styleable, android.R.attr.textViewStyle, 0);
            if (resolveDimension(themedContext, attributes, 1, 2) == -1) {
                hasLineHeight = 0;
            }
            attributes.recycle();
            // Only take the line height from the text appearance when the view sets none itself.
            if (hasLineHeight == 0) {
                TypedArray appearanceAttributes = theme.obtainStyledAttributes(attributeSet, styleable, android.R.attr.textViewStyle, 0);
                // A -1 here means no style is referenced, and the line height is left as it is.
                int resourceId = appearanceAttributes.getResourceId(0, -1);
                appearanceAttributes.recycle();
                if (resourceId != -1) {
                    applyLineHeightStyle(resourceId, theme);
                }
            }
        }
    }

    /**
     * Tries each index in order and stops at the first size of zero or more. For indices 1, 2: if
     * index 1 is absent it gives -1, index 2 is tried, and a 24px value there returns 24. If every
     * index gives -1, -1 is returned.
     */
    public static int resolveDimension(Context context, TypedArray typedArray, int... indices) {
        int dimensionPixelSize = -1;
        for (int i = 0; i < indices.length && dimensionPixelSize < 0; i++) {
            int index = indices[i];
            TypedValue typedValue = new TypedValue();
            // Any value other than a TYPE_ATTRIBUTE, or a missing one, is read
            // directly with -1 as the fallback.
            if (!typedArray.getValue(index, typedValue) || typedValue.type != TypedValue.TYPE_ATTRIBUTE) {
                dimensionPixelSize = typedArray.getDimensionPixelSize(index, -1);
            } else {
                // The value is a theme attribute reference; resolve it against the theme.
                TypedArray themeAttributes = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
                dimensionPixelSize = themeAttributes.getDimensionPixelSize(0, -1);
                // The temporary array built for one theme attribute is recycled as soon as its
                // size is read.
                themeAttributes.recycle();
            }
        }
        return dimensionPixelSize;
    }

    public final void applyLineHeightStyle(int resId, Resources.Theme theme) {
        TypedArray attributes = theme.obtainStyledAttributes(resId, R.styleable.MaterialTextAppearance);
        // Reads the same two indices from the MaterialTextAppearance attributes of the given
        // style.
        int lineHeight = resolveDimension(getContext(), attributes, 1, 2);
        attributes.recycle();
        // Zero counts as a real height and is applied; only -1 leaves the current height
        // unchanged.
        if (lineHeight >= 0) {
            setLineHeight(lineHeight);
        }
    }

    @Override
    public final void setTextAppearance(Context context, int resId) {
        // The base appearance is applied first, so the line height set after it takes precedence.
        super.setTextAppearance(context, resId);
        // The flag is resolved against the context argument, not the view's own context.
        if (MaterialAttributes.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true)) {
            applyLineHeightStyle(resId, context.getTheme());
        }
    }
}
