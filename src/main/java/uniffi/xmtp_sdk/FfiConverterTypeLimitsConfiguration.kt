/*
 * Encodes and decodes LimitsConfiguration as a flat run of fixed-width unsigned integers in a
 * RustBuffer, with no tags or length prefixes between fields. Sixteen ULong limits come first,
 * followed by four UInt rate settings. read, allocationSize and write must visit the fields in the
 * same order with the same converter, because the byte stream carries only positions. Adding,
 * removing or reordering a field means changing all three together and matching the other side of
 * the boundary.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeLimitsConfiguration: FfiConverterRustBuffer<LimitsConfiguration> {
    override fun read(buf: ByteBuffer): LimitsConfiguration {
        // Argument order here is the wire order: each read consumes the next value from buf's
        // current position, so maxEnvelopeBytes comes from the first bytes and maxPingBurst from
        // the last.
        return LimitsConfiguration(
            maxEnvelopeBytes = FfiConverterULong.read(buf),
            maxRequestBytes = FfiConverterULong.read(buf),
            maxResponseBytes = FfiConverterULong.read(buf),
            maxPublishTopics = FfiConverterULong.read(buf),
            maxQueryTopics = FfiConverterULong.read(buf),
            maxQueryLimit = FfiConverterULong.read(buf),
            defaultQueryLimit = FfiConverterULong.read(buf),
            maxNewestMetadataTopics = FfiConverterULong.read(buf),
            maxNewestFullTopics = FfiConverterULong.read(buf),
            maxUpdateAdds = FfiConverterULong.read(buf),
            maxUpdateRemoves = FfiConverterULong.read(buf),
            maxStreamTopics = FfiConverterULong.read(buf),
            maxStaticTopics = FfiConverterULong.read(buf),
            maxLookupIdentifiers = FfiConverterULong.read(buf),
            maxScwSignatures = FfiConverterULong.read(buf),
            maxIdentityEntries = FfiConverterULong.read(buf),
            maxUpdateFramesPerSecond = FfiConverterUInt.read(buf),
            maxUpdateBurst = FfiConverterUInt.read(buf),
            maxPingFramesPerSecond = FfiConverterUInt.read(buf),
            maxPingBurst = FfiConverterUInt.read(buf),
        )
    }

    /**
     * Sums each field's encoded width. With uniffi's fixed-width integers this is 16 ULongs at 8
     * bytes plus 4 UInts at 4 bytes, 128 + 16 = 144 bytes, whatever the field values are.
     */
    override fun allocationSize(value: LimitsConfiguration) = (
            FfiConverterULong.allocationSize(value.maxEnvelopeBytes) +
            FfiConverterULong.allocationSize(value.maxRequestBytes) +
            FfiConverterULong.allocationSize(value.maxResponseBytes) +
            FfiConverterULong.allocationSize(value.maxPublishTopics) +
            FfiConverterULong.allocationSize(value.maxQueryTopics) +
            FfiConverterULong.allocationSize(value.maxQueryLimit) +
            FfiConverterULong.allocationSize(value.defaultQueryLimit) +
            FfiConverterULong.allocationSize(value.maxNewestMetadataTopics) +
            FfiConverterULong.allocationSize(value.maxNewestFullTopics) +
            FfiConverterULong.allocationSize(value.maxUpdateAdds) +
            FfiConverterULong.allocationSize(value.maxUpdateRemoves) +
            FfiConverterULong.allocationSize(value.maxStreamTopics) +
            FfiConverterULong.allocationSize(value.maxStaticTopics) +
            FfiConverterULong.allocationSize(value.maxLookupIdentifiers) +
            FfiConverterULong.allocationSize(value.maxScwSignatures) +
            FfiConverterULong.allocationSize(value.maxIdentityEntries) +
            FfiConverterUInt.allocationSize(value.maxUpdateFramesPerSecond) +
            FfiConverterUInt.allocationSize(value.maxUpdateBurst) +
            FfiConverterUInt.allocationSize(value.maxPingFramesPerSecond) +
            FfiConverterUInt.allocationSize(value.maxPingBurst)
    )

    /**
     * Writes in exactly the order read expects. A misplaced line would not fail here, but every
     * later value would land in the wrong field when decoded.
     */
    override fun write(value: LimitsConfiguration, buf: ByteBuffer) {
            FfiConverterULong.write(value.maxEnvelopeBytes, buf)
            FfiConverterULong.write(value.maxRequestBytes, buf)
            FfiConverterULong.write(value.maxResponseBytes, buf)
            FfiConverterULong.write(value.maxPublishTopics, buf)
            FfiConverterULong.write(value.maxQueryTopics, buf)
            FfiConverterULong.write(value.maxQueryLimit, buf)
            FfiConverterULong.write(value.defaultQueryLimit, buf)
            FfiConverterULong.write(value.maxNewestMetadataTopics, buf)
            FfiConverterULong.write(value.maxNewestFullTopics, buf)
            FfiConverterULong.write(value.maxUpdateAdds, buf)
            FfiConverterULong.write(value.maxUpdateRemoves, buf)
            FfiConverterULong.write(value.maxStreamTopics, buf)
            FfiConverterULong.write(value.maxStaticTopics, buf)
            FfiConverterULong.write(value.maxLookupIdentifiers, buf)
            FfiConverterULong.write(value.maxScwSignatures, buf)
            FfiConverterULong.write(value.maxIdentityEntries, buf)
            // The width changes here from ULong to UInt, so moving a rate field above this point
            // would also misalign every read that follows it.
            FfiConverterUInt.write(value.maxUpdateFramesPerSecond, buf)
            FfiConverterUInt.write(value.maxUpdateBurst, buf)
            FfiConverterUInt.write(value.maxPingFramesPerSecond, buf)
            FfiConverterUInt.write(value.maxPingBurst, buf)
    }
}
