/*
 * Lets activities here name the base view-model activity by another name.
 */
package com.zaltalio.axjbjg.module.activity.main

import com.garvevia.base.base.BaseVmActivity

typealias BaseViewBindingActivity<T> = BaseVmActivity<T>
