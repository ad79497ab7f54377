/*
 * Inflates the subclass's view binding by reflection when the view is created, then runs the
 * initView, initData and initListener hooks in that order. It drops the binding again when the
 * view is destroyed.
 */
package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * Fragment whose view is the binding named by the subclass's type argument, inflated the same way
 * BaseActivity inflates its own.
 */
abstract class BaseBindingFragment<T : ViewBinding> : Fragment() {

    /**
     * The binding is null before onCreateView and after onDestroyView; code running outside that
     * span sees null.
     */
    var binding: T? = null
        private set

    protected abstract fun initView()

    protected abstract fun initData()

    protected abstract fun initListener()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The direct superclass must name a concrete binding class as its type argument; a type
        // variable or a deeper subclass makes this cast throw.
        val c = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>
        // The binding class must have a static inflate(LayoutInflater, ViewGroup, boolean) method;
        // it is called with false because the fragment manager attaches the view itself.
        val method = c.getDeclaredMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
        @Suppress("UNCHECKED_CAST")
        binding = method.invoke(null, inflater, container, false) as T
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The hooks run after the view exists, so each can use binding; listeners are set last,
        // after the data is loaded.
        initView()
        initData()
        initListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the old view be collected while the fragment itself lives on,
        // for example on the back stack.
        binding = null
    }
}
