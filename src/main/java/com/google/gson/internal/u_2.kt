package com.google.gson.internal

/** Makes an object (Gson's ObjectConstructor). */
interface u_2 {
    fun i(): Any?
}
