// Stand-in for Android-PickerView (com.bigkoo.pickerview): an option that supplies its own label.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
