package cn.quadato.igs.module.account.setting

import cn.quadato.igs.module.account.TitledActivity

/** 通知设置 (/account/setting/notification). */
class NotificationSettingActivity : TitledActivity("通知设置")
