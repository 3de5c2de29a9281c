/*
 * Draws the device's glyph LEDs as image views and lights them from brightness frames. The
 * constructor picks one of three layouts by glyph count (five, eleven, or else three), checks that
 * every LED view exists, and collects the views into leds in a fixed order. updateLeds maps each
 * LED to one frame entry through an index table chosen by the frame's length, turns that
 * brightness into an alpha, and passes it to setLedAlpha, which tints the LED's drawable. No code
 * here reassigns leds, the index tables or the two colors after construction.
 */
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

public final class GlyphsView extends FrameLayout {

    /**
     * One view per LED in the order that updateLeds maps frames: 5, 11 or 3 entries, depending on
     * the layout inflated.
     */
    public final ArrayList<ImageView> leds;
    /**
     * Three entries, one per LED of the three-LED layout: LED 0 reads slot 0 and LEDs 1 and 2 read
     * slots 24 and 25 of a 26-value frame.
     */
    public final ArrayList<Integer> indexMap26;
    /**
     * Eleven entries, one per LED of the eleven-LED layout. Data slots 0 to 3 feed LEDs 0 to 3,
     * and slots 19 to 25 feed LEDs 4 to 10.
     */
    public final ArrayList<Integer> indexMap33;
    /**
     * Eleven entries that spread a five-value frame over the eleven-LED layout. Slot 0 drives LEDs
     * 0 and 1, slot 1 drives LED 2, and slot 2 drives the six LEDs 3 to 8. Slot 4 drives index 9
     * (E) and slot 3 drives index 10 (D).
     */
    public final ArrayList<Integer> indexMap5;
    /**
     * Tint of an unlit LED, which is shown at full opacity.
     */
    public final int normalColor;
    /**
     * Tint of a lit LED, whose alpha carries the brightness.
     */
    public final int animatorColor;

