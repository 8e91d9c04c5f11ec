/*
 * Builds and sends NERtc live-stream push tasks. Each task either mixes several anchors' video
 * into one portrait canvas or pushes only the focused anchor. Callers first fill the shared
 * LiveStreamTaskRecorder through setLiveRecorder, addAnchorUids, removeAnchorUids and
 * setFocusUserUid, then call setMixLayout or setSingleLayout to turn that state into a task.
 * setMixLayout picks one of the per-count layout helpers from the number of anchors and asks it to
 * place each anchor by index. It then adds the task or updates it depending on the recorder's live
 * status, and a successful add or update records a live status of "1" in ConstansHelper.
 */
package com.caldavio.smartvm.wangyi.liveroom

import android.content.Context
import android.graphics.Color
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager
import com.netease.lava.nertc.sdk.NERtcEx
import com.netease.lava.nertc.sdk.live.AddLiveTaskCallback
import com.netease.lava.nertc.sdk.live.DeleteLiveTaskCallback
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamImageInfo
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamLayout
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamUserTranscoding
import com.netease.lava.nertc.sdk.live.UpdateLiveTaskCallback
import com.caldavio.smartvm.common_lib.constans.ConstansHelper
import com.caldavio.smartvm.common_lib.model.LiveStreamTaskRecorder
import com.caldavio.smartvm.common_lib.utils.CommonTextHelper

/**
 * Singleton that builds NERtc live-stream tasks from the anchors held in liveRecorder. The mixed
 * canvas is 720x1280; setSingleLayout uses 720x1080 instead.
 */
class WYLiveAnchor {
    /**
     * Log tag prefix shared by every log call in this class.
     */
    private val TAG = "WYLiveAnchor ："
    /**
     * Holds the push URL, task id, live status, anchor list and focus uid that both layout methods
     * read; it starts as a fresh recorder and becomes null only through release(), after which
     * every ?. call on it does nothing.
     */
    private var liveRecorder: LiveStreamTaskRecorder? = LiveStreamTaskRecorder("", 0)
    /**
     * Reset to false by release(); setMixLayout includes it in its state log line.
     */
    private var isAddTaskStream = false

    /**
     * Places anchor `index` in a 4-column, 2-row grid, filling the top row left to right and then
     * the bottom row; an index outside 0..7 matches no branch and the object comes back with its
     * geometry unchanged.
     */
    private fun eightPeople(
        videoLayout: NERtcLiveStreamUserTranscoding,
        index: Int,
        videoWidth: Int,
        videoHeight: Int
    ): NERtcLiveStreamUserTranscoding {
        // Integer division on the 720x1280 canvas gives 180x640 cells that fill it exactly, so
        // index 5 lands at x=180, y=640.
        var cellWidth = videoWidth / 4
        var cellHeight = videoHeight / 2
        when (index) {
            0 -> {
                videoLayout.x = 0
                videoLayout.y = 0
                videoLayout.width = cellWidth
                videoLayout.height = cellHeight
            }

            1 -> {
                videoLayout.x = cellWidth
                videoLayout.y = 0
                videoLayout.width = cellWidth
                videoLayout.height = cellHeight
            }

            2 -> {
                videoLayout.x = cellWidth * 2
                videoLayout.y = 0
                videoLayout.width = cellWidth
                videoLayout.height = cellHeight
            }


            3 -> {
                videoLayout.x = cellWidth * 3
                videoLayout.y = 0
                videoLayout.width = cellWidth
                videoLayout.height = cellHeight
            }

            4 -> {
                videoLayout.x = 0
                videoLayout.y = cellHeight
                videoLayout.width = cellWidth
                videoLayout.height = cellHeight
            }

            5 -> {
                videoLayout.x = cellWidth
                videoLayout.y = cellHeight
                videoLayout.width = cellWidth
                videoLayout.height = cellHeight
            }

            6 -> {
                videoLayout.x = cellWidth * 2
                videoLayout.y = cellHeight
                videoLayout.width = cellWidth
                videoLayout.height = cellHeight
            }

            7 -> {
                videoLayout.x = cellWidth * 3
                videoLayout.y = cellHeight
                videoLayout.width = cellWidth
                videoLayout.height = cellHeight
            }
        }
        return videoLayout
    }

