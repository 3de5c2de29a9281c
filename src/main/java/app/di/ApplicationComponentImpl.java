/*
 * Application-scope dependency graph that lazily builds the app's repositories, data sources,
 * players and worker creator. initialize() wraps each object in a caching provider around a
 * SwitchingProvider whose id picks the constructor call in get(), and nothing is built until a
 * provider's get() runs. A constructor's dependencies are fetched from the other provider fields,
 * so asking for one object builds its dependencies first, once each, in whatever order they are
 * needed. inject() hands the application a worker factory that maps the LoadSoundWorker class name
 * to the worker-creator provider.
 */
package app.di;

import android.content.Context;

import androidx.work.WorkerParameters;

import app.composer.coroutines.AppContextModule;

import app.glyph.GlyphManager;

import app.recording.SoundPackRepository;

import app.sound.DeviceInfoSource;
import app.sound.GlyphDataComposer;
import app.sound.ImportProcessor;
import app.sound.LocalFileSource;
import app.sound.LocalSoundPackSource;
import app.sound.MediaDbSource;
import app.sound.SettingsDataSource;
import app.sound.SoundMediaRepository;
import app.sound.ThirdSoundPackSource;

import app.util.Collections2;

import com.taltato.glyph.composer.ComposerApplication;
import com.taltato.glyph.composer.worker.LoadSoundWorker;

import appmodule.ApplicationModule;

import glyph.composer.GlyphPlayer;
import glyph.composer.SoundPoolHelper;

import dagger.internal.DoubleCheck;
import dagger.internal.SingleCheck;

import immutable.ImmutableMapOf;
import immutable.RegularImmutableSet;

import javax.inject.Provider;

import workfactory.InjectingWorkerFactory;
import workerfactory.WorkerCreator;

public final class ApplicationComponentImpl extends ApplicationComponentBase {
  /**
   * Passed to AppContextModule.provideContext on each build that needs a Context.
   */
  public final ApplicationModule applicationModule;

  public final ApplicationComponentImpl self = this;

  public Provider<GlyphManager> glyphManagerProvider;

  public Provider<GlyphPlayer> glyphPlayerProvider;

  public Provider<LocalFileSource> localFileSourceProvider;

  public Provider<MediaDbSource> mediaDbSourceProvider;

  public Provider<LocalSoundPackSource> localSoundPackSourceProvider;

  public Provider<DeviceInfoSource> deviceInfoSourceProvider;

  public Provider<ThirdSoundPackSource> thirdSoundPackSourceProvider;

  public Provider<SoundPackRepository> soundPackRepositoryProvider;

  public Provider<ImportProcessor> importProcessorProvider;

  public Provider<SoundMediaRepository> soundMediaRepositoryProvider;

  public Provider<SettingsDataSource> settingsDataSourceProvider;

  public Provider<SoundPoolHelper> soundPoolHelperProvider;

  /**
   * Typed as Object because it carries the anonymous WorkerCreator from SwitchingProvider id 0.
   */
  public Provider<Object> workerFactoryProvider;

  public ApplicationComponentImpl(ApplicationModule applicationModule) {
    this.applicationModule = applicationModule;

    // initialize must run before any provider field is read, and the constructor ensures this by
    // calling it before returning.
    initialize(applicationModule);
  }

  @Override
  public RegularImmutableSet getDisableFragmentGetContextFix() {
    return RegularImmutableSet.EMPTY;
  }

  @Override
  public ActivityRetainedCBuilder retainedComponentBuilder() {
    // Each call makes a new retained-component builder tied to this application component.
    return new ActivityRetainedCBuilder(self);
  }

