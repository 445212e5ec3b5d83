/*
 * Stand-in for the native OCR engine behind com.tallavia.iris.ocr.nuance.NuanceOcrNative (its
 * libraries gnustl_shared, recdiag, kdu_v43, kernelapi and NuanceOcrEngine can't be had here).
 * A Robolectric shadow: the image is handed to Debian's tesseract (hOCR with character boxes) and
 * its blocks, lines, words and characters come back as zones through the layout callbacks that
 * the app defines (NuanceOcrLayout, NuanceOcrRects). It makes no licence decision and takes no
 * key; page placement is never adjusted.
 */
package com.tallavia.stubs.ocr;

import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(className = ShadowNuanceOcrNative.ENGINE, isInAndroidSdk = false)
public class ShadowNuanceOcrNative {

    static final String ENGINE = "com.tallavia.iris.ocr.nuance.NuanceOcrNative";
    private static final String LAYOUT = "com.tallavia.iris.ocr.nuance.layout.NuanceOcrLayout";
    private static final String RECTS = "com.tallavia.iris.ocr.nuance.layout.NuanceOcrRects";
    private static final int OK = 1;
    private static final int FAILED = -1;
    private static final int NOT_LICENSED = -2;
    private static final int DEFAULT_DPI = 300;
    /** Tesseract languages by the app's language ids (VoiceManager's table). */
    private static final String[] LANGUAGES = {
        "eng", "deu", "fra", "nld", "nor", "swe", "fin", "dan", "", "por",
        "spa", "cat", "", "ita", "", "ell", "pol", "ces", "", "",
        "", "", "", "", "tur", "", "", "", "", "",
        "", "", "", "", "", "", "rus"
    };
    private static final Pattern ELEMENT = Pattern.compile(
            "<(?:div|p|span) class='(ocr_page|ocr_carea|ocr_line|ocr_caption|ocr_textfloat|ocr_header|ocrx_word|ocrx_cinfo)'[^>]*?title=(['\"])(.*?)\\2>([^<]*)");
    private static final Pattern BOX = Pattern.compile("(?:bbox|x_bboxes) (\\d+) (\\d+) (\\d+) (\\d+)");

    @RealObject private Object engine;

    private final Set<String> languages = new LinkedHashSet<String>();
    private int maxLines;
    private int minChars;
    private File image;
    private int width;
    private int height;
    private int dpi = DEFAULT_DPI;
    private final List<Block> zones = new ArrayList<Block>();

    private static final class Block {
        final Rect rect;
        final List<Block> children = new ArrayList<Block>();
        final String text;
        final int size;

        Block(Rect rect, String text, int size) {
            this.rect = rect;
            this.text = text;
            this.size = size;
        }
    }

    @Implementation
    protected static void loadLibraries() {
    }

    /**
     * Every argument is ignored here: no SDK folder, key, voice folder or accurate or Asian mode
     * reaches tesseract. Init only clears the language list and sets both zone limits to 0, which
     * means no limit.
     */
    @Implementation
    protected int InitSDK(String sdkFolder, String keyA, String keyB, String voiceRootDir,
                          boolean initAccurate, boolean initAsian) {
        languages.clear();
        maxLines = 0;
        minChars = 0;
        // No licence decision: the engine is never reported as licensed (its callers go on
        // whatever init returns).
        return NOT_LICENSED;
    }

    @Implementation
    protected void QuitSDK() {
        zones.clear();
        image = null;
    }

    /**
     * Only codes that map to a tesseract language with an installed traineddata file succeed. A
     * table entry of "" or a code outside the table and 119, 120 and 122 gives FAILED, and a
     * repeated code adds nothing.
     */
    @Implementation
    protected int addLanguageCode(int code) {
        String lang = code >= 0 && code < LANGUAGES.length ? LANGUAGES[code]
                : code == 119 ? "jpn" : code == 120 ? "chi_sim" : code == 122 ? "kor" : "";
        if (lang.isEmpty() || !new File("/usr/share/tesseract-ocr/5/tessdata", lang + ".traineddata").exists())
            return FAILED;
        languages.add(lang);
        return OK;
    }

