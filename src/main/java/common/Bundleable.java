package common;

import android.os.Bundle;

/**
 * Something that writes itself into a Bundle (media3-common 1.4 no longer has this interface).
 */
public interface Bundleable {
    Bundle toBundle();
}
