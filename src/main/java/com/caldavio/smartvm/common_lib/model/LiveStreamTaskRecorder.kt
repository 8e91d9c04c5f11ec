/*
 * Tracks one stream push task, holding its push URL, anchor, task id and a set of extra anchor
 * uids. addUser switches the type flag to seats mode, and removeUser sets it back to single once
 * the set is empty.
 */
package com.caldavio.smartvm.common_lib.model

/**
 * 如果uids有数据说明是连麦或者pk
 */
class LiveStreamTaskRecorder(var pushUrl: String, var anchorUid: Long) {

    var TYPE_SINGLE = 0//单个直播
    val TYPE_PK = 1//PK模式
    val TYPE_SEATS = 2//连麦模式

    var taskId:String? = null

    var focusAnchorUid = 0L

    var type = TYPE_SINGLE
    var anchorUids:HashSet<Long>? = HashSet<Long>()

    var liveStatus = ""//主播房主状态

    fun addUser(uid:Long)
    {
        type = TYPE_SEATS
        anchorUids!!.add(uid)
    }

    /**
     * Replaces the whole set but leaves type unchanged, so a non-empty list does not switch to
     * seats mode and an empty one does not reset to single.
     */
    fun fetchUsers(uids:List<Long>?)
    {
        anchorUids!!.clear()
       if(uids!=null)
       {
           anchorUids!!.addAll(uids)
       }
    }

    fun isLinked():Boolean{
        return type == TYPE_SEATS
    }

    fun isPk():Boolean{
        return type == TYPE_PK
    }

    fun removeUser(uid:Long)
    {
        anchorUids!!.remove(uid)
        if(anchorUids!!.size==0)
        {
            type = TYPE_SINGLE
        }
    }
}
