/*
 * Declares a class with one method that accepts a list of VideoSourceRank entries.
 */
package com.caldavio.smartvm.meeting.utils

import com.caldavio.smartvm.meeting.bean.VideoSourceRank

class TestUserRole {
    fun setUserRole(list: java.util.ArrayList<VideoSourceRank>) {

    }

}
