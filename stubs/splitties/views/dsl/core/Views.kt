// Stand-in for the Splitties Views DSL: the one function the app calls.
package splitties.views.dsl.core

import android.content.Context
import android.view.View

inline fun <reified V : View> Context.view(initView: V.() -> Unit): V =
    V::class.java.getConstructor(Context::class.java).newInstance(this).apply(initView)
