/*
 * Immutable bundle of a StyleRoot and sixteen Styles.Style values for a theme. The constructor
 * sets every value once, and final getters read them back, so a subclass can add behavior but
 * cannot change what these getters return. The class is abstract but declares no abstract methods,
 * so instances come only from subclasses.
 */
package theme;

import typography.StyleRoot;
import typography.Styles;

public abstract class ThemeTokens {

    private final StyleRoot styleRoot;
    private final Styles.Style headline;
    private final Styles.Style title;
    private final Styles.Style body;
    private final Styles.Style caption;
    private final Styles.Style subtitle;
    private final Styles.Style label;
    private final Styles.Style hint;
    private final Styles.Style error;
    private final Styles.Style button;
    private final Styles.Style icon;
    private final Styles.Style badge;
    private final Styles.Style divider;
    private final Styles.Style overline;
    private final Styles.Style toolbar;
    private final Styles.Style tooltip;
    private final Styles.Style footer;

    /**
     * All sixteen style parameters share one type, so the compiler cannot catch two arguments
     * passed in the wrong order. Callers must follow the declared order, from headline through
     * footer.
     */
    public ThemeTokens(StyleRoot styleRoot, Styles.Style styleHeadline, Styles.Style styleTitle,
                          Styles.Style styleBody, Styles.Style styleCaption, Styles.Style styleSubtitle,
                          Styles.Style styleLabel, Styles.Style styleHint, Styles.Style styleError,
                          Styles.Style styleButton, Styles.Style styleIcon, Styles.Style styleBadge,
                          Styles.Style styleDivider, Styles.Style styleOverline, Styles.Style styleToolbar,
                          Styles.Style styleTooltip, Styles.Style styleFooter) {
        // Each reference is stored as given, with no copy and no null check, so a null argument is
        // returned as null by its getter.
        this.styleRoot = styleRoot;
        this.headline = styleHeadline;
        this.title = styleTitle;
        this.body = styleBody;
        this.caption = styleCaption;
        this.subtitle = styleSubtitle;
        this.label = styleLabel;
        this.hint = styleHint;
        this.error = styleError;
        this.button = styleButton;
        this.icon = styleIcon;
        this.badge = styleBadge;
        this.divider = styleDivider;
        this.overline = styleOverline;
        this.toolbar = styleToolbar;
        this.tooltip = styleTooltip;
        this.footer = styleFooter;
    }

    public final StyleRoot getStyleRoot() {
        return this.styleRoot;
    }

    /**
     * Each getter returns the same reference the constructor stored.
     */
    public final Styles.Style getTitle() {
        return this.title;
    }

    public final Styles.Style getBody() {
        return this.body;
    }

    public final Styles.Style getCaption() {
        return this.caption;
    }

    public final Styles.Style getSubtitle() {
        return this.subtitle;
    }

    public final Styles.Style getLabel() {
        return this.label;
    }

    public final Styles.Style getHint() {
        return this.hint;
    }

    public final Styles.Style getError() {
        return this.error;
    }

    public final Styles.Style getButton() {
        return this.button;
    }

    public final Styles.Style getIcon() {
        return this.icon;
    }

    public final Styles.Style getBadge() {
        return this.badge;
    }

    public final Styles.Style getDivider() {
        return this.divider;
    }

    public final Styles.Style getOverline() {
        return this.overline;
    }

    public final Styles.Style getToolbar() {
        return this.toolbar;
    }

    public final Styles.Style getTooltip() {
        return this.tooltip;
    }

    public final Styles.Style getFooter() {
        return this.footer;
    }
}
