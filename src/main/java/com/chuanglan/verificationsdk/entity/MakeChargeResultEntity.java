/*
 * Carries the status number of a charge result, read through getChargeStatus.
 */
package com.chuanglan.verificationsdk.entity;

/**
 * 校验收费结果，chargeStatus为1时收费成功
 */
public class MakeChargeResultEntity {
    private int chargeStatus;

    public int getChargeStatus() {
        return chargeStatus;
    }
}
