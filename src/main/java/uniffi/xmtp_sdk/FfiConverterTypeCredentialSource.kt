/*
 * Passes a CredentialSource across the boundary as a 64-bit handle. The handle refers either to a
 * native-backed CredentialSourceImpl or to a Kotlin implementation kept in handleMap.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

internal object FfiConverterTypeCredentialSource: FfiConverter<CredentialSource, Long> {
    internal val handleMap = UniffiHandleMap<CredentialSource>()

    override fun lift(value: Long): CredentialSource {
        // An even handle is wrapped in a new CredentialSourceImpl. An odd handle names an entry in
        // handleMap, and that entry is removed as it is lifted.
        if ((value and 1L) == 0L) {
            return CredentialSourceImpl(UniffiWithHandle, value)
        } else {
            return handleMap.remove(value)
        }
    }

    override fun lower(value: CredentialSource): Long {
        if (value is CredentialSourceImpl) {
            return value.uniffiCloneHandle()
        } else {
            // Any other implementation is wrapped by SDKForeign.credentials and stored in
            // handleMap. The key returned by insert is the value that lift later removes.
            return handleMap.insert(SDKForeign.credentials(value))
        }
    }

    override fun read(buf: ByteBuffer): CredentialSource {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: CredentialSource) = 8UL

    override fun write(value: CredentialSource, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
