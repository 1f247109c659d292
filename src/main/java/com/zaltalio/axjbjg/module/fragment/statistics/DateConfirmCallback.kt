package com.zaltalio.axjbjg.module.fragment.statistics

/** Takes the label picked in the date list dialog. */
typealias DateConfirmCallback = (String) -> Unit
