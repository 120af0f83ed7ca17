/*
 * Accepts only regular files whose names end in .db3, so directories named that way are skipped.
 */
package app.messaging

import java.io.File
import java.io.FileFilter

/** Accepts regular files with the `.db3` extension. */
private object ConversationFileFilter : FileFilter {
    override fun accept(file: File) = file.isFile && file.name.endsWith(".db3")
}
