/*
 * Shows the signed-in user's avatar and a short list of profile fields, with name, account and
 * phone masked before display. After injection in onCreate, initViews binds the views, hands the
 * shared items list to the adapter, loads the avatar and wires avatar taps to the avatar screen.
 * setupItems then fills the four rows once. onResume reloads the avatar from the injected UserMe,
 * so an updated picture shows on return.
 */
package cn.quadato.igs.module.account.home

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import cn.quadato.igs.auth.data.UserMe
import cn.quadato.igs.base.component.BaseActivity
import cn.quadato.igs.module.account.viewbinder.UserInfoItem
import cn.quadato.igs.module.account.viewbinder.UserInfoItemViewBinder
import cn.quadato.igs.router.Router
import cn.quadato.igs.ui.extensions.throttleClicks
import cn.quadato.igs.ui.recyclerview.flexibledivider.HorizontalDividerItemDecoration
import cn.quadato.igs.ui.widget.AsyncImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.drakeet.multitype.MultiTypeAdapter
import dagger.android.AndroidInjection
import javax.inject.Inject

/** 个人信息 **/
@Route(path = "/account/userinfo")
class UserInfoActivity : BaseActivity() {

    //头像
    private lateinit var vgAvatar: View
    private lateinit var ivAvatar: AsyncImageView

    private lateinit var recyclerView: RecyclerView

    //用户信息条目
    private val adapter = MultiTypeAdapter()
    /**
     * The adapter receives this list by reference in initViews, so rows that setupItems appends
     * later are seen without reassigning it.
     */
    private val items = mutableListOf<Any>()

    //数据
    @Inject
    lateinit var userMe: UserMe

    override fun getLayoutId(): Int = cn.quadato.igs.module.account.R.layout.m_account_activity_user_info

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so userMe is set before initViews reads it.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        initViews()
    }

    private fun initViews() {
        //头像
        vgAvatar = findViewById<ConstraintLayout>(cn.quadato.igs.module.account.R.id.m_account_vg_user_info_avatar)
        ivAvatar = findViewById(cn.quadato.igs.module.account.R.id.m_account_aiv_user_info_avatar)

        //数据
        recyclerView = findViewById(cn.quadato.igs.module.account.R.id.m_account_rv_user_info)
        recyclerView.adapter = adapter
        adapter.items = items

        //加载头像
        ivAvatar.load(userMe.avatar)
        //头像点击事件
        vgAvatar.throttleClicks(scopeProvider).subscribe(::onAvatarClicked)

        setupItems()
    }


    /**
     * Null gives an empty string. Trimmed text of four characters or fewer is returned unmasked.
     * Otherwise the first two and last two characters are kept and every character between becomes
     * a star, e.g. "abcdefgh" becomes "ab****gh".
     */
    private fun maskAccount(account: String?): String {
        account ?: return ""
        val originText = account.trim()
        if (originText.length <= 4) return originText

        val firstTwo = originText.substring(0, 2)
        val lastTwo = originText.substring(originText.length - 2)

        return firstTwo + "*".repeat(originText.length - 4) + lastTwo
    }

    /**
     * Null or blank gives an empty string, and a single character is returned as is. Otherwise
     * only the first character is kept, e.g. "abc" becomes "a**".
     */
    private fun maskName(name: String?): String {
        if (name == null || name.trim().isEmpty()) return ""
        val originText = name.trim()
        if (originText.length == 1) return originText
        val nameSb = StringBuilder().append(originText[0])
        for (i in 1 until originText.length) {
            nameSb.append("*")
        }
        return nameSb.toString()
    }

    private fun maskPhone(phone: String?): String {
        // Only a value of exactly 11 characters, untrimmed, is masked: indexes 3 to 6 become four
        // stars, e.g. "12345678901" becomes "123****8901". Any other length is returned unchanged,
        // and null gives an empty string.
        return if (phone != null && phone.length == 11) {
            val prefix = phone.substring(0, 3)
            val suffix = phone.substring(7)
            prefix + "****" + suffix
        } else {
            phone ?: ""
        }
    }

    private fun setupItems() {
        // The email row is shown unmasked, unlike the three rows above it.
        adapter.register(UserInfoItem::class, UserInfoItemViewBinder())
        items.add(UserInfoItem("姓名", maskName(userMe.name)))
        items.add(UserInfoItem("帐号", maskAccount(userMe.account)))
        items.add(UserInfoItem("手机", maskPhone(userMe.phone)))
        items.add(UserInfoItem("邮箱", userMe.email))
        // The count check keeps a second call from adding a second divider decoration.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(
                HorizontalDividerItemDecoration.Builder(this)
                    .colorResId(cn.quadato.igs.module.account.R.color.common_color_F4F4F4)
                    .sizeResId(cn.quadato.igs.module.account.R.dimen.common_dp_0_5)
                    .build()
            )
        }
    }

    /**
     * Bound to a throttled click stream in initViews; the Unit argument only matches the subscribe
     * signature and is ignored.
     */
    private fun onAvatarClicked(unit: Unit) {
        Router.toAvatar()
    }


    override fun onResume() {
        super.onResume()
        // Reloads from userMe each time the screen returns to the foreground, so a change made on
        // the avatar screen shows up here.
        ivAvatar.load(userMe.avatar)
    }
}
