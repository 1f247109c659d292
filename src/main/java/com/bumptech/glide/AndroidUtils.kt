package com.bumptech.glide

import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

object AndroidUtils {
    /**
     * This is the support manager, not the platform one.
     */
    @JvmStatic
    fun fragmentManager(activity: FragmentActivity): FragmentManager = activity.supportFragmentManager

    /** Inflates a binding class through its static `inflate(LayoutInflater)`. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> inflateBinding(bindingClass: Class<T>, inflater: LayoutInflater): T =
        bindingClass.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as T

    /** A system property, or [default] when it is not set or cannot be read. */
    @JvmStatic
    fun systemProperty(key: String, default: String): String = try {
        // An empty value counts as unset, so callers get an empty string only when default is
        // empty.
        val value = Class.forName("android.os.SystemProperties")
            .getMethod("get", String::class.java, String::class.java)
            .invoke(null, key, default) as String?
        if (value.isNullOrEmpty()) default else value
    } catch (error: Exception) {
        default
    }
}
