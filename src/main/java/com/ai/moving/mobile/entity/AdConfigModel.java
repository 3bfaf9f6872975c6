/*
 * Read-only model of one config response: its four fields have getters only, and toString lists
 * all of them. obj maps setting names to text values.
 */
package com.ai.moving.mobile.entity;

import java.util.Map;

/**
 * api/queryConfigByKey的返回：code为200时obj是该key的配置
 */
public class AdConfigModel {
    private int code;
    /**
     * 1表示关闭广告
     */
    private int closeAd;
    /**
     * 默认的广告模式
     */
    private int vacation;
    private Map<String, String> obj;

    public int getCode() {
        return code;
    }

    public int getCloseAd() {
        return closeAd;
    }

    public int getVacation() {
        return vacation;
    }

    /**
     * Returns the stored map itself, not a copy, and it can be null.
     */
    public Map<String, String> getObj() {
        return obj;
    }

    @Override
    public String toString() {
        return "AdConfigModel{" +
                "code=" + code +
                ", closeAd=" + closeAd +
                ", vacation=" + vacation +
                ", obj=" + obj +
                '}';
    }
}
