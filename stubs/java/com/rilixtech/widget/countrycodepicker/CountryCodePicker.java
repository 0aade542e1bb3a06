/*
 * A text view that splits the name-code table into two parallel lists and keeps the selection as
 * an index into both. It starts on the device locale's country, or on the first entry when that
 * country is not in the table. It shows the selection as name code plus calling code, and a tap
 * opens a plain single-choice dialog of country names.
 */
package com.rilixtech.widget.countrycodepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for CountryCodePicker (not served by any registry here): shows the selected country's calling code, lets a
 * tap pick another country from a list, and starts on the device locale's country until a default name code is given.
 */
public class CountryCodePicker extends AppCompatTextView {

    /** ISO 3166 name code followed by its calling code. */
    private static final String CODES = "AF93 AL355 DZ213 AS1 AD376 AO244 AI1 AG1 AR54 AM374 AW297 AU61 AT43 AZ994 BS1 BH973"
            + " BD880 BB1 BY375 BE32 BZ501 BJ229 BM1 BT975 BO591 BA387 BW267 BR55 IO246 VG1 BN673 BG359 BF226 BI257 KH855"
            + " CM237 CA1 CV238 BQ599 KY1 CF236 TD235 CL56 CN86 CX61 CC61 CO57 KM269 CK682 CR506 HR385 CU53 CW599 CY357"
            + " CZ420 CD243 DK45 DJ253 DM1 DO1 EC593 EG20 SV503 GQ240 ER291 EE372 SZ268 ET251 FK500 FO298 FJ679 FI358 FR33"
            + " GF594 PF689 GA241 GM220 GE995 DE49 GH233 GI350 GR30 GL299 GD1 GP590 GU1 GT502 GG44 GN224 GW245 GY592 HT509"
            + " HN504 HK852 HU36 IS354 IN91 ID62 IR98 IQ964 IE353 IM44 IL972 IT39 CI225 JM1 JP81 JE44 JO962 KZ7 KE254 KI686"
            + " XK383 KW965 KG996 LA856 LV371 LB961 LS266 LR231 LY218 LI423 LT370 LU352 MO853 MG261 MW265 MY60 MV960 ML223"
            + " MT356 MH692 MQ596 MR222 MU230 YT262 MX52 FM691 MD373 MC377 MN976 ME382 MS1 MA212 MZ258 MM95 NA264 NR674 NP977"
            + " NL31 NC687 NZ64 NI505 NE227 NG234 NU683 NF672 KP850 MK389 MP1 NO47 OM968 PK92 PW680 PS970 PA507 PG675 PY595"
            + " PE51 PH63 PL48 PT351 PR1 QA974 CG242 RE262 RO40 RU7 RW250 BL590 SH290 KN1 LC1 MF590 PM508 VC1 WS685 SM378"
            + " ST239 SA966 SN221 RS381 SC248 SL232 SG65 SX1 SK421 SI386 SB677 SO252 ZA27 KR82 SS211 ES34 LK94 SD249 SR597"
            + " SE46 CH41 SY963 TW886 TJ992 TZ255 TH66 TL670 TG228 TK690 TO676 TT1 TN216 TR90 TM993 TC1 TV688 VI1 UG256"
            + " UA380 AE971 GB44 US1 UY598 UZ998 VU678 VA39 VE58 VN84 WF681 YE967 ZM260 ZW263";

    private final List<String> nameCodes = new ArrayList<>();
    private final List<String> dialCodes = new ArrayList<>();
    private int selected;

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (String entry : CODES.split(" ")) {
            nameCodes.add(entry.substring(0, 2));
            dialCodes.add(entry.substring(2));
        }
        selected = Math.max(0, nameCodes.indexOf(Locale.getDefault().getCountry()));
        show();
        setOnClickListener(v -> pickCountry());
    }

    public String getSelectedCountryCodeWithPlus() {
        return "+" + dialCodes.get(selected);
    }

    /** Makes the country with this ISO name code (e.g. "IN") the selected one; an unknown code changes nothing. */
    public void setDefaultCountryUsingNameCode(String nameCode) {
        int index = nameCode == null ? -1 : nameCodes.indexOf(nameCode.trim().toUpperCase(Locale.ROOT));
        if (index < 0) return;
        selected = index;
        show();
    }

    private void show() {
        setText(nameCodes.get(selected) + " " + getSelectedCountryCodeWithPlus());
    }

    private void pickCountry() {
        String[] labels = new String[nameCodes.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = new Locale("", nameCodes.get(i)).getDisplayCountry() + " (+" + dialCodes.get(i) + ")";
        }
        new AlertDialog.Builder(getContext()).setSingleChoiceItems(labels, selected, (dialog, which) -> {
            selected = which;
            show();
            dialog.dismiss();
        }).show();
    }
}
