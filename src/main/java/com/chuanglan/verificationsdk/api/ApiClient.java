package com.chuanglan.verificationsdk.api;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * API客户端工具类
 */
public class ApiClient {

    /**
     * 创建fym服务
     * @return fym服务
     */
    public ApiService createFymService() {
        // Each call builds a new Retrofit instance and service. Nothing is cached between
        // requests.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrls.FYM_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // The paths in ApiService begin with "/", so Retrofit resolves them against the host root.
        // Any path in the base URL is dropped.
        return retrofit.create(ApiService.class);
    }
    
    /**
     * 创建api服务
     * @return api服务
     */
    public ApiService createApiService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrls.API_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(ApiService.class);
    }

    /**
     * 余额查询
     * @param appId 应用id
     * @param timestamp 请求时间戳
     * @param randoms 随机数
     * @param sign 签名
     * @return 请求结果
     */
    public Call<ResponseBody> validBalance(String appId, String timestamp, String randoms, String sign) {
        // The sign passed in must already cover the other three values. This method only copies it
        // into the form fields.
        Map<String, String> params = ParamsBuilder.getInstance().buildBaseParams(appId, timestamp, randoms, sign);
        // Returns an unexecuted Call. Nothing is sent until the caller runs execute or enqueue.
        return createApiService().validBalance(params);
    }

    /**
     * 数字验证
     * @param appId 应用id
     * @param client 客户端类型
     * @param mobile 手机号码
     * @param imeiCode 设备码
     * @param validateType 验证类型
     * @param validateNumber 验证编号
     * @param validateTime 验证时间
     * @param relationNo 关联编号
     * @param timestamp 时间戳
     * @param randoms 随机数
     * @param sign 签名
     * @return 请求结果
     */
    public Call<ResponseBody> numVerify(String appId, String client, String mobile, String imeiCode,
                                      String validateType, String validateNumber, String validateTime,
                                      String relationNo, String timestamp, String randoms, String sign) {
        // The same eleven fields go to the number, word and slide endpoints. Only the endpoint
        // path differs.
        Map<String, String> params = ParamsBuilder.getInstance().buildFullParams(appId, client, mobile, imeiCode,
                validateType, validateNumber, validateTime, relationNo, timestamp, randoms, sign);
        // The returned Call must still be executed or enqueued by the caller.
        return createApiService().numVerify(params);
    }

    /**
     * 文字验证
     * @param appId 应用id
     * @param client 客户端类型
     * @param mobile 手机号码
     * @param imeiCode 设备码
     * @param validateType 验证类型
     * @param validateNumber 验证编号
     * @param validateTime 验证时间
     * @param relationNo 关联编号
     * @param timestamp 时间戳
     * @param randoms 随机数
     * @param sign 签名
     * @return 请求结果
     */
    public Call<ResponseBody> wordVerify(String appId, String client, String mobile, String imeiCode,
                                       String validateType, String validateNumber, String validateTime,
                                       String relationNo, String timestamp, String randoms, String sign) {
        Map<String, String> params = ParamsBuilder.getInstance().buildFullParams(appId, client, mobile, imeiCode,
                validateType, validateNumber, validateTime, relationNo, timestamp, randoms, sign);
        return createApiService().wordVerify(params);
    }

    /**
     * 滑动验证
     * @param appId 应用id
     * @param client 客户端类型
     * @param mobile 手机号码
     * @param imeiCode 设备码
     * @param validateType 验证类型
     * @param validateNumber 验证编号
     * @param validateTime 验证时间
     * @param relationNo 关联编号
     * @param timestamp 时间戳
     * @param randoms 随机数
     * @param sign 签名
     * @return 请求结果
     */
    public Call<ResponseBody> slideVerify(String appId, String client, String mobile, String imeiCode,
                                        String validateType, String validateNumber, String validateTime,
                                        String relationNo, String timestamp, String randoms, String sign) {
        Map<String, String> params = ParamsBuilder.getInstance().buildFullParams(appId, client, mobile, imeiCode,
                validateType, validateNumber, validateTime, relationNo, timestamp, randoms, sign);
        return createApiService().slideVerify(params);
    }
}
