/*
 * Plain holder pairing an integer image value with a name, read and written only through its
 * getters and setters.
 */
package com.raldavo.cameratix.models;

public class ImageList {

    private int Image;
    private String Name;


    public int getImage() {
        return Image;
    }

    public void setImage(int image) {
        Image = image;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
