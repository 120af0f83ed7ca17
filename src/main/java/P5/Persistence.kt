/*
 * The imported-account store's files. FileStore writes whole files into one directory, each forced
 * to storage, renames them, and syncs the directory through the function it is given, so that
 * renames are durable. JournalStore keeps one named file of that store and replaces it atomically:
 * a temporary file, the rename, the sync.
 */
package P5

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object Persistence {
    class FileStore(private val dir: File, private val syncDirectory: (File) -> Unit) {
        fun write(name: String, bytes: ByteArray) {
            dir.mkdirs()
            FileOutputStream(File(dir, name)).use { out ->
                out.write(bytes)
                out.fd.sync()
            }
        }

        fun read(name: String): ByteArray? = File(dir, name).takeIf { it.isFile }?.readBytes()

        fun rename(from: String, to: String) {
            if (!File(dir, from).renameTo(File(dir, to))) throw IOException("couldn't rename $from to $to")
        }

        fun sync() {
            dir.mkdirs()
            syncDirectory(dir)
        }
    }

    class JournalStore(private val files: FileStore, private val name: String) {
        fun read(): ByteArray? = files.read(name)

        fun write(bytes: ByteArray) {
            files.write("$name.tmp", bytes)
            files.rename("$name.tmp", name)
            files.sync()
        }
    }
}
