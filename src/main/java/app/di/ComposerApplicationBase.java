/*
 * Application base that owns the app-wide component and injects the application once, at the start
 * of onCreate.
 */
package app.di;

import android.app.Application;

import com.taltato.glyph.composer.ComposerApplication;

import appmodule.ApplicationModule;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class ComposerApplicationBase extends Application implements GeneratedComponentManagerHolder {
  /**
   * The supplier runs when the manager first needs the component, creating an
   * ApplicationComponentImpl around a module bound to this application.
   */
  public final dagger.hilt.android.internal.managers.ApplicationComponentManager componentManager = new dagger.hilt.android.internal.managers.ApplicationComponentManager(new dagger.hilt.android.internal.managers.ComponentSupplier() {
    @Override
    public Object get() {
      return new ApplicationComponentImpl(new ApplicationModule(ComposerApplicationBase.this));
    }
  });

  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return componentManager.generatedComponent();
  }

  @Override
  public final GeneratedComponentManager<?> componentManager() {
    return componentManager;
  }

  @Override
  public void onCreate() {
    if (!injected) {
      // The flag is set before injecting, so a repeated onCreate call skips injection; the cast
      // requires the generated component to implement ComposerInjector.
      injected = true;
      ((ComposerInjector) generatedComponent()).inject((ComposerApplication) this);
    }
    super.onCreate();
  }
}
