@file:JvmName("NumberFormatUtils")

package com.zaltalio.picker.utils

import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * 查找出当前文本中的数字
 *
 * @param text 输入的文本
 * @param decimalSeparatorSymbol 显示的小数点分隔符
 *
 * @return 当前文本中的数字列表
 */
fun findNumbers(text : String , decimalSeparatorSymbol : String) : List<String> {
    // Alternatives are tried left to right, so "12.5" matches whole, and "12.", ".5", a bare
    // separator or bare digits match as shorter pieces.
    val regex =
            Regex("(\\d+\\${decimalSeparatorSymbol}\\d+)|(\\d+\\${decimalSeparatorSymbol})|(\\${decimalSeparatorSymbol}\\d+)|(\\${decimalSeparatorSymbol})|(\\d+)")
    return regex.findAll(text).map { it.value }.toList()
}

/**
 * 规范化数字中的分隔符
 *
 * @param text 待过滤的输入的文本
 * @param decimalSeparatorSymbol 显示的小数点分隔符
 * @param groupingSeparatorSymbol 显示的分组分隔符
 */
fun normalizeNumberSeparators(
    text : String ,
    decimalSeparatorSymbol : String ,
    groupingSeparatorSymbol : String ,
) : String {
    // Grouping separators are removed first so digits split by them become one number before
    // regrouping.
    var newString = text.replace(groupingSeparatorSymbol , "")

    val numbers = findNumbers(newString , decimalSeparatorSymbol)

    val tempArray = arrayListOf<String>()
    numbers.forEach { number ->
        var tempNumber = number

        if (tempNumber.contains(decimalSeparatorSymbol)) {
            // 同时存在小数点和数字
            // 如果小数点是最后一位，则保持原样
            if (tempNumber.last() != decimalSeparatorSymbol[ 0 ]) {

                //重新正规化表示数字
                val mainNumber =
                        tempNumber.substring(0 , tempNumber.indexOf(decimalSeparatorSymbol))
                val decimalPlaces = tempNumber.substring(
                    tempNumber.indexOf(decimalSeparatorSymbol) + 1 ,
                )

                // Only the integer part is regrouped; the decimal digits are kept as typed so
                // trailing zeros survive, for example 1234.50 becomes 1,234.50.
                // A number typed from the separator, such as ".5", has no integer part to regroup.
                val groupedMain = if (mainNumber.isEmpty()) "" else DecimalFormat().format(BigDecimal(mainNumber))
                tempNumber = "$groupedMain$decimalSeparatorSymbol$decimalPlaces"
            }
        } else {
            // 只有数字
            tempNumber = DecimalFormat().format(BigDecimal(tempNumber))
        }

        tempArray.add(tempNumber)
    }

    // Each number is replaced at its own place, found after the previous one, so a number that is
    // also a substring of another leaves that other untouched.
    var from = 0
    numbers.forEachIndexed { index , key ->
        val at = newString.indexOf(key , from)
        newString = newString.replaceRange(at , at + key.length , tempArray[ index ])
        from = at + tempArray[ index ].length
    }

    return newString
}
