/*
 * Serializes slice indexes into the layout described below, picking the smaller body: a sorted
 * 2-byte list, or a bitmap from minIdx to maxIdx.
 */
package app.config3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * 编码成一个byte[]
 * 头部8字节(小端16位): Flag, MinIDX, MaxIDX, SliceCount
 * Flag=2: 后接 SliceList，每个索引2字节
 * Flag=3: 后接从 MinIDX 开始的位图
 */
public class SliceSetEncoder {
	/**
	 * Only the low 16 bits of each value are written; an empty set throws
	 * IndexOutOfBoundsException at get(0).
	 */
	public static byte[] encode(Set<Integer> sliceIdx) {
		List<Integer> sliceList = new ArrayList<Integer>(sliceIdx);
		Collections.sort(sliceList);

		byte[] bytes;
		int bytesLen;
		final int headLen = 8;//flag,minIdx,maxIdx,sliceCount
		int sliceCount = sliceList.size();
		int listBytesLen = sliceCount << 1;
		int minIdx = sliceList.get(0);
		int maxIdx = sliceList.get(sliceCount - 1);
		int bitsLen = maxIdx - minIdx + 1;

		int bitmapBytesLen = (bitsLen >>> 3) + ((bitsLen & 7) == 0 ? 0 : 1);

		byte flag;
		// Ties go to the list. For {10, 500} the list takes 4 bytes and the bitmap 62, so the list
		// is used; for {10..17} the list takes 16 bytes and the bitmap 1, so the bitmap is used.
		if (listBytesLen <= bitmapBytesLen) {
			//flag = 2 字节列表，bodySize = listBytesLen,
			flag = 2;
			bytesLen = headLen + listBytesLen;
			bytes = new byte[bytesLen];
			for (int i = 0; i < sliceCount; i++) {
				int val = sliceList.get(i);
				// (i + 4) << 1 equals 8 + 2i, which skips the header.
				int idx = (i + 4) << 1;
				bytes[idx] = (byte) (val & 0xFF);
				bytes[idx + 1] = (byte) ((val >>> 8) & 0xFF);
			}
		} else {
			// flag = 3 位图字节数组，bodySize = bitmapBytesLen
			flag = 3;
			bytesLen = headLen + bitmapBytesLen;
			bytes = new byte[bytesLen];
			Arrays.fill(bytes, (byte) 0);
			for (Integer slice : sliceList) {
				int idx = slice - minIdx;
				int byteIdx = (idx >>> 3) + 8;
				// Bit 0 of each byte holds the lowest index in that byte.
				byte bit = (byte) ((1 << (idx & 7)) & 0xFF);
				bytes[byteIdx] = (byte) (bytes[byteIdx] | bit);
			}
		}
		bytes[0] = (byte) (flag & 0xFF);
		bytes[1] = (byte) ((flag >>> 8) & 0xFF);
		bytes[2] = (byte) (minIdx & 0xFF);
		bytes[3] = (byte) ((minIdx >>> 8) & 0xFF);
		bytes[4] = (byte) (maxIdx & 0xFF);
		bytes[5] = (byte) ((maxIdx >>> 8) & 0xFF);
		bytes[6] = (byte) (sliceCount & 0xFF);
		bytes[7] = (byte) ((sliceCount >>> 8) & 0xFF);
		return bytes;
	}
}
