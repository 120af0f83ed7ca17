/*
 * A suspend wrapper that returns the input view's normalized() string and ignores the coroutine
 * scope.
 */
package app.signing

import expo.modules.signernative.MnemonicInputView
import kotlinx.coroutines.CoroutineScope

internal class MnemonicNormalizer(
    private val view: MnemonicInputView,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): String = view.normalized()
}
