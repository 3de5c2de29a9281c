/*
 * Sets the injected fields of a ComposerApplication instance.
 */
package app.di;

import com.taltato.glyph.composer.ComposerApplication;

public interface ComposerInjector {
  void inject(ComposerApplication app);
}
