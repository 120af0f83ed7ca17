/*
 * Why an account that arrives in a key transfer is not stored: it is already on this device, or a
 * damaged copy of it is (the imported-account store refuses both).
 */
package app.transfer

object AccountImport {
    class AccountAlreadyOnDevice : IllegalStateException("that account is already on this device")

    class DamagedAccountCopy : IllegalStateException("a damaged copy of that account is on this device")
}
