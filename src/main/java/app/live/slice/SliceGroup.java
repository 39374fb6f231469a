/*
 * Collects the slices of one group in a fixed-size array indexed by each slice's seq, counting
 * accepted slices until the count given at construction is reached. addSlice is the only method
 * that fills the array and advances completedCount. When the group completes, it records the time
 * since construction as duration. An optional set of missing indices is kept in step with the
 * array. The status and timing fields are plain values set by callers, and status changes only
 * through setStatus.
 */
package app.live.slice;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import common.log.Logger;
import common.log.LoggerFactory;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class SliceGroup
implements
		Serializable
{
	private static Logger logger=LoggerFactory.getLogger(SliceGroup.class.getSimpleName());

	public enum Status
	{
		DOWNLOADING,
		COMPLETED,
		READ,
		DROPPED
	}

	private String connectionId;
	private int f32;
	private int blockSize;

	private long beginTime;
	private int completedCount;
	private int seq;
	private int count;
	private Slice[] slices;
	private Set<Integer> uncompletedSet;
	private Status status=Status.DOWNLOADING;
	private int resendCount;
	private long duration;
	private long startTimeMs;
	private long endTimeMs;
	private long lastCheckTime;
	private boolean initStatus=false;
	private short groupBaseCount;
	private int groupBaseSeq;

	private boolean memGet=false;
	private long memGetTimeMs=0L;
	private long diskGetTimeMs=0L;
	private long netDiskGetTimeMs=0L;
	private long memDbGetTimeMs=0L;

	public SliceGroup(int count){
		this(count,false);
	}
	/**
	 * With enableUncompletedSet, every index from 0 to count - 1 starts as missing; without it,
	 * getUncompletedSet returns null. A count of 0 makes the group complete at once, and a
	 * negative count fails when the array is allocated.
	 */
	public SliceGroup(int count,boolean enableUncompletedSet){
		this.count=count;
		slices=new Slice[count];
		if(enableUncompletedSet){
			uncompletedSet=new HashSet<>(count);
			for(int i=0;i<count;i++){
				uncompletedSet.add(i);
			}
		}
		beginTime=System.currentTimeMillis();
	}


	/**
	 * Rejects a slice whose seq is outside 0..count - 1 or whose slot is already filled, returning
	 * false without replacing anything. For count 4, seq 4 or a second seq 2 is refused. Only an
	 * accepted slice raises completedCount and leaves the missing set.
	 */
	public boolean addSlice(Slice slice){
		int index = slice.seq;
		if(index<0||index>=slices.length){
			return false;
		}
		if(slices[index]!=null){
			return false;
		}
		slices[index]=slice;
		completedCount++;
		if(uncompletedSet!=null){
			uncompletedSet.remove(index);
		}
		// duration is measured from beginTime, which is the construction time unless setBeginTime
		// has changed it.
		if(isCompleted()){
			duration=System.currentTimeMillis()-beginTime;
			if(logger.isDebugEnabled()){
				logger.debug("Completed group[%s] rec dur[%s]ms",getSeq(),getDuration());
			}
		}
		return true;
	}


	public int getAvailableCount(){
		return completedCount;
	}
	public int getBlockSize(){
		return blockSize;
	}
	public long getBeginTime(){
		return beginTime;
	}
	public int getBigBlockSeq(){
		return getSeq();
	}
	public byte[] getBlockData() {
		return null;
	}
	public String getConnectionId(){
		return connectionId;
	}
	public int getCount(){
		return count;
	}
	public long getDiskGetTimeMs(){
		return diskGetTimeMs;
	}
	public long getDuration(){
		return duration;
	}
	public int getF32(){
		return f32;
	}
	public long getStartTimeMs(){
		return startTimeMs;
	}
	public long getEndTimeMs(){
		return endTimeMs;
	}
	public short getGroupBaseCount(){
		return groupBaseCount;
	}
	public int getGroupBaseSeq(){
		return groupBaseSeq;
	}
	public long getLastCheckTime(){
		return lastCheckTime;
	}
	public long getMemDbGetTimeMs(){
		return memDbGetTimeMs;
	}
	public long getMemGetTimeMs(){
		return memGetTimeMs;
	}
	public long getNetDiskGetTimeMs(){
		return netDiskGetTimeMs;
	}
	public int getResendCount(){
		return resendCount;
	}
	public int getSeq(){
		return seq;
	}
	/**
	 * Returns the backing array itself, with null in slots not yet filled. Writing to it directly
	 * updates neither completedCount nor the missing set.
	 */
	public Slice[] getSliceTreeMap(){
		return slices;
	}
	public Status getStatus(){
		return status;
	}
	public Set<Integer> getUncompletedSet(){
		return uncompletedSet;
	}
	/**
	 * True once as many slices have been accepted as the count given to the constructor.
	 */
	public boolean isCompleted(){
		return completedCount==count;
	}
	public boolean isDropped(){
		return status == Status.DROPPED;
	}
	public boolean isInitStatus(){
		return initStatus;
	}
	public boolean isMemGet(){
		return memGet;
	}


	public void setBlockSize(int blockSize){
		this.blockSize=blockSize;
	}
	/**
	 * This only affects durations computed by later completions.
	 */
	public void setBeginTime(long beginTime){
		this.beginTime=beginTime;
	}
	public void setConnectionId(String connectionId){
		this.connectionId=connectionId;
	}
	public void setDiskGetTimeMs(long diskGetTimeMs){
		this.diskGetTimeMs=diskGetTimeMs;
	}
	public void setF32(int f32){
		this.f32=f32;
	}
	public void setStartTimeMs(long startTimeMs){
		this.startTimeMs=startTimeMs;
	}
	public void setEndTimeMs(long endTimeMs){
		this.endTimeMs=endTimeMs;
	}
	public void setGroupBaseCount(short groupBaseCount){
		this.groupBaseCount=groupBaseCount;
	}
	public void setGroupBaseSeq(int groupBaseSeq){
		this.groupBaseSeq=groupBaseSeq;
	}
	public void setInitStatus(boolean initStatus){
		this.initStatus=initStatus;
	}
	public void setLastCheckTime(long lastCheckTime){
		this.lastCheckTime=lastCheckTime;
	}
	public void setMemDbGetTimeMs(long memDbGetTimeMs){
		this.memDbGetTimeMs=memDbGetTimeMs;
	}
	public void setMemGet(boolean memGet){
		this.memGet=memGet;
	}
	public void setMemGetTimeMs(long memGetTimeMs){
		this.memGetTimeMs=memGetTimeMs;
	}
	public void setNetDiskGetTimeMs(long netDiskGetTimeMs){
		this.netDiskGetTimeMs=netDiskGetTimeMs;
	}
	public void setResendCount(int resendCount){
		this.resendCount=resendCount;
	}

	public void setSeq(int seq){
		this.seq=seq;
	}
	public void setStatus(Status status){
		this.status=status;
	}

	@Override
    public String toString()
	{
		// Reflection includes the slice array and the missing set.
		return ToStringBuilder.reflectionToString(this,ToStringStyle.JSON_STYLE);
    }
}
