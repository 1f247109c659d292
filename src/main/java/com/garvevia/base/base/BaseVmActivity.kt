/*
 * Inflates the data binding that a subclass names as its generic argument, using reflection. It
 * then sets that binding's root as the content, so BaseActivity's toolbar setup still runs, and
 * ties the binding to this activity's lifecycle.
 */
package com.garvevia.base.base

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import java.lang.reflect.ParameterizedType

@Suppress("unused","UNCHECKED_CAST")
abstract class BaseVmActivity<T : ViewDataBinding> : BaseActivity() {

    lateinit var binding: T

    fun binding(): T = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The type argument can only be seen when the subclass names it directly, as in class X :
        // BaseVmActivity<XBinding>(). If it is not found, binding stays uninitialized and reading
        // it throws.
        val type = javaClass.genericSuperclass as? ParameterizedType
        /* 通过需要类型 */
        val bindingClass = type
            ?.actualTypeArguments
            ?.firstOrNull {
                it is Class<*> && ViewDataBinding::class.java.isAssignableFrom((it))
            } as? Class<T>
        bindingClass?.let {
            binding = com.bumptech.glide.AndroidUtils.inflateBinding(it, layoutInflater)
            setContentView(binding.root)
            binding.lifecycleOwner = this
        }
    }

}
