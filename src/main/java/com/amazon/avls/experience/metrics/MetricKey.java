/*
 * Holds the string constants used to build metric events: the group id and region given to the
 * metrics client, metadata key names, source strings, and paired event names and ids. Each
 * constant carries its string in the public value field, which callers read directly rather than
 * using name().
 */
package com.amazon.avls.experience.metrics;

/**
 * A registry of all metric keys.
 *
 */
public enum MetricKey {

    PACKAGE_METRICS_GROUP_ID("YOUR_METRICS_GROUP_ID"),

    REGION_CODE("us-east-1"),
    EVENT_NAME_KEY("event_name"),
    EVENT_COUNT_KEY("event_count"),
    AVLS_CALIBRATION_SOURCE_STRING("avls_calibration"),
    WELCOME_SOURCE_STRING("welcome"),
    /**
     * Metadata keys; the D1 to D6 groups repeat the same four suffixes under a numbered prefix, so
     * six numbered entries share one naming pattern.
     */
    SESSION_ID("Session_Id"),
    SOURCE_STATE("Source_State"),
    DES_STATE("Des_State"),
    IS_BUNDLE("IsBundle"),
    IS_EDIT("IsEdit"),
    NUM_DEVICES("Num_Devices"),
    FTV_CALI_STATUS("Ftv_Cali_Status"),
    D1_TYPE("D1_Type"),
    D1_ID("D1_Id"),
    D1_HSTATE("D1_Hstate"),
    D1_CALI_STATE("D1_Cali_state"),
    D2_TYPE("D2_Type"),
    D2_ID("D2_Id"),
    D2_HSTATE("D2_Hstate"),
    D2_CALI_STATE("D2_Cali_state"),
    D3_TYPE("D3_Type"),
    D3_ID("D3_Id"),
    D3_HSTATE("D3_Hstate"),
    D3_CALI_STATE("D3_Cali_state"),
    D4_TYPE("D4_Type"),
    D4_ID("D4_Id"),
    D4_HSTATE("D4_Hstate"),
    D4_CALI_STATE("D4_Cali_state"),
    D5_TYPE("D5_Type"),
    D5_ID("D5_Id"),
    D5_HSTATE("D5_Hstate"),
    D5_CALI_STATE("D5_Cali_state"),
    D6_TYPE("D6_Type"),
    D6_ID("D6_Id"),
    D6_HSTATE("D6_Hstate"),
    D6_CALI_STATE("D6_Cali_state"),
    /**
     * Event constants come in pairs, a NAME and an ID, so each event name has a matching id
     * string.
     */
    CALIBRATION_ACTIVITY_STARTED_NAME("CalibrationActivityStarted"),
    CALIBRATION_ACTIVITY_STARTED_ID("v815/2/02330463"),
    CALIBRATION_DEVICES_PARSED_FAILURE_NAME("CalibrationDevicesParsedFailure"),
    CALIBRATION_DEVICES_PARSED_FAILURE_ID("ip5s/2/02330463"),
    CALIBRATION_SERVICE_BIND_FAILURE_NAME("CalibrationServiceBindFailure"),
    CALIBRATION_SERVICE_BIND_FAILURE_ID("r5ti/2/02330463"),
    CALIBRATION_UI_READY_NAME("CalibrationUiReady"),
    CALIBRATION_UI_READY_ID("x9p5/2/02330463"),
    CALIBRATION_UI_READY_FAILED_NAME("CalibrationUiReadyFailed"),
    CALIBRATION_UI_READY_FAILED_ID("k73e/2/02330463"),
    WELCOME_PAGE_VIEWED_NAME("WelcomePageViewed"),
    WELCOME_PAGE_VIEWED_ID("p3oz/2/02330463"),
    AHT_UX_FLOW_NAME("AhtUxFlow"),
    AHT_UX_FLOW_ID("9imb/2/03330463");

    public String value;

    MetricKey(final String value) {
        this.value = value;
    }
}
