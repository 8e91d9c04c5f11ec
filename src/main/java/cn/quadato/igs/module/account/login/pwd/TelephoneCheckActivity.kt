/*
 * A phone check screen marked NoNeedLoginActivity. It shows only its layout and has no logic of
 * its own.
 */
package cn.quadato.igs.module.account.login.pwd

import cn.quadato.igs.base.annotation.NoNeedLoginActivity
import cn.quadato.igs.base.component.BaseActivity
import cn.quadato.igs.module.account.R

/** Forgot password: the phone check screen. */
@NoNeedLoginActivity
class TelephoneCheckActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.m_account_activity_telephone_check
}
