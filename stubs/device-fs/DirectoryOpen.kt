/*
 * Stand-in for a piece of the device's file system under Robolectric (see README): Robolectric's
 * Linux opens every path through RandomAccessFile, which can't open a directory, so the app's
 * Os.open(dir, O_RDONLY) before fsync fails there. This shadow opens a directory the way the device
 * does and flushes it to storage; files still go through Robolectric.
 */
package device

import java.io.File
import java.io.FileDescriptor
import java.nio.channels.FileChannel
import java.nio.file.StandardOpenOption
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLinux

@Implements(className = "libcore.io.Linux", minSdk = 26, isInAndroidSdk = false)
class DirectoryOpen : ShadowLinux() {
    @Implementation
    override fun open(path: String, flags: Int, mode: Int): FileDescriptor {
        if (!File(path).isDirectory) return super.open(path, flags, mode)
        FileChannel.open(File(path).toPath(), StandardOpenOption.READ).use { it.force(true) }
        return FileDescriptor()
    }
}
