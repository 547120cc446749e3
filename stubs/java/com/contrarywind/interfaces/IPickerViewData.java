package com.contrarywind.interfaces;

/** Stand-in for PickerView's item type: what a wheel shows for an item of its own class. */
public interface IPickerViewData {
    String getPickerViewText();
}
