/*
 * Holds one meal block of the personal-tailor home: title, time slot text, image, description and
 * its dishes as FoodItem entries. description can be set but has no getter here. Every other field
 * has both a getter and a setter, and all fields start null.
 */
package com.zentaria.iportal.food.bean;

import java.util.List;

/**
 * A meal block: title, time slot, image and dishes.
 */
public class TailorMeal {

    private String title;
    private String timeSlot;
    private String image;
    private String description;
    private List<FoodItem> dishes;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTimeSlot() {
        return timeSlot;
    }

    public void setTimeSlot(String timeSlot) {
        this.timeSlot = timeSlot;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<FoodItem> getDishes() {
        return dishes;
    }

    public void setDishes(List<FoodItem> dishes) {
        this.dishes = dishes;
    }
}
