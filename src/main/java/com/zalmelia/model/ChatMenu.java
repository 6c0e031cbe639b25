/*
 * Holds a menu id, a title and a resource id in public fields; the constructor sets them, and they
 * stay open to change because they are not final.
 */
package com.zalmelia.model;

/**
 * 聊天底部菜单项：菜单id、标题和图标资源
 */
public class ChatMenu {

    public int id;
    public String title;
    public int resId;

    public ChatMenu(int id, String title, int resId) {
        this.id = id;
        this.title = title;
        this.resId = resId;
    }

}
