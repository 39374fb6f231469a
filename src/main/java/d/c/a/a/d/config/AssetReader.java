/*
 * Reads a file from the app's assets into one string, logging read errors and returning whatever
 * was read before the failure, which may be empty.
 */
package d.c.a.a.d.config;

import android.content.Context;

import app.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetReader {

    private static final String TAG = "a";

    public static String readAssetFile(String path, Context ctx) {
        StringBuilder str = new StringBuilder();

        BufferedReader reader = null;
        InputStreamReader streamReader = null;
        try {
            // No charset is given, so InputStreamReader decodes with the platform default.
            streamReader = new InputStreamReader(ctx.getAssets().open(path));
            reader = new BufferedReader(streamReader);

            String content;
            // readLine strips line terminators and nothing is re-added, so lines are joined
            // directly: "a\nb" becomes "ab".
            while ((content = reader.readLine()) != null) {
                str.append(content);
            }

        } catch (IOException e) {
            Logger.error(TAG, "Error in getAssetData");
        } finally {
            try {
                if (streamReader != null) {
                    streamReader.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return str.toString();
    }
}
