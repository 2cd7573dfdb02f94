package com.ixbevia.app.dataBean;

// UPDATEAPP reply, read with fastjson; code is the string "200"
public class AppResponse {
    private String code;
    private VersionData data;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public VersionData getData() { return data; }
    public void setData(VersionData data) { this.data = data; }
}
