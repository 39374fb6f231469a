/*
 * Builds image URLs for a resize service and loads them into ImageViews with Glide, choosing a
 * placeholder drawable for each case. buildImageUrl prefixes relative paths with the resize
 * endpoint and appends a size suffix such as the ListOption strings, while absolute http and https
 * URLs pass through unchanged. The loaders do nothing for a null context or a destroyed Activity,
 * and otherwise hand off to displayImage or make a direct Glide call. The size suffixes are
 * computed once and scaled by resizeScale.
 */
package ui.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.cv.media.home.DrawableResources;
import app.res.layout.Fonts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

@Deprecated
public class ListUtils {
    /**
     * Every relative image path is appended directly after imagePath= with no encoding.
     */
    private static String resizeBaseUrl = "http://img.example/api/resize/v1?imagePath=";

    /**
     * Starts at 1.0, but the static block below sets it to 1.5 during class initialization, before
     * any scalePx call, so every scalePx result uses 1.5.
     */
    private static double resizeScale = 1.0;

    /**
     * Maps option keys to placeholder resource ids, with -1 for keys that have no specific
     * drawable. The map is public and mutable and is shared by all callers.
     */
    public static final Map<String, Integer> optionDrawables = new HashMap<>();
    static {
        optionDrawables.put("OPTION_VIDEO", DrawableResources.c_ui_default_video_bg);
        optionDrawables.put("OPTION_VIDEO_SMALL", DrawableResources.c_ui_default_video_bg_small);
        optionDrawables.put("OPTION_PACK", DrawableResources.c_ui_default_video_bg_h);
        optionDrawables.put("OPTION_PACK_SMALL", DrawableResources.c_ui_default_video_bg_h_small);
        optionDrawables.put("OPTION_LIVE", DrawableResources.c_ui_default_live_bg);
        optionDrawables.put("OPTION_NODEF", -1);
        optionDrawables.put("2", -1);
        optionDrawables.put("3", -1);
        optionDrawables.put("4", DrawableResources.c_ui_default_list_head);
        // Must come after the OPTION_VIDEO entry, because it copies that value at this point.
        optionDrawables.put("5", optionDrawables.get("OPTION_VIDEO"));

        resizeScale = 1.5;
    }

    public final static class ListOption {

        /**
         * These constants are built when ListOption is first used, which initializes ListUtils
         * first, so resizeScale is already 1.5. ResizeParams takes height first. Here height =
         * scalePx(300) = 450 and width = scalePx(200) = 300, giving
         * "&mode=lfit&width=300&height=450&limit=true".
         */
        public static final String SIZE_300_200 = new ResizeParams(scalePx(300), scalePx(200)).toString();
        public static final String SIZE_400_300 = new ResizeParams(scalePx(400), scalePx(300)).toString();
        public static final String SIZE_144_96 = new ResizeParams(scalePx(144), scalePx(96)).toString();
        public static final String SIZE_198_352 = new ResizeParams(scalePx(198), scalePx(352)).toString();
        public static final String SIZE_162_288 = new ResizeParams(scalePx(162), scalePx(288)).toString();
        public static final String SIZE_165_315 = new ResizeParams(scalePx(165), scalePx(315)).toString();
        public static final String SIZE_165_238 = new ResizeParams(scalePx(165), scalePx(238)).toString();
        public static final String SIZE_200_300 = new ResizeParams(scalePx(200), scalePx(300)).toString();
        public static final String SIZE_214_300 = new ResizeParams(scalePx(214), scalePx(300)).toString();
        public static final String SIZE_468_312 = new ResizeParams(scalePx(468), scalePx(312)).toString();

        public static final String SIZE_504_315 = new ResizeParams(scalePx(504), scalePx(315)).toString();
        public static final String SIZE_356_633 = new ResizeParams(scalePx(356), scalePx(633)).toString();
        public static final String SIZE_144_256 = new ResizeParams(scalePx(144), scalePx(256)).toString();
        public static final String SIZE_252_315 = new ResizeParams(scalePx(252), scalePx(315)).toString();
        public static final String SIZE_405_267 = new ResizeParams(scalePx(405), scalePx(267)).toString();
        // not scaled
        public static final String SIZE_1080_1920 = new ResizeParams(1080, 1920).toString();
        /**
         * Scaled like the others: height 758 × 1.5 = 1137, and width 1899 × 1.5 = 2848.5,
         * truncated to 2848.
         */
        public static final String SIZE_758_1899 = new ResizeParams(scalePx(758), scalePx(1899)).toString();


        public static final String SIZE_213_142 = new ResizeParams(scalePx(213), scalePx(142)).toString();
        public static final String SIZE_213_352 = new ResizeParams(scalePx(213), scalePx(352)).toString();
        public static final String SIZE_197_351 = new ResizeParams(scalePx(197), scalePx(351)).toString();
        public static final String SIZE_107_190 = new ResizeParams(scalePx(107), scalePx(190)).toString();
        public static final String SIZE_127_111 = new ResizeParams(scalePx(127), scalePx(111)).toString();

        public static final String SIZE_367_869 = new ResizeParams(scalePx(367), scalePx(869)).toString();

        // The home poster shapes, named width by height.
        public static final String W2_H3_96_144 = SIZE_144_96;
        public static final String W3_H5_504_315 = SIZE_504_315;
        public static final String W5_H3_252_315 = SIZE_252_315;
        public static final String W5_H3_256_144 = SIZE_144_256;
        /**
         * Height scalePx(213) = 319 and width scalePx(352) = 528.
         */
        public static final String W5_H3 = SIZE_213_352;
        // Live posters are 16:9.
        public static final String LIVE = SIZE_198_352;

    }

