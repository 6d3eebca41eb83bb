/*
 * Partner record passed between components as a Parcelable. Its two constructors fill different
 * subsets. The first holds contact data with a phone but no type or image. The second holds
 * listing data with type_id, type and image but no phone. created_at is set by neither
 * constructor, so it stays null. Parcel reading and writing share one order: the id, then nine
 * strings.
 */
package com.elvevo.elvevo.controller.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Partner implements Parcelable {

    private int id;
    private String phone;
    private String nom_entreprise;
    private String type_id;
    private String type;
    private String adresse;
    private String ville;
    /**
     * No constructor assigns it and it has no getter; it only passes through the parcel.
     */
    private String created_at;
    private String token;
    private String image;

    /**
     * Leaves type_id, type and image null, so getImage returns null for partners built here.
     */
    public Partner(int id, String phone, String nom_entreprise, String adresse, String ville, String token) {

        this.id = id;
        this.phone = phone;
        this.nom_entreprise = nom_entreprise;
        this.adresse = adresse;
        this.ville = ville;
        this.token = token;

    }

    /**
     * Leaves phone null, so getPhone returns null for partners built here.
     */
    public Partner(int id, String nom_entreprise, String type_id, String type, String adresse,
                   String ville, String token, String image) {

        this.id = id;
        this.nom_entreprise = nom_entreprise;
        this.type_id = type_id;
        this.type = type;
        this.adresse = adresse;
        this.ville = ville;
        this.token = token;
        this.image = image;

    }

    /**
     * Must mirror writeToParcel exactly; a missing or reordered read shifts every later string.
     */
    protected Partner(Parcel in) {
        id = in.readInt();
        phone = in.readString();
        nom_entreprise = in.readString();
        type_id = in.readString();
        type = in.readString();
        adresse = in.readString();
        ville = in.readString();
        created_at = in.readString();
        token = in.readString();
        image = in.readString();
    }

    public String getAddress() {
        return adresse;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getCompanyName() {
        return nom_entreprise;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public String getCity() {
        return ville;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Partner> CREATOR = new Creator<Partner>() {
        @Override
        public Partner createFromParcel(Parcel in) {
            return new Partner(in);
        }

        @Override
        public Partner[] newArray(int size) {
            return new Partner[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(phone);
        dest.writeString(nom_entreprise);
        dest.writeString(type_id);
        dest.writeString(type);
        dest.writeString(adresse);
        dest.writeString(ville);
        dest.writeString(created_at);
        dest.writeString(token);
        dest.writeString(image);
    }
}
