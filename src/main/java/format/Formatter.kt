package format

/** Labels of a date wheel. */
interface Formatter {
    /**
     * Each turns a number into the label text a date wheel shows.
     */
    fun formatTwoDigits(i: Int): String

    fun formatTwoDigitsPadded(i: Int): String

    fun formatThreeDigits(i: Int): String
}
