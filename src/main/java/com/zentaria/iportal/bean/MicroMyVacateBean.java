/*
 * Adds no fields or methods; it is CommonResult under its own type name.
 */
package com.zentaria.iportal.bean;

public class MicroMyVacateBean extends CommonResult {
}
