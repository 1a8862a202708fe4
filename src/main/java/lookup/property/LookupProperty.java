/*
 * Holds one lookup entry's name, feature, type, progress and selection, with an optional bitmap;
 * clone and copy both return the base class copy cast to this type.
 */
package lookup.property;

import android.graphics.Bitmap;

import androidx.recyclerview.widget.ToStringSaveStateHelpers;

import app.base.CopyableBase;

public final class LookupProperty extends CopyableBase {
    public Bitmap bitmap;
    /**
     * Name and feature default to empty text, and encrypt defaults to true.
     */
    public String feature = "";
    public boolean encrypt = true;
    public int localType = 0;
    public float lookupProgress = 0.0f;
    public String lookupName = "";
    public boolean selected = false;

    @Override
    public final CopyableBase copy() throws CloneNotSupportedException {
        return (LookupProperty) super.copy();
    }

    /**
     * obj must be a non-null LookupProperty; the unchecked cast throws for any other argument.
     */
    @Override
    public final boolean equals(Object obj) {
        // Only lookupProgress is compared, within 0.005, so 0.300 and 0.304 are equal. Name,
        // feature, type, encrypt and bitmap are ignored.
        return Math.abs(this.lookupProgress - ((LookupProperty) obj).lookupProgress) < 0.005f;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return (LookupProperty) super.copy();
    }

    @Override
    public final String toString() {
        // bitmap and selected are left out; encrypt and the closing brace are handed to
        // endToString.
        StringBuilder builder = new StringBuilder("LookupProperty{mLookUpProgress=");
        builder.append(this.lookupProgress);
        builder.append(", mLookupName='");
        builder.append(this.lookupName);
        builder.append("', mFeature='");
        builder.append(this.feature);
        builder.append("', mLocalType=");
        builder.append(this.localType);
        builder.append(", mEncrypt=");
        return ToStringSaveStateHelpers.endToString(builder, this.encrypt, '}');
    }
}
