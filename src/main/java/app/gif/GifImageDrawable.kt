/*
 * Names gif.GifImage as GifImageDrawable in app.gif; no new type.
 */
package app.gif

typealias GifImageDrawable = gif.GifImage