    /**
     * Puts index 0 in a full-width top strip and indices 1..4 in a 2x2 grid under it. For 720x1280
     * the cells are 360x426 because 1280/3 truncates, so rows start at 0, 426 and 852 and the
     * bottom 2 pixels show background.
     */
    private fun fivePeople(
        videoLayout: NERtcLiveStreamUserTranscoding,
        index: Int,
        videoWidth: Int,
        videoHeight: Int
    ): NERtcLiveStreamUserTranscoding {
        var cellWidth = videoWidth / 2
        var cellHeight = videoHeight / 3
        when (index) {
            0 -> {
                videoLayout.x = 0
                videoLayout.y = 0
                videoLayout.width = videoWidth
                videoLayout.height = cellHeight
            }

            1 -> {
                videoLayout.x = 0
                videoLayout.y = cellHeight
                videoLayout.width = cellWidth
                videoLayout.height = cellHeight
            }

            2 -> {
                videoLayout.x = cellWidth
                videoLayout.y = cellHeight
                videoLayout.width = cellWidth
                videoLayout.height = cellHeight
            }

            3 -> {
                videoLayout.x = 0
                videoLayout.y = cellHeight * 2
                videoLayout.width = cellWidth
                videoLayout.height = cellHeight
            }

            4 -> {
                videoLayout.x = cellWidth
                videoLayout.y = cellHeight * 2
                videoLayout.width = cellWidth
                videoLayout.height = cellHeight
            }
        }

        return videoLayout
    }

    /**
     * Plain 2x2 grid in reading order; on the 720x1280 canvas each cell is 360x640 and index 3
     * sits at (360, 640).
     */
    private fun fourPeople(
        videoLayout: NERtcLiveStreamUserTranscoding,
        index: Int,
        videoWidth: Int,
        videoHeight: Int
    ): NERtcLiveStreamUserTranscoding {
        var cellWidth = videoWidth / 2
        var cellHeight = videoHeight / 2
        when (index) {
            0 -> {
                videoLayout.x = 0
                videoLayout.y = 0
                videoLayout.width = cellWidth
                videoLayout.height = cellHeight
            }

            1 -> {
                videoLayout.x = cellWidth
                videoLayout.y = 0
                videoLayout.width = cellWidth
                videoLayout.height = cellHeight
            }

            2 -> {
                videoLayout.x = 0
                videoLayout.y = cellHeight
                videoLayout.width = cellWidth
                videoLayout.height = cellHeight
            }

            3 -> {
                videoLayout.x = cellWidth
                videoLayout.y = cellHeight
                videoLayout.width = cellWidth
                videoLayout.height = cellHeight
            }
        }
        return videoLayout
    }

    /**
     * 3x3 grid filled row by row; on 720x1280 the cells are 240x426, so index 8 starts at (480,
     * 852) and a 2-pixel strip is left at the bottom.
     */
    private fun ninePeople(
        videoLayout: NERtcLiveStreamUserTranscoding,
        index: Int,
        videoWidth: Int,
        videoHeight: Int
    ): NERtcLiveStreamUserTranscoding {
        var cellWidth = videoWidth / 3
        var cellHeight = videoHeight / 3
        when (index) {
            0 -> {
                videoLayout.x = 0
                videoLayout.y = 0
                videoLayout.width = cellWidth
                videoLayout.height = cellHeight
            }

            1 -> {
                videoLayout.x = cellWidth
                videoLayout.y = 0
                videoLayout.width = cellWidth
                videoLayout.height = cellHeight
            }

            2 -> {
                videoLayout.x = cellWidth * 2
                videoLayout.y = 0
                videoLayout.width = cellWidth
                videoLayout.height = cellHeight
            }

            3 -> {
                videoLayout.x = 0
                videoLayout.y = cellHeight
                videoLayout.width = cellWidth
                videoLayout.height = cellHeight
            }

            4 -> {
                videoLayout.x = cellWidth
                videoLayout.y = cellHeight
                videoLayout.width = cellWidth
                videoLayout.height = cellHeight
            }

            5 -> {
                videoLayout.x = cellWidth * 2
                videoLayout.y = cellHeight
                videoLayout.width = cellWidth
                videoLayout.height = cellHeight
            }

            6 -> {
                videoLayout.x = 0
                videoLayout.y = cellHeight * 2
                videoLayout.width = cellWidth
                videoLayout.height = cellHeight
            }

            7 -> {
                videoLayout.x = cellWidth
                videoLayout.y = cellHeight * 2
                videoLayout.width = cellWidth
                videoLayout.height = cellHeight
            }


            8 -> {
                videoLayout.x = cellWidth * 2
                videoLayout.y = cellHeight * 2
                videoLayout.width = cellWidth
                videoLayout.height = cellHeight
            }
        }

        return videoLayout
    }

