/*
 * Objects that hold a native handle and release it in destroy. The companion destroys every
 * Disposable among its arguments (also inside lists and map values), and use runs a block and
 * then destroys the receiver.
 */
package uniffi.xmtp_sdk

interface Disposable {
    fun destroy()
    companion object {
        fun destroy(vararg args: Any?) {
            for (arg in args) {
                when (arg) {
                    is Disposable -> arg.destroy()
                    is ArrayList<*> -> {
                        for (idx in arg.indices) {
                            val element = arg[idx]
                            if (element is Disposable) {
                                element.destroy()
                            }
                        }
                    }
                    is Map<*, *> -> {
                        for (element in arg.values) {
                            if (element is Disposable) {
                                element.destroy()
                            }
                        }
                    }
                    is Iterable<*> -> {
                        for (element in arg) {
                            if (element is Disposable) {
                                element.destroy()
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Runs block with the receiver and destroys the receiver afterwards, even when block throws; an
 * exception from destroy itself is swallowed.
 *
 * @suppress
 */
inline fun <T : Disposable?, R> T.use(block: (T) -> R) =
    try {
        block(this)
    } finally {
        try {
            // The receiver may be null, hence the safe call.
            this?.destroy()
        } catch (e: Throwable) {
            // swallow
        }
    }
