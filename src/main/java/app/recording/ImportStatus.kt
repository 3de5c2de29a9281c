package app.recording

/** Why an import gave up: not a composition of this app (Skipped) or it could not be read (Failed). */
sealed class ImportStatus {
    object Skipped : ImportStatus()

    object Failed : ImportStatus()
}
