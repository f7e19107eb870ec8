/*
 * A city name with the mutable list of its districts, which the XML handler fills.
 */
package ns.kegend.youshenfen.ui.widget.selector;

import java.util.ArrayList;
import java.util.List;

/**
 * A city of province_data.xml and its districts.
 */
public class CityModel {

    private final String name;
    private final List<DistrictModel> districtList = new ArrayList<>();

    public CityModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the live list, so callers add to it directly.
     */
    public List<DistrictModel> getDistrictList() {
        return districtList;
    }
}
