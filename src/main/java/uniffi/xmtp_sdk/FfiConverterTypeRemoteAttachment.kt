/*
 * Serializes a RemoteAttachment as eight fields in fixed order: url, content digest, three byte
 * arrays for secret, salt and nonce, scheme, an optional unsigned content length and an optional
 * filename. Each field is delegated to the converter for its type, and allocationSize adds their
 * sizes so the caller can reserve space before write. Nothing in the buffer names a field, so read
 * must consume the fields in exactly the order write produces them.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeRemoteAttachment : FfiConverterRustBuffer<RemoteAttachment> {
    override fun read(buf: ByteBuffer): RemoteAttachment =
        RemoteAttachment(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalUInt.read(buf),
            FfiConverterOptionalString.read(buf),
        )

    override fun allocationSize(value: RemoteAttachment) =
        (
            FfiConverterString.allocationSize(value.url) +
                FfiConverterString.allocationSize(value.contentDigest) +
                FfiConverterByteArray.allocationSize(value.secret) +
                FfiConverterByteArray.allocationSize(value.salt) +
                FfiConverterByteArray.allocationSize(value.nonce) +
                FfiConverterString.allocationSize(value.scheme) +
                FfiConverterOptionalUInt.allocationSize(value.contentLength) +
                FfiConverterOptionalString.allocationSize(value.filename)
        )

    override fun write(
        value: RemoteAttachment,
        buf: ByteBuffer,
    ) {
        FfiConverterString.write(value.url, buf)
        FfiConverterString.write(value.contentDigest, buf)
        // The three byte arrays are read back by position, so swapping secret, salt or nonce here
        // without the same change in read would silently exchange their values rather than fail.
        FfiConverterByteArray.write(value.secret, buf)
        FfiConverterByteArray.write(value.salt, buf)
        FfiConverterByteArray.write(value.nonce, buf)
        FfiConverterString.write(value.scheme, buf)
        FfiConverterOptionalUInt.write(value.contentLength, buf)
        FfiConverterOptionalString.write(value.filename, buf)
    }
}
