/*
 * Serializes InstallationRevoked as the installationKey bytes followed by the isThisInstallation
 * flag, and reads and writes them in that same order.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeInstallationRevoked: FfiConverterRustBuffer<InstallationRevoked> {
    override fun allocationSize(value: InstallationRevoked): ULong {
        return (
            FfiConverterByteArray.allocationSize(value.`installationKey`) +
            FfiConverterBoolean.allocationSize(value.`isThisInstallation`)
        )
    }

    /**
     * The byte array comes first, so its converter must consume exactly its own bytes before the
     * Boolean is read from the buffer.
     */
    override fun read(buf: ByteBuffer): InstallationRevoked {
        return InstallationRevoked(
            FfiConverterByteArray.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun write(value: InstallationRevoked, buf: ByteBuffer) {
        FfiConverterByteArray.write(value.`installationKey`, buf)
        FfiConverterBoolean.write(value.`isThisInstallation`, buf)
    }
}
