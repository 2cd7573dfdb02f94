/*
 * Version details of the update reply: numeric version code, display name, force flag,
 * introduction text and download URL. Unlike most reply classes here, it has public setters, which
 * a setter-based reader such as fastjson uses to fill it.
 */
package com.ixbevia.app.dataBean;

// UPDATEAPP data, read with fastjson; force_update "1" = forced
public class VersionData {
    /**
     * An int, so it can be compared numerically with an installed version code.
     */
    private int version_code;
    private String version_name;
    /**
     * A string, so the check against "1" must compare text. Any other value, null included, is not
     * the forced case.
     */
    private String force_update;
    private String app_introduce;
    private String app_download_url;

    public int getVersion_code() { return version_code; }
    public void setVersion_code(int version_code) { this.version_code = version_code; }
    public String getVersion_name() { return version_name; }
    public void setVersion_name(String version_name) { this.version_name = version_name; }
    public String getForce_update() { return force_update; }
    public void setForce_update(String force_update) { this.force_update = force_update; }
    public String getApp_introduce() { return app_introduce; }
    public void setApp_introduce(String app_introduce) { this.app_introduce = app_introduce; }
    public String getApp_download_url() { return app_download_url; }
    public void setApp_download_url(String app_download_url) { this.app_download_url = app_download_url; }
}
