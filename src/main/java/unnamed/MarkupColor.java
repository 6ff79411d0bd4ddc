/*
 * Defines six markup colors, each tied to a persistent integer code from 0 to 5 that fromCode maps
 * back to its constant. Each constant also resolves to a display name, a fill color resource and
 * an outline color through separate switches. Adding a constant therefore needs a case in all
 * three switches, or those methods throw IllegalStateException for it.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.esri.appframework.R;

/** Enumeration of markup colors */
public enum MarkupColor {
  /** Red */
  RED(0),
  /** Yellow */
  YELLOW(1),
  /** Lime green */
  LIME_GREEN(2),
  /** Cyan */
  CYAN(3),
  /** Purple */
  PURPLE(4),
  /** Magenta */
  MAGENTA(5);

  /**
   * The value that is stored for the color; because the codes are distinct, fromCode's linear
   * search finds at most one match.
   */
  private final int mCode;

  MarkupColor(int code) {
    mCode = code;
  }

  /**
   * Gets the persistent code associated with this enumeration.
   *
   * @return the code
   */
  public int getCode() {
    return mCode;
  }

  /**
   * Gets the display name associated with this enumeration.
   *
   * @return the display name
   */
  public String getDisplayName() {
    String displayName;
    switch (this) {
      case RED:
        displayName = "Red";
        break;
      case YELLOW:
        displayName = "Yellow";
        break;
      case LIME_GREEN:
        // The display name drops the underscore, so LIME_GREEN yields "LimeGreen".
        displayName = "LimeGreen";
        break;
      case CYAN:
        displayName = "Cyan";
        break;
      case PURPLE:
        displayName = "Purple";
        break;
      case MAGENTA:
        displayName = "Magenta";
        break;
      default:
        // Reached only if a constant has no case above; the message includes mCode to identify
        // which one.
        throw new IllegalStateException("Invalid enumeration type (code: " + mCode + ")");
    }
    return displayName;
  }

  /**
   * Gets the runtime color.
   *
   * @param context the context
   * @return the color
   */
  public int getFillColor(Context context) {
    // Resolves the resource id from getFillColorResId through ContextCompat, which returns a
    // packed ARGB int.
    return ContextCompat.getColor(context, getFillColorResId());
  }

  /**
   * Gets the runtime color resource id.
   *
   * @return the resource id
   */
  public int getFillColorResId() {
    int color;
    switch (this) {
      case RED:
        color = R.color.eaf_markup_color_red_fill;
        break;
      case YELLOW:
        color = R.color.eaf_markup_color_yellow_fill;
        break;
      case LIME_GREEN:
        // LIME_GREEN maps to the green fill resource, and the outline switch does the same.
        color = R.color.eaf_markup_color_green_fill;
        break;
      case CYAN:
        color = R.color.eaf_markup_color_cyan_fill;
        break;
      case PURPLE:
        color = R.color.eaf_markup_color_purple_fill;
        break;
      case MAGENTA:
        color = R.color.eaf_markup_color_magenta_fill;
        break;
      default:
        throw new IllegalStateException("Invalid enumeration type (code: " + mCode + ")");
    }
    return color;
  }

  /**
   * Unlike the fill path, this resolves the resource and the color inside one switch, so no
   * separate outline resource-id getter exists.
   */
  public int getOutlineColor(Context context) {
    int color;
    switch (this) {
      case RED:
        color = ContextCompat.getColor(context, R.color.eaf_markup_color_red_outline);
        break;
      case YELLOW:
        color = ContextCompat.getColor(context, R.color.eaf_markup_color_yellow_outline);
        break;
      case LIME_GREEN:
        color = ContextCompat.getColor(context, R.color.eaf_markup_color_green_outline);
        break;
      case CYAN:
        color = ContextCompat.getColor(context, R.color.eaf_markup_color_cyan_outline);
        break;
      case PURPLE:
        color = ContextCompat.getColor(context, R.color.eaf_markup_color_purple_outline);
        break;
      case MAGENTA:
        color = ContextCompat.getColor(context, R.color.eaf_markup_color_magenta_outline);
        break;
      default:
        throw new IllegalStateException("Invalid enumeration type (code: " + mCode + ")");
    }
    return color;
  }

  @Nullable
  public static MarkupColor fromCode(int code) {
    // Stays null when no constant has the code, so fromCode(6) returns null and callers must
    // handle a null result.
    MarkupColor markupColor = null;
    for (MarkupColor color : MarkupColor.values()) {
      if (color.mCode == code) {
        markupColor = color;
        break;
      }
    }
    return markupColor;
  }
}
