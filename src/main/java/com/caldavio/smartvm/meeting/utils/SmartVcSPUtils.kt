/*
 * Keeps the current user's recording file list in shared preferences as JSON, under the key
 * "recording_file_" plus SmartVMSDK.instance.userId. The key is rebuilt on every call. When the
 * user id is null, reads return null and writes do nothing. saveRecordingFile is a
 * read-modify-write on top of getRecordingFileList, and updateRecordingFileList replaces the whole
 * stored list.
 */
package com.caldavio.smartvm.meeting.utils

import com.caldavio.smartvm.common_lib.utils.GsonUtils
import com.caldavio.smartvm.meeting.bean.RecordingFile
import com.caldavio.smartvm.meeting.helper.SmartVMSDK

object SmartVcSPUtils {
    fun getRecordingFileList(): List<RecordingFile>? {
        // The TypeToken subclass supplies the generic List<RecordingFile> type that Gson needs to
        // build typed elements.
        val type = RecordingFileListType().type
        return SmartVMSDK.instance.userId?.let { SPUtils.get(Utils.getApp(), "recording_file_$it", "") as String
        }?.let {
            GsonUtils.fromJson<List<RecordingFile>>(it, type)
        }
    }

    fun saveRecordingFile(recordingFile: RecordingFile) {
        // Copies the stored list into a new one and puts the new file at index 0, so the list is
        // newest first. Entries are neither deduplicated nor capped.
        val recordingFileList = ArrayList<RecordingFile>()
        getRecordingFileList()?.let {
            recordingFileList.addAll(it)
        }
        recordingFileList.add(0, recordingFile)
        SmartVMSDK.instance.userId?.let {
            SPUtils.put(
                context = Utils.getApp(),
                key = "recording_file_$it",
                value = GsonUtils.toJson(recordingFileList)
            )
        }
    }

    fun updateRecordingFileList(recordingFileList: ArrayList<RecordingFile>) {
        SmartVMSDK.instance.userId?.let {
            SPUtils.put(
                context = Utils.getApp(),
                key = "recording_file_$it",
                value = GsonUtils.toJson(recordingFileList)
            )
        }
    }
}
