// Stand-in for com.lljjcoder.bean.CityBean (citypicker): a city of com/lljjcoder/city.json.
package com.lljjcoder.bean;

import java.util.List;

public class CityBean {
    private String name;
    private List<DistrictBean> districtList;

    public String getName() {
        return name;
    }

    public List<DistrictBean> getDistrictList() {
        return districtList;
    }
}
