package utils

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Text that does not match the pattern throws ParseException. The default locale is used.
 */
object DateUtils {
    /** The instant [text] names in [pattern]. */
    fun parseToMillis(text: String, pattern: String) = SimpleDateFormat(pattern, Locale.getDefault()).parse(text)!!.time
}