  @Override
  public void inject(ComposerApplication app) {
    // Maps LoadSoundWorker's fully qualified class name to its creator provider; the array holds
    // the key followed by its value.
    Provider<Object> workerFactory = workerFactoryProvider;
    Collections2.checkEntryNotNull("com.taltato.glyph.composer.worker.LoadSoundWorker", workerFactory);
    ImmutableMapOf workers = ImmutableMapOf.construct(1, new Object[]{"com.taltato.glyph.composer.worker.LoadSoundWorker", workerFactory}, null);
    // Stored on the application each time inject runs; ComposerApplicationBase calls it once, from
    // onCreate.
    app.workerFactory = new InjectingWorkerFactory(workers);
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ApplicationModule applicationModule) {
    // The order of these assignments does not matter, because SwitchingProvider only reads the
    // other provider fields inside get(), after initialize has finished. DoubleCheck keeps the
    // first object made, so each of ids 1 to 12 is built at most once per component.
    this.glyphManagerProvider = DoubleCheck.provider(new SwitchingProvider<GlyphManager>(self, 5));
    this.glyphPlayerProvider = DoubleCheck.provider(new SwitchingProvider<GlyphPlayer>(self, 4));
    this.localFileSourceProvider = DoubleCheck.provider(new SwitchingProvider<LocalFileSource>(self, 6));
    this.mediaDbSourceProvider = DoubleCheck.provider(new SwitchingProvider<MediaDbSource>(self, 3));
    this.localSoundPackSourceProvider = DoubleCheck.provider(new SwitchingProvider<LocalSoundPackSource>(self, 9));
    this.deviceInfoSourceProvider = DoubleCheck.provider(new SwitchingProvider<DeviceInfoSource>(self, 11));
    this.thirdSoundPackSourceProvider = DoubleCheck.provider(new SwitchingProvider<ThirdSoundPackSource>(self, 10));
    this.soundPackRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SoundPackRepository>(self, 8));
    this.importProcessorProvider = DoubleCheck.provider(new SwitchingProvider<ImportProcessor>(self, 7));
    this.soundMediaRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SoundMediaRepository>(self, 2));
    this.settingsDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<SettingsDataSource>(self, 1));
    this.soundPoolHelperProvider = DoubleCheck.provider(new SwitchingProvider<SoundPoolHelper>(self, 12));
    // Here the candidate is always a fresh SwitchingProvider, so it is always wrapped in
    // SingleCheck. That makes the worker creator a single shared instance.
    SwitchingProvider<Object> workerFactory = new SwitchingProvider<Object>(self, 0);
    Provider<Object> candidate = workerFactory;
    // Wrap the provider only when it is not already a caching provider
    this.workerFactoryProvider = SingleCheck.provider(candidate);
  }

  /**
   * One provider class serves every binding: id selects the object to build, and the component
   * reference gives access to the module and the other providers.
   */
  public static final class SwitchingProvider<T> implements Provider<T> {
    public final ApplicationComponentImpl applicationComponent;

    public final int id;

    public SwitchingProvider(ApplicationComponentImpl applicationComponent, int id) {
      this.applicationComponent = applicationComponent;
      this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      // Worked example: soundPackRepositoryProvider.get() runs case 8, which calls providers 9,
      // 10, 1 and 11 in that order. Case 10 itself asks for 11 first, so DeviceInfoSource is built
      // there, and the later request for 11 in case 8 gets the same cached object.
      switch (id) {
        case 0: // LoadSoundWorker creator
        // The creator object is cached by SingleCheck, but each create() call returns a new
        // LoadSoundWorker that shares the settings and media repository singletons.
        return (T) new WorkerCreator() {
          @Override
          public LoadSoundWorker create(Context context, WorkerParameters parameters) {
            return new LoadSoundWorker(context, parameters, applicationComponent.settingsDataSourceProvider.get(), applicationComponent.soundMediaRepositoryProvider.get());}
        };

        case 1: // app.sound.SettingsDataSource 
        return (T) new SettingsDataSource(AppContextModule.provideContext(applicationComponent.applicationModule));

        case 2: // app.sound.SoundMediaRepository 
        // Asks provider 3 for MediaDbSource, so the repository and every other user of
        // MediaDbSource share one instance.
        return (T) new SoundMediaRepository(AppContextModule.provideContext(applicationComponent.applicationModule), applicationComponent.mediaDbSourceProvider.get());

        case 3: // app.sound.MediaDbSource 
        return (T) new MediaDbSource(AppContextModule.provideContext(applicationComponent.applicationModule));

        case 4: // glyph.composer.GlyphPlayer 
        // GlyphPlayer depends on the GlyphManager singleton from id 5.
        return (T) new GlyphPlayer(applicationComponent.glyphManagerProvider.get());

        case 5: // app.glyph.GlyphManager 
        return (T) new GlyphManager(AppContextModule.provideContext(applicationComponent.applicationModule));

        case 6: // app.sound.LocalFileSource 
        return (T) new LocalFileSource(AppContextModule.provideContext(applicationComponent.applicationModule));

        case 7: // app.sound.ImportProcessor 
        // GlyphDataComposer is not a singleton, and each ImportProcessor build makes a new one;
        // since ImportProcessor is cached, that happens once.
        return (T) new ImportProcessor(AppContextModule.provideContext(applicationComponent.applicationModule), applicationComponent.soundPackRepositoryProvider.get(), applicationComponent.mediaDbSourceProvider.get(), new GlyphDataComposer());

        case 8: // app.recording.SoundPackRepository 
        return (T) new SoundPackRepository(applicationComponent.localSoundPackSourceProvider.get(), applicationComponent.thirdSoundPackSourceProvider.get(), applicationComponent.settingsDataSourceProvider.get(), applicationComponent.deviceInfoSourceProvider.get());

        case 9: // app.sound.LocalSoundPackSource 
        return (T) new LocalSoundPackSource(AppContextModule.provideContext(applicationComponent.applicationModule));

        case 10: // app.sound.ThirdSoundPackSource 
        return (T) new ThirdSoundPackSource(AppContextModule.provideContext(applicationComponent.applicationModule), applicationComponent.deviceInfoSourceProvider.get());

        case 11: // app.sound.DeviceInfoSource 
        return (T) new DeviceInfoSource(AppContextModule.provideContext(applicationComponent.applicationModule));

        case 12: // glyph.composer.SoundPoolHelper 
        return (T) new SoundPoolHelper(AppContextModule.provideContext(applicationComponent.applicationModule));

        // Reached only for an id outside 0 to 12, and initialize never creates one.
        default: throw new AssertionError(id);
      }
    }
  }
}
