package com.chuanglan.verificationsdk.api;

/**
 * API基础URL配置
 */
public class ApiUrls {
    // api服务前缀
    public static final String API_BASE_URL = System.getProperty("verification.api.url", "https://api.verification.example/");
    
    // fym服务前缀
    public static final String FYM_BASE_URL = "https://fym.verification.example/";
}
