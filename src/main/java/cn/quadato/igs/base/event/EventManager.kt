/*
 * Wraps the default EventBus; unregistering checks registration first, so a subscriber that is not
 * registered is ignored.
 */
package cn.quadato.igs.base.event

import org.greenrobot.eventbus.EventBus

/** The app's event bus. */
object EventManager {
    fun unregister(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().unregister(subscriber)
    }
}
