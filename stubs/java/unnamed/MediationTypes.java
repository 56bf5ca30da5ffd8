package unnamed;

/**
 * Stand-in for the ad SDK's mediation enums (stubs/, see README).
 */
public final class MediationTypes {

    public enum ErrorCode {
        INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
    }

    public enum Gender {
        UNKNOWN, MALE, FEMALE
    }
}
