/*
 * Converts between three fixed date patterns (date with seconds, date with minutes, and day only),
 * and between millisecond timestamps and strings. All methods share the three formatter fields
 * below. Every parse or format error is caught and printed, and the method returns null, or an
 * empty string for the String-typed members, so callers must handle a missing result rather than
 * an exception.
 */
package com.caldavio.smartvm.meeting.utils

import android.annotation.SuppressLint
import android.text.TextUtils

import java.text.SimpleDateFormat
import java.util.Date

@SuppressLint("SimpleDateFormat")
object SmartVCDateUtils {


    /**
     * Full timestamp pattern used for commit values and as the input of the string overload of
     * formatShowDate.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    /**
     * Minute-precision pattern used for display and as the input of formatCommitDate and getDate.
     */
    private val showDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")

    private val dayFormat = SimpleDateFormat("yyyy-MM-dd")

    /**
     * 格式化提交日期
     */
    fun formatCommitDate(dateStr: String?): String? {
        // Parses with the minute pattern, then re-formats with the seconds pattern, so "09:30"
        // becomes "09:30:00". DateFormat.parse(String) may stop before the end of the text, so an
        // input that already has seconds can parse and come out with ":00".
        try {
            if (TextUtils.isEmpty(dateStr)) {
                return null
            }
            val date = showDateFormat.parse(dateStr!!)
            return if (date != null) {
                dateFormat.format(date)
            } else null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Parses a day-only string to midnight of that day; returns null for empty or unparsable text.
     */
    fun formatDayDateStr(str: String): Date? {
        try {
            if (TextUtils.isEmpty(str)) {
                return null
            }
            return dayFormat.parse(str)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    /**
     * Reverse of formatCommitDate: the input must contain at least the seconds field, and the
     * seconds are dropped from the result. Text that stops at minutes fails to parse and yields
     * null.
     */
    fun formatShowDate(dateStr: String?): String? {
        try {
            if (TextUtils.isEmpty(dateStr)) {
                return null
            }
            val date = dateFormat.parse(dateStr!!)
            return if (date != null) {
                showDateFormat.format(date)
            } else null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun getDate(dateStr: String?): Date? {
        try {
            if (TextUtils.isEmpty(dateStr)) {
                return null
            }
            return showDateFormat.parse(dateStr!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Overload for a Date that is already parsed; a null date short-circuits to null before any
     * formatting.
     */
    fun formatShowDate(date: Date?): String? {
        if (date == null) {
            return null
        }
        try {
            return showDateFormat.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Today's date in the day-only pattern; falls back to an empty string if formatting fails.
     */
    val currDayDateStr: String
        /**
         * 获取当前日期
         */
        get() {
            try {
                return dayFormat.format(Date())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }


    /**
     * Builds a new formatter from the caller's pattern on each call. A null timestamp returns an
     * empty string before anything is formatted, and an invalid pattern string throws from the
     * constructor, because there is no try block here.
     */
    fun millisecondToDate(millisecond: Long?, dateFormat: String):String{
        val sdf = SimpleDateFormat(dateFormat)
        val date: Date = millisecond?.let { Date(it) } ?: return ""
        return sdf.format(date)
    }
}
