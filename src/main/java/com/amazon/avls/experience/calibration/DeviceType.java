/*
 * Maps device type id strings to an icon resource and a display name through two static tables
 * filled once when the enum class loads. Each constant only carries its own id string, which
 * serves as the key into both tables. Lookups upper-case and trim the input, so lower-case or
 * padded ids still match. Null or unknown ids fall back to a default icon and a default name.
 */
package com.amazon.avls.experience.calibration;

import com.amazon.avls.experience.R;

import java.util.HashMap;
import java.util.Map;

public enum DeviceType {
  A7WXQPH584YP("A7WXQPH584YP"),
  A1WTNVOTJLXUGC("A1WTNVOTJLXUGC"),
  A2M35JJZWCQOMZ("A2M35JJZWCQOMZ"),
  A3SSG6GR8UU7SN("A3SSG6GR8UU7SN"),
  A3RBAYBE7VM004("A3RBAYBE7VM004"),
  A18O6U1UQFJ0XK("A18O6U1UQFJ0XK"),
  A32DOYMUN6DTXA("A32DOYMUN6DTXA"),
  A3FX4UWTP28V1P("A3FX4UWTP28V1P"),
  A1RABVCI4QCIKC("A1RABVCI4QCIKC"),
  A30YDR2MK8HMRV("A30YDR2MK8HMRV"),
  A3RMGO6LYLH7YN("A3RMGO6LYLH7YN"),
  A2U21SRK4QGSE1("A2U21SRK4QGSE1"),
  A2H4LV5GIZ1JFT("A2H4LV5GIZ1JFT"),
  A4ZXE0RM7LQ7A("A4ZXE0RM7LQ7A"),
  A2DS1Q2TPDJ48U("A2DS1Q2TPDJ48U"),
  ASQZWP4GPYUT7("ASQZWP4GPYUT7"),
  A1MR3F8QRZNAXI("A1MR3F8QRZNAXI"),
  A2F3GMPF999TTM("A2F3GMPF999TTM"),
  A2O2CEO9STBQID("A2O2CEO9STBQID"),
  A1WZKXFLI43K86("A1WZKXFLI43K86"),
  A1VGB7MHSIEYFK("A1VGB7MHSIEYFK"),
  A1Q6UGEXJZWJQ0("A1Q6UGEXJZWJQ0"),
  AZDQ9AW1RNF81("AZDQ9AW1RNF81");

  /**
   * Both tables are keyed by the id string rather than the constant, and several ids share one
   * drawable or one name. Each of the 23 constants gets an entry in both tables, so the getters'
   * defaults apply only to ids outside this enum.
   */
  private static final Map<String, Integer> iconByTypeId = new HashMap<>();
  private static final Map<String, String> nameByTypeId = new HashMap<>();

