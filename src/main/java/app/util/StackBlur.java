/*
 * Blurs the RGB channels of a bitmap with the stack blur method: a triangular-weighted average run
 * first along rows into three per-channel arrays, then along columns back into the pixel array.
 * Each pass slides a circular stack of 2r+1 samples and updates running sums, so the work per
 * output pixel does not grow with r. Edge pixels repeat past the image borders.
 */
package app.util;

import android.graphics.Bitmap;

import java.lang.reflect.Array;

public abstract class StackBlur {

    /**
     * Returns null for a null bitmap or r below 1. Unless inPlace, works on a mutable copy in
     * outConfig or the source's config; in place, the given bitmap itself must be mutable for
     * setPixels.
     */
    public static Bitmap stackBlur(Bitmap bitmap, int r, boolean inPlace, Bitmap.Config outConfig) {
        if (bitmap == null)
            return null;

        if (!inPlace) {
            if (outConfig == null) {
                outConfig = bitmap.getConfig();
                bitmap = bitmap.copy(outConfig, true);
            } else {
                bitmap = bitmap.copy(outConfig, true);
            }
        }

        if (r < 1)
            return null;

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int size = w * h;
        int[] pixels = new int[size];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

        int wm = w - 1;
        int hm = h - 1;
        int diameter = r + r;
        int windowSize = diameter + 1;
        // Row pass results per channel: dv holds red, dimColors green and dvG blue, each w*h like
        // pixels.
        int[] dv = new int[size];
        int[] dimColors = new int[size];
        int[] dvG = new int[size];
        // Holds the clamped index of the sample entering the window at each x, then the row offset
        // at each y; filled on the first row or column and reused after.
        int[] wMapRow = new int[Math.max(w, h)];

        // half is r+1 and the weights r+1-|k| sum to (r+1)^2 = maxSum, so lut[sum] is the weighted
        // average; r=2 gives weights 1,2,3,2,1, maxSum 9 and 2304 entries, enough for sums up to
        // 255*9.
        int half = diameter + 2 >> 1;
        int maxSum = half * half;
        int lutSize = maxSum * 256;
        int[] lut = new int[lutSize];

        for (int i = 0; i < lutSize; i++) {
            lut[i] = i / maxSum;
        }

        // Circular stack of windowSize samples, each {red, green, blue}; stackPointer marks the
        // centre.
        int[][] kernel = (int[][]) Array.newInstance(int.class, new int[]{windowSize, 3});

        int weightSum = r + 1;
        int pixelIdx = 0;
        int rowIdx = 0;

        // horizontal pass
        for (int y = 0; y < h; y++) {
            int rSum = 0;
            int gSum = 0;
            int bSum = 0;
            // rS, gS, bS sum the samples at and left of centre, whose weights drop as the window
            // moves; rH, gH, bH sum those right of centre, whose weights rise.
            int rS = 0;
            int gS = 0;
            int bS = 0;
            int rH = 0;
            int gH = 0;
            int bH = 0;

            for (int k = -r; k <= r; k++) {
                // Columns left of 0 repeat column 0, and columns past w-1 repeat the last.
                int idx = Math.min(w - 1, Math.max(k, 0));
                int pixel = pixels[pixelIdx + idx];
                int stackIdx = k + r;
                int[] stackRow = kernel[stackIdx];
                stackRow[0] = (pixel & 16711680) >> 16;
                stackRow[1] = (pixel & '\uff00') >> 8;
                stackRow[2] = pixel & 255;
                int weight = weightSum - Math.abs(k);
                rSum += stackRow[0] * weight;
                gSum += stackRow[1] * weight;
                bSum += stackRow[2] * weight;
                if (k > 0) {
                    rH += stackRow[0];
                    gH += stackRow[1];
                    bH += stackRow[2];
                } else {
                    rS += stackRow[0];
                    gS += stackRow[1];
                    bS += stackRow[2];
                }
            }

            int stackPointer = r;

            for (int x = 0; x < w; x++) {
                dv[pixelIdx] = lut[rSum];
                dimColors[pixelIdx] = lut[gSum];
                dvG[pixelIdx] = lut[bSum];
                // Subtracting the left sum lowers every left weight by one; the oldest sample, r
                // slots behind centre, is then replaced by the pixel r+1 ahead, clamped to wm.
                rSum -= rS;
                gSum -= gS;
                bSum -= bS;
                int stackIdx = (stackPointer - r + kernel.length) % kernel.length;
                int[] stackRow = kernel[stackIdx];
                rS -= stackRow[0];
                gS -= stackRow[1];
                bS -= stackRow[2];
                if (y == 0) {
                    wMapRow[x] = Math.min(x + r + 1, wm);
                }
                int pixel = pixels[rowIdx + wMapRow[x]];
                stackRow[0] = (pixel & 16711680) >> 16;
                stackRow[1] = (pixel & '\uff00') >> 8;
                stackRow[2] = pixel & 255;
                rH += stackRow[0];
                gH += stackRow[1];
                bH += stackRow[2];
                // Adding the right sum raises the right weights by one; the sample that becomes
                // centre then moves from the right sum to the left sum.
                rSum += rH;
                gSum += gH;
                bSum += bH;
                stackPointer++;
                stackPointer %= kernel.length;
                stackRow = kernel[stackPointer % kernel.length];
                rS += stackRow[0];
                gS += stackRow[1];
                bS += stackRow[2];
                rH -= stackRow[0];
                gH -= stackRow[1];
                bH -= stackRow[2];
                ++pixelIdx;
            }

            rowIdx += w;
        }

        // vertical pass, keeps the original alpha
        for (int x = 0; x < w; ++x) {
            int gSum = 0;
            int hSum = 0;
            int rS = 0;
            int gS = 0;
            int bS = 0;
            int rH = 0;
            int gH = 0;
            int bH = 0;
            // Starts r rows above the top; negative rows clamp to row 0, and once k reaches hm the
            // offset stops advancing, so rows past the last repeat it.
            int sidx = -r * w;
            int rSum = 0;

            for (int k = -r; k <= r; ++k) {
                int baseIdx = Math.max(0, sidx) + x;
                int[] stackRow = kernel[k + r];
                stackRow[0] = dv[baseIdx];
                stackRow[1] = dimColors[baseIdx];
                stackRow[2] = dvG[baseIdx];
                int weight = weightSum - Math.abs(k);
                rSum += dv[baseIdx] * weight;
                gSum += dimColors[baseIdx] * weight;
                hSum += dvG[baseIdx] * weight;
                if (k > 0) {
                    rH += stackRow[0];
                    gH += stackRow[1];
                    bH += stackRow[2];
                } else {
                    rS += stackRow[0];
                    gS += stackRow[1];
                    bS += stackRow[2];
                }

                if (k < hm) {
                    sidx += w;
                }
            }

            int stackPointer = r;
            int yi = x;

            for (int iy = 0; iy < h; ++iy) {
                // Packs the three averaged channels into the low 24 bits.
                pixels[yi] = pixels[yi] & -16777216 | lut[rSum] << 16 | lut[gSum] << 8 | lut[hSum];
                rSum -= rS;
                gSum -= gS;
                hSum -= bS;
                int stackIdx = (stackPointer - r + kernel.length) % kernel.length;
                int[] stackRow = kernel[stackIdx];
                rS -= stackRow[0];
                gS -= stackRow[1];
                bS -= stackRow[2];
                if (x == 0) {
                    // Row offset of the entering sample, r+1 rows below, clamped to the last row.
                    wMapRow[iy] = Math.min(iy + weightSum, hm) * w;
                }
                int pixel = wMapRow[iy] + x;
                stackRow[0] = dv[pixel];
                stackRow[1] = dimColors[pixel];
                stackRow[2] = dvG[pixel];
                rH += stackRow[0];
                gH += stackRow[1];
                bH += stackRow[2];
                rSum += rH;
                gSum += gH;
                hSum += bH;
                ++stackPointer;
                stackPointer %= kernel.length;
                stackRow = kernel[stackPointer];
                rS += stackRow[0];
                gS += stackRow[1];
                bS += stackRow[2];
                rH -= stackRow[0];
                gH -= stackRow[1];
                bH -= stackRow[2];
                yi += w;
            }
        }

        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * With downscale, halves both sides first and returns the smaller blurred bitmap, so a given
     * radius covers twice as much of the original.
     */
    public static Bitmap blur(Bitmap bitmap, int radius, boolean inPlace, boolean downscale) {
        return downscale ? stackBlur(scaleDown(bitmap, 2.0F), radius, inPlace, null) : stackBlur(bitmap, radius, inPlace, null);
    }

    public static Bitmap scaleDown(Bitmap bitmap, float scaleFactor) {
        // Sizes truncate: 101x51 at factor 2 gives 50x25; filtering is on for smoother scaling.
        return Bitmap.createScaledBitmap(bitmap, (int) ((float) bitmap.getWidth() / scaleFactor), (int) ((float) bitmap.getHeight() / scaleFactor), true);
    }
}
