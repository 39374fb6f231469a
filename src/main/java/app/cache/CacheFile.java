/*
 * Caches a file of known size into a local random-access file, recording which byte ranges have
 * been written in a CacheMeta that is serialized next to it under a ".cloud" suffix. Callers get
 * an instance through open, which allows one live instance per path until close removes it from
 * the registry, then seek and write bytes as with an OutputStream. Each write not already covered
 * goes to disk and is merged into the sorted block list; once the blocks span the whole size the
 * instance turns complete and later seeks and writes return at once. getGaps reports what is still
 * missing, and close stamps the file time and persists the metadata.
 */
package app.cache;

import app.cache2.BlockRange;
import app.cache2.CacheMeta;
import app.log.Logger;
import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheFile extends OutputStream {
    private static final String TAG = CacheFile.class.getSimpleName();
    /**
     * Registry keyed by path: open refuses a path already present here, and close removes the
     * entry so the path can be opened again.
     */
    private static final Map<String, CacheFile> OPEN_FILES = new HashMap<>();
    private CacheMeta meta = new CacheMeta();
    private RandomAccessFile file;
    /**
     * Once set to true, nothing in this class clears it; it gates write, seek and getBlocks.
     */
    private boolean complete = false;

    private final Object closeLock = new Object();
    /**
     * Volatile so isClosed sees the latest value without taking closeLock.
     */
    private volatile boolean closed = false;

    private CacheFile(String filePath, long fileSize, long fileTimestamp) throws IOException {
        init(filePath, fileSize, fileTimestamp);
    }

    private void init(String cacheFileName, long size, long timestamp) throws IOException {
        initMeta(cacheFileName, size, timestamp);
        // Metadata that already covers the whole file means no RandomAccessFile is opened and file
        // stays null; writes and seeks still return quietly because complete is then true.
        if(isComplete()) return;
        // Mode "rwd" makes each write of file content reach the storage device synchronously.
        file = new RandomAccessFile(cacheFileName, "rwd");
        // A length mismatch means the recorded blocks cannot be trusted, so they are dropped and
        // the file is resized; a size of 0 or less skips this.
        if (file.length() != size && size > 0) {
            if(!meta.getBlocks().isEmpty()) {
                meta.setBlocks(new ArrayList<BlockRange>());
            }
            file.setLength(size);
        }
        // Saved at once so the meta file exists even before any write.
        saveMeta();
    }
    private void initMeta(String cacheFileName, long size, long timestamp) {
        // A missing, unreadable or foreign meta file yields null, and fresh metadata with no
        // blocks is built from the arguments.
        meta = loadMeta(cacheFileName);
        if(meta == null) {
            meta = new CacheMeta();
            meta.setSize(size);
            meta.setFileName(cacheFileName);
            meta.setFileTimestamp(timestamp);
        }
        Logger.debugFormat(TAG, "initCacheMeta, CacheMeta:%s", meta);
    }


    private synchronized boolean isRangeCached(long begin, long length) {
        // The span counts as cached only if a single recorded block covers it from begin to this
        // computed end.
        long asp = BlockRange.BlockRanges.endOfSpan(begin, length);
        for(BlockRange block : getBlocks()) {
            if(block.isCover(begin, asp)) return true;
        }
        return false;
    }

    /**
     * Complete when exactly one block runs from 0 to size-1, e.g. size 100 with block [0,99]; any
     * negative size also counts as complete.
     */
    private static boolean isMetaComplete(CacheMeta meta) {
        return meta != null && (
                (meta.getBlocks().size() == 1 &&
                        meta.getBlocks().get(0).getBegin() == 0 &&
                        meta.getBlocks().get(0).getEnd() == meta.getSize() - 1)
                || (meta.getSize() < 0)
        );
    }

    private static CacheMeta loadMeta(String cacheFileName) {
        String metaFilePath = metaPath(cacheFileName);
        File metaFile = new File(metaFilePath);
        ObjectInputStream ois;
        try {
            if(metaFile.exists() && metaFile.isFile()) {
                ois = new ObjectInputStream(new FileInputStream(metaFilePath));
                Object bean = ois.readObject();
                ois.close();
                if(bean instanceof CacheMeta) {
                    return (CacheMeta)bean;
                }
            }
        }catch (Exception e){
            // Read errors are logged and swallowed, leaving the caller to start with fresh
            // metadata.
            Logger.error(TAG, e.getMessage());
        }
        return null;
    }
    private synchronized void addBlock(long begin, int offset){
        ArrayList<BlockRange> ranges = meta.getBlocks();
        BlockRange block = new BlockRange();
        block.setBegin(begin);
        block.setEnd(BlockRange.BlockRanges.endOfSpan(begin, offset));
        // A block reaching or passing the recorded end grows the size to end+1 instead of
        // rejecting the write.
        if(block.getEnd() >= meta.getSize() && meta.getSize() > 0) {
            Logger.warnFormat(TAG, "reset cache because of different file size is found, old size:%d, new size:%d", meta.getSize(), block.getEnd() + 1);
            meta.setSize(block.getEnd() + 1);
        }
        ranges.add(block);
        // Sorting by begin lets one left-to-right pass merge neighbours.
        sortBlocks(ranges);
        // When the earlier block reports isOnRightJoin with the next, the next is folded in, the
        // end being extended only if not already covered; i is stepped back so the merged block is
        // compared with its new neighbour.
        for(int i = 1; i < ranges.size(); ++i){
            if(ranges.get(i - 1).isOnRightJoin(ranges.get(i))) {
                if(!ranges.get(i - 1).isEndCover(ranges.get(i).getEnd())) ranges.get(i - 1).setEnd(ranges.get(i).getEnd());
                ranges.remove(i);
                --i;
            }
        }
    }
    private static void sortBlocks(List<BlockRange> ranges){
        Collections.sort(ranges, new Comparator<BlockRange>() {
            @Override
            public int compare(BlockRange o1, BlockRange o2) {
                // Comparing instead of subtracting keeps long offsets from overflowing an int
                // result.
                if(o2.getBegin() > o1.getBegin()) return -1;
                else if(o2.getBegin() < o1.getBegin()) return 1;
                return 0;
            }
        });
    }
    private void checkOpen() throws IOException {
        // A null handle means closed, or never opened because the file was complete at init.
        if(file == null) throw new IOException("File is closed");
    }
    private static String metaPath(String cacheFileName) {
        return cacheFileName + ".cloud";
    }

    public static CacheFile open(String filePath, long fileSize, long fileTimestamp) throws IOException {
        if (OPEN_FILES.containsKey(filePath)){
            Logger.warn("Exists cache file lock for %s", filePath);
            throw new RuntimeException("Exists cache file lock for " + filePath);
        }
        synchronized (OPEN_FILES) {
            // Checked again under the lock so two threads cannot both register the same path; if
            // the constructor throws, nothing is registered.
            if (OPEN_FILES.containsKey(filePath)){
                throw new RuntimeException("Exists cache file lock for " + filePath);
            } else {
                CacheFile cacheFile = new CacheFile(filePath, fileSize, fileTimestamp);
                OPEN_FILES.put(filePath, cacheFile);
                return cacheFile;
            }
        }
    }
    public boolean isComplete() {
        if(!complete) {
            synchronized (this) {
                // Double-checked so callers skip the lock once completion is known.
                if(!complete) complete = isMetaComplete(meta);
            }
        }
        return complete;
    }
    public void saveMeta() throws IOException {
        Logger.debugFormat(TAG, "saveMeta, CacheMeta:%s", meta);
        String metaFilePath = metaPath(meta.getFileName());
        // Overwrites the previous meta file each time.
        ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(metaFilePath));
        oos.writeObject(meta);
        oos.flush();
        oos.close();
    }
    public void seek(long pos) throws IOException {
        if(complete) return;
        checkOpen();
        file.seek(pos);
    }

    @Override
    public void close() throws IOException {
        // Only the first close goes on; later calls, including from finalize and delete, return at
        // once.
        synchronized (closeLock) {
            if (closed) return;
            closed = true;
        }
        if(file != null) {
            file.close();
            // 修改文件最后修改日期
            if (meta.getFileTimestamp() > 0) {
                boolean result = FileUtils.getFile(meta.getFileName()).setLastModified(meta.getFileTimestamp());
                long date = FileUtils.getFile(meta.getFileName()).lastModified();
                Logger.infoFormat(TAG, "Set cache file[%s] last modified time to [%s], result:[%s], file new time[%s]", meta.getFileName(), meta.getFileTimestamp(), result, date);
            }
            Logger.infoFormat(TAG, "Closed cache file[%s]", meta.getFileName());
            // Saved after the handle is closed so the final block list is persisted.
            saveMeta();
            file = null;
        }
        // Runs even when no handle was opened, so a complete file can be opened again.
        synchronized (OPEN_FILES) {
            OPEN_FILES.remove(meta.getFileName());
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        close();
    }

    public void delete() throws IOException{
        close();
        // Closing first releases the handle before both the data and meta files are removed;
        // delete results are ignored.
        new File(getFileName()).delete();
        new File(metaPath(getFileName())).delete();
    }

    public boolean isClosed() {
        return closed;
    }

    public long getCachedLength() {
        long length = 0;
        for (BlockRange blockRange : getBlocks()) {
            length += blockRange.getLength();
        }
        return length;
    }
    public String getFileName(){
        return meta.getFileName();
    }

    public List<BlockRange> getBlocks() {
        // An incomplete file returns copies, so callers cannot change the live list while writes
        // keep merging it; a complete file returns the live list.
        if(complete) return meta.getBlocks();
        else {
            List<BlockRange> r = new ArrayList<>();
            for(BlockRange b : meta.getBlocks()){
                r.add(new BlockRange(b));
            }
            return r;
        }
    }

    @Override
    public void write(byte[] b) throws IOException {
        write(b, 0, b.length);
    }

    /**
     * 返回尚未缓存的区间，起点按 16 字节对齐
     */
    public synchronized List<BlockRange> getGaps(){
        List<BlockRange> gaps = new ArrayList<>();
        if(complete) return gaps;
        List<BlockRange> blocks = getBlocks();
        if(blocks.size() == 0) {
            // No blocks yields one gap covering 0 to size-1.
            gaps.add(new BlockRange(0, meta.getSize() - 1));
            return gaps;
        }
        // Holds the first byte after the previous block. Example: size 100 with blocks [0,19] and
        // [40,59] gives gaps [16,39] (20 masked down) and [48,99] (60 masked down).
        long ass = 0;
        for(BlockRange block : blocks) {
            if(ass < block.getBegin()) {
                gaps.add(new BlockRange(ass & ~0x0F, block.getBegin() - 1));
            }
            ass = block.getEnd() + 1;
        }
        if(ass < meta.getSize()) {
            gaps.add(new BlockRange(ass & ~0x0F, meta.getSize() - 1));
        }
        return gaps;
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        // Once complete, incoming bytes are discarded.
        if(complete) return;
        checkOpen();
        long chunkBegin = file.getFilePointer();
        long chunkEnd = chunkBegin + len;
        long cacheBegin = chunkBegin;
        // Covered bytes are not rewritten, but the pointer still moves past them so the next write
        // lands at the right offset.
        if(!isRangeCached(cacheBegin, len)) {
            file.write(b, off, len);
            addBlock(cacheBegin, len);
            // Refreshes the completion flag so the following calls short-circuit.
            isComplete();
        }
        else {
            file.seek(chunkEnd);
            Logger.debugFormat(TAG, "Write:seek to[%s]", chunkEnd);
        }
    }

    @Override
    public void write(int i) throws IOException {
        // Only the low 8 bits of i are written.
        write(new byte[]{(byte) i});
    }
}
