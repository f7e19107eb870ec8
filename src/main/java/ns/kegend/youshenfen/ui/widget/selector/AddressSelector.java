/*
 * Shows a bottom sheet with three linked wheels for province, city and district, filled from the
 * "province_data.xml" asset. The constructor parses the asset first, then inflates and binds the
 * layout and fills the wheels, and only then wraps the content view in a BottomSheet. This order
 * matters because the wheels read the parsed lists and the sheet needs the inflated view. Picking
 * a province rebuilds the city and district lists, and picking a city rebuilds the districts.
 * Confirm reports the three selected names to the listener and closes the sheet.
 */
package ns.kegend.youshenfen.ui.widget.selector;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import ns.kegend.youshenfen.R;

import org.xml.sax.SAXException;

public class AddressSelector extends AlertSheet {
    /**
     * The three wheels and two buttons are null until ButterKnife.bind runs in init.
     */
    @BindView(R.id.picker_province)
    LoopView pickerProvince;
    @BindView(R.id.picker_city)
    LoopView pickerCity;
    @BindView(R.id.picker_area)
    LoopView pickerArea;
    @BindView(R.id.txt_cancel)
    TextView txtCancel;
    @BindView(R.id.txt_confirm)
    TextView txtConfirm;

    /**
     * Hides the AlertSheet field of the same name; the constructor sets only this one, and
     * initProvinceData reads it.
     */
    private Context mContext;
    private OnLocationPickedListener mListener;

    //设置省数据
    private List<ProvinceModel> mData = new ArrayList<>();
    /**
     * Index i here is the name of mData.get(i), so a wheel position also indexes mData directly.
     */
    private List<String> mProvinceList = new ArrayList<>();
    private List<String> mCityList = new ArrayList<>();
    private List<String> mDistrictList = new ArrayList<>();

    /**
     * These are shared by the listeners, the setUp methods and confirm, and each one indexes its
     * own name list.
     */
    private int mProvincePos = 0;
    private int mCityPos = 0;
    private int mDistrictPos = 0;

    public AddressSelector(Context context, OnLocationPickedListener listener) {
        mContext = context;
        mListener = listener;
        // Must run before init, since initPickerViews reads mProvinceList and mData.
        initProvinceData();
        init(context);
        // mContentView is only set inside init, so the sheet is built last.
        mSheet = new BottomSheet.Builder(context)
                .setCustomView(mContentView)
                .build();

    }


    /**
     * 初始化省数据
     */
    protected void initProvinceData() {
        AssetManager asset = mContext.getAssets();
        InputStream inputStream;
        try {
            // 打开省市区文档，该文档保存在assets文件夹下
            inputStream = asset.open("province_data.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            // The handler collects the province, city and district tree while the stream is
            // parsed.
            parser.parse(inputStream, handler);
            // 关闭输入流
            inputStream.close();
            // 获取解析出来的数据
            mData = handler.getDataList();
            // 动态更新省列表
            for (int i = 0; i < mData.size(); i++) {
                // 循环遍历

                mProvinceList.add(mData.get(i).getName());
            }

        } catch (IOException e) {
            // A failed open or parse is only logged, and mData and mProvinceList keep what they
            // held before.
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }

    /**
     * 动态设置市数据
     */
    private void setUpCityData() {
        // 清空当前的市列表
        mCityList.clear();
        // Refills the same mCityList instance from the province at mProvincePos.
        for (int i = 0; i < mData.get(mProvincePos).getCityList().size(); i++) {
            //循环遍历

            mCityList.add(mData.get(mProvincePos).getCityList().get(i).getName());
        }
        pickerCity.setDataList(mCityList);
        // Clamps a stale index to the last city. For example, mCityPos 5 with a new province of 3
        // cities becomes 2, and the wheel is moved there.
        if (mCityPos >= mCityList.size()) {
            mCityPos = mCityList.size() - 1;
            pickerCity.setInitPosition(mCityPos);
        }

    }


    /**
     * 动态设置区域数据
     */
    private void setUpDistrictData() {
        // 清空当前的区列表
        mDistrictList.clear();
        // Uses mCityPos, so setUpCityData must run first to clamp it, as the province listener
        // does.
        for (int j = 0; j < mData.get(mProvincePos).getCityList().get(mCityPos).getDistrictList().size(); j++) {
            //循环遍历
            mDistrictList.add(mData.get(mProvincePos).getCityList().get(mCityPos).getDistrictList().get(j).getName());
        }
        pickerArea.setDataList(mDistrictList);
        // Clamps the district index the same way as the city index.
        if (mDistrictPos >= mDistrictList.size()) {
            mDistrictPos = mDistrictList.size() - 1;
            pickerArea.setInitPosition(mDistrictPos);
        }
    }

    private void init(Context context) {
        // Reuses the picker_date layout, whose wheel ids are named for province, city and area.
        mContentView = LayoutInflater.from(context).inflate(R.layout.picker_date, null, false);
        ButterKnife.bind(this, mContentView);


        // 设置选择监听
        pickerProvince.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                mProvincePos = item;
                // A province change cascades to both lower lists, in this order.
                setUpCityData();
                setUpDistrictData();
            }
        });

        pickerCity.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                mCityPos = item;
                setUpDistrictData();
            }
        });

        pickerArea.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                mDistrictPos = item;
            }
        });

        txtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    String strProvince = mProvinceList.get(mProvincePos);
                    String strCity = mCityList.get(mCityPos);
                    // Takes the district index from the wheel itself before reading the name.
                    mDistrictPos = pickerArea.getSelectedItem();
                    String strDistrict = mDistrictList.get(mDistrictPos);
                    mListener.onLocationPicked(strProvince, strCity, strDistrict);
                }
                // Closes the sheet even when no listener was given.
                mSheet.dismiss();
            }
        });


        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSheet.dismiss();
            }
        });

        initPickerViews();

    }

    private void initPickerViews() {

        // All positions start at 0, so the first province's cities and districts are shown.
        pickerProvince.setDataList(mProvinceList);

        setUpCityData();
        pickerCity.setDataList(mCityList);

        setUpDistrictData();
        pickerArea.setDataList(mDistrictList);
    }

    /**
     * Receives the names of the selected province, city and district.
     */
    public interface OnLocationPickedListener {
        void onLocationPicked(String strProvince, String strCity, String strDistrict);
    }
}
