// Stand-in for com.lljjcoder.bean.DistrictBean (citypicker): a district of com/lljjcoder/city.json.
package com.lljjcoder.bean;

public class DistrictBean {
    private String name;

    public String getName() {
        return name;
    }
}
