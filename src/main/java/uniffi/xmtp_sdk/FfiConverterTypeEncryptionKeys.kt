/*
 * Converts EncryptionKeys to and from a RustBuffer as five untagged fields in a fixed order:
 * secret, salt, nonce, the digest string and length. read consumes them by position, so write and
 * allocationSize must list the fields in exactly that sequence.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeEncryptionKeys : FfiConverterRustBuffer<EncryptionKeys> {
    override fun read(buf: ByteBuffer): EncryptionKeys {
        // Arguments reach the constructor by position, so these reads must follow the order that
        // write uses.
        return EncryptionKeys(
            FfiConverterByteArray.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterString.read(buf),
            FfiConverterULong.read(buf),
        )
    }

    override fun allocationSize(value: EncryptionKeys) = 
        (FfiConverterByteArray.allocationSize(value.secret) +
            FfiConverterByteArray.allocationSize(value.salt) +
            FfiConverterByteArray.allocationSize(value.nonce) +
            FfiConverterString.allocationSize(value.digest) +
            FfiConverterULong.allocationSize(value.length))

    override fun write(value: EncryptionKeys, buf: ByteBuffer) {
            FfiConverterByteArray.write(value.secret, buf)
            FfiConverterByteArray.write(value.salt, buf)
            FfiConverterByteArray.write(value.nonce, buf)
            FfiConverterString.write(value.digest, buf)
            FfiConverterULong.write(value.length, buf)
    }
}