    /**
     * Index 0 gets the whole top third, 720x426 on the mixed canvas, and indices 1..6 fill two
     * rows of three 240x426 cells beneath it, left to right.
     */
    private fun sevenPeople(
        videoLayout: NERtcLiveStreamUserTranscoding,
        index: Int,
        videoWidth: Int,
        videoHeight: Int
    ): NERtcLiveStreamUserTranscoding {
        var cellWidth = videoWidth / 3
        var cellHeight = videoHeight / 3
        when (index) {
            0 -> {
                videoLayout.x = 0
                videoLayout.y = 0
                videoLayout.width = videoWidth
                videoLayout.height = cellHeight
            }

            1 -> {
                videoLayout.x = 0
                videoLayout.y = cellHeight
                videoLayout.width = cellWidth
                videoLayout.height = cellHeight
            }

            2 -> {
                videoLayout.x = cellWidth
                videoLayout.y = cellHeight
                videoLayout.width = cellWidth
                videoLayout.height = cellHeight
            }

            3 -> {
                videoLayout.x = cellWidth * 2
                videoLayout.y = cellHeight
                videoLayout.width = cellWidth
                videoLayout.height = cellHeight
            }

            4 -> {
                videoLayout.x = 0
                videoLayout.y = cellHeight * 2
                videoLayout.width = cellWidth
                videoLayout.height = cellHeight
            }

            5 -> {
                videoLayout.x = cellWidth
                videoLayout.y = cellHeight * 2
                videoLayout.width = cellWidth
                videoLayout.height = cellHeight
            }


            6 -> {
                videoLayout.x = cellWidth * 2
                videoLayout.y = cellHeight * 2
                videoLayout.width = cellWidth
                videoLayout.height = cellHeight
            }
        }
        return videoLayout
    }

    /**
     * Gives the only anchor the whole canvas; the video flag read from ConstansHelper is logged
     * and does not change the geometry.
     */
    private fun single(
        videoLayout: NERtcLiveStreamUserTranscoding,
        width: Int,
        height: Int,
        imageInfo: NERtcLiveStreamImageInfo,
        layout: NERtcLiveStreamLayout
    ): NERtcLiveStreamUserTranscoding {
        videoLayout.x = 0
        videoLayout.y = 0
        videoLayout.width = width
        videoLayout.height = height

        Log.d(TAG, "single: ${ConstansHelper.instance.isEnableVideo}")


        return videoLayout
    }


    /**
     * Two columns by three rows in reading order; on 720x1280 each cell is 360x426, so index 4
     * starts at (0, 852) and index 5 at (360, 852).
     */
    private fun sixPeople(
        videoLayout: NERtcLiveStreamUserTranscoding,
        index: Int,
        videoWidth: Int,
        videoHeight: Int
    ): NERtcLiveStreamUserTranscoding {
        var cellWidth = videoWidth / 2
        var cellHeight = videoHeight / 3
        when (index) {
            0 -> {
                videoLayout.x = 0
                videoLayout.y = 0
                videoLayout.width = cellWidth
                videoLayout.height = cellHeight
            }

            1 -> {
                videoLayout.x = cellWidth
                videoLayout.y = 0
                videoLayout.width = cellWidth
                videoLayout.height = cellHeight
            }

            2 -> {
                videoLayout.x = 0
                videoLayout.y = cellHeight
                videoLayout.width = cellWidth
                videoLayout.height = cellHeight
            }

            3 -> {
                videoLayout.x = cellWidth
                videoLayout.y = cellHeight
                videoLayout.width = cellWidth
                videoLayout.height = cellHeight
            }

            4 -> {
                videoLayout.x = 0
                videoLayout.y = cellHeight * 2
                videoLayout.width = cellWidth
                videoLayout.height = cellHeight
            }

            5 -> {
                videoLayout.x = cellWidth
                videoLayout.y = cellHeight * 2
                videoLayout.width = cellWidth
                videoLayout.height = cellHeight
            }

        }
        return videoLayout
    }

