// Stand-in for the Umeng share SDK (com.umeng.socialize): one entry of the share board.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
    public String mShowWord;

    public SnsPlatform(String showWord) {
        mShowWord = showWord;
    }
}
