package com.zaltalio.axjbjg.data.bean

/** A named hourly wage; the wage is kept as typed text. */
data class PayrollBean(val name: String, val hourlyWage: String)

/** The wage saved under [name], if any. */
fun List<PayrollBean>.wage(name: String) = find { it.name == name }?.hourlyWage
