/*
 * Category record with ids, name, image and status, passed between components as a Parcelable. The
 * Parcel constructor and writeToParcel use the same order: both ints first, then the three
 * strings.
 */
package com.elvevo.elvevo.controller.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Category implements Parcelable {

    private int id;
    private int id_partnaire;
    private String name;
    private String image;
    /**
     * Has no getter here; it is only set by the constructor and carried through the parcel.
     */
    private String status;

    public Category(int id, int id_partnaire, String name, String image, String status) {
        this.id = id;
        this.id_partnaire = id_partnaire;
        this.name = name;
        this.image = image;
        this.status = status;
    }

    /**
     * Field order must stay identical to writeToParcel, or values land in the wrong fields.
     */
    protected Category(Parcel in) {
        id = in.readInt();
        id_partnaire = in.readInt();
        name = in.readString();
        image = in.readString();
        status = in.readString();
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

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(id_partnaire);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(status);
    }
}