    /**
     * Multiplies by resizeScale and drops the fraction rather than rounding, so 107 gives 160.
     */
    public static int scalePx(int px) {
        return (int) (px * resizeScale);
    }

    /**
     * defResId goes straight to displayImage as the placeholder. option is the size suffix that
     * buildImageUrl may append.
     */
    public static void loadImage(Context context, String path, ImageView imgView, int defResId, String option) {

        loadImageWithTransform(context, path, imgView, defResId, option, null);
    }

    /**
     * The default drawable is the one optionDrawables holds for imageOption; an unknown key gives
     * none.
     */
    public static void loadImage(Context context, String path, ImageView imgView, String imageOption, String option) {
        Integer defResId = optionDrawables.get(imageOption);
        loadImage(context, path, imgView, defResId == null ? -1 : defResId, option);
    }

    public static void loadImageWithTransform(Context context, String path, ImageView imgView, int defResId, String option, Transformation transform) {
        String imgPath = buildImageUrl(path, option);
        displayImage(context, imgPath, imgView, defResId, transform);
    }

    public static void loadVideoThumb(Context context, String path, ImageView imgView, String option) {
        // The null test comes second, but instanceof is false for null, so the first test cannot
        // throw.
        if ((context instanceof Activity && ((Activity) context).isDestroyed())
                || context == null) {
            return;
        }
        String imgPath = buildImageUrl(path, option);
        // The placeholder is always the OPTION_VIDEO drawable, and unlike displayImage this path
        // sets no listener and no transform.
        RequestBuilder<Drawable> load = (RequestBuilder<Drawable>) Glide
                .with(context)
                .load(imgPath)

                .placeholder(optionDrawables.get("OPTION_VIDEO"));
        load.into(imgView);
    }

    public static void loadByOption(Context context, String path, ImageView imgView, String option, String optionPart) {
        // Option "4" gets a circle crop with its mapped drawable. Any other option is used as the
        // optionDrawables key, with -1 when the key is missing.
        if ("4".equals(option)) {
            loadImageWithTransform(context, path, imgView, optionDrawables.get(option), optionPart, new CircleCrop());
        } else {
            loadImage(context, path, imgView, option, optionPart);
        }
    }


    public static String buildImageUrl(String path, String option) {

        // A null or empty path gives an empty string, and the loaders then pass that string to
        // Glide as the URL.
        if (TextUtils.isEmpty(path)) {
            return "";
        }

        // Absolute http and https URLs are returned untouched, with no resize parameters.
        if (!StringUtils.startsWith(path, "http://") && !StringUtils.startsWith(path, "https://")) {
            if (!StringUtils.startsWith(path, "/")) {
                path = "/" + path;
            }
            String url;
            if (!TextUtils.isEmpty(option)) {
                //check if suffix has been add to path
                int lastDotIndex = path.lastIndexOf(".");
                int atIndex = path.lastIndexOf("@");
                // Appends the size suffix only when the last '@' comes before the last '.', which
                // includes paths with no '@'. "/img/a.jpg" gets the suffix. "/img/a.jpg@x" does
                // not, and neither does a path with neither character, because -1 < -1 is false.
                if (atIndex < lastDotIndex) {
                    url = resizeBaseUrl + path + option;
                } else {
                    url = resizeBaseUrl + path;
                }

            } else {
                url = resizeBaseUrl + path;
            }

            // Every rewritten URL ends with the same type parameter, for example base +
            // "/img/a.jpg" + suffix + "&type=dummy.png".
            path = url + "&type=" + "dummy.png";
        }

        return path;
    }

    public static List<String> buildImageUrls(List<String> imgUrls, String option) {

        // Produces one output per input, in the same order.
        List<String> resUrls = new ArrayList<>();

        for (String url : imgUrls) {
            resUrls.add(buildImageUrl(url, option));
        }

        return resUrls;

    }

    public static String prefixUrl(String path, String option) {
        // Only prepends the base URL, with none of the slash, suffix or type handling that
        // buildImageUrl does.
        return resizeBaseUrl + path;
    }

    public static void displayImage(Context context, String url, ImageView imageView,
                                    int defResId, Transformation transform) {
        if ((context instanceof Activity && ((Activity) context).isDestroyed())
                || context == null) {
            return;
        }
        RequestBuilder<Drawable> loader = Glide.with(context).load(url);
        // Both callbacks return false, so Glide continues with its normal handling of success and
        // failure.
        loader.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        });

        if (transform != null) {
            loader.transform(transform);
        }


        // Three placeholder ids are replaced by drawables from Fonts. Every other id, including
        // -1, is passed to Glide as a resource id.
        if (defResId == DrawableResources.c_ui_ph_vertical) {
            loader.placeholder(Fonts.verticalPlaceholder.getDrawable());
        } else if (defResId == DrawableResources.c_ui_ph_horizontal) {
            loader.placeholder(Fonts.horizontalPlaceholder.getDrawable());
        } else if (defResId == DrawableResources.c_ui_ph_fail) {
            loader.placeholder(Fonts.failPlaceholder.getDrawable());
        } else {
            loader.placeholder(defResId);
        }
        loader.into(imageView);
    }

    public static class ResizeParams {
        private String mode = "lfit";
        private int width = -1;
        private int height = -1;
        boolean limit = true;

        /**
         * Takes height before width, while toString prints width first.
         */
        public ResizeParams(int height, int width) {
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            // Produces a query suffix that starts with "&", for appending after the imagePath
            // value in buildImageUrl. mode and limit are fixed at lfit and true.
            return "&mode=" + mode + "&width=" + this.width + "&height=" + this.height + "&limit=" + this.limit;
        }

    }
}
