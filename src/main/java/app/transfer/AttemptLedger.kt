/*
 * Counts pairing attempts in a small record file shared by every pairing on the phone: one attempt
 * runs at a time (a second is busy until the first ends or its 30 minutes pass), and after
 * MAX_FAILURES attempts in a row that end without a transfer, new ones are paused for PAUSE_MS.
 * The record is written whole to a temporary file, flushed and renamed into place (P5.Persistence).
 */
package app.transfer

import P5.Persistence
import java.io.File

class AttemptLedger(private val store: NamedFileStore, private val clock: () -> Long) {
    class AttemptPausedError(val retryAt: Long) : Exception("too many pairing attempts")
    class AttemptAlreadyBusy : Exception("another pairing attempt is running")
    class AttemptRecordUnreadable : Exception("the attempt record can't be read")

    /** A directory of whole files; [sync] makes a rename in it durable. */
    class DirStore(dir: File, sync: (File) -> Unit) {
        internal val files = Persistence.FileStore(dir, sync)
    }

    /** One named file of a [DirStore], replaced atomically. */
    class NamedFileStore(dir: DirStore, name: String) {
        private val file = Persistence.JournalStore(dir.files, name)
        internal fun read(): ByteArray? = file.read()
        internal fun write(bytes: ByteArray) = file.write(bytes)
    }

    /** Failures in a row, the end of a pause and the end of the running attempt, as epoch ms. */
    private class Record(val failures: Int, val pausedUntil: Long, val busyUntil: Long)

    /** Whether this ledger's attempt holds the busy mark. */
    private var running = false

    /** Throws when a new attempt would be paused or busy. */
    internal fun check() {
        synchronized(LOCK) { admit(read()) }
    }

    /** Starts this ledger's attempt. */
    internal fun begin() {
        synchronized(LOCK) {
            val record = read()
            admit(record)
            write(Record(record.failures, record.pausedUntil, clock() + ATTEMPT_MS))
            running = true
        }
    }

    /** Ends this ledger's attempt once; a success clears the failures, else one more is counted. */
    internal fun end(success: Boolean) {
        synchronized(LOCK) {
            if (!running) return
            running = false
            val record = read()
            val failures = if (success) 0 else record.failures + 1
            write(if (failures >= MAX_FAILURES) Record(0, clock() + PAUSE_MS, 0) else Record(failures, record.pausedUntil, 0))
        }
    }

    private fun admit(record: Record) {
        val now = clock()
        if (record.pausedUntil > now) throw AttemptPausedError(record.pausedUntil)
        if (record.busyUntil > now) throw AttemptAlreadyBusy()
    }

    private fun read(): Record {
        val text = store.read()?.decodeToString() ?: return Record(0, 0, 0)
        val fields = text.split(' ')
        if (fields.size != 3) throw AttemptRecordUnreadable()
        val (failures, pausedUntil, busyUntil) = fields.map { it.toLongOrNull() ?: throw AttemptRecordUnreadable() }
        return Record(failures.toInt(), pausedUntil, busyUntil)
    }

    private fun write(record: Record) =
        store.write("${record.failures} ${record.pausedUntil} ${record.busyUntil}".encodeToByteArray())

    private companion object {
        val LOCK = Any()
        const val MAX_FAILURES = 5
        const val PAUSE_MS = 15 * 60_000L
        const val ATTEMPT_MS = 30 * 60_000L
    }
}
