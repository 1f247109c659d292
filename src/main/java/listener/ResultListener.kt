/*
 * A callback that receives a single value of any type, possibly null.
 */
package listener

interface ResultListener {
    fun accept(value: Any?)
}
