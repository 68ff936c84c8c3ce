package com.zentaria.iportal.secondhandmarket.common;

public class MenuFactory {
}
