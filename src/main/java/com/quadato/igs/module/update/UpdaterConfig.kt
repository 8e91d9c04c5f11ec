/*
 * Bundles one update request: context, notification title and description, source URL, file name
 * and an optional progress callback.
 */
package com.quadato.igs.module.update

import android.content.Context

data class UpdaterConfig (
    val context: Context,
    var title: String? = null,
    var description: String? = null,
    var downloadPath: String? = null,
    var fileUrl: String? = null,
    var fileName: String? = null,
    var isShowDownloadUI: Boolean = true,
    var progressUpdate: ((Int) -> Unit)? = null
)
