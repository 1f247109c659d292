/*
 * Two more names for DialogListenerAdapter; all three are one type.
 */
package com.zaltalio.axjbjg.module.fragment.statistics

typealias ListenerAdapter = DialogListenerAdapter

typealias StatisticsCallback = DialogListenerAdapter
