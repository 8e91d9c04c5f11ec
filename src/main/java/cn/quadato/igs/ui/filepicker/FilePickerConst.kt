/*
 * Holds the set of file kinds that FileUtils sorts file names into.
 */
package cn.quadato.igs.ui.filepicker

object FilePickerConst {
    enum class FILE_TYPE { EXCEL, WORD, PDF, PPT, TXT, ZIP, IMG, UNKNOWN }
}
