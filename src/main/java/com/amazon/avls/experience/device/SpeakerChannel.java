/*
 * Enumerates speaker channels, each pairing a lowercase identifier string with a display label;
 * ALL and ADAPTIVE share one label.
 */
package com.amazon.avls.experience.device;

public enum SpeakerChannel {
    ALL("all", "Speaker"),
    ADAPTIVE("adaptive", "Speaker"),
    FRONT_LEFT("front_left", "Left Speaker"),
    FRONT_RIGHT("front_right", "Right Speaker"),
    SUBWOOFER("subwoofer", "Subwoofer"),
    NONE("none", "Fire TV");

    private String label;

    /**
     * Public and non-final, so callers read the identifier directly.
     */
    public String value;

    SpeakerChannel(final String value, final String label) {
        this.value = value;
        this.label = label;
    }

}
