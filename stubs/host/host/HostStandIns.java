/*
 * Registers the stand-ins of stubs/host with Robolectric (the Android host here), as a device would
 * have them: the media store's provider, the glyph light service and the platform's microphone
 * permission group. Used by the start command and the tests.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import java.time.Duration;

public final class HostStandIns {
    private HostStandIns() {}

    public static void install() {
        org.robolectric.Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        HostOpusDecoder.register();
        HostVorbisDecoder.register();
        // the app's own RecordService is bound for real, as on a device
        System.setProperty("robolectric.bindRealServices", "true");
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        GlyphLightService.install(app);
        AppAudio.install(app);
        OpusEncoderCodec.install();
        // the platform's permission group of RECORD_AUDIO, its label and icon from the platform's
        // resources as a device has them (the host registers only a few groups of its own)
        android.content.pm.PermissionGroupInfo microphone = new android.content.pm.PermissionGroupInfo();
        microphone.name = "android.permission-group.MICROPHONE";
        microphone.packageName = "android";
        android.content.res.Resources platform = android.content.res.Resources.getSystem();
        microphone.labelRes = platform.getIdentifier("permgrouplab_microphone", "string", "android");
        microphone.icon = platform.getIdentifier("perm_group_microphone", "drawable", "android");
        shadowOf(app.getPackageManager()).addPermissionGroupInfo(microphone);
    }

    /** Lets the main looper and the background work of the app run for ms of the host's clock. */
    public static void runFor(long ms) throws InterruptedException {
        long end = SystemClock.uptimeMillis() + ms;
        while (SystemClock.uptimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
