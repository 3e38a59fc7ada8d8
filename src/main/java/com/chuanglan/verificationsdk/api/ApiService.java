package com.chuanglan.verificationsdk.api;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * API服务接口定义
 */
public interface ApiService {
    
    /**
     * 余额查询
     * @param params 请求参数
     * @return 请求响应结果
     */
    @FormUrlEncoded
    @POST("/open/valid-balance")
    Call<ResponseBody> validBalance(@FieldMap Map<String, String> params);

    /**
     * 数字验证
     * @param params 请求参数
     * @return 请求响应结果
     */
    @FormUrlEncoded
    @POST("/open/secondid/num-verify")
    Call<ResponseBody> numVerify(@FieldMap Map<String, String> params);

    /**
     * 文字验证
     * @param params 请求参数
     * @return 请求响应结果
     */
    @FormUrlEncoded
    @POST("/open/secondid/word-verify")
    Call<ResponseBody> wordVerify(@FieldMap Map<String, String> params);

    /**
     * 滑动验证
     * @param params 请求参数
     * @return 请求响应结果
     */
    @FormUrlEncoded
    @POST("/open/secondid/slide-verify")
    Call<ResponseBody> slideVerify(@FieldMap Map<String, String> params);
}
