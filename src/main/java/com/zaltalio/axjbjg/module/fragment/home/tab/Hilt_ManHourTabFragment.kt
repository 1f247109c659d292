/*
 * A fragment base that inflates the binding class given as its type argument. It calls that
 * class's static inflate(inflater, container, false) by reflection and ties the binding to the
 * view's lifecycle, so layout LiveData updates only while the view lives.
 */
package com.zaltalio.axjbjg.module.fragment.home.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import java.lang.reflect.ParameterizedType

/** A fragment showing the binding class named as its type argument; the app's fragments extend it. */
@Suppress("UNCHECKED_CAST")
abstract class Hilt_ManHourTabFragment<T : ViewDataBinding> : Fragment() {

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: T

    fun viewBinding(): T = binding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // This works only when the runtime class extends this class directly with a concrete
        // binding type, as each fragment here does; otherwise the cast or the index fails.
        val bindingClass = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<T>
        binding = bindingClass.getMethod(
            "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
        ).invoke(null, inflater, container, false) as T
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }
}
