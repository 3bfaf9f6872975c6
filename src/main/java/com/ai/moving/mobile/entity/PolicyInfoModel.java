/*
 * Read-only response model. A nested Obj holds the page address, and the outer toString includes
 * Obj's own toString.
 */
package com.ai.moving.mobile.entity;

/**
 * api/getPolicyInfo的返回：code为200时obj.pageUrl是政策页面的地址
 */
public class PolicyInfoModel {
    private int code;
    private Obj obj;

    public int getCode() {
        return code;
    }

    /**
     * Can be null when the response carried no obj; check it before calling getPageUrl.
     */
    public Obj getObj() {
        return obj;
    }

    @Override
    public String toString() {
        return "PolicyInfoModel{" +
                "code=" + code +
                ", obj=" + obj +
                '}';
    }

    public static class Obj {
        private String pageUrl;

        public String getPageUrl() {
            return pageUrl;
        }

        @Override
        public String toString() {
            return "Obj{" +
                    "pageUrl='" + pageUrl + '\'' +
                    '}';
        }
    }
}
