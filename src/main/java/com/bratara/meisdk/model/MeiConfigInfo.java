/*
 * Configuration bundle for the SDK: content text, version name and code, logo, link and tip or
 * guide image addresses, an admin email address, two feature flags, and a list of per-company
 * DefineInfo entries. Apart from the accessors, its only behaviour is finDefineInfo, which looks
 * up an entry in that list by company name and never returns null.
 */
package com.bratara.meisdk.model;

import java.util.ArrayList;
import java.util.List;

public class MeiConfigInfo {
    /**
     * content, versionCode, guideImages and the two flags have explicit defaults, so a new
     * instance reports an empty string, 0 or false for them, while the other strings start as
     * null.
     */
    private String content = "";
    private String version;
    private int versionCode = 0;
    private String logoUrl;
    private String simpleUrl;
    private String adminEmailAddress;
    private String description;
    private String tipImageUrl1;
    private String tipImageUrl2;
    private boolean useYearCount = false;
    private String guideImages = "";
    /**
     * Starts as an empty list so finDefineInfo can iterate it before any setter runs; if
     * setDefineInfoList replaces it with null, that lookup throws NullPointerException.
     */
    private List<DefineInfo> defineInfoList = new ArrayList<>();
    private boolean useOwnServer = false;

    private String guideImageUrl1;
    private String guideImageUrl2;
    private String guideImageUrl3;

    public String getContent() {
        return content;
    }

    public boolean isUseOwnServer() {
        return useOwnServer;
    }

    public void setUseOwnServer(boolean useOwnServer) {
        this.useOwnServer = useOwnServer;
    }

    public List<DefineInfo> getDefineInfoList() {
        return defineInfoList;
    }

    public void setDefineInfoList(List<DefineInfo> defineInfoList) {
        this.defineInfoList = defineInfoList;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getGuideImages() {
        return guideImages;
    }

    public void setGuideImages(String guideImages) {
        this.guideImages = guideImages;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isUseYearCount() {
        return useYearCount;
    }

    public void setUseYearCount(boolean useYearCount) {
        this.useYearCount = useYearCount;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getSimpleUrl() {
        return simpleUrl;
    }

    public String getAdminEmailAddress() {
        return adminEmailAddress;
    }

    public void setSimpleUrl(String simpleUrl) {
        this.simpleUrl = simpleUrl;
    }

    public void setAdminEmailAddress(String adminEmailAddress) {
        this.adminEmailAddress = adminEmailAddress;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTipImageUrl1() {
        return tipImageUrl1;
    }

    public String getTipImageUrl2() {
        return tipImageUrl2;
    }

    public void setTipImageUrl1(String tipImageUrl1) {
        this.tipImageUrl1 = tipImageUrl1;
    }

    public void setTipImageUrl2(String tipImageUrl2) {
        this.tipImageUrl2 = tipImageUrl2;
    }

    public String getGuideImageUrl1() {
        return guideImageUrl1;
    }


    public String getGuideImageUrl2() {
        return guideImageUrl2;
    }

    public String getGuideImageUrl3() {
        return guideImageUrl3;
    }

    public void setGuideImageUrl1(String guideImageUrl1) {
        this.guideImageUrl1 = guideImageUrl1;
    }

    public void setGuideImageUrl2(String guideImageUrl2) {
        this.guideImageUrl2 = guideImageUrl2;
    }

    public void setGuideImageUrl3(String guideImageUrl3) {
        this.guideImageUrl3 = guideImageUrl3;
    }

    public DefineInfo finDefineInfo(String code) {
        // A blank DefineInfo is the fallback. A code with no match therefore yields an object
        // whose companyName, versionName and updateName are null, with versionCode 0 and an empty
        // description.
        DefineInfo result = new DefineInfo();
        // The loop has no break, so when several entries share a company name, the last one in
        // list order is returned.
        for (DefineInfo item : defineInfoList) {
            // code is the receiver of equals. Entries with a null company name never match, but a
            // null code throws NullPointerException as soon as the list holds an entry.
            if (code.equals(item.getCompanyName())) {
                result = item;
            }
        }
        return result;
    }

    /**
     * Version details for one company entry; description defaults to the empty string, the other
     * strings to null and versionCode to 0.
     */
    public static class DefineInfo {
        private String companyName;
        private int versionCode;
        private String versionName;
        private String updateName;
        private String description = "";

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getUpdateName() {
            return updateName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void setUpdateName(String updateName) {
            this.updateName = updateName;
        }
    }
}
