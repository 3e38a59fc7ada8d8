package com.chuanglan.verificationsdk.api;

import java.util.HashMap;
import java.util.Map;

/**
 * 参数构建器工具类
 */
public class ParamsBuilder {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static ParamsBuilder instance = new ParamsBuilder();

    /**
     * 私有构造方法
     */
    private ParamsBuilder() {
    }

    /**
     * 获取单例实例
     * @return 参数构建器实例
     */
    public static ParamsBuilder getInstance() {
        return instance;
    }

    /**
     * 构建基础请求参数
     * @param appId 应用ID
     * @param timestamp 时间戳
     * @param randoms 随机数
     * @param sign 签名
     * @return 参数MAP
     */
    public Map<String, String> buildBaseParams(String appId, String timestamp, String randoms, String sign) {
        // A new map is built on every call, so callers may change the result without affecting
        // other requests.
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("timestamp", timestamp);
        params.put("randoms", randoms);
        params.put("sign", sign);
        return params;
    }

    /**
     * 构建完整请求参数
     * @param appId 应用ID
     * @param client 客户端类型
     * @param mobile 手机号码
     * @param imeiCode 设备码
     * @param validateType 验证类型
     * @param validateNumber 验证号码
     * @param validateTime 验证时间
     * @param relationNo 关联编号
     * @param timestamp 时间戳
     * @param randoms 随机数
     * @param sign 签名
     * @return 参数MAP
     */
    public Map<String, String> buildFullParams(String appId, String client, String mobile, String imeiCode,
                                             String validateType, String validateNumber, String validateTime,
                                             String relationNo, String timestamp, String randoms, String sign) {
        // These keys are the form field names sent to the server and must match the keys used when
        // the sign value was computed. Null arguments are stored as given.
        Map<String, String> params = new HashMap<>();
        // 基础参数
        params.put("appId", appId);
        params.put("timestamp", timestamp);
        params.put("randoms", randoms);
        
        // 验证相关参数
        params.put("client", client);
        params.put("mobile", mobile);
        params.put("imeiCode", imeiCode);
        params.put("validateType", validateType);
        params.put("validateNumber", validateNumber);
        params.put("validateTime", validateTime);
        params.put("relationNo", relationNo);
        
        // 签名
        params.put("sign", sign);
        return params;
    }
}
