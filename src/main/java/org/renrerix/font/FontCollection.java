/*
 * Picks a system font file that can render the given code points. findFontPath asks native code
 * whether the points are colour emoji, takes that family's candidate list from FAMILY_FONTS, and
 * tests each file under /system/fonts with the native typeface matcher. Only the colour-emoji
 * family has entries, so any other input yields an empty list and a null result.
 */
package org.renrerix.font;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.renrerix.asset.LottieTypeface;

public class FontCollection {
    // Candidate system font files per font family
    public static final HashMap<String, List<String>> FAMILY_FONTS = new HashMap<String, List<String>>() {
        {
            FontFileList colorEmojiFonts = new FontFileList();
            colorEmojiFonts.add("SamsungColorEmoji.ttf");
            colorEmojiFonts.add("SamsungColorEmoji.ttc");
            colorEmojiFonts.add("NotoColorEmoji.ttf");
            colorEmojiFonts.add("NotoSansSymbols-Regular-Subsetted2.ttf");
            colorEmojiFonts.add("NotoSansSymbols-Regular-Subsetted.ttf");
            colorEmojiFonts.add("DroidSans.ttf");
            colorEmojiFonts.add("SECCJK-Regular.ttc");
            colorEmojiFonts.add("NotoSerifCJK-Regular.ttc");
            put("font_family_color_emoji", colorEmojiFonts);
        }
    };
    /**
     * Candidate file names are resolved against this directory.
     */
    public static final File SYSTEM_FONTS = new File("/system/fonts");

    private static native boolean nIsColorEmoji(int[] codePoints);

    private static native LottieTypeface nMatchTypeface(String path, int[] codePoints);

    public static String findFontPath(int[] codePoints, int weight, int width, int slant) {
        String family;
        if (nIsColorEmoji(codePoints)) {
            family = "font_family_color_emoji";
        } else {
            family = "font_family_none";
        }
        // Iterates a copy, which leaves the shared static list untouched.
        ArrayList<String> familyFonts = new ArrayList<>();
        if (FAMILY_FONTS.containsKey(family)) {
            familyFonts.addAll(FAMILY_FONTS.get(family));
        }
        Iterator<String> it = familyFonts.iterator();
        // Tracks the smallest glyph count among files that pass check. For counts of 3, 2 and 2,
        // the second file is kept, because a tie does not replace the current choice.
        int minGlyphs = Integer.MAX_VALUE;
        File file = null;
        while (it.hasNext()) {
            File fontFile = new File(SYSTEM_FONTS, it.next());
            LottieTypeface matchTypeface = matchTypeface(fontFile.getPath(), codePoints);
            // Files for which the native matcher returns null are skipped.
            if (matchTypeface != null) {
                // A single-glyph match with the requested style wins outright
                if (matchTypeface.countGlyphs() == 1 && matchTypeface.matchStyle(weight, width, slant)) {
                    return fontFile.getPath();
                }
                if (matchTypeface.check() && matchTypeface.countGlyphs() < minGlyphs) {
                    minGlyphs = matchTypeface.countGlyphs();
                    file = fontFile;
                }
            }
        }
        // Null when no candidate matched or none passed check.
        if (file != null) {
            return file.getPath();
        }
        return null;
    }

    public static LottieTypeface matchTypeface(String path, int[] codePoints) {
        return nMatchTypeface(path, codePoints);
    }
}
