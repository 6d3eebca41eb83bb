/*
 * Plain profile record for a user; every field, the id included, is a string. Values are fixed at
 * construction and exposed only through getters. It does not implement Parcelable, unlike the
 * other models, so it cannot go into an Intent as a Parcelable extra.
 */
package com.elvevo.elvevo.controller.model;

public class User {

    private String id;
    private String prenom;
    private String nom;
    private String phone;
    private String adresse;
    private String ville;
    private String email;
    private String image;
    private String token;

    /**
     * Argument order is id, first name, last name, then contact details; swapping two strings
     * compiles silently.
     */
    public User(String id, String prenom, String nom, String phone, String adresse, String ville,
                String email, String image, String token) {
        this.id = id;
        this.prenom = prenom;
        this.nom = nom;
        this.phone = phone;
        this.adresse = adresse;
        this.ville = ville;
        this.email = email;
        this.image = image;
        this.token = token;
    }

    public String getAddress() {
        return adresse;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLastName() {
        return nom;
    }

    public String getPhone() {
        return phone;
    }

    public String getFirstName() {
        return prenom;
    }

    public String getToken() {
        return token;
    }

    public String getCity() {
        return ville;
    }
}
