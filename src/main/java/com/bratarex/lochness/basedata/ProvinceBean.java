package com.bratarex.lochness.basedata;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * A province in the address picker; id is its index in the shipped list.
 */
public class ProvinceBean implements IPickerViewData {

    private int id;
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
