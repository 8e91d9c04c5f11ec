package cn.quadato.igs.module.account.setting

import cn.quadato.igs.module.account.TitledActivity

/** 设置 (/account/setting). */
class SettingsActivity : TitledActivity("设置")
