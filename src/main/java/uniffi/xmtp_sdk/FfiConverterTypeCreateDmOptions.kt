/*
 * Serializes CreateDmOptions, whose single field holds optional disappearing settings, so its
 * whole encoding is that of the optional converter.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

public object FfiConverterTypeCreateDmOptions: FfiConverterRustBuffer<CreateDmOptions> {
    override fun read(buf: ByteBuffer): CreateDmOptions {
        return CreateDmOptions(
            FfiConverterOptionalTypeDisappearingSettings.read(buf),
        )
    }

    override fun allocationSize(value: CreateDmOptions) = (
            FfiConverterOptionalTypeDisappearingSettings.allocationSize(value.disappearing)
    )

    override fun write(value: CreateDmOptions, buf: ByteBuffer) {
        // read, allocationSize and write all use this one converter, so a change to the field's
        // type must be made in all three together.
        FfiConverterOptionalTypeDisappearingSettings.write(value.disappearing, buf)
    }
}
