package app.imageedit

import com.alnolix.midaza.ui.activity.base.BaseActivity

/**
 * The activities' base under the name several of them use.
 */
typealias BaseBindingActivity<T> = BaseActivity<T>
