/*
 * Serializes a MapEntry as its FieldKey immediately followed by its FieldValue, with no tag or
 * length of its own, so its size is just the sum of the two.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeMapEntry : FfiConverterRustBuffer<MapEntry> {
  override fun read(buf: ByteBuffer): MapEntry {
      return MapEntry(
        FfiConverterTypeFieldKey.read(buf),
        FfiConverterTypeFieldValue.read(buf),
        )
  }

  override fun allocationSize(value: MapEntry) = (
        FfiConverterTypeFieldKey.allocationSize(value.`key`) +
        FfiConverterTypeFieldValue.allocationSize(value.`value`)
  )

  override fun write(value: MapEntry, buf: ByteBuffer) {
      FfiConverterTypeFieldKey.write(value.`key`, buf)
      FfiConverterTypeFieldValue.write(value.`value`, buf)
  }
}
