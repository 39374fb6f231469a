/*
 * Describes one section of content shown in a listing: display name, description, ShowType, a
 * target string, a sort sequence, VIP and filter flags and an open state, on top of the MetaItem
 * fields it inherits. setTypeStr turns a string into the inherited listType by enum name, and
 * toString renders the fields as JSON-like text. PlaylistContainer and PlaylistWrapper each hold
 * one.
 */
package api.model;

import com.cv.media.server.model.ListType;
import com.cv.media.server.model.MetaItem;

public class ShowSection extends MetaItem {
    protected String name = "";                                          // 显示的名称
    protected String description = "";                                   // 配置的描述
    protected ShowType showType = ShowType.NORMAL;                       // 显示的类型
    protected String target = "";                                        // 对应的目标值
    protected int showSeq = 0;                                           // 排序序号
    /**
     * isVip and canFilter are int flags, 0 by default; nothing here attaches meaning to other
     * values.
     */
    protected int isVip = 0;
    protected int canFilter = 0;
    /**
     * A primitive boolean, so a new section starts closed (false).
     */
    protected boolean open;


    public int getCanFilter() {
        return canFilter;
    }

    public String getDescription() {
        return description;
    }

    public int getIsVip() {
        return isVip;
    }

    public String getName() {
        return name;
    }

    public int getShowSeq() {
        return showSeq;
    }

    public ShowType getShowType() {
        return showType;
    }

    public String getTarget() {
        return target;
    }


    public boolean isOpen() {
        return open;
    }

    public void setCanFilter(int canFilter) {
        this.canFilter = canFilter;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setShowSeq(int showSeq) {
        this.showSeq = showSeq;
    }

    public void setShowType(ShowType showType) {
        this.showType = showType;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * ListType.valueOf throws IllegalArgumentException for an unknown name and
     * NullPointerException for null.
     */
    public void setTypeStr(String type) {
        // valueOf matches the exact, case-sensitive constant name, so a lowercase spelling of a
        // constant does not match.
        this.listType = ListType.valueOf(type);
    }

    @Override
    public String toString() {
        // Builds the text by concatenation. name, description and target go inside quotes, while
        // the enums, the numbers, open and the inherited extra, listType and displayType go in
        // bare, as their own toString output. Values are inserted with no escaping, and null
        // fields print as null.
        return "{" +
                "\"name\":\"" + name + "\"" +
                "," +
                "\"description\":\"" + description + "\"" +
                "," +
                "\"showType\":" + showType +
                "," +
                "\"listType\":" + listType +
                "," +
                "\"target\":\"" + target + "\"" +
                "," +
                "\"showSeq\":" + showSeq +
                "," +
                "\"isVip\":" + isVip +
                "," +
                "\"canFilter\":" + canFilter +
                "," +
                "\"extra\":" +extra +
                ","+
                "\"open\":" + open +
                "," +
                "\"extra\":" + extra +
                "\n" +
                ",\"displayType\":" + displayType +
                "\n" +
                "}";
    }
}
