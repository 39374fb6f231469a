/*
 * Serializable value for one slice. SliceGroup.addSlice uses seq as the slice's position in the
 * group, and toString renders all fields as JSON by reflection.
 */
package app.live.slice;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class Slice implements Serializable {
    public int channelId;
    public int groupCount;
    public int groupSeq;
    public int seq;
    public byte[] data;
    @Override
    public String toString(){
        return ToStringBuilder.reflectionToString(this, ToStringStyle.JSON_STYLE);
    }
}