    /**
     * Index 0 takes the full-width top half (720x640) and indices 1 and 2 split the bottom half
     * into 360x640 cells; any other index leaves the object as it was.
     */
    private fun threePeople(
        videoLayout: NERtcLiveStreamUserTranscoding,
        index: Int,
        videoWidth: Int,
        videoHeight: Int
    ): NERtcLiveStreamUserTranscoding {
        var cellWidth = videoWidth / 2
        var cellHeight = videoHeight / 2
        if (index == 0) {
            videoLayout.x = 0
            videoLayout.y = 0
            videoLayout.width = videoWidth
            videoLayout.height = cellHeight
        } else if (index == 1) {
            videoLayout.x = 0
            videoLayout.y = cellHeight
            videoLayout.width = cellWidth
            videoLayout.height = cellHeight
        } else if (index == 2) {
            videoLayout.x = cellWidth
            videoLayout.y = cellHeight
            videoLayout.width = cellWidth
            videoLayout.height = cellHeight
        }
        return videoLayout
    }

    /**
     * Stacks the two anchors vertically, each spanning the full width and half the height: 720x640
     * on the mixed canvas, with index 1 starting at y=640.
     */
    private fun twoPeople(
        videoLayout: NERtcLiveStreamUserTranscoding,
        index: Int,
        videoWidth: Int,
        videoHeight: Int,
        imageInfo: NERtcLiveStreamImageInfo,
        layout: NERtcLiveStreamLayout
    ): NERtcLiveStreamUserTranscoding {

        var cellHeight = videoHeight / 2
        if (index == 0) {
            videoLayout.x = 0
            videoLayout.y = 0
            videoLayout.width = videoWidth
            videoLayout.height = cellHeight
        } else if (index == 1) {
            videoLayout.x = 0
            videoLayout.y = cellHeight
            videoLayout.width = videoWidth
            videoLayout.height = cellHeight
        }
        return videoLayout
    }


    /**
     * Sends the task to the SDK as an update of the task with the same taskId. On errCode 0 the
     * callback sets the global live status to "1"; any other code is only logged. setMixLayout
     * calls it when the recorder status is not "0" or an add fails with several anchors, and
     * setSingleLayout calls it every time.
     */
    private fun updateLiveStreamTask(liveTask: NERtcLiveStreamTaskInfo) {
        NERtcEx.getInstance().updateLiveStreamTask(liveTask,
            object : UpdateLiveTaskCallback {
                override fun onUpdateLiveStreamTask(taskId: String?, errCode: Int) {
                    if (errCode == 0) ConstansHelper.instance.liveStatus = "1"
                    Log.d(TAG, "updateLiveStreamTask:Mix " + errCode + " " + taskId)
                }
            })
    }

    /**
     * Adds an anchor to the recorder's list; the next setMixLayout picks its grid from the new
     * count. Does nothing after release().
     */
    fun addAnchorUids(uid: Long) {
        liveRecorder?.addUser(uid)
    }

