package com.garvevia.base.base

/** The application object under the name the device-id code uses. */
typealias BaseApplication = BaseApp
