/*
 * Plain String holder for one banner; id can be set but has no getter.
 */
package com.base.myandroidlibrary.basedata;

/**
 * One banner: bannertypes "1" opens articleId, "2" the special articleProjectId, "3" the link url.
 */
public class BannerInfo {
    private String id;
    private String photoUrl;
    private String url;
    /**
     * Held as text, so compare with string literals, e.g. "2".equals(value), since == on strings
     * compares identity.
     */
    private String bannertypes;
    private String articleId;
    private String articleProjectId;

    public void setId(String id) {
        this.id = id;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBannertypes() {
        return bannertypes;
    }

    public void setBannertypes(String bannertypes) {
        this.bannertypes = bannertypes;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleProjectId() {
        return articleProjectId;
    }

    public void setArticleProjectId(String articleProjectId) {
        this.articleProjectId = articleProjectId;
    }
}
