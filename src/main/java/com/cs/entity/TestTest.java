package com.cs.entity;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * A province of the asset city.json with its cities, for the city picker of the profile editor.
 */
public class TestTest implements IPickerViewData {

    private String name;
    private List<ChildBean> child;

    @Override
    public String getPickerViewText() {
        return name;
    }

    public List<ChildBean> getChild() {
        return child;
    }

    public static class ChildBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
