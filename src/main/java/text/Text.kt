/*
 * Small string helpers: append a value and unit to a builder, or prefix a number.
 */
package text

object StringHelper {
    @JvmStatic
    fun appendAndBuild(value: Long, unit: String, sb: StringBuilder): String = sb.append(value).append(unit).toString()
}

object TextJoiner {
    @JvmStatic
    fun join(prefix: String, value: Int) = prefix + value
}
