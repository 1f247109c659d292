package views

import android.view.View
import app.util.CommonUtil

/** The first Toolbar below [view]. */
fun findToolbar(view: View): View? = CommonUtil.findFirstToolbar(view)
