/*
 * Holds width and height only, without the SDK's pixel conversions or automatic sizes.
 */
package unnamed;

/**
 * Stand-in for the ad SDK's size (stubs/, see README): a width and a height, equal when both are.
 */
public final class AdSizeImpl {

    private final int width;
    private final int height;

    public AdSizeImpl(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AdSizeImpl && ((AdSizeImpl) other).width == width && ((AdSizeImpl) other).height == height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
