/*
 * Encodes the MapMutation variants as a 4-byte tag followed by the variant's fields: Insert is 1,
 * Update is 2 and Delete is 3. Insert and Update both carry a FieldKey and a FieldValue, while
 * Delete carries only the key. read, allocationSize and write must keep the same tag numbers and
 * field order, because nothing else in the bytes shows which variant they hold.
 */
package uniffi.xmtp_sdk

import java.nio.ByteBuffer

object FfiConverterTypeMapMutation : FfiConverterRustBuffer<MapMutation> {
  override fun read(buf: ByteBuffer): MapMutation {
      // A tag of 0 or anything above 3 throws before any field is read.
      return when(buf.getInt()) {
          1 -> MapMutation.Insert(
            FfiConverterTypeFieldKey.read(buf),
            FfiConverterTypeFieldValue.read(buf),
            )
          2 -> MapMutation.Update(
            FfiConverterTypeFieldKey.read(buf),
            FfiConverterTypeFieldValue.read(buf),
            )
          // Delete reads only a key, so its encoding is shorter than an Insert or Update with the
          // same key.
          3 -> MapMutation.Delete(
            FfiConverterTypeFieldKey.read(buf),
            )
          else -> throw RuntimeException("invalid enum value, something is very wrong!!")
      }
  }

  /**
   * For example, a Delete whose key needs 10 bytes allocates 14; an Insert with that key also adds
   * the value's size.
   */
  override fun allocationSize(value: MapMutation) = when(value) {
          is MapMutation.Insert -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterTypeFieldKey.allocationSize(value.v1)
                + FfiConverterTypeFieldValue.allocationSize(value.v2)
            )
        }
          is MapMutation.Update -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterTypeFieldKey.allocationSize(value.v1)
                + FfiConverterTypeFieldValue.allocationSize(value.v2)
            )
        }
          is MapMutation.Delete -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterTypeFieldKey.allocationSize(value.v1)
            )
        }
  }

  override fun write(value: MapMutation, buf: ByteBuffer) {
      // Each branch writes its tag before its fields, matching the order in which read checks
      // them.
      when(value) {
          is MapMutation.Insert -> {
              buf.putInt(1)
              FfiConverterTypeFieldKey.write(value.v1, buf)
              FfiConverterTypeFieldValue.write(value.v2, buf)
              Unit
          }
          is MapMutation.Update -> {
              buf.putInt(2)
              FfiConverterTypeFieldKey.write(value.v1, buf)
              FfiConverterTypeFieldValue.write(value.v2, buf)
              Unit
          }
          is MapMutation.Delete -> {
              buf.putInt(3)
              FfiConverterTypeFieldKey.write(value.v1, buf)
              Unit
          }
      }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
  }
}
