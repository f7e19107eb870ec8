/*
 * A district name read from the province data.
 */
package ns.kegend.youshenfen.ui.widget.selector;

/**
 * A district of province_data.xml.
 */
public class DistrictModel {

    private final String name;

    public DistrictModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
