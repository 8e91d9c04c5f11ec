package com.caldavio.smartvm.rongyun.utils

object ConvertCode {
    /**
     * Both 30013 and 50010 map to 50001, and any unlisted code becomes 50002.
     */
    fun getConvertCode(code: Int): Int {
        return when(code) {
            50000 -> 50000
            30012 -> 50005
            31010 -> 50003
            30013 -> 50001
            50010 -> 50001
            40005 -> 50004
            else -> 50002
        }
    }
}
