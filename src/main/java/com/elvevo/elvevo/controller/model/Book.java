/*
 * Book record with catalogue data and optional cart data, passed between Android components as a
 * Parcelable. Every value except the two ids is kept as the server string, so prices and
 * quantities must be parsed before any arithmetic. Four constructors fill different subsets:
 * catalogue entries with or without sale price and page count, and cart lines with or without
 * them. Fields a constructor skips stay null, or 0 for ints. The Parcel constructor reads fields
 * in exactly the order writeToParcel writes them. That order differs from the declaration order,
 * since the partner name and city come before quantite.
 */
package com.elvevo.elvevo.controller.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class Book implements Parcelable {
    private int id;
    private int id_partnaire;
    private String title;
    private String image;
    private String category_id;
    private String category;
    private String description;
    private String auteur;
    private String prix;
    private String prix_solde;
    private String nbre_page;
    private String annee;
    private String etat;
    private String quantite;
    /**
     * Has no getter here; it is set by the catalogue constructors and otherwise only travels
     * through the parcel.
     */
    private String partenaire_nom;
    private String partenaire_ville;

    // Panier
    private String quantitePanier;
    /**
     * Set only by the two cart constructors; null for books built as catalogue entries.
     */
    private String quantitePanierFinal;
    /**
     * No constructor assigns it, so it stays null and only passes through the parcel.
     */
    private String commandePanier;

    /**
     * Catalogue entry without sale price or page count; those and all cart fields stay null.
     */
    public Book(int id, int id_partnaire, String title, String image, String category_id, String category, String description,
                String auteur, String prix, String annee, String etat, String quantite,
                String partenaire_nom, String partenaire_ville) {
        this.id = id;
        this.id_partnaire = id_partnaire;
        this.title = title;
        this.image = image;
        this.category_id = category_id;
        this.category = category;
        this.description = description;
        this.auteur = auteur;
        this.prix = prix;
        this.annee = annee;
        this.etat = etat;
        this.quantite = quantite;
        this.partenaire_nom = partenaire_nom;
        this.partenaire_ville = partenaire_ville;
    }

    /**
     * Full catalogue entry; only the cart fields are left null.
     */
    public Book(int id, int id_partnaire, String title, String image, String category_id, String category, String description,
                String auteur, String prix, String prix_solde, String nbre_page, String annee, String etat,
                String quantite, String partenaire_nom, String partenaire_ville) {
        this.id = id;
        this.id_partnaire = id_partnaire;
        this.title = title;
        this.image = image;
        this.category_id = category_id;
        this.category = category;
        this.description = description;
        this.auteur = auteur;
        this.prix = prix;
        this.prix_solde = prix_solde;
        this.nbre_page = nbre_page;
        this.annee = annee;
        this.etat = etat;
        this.quantite = quantite;
        this.partenaire_nom = partenaire_nom;
        this.partenaire_ville = partenaire_ville;
    }

    /**
     * Cart line: image, category_id, quantite and the partner name and city are left null, so
     * their getters return null for these objects.
     */
    public Book(int id, int id_partnaire, String title, String category, String description,
                String auteur, String prix, String annee, String etat,
                String quantitePanier, String quantitePanierFinal) {
        this.id = id;
        this.id_partnaire = id_partnaire;
        this.title = title;
        this.category = category;
        this.description = description;
        this.auteur = auteur;
        this.prix = prix;
        this.annee = annee;
        this.etat = etat;
        this.quantitePanier = quantitePanier;
        this.quantitePanierFinal = quantitePanierFinal;
    }

    /**
     * Cart line that also carries sale price and page count.
     */
    public Book(int id, int id_partnaire, String title, String category, String description,
                String auteur, String prix, String prix_solde, String nbre_page, String annee, String etat,
                String quantitePanier, String quantitePanierFinal) {
        this.id = id;
        this.id_partnaire = id_partnaire;
        this.title = title;
        this.category = category;
        this.description = description;
        this.auteur = auteur;
        this.prix = prix;
        this.prix_solde = prix_solde;
        this.nbre_page = nbre_page;
        this.annee = annee;
        this.etat = etat;
        this.quantitePanier = quantitePanier;
        this.quantitePanierFinal = quantitePanierFinal;
    }

    /**
     * Must read the same types in the same sequence as writeToParcel. Inserting or reordering a
     * field on one side only shifts every later value into the wrong field.
     */
    protected Book(Parcel in) {
        id = in.readInt();
        id_partnaire = in.readInt();
        title = in.readString();
        image = in.readString();
        category_id = in.readString();
        category = in.readString();
        description = in.readString();
        auteur = in.readString();
        prix = in.readString();
        prix_solde = in.readString();
        nbre_page = in.readString();
        annee = in.readString();
        etat = in.readString();
        partenaire_nom = in.readString();
        partenaire_ville = in.readString();
        quantite = in.readString();
        quantitePanier = in.readString();
        quantitePanierFinal = in.readString();
        commandePanier = in.readString();
    }

    public String getYear() {
        return annee;
    }

    public String getAuthor() {
        return auteur;
    }

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public String getState() {
        return etat;
    }

    public int getId() {
        return id;
    }

    public int getPartnerId() {
        return id_partnaire;
    }

    public String getImage() {
        return image;
    }

    public String getPageCount() {
        return nbre_page;
    }

    public String getPartnerCity() {
        return partenaire_ville;
    }

    public String getPrice() {
        return prix;
    }

    public String getSalePrice() {
        return prix_solde;
    }

    /**
     * Null for books built with the cart constructors, which fill getCartQuantity and
     * getFinalCartQuantity instead.
     */
    public String getQuantity() {
        return quantite;
    }

    public String getCartQuantity() {
        return quantitePanier;
    }

    public String getFinalCartQuantity() {
        return quantitePanierFinal;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework uses this static CREATOR to rebuild Book objects and arrays from a parcel;
     * Parcelable requires it.
     */
    public static final Creator<Book> CREATOR = new Creator<Book>() {
        @Override
        public Book createFromParcel(Parcel in) {
            return new Book(in);
        }

        @Override
        public Book[] newArray(int size) {
            return new Book[size];
        }
    };

    /**
     * Writes every field, including nulls, which writeString records so the reader gets null back
     * in the same slot.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(id_partnaire);
        dest.writeString(title);
        dest.writeString(image);
        dest.writeString(category_id);
        dest.writeString(category);
        dest.writeString(description);
        dest.writeString(auteur);
        dest.writeString(prix);
        dest.writeString(prix_solde);
        dest.writeString(nbre_page);
        dest.writeString(annee);
        dest.writeString(etat);
        dest.writeString(partenaire_nom);
        dest.writeString(partenaire_ville);
        dest.writeString(quantite);
        dest.writeString(quantitePanier);
        dest.writeString(quantitePanierFinal);
        dest.writeString(commandePanier);
    }
}
