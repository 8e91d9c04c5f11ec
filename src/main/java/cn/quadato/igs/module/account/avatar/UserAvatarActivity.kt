package cn.quadato.igs.module.account.avatar

import cn.quadato.igs.module.account.TitledActivity

/** 头像 (/account/avatar). */
class UserAvatarActivity : TitledActivity("头像")
