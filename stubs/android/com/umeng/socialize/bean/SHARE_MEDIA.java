// Stand-in for the Umeng share SDK (com.umeng.socialize): the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), WEIXIN_FAVORITE("微信收藏"), MORE("更多"), SMS("短信"), EMAIL("邮件"),
    FLICKR("Flickr"), FOURSQUARE("Foursquare"), TUMBLR("Tumblr"), POCKET("Pocket"), PINTEREST("Pinterest"),
    INSTAGRAM("Instagram"), GOOGLEPLUS("Google+"), YNOTE("有道云笔记"), EVERNOTE("印象笔记");

    private final String mShowWord;

    SHARE_MEDIA(String showWord) {
        mShowWord = showWord;
    }

    /** The label the share board shows. */
    public String getShowWord() {
        return mShowWord;
    }
}
