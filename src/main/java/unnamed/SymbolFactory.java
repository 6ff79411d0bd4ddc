/*
 * Builds ArcGIS markup symbols from a markup color. createMarkerSymbol paints a round pin into a
 * bitmap (shadow, white rim, outline ring, fill, then an initial or a dot, plus an optional
 * ellipsis) and wraps it as a picture marker. createLineArrowSymbol fills placeholders in a raw
 * JSON template and parses the result as a line symbol. Both need the app context from the global
 * provider and return null without it.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.esri.appframework.R;
import com.esri.apps.legacy.EsriAppContextProvider;
import com.esri.apps.legacy.utils.StringUtils;
import com.esri.arcgisruntime.symbology.LineSymbol;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.Symbol;

public class SymbolFactory {
    private static final String TAG = "hp";

    private SymbolFactory() {
        // don't instantiate
    }

    public static Symbol createMarkerSymbol(MarkupColor color, @Nullable String name, @Nullable String uniqueNames, float density) {
        Context context = EsriAppContextProvider.getContext();
        if (context == null) {
            Log.e(TAG, "createMarkerDrawable: no context available");
            return null;
        }
        Resources resources = context.getResources();
        int size = resources.getDimensionPixelSize(R.dimen.eaf_markup_marker_symbol_size);
        int shadowOffset = resources.getDimensionPixelSize(R.dimen.eaf_markup_marker_symbol_shadow_offset);
        int borderWidth1 = resources.getDimensionPixelSize(R.dimen.eaf_markup_marker_symbol_outer_outline_width);
        int borderWidth2 = resources.getDimensionPixelSize(R.dimen.eaf_markup_marker_symbol_inner_outline_width);
        int dotRadius = resources.getDimensionPixelSize(R.dimen.eaf_markup_marker_symbol_no_label_dot_radius);
        int textSize = resources.getDimensionPixelSize(R.dimen.eaf_markup_marker_symbol_text_size);
        // Compound assignment truncates each scaled value back to int, so with density 1.5 a size
        // of 40 becomes 60 and a width of 3 becomes 4.
        if (density != 1f) {
            size *= density;
            shadowOffset *= density;
            borderWidth1 *= density;
            borderWidth2 *= density;
            dotRadius *= density;
            textSize *= density;
        }
        int radius = size / 2;
        float centerXY = radius;
        // The disc is shrunk by the shadow offset so the shadow circle, drawn that far lower,
        // still fits. With size 60 and offset 3, radius is 30, drawRadius is 27 and the shadow's
        // bottom edge lands exactly at 60.
        float drawRadius = radius - shadowOffset;

        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
        paint.setAntiAlias(true);

        paint.setColor(ContextCompat.getColor(context, R.color.eaf_markup_marker_symbol_shadow_color));
        canvas.drawCircle(centerXY, centerXY + shadowOffset, drawRadius, paint);

        paint.setColor(ContextCompat.getColor(context, R.color.eaf_white));
        canvas.drawCircle(centerXY, centerXY, drawRadius, paint);

        paint.setColor(color.getOutlineColor(context));
        // Each later circle is drawn smaller so the previous color shows as a ring. With widths 2
        // and 2 the radii go 27, 25, 23.
        drawRadius -= borderWidth1;
        canvas.drawCircle(centerXY, centerXY, drawRadius, paint);

        paint.setColor(color.getFillColor(context));
        drawRadius -= borderWidth2;
        canvas.drawCircle(centerXY, centerXY, drawRadius, paint);

        // With no name, a small white dot of dotRadius marks the center instead of a letter.
        if (StringUtils.isEmpty(name)) {
            paint.setColor(ContextCompat.getColor(context, R.color.eaf_white));
            canvas.drawCircle(centerXY, centerXY, dotRadius, paint);
        }
        else {
            // Only the first character of the name is drawn.
            String ch = name.substring(0, 1);

            paint.setColor(ContextCompat.getColor(context, R.color.eaf_white));
            //Y coordinate center at the y intercept of the baseline
            //y=0 corresponds to the baseline
            float dy = -(paint.descent() + paint.ascent()) / 2f; //move origin to center
            canvas.drawText(ch, centerXY, centerXY + dy, paint);
        }

        // if we have more than one name, draw some indication
        if (StringUtils.isNotEmpty(uniqueNames)) {
            paint.setColor(ContextCompat.getColor(context, R.color.eaf_white));
            // draw ellipsis
            String ellipsis = resources.getString(R.string.eaf_ellipsis);
            // The ellipsis is centered like the letter and then lowered by a quarter of the text
            // size (integer division), so it sits below any initial.
            float dy = -(paint.descent() + paint.ascent()) / 2f; //move origin to center
            //shift down
            dy += textSize / 4;
            canvas.drawText(ellipsis, centerXY, centerXY + dy, paint);
        }

        BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
        drawable.setBounds(0, 0, size, size);

        return new PictureMarkerSymbol(drawable);
    }

    public static Symbol createDefaultLineArrowSymbol(MarkupColor color) {
        // Line width 2 and arrow size 12 are substituted into the template.
        return createLineArrowSymbol(color, 2, 12);
    }

    public static Symbol createLineArrowSymbol(MarkupColor color, int lineThickness, int arrowSize) {
        Context context = EsriAppContextProvider.getContext();
        if (context == null) {
            Log.e(TAG, "createLineArrowSymbol: no context available");
            return null;
        }
        String jsonSource = StringUtils.readFromRawResource(context, R.raw.arrow_line_symbol);
        // An empty template yields null before any substitution.
        if (StringUtils.isEmpty(jsonSource)) {
            return null;
        }
        int argb = color.getOutlineColor(context);

        // replaceAll treats each placeholder as a regex, which matches literally because % and
        // letters are not special. Color channels come out as 0–255 decimal text taken from the
        // outline color.
        String json = jsonSource
                .replaceAll("%red%", Integer.toString(Color.red(argb)))
                .replaceAll("%green%", Integer.toString(Color.green(argb)))
                .replaceAll("%blue%", Integer.toString(Color.blue(argb)))
                .replaceAll("%alpha%", Integer.toString(Color.alpha(argb)))
                .replaceAll("%width%", Integer.toString(lineThickness))
                .replaceAll("%arrow-size%", Integer.toString(arrowSize));
        try {
            return LineSymbol.fromJson(json);
        }
        catch (Throwable e) {
            Log.e(TAG, "createLineArrowSymbol: LineSymbol.fromJson() failed", e);
            return null;
        }
    }


}
