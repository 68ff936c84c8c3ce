package com.zentaria.iportal.secondhandmarket.photopicker.utils;

public class MediaFileUtils {
}
