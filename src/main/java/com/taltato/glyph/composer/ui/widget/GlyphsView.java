package com.taltato.glyph.composer.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.Checks;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.collections.CollectionsKt;

import com.taltato.glyph.composer.R;

import androidx.core.content.ContextCompat;

import databinding.GlyphViewLayoutBinding;
import databinding.NewGlyphViewLayout2Binding;
import databinding.NewGlyphViewLayoutBinding;

import device.DeviceType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shows the device's glyph LEDs as ImageViews and tints them from brightness frames. The layout
 * depends only on DeviceType: five glyphs, eleven glyphs, or otherwise a three-LED layout.
 */
public final class GlyphsView extends FrameLayout {

    /**
     * LED views in data order. updateLeds and setLedAlpha index this list, so its order must match
     * the index maps.
     */
    public final ArrayList<ImageView> leds;
    public final ArrayList<Integer> indexMap26;
    public final ArrayList<Integer> indexMap33;
    public final ArrayList<Integer> indexMap5;
    public final int normalColor;
    public final int animatorColor;

    public GlyphsView(Context context, AttributeSet attributeSet) {
        super(Checks.checkContext(context), attributeSet, 0, 0);

        Object inflate;
        // The five-glyph check comes first, so a device reporting both counts gets the five-LED
        // layout.
        if (DeviceType.hasFiveGlyphs()) {
            // Inflated without attaching, then added explicitly, so the layout is already a child
            // of this frame when the binding is checked.
            View inflate2 = LayoutInflater.from(getContext()).inflate(R.layout.glyph_view_layout, this, false);
            addView(inflate2);

            // id always holds the LED being looked up, so the exception names the first missing
            // one.
            int id = R.id.glyph_led1;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate2, R.id.glyph_led1);
            if (imageView != null) {
                id = R.id.glyph_led2;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(inflate2, R.id.glyph_led2);
                if (imageView2 != null) {
                    id = R.id.glyph_led3;
                    ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(inflate2, R.id.glyph_led3);
                    if (imageView3 != null) {
                        id = R.id.glyph_led4;
                        ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(inflate2, R.id.glyph_led4);
                        if (imageView4 != null) {
                            id = R.id.glyph_led5;
                            ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(inflate2, R.id.glyph_led5);
                            if (imageView5 != null) {
                                inflate = new GlyphViewLayoutBinding((ConstraintLayout) inflate2, imageView, imageView2, imageView3, imageView4, imageView5);
                            } else {
                                String resourceName = inflate2.getResources().getResourceName(id);
                                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                            }
                        } else {
                            String resourceName2 = inflate2.getResources().getResourceName(id);
                            throw new NullPointerException("Missing required view with ID: ".concat(resourceName2));
                        }
                    } else {
                        String resourceName3 = inflate2.getResources().getResourceName(id);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName3));
                    }
                } else {
                    String resourceName4 = inflate2.getResources().getResourceName(id);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName4));
                }
            } else {
                String resourceName5 = inflate2.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName5));
            }
        } else if(DeviceType.hasElevenGlyphs()) {
            // Same lookup pattern. All eleven LEDs are required, and any missing one throws.
            View inflate3 = LayoutInflater.from(getContext()).inflate(R.layout.new_glyph_view_layout, this, false);
            addView(inflate3);

            int id2 = R.id.glyph_led_a1;
            ImageView imageView6 = (ImageView) ViewBindings.findChildViewById(inflate3, R.id.glyph_led_a1);
            if (imageView6 != null) {
                id2 = R.id.glyph_led_a2;
                ImageView imageView7 = (ImageView) ViewBindings.findChildViewById(inflate3, R.id.glyph_led_a2);
                if (imageView7 != null) {
                    id2 = R.id.glyph_led_b;
                    ImageView imageView8 = (ImageView) ViewBindings.findChildViewById(inflate3, R.id.glyph_led_b);
                    if (imageView8 != null) {
                        id2 = R.id.glyph_led_c1;
                        ImageView imageView9 = (ImageView) ViewBindings.findChildViewById(inflate3, R.id.glyph_led_c1);
                        if (imageView9 != null) {
                            id2 = R.id.glyph_led_c2;
                            ImageView imageView10 = (ImageView) ViewBindings.findChildViewById(inflate3, R.id.glyph_led_c2);
                            if (imageView10 != null) {
                                id2 = R.id.glyph_led_c3;
                                ImageView imageView11 = (ImageView) ViewBindings.findChildViewById(inflate3, R.id.glyph_led_c3);
                                if (imageView11 != null) {
                                    id2 = R.id.glyph_led_c4;
                                    ImageView imageView12 = (ImageView) ViewBindings.findChildViewById(inflate3, R.id.glyph_led_c4);
                                    if (imageView12 != null) {
                                        id2 = R.id.glyph_led_c5;
                                        ImageView imageView13 = (ImageView) ViewBindings.findChildViewById(inflate3, R.id.glyph_led_c5);
                                        if (imageView13 != null) {
                                            id2 = R.id.glyph_led_c6;
                                            ImageView imageView14 = (ImageView) ViewBindings.findChildViewById(inflate3, R.id.glyph_led_c6);
                                            if (imageView14 != null) {
                                                id2 = R.id.glyph_led_d;
                                                ImageView imageView15 = (ImageView) ViewBindings.findChildViewById(inflate3, R.id.glyph_led_d);
                                                if (imageView15 != null) {
                                                    id2 = R.id.glyph_led_e;
                                                    ImageView imageView16 = (ImageView) ViewBindings.findChildViewById(inflate3, R.id.glyph_led_e);
                                                    if (imageView16 != null) {
                                                        inflate = new NewGlyphViewLayoutBinding((ConstraintLayout) inflate3, imageView6, imageView7, imageView8, imageView9, imageView10, imageView11, imageView12, imageView13, imageView14, imageView15, imageView16);
                                                    } else {
                                                        String resourceName6 = inflate3.getResources().getResourceName(id2);
                                                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName6));
                                                    }
                                                } else {
                                                    String resourceName7 = inflate3.getResources().getResourceName(id2);
                                                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName7));
                                                }
                                            } else {
                                                String resourceName8 = inflate3.getResources().getResourceName(id2);
                                                throw new NullPointerException("Missing required view with ID: ".concat(resourceName8));
                                            }
                                        } else {
                                            String resourceName9 = inflate3.getResources().getResourceName(id2);
                                            throw new NullPointerException("Missing required view with ID: ".concat(resourceName9));
                                        }
                                    } else {
                                        String resourceName10 = inflate3.getResources().getResourceName(id2);
                                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName10));
                                    }
                                } else {
                                    String resourceName11 = inflate3.getResources().getResourceName(id2);
                                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName11));
                                }
                            } else {
                                String resourceName12 = inflate3.getResources().getResourceName(id2);
                                throw new NullPointerException("Missing required view with ID: ".concat(resourceName12));
                            }
                        } else {
                            String resourceName13 = inflate3.getResources().getResourceName(id2);
                            throw new NullPointerException("Missing required view with ID: ".concat(resourceName13));
                        }
                    } else {
                        String resourceName14 = inflate3.getResources().getResourceName(id2);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName14));
                    }
                } else {
                    String resourceName15 = inflate3.getResources().getResourceName(id2);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName15));
                }
            } else {
                String resourceName16 = inflate3.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName16));
            }
        } else {
            // Used by any device that is neither five- nor eleven-glyph.
            View inflate4 = LayoutInflater.from(getContext()).inflate(R.layout.new_glyph_view_layout2, this, false);
            addView(inflate4);

            int id2 = R.id.glyph_led_a;

            ImageView imageView17 = (ImageView) ViewBindings.findChildViewById(inflate4, R.id.glyph_led_a);
            if (imageView17 != null) {
                id2 = R.id.glyph_led_b;
                ImageView imageView18 = (ImageView) ViewBindings.findChildViewById(inflate4, R.id.glyph_led_b);
                if (imageView18 != null) {
                    id2 = R.id.glyph_led_c;
                    ImageView imageView19 = (ImageView) ViewBindings.findChildViewById(inflate4, R.id.glyph_led_c);
                    if (imageView19 != null) {
                        inflate = new NewGlyphViewLayout2Binding((ConstraintLayout) inflate4, imageView17, imageView18, imageView19);
                    } else {
                        String resourceName17 = inflate4.getResources().getResourceName(id2);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName17));
                    }
                } else {
                    String resourceName18 = inflate4.getResources().getResourceName(id2);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName18));
                }
            } else {
                String resourceName19 = inflate4.getResources().getResourceName(id2);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName19));
            }
        }

        // normalColor tints an LED that is off (brightness 0). animatorColor tints a lit one.
        this.normalColor = ContextCompat.getColor(getContext(), R.color.glyph_view_normal_color);
        this.animatorColor = ContextCompat.getColor(getContext(), R.color.glyph_view_animator_color);
        // LED index -> data index, for 33-value frames
        this.indexMap33 = CollectionsKt.arrayListOf(new Integer[]{0, 1, 2, 3, 19, 20, 21, 22, 23, 24, 25});
        // LED index -> data index, for 5-value frames shown on more than five LEDs
        this.indexMap5 = CollectionsKt.arrayListOf(new Integer[]{0, 0, 1, 2, 2, 2, 2, 2, 2, 4, 3});
        // LED index -> data index, for 26-value frames
        this.indexMap26 = CollectionsKt.arrayListOf(new Integer[]{0, 24, 25});
        // Example with 33 values on eleven LEDs: LED 4 (C2) reads value 19 and LED 10 (D) reads
        // value 25. With 5 values, LEDs 3 to 8 (C1 to C6) all read value 2.
        ArrayList ledViews;
        if(inflate instanceof NewGlyphViewLayoutBinding) {
            // E goes in slot 9 and D in slot 10, the reverse of the binding's order. Entries 9 and
            // 10 of indexMap5 and indexMap33 depend on this, so E shows value 4 and D value 3 of a
            // 5-value frame.
            ImageView[] imageViewArr = new ImageView[11];

            NewGlyphViewLayoutBinding newLayoutBinding = (NewGlyphViewLayoutBinding)inflate;

            ImageView imageView20 = newLayoutBinding.glyphLedA1;
            imageViewArr[0] = imageView20;
            ImageView imageView21 = newLayoutBinding.glyphLedA2;
            imageViewArr[1] = imageView21;
            ImageView imageView22 = newLayoutBinding.glyphLedB;
            imageViewArr[2] = imageView22;
            ImageView imageView23 = newLayoutBinding.glyphLedC1;
            imageViewArr[3] = imageView23;
            ImageView imageView24 = newLayoutBinding.glyphLedC2;
            imageViewArr[4] = imageView24;
            ImageView imageView25 = newLayoutBinding.glyphLedC3;
            imageViewArr[5] = imageView25;
            ImageView imageView26 = newLayoutBinding.glyphLedC4;
            imageViewArr[6] = imageView26;
            ImageView imageView27 = newLayoutBinding.glyphLedC5;
            imageViewArr[7] = imageView27;
            ImageView imageView28 = newLayoutBinding.glyphLedC6;
            imageViewArr[8] = imageView28;
            ImageView imageView29 = newLayoutBinding.glyphLedE;
            imageViewArr[9] = imageView29;
            ImageView imageView30 = newLayoutBinding.glyphLedD;
            imageViewArr[10] = imageView30;
            ledViews = CollectionsKt.arrayListOf(imageViewArr);
        } else if(inflate instanceof GlyphViewLayoutBinding) {
            // Slots 0 to 4 line up with the values of a 5-value frame, which this layout reads
            // unmapped.
            ImageView[] imageViewArr2 = new ImageView[5];

            GlyphViewLayoutBinding layoutBinding = (GlyphViewLayoutBinding)inflate;
            ImageView imageView31 = layoutBinding.glyphLed1;
            imageViewArr2[0] = imageView31;

            ImageView imageView32 = layoutBinding.glyphLed2;
            imageViewArr2[1] = imageView32;

            ImageView imageView33 = layoutBinding.glyphLed3;
            imageViewArr2[2] = imageView33;

            ImageView imageView34 = layoutBinding.glyphLed4;
            imageViewArr2[3] = imageView34;

            ImageView imageView35 = layoutBinding.glyphLed5;
            imageViewArr2[4] = imageView35;
            ledViews = CollectionsKt.arrayListOf(imageViewArr2);

        } else if(inflate instanceof NewGlyphViewLayout2Binding) {
            // Three slots, A, B, C, in that order.
            ImageView[] imageViewArr3 = new ImageView[3];

            NewGlyphViewLayout2Binding newLayout2Binding = (NewGlyphViewLayout2Binding)inflate;

            ImageView imageView36 = newLayout2Binding.glyphLedA;
            imageViewArr3[0] = imageView36;
            ImageView imageView37 = newLayout2Binding.glyphLedB;
            imageViewArr3[1] = imageView37;
            ImageView imageView38 = newLayout2Binding.glyphLedC;
            imageViewArr3[2] = imageView38;
            ledViews = CollectionsKt.arrayListOf(imageViewArr3);
        } else {
            ledViews = new ArrayList();
        }
        this.leds = ledViews;
    }

    /**
     * Sets every LED from one frame, and the frame size picks the mapping. Sizes 5, 26 and 33 use
     * the lookup tables, with 5 mapped only when there are more than five LEDs. Any other size
     * maps LED i to value i, clamped to the last value. The frame must not be empty: the clamp
     * gives index -1 and get throws.
     */
    public final void updateLeds(List<Integer> list) {
        int i;
        Iterator<ImageView> it = this.leds.iterator();
        int i2 = 0;
        while (it.hasNext()) {
            ImageView imageView = (ImageView) it.next();
            int i3 = i2 + 1;

            ArrayList<Integer> arrayList;
            // Throws only if the counter wraps past Integer.MAX_VALUE.
            if (i2 < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            // The 26 and 33 tables are read by LED index, so each needs an entry for every LED in
            // leds.
            switch (list.size()) {
                case 5:
                    // With five or fewer LEDs the value index equals the LED index. A 5-value
                    // frame on the three-LED layout therefore shows values 0 to 2.
                    i = this.leds.size() > 5 ? (int)this.indexMap5.get(i2) : (int)i2;
                    break;
                case 26:
                    arrayList = this.indexMap26;
                    i = arrayList.get(i2);
                    break;
                case 33:
                    arrayList = this.indexMap33;
                    i = arrayList.get(i2);
                    break;
                default:
                    // Example: 3 values on five LEDs gives indices 0, 1, 2, 2, 2.
                    i = Math.min(i2, list.size() - 1);
                    break;
            }
            int intValue = list.get(i);
            int i4 = 0;
            // Non-zero brightness maps to 40..100 percent of full alpha
            if (intValue != 0) {
                // Integer math over the 0 to 4096 range. 1 gives (0+40)*255/100 = 102, 2048 gives
                // 70*255/100 = 178, and 4096 gives 100*255/100 = 255. Any lit LED is therefore at
                // least alpha 102.
                i4 = ((intValue * 60 / 4096) + 40) * 255 / 100;
            }
            // Alpha 0 is passed as a signal, not as transparency. setLedAlpha draws it as an unlit
            // LED.
            setLedAlpha(i2, i4);
            i2 = i3;
        }
    }

    /**
     * Alpha 0 resets the LED to normal color at full opacity. Any other value switches it to
     * animator color at that alpha. i must be a valid index into leds.
     */
    public final void setLedAlpha(int i, int i2) {
        ImageView imageView = (ImageView) this.leds.get(i);
        if (i2 == 0) {
            ImageView imageView2 = imageView;
            imageView2.getDrawable().setAlpha(255);
            imageView2.getDrawable().setTint(this.normalColor);
            return;
        }
        ImageView imageView3 = imageView;
        imageView3.getDrawable().setTint(this.animatorColor);
        imageView3.getDrawable().setAlpha(i2);
    }
}