    /**
     * Returns the default display's height in pixels; if the window manager has no default
     * display, the fresh DisplayMetrics stays unfilled and 0 is returned.
     */
    fun getScreenHeight(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay?.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    /**
     * Same lookup as getScreenHeight but returns the width, likewise 0 when there is no default
     * display.
     */
    fun getScreenWidth(context: Context): Int {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay?.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    /**
     * Clears the shared instance so the next getInstance() builds a fresh one. Code still holding
     * this object keeps it, now with liveRecorder null.
     */
    fun release() {
        instance?.let {
            instance = null
        }
        // From here on setMixLayout and setSingleLayout throw at their !! check, while the setters
        // and the add/remove anchor calls silently do nothing.
        liveRecorder = null
        isAddTaskStream = false
    }

    /**
     * Removes an anchor so the next setMixLayout lays out one fewer cell; going from 5 anchors to
     * 4 switches from fivePeople's strip-plus-grid to fourPeople's 2x2 grid.
     */
    fun removeAnchorUids(uid: Long) {
        liveRecorder?.removeUser(uid)
    }

    /**
     * Returns -1 without calling the SDK when no NERtcEx instance is available, otherwise whatever
     * removeLiveStreamTask returns. The deletion result arrives later in the callback and is only
     * logged, and the recorder is left unchanged.
     */
    fun removeLiveTask(taskId: String?): Int {
        if (null == NERtcEx.getInstance()) {
            return -1
        }
        return NERtcEx.getInstance().removeLiveStreamTask(taskId,
            object : DeleteLiveTaskCallback {
                override fun onDeleteLiveStreamTask(taskId: String?, errCode: Int) {
                    Log.d(TAG, "onDeleteLiveStreamTask:single " + taskId + "  " + errCode)
                }
            })

    }

    /**
     * Chooses whose video setSingleLayout pushes; setMixLayout does not read it.
     */
    fun setFocusUserUid(uid: Long) {
        liveRecorder?.focusAnchorUid = uid
    }

    /**
     * Copies the push target into the recorder, using channelId as the task id, and adds the host
     * anchor to the anchor list. pushUrl and liveStatus are asserted non-null, and anchorUid must
     * parse as a Long or toLong throws. When liveRecorder is null, each ?. assignment is skipped
     * along with its right-hand side, so nothing is stored. The liveStatus stored here later
     * decides add versus update in setMixLayout.
     */
    fun setLiveRecorder(pushUrl: String?, anchorUid: String, channelId: String, liveStatus: String?) {
        liveRecorder?.pushUrl = pushUrl!!
        liveRecorder?.anchorUid = anchorUid.toLong()
        liveRecorder?.taskId = channelId
        liveRecorder?.liveStatus = liveStatus!!
        Log.d(TAG, "setLiveRecorder: ${liveRecorder?.pushUrl}")
        liveRecorder?.addUser(anchorUid.toLong())
    }

    /**
     * 布局调整
     */
    fun setMixLayout() {
        // Taken as a local so the callback below keeps the same recorder even if release() nulls
        // liveRecorder in the meantime. Throws if release() has already run.
        val recorder = liveRecorder!!
        val mixLayout = NERtcLiveStreamTaskInfo()
        mixLayout.taskId = recorder.taskId
        Log.d(TAG, "setMixLayout: ${recorder.taskId}")
        mixLayout.url = recorder.pushUrl
        // Video mode with server recording off; the whole task is rebuilt on every call, so the
        // full layout is sent each time rather than a diff.
        mixLayout.serverRecordEnabled = false
        mixLayout.liveMode = NERtcLiveStreamTaskInfo.NERtcLiveStreamMode.kNERtcLsModeVideo
        val layout: NERtcLiveStreamLayout = NERtcLiveStreamLayout()
        layout.userTranscodingList = java.util.ArrayList<NERtcLiveStreamUserTranscoding>()
        layout.width = 720
        layout.height = 1280
        layout.backgroundColor = Color.parseColor("#000000")
        mixLayout.layout = layout
        // Each anchor gets a fresh transcoding object that the chosen helper positions in place
        // and returns. The objects are collected here and appended to the layout after the loop.
        val userTranscodeList =
            java.util.ArrayList<NERtcLiveStreamUserTranscoding>()
        // The cell maths uses these copies of the canvas size, so cells are computed against
        // 720x1280.
        val width = 720
        val height = 1280

        // The range 0..size-1 is empty when there are no anchors, so an empty layout is still
        // sent.
        for (i in 0..recorder.anchorUids!!.size - 1) {
            val imageInfo = NERtcLiveStreamImageInfo()
            val videoLayout = NERtcLiveStreamUserTranscoding()
            // elementAt(i) walks to position i of anchorUids, so screen placement follows the
            // collection's iteration order.
            videoLayout.uid = recorder.anchorUids!!.elementAt(i)
            Log.d(TAG, "setMixLayout: ${recorder.anchorUids!!.elementAt(i)}")
            videoLayout.audioPush = true
            videoLayout.videoPush = true
            videoLayout.adaption =
                NERtcLiveStreamUserTranscoding.NERtcLiveStreamVideoScaleMode.kNERtcLsModeVideoScaleCropFill
            // The helper is chosen from the total anchor count, not from i, so all cells in one
            // call come from the same arrangement. With 3 anchors, index 0 gets the top half and
            // indices 1 and 2 split the bottom.
            when (recorder.anchorUids!!.size) {
                1 -> userTranscodeList.add(
                    single(
                        videoLayout,
                        width,
                        height,
                        imageInfo,
                        layout
                    )
                )

                2 -> userTranscodeList.add(
                    twoPeople(
                        videoLayout,
                        i,
                        width,
                        height,
                        imageInfo,
                        layout
                    )
                )


                3 -> userTranscodeList.add(
                    threePeople(
                        videoLayout,
                        i, width, height
                    )
                )

                4 -> userTranscodeList.add(
                    fourPeople(
                        videoLayout,
                        i, width, height
                    )
                )

                5 -> userTranscodeList.add(
                    fivePeople(
                        videoLayout,
                        i, width, height
                    )
                )

                6 -> userTranscodeList.add(
                    sixPeople(
                        videoLayout,
                        i, width, height
                    )
                )

                7 -> userTranscodeList.add(
                    sevenPeople(
                        videoLayout,
                        i, width, height
                    )
                )

                8 -> userTranscodeList.add(
                    eightPeople(
                        videoLayout,
                        i, width, height
                    )
                )

                // With ten or more anchors the else branch below adds the anchor without setting
                // any position or size.
                9 -> userTranscodeList.add(
                    ninePeople(
                        videoLayout,
                        i, width, height
                    )
                )

                else -> userTranscodeList.add(videoLayout)

            }

        }
        // The positioned entries are copied into the list created for the layout above, before the
        // task is sent.
        layout.userTranscodingList.addAll(userTranscodeList)

        Log.d(TAG, "updateLiveStreamTask:${" "}${recorder.anchorUids!!.size}${" "}${isAddTaskStream}${" "}${recorder.anchorUid}${" "}${CommonTextHelper.localVideoUserId}")
        // The recorder's liveStatus, set through setLiveRecorder, decides the call: "0" adds the
        // task and any other value sends it as an update.
        if (recorder.liveStatus == "0") {
            NERtcEx.getInstance().addLiveStreamTask(mixLayout,
                object : AddLiveTaskCallback {
                    override fun onAddLiveStreamTask(
                        taskId: String?,
                        errCode: Int
                    ) {
                        // Live status becomes "1" only when the add succeeds, so a failed add is
                        // tried again on the next mix layout.
                        if (errCode == 0) ConstansHelper.instance.liveStatus = "1"
                        Log.d(TAG, "addLiveStreamTask: " + errCode + " " + taskId)
                        // On failure with more than one anchor, the same task info is resent as an
                        // update; with one anchor or none, a failed add is only logged.
                        if (errCode == 0) {
                            Log.d(TAG, "addLiveStreamTask: success")
                        } else if (recorder.anchorUids!!.size > 1) {
                            updateLiveStreamTask(mixLayout)
                        }
                    }
                })
        } else {
            updateLiveStreamTask(mixLayout)
        }
    }

    /**
     * 只推焦点主播的单人布局
     */
    fun setSingleLayout() {
        val recorder = liveRecorder!!
        // Built fresh with the same task id and push URL as the mix task, so the update targets
        // the task setMixLayout works on.
        val layoutInfo = NERtcLiveStreamTaskInfo()
        layoutInfo.taskId = recorder.taskId
        Log.d(TAG, "setMixLayout: ${recorder.taskId}")
        layoutInfo.url = recorder.pushUrl
        layoutInfo.serverRecordEnabled = false
        layoutInfo.liveMode = NERtcLiveStreamTaskInfo.NERtcLiveStreamMode.kNERtcLsModeVideo
        val layout = NERtcLiveStreamLayout()
        layout.userTranscodingList = ArrayList<NERtcLiveStreamUserTranscoding>()
        layout.width = 720
        layout.height = 1080
        layout.backgroundColor = Color.parseColor("#000000")
        layoutInfo.layout = layout
        val userTranscoding =
            NERtcLiveStreamUserTranscoding()
        // Uses focusAnchorUid whatever the anchor list holds, as one cell with zOrder 100 covering
        // the full 720x1080 canvas.
        userTranscoding.uid = recorder.focusAnchorUid
        userTranscoding.audioPush = true
        userTranscoding.videoPush = true
        userTranscoding.zOrder = 100
        userTranscoding.adaption = NERtcLiveStreamUserTranscoding.NERtcLiveStreamVideoScaleMode.kNERtcLsModeVideoScaleCropFill
        userTranscoding.x = 0
        userTranscoding.y = 0
        userTranscoding.width = 720
        userTranscoding.height = 1080
        layout.userTranscodingList.add(userTranscoding)

        // Always sent as an update, never an add, whatever the recorder's liveStatus is.
        updateLiveStreamTask(layoutInfo)
    }

    companion object {

        @Volatile
        private var instance: WYLiveAnchor? = null

        /**
         * Double-checked locking: the unlocked read is the fast path, and the second check inside
         * synchronized stops two threads that both saw null from each creating an object.
         */
        fun getInstance(): WYLiveAnchor {
            return instance ?: synchronized(this) {
                instance ?: WYLiveAnchor().also { instance = it }
            }
        }
    }
}