    @Implementation
    protected void setMaxLinePerZone(int lines) {
        maxLines = lines;
    }

    @Implementation
    protected void setMinCharPerZone(int chars) {
        minChars = chars;
    }

    /** The buffer holds an encoded image (JPEG or PNG), as the camera saves it. */
    @Implementation
    protected int setImageBuffer(byte[] buffer, int imageWidth, int imageHeight) {
        try {
            File file = File.createTempFile("ocr", ".img");
            file.deleteOnExit();
            Files.write(file.toPath(), buffer);
            return loadImage(file.getPath());
        } catch (IOException e) {
            return FAILED;
        }
    }

    @Implementation
    protected int loadImage(String path) {
        zones.clear();
        File file = new File(path);
        if (!file.isFile())
            return FAILED;
        String hocr = tesseract(file);
        if (hocr == null)
            return FAILED;
        image = file;
        parse(hocr);
        return OK;
    }

    /**
     * Nothing is moved or rotated: the result is FAILED before an image is loaded and 0 after.
     */
    @Implementation
    protected int adjustPagePlacement() {
        return image == null ? FAILED : 0;
    }

    @Implementation
    protected int saveImage(String path) {
        if (image == null)
            return FAILED;
        try {
            File target = new File(path);
            if (!target.getCanonicalFile().equals(image.getCanonicalFile()))
                Files.copy(image.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return OK;
        } catch (IOException e) {
            return FAILED;
        }
    }

    @Implementation
    protected int getImageWidth() {
        return width;
    }

    @Implementation
    protected int getImageHeight() {
        return height;
    }

    /**
     * The dpi is the scan_res that tesseract reports when it is 100 or more, else 300.
     */
    @Implementation
    protected int getImageDpi() {
        return dpi;
    }

    @Implementation
    protected int locateZones() {
        return zones.size();
    }

    @Implementation
    protected Rect getZone(int zone) {
        return new Rect(zones.get(zone).rect);
    }

    /** Lines, then per line its characters, the spaces between words and one after the line. */
    @Implementation
    protected Object recognizeZone(int zone, String zoneInfo) throws Exception {
        Block block = zones.get(zone);
        Object layout = newInstance(LAYOUT);
        StringBuilder zoneText = new StringBuilder();
        for (Block line : block.children)
            zoneText.append(line.text);
        call(layout, "defineNewZone", zoneText.toString(), block.rect);
        for (Block line : block.children) {
            Rect r = line.rect;
            layout.getClass().getMethod("defineNewLine", String.class, int.class, int.class, int.class,
                    int.class, int.class).invoke(layout, line.text, r.left, r.top, r.right, r.bottom, 0);
            layout.getClass().getMethod("defineCharacterAttr", int.class).invoke(layout, Math.max(1, line.size * 72 / dpi));
            Rect previous = null;
            for (Block word : line.children) {
                if (previous != null)
                    call(layout, "defineNewCharacter", " ", new Rect(previous.right, r.top, word.rect.left, r.bottom));
                for (Block c : word.children)
                    for (int i = 0; i < c.text.length(); i++)
                        call(layout, "defineNewCharacter", c.text.substring(i, i + 1), c.rect);
                previous = word.rect;
            }
            call(layout, "defineNewCharacter", " ", new Rect(r.right, r.top, r.right, r.bottom));
        }
        layout.getClass().getMethod("defineNewZoneInfo", int.class).invoke(layout, 0);
        return layout;
    }

    @Implementation
    protected Object getZoneRects(int zone) throws Exception {
        Object rects = newInstance(RECTS);
        for (Block line : zones.get(zone).children) {
            Rect r = line.rect;
            rects.getClass().getMethod("addRect", int.class, int.class, int.class, int.class)
                    .invoke(rects, r.left, r.top, r.right, r.bottom);
        }
        return rects;
    }

    /**
     * Gives no engine-specific message, only the code in a fixed text.
     */
    @Implementation
    protected String ErrorInfo(int errorCode) {
        return "tesseract error " + errorCode;
    }

    private String tesseract(File file) {
        String lang = languages.isEmpty() ? "eng" : String.join("+", languages);
        try {
            ProcessBuilder builder = new ProcessBuilder("tesseract", file.getPath(), "stdout", "-l", lang,
                    "-c", "hocr_char_boxes=1", "hocr").redirectError(ProcessBuilder.Redirect.DISCARD);
            // One thread: tesseract's parallel threads only spin when the machine is busy.
            builder.environment().put("OMP_THREAD_LIMIT", "1");
            Process p = builder.start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            return p.waitFor() == 0 ? out : null;
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /** Builds zones of lines of words of characters, splitting blocks after maxLines lines. */
    private void parse(String hocr) {
        Block zone = null, line = null, word = null;
        Matcher m = ELEMENT.matcher(hocr);
        while (m.find()) {
            String kind = m.group(1), title = m.group(3);
            Matcher b = BOX.matcher(title);
            Rect rect = b.find() ? new Rect(Integer.parseInt(b.group(1)), Integer.parseInt(b.group(2)),
                    Integer.parseInt(b.group(3)), Integer.parseInt(b.group(4))) : new Rect();
            if (kind.equals("ocr_page")) {
                width = rect.width();
                height = rect.height();
                Matcher res = Pattern.compile("scan_res (\\d+)").matcher(title);
                dpi = res.find() && Integer.parseInt(res.group(1)) >= 100 ? Integer.parseInt(res.group(1)) : DEFAULT_DPI;
            } else if (kind.equals("ocr_carea")) {
                zone = addZone(rect);
            } else if (kind.startsWith("ocr_")) {
                if (zone == null || maxLines > 0 && zone.children.size() >= maxLines)
                    zone = addZone(new Rect(rect));
                Matcher size = Pattern.compile("x_size ([\\d.]+)").matcher(title);
                line = new Block(rect, "", size.find() ? Math.round(Float.parseFloat(size.group(1))) : rect.height());
                zone.children.add(line);
            } else if (kind.equals("ocrx_word") && line != null) {
                word = new Block(rect, "", 0);
                line.children.add(word);
            } else if (kind.equals("ocrx_cinfo") && word != null) {
                word.children.add(new Block(rect, unescape(m.group(4)), 0));
            }
        }
        List<Block> kept = new ArrayList<Block>();
        for (Block z : zones) {
            List<Block> lines = new ArrayList<Block>();
            int chars = 0;
            for (Block l : z.children) {
                StringBuilder text = new StringBuilder();
                for (Block w : l.children) {
                    if (text.length() > 0)
                        text.append(' ');
                    for (Block c : w.children)
                        text.append(c.text);
                }
                String t = text.toString();
                if (t.trim().isEmpty())
                    continue;
                chars += t.length();
                Block full = new Block(l.rect, t + " ", l.size);
                full.children.addAll(l.children);
                lines.add(full);
            }
            if (!lines.isEmpty() && chars >= minChars) {
                Rect bounds = new Rect(lines.get(0).rect);
                for (Block l : lines)
                    bounds.union(l.rect);
                Block k = new Block(bounds, "", 0);
                k.children.addAll(lines);
                kept.add(k);
            }
        }
        zones.clear();
        zones.addAll(kept);
    }

    private Block addZone(Rect rect) {
        Block zone = new Block(rect, "", 0);
        zones.add(zone);
        return zone;
    }

    private static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&apos;", "'").replace("&amp;", "&");
    }

    private Object newInstance(String name) throws Exception {
        return Class.forName(name, true, engine.getClass().getClassLoader()).getConstructor().newInstance();
    }

    private static void call(Object target, String method, String text, Rect r) throws Exception {
        target.getClass().getMethod(method, String.class, int.class, int.class, int.class, int.class)
                .invoke(target, text, r.left, r.top, r.right, r.bottom);
    }
}
