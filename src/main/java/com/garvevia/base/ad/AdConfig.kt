package com.garvevia.base.ad

/** The ad configuration the splash screen is given. */
class AdConfig
