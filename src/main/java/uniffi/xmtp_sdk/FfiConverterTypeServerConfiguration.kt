/*
 * Serializes a ServerConfiguration record to and from a byte buffer as eleven fields in a fixed
 * order, each handled by the converter for that field's type. The buffer holds no field names or
 * tags, so read, allocationSize and write must walk the fields in exactly the same order.
 * allocationSize lets a caller size the buffer before write fills it, and read rebuilds the record
 * from that same byte layout.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeServerConfiguration: FfiConverterRustBuffer<ServerConfiguration> {
    override fun read(buf: ByteBuffer): ServerConfiguration {
        // Constructor arguments are positional, so swapping two reads of the same type, such as
        // the first three strings, would still compile and decode but put the values into the
        // wrong fields.
        return ServerConfiguration(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterTypeAuthConfiguration.read(buf),
            FfiConverterTypeRetentionConfiguration.read(buf),
            FfiConverterTypeLimitsConfiguration.read(buf),
            FfiConverterTypeMlsConfiguration.read(buf),
            FfiConverterTypeHandlesConfiguration.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterOptionalTypeAttachmentsConfiguration.read(buf),
            FfiConverterSequenceTypeApplicationComponentDefinition.read(buf),
        )
    }

    /**
     * The total is just the sum of the eleven field sizes with no extra header, unlike the enum
     * converters, which add 4 bytes for a tag.
     */
    override fun allocationSize(value: ServerConfiguration) = (
            FfiConverterString.allocationSize(value.`identifier`) +
            FfiConverterString.allocationSize(value.`serverVersion`) +
            FfiConverterString.allocationSize(value.`minLibxmtpVersion`) +
            FfiConverterTypeAuthConfiguration.allocationSize(value.`auth`) +
            FfiConverterTypeRetentionConfiguration.allocationSize(value.`retention`) +
            FfiConverterTypeLimitsConfiguration.allocationSize(value.`limits`) +
            FfiConverterTypeMlsConfiguration.allocationSize(value.`mls`) +
            FfiConverterTypeHandlesConfiguration.allocationSize(value.`handles`) +
            FfiConverterSequenceString.allocationSize(value.`smartContractWalletChains`) +
            FfiConverterOptionalTypeAttachmentsConfiguration.allocationSize(value.`attachments`) +
            FfiConverterSequenceTypeApplicationComponentDefinition.allocationSize(value.`applicationComponents`)
    )

    /**
     * Fields are written in the same order read consumes them, so a new field has to go at the
     * same position in read, allocationSize and write.
     */
    override fun write(value: ServerConfiguration, buf: ByteBuffer) {
        FfiConverterString.write(value.`identifier`, buf)
        FfiConverterString.write(value.`serverVersion`, buf)
        FfiConverterString.write(value.`minLibxmtpVersion`, buf)
        FfiConverterTypeAuthConfiguration.write(value.`auth`, buf)
        FfiConverterTypeRetentionConfiguration.write(value.`retention`, buf)
        FfiConverterTypeLimitsConfiguration.write(value.`limits`, buf)
        FfiConverterTypeMlsConfiguration.write(value.`mls`, buf)
        FfiConverterTypeHandlesConfiguration.write(value.`handles`, buf)
        FfiConverterSequenceString.write(value.`smartContractWalletChains`, buf)
        FfiConverterOptionalTypeAttachmentsConfiguration.write(value.`attachments`, buf)
        FfiConverterSequenceTypeApplicationComponentDefinition.write(value.`applicationComponents`, buf)
    }
}
