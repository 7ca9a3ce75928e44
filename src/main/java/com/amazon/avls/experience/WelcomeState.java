/*
 * Named states of the welcome flow, held as plain constants with no fields or behaviour.
 */
package com.amazon.avls.experience;

enum WelcomeState
{
    HTT_CREATED,
    SHOW_PREVIEW_VIDEO,
    HT_SETTINGS,
    REMOTE_UPDATED,
    MRM_CREATED,
    MRM_INFORMATION,
    ADJUST_AUDIO_SYNC,
    HTT_SETUP,
    SOFT_AP_WAIT,
    SOFT_AP_TIMEOUT,
    ARC_SETUP
}
