/*
 * Describes one sold-out dish: its id, name, description, a float quantity and a unit. Both
 * constructors set the unit to an empty string, so only setSelloutUnit gives it another value.
 */
package com.jaltavio.emenulib.vo;

public class SelloutInfo {
    private String DishInfoID;
    private String DishName;
    private String SelloutDesc;
    private float SelloutQty;
    private String SelloutUnit="";

    public String getDishInfoID() {
        return DishInfoID;
    }

    public String getDishName() {
        return DishName;
    }

    public String getSelloutDesc() {
        return SelloutDesc;
    }

    public float getSelloutQty() {
        return SelloutQty;
    }

    public String getSelloutUnit() {
        return SelloutUnit;
    }

    /**
     * Fields start with capitals and parameters with lowercase letters, so these unqualified
     * assignments reach the fields; a parameter renamed to match its field would assign to itself
     * instead.
     */
    public void setDishInfoID(String dishInfoID) {
        DishInfoID = dishInfoID;
    }

    public void setDishName(String dishName) {
        DishName = dishName;
    }

    public void setSelloutDesc(String selloutDesc) {
        SelloutDesc = selloutDesc;
    }

    public void setSelloutQty(float selloutQty) {
        SelloutQty = selloutQty;
    }

    public void setSelloutUnit(String selloutUnit) {
        SelloutUnit = selloutUnit;
    }
    public SelloutInfo(String dishInfoID, String dishName, String selloutDesc, float selloutQty) {
        DishInfoID = dishInfoID;
        DishName = dishName;
        SelloutDesc = selloutDesc;
        SelloutQty = selloutQty;
        this.SelloutUnit="";
    }
    public SelloutInfo(){
        SelloutUnit = "";
    }
}
