@file:JvmName("SuggestActivityKt")

package cn.quadato.igs.module.account.suggest

import cn.quadato.igs.router.Router

fun Router.navigateToSuggest() {
    arouter()
        .build("/account/suggest")
        .navigation()
}

/** The same page under the name the "我" tab calls. */
fun Router.toSuggest() = navigateToSuggest()
