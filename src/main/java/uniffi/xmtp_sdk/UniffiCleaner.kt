/*
 * register takes an object and a cleanup Runnable, and returns a Cleanable that exposes a single
 * clean method.
 */
package uniffi.xmtp_sdk

public interface UniffiCleaner {
    public fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable

    public interface Cleanable {
        public fun clean(): Unit
    }

    companion object


}
