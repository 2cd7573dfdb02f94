// Stand-in for com.lljjcoder.bean.ProvinceBean (citypicker): a province of com/lljjcoder/city.json.
package com.lljjcoder.bean;

import java.util.List;

public class ProvinceBean {
    private String name;
    private List<CityBean> cityList;

    public String getName() {
        return name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }
}
