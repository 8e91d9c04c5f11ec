/*
 * Gives every subclass one shared titled layout and writes the constructor's title into its title
 * view, after BaseActivity's onCreate has run.
 */
package cn.quadato.igs.module.account

import android.os.Bundle
import android.widget.TextView
import cn.quadato.igs.base.component.BaseActivity

/** An account screen that shows its title. */
abstract class TitledActivity(private val title: String) : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.m_account_activity_titled

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<TextView>(R.id.m_account_tv_title).text = title
    }
}
