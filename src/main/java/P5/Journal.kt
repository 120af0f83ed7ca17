/*
 * The imported-account store's journal: one line of JSON per stored object, naming its wallet, its
 * random object id, the account (record id) and delivery it came with, the associated data bound
 * into its sealing, its key's security level and when it was made. A line is written "pending"
 * before the object is stored and "stored" once it is, each with a checksum of its fields; an entry
 * left pending or whose checksum no longer matches is damaged.
 */
package P5

import java.security.MessageDigest
import org.json.JSONObject

class Journal(
    private val store: Persistence.JournalStore,
    private val clock: () -> Long,
    private val random: (Int) -> ByteArray,
) {
    class Entry internal constructor(
        val walletId: String,
        val objectId: String,
        val recordId: ByteArray,
        val deliveryId: ByteArray,
        val associatedData: ByteArray,
        val level: Int?,
        val createdAt: Long,
        internal val stored: Boolean,
        val isDamaged: Boolean,
    )

    fun entries(): List<Entry> = lines().mapNotNull(::parse)

    /** Adds a pending entry for a new object of [walletId] and returns it. */
    fun begin(walletId: String, recordId: ByteArray, deliveryId: ByteArray): Entry {
        val objectId = hex(random(16))
        val entry = Entry(walletId, objectId, recordId, deliveryId, Crypto.aad(walletId.toByteArray(Charsets.UTF_8), recordId + deliveryId),
            null, clock(), stored = false, isDamaged = false)
        save(lines() + line(entry))
        return entry
    }

    /** Marks [entry]'s object as stored with its key's [level]. */
    fun commit(entry: Entry, level: Int): Entry {
        val done = Entry(entry.walletId, entry.objectId, entry.recordId, entry.deliveryId, entry.associatedData, level, entry.createdAt,
            stored = true, isDamaged = false)
        save(lines().map { if (names(it, entry.walletId, entry.objectId)) line(done) else it })
        return done
    }

    fun remove(walletId: String, objectId: String) {
        save(lines().filterNot { names(it, walletId, objectId) })
    }

    /** The journal's lines as written: other entries are kept exactly, damage included. */
    private fun lines(): List<String> = store.read()?.toString(Charsets.UTF_8)?.lines()?.filter { it.isNotBlank() } ?: emptyList()

    private fun names(line: String, walletId: String, objectId: String) =
        parse(line)?.let { it.walletId == walletId && it.objectId == objectId } ?: false

    private fun save(lines: List<String>) {
        store.write(lines.joinToString("") { "$it\n" }.toByteArray(Charsets.UTF_8))
    }

    private fun fields(entry: Entry) = listOf(entry.walletId, entry.objectId, hex(entry.recordId), hex(entry.deliveryId),
        hex(entry.associatedData), entry.level?.toString() ?: "", entry.createdAt.toString(), if (entry.stored) "stored" else "pending")

    private fun line(entry: Entry): String {
        val fields = fields(entry)
        return JSONObject().put("fields", org.json.JSONArray(fields)).put("sum", checksum(fields)).toString()
    }

    private fun parse(line: String): Entry? {
        val json = runCatching { JSONObject(line) }.getOrNull() ?: return null
        val array = json.optJSONArray("fields") ?: return null
        val fields = List(array.length()) { array.optString(it) }
        if (fields.size != 8) return null
        val entry = runCatching {
            Entry(fields[0], fields[1], unhex(fields[2]), unhex(fields[3]), unhex(fields[4]), fields[5].toIntOrNull(), fields[6].toLong(),
                stored = fields[7] == "stored", isDamaged = false)
        }.getOrNull() ?: return null
        val damaged = !entry.stored || json.optString("sum") != checksum(fields)
        return Entry(entry.walletId, entry.objectId, entry.recordId, entry.deliveryId, entry.associatedData, entry.level, entry.createdAt,
            entry.stored, damaged)
    }

    private fun checksum(fields: List<String>): String =
        hex(MessageDigest.getInstance("SHA-256").digest(fields.joinToString("\n").toByteArray(Charsets.UTF_8))).take(32)

    private fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it) }

    private fun unhex(text: String) = ByteArray(text.length / 2) { text.substring(2 * it, 2 * it + 2).toInt(16).toByte() }
}
