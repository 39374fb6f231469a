/*
 * Turns a country code into a flag drawable id by lowercasing it and matching it against a fixed
 * string switch. When nothing matches, the result is a transparent flag. The whole mapping lives
 * in one stateless method, so the result depends only on the argument.
 */
package com.cv.media.account.util;

import com.cv.media.account.DrawableRes;

public class CountryFlags {

    /**
     * countryCode must not be null: toLowerCase is called on it before any check, and a null
     * throws NullPointerException.
     */
    public static int flagForCountryCode(String countryCode) {

        // Fallback for any code the switch doesn't list, such as "", "zz" or "usa". A matching
        // case overwrites it.
        int flagImage = DrawableRes.flag_transparent;

        // Lowercasing makes the lookup case-insensitive, so "DE", "De" and "de" all reach the "de"
        // case. Nothing is trimmed, so " de" or "de " match no label and return the transparent
        // flag.
        switch (countryCode.toLowerCase()) {
            // Labels run alphabetically by code, but that order only aids reading, since a Java
            // string switch picks its case by equality. Each label may appear only once, because a
            // duplicate label does not compile.
            case "ad":
                // Every case assigns and then breaks, so a matching code gets exactly one
                // assignment and no later case can overwrite it.
                flagImage = DrawableRes.flag_andorra;
                break;
            case "ae":
                flagImage = DrawableRes.flag_uae;
                break;
            case "af":
                flagImage = DrawableRes.flag_afghanistan;
                break;
            case "ag":
                flagImage = DrawableRes.flag_antigua_and_barbuda;
                break;
            case "ai":
                flagImage = DrawableRes.flag_anguilla;
                break;
            case "al":
                flagImage = DrawableRes.flag_albania;
                break;
            case "am":
                flagImage = DrawableRes.flag_armenia;
                break;
            case "ao":
                flagImage = DrawableRes.flag_angola;
                break;
            case "aq":
                flagImage = DrawableRes.flag_antarctica;
                break;
            case "ar":
                flagImage = DrawableRes.flag_argentina;
                break;
            case "as":
                flagImage = DrawableRes.flag_american_samoa;
                break;
            case "at":
                flagImage = DrawableRes.flag_austria;
                break;
            case "au":
                flagImage = DrawableRes.flag_australia;
                break;
            case "aw":
                flagImage = DrawableRes.flag_aruba;
                break;
            case "ax":
                flagImage = DrawableRes.flag_aland;
                break;
            case "az":
                flagImage = DrawableRes.flag_azerbaijan;
                break;
            case "ba":
                flagImage = DrawableRes.flag_bosnia;
                break;
            case "bb":
                flagImage = DrawableRes.flag_barbados;
                break;
            case "bd":
                flagImage = DrawableRes.flag_bangladesh;
                break;
            case "be":
                flagImage = DrawableRes.flag_belgium;
                break;
            case "bf":
                flagImage = DrawableRes.flag_burkina_faso;
                break;
            case "bg":
                flagImage = DrawableRes.flag_bulgaria;
                break;
            case "bh":
                flagImage = DrawableRes.flag_bahrain;
                break;
            case "bi":
                flagImage = DrawableRes.flag_burundi;
                break;
            case "bj":
                flagImage = DrawableRes.flag_benin;
                break;
            case "bl":
                flagImage = DrawableRes.flag_saint_barthelemy;
                break;
            case "bm":
                flagImage = DrawableRes.flag_bermuda;
                break;
            case "bn":
                flagImage = DrawableRes.flag_brunei;
                break;
            case "bo":
                flagImage = DrawableRes.flag_bolivia;
                break;
            case "br":
                flagImage = DrawableRes.flag_brazil;
                break;
            case "bs":
                flagImage = DrawableRes.flag_bahamas;
                break;
            case "bt":
                flagImage = DrawableRes.flag_bhutan;
                break;
            case "bw":
                flagImage = DrawableRes.flag_botswana;
                break;
            case "by":
                flagImage = DrawableRes.flag_belarus;
                break;
            case "bz":
                flagImage = DrawableRes.flag_belize;
                break;
            case "ca":
                flagImage = DrawableRes.flag_canada;
                break;
            case "cc":
                flagImage = DrawableRes.flag_cocos;
                break;
            case "cd":
                flagImage = DrawableRes.flag_democratic_republic_of_the_congo;
                break;
            case "cf":
                flagImage = DrawableRes.flag_central_african_republic;
                break;
            case "cg":
                flagImage = DrawableRes.flag_republic_of_the_congo;
                break;
            case "ch":
                flagImage = DrawableRes.flag_switzerland;
                break;
            case "ci":
                flagImage = DrawableRes.flag_cote_divoire;
                break;
            case "ck":
                flagImage = DrawableRes.flag_cook_islands;
                break;
            case "cl":
                flagImage = DrawableRes.flag_chile;
                break;
            case "cm":
                flagImage = DrawableRes.flag_cameroon;
                break;
            case "cn":
                flagImage = DrawableRes.flag_china;
                break;
            case "co":
                flagImage = DrawableRes.flag_colombia;
                break;
            case "cr":
                flagImage = DrawableRes.flag_costa_rica;
                break;
            case "cu":
                flagImage = DrawableRes.flag_cuba;
                break;
            case "cv":
                flagImage = DrawableRes.flag_cape_verde;
                break;
            case "cw":
                flagImage = DrawableRes.flag_curacao;
                break;
            case "cx":
                flagImage = DrawableRes.flag_christmas_island;
                break;
            case "cy":
                flagImage = DrawableRes.flag_cyprus;
                break;
            case "cz":
                flagImage = DrawableRes.flag_czech_republic;
                break;
            case "de":
                flagImage = DrawableRes.flag_germany;
                break;
            case "dj":
                flagImage = DrawableRes.flag_djibouti;
                break;
            case "dk":
                flagImage = DrawableRes.flag_denmark;
                break;
            case "dm":
                flagImage = DrawableRes.flag_dominica;
                break;
            case "do":
                flagImage = DrawableRes.flag_dominican_republic;
                break;
            case "dz":
                flagImage = DrawableRes.flag_algeria;
                break;
            case "ec":
                flagImage = DrawableRes.flag_ecuador;
                break;
            case "ee":
                flagImage = DrawableRes.flag_estonia;
                break;
            case "eg":
                flagImage = DrawableRes.flag_egypt;
                break;
            case "er":
                flagImage = DrawableRes.flag_eritrea;
                break;
            case "es":
                flagImage = DrawableRes.flag_spain;
                break;
            case "et":
                flagImage = DrawableRes.flag_ethiopia;
                break;
            case "fi":
                flagImage = DrawableRes.flag_finland;
                break;
            case "fj":
                flagImage = DrawableRes.flag_fiji;
                break;
            case "fk":
                flagImage = DrawableRes.flag_falkland_islands;
                break;
            case "fm":
                flagImage = DrawableRes.flag_micronesia;
                break;
            case "fo":
                flagImage = DrawableRes.flag_faroe_islands;
                break;
            case "fr":
                flagImage = DrawableRes.flag_france;
                break;
            case "ga":
                flagImage = DrawableRes.flag_gabon;
                break;
            // This is the only label for this flag. "uk" has no case, so "UK" gives the
            // transparent flag.
            case "gb":
                flagImage = DrawableRes.flag_united_kingdom;
                break;
            case "gd":
                flagImage = DrawableRes.flag_grenada;
                break;
            case "ge":
                flagImage = DrawableRes.flag_georgia;
                break;
            case "gf":
                flagImage = DrawableRes.flag_guyane;
                break;
            case "gg":
                flagImage = DrawableRes.flag_guernsey;
                break;
            case "gh":
                flagImage = DrawableRes.flag_ghana;
                break;
            case "gi":
                flagImage = DrawableRes.flag_gibraltar;
                break;
            case "gl":
                flagImage = DrawableRes.flag_greenland;
                break;
            case "gm":
                flagImage = DrawableRes.flag_gambia;
                break;
            case "gn":
                flagImage = DrawableRes.flag_guinea;
                break;
            case "gp":
                flagImage = DrawableRes.flag_guadeloupe;
                break;
            case "gq":
                flagImage = DrawableRes.flag_equatorial_guinea;
                break;
            case "gr":
                flagImage = DrawableRes.flag_greece;
                break;
            case "gt":
                flagImage = DrawableRes.flag_guatemala;
                break;
            case "gu":
                flagImage = DrawableRes.flag_guam;
                break;
            case "gw":
                flagImage = DrawableRes.flag_guinea_bissau;
                break;
            case "gy":
                flagImage = DrawableRes.flag_guyana;
                break;
            case "hk":
                flagImage = DrawableRes.flag_hong_kong;
                break;
            case "hn":
                flagImage = DrawableRes.flag_honduras;
                break;
            case "hr":
                flagImage = DrawableRes.flag_croatia;
                break;
            case "ht":
                flagImage = DrawableRes.flag_haiti;
                break;
            case "hu":
                flagImage = DrawableRes.flag_hungary;
                break;
            case "id":
                flagImage = DrawableRes.flag_indonesia;
                break;
            case "ie":
                flagImage = DrawableRes.flag_ireland;
                break;
            case "il":
                flagImage = DrawableRes.flag_israel;
                break;
            case "im":
                flagImage = DrawableRes.flag_isleof_man;
                break;
            case "in":
                flagImage = DrawableRes.flag_india;
                break;
            case "io":
                flagImage = DrawableRes.flag_british_indian_ocean_territory;
                break;
            case "iq":
                flagImage = DrawableRes.flag_iraq_new;
                break;
            case "ir":
                flagImage = DrawableRes.flag_iran;
                break;
            case "is":
                flagImage = DrawableRes.flag_iceland;
                break;
            case "it":
                flagImage = DrawableRes.flag_italy;
                break;
            case "je":
                flagImage = DrawableRes.flag_jersey;
                break;
            case "jm":
                flagImage = DrawableRes.flag_jamaica;
                break;
            case "jo":
                flagImage = DrawableRes.flag_jordan;
                break;
            case "jp":
                flagImage = DrawableRes.flag_japan;
                break;
            case "ke":
                flagImage = DrawableRes.flag_kenya;
                break;
            case "kg":
                flagImage = DrawableRes.flag_kyrgyzstan;
                break;
            case "kh":
                flagImage = DrawableRes.flag_cambodia;
                break;
            case "ki":
                flagImage = DrawableRes.flag_kiribati;
                break;
            case "km":
                flagImage = DrawableRes.flag_comoros;
                break;
            case "kn":
                flagImage = DrawableRes.flag_saint_kitts_and_nevis;
                break;
            case "kp":
                flagImage = DrawableRes.flag_north_korea;
                break;
            case "kr":
                flagImage = DrawableRes.flag_south_korea;
                break;
            case "kw":
                flagImage = DrawableRes.flag_kuwait;
                break;
            case "ky":
                flagImage = DrawableRes.flag_cayman_islands;
                break;
            case "kz":
                flagImage = DrawableRes.flag_kazakhstan;
                break;
            case "la":
                flagImage = DrawableRes.flag_laos;
                break;
            case "lb":
                flagImage = DrawableRes.flag_lebanon;
                break;
            case "lc":
                flagImage = DrawableRes.flag_saint_lucia;
                break;
            case "li":
                flagImage = DrawableRes.flag_liechtenstein;
                break;
            case "lk":
                flagImage = DrawableRes.flag_sri_lanka;
                break;
            case "lr":
                flagImage = DrawableRes.flag_liberia;
                break;
            case "ls":
                flagImage = DrawableRes.flag_lesotho;
                break;
            case "lt":
                flagImage = DrawableRes.flag_lithuania;
                break;
            case "lu":
                flagImage = DrawableRes.flag_luxembourg;
                break;
            case "lv":
                flagImage = DrawableRes.flag_latvia;
                break;
            case "ly":
                flagImage = DrawableRes.flag_libya;
                break;
            case "ma":
                flagImage = DrawableRes.flag_morocco;
                break;
            case "mc":
                flagImage = DrawableRes.flag_monaco;
                break;
            case "md":
                flagImage = DrawableRes.flag_moldova;
                break;
            case "me":
                flagImage = DrawableRes.flag_of_montenegro;
                break;
            case "mf":
                flagImage = DrawableRes.flag_saint_martin;
                break;
            case "mg":
                flagImage = DrawableRes.flag_madagascar;
                break;
            case "mh":
                flagImage = DrawableRes.flag_marshall_islands;
                break;
            case "mk":
                flagImage = DrawableRes.flag_macedonia;
                break;
            case "ml":
                flagImage = DrawableRes.flag_mali;
                break;
            case "mn":
                flagImage = DrawableRes.flag_mongolia;
                break;
            case "mo":
                flagImage = DrawableRes.flag_macao;
                break;
            case "mp":
                flagImage = DrawableRes.flag_northern_mariana_islands;
                break;
            case "mq":
                flagImage = DrawableRes.flag_martinique;
                break;
            case "mr":
                flagImage = DrawableRes.flag_mauritania;
                break;
            case "ms":
                flagImage = DrawableRes.flag_montserrat;
                break;
            case "mt":
                flagImage = DrawableRes.flag_malta;
                break;
            case "mu":
                flagImage = DrawableRes.flag_mauritius;
                break;
            case "mv":
                flagImage = DrawableRes.flag_maldives;
                break;
            case "mw":
                flagImage = DrawableRes.flag_malawi;
                break;
            case "mx":
                flagImage = DrawableRes.flag_mexico;
                break;
            case "my":
                flagImage = DrawableRes.flag_malaysia;
                break;
            case "mz":
                flagImage = DrawableRes.flag_mozambique;
                break;
            case "na":
                flagImage = DrawableRes.flag_namibia;
                break;
            case "nc":
                flagImage = DrawableRes.flag_new_caledonia;
                break;
            case "ne":
                flagImage = DrawableRes.flag_niger;
                break;
            case "nf":
                flagImage = DrawableRes.flag_norfolk_island;
                break;
            case "ng":
                flagImage = DrawableRes.flag_nigeria;
                break;
            case "ni":
                flagImage = DrawableRes.flag_nicaragua;
                break;
            case "nl":
                flagImage = DrawableRes.flag_netherlands;
                break;
            case "no":
                flagImage = DrawableRes.flag_norway;
                break;
            case "np":
                flagImage = DrawableRes.flag_nepal;
                break;
            case "nr":
                flagImage = DrawableRes.flag_nauru;
                break;
            case "nu":
                flagImage = DrawableRes.flag_niue;
                break;
            case "nz":
                flagImage = DrawableRes.flag_new_zealand;
                break;
            case "om":
                flagImage = DrawableRes.flag_oman;
                break;
            case "pa":
                flagImage = DrawableRes.flag_panama;
                break;
            case "pe":
                flagImage = DrawableRes.flag_peru;
                break;
            case "pf":
                flagImage = DrawableRes.flag_french_polynesia;
                break;
            case "pg":
                flagImage = DrawableRes.flag_papua_new_guinea;
                break;
            case "ph":
                flagImage = DrawableRes.flag_philippines;
                break;
            case "pk":
                flagImage = DrawableRes.flag_pakistan;
                break;
            case "pl":
                flagImage = DrawableRes.flag_poland;
                break;
            case "pm":
                flagImage = DrawableRes.flag_saint_pierre;
                break;
            case "pn":
                flagImage = DrawableRes.flag_pitcairn_islands;
                break;
            case "pr":
                flagImage = DrawableRes.flag_puerto_rico;
                break;
            case "ps":
                flagImage = DrawableRes.flag_palestine;
                break;
            case "pt":
                flagImage = DrawableRes.flag_portugal;
                break;
            case "pw":
                flagImage = DrawableRes.flag_palau;
                break;
            case "py":
                flagImage = DrawableRes.flag_paraguay;
                break;
            case "qa":
                flagImage = DrawableRes.flag_qatar;
                break;
            case "re":
                flagImage = DrawableRes.flag_martinique;
                break;
            case "ro":
                flagImage = DrawableRes.flag_romania;
                break;
            case "rs":
                flagImage = DrawableRes.flag_serbia;
                break;
            case "ru":
                flagImage = DrawableRes.flag_russian_federation;
                break;
            case "rw":
                flagImage = DrawableRes.flag_rwanda;
                break;
            case "sa":
                flagImage = DrawableRes.flag_saudi_arabia;
                break;
            case "sb":
                flagImage = DrawableRes.flag_soloman_islands;
                break;
            case "sc":
                flagImage = DrawableRes.flag_seychelles;
                break;
            case "sd":
                flagImage = DrawableRes.flag_sudan;
                break;
            case "se":
                flagImage = DrawableRes.flag_sweden;
                break;
            case "sg":
                flagImage = DrawableRes.flag_singapore;
                break;
            case "sh":
                flagImage = DrawableRes.flag_saint_helena;
                break;
            case "si":
                flagImage = DrawableRes.flag_slovenia;
                break;
            case "sk":
                flagImage = DrawableRes.flag_slovakia;
                break;
            case "sl":
                flagImage = DrawableRes.flag_sierra_leone;
                break;
            case "sm":
                flagImage = DrawableRes.flag_san_marino;
                break;
            case "sn":
                flagImage = DrawableRes.flag_senegal;
                break;
            case "so":
                flagImage = DrawableRes.flag_somalia;
                break;
            case "sr":
                flagImage = DrawableRes.flag_suriname;
                break;
            case "ss":
                flagImage = DrawableRes.flag_south_sudan;
                break;
            case "st":
                flagImage = DrawableRes.flag_sao_tome_and_principe;
                break;
            case "sv":
                flagImage = DrawableRes.flag_el_salvador;
                break;
            case "sx":
                flagImage = DrawableRes.flag_sint_maarten;
                break;
            case "sy":
                flagImage = DrawableRes.flag_syria;
                break;
            case "sz":
                flagImage = DrawableRes.flag_swaziland;
                break;
            case "tc":
                flagImage = DrawableRes.flag_turks_and_caicos_islands;
                break;
            case "td":
                flagImage = DrawableRes.flag_chad;
                break;
            case "tg":
                flagImage = DrawableRes.flag_togo;
                break;
            case "th":
                flagImage = DrawableRes.flag_thailand;
                break;
            case "tj":
                flagImage = DrawableRes.flag_tajikistan;
                break;
            case "tk":
                flagImage = DrawableRes.flag_tokelau;
                break;
            case "tl":
                flagImage = DrawableRes.flag_timor_leste;
                break;
            case "tm":
                flagImage = DrawableRes.flag_turkmenistan;
                break;
            case "tn":
                flagImage = DrawableRes.flag_tunisia;
                break;
            case "to":
                flagImage = DrawableRes.flag_tonga;
                break;
            case "tr":
                flagImage = DrawableRes.flag_turkey;
                break;
            case "tt":
                flagImage = DrawableRes.flag_trinidad_and_tobago;
                break;
            case "tv":
                flagImage = DrawableRes.flag_tuvalu;
                break;
            case "tw":
                flagImage = DrawableRes.flag_taiwan;
                break;
            case "tz":
                flagImage = DrawableRes.flag_tanzania;
                break;
            case "ua":
                flagImage = DrawableRes.flag_ukraine;
                break;
            case "ug":
                flagImage = DrawableRes.flag_uganda;
                break;
            case "us":
                flagImage = DrawableRes.flag_united_states_of_america;
                break;
            case "uy":
                flagImage = DrawableRes.flag_uruguay;
                break;
            case "uz":
                flagImage = DrawableRes.flag_uzbekistan;
                break;
            case "va":
                flagImage = DrawableRes.flag_vatican_city;
                break;
            case "vc":
                flagImage = DrawableRes.flag_saint_vicent_and_the_grenadines;
                break;
            case "ve":
                flagImage = DrawableRes.flag_venezuela;
                break;
            case "vg":
                flagImage = DrawableRes.flag_british_virgin_islands;
                break;
            case "vi":
                flagImage = DrawableRes.flag_us_virgin_islands;
                break;
            case "vn":
                flagImage = DrawableRes.flag_vietnam;
                break;
            case "vu":
                flagImage = DrawableRes.flag_vanuatu;
                break;
            case "wf":
                flagImage = DrawableRes.flag_wallis_and_futuna;
                break;
            case "ws":
                flagImage = DrawableRes.flag_samoa;
                break;
            case "xk":
                flagImage = DrawableRes.flag_kosovo;
                break;
            case "ye":
                flagImage = DrawableRes.flag_yemen;
                break;
            case "yt":
                flagImage = DrawableRes.flag_martinique;
                break;
            case "za":
                flagImage = DrawableRes.flag_south_africa;
                break;
            case "zm":
                flagImage = DrawableRes.flag_zambia;
                break;
            case "zw":
                flagImage = DrawableRes.flag_zimbabwe;
                break;
            // The "com" label has no statements of its own, so it falls through and gets the same
            // result as "mm". A statement placed between the two labels would separate them. This
            // is the only label longer than two letters.
            case "com":
            case "mm":
                flagImage = DrawableRes.flag_myanmar;
                break;
        }

        // A code that matched no label arrives here still holding the initial transparent value,
        // for example "eu" or "".
        return flagImage;
    }
}
