/*
 * Serializes an Intent as the id and actionId strings followed by an optional metadataJson string.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeIntent: FfiConverterRustBuffer<Intent> {
    override fun allocationSize(value: Intent): ULong {
        return (
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterString.allocationSize(value.`actionId`) +
            FfiConverterOptionalString.allocationSize(value.`metadataJson`)
        )
    }

    /**
     * The id and actionId fields share the string converter, so reading them out of order would
     * swap them silently; the optional reader comes last and handles an absent metadataJson.
     */
    override fun read(buf: ByteBuffer): Intent {
        return Intent(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    override fun write(value: Intent, buf: ByteBuffer) {
        FfiConverterString.write(value.`id`, buf)
        FfiConverterString.write(value.`actionId`, buf)
        FfiConverterOptionalString.write(value.`metadataJson`, buf)
    }
}
