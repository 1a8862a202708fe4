// Part of the stand-in for the cloud AI servers: computes each task's result from the uploaded image with plain image operations (the AI models are not rebuilt).
package standin.server;

import javax.imageio.ImageIO;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class StandInImages {
    private StandInImages() {
    }

    /** A result file: its bytes and extension (".jpg", ".png" or ".zip"). */
    static final class Result {
        final byte[] data;
        final String extension;
        final String contentType;

        Result(byte[] data, String extension, String contentType) {
            this.data = data;
            this.extension = extension;
            this.contentType = contentType;
        }
    }

    /** The extra inputs a task may carry besides its source image. */
    static final class Extras {
        byte[] mask;            // inpaint: pixels to remove (light = remove)
        float top, bottom, left, right;  // outpainting: fractions of the size to add
        String[] pipeline = new String[0];  // pipeline: sub-task names, in order
        int intensity = 50;     // 0..100 where the task sends one
    }

    static BufferedImage decode(byte[] data) throws IOException {
        BufferedImage img = data == null ? null : ImageIO.read(new ByteArrayInputStream(data));
        if (img == null) throw new IOException("not a JPEG or PNG image");
        BufferedImage argb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = argb.createGraphics();
        g.drawImage(img, 0, 0, null);
        g.dispose();
        return argb;
    }

    static boolean isPng(byte[] data) {
        return data != null && data.length > 8 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
    }

    /** Runs the task type's operation on the source; the kind of the type picks the operation. */
    static Result process(String taskType, byte[] source, Extras extras) throws IOException {
        String kind = taskType == null ? "" : taskType.replaceFirst("-test$", "");
        BufferedImage img = decode(source);
        if (kind.equals("solov2")) return detect(img);
        switch (kind) {
            case "inpaint":
            case "inpaint-flux":
                img = extras.mask == null ? img : fillMasked(img, decode(extras.mask));
                break;
            case "outpainting":
                img = expand(img, extras.top, extras.bottom, extras.left, extras.right);
                break;
            case "pipeline":
                for (String step : extras.pipeline) img = step(step.replaceFirst("-test$", ""), img, extras.intensity);
                break;
            case "gfpgan-ultra":
                img = scale(step("gfpgan", img, extras.intensity), 2);
                break;
            default:
                img = step(kind, img, extras.intensity);
        }
        return encode(img, isPng(source));
    }

    /** One visible operation per model family. */
    static BufferedImage step(String kind, BufferedImage img, int intensity) {
        switch (kind) {
            case "gfpgan":
            case "face-refiner":
                return sharpen(img);
            case "beauty":
                return blend(img, boxBlur(img, 2), 0.5f);
            case "colorboost":
                return saturate(img, 1f + Math.max(0, Math.min(100, intensity)) / 100f);
            case "bgblur":
                return boxBlur(img, 3);
            case "lowlight":
            case "flash":
            case "backlight":
            case "hairlight":
                return gamma(img, 0.7);
            case "aigc":
                return posterize(img, 4);
            case "haircolor":
            case "hairedit":
            case "hairstyle-bob":
            case "hairstyle-straight":
            case "hairstyle-fishtail":
                return tint(img, 1.15f, 0.95f, 0.85f);
            case "muscle":
                return contrast(img, 1.3f);
            default:
                return contrast(img, 1.2f);
        }
    }

    static Result encode(BufferedImage img, boolean png) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (png) {
            ImageIO.write(img, "png", out);
            return new Result(out.toByteArray(), ".png", "image/png");
        }
        BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = rgb.createGraphics();
        g.drawImage(img, 0, 0, null);
        g.dispose();
        ImageIO.write(rgb, "jpg", out);
        return new Result(out.toByteArray(), ".jpg", "image/jpeg");
    }

    // ---- per-pixel operations ----

    interface PixelOp {
        int apply(int r, int g, int b);
    }

    static int clamp(double v) {
        return v < 0 ? 0 : v > 255 ? 255 : (int) Math.round(v);
    }

    static BufferedImage map(BufferedImage src, PixelOp op) {
        BufferedImage dst = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < src.getHeight(); y++) {
            for (int x = 0; x < src.getWidth(); x++) {
                int p = src.getRGB(x, y);
                dst.setRGB(x, y, (p & 0xff000000) | (op.apply((p >> 16) & 0xff, (p >> 8) & 0xff, p & 0xff) & 0xffffff));
            }
        }
        return dst;
    }

    static int rgb(double r, double g, double b) {
        return (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    static BufferedImage contrast(BufferedImage img, float k) {
        return map(img, (r, g, b) -> rgb((r - 128) * k + 136, (g - 128) * k + 136, (b - 128) * k + 136));
    }

    static BufferedImage gamma(BufferedImage img, double gamma) {
        return map(img, (r, g, b) -> rgb(255 * Math.pow(r / 255.0, gamma), 255 * Math.pow(g / 255.0, gamma), 255 * Math.pow(b / 255.0, gamma)));
    }

    static BufferedImage saturate(BufferedImage img, float k) {
        return map(img, (r, g, b) -> {
            double l = 0.299 * r + 0.587 * g + 0.114 * b;
            return rgb(l + (r - l) * k, l + (g - l) * k, l + (b - l) * k);
        });
    }

    static BufferedImage tint(BufferedImage img, float kr, float kg, float kb) {
        return map(img, (r, g, b) -> rgb(r * kr, g * kg, b * kb));
    }

    static BufferedImage posterize(BufferedImage img, int levels) {
        double step = 255.0 / (levels - 1);
        return map(img, (r, g, b) -> rgb(Math.round(r / step) * step, Math.round(g / step) * step, Math.round(b / step) * step));
    }

    static BufferedImage boxBlur(BufferedImage img, int radius) {
        int w = img.getWidth(), h = img.getHeight();
        BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                long r = 0, g = 0, b = 0;
                int n = 0;
                for (int dy = -radius; dy <= radius; dy++) {
                    for (int dx = -radius; dx <= radius; dx++) {
                        int p = img.getRGB(Math.max(0, Math.min(w - 1, x + dx)), Math.max(0, Math.min(h - 1, y + dy)));
                        r += (p >> 16) & 0xff;
                        g += (p >> 8) & 0xff;
                        b += p & 0xff;
                        n++;
                    }
                }
                dst.setRGB(x, y, (img.getRGB(x, y) & 0xff000000) | rgb((double) r / n, (double) g / n, (double) b / n));
            }
        }
        return dst;
    }

    /** a * (1 - k) + b * k, pixel by pixel. */
    static BufferedImage blend(BufferedImage a, BufferedImage b, float k) {
        BufferedImage dst = new BufferedImage(a.getWidth(), a.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < a.getHeight(); y++) {
            for (int x = 0; x < a.getWidth(); x++) {
                int p = a.getRGB(x, y), q = b.getRGB(x, y);
                dst.setRGB(x, y, (p & 0xff000000) | rgb(
                        ((p >> 16) & 0xff) * (1 - k) + ((q >> 16) & 0xff) * k,
                        ((p >> 8) & 0xff) * (1 - k) + ((q >> 8) & 0xff) * k,
                        (p & 0xff) * (1 - k) + (q & 0xff) * k));
            }
        }
        return dst;
    }

    /** Unsharp mask: img + (img - blur). */
    static BufferedImage sharpen(BufferedImage img) {
        return blend(img, boxBlur(img, 1), -1f);
    }

    static BufferedImage scale(BufferedImage img, int factor) {
        BufferedImage dst = new BufferedImage(img.getWidth() * factor, img.getHeight() * factor, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = dst.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(img, 0, 0, dst.getWidth(), dst.getHeight(), null);
        g.dispose();
        return dst;
    }

    // ---- task-specific operations ----

    /** Removal: each masked pixel takes the colour interpolated between the nearest unmasked pixels of its row. */
    static BufferedImage fillMasked(BufferedImage img, BufferedImage mask) {
        int w = img.getWidth(), h = img.getHeight();
        BufferedImage m = mask.getWidth() == w && mask.getHeight() == h ? mask : scaleTo(mask, w, h);
        BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        dst.getGraphics().drawImage(img, 0, 0, null);
        for (int y = 0; y < h; y++) {
            int x = 0;
            while (x < w) {
                if (!masked(m.getRGB(x, y))) {
                    x++;
                    continue;
                }
                int start = x;
                while (x < w && masked(m.getRGB(x, y))) x++;
                int left = start > 0 ? img.getRGB(start - 1, y) : (x < w ? img.getRGB(x, y) : 0xff808080);
                int right = x < w ? img.getRGB(x, y) : left;
                for (int i = start; i < x; i++) {
                    float t = (i - start + 1f) / (x - start + 1f);
                    dst.setRGB(i, y, (img.getRGB(i, y) & 0xff000000) | rgb(
                            ((left >> 16) & 0xff) * (1 - t) + ((right >> 16) & 0xff) * t,
                            ((left >> 8) & 0xff) * (1 - t) + ((right >> 8) & 0xff) * t,
                            (left & 0xff) * (1 - t) + (right & 0xff) * t));
                }
            }
        }
        return dst;
    }

    static boolean masked(int p) {
        int a = (p >>> 24) & 0xff;
        int l = (((p >> 16) & 0xff) + ((p >> 8) & 0xff) + (p & 0xff)) / 3;
        return a > 127 && l > 127;
    }

    static BufferedImage scaleTo(BufferedImage img, int w, int h) {
        BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = dst.createGraphics();
        g.drawImage(img, 0, 0, w, h, null);
        g.dispose();
        return dst;
    }

    /** Outpainting: grows each side by its fraction of the size, filling with the nearest edge pixel. */
    static BufferedImage expand(BufferedImage img, float top, float bottom, float left, float right) {
        int w = img.getWidth(), h = img.getHeight();
        int t = Math.round(Math.max(0, top) * h), b = Math.round(Math.max(0, bottom) * h);
        int l = Math.round(Math.max(0, left) * w), r = Math.round(Math.max(0, right) * w);
        BufferedImage dst = new BufferedImage(w + l + r, h + t + b, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < dst.getHeight(); y++) {
            for (int x = 0; x < dst.getWidth(); x++) {
                dst.setRGB(x, y, img.getRGB(Math.max(0, Math.min(w - 1, x - l)), Math.max(0, Math.min(h - 1, y - t))) | 0xff000000);
            }
        }
        return dst;
    }

    /**
     * Detection: one mask of the pixels that differ from the mean border colour, as the app reads it
     * (a zip with mask.json, a list of {class_name, class_score, class_box}, and mask_0.png).
     */
    static Result detect(BufferedImage img) throws IOException {
        int w = img.getWidth(), h = img.getHeight();
        long sr = 0, sg = 0, sb = 0;
        int n = 0;
        for (int x = 0; x < w; x++) {
            for (int y : new int[]{0, h - 1}) {
                int p = img.getRGB(x, y);
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
                n++;
            }
        }
        for (int y = 0; y < h; y++) {
            for (int x : new int[]{0, w - 1}) {
                int p = img.getRGB(x, y);
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
                n++;
            }
        }
        double br = (double) sr / n, bg = (double) sg / n, bb = (double) sb / n;
        BufferedImage mask = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        int x0 = w, y0 = h, x1 = -1, y1 = -1, count = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = img.getRGB(x, y);
                double d = Math.abs(((p >> 16) & 0xff) - br) + Math.abs(((p >> 8) & 0xff) - bg) + Math.abs((p & 0xff) - bb);
                boolean fg = d > 60;
                mask.setRGB(x, y, fg ? 0xffffffff : 0xff000000);
                if (fg) {
                    count++;
                    x0 = Math.min(x0, x);
                    y0 = Math.min(y0, y);
                    x1 = Math.max(x1, x);
                    y1 = Math.max(y1, y);
                }
            }
        }
        String json;
        if (count == 0) {
            json = "[]";
        } else {
            double score = Math.min(0.99, 0.5 + (double) count / (w * h));
            json = "[{\"class_name\":\"object\",\"class_score\":" + Math.round(score * 100) / 100.0
                    + ",\"class_box\":[" + x0 + "," + y0 + "," + (x1 + 1) + "," + (y1 + 1) + "]}]";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("mask.json"));
            zip.write(json.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            if (count > 0) {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(mask, "png", png);
                zip.putNextEntry(new ZipEntry("mask_0.png"));
                zip.write(png.toByteArray());
                zip.closeEntry();
            }
        }
        return new Result(out.toByteArray(), ".zip", "application/zip");
    }
}
