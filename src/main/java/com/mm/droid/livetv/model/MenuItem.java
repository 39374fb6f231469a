/*
 * Describes one menu entry: a string id, a numeric menu id, a name, a tag, a sort value, and
 * selected and shown flags, each with a plain getter and setter.
 */
package com.mm.droid.livetv.model;

public class MenuItem {
    private String id;
    /**
     * The two boolean fields get accessors isSel and isShow and setters setSel and setShow,
     * without the extra "is" in the setter names.
     */
    private boolean isSel;
    private boolean isShow;
    private int menuId;
    private String menuName;
    private String menuTag;
    /**
     * Defaults to 0 like the other int field, so items whose sort was never set tie when ordered
     * by this value.
     */
    private int sort;

    public String getId() {
        return this.id;
    }

    public int getMenuId() {
        return this.menuId;
    }

    public String getMenuName() {
        return this.menuName;
    }

    public String getMenuTag() {
        return this.menuTag;
    }

    public int getSort() {
        return this.sort;
    }

    public boolean isSel() {
        return this.isSel;
    }

    public boolean isShow() {
        return this.isShow;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public void setMenuTag(String menuTag) {
        this.menuTag = menuTag;
    }

    public void setSel(boolean isSel) {
        this.isSel = isSel;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
