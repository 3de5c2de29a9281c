/*
 * Checks SoundPackRepository against the real assets under Robolectric. It covers the pack shown
 * at start and after a choice, the page of packs to pick from, the fallback for unknown paths, and
 * when the third-party pack is offered. Suspend calls are driven to completion by await, which
 * runs a block under runBlocking. The loading jobs run inside channelFlow, and only their first
 * emission is taken. thirdConfig swaps the third pack's cached entry so each availability rule can
 * be tried on its own.
 */
package app.recording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.sound.DeviceInfoSource;
import app.sound.LocalSoundPackSource;
import app.sound.SettingsDataSource;
import app.sound.ThirdSoundPackSource;
import com.taltato.glyph.composer.data.bean.ConfigInfo;
import glyph.SelectSoundItem;
import glyph.SoundPackInfo;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The current pack, the pack list and choosing a pack, all from the assets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SoundPackRepositoryTest {
    private static final String THIRD = "glyphs/third/night_bell";
    private SoundPackRepository repo;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        DeviceInfoSource device = new DeviceInfoSource(context);
        // The third-party source and the repository share one DeviceInfoSource, so they read the
        // same device kind.
        repo = new SoundPackRepository(new LocalSoundPackSource(context), new ThirdSoundPackSource(context, device),
                new SettingsDataSource(context), device);
    }

    interface Block {
        Object run(kotlin.coroutines.Continuation<Object> cont);
    }

    @SuppressWarnings("unchecked")
    static <T> T await(Block block) throws Exception {
        // The block passes runBlocking's continuation straight to a suspend call, so if that call
        // suspends, runBlocking waits for its value and returns it, cast to whatever type the
        // caller expects.
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> block.run((kotlin.coroutines.Continuation<Object>) cont));
    }

    private SoundPackInfo currentPack() throws Exception {
        // The raw Function2 cast lets a Java lambda stand in for channelFlow's suspend producer
        // block; first then stops collecting after the first pack the job sends.
        Flow<SoundPackInfo> flow = FlowKt.channelFlow((Function2) (Function2<Object, Object, Object>) (scope, cont) ->
                new LoadSoundPackJob(repo).load((kotlinx.coroutines.channels.ProducerScope<SoundPackInfo>) scope, (kotlin.coroutines.Continuation<kotlin.Unit>) cont));
        return await(cont -> FlowKt.first(flow, cont));
    }

    private List<List<SelectSoundItem>> packPages() throws Exception {
        Flow<List<List<SelectSoundItem>>> flow = FlowKt.channelFlow((Function2) (Function2<Object, Object, Object>) (scope, cont) ->
                new LoadPackListJob(repo).load((kotlinx.coroutines.channels.ProducerScope) scope, (kotlin.coroutines.Continuation<kotlin.Unit>) cont));
        return await(cont -> FlowKt.first(flow, cont));
    }

    @Test
    public void currentPackIsModemThenTheChosenOne() throws Exception {
        await(cont -> repo.initPack(cont));
        SoundPackInfo pack = currentPack();
        assertEquals("glyphs/modem", pack.path);
        assertEquals("modem", pack.name);
        assertEquals(5, pack.packData.size());
        // a 26-column device reads the 26cols frames
        assertEquals(26, pack.packData.get(0).get(0).values.size());

        List<List<SelectSoundItem>> pages = packPages();
        assertEquals(1, pages.size());
        List<String> names = new ArrayList<>();
        for (SelectSoundItem item : pages.get(0)) {
            names.add(item.packInfo.displayName + (item.isSelected ? "*" : ""));
        }
        // Display names in page order, with a star on the selected pack: after initPack the modem
        // pack is the chosen one.
        assertEquals(List.of("modem*", "chime", "Night Bell"), names);

        await(cont -> repo.selectPack(THIRD, cont));
        // A fresh SettingsDataSource reads back the chosen path, so the choice is stored and not
        // only held by the repository.
        assertEquals(THIRD, await(cont -> FlowKt.first(new SettingsDataSource(RuntimeEnvironment.getApplication()).getSoundPackPathFlow(), cont)));
        pack = currentPack();
        assertEquals("night_bell", pack.name);
        assertEquals(5, pack.packData.size());
    }

    @Test
    public void unknownPackFallsBackToModem() {
        // A path with no pack resolves to the modem pack, while a known path comes back unchanged.
        assertEquals("glyphs/modem", repo.resolvePackName("glyphs/gone"));
        assertEquals("glyphs/chime", repo.resolvePackName("glyphs/chime"));
    }

    private void thirdConfig(String country, String mcc, Long validTimestamp, Boolean hide) {
        ConfigInfo info = new ConfigInfo("night_bell", "Night Bell", false, null, country, mcc, validTimestamp, false, hide);
        // Replaces the third pack's cached info, varying only the country, mcc, valid timestamp
        // and hide flag under test.
        repo.getThirdSoundPackSource().packCache.put(THIRD, new SoundPackInfo("night_bell", "Night Bell", THIRD, info, 8));
    }

    @Test
    public void thirdPackAvailabilityFollowsItsInfo() {
        ThirdSoundPackSource third = repo.getThirdSoundPackSource();
        assertTrue(third.isPackAvailable(THIRD));
        thirdConfig(null, null, null, true);
        assertFalse(third.isPackAvailable(THIRD));
        // A valid timestamp a minute ahead keeps the pack off; one a minute behind lets it back.
        thirdConfig(null, null, System.currentTimeMillis() + 60_000, false);
        assertFalse(third.isPackAvailable(THIRD));
        thirdConfig(null, null, System.currentTimeMillis() - 60_000, false);
        assertTrue(third.isPackAvailable(THIRD));
        // Robolectric's locale country is US and it has no SIM operator
        thirdConfig("US", "460", null, false);
        assertTrue(third.isPackAvailable(THIRD));
        // With the same mcc 460, CN turns the pack off where US did not, so only the country
        // decides here.
        thirdConfig("CN", "460", null, false);
        assertFalse(third.isPackAvailable(THIRD));
        assertFalse(third.isPackAvailable("glyphs/third/unlisted"));
    }

    @Test
    public void hiddenThirdPackLeavesThePagesButStaysKnownForImports() throws Exception {
        thirdConfig(null, null, null, true);
        List<String> known = new ArrayList<>();
        for (SoundPackInfo info : (List<SoundPackInfo>) await(cont -> repo.loadPackNames(cont))) {
            known.add(info.name);
        }
        // Though hidden from the pages, the third pack is still listed first among the known
        // packs.
        assertEquals(List.of("night_bell", "modem", "chime"), known);
        // The page keeps only modem and chime.
        assertEquals(2, repo.getPackPages().get(0).size());
    }
}
