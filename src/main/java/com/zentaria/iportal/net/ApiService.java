package com.zentaria.iportal.net;

import java.util.WeakHashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 定义服务的网络接口
 *
 */
public interface ApiService {

    /**
     * GET 请求
     */
    @GET
    Call<String> getForm(@Url String url, @QueryMap WeakHashMap<String, Object> params);


    /**
     * Sends bundleId as the apiID header and apiId as the userKey header, with params
     * form-encoded. A null value in params makes Retrofit throw when the request is built. The
     * reply comes back as a raw ResponseBody with no converter.
     */
    @FormUrlEncoded
    @POST//添加 apiID、userKey header
    Call<ResponseBody> postSignedBytes(@Header("apiID") String bundleId, @Header("userKey") String apiId, @Url String url, @FieldMap WeakHashMap<String, Object> params);


    /**
     * POST 请求
     */
    @FormUrlEncoded
    @POST
    Call<String> postForm(@Url String url,
                        @FieldMap WeakHashMap<String, Object> params);

    /**
     * 添加 apiID、userKey header
     *
     * @param bundleId apiID
     * @param apiId    userKey
     * @param url      url
     * @param params   表单参数
     * @return Call
     */
    @FormUrlEncoded
    @POST
    Call<String> postSignedForm(@Header("apiID") String bundleId, @Header("userKey") String apiId, @Url String url, @FieldMap WeakHashMap<String, Object> params);

    /**
     * 非密文 POST 请求
     */

    @POST
    Call<String> postBody(@Url String url, @Body RequestBody body);


    /**
     * 上传文件
     *
     * @param url  url
     * @param file 文件
     * @return Call
     */
    @Multipart
    @POST
    Call<String> uploadFile(@Url String url,
                          @Part MultipartBody.Part file);


    @POST
    Call<String> postAuthBody(@Header("Authorization") String token, @Url String url, @Body RequestBody body);

    /**
     * 添加 apiID、userKey header
     *
     * @param bundleId apiID
     * @param apiId    userKey
     * @param url      url
     * @param body     请求体
     * @return Call
     */
    @POST
    Call<String> postSignedBody(@Header("apiID") String bundleId, @Header("userKey") String apiId, @Url String url, @Body RequestBody body);


    /***
     * PUT 请求
     */
    @FormUrlEncoded
    @PUT
    Call<String> putForm(@Url String url,
                       @FieldMap WeakHashMap<String, Object> params);


    /**
     * Unlike putForm, the body goes out unchanged with the media type it was created with.
     * RestClient only uses it when the shared params map is empty.
     */
    @PUT
    Call<String> putBody(@Url String url, @Body RequestBody body);


    /***
     * DELETE 请求
     */
    @DELETE
    Call<String> deleteForm(@Url String url,
                          @QueryMap WeakHashMap<String, Object> params);

    /**
     * 下载文件
     *
     * @param url    下载地址
     * @param params 其他参数
     * @return Call
     */
    @GET
    @Streaming//二进制文件，否则无法下载，无法获取ResponseBody
    Call<ResponseBody> downloadBytes(@Url String url,
                         @QueryMap WeakHashMap<String, Object> params);

}
