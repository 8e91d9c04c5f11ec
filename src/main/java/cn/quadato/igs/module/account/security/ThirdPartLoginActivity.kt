package cn.quadato.igs.module.account.security

import cn.quadato.igs.module.account.TitledActivity

/** 第三方账号 (/account/login_third_part). */
class ThirdPartLoginActivity : TitledActivity("第三方账号")
