package unnamed;

/**
 * Stand-in for the ad SDK's mediation adapter type (stubs/, see README).
 */
public interface MediationAdapter<ADDITIONAL_PARAMETERS extends AdditionalParams, SERVER_PARAMETERS extends ServerParams> {
}
