package com.zentaria.iportal.circle.bean;

import java.io.Serializable;

/**
 * A top-level entry of the organization tree (组织架构) that OrganizationResult carries. No screen
 * reads its fields yet, so it holds none; the contact tree itself is ContactResult.ContactItemFir.
 */
public class OrganizationFirItem implements Serializable {
    private static final long serialVersionUID = 1L;
}
