package com.google.gson.internal

import java.lang.reflect.Method

/** Creates an instance of a class without running its constructor (Gson's UnsafeAllocator). */
abstract class d {
    abstract fun i(c: Class<*>?): Any?
}

/** Through sun.misc.Unsafe.allocateInstance. */
class y_2(private val unsafe: Any?, private val allocateInstance: Method) : d() {
    override fun i(c: Class<*>?): Any? = allocateInstance.invoke(unsafe, c)
}

/** Through ObjectStreamClass.newInstance with a constructor id (older Android). */
class z_2(private val constructorId: Int, private val newInstance: Method) : d() {
    override fun i(c: Class<*>?): Any? = newInstance.invoke(null, c, constructorId)
}

/** Through ObjectInputStream.newInstance (oldest Android). */
class a0_2(private val newInstance: Method) : d() {
    override fun i(c: Class<*>?): Any? = newInstance.invoke(null, c, Any::class.java)
}

/** When no way works. */
class b0_2 : d() {
    override fun i(c: Class<*>?): Any? = throw UnsupportedOperationException("Cannot allocate $c")
}
