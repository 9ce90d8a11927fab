package com.lordevel.app.model;

/**
 * <p>the latest app version and where to download it</p>
 */
public class Version {
    public String latest_version;
    public String download_url;
}
