package strings

/**
 * The week goes in unpadded: week 3 gives 第3周, not 第03周.
 */
object WeekLabelFormatter {
    /** [prefix], the week number and [suffix]: `第3周`. */
    fun format(week: Int, prefix: String, suffix: String) = "$prefix$week$suffix"
}
