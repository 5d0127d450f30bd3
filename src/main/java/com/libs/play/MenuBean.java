/*
 * Holds one menu entry: its kind, a drawable resource id and a display label, all public and
 * mutable.
 */
package com.libs.play;

public class MenuBean {

    public MenuType menuType;
    public int drawableId;
    public String showName;

    public MenuBean(MenuType menuType, int drawableId, String showName) {
        this.menuType = menuType;
        this.drawableId = drawableId;
        this.showName = showName;
    }

    public enum MenuType {
        OneScreen, FourScreen, NineScreen, SixteenScreen, HD, Playback, PTZ, Cloud, LightLamp
    }

}
