package com.socialize.ui.actionbar;

/**
 * STAND-IN for the Socialize SDK's action bar options. The stand-in bar uses the colours and the
 * gravity; the rest is kept as given.
 */
public class ActionBarOptions {
    private int gravity;
    private int backgroundColor;
    private int textColor;

    public int getGravity() {
        return gravity;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    /**
     * This setter and each one below it discard their argument, so none of these settings reach
     * the bar that ActionBarUtils draws.
     */
    public void setHideShare(boolean hide) {
    }

    public void setAddScrollView(boolean add) {
    }

    public void setAccentColor(int color) {
    }

    public void setFillColor(int color) {
    }

    public void setHighlightColor(int color) {
    }

    public void setLikeIconResourceId(int id) {
    }

    public void setLikeIconActiveResourceId(int id) {
    }

    public void setCommentIconResourceId(int id) {
    }

    public void setShareIconResourceId(int id) {
    }

    public void setViewIconResourceId(int id) {
    }
}
