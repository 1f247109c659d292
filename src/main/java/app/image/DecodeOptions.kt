/*
 * Names Glide's load Options, its decode settings, as DecodeOptions.
 */
package app.image

typealias DecodeOptions = com.bumptech.glide.load.Options
