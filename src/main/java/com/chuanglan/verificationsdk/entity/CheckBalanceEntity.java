/*
 * Carries the result code of a balance check, read through getCode.
 */
package com.chuanglan.verificationsdk.entity;

/**
 * 余额查询结果，code为"200000"时余额充足
 */
public class CheckBalanceEntity {
    private String code;

    public String getCode() {
        return code;
    }
}
