/*
 * Returns store.appContext.throwingActivity as an Activity, reading it again on every call.
 */
package app.signing

import android.app.Activity

class ActivityProviderB(private val store: PrivateFeedsBridge) : Function0<Activity> {
    override fun invoke(): Activity = store.appContext.throwingActivity
}
