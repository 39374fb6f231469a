/*
 * Walks a directory tree depth-first and collects every regular file whose extension, lowercased,
 * is in subtitleExtensions, which holds only "srt" here.
 */
package app.subtitle.file;

import com.cv.media.lib.common_utils.utils.storage.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <p><b>包名：</b>app.subtitle.file </p>
 * <p><b>说明：</b>SubtitleFileFinder </p>
 */
public class SubtitleFileFinder {

    // 常用字幕文件扩展名
    public static final Set<String> subtitleExtensions = new HashSet<>();
    static {
        subtitleExtensions.add("srt");
    }

    /**
     * 判断文件是否为字幕文件
     */
    public static boolean isSubtitleFile(String fileOrNameOrExt) {
        // Matches the whole argument, so "SRT" passes but a full name like "movie.srt" does not. A
        // null argument throws NullPointerException.
        return subtitleExtensions.contains(fileOrNameOrExt.toLowerCase());
    }

    /**
     * 查找指定路径下的所有字幕文件
     *
     * @param directoryPath 要搜索的目录路径
     * @return 找到的字幕文件列表
     */
    public static List<File> findSubtitleFiles(String directoryPath) {
        File directory = new File(directoryPath);
        List<File> subtitleFiles = new ArrayList<>();

        // 检查目录是否存在且为目录
        if (!directory.exists() || !directory.isDirectory()) {
            return subtitleFiles;
        }

        File[] files = directory.listFiles();
        // listFiles returns null on an I/O error, which is also treated as an empty result.
        if (files == null) {
            return subtitleFiles;
        }

        // 遍历目录及其子目录
        for (File file : files) {
            if (file.isFile()) {
                String extension = FileUtils.getExtension(file.getName());
                if (isSubtitleFile(extension)) {
                    subtitleFiles.add(file);
                }
            } else if (file.isDirectory()) {
                // 递归搜索子目录
                subtitleFiles.addAll(findSubtitleFiles(file.getAbsolutePath()));
            }
        }

        return subtitleFiles;
    }
}
