/*
 * Holds a fixed set of device type identifiers and answers whether a given identifier is one of
 * them.
 */
package com.amazon.avls.experience.device;

public enum KnownDevice {
    A3HF4YRA2L7XGC("A3HF4YRA2L7XGC"),
    A2JKHJ0PX4J3L3("A2JKHJ0PX4J3L3"),
    AKPGW064GI9HE("AKPGW064GI9HE"),
    A2GFL5ZMWNE0PX("A2GFL5ZMWNE0PX"),
    A2WV8TTM37P2CB("A2WV8TTM37P2CB"),
    A30OJ8LMIAF6GP("A30OJ8LMIAF6GP"),
    A31DTMEEVDDOIV("A31DTMEEVDDOIV"),
    A265XOI9586NML("A265XOI9586NML"),
    A3EVMLQTU6WL1W("A3EVMLQTU6WL1W"),
    A1VGB7MHSIEYFK("A1VGB7MHSIEYFK"),
    A1WZKXFLI43K86("A1WZKXFLI43K86"),
    A1Q6UGEXJZWJQ0("A1Q6UGEXJZWJQ0"),
    AZDQ9AW1RNF81("AZDQ9AW1RNF81");

    private String typeId;

    KnownDevice(String typeId) {
        this.typeId = typeId;
    }

    /**
     * Null or blank input is never known; otherwise the match is exact and case-sensitive with no
     * trimming, so the identifier with a leading space returns false.
     */
    public static boolean isKnownDevice(String typeId) {
        if (typeId == null || typeId.trim().isEmpty()) {
            return false;
        }

        for (KnownDevice device: values()) {
            if (device.typeId.equals(typeId)) {
                return true;
            }
        }

        return false;
    }
}
