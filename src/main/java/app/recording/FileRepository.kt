package app.recording

import app.sound.LocalFileSource
import app.sound.MediaDbSource

/** The two stores of a composition: its light files on disk and its media store row. */
class FileRepository(
    val localSource: LocalFileSource,
    val mediaDbSource: MediaDbSource,
)