    public GlyphsView(Context context, AttributeSet attributeSet) {
        super(Checks.checkContext(context), attributeSet, 0, 0);

        // Holds whichever of the three binding types was built; the list-building step below
        // branches on its runtime type.
        Object binding;
        // The five-glyph check comes first, so it wins if a device also reports eleven glyphs.
        if (DeviceType.hasFiveGlyphs()) {
            // Passing this as the parent lets inflate build matching layout params, while false
            // leaves the explicit addView to do the attaching.
            View layout = LayoutInflater.from(getContext()).inflate(R.layout.glyph_view_layout, this, false);
            addView(layout);

            // id is updated before each lookup, so the exception names the first LED view that is
            // missing.
            int id = R.id.glyph_led1;
            ImageView led1 = ViewBindings.findChildViewById(layout, R.id.glyph_led1);
            if (led1 != null) {
                id = R.id.glyph_led2;
                ImageView led2 = ViewBindings.findChildViewById(layout, R.id.glyph_led2);
                if (led2 != null) {
                    id = R.id.glyph_led3;
                    ImageView led3 = ViewBindings.findChildViewById(layout, R.id.glyph_led3);
                    if (led3 != null) {
                        id = R.id.glyph_led4;
                        ImageView led4 = ViewBindings.findChildViewById(layout, R.id.glyph_led4);
                        if (led4 != null) {
                            id = R.id.glyph_led5;
                            ImageView led5 = ViewBindings.findChildViewById(layout, R.id.glyph_led5);
                            if (led5 != null) {
                                binding = new GlyphViewLayoutBinding((ConstraintLayout) layout, led1, led2, led3, led4, led5);
                            } else {
                                // Any missing LED aborts construction with a NullPointerException
                                // naming its resource; the same holds in every branch below.
                                String resourceName = layout.getResources().getResourceName(id);
                                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                            }
                        } else {
                            String resourceName = layout.getResources().getResourceName(id);
                            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                        }
                    } else {
                        String resourceName = layout.getResources().getResourceName(id);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    }
                } else {
                    String resourceName = layout.getResources().getResourceName(id);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
            } else {
                String resourceName = layout.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        } else if(DeviceType.hasElevenGlyphs()) {
            View layout = LayoutInflater.from(getContext()).inflate(R.layout.new_glyph_view_layout, this, false);
            addView(layout);

            int id = R.id.glyph_led_a1;
            ImageView ledA1 = ViewBindings.findChildViewById(layout, R.id.glyph_led_a1);
            if (ledA1 != null) {
                id = R.id.glyph_led_a2;
                ImageView ledA2 = ViewBindings.findChildViewById(layout, R.id.glyph_led_a2);
                if (ledA2 != null) {
                    id = R.id.glyph_led_b;
                    ImageView ledB = ViewBindings.findChildViewById(layout, R.id.glyph_led_b);
                    if (ledB != null) {
                        id = R.id.glyph_led_c1;
                        ImageView ledC1 = ViewBindings.findChildViewById(layout, R.id.glyph_led_c1);
                        if (ledC1 != null) {
                            id = R.id.glyph_led_c2;
                            ImageView ledC2 = ViewBindings.findChildViewById(layout, R.id.glyph_led_c2);
                            if (ledC2 != null) {
                                id = R.id.glyph_led_c3;
                                ImageView ledC3 = ViewBindings.findChildViewById(layout, R.id.glyph_led_c3);
                                if (ledC3 != null) {
                                    id = R.id.glyph_led_c4;
                                    ImageView ledC4 = ViewBindings.findChildViewById(layout, R.id.glyph_led_c4);
                                    if (ledC4 != null) {
                                        id = R.id.glyph_led_c5;
                                        ImageView ledC5 = ViewBindings.findChildViewById(layout, R.id.glyph_led_c5);
                                        if (ledC5 != null) {
                                            id = R.id.glyph_led_c6;
                                            ImageView ledC6 = ViewBindings.findChildViewById(layout, R.id.glyph_led_c6);
                                            if (ledC6 != null) {
                                                id = R.id.glyph_led_d;
                                                ImageView ledD = ViewBindings.findChildViewById(layout, R.id.glyph_led_d);
                                                if (ledD != null) {
                                                    id = R.id.glyph_led_e;
                                                    ImageView ledE = ViewBindings.findChildViewById(layout, R.id.glyph_led_e);
                                                    if (ledE != null) {
                                                        // Arguments follow the binding's field order; the
                                                        // LED list built below stores E before D.
                                                        binding = new NewGlyphViewLayoutBinding((ConstraintLayout) layout, ledA1, ledA2, ledB, ledC1, ledC2, ledC3, ledC4, ledC5, ledC6, ledD, ledE);
                                                    } else {
                                                        String resourceName = layout.getResources().getResourceName(id);
                                                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                                                    }
                                                } else {
                                                    String resourceName = layout.getResources().getResourceName(id);
                                                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                                                }
                                            } else {
                                                String resourceName = layout.getResources().getResourceName(id);
                                                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                                            }
                                        } else {
                                            String resourceName = layout.getResources().getResourceName(id);
                                            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                                        }
                                    } else {
                                        String resourceName = layout.getResources().getResourceName(id);
                                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                                    }
                                } else {
                                    String resourceName = layout.getResources().getResourceName(id);
                                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                                }
                            } else {
                                String resourceName = layout.getResources().getResourceName(id);
                                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                            }
                        } else {
                            String resourceName = layout.getResources().getResourceName(id);
                            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                        }
                    } else {
                        String resourceName = layout.getResources().getResourceName(id);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    }
                } else {
                    String resourceName = layout.getResources().getResourceName(id);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
            } else {
                String resourceName = layout.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        } else {
            // Any device that is neither five- nor eleven-glyph gets the three-LED layout.
            View layout = LayoutInflater.from(getContext()).inflate(R.layout.new_glyph_view_layout2, this, false);
            addView(layout);

            int id = R.id.glyph_led_a;

            ImageView ledA = ViewBindings.findChildViewById(layout, R.id.glyph_led_a);
            if (ledA != null) {
                id = R.id.glyph_led_b;
                ImageView ledB = ViewBindings.findChildViewById(layout, R.id.glyph_led_b);
                if (ledB != null) {
                    id = R.id.glyph_led_c;
                    ImageView ledC = ViewBindings.findChildViewById(layout, R.id.glyph_led_c);
                    if (ledC != null) {
                        binding = new NewGlyphViewLayout2Binding((ConstraintLayout) layout, ledA, ledB, ledC);
                    } else {
                        String resourceName = layout.getResources().getResourceName(id);
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    }
                } else {
                    String resourceName = layout.getResources().getResourceName(id);
                    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                }
            } else {
                String resourceName = layout.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }

        // Both colors are resolved once here, and setLedAlpha switches between them on every
        // update.
        this.normalColor = ContextCompat.getColor(getContext(), R.color.glyph_view_normal_color);
        this.animatorColor = ContextCompat.getColor(getContext(), R.color.glyph_view_animator_color);
        // LED index -> data index, for 33-value frames
        this.indexMap33 = CollectionsKt.arrayListOf(new Integer[]{0, 1, 2, 3, 19, 20, 21, 22, 23, 24, 25});
        // LED index -> data index, for 5-value frames shown on more than five LEDs
        this.indexMap5 = CollectionsKt.arrayListOf(new Integer[]{0, 0, 1, 2, 2, 2, 2, 2, 2, 4, 3});
        // LED index -> data index, for 26-value frames
        this.indexMap26 = CollectionsKt.arrayListOf(new Integer[]{0, 24, 25});
        ArrayList ledViews;
        // Each binding type becomes a list in the order that the index tables assume.
        if(binding instanceof NewGlyphViewLayoutBinding) {
            ImageView[] ledArray = new ImageView[11];

            NewGlyphViewLayoutBinding newLayoutBinding = (NewGlyphViewLayoutBinding)binding;

            ImageView ledA1 = newLayoutBinding.glyphLedA1;
            ledArray[0] = ledA1;
            ImageView ledA2 = newLayoutBinding.glyphLedA2;
            ledArray[1] = ledA2;
            ImageView ledB = newLayoutBinding.glyphLedB;
            ledArray[2] = ledB;
            ImageView ledC1 = newLayoutBinding.glyphLedC1;
            ledArray[3] = ledC1;
            ImageView ledC2 = newLayoutBinding.glyphLedC2;
            ledArray[4] = ledC2;
            ImageView ledC3 = newLayoutBinding.glyphLedC3;
            ledArray[5] = ledC3;
            ImageView ledC4 = newLayoutBinding.glyphLedC4;
            ledArray[6] = ledC4;
            ImageView ledC5 = newLayoutBinding.glyphLedC5;
            ledArray[7] = ledC5;
            ImageView ledC6 = newLayoutBinding.glyphLedC6;
            ledArray[8] = ledC6;
            // E goes in at index 9 and D at index 10, the order that indexMap5 and indexMap33 are
            // built around.
            ImageView ledE = newLayoutBinding.glyphLedE;
            ledArray[9] = ledE;
            ImageView ledD = newLayoutBinding.glyphLedD;
            ledArray[10] = ledD;
            ledViews = CollectionsKt.arrayListOf(ledArray);
        } else if(binding instanceof GlyphViewLayoutBinding) {
            // On the five-LED layout, LEDs 1 to 5 sit at indexes 0 to 4, which match a five-value
            // frame slot for slot.
            ImageView[] ledArray = new ImageView[5];

            GlyphViewLayoutBinding layoutBinding = (GlyphViewLayoutBinding)binding;
            ImageView led1 = layoutBinding.glyphLed1;
            ledArray[0] = led1;

            ImageView led2 = layoutBinding.glyphLed2;
            ledArray[1] = led2;

            ImageView led3 = layoutBinding.glyphLed3;
            ledArray[2] = led3;

            ImageView led4 = layoutBinding.glyphLed4;
            ledArray[3] = led4;

            ImageView led5 = layoutBinding.glyphLed5;
            ledArray[4] = led5;
            ledViews = CollectionsKt.arrayListOf(ledArray);

        } else if(binding instanceof NewGlyphViewLayout2Binding) {
            // Indexes 0, 1 and 2 hold A, B and C, the three positions that indexMap26 serves.
            ImageView[] ledArray = new ImageView[3];

            NewGlyphViewLayout2Binding newLayout2Binding = (NewGlyphViewLayout2Binding)binding;

            ImageView ledA = newLayout2Binding.glyphLedA;
            ledArray[0] = ledA;
            ImageView ledB = newLayout2Binding.glyphLedB;
            ledArray[1] = ledB;
            ImageView ledC = newLayout2Binding.glyphLedC;
            ledArray[2] = ledC;
            ledViews = CollectionsKt.arrayListOf(ledArray);
        } else {
            // The fallback leaves leds empty, so updateLeds then does nothing.
            ledViews = new ArrayList();
        }
        this.leds = ledViews;
    }

    /**
     * frame holds one brightness per data slot, and its length alone chooses how LEDs map to
     * slots. Each LED is updated in list order, one setLedAlpha call per LED.
     */
    public final void updateLeds(List<Integer> frame) {
        int dataIndex;
        Iterator<ImageView> it = this.leds.iterator();
        int ledIndex = 0;
        while (it.hasNext()) {
            ImageView led = it.next();
            int nextLedIndex = ledIndex + 1;

            ArrayList<Integer> indexMap;
            // ledIndex counts up from 0 and stays below leds.size(), so this check does not fire
            // for any list this view builds.
            if (ledIndex < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            // For example, an eleven-LED view fed 5 values reads slot 2 for LED 4 (C2), while a
            // five-LED view fed 5 values reads slot n for LED n.
            switch (frame.size()) {
                case 5:
                    // With five or fewer LEDs the frame maps one to one; with more, indexMap5
                    // spreads the five slots over the LEDs.
                    dataIndex = this.leds.size() > 5 ? this.indexMap5.get(ledIndex) : ledIndex;
                    break;
                case 26:
                    indexMap = this.indexMap26;
                    // Requires at most three LEDs; on a larger layout get throws
                    // IndexOutOfBoundsException once ledIndex reaches 3.
                    dataIndex = indexMap.get(ledIndex);
                    break;
                case 33:
                    indexMap = this.indexMap33;
                    // Requires at most eleven LEDs, which every layout here satisfies.
                    dataIndex = indexMap.get(ledIndex);
                    break;
                default:
                    // Any other length maps LED n to slot n, clamped to the last slot; a 3-value
                    // frame on eleven LEDs drives LEDs 2 to 10 from slot 2. An empty frame gives
                    // index -1, and get throws.
                    dataIndex = Math.min(ledIndex, frame.size() - 1);
                    break;
            }
            int brightness = frame.get(dataIndex);
            int alpha = 0;
            // Non-zero brightness maps to 40..100 percent of full alpha
            if (brightness != 0) {
                // Integer math truncates at each step: 4096 gives 60 + 40 = 100, so alpha 255;
                // 2048 gives 30 + 40 = 70, so alpha 178; 1 gives 0 + 40 = 40, so alpha 102. An LED
                // that is lit at all is never dimmer than 40 percent.
                alpha = ((brightness * 60 / 4096) + 40) * 255 / 100;
            }
            // ledIndex, not dataIndex, is passed, because several LEDs may share one data slot.
            setLedAlpha(ledIndex, alpha);
            ledIndex = nextLedIndex;
        }
    }

    /**
     * Alpha 0 resets the LED to normal color at full opacity. Any other value switches it to
     * animator color at that alpha. index must be a valid index into leds.
     */
    public final void setLedAlpha(int index, int alpha) {
        ImageView led = this.leds.get(index);
        if (alpha == 0) {
            ImageView unlitLed = led;
            // Opacity is restored as well as the tint, so an LED dimmed by an earlier frame shows
            // fully once unlit.
            unlitLed.getDrawable().setAlpha(255);
            unlitLed.getDrawable().setTint(this.normalColor);
            return;
        }
        ImageView litLed = led;
        // Both the tint and the alpha are set on each lit update, so switching from unlit to lit
        // needs no extra call.
        litLed.getDrawable().setTint(this.animatorColor);
        litLed.getDrawable().setAlpha(alpha);
    }
}
