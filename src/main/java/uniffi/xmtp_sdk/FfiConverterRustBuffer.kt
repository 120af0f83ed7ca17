/*
 * Sends lift and lower for every implementing converter through liftFromRustBuffer and
 * lowerIntoRustBuffer.
 */
package uniffi.xmtp_sdk

// Converter for types that cross the FFI boundary inside a RustBuffer.
public interface FfiConverterRustBuffer<KotlinType> : FfiConverter<KotlinType, RustBuffer.ByValue> {
    override fun lift(value: RustBuffer.ByValue): KotlinType = liftFromRustBuffer(value)

    override fun lower(value: KotlinType): RustBuffer.ByValue = lowerIntoRustBuffer(value)
}
