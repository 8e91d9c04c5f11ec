/*
 * Declares a Gson TypeToken subclass that carries the full generic type List<RecordingFile>, which
 * erasure would otherwise lose, for deserializing stored recording lists.
 */
package com.caldavio.smartvm.meeting.utils

import com.google.gson.reflect.TypeToken
import com.caldavio.smartvm.meeting.bean.RecordingFile

class RecordingFileListType : TypeToken<List<RecordingFile>>(){

}
