package cn.quadato.igs.module.account.viewbinder

import androidx.annotation.DrawableRes
import cn.quadato.igs.auth.AuthManager

/** The "我" tab's header: the logged-in user. */
class MeHeader(val auth: AuthManager)

/** One row of the "我" tab: icon (0 for none), name and what a tap does. */
class MeLayoutItem(@DrawableRes val icon: Int, val name: String, val onClick: () -> Unit)

/** A group of rows shown as one card. */
class MeListData(val items: List<MeLayoutItem>?)

/** One row of the user info: title and value. */
class UserInfoItem(val title: String, val value: String?)
