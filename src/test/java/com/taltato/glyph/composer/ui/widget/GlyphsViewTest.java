package com.taltato.glyph.composer.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.view.ContextThemeWrapper;

import com.taltato.glyph.composer.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** The LED layout follows the device kind, and each LED lights on its own. */
@RunWith(RobolectricTestRunner.class)
public class GlyphsViewTest {

    private static GlyphsView onDevice(String device) {
        ShadowBuild.setDevice(device);
        return new GlyphsView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Composer), null);
    }

    @Test
    public void eachDeviceKindGetsItsOwnLedLayout() {
        GlyphsView five = onDevice("Spacewar");
        assertEquals(5, five.leds.size());
        assertEquals(R.id.glyph_led1, five.leds.get(0).getId());
        GlyphsView eleven = onDevice("Pong");
        assertEquals(11, eleven.leds.size());
        // E sits before D, as the index maps expect
        assertEquals(R.id.glyph_led_e, eleven.leds.get(9).getId());
        assertEquals(R.id.glyph_led_d, eleven.leds.get(10).getId());
        GlyphsView other = onDevice("generic");
        assertEquals(3, other.leds.size());
        assertEquals(R.id.glyph_led_c, other.leds.get(2).getId());
    }

    @Test
    public void aFrameLightsOnlyTheLedsWithAValue() {
        GlyphsView view = onDevice("generic");
        // 26 values: LED A reads value 0, B value 24, C value 25
        Integer[] frame = new Integer[26];
        Arrays.fill(frame, 0);
        frame[24] = 4096;
        view.updateLeds(Arrays.asList(frame));
        // each LED has a drawable state of its own, so tinting one does not tint the others
        assertNotSame(view.leds.get(0).getDrawable().getConstantState(), view.leds.get(1).getDrawable().getConstantState());
        assertEquals(255, view.leds.get(0).getDrawable().getAlpha());
        assertEquals(255, view.leds.get(1).getDrawable().getAlpha());
        frame[24] = 1;
        view.updateLeds(Arrays.asList(frame));
        // the least lit value is 40 % of full alpha; the LEDs around it stay unlit at full alpha
        assertEquals(102, view.leds.get(1).getDrawable().getAlpha());
        assertEquals(255, view.leds.get(0).getDrawable().getAlpha());
        assertEquals(255, view.leds.get(2).getDrawable().getAlpha());
    }
}
