/*
 * Declares the Retrofit endpoints for uploading a multipart file, downloading file bytes by id or
 * by link, and fetching a preview. Each call returns an RxJava Flowable, and the upload and
 * preview responses are wrapped in ApiResult.
 */
package cn.quadato.igs.common.attachment

import cn.quadato.igs.base.http.ApiResult
import cn.quadato.igs.common.data.PreviewResult

import io.reactivex.Flowable

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * 文件上传和下载API。
 */
interface AttachmentApi {

  /**
   * Sends the file part together with an "open" form field; AttachmentRepo always passes 0 here.
   */
  @Multipart
  @POST("blade-resource/oss/endpoint/put-file")
  fun uploadFile(
      @Part file: MultipartBody.Part,
      @Part("open") open: Int
  ): Flowable<ApiResult<Attachment>>

  /**
   * Uses the same multipart shape as uploadFile but posts to a separate endpoint path.
   */
  @Multipart
  @POST("blade-resource/oss/endpoint/put-file-for-secret-check")
  fun uploadFileForSecretCheck(
      @Part file: MultipartBody.Part,
      @Part("open") open: Int
  ): Flowable<ApiResult<Attachment>>

  /**
   * 通过附件Id获取文件流，
   *
   * @param id 文件id
   */
  @Streaming
  @GET("blade-resource/oss-resource/get-file")
  fun downloadFile(@Query("id") id: String): Flowable<ResponseBody>

  /**
   * 通过附件Url获取文件流，
   *
   * @param link 文件link
   */
  @Streaming
  @GET("blade-resource/oss-resource/get-file-link")
  fun downloadFileByLink(@Query("link") link: String): Flowable<ResponseBody>

  /**
   * Takes the attachment id, unlike downloadFileByLink, which takes the link itself.
   */
  @GET("alamo-kkfile/online-preview")
  fun getPreview(@Query("id") fileId: String): Flowable<ApiResult<PreviewResult>>
}
