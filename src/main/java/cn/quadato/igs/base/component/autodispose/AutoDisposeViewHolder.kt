/*
 * A RecyclerView holder that is its own scope: the scope completes the first time its item view
 * detaches from the window.
 */
package cn.quadato.igs.base.component.autodispose

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.uber.autodispose.ScopeProvider
import io.reactivex.Completable
import io.reactivex.CompletableSource

/** A list row whose subscriptions end when its view leaves the window (recycled or gone). */
open class AutoDisposeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ScopeProvider {
    /**
     * Each subscription starts its own listener from that moment.
     */
    override fun requestScope(): CompletableSource = Completable.create { emitter ->
        val listener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                itemView.removeOnAttachStateChangeListener(this)
                emitter.onComplete()
            }
        }
        itemView.addOnAttachStateChangeListener(listener)
        // If the subscriber disposes first, the listener is removed so it does not linger on the
        // view.
        emitter.setCancellable { itemView.removeOnAttachStateChangeListener(listener) }
    }
}
