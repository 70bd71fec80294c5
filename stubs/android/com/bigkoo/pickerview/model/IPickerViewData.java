// Stand-in for the options picker library's item interface
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
