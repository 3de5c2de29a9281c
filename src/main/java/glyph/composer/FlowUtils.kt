package glyph.composer

import android.content.Context
import android.content.Intent
import android.net.Uri

object FlowUtils {
    /** Opens the system chooser to send the compositions' audio files (media store Uris). */
    @JvmStatic
    fun shareFiles(context: Context, uris: ArrayList<Uri>) {
        val send = Intent(Intent.ACTION_SEND_MULTIPLE)
            .setType("audio/ogg")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
