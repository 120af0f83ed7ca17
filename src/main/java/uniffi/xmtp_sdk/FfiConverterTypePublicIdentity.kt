/*
 * Serializes PublicIdentity as its identifier string followed by its kind enum.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypePublicIdentity : FfiConverterRustBuffer<PublicIdentity> {
    /**
     * The identifier comes first. The kind tag is read only after the string's bytes, so both
     * sides must keep this order.
     */
    override fun read(buf: ByteBuffer): PublicIdentity {
        return PublicIdentity(
            identifier = FfiConverterString.read(buf),
            kind = FfiConverterTypePublicIdentityKind.read(buf),
        )
    }

    /**
     * The size is the encoded string plus 4 bytes for the kind, since PublicIdentityKind always
     * takes 4.
     */
    override fun allocationSize(value: PublicIdentity) = (
            FfiConverterString.allocationSize(value.identifier) +
            FfiConverterTypePublicIdentityKind.allocationSize(value.kind)
    )

    override fun write(value: PublicIdentity, buf: ByteBuffer) {
        FfiConverterString.write(value.identifier, buf)
        FfiConverterTypePublicIdentityKind.write(value.kind, buf)
    }
}
