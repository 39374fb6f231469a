/*
 * Extends LiveHeader with an extended magic, owner id, group id, subtype and extra flags, which
 * LivePacketCodec fills when a packet starts with the extended magic; only setters are declared
 * here.
 */
package app.live.packet2;

public class ExtendedLiveHeader extends LiveHeader {
	private int extMagic = 583574125;
	private int subtype;
	private int extraFlags;
	private int groupId;
	private int ownerId;

	public void setExtraFlags(int extraFlags) {
		this.extraFlags = extraFlags;
	}
	
	public void setSubtype(int subtype) {
		this.subtype = subtype;
	}

	public void setExtMagic(int extMagic) {
		this.extMagic = extMagic;
	}

	public void setOwnerId(int ownerId) {
		this.ownerId = ownerId;
	}
	
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}	
}
