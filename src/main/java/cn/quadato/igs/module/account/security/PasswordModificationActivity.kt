package cn.quadato.igs.module.account.security

import cn.quadato.igs.module.account.TitledActivity

/** 修改密码 (/account/password_modification). */
class PasswordModificationActivity : TitledActivity("修改密码")
