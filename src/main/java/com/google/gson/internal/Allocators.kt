/*
 * Four allocators behind UnsafeAllocator: three wrap one reflected Method and invoke it with the
 * target class to get an instance, while FailingAllocator throws instead.
 */
package com.google.gson.internal

import java.lang.reflect.Method

/** Through sun.misc.Unsafe.allocateInstance. */
class UnsafeClassAllocator(private val unsafe: Any?, private val allocateInstance: Method) : UnsafeAllocator() {
    /**
     * Invoked on the unsafe object itself; the cast is unchecked, so a wrong result type only
     * shows up where the caller uses it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> newInstance(c: Class<T>): T = allocateInstance.invoke(unsafe, c) as T
}

/** Through ObjectStreamClass.newInstance with a constructor id (older Android). */
class ObjectStreamClassAllocator(private val constructorId: Int, private val newInstance: Method) : UnsafeAllocator() {
    /**
     * A static call, so the receiver is null; the stored constructor id is passed after the class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> newInstance(c: Class<T>): T = newInstance.invoke(null, c, constructorId) as T
}

/** Through ObjectInputStream.newInstance (oldest Android). */
class ObjectInputStreamAllocator(private val newInstance: Method) : UnsafeAllocator() {
    @Suppress("UNCHECKED_CAST")
    override fun <T> newInstance(c: Class<T>): T = newInstance.invoke(null, c, Any::class.java) as T
}

/** When no way works. */
class FailingAllocator : UnsafeAllocator() {
    override fun <T> newInstance(c: Class<T>): T = throw UnsupportedOperationException("Cannot allocate $c")
}
