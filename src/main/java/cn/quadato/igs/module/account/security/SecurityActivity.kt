package cn.quadato.igs.module.account.security

import cn.quadato.igs.module.account.TitledActivity

/** 帐号安全 (/account/security). */
class SecurityActivity : TitledActivity("帐号安全")
