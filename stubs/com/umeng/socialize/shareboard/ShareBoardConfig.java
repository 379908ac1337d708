// Stand-in for Umeng share (com.umeng.socialize.shareboard): the look of the share board.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public boolean indicatorVisibility = true;
    public String titleText = "";
    public int titleTextColor = 0xFF000000;
    public String cancelButtonText = "取消";
    public int backgroundColor = 0xFFFFFFFF;

    public ShareBoardConfig setIndicatorVisibility(boolean visible) {
        indicatorVisibility = visible;
        return this;
    }

    public ShareBoardConfig setTitleText(String text) {
        titleText = text;
        return this;
    }

    public ShareBoardConfig setTitleTextColor(int color) {
        titleTextColor = color;
        return this;
    }

    public ShareBoardConfig setCancelButtonText(String text) {
        cancelButtonText = text;
        return this;
    }

    public ShareBoardConfig setShareboardBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }
}
