/*
 * Defines the screen density buckets, each with a display label and a dpi value; scale is dpi
 * divided by 160, so one dp equals that many pixels in the bucket.
 */
package unnamed;

public enum DensityBucket {
    LDPI("ldpi", 120f),
    MDPI("mdpi", 160f),
    TVDPI("tvdpi", 213f),
    HDPI("hdpi", 240f),

    _280("280", 280f),
    XHDPI("xhdpi", 320f),
    _360("360", 360f),
    _400("400", 400f),
    _420("420", 420f),

    XXHDPI("xxhdpi", 480f),
    _560("560", 560f),
    XXXHDPI("xxxhdpi", 640f),

    DEFAULT_DPI("default-dpi", 160f);

    public final String label;
    public final float dpi;
    public final float scale;

    DensityBucket(String label, float dpi) {
        this.label = label;
        this.dpi = dpi;
        // For example, XHDPI gives 320 / 160 = 2.0, and both MDPI and DEFAULT_DPI give 1.0.
        this.scale = this.dpi / 160f;
    }

    @Override
    public String toString() {
        return label;
    }
}
