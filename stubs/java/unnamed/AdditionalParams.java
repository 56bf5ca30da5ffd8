package unnamed;

/**
 * Stand-in for the ad SDK's additional request parameters type (stubs/, see README).
 */
public interface AdditionalParams {
}
