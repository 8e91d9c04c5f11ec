/*
 * Declares a distinct FileProvider subclass with no behaviour of its own.
 */
package com.quick.jsbridge.control

import androidx.core.content.FileProvider

class FilePickerProvider : FileProvider()
