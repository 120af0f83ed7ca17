/*
 * Serializes InstallationCapabilities as installationId, the isOwn flag, a sequence of MLS
 * extension types and the capabilitiesKnown flag, in that order for size, read and write.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeInstallationCapabilities: FfiConverterRustBuffer<InstallationCapabilities> {
    override fun allocationSize(value: InstallationCapabilities): ULong {
        return (
            FfiConverterString.allocationSize(value.`installationId`) +
            FfiConverterBoolean.allocationSize(value.`isOwn`) +
            FfiConverterSequenceTypeMlsExtensionType.allocationSize(value.`supportedExtensions`) +
            FfiConverterBoolean.allocationSize(value.`capabilitiesKnown`)
        )
    }

    /**
     * The two Boolean fields share one converter, so these positional reads must stay in this
     * order, or isOwn and capabilitiesKnown would be swapped without any error.
     */
    override fun read(buf: ByteBuffer): InstallationCapabilities {
        return InstallationCapabilities(
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterSequenceTypeMlsExtensionType.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun write(value: InstallationCapabilities, buf: ByteBuffer) {
        FfiConverterString.write(value.`installationId`, buf)
        FfiConverterBoolean.write(value.`isOwn`, buf)
        FfiConverterSequenceTypeMlsExtensionType.write(value.`supportedExtensions`, buf)
        FfiConverterBoolean.write(value.`capabilitiesKnown`, buf)
    }
}
