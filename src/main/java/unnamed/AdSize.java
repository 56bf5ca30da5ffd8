/*
 * Value wrapper that exposes an AdSizeImpl's width, height, equality, hash and text, either
 * through a fixed set of named presets or around any supplied implementation. Two AdSize objects
 * are equal exactly when their delegates are equal.
 */
package unnamed;

@Deprecated
public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize(-1, -2, "mb");
    public static final AdSize BANNER = new AdSize(320, 50, "mb");
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250, "as");
    public static final AdSize FULL_BANNER = new AdSize(468, 60, "as");
    public static final AdSize LEADERBOARD = new AdSize(728, 90, "as");
    public static final AdSize WIDE_SKYSCRAPER = new AdSize(160, 600, "as");
    private final AdSizeImpl delegate;

    public AdSize(AdSizeImpl delegate) {
        this.delegate = delegate;
    }

    private AdSize(int width, int height, String flag) {
        this(new AdSizeImpl(width, height));
    }

    public int getWidth() {
        return this.delegate.getWidth();
    }

    public int getHeight() {
        return this.delegate.getHeight();
    }

    @Override
    public boolean equals(Object other) {
        boolean result;
        // The instanceof test also rejects null, so equals(null) returns false without touching
        // the delegate.
        if(!(other instanceof AdSize)) {
            result = false;
        }
        else {
            AdSize otherSize = (AdSize)other;
            result = this.delegate.equals(otherSize.delegate);
        }

        return result;
    }

    @Override
    public int hashCode() {
        // The hash also comes from the delegate, which keeps it consistent with equals in
        // hash-based collections.
        return this.delegate.hashCode();
    }

    @Override
    public String toString() {
        return this.delegate.toString();
    }
}
