package cn.quadato.igs.module.account.bindphone

import cn.quadato.igs.module.account.TitledActivity

/** 绑定结果 (/account/bind_phone_result). */
class BindPhoneResultActivity : TitledActivity("绑定结果")
