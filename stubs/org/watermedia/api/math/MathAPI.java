// Stand-in for WaterMedia's MathAPI.
package org.watermedia.api.math;

public class MathAPI {
    public static int argb(int a, int r, int g, int b) {
        return (a & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | b & 0xFF;
    }
}
