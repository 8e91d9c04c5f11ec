package cn.quadato.igs.module.account.bindphone

import cn.quadato.igs.module.account.TitledActivity

/** 绑定手机号 (/account/bind_phone). */
class BindPhoneActivity : TitledActivity("绑定手机号")
