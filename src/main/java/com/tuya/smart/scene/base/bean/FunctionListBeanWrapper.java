package com.tuya.smart.scene.base.bean;

import com.tuyasmart.stencil.bean.ActionBeanWrapper;

import java.util.List;

/**
 * One function of the function list: a dp with its options (rangeKeys paired by index with their
 * titles in rangeValues), the kind of dialog it opens (functionType 0: value or choice, 1: light
 * panel), its light role (valueType "color1", "color2", "bright", "light_temp") and the colour
 * chosen for it.
 */
public class FunctionListBeanWrapper extends ActionBeanWrapper {

    private ExtraPropertyBean extraProperty;
    private int functionType;
    private List<String> rangeValues;
    private List<Object> rangeKeys;
    private boolean editable = true;
    private String valueType;
    private Object defaultValue;

    /**
     * Also sets the chosen value's text: the title of the option with this key, or else the key
     * itself (a value dp's number); null for null.
     */
    @Override
    public void setChooseKey(Object chooseKey) {
        super.setChooseKey(chooseKey);
        String text = chooseKey == null ? "" : String.valueOf(chooseKey);
        if (chooseKey != null && rangeKeys != null && rangeValues != null) {
            for (int i = 0; i < rangeKeys.size() && i < rangeValues.size(); i++) {
                if (text.equals(String.valueOf(rangeKeys.get(i)))) {
                    text = rangeValues.get(i);
                    break;
                }
            }
        }
        setChooseRangeValue(text);
    }

    public ExtraPropertyBean getExtraProperty() {
        return extraProperty;
    }

    public void setExtraProperty(ExtraPropertyBean extraProperty) {
        this.extraProperty = extraProperty;
    }

    public int getFunctionType() {
        return functionType;
    }

    public void setFunctionType(int functionType) {
        this.functionType = functionType;
    }

    public List<String> getRangeValues() {
        return rangeValues;
    }

    public void setRangeValues(List<String> rangeValues) {
        this.rangeValues = rangeValues;
    }

    public List<Object> getRangeKeys() {
        return rangeKeys;
    }

    public void setRangeKeys(List<Object> rangeKeys) {
        this.rangeKeys = rangeKeys;
    }

    /**
     * Whether the user sets this function's value; a light panel sends the default value of a
     * function that is not editable. Always true here: the model builds only editable ones.
     */
    public boolean getEditable() {
        return editable;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }
}
