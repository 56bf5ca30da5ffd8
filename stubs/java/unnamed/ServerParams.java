package unnamed;

/**
 * Stand-in for the ad SDK's server parameters type (stubs/, see README).
 */
public interface ServerParams {
}
