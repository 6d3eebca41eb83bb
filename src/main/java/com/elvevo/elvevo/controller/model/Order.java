/*
 * Order record joining partner details, user details and purchase data, passed between components
 * as a Parcelable. Apart from the three int ids, every value, including the total cost, is kept as
 * a string. The constructor sets neither id_user nor datePart, so they stay 0 and null, yet the
 * parcel still writes and reads them. Parcel order is id, idPart, id_user, then the strings. That
 * differs from the declaration order, where id_user comes before idPart, and both parcel methods
 * must keep it in step.
 */
package com.elvevo.elvevo.controller.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Order implements Parcelable {

    private int id;
    /**
     * Never assigned by the constructor; it is 0 unless it arrives through a parcel, and it has no
     * getter.
     */
    private int id_user;
    private int idPart;
    private String nomPart;
    private String phonePart;
    /**
     * Never assigned by the constructor, so it stays null.
     */
    private String datePart;
    private String tokenPart;
    private String adressPart;
    private String villePart;
    private String userPrenom;
    private String userNom;
    private String userPhone;
    private String userPhoneMomo;
    private String userAdress;
    private String userVille;
    private String userToken;
    private String dateAchat;
    private String heureAchat;
    /**
     * A string as received; callers must parse it to compute with it.
     */
    private String coutTotal;
    private String userCommande;
    private String code_achat;
    private String status;
    private String note_cause;
    private String status_user;

    /**
     * Takes every field except id_user and datePart, the two fields with no constructor parameter.
     */
    public Order(int id, int idPart, String nomPart, String phonePart, String tokenPart, String adressPart, String villePart,
                 String userPrenom, String userNom, String userPhone, String userPhoneMomo, String userAdress, String userVille, String userToken,
                 String dateAchat, String heureAchat, String coutTotal, String userCommande, String code_achat, String status, String note_cause, String status_user) {
        this.id = id;
        this.idPart = idPart;
        this.nomPart = nomPart;
        this.phonePart = phonePart;
        this.tokenPart = tokenPart;
        this.adressPart = adressPart;
        this.villePart = villePart;
        this.userPrenom = userPrenom;
        this.userNom = userNom;
        this.userPhone = userPhone;
        this.userPhoneMomo = userPhoneMomo;
        this.userAdress = userAdress;
        this.userVille = userVille;
        this.userToken = userToken;
        this.dateAchat = dateAchat;
        this.heureAchat = heureAchat;
        this.coutTotal = coutTotal;
        this.userCommande = userCommande;
        this.code_achat = code_achat;

        this.status = status;
        this.note_cause = note_cause;
        this.status_user = status_user;
    }

    /**
     * Reads three ints, then twenty-one strings, in the same sequence writeToParcel writes them.
     */
    protected Order(Parcel in) {
        id = in.readInt();
        idPart = in.readInt();
        id_user = in.readInt();
        nomPart = in.readString();
        phonePart = in.readString();
        datePart = in.readString();
        tokenPart = in.readString();
        adressPart = in.readString();
        villePart = in.readString();
        userPrenom = in.readString();
        userNom = in.readString();
        userPhone = in.readString();
        userPhoneMomo = in.readString();
        userAdress = in.readString();
        userVille = in.readString();
        userToken = in.readString();
        dateAchat = in.readString();
        heureAchat = in.readString();
        coutTotal = in.readString();
        userCommande = in.readString();
        code_achat = in.readString();
        status = in.readString();
        note_cause = in.readString();
        status_user = in.readString();
    }

    /**
     * Only some fields have getters; phones, addresses, cities, user names, code_achat and
     * note_cause are reachable only through the parcel.
     */
    public String getTotalCost() {
        return coutTotal;
    }

    public String getPurchaseDate() {
        return dateAchat;
    }

    public String getPurchaseTime() {
        return heureAchat;
    }

    public int getId() {
        return id;
    }

    public String getPartnerName() {
        return nomPart;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusUser() {
        return status_user;
    }

    public String getPartnerToken() {
        return tokenPart;
    }

    public String getUserOrder() {
        return userCommande;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable so the framework can recreate Order objects and arrays.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order matched field for field with the Parcel constructor.
        dest.writeInt(id);
        dest.writeInt(idPart);
        dest.writeInt(id_user);
        dest.writeString(nomPart);
        dest.writeString(phonePart);
        dest.writeString(datePart);
        dest.writeString(tokenPart);
        dest.writeString(adressPart);
        dest.writeString(villePart);
        dest.writeString(userPrenom);
        dest.writeString(userNom);
        dest.writeString(userPhone);
        dest.writeString(userPhoneMomo);
        dest.writeString(userAdress);
        dest.writeString(userVille);
        dest.writeString(userToken);
        dest.writeString(dateAchat);
        dest.writeString(heureAchat);
        dest.writeString(coutTotal);
        dest.writeString(userCommande);
        dest.writeString(code_achat);
        dest.writeString(status);
        dest.writeString(note_cause);
        dest.writeString(status_user);
    }
}