  static {
    iconByTypeId.put(A7WXQPH584YP.typeId, R.drawable.ic_sonar_radar_lidar_pascal);
    iconByTypeId.put(A3FX4UWTP28V1P.typeId, R.drawable.ic_sonar_radar_lidar_pascal);
    iconByTypeId.put(A18O6U1UQFJ0XK.typeId, R.drawable.ic_sonar_radar_lidar_pascal);
    iconByTypeId.put(A1WTNVOTJLXUGC.typeId, R.drawable.ic_sonar_radar_lidar_pascal);
    iconByTypeId.put(A2M35JJZWCQOMZ.typeId, R.drawable.ic_sonar_radar_lidar_pascal);

    iconByTypeId.put(A32DOYMUN6DTXA.typeId, R.drawable.ic_donut_crumpet_doebrite);
    iconByTypeId.put(A1RABVCI4QCIKC.typeId, R.drawable.ic_donut_crumpet_doebrite);
    iconByTypeId.put(A30YDR2MK8HMRV.typeId, R.drawable.ic_donut_crumpet_doebrite);

    iconByTypeId.put(A3RMGO6LYLH7YN.typeId, R.drawable.ic_laser);

    iconByTypeId.put(A2U21SRK4QGSE1.typeId, R.drawable.ic_brownie_cannoli_cheesecake_ganache);
    iconByTypeId.put(A2H4LV5GIZ1JFT.typeId, R.drawable.ic_brownie_cannoli_cheesecake_ganache);
    iconByTypeId.put(A4ZXE0RM7LQ7A.typeId, R.drawable.ic_brownie_cannoli_cheesecake_ganache);
    iconByTypeId.put(A2DS1Q2TPDJ48U.typeId, R.drawable.ic_brownie_cannoli_cheesecake_ganache);

    iconByTypeId.put(A1MR3F8QRZNAXI.typeId, R.drawable.ic_25_efd1);
    iconByTypeId.put(A2F3GMPF999TTM.typeId, R.drawable.ic_25_efd2);
    iconByTypeId.put(A2O2CEO9STBQID.typeId, R.drawable.ic_25_efd3);

    iconByTypeId.put(ASQZWP4GPYUT7.typeId, R.drawable.ic_churro);
    iconByTypeId.put(A3RBAYBE7VM004.typeId, R.drawable.ic_octave_megalo);
    iconByTypeId.put(A3SSG6GR8UU7SN.typeId, R.drawable.ic_pablo);

    iconByTypeId.put(A1WZKXFLI43K86.typeId, R.drawable.ic_tv);
    iconByTypeId.put(A1VGB7MHSIEYFK.typeId, R.drawable.ic_tv);
    iconByTypeId.put(A1Q6UGEXJZWJQ0.typeId, R.drawable.ic_tv);
    iconByTypeId.put(AZDQ9AW1RNF81.typeId, R.drawable.ic_tv);

    nameByTypeId.put(A7WXQPH584YP.typeId, "Echo");
    nameByTypeId.put(A3FX4UWTP28V1P.typeId, "Echo");
    nameByTypeId.put(A18O6U1UQFJ0XK.typeId, "Echo Plus");
    nameByTypeId.put(A1WTNVOTJLXUGC.typeId, "Echo Plus");
    nameByTypeId.put(A2M35JJZWCQOMZ.typeId, "Echo Plus");

    nameByTypeId.put(A32DOYMUN6DTXA.typeId, "Echo Dot");
    nameByTypeId.put(A1RABVCI4QCIKC.typeId, "Echo Dot");
    nameByTypeId.put(A30YDR2MK8HMRV.typeId, "Echo Dot");
    nameByTypeId.put(A3RMGO6LYLH7YN.typeId, "Echo");
    nameByTypeId.put(A2U21SRK4QGSE1.typeId, "Echo Dot");
    nameByTypeId.put(A2H4LV5GIZ1JFT.typeId, "Echo Dot");
    nameByTypeId.put(A4ZXE0RM7LQ7A.typeId, "Echo Dot");
    nameByTypeId.put(A2DS1Q2TPDJ48U.typeId, "Echo Dot");

    nameByTypeId.put(A1MR3F8QRZNAXI.typeId, "Echo Dot Max");
    nameByTypeId.put(ASQZWP4GPYUT7.typeId, "Echo Dot");

    // Studio
    nameByTypeId.put(A3RBAYBE7VM004.typeId, "Echo Studio");
    nameByTypeId.put(A2O2CEO9STBQID.typeId, "Echo Studio");
    nameByTypeId.put(A2F3GMPF999TTM.typeId, "Echo Studio with Home Camera");

    // Sub
    nameByTypeId.put(A3SSG6GR8UU7SN.typeId, "Echo Sub");

    // Fire Tv
    nameByTypeId.put(A1WZKXFLI43K86.typeId, "Fire TV");
    nameByTypeId.put(A1VGB7MHSIEYFK.typeId, "Fire TV");
    nameByTypeId.put(A1Q6UGEXJZWJQ0.typeId, "Fire TV");
    nameByTypeId.put(AZDQ9AW1RNF81.typeId, "Fire TV");
  }

  /**
   * Upper-case key for both tables; it equals the constant's own name.
   */
  private final String typeId;

  DeviceType(String typeId) {
    this.typeId = typeId;
  }

  /**
   * Example: " a7wxqph584yp " is trimmed and upper-cased to "A7WXQPH584YP" and returns that type's
   * icon. Null or an unlisted id returns ic_25_efd1, the same drawable mapped to one listed type.
   * toUpperCase uses the default locale.
   */
  public static int getIconResId(String typeId) {
    if (typeId == null) return R.drawable.ic_25_efd1;
    Integer iconResId = iconByTypeId.get(typeId.toUpperCase().trim());
    return iconResId != null ? iconResId : R.drawable.ic_25_efd1;
  }

  /**
   * Normalizes the id the same way as getIconResId. Null or an unlisted id returns the default
   * name, which is also the mapped name of several listed types.
   */
  public static String getDisplayName(String typeId) {
    if (typeId == null) return "Echo";
    String name = nameByTypeId.get(typeId.toUpperCase().trim());
    return name != null ? name : "Echo";
  }
}
