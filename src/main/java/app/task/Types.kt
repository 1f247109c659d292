package app.task

/** A resource of any kind (Glide's Resource). */
typealias ImageResource = com.bumptech.glide.load.engine.Resource<*>

/** Glide's image-loading engine. */
typealias LoadEngine = com.bumptech.glide.load.engine.Engine

/** A running load of an engine. */
interface LoadJob
