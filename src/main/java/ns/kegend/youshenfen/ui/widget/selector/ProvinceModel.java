/*
 * A province name with the mutable list of its cities, which the XML handler fills.
 */
package ns.kegend.youshenfen.ui.widget.selector;

import java.util.ArrayList;
import java.util.List;

/**
 * A province of province_data.xml and its cities.
 */
public class ProvinceModel {

    private final String name;
    private final List<CityModel> cityList = new ArrayList<>();

    public ProvinceModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the live list, so the parser appends to it directly.
     */
    public List<CityModel> getCityList() {
        return cityList;
    }
}
