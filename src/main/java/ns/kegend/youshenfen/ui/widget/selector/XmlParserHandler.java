/*
 * Builds the province tree while a SAX parser streams the file. startElement keeps the latest
 * province and city: each city joins the last province opened and each district the last city
 * opened, so the file must list children inside their parents. End events are ignored; the result
 * is read through getDataList after parsing.
 */
package ns.kegend.youshenfen.ui.widget.selector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * SAX handler for province_data.xml, whose format is
 * {@code <root><province name=".."><city name=".."><district name=".." zipcode=".."/></city></province></root>}.
 * Only the names are kept.
 */
public class XmlParserHandler extends DefaultHandler {

    /**
     * The live list is returned, so it is only complete once parsing ends.
     */
    private final List<ProvinceModel> mDataList = new ArrayList<>();
    private ProvinceModel mProvince;
    private CityModel mCity;

    public List<ProvinceModel> getDataList() {
        return mDataList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Read for every element; elements other than province, city and district, such as the
        // root, are skipped.
        String name = attributes.getValue("name");
        // Matches on qName, the element name as written in the file.
        if ("province".equals(qName)) {
            mProvince = new ProvinceModel(name);
            mDataList.add(mProvince);
        } else if ("city".equals(qName)) {
            mCity = new CityModel(name);
            mProvince.getCityList().add(mCity);
        } else if ("district".equals(qName)) {
            mCity.getDistrictList().add(new DistrictModel(name));
        }
    }
}
