/*
 * A mutable holder filled through setters. Equality and hash use only the name, so in a hash set
 * two rows with the same name collapse to one, whatever number or photo each carries. Two contacts
 * with a null name are also equal.
 */
package widget.favorites;

import android.graphics.Bitmap;

import java.util.Objects;

/**
 * A starred contact: its name, one phone number and its photo, if any. Two rows of one contact
 * (one per number) are equal, so the card shows the contact once.
 */
public class FavoriteContact {
    private String name;
    private String phone;
    private Bitmap photo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Bitmap getPhoto() {
        return photo;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FavoriteContact && Objects.equals(name, ((FavoriteContact) o).name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }
}
