/*
 * Splits comma-separated text into a list of strings.
 */
package app.device.info;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

/**
 * split utils
 *
 */
public class CsvUtils {

    public static List<String> splitCsv(String csv) {
        List<String> result = null;
        // Null or empty input gives null, not an empty list.
        if (!TextUtils.isEmpty(csv)) {
            // String.split drops trailing empty pieces, so "a,,b," gives [a, , b]; Arrays.asList
            // returns a fixed-size list.
            String[] array = csv.split(",");
            result = Arrays.asList(array);
        }
        return result;
    }
}
