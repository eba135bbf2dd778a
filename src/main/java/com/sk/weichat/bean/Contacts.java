/*
 * Name and digits-only telephone of one device contact, built by ContactUtil, which also uses the
 * telephone as the map key.
 */
package com.sk.weichat.bean;

public class Contacts {
    private String name;
    private String telephone;

    public Contacts(String name, String telephone) {
        this.name = name;
        this.telephone = telephone;
    }

    public String getName() {
        return name;
    }

    public String getTelephone() {
        return telephone;
    }
}
