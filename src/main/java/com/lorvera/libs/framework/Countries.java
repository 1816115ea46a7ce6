package com.lorvera.libs.framework;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;

/**
 * The countries a player can choose, named in the app's language and sorted by name. A country's
 * code is also the name of its flag in the flags atlas.
 */
public class Countries {
    // Code, English name, Spanish name.
    private static final String[][] DATA = {
            {"ar", "Argentina", "Argentina"}, {"br", "Brazil", "Brasil"}, {"ca", "Canada", "Canadá"},
            {"cl", "Chile", "Chile"}, {"co", "Colombia", "Colombia"}, {"fr", "France", "Francia"},
            {"de", "Germany", "Alemania"}, {"it", "Italy", "Italia"}, {"mx", "Mexico", "México"},
            {"pe", "Peru", "Perú"}, {"pt", "Portugal", "Portugal"}, {"es", "Spain", "España"},
            {"gb", "United Kingdom", "Reino Unido"}, {"us", "United States", "Estados Unidos"}};
    private static final String NO_COUNTRY = "-";

    public static class Country {
        public String name, code;

        public Country(String name, String code) {
            this.name = name;
            this.code = code;
        }
    }

    public ArrayList<Country> countries = new ArrayList<>();

    /**
     * withNoCountry puts first an entry with the empty code, for a player who gives no country.
     */
    public void Load(AppGlobalInterface appGlobalI, boolean withNoCountry) {
        String lang = appGlobalI.GetGameConfigLangCode();
        countries.clear();
        for (String[] country : DATA) countries.add(new Country(lang.equals("es") ? country[2] : country[1], country[0]));
        countries.sort(Comparator.comparing(country -> country.name, Collator.getInstance(new Locale(lang))));
        if (withNoCountry) countries.add(0, new Country(NO_COUNTRY, ""));
    }

    /**
     * The name of the country with that code; "" when the list has none.
     */
    public String GetCountryName(String code) {
        for (Country country : countries)
            if (country.code.equals(code)) return country.name;
        return "";
    }
}
