/*
 * Stands in for the system's screen-capture consent and the media projection it grants, which
 * Robolectric lacks: answer() plays the person tapping "Start now" (or "Cancel") in the consent
 * dialog the app opened with MediaProjectionManager.createScreenCaptureIntent(); the result carries
 * the projection binder a device hands back, so MediaProjectionManager.getMediaProjection() gives
 * the app's service a MediaProjection that may capture audio.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.IBinder;
import java.lang.reflect.Proxy;
import org.robolectric.shadows.ShadowActivity;

public final class ScreenCapture {
    private ScreenCapture() {}

    /**
     * Answers the consent dialog the activity started for a result, if there is one. Returns
     * whether one was open.
     */
    public static boolean answer(Activity activity, boolean allow) {
        ShadowActivity shadow = shadowOf(activity);
        Intent consent = activity.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent();
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        while (started != null && !consent.filterEquals(started.intent)) {
            started = shadow.getNextStartedActivityForResult();
        }
        if (started == null) {
            return false;
        }
        if (allow) {
            Intent data = new Intent();
            data.putExtra(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, projection());
            shadow.receiveResult(started.intent, Activity.RESULT_OK, data);
        } else {
            shadow.receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        }
        return true;
    }

    /** A granted projection: valid, allowed to capture audio, start and stop do nothing more. */
    static IBinder projection() {
        Binder binder = new Binder();
        IMediaProjection impl = (IMediaProjection) Proxy.newProxyInstance(
                IMediaProjection.class.getClassLoader(), new Class<?>[] {IMediaProjection.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "asBinder":
                            return binder;
                        case "canProjectAudio":
                        case "canProjectVideo":
                        case "isValid":
                            return true;
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return "HostMediaProjection";
                        default:
                            return HostDefaults.of(method.getReturnType());
                    }
                });
        binder.attachInterface(impl, "android.media.projection.IMediaProjection");
        return binder;
    }
}
