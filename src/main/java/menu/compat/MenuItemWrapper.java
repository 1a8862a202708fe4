/*
 * Extends the platform MenuItem with a support-item slot and compat setters for content
 * description and tooltip text. Several MenuItem methods are redeclared without bodies, so every
 * implementor must provide them.
 */
package menu.compat;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.MenuItem;

import androidx.core.view.b_2;

public interface MenuItemWrapper extends MenuItem {
    b_2 getSupportItem();

    MenuItemWrapper setContentDescriptionCompat(CharSequence contentDescription);

    MenuItemWrapper setSupportItem(b_2 supportItem);

    MenuItemWrapper setTooltipTextCompat(CharSequence tooltipText);

    @Override
    int getAlphabeticModifiers();

    @Override
    CharSequence getContentDescription();

    @Override
    ColorStateList getIconTintList();

    @Override
    PorterDuff.Mode getIconTintMode();

    @Override
    int getNumericModifiers();

    @Override
    CharSequence getTooltipText();

    @Override
    MenuItem setAlphabeticShortcut(char alphaChar, int alphaModifiers);

    @Override
    MenuItem setIconTintList(ColorStateList tint);

    @Override
    MenuItem setIconTintMode(PorterDuff.Mode tintMode);

    @Override
    MenuItem setNumericShortcut(char numericChar, int numericModifiers);

    @Override
    MenuItem setShortcut(char numericChar, char alphaChar, int numericModifiers, int alphaModifiers);

    /**
     * The platform setter is routed to the compat one, so implementors handle content description
     * in one place; its result comes back typed as a plain MenuItem.
     */
    @Override
    default MenuItem setContentDescription(CharSequence contentDescription) {
        return setContentDescriptionCompat(contentDescription);
    }

    /**
     * Tooltip text is routed to its compat setter in the same way.
     */
    @Override
    default MenuItem setTooltipText(CharSequence tooltipText) {
        return setTooltipTextCompat(tooltipText);
    }
}
