/*
 * Builds the app's four view models on demand for Hilt. The constructor creates one provider per
 * view model, with ids 0 to 3, and getHiltViewModelMap keys them by fully qualified class name so
 * a view model can be found by name. Each get() makes a new view model, wiring app-wide singletons
 * from the application component together with helpers and repositories created fresh for that
 * view model.
 */
package app.di;

import app.composer.coroutines.AppContextModule;

import app.recording.FileRepository;
import app.recording.GlyphFileRepository;
import app.recording.RecordPlayHelper;
import app.recording.SoundRecordRepository;

import app.sound.GlyphDataComposer;

import app.util.Collections2;

import com.taltato.glyph.composer.ui.viewmodels.PlayViewModel;
import com.taltato.glyph.composer.ui.viewmodels.RecordListViewModel;
import com.taltato.glyph.composer.ui.viewmodels.RecordViewModel;
import com.taltato.glyph.composer.ui.viewmodels.SharedViewModel;

import immutable.ImmutableMapOf;

import javax.inject.Provider;

public final class ViewModelComponentImpl extends ViewModelComponentBase {
	public final ApplicationComponentImpl applicationComponent;

	/**
	 * These fields are raw-typed providers, and the id given in the constructor decides which view
	 * model get() returns.
	 */
	public ViewModelProvider playProvider;

	public ViewModelProvider recordListProvider;

	public ViewModelProvider recordProvider;

	public ViewModelProvider sharedProvider;

	public ViewModelComponentImpl(ApplicationComponentImpl applicationComponent, ActivityRetainedComponentImpl activityRetainedComponent) {
		super();
		this.applicationComponent = applicationComponent;
		// The same application component is given to each provider directly and is also reached
		// through this component, so both paths lead to one object.
		this.playProvider = new ViewModelProvider<>(applicationComponent, this, 0);
		this.recordListProvider = new ViewModelProvider<>(applicationComponent, this, 1);
		this.recordProvider = new ViewModelProvider<>(applicationComponent, this, 2);
		this.sharedProvider = new ViewModelProvider<>(applicationComponent, this, 3);
	}

	/**
	 * The keys must match the class-name set in ActivityComponentImpl.getHiltInternalFactoryFactory, or a view
	 * model cannot be found by its name.
	 */
	@Override
	public ImmutableMapOf getHiltViewModelMap() {
		Collections2.checkEntryNotNull("com.taltato.glyph.composer.ui.viewmodels.PlayViewModel", this.playProvider);
		Collections2.checkEntryNotNull("com.taltato.glyph.composer.ui.viewmodels.RecordListViewModel", this.recordListProvider);
		Collections2.checkEntryNotNull("com.taltato.glyph.composer.ui.viewmodels.RecordViewModel", this.recordProvider);
		Collections2.checkEntryNotNull("com.taltato.glyph.composer.ui.viewmodels.SharedViewModel", this.sharedProvider);
		// The array alternates class-name key and provider, with four entries in all.
		return ImmutableMapOf.construct(4, new Object[]{"com.taltato.glyph.composer.ui.viewmodels.PlayViewModel", this.playProvider, "com.taltato.glyph.composer.ui.viewmodels.RecordListViewModel", this.recordListProvider, "com.taltato.glyph.composer.ui.viewmodels.RecordViewModel", this.recordProvider, "com.taltato.glyph.composer.ui.viewmodels.SharedViewModel", this.sharedProvider}, null);
	}

	/**
	 * These providers do no caching: every get() constructs a new view model and new
	 * per-view-model helpers.
	 */
	public static final class ViewModelProvider<T> implements Provider<T> {
		public final ApplicationComponentImpl applicationComponent;
		public final ViewModelComponentImpl viewModelComponent;
		public final int id;

		public ViewModelProvider(final ApplicationComponentImpl applicationComponent, final ViewModelComponentImpl viewModelComponent, final int id) {
			super();
			this.applicationComponent = applicationComponent;
			this.viewModelComponent = viewModelComponent;
			this.id = id;
		}

		@SuppressWarnings("unchecked")
		@Override
		public T get() {
			switch (this.id) {
				case 0: {
					// RecordPlayHelper and FileRepository are made new here, while GlyphPlayer,
					// LocalFileSource and MediaDbSource are the application's cached instances.
					final PlayViewModel viewModel = new PlayViewModel(new RecordPlayHelper(AppContextModule.provideContext(this.viewModelComponent.applicationComponent.applicationModule)), this.applicationComponent.glyphPlayerProvider.get(), new FileRepository(this.viewModelComponent.applicationComponent.localFileSourceProvider.get(), this.viewModelComponent.applicationComponent.mediaDbSourceProvider.get()));
					return (T) viewModel;
				}
				case 1: {
					// GlyphFileRepository is new for each view model, but the file source, media
					// database and import processor it wraps are shared.
					final RecordListViewModel recordListViewModel = new RecordListViewModel(new GlyphFileRepository(this.viewModelComponent.applicationComponent.localFileSourceProvider.get(), this.viewModelComponent.applicationComponent.mediaDbSourceProvider.get(), this.viewModelComponent.applicationComponent.importProcessorProvider.get()));
					return (T) recordListViewModel;
				}
				case 2: {
					// RecordViewModel gets its own SoundRecordRepository, GlyphDataComposer and
					// RecordPlayHelper, plus the shared sound-pack repository, glyph player and
					// sound pool helper. SoundRecordRepository still shares the MediaDbSource
					// singleton.
					final RecordViewModel recordViewModel = new RecordViewModel(this.applicationComponent.soundPackRepositoryProvider.get(), new SoundRecordRepository(AppContextModule.provideContext(this.viewModelComponent.applicationComponent.applicationModule), new GlyphDataComposer(), this.viewModelComponent.applicationComponent.mediaDbSourceProvider.get()), new RecordPlayHelper(AppContextModule.provideContext(this.viewModelComponent.applicationComponent.applicationModule)), this.applicationComponent.glyphPlayerProvider.get(), this.applicationComponent.soundPoolHelperProvider.get());
					return (T) recordViewModel;
				}
				case 3: {
					final SharedViewModel sharedViewModel = new SharedViewModel(this.applicationComponent.settingsDataSourceProvider.get());
					return (T) sharedViewModel;
				}
				default: {
					// The constructor creates only ids 0 to 3, so this branch is reached only by a
					// provider built elsewhere with another id.
					throw new AssertionError(this.id);
				}
			}
		}
	}
}
