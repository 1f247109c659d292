/*
 * Names Glide's engine Resource type ResourceHolder, keeping its type parameter.
 */
package resource

typealias ResourceHolder<T> = com.bumptech.glide.load.engine.Resource<T>
