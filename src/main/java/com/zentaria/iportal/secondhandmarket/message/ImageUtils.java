package com.zentaria.iportal.secondhandmarket.message;

public class ImageUtils {
}
