/*
 * A suspend action that calls the view's taken() and returns Unit, because invoke declares no
 * result.
 */
package app.signing

import expo.modules.signernative.PrivateKeyInputView
import kotlinx.coroutines.CoroutineScope

internal class PrivateKeyTakenAction(
    private val view: PrivateKeyInputView,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope) {
        view.taken()
    }
}
