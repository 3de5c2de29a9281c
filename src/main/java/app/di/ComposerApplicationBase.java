package app.di;

import android.app.Application;

import com.taltato.glyph.composer.ComposerApplication;

import hilt.GeneratedComponentManagerHolder;

/**
 * Application base that owns the generated component and injects the application once.
 */
public abstract class ComposerApplicationBase extends Application implements GeneratedComponentManagerHolder {
  public final dagger.hilt.android.internal.managers.d_2 componentManager = new dagger.hilt.android.internal.managers.d_2(new dagger.hilt.android.internal.managers.e_2() {});

  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return componentManager.h();
  }

  @Override
  public void onCreate() {
    // The flag stops a second injection if onCreate runs again. Injection happens before
    // super.onCreate.
    if (!injected) {
      injected = true;
      ((ComposerInjector) generatedComponent()).inject((ComposerApplication) this);
    }
    super.onCreate();
  }
}
