/*
 * Base fragment that inflates its view binding by reflection from the subclass's type argument and
 * calls initViews once the view exists. It exposes a scope that completes when the view is
 * destroyed. A new scope is made for each view, so when a fragment's view is recreated, bound
 * subscriptions start afresh.
 */
package cn.quadato.igs.base.component.viewbinding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import cn.quadato.igs.base.rx.AppSchedulersProvider
import cn.quadato.igs.base.rx.SchedulersProvider
import com.uber.autodispose.ScopeProvider
import io.reactivex.subjects.CompletableSubject
import java.lang.reflect.ParameterizedType

/**
 * A fragment showing its view binding VB (inflated through VB's generated inflate); subscriptions
 * bound to lifecycleProvider end with its view.
 */
abstract class BaseViewBindingFragment<VB : ViewBinding> : Fragment() {
    lateinit var viewBinding: VB
        private set

    private var viewGone = CompletableSubject.create()
    val lifecycleProvider = ScopeProvider { viewGone }
    val schedulerProvider: SchedulersProvider = AppSchedulersProvider()

    abstract fun initViews()

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Works only when the concrete class directly extends this one with a concrete binding,
        // e.g. class X : BaseViewBindingFragment<FooBinding>(); a further subclass or a type
        // variable fails the cast.
        val bindingClass = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VB>
        viewBinding = bindingClass.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            .invoke(null, inflater, container, false) as VB
        viewGone = CompletableSubject.create()
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onDestroyView() {
        viewGone.onComplete()
        super.onDestroyView()
    }
}
