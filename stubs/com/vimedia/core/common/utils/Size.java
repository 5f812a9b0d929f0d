// Stand-in for the mediation host's Size (the host program is not rebuilt here).
package com.vimedia.core.common.utils;

public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
