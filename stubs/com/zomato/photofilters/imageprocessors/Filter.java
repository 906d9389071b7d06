/*
 * Stand-in for Zomato's photofilters (not served here): a named colour filter done in Java. Each
 * output channel is a weighted sum of the input's red, green and blue; a Filter without weights
 * leaves the image as it is.
 */
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;
import android.graphics.Color;

public class Filter {
    private final String name;
    private final float[] weights;

    public Filter() {
        this(null, null);
    }

    /** weights: three rows (red, green, blue out) of three factors (red, green, blue in). */
    public Filter(String name, float[] weights) {
        this.name = name;
        this.weights = weights;
    }

    public String getName() {
        return name;
    }

    /** Returns a filtered copy; the input image itself is left unchanged. */
    public Bitmap processFilter(Bitmap inputImage) {
        if (weights == null) {
            return inputImage;
        }
        int width = inputImage.getWidth(), height = inputImage.getHeight();
        int[] pixels = new int[width * height];
        inputImage.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int[] in = {Color.red(c), Color.green(c), Color.blue(c)};
            int[] out = new int[3];
            for (int row = 0; row < 3; row++) {
                float sum = weights[row * 3] * in[0] + weights[row * 3 + 1] * in[1] + weights[row * 3 + 2] * in[2];
                out[row] = Math.min(255, Math.max(0, Math.round(sum)));
            }
            pixels[i] = Color.argb(Color.alpha(c), out[0], out[1], out[2]);
        }
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }
}
