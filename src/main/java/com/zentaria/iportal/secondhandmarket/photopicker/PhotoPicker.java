package com.zentaria.iportal.secondhandmarket.photopicker;

public class PhotoPicker {
}
