package com.amazon.avls.experience.metrics;

/**
 * A enum to track the AVLS Calibration States.
 *
 */
public enum CalibrationState {

    /**
     * Unknown starting state.
     */
    UNKNOWN_STATE ("unknown"),

    /**
     * Calibration flow has been started
     */
    CALIBRATION_START_STATE ("calibrationLaunch"),

    /**
     * Calibration flow progressing
     */
    CALIBRATION_PROGRESS_STATE ("caliInProgress"),

    /**
     * Error triggered to user that requiring user action
     */
    USER_ACTION_REQUIRED_STATE ("userActReq"),

    /**
     * Error triggered to user and wake word utterance required for recovery
     */
    USER_UTTERANCE_REQUIRED_STATE ("userUttReq"),

    /**
     * Calibrated successfully
     */
    CALIBRATION_COMPLETE_STATE ("caliCompleted"),

    /**
     * Cluster creation finished
     */
    CLUSTER_CREATION_FINISHED_STATE ("clusterCreated"),

    /**
     * Generic software error
     */
    GENERIC_SW_ERROR_STATE ("genericSwError"),

    /**
     * Retry initiated state
     */
    RETRY_INITIATED_STATE ("retryInitiated"),

    /**
     * Customer Support initiated
     */
    CUSTOMER_SUPPORT_INITIATED_STATE ("cxSupportInitiated"),

    /**
     * Set fallback config state
     */
    SET_FALLBACK_CONFIG_STATE ("setFallbackConfig"),


    /**
     * Use the config from before the edit
     */
    USE_PREVIOUS_CONFIG_STATE ("useConfigPriorToEdit"),

    /**
     * Preview Fire TV experience state
     */
    WATCH_PREVIEW_INITIATED_STATE ("watchPreviewInitiated"),

    /**
     * Navigate to AHTSettings page
     */
    NAVIGATE_TO_AHT_SETTINGS_STATE ("navigateToAHTSettings"),

    /**
     * Cluster creation timeout happened
     */
    CLUSTER_CREATION_TIMEOUT_STATE ("clusterCreationTimeout"),

    /**
     * Exiting out of calibration flow from UI
     */
    EXIT_STATE ("exitCali"),

    /**
     * post completion of cluster creation returning to home screen
     */
    HOME_STATE ("homeCali");

    public final String label;

    private CalibrationState(final String label) {
        this.label = label;
    }

    public static CalibrationState fromEvent(final String event) {
        if (event == null) {
            return UNKNOWN_STATE;
        }
        switch (event) {
            case "calibrationLaunch":
                return CALIBRATION_START_STATE;
            case "FRAGMENT_LOADING":
            case "FRAGMENT_CALIBRATION_PROGRESS":
                return CALIBRATION_PROGRESS_STATE;
            case "SHOW_ERROR":
                return USER_ACTION_REQUIRED_STATE;
            case "REQUEST_USER_UTTERANCE":
                return USER_UTTERANCE_REQUIRED_STATE;
            case "SHOW_CALIBRATION_COMPLETE":
                return CALIBRATION_COMPLETE_STATE;
            case "SHOW_CLUSTER_CREATION_COMPLETE":
                return CLUSTER_CREATION_FINISHED_STATE;
            case "SHOW_GENERIC_SW_FAILURE":
                return GENERIC_SW_ERROR_STATE;
            case "SHOW_FALLBACK_STATUS":
                return SET_FALLBACK_CONFIG_STATE;
            case "CLUSTER_CREATION_TIMEOUT":
                return CLUSTER_CREATION_TIMEOUT_STATE;
            default:
                return UNKNOWN_STATE;
        }
    }

}
