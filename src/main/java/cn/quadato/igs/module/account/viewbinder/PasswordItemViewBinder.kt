/*
 * Binds one password row: title, hint, length limit and the item's stored text, then writes every
 * edit back into item.password and calls onPasswordInput. Each holder keeps one text watcher,
 * which is replaced on every bind. It also keeps the filters its field had in the layout, captured
 * when the holder is made.
 */
package cn.quadato.igs.module.account.viewbinder

import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import cn.quadato.igs.module.account.R
import cn.quadato.igs.ui.extensions.setMaxLength
import cn.quadato.igs.ui.widget.PasswordEditText

import com.drakeet.multitype.ItemViewBinder
import com.jakewharton.rxbinding3.widget.afterTextChangeEvents
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider

import io.reactivex.disposables.Disposable

class PasswordItemViewBinder(
    private val scopeProvider: ScopeProvider,
    private val onPasswordInput: () -> Unit
) : ItemViewBinder<PasswordItem, PasswordItemViewBinder.VH>() {
    override fun onBindViewHolder(vh: VH, item: PasswordItem) {
        vh.tvName.setText(item.title)
        // A zero or negative maxLength puts back the field's limit from the layout.
        if (item.maxLength > 0) {
            vh.etPassword.setMaxLength(item.maxLength)
        } else {
            vh.etPassword.filters = vh.layoutFilters
        }
        vh.etPassword.hint = item.hint
        // The watcher of the holder's previous item goes first, so the new text is not written
        // into that item.
        vh.watcher?.dispose()
        // No watcher is subscribed at this point, so this setText reaches neither the old item nor
        // the new one.
        vh.etPassword.setText(item.password)
        vh.watcher = vh.etPassword.afterTextChangeEvents()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                // The item is changed in place, so the typed password stays in the list data after
                // the row is recycled.
                item.password = it.editable.toString()
                onPasswordInput()
            }
    }

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById<AppCompatTextView>(R.id.m_account_tv_password_modification_item_name)
        val etPassword: EditText = itemView.findViewById<PasswordEditText>(R.id.m_account_et_password_password_modification_item)
        /**
         * Read when the holder is created, before any setMaxLength, so it holds the layout's own
         * filters for items without a maxLength.
         */
        val layoutFilters: Array<InputFilter> = etPassword.filters
        var watcher: Disposable? = null
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VH {
        val view = inflater.inflate(R.layout.m_account_password_modification_item_binder, parent, false)
        return VH(view)
    }
}
