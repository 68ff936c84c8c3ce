/*
 * Plain holder for one group-buying shop as listed to the user: texts for its picture, location,
 * description, stars, price and sold count, plus the shop's products as FoodItem entries. Every
 * field starts null and has a matching getter and setter.
 */
package com.zentaria.iportal.food.bean;

import java.util.List;

/**
 * A group-buying shop. The field names are reused: title holds the image URL, image the location, deadline the stars.
 */
public class GroupBuyingItem {

    private String title;
    private String description;
    private String image;
    private String deadline;
    /**
     * The price is kept as text, exactly as given; nothing here parses it or checks that it is a
     * number.
     */
    private String price;
    private String soldCount;
    /**
     * Stores the reference to the list it is given, so later changes to that list show through
     * here.
     */
    private List<FoodItem> products;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSoldCount() {
        return soldCount;
    }

    public void setSoldCount(String soldCount) {
        this.soldCount = soldCount;
    }

    public List<FoodItem> getProducts() {
        return products;
    }

    public void setProducts(List<FoodItem> products) {
        this.products = products;
    }
}
