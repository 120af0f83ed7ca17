/*
 * Serializes client configuration to and from a byte buffer by handing each field to its own
 * converter in one fixed order: backend, storage, two booleans, registration, then four optional
 * groups. read, write and allocationSize must walk the fields in that same sequence, because the
 * buffer carries no field names or tags, so reordering one method alone shifts every later field.
 * allocationSize gives the exact byte count write will emit, so a buffer can be sized before
 * writing.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeClientOptions: FfiConverterRustBuffer<ClientOptions> {
    /**
     * Fields are read by position, and each nested read advances the buffer past exactly the bytes
     * its matching write produced.
     */
    override fun read(buf: ByteBuffer): ClientOptions {
        return ClientOptions(
            backend = FfiConverterOptionalTypeBackendSource.read(buf),
            storage = FfiConverterTypeStorageOptions.read(buf),
            deviceSync = FfiConverterBoolean.read(buf),
            allowOffline = FfiConverterBoolean.read(buf),
            registration = FfiConverterTypeRegistrationOptions.read(buf),
            forkRecovery = FfiConverterOptionalTypeForkRecoveryOptions.read(buf),
            workers = FfiConverterOptionalTypeWorkerOptions.read(buf),
            handlers = FfiConverterOptionalTypeClientHandlers.read(buf),
            attachments = FfiConverterOptionalTypeAttachmentOptions.read(buf),
        )
    }

    /**
     * The total is a plain sum because the record adds no header or length prefix of its own.
     */
    override fun allocationSize(value: ClientOptions) = (
            FfiConverterOptionalTypeBackendSource.allocationSize(value.backend) +
            FfiConverterTypeStorageOptions.allocationSize(value.storage) +
            FfiConverterBoolean.allocationSize(value.deviceSync) +
            FfiConverterBoolean.allocationSize(value.allowOffline) +
            FfiConverterTypeRegistrationOptions.allocationSize(value.registration) +
            FfiConverterOptionalTypeForkRecoveryOptions.allocationSize(value.forkRecovery) +
            FfiConverterOptionalTypeWorkerOptions.allocationSize(value.workers) +
            FfiConverterOptionalTypeClientHandlers.allocationSize(value.handlers) +
            FfiConverterOptionalTypeAttachmentOptions.allocationSize(value.attachments)
    )

    override fun write(value: ClientOptions, buf: ByteBuffer) {
            FfiConverterOptionalTypeBackendSource.write(value.backend, buf)
            FfiConverterTypeStorageOptions.write(value.storage, buf)
            FfiConverterBoolean.write(value.deviceSync, buf)
            FfiConverterBoolean.write(value.allowOffline, buf)
            FfiConverterTypeRegistrationOptions.write(value.registration, buf)
            FfiConverterOptionalTypeForkRecoveryOptions.write(value.forkRecovery, buf)
            FfiConverterOptionalTypeWorkerOptions.write(value.workers, buf)
            FfiConverterOptionalTypeClientHandlers.write(value.handlers, buf)
            FfiConverterOptionalTypeAttachmentOptions.write(value.attachments, buf)
    }
}
