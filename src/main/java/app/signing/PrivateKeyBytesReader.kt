/*
 * A suspend reader that returns the view's keyBytes(), which may be null, and ignores the
 * coroutine scope.
 */
package app.signing

import expo.modules.signernative.PrivateKeyInputView
import kotlinx.coroutines.CoroutineScope

internal class PrivateKeyBytesReader(
    private val view: PrivateKeyInputView,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): ByteArray? = view.keyBytes()
}
