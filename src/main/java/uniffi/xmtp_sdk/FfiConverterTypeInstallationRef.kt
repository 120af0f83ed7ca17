/*
 * Wraps a single installationKey byte array, so size, read and write hand everything to the
 * byte-array converter and add no framing of their own.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeInstallationRef: FfiConverterRustBuffer<InstallationRef> {
    override fun allocationSize(value: InstallationRef): ULong {
        return (FfiConverterByteArray.allocationSize(value.`installationKey`))
    }

    override fun read(buf: ByteBuffer): InstallationRef {
        return InstallationRef(
            FfiConverterByteArray.read(buf),
        )
    }

    override fun write(value: InstallationRef, buf: ByteBuffer) {
        FfiConverterByteArray.write(value.`installationKey`, buf)
    }
}
