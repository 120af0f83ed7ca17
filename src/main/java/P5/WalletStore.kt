/*
 * The imported-account store's backend: which objects each wallet holds, kept in a journal, and the
 * objects themselves in an ObjectStore. A delivery (an account handed over in a key transfer) is
 * journalled as pending, sealed into the object store, then marked stored; an account already here
 * is refused, a damaged copy of it too.
 */
package P5

import app.transfer.AccountImport

class WalletStore(private val journal: () -> Journal, private val objects: ObjectStore) {

    fun findEntry(walletId: String, objectId: String): Journal.Entry? =
        journal().entries().firstOrNull { it.walletId == walletId && it.objectId == objectId }

    fun findByDelivery(deliveryId: ByteArray): Journal.Entry? = journal().entries().firstOrNull { it.deliveryId.contentEquals(deliveryId) }

    fun getDelivery(deliveryId: ByteArray): Journal.Entry? = findByDelivery(deliveryId)

    fun listDeliveries(walletId: String): List<Journal.Entry> = journal().entries().filter { it.walletId == walletId }

    /** Removes the object and then its entry. */
    fun removeEntry(walletId: String, objectId: String) {
        objects.delete(objectId)
        journal().remove(walletId, objectId)
    }

    /** Removes every object of the wallet, then runs [deleteWallet]; returns how many there were. */
    fun deleteWallet(walletId: String, deleteWallet: () -> Unit): Int {
        val entries = listDeliveries(walletId)
        entries.forEach { removeEntry(walletId, it.objectId) }
        deleteWallet()
        return entries.size
    }

    /**
     * Stores [record] (the account's key) for [walletId] as a new object, with the account
     * [recordId] and the [deliveryId] it came with; returns its stored entry (objectId, level).
     */
    suspend fun submitDelivery(walletId: String, recordId: ByteArray, deliveryId: ByteArray, record: ByteArray, prompt: PromptInfo?): Journal.Entry {
        val journal = journal()
        journal.entries().firstOrNull { it.recordId.contentEquals(recordId) }?.let {
            throw if (it.isDamaged) AccountImport.DamagedAccountCopy() else AccountImport.AccountAlreadyOnDevice()
        }
        val entry = journal.begin(walletId, recordId, deliveryId)
        val level = try {
            objects.encryptAndStore(entry.objectId, entry.associatedData, record, prompt ?: PromptInfo("", "", ""))
        } catch (e: Throwable) {
            // Nothing of a failed store stays behind: neither the object nor its entry.
            runCatching { objects.delete(entry.objectId) }
            journal.remove(walletId, entry.objectId)
            throw e
        }
        return journal.commit(entry, level)
    }
}
