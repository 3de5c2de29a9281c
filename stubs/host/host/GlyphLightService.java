/*
 * Stands in for the phone's glyph light service (package com.taltato.thirdparty, component
 * .GlyphService), which only the phone has. It is the binder Robolectric hands to the app when it
 * binds that component; it answers the calls the app's GlyphBinder proxy sends (1 open a session,
 * 2 close it, 3 set the frame's light values) and keeps them, so a run shows what the lights
 * would have done.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GlyphLightService extends Binder {
    static final String DESCRIPTOR = "com.taltato.thirdparty.IGlyphService";
    public static final String PACKAGE = "com.taltato.thirdparty";

    /** The last one registered, for the tests and the start command to read. */
    public static GlyphLightService current;

    /** "open" and "close" in the order they came. */
    public final List<String> sessions = Collections.synchronizedList(new ArrayList<>());
    /** Every frame sent, as the light values the service got. */
    public final List<int[]> frames = Collections.synchronizedList(new ArrayList<>());

    static void install(Application app) {
        current = new GlyphLightService();
        ComponentName component = new ComponentName(PACKAGE, PACKAGE + ".GlyphService");
        Intent intent = new Intent();
        intent.setPackage(PACKAGE);
        intent.setAction(PACKAGE + ".bind_glyphservice");
        intent.setComponent(component);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, current);
    }

    public boolean isSessionOpen() {
        synchronized (sessions) {
            return !sessions.isEmpty() && sessions.get(sessions.size() - 1).equals("open");
        }
    }

    /** Frames that lit at least one light. */
    public List<int[]> litFrames() {
        List<int[]> lit = new ArrayList<>();
        synchronized (frames) {
            for (int[] frame : frames) {
                for (int v : frame) {
                    if (v > 0) {
                        lit.add(frame);
                        break;
                    }
                }
            }
        }
        return lit;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 1:
                data.enforceInterface(DESCRIPTOR);
                sessions.add("open");
                break;
            case 2:
                data.enforceInterface(DESCRIPTOR);
                sessions.add("close");
                break;
            case 3:
                data.enforceInterface(DESCRIPTOR);
                frames.add(data.createIntArray());
                break;
            default:
                return false;
        }
        if (reply != null) {
            reply.writeNoException();
        }
        return true;
    }
}
